/*
 * Declares the menu operations of the RBAC module: persisting, logically removing, merging and
 * finding menu records, paged and unpaged queries filtered by a DTO, lookups by user, username or
 * role, and conversion of menu lists into trees, tree-select nodes and router views. Write
 * operations report their outcome through CyPersistModel.
 */
package org.ralneria.sys.rbac.menu.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;
import java.util.Set;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.rbac.dept.dto.TreeSelectRbac;
import org.ralneria.sys.rbac.menu.dto.RbacRoleMenuTreeDTO;
import org.ralneria.sys.rbac.menu.dto.SysMenuRbacDTO;
import org.ralneria.sys.rbac.menu.entity.SysMenuRbac;
import org.ralneria.sys.rbac.user.entity.SysUserRbac;
import org.ralneria.sys.wbac.menu.vo.RouterVo;

public interface SysMenuRbacService {

    CyPersistModel persist(SysMenuRbac model);

    CyPersistModel removeLogical(Integer id);

    CyPersistModel merge(SysMenuRbac model);

    SysMenuRbac findById(Integer id);

    IPage<SysMenuRbac> findAllByPagination(CyPageInfo<SysMenuRbac> page, SysMenuRbacDTO dto);

    List<SysMenuRbac> findAll(SysMenuRbacDTO dto);

    List<SysMenuRbac> queryByUsername(SysMenuRbacDTO dto);

    /**
     * Unlike queryByUsername, this takes the user entity and returns a set of strings, so
     * duplicate values collapse into one.
     */
    Set<String> queryByUsernameP(SysUserRbac user);

    List<SysMenuRbac> selectMenuTreeByUserId(Long userId);

    List<SysMenuRbac> selectMenuList(Long userId);

    List<SysMenuRbac> selectCheckedKeyListByRoleId(List<Integer> ids,Long roleId);

    /**
     * Overload of selectMenuList that takes a menu argument in addition to the user id.
     */
    List<SysMenuRbac> selectMenuList(SysMenuRbac menu, Long userId);

    List<RouterVo> buildMenus(List<SysMenuRbac> menus);

    List<Integer> selectMenuListByRoleId(Long roleId);

    /**
     * Returns TreeSelectRbac nodes, the element type of RbacRoleMenuTreeDTO's checkedKeyList and
     * menus lists.
     */
    List<TreeSelectRbac> buildMenuTreeSelect(List<SysMenuRbac> menus);

    List<SysMenuRbac> buildMenuTree(List<SysMenuRbac> menus);

    List<SysMenuRbac> treeSelectMC(Long roleId);

    //查出此角色有的树结构
    List<SysMenuRbac> treeSelectByRole(Long roleId);

    //查询父菜单
    List<SysMenuRbac> findParentMenu(SysMenuRbac menu,Long userId);

    //查出此角色有的树结构
    RbacRoleMenuTreeDTO roleMenuTreeSelect(Long roleId);

}
