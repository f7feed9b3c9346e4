/*
 * Holds one person-to-role link of the s_user_role table on top of CyIdNotDataEntity. When roles
 * are assigned, roleId may hold several comma-joined IDs, so one object can carry several links
 * for one userId.
 */
package org.ralneria.sys.user.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.ralneria.core.entity.CyIdNotDataEntity;

/**
 * 人员-角色关联表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("s_user_role")
public class SysUserRole extends CyIdNotDataEntity<SysUserRole> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(name = "userId", value = "人员id", required = true, dataType = "varchar")
    private String userId;

    /**
     * 角色id（分配角色时可用,隔开多个）
     */
    @ApiModelProperty(name = "roleId", value = "角色id（多个用,隔开）", required = true, dataType = "varchar")
    private String roleId;
}
