/*
 * Enumerates two data sources, each pairing an integer code with a display name; the constructor
 * stores its message argument as that name.
 */
package org.ralneria.core.druid;

/**
 * 系统枚举
 *
 */
public enum CyDsEnum {

    /**
     * 发电数据源
     */
    POWER(0, "power station"),
    PMISS(1, "pmiss");

    // 成员变量
    private Integer code;
    private String name;

    // 构造方法
    private CyDsEnum(Integer code, String message) {
        this.code = code;
        this.name = message;
    }

    public Integer getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }
}
