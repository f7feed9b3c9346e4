/*
 * Lists the user-info errors, each pairing a numeric code from 1101 to 1105 with its message.
 * Lombok getters provide getCode and getMessage for the CyResExcEnum contract.
 */
package org.ralneria.sys.rbac.user.enums;

import lombok.Getter;
import org.ralneria.core.result.CyResExcEnum;

/**
 * 用户信息异常枚举
 *
 */
@Getter
public enum UserInfoExceptionEnums implements CyResExcEnum {
    USERNAME_EXISTS(1101, "登录名已存在"),
    PHONE_EXISTS(1102, "手机号码已存在"),
    EMAIL_EXISTS(1103, "邮箱已存在"),
    ID_NUMBER_EXISTS(1104, "身份证号已存在"),
    EXCEL_NULL(1105, "导入的Excel文件没有数据"),

    ;

    private Integer code;
    private String message;

    UserInfoExceptionEnums(Integer code, String message) {
        this.code = code;
        this.message = message;
    }
}
