package org.ralneria.sys.menu.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.menu.entity.SysMenu;
import org.ralneria.sys.role.entity.SysRoleMenu;

/**
 * <p>
 * 菜单表 服务类
 * </p>
 */
public interface SysMenuService {

    /**
     * 新增菜单
     */
    CyPersistModel persist(SysMenu sysMenu);

    /**
     * 逻辑删除菜单（有子菜单时不允许删除）
     */
    CyPersistModel removeLogical(String businessId);

    /**
     * 修改菜单
     */
    CyPersistModel merge(SysMenu sysMenu);

    /**
     * 按ID查询菜单
     */
    SysMenu findById(String businessId);

    /**
     * 分页查询菜单
     */
    IPage<SysMenu> findAllByPagination(CyPageInfo<SysMenu> paginationUtility, SysMenu sysMenu);

    /**
     * 为角色设置菜单（menuId 多个用,隔开），先删除角色原有菜单
     */
    CyPersistModel setRoleMenus(SysRoleMenu sysRoleMenu);

    /**
     * 查询树形菜单，传入roleId时角色拥有的菜单 checked=true
     */
    List<SysMenu> queryTreeMenu(String roleId);

    /**
     * 查询用户（username）在模型（modelId）下拥有的菜单
     */
    List<SysMenu> queryByUsername(SysMenu sysMenu);
}
