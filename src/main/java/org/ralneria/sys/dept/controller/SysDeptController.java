/*
 * Exposes REST endpoints under /dept for creating, logically deleting, updating and querying
 * departments. Each handler passes the bound SysDept or the path id to SysDeptService and wraps
 * the outcome with CyResultGenUtil, using fixed success and failure messages. The paginated
 * listing instead relies on state inherited from CyPaginationController, filling it through the
 * service and then reading back the grid response.
 */
package org.ralneria.sys.dept.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.ralneria.core.anno.CyEptSm4EnableAnno;
import org.ralneria.core.anno.CySm4ExcludeXssAnno;
import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.sys.dept.entity.SysDept;
import org.ralneria.sys.dept.service.SysDeptService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "部门管理")
@RestController
@RequestMapping("/dept")
public class SysDeptController extends CyPaginationController<SysDept> {

	@Autowired
	private SysDeptService sysDeptServiceImpl;

	@CySm4ExcludeXssAnno
	@CyEptSm4EnableAnno
	@ApiOperation(value = "添加部门信息", notes = "添加部门信息")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "name", value = "部门名称", required = true, dataType = "varchar"),
			@ApiImplicitParam(name = "parentId", value = "父级菜单", required = true, dataType = "varchar"),
			@ApiImplicitParam(name = "name", value = "名称", required = true, dataType = "varchar"),
			@ApiImplicitParam(name = "sort", value = "排序", required = true, dataType = "varchar") })
	@PostMapping("/add")
	public CyResult add(@Valid SysDept sysDept, BindingResult bindingResult) {
		// persist yields the CyPersistModel handed to the builder, and the submitted entity is
		// echoed back as the payload. Because a BindingResult follows the @Valid argument, Spring
		// records validation errors there instead of throwing, so execution reaches this call
		// either way.
		CyPersistModel data = sysDeptServiceImpl.persist(sysDept);
		return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", sysDept);
	}

	@ApiOperation(value = "逻辑删除部门", notes = "逻辑删除部门")
	@ApiImplicitParams(
			{ @ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar") })
	@DeleteMapping("/deleteLogical/{businessId:\\w+}")
	public CyResult deleteLogical(@PathVariable String businessId, SysDept sysDept) {
		// The path segment, limited by the pattern to word characters, overwrites any businessId
		// bound from request parameters, so the URL decides which department is deleted.
		sysDept.setBusinessId(businessId);
		CyPersistModel data = sysDeptServiceImpl.deleteLogical(sysDept);
		return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", sysDept);
	}

	@ApiOperation(value = "修改部门", notes = "修改部门")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar"),
			@ApiImplicitParam(name = "name", value = "角色名称", required = true, dataType = "varchar") })
	@PutMapping("/update/{businessId:\\w+}")
	public CyResult update(@PathVariable String businessId, SysDept sysDept) {
		// As in deleteLogical, the id from the path replaces any bound one before merge, so merge
		// targets the department named in the URL.
		sysDept.setBusinessId(businessId);
		CyPersistModel data = sysDeptServiceImpl.merge(sysDept);
		return CyResultGenUtil.builder(data, "操作成功", "网络异常，请稍后重试", sysDept);
	}

	@ApiOperation(value = "查询单一部门", notes = "查询单一部门")
	@ApiImplicitParams(
			{ @ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar") })
	@GetMapping("/detail/{businessId:\\w+}")
	public CyResult detail(@PathVariable String businessId) {
		// The model is the constant CyPersistModel(1) rather than a service result, so the builder
		// gets the same outcome for every lookup, found or not.
		return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试",
				sysDeptServiceImpl.findById(businessId));
	}

	@ApiOperation(value = "查询部门集合", notes = "查询部门集合（用户添加时的下拉列表）")
	@GetMapping("/querySysDepts")
	public CyResult querySysDepts(SysDept sysDept) {
		// This handler uses the same fixed model as detail, and the bound SysDept is passed to
		// findAll as its criteria.
		return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试",
				sysDeptServiceImpl.findAll(sysDept));
	}

	@ApiOperation(value = "分页查询部门", notes = "分页查询部门")
	@GetMapping("/querySysDeptByPagination")
	public CyGridModel listByPagination(SysDept sysDept) {
		// The service call's return value is not used; the response comes from
		// getGridModelResponse on inherited controller state, so the query must run before it.
		sysDeptServiceImpl.findAllByPagination(getPaginationUtility(), sysDept);
		return getGridModelResponse();
	}

	@ApiOperation(value = "查询树形部门结构（可根据传来的roleId选中）", notes = "查询树形菜单结构（可根据传来的roleId选中）。" + "1.菜单管理加载树形，不需要roleId。2.绑定角色权限的树形，需要传入roleId，对拥有的菜单返回checked=true")
	@ApiImplicitParams({ @ApiImplicitParam(name = "roleId", value = "角色id", required = false, dataType = "varchar") })
	@GetMapping("/queryTreeDept")
	public CyResult queryTreeDept(SysDept sysDept) {
		return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试",
				sysDeptServiceImpl.queryTreeDept(sysDept));
	}

}
