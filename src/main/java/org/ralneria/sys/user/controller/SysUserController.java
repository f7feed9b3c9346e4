/*
 * REST endpoints under /sysuser that create, update, soft-delete and query users and handle their
 * passwords, each passing the work to SysUserService. Input is bound from request parameters into
 * SysUser or SysUserRole rather than from a JSON body. Most handlers turn the service's
 * CyPersistModel into a CyResult through CyResultGenUtil.builder. The paged listing instead goes
 * through pagination state inherited from CyPaginationController.
 */
package org.ralneria.sys.user.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.sys.user.entity.SysUser;
import org.ralneria.sys.user.entity.SysUserRole;
import org.ralneria.sys.user.service.SysUserService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 人员
 */
@Api(tags = "人员管理")
@RestController
@RequestMapping("/sysuser")
public class SysUserController extends CyPaginationController<SysUser> {
    @Autowired
    private SysUserService sysUserServiceImpl;

    @ApiOperation(value = "添加用户", notes = "添加用户")
    @ApiImplicitParams({
            // These Swagger entries only document the parameters and required = true is not
            // enforced, so a missing loginName or phone reaches persist as null.
            @ApiImplicitParam(name = "loginName", value = "登录名", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "name", value = "姓名", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "email", value = "邮箱", required = false, dataType = "varchar"),
            @ApiImplicitParam(name = "phone", value = "手机号", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "roleId", value = "角色Id", required = false, dataType = "varchar"),
            @ApiImplicitParam(name = "sex", value = "性别（0：男，1：女）", required = false, dataType = "varchar"),
            @ApiImplicitParam(name = "deptId", value = "部门Id", required = false, dataType = "varchar")
    })
    @PostMapping(value = "/add")
    public CyResult add(SysUser sysUser) {
        // The bound SysUser is the payload, so any changes persist makes to it show up in the
        // response.
        CyPersistModel data = sysUserServiceImpl.persist(sysUser);
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", sysUser);
    }

    @ApiOperation(value = "逻辑删除用户", notes = "逻辑删除用户")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar")
    })
    @DeleteMapping(value = "/deleteLogical/{businessId:\\w+}")
    public CyResult deleteLogical(@PathVariable String businessId, SysUser sysUser) {
        // The path value is set after binding, so it overrides any businessId sent as a parameter.
        // The \w+ pattern on the mapping admits only letters, digits and underscores, so an id
        // such as ab-12 matches no route.
        sysUser.setBusinessId(businessId);

        CyPersistModel data = sysUserServiceImpl.removeLogical(sysUser);
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", businessId);
    }

    @ApiOperation(value = "修改用户", notes = "修改用户")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar")
    })
    @PutMapping(value = "/update/{businessId:\\w+}")
    public CyResult update(@PathVariable String businessId, SysUser sysUser) {
        // This is the same override as in deleteLogical, so merge always targets the user named in
        // the path.
        sysUser.setBusinessId(businessId);

        CyPersistModel data = sysUserServiceImpl.merge(sysUser);
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", sysUser);
    }

    @ApiOperation(value = "查询单一用户", notes = "查询单一用户")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar")
    })
    @GetMapping(value = "/detail/{businessId:\\w+}")
    public CyResult detail(@PathVariable String businessId) {
        // A fixed CyPersistModel(1) is passed, so the result given to the builder does not depend
        // on whether findById found a user.
        return CyResultGenUtil.builder(new CyPersistModel(1),"操作成功", "网络异常，请稍后重试", sysUserServiceImpl.findById(businessId));
    }

    @ApiOperation(value = "查询用户集合", notes = "查询用户集合")
    @GetMapping(value = "/querySysUsers")
    public CyResult querySysUsers(SysUser sysUser) {
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysUserServiceImpl.findAll(sysUser));
    }

    @ApiOperation(value = "分页查询用户集合", notes = "分页查询用户集合")
    @GetMapping(value = "/querySysUserByPagination")
    public CyGridModel listByPagination(SysUser sysUser) {
        // The page returned by the service is discarded. The response is whatever the inherited
        // getGridModelResponse builds, and the paging parameters come from the inherited
        // getPaginationUtility.
        sysUserServiceImpl.findAllByPagination(getPaginationUtility(), sysUser);
        return getGridModelResponse();
    }

    @ApiOperation(value = "给当前用户分配角色", notes = "给当前用户分配角色")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "userId", value = "用户id", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "roleId", value = "角色id（多个用,隔开）", required = true, dataType = "varchar")
    })
    @PostMapping(value = "/setRole")
    public CyResult setRole(SysUserRole sysUserRole) {
        // Per its parameter description, roleId may carry several ids separated by commas. The
        // payload is null, so only the outcome and message reach the client.
        CyPersistModel data = sysUserServiceImpl.setRole(sysUserRole);
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", null);
    }

    /**
     * This check runs before the method body: the loginName bound from the request must equal the
     * authenticated name, so callers can only name their own account. A request without loginName
     * makes the expression fail and is rejected.
     */
    @PreAuthorize("#sysUser.loginName.equals(authentication.name)")
    @ApiOperation(value = "修改密码，根据用户id", notes = "修改密码，根据用户id")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "loginName", value = "登录名（用户名）", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "oldPassword", value = "旧密码", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "newPassword", value = "新密码", required = true, dataType = "varchar")
    })
    @PutMapping(value = "/updatePwd")
    public CyResult updatePwd(SysUser sysUser, String oldPassword, String newPassword) {
        // The old and new passwords arrive as separate request parameters, not SysUser fields. The
        // bound SysUser, including its loginName, is echoed back as the payload.
        CyPersistModel data = sysUserServiceImpl.updatePwd(sysUser, oldPassword, newPassword);
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", sysUser);
    }

    @ApiOperation(value = "重置密码", notes = "重置密码")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar")
    })
    @PutMapping(value = "/resetPassword/{businessId:\\w+}")
    public CyResult resetPassword(@PathVariable String businessId, SysUser sysUser) {
        // As in update, the path id overrides any businessId parameter, and the response echoes
        // only that id.
        sysUser.setBusinessId(businessId);

        CyPersistModel data = sysUserServiceImpl.resetPassword(sysUser);
        return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", businessId);
    }
}
