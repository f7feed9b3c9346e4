/*
 * Runtime-retained method annotation with no attributes, readable through reflection or aspects
 * while running.
 */
package org.ralneria.core.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface CySaveHtmlAnno {
}
