/*
 * Exposes user management over HTTP under /system/user, and only registers when the property
 * cy.model.permission equals wbac. Each handler hands its bound input to SysUserService and wraps
 * the outcome with CyResultGenUtil.builder, which takes a persist model, a success message, a
 * failure message and a payload. Read and import handlers pass a fixed CyPersistModel built with 1
 * rather than an outcome from the service. The paged list runs the service against the pagination
 * utility inherited from CyPaginationController, then builds its grid model from that base class.
 * Export and error-file handlers return nothing and write their output straight to the servlet
 * response.
 */
package org.ralneria.sys.wbac.user.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.ralneria.core.anno.CyEptSm4EnableAnno;
import org.ralneria.core.anno.CyOpeLogAnno;
import org.ralneria.core.component.CyDownErrorTxtComp;
import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.operlog.enums.CyLogTypeEnum;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.wbac.user.dto.SysUserDTO;
import org.ralneria.sys.wbac.user.entity.SysUser;
import org.ralneria.sys.wbac.user.service.SysUserService;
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
 * @description:系统用户控制器
 */
@Api(tags = "人员管理")
@RestController
@RequestMapping("/system/user")
@ConditionalOnProperty(
        prefix = "cy.model",
        name = "permission",
        havingValue = "wbac"
)
public class SysUserController extends CyPaginationController<SysUser> {

    /**
     * Injected by type; every handler except downFile delegates to this one service.
     */
    @Autowired
    private SysUserService sysUserServiceImpl;

    /**
     * 下載內勤系统导入的错误信息
     */
    @Autowired
    private CyDownErrorTxtComp downErrorTxt;


