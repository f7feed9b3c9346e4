package org.ralneria.sys.log.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.log.dto.ExportErrorLogDTO;
import org.ralneria.sys.log.dto.SysErrorLogReqDTO;
import org.ralneria.sys.log.entity.SysErrorLog;
import org.ralneria.sys.log.entity.SysOperLog;

/**
 * 系统错误操作日志Mapper
 */
public interface SysErrorLogMapper {
    /**
     * 新增日志
     *
     * @param errorLog
     */
    void insertErrorLog(SysErrorLog errorLog);

    /**
     * 分页查询日志列表
     *
     * @param dto        请求参数
     * @param pageInfo 自定义分页参数
     * @return
     */
    IPage<SysErrorLog> selectErrorLogListPaged(CyPageInfo pageInfo, @Param("dto") SysErrorLogReqDTO dto);

    /**
     * 查询当月表名
     *
     * @return
     */
    String queryCurrentTable(@Param("dto") SysErrorLogReqDTO dto);

    /**
     * 创建本月表
     *
     * @param tableName
     * @return
     */
    int createNewTable(@Param("tableName") String tableName);

    /**
     * 根据条件查询数据
     *
     * @param dto 查询条件
     * @return
     */
    List<ExportErrorLogDTO> queryErrorLog(@Param("dto") SysErrorLogReqDTO dto, @Param("tableName") String tableName);

    /**
     * 根据日志id删除数据
     * @param operIds 数据id
     * @param tableName 月表名称
     * @return 删除条数
     */
    int deleteErrorLogByIds(@Param("operIds") Long[] operIds, @Param("tableName") String tableName);


    /**
     * 根据Id查询错误日志
     * @param operId 日志id
     * @return 错误日志
     */
    SysOperLog selectErrorLogById(Long operId);

    /**
     * 清空错误日志
     *
     * @param tableName
     */
    void cleanErrorLog(String tableName);
}
