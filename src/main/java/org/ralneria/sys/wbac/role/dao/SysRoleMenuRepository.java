package org.ralneria.sys.wbac.role.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.sys.wbac.menu.dto.SysMenuDTO;
import org.ralneria.sys.wbac.role.dto.SysRoleMenuDTO;
import org.ralneria.sys.wbac.role.entity.SysRoleMenu;

/**
 * <p>
 * 角色和菜单关联表 数据访问接口
 * </p>
 */
public interface SysRoleMenuRepository extends CyBaseMapper<SysRoleMenu> {

    /**
     * 批量新增
     * @param roleMenus
     * @return
     */
    int insertRoleMenu(List<SysRoleMenu> roleMenus);

    /**
     * 删除roleMenu
     * @param id
     * @return
     */
    int deleteByRoleId(int id);

    /**
     * 批量删除
     * @param menus
     * @return
     */
    int deleteByMenuIds(List<SysMenuDTO> menus);

    /**
     * 删除RoleMenu
     * @param menuIds
     * @param roleId
     * @return
     */
    int deleteByRoleAndMenuIds(@Param("menuIds") List<Integer> menuIds,@Param("roleId") Integer roleId);

    /**
     * 查询权限范围的
     * @param roleId
     * @param menuId
     * @return
     */
    String selDataScope(@Param("roleId") Long roleId, @Param("menuId") Long menuId);

    /**
     * 查询父子部门是否关联
     * @param roleId
     * @param menuId
     * @return
     */
    int selDeptCheckStrictly(@Param("roleId") Long roleId, @Param("menuId") Long menuId);

    /**
     * 根据角色和菜单查询主键
     * @param roleId
     * @param menuId
     * @return
     */
    Integer selBusinessId(@Param("roleId")Long roleId, @Param("menuId") Long menuId);

    /**
     * 修改数据权限
     * @return
     */
    int updateDataScope(SysRoleMenu sysRoleMenu);

    /**
     * 检测菜单是否关联过
     * @param menuId
     * @return
     */
    int checkMenuExistRole(Integer menuId);

    /**
     * 查询角色菜单
     * @param roleMenuDTO
     * @return
     */
    List<SysRoleMenu> selectRoleMenu(SysRoleMenuDTO roleMenuDTO);

    /**
     * 根据用户id查询用户拥有的权限
     * @param menuId
     * @param userId
     * @return
     */
    List<SysRoleMenu> selectRoleMenuByUserId(@Param("menuId") String menuId, @Param("userId") String userId);
}
