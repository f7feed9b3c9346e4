/*
 * Menu management REST endpoints under /system/menu, registered only when the property
 * cy.model.permission equals wbac. Each handler is guarded by a @PreAuthorize expression evaluated
 * against the cyPerm bean where one is declared, and is recorded by CyOpeLogAnno with a log type.
 * It then delegates to SysMenuService and wraps the answer with CyResultGenUtil.builder, using
 * fixed success and failure messages. Paged listing instead relies on pagination state inherited
 * from CyPaginationController.
 */
package org.ralneria.sys.wbac.menu.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.ralneria.core.anno.CyOpeLogAnno;
import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.operlog.enums.CyLogTypeEnum;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.wbac.menu.dto.SysMenuDTO;
import org.ralneria.sys.wbac.menu.entity.SysMenu;
import org.ralneria.sys.wbac.menu.service.SysMenuService;
import org.ralneria.sys.wbac.role.dto.SysRoleMenuDTO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.BindingResult;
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
 * Description: SysMenuController 菜单表
 * </p>
 *
 * @see CyPaginationController
 * @see SysMenu
 */
@Api(tags = {"菜单管理"})
@RestController
@RequestMapping("/system/menu")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysMenuController extends CyPaginationController<SysMenu> {
    // The single service every handler delegates to, injected by type through this field.
    @Autowired
    private SysMenuService sysMenuServiceImpl;

    /**
     * 添加菜单表
     *
     * @param sysMenu       菜单表
     * @param bindingResult 检验结果
     * @return CyResult
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:menu:add')")
    @CyOpeLogAnno(title = "system-菜单管理-新增菜单", businessType = CyLogTypeEnum.INSERT)
    @ApiOperation(value = "添加菜单表", notes = "添加菜单表")
    @PostMapping("/add")
    public CyResult add(@Valid SysMenu sysMenu, BindingResult bindingResult) {
        // The outcome of persist is passed to the builder along with both messages, and the
        // submitted menu is echoed back as the payload. The BindingResult parameter keeps Spring
        // from rejecting an invalid binding before the method runs.
        return CyResultGenUtil.builder(sysMenuServiceImpl.persist(sysMenu), "操作成功",
                "网络异常，请稍后重试", sysMenu);
    }

    /**
     * 逻辑删除菜单表
     *
     * @param businessId 主键ID
     * @return CyResult
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:menu:delete')")
    @CyOpeLogAnno(title = "system-菜单管理-删除菜单", businessType = CyLogTypeEnum.DELETE)
    @ApiOperation(value = "逻辑删除菜单表", notes = "逻辑删除菜单表")
    @DeleteMapping("/deleteLogical/{businessId:\\w+}")
    public CyResult deleteLogical(@PathVariable Integer businessId) {
        // removeLogical is called with the path id, and that id is returned as the payload instead
        // of an entity.
        return CyResultGenUtil.builder(sysMenuServiceImpl.removeLogical(businessId), "操作成功",
                "网络异常，请稍后重试", businessId);
    }

    /**
     * 修改菜单表
     *
     * @param sysMenu       菜单表
     * @param bindingResult 检验结果
     * @return CyResult
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:menu:update')")
    @CyOpeLogAnno(title = "system-菜单管理-修改菜单", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "修改菜单表", notes = "修改菜单表")
    @PutMapping("/update/{businessId:\\w+}")
    public CyResult update(@Valid SysMenu sysMenu, BindingResult bindingResult) {
        // The menu bound from the request body or parameters goes to merge. The businessId path
        // segment is not read here.
        return CyResultGenUtil.builder(sysMenuServiceImpl.merge(sysMenu), "操作成功",
                "网络异常，请稍后重试", sysMenu);
    }

    /**
     * 查询单一菜单表
     *
     * @param businessId 主键ID
     * @return CyResult
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:menu:query')")
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询单一菜单表", notes = "查询单一菜单表")
    @GetMapping("/detail/{businessId:\\w+}")
    public CyResult detail(@PathVariable Integer businessId) {
        // Reads have no write outcome, so a CyPersistModel constructed with 1 is passed in its
        // place. The menu returned by findById becomes the payload.
        return CyResultGenUtil.builder(new CyPersistModel(1),
                "操作成功", "网络异常，请稍后重试", sysMenuServiceImpl.findById(businessId));
    }

    /**
     * 查询菜单表集合
     *
     * @param sysMenu 菜单表
     * @return CyResult
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:menu:list')")
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询菜单表集合", notes = "查询菜单表集合")
    @GetMapping("/list")
    public CyResult querySysDepts(SysMenu sysMenu) {
        // The listing is scoped to the logged-in user: CyUserUtil supplies that user's business
        // id, which is converted to Long for the service.
        Long userId = Long.valueOf(CyUserUtil.getAuthenBusinessId());
        // The sysMenu fields bound from query parameters act as filters alongside the user id.
        return CyResultGenUtil.builder(new CyPersistModel(1),
                "操作成功", "网络异常，请稍后重试", sysMenuServiceImpl.selectMenuList(sysMenu,
                        userId));
    }

    /**
     * 分页查询菜单表集合
     *
     * @param sysMenuDTO 菜单表 DTO
     * @return CyGridModel
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:menu:list')")
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "分页查询菜单表集合", notes = "分页查询菜单表集合")
    @GetMapping("/listPaged")
    public CyGridModel listByPagination(SysMenuDTO sysMenuDTO) {
        // findAllByPagination fills the inherited pagination utility with the page of results.
        // That call must come first, because getGridModelResponse then reads the same utility to
        // build the grid reply.
        sysMenuServiceImpl.findAllByPagination(getPaginationUtility(), sysMenuDTO);
        // The return type is CyGridModel rather than CyResult, so this endpoint does not go
        // through CyResultGenUtil.
        return getGridModelResponse();
    }

    /**
     * 为角色分配菜单
     *
     * @param sysRoleMenu   角色菜单关系 DTO
     * @param bindingResult 检验结果
     * @return CyResult
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:menu:update')")
    @CyOpeLogAnno(title = "system-菜单管理-新增菜单", businessType = CyLogTypeEnum.INSERT)
    @ApiOperation(value = "为角色设置菜单", notes = "为角色设置菜单")
    @PostMapping("/setRoleMenus")
    public CyResult setRoleMenus(@Valid SysRoleMenuDTO sysRoleMenu, BindingResult bindingResult) {
        // Role-to-menu assignment sits behind the menu update permission. The DTO is echoed back
        // after setRoleMenus reports its outcome.
        return CyResultGenUtil.builder(sysMenuServiceImpl.setRoleMenus(sysRoleMenu), "操作成功",
                "网络异常，请稍后重试", sysRoleMenu);
    }

    /**
     * 查询当前登录用户所拥有的菜单
     *
     * @param username   用户名
     * @param modelId    系统ID
     * @param sysMenuDTO 菜单DTO
     * @return 菜单
     */
    @PreAuthorize("#username == authentication.name or @cyPerm.hasPerm('sys:menu:list')")
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询当前登录用户所拥有的菜单", notes = "查询当前登录用户所拥有的菜单")
    @GetMapping("/queryMenuByUsername")
    public CyResult queryMenuByUsername(@RequestParam String username, @RequestParam String modelId, SysMenuDTO sysMenuDTO) {
        // The username request parameter is written into the DTO, replacing any username bound
        // from the query string. That makes the value the @PreAuthorize check compared with
        // authentication.name the one the service actually queries by. For example, a user named
        // alice may request username=alice without the list permission.
        sysMenuDTO.setUsername(username);
        // queryByUsername receives the whole DTO, so its other bound fields can narrow the result.
        return CyResultGenUtil.builder(new CyPersistModel(1),
                "操作成功", "网络异常，请稍后重试", sysMenuServiceImpl.queryByUsername(sysMenuDTO));
    }

    /**
     * 加载对应角色菜单列表树
     *
     * @param roleId 角色ID
     * @return CyResult
     */
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "加载对应角色菜单列表树", notes = "加载对应角色菜单列表树")
    @GetMapping("/roleMenuTreeSelect/{roleId}")
    public CyResult roleMenuTreeSelect(@PathVariable("roleId") Long roleId) {
        // The tree is built for the roleId taken from the path, converted to Long by Spring.
        return CyResultGenUtil.builder(new CyPersistModel(1),
                "操作成功", "网络异常，请稍后重试", sysMenuServiceImpl.roleMenuTreeSelect(roleId));
    }

    /**
     * 获取菜单下拉树列表
     *
     * @param menu 菜单
     * @return CyResult
     */
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "获取菜单下拉树列表", notes = "获取菜单下拉树列表")
    @GetMapping("/treeSelect")
    public CyResult treeSelect(SysMenu menu) {
        // This uses the same user scoping as the /list endpoint.
        Long userId = Long.valueOf(CyUserUtil.getAuthenBusinessId());
        // The flat list is fetched with the same filter and user id that /list uses.
        List<SysMenu> menus = sysMenuServiceImpl.selectMenuList(menu, userId);
        // buildMenuTreeSelect turns the flat list into a tree for a select widget, so both
        // endpoints see the same set of menus.
        return CyResultGenUtil.builder(new CyPersistModel(1),
                "操作成功", "网络异常，请稍后重试", sysMenuServiceImpl.buildMenuTreeSelect(menus));
    }

    /**
     * 获取菜单下拉树列表 无按钮
     *
     * @param roleId 角色ID
     * @return CyResult
     */
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "获取菜单下拉树列表 无按钮", notes = "获取菜单下拉树列表 无按钮")
    @GetMapping("/treeSelectMC/{roleId}")
    public CyResult treeSelectMC(@PathVariable("roleId") Long roleId) {
        // treeSelectMC builds the role's tree on the service side; per the method comment it
        // leaves out buttons.
        return CyResultGenUtil.builder(new CyPersistModel(1),
                "操作成功", "网络异常，请稍后重试", sysMenuServiceImpl.treeSelectMC(roleId));
    }

    /**
     * 查询菜单表集合
     *
     * @param sysMenu 菜单表
     * @return CyResult
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:menu:list')")
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询菜单表集合", notes = "查询菜单表集合")
    @GetMapping("/findAllMenu")
    public CyResult findAllMenu(SysMenu sysMenu) {
        Long userId = 1L;
        // findParentMenu receives the bound filter together with the user id set just above.
        return CyResultGenUtil.builder(new CyPersistModel(1),
                "操作成功", "网络异常，请稍后重试", sysMenuServiceImpl.findParentMenu(sysMenu, userId));
    }
}
