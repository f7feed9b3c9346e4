/*
 * Maps a role of the s_role table, where name is its only own persisted column besides those of
 * CyIdEntity. menus, menuName, menuMap and userId are marked exist = false, so generated SQL
 * ignores them. They carry query results or filters only, and userId lets
 * SysRoleRepository.querySysRoles limit the result to one person's roles.
 */
package org.ralneria.sys.role.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.ralneria.core.entity.CyIdEntity;
import org.ralneria.sys.menu.entity.SysMenu;

/**
 * 角色表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("s_role")
public class SysRole extends CyIdEntity<SysRole> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(name = "name", value = "角色名称", required = true, dataType = "varchar")
    private String name;

    /**
     * 角色拥有的菜单
     */
    @TableField(exist = false)
    private List<SysMenu> menus;

    /**
     * 菜单名称，用,隔开
     */
    @TableField(exist = false)
    private String menuName;

    /**
     * 菜单id -> 菜单名称
     */
    @TableField(exist = false)
    private Map<String, String> menuMap;

    /**
     * 查询条件：人员id
     */
    @TableField(exist = false)
    private String userId;
}
