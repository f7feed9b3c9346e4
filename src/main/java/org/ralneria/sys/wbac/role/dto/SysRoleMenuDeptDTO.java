package org.ralneria.sys.wbac.role.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * <p>
 * 角色菜单和部门关联表
 * </p>
 */
@Data
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysRoleMenuDeptDTO {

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
