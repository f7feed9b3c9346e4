/*
 * Maps a sys_role_menu row binding a role to a menu, with its data-scope code and a
 * department-tree flag; SysRoleMenuRepository inserts, updates and queries these rows.
 */
package org.ralneria.sys.wbac.role.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.ralneria.core.entity.CyIdIncreEntity;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * <p>
 * 角色菜单对应表
 * </p>
 */
@Data
@TableName("sys_role_menu")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysRoleMenu extends CyIdIncreEntity<SysRoleMenu> {

    /**
     * A fixed serial version stops Java deriving one from the class shape.
     */
    private static final long serialVersionUID = -3074812487443952559L;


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
    private boolean deptCheckStrictly;

    /**
     * Needed because the four-argument constructor suppresses the implicit no-argument one that
     * frameworks use to build rows.
     */
    public SysRoleMenu() {
    }

    /**
     * For example, new SysRoleMenu(2, 15, "3", false) binds role 2 to menu 15 with data scope 3
     * (own department).
     */
    public SysRoleMenu(Integer roleId, Integer menuId, String dataScope, boolean deptCheckStrictly) {
        this.roleId = roleId;
        this.menuId = menuId;
        this.dataScope = dataScope;
        this.deptCheckStrictly = deptCheckStrictly;
    }
}
