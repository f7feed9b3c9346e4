package org.ralneria.core.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read from fields at runtime; jdbcTypeName is empty when no type is given.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CyDbOpeFlag {
    /**
     * 描述字段类型，类似 org.apache.ibatis.type.JdbcType 的类型
     * @return the jdbc type name
     */
    String jdbcTypeName() default "";
}
