/*
 * Defines the MyBatis-Plus entity for the sys_menu table, which describes a menu entry with its
 * parent link, route, component, flags, type, permission key and icon. The fields marked exist =
 * false are not mapped to columns. They carry request or response data such as user id, tree check
 * options, department ids and child menus, so one class can hold both a stored row and a node of a
 * menu tree.
 */
package org.ralneria.sys.rbac.menu.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.ralneria.core.constant.CyDelStaCons;
import org.ralneria.core.entity.CyIdIncreEntity;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * Lombok generates the accessors, equals, hashCode and toString, and those last three include the
 * children list, so they walk the whole subtree of a built tree.
 */
@Data
@TableName(value = "sys_menu")
@ConditionalOnProperty(prefix = "cy.model",name = "permission", havingValue = "rbac")
@NoArgsConstructor
@AllArgsConstructor
public class SysMenuRbac extends CyIdIncreEntity<SysMenuRbac> {

    /**
     * Fixed so instances serialized earlier still deserialize after the class changes; altering it
     * breaks that compatibility.
     */
    private static final long serialVersionUID = 7821453572574165526L;

    /**
     * 父级菜单
     */
    @ApiModelProperty(name = "parentId", value = "父级菜单", required = true, dataType = "integer")
    private Long parentId;

    /**
     * 名称
     */
    @ApiModelProperty(name = "menuName", value = "名称", required = true, dataType = "varchar")
    private String menuName;

    /**
     * 显示顺序
     */
    @ApiModelProperty(name = "orderNum", value = "显示顺序", required = true, dataType = "integer")
    private Integer orderNum;

    /**
     * 路由地址
     */
    @ApiModelProperty(name = "path", value = "路由地址", required = true, dataType = "varchar")
    private String path;

    /**
     * 菜单状态(0显示 1隐藏)
     */
    @ApiModelProperty(name = "visible", value = "菜单状态(0显示 1隐藏)", required = true, dataType = "varchar")
    private String visible;
    /**
     * 组件路径
     */
    @ApiModelProperty(name = "component", value = "组件路径", required = true, dataType = "varchar")
    private String component;

    /**
     * 是否为外链（0是 1否）
     */
    @ApiModelProperty(name = "isFrame", value = "是否为外链（0是 1否）", required = true, dataType = "integer")
    private Integer isFrame;

    /**
     * 是否缓存（0缓存 1不缓存）
     */
    @ApiModelProperty(name = "isCache", value = "是否缓存（0缓存 1不缓存）", required = true, dataType = "integer")
    private String isCache;

    /**
     * 菜单类型（M目录 C菜单 F按钮）
     */
    @ApiModelProperty(name = "menuType", value = "菜单类型（M目录 C菜单 F按钮）", required = true, dataType = "varchar")
    private String menuType;

    /**
     * 权限标识
     */
    @ApiModelProperty(name = "perms", value = "权限标识", required = true, dataType = "varchar")
    private String perms;

    /**
     * 菜单图标
     */
    @ApiModelProperty(name = "icon", value = "菜单图标", required = true, dataType = "varchar")
    private String icon;

    /**
     * 用户id
     */
    @TableField(exist = false)
    private Integer userId;

    /**
     * 是否禁用
     */
    @TableField(exist = false)
    private Boolean disabled;

    /**
     * 数据范围
     */
    @TableField(exist = false)
    private String dataScope;

    /**
     * 菜单树选择项是否关联显示
     */
    @TableField(exist = false)
    private Integer menuCheckStrictlyOne;

    /**
     * 菜单树选择项是否关联显示
     */
    @TableField(exist = false)
    private Boolean menuCheckStrictly;

    /**
     * 部门树选择项是否关联显示
     */
    @TableField(exist = false)
    private Boolean deptCheckStrictly;

    /**
     * Not a column; unlike menuCheckStrictlyOne, which is an Integer, this flag is a Boolean.
     */
    @TableField(exist = false)
    private Boolean deptCheckStrictlyOne;

    /**
     * Transient string held only in memory and never read from or written to sys_menu.
     */
    @TableField(exist = false)
    private String menusHave;

    /**
     * Starts as an empty list so callers can add ids without a null check, though the generated
     * setter can still replace it with null.
     */
    @TableField(exist = false)
    private List<Integer> deptIdList = new ArrayList<Integer>();

    /**
     * Starts empty so tree-building code can append child nodes directly; nothing here fills it.
     */
    @TableField(exist = false)
    private List<SysMenuRbac> children = new ArrayList<SysMenuRbac>();

    /**
     * Overrides the base entity's hook by writing the NORMAL status from CyDelStaCons into the
     * inherited delete flag.
     */
    @Override
    public void setDeleted() {
        setDelFlag(CyDelStaCons.NORMAL.getStatus());
    }
}
