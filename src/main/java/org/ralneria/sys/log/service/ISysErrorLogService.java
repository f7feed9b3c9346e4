package org.ralneria.sys.log.service;

import org.ralneria.sys.log.entity.SysErrorLog;

/**
 * 错误日志服务
 */
public interface ISysErrorLogService {
    /**
     * 新增错误日志（写入操作时间所在月份的月表）
     *
     * @param errorLog 错误日志
     */
    void insertErrorLog(SysErrorLog errorLog);
}
