package org.ralneria.sys.user.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.user.entity.SysUser;
import org.ralneria.sys.user.entity.SysUserRole;

/**
 * User account operations; the write methods return a CyPersistModel built from the affected row
 * count.
 */
public interface SysUserService {
    /**
     * 新增
     * @param userToAdd
     * @return
     */
    CyPersistModel persist(SysUser userToAdd);
    /**
     * 逻辑删除
     * @param sysUser
     * @return
     */
    CyPersistModel removeLogical(SysUser sysUser);
    /**
     * 修改
     * @param sysUser
     * @return
     */
    CyPersistModel merge(SysUser sysUser);

    /**
     * 根据BusinessId查单个用户
     * @param id
     * @return
     */

    SysUser findById(String id);

    /**
     * 查询分页
     * @param paginationUtility
     * @param sysUser
     * @return
     */
    IPage<SysUser> findAllByPagination(CyPageInfo<SysUser> paginationUtility, SysUser sysUser);
    /**
     * Returns all users as one list, without paging.
     */
    List<SysUser> findAll(SysUser sysUser);

    /**
     * 角色赋权
     * @param sysUserRole
     * @return
     */
    CyPersistModel setRole(SysUserRole sysUserRole);

    /**
     * 修改密码
     *
     * @param sysUser
     * @param oldpassword
     * @param newpassword
     * @return
     */
    CyPersistModel updatePwd(SysUser sysUser, String oldpassword, String newpassword);

    /**
     * 重置密码
     *
     * @param sysUser
     * @return
     */
    CyPersistModel resetPassword(SysUser sysUser);
}
