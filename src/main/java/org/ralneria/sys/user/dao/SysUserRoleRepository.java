/*
 * MyBatis-Plus mapper for the s_user_role table that links users to roles, adding a batch insert
 * of many links and deletes that drop every link of one user or of one role.
 */
package org.ralneria.sys.user.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.ralneria.sys.user.entity.SysUserRole;
import org.springframework.stereotype.Repository;

@Repository
public interface SysUserRoleRepository extends BaseMapper<SysUserRole> {

    /**
     * 批量插入角色
     * @param sysUserRoles
     * @return
     */
    int insertArr(List<SysUserRole> sysUserRoles);

    @Delete("<script>DELETE FROM s_user_role WHERE user_id = #{userId}</script>")
    int deleteByUserId(String userId);

    @Delete("<script>DELETE FROM s_user_role WHERE role_id = #{roleId}</script>")
    int deleteByRoleId(String roleId);
}
