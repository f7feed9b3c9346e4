/*
 * Stores and manages login records spread across monthly tables. Inserts take the month from
 * loginTime and create that month's table when it is missing. Every read or delete first calls
 * setTableName, which passes the request DTO to the mapper and stores the resolved table on the
 * DTO; the repository calls then rely on dto.tableName. With no table found, reads return the page
 * object as passed or an empty list, and deletes return 0 without touching the database. Methods
 * run without a transaction by default, and write methods opt into REQUIRED.
 */
package org.ralneria.sys.log.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.log.dao.SysLoginInfoMapper;
import org.ralneria.sys.log.dao.SysLoginInfoRepository;
import org.ralneria.sys.log.dto.ExportLoginInfoDTO;
import org.ralneria.sys.log.dto.SysLoginInfoReqDTO;
import org.ralneria.sys.log.entity.SysLoginInfo;
import org.ralneria.sys.log.service.SysLoginInfoService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 登录日志服务实现：按月分表，表名 sys_login_info_yyyyMM；
 * 写入时月表不存在则先建表，查询、导出、删除、清空针对请求月份（为空时当月）的月表
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
public class SysLoginInfoServiceImpl implements SysLoginInfoService {

    private static final Logger log = LoggerFactory.getLogger(SysLoginInfoServiceImpl.class);

    public static final String TABLE_PREFIX = "sys_login_info_";

    @Autowired
    private SysLoginInfoMapper sysLoginInfoMapper;

    @Autowired
    private SysLoginInfoRepository sysLoginInfoRepository;

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public void insertLoginInfo(SysLoginInfo loginInfo) {
        SysLoginInfoReqDTO dto = new SysLoginInfoReqDTO();
        // The month comes from loginTime, or the current time when it is null. Only the DTO gets
        // this value; loginInfo.loginTime is not filled in.
        dto.setMonth(DateFormatUtils.format(null == loginInfo.getLoginTime() ? new Date() : loginInfo.getLoginTime(), "yyyyMM"));
        String tableName = sysLoginInfoMapper.queryCurrentTable(dto);
        // A blank name means the month has no table yet. The name is built as prefix plus month,
        // and the table is created before the insert.
        if (StringUtils.isBlank(tableName)) {
            tableName = TABLE_PREFIX + dto.getMonth();
            sysLoginInfoMapper.createNewTable(tableName);
            log.info("创建登录日志月表" + tableName);
        }
        // Has to be set before insertLoginInfo, which reads the target table from the entity.
        loginInfo.setTableName(tableName);
        sysLoginInfoMapper.insertLoginInfo(loginInfo);
    }

    @Override
    public IPage<SysLoginInfo> selectLoginInfoListByPagination(CyPageInfo<SysLoginInfo> pageInfo, SysLoginInfoReqDTO dto) {
        if (!setTableName(dto)) {
            // Returns the caller's page object as it was passed, without running any query.
            return pageInfo;
        }
        return sysLoginInfoRepository.selectLoginInfoListPaged(pageInfo, dto);
    }

    @Override
    public List<ExportLoginInfoDTO> exportLoginInformation(SysLoginInfoReqDTO dto) {
        if (!setTableName(dto)) {
            // A new empty list, so callers never receive null when the month has no table.
            return new ArrayList<>();
        }
        return sysLoginInfoRepository.queryLoginInfo(dto);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel deleteLoginInfoByIds(SysLoginInfoReqDTO dto) {
        // setTableName runs first and always sets dto.tableName. When there is no table, or
        // infoIds is null or empty, the count is 0 and the repository is never called with no ids.
        if (!setTableName(dto) || null == dto.getInfoIds() || dto.getInfoIds().length == 0) {
            return new CyPersistModel(0);
        }
        int line = sysLoginInfoRepository.deleteLoginInfoByIds(dto);
        // Logs the acting user, the table and the count the repository returned, which is also the
        // value returned to the caller.
        log.info(CyUserUtil.getAuthenUsername() + "删除了" + dto.getTableName() + "中" + line + "条登录日志");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel cleanLoginInfo(SysLoginInfoReqDTO dto) {
        if (!setTableName(dto)) {
            return new CyPersistModel(0);
        }
        // Works only on the table resolved for the request's month. Other months' tables are not
        // touched.
        int line = sysLoginInfoRepository.cleanLoginInfo(dto);
        log.info(CyUserUtil.getAuthenUsername() + "清空了" + dto.getTableName() + "中" + line + "条登录日志");
        return new CyPersistModel(line);
    }

    /**
     * 按请求月份（为空时当月）查询月表名并设置到请求参数
     *
     * @return 月表是否存在
     */
    private boolean setTableName(SysLoginInfoReqDTO dto) {
        // The whole DTO goes to the mapper, so the month field drives the lookup. The result, even
        // when blank, is written back before the check.
        String tableName = sysLoginInfoMapper.queryCurrentTable(dto);
        dto.setTableName(tableName);
        return StringUtils.isNotBlank(tableName);
    }
}
