package org.ralneria.sys.wbac.menu.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.wbac.menu.dto.SysMenuDTO;
import org.ralneria.sys.wbac.menu.entity.SysMenu;

/**
 * The interface Sys menus repository.
 */
public interface SysMenuRepository extends CyBaseMapper<SysMenu> {


    /**
     * Query sys menus list.
     *
     * @param sysMenusDTO the sys menus dto
     * @return the list
     */
    List<SysMenu> querySysMenus(SysMenuDTO sysMenusDTO);

    /**
     * Query sys menus paged page.
     *
     * @param cyPageInfo the cy page info
     * @param sysMenusDTO the sys menus dto
     * @return the page
     */
    IPage<SysMenu> querySysMenusPaged(CyPageInfo cyPageInfo, @Param("dto") SysMenuDTO sysMenusDTO);

    /**
     * Query by username list.
     *
     * @param sysMenusDTO the sys menus dto
     * @return the list
     */
    List<SysMenu> queryIdByUsername(SysMenuDTO sysMenusDTO);

    /**
     * Query by username set.
     *
     * @param username the username
     * @return the set
     */
    Set<String> queryIdByUsernameP(String username);
    /**
     * Query tree menu list.
     *
     * @param menu the menu
     * @return the list
     */
    List<SysMenu> queryTreeMenu(SysMenu menu);

    /**
     * Has child by menu id int.
     *
     * @param menuId the menu id
     * @return the int
     */
    int hasChildByMenuId(Integer menuId);

    /**
     * Query list by role id list.
     *
     * @param map the map
     * @return the list
     */
    List<SysMenu> queryListByRoleId(Map map);

    /**
     * 查询系统菜单列表
     *
     * @return 菜单列表
     */
    public List<SysMenu> selectMenuTreeAll();

    /**
     * 管理员查询系统菜单
     */
    public List<SysMenu> selectMenuTreeMC(Long roleId);

    /**
     * 查询系统菜单列表
     *
     * @param menu 菜单信息
     * @return 菜单列表
     */
    public List<SysMenu> selectMenuList(SysMenu menu);

    /**
     * 根据用户查询系统菜单列表
     *
     * @param menu 菜单信息
     * @return 菜单列表
     */
    public List<SysMenu> selectMenuListByUserId(SysMenu menu);

    /**
     * 根据用户ID查询权限
     *
     * @param userId 用户ID
     * @return 权限列表
     */
    public List<SysMenu> selectMenuTreeByUserId(Long userId);

    /**
     * 根据角色ID查询权限
     *
     * @param roleId 角色ID
     * @param menuCheckStrictly 联动状态
     * @return 权限列表
     */
    public List<Integer> selectMenuListByRoleId(@Param("roleId") Long roleId, @Param("menuCheckStrictly") boolean menuCheckStrictly);

    /**
     * 根据菜单ID查询菜单
     *
     * @param menusId 菜单ID
     * @return 菜单列表
     */
    public List<SysMenu> selectManyMenus(@Param("menusId") List<Long> menusId);

    /**
     * 获取所有的父节点Id
     * @param menusId 菜单ID
     * @return 父节点ID列表
     */
    public  List<Long> selectAllParentId(@Param("sysMenus")List<Long> menusId);
}
