/*
 * Holds the columns shared by operation and error logs, so SysOperLog and SysErrorLog add only
 * their table mapping. Rows go into monthly tables. The service resolves the table and stores it
 * in tableName, which is marked as a non-column and ignored by JSON, so it never reaches the row
 * or a response. operTime is both the stored time and the value whose month selects the table.
 */
package org.ralneria.sys.log.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.ralneria.core.entity.CyEntity;

/**
 * 操作日志、错误日志的公共字段（按月分表，表名由服务层设置到 tableName）
 */
@Data
@EqualsAndHashCode(callSuper = false)
public abstract class SysLogEntity<T> extends CyEntity<T> {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this key (IdType.AUTO), so it is left unset before insert.
     */
    @ApiModelProperty(name = "businessId", value = "日志主键", dataType = "bigint")
    @TableId(value = "business_id", type = IdType.AUTO)
    private Long businessId;

    @ApiModelProperty(name = "title", value = "操作模块", dataType = "varchar")
    private String title;

    /**
     * 业务类型（CyLogTypeEnum 的序号）
     */
    @ApiModelProperty(name = "businessType", value = "业务类型", dataType = "int")
    private Integer businessType;

    /**
     * 操作人类别（CyLogCliTypeEnum 的序号）
     */
    @ApiModelProperty(name = "operatorType", value = "操作人类别", dataType = "int")
    private Integer operatorType;

    @ApiModelProperty(name = "method", value = "方法名称", dataType = "varchar")
    private String method;

    @ApiModelProperty(name = "requestMethod", value = "请求方式", dataType = "varchar")
    private String requestMethod;

    @ApiModelProperty(name = "operName", value = "操作人员", dataType = "varchar")
    private String operName;

    @ApiModelProperty(name = "operUrl", value = "请求URL", dataType = "varchar")
    private String operUrl;

    @ApiModelProperty(name = "operIp", value = "主机地址", dataType = "varchar")
    private String operIp;

    @ApiModelProperty(name = "operLocation", value = "操作地点", dataType = "varchar")
    private String operLocation;

    @ApiModelProperty(name = "operParam", value = "请求参数", dataType = "varchar")
    private String operParam;

    @ApiModelProperty(name = "jsonResult", value = "返回参数", dataType = "varchar")
    private String jsonResult;

    /**
     * 操作状态（CyLogResStaEnum 的序号：0 成功，1 失败）
     */
    @ApiModelProperty(name = "status", value = "操作状态", dataType = "int")
    private Integer status;

    @ApiModelProperty(name = "errorMsg", value = "错误消息", dataType = "varchar")
    private String errorMsg;

    /**
     * Serialized as yyyy-MM-dd HH:mm:ss. On insert, its month chooses the target table; when it is
     * null, the current time is used for that choice only, and the field itself stays null.
     */
    @ApiModelProperty(name = "operTime", value = "操作时间", dataType = "date")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date operTime;

    /**
     * 写入的月表名
     */
    @JsonIgnore
    @TableField(exist = false)
    private String tableName;
}
