package org.ralneria.sys.wbac.role.dao;

import java.util.List;

import org.ralneria.sys.wbac.role.dto.SysRoleMenuDeptDTO;
import org.ralneria.sys.wbac.role.entity.SysRoleMenuDept;

/**
 * <p>
 * 角色菜单和部门关联表 数据访问接口
 * </p>
 */
public interface SysRoleMenuDeptRepository {

    /**
     * 批量新增
     *
     * @param roleMenuDepts
     * @return
     */
    int insertRoleMenuDept(List<SysRoleMenuDept> roleMenuDepts);

    /**
     * 根据角色菜单id删除RoleMenuDept
     * @param id
     * @return
     */
    int deleteByRoleMenuId(Integer id);

    /**
     * 批量删除
     *
     * @param roleMenuDeptDTOs
     * @return
     */
    int deleteByDeptIds(List<SysRoleMenuDeptDTO> roleMenuDeptDTOs);

}
