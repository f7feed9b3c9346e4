/*
 * Enumerates system-level errors as code and message pairs, most codes taken from CyResultCodeEnum
 * so that each error maps to a general status such as 400 or 500. Callers read both values through
 * the CyResExcEnum getters.
 */
package org.ralneria.core.result.enums;

import org.ralneria.core.result.CyResExcEnum;

public enum CyReSysExcEnum implements CyResExcEnum {
    /**
     * 系统错误
     */
    ERROR(CyResultCodeEnum.INTERNAL_SERVER_ERROR.getCode(), "系统错误"),
    /**
     * 业务提示
     */
    FAIL(CyResultCodeEnum.FAIL.getCode(), "操作失败"),

    /**
     * Uses the general failure code 400, so only the message separates it from FAIL.
     */
    ILLEGAL_OPERATION(CyResultCodeEnum.FAIL.getCode(), "系统安全锁定，不允许此操作"),

    PARAMETER_ERROR(CyResultCodeEnum.PARAMETER_ERROR.getCode(), "参数错误"),

    DATA_EXISTS(CyResultCodeEnum.DATA_EXISTS.getCode(), "数据已存在"),

    PARAMETER_DECRYPT_ERROR(CyResultCodeEnum.PARAMETER_DECRYPT_ERROR.getCode(), "参数加密错误"),

    FORM_REPEAT_SUBMIT(CyResultCodeEnum.FORM_REPEAT_SUBMIT.getCode(), "表单重复提交"),

    UNAUTHENTICATED(CyResultCodeEnum.UNAUTHENTICATED.getCode(), "权限不足"),

    UNAUTHORIZED(CyResultCodeEnum.UNAUTHORIZED.getCode(), "认证失败"),

    /**
     * Shares 401 with UNAUTHORIZED, so only the message tells the two cases apart.
     */
    JWT_EXPIRED(CyResultCodeEnum.UNAUTHORIZED.getCode(), "认证过期"),

    THIRD_ERROR(CyResultCodeEnum.THIRD_SERVER_ERROR.getCode(), "第三方平台异常"),

    /**
     * Uses the literal 1001 instead of a CyResultCodeEnum value.
     */
    EXCEL_IMPORT_HEADER_ERROR(1001, "excel表头信息错误，导入失败");

    private Integer code;
    private String message;

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    CyReSysExcEnum() {
    }

    CyReSysExcEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }
}
