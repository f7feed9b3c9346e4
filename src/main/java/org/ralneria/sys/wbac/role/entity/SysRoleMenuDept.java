package org.ralneria.sys.wbac.role.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * <p>
 * 角色菜单和部门关联表
 * </p>
 */
@Data
@TableName("sys_role_menu_dept")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysRoleMenuDept {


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
