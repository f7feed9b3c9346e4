package org.ralneria.sys.log.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.log.dto.ExportOperLogDTO;
import org.ralneria.sys.log.dto.SysOperLogReqDTO;
import org.ralneria.sys.log.entity.SysOperLog;

/**
 * Mapper for the operation log. The queries use the "dto" prefix while delete and clean take the
 * request unnamed. Any column change must be kept in step with ExportOperLogDTO for the export.
 */
public interface SysOperLogRepository extends CyBaseMapper<SysOperLog> {
	

	/**
	 * 获取操作日志分页对象
	 * @param page          分页信息
	 * @param reqDTO        浏览器信息请求对象
	 * @return              返回操作日志查询信息
	 */
	IPage<SysOperLog> selectOperLogListPaged(CyPageInfo page, @Param("dto") SysOperLogReqDTO reqDTO);
	
	
	/**
	 * 查询当前操作日志的表名称
	 * @param reqDTO        浏览器信息请求对象
	 * @return              返回当前表名称
	 */
	String queryCurrentTable(@Param("dto") SysOperLogReqDTO reqDTO);
	
	
	/**
	 * 获取操作日志信息列表
	 * @param reqDTO        浏览器信息请求对象
	 * @return              返回对象列表
	 */
	List<ExportOperLogDTO> queryOperLog(@Param("dto") SysOperLogReqDTO reqDTO);
	
	
	/**
	 * 根据请求保存的日志ID删除对应的操作日志信息
	 * @param requestDto 浏览器请求对象,携带了请求参数列表
	 * @return 返回删除的行数
	 */
	int deleteOperLogByIds(SysOperLogReqDTO requestDto);
	
	
	/**
	 * 清空操作日志信息
	 * @param requestDto 浏览器请求对象
	 * @return 返回删除的行数
	 */
	int cleanOperLog(SysOperLogReqDTO requestDto);
}
