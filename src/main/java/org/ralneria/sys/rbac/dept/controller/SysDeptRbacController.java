/*
 * Exposes REST endpoints under /system/dept for adding, updating, enabling, logically deleting and
 * querying departments, and for building department and role trees. Spring only creates the bean
 * when the property cy.model.permission equals rbac. Each handler hands its request to
 * SysDeptRbacService and wraps the outcome with CyResultGenUtil.builder, along with a success
 * message and a network-error message. Write endpoints pass the service's persistence result to
 * the builder. Read endpoints pass a fixed CyPersistModel(1) and put the query result in the data
 * slot. Paged listing instead returns a grid model built through state inherited from
 * CyPaginationController.
 */
package org.ralneria.sys.rbac.dept.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.ralneria.core.anno.CyOpeLogAnno;
import org.ralneria.core.constant.CyFlagStaCons;
import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.operlog.enums.CyLogTypeEnum;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.sys.rbac.dept.dto.SysDeptRbacDTO;
import org.ralneria.sys.rbac.dept.entity.SysDeptRbac;
import org.ralneria.sys.rbac.dept.service.SysDeptRbacService;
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
 * If the cy.model.permission property is absent or holds another value, none of these routes is
 * registered. The base class is parameterised with SysDeptRbac, which ties its pagination helpers
 * to this entity.
 */
@Api(tags ="RBAC部门管理")
@RestController
@RequestMapping("/system/dept")
@ConditionalOnProperty(prefix = "cy.model",name = "permission",havingValue = "rbac")
public class SysDeptRbacController extends CyPaginationController<SysDeptRbac> {

    /**
     * This is the single collaborator for every endpoint; the controller keeps no other state of
     * its own.
     */
    @Autowired
    private SysDeptRbacService sysDeptRbacService;

    /**
     * 功能描述: 添加部门信息
     *
     * @param sysDept 部门DTO对象
     * @param bindingResult 校验返回对象
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dept:add')")
    @CyOpeLogAnno(title = "system-部门管理-添加部门",businessType = CyLogTypeEnum.INSERT)
    @ApiOperation(value = "添加部门信息", notes = "添加部门信息")
    @PostMapping("/add")
    public CyResult add(@Valid SysDeptRbac sysDept, BindingResult bindingResult) {
        // The result of persist decides whether the reply reports success or the network-error
        // message. The submitted entity is echoed back either way. bindingResult is read by
        // CyEntityParamAsp, which refuses a form with binding errors before this method runs.
        return CyResultGenUtil.builder(sysDeptRbacService.persist(sysDept), "操作成功", "网络异常，请稍后重试", sysDept);
    }

    /**
     * 功能描述: 根据ID进行逻辑删除部门
     *
     * @param businessId 部门ID
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dept:delete')")
    @CyOpeLogAnno(title = "system-部门管理-删除部门",businessType = CyLogTypeEnum.DELETE)
    @ApiOperation(value = "逻辑删除部门", notes = "逻辑删除部门")
    @DeleteMapping(value = "/deleteLogical/{businessId:\\w+}")
    public CyResult deleteLogical(@PathVariable Integer businessId) {
        // The id is echoed back as the reply data whatever the delete outcome, so a client can
        // match the reply to its request.
        return CyResultGenUtil.builder(sysDeptRbacService.deleteLogical(businessId), "操作成功", "网络异常，请稍后重试", businessId);
    }

    /**
     * 功能描述: 根据ID修改部门信息
     *
     * @param sysDept 部门DTO对象
     * @param bindingResult 校验返回对象
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dept:update')")
    @CyOpeLogAnno(title = "system-部门管理-修改部门",businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "修改部门", notes = "修改部门")
    @PutMapping(value = "/update/{businessId:\\w+}")
    public CyResult update(@Valid SysDeptRbac sysDept, BindingResult bindingResult) {

        // The {businessId} path segment is matched but not bound to a parameter, so merge works
        // from whatever id the form fields put on sysDept.
        return CyResultGenUtil.builder(sysDeptRbacService.merge(sysDept), "操作成功", "网络异常，请稍后重试", sysDept);
    }

    /**
     * 功能描述: 根据ID修改部门flag
     *
     * @param sysDept 部门DTO对象
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dept:update')")
    @CyOpeLogAnno(title = "system-部门管理-停启用部门",businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "停启用部门", notes = "停启用部门")
    @PutMapping(value = "/enable")
    public CyResult enable(SysDeptRbac sysDept) {
        // No @Valid is present here, so only the fields the request supplies reach the service.
        // The endpoint uses the same sys:dept:update permission as update.
        return CyResultGenUtil.builder(sysDeptRbacService.enable(sysDept), "操作成功", "网络异常，请稍后重试", sysDept);
    }

    /**
     * 功能描述: 根据ID查询部门
     * @param businessId 部门ID
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dept:query')")
    @CyOpeLogAnno(title = "system-部门管理-查询部门",businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询单一部门", notes = "查询单一部门")
    @GetMapping(value = "/detail/{businessId:\\w+}")
    public CyResult detail(@PathVariable String businessId) {
        // Unlike deleteLogical, the id is kept as a String here. The CyPersistModel(1) is built
        // here rather than coming from the service, so it does not reflect whether a department
        // was found.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysDeptRbacService.findById(businessId));
    }

    /**
     * 功能描述: 查询部门信息
     *
     * @param sysDeptDTO 部门DTO对象
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dept:list')")
    @CyOpeLogAnno(title = "system-部门管理-查询部门",businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询部门集合", notes = "查询部门集合（用户添加时的下拉列表）")
    @GetMapping("/list")
    public CyResult querySysDepts(SysDeptRbacDTO sysDeptDTO) {
        // Filter values arrive as request parameters bound onto the DTO, and the whole matching
        // list is returned without paging.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysDeptRbacService.findAll(sysDeptDTO));
    }

    /**
     * 功能描述: 查询部门信息(分页)
     *
     * @param sysDeptDTO 部门DTO对象
     */
    @CyOpeLogAnno(title = "system-部门管理-查询部门",businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "分页查询部门", notes = "分页查询部门")
    @GetMapping("/querySysDeptByPagination")
    public CyGridModel listByPagination(SysDeptRbacDTO sysDeptDTO) {
        // The service's return value is discarded; the page data reaches the response only through
        // the pagination utility taken from the base class.
        sysDeptRbacService.findAllByPagination(getPaginationUtility(), sysDeptDTO);
        // This must run after the query above, because it reads the state that the query filled.
        return getGridModelResponse();
    }

