package ${basePackage}.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import org.ralneria.core.entity.CyIdEntity;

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
public class ${table.entityName} extends CyIdEntity<${table.entityName}> {

    private static final long serialVersionUID = 1L;
<#list table.columnModels as col>
<#if !col.baseColumn>

    /**
     * ${col.columnComment}
     */
    private ${col.javaType} ${col.propertyName};
</#if>
</#list>
}
