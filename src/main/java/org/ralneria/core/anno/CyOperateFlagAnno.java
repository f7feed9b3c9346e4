/*
 * Runtime-retained field annotation carrying an optional JDBC type name that defaults to empty.
 */
package org.ralneria.core.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CyOperateFlagAnno {
    String jdbcTypeName() default "";
}
