/*
 * Maps one log entry of the s_log table on top of CyIdEntity. detail, message and level are all
 * persisted columns, and level is kept as a string code rather than as a number or an enum.
 */
package org.ralneria.sys.slog.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.ralneria.core.entity.CyIdEntity;

/**
 * 日志表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("s_log")
public class SLog extends CyIdEntity<SLog> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(name = "detail", value = "日志详情", dataType = "varchar")
    private String detail;

    @ApiModelProperty(name = "message", value = "日志信息", dataType = "varchar")
    private String message;

    /**
     * 日志级别：0 info，1 error
     */
    @ApiModelProperty(name = "level", value = "日志级别（0 info，1 error）", dataType = "varchar")
    private String level;
}
