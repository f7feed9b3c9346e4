/*
 * Exposes REST endpoints under /sysmenu to add, logically delete, update, read and list menu
 * records, assign menus to a role, and fetch a menu tree or a user's menus. Each handler binds
 * request parameters onto a SysMenu or SysRoleMenu and hands it to the injected SysMenuService. It
 * then wraps the outcome with CyResultGenUtil.builder, passing a success message, a failure
 * message and a payload. Write endpoints pass the CyPersistModel the service returns, while read
 * endpoints pass a fixed CyPersistModel(1). Paged listing instead goes through pagination state
 * inherited from CyPaginationController.
 */
package org.ralneria.sys.menu.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.sys.menu.entity.SysMenu;
import org.ralneria.sys.menu.service.SysMenuService;
import org.ralneria.sys.role.entity.SysRoleMenu;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 菜单表 前端控制器
 * </p>
 *
 */
@Api(tags = "菜单管理")
@RestController
@RequestMapping("/sysmenu")
public class SysMenuController extends CyPaginationController<SysMenu> {

    /**
     * Injected by Spring; every handler below delegates its persistence or query work to this
     * service.
     */
    @Autowired
    private SysMenuService sysMenuServiceImpl;


    /**
     * 添加菜单表
     *
     * @param sysMenu
     * @return
     */
    @ApiOperation(value = "添加菜单表",notes = "添加菜单表")
    @ApiImplicitParams({
            // Only parentId is documented as optional on add; the repository's top-level tree
            // query picks rows whose PARENT_ID is null.
            @ApiImplicitParam(name = "parentId", value = "父级菜单", required = false, dataType = "varchar"),
            @ApiImplicitParam(name = "name", value = "名称", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "href", value = "链接", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "target", value = "跳转方式", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "sort", value = "排序", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "isShow", value = "1 显示  0  不显示", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "permission", value = "权限", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "modelId", value = "模型id", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "code", value = "菜单编号", required = true, dataType = "varchar"),
    })
    @PostMapping(value = "/add")
    public CyResult add(SysMenu sysMenu) {
        // The model returned by persist is what builder receives, so the write's own outcome feeds
        // the response, and the submitted entity is echoed back as payload.
        CyPersistModel data = sysMenuServiceImpl.persist(sysMenu);
        return  CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", sysMenu);
    }

    /**
     * 逻辑删除菜单表
     *
     * @param businessId
     * @return
     */
    @ApiOperation(value = "逻辑删除菜单表",notes = "逻辑删除菜单表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar"),
    })
    @DeleteMapping("/deleteLogical/{businessId:\\w+}")
    public CyResult deleteLogical(@PathVariable String businessId) {
        // The {businessId:\\w+} path pattern only routes ids made of letters, digits and
        // underscores, so an id containing a hyphen or dot never reaches this handler.
        CyPersistModel data = sysMenuServiceImpl.removeLogical(businessId);
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", businessId);
    }

    /**
     * 修改菜单表
     *
     * @param businessId
     * @param sysMenu
     * @return
     */
    @ApiOperation(value = "修改菜单表",notes = "修改菜单表")
    @ApiImplicitParams({
            // The update docs list fewer fields than add (no isShow, permission, modelId or code),
            // though any matching request parameter is still bound onto sysMenu.
            @ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "parentId", value = "父级菜单", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "name", value = "名称", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "href", value = "链接", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "target", value = "跳转方式", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "sort", value = "排序", required = true, dataType = "varchar"),
    })
    @PutMapping("/update/{businessId:\\w+}")
    public CyResult update(@PathVariable String businessId, SysMenu sysMenu) {
        // Set after binding so the path id overrides any businessId sent as a request parameter,
        // which makes merge target the record named in the URL.
        sysMenu.setBusinessId(businessId);
        CyPersistModel data = sysMenuServiceImpl.merge(sysMenu);
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", sysMenu);
    }

    /**
     * 查询单一菜单表
     *
     * @param businessId
     * @return
     */
    @ApiOperation(value = "查询单一菜单表",notes = "查询单一菜单表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar"),
    })
    @GetMapping("/detail/{businessId:\\w+}")
    public CyResult detail(@PathVariable String businessId) {
        // CyPersistModel(1) is built here rather than taken from the lookup, so the response is
        // assembled the same way whatever findById returns.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysMenuServiceImpl.findById(businessId));
    }

    /**
     * 分页查询菜单表集合
     *
     * @param sMenu
     * @return
     */
    @ApiOperation(value = "分页查询菜单表集合",notes = "分页查询菜单表集合")
    @GetMapping("/querySMenuByPagination")
    public CyGridModel listByPagination(SysMenu sMenu) {
        // The return value is ignored: the page reaches the response only through the object from
        // getPaginationUtility(), which getGridModelResponse() reads next, so this call must run
        // first.
        sysMenuServiceImpl.findAllByPagination(getPaginationUtility(), sMenu);
        return getGridModelResponse();
    }

    /**
     * 为角色设置菜单
     *
     * @param sysRoleMenu
     * @return
     */
    @ApiOperation(value = "为角色设置菜单",notes = "为角色设置菜单")
    @ApiImplicitParams({
            // menuId may carry several ids joined by commas, e.g. "a,b,c"; the controller forwards
            // the string unsplit inside sysRoleMenu.
            @ApiImplicitParam(name = "roleId", value = "角色id", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "menuId", value = "菜单id（多个用,隔开）", required = true, dataType = "varchar"),
    })
    @PostMapping("/setRoleMenus")
    public CyResult setRoleMenus(SysRoleMenu sysRoleMenu) {
        CyPersistModel data = sysMenuServiceImpl.setRoleMenus(sysRoleMenu);
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", sysRoleMenu);
    }

    /**
     * 查询树形菜单结构
     *
     * @param roleId
     * @return
     */
    @ApiOperation(value = "查询树形菜单结构（可根据传来的roleId选中）",
            notes = "查询树形菜单结构（可根据传来的roleId选中）。" +
                    "1.菜单管理加载树形，不需要roleId。" +
                    "2.绑定角色权限的树形，需要传入roleId，对拥有的菜单返回checked=true")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "roleId", value = "角色id", required = false, dataType = "varchar"),
    })
    @GetMapping("/queryTreeMenu")
    public CyResult queryTreeMenu(@RequestParam(required = false) String roleId) {
        // roleId is null when the parameter is absent because required is false; the repository's
        // tree queries compute the checked column from s_role_menu only when it is non-empty.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysMenuServiceImpl.queryTreeMenu(roleId));
    }

    /**
     * 查询当前登录用户所拥有的菜单
     *
     * @param username
     * @param modelId
     * @return
     */
    @ApiOperation(value = "查询当前登录用户所拥有的菜单",notes = "查询当前登录用户所拥有的菜单")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "username", value = "用户名", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "modelId", value = "模型id", required = true, dataType = "varchar"),
    })
    @GetMapping("/queryMenuByUsername")
    public CyResult queryMenuByUsername(@RequestParam String username, @RequestParam String modelId, SysMenu sysMenu) {

        // These setters overwrite any username or modelId already bound onto sysMenu, while other
        // bound fields such as isShow or delFlag stay as sent.
        sysMenu.setUsername(username);
        sysMenu.setModelId(modelId);
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试",
                sysMenuServiceImpl.queryByUsername(sysMenu));
    }
    
}
