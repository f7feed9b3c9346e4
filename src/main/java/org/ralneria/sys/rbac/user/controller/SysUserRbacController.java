/*
 * Exposes user administration over HTTP under /system/user, and the bean is registered only when
 * the property cy.model.permission equals rbac. Most endpoints hand their input to the injected
 * SysUserRbacService and wrap its outcome with CyResultGenUtil.builder, together with a success
 * text, a failure text and a payload. The paged list instead goes through the pagination support
 * inherited from CyPaginationController, and the two export endpoints write a spreadsheet straight
 * into the servlet response. Every endpoint carries an operation-log annotation, and most are also
 * guarded by a @cyPerm permission expression.
 */
package org.ralneria.sys.rbac.user.controller;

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
import org.ralneria.sys.rbac.user.dto.ExportUserRbacDTO;
import org.ralneria.sys.rbac.user.dto.SysUserRbacDTO;
import org.ralneria.sys.rbac.user.entity.SysUserRbac;
import org.ralneria.sys.rbac.user.service.SysUserRbacService;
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
import org.springframework.web.multipart.MultipartFile;

/**
 * 用户管理控制器类
 *
 * @Description: 用户管理类
 */
@Api(tags = "用户管理")
@RestController
@RequestMapping("/system/user")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "rbac")
public class SysUserRbacController extends CyPaginationController<SysUserRbac> {

    /**
     * 用户管理-服务接口
     */
    @Autowired
    private SysUserRbacService sysUserRbacService;

