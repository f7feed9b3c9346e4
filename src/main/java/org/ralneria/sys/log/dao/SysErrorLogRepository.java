package org.ralneria.sys.log.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.log.dto.ExportErrorLogDTO;
import org.ralneria.sys.log.dto.SysErrorLogReqDTO;
import org.ralneria.sys.log.entity.SysErrorLog;

/**
 * Mapper for the error log. The SQL for every method here lives in the mapper XML bound by this
 * interface's name. Only the paged query and the two lookups name their request "dto"; the delete
 * and clean methods take theirs unnamed, so the XML must use the DTO's own properties.
 */
public interface SysErrorLogRepository extends CyBaseMapper<SysErrorLog> {
	
	
	/**
	 * 获取错误日志分页对象
	 * @param page          分页信息
	 * @param reqDTO        浏览器信息请求对象
	 * @return              返回错误日志查询信息
	 */
	IPage<SysErrorLog> selectErrorLogListPaged(CyPageInfo page, @Param("dto") SysErrorLogReqDTO reqDTO);
	
	
	/**
	 * 查询当前错误日志的表名称
	 * @param reqDTO        请求后台错误对象
	 * @return              返回当前表名称
	 */
	String queryCurrentTable(@Param("dto") SysErrorLogReqDTO reqDTO);
	
	
	/**
	 * 获取错误日志信息列表
	 * @param reqDTO        请求后台错误对象
	 * @return              返回对象列表
	 */
	List<ExportErrorLogDTO> queryErrorLog(@Param("dto") SysErrorLogReqDTO reqDTO);
	
	
	/**
	 * 根据请求保存的日志ID删除对应的错误日志信息
	 * @param requestDto 请求后台错误对象
	 * @return 返回删除的行数
	 */
	int deleteErrorLogByIds(SysErrorLogReqDTO requestDto);
	
	
	/**
	 * 清空错误日志信息
	 * @param requestDto 请求后台错误对象
	 * @return 返回删除的行数
	 */
	int cleanErrorLog(SysErrorLogReqDTO requestDto);
}
