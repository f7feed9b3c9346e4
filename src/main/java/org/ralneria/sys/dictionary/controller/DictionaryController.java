/*
 * Exposes dictionary entries over REST under /dictionary: a paged listing, parent and type
 * lookups, single-row detail, create, update and logical delete, each delegating to
 * DictionaryService. Most endpoints wrap the service result with CyResultGenUtil.builder together
 * with a success message and a failure message. The paged listing instead answers with the grid
 * model from the inherited CyPaginationController.
 */
package org.ralneria.sys.dictionary.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.sys.dictionary.dto.DictionaryDTO;
import org.ralneria.sys.dictionary.entity.Dictionary;
import org.ralneria.sys.dictionary.service.DictionaryService;
import org.springframework.beans.factory.annotation.Autowired;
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
 * 数据字典控制层
 */
@Api(tags = "字典管理")
@RestController
@RequestMapping("/dictionary")
public class DictionaryController extends CyPaginationController<Dictionary> {

    @Autowired
    private DictionaryService dictionaryServiceImpl;

    @ApiOperation(value = "分页查询数据字典", notes = "分页查询数据字典")
    @GetMapping("/queryDictionary")
    public CyGridModel queryDictionary(DictionaryDTO dictionary) {
        // The service's return value is discarded; the reply is built by the inherited
        // getGridModelResponse.
        dictionaryServiceImpl.queryDictionaryByPagination(getPaginationUtility(),dictionary);
        return getGridModelResponse();
    }

    @ApiOperation(value = "查询数据字典所有父级数据", notes = "查询数据字典所有父级")
    @GetMapping("/queryDictionaryFather")
    public CyResult queryDictionaryFather(DictionaryDTO dictionary) {
        // Read endpoints pass a fixed CyPersistModel of 1 because no rows are written, so builder
        // gets a constant count in place of a write result.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", dictionaryServiceImpl.queryDictionaryFather(dictionary));
    }


    @ApiOperation(value = "添加数据字典", notes = "添加数据字典")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "类型", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "name", value = "名称", required = true, dataType = "varchar"),
            @ApiImplicitParam(name = "value", value = "值", required = true, dataType = "varchar"),
    })
    @PostMapping("/add")
    public CyResult dictionaryAdd(@Valid Dictionary dictionary, BindingResult bindingResult){
        // Because a BindingResult parameter follows the @Valid argument, Spring collects
        // validation failures there instead of rejecting the request before this line runs.
        CyPersistModel  persistModel = dictionaryServiceImpl.persistDictionary(dictionary);
        // The response echoes the submitted dictionary object as its data.
        return CyResultGenUtil.builder(persistModel,"操作成功","网络异常，请稍后重试",dictionary);
    }


    @ApiOperation(value = "逻辑删除数据字典", notes = "逻辑删除数据字典")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar")
    })
    @DeleteMapping("/deleteLogical/{businessId:.*}")
    public CyResult dictionaryDel(@PathVariable int[] businessId){
        // businessId binds as an int array from a comma-separated path segment, so
        // /deleteLogical/3,5 passes [3, 5], and a non-numeric part fails conversion before the
        // method runs. The .* pattern keeps Spring from treating anything after a dot as a file
        // extension.
        CyPersistModel data = dictionaryServiceImpl.removeLogical(businessId);
        return CyResultGenUtil.builder(data,"操作成功","网络异常，请稍后重试",businessId);
    }

    @ApiOperation(value = "查询单一数据字典", notes = "查询单一数据字典")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar")
    })
    @GetMapping("/detail/{businessId:.*}")
    public CyResult detail(@PathVariable Long businessId){
      // The id is taken as a Long here, while update takes an Integer and delete takes an int
      // array.
      return   CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", dictionaryServiceImpl.queryDictionaryById(businessId));
    }

    @ApiOperation(value = "修改数据字典", notes = "修改数据字典")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "businessId", value = "businessId", required = true, dataType = "varchar")
    })
    @PutMapping("/update/{businessId:.*}")
    public CyResult update(@PathVariable Integer businessId, @Valid Dictionary dictionary, BindingResult bindingResult){
        // The path id overwrites any businessId bound from request parameters, so PUT /update/7
        // with businessId=9 in the form updates row 7.
        dictionary.setBusinessId(businessId);
        CyPersistModel data = dictionaryServiceImpl.merge(dictionary);
        return CyResultGenUtil.builder(data,"操作成功","网络异常，请稍后重试",dictionary);
    }

    @ApiOperation(value = "获取数据字典有哪些类型", notes = "获取数据字典有哪些类型")
    @GetMapping("/selectAllDictionaryType")
    public CyResult selectAllDictionaryType() {
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", dictionaryServiceImpl.selectAllType());
    }

    @ApiOperation(value = "根据类型查询数据字典", notes = "根据类型查询数据字典")
    @GetMapping("/selectDictionaryByType/{type:.*}")
    public CyResult selectDictionaryByType(@PathVariable String type) {
        // The type comes from the path, and the .* pattern lets it contain dots.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", dictionaryServiceImpl.selectByType(type));
    }

    @ApiOperation(value = "根据类型集合查询数据字典", notes = "根据类型集合查询数据字典")
    @GetMapping("/selectDictionaryByTypes")
    public CyResult selectDictionaryByTypes(@RequestParam("type") String types) {
        // All requested types arrive as one string under the request parameter named type, and
        // selectByTypes receives that string unsplit.
        return CyResultGenUtil.builder(new CyPersistModel(1), "操作成功", "网络异常，请稍后重试", dictionaryServiceImpl.selectByTypes(types));
    }
}
