package org.ralneria.sys.rbac.role.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.rbac.role.dto.SysRoleRbacDTO;
import org.ralneria.sys.rbac.role.entity.SysRoleRbac;
import org.ralneria.sys.rbac.user.entity.SysUserRbac;

/**
 * <p>
 * 系统角色表持久化层
 * </p>
 *
 */
public interface SysRoleRbacRepository extends CyBaseMapper<SysRoleRbac> {

    /**
     * 查询角色表
     *
     * @param sysRole
     */
    List<SysRoleRbac> querySysRoles(SysRoleRbacDTO sysRole);

    /**
     * 分页查询角色表(查询全部信息-pagination)
     *
     * @param pageInfo
     * @param sysRole
     */
    IPage<SysRoleRbac> querySysRolesPaged(CyPageInfo pageInfo, @Param(value = "dto") SysRoleRbacDTO sysRole);

    /**
     * @return com.baomidou.mybatisplus.core.metadata.IPage<org.ralneria.sys.rbac.role.entity.SysRoleRbac>
     * @Description 查询角色权限集合
     * @Title:querySysRolesAndMenus
     * @param: pageInfo
     * @param: role
     */
    IPage<SysRoleRbac> querySysRolesAndMenus(CyPageInfo pageInfo, @Param(value = "role") SysRoleRbacDTO role);

    /**
     * @return java.util.List<org.ralneria.sys.rbac.role.entity.SysRoleRbac>
     * @Description 通过用户角色关系表查询用户的角色
     * @Title:findRolesByUserId
     * @param: userId
     */
    List<SysRoleRbac> findRolesByUserId(String userId);

    /**
     * @return java.util.List<org.ralneria.sys.rbac.role.entity.SysRoleRbac>
     * @Description 查询用户控制台标题
     * @Title:queryByUserNameP
     * @param: user
     */
    List<SysRoleRbac> queryByUserNameP(SysUserRbac user);

    /**
     * 根据角色ID查询角色
     *
     * @param roleId 角色ID
     * @return 角色对象信息
     */
    SysRoleRbac selectRoleById(Long roleId);

    /**
     * 根据用户ID查询角色名称全部
     *
     * @param userId 用户ID
     * @return 角色对象信息
     */
    List<SysRoleRbac> selectRoleNameByUserId(String userId);

    /**
     * 通过角色ID删除角色
     *
     * @param ids 需要删除的数据ID
     * @return 结果
     */
    int deleteRoleByIds(int[] ids);

    /**
     * @Description 根据角色ID统计关联的用户数
     * @Title:countUserByRoleId
     * @param: roleId 角色ID
     */
    int countUserByRoleId(int roleId);

}
