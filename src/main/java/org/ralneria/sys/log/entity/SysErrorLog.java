/*
 * Error-log row type with all its columns from SysLogEntity; SysErrorLogServiceImpl sends each
 * insert to a monthly table through tableName.
 */
package org.ralneria.sys.log.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 错误日志（月表 sys_error_log_yyyyMM）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sys_error_log")
public class SysErrorLog extends SysLogEntity<SysErrorLog> {

    private static final long serialVersionUID = 1L;
}
