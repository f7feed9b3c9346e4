package org.ralneria.sys.constant;

/**
 * @description: 用户常量
 */
public class CyUserCons {

    /**
     * 超级管理员
     */
    public static final String USER_TYPE_ADMIN = "0";

    /**
     * 普通用户
     */
    public static final String USER_TYPE_COMMON = "1";

}
