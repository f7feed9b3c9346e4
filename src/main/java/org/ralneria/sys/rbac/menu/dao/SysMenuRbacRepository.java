/*
 * Declares menu queries on a MyBatis mapper that extends CyBaseMapper, and each statement is bound
 * to its method by name. Methods with several arguments name each one with @Param so the
 * statements can refer to them, while single-argument methods take the object or value directly.
 */
package org.ralneria.sys.rbac.menu.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.rbac.menu.dto.SysMenuRbacDTO;
import org.ralneria.sys.rbac.menu.entity.SysMenuRbac;

/**
 * 系统 菜单(SysMenuRbac) 持久层
 */
public interface SysMenuRbacRepository extends CyBaseMapper<SysMenuRbac> {
    List<SysMenuRbac> querySysMenus(SysMenuRbacDTO sysMenuDTO);

    /**
     * The filter is available to the statement under the name dto, next to the CyPageInfo paging
     * argument, and the page comes back as an IPage.
     */
    IPage<SysMenuRbac> querySysMenusPaged(CyPageInfo cyPageInfo, @Param("dto") SysMenuRbacDTO sysMenuDTO);

    List<SysMenuRbac> queryIdByUsername(SysMenuRbacDTO sysMenuDTO);

    Set<String> queryIdByUsernameP(String username);

    List<SysMenuRbac> queryTreeMenu(SysMenuRbac menu);

    /**
     * Returns an int count, not a boolean.
     */
    int hasChildByMenuId(Integer menuId);

    List<SysMenuRbac> queryListByRoleId(Map params);

    List<SysMenuRbac> selectMenuTreeAll();

    List<SysMenuRbac> selectMenuTreeMC(Long roleId);

    List<SysMenuRbac> selectMenuList(SysMenuRbac menu);

    List<SysMenuRbac> selectMenuListByUserId(SysMenuRbac menu);

    List<SysMenuRbac> selectMenuTreeByUserId(Long userId);

    /**
     * menuCheckStrictly reaches the statement as a named parameter beside roleId, so the query can
     * change with it.
     */
    List<Integer> selectMenuListByRoleId(@Param("roleId") Long roleId, @Param("menuCheckStrictly") Boolean menuCheckStrictly);

    List<SysMenuRbac> selectCheckedKeyListByRoleId(@Param("menuIds") List<Integer> menuIds, @Param("roleId") Long roleId);

    List<SysMenuRbac> treeSelectByRole(@Param("roleId") Long roleId);

    List<SysMenuRbac> selectManyMenus(@Param("menuIds") List<Long> menuIds);

    List<Long> selectAllParentId(@Param("menuIds") List<Long> menuIds);

}
