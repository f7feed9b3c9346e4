package org.ralneria.sys.wbac.menu.dto;

import java.util.List;

import lombok.Data;
import org.ralneria.sys.wbac.dept.dto.TreeSelect;

/**
 *自定义的返回参数
 */
@Data
public class RoleMenuTreeDTO {
    /**选中的菜单*/
    private List<Integer> checkedKeys;
    /**所有菜单对象*/
    private List<TreeSelect> menus;




}
