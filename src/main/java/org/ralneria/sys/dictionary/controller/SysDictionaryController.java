/*
 * Serves dictionary-type management over REST under /system/dict/type, passing every request to
 * the injected DictionaryService and wrapping the answer through CyResultGenUtil.builder with a
 * persist model, a success message, a failure message and a payload. Read handlers pass a fixed
 * CyPersistModel(1), while add, logical delete and update pass the service's own persist model.
 * Paged listing relies on state held by the CyPaginationController base, and export streams an
 * Excel file straight to the servlet response. Every handler carries an operation-log annotation,
 * but only some are guarded by a @PreAuthorize permission expression.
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
import org.ralneria.sys.dictionary.dto.DictionaryDTO;
import org.ralneria.sys.dictionary.entity.Dictionary;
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

/**
 * Typed on Dictionary so the inherited pagination helpers and grid model work with dictionary
 * rows.
 */
@Api(tags = "字典类型管理")
@RestController
@RequestMapping("/system/dict/type")
public class SysDictionaryController extends CyPaginationController<Dictionary> {

    /**
     * Injected by type; the single service every handler below relies on.
     */
    @Autowired
    private DictionaryService dictionaryServiceImpl;

    /**
     * @Description: 查询数据字典信息
     * @Param: dictionaryDTO 字典查询条件
     * @Return: 结果视图类CyGridModel
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dict:list')")
    @CyOpeLogAnno(title = "system-字典类型管理-查询字典类型", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value="分页查询字典类型",notes="分页查询字典类型")
    @GetMapping(value = "/list")
    public CyGridModel queryDictionary(DictionaryDTO dictionaryDTO) {
        // The service is handed the base controller's pagination utility and its return value is
        // dropped, so the page reaches the client only through the grid model read on the next
        // line; this call must come first.
        dictionaryServiceImpl.queryDictionaryByPagination(this.getPaginationUtility(),dictionaryDTO);
        // Builds the grid response from the pagination state that the query above has just worked
        // on.
        return this.getGridModelResponse();
    }

    /**
     * @Description: 查询数据字典详细信息
     * @Param: dictId，字典类型ID
     * @Return: CyResult
     */
    @CyOpeLogAnno(title = "system-字典类型管理-查询字典类型", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value="根据字典类型ID查询信息",notes="根据字典类型ID查询信息")
    @GetMapping(value = "/{dictId}")
    public CyResult getInfo(@PathVariable Long dictId) {
        // The fixed CyPersistModel(1) makes the builder's outcome independent of the lookup, which
        // is passed only as the payload; this handler has no permission check.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功",
                "网络异常，请稍后重试", dictionaryServiceImpl.selectDictTypeById(dictId));
    }

    @CyOpeLogAnno(title = "system-字典类型管理-查询字典类型", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value="查询数据字典所有父级数据",notes="查询数据字典所有父级")
    @GetMapping("/queryDictionaryFather")
    public CyResult queryDictionaryFather(DictionaryDTO dictionaryDTO) {
        // Whatever the service returns for the parent query becomes the payload under a fixed
        // success model.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功",
                "网络异常，请稍后重试", dictionaryServiceImpl.queryDictionaryFather(dictionaryDTO));
    }

    /**
     * @Description: 添加数据字典类型
     * @Param: dictionary 字典业务对象
     * @Return: 结果视图类CyResult
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dict:add')")
    @CyOpeLogAnno(title = "system-字典类型管理-新增字典类型", businessType = CyLogTypeEnum.INSERT)
    @ApiOperation(value="添加字典类型",notes="添加字典类型")
    @PostMapping("/add")
    public CyResult dictionaryAdd(@Valid Dictionary dictionary, BindingResult bindingResult) {
        // The service's persist model decides between the two messages, and the submitted
        // dictionary is echoed back as the payload.
        return CyResultGenUtil.builder(dictionaryServiceImpl.persistDictionary(dictionary), "操作成功",
                "网络异常，请稍后重试", dictionary);
    }

    /**
     * @Description: 删除选中业务
     * @Param:businessIds 业务ID集合
     * @Return: 结果视图类CyResult
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dict:delete')")
    @CyOpeLogAnno(title = "system-字典类型管理-删除字典类型", businessType = CyLogTypeEnum.DELETE)
    @ApiOperation(value="逻辑删除字典类型",notes="逻辑删除字典类型")
    @DeleteMapping("/deleteLogical/{businessIds}")
    public CyResult dictionaryDel(@PathVariable int[] businessIds) {
        // Spring converts a comma-separated path segment into the array, so /deleteLogical/3,7
        // arrives as {3, 7}; the ids are echoed back as the payload.
        return CyResultGenUtil.builder(dictionaryServiceImpl.removeLogical(businessIds), "操作成功",
                "网络异常，请稍后重试", businessIds);
    }

    /**
     * @Description: 清空缓存
     * @Return: 结果视图类CyResult
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dict:update')")
    @CyOpeLogAnno(title = "system-字典类型管理-删除字典类型", businessType = CyLogTypeEnum.DELETE)
    @ApiOperation(value="清空缓存",notes="清空缓存")
    @DeleteMapping("/clearCache")
    public CyResult clearCache() {
        // Requires the update permission, not a delete one, even though it is logged as a DELETE.
        dictionaryServiceImpl.clearCache();
        // Success is reported with a null payload whatever the cache clear did, since no result
        // from it is checked.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功",
                "网络异常，请稍后重试", null);
    }

    /**
     * @Description: 查询单一业务
     * @Param: businessId 业务ID
     * @Return: 结果视图类CyResult
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dict:query')")
    @CyOpeLogAnno(title = "system-字典类型管理-查询字典类型", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value="查询单一字典类型",notes="查询单一字典类型")
    @GetMapping("/detail/{businessId:.*}")
    public CyResult detail(@PathVariable Long businessId) {
        // The :.* pattern on the route keeps a dotted segment whole before it is bound to the
        // Long.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功",
                "网络异常，请稍后重试", dictionaryServiceImpl.queryDictionaryById(businessId));
    }

    /**
     * @Description: 修改业务
     * @Param: dictionary 字典业务对象
     * @Return: 结果视图类CyResult
     */
    @PreAuthorize("@cyPerm.hasPerm('sys:dict:update')")
    @CyOpeLogAnno(title = "system-字典类型管理-修改字典类型", businessType = CyLogTypeEnum.UPDATE)
    @ApiOperation(value="修改字典类型",notes="修改字典类型")
    @PutMapping("/update/{businessId:.*}")
    public CyResult update(@Valid Dictionary dictionary, BindingResult bindingResult) {
        // The {businessId} segment only selects the route; the record merged is whatever the
        // form-bound Dictionary carries, and merge's persist model chooses the message.
        return CyResultGenUtil.builder(dictionaryServiceImpl.merge(dictionary), "操作成功",
                "网络异常，请稍后重试", dictionary);
    }

    /**
     * @Description: 查询所有数据字典有哪些类型
     * @Return: 结果视图类CyResult
     */
    @CyOpeLogAnno(title = "system-字典类型管理-查询字典类型", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value="获取数据字典有哪些类型",notes="获取数据字典有哪些类型")
    @GetMapping("/selectAllDictionaryType")
    public CyResult selectAllDictionaryType() {
        // Returns the service's list of all types under a fixed success model; no permission check
        // applies.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功",
                "网络异常，请稍后重试", dictionaryServiceImpl.selectAllType());
    }

    /**
     * @Description: 根据类型查询数据字典
     * @Param: type
     * @Return: 结果视图类CyResult
     */
    @CyOpeLogAnno(title = "system-字典类型管理-查询字典类型", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value="根据类型查询数据字典",notes="根据类型查询数据字典")
    @GetMapping("/selectDictionaryByType/{type:.*}")
    public CyResult selectDictionaryByType(@PathVariable String type) {
        // The :.* route pattern keeps a type containing dots, such as a.b, intact instead of
        // cutting it at the dot.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功",
                "网络异常，请稍后重试", dictionaryServiceImpl.selectByType(type));
    }

    /**
     * @Description: 根据类型集合查询数据字典
     * @Param: types
     * @Return: 结果视图类CyResult
     */
    @CyOpeLogAnno(title = "system-字典类型管理-查询字典类型", businessType = CyLogTypeEnum.QUERY)
    @ApiOperation(value="根据类型集合查询数据字典",notes="根据类型集合查询数据字典")
    @GetMapping("/selectDictionaryByTypes")
    public CyResult selectDictionaryByTypes(@RequestParam("type") String types) {
        // The request parameter is named type but holds the whole types string, which goes to the
        // service unsplit.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功",
                "网络异常，请稍后重试", dictionaryServiceImpl.selectByTypes(types));
    }

    /**
     * @Description:导出字典类型信息
     * @Param: dictionary 查询条件, HttpServletResponse response
     * @Return:void
     */
    @CyOpeLogAnno(title = "system-字典类型管理-导出字典类型", businessType = CyLogTypeEnum.EXPORT)
    @ApiOperation(value="导出字典类型信息",notes="导出字典类型信息")
    @GetMapping("/export")
    public void exportDictType(DictionaryDTO dictionary, HttpServletResponse response) {
        // Filters come from the query-string-bound DTO, and the matching rows are loaded in full
        // for export.
        List<Dictionary> dictionaryList = dictionaryServiceImpl.exportDictTypeInformation(dictionary);
        // Writes the sheet, titled and named the same, into the response as an .xls download,
        // which is why the handler returns void.
        CyEpExcelUtil.exportExcel(dictionaryList, "字典类型信息", "字典类型信息", Dictionary.class, "字典类型信息.xls",
                response);
    }

    /**
     * @Description:根据字典类型查询字典数据详细信息
     * @Param: dictTypes 字典类型字符串
     * @Return: 结果视图类CyResult
     */
    @CyOpeLogAnno(title = "system-字典类型管理-根据字典类型查询字典数据详细信息", businessType = CyLogTypeEnum.QUERY)
    @GetMapping("/getDictByTypeStrings")
    public CyResult getDictByTypeStrings(@RequestParam("dictTypes") String dictTypes) {
        // Has no @ApiOperation or @PreAuthorize, and passes the raw dictTypes string to the
        // service, whose result becomes the payload.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功",
                "网络异常，请稍后重试", dictionaryServiceImpl.getDictByTypeStrings(dictTypes));
    }

}
