/*
 * Builds the nested id and label tree that tree-select widgets receive, from either a department
 * tree or a menu tree. Each constructor copies one node and maps its children through the matching
 * constructor, so a whole tree converts from its root in one call. Menu nodes also carry
 * permission settings, while department nodes leave those fields null.
 */
package org.ralneria.sys.rbac.dept.dto;

import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.ralneria.sys.rbac.dept.entity.SysDeptRbac;
import org.ralneria.sys.rbac.menu.entity.SysMenuRbac;

/**
 * <p>
 * 下拉树结构节点（部门树、菜单树）
 * </p>
 */
@Data
@NoArgsConstructor
public class TreeSelectRbac {

    /**
     * 节点ID
     */
    private Integer id;

    /**
     * 节点名称
     */
    private String label;

    /**
     * 是否禁用
     */
    private Boolean disabled;

    /**
     * 数据范围
     */
    private String dataScope;

    /**
     * 菜单树选择项是否关联显示
     */
    private Boolean menuCheckStrictly;

    /**
     * 部门树选择项是否关联显示
     */
    private Boolean deptCheckStrictly;

    /**
     * 关联的部门ID
     */
    private List<Integer> deptIdList;

    /**
     * 子节点
     */
    private List<TreeSelectRbac> children;

    public TreeSelectRbac(SysDeptRbac dept) {
        this.id = dept.getBusinessId();
        this.label = dept.getDeptName();
        // Requires children to be non-null. SysDeptRbac starts every node with an empty list, and
        // that empty list is where the recursion ends.
        this.children = dept.getChildren().stream().map(TreeSelectRbac::new).collect(Collectors.toList());
    }

    public TreeSelectRbac(SysMenuRbac menu) {
        this.id = menu.getBusinessId();
        this.label = menu.getMenuName();
        this.disabled = menu.getDisabled();
        this.dataScope = menu.getDataScope();
        this.menuCheckStrictly = menu.getMenuCheckStrictly();
        // Reads the menu's getDeptCheckStrictlyOne value, not a getter named after this field.
        this.deptCheckStrictly = menu.getDeptCheckStrictlyOne();
        this.deptIdList = menu.getDeptIdList();
        // Same recursion as the department constructor, which needs a non-null children list at
        // every level.
        this.children = menu.getChildren().stream().map(TreeSelectRbac::new).collect(Collectors.toList());
    }
}
