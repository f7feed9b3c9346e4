package org.ralneria.core.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The interface Cy decrypt sign en abled.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CyDecryptSignEnAbled {
    /**
     * Enabled boolean.
     *
     * @return the boolean
     */
    boolean enabled() default true;

}
