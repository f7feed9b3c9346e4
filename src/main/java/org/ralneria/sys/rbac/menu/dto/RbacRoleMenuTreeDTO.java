/*
 * Groups integer checked keys, checked tree nodes and menu tree nodes, with accessors, equals and
 * toString generated by Lombok's @Data.
 */
package org.ralneria.sys.rbac.menu.dto;

import java.util.List;

import lombok.Data;

import org.ralneria.sys.rbac.dept.dto.TreeSelectRbac;

@Data
public class RbacRoleMenuTreeDTO {

    private List<Integer> checkedKeys;

    private List<TreeSelectRbac> checkedKeyList;

    private List<TreeSelectRbac> menus;
}
