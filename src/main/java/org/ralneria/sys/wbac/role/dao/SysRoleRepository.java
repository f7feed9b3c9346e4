package org.ralneria.sys.wbac.role.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.wbac.role.dto.SysRoleDTO;
import org.ralneria.sys.wbac.role.entity.SysRole;
import org.ralneria.sys.wbac.user.entity.SysUser;

/**
 * <p>
 * 角色表 数据访问接口
 * </p>
 */
public interface SysRoleRepository extends CyBaseMapper<SysRole> {


    /**
     * 查询角色
     *
     * @param sysRoleDTO
     * @return
     */
    List<SysRole> querySysRoles(SysRoleDTO sysRoleDTO);


    /**
     * 分页查询角色
     */
    IPage<SysRole> querySysRolesPaged(CyPageInfo cyPageInfo, @Param("dto") SysRoleDTO sysRoleDTO);


    /**
     * 分页查询角色及其菜单
     */
    IPage<SysRole> querySysRolesAndMenus(CyPageInfo cyPageInfo, @Param("role") SysRoleDTO sysRoleDTO);


    /**
     * 根据用户id查询角色
     */
    List<SysRole> findRolesByUserId(String userId);


    /**
     * 根据用户查询角色
     */
    List<SysRole> queryByUserNameP(SysUser user);


    /**
     * 根据id查询角色
     */
    SysRole selectRoleById(Long id);

    /**
     * 批量删除角色
     */
    int deleteRoleByIds(int[] ids);
}
