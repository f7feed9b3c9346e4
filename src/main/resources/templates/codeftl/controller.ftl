<#assign E = table.entityName>
<#assign e = table.entityNameLowerCamel>
<#assign pk = table.pkProperty>
<#assign setPk = "set" + table.pkProperty?cap_first>
package ${basePackage}.controller;

import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.util.CyResultGenUtil;
import ${basePackage}.entity.${E};
import ${basePackage}.service.${E}Service;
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
 * ${table.tableRemark} 前端控制器
 * </p>
 *
 * @author ${author}
 * @since ${.now?string("yyyy-MM-dd HH:mm:ss")}
 */
@RestController
@RequestMapping("/${E?lower_case}")
public class ${E}Controller extends CyPaginationController<${E}> {

    @Autowired
    private ${E}Service ${e}ServiceImpl;

    @ApiOperation(value = "添加${table.tableRemark}", notes = "添加${table.tableRemark}")
    @PostMapping("/add")
    public CyResult add(@Valid ${E} ${e}, BindingResult bindingResult){
        CyPersistModel data = ${e}ServiceImpl.persist(${e});
        return CyResultGenUtil.builder(data,"操作成功","网络异常，请稍后重试", ${e});
    }
<#if table.idEntity>

    @ApiOperation(value = "逻辑删除${table.tableRemark}", notes = "逻辑删除${table.tableRemark}")
    @DeleteMapping("/deleteLogical/{${pk}:\\w+}")
    public CyResult deleteLogical(@PathVariable ${table.pkType} ${pk}, ${E} ${e}){
        ${e}.${setPk}(${pk});
        CyPersistModel data = ${e}ServiceImpl.removeLogical(${e});
        return CyResultGenUtil.builder(data,"操作成功","网络异常，请稍后重试", ${pk});
    }
</#if>

    @ApiOperation(value = "删除${table.tableRemark}", notes = "删除${table.tableRemark}")
    @DeleteMapping("/delete/{${pk}:\\w+}")
    public CyResult delete(@PathVariable ${table.pkType} ${pk}, ${E} ${e}){
        ${e}.${setPk}(${pk});
        CyPersistModel data = ${e}ServiceImpl.remove(${e});
        return CyResultGenUtil.builder(data,"操作成功","网络异常，请稍后重试", ${pk});
    }

    @ApiOperation(value = "修改${table.tableRemark}", notes = "修改${table.tableRemark}")
    @PutMapping("/update/{${pk}:\\w+}")
    public CyResult update(@PathVariable ${table.pkType} ${pk}, @Valid ${E} ${e}, BindingResult bindingResult){
        ${e}.${setPk}(${pk});
        CyPersistModel data = ${e}ServiceImpl.merge(${e});
        return CyResultGenUtil.builder(data,"操作成功","网络异常，请稍后重试", ${e});
    }

    @ApiOperation(value = "查询单一${table.tableRemark}", notes = "查询单一${table.tableRemark}")
    @GetMapping("/detail/{${pk}:\\w+}")
    public CyResult detail(@PathVariable ${table.pkType} ${pk}){
        return CyResultGenUtil.builder(new CyPersistModel(1),"操作成功","网络异常，请稍后重试", ${e}ServiceImpl.findById(${pk}));
    }

    @ApiOperation(value = "查询${table.tableRemark}集合", notes = "查询${table.tableRemark}集合")
    @GetMapping("/query${E}s")
    public CyResult query${E}s(${E} ${e}){
        return CyResultGenUtil.builder(new CyPersistModel(1),"操作成功","网络异常，请稍后重试", ${e}ServiceImpl.findAll(${e}));
    }

    @ApiOperation(value = "分页查询${table.tableRemark}集合", notes = "分页查询${table.tableRemark}集合")
    @GetMapping("/query${E}ByPagination")
    public CyGridModel listByPagination(${E} ${e}){
        ${e}ServiceImpl.findAllByPagination(getPaginationUtility(), ${e});
        return getGridModelResponse();
    }

}
