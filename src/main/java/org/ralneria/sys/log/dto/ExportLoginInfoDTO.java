/*
 * Holds one login-log row for Excel export and JSON output. orderNum 0 to 6 fixes the column order
 * from access number to access time, and every column is 15 wide except the 25-wide message
 * column.
 */
package org.ralneria.sys.log.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 登录日志导出行
 */
@Data
public class ExportLoginInfoDTO {

	/**
	 * businessId is a Long, so the export shows it as a number.
	 */
	@ApiModelProperty(name = "businessId", value = "业务主键", required = true, dataType = "varchar")
	@Excel(name = "访问编号", orderNum = "0", width = 15.0d)
	private Long 		 businessId; 		    // 业务主键

	@ApiModelProperty(name = "username", value = "用户账号", required = true, dataType = "varchar")
	@Excel(name = "用户账号", orderNum = "1", width = 15.0d)
	private String 		 username; 		    	// 用户账号

	@ApiModelProperty(name = "ipaddr", value = "登录地址", required = true, dataType = "varchar")
	@Excel(name = "登录地址", orderNum = "2", width = 15.0d)
	private String 		 ipaddr; 		    	// 登录IP地址

	@ApiModelProperty(name = "loginLocation", value = "登录地点", required = true, dataType = "varchar")
	@Excel(name = "登录地点", orderNum = "3", width = 15.0d)
	private String 		 loginLocation; 	    // 登录地点

	@ApiModelProperty(name = "status", value = "登录状态", required = true, dataType = "varchar")
	@Excel(name = "登录状态", orderNum = "4", width = 15.0d)
	private String 		 status; 	            // 登录状态

	@ApiModelProperty(name = "msg", value = "提示消息", required = true, dataType = "varchar")
	@Excel(name = "提示消息", orderNum = "5", width = 25.0d)
	private String 		 msg; 	        		// 提示消息

	/**
	 * loginTime is a String, so the export and JSON output show whatever text it holds.
	 */
	@ApiModelProperty(name = "loginTime", value = "访问时间", required = true, dataType = "date")
	@Excel(name = "访问时间", orderNum = "6", width = 15.0d)
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private String 		 loginTime; 	        // 访问时间
}
