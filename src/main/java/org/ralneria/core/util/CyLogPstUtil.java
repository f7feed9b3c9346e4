/*
 * Builds an SLog record from up to two strings and hands it to the CyLoggerUtil named DBLog,
 * either at info with level code 0 or at error with level code 1.
 */
package org.ralneria.core.util;

import java.sql.Timestamp;
import java.util.Date;

import org.ralneria.sys.slog.entity.SLog;

public class CyLogPstUtil {

	private static final CyLoggerUtil loggerUser = new CyLoggerUtil("DBLog");

	private static final String levelInfo ="0";
	private static final String levelError ="1";

	public static void dbInfo(String ...mess){
		SLog sLog = initSLog(mess,levelInfo);
		loggerUser.info(sLog);
	}

	public static void dbError(String ...mess){
		SLog sLog = initSLog(mess,levelError);
		loggerUser.error(sLog);
	}

	/**
	 * The first argument becomes the detail and the second the message, and any extra arguments
	 * are ignored. A null or empty array leaves both fields unset; for example, dbError("x") sets
	 * only the detail, to x.
	 */
	private static SLog initSLog(String[] mess,String logLevel) {
		SLog userLog = new SLog();
		userLog.setBusinessId(CyIdGenUtil.uuid());
		if (null != mess && mess.length > 0) {
			userLog.setDetail(mess[0]);
		}
		if (null != mess && mess.length > 1) {
			userLog.setMessage(mess[1]);
		}
		userLog.setLevel(logLevel);
		userLog.setCreateBy(CyUserUtil.getAuthenBusinessId());
		userLog.setNormal();
		userLog.setCreateBy(CyUserUtil.getAuthenBusinessId());
		userLog.setUpdateBy(null);
		Date date = new Date();
		userLog.setCreateDate(new Date());
		userLog.setUpdateDate(new Timestamp(date.getTime()));
		return userLog;
	}
}
