/*
 * Checks a bean against its JSR-303 constraints with one shared validator and joins any violations
 * into one message string.
 */
package org.ralneria.core.util;

import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * JSR303 校验工具
 */
public class CyJsr303Util {

    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * 校验对象
     *
     * @param bean 待校验对象
     * @return 校验通过返回 null，否则返回错误信息
     */
    public static String check(Object bean) {
        // A null bean is treated the same as a valid one.
        if (bean == null) {
            return null;
        }
        Set<ConstraintViolation<Object>> violations = VALIDATOR.validate(bean);
        if (violations.isEmpty()) {
            return null;
        }
        // Each violation becomes "path:message"; sorting makes the output stable, e.g. "age:must
        // be positive;name:must not be blank".
        return violations.stream()
                .map(v -> v.getPropertyPath() + ":" + v.getMessage())
                .sorted()
                .collect(Collectors.joining(";"));
    }
}
