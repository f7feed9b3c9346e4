package org.ralneria.core.operlog.enums;

/**
 * @Desc: 客户端类型枚举
 */

public enum CyLogCliTypeEnum {


    /**
     * Default client type used when a request is neither from the back office nor from a mobile
     * client.
     */
    OTHER,
    /**
     * 后台用户
     */
    MANAGE,
    /**
     * 手机端用户
     */
    MOBILE
}