    /**
     * 功能描述: 获取部门下拉树列表
     * @param dept 部门DO对象
     */
    @CyOpeLogAnno(title = "system-部门管理-查询部门",businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "获取部门下拉树列表", notes = "获取部门下拉树列表")
    @GetMapping("/treeSelect")
    public CyResult treeSelect(SysDeptRbac dept) {
        // Any flag the client sent is overwritten, so the filter handed to selectDeptList always
        // carries the normal status.
        dept.setFlag(CyFlagStaCons.NORMAL.getStatus());
        // The flat list is fetched first; the tree is assembled from it in a second, separate
        // call.
        List<SysDeptRbac> depts = sysDeptRbacService.selectDeptList(dept);
        // buildDeptTreeSelect receives exactly the list returned above, so its nodes come only
        // from that filtered query.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysDeptRbacService.buildDeptTreeSelect(depts));
    }

    /**
     * 功能描述: 加载对应角色菜单列表树
     *
     * @param roleId 角色ID
     * @param menuId 当前选择菜单ID
     */
    @CyOpeLogAnno(title = "system-部门管理-查询部门",businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "加载对应角色菜单列表树", notes = "加载对应角色菜单列表树")
    @GetMapping(value = "/roleDeptTreeSelect/{roleId}/{menuId}")
    public CyResult roleMenuTreeSelect(@PathVariable("roleId") Long roleId, @PathVariable("menuId") Long menuId) {
        // Both ids are required path segments parsed as Long, and they are passed to getMenuTree
        // in the order roleId, then menuId.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", sysDeptRbacService.getMenuTree(roleId, menuId));
    }

    /**
     * 功能描述: 查询部门列表（排除节点）
     *
     * @param deptId 部门ID
     */
    @CyOpeLogAnno(title = "system-部门管理-查询部门",businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询部门列表（排除节点）", notes = "查询部门列表（排除节点）")
    @GetMapping("/list/exclude/{deptId}")
    public CyResult excludeChild(@PathVariable(value = "deptId", required = false) Long deptId) {
        // The route pattern always contains {deptId}, so this handler is reached only when the
        // segment is present. The id is then passed to the service unchanged.
        List<SysDeptRbac> depts = sysDeptRbacService.excludeChild(deptId);
        // The filtered list is returned as is, without building a tree.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", depts);
    }
}
