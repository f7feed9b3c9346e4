package org.ralneria.core.sysoperlog.enums;

/**
 * Category of user who performed the logged operation.
 */
public enum CyLogOperType {
    /**
     * 操作类别
     */
    //其它
    OTHER,
    //后台用户
    MANAGE,
    //手机端用户
    MOBILE
}
