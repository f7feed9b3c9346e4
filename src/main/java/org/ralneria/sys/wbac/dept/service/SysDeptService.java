/*
 * Declares department operations: writes that keep each department's ancestor path, plain and
 * paged queries, and building selectable trees of departments, optionally with posts placed under
 * their departments, together with the keys already checked for a role and menu or for a user.
 */
package org.ralneria.sys.wbac.dept.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;

import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.wbac.dept.dto.MenuChildrenDTO;
import org.ralneria.sys.wbac.dept.dto.RoleDeptTreeDTO;
import org.ralneria.sys.wbac.dept.dto.SysDeptDTO;
import org.ralneria.sys.wbac.dept.dto.TreeSelect;
import org.ralneria.sys.wbac.dept.entity.SysDept;
import org.ralneria.sys.wbac.post.entity.SysPost;

public interface SysDeptService {

    CyPersistModel persist(SysDept sysDept);

    CyPersistModel deleteLogical(Integer businessId);

    CyPersistModel merge(SysDept sysDept);

    SysDept findById(String businessId);

    List<SysDept> findAll(SysDeptDTO sysDeptDTO);

    IPage<SysDept> findAllByPagination(Page<SysDept> paginationUtility, SysDeptDTO sysDeptDTO);

    List<SysDept> selectDeptList(SysDept sysDept);

    List<SysDept> buildDeptTree(List<SysDept> sysDepts);

    List<TreeSelect> buildDeptTreeSelect(List<SysDept> sysDepts);

    /**
     * Places the given posts under their departments in the tree; with no posts it builds a tree
     * of departments only.
     */
    List<TreeSelect> getChildren(List<SysDept> sysDepts, List<SysPost> sysPosts);

    List<Integer> selectDeptListByRoleId(Long roleId, Long menuId);

    RoleDeptTreeDTO getMenuTree(Long roleId, Long menuId);

    List<SysDept> excludeChild(Long deptId);

    MenuChildrenDTO getChildren(Long userId);

}
