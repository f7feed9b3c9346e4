package org.ralneria.sys.log.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.log.dto.ExportLoginInfoDTO;
import org.ralneria.sys.log.dto.SysLoginInfoReqDTO;
import org.ralneria.sys.log.entity.SysLoginInfo;

/**
 * Mapper for the login log. Unlike the sibling mappers, deleteLoginInfoByIds names its parameter
 * "loginInfo", so its XML has to refer to the ids through that prefix. Renaming the annotation
 * silently breaks that statement.
 */
public interface SysLoginInfoRepository extends CyBaseMapper<SysLoginInfo> {

	/**
	 * 获取登录日志分页对象
	 * @param page          分页信息
	 * @param reqDTO        浏览器信息请求对象
	 * @return              返回登录日志查询信息
	 */
	IPage<SysLoginInfo> selectLoginInfoListPaged(CyPageInfo page, @Param("dto") SysLoginInfoReqDTO reqDTO);
	
	
	/**
	 * 查询当前登录日志的表名称
	 * @param reqDTO        浏览器信息请求对象
	 * @return              返回当前表名称
	 */
	String queryCurrentTable(@Param("dto") SysLoginInfoReqDTO reqDTO);
	
	
	/**
	 * 获取到登录日志信息列表
	 * @param reqDTO        浏览器信息请求对象
	 * @return              返回对象列表
	 */
	List<ExportLoginInfoDTO> queryLoginInfo(@Param("dto") SysLoginInfoReqDTO reqDTO);

	
	/**
	 * 根据请求保存的日志ID删除对应的登录日志信息
	 * @param requestDto 浏览器请求对象,携带了请求参数列表
	 * @return 返回删除的行数
	 */
	int deleteLoginInfoByIds(@Param("loginInfo") SysLoginInfoReqDTO requestDto);
	
	
	/**
	 * 清空登录日志信息
	 * @param requestDto 浏览器请求对象
	 * @return 返回删除的行数
	 */
	int cleanLoginInfo(SysLoginInfoReqDTO requestDto);
}
