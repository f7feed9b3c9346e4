package org.ralneria.sys.wbac.role.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.wbac.role.dto.SysRoleDTO;
import org.ralneria.sys.wbac.role.entity.SysRole;
import org.ralneria.sys.wbac.user.entity.SysUser;

/**
 * 角色-service接口
 */
public interface SysRoleService {

    /**
     * 新增
     * @param sysRole
     * @return
     */
    CyPersistModel persist(SysRole sysRole);

    /**
     * 逻辑删除
     * @param ids
     * @return
     */
    CyPersistModel removeLogical(int[] ids);

    /**
     * 修改
     * @param sysRole
     * @return
     */
    CyPersistModel merge(SysRole sysRole);

    /**
     * 根据id获取
     * @param id
     * @return
     */
    SysRole findById(String id);

    /**
     * 分页查询
     * @param pageInfo
     * @param sysRoleDTO
     * @return
     */
    IPage<SysRole> findAllByPagination(CyPageInfo<SysRole> pageInfo, SysRoleDTO sysRoleDTO);

    /**
     * 查询全部
     * @param sysRoleDTO
     * @return
     */
    List<SysRole> findAll(SysRoleDTO sysRoleDTO);

    /**
     * 通过用户id查询角色信息
     * @param userId
     * @return
     */
    List<SysRole> queryByUserId(String userId);

    /**
     * 通过用户名查询角色
     * @param sysUser
     * @return
     */
    List<SysRole> queryByUserNameP(SysUser sysUser);

    /**
     * 查询数据权限范围
     * @param roleId 角色ID
     * @param menuId 菜单ID
     * @return 数据权限范围
     */
    String selDataScope(Long roleId, Long menuId);

    /**
     * 查询部门树选择项是否关联显示
     * @param roleId 角色ID
     * @param menuId 菜单ID
     * @return
     */
    boolean selDeptCheckStrictly(Long roleId, Long menuId);

    /**
     * 修改数据权限信息
     * @param role
     * @return
     */
    CyPersistModel authDataScope(SysRole role);

    /**
     * 禁止操作超级管理员角色
     * @param role
     */
    void checkRoleAllowed(SysRole role);

    /**
     * 更新角色状态
     * @param role
     * @return
     */
    CyPersistModel updateRoleStatus(SysRole role);

    /**
     * 导出角色信息
     * @param response
     * @return
     */
    int exportRoleInformation(HttpServletResponse response);
}
