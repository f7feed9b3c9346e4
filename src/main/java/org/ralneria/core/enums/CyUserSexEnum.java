/*
 * Pairs each of two sex constants with a fixed string code that getCode returns.
 */
package org.ralneria.core.enums;

public enum CyUserSexEnum {

    /**
     * 男性
     */
    MAN("0"),
    /**
     * 女性
     */
    WOMEN("1");

    private String code;

    CyUserSexEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
