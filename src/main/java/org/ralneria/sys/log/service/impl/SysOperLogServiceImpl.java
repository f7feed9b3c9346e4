package org.ralneria.sys.log.service.impl;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.ralneria.sys.log.dao.SysOperLogMapper;
import org.ralneria.sys.log.dto.SysOperLogReqDTO;
import org.ralneria.sys.log.entity.SysOperLog;
import org.ralneria.sys.log.service.ISysOperLogService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 操作日志服务实现：按月分表，表名 sys_oper_log_yyyyMM，不存在时先建表
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
public class SysOperLogServiceImpl implements ISysOperLogService {

    private static final Logger log = LoggerFactory.getLogger(SysOperLogServiceImpl.class);

    public static final String TABLE_PREFIX = "sys_oper_log_";

    @Autowired
    private SysOperLogMapper sysOperLogMapper;

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public void insertOperLog(SysOperLog operLog) {
        SysOperLogReqDTO dto = new SysOperLogReqDTO();
        dto.setMonth(DateFormatUtils.format(null == operLog.getOperTime() ? new Date() : operLog.getOperTime(), "yyyyMM"));
        String tableName = sysOperLogMapper.queryCurrentTable(dto);
        if (StringUtils.isBlank(tableName)) {
            tableName = TABLE_PREFIX + dto.getMonth();
            sysOperLogMapper.createNewTable(tableName);
            log.info("创建操作日志月表" + tableName);
        }
        operLog.setTableName(tableName);
        sysOperLogMapper.insertOperLog(operLog);
    }
}
