/*
 * Defines authentication and permission errors with hard-coded four-digit codes and messages, read
 * back through the CyResExcEnum getters.
 */
package org.ralneria.core.result.enums;

import org.ralneria.core.result.CyResExcEnum;

/**
 * Auth 服务错误枚举值
 */
public enum CyResAuthExcEnum implements CyResExcEnum {


    /**
     * 跨站请求拒绝
     */
    ACCESS_ATTACH_DENIED(4300, "请勿跨站请求"),

    /**
     * 访问拒绝错误
     */
    ACCESS_DENIED(4031, "权限不足"),



    /**
     * 用户名或密码错误
     */
    LOGIN_PARAM_ERROR(4302, "用户名密码错误"),


    /**
     * 不合法的token验证
     */
    AUTH_HEADER_ERROR(4304, "不合法的token验证"),


    /**
     * Shares code 4305 and the same message with OPERATION_NOT_ALLOWED_ROLE, so only the constant
     * itself separates the two.
     */
    OPERATION_NOT_ALLOWED_USER(4305, "不允许操作超级管理员用户"),

    OPERATION_NOT_ALLOWED_ROLE(4305, "不允许操作超级管理员用户"),

    /**
     * ASSIGNED_POSITIONS and ASSIGNED_USERS both use 4306 and differ only in their messages.
     */
    ASSIGNED_POSITIONS(4306, "已分配岗位,不能删除"),

    ASSIGNED_USERS(4306, "已分配用户,不能删除"),

    DATA_ALREADY_OWNED(4307, "已拥有字典数据，不能删除");

    private Integer code;
    private String message;

    CyResAuthExcEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
