package org.ralneria.core.constant;

/**
 * CyFamilyMapperCons
 *
 * @description 用于支持主流关系型数据库定义数据类型的映射
 */
public class CyFamilyMapperCons {
    /**
     * JDBC 有别以各个厂商，公共属性部分，需要另外的配置
     *
     */
    public static class JdbcType {
        /**
         * java.sql.Timestamp 转化
         */
        public static final String TIMESTAMP = "TIMESTAMP";
    }

}
