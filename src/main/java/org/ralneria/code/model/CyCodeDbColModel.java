/*
 * Models one database column for code generation templates. copyColumnFromSqlMap takes a metadata
 * query row, fills the raw fields, and derives a camelCase property name and a Java/JDBC type
 * pair. The boolean helpers then tell templates whether the column is auto-increment, is the
 * primary key, or is one of the base-entity columns already inherited.
 */
package org.ralneria.code.model;

import cn.hutool.core.util.StrUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 代码生成：数据表字段模型，供模板使用
 */
@Data
public class CyCodeDbColModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 实体基类（CyIdEntity/CyIdIncreEntity）已有的公共字段
     */
    private static final List<String> BASE_COLUMNS = Arrays.asList(
            "business_id", "create_by", "create_date", "update_by", "update_date", "del_flag", "flag");

    /**
     * 字段名
     */
    private String columnName;

    /**
     * 数据类型
     */
    private String dataType;

    /**
     * 字段注释
     */
    private String columnComment;

    /**
     * 键类型（PRI 主键）
     */
    private String columnKey;

    /**
     * 额外信息（auto_increment）
     */
    private String extra;

    /**
     * 属性名（小驼峰）
     */
    private String propertyName;

    /**
     * Java 类型
     */
    private String javaType;

    /**
     * JDBC 类型
     */
    private String jdbcType;

    /**
     * 按查询结果（columnName, dataType, columnComment, columnKey, extra）填充字段
     * @param map
     */
    public void copyColumnFromSqlMap(Map<String, String> map) {
        // Values pass through toStr, so a missing key becomes an empty string and the lowercasing
        // and switch below do not meet null.
        Map<?, ?> row = map;
        this.columnName = toStr(row.get("columnName"));
        // Lowercasing lets the switch match whatever case the database reports, e.g. "BIGINT"
        // becomes "bigint".
        this.dataType = toStr(row.get("dataType")).toLowerCase();
        this.columnComment = toStr(row.get("columnComment"));
        this.columnKey = toStr(row.get("columnKey"));
        this.extra = toStr(row.get("extra"));
        // The column name is lowercased before conversion, e.g. "USER_NAME" becomes "user_name"
        // and then "userName".
        this.propertyName = StrUtil.toCamelCase(columnName.toLowerCase());
        // Maps the SQL type to a Java type name and a JDBC type. date, datetime/timestamp and time
        // all map to java.util.Date but keep different JDBC types. Example: "decimal" gives
        // java.math.BigDecimal with DECIMAL.
        switch (dataType) {
            case "tinyint":
            case "smallint":
            case "mediumint":
            case "int":
            case "integer":
                javaType = "Integer";
                jdbcType = "INTEGER";
                break;
            case "bigint":
                javaType = "Long";
                jdbcType = "BIGINT";
                break;
            case "decimal":
            case "numeric":
                javaType = "java.math.BigDecimal";
                jdbcType = "DECIMAL";
                break;
            case "float":
                javaType = "Float";
                jdbcType = "FLOAT";
                break;
            case "double":
                javaType = "Double";
                jdbcType = "DOUBLE";
                break;
            case "bit":
            case "boolean":
                javaType = "Boolean";
                jdbcType = "BIT";
                break;
            case "date":
                javaType = "java.util.Date";
                jdbcType = "DATE";
                break;
            case "datetime":
            case "timestamp":
                javaType = "java.util.Date";
                jdbcType = "TIMESTAMP";
                break;
            case "time":
                javaType = "java.util.Date";
                jdbcType = "TIME";
                break;
            case "blob":
            case "tinyblob":
            case "mediumblob":
            case "longblob":
            case "binary":
            case "varbinary":
                javaType = "byte[]";
                jdbcType = "BLOB";
                break;
            // Every type not listed above, such as varchar, char or text, falls back to String
            // with VARCHAR.
            default:
                javaType = "String";
                jdbcType = "VARCHAR";
        }
    }

    /**
     * 是否自增字段
     */
    public boolean isKeyExtra() {
        // The check is a case-insensitive substring match, so "AUTO_INCREMENT" also counts; a null
        // extra gives false.
        return extra != null && extra.toLowerCase().contains("auto_increment");
    }

    /**
     * 是否主键
     */
    public boolean isPrimaryKey() {
        // equalsIgnoreCase on the constant gives false rather than throwing when columnKey is
        // null.
        return "PRI".equalsIgnoreCase(columnKey);
    }

    /**
     * 是否实体基类已有的公共字段
     */
    public boolean isBaseColumn() {
        // The name is lowercased before the lookup, so "CREATE_BY" counts as a base column.
        return columnName != null && BASE_COLUMNS.contains(columnName.toLowerCase());
    }

    private static String toStr(Object value) {
        // Null becomes an empty string; any other value is converted with String.valueOf.
        return value == null ? "" : String.valueOf(value);
    }
}
