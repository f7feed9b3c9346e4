package ${basePackage}.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import org.ralneria.core.entity.CyEntity;

/**
 * <p>
 * ${table.tableRemark} 实体
 * </p>
 *
 * @author ${author}
 * @since ${.now?string("yyyy-MM-dd HH:mm:ss")}
 */
@Data
@TableName("${table.tableName}")
public class ${table.entityName} extends CyEntity<${table.entityName}> {

    private static final long serialVersionUID = 1L;
<#list table.columnModels as col>

    /**
     * ${col.columnComment}
     */
<#if col.columnName == table.pkColumn.columnName>
    @TableId(value = "${col.columnName}", type = IdType.<#if col.keyExtra>AUTO<#else>INPUT</#if>)
</#if>
    private ${col.javaType} ${col.propertyName};
</#list>
}
