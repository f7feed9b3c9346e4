/*
 * Exposes role management as REST endpoints under /system/role, and the bean is registered only
 * when the property cy.model.permission equals rbac. Each handler passes its bound input to
 * SysRoleRbacService and, except for list and export, wraps the outcome with
 * CyResultGenUtil.builder together with a success message, a failure message and a payload. Most
 * handlers are guarded by @PreAuthorize expressions on the cyPerm bean; listAll and queryAll carry
 * none. Paging relies on state inherited from CyPaginationController: the service fills it first,
 * then the response is read from it.
 */
package org.ralneria.sys.rbac.role.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.ralneria.core.anno.CyEptSm4EnableAnno;
import org.ralneria.core.anno.CyOpeLogAnno;
import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.operlog.enums.CyLogTypeEnum;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyEpExcelUtil;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.rbac.role.dto.ExportRoleDTO;
import org.ralneria.sys.rbac.role.dto.SysRoleRbacDTO;
import org.ralneria.sys.rbac.role.entity.SysRoleRbac;
import org.ralneria.sys.rbac.role.service.SysRoleRbacService;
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
 * <p>
 * 系统角色表接口 Controller
 * </p>
 *
 */
@Api(tags = "角色管理")
@RestController
@RequestMapping(value = "/system/role")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "rbac")
public class SysRoleRbacController extends CyPaginationController<SysRoleRbac> {
    /**
     * Spring injects this service, and every handler in the controller calls it.
     */
    @Autowired
    private SysRoleRbacService sysRoleRbacService;

