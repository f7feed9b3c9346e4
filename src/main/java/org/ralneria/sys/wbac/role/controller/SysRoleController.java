/*
 * Serves the role REST endpoints under /system/role, registered only when cy.model.permission is
 * wbac. Each handler is guarded by a @PreAuthorize expression that asks the cyPerm bean for a
 * sys:role permission, and each is recorded by the operation-log annotation. Every handler hands
 * its work to SysRoleService. Write and detail results are wrapped by CyResultGenUtil.builder,
 * which takes the persist model, a success message, a failure message and the payload to return.
 * The paged list instead uses state kept by CyPaginationController, and the export writes its
 * output directly to the servlet response.
 */
package org.ralneria.sys.wbac.role.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.ralneria.core.anno.CyEptSm4EnableAnno;
import org.ralneria.core.anno.CyOpeLogAnno;
import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.operlog.enums.CyLogTypeEnum;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.wbac.role.dto.SysRoleDTO;
import org.ralneria.sys.wbac.role.entity.SysRole;
import org.ralneria.sys.wbac.role.service.SysRoleService;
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
 * @className SysRoleController.java 描述:SysRole Controller控制类
 */
@Api(tags = "角色管理")
@RestController
@RequestMapping("/system/role")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysRoleController extends CyPaginationController<SysRole> {

    /**
     * This one service is the only collaborator. Any other state the handlers use comes from the
     * CyPaginationController base class.
     */
    @Autowired
    private SysRoleService sysRoleServiceImpl;

    /**
     * 新增实体
     *
     * @param sysRole  sysRole实体对象
     * @param bindingResult 校验结果 BindingResult
     * @return 新增结果 sysRole 添加成功后的实体对象
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:add')")
    @CyOpeLogAnno(title = "system-角色管理-新增角色", businessType = CyLogTypeEnum.INSERT)
    @ApiOperation(value = "添加角色信息", notes = "添加角色信息")
    @PostMapping(value = "/add")
    public CyResult add(@Valid SysRole sysRole, BindingResult bindingResult) {
        // SysRole is bound from request parameters, not from a JSON body. The same role object is
        // returned as the payload, so any changes the service makes to it appear in the response.
        return CyResultGenUtil.builder(sysRoleServiceImpl.persist(sysRole),"操作成功","网络异常，请稍后重试",sysRole);
    }

    /**
     * 删除实体
     *
     * @param businessIds 实体对象主键
     * @return 删除结果
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:delete')")
    @CyOpeLogAnno(title = "system-角色管理-删除角色", businessType = CyLogTypeEnum.DELETE)
    @ApiOperation(value = "逻辑删除角色", notes = "逻辑删除角色")
    @DeleteMapping(value = "/deleteLogical/{businessIds}")
    public CyResult deleteLogical(@PathVariable int[] businessIds) {
        // Spring converts a comma-separated path segment to the int array, so /deleteLogical/3,7
        // gives [3,7]. The ids themselves are echoed back as the payload.
        return CyResultGenUtil.builder(sysRoleServiceImpl.removeLogical(businessIds),"操作成功","网络异常，请稍后重试",businessIds);
    }

    /**
     * 修改实体
     *
     * @param sysRole  实体对象
     * @param bindingResult 校验结果 BindingResult
     * @return 修改结果
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:update')")
    @CyOpeLogAnno(title = "system-角色管理-修改角色", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "修改角色", notes = "修改角色")
    @PutMapping(value = "/update/{businessId:\\w+}")
    public CyResult update(@Valid SysRole sysRole, BindingResult bindingResult) {
        // SysRole is a model attribute here, so Spring's data binding can fill its businessId from
        // the {businessId} path variable as well as from the request parameters. The path pattern
        // \w+ only accepts letters, digits and underscores.
        return CyResultGenUtil.builder(sysRoleServiceImpl.merge(sysRole),"操作成功","网络异常，请稍后重试",sysRole);
    }

    /**
     * 实体详情查询
     *
     * @param businessId 实体对象主键
     * @return 详情对象返回
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:query')")
    @CyOpeLogAnno(title = "system-角色管理-查询角色", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询单一权限表", notes = "查询单一权限表")
    @GetMapping(value = "/detail/{businessId:\\w+}")
    public CyResult detail(@PathVariable String businessId) {
        // A fixed CyPersistModel(1) is passed, so which message the builder picks does not depend
        // on whether findById found a role. The id stays a String all the way to the service.
        return CyResultGenUtil.builder(new CyPersistModel(1),"操作成功","网络异常，请稍后重试",sysRoleServiceImpl.findById(businessId));
    }

    /**
     * 分页数据
     *
     * @param sysRoleDTO 查询参数
     * @return 分页集合
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:list')")
    @CyOpeLogAnno(title = "system-角色管理-查询角色", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "分页查询角色", notes = "分页查询角色")
    @GetMapping(value = "/list")
    public CyGridModel listByPagination(SysRoleDTO sysRoleDTO) {
        // The IPage returned by the service is discarded. getGridModelResponse takes no argument,
        // so the grid it returns depends on the pagination object from getPaginationUtility being
        // filled by this query, which must therefore run first.
        sysRoleServiceImpl.findAllByPagination(getPaginationUtility(), sysRoleDTO);
        return getGridModelResponse();
    }

    /**
     * Uses the same sys:role:update permission and log title as update, so anyone allowed to edit
     * roles can also change their data scope.
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:update')")
    @CyOpeLogAnno(title = "system-角色管理-修改角色", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "修改数据权限", notes = "修改数据权限")
    @PutMapping(value = "/dataScope")
    public CyResult dataScope(@Valid SysRole sysRole, BindingResult bindingResult) {
        return CyResultGenUtil.builder(sysRoleServiceImpl.authDataScope(sysRole),"操作成功","网络异常，请稍后重试",sysRole);
    }

    /**
     * Also guarded by sys:role:update; the status change has no separate permission.
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:update')")
    @CyOpeLogAnno(title = "system-角色管理-修改角色", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "状态修改", notes = "状态修改")
    @PutMapping(value = "/changeStatus")
    public CyResult changeStatus(@Valid SysRole sysRole, BindingResult bindingResult) {
        // Runs before the updateBy stamp and the status write, so its checks see the role exactly
        // as the client sent it.
        sysRoleServiceImpl.checkRoleAllowed(sysRole);
        // Overwrites any updateBy sent by the client with the authenticated username, so the
        // stored editor always comes from the security context.
        sysRole.setUpdateBy(CyUserUtil.getAuthenUsername());
        return CyResultGenUtil.builder(sysRoleServiceImpl.updateRoleStatus(sysRole),"操作成功","网络异常，请稍后重试",sysRole);
    }

    /**
     * 角色信息导出
     *
     * @param response 响应信息
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:list')")
    @CyOpeLogAnno(title = "system-角色管理-导出用户", businessType = CyLogTypeEnum.EXPORT)
    @ApiOperation(value = "导出角色信息", notes = "导出角色信息")
    @GetMapping(value = "/export")
    @CyEptSm4EnableAnno
    public void outSysRole(HttpServletResponse response) {
        // Returns nothing: the service writes the spreadsheet into the response, and the export
        // only needs the sys:role:list permission.
        sysRoleServiceImpl.exportRoleInformation(response);
    }
}
