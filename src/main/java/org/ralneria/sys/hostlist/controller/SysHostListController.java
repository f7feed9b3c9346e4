/*
 * Serves REST endpoints under /syshostlist that add, physically or logically delete, update and
 * query black/white list entries. Write handlers take the business id from the path where one is
 * needed, call SysHostListService and wrap its CyPersistModel row count in a CyResult through
 * CyResultGenUtil, along with a success and a failure message. The detail and list handlers
 * instead pass a fixed CyPersistModel(1). The paginated query reads and writes pagination state
 * held by the CyPaginationController base class.
 */
package org.ralneria.sys.hostlist.controller;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.sys.hostlist.entity.SysHostList;
import org.ralneria.sys.hostlist.service.SysHostListService;
import org.springframework.beans.factory.annotation.Autowired;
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
 * 黑白名单表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/syshostlist")
public class SysHostListController extends CyPaginationController<SysHostList>{

    /**
     * Injected by type; the field name matters only if more than one SysHostListService bean
     * exists.
     */
    @Autowired
    private SysHostListService sysHostListServiceImpl;

    @ApiOperation(value = "添加黑白名单表", notes = "添加黑白名单表")
    @PostMapping("/add")
    public CyResult add(@Valid SysHostList sysHostList, BindingResult bindingResult){
        // Binding errors in bindingResult are rejected before this body by the parameter check
        // aspect, so persist runs only on a valid entry.
        CyPersistModel data = sysHostListServiceImpl.persist(sysHostList);
        // The request entity, as left after persist, is the payload, not the stored row read back.
        return CyResultGenUtil.builder(data,"操作成功","网络异常，请稍后重试", sysHostList);
    }

    /**
     * The \w+ path pattern accepts only letters, digits and underscore, so an id such as a-1 never
     * reaches this handler. Other request parameters still bind into sysHostList.
     */
    @ApiOperation(value = "逻辑删除黑白名单表", notes = "逻辑删除黑白名单表")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "businessId", value = "businessId" , required = true, dataType = "varchar")
    })
    @DeleteMapping("/deleteLogical/{businessId:\\w+}")
    public CyResult deleteLogical(@PathVariable String businessId, SysHostList sysHostList){
        // The path id overwrites any businessId bound from request parameters, so the path decides
        // which row is affected.
        sysHostList.setBusinessId(businessId);
        CyPersistModel data = sysHostListServiceImpl.removeLogical(sysHostList);
        return CyResultGenUtil.builder(data,"操作成功","网络异常，请稍后重试", businessId);
    }

    /**
     * Unlike deleteLogical, this goes through remove, which calls realDelete instead of deleteById
     * after setDeleted.
     */
    @ApiOperation(value = "删除黑白名单表", notes = "删除黑白名单表")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "businessId", value = "businessId" , required = true, dataType = "varchar")
    })
    @DeleteMapping("/delete/{businessId:\\w+}")
    public CyResult delete(@PathVariable String businessId,SysHostList sysHostList){
        sysHostList.setBusinessId(businessId);
        CyPersistModel data = sysHostListServiceImpl.remove(sysHostList);
        return CyResultGenUtil.builder(data,"操作成功","网络异常，请稍后重试", businessId);
    }

    @ApiOperation(value = "修改黑白名单表", notes = "修改黑白名单表")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "businessId", value = "businessId" , required = false, dataType = "varchar")
    })
    @PutMapping("/update/{businessId:\\w+}")
    public CyResult update(@Valid SysHostList sysHostList, BindingResult bindingResult, @PathVariable String businessId){
        // Set after binding and validation, so the path id wins over any id sent in the request.
        sysHostList.setBusinessId(businessId);
        CyPersistModel data = sysHostListServiceImpl.merge(sysHostList);
        return CyResultGenUtil.builder(data,"操作成功","网络异常，请稍后重试", sysHostList);
    }
    
    @ApiOperation(value = "查询单一黑白名单表", notes = "查询单一黑白名单表")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "businessId", value = "businessId" , required = true, dataType = "varchar")
    })
    @GetMapping("/detail/{businessId:\\w+}")
    public CyResult detail(@PathVariable String businessId){
        // The count is fixed at 1 rather than taken from the lookup, so a missing id still
        // produces a result whose payload is null.
        return CyResultGenUtil.builder(new CyPersistModel(1),"操作成功","网络异常，请稍后重试", sysHostListServiceImpl.findById(businessId));
    }

    @ApiOperation(value = "查询黑白名单表集合", notes = "查询黑白名单表集合")
    @GetMapping("/querySysHostLists")
    public CyResult querySysHostLists(SysHostList sysHostList){
        // Only delFlag and flag act as filters, and only when non-empty; other fields of
        // sysHostList are ignored by the query.
        return CyResultGenUtil.builder(new CyPersistModel(1),"操作成功","网络异常，请稍后重试", sysHostListServiceImpl.findAll(sysHostList));
    }

    @ApiOperation(value = "分页查询黑白名单表集合", notes = "分页查询黑白名单表集合")
    @GetMapping("/querySysHostListByPagination")
    public CyGridModel listByPagination(SysHostList sysHostList){
        // The returned page is not used; getGridModelResponse builds the response from base-class
        // state, so this query runs first.
        sysHostListServiceImpl.findAllByPagination(getPaginationUtility(), sysHostList);
        return getGridModelResponse();
    }

}
