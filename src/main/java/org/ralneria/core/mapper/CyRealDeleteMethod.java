/*
 * Adds a realDelete statement to mappers: a plain DELETE by primary key, built from the table
 * metadata. The SQL is written out here rather than produced by MyBatis-Plus's delete methods, so
 * no logical-delete UPDATE is applied.
 */
package org.ralneria.core.mapper;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

/**
 * CyDeleteMapper.realDelete：DELETE FROM 表 WHERE 主键 = #{主键属性}
 */
public class CyRealDeleteMethod extends AbstractMethod {

    private static final long serialVersionUID = 1L;

    public CyRealDeleteMethod() {
        // The name passed here becomes the mapped statement id, so it has to match the mapper
        // method realDelete.
        super("realDelete");
    }

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        // Example: table oss_info with key column business_id and key property businessId gives
        // DELETE FROM oss_info WHERE business_id=#{businessId}, with the value read from the
        // entity argument.
        String sql = String.format("<script>DELETE FROM %s WHERE %s=#{%s}</script>", tableInfo.getTableName(),
                tableInfo.getKeyColumn(), tableInfo.getKeyProperty());
        SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, modelClass);
        return this.addDeleteMappedStatement(mapperClass, methodName, sqlSource);
    }
}
