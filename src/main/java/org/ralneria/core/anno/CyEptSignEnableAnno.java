/*
 * Runtime method marker for signing; its enabled flag, true by default, lets one method opt out.
 */
package org.ralneria.core.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: 签名注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CyEptSignEnableAnno {
    boolean enabled()default true;
}
