package ${basePackage}.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import ${basePackage}.entity.${table.entityName};

/**
 * <p>
 * ${table.tableRemark} Mapper 接口
 * </p>
 *
 * @author ${author}
 * @since ${.now?string("yyyy-MM-dd HH:mm:ss")}
 */
public interface ${table.entityName}Repository extends CyBaseMapper<${table.entityName}> {

    @Select("<script>"
            +"select * from ${table.tableName} where 1=1 "
<#if table.idEntity>
            +"<if test=\"delFlag !=null and delFlag != '' \">and del_flag = ${r"#{delFlag}"} </if> "
            +"<if test=\"flag !=null and flag != '' \">and flag = ${r"#{flag}"} </if> "
</#if>
        +"</script>")
    @ResultMap(value = "BaseResultMap")
    List<${table.entityName}> query${table.entityName}s(${table.entityName} ${table.entityNameLowerCamel});

    @Select("<script>"
            +"select * from ${table.tableName} where 1=1 "
<#if table.idEntity>
            +"<if test=\"entity.delFlag !=null and entity.delFlag != '' \">and del_flag = ${r"#{entity.delFlag}"} </if> "
            +"<if test=\"entity.flag !=null and entity.flag != '' \">and flag = ${r"#{entity.flag}"} </if> "
</#if>
        +"</script>")
    @ResultMap(value = "BaseResultMap")
    IPage<${table.entityName}> query${table.entityName}sPaged(CyPageInfo<${table.entityName}> pageInfo, @Param("entity") ${table.entityName} entity);
}