    /**
     * 添加角色信息
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:add')")
    @CyOpeLogAnno(title = "system-角色管理-新增角色", businessType = CyLogTypeEnum.INSERT)
    @ApiOperation(value = "添加角色信息", notes = "添加角色信息")
    @PostMapping(value = "/add")
    public CyResult add(@Valid SysRoleRbac sysRole, BindingResult br) {
        // The persist outcome goes to the builder as its result model, and the bound role itself
        // is returned as the payload.
        return CyResultGenUtil
                .builder(sysRoleRbacService.persist(sysRole), "操作成功", "网络异常，请稍后重试", sysRole);
    }

    /**
     * 逻辑删除角色信息
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:delete')")
    @CyOpeLogAnno(title = "system-角色管理-删除角色", businessType = CyLogTypeEnum.DELETE)
    @ApiOperation(value = "逻辑删除角色", notes = "逻辑删除角色")
    @DeleteMapping(value = "/deleteLogical/{businessIds}")
    public CyResult deleteLogical(@PathVariable int[] businessIds) {
        // Spring converts a comma-separated path value to the int array, so /deleteLogical/3,5
        // yields {3, 5}. The same array is echoed back as the payload.
        return CyResultGenUtil
                .builder(sysRoleRbacService.removeLogical(businessIds), "操作成功", "网络异常，请稍后重试", businessIds);
    }

    /**
     * 修改某个角色信息
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:update')")
    @CyOpeLogAnno(title = "system-角色管理-修改角色", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "修改角色", notes = "修改角色")
    @PutMapping(value = "/update/{businessId:\\w+}")
    public CyResult update(@Valid SysRoleRbac sysRole, BindingResult br) {
        // The path segment must match \w+ but is not bound to a parameter here. merge works only
        // from the fields bound into sysRole.
        return CyResultGenUtil
                .builder(sysRoleRbacService.merge(sysRole), "操作成功", "网络异常，请稍后重试", sysRole);
    }

    /**
     * 查询单个角色信息
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:query')")
    @CyOpeLogAnno(title = "system-角色管理-查询角色", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询单一权限表", notes = "查询单一权限表")
    @GetMapping(value = "/detail/{businessId:\\w+}")
    public CyResult detail(@PathVariable String businessId) {
        // The builder gets a fixed CyPersistModel(1) rather than an outcome derived from the
        // lookup. Whatever findById returns, including null, becomes the payload.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysRoleRbacService.findById(businessId));

    }

    /**
     * 分页查询角色表信息 pagination
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:list')")
    @CyOpeLogAnno(title = "system-角色管理-查询角色", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "分页查询角色", notes = "分页查询角色")
    @GetMapping(value = "/list")
    public CyGridModel listByPagination(SysRoleRbacDTO sysRoleDTO) {
        // The service writes the page into the utility held by the base controller, and the return
        // value of this call is not used. It must run before getGridModelResponse, which reads
        // that same state.
        sysRoleRbacService.findAllByPagination(getPaginationUtility(), sysRoleDTO);
        // Builds the grid response from the pagination state filled by the previous call.
        return getGridModelResponse();
    }

    /**
     * 查询全部角色
     */
    @CyOpeLogAnno(title = "system-角色管理-查询角色", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "分页查询角色", notes = "分页查询角色")
    @GetMapping(value = "/listAll")
    public CyResult listAll() {
        // A freshly constructed DTO is passed, so this caller sets no filter fields. The builder
        // again receives the fixed model CyPersistModel(1).
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试",
                this.sysRoleRbacService.findAll(new SysRoleRbacDTO()));
    }

    /**
     * 查询全部未删除角色
     */
    @CyOpeLogAnno(title = "system-角色管理-查询角色", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询全部未删除角色", notes = "查询全部未删除角色")
    @GetMapping(value = "/queryAll")
    public CyResult queryAll() {
        // Uses the service's queryAll rather than findAll, again with an empty DTO and the fixed
        // model.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试",
                this.sysRoleRbacService.queryAll(new SysRoleRbacDTO()));
    }

    /**
     * 修改角色数据权限
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:update')")
    @CyOpeLogAnno(title = "system-角色管理-修改角色", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "修改数据权限", notes = "修改数据权限")
    @PutMapping(value = "/dataScope")
    public CyResult dataScope(@Valid SysRoleRbac sysRole, BindingResult br) {
        // The data-scope change is delegated to authDataScope, and its outcome drives the builder.
        return CyResultGenUtil
                .builder(sysRoleRbacService.authDataScope(sysRole), "操作成功", "网络异常，请稍后重试", sysRole);
    }

    /**
     * 修改角色状态
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:update')")
    @CyOpeLogAnno(title = "system-角色管理-修改角色", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "状态修改", notes = "状态修改")
    @PutMapping(value = "/changeStatus")
    public CyResult changeStatus(@Valid SysRoleRbac sysRole, BindingResult br) {
        //检测角色是否允许修改
        sysRoleRbacService.checkRoleAllowed(sysRole);
        // This runs only after checkRoleAllowed has returned, and it overwrites any updateBy value
        // sent by the client with the authenticated username.
        sysRole.setUpdateBy(CyUserUtil.getAuthenUsername());
        // updateRoleStatus receives the role with updateBy already set by the previous line.
        return CyResultGenUtil
                .builder(sysRoleRbacService.updateRoleStatus(sysRole), "操作成功", "网络异常，请稍后重试", sysRole);
    }

    /**
     * 导出角色信息
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:role:query')")
    @CyOpeLogAnno(title = "system-角色管理-导出用户", businessType = CyLogTypeEnum.EXPORT)
    @ApiOperation(value = "导出角色信息", notes = "导出角色信息")
    @GetMapping(value = "/export")
    @CyEptSm4EnableAnno
    public void outSysRole(SysRoleRbacDTO sysRoleDTO, HttpServletResponse response) {
        // The export writes the workbook to the response itself.
        List<ExportRoleDTO> roleList = sysRoleRbacService.exportRoleInformation(sysRoleDTO);
        // ExportRoleDTO.class defines the columns. Both titles are 角色信息, and the download is named
        // 角色信息.xls, which is why the handler returns void.
        CyEpExcelUtil.exportExcel(roleList, "角色信息", "角色信息", ExportRoleDTO.class, "角色信息.xls", response);
    }

}
