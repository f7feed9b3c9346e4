/*
 * Holds one operation-log row for spreadsheet export, filled by the queryOperLog mapper method.
 * Each field's @Excel annotation sets its column header, width and position, with orderNum running
 * 0 to 6 without gaps, and @ApiModelProperty describes it for the API docs.
 */
package org.ralneria.sys.log.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * Lombok supplies the accessors that result mapping and export rely on.
 */
@Data
public class ExportOperLogDTO {

	/**
	 * A Long key placed first (orderNum 0) as the log number column.
	 */
	@ApiModelProperty(name = "businessId", value = "业务主键", required = true, dataType = "varchar")
	@Excel(name = "日志编号", orderNum = "0", width = 15.0d)
	private Long 		 businessId; 		    				// 业务主键

	@ApiModelProperty(name = "title", value = "操作模块", required = true, dataType = "varchar")
	@Excel(name = "系统模块", orderNum = "1", width = 15.0d)
	private String 		 title; 		    					// 操作模块

	@ApiModelProperty(name = "businessType", value = "业务类型", required = true, dataType = "varchar")
	@Excel(name = "操作信息", orderNum = "2", width = 15.0d)
	private String 		 businessType; 		    				// 业务类型

	/**
	 * The operation location is exported under the header "请求地址" (request address), not under its
	 * own Swagger label.
	 */
	@ApiModelProperty(name = "operLocation", value = "操作地点", required = true, dataType = "varchar")
	@Excel(name = "请求地址", orderNum = "3", width = 15.0d)
	private String 		 operLocation; 	    				// 操作地点

	@ApiModelProperty(name = "requestMethod", value = "请求方式", required = true, dataType = "varchar")
	@Excel(name = "请求方式", orderNum = "4", width = 15.0d)
	private String 		 requestMethod; 	    			// 请求方法

	@ApiModelProperty(name = "operName", value = "用户名称", required = true, dataType = "varchar")
	@Excel(name = "用户名称", orderNum = "5", width = 15.0d)
	private String 		 operName; 	        				// 操作人员

	/**
	 * The final column (orderNum 6), kept as a String rather than a date type.
	 */
	@ApiModelProperty(name = "operTime", value = "操作时间", required = true, dataType = "date")
	@Excel(name = "操作时间", orderNum = "6", width = 15.0d)
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private String 		 operTime; 	            			// 操作时间
}
