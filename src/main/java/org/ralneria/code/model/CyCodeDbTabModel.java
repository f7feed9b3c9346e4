/*
 * Describes one table for code generation templates: its name, comment, base-entity and
 * auto-increment flags, and its column models. The derived getters build entity names from the
 * table name and pick the primary key's type and property, preferring the flags over the column
 * list.
 */
package org.ralneria.code.model;

import cn.hutool.core.util.StrUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 代码生成：数据表模型，供模板使用
 */
@Data
public class CyCodeDbTabModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 表名
     */
    private String tableName;

    /**
     * 表注释
     */
    private String tableRemark;

    /**
     * 是否含有公共字段（create_by 等），继承实体基类
     */
    private boolean idEntity;

    /**
     * 是否自增主键
     */
    private boolean increment;

    /**
     * 字段列表
     */
    private List<CyCodeDbColModel> columnModels = new ArrayList<>();

    /**
     * 实体名：表名转大驼峰，如 sys_user -> SysUser
     */
    public String getEntityName() {
        return StrUtil.upperFirst(StrUtil.toCamelCase(tableName));
    }

    /**
     * 实体变量名：表名转小驼峰，如 sys_user -> sysUser
     */
    public String getEntityNameLowerCamel() {
        return StrUtil.lowerFirst(getEntityName());
    }

    /**
     * 主键字段：公共实体为 business_id，其余取主键列，无主键时取第一列
     */
    public CyCodeDbColModel getPkColumn() {
        // Returns the first column marked PRI, else the first column, else null when there are no
        // columns. The idEntity flag is not consulted here.
        for (CyCodeDbColModel col : columnModels) {
            if (col.isPrimaryKey()) {
                return col;
            }
        }
        return columnModels.isEmpty() ? null : columnModels.get(0);
    }

    /**
     * 主键 Java 类型
     */
    public String getPkType() {
        // For a base entity the type depends only on the increment flag: Integer when
        // auto-increment, otherwise String. Without a key column it falls back to String.
        if (idEntity) {
            return increment ? "Integer" : "String";
        }
        CyCodeDbColModel pk = getPkColumn();
        return pk == null ? "String" : pk.getJavaType();
    }

    /**
     * 主键属性名
     */
    public String getPkProperty() {
        // A base entity always uses businessId; so does a table with no columns.
        if (idEntity) {
            return "businessId";
        }
        CyCodeDbColModel pk = getPkColumn();
        return pk == null ? "businessId" : pk.getPropertyName();
    }
}
