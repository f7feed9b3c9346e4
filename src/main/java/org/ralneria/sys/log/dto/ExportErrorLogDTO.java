/*
 * Holds one error-log row for spreadsheet export, filled by the queryErrorLog mapper method. Each
 * field's @Excel annotation gives its column header, width and position by orderNum, and
 * @ApiModelProperty describes it for the API docs.
 */
package org.ralneria.sys.log.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * Lombok generates the getters and setters that result mapping and export use, so fields need no
 * hand-written accessors.
 */
@Data
public class ExportErrorLogDTO {

	/**
	 * The log key is exported as the first column (orderNum 0).
	 */
	@ApiModelProperty(name = "operId", value = "业务主键", required = true, dataType = "varchar")
	@Excel(name = "日志编号", orderNum = "0", width = 15.0d)
	private Long 		 businessId; 		    // 业务主键

	@ApiModelProperty(name = "title", value = "系统模块", required = true, dataType = "varchar")
	@Excel(name = "系统模块", orderNum = "1", width = 15.0d)
	private String 		 title; 		    	// 操作模块

	@ApiModelProperty(name = "businessType", value = "操作信息", required = true, dataType = "varchar")
	@Excel(name = "操作信息", orderNum = "2", width = 15.0d)
	private String 		 businessType; 		    // 业务类型

	/**
	 * Width 25 rather than the usual 15 gives long exception text a wider column.
	 */
	@ApiModelProperty(name = "errorMsg", value = "异常信息", required = true, dataType = "varchar")
	@Excel(name = "异常信息", orderNum = "3", width = 25.0d)
	private String 		 errorMsg; 	            // 错误消息

	@ApiModelProperty(name = "requestMethod", value = "请求方式", required = true, dataType = "varchar")
	@Excel(name = "请求方式", orderNum = "5", width = 15.0d)
	private String 		 requestMethod; 	    // 请求方法

	@ApiModelProperty(name = "operName", value = "用户名称", required = true, dataType = "varchar")
	@Excel(name = "用户名称", orderNum = "6", width = 15.0d)
	private String 		 operName; 	        // 操作人员

	/**
	 * The last column, with orderNum 7; the value is held as a String, not a date type.
	 */
	@ApiModelProperty(name = "operTime", value = "操作时间", required = true, dataType = "date")
	@Excel(name = "操作时间", orderNum = "7", width = 15.0d)
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private String 		 operTime; 	            // 操作时间
}
