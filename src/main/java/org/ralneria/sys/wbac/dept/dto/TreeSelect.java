/*
 * Builds a dropdown-tree node from a department or a menu. Each node copies the source's id and
 * name into id and label. It then recurses through the source's children via the matching
 * constructor, so one call on a root converts its whole subtree. NON_EMPTY drops empty child lists
 * from the JSON, so leaves show no children key.
 */
package org.ralneria.sys.wbac.dept.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.ralneria.sys.wbac.dept.entity.SysDept;
import org.ralneria.sys.wbac.menu.entity.SysMenu;

/**
 * 下拉树结构实体类
 */
@Data
@NoArgsConstructor
public class TreeSelect implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 节点ID
     */
    private Integer id;

    /**
     * 节点名称
     */
    private String label;

    /**
     * 子节点
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<TreeSelect> children;

    /**
     * The method reference TreeSelect::new picks this constructor for SysDept children, so
     * department trees stay department-typed all the way down.
     */
    public TreeSelect(SysDept dept) {
        this.id = dept.getBusinessId();
        this.label = dept.getDeptName();
        // A null child list becomes an empty list, so these two constructors never leave children
        // null; the no-args constructor does leave it null.
        this.children = dept.getChildren() == null ? new ArrayList<>()
                : dept.getChildren().stream().map(TreeSelect::new).collect(Collectors.toList());
    }

    public TreeSelect(SysMenu menu) {
        this.id = menu.getBusinessId();
        this.label = menu.getMenuName();
        this.children = menu.getChildren() == null ? new ArrayList<>()
                : menu.getChildren().stream().map(TreeSelect::new).collect(Collectors.toList());
    }
}