    /**
     * @description: 新增用户
     * @param: [sysUser, bindingResult]
     * @return: CyResult
     * @see org.ralneria.sys.wbac.user.service.SysUserService
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:add')")
    @CyOpeLogAnno(title = "system-用户管理-新增用户", businessType = CyLogTypeEnum.INSERT)
    @ApiOperation(value = "添加用户", notes = "添加用户")
    @PostMapping(value = {"/add"})
    public CyResult add(@Valid SysUser sysUser, BindingResult bindingResult) {
        // The same bound SysUser is both persisted and echoed back as the payload, so any fields
        // the service sets on it during persist go back to the caller.
        return CyResultGenUtil.builder(sysUserServiceImpl.persist(sysUser), "操作成功", "网络异常，请稍后重试", sysUser);
    }


    /**
     * @param: [businessIds]
     * @description: 通过id，进行逻辑删除
     * @return: CyResult
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:delete')")
    @CyOpeLogAnno(title = "system-用户管理-删除用户", businessType = CyLogTypeEnum.DELETE)
    @ApiOperation(value = "逻辑删除用户", notes = "逻辑删除用户")
    @DeleteMapping({"/deleteLogical/{businessIds}"})
    public CyResult deleteLogical(@PathVariable int[] businessIds) {
        // Spring converts a comma-separated path segment into the array, so "/deleteLogical/3,7"
        // gives businessIds {3, 7}; the array is returned as the payload.
        return CyResultGenUtil.builder(sysUserServiceImpl.removeLogical(businessIds), "操作成功", "网络异常，请稍后重试", businessIds);
    }

    @PreAuthorize("@cyPerm.hasPerm('sys:user:update')")
    @CyOpeLogAnno(title = "system-用户管理-修改用户", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "修改用户", notes = "修改用户")
    @PutMapping(value = {"/update/{businessId:\\w+}"})
    public CyResult update(@Valid SysUser sysUser, BindingResult bindingResult) {
        // Merges the bound user through the service, and its persist model decides which of the
        // two messages is returned.
        return CyResultGenUtil.builder(sysUserServiceImpl.merge(sysUser), "操作成功", "网络异常，请稍后重试", sysUser);
    }

    @PreAuthorize("@cyPerm.hasPerm('sys:user:query')")
    @CyOpeLogAnno(title = "system-用户管理-查询用户", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询单一用户", notes = "查询单一用户")
    @GetMapping(value = {"/", "{businessId:\\w+}"})
    public CyResult detail(@PathVariable int businessId) {
        // A request to "/system/user/12" gives businessId 12; the message is chosen from the fixed
        // model, so it does not depend on whether findById found a user, which is sent as the
        // payload.
        return CyResultGenUtil.builder(new CyPersistModel(1) , "操作成功", "网络异常，请稍后重试", sysUserServiceImpl.findById(businessId));
    }

    /**
     * @description: 查询所有用户
     * @param: []
     */
    @CyOpeLogAnno(title = "system-用户管理-查询用户", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询用户集合", notes = "查询用户集合")
    @GetMapping("/querySysUsers")
    public CyResult querySysUsers() {
        // Sends the full findAll result as the payload under the same fixed model.
        return CyResultGenUtil.builder(new CyPersistModel(1) , "操作成功", "网络异常，请稍后重试", sysUserServiceImpl.findAll());
    }

    /**
     * @param sysUserDTO 查询条件
     * @return CyGridModel
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:list')")
    @CyOpeLogAnno(title = "system-用户管理-查询用户", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "分页查询用户集合", notes = "分页查询用户集合")
    @GetMapping("/list")
    public CyGridModel listByPagination(SysUserDTO sysUserDTO) {
        // 设置分页
        sysUserServiceImpl.findAllByPagination(this.getPaginationUtility(), sysUserDTO);
        // 设置分页响应的结果
        return this.getGridModelResponse();
    }

    /**
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @return CyResult
     */
    @CyOpeLogAnno(title = "system-用户管理-修改用户", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "修改密码，根据用户id", notes = "修改密码，根据用户id")
    @PutMapping("/updatePwd")
    public CyResult updatePwd(String oldPassword,String newPassword) {
        // Only the two passwords are passed in and no user id, so choosing the target user is left
        // to the service.
        CyPersistModel data = sysUserServiceImpl.updatePwd(oldPassword,newPassword);
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", newPassword);
    }

    @PreAuthorize("@cyPerm.hasPerm('sys:user:resetPwd')")
    @CyOpeLogAnno(title = "system-用户管理-修改用户", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "重置密码", notes = "重置密码")
    @PutMapping("/resetPassword")
    public CyResult resetPassword(@Valid SysUserDTO sysUser, BindingResult bindingResult) {
        // Takes the DTO rather than the entity, and the validated DTO is echoed back as the
        // payload.
        return CyResultGenUtil.builder(sysUserServiceImpl.resetPassword(sysUser), "操作成功", "网络异常，请稍后重试", sysUser);
    }

    @PreAuthorize("@cyPerm.hasPerm('sys:user:update')")
    @CyOpeLogAnno(title = "system-用户管理-修改用户", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "状态修改", notes = "状态修改")
    @PutMapping("/changeStatus")
    public CyResult changeStatus(@Valid SysUser sysUser, BindingResult bindingResult) {
        // Runs before the audit field is set and before the status write, so the check sees the
        // user exactly as the client sent it.
        sysUserServiceImpl.checkUserAllowed(sysUser);
        // Sets the updater from the authenticated user on the server, replacing any updateBy value
        // bound from the request.
        sysUser.setUpdateBy(CyUserUtil.getAuthenUsername());
        // Only this status-specific service call writes the change, not the general merge.
        return CyResultGenUtil.builder(sysUserServiceImpl.updateUserStatus(sysUser), "操作成功", "网络异常，请稍后重试", sysUser);
    }

    /**
     * @description: 导出用户信息空模板
     * @param: [response]
     */
    @CyOpeLogAnno(title = "system-用户管理-导出用户", businessType = CyLogTypeEnum.EXPORT)
    @ApiOperation(value = "导出用户信息空模板", notes = "导出用户信息空模板")
    @GetMapping("/importTemplate")
    @CyEptSm4EnableAnno
    public void outSysUserEmpty(HttpServletResponse response) {
        // The service writes the empty template into the response, which is why the method returns
        // void.
        sysUserServiceImpl.exportEmptyTemplate(response);
    }

    /**
     * @description: 导出用户信息
     * @param: [response]
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:list')")
    @CyOpeLogAnno(title = "system-用户管理-导出用户", businessType = CyLogTypeEnum.EXPORT)
    @ApiOperation(value = "导出用户信息", notes = "导出用户信息")
    @GetMapping("/export")
    @CyEptSm4EnableAnno
    public void outSysUser(HttpServletResponse response) {
        // Gated by the same list permission as the paged query; the service streams the export
        // into the response.
        sysUserServiceImpl.exportUserInformation(response);
    }

    /**
     * @param file 导入的Excel文件
     * @return CyResult
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:user:add')")
    @CyOpeLogAnno(title = "system-用户管理-导入用户", businessType = CyLogTypeEnum.IMPORT)
    @ApiOperation(value = "导入用户信息", notes = "导入用户信息")
    @PostMapping("/importExcel")
    @CyEptSm4EnableAnno
    public CyResult importSysUser(MultipartFile file) {
        // Whatever importUserExcel returns becomes the payload, while the message comes from the
        // fixed model.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysUserServiceImpl.importUserExcel(file));
    }

    /**
     * 下載內勤系统导入的错误信息
     *
     * @param fileName 错误信息文件名
     * @param response 响应
     */
    @CyOpeLogAnno(title = "内勤系统-用户管理-导出用户", businessType = CyLogTypeEnum.EXPORT)
    @ApiOperation(value = "下载错误信息", notes = "下载错误信息")
    @PostMapping("/downFalseFile")
    @CyEptSm4EnableAnno
    public void downFile(String fileName, HttpServletResponse response) throws Exception {
        // Streams the named error file into the response, and any exception from the component
        // propagates out of the handler.
        downErrorTxt.download(fileName, response);
    }

    @CyOpeLogAnno(title = "system-用户管理-修改用户", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "个人中心修改信息", notes = "个人中心修改信息")
    @PutMapping("/updateInformation")
    public CyResult updateInformation(@Valid SysUser sysUser, BindingResult bindingResult) {
        // The validated SysUser is passed to updateInformation and then returned as the payload.
        return CyResultGenUtil.builder(sysUserServiceImpl.updateInformation(sysUser), "操作成功", "网络异常，请稍后重试", sysUser);
    }
}
