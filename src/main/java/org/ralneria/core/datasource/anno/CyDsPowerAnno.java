/*
 * Method annotation kept at runtime so it can be read reflectively, carrying one enabled switch
 * that defaults to true.
 */
package org.ralneria.core.datasource.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CyDsPowerAnno 方法级数据源标识注解
 *
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CyDsPowerAnno {
    boolean enabled() default true;
}
