package org.ralneria.sys.rbac.role.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.rbac.role.dto.ExportRoleDTO;
import org.ralneria.sys.rbac.role.dto.SysRoleRbacDTO;
import org.ralneria.sys.rbac.role.entity.SysRoleRbac;
import org.ralneria.sys.rbac.user.entity.SysUserRbac;

/**
 * Role operations for the RBAC permission model; ids arrive as String, int or Long depending on
 * the method, so callers convert to match each signature.
 */
public interface SysRoleRbacService {

    /***
     * save 新增
     * @param sysRoleRbac
     */
    CyPersistModel persist(SysRoleRbac sysRoleRbac);

    /***
     * 逻辑删除
     * @param ids
     */
    CyPersistModel removeLogical(int[] ids);

    /***
     * 更新
     * merge 新增或更新
     * @param sysRoleRbac
     */
    CyPersistModel merge(SysRoleRbac sysRoleRbac);

    /***
     * 通过id查询单个
     * @param id
     * @return SysRoleRbac
     */
    SysRoleRbac findById(String id);

    /****
     * 分页查询
     * @param pageInfo
     * @param sysRoleRbacDTO
     * @return
     */
    IPage<SysRoleRbac> findAllByPagination(CyPageInfo<SysRoleRbac> pageInfo, SysRoleRbacDTO sysRoleRbacDTO);

    /***
     *查询全部
     * @param sysRoleRbacDTO
     * @return java.util.List<org.ralneria.sys.rbac.role.entity.SysRoleRbac>
     */
    List<SysRoleRbac> findAll( SysRoleRbacDTO sysRoleRbacDTO);

    /***
     *查询全部未删除角色
     * @param sysRoleRbacDTO
     * @return java.util.List<org.ralneria.sys.rbac.role.entity.SysRoleRbac>
     */
    List<SysRoleRbac> queryAll(SysRoleRbacDTO sysRoleRbacDTO);

    /***
     * 通过用户id查询角色信息
     * @param userId
     * @return java.util.List<org.ralneria.sys.rbac.role.entity.SysRoleRbac>
     */
    List<SysRoleRbac> queryByUserId(String  userId);

    /***
     * 通过用户名查询角色
     * @param sysUserRbac
     * @return java.util.List<org.ralneria.sys.rbac.role.entity.SysRoleRbac>
     */
    List<SysRoleRbac> queryByUserNameP(SysUserRbac sysUserRbac);

    /***
     * 查询数据权限范围
     * @param roleId 角色ID
     * @param menuId 菜单ID
     * @return 数据权限范围
     */
    String selDataScope( Long roleId, Long menuId);

    /***
     * 查询部门树选择项是否关联显示
     */
    boolean selDeptCheckStrictly(Long roleId, Long menuId);

    /***
     * 修改数据权限信息
     * @param role
     */
    CyPersistModel authDataScope(SysRoleRbac role);

    /**
     * Called before changing a role to check the role may be changed; returns nothing, so a
     * refusal can only surface as an exception.
     */
    void checkRoleAllowed(SysRoleRbac sysRoleRbac);

    /**
     * Returns a CyPersistModel like the other write methods, so callers read the outcome from that
     * result.
     */
    CyPersistModel updateRoleStatus(SysRoleRbac sysRoleRbac);

    /**
     * Takes the same DTO filter as findAll and returns export rows instead of entities.
     */
    List<ExportRoleDTO> exportRoleInformation(SysRoleRbacDTO roleRbacDTO);
}
