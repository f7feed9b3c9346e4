/*
 * Carries a role's department tree, the checked department ids, the strict-check flag and the data
 * scope assembled by getMenuTree.
 */
package org.ralneria.sys.rbac.dept.dto;

import lombok.Data;

import java.util.List;

@Data
public class RoleMenuTreeDTO {
    /**
     * 角色菜单选中
     */
    private List<Integer> checkedKeys;

    /**
     * 角色部门
     */
    private List<TreeSelectRbac> depts;


    /**
     * 部门选中 树 父子关联
     */
    private boolean deptCheckStrictly;
    /**
     * 数据范围
     */
    private String dataScope;
}
