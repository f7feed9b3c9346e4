package org.ralneria.core.sysoperlog.enums;

/**
 * Outcome recorded for a logged operation: SUCCESS or FAIL.
 */
public enum CyLogBusStatus {
    /**
     * 业务状态
     */
    //成功
    SUCCESS,
    //失败
    FAIL;
}
