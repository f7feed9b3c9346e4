/*
 * MyBatis-Plus entity for the sys_role_menu table, where each row links one role id to one menu id
 * and stores a data-scope code and a department-tree flag for that pair; it inherits its id
 * handling from CyIdIncreEntity and is marked as conditional on cy.model.permission being rbac.
 */
package org.ralneria.sys.rbac.role.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.ralneria.core.entity.CyIdIncreEntity;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * <p>
 * RBAC 权限角色菜单权限关联表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@AllArgsConstructor
@NoArgsConstructor
@TableName("sys_role_menu")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "rbac")
public class SysRoleMenuRbac extends CyIdIncreEntity<SysRoleMenuRbac> {
    /**
     * Fixes the serialization identity of this class, so changing it makes earlier serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = -7546452050919153240L;

    /**
     * 角色id
     */
    @ApiModelProperty(name = "roleId", value = "角色id", required = true, dataType = "integer")
    private Integer roleId;

    /**
     * 菜单id
     */
    @ApiModelProperty(name = "menuId", value = "菜单id", required = true, dataType = "integer")
    private Integer menuId;

    /**
     * 数据范围（1：全部数据权限 2：自定数据权限 3：本部门数据权限 4：本部门及以下数据权限 5:只看自己）
     */
    @ApiModelProperty(name = "dataScope", value = "数据范围（1：全部数据权限 2：自定数据权限 3：本部门数据权限 4：本部门及以下数据权限 5:只看自己）", required = true, dataType = "varchar")
    private String dataScope;

    /**
     * 部门树选择项是否关联显示
     */
    @ApiModelProperty(name = "deptCheckStrictly", value = "部门树选择项是否关联显示", required = true, dataType = "varchar")
    private int deptCheckStrictly;

}
