/*
 * Exposes department management over HTTP under /system/dept, and is registered only when the
 * property cy.model.permission equals wbac. Each handler passes its input straight to the injected
 * department service and wraps the outcome with CyResultGenUtil.builder, giving it a success
 * message, a retry message and a payload. Writes pass the service's own persistence result, while
 * reads pass a fixed CyPersistModel(1) and put the query result in the payload. Paged listing
 * instead relies on state held by the CyPaginationController base class. Most handlers have a
 * cyPerm permission check, and all of them are tagged for operation logging.
 */
package org.ralneria.sys.wbac.dept.controller;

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
import org.ralneria.sys.wbac.dept.dto.SysDeptDTO;
import org.ralneria.sys.wbac.dept.entity.SysDept;
import org.ralneria.sys.wbac.dept.service.SysDeptService;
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
 * 系统部门信息表 前端控制器
 * </p>
 */
@Api(tags = "部门管理")
@RestController
@RequestMapping("/system/dept")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysDeptController extends CyPaginationController<SysDept> {

	/**
	 * This is the only dependency; every handler delegates to it, and the controller keeps no
	 * state of its own.
	 */
	@Autowired
	private SysDeptService sysDeptServiceImpl;

	/**
	 * 添加部门
	 *
	 * @param sysDept 部门信息实体
	 * @param result  校验
	 * @return
	 */
	@PreAuthorize("@cyPerm.hasPerm('sys:dept:add')")
	@CyOpeLogAnno(title = "system-部门管理-添加部门", businessType = CyLogTypeEnum.INSERT)
	@ApiOperation(value = "添加部门信息", notes = "添加部门信息")
	@PostMapping("/add")
	public CyResult add(@Valid SysDept sysDept, BindingResult result) {
		// The entity is bound from request parameters and checked by @Valid. Because BindingResult
		// follows it, Spring collects binding errors there instead of failing the request. This
		// handler does not read them, so persist is called either way.
		return CyResultGenUtil.builder(sysDeptServiceImpl.persist(sysDept),
				"操作成功", "网络异常，请稍后重试", sysDept
		);
	}

	/**
	 * 删除部门
	 *
	 * @param businessId 主键id
	 * @return
	 */
	@PreAuthorize("@cyPerm.hasPerm('sys:dept:delete')")
	@CyOpeLogAnno(title = "system-部门管理-删除部门", businessType = CyLogTypeEnum.DELETE)
	@ApiOperation(value = "逻辑删除部门", notes = "逻辑删除部门")
	@DeleteMapping(value = "/deleteLogical/{businessId:\\w+}")
	public CyResult deleteLogical(@PathVariable Integer businessId) {
		// The service's delete outcome is passed on, and the requested id is echoed back as the
		// payload.
		return CyResultGenUtil.builder(sysDeptServiceImpl.deleteLogical(businessId),
				"操作成功", "网络异常，请稍后重试", businessId
		);
	}

	/**
	 * 修改部门信息
	 *
	 * @param sysDept 部门实体类
	 * @param result  校验
	 * @return
	 */
	@PreAuthorize("@cyPerm.hasPerm('sys:dept:update')")
	@CyOpeLogAnno(title = "system-部门管理-修改部门", businessType = CyLogTypeEnum.UPDATE)
	@ApiOperation(value = "修改部门", notes = "修改部门")
	@PutMapping(value = "/update/{businessId:\\w+}")
	public CyResult update(@Valid SysDept sysDept, BindingResult result) {
		// Uses the same binding and validation pattern as add, and the bound entity is handed to
		// merge.
		return CyResultGenUtil.builder(sysDeptServiceImpl.merge(sysDept),
				"操作成功", "网络异常，请稍后重试", sysDept
		);
	}

	/**
	 * 查询单一部门
	 *
	 * @param businessId 主键id
	 * @return
	 */
	@PreAuthorize("@cyPerm.hasPerm('sys:dept:query')")
	@CyOpeLogAnno(title = "system-部门管理-查询部门", businessType = CyLogTypeEnum.QUERY)
	@ApiOperation(value = "查询单一部门", notes = "查询单一部门")
	@GetMapping(value = "/detail/{businessId:\\w+}")
	public CyResult detail(@PathVariable String businessId) {
		// Here the id stays a String, unlike the Integer used for deletion. The lookup result
		// becomes the payload, and the persistence model is a constant.
		return CyResultGenUtil.builder(new CyPersistModel(1),
				"操作成功", "网络异常，请稍后重试", sysDeptServiceImpl.findById(businessId)
		);
	}

	/**
	 * 查询部门集合
	 *
	 * @param sysDeptDTO 业务模型
	 * @return
	 */
	@PreAuthorize("@cyPerm.hasPerm('sys:dept:list')")
	@CyOpeLogAnno(title = "system-部门管理-查询部门", businessType = CyLogTypeEnum.QUERY)
	@ApiOperation(value = "查询部门集合", notes = "查询部门集合（用户添加时的下拉列表）")
	@GetMapping("/list")
	public CyResult querySysDepts(SysDeptDTO sysDeptDTO) {
		// Returns an unpaged list of all departments matching the DTO's criteria, described as
		// feeding the user form's drop-down.
		return CyResultGenUtil.builder(new CyPersistModel(1),
				"操作成功", "网络异常，请稍后重试", sysDeptServiceImpl.findAll(sysDeptDTO)
		);
	}

	/**
	 * 分页查询部门
	 *
	 * @param sysDeptDTO 业务模型
	 * @return
	 */
	@PreAuthorize("@cyPerm.hasPerm('sys:dept:list')")
	@CyOpeLogAnno(title = "system-部门管理-查询部门", businessType = CyLogTypeEnum.QUERY)
	@ApiOperation(value = "分页查询部门", notes = "分页查询部门")
	@GetMapping(value = "/querySysDeptByPagination")
	public CyGridModel listByPagination(SysDeptDTO sysDeptDTO) {
		// The return value is discarded. The base class supplies the pagination utility and later
		// reads the page back from it, so this call must run before getGridModelResponse.
		sysDeptServiceImpl.findAllByPagination(getPaginationUtility(), sysDeptDTO);
		return this.getGridModelResponse();
	}

	/**
	 * 获取部门下拉树列表
	 *
	 * @param dept 业务模型
	 * @return
	 */
	@CyOpeLogAnno(title = "system-部门管理-查询部门", businessType = CyLogTypeEnum.QUERY)
	@ApiOperation(value = "获取部门下拉树列表", notes = "获取部门下拉树列表")
	@GetMapping("/treeSelect")
	public CyResult treeSelect(SysDept dept) {
		// Works in two steps: it fetches a flat list filtered by the bound entity, then lets the
		// service nest it into tree-select nodes. Unlike the write and list endpoints, this one
		// has no @PreAuthorize check.
		List<SysDept> depts = sysDeptServiceImpl.selectDeptList(dept);
		return CyResultGenUtil.builder(new CyPersistModel(1),
				"操作成功", "网络异常，请稍后重试", sysDeptServiceImpl.buildDeptTreeSelect(depts)
		);
	}

	/**
	 * 查询子部门
	 *
	 * @param userId
	 * @return
	 */
	@CyOpeLogAnno(title = "system-部门管理-查询部门", businessType = CyLogTypeEnum.QUERY)
	@ApiOperation(value = "查询子部门", notes = "查询子部门")
	@GetMapping("/getChildren/{userId}")
	public CyResult getChildren(@PathVariable("userId") Long userId) {
		// The path value, named userId, is passed unchanged to the service's getChildren.
		return CyResultGenUtil.builder(new CyPersistModel(1),
				"操作成功", "网络异常，请稍后重试", sysDeptServiceImpl.getChildren(userId)
		);
	}

	/**
	 * 加载对应角色菜单列表树
	 *
	 * @param roleId
	 * @param menuId
	 * @return
	 */
	@CyOpeLogAnno(title = "system-部门管理-查询部门", businessType = CyLogTypeEnum.QUERY)
	@ApiOperation(value = "加载对应角色菜单列表树", notes = "加载对应角色菜单列表树")
	@GetMapping(value = "/roleDeptTreeSelect/{roleId}/{menuId}")
	public CyResult roleMenuTreeSelect(@PathVariable("roleId") Long roleId, @PathVariable("menuId") Long menuId) {
		// Both path ids go to the service's getMenuTree in route order, and its result becomes the
		// payload.
		return CyResultGenUtil.builder(new CyPersistModel(1),
				"操作成功", "网络异常，请稍后重试", sysDeptServiceImpl.getMenuTree(roleId, menuId)
		);
	}

	/**
	 * 查询部门列表（排除节点）
	 *
	 * @param deptId deptId
	 * @return CyResult
	 */
	@CyOpeLogAnno(title = "system-部门管理-查询部门", businessType = CyLogTypeEnum.QUERY)
	@ApiOperation(value = "查询部门列表（排除节点）", notes = "查询部门列表（排除节点）")
	@GetMapping("/list/exclude/{deptId}")
	public CyResult excludeChild(@PathVariable(value = "deptId", required = false) Long deptId) {
		// The exclusion is left entirely to the service, and its list is returned as the payload.
		List<SysDept> depts = sysDeptServiceImpl.excludeChild(deptId);
		return CyResultGenUtil.builder(new CyPersistModel(1),
				"操作成功", "网络异常，请稍后重试", depts
		);
	}
}
