/*
 * Department error constants, each pairing a numeric code with a message and exposing both through
 * Lombok getters for the shared result-exception interface.
 */
package org.ralneria.sys.rbac.dept.enums;

import lombok.Getter;
import org.ralneria.core.result.CyResExcEnum;

/**
 * 部门异常枚举
 *
 */
@Getter
public enum DeptExceptionEnums implements CyResExcEnum {
    DEPT_CODE_EXISTS(1007,"部门编号已存在"),
    PARM_ERROR(1009,"参数异常" ),
    DEPT_NAME_EXISTS(1008,"同组织下部门名称已存在"),

    ;

    private Integer code;
    private String message;

    /**
     * No constant uses this constructor, so it would leave both code and message null.
     */
    DeptExceptionEnums() {
    }

    DeptExceptionEnums(Integer code, String message) {
        this.code = code;
        this.message = message;
    }
}
