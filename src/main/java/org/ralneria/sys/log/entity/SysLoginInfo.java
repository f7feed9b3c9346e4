/*
 * Maps one login attempt, which is written to a monthly table named sys_login_info_ plus yyyyMM.
 * SysLoginInfoServiceImpl takes the month from loginTime, stores the resolved table in the
 * non-column tableName, and then inserts. setSuccess and setFail record the outcome as the text of
 * a CyLogResStaEnum ordinal, matching the varchar status column.
 */
package org.ralneria.sys.log.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.ralneria.core.entity.CyEntity;
import org.ralneria.core.operlog.enums.CyLogResStaEnum;

/**
 * 登录日志（月表 sys_login_info_yyyyMM）
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("sys_login_info")
public class SysLoginInfo extends CyEntity<SysLoginInfo> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(name = "businessId", value = "访问主键", dataType = "bigint")
    @TableId(value = "business_id", type = IdType.AUTO)
    private Long businessId;

    @ApiModelProperty(name = "username", value = "用户账号", dataType = "varchar")
    private String username;

    @ApiModelProperty(name = "ipaddr", value = "登录IP地址", dataType = "varchar")
    private String ipaddr;

    @ApiModelProperty(name = "loginLocation", value = "登录地点", dataType = "varchar")
    private String loginLocation;

    /**
     * 登录状态（字典 sys_common_status：0 成功，1 失败）
     */
    @ApiModelProperty(name = "status", value = "登录状态", dataType = "varchar")
    private String status;

    @ApiModelProperty(name = "msg", value = "提示消息", dataType = "varchar")
    private String msg;

    /**
     * On insert, the month of this time selects the table; when it is null, the current time picks
     * the table and the field stays null.
     */
    @ApiModelProperty(name = "loginTime", value = "访问时间", dataType = "date")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date loginTime;

    /**
     * 写入的月表名
     */
    @JsonIgnore
    @TableField(exist = false)
    private String tableName;

    /**
     * 登录成功
     */
    public void setSuccess() {
        // Stores the ordinal as a string, so ordinal 0 becomes "0". Reordering the constants of
        // CyLogResStaEnum would change the values written.
        this.status = String.valueOf(CyLogResStaEnum.SUCCESS.ordinal());
    }

    /**
     * 登录失败
     */
    public void setFail() {
        // Same encoding as setSuccess, using the ordinal of the FAIL constant.
        this.status = String.valueOf(CyLogResStaEnum.FAIL.ordinal());
    }
}
