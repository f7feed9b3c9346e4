package org.ralneria.sys.rbac.role.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * <p>
 * RBAC 角色菜单和部门关联表
 * </p>
 */
@Data
public class SysRoleMenuDeptRbacDTO {

    /**
     * 角色菜单id
     */
    @ApiModelProperty(name = "roleMenuId", value = "角色菜单id", required = true, dataType = "integer")
    private String roleMenuId;

    /**
     * 部门id
     */
    @ApiModelProperty(name = "deptId", value = "部门id", required = true, dataType = "integer")
    private Integer deptId;

}
