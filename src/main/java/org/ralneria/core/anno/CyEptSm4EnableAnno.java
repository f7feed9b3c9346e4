/*
 * Runtime method marker for SM4; its enabled flag, true by default, lets one method opt out.
 */
package org.ralneria.core.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: sm4注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CyEptSm4EnableAnno {
    boolean enabled()default true;
}
