package org.ralneria.code.model;

import lombok.Data;

/**
 * 代码生成的数据库连接信息
 */
@Data
public class CyCodeSchema {

    /**
     * 驱动类
     */
    private String driverClass;

    /**
     * 连接地址
     */
    private String url;

    /**
     * 用户名
     */
    private String username;

    /**
     * 密码
     */
    private String password;
}
