/*
 * Builds TimerTask jobs for the async manager that persist operation, error and login records.
 * Each task turns the stored IP into a location and looks up its service bean only when it runs,
 * so the address lookup and the database insert happen on the worker thread, not the caller's. The
 * task sets the location on the very entity it was given.
 */
package org.ralneria.core.threadpool;

import java.util.TimerTask;

import org.ralneria.core.component.CySpringBeanComp;
import org.ralneria.core.util.CyAddressUtils;
import org.ralneria.sys.log.entity.SysErrorLog;
import org.ralneria.sys.log.entity.SysLoginInfo;
import org.ralneria.sys.log.entity.SysOperLog;
import org.ralneria.sys.log.service.ISysErrorLogService;
import org.ralneria.sys.log.service.SysLoginInfoService;
import org.ralneria.sys.log.service.ISysOperLogService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CyAsyncFactory {

	private static final Logger log = LoggerFactory.getLogger(CyAsyncFactory.class);

	/**
	 * 操作日志记录
	 *
	 * @param operLog 操作日志信息
	 * @return 任务task
	 */
	public static TimerTask recordOper(final SysOperLog operLog) {
		return new TimerTask() {
			@Override
			public void run() {
				// 查询操作地点
				operLog.setOperLocation(CyAddressUtils.getRealAddressByIP(operLog.getOperIp()));
				// The service bean is fetched from the Spring context at run time because these
				// static factories have no injected fields.
				CySpringBeanComp.getBean(ISysOperLogService.class).insertOperLog(operLog);
			}
		};
	}

	/**
	 * 错误日志记录
	 *
	 * @param errorLog 错误日志信息
	 * @return 任务task
	 */
	public static TimerTask recordError(final SysErrorLog errorLog) {
		return new TimerTask() {
			@Override
			public void run() {
				// 查询操作地点
				errorLog.setOperLocation(CyAddressUtils.getRealAddressByIP(errorLog.getOperIp()));
				CySpringBeanComp.getBean(ISysErrorLogService.class).insertErrorLog(errorLog);
			}
		};
	}

	/**
	 * 记录登录信息
	 *
	 * @param loginInfo 登录信息
	 * @return 任务task
	 */
	public static TimerTask recordLoginInfo(final SysLoginInfo loginInfo) {

		return new TimerTask() {
			@Override
			public void run() {
				loginInfo.setLoginLocation(CyAddressUtils.getRealAddressByIP(loginInfo.getIpaddr()));
				// Login records read the address from ipaddr and fill loginLocation, where the
				// other two entities use operIp and operLocation.
				CySpringBeanComp.getBean(SysLoginInfoService.class).insertLoginInfo(loginInfo);
			}
		};
	}
}
