/*
 * Holds the fields of one role-to-menu binding, including its data-scope code, as a request or
 * query object; SysRoleMenuRepository.selectRoleMenu takes it as criteria, and it only applies
 * when cy.model.permission is wbac.
 */
package org.ralneria.sys.wbac.role.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * Lombok generates accessors, equals, hashCode and toString for all four fields.
 */
@Data
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysRoleMenuDTO {

    /**
     * 主键
     */
    @ApiModelProperty(name = "businessId", value = "主键", required = true, dataType = "integer")
    private String businessId;

    /**
     * 角色id
     */
    @ApiModelProperty(name = "roleId", value = "角色id", required = true, dataType = "integer")
    private Integer roleId;

    /**
     * 菜单id
     */
    @ApiModelProperty(name = "menuId", value = "菜单id", required = true, dataType = "integer")
    private String menuId;

    /**
     * 数据范围（1：全部数据权限 2：自定数据权限 3：本部门数据权限 4：本部门及以下数据权限 5:只看自己）
     */
    @ApiModelProperty(name = "dataScope", value = "数据范围（1：全部数据权限 2：自定数据权限 3：本部门数据权限 4：本部门及以下数据权限 5:只看自己）", required = true, dataType = "varchar")
    private String dataScope;



}
