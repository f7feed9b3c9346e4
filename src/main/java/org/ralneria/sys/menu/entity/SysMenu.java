/*
 * Maps a menu row in s_menu and also serves as query input and as a tree node. Its columns include
 * the parent link, display and permission data, and caseCount, which SysMenuServiceImpl sets to
 * the parent's value plus one on insert. Fields marked exist=false never reach the table: username
 * and roleId are filters, checked and children are set by the service while it builds the menu
 * tree, and title and expand are further tree-only fields.
 */
package org.ralneria.sys.menu.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.ralneria.core.entity.CyIdEntity;

/**
 * <p>
 * 菜单表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("s_menu")
public class SysMenu extends CyIdEntity<SysMenu> {

    private static final long serialVersionUID = 1L;

    /**
     * When this is blank, persist skips the parent lookup and caseCount keeps whatever value the
     * caller sent.
     */
    @ApiModelProperty(name = "parentId", value = "父级菜单", dataType = "varchar")
    private String parentId;

    @ApiModelProperty(name = "name", value = "名称", required = true, dataType = "varchar")
    private String name;

    @ApiModelProperty(name = "href", value = "链接", dataType = "varchar")
    private String href;

    @ApiModelProperty(name = "target", value = "跳转方式", dataType = "varchar")
    private String target;

    @ApiModelProperty(name = "sort", value = "排序", dataType = "int")
    private Integer sort;

    /**
     * Stored as the text "1" or "0", not as a boolean.
     */
    @ApiModelProperty(name = "isShow", value = "1 显示  0  不显示", dataType = "varchar")
    private String isShow;

    @ApiModelProperty(name = "permission", value = "权限", dataType = "varchar")
    private String permission;

    /**
     * Used together with username by queryByUsername to limit the result to one model.
     */
    @ApiModelProperty(name = "modelId", value = "模型id", dataType = "varchar")
    private String modelId;

    @ApiModelProperty(name = "code", value = "菜单编号", dataType = "varchar")
    private String code;

    /**
     * 层级：父级层级加一
     */
    @ApiModelProperty(name = "caseCount", value = "层级", dataType = "int")
    private Integer caseCount;

    /**
     * 查询条件：用户名
     */
    @TableField(exist = false)
    private String username;

    /**
     * 查询条件：角色id（树形结构中选中该角色拥有的菜单）
     */
    @TableField(exist = false)
    private String roleId;

    /**
     * 树形结构：节点名称
     */
    @TableField(exist = false)
    private String title;

    /**
     * 树形结构：是否展开
     */
    @TableField(exist = false)
    private String expand;

    /**
     * 树形结构：是否选中
     */
    @TableField(exist = false)
    private Boolean checked;

    /**
     * 树形结构：子菜单
     */
    @TableField(exist = false)
    private List<SysMenu> children;
}
