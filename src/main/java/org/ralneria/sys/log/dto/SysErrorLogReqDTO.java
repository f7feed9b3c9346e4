/*
 * Carries the input for error-log requests: the month that selects a monthly table, filter fields
 * for listing, and ids for deletion. SysErrorLogServiceImpl fills month from the log's time and
 * hands the whole DTO to the mapper to look up the existing table name.
 */
package org.ralneria.sys.log.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 错误日志请求参数（查询条件、月份、删除的日志id）
 */
@Data
public class SysErrorLogReqDTO {

	/**
	 * Year then month as six digits. The insert path builds it with the DateFormatUtils pattern
	 * yyyyMM and appends it to the table prefix.
	 */
	@ApiModelProperty(name = "month", value = "月份(yyyyMM)，为空时为当月", dataType = "varchar")
	private String 		 month; 		    	// 月份

	/**
	 * Hidden from the generated API docs. It holds the monthly table name resolved for the
	 * request, not caller input.
	 */
	@ApiModelProperty(name = "tableName", value = "月表名称", hidden = true)
	private String 		 tableName; 		    // 月表名称

	@ApiModelProperty(name = "operIds", value = "日志id集合", dataType = "bigint")
	private Long[] 		 operIds; 		    	// 日志id

	@ApiModelProperty(name = "title", value = "系统模块", dataType = "varchar")
	private String 		 title; 		    	// 操作模块

	@ApiModelProperty(name = "businessType", value = "业务类型", dataType = "int")
	private Integer 	 businessType; 		    // 业务类型

	@ApiModelProperty(name = "status", value = "操作状态", dataType = "int")
	private Integer 	 status; 		    	// 操作状态

	@ApiModelProperty(name = "operName", value = "操作人员", dataType = "varchar")
	private String 		 operName; 	        	// 操作人员

	@ApiModelProperty(name = "beginTime", value = "开始时间(yyyy-MM-dd)", dataType = "varchar")
	private String 		 beginTime; 	        // 开始时间

	@ApiModelProperty(name = "endTime", value = "结束时间(yyyy-MM-dd)", dataType = "varchar")
	private String 		 endTime; 	            // 结束时间
}
