/*
 * Carries the input for login-log requests: the month that picks a monthly table, the filters for
 * listing and export, and the ids to delete. SysLoginInfoServiceImpl passes it to the mapper and
 * then writes the resolved table name back into tableName.
 */
package org.ralneria.sys.log.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 登录日志请求参数（查询条件、月份、删除的日志id）
 */
@Data
public class SysLoginInfoReqDTO {

	@ApiModelProperty(name = "month", value = "月份(yyyyMM)，为空时为当月", dataType = "varchar")
	private String 		 month; 		    	// 月份

	@ApiModelProperty(name = "tableName", value = "月表名称", hidden = true)
	private String 		 tableName; 		    // 月表名称

	/**
	 * When this is null or empty, deleteLoginInfoByIds returns a count of 0 and never calls the
	 * repository.
	 */
	@ApiModelProperty(name = "infoIds", value = "日志id集合", dataType = "bigint")
	private Long[] 		 infoIds; 		    	// 日志id

	@ApiModelProperty(name = "username", value = "用户账号", dataType = "varchar")
	private String 		 username; 		    	// 用户账号

	@ApiModelProperty(name = "ipaddr", value = "登录IP地址", dataType = "varchar")
	private String 		 ipaddr; 		    	// 登录IP地址

	/**
	 * Text rather than a number, matching SysLoginInfo.status, which stores the enum ordinal as a
	 * string.
	 */
	@ApiModelProperty(name = "status", value = "登录状态", dataType = "varchar")
	private String 		 status; 		    	// 登录状态

	@ApiModelProperty(name = "beginTime", value = "开始时间(yyyy-MM-dd)", dataType = "varchar")
	private String 		 beginTime; 	        // 开始时间

	@ApiModelProperty(name = "endTime", value = "结束时间(yyyy-MM-dd)", dataType = "varchar")
	private String 		 endTime; 	            // 结束时间
}
