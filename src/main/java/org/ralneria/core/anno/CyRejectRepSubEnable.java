package org.ralneria.core.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The interface Cy reject rep sub enable.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CyRejectRepSubEnable {
    /**
     * Enabled boolean.
     *
     * @return the boolean
     */
    boolean enabled() default true;

}
