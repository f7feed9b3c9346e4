/*
 * Maps a menu row of sys_menu and also serves as a tree node. visible, isFrame and isCache hold
 * codes, not booleans: visible "1" hides the route, isFrame 1 means not an external link, and
 * isCache "1" means do not cache, which SysMenuServiceImpl turns into router flags. menuType is
 * "M", "C" or "F". userId and children are not columns. userId carries the user filter for
 * per-user menu queries. children starts empty and is filled in place by the service's tree
 * builders.
 */
package org.ralneria.sys.wbac.menu.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.ralneria.core.entity.CyIdIncreEntity;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * <p>
 * 系统菜单表
 * </p>
 */
@Data
@NoArgsConstructor
@TableName("sys_menu")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysMenu extends CyIdIncreEntity<SysMenu> {

    /**
     * Pinned explicitly, so Java serialization of menus does not depend on a value derived from
     * the class shape.
     */
    private static final long serialVersionUID = -1418385633327880427L;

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
     * 子菜单
     */
    @TableField(exist = false)
    private List<SysMenu> children = new ArrayList<SysMenu>();
}
