package org.ralneria.sys.rbac.role.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * <p>
 * RBAC 角色菜单和部门关联表（数据权限部门级）
 * </p>
 */
@Data
@TableName("sys_role_menu_dept")
public class SysRoleMenuDeptRbac {

    /**
     * 角色菜单id
     */
    @ApiModelProperty(name = "roleMenuId", value = "角色菜单id", required = true, dataType = "integer")
    private Integer roleMenuId;

    /**
     * 部门id
     */
    @ApiModelProperty(name = "deptId", value = "部门id", required = true, dataType = "integer")
    private Integer deptId;

}
