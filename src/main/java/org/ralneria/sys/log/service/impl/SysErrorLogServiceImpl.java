/*
 * Writes error logs into per-month tables and creates a month's table the first time it is needed.
 * insertErrorLog formats the log's time as yyyyMM and asks the mapper for the existing table of
 * that month. If there is none, it creates sys_error_log_ plus the month, then records the table
 * name on the entity so the mapper inserts into it.
 */
package org.ralneria.sys.log.service.impl;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.ralneria.sys.log.dao.SysErrorLogMapper;
import org.ralneria.sys.log.dto.SysErrorLogReqDTO;
import org.ralneria.sys.log.entity.SysErrorLog;
import org.ralneria.sys.log.service.ISysErrorLogService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 错误日志服务实现：按月分表，表名 sys_error_log_yyyyMM，不存在时先建表
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
public class SysErrorLogServiceImpl implements ISysErrorLogService {

    private static final Logger log = LoggerFactory.getLogger(SysErrorLogServiceImpl.class);

    public static final String TABLE_PREFIX = "sys_error_log_";

    @Autowired
    private SysErrorLogMapper sysErrorLogMapper;

    /**
     * REQUIRED overrides the class default of running without a transaction, so the lookup, the
     * table creation and the insert join one transaction, or the caller's if one exists.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public void insertErrorLog(SysErrorLog errorLog) {
        SysErrorLogReqDTO dto = new SysErrorLogReqDTO();
        // Uses operTime, or the current time when it is null. Only this DTO's month is set, and
        // the same string is later used to build the new table name.
        dto.setMonth(DateFormatUtils.format(null == errorLog.getOperTime() ? new Date() : errorLog.getOperTime(), "yyyyMM"));
        String tableName = sysErrorLogMapper.queryCurrentTable(dto);
        // A blank result is treated as no table for the month, so one is created under the
        // prefix-plus-month name before inserting.
        if (StringUtils.isBlank(tableName)) {
            tableName = TABLE_PREFIX + dto.getMonth();
            sysErrorLogMapper.createNewTable(tableName);
            log.info("创建错误日志月表" + tableName);
        }
        // Must be set before insertErrorLog, which reads the target table from the entity.
        errorLog.setTableName(tableName);
        sysErrorLogMapper.insertErrorLog(errorLog);
    }
}
