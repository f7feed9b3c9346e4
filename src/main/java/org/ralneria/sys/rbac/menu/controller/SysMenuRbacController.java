/*
 * Serves menu administration over HTTP under /system/menu, and the bean exists only when
 * cy.model.permission is set to rbac. Each handler passes a @cyPerm.hasPerm check, is logged
 * through CyOpeLogAnno, delegates to SysMenuRbacService and wraps the outcome with
 * CyResultGenUtil.builder. Write handlers pass the service's CyPersistModel to the builder, while
 * read handlers pass a newly built CyPersistModel(1) and put the queried data in the payload. The
 * list and tree reads that don't take a roleId are scoped to the authenticated user's id.
 */
package org.ralneria.sys.rbac.menu.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.ralneria.core.anno.CyOpeLogAnno;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.operlog.enums.CyLogTypeEnum;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.rbac.menu.entity.SysMenuRbac;
import org.ralneria.sys.rbac.menu.service.SysMenuRbacService;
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
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统 菜单(SysMenuRbac) 菜单
 */
@Api(tags = "菜单管理")
@RestController
@RequestMapping("/system/menu")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "rbac")

public class SysMenuRbacController {
    /**
     * Field-injected service that does every persistence and tree-building step; the controller
     * keeps no other state.
     */
    @Autowired
    private SysMenuRbacService sysMenuRbacService;

    @PreAuthorize("@cyPerm.hasPerm('sys:menu:add')")
    @CyOpeLogAnno(title = "system-菜单管理-新增菜单", businessType = CyLogTypeEnum.INSERT)
    @ApiOperation(value = "添加菜单表", notes = "添加菜单表")
    @PostMapping("/add")
    public CyResult add(@Valid SysMenuRbac sysMenu, BindingResult bindingResult) {
        // The result of persist goes to the builder with a success and a failure message, and the
        // submitted entity is returned as the payload.
        return CyResultGenUtil.builder(sysMenuRbacService.persist(sysMenu), "操作成功", "网络异常，请稍后重试", sysMenu);
    }

    @PreAuthorize("@cyPerm.hasPerm('sys:menu:delete')")
    @CyOpeLogAnno(title = "system-菜单管理-删除菜单", businessType = CyLogTypeEnum.DELETE)
    @ApiOperation(value = "逻辑删除菜单表", notes = "逻辑删除菜单表")
    @DeleteMapping("/deleteLogical/{businessId:\\w+}")
    public CyResult deleteLogical(@PathVariable Integer businessId) {
        // Removal goes through removeLogical and the id itself is the payload; the \w+ pattern
        // also matches letters, but the segment must still convert to Integer before the method
        // runs.
        return CyResultGenUtil.builder(sysMenuRbacService.removeLogical(businessId), "操作成功", "网络异常，请稍后重试", businessId);
    }

    @PreAuthorize("@cyPerm.hasPerm('sys:menu:update')")
    @CyOpeLogAnno(title = "system-菜单管理-修改菜单", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "修改菜单表", notes = "修改菜单表")
    @PutMapping("/update/{businessId:\\w+}")
    public CyResult update(@Valid SysMenuRbac sysMenu, BindingResult bindingResult) {
        // The {businessId} path segment is matched but not bound to any parameter, so merge works
        // only from the form-bound entity and whatever id it carries.
        return CyResultGenUtil.builder(sysMenuRbacService.merge(sysMenu), "操作成功", "网络异常，请稍后重试", sysMenu);
    }

    @PreAuthorize("@cyPerm.hasPerm('sys:menu:query')")
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询单一菜单表", notes = "查询单一菜单表")
    @GetMapping("/detail/{businessId:\\w+}")
    public CyResult detail(@PathVariable Integer businessId) {
        // Read handlers pass a new CyPersistModel(1) instead of a service result, so the builder
        // gets the same model whatever findById returns.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysMenuRbacService.findById(businessId));
    }

    @PreAuthorize("@cyPerm.hasPerm('sys:menu:list')")
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询菜单表集合", notes = "查询菜单表集合")
    @GetMapping("/list")
    public CyResult querySysDepts(SysMenuRbac sysMenu) {
        // The authenticated user's id is turned into a Long so that selectMenuList can limit the
        // flat menu list to that user.
        Long userId = Long.valueOf(CyUserUtil.getAuthenBusinessId());
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysMenuRbacService.selectMenuList(sysMenu, userId));
    }

    @PreAuthorize("@cyPerm.hasPerm('sys:menu:list')")
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "加载对应角色菜单列表树", notes = "加载对应角色菜单列表树")
    @GetMapping("/roleMenuTreeSelect/{roleId}")
    public CyResult roleMenuTreeSelect(@PathVariable("roleId") Long roleId) {
        // The role's menu tree is built entirely by the service from the path roleId.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysMenuRbacService.roleMenuTreeSelect(roleId));
    }

    @PreAuthorize("@cyPerm.hasPerm('sys:menu:list')")
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "获取菜单下拉树列表", notes = "获取菜单下拉树列表")
    @GetMapping("/treeSelect")
    public CyResult treeSelect(SysMenuRbac menu) {
        Long userId = Long.valueOf(CyUserUtil.getAuthenBusinessId());
        List<SysMenuRbac> menus = sysMenuRbacService.selectMenuList(menu, userId);
        // Runs the same user-scoped query as /list but turns the flat result into a tree with
        // buildMenuTreeSelect, so the two endpoints differ only in the shape of the result.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysMenuRbacService.buildMenuTreeSelect(menus));
    }

    // 获取菜单下拉树列表 无按钮
    @PreAuthorize("@cyPerm.hasPerm('sys:menu:list')")
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "获取菜单下拉树列表 无按钮", notes = "获取菜单下拉树列表 无按钮")
    @GetMapping("/treeSelectMC/{roleId}")
    public CyResult treeSelectMC(@PathVariable("roleId") Long roleId) {

        // Unlike /treeSelectByRole, this handler gets its result ready-made from treeSelectMC and
        // adds no buildMenuTreeSelect step.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysMenuRbacService.treeSelectMC(roleId));
    }

    @PreAuthorize("@cyPerm.hasPerm('sys:menu:list')")
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "获取菜单下拉树列表", notes = "获取菜单下拉树列表")
    @GetMapping("/treeSelectByRole/{roleId}")
    public CyResult treeSelectByRole(@PathVariable("roleId") Long roleId) {

        List<SysMenuRbac> menus = sysMenuRbacService.treeSelectByRole(roleId);
        // The role's menus are fetched as a flat list and then built into a tree; /selectByRole
        // runs the same query without this step.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysMenuRbacService.buildMenuTreeSelect(menus));
    }

    @PreAuthorize("@cyPerm.hasPerm('sys:menu:list')")
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "获取菜单下拉树列表", notes = "获取菜单下拉树列表")
    @GetMapping("/selectByRole/{roleId}")
    public CyResult selectByRole(@PathVariable("roleId") Long roleId) {

        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysMenuRbacService.treeSelectByRole(roleId));
    }

    @PreAuthorize("@cyPerm.hasPerm('sys:menu:list')")
    @CyOpeLogAnno(title = "system-菜单管理-查询菜单", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询菜单表集合", notes = "查询菜单表集合")
    @GetMapping("/findAllMenu")
    public CyResult findAllMenu(SysMenuRbac sysMenu) {

        Long userId = Long.valueOf(CyUserUtil.getAuthenBusinessId());
        // findParentMenu gets both the filter and the current user id, and its result is returned
        // unchanged.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysMenuRbacService.findParentMenu(sysMenu, userId));
    }
}
