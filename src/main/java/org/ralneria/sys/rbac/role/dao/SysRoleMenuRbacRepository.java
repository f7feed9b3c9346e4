package org.ralneria.sys.rbac.role.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.sys.rbac.role.entity.SysRoleMenuRbac;

/**
 * <p>
 * RBAC 角色和菜单关联表 数据访问接口
 * </p>
 */
public interface SysRoleMenuRbacRepository extends CyBaseMapper<SysRoleMenuRbac> {

    /**
     * 批量新增角色菜单
     *
     * @param roleMenus 角色菜单
     * @return 结果
     */
    int insertRoleMenu(List<SysRoleMenuRbac> roleMenus);

    /**
     * 通过角色ID删除角色菜单
     *
     * @param roleId 角色ID
     * @return 结果
     */
    int deleteByRoleId(int roleId);

    /**
     * 删除角色的部分菜单
     *
     * @param menuIds 菜单ID集合
     * @param roleId  角色ID
     * @return 结果
     */
    int deleteByRoleAndMenuIds(@Param("menuIds") List<Integer> menuIds, @Param("roleId") Integer roleId);

    /**
     * 查询角色菜单的数据范围
     *
     * @param roleId 角色ID
     * @param menuId 菜单ID
     * @return 数据范围
     */
    String selDataScope(@Param("roleId") Long roleId, @Param("menuId") Long menuId);

    /**
     * 查询角色菜单的部门树选择项是否关联显示（1 关联）
     *
     * @param roleId 角色ID
     * @param menuId 菜单ID
     * @return 部门树选择项是否关联显示
     */
    int selDeptCheckStrictly(@Param("roleId") Long roleId, @Param("menuId") Long menuId);

    /**
     * 根据角色和菜单查询主键
     *
     * @param roleId 角色ID
     * @param menuId 菜单ID
     * @return 角色菜单主键
     */
    Integer selBusinessId(@Param("roleId") Long roleId, @Param("menuId") Long menuId);

    /**
     * 修改数据权限
     *
     * @param sysRoleMenu 角色菜单
     * @return 结果
     */
    int updateDataScope(SysRoleMenuRbac sysRoleMenu);

    /**
     * 检测菜单是否已分配给角色
     *
     * @param menuId 菜单ID
     * @return 关联数
     */
    int checkMenuExistRole(Integer menuId);

    /**
     * 查询角色的菜单关联
     *
     * @param roleId 角色ID
     * @return 角色菜单
     */
    List<SysRoleMenuRbac> selectRoleMenuByRoleId(Integer roleId);

    /**
     * 查询用户经角色在菜单上的角色菜单关联
     *
     * @param menuId 菜单ID
     * @param userId 用户ID
     * @return 角色菜单
     */
    List<SysRoleMenuRbac> selectRoleMenuByUserId(@Param("menuId") String menuId, @Param("userId") String userId);
}
