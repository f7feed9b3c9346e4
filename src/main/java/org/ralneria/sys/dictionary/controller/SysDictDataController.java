/*
 * Exposes REST endpoints under /system/dict/data to create, logically delete, update, read, page
 * and export dictionary data rows. Each handler hands the work to DictDataService, or to
 * DictionaryService for lookup by type, and wraps the outcome with CyResultGenUtil. The builder
 * receives a persistence result, a success message, a failure message and the payload. Five of the
 * seven handlers are guarded by a permission expression, and all seven are tagged for operation
 * logging.
 */
package org.ralneria.sys.dictionary.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.ralneria.core.anno.CyOpeLogAnno;
import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.operlog.enums.CyLogTypeEnum;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyEpExcelUtil;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.sys.dictionary.dto.DictDataDTO;
import org.ralneria.sys.dictionary.entity.DictData;
import org.ralneria.sys.dictionary.service.DictDataService;
import org.ralneria.sys.dictionary.service.DictionaryService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "字典数据管理")
@RestController
@RequestMapping("/system/dict/data")
public class SysDictDataController extends CyPaginationController<DictData> {

    @Autowired
    private DictDataService dictDataServiceImpl;

    @Autowired
    private DictionaryService dictionaryServiceImpl;


    /*
     * Description:添加操作
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dict:add')")
    @CyOpeLogAnno(title ="system-字典数据管理-新增字典数据",businessType = CyLogTypeEnum.INSERT)
    @ApiOperation(value = "添加字典数据表",notes = "添加字典数据表")
    @PostMapping("/add")
    public CyResult add(@Valid DictData dictData, BindingResult bindingResult) {
        // The result of persist decides which of the two messages is returned, and the submitted
        // DictData is echoed back as the payload.
        return CyResultGenUtil.builder(dictDataServiceImpl.persist(dictData),"操作成功","网络异常，请稍后重试",dictData);
    }

    /*
     * Description:逻辑删除
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dict:delete')")
    @CyOpeLogAnno(title ="system-字典数据管理-删除字典数据",businessType = CyLogTypeEnum.DELETE)
    @ApiOperation(value = "逻辑删除字典数据表",notes = "逻辑删除字典数据表")
    @DeleteMapping("/deleteLogical/{businessIds}")
    public CyResult deleteLogical(@PathVariable int[] businessIds){
        // Spring turns a path segment such as 3,7,9 into the int array. The ids go to
        // removeLogical and are echoed back as the payload.
        return CyResultGenUtil.builder(dictDataServiceImpl.removeLogical(businessIds),"操作成功","网络异常，请稍后重试",businessIds);
    }

    /*
     * Description:修改操作
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dict:update')")
    @CyOpeLogAnno(title ="system-字典数据管理-修改字典数据",businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value = "修改字典数据表",notes = "修改字典数据表")
    @PutMapping("/update/{businessId:\\w+}")
    public CyResult update(@Valid DictData dictData, BindingResult bindingResult) {
        // The businessId path variable is not declared as a parameter, so merge works only from
        // the DictData bound from the request.
        return CyResultGenUtil.builder(dictDataServiceImpl.merge(dictData),"操作成功","网络异常，请稍后重试",dictData);
    }

    /*
     * Description:获取单一记录表信息
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dict:query')")
    @CyOpeLogAnno(title ="system-字典数据管理-查询字典数据",businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "查询单一字典数据",notes = "查询单一字典数据")
    @GetMapping("/detail/{businessId:\\w+}")
    public CyResult detail(@PathVariable Long businessId) {
        // A fixed CyPersistModel(1) stands where a persistence result would go. The outcome given
        // to the builder therefore does not depend on whether findById finds a row, and a missing
        // record shows up only in the payload.
        return CyResultGenUtil.builder(new CyPersistModel(1),"操作成功","网络异常，请稍后重试",dictDataServiceImpl.findById(businessId));
    }


    /*
     * Description:分页获取记录表信息
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dict:list')")
    @CyOpeLogAnno(title ="system-字典数据管理-查询字典数据",businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "分页查询字典数据表集合",notes = "分页查询字典数据表集合")
    @GetMapping("/list")
    public CyGridModel listByPagination(DictDataDTO dictDataDTO) {
        // The return value is discarded. The rows reach the response through the object from
        // getPaginationUtility(), which getGridModelResponse reads next, so the query has to run
        // first.
        dictDataServiceImpl.findAllByPagination(getPaginationUtility(), dictDataDTO);
        return getGridModelResponse();
    }


    /*
     * Description:根据字典类型查询字典数据信息
     */
    @CyOpeLogAnno(title ="system-字典数据管理-查询字典数据",businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value = "根据字典类型查询字典数据信息",notes = "根据字典类型查询字典数据信息")
    @GetMapping("/type/{dictType}")
    public CyResult dictType(@PathVariable String dictType){
        // Lookup by type goes through DictionaryService rather than DictDataService and carries no
        // permission check. As in detail, the outcome is fixed with CyPersistModel(1).
        return CyResultGenUtil.builder(new CyPersistModel(1),"操作成功","网络异常，请稍后重试",dictionaryServiceImpl.selectByTypes(dictType));
    }


    /*
     * Description:根据type导出字典信息
     */
    @CyOpeLogAnno(title ="system-字典数据管理-导出字典数据",businessType = CyLogTypeEnum.EXPORT)
    @ApiOperation(value = "导出字典数据信息",notes = "导出字典数据信息")
    @GetMapping("/export")
    public void exportDictType(HttpServletResponse response, @RequestParam String dictType) {
        // dictType is a required query parameter, so Spring rejects a request that lacks it before
        // this line runs.
        List<DictData> dictDataList = dictDataServiceImpl.exportDictDataInformation(dictType);
        // The list is written straight to the servlet response as an .xls file, with
        // DictData.class as the row type. The method returns void because the file is the body.
        CyEpExcelUtil.exportExcel(dictDataList, "字典数据信息", "字典数据信息", DictData.class, "字典数据信息.xls", response);
    }

}
