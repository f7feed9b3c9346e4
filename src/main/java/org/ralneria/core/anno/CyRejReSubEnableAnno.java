/*
 * Runtime method marker against repeated submission; its enabled flag, true by default, lets one
 * method opt out.
 */
package org.ralneria.core.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: 重复提交注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CyRejReSubEnableAnno {
    boolean enabled()default true;
}
