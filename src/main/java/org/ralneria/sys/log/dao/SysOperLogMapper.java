/*
 * Declares MyBatis mapper operations for operation log records, with each @Param name being the
 * key the SQL uses; several methods take a table name, which queryCurrentTable or checkTable can
 * supply.
 */
package org.ralneria.sys.log.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.log.dto.ExportOperLogDTO;
import org.ralneria.sys.log.dto.SysOperLogReqDTO;
import org.ralneria.sys.log.entity.SysOperLog;

/**
 * 操作日志 数据层
 */
public interface SysOperLogMapper {

    public void insertOperLog(SysOperLog operLog);

    /**
     * The filter is bound as dto, so the SQL reads its fields as dto.field.
     */
    IPage<SysOperLog> selectOperLogListPaged(CyPageInfo pageInfo, @Param("dto") SysOperLogReqDTO dto);

    public String queryCurrentTable(@Param("dto") SysOperLogReqDTO dto);

    public int createNewTable(@Param("tableName") String tableName);

    public List<ExportOperLogDTO> queryOperLog(@Param("dto") SysOperLogReqDTO dto, @Param("tableName") String tableName);

    /**
     * The ids array is bound under the name operIds for the SQL to read.
     */
    int deleteOperLogByIds(@Param("operIds") Long[] operIds, @Param("tableName") String tableName);

    public SysOperLog selectOperLogById(Long operId);

    public void cleanOperLog(String tableName);

    int checkTable(String tableName);
}
