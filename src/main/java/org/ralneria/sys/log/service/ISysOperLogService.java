package org.ralneria.sys.log.service;

import org.ralneria.sys.log.entity.SysOperLog;

/**
 * 操作日志服务
 */
public interface ISysOperLogService {
    /**
     * 新增操作日志（写入操作时间所在月份的月表）
     *
     * @param operLog 操作日志
     */
    void insertOperLog(SysOperLog operLog);
}
