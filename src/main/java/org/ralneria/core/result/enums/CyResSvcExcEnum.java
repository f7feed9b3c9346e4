/*
 * Defines business-service errors as code and message pairs, numbered 4001 to 4007, and exposes
 * them through CyResExcEnum like the other error enums. Its excel header error repeats the message
 * of CyReSysExcEnum under code 4001 instead of 1001.
 */
package org.ralneria.core.result.enums;

import org.ralneria.core.result.CyResExcEnum;

/**
 * 业务相关服务
 */
public enum CyResSvcExcEnum implements CyResExcEnum {

    /**
     * 导入excel表头错误
     */
    EXCEL_IMPORT_HEADER_ERROR(4001, "excel表头信息错误，导入失败"),

    /**
     * 有子级菜单，不允许此操作
     */
    HAS_CHILD(4002, "有子级菜单，不允许此操作"),

    /**
     * 用户已存在
     */
    USER_EXISTS(4003, "用户已存在"),

    /**
     * 原密码错误
     */
    UPDATE_PASSWORD_ERROR(4004, "原密码错误"),

    /**
     * 不支持数据库
     */
    DATABASE_NOT_SUPPORT(4005, "不支持该数据库"),

    /**
     * 角色已存在
     */
    ROLE_EXISTS(4006, "角色已存在"),

    /**
     * 菜单已分配，不允许此操作
     */
    HAS_USE(4007, "菜单已分配，不允许此操作"),

    /**
     * Breaks the 400x sequence with the five-digit code 41020.
     */
    ERROR_NETWORK(41020, "网络异常，请稍后重试");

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

    CyResSvcExcEnum() {
    }

    CyResSvcExcEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }
}
