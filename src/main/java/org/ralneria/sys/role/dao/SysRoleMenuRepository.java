/*
 * Mapper for the s_role_menu table that links roles to menus, adding to the inherited base
 * operations one statement that deletes every row of a given role.
 */
package org.ralneria.sys.role.dao;

import org.apache.ibatis.annotations.Delete;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.sys.role.entity.SysRoleMenu;
import org.springframework.stereotype.Repository;

/**
 * 角色-菜单关联表 Mapper 接口
 */
@Repository
public interface SysRoleMenuRepository extends CyBaseMapper<SysRoleMenu> {

    @Delete("<script>DELETE FROM s_role_menu WHERE role_id = #{roleId}</script>")
    int deleteByRoleId(String roleId);
}
