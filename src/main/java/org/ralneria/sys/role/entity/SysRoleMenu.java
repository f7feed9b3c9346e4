/*
 * Holds one role-to-menu link of the s_role_menu table on top of CyIdNotDataEntity. When a role's
 * menus are set, menuId may hold several comma-joined IDs, so one object can stand for several
 * links.
 */
package org.ralneria.sys.role.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.ralneria.core.entity.CyIdNotDataEntity;

/**
 * 角色-菜单关联表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("s_role_menu")
public class SysRoleMenu extends CyIdNotDataEntity<SysRoleMenu> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(name = "roleId", value = "角色id", required = true, dataType = "varchar")
    private String roleId;

    /**
     * 菜单id（设置角色菜单时可用,隔开多个）
     */
    @ApiModelProperty(name = "menuId", value = "菜单id（多个用,隔开）", required = true, dataType = "varchar")
    private String menuId;
}
