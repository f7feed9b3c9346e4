/*
 * Declares the role operations that the implementation below provides: insert, logical removal,
 * update, lookup by id, paged and filtered listing, and finding the roles of one user.
 */
package org.ralneria.sys.role.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.role.entity.SysRole;

public interface SysRoleService {

    CyPersistModel persist(SysRole sysRole);

    CyPersistModel removeLogical(SysRole sysRole);

    CyPersistModel merge(SysRole sysRole);

    SysRole findById(String businessId);

    IPage<SysRole> findAllByPagination(CyPageInfo<SysRole> paginationUtility, SysRole sysRole);

    List<SysRole> findAll(SysRole sysRole);

    List<SysRole> queryByUserId(String userId);
}
