package org.ralneria.sys.rbac.role.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.sys.rbac.role.dto.SysRoleMenuDeptRbacDTO;
import org.ralneria.sys.rbac.role.entity.SysRoleMenuDeptRbac;

/**
 * 角色菜单(数据权限部门级)持久化层
 *
 */
public interface SysRoleMenuDeptRbacRepository {
    /**
     * 批量新增角色菜单(数据权限部门级)数据
     *
     * @param roleMenuDeptList 角色菜单(数据权限部门级)数据
     * @return
     */
    int insertRoleMenuDept(List<SysRoleMenuDeptRbac> roleMenuDeptList);

    /**
     * 通过角色菜单ID删除角色菜单(数据权限部门级)
     *
     * @param roleMenuId 角色菜单ID
     * @return
     */
    int deleteByRoleMenuId(Integer roleMenuId);

    /**
     * 删除角色菜单(数据权限部门级)
     *
     * @param roleMenuIds 角色菜单IDS
     * @return 结果
     */
    int deleteByRoleMenuIds(@Param("roleMenuIds") List<Integer> roleMenuIds);

    /**
     * 通过部门ID删除角色菜单(数据权限部门级)
     *
     * @param depts 部门
     * @return 结果
     */
    int deleteByDeptIds(List<SysRoleMenuDeptRbacDTO> depts);

    /**
     * 通过角色ID集合查询角色菜单ID
     *
     * @param roleIds 角色ID集合
     * @return 角色菜单ID
     */
    List<Integer> selectRoleMenuIds(@Param("roleIds") List<Integer> roleIds);

    /**
     * 通过角色ID和菜单ID查询关联的部门ID
     *
     * @param roleId 角色ID
     * @param menuId 菜单ID
     * @return 部门ID
     */
    List<Integer> selectRoleMenuIdList(@Param("roleId") Long roleId, @Param("menuId") Integer menuId);

    /**
     * 通过角色ID和菜单ID查询部门树选择项是否关联显示
     *
     * @param roleId 角色ID
     * @param menuId 菜单ID
     * @return 部门树选择项是否关联显示
     */
    Boolean selectDeptCheckStrictly(@Param("roleId") Long roleId, @Param("menuId") Integer menuId);
}
