/*
 * Service for log records that runs each write on s_log inside a transaction and keeps reads
 * outside one. Every write method follows the same order: one mapper call, then an audit entry
 * through CyLogPstUtil.dbInfo, then the same text to the SLF4J log, then the affected-row count
 * wrapped in a CyPersistModel. Reads call setNormal on the caller's SLog and then use it as the
 * query filter.
 */
package org.ralneria.sys.slog.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.util.CyLogPstUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.slog.dao.SLogRepository;
import org.ralneria.sys.slog.entity.SLog;
import org.ralneria.sys.slog.service.SLogService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 日志实现
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
public class SLogServiceImpl extends ServiceImpl<SLogRepository, SLog> implements SLogService {
    private static final Logger log = LoggerFactory.getLogger(SLogServiceImpl.class);

    @Autowired
    private SLogRepository sLogRepository;

    /**
     * REQUIRED overrides the class-level read-only NOT_SUPPORTED setting, so the write joins a
     * caller's transaction or starts one. The audit call below runs inside that transaction, and
     * an unchecked exception from it rolls the write back.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel persist(SLog sLog) {
        // Runs before insert, so whatever it sets on the entity goes into the new row and is seen
        // by getBusinessId in the messages below.
        sLog.setCommonBusinessId();
        int line = sLogRepository.insert(sLog);

        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername()+"新增了ID为"+sLog.getBusinessId()+"的日志表信息", "新增日志");
        log.info(CyUserUtil.getAuthenUsername()+"新增了ID为"+sLog.getBusinessId()+"的日志表信息");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel remove(SLog sLog) {
        int line = sLogRepository.realDelete(sLog);

        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername()+"删除了ID为"+sLog.getBusinessId()+"的日志表信息", "删除日志");
        log.info(CyUserUtil.getAuthenUsername()+"删除了ID为"+sLog.getBusinessId()+"的日志表信息");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel removeLogical(SLog sLog) {
        // deleteById only marks the row deleted (del_flag '1'); remove drops it.
        int line = sLogRepository.deleteById(sLog.getBusinessId());

        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername()+"逻辑删除了ID为"+sLog.getBusinessId()+"的日志表信息", "逻辑删除日志");
        log.info(CyUserUtil.getAuthenUsername()+"逻辑删除了ID为"+sLog.getBusinessId()+"的日志表信息");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel merge(SLog sLog) {
        // updateById finds the row by the entity's primary-key field, so that field must be set;
        // the count is 0 when no row matches.
        int line = sLogRepository.updateById(sLog);

        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername()+"修改了ID为"+sLog.getBusinessId()+"的日志表信息", "修改日志");
        log.info(CyUserUtil.getAuthenUsername()+"修改了ID为"+sLog.getBusinessId()+"的日志表信息");
        return new CyPersistModel(line);
    }

    @Override
    public SLog findById(String id) {
        // Runs with no transaction because of the class-level NOT_SUPPORTED, and returns null when
        // no row has this id.
        return sLogRepository.selectById(id);
    }


    @Override
    public IPage<SLog> findAllByPagination(CyPageInfo<SLog> paginationUtility, SLog sLog) {
        // setNormal changes the caller's own object before it is used as the filter, so the caller
        // sees the change, and sLog must not be null.
        sLog.setNormal();
        return sLogRepository.querySLogsPaged(paginationUtility, sLog);
    }
    @Override
    public List<SLog> findAll(SLog sLog) {
        sLog.setNormal();
        return sLogRepository.querySLogs(sLog);
    }
}