    /**
     * 添加用户
     *
     * @param sysUser      {@link SysUserRbac}
     * @param bindingResult {@link BindingResult}
     * @return {@link CyResult}
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:add')")
    @CyOpeLogAnno(title = "system-用户管理-新增用户", businessType = CyLogTypeEnum.INSERT)
    @ApiOperation(value = "添加用户", notes = "添加用户")
    @PostMapping("/add")
    public CyResult add(@Valid SysUserRbac sysUser, BindingResult bindingResult) {
        // The persist outcome from the service sets the status of the result, and the submitted
        // user is echoed back as the payload.
        return CyResultGenUtil.builder(sysUserRbacService.persist(sysUser), "操作成功", "网络异常，请稍后重试", sysUser);

    }

    /**
     * 逻辑删除
     *
     * @param businessIds 主键Id
     * @return {@link CyResult}
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:delete')")
    @CyOpeLogAnno(title = "system-用户管理-删除用户", businessType = CyLogTypeEnum.DELETE)
    @ApiOperation(value = "逻辑删除用户", notes = "逻辑删除用户")
    @DeleteMapping("/deleteLogical/{businessIds}")
    public CyResult deleteLogical(@PathVariable int[] businessIds) {
        // Spring converts a comma-separated path segment into the int array, so /deleteLogical/3,7
        // becomes {3, 7}, and every id in it goes to the service in a single call.
        return CyResultGenUtil.builder(sysUserRbacService.removeLogical(businessIds), "操作成功", "网络异常，请稍后重试", businessIds);
    }

    /**
     * 修改用户信息
     *
     * @param sysUser      {@link SysUserRbac}
     * @param bindingResult {@link BindingResult}
     * @return {@link CyResult}
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:update')")
    @CyOpeLogAnno(title = "system-用户管理-修改用户", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "修改用户", notes = "修改用户")
    @PutMapping("/update")
    public CyResult update(@Valid SysUserRbac sysUser, BindingResult bindingResult) {
        // This is the same pattern as add, except that merge is called, so the service decides how
        // the existing record is found and changed.
        return CyResultGenUtil.builder(sysUserRbacService.merge(sysUser), "操作成功", "网络异常，请稍后重试", sysUser);
    }

    /**
     * 查询单一用户
     *
     * @param businessId 主键Id
     * @return {@link CyResult}
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:query')")
    @CyOpeLogAnno(title = "system-用户管理-查询用户", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询单一用户", notes = "查询单一用户")
    @GetMapping(value = {"/", "{businessId:\\w+}"})
    public CyResult detail(@PathVariable int businessId) {
        // The status passed here is a fixed CyPersistModel(1) and does not depend on the lookup,
        // so the status is the same whether or not a user is found. Only the payload differs.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysUserRbacService.findById(businessId));
    }

    /**
     * 查询用户集合
     *
     * @return {@link CyResult}
     */
    @CyOpeLogAnno(title = "system-用户管理-查询用户", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询用户集合", notes = "查询用户集合")
    @GetMapping("/querySysUsers")
    public CyResult querySysUsers() {
        // There is no permission guard here, unlike the paged list. The full result of findAll is
        // returned with the same fixed status.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysUserRbacService.findAll());
    }

    /**
     * 分页查询用户集合
     *
     * @param sysUserDTO {@link SysUserRbacDTO}
     * @return {@link CyGridModel}
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:list')")
    @CyOpeLogAnno(title = "system-用户管理-查询用户", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "分页查询用户集合", notes = "分页查询用户集合")
    @GetMapping("/list")
    public CyGridModel listByPagination(SysUserRbacDTO sysUserDTO) {
        // The return value of the query is discarded. Results come back only through the
        // pagination object handed in, which is why this call must run before the grid response is
        // built.
        this.sysUserRbacService.findAllByPagination(this.getPaginationUtility(), sysUserDTO);
        // The grid is built from the pagination state that the inherited controller holds, not
        // from any value in this method.
        return getGridModelResponse();
    }

    /**
     * 修改用户密码，根据用户id
     *
     * @param oldPassword 旧密码
     * @param newPassword 需要修改的新密码
     * @return {@link CyResult}
     */
    @CyOpeLogAnno(title = "system-用户管理-修改用户", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "修改密码，根据用户id", notes = "修改密码，根据用户id")
    @PutMapping("/updatePwd")
    public CyResult updatePwd(String oldPassword, String newPassword) {
        // The service receives only the two passwords, so which account is changed is decided
        // inside the service. This endpoint has no permission guard.
        CyPersistModel data = sysUserRbacService.updatePwd(oldPassword, newPassword);
        // The new password, not the user, is the payload of this result.
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", newPassword);
    }

    /**
     * 不用校验原密码直接修改密码，根据用户id
     *
     * @param sysUser 用户信息
     * @return {@link CyResult}
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:resetPwd')")
    @CyOpeLogAnno(title = "system-用户管理-修改用户", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "修改密码，根据用户id", notes = "修改密码，根据用户id")
    @PutMapping("/updatePwdNoOldPwd")
    public CyResult updatePwdNoOldPwd(SysUserRbacDTO sysUser) {
        // Skips checking the old password, and for that reason needs the sys:user:resetPwd
        // permission, the same one that resetPassword requires.
        CyPersistModel data = sysUserRbacService.updatePwdNoOldPwd(sysUser);
        // The whole DTO that was submitted is echoed back as the payload.
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", sysUser);
    }

    /**
     * 重置密码
     *
     * @param sysUser      {@link SysUserRbacDTO}
     * @param bindingResult {@link BindingResult}
     * @return {@link CyResult}
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:resetPwd')")
    @CyOpeLogAnno(title = "system-用户管理-修改用户", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "重置密码", notes = "重置密码")
    @PutMapping("/resetPassword")
    public CyResult resetPassword(@Valid SysUserRbacDTO sysUser, BindingResult bindingResult) {
        // Shares its permission with updatePwdNoOldPwd. The way a reset differs from a direct
        // change is decided by the service.
        return CyResultGenUtil.builder(sysUserRbacService.resetPassword(sysUser), "操作成功", "网络异常，请稍后重试", sysUser);
    }

    /**
     * 状态修改
     *
     * @param sysUser      {@link SysUserRbac}
     * @param bindingResult {@link BindingResult}
     * @return {@link CyResult}
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:update')")
    @CyOpeLogAnno(title = "system-用户管理-修改用户", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "状态修改", notes = "状态修改")
    @PutMapping("/changeStatus")
    public CyResult changeStatus(@Valid SysUserRbac sysUser, BindingResult bindingResult) {
        // The check runs before anything is changed, so updateBy is set and the status is written
        // only after checkUserAllowed returns normally.
        sysUserRbacService.checkUserAllowed(sysUser);
        // The editor is taken from the authenticated session rather than from the request body, so
        // a client cannot set updateBy for a status change.
        sysUser.setUpdateBy( CyUserUtil.getAuthenUsername() );
        // Only the status update goes through the service. The general merge used by update is not
        // called here.
        return CyResultGenUtil.builder( sysUserRbacService.updateUserStatus( sysUser ) , "操作成功" , "网络异常，请稍后重试" , sysUser );
    }

    /**
     * 查询单一用户权限
     *
     * @return {@link CyResult}
     */
    @CyOpeLogAnno(title = "system-用户管理-查询用户", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询单一用户权限", notes = "查询单一用户权限")
    @GetMapping("/getInfo")
    public CyResult getInfo() {
        // The service receives no arguments, so the permission information it returns comes from
        // its own context. The status is fixed at 1.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysUserRbacService.getInfo());
    }

    /**
     * 获取路由信息
     *
     * @return {@link CyResult}
     */
    @CyOpeLogAnno(title = "system-用户管理-查询用户", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询单一用户权限", notes = "查询单一用户权限")
    @GetMapping("/getRouter")
    public CyResult getRouter() {
        // Also takes no input. The returned route data is wrapped in the same way as getInfo.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysUserRbacService.getRouter());
    }

    /**
     * 导出用户信息
     *
     * @param sysUserRbac 用户入参信息
     * @param response    {@link HttpServletResponse}
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:list')")
    @CyOpeLogAnno(title = "system-用户管理-导出用户", businessType = CyLogTypeEnum.EXPORT)
    @ApiOperation(value = "导出用户信息", notes = "导出用户信息")
    @GetMapping("/export")
    @CyEptSm4EnableAnno
    public void outSysUser(SysUserRbacDTO sysUserRbac, HttpServletResponse response) {
        // The query DTO filters which users are exported. The list comes back already shaped as
        // ExportUserRbacDTO rows.
        List<ExportUserRbacDTO> userList = sysUserRbacService.exportUserInformation(sysUserRbac);
        // Writes the workbook into the response with the given sheet title, sheet name and file
        // name, so the method returns nothing.
        CyEpExcelUtil.exportExcel( userList, "用户信息", "用户信息", ExportUserRbacDTO.class, "用户信息.xls",response);
    }

    /**
     * 导出用户信息空模板
     *
     * @param response {@link HttpServletResponse}
     */
    @CyOpeLogAnno(title = "system-用户管理-导出用户", businessType = CyLogTypeEnum.EXPORT)
    @ApiOperation(value = "导出用户信息空模板", notes = "导出用户信息空模板")
    @GetMapping("/importTemplate")
    @CyEptSm4EnableAnno
    public void outSysUserEmpty(HttpServletResponse response) {
        // The template uses the same row type as the real export, so its columns match what
        // importExcel reads back. Its rows come from exportEmptyTemplate rather than from a user
        // query.
        List<ExportUserRbacDTO> imOutSysUsers = sysUserRbacService.exportEmptyTemplate();
        // Uses a different sheet name and file name from the export above. This endpoint has no
        // permission guard.
        CyEpExcelUtil.exportExcel(imOutSysUsers, "用户信息", "用户", ExportUserRbacDTO.class, "模板.xlsx",response);
    }

    /**
     * 导入用户信息
     *
     * @param file {@link MultipartFile}
     * @return {@link CyResult}
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:add')")
    @CyOpeLogAnno(title = "system-用户管理-导入用户", businessType = CyLogTypeEnum.IMPORT)
    @ApiOperation(value = "导入用户信息", notes = "导入用户信息")
    @PostMapping("/importExcel")
    @CyEptSm4EnableAnno
    public CyResult importSysUser(MultipartFile file) {
        // Import is guarded by the sys:user:add permission, the same as adding a single user. The
        // status is fixed at 1 and the outcome of the import is carried only in the payload.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysUserRbacService.importUserExcel(file));
    }

    /**
     * 个人中心修改信息
     *
     * @param sysUser      {@link SysUserRbac}
     * @param bindingResult {@link BindingResult}
     * @return {@link CyResult}
     */
    @CyOpeLogAnno(title = "system-用户管理-修改用户", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "个人中心修改信息", notes = "个人中心修改信息")
    @PutMapping("/updateInformation")
    public CyResult updateInformation(@Valid SysUserRbac sysUser, BindingResult bindingResult) {
        // Has only the log annotation and no permission guard, and sends the user to
        // updateInformation rather than merge, so the fields that can change here are chosen by
        // the service.
        return CyResultGenUtil.builder( sysUserRbacService.updateInformation( sysUser ) , "操作成功" , "网络异常，请稍后重试" , sysUser );
    }

}
