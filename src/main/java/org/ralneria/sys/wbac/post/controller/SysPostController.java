/*
 * Exposes REST endpoints under /system/post to add, logically delete, update, look up, list, page
 * and export posts, each handing its request to the injected SysPostService. Spring registers the
 * controller only when the property cy.model.permission equals wbac. Write and single-item results
 * are wrapped by CyResultGenUtil.builder with a persist model, a success text, a failure text and
 * a payload. Paging goes through the pagination object from the base controller, and the grid
 * response is built from that same base controller.
 */
package org.ralneria.sys.wbac.post.controller;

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
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.sys.wbac.post.dto.SysPostDTO;
import org.ralneria.sys.wbac.post.entity.SysPost;
import org.ralneria.sys.wbac.post.service.SysPostService;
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
 * 岗位管理 controller
 *
 */
@Api(tags = "岗位管理")
@RestController
@RequestMapping("/system/post")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysPostController extends CyPaginationController<SysPost> {

    /**
     * Injected by type, so the field name does not pick the bean; every endpoint below delegates
     * to it.
     */
    @Autowired
    private SysPostService sysPostServiceImpl;

    /**
     * @param sysPost
     * @Description: 添加岗位表
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:post:add')")
    @CyOpeLogAnno(title = "system-岗位管理-新增岗位", businessType = CyLogTypeEnum.INSERT)
    @ApiOperation(value = "添加岗位表", notes = "添加岗位表")
    @PostMapping("/add")
    public CyResult add(@Valid SysPost sysPost, BindingResult bindingResult) {
        // SysPost is bound from request parameters, as there is no @RequestBody. Because
        // BindingResult directly follows the @Valid argument, Spring stores validation errors
        // there instead of throwing before the method runs. The persist result and the bound post
        // go to the builder.
        return CyResultGenUtil.builder(sysPostServiceImpl.persist(sysPost), "操作成功", "网络异常，请稍后重试", sysPost);
    }


    /**
     * @param businessIds
     * @Description: 逻辑删除岗位表
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:post:delete')")
    @CyOpeLogAnno(title = "system-岗位管理-删除岗位", businessType = CyLogTypeEnum.DELETE)
    @ApiOperation(value = "逻辑删除岗位表", notes = "逻辑删除岗位表")
    @DeleteMapping("/deleteLogical/{businessIds}")
    public CyResult deleteLogical(@PathVariable int[] businessIds) {
        // Spring splits a comma-separated path segment into the array, so /deleteLogical/4,9 gives
        // [4, 9], and the whole array goes to removeLogical in one call.
        return CyResultGenUtil.builder(sysPostServiceImpl.removeLogical(businessIds), "操作成功", "网络异常，请稍后重试", businessIds);
    }


    /**
     * @param sysPost
     * @Description: 修改岗位表
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:post:update')")
    @CyOpeLogAnno(title = "system-岗位管理-修改岗位", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "修改岗位表", notes = "修改岗位表")
    @PutMapping("/update/{businessId:\\w+}")
    public CyResult update(@Valid SysPost sysPost, BindingResult bindingResult) {
        // As in add, the post is bound from request parameters. The businessId segment only has to
        // match \w+ for the route and is not bound to any parameter here.
        return CyResultGenUtil.builder(sysPostServiceImpl.merge(sysPost), "操作成功", "网络异常，请稍后重试", sysPost);
    }

    /**
     * 根据部门id查询所有的岗位信息
     *
     * @param deptIds 部门id
     * @return {@link CyResult}
     */
    @CyOpeLogAnno(title = "system-岗位管理-查询岗位", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "通过部门ID查询岗位", notes = "通过部门ID查询岗位")
    @GetMapping("/{deptId:[\\w,]+}")
    public CyResult postByDeptId(@PathVariable("deptId") List<Integer> deptIds) {
        // Unlike most endpoints here, this one has no @PreAuthorize. The pattern allows commas, so
        // /system/post/3,7 binds deptIds as [3, 7]. A fixed CyPersistModel(1) stands in for a
        // service result, and the query list is the payload.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysPostServiceImpl.querySysPostsByDeptId(deptIds));
    }


    /**
     * @param businessId
     * @Description: 查询单一岗位表
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:post:query')")
    @CyOpeLogAnno(title = "system-岗位管理-查询岗位", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询单一岗位表", notes = "查询单一岗位表")
    @GetMapping("/detail/{businessId:\\w+}")
    public CyResult detail(@PathVariable Integer businessId) {
        // The path pattern \w+ also admits letters, but binding to Integer accepts only numeric
        // text.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysPostServiceImpl.findById(businessId));
    }



    /**
     * @param sysPostDTO sysPostDTO
     * @Description: 查询岗位表集合
     */
    @CyOpeLogAnno(title = "system-岗位管理-查询岗位", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "分页查询岗位表集合", notes = "分页查询岗位表集合")
    @GetMapping("/listAll")
    public CyResult list(SysPostDTO sysPostDTO) {
        // No @PreAuthorize applies here, and the full unpaged list from findAll is returned as the
        // payload.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysPostServiceImpl.findAll(sysPostDTO));
    }


    /**
     * @param sysPostDTO sysPostDTO
     * @Description: 分页查询岗位表集合
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:post:list')")
    @CyOpeLogAnno(title = "system-岗位管理-查询岗位", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "分页查询岗位表集合", notes = "分页查询岗位表集合")
    @GetMapping("/list")
    public CyGridModel listByPagination(SysPostDTO sysPostDTO) {
        // The returned page is not kept; the query works on the pagination object taken from the
        // base controller.
        sysPostServiceImpl.findAllByPagination(getPaginationUtility(), sysPostDTO);
        // Called after the query, so the grid is built from the base controller's pagination
        // object once the query has run on it.
        return getGridModelResponse();
    }

    /**
     * @param response 响应
     * @Description: 导出岗位信息
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:post:list')")
    @CyOpeLogAnno(title = "system-岗位管理-导出岗位", businessType = CyLogTypeEnum.EXPORT)
    @ApiOperation(value = "导出岗位信息", notes = "导出岗位信息")
    @GetMapping("/export")
    @CyEptSm4EnableAnno
    public void outSysUser(HttpServletResponse response) {
        // The export service writes the workbook to the response it is given.
        sysPostServiceImpl.exportPostInformation(response);
    }
}
