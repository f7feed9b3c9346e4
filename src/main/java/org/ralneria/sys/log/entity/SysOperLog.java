/*
 * Operation-log row type with all its columns from SysLogEntity; the service picks a monthly table
 * through tableName on insert.
 */
package org.ralneria.sys.log.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 操作日志（月表 sys_oper_log_yyyyMM）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sys_oper_log")
public class SysOperLog extends SysLogEntity<SysOperLog> {

    private static final long serialVersionUID = 1L;
}
