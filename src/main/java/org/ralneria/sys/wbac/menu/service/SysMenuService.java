package org.ralneria.sys.wbac.menu.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;
import java.util.Set;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.wbac.dept.dto.TreeSelect;
import org.ralneria.sys.wbac.menu.dto.RoleMenuTreeDTO;
import org.ralneria.sys.wbac.menu.dto.SysMenuDTO;
import org.ralneria.sys.wbac.menu.entity.SysMenu;
import org.ralneria.sys.wbac.menu.vo.RouterVo;
import org.ralneria.sys.wbac.role.dto.SysRoleMenuDTO;
import org.ralneria.sys.wbac.user.entity.SysUser;

/**
 * The interface Sys menus service.
 */
public interface SysMenuService {
    /**
     * Persist cy persist model.
     *
     * @param sysMenus the sys menus
     * @return the cy persist model
     */
    CyPersistModel persist(SysMenu sysMenus);

    /**
     * Remove logical cy persist model.
     *
     * @param primary the primary
     * @return the cy persist model
     */
    CyPersistModel removeLogical(Integer primary);

    /**
     * Merge cy persist model.
     *
     * @param sysMenus the sys menus
     * @return the cy persist model
     */
    CyPersistModel merge(SysMenu sysMenus);

    /**
     * Find by id sys menus.
     *
     * @param primary the primary
     * @return the sys menus
     */
    SysMenu findById(Integer primary);

    /**
     * Find all page.
     *
     * @param pageInfo   the page info
     * @param sysMenusDTO the sys menus dto
     * @return the page
     */
    IPage<SysMenu> findAllByPagination(CyPageInfo<SysMenu> pageInfo,SysMenuDTO sysMenusDTO);

    /**
     * Find all list.
     *
     * @param sysMenusDTO the sys menus dto
     * @return the list
     */
    List<SysMenu> findAll(SysMenuDTO sysMenusDTO);

    /**
     * 添加角色与权限关系
     * @param sysRoleMenuDTO 角色菜单关系
     * @return the cy persist model
     */
    public CyPersistModel setRoleMenus(SysRoleMenuDTO sysRoleMenuDTO);


    /**
     * Query by username list.
     *
     * @param sysMenusDTO the sys menus dto
     * @return the list
     */
    List<SysMenu> queryByUsername(SysMenuDTO sysMenusDTO);

    /**
     * Query by username set.
     *
     * @param sysUser the sys user
     * @return the set
     */
    Set<String> queryByUsernameP(SysUser sysUser);

    /**
     * 根据用户ID查询菜单树信息
     *
     * @param userId 用户ID
     * @return 菜单列表
     */
    public List<SysMenu> selectMenuTreeByUserId(Long userId);

    /**
     * 查询系统菜单列表
     *
     * @param userId 用户ID
     * @return 菜单列表
     */
    public List<SysMenu> selectMenuList(Long userId);

    /**
     * 查询系统菜单列表 
     */
    public List<SysMenu> selectMenuList(SysMenu menu, Long userId);


    /**
     * 构建前端路由所需要的菜单
     *
     * @param menus 菜单列表
     * @return 路由列表
     */
    public List<RouterVo> buildMenus(List<SysMenu> menus);

    /**
     * 根据角色ID查询菜单树信息
     *
     * @param roleId 角色ID
     * @return 选中菜单列表
     */
    public List<Integer> selectMenuListByRoleId(Long roleId);

    /**
     * 构建前端所需要下拉树结构
     *
     * @param menus 菜单列表
     * @return 下拉树结构列表
     */
    public List<TreeSelect> buildMenuTreeSelect(List<SysMenu> menus);

    /**
     * 构建前端所需要树结构
     *
     * @param menus 菜单列表
     * @return 树结构列表
     */
    public List<SysMenu> buildMenuTree(List<SysMenu> menus);


    /**
     * Tree select menu list.
     *
     * @param roleId the role id
     * @return the list
     */
    List<SysMenu> treeSelectMC(Long roleId);

    /**
     * 查询父级菜单
     */
    public List<SysMenu> findParentMenu(SysMenu sysMenu,Long userid);



    /**
     * 加载对应角色菜单列表树
     *
     * @param roleId 角色ID
     * @return 菜单列表
     */
    public RoleMenuTreeDTO roleMenuTreeSelect(Long roleId);



}
