package org.ralneria.sys.rbac.user.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.rbac.user.dto.ExportUserRbacDTO;
import org.ralneria.sys.rbac.user.dto.SysUserRbacDTO;
import org.ralneria.sys.rbac.user.entity.SysUserRbac;

/**
 * <p>
 * RBAC 用户表 数据访问接口
 * </p>
 */
public interface SysUserRbacRepository extends CyBaseMapper<SysUserRbac> {

    /**
     * 根据登录名查询未删除的用户
     *
     * @param username 登录名
     * @return 用户集合
     */
    List<SysUserRbac> queryUserByUserName(String username);

    /**
     * 新增时检查登录名、手机号、邮箱、身份证号是否已被使用，只返回重复的字段
     *
     * @param user 用户信息
     * @return 重复字段，无重复时为 null
     */
    SysUserRbacDTO checkAddRepeat(@Param("entity") SysUserRbac user);

    /**
     * 修改时检查手机号、邮箱、身份证号是否已被其他用户使用，只返回重复的字段
     *
     * @param user 用户信息
     * @return 重复字段，无重复时为 null
     */
    SysUserRbacDTO checkInfoRepeat(@Param("entity") SysUserRbac user);

    /**
     * 新增用户角色关联
     *
     * @param userId   用户ID
     * @param roleList 角色ID集合
     * @return 结果
     */
    int insertUserRole(@Param("userId") String userId, @Param("roleList") List<Integer> roleList);

    /**
     * 删除用户角色关联
     *
     * @param userId 用户ID
     * @return 结果
     */
    int deleteUserRole(String userId);

    /**
     * 批量逻辑删除用户
     *
     * @param ids 用户ID
     * @return 结果
     */
    int deleteUserByIds(int[] ids);

    /**
     * 修改用户信息
     *
     * @param user 用户信息
     * @return 结果
     */
    int updateUser(SysUserRbac user);

    /**
     * 修改密码
     *
     * @param userId   用户ID
     * @param password 加密后的密码
     * @return 结果
     */
    int changePassword(@Param("userId") String userId, @Param("password") String password);

    /**
     * 根据用户ID查询用户信息（含部门名称、角色ID）
     *
     * @param businessId 用户ID
     * @return 用户信息
     */
    SysUserRbacDTO getInfo(@Param("businessId") Integer businessId);

    /**
     * 分页条件查询用户
     *
     * @param pageInfo 分页参数
     * @param dto      查询条件
     * @return 用户分页数据
     */
    IPage<SysUserRbac> findAllByPagination(CyPageInfo pageInfo, @Param("dto") SysUserRbacDTO dto);

    /**
     * 分页查询部门及子部门下的用户
     *
     * @param pageInfo 分页参数
     * @param dto      查询条件
     * @return 用户分页数据
     */
    IPage<SysUserRbac> querySysUsersByDeptIdPaged(CyPageInfo pageInfo, @Param("dto") SysUserRbacDTO dto);

    /**
     * 查询导出用户
     *
     * @param dto 查询条件
     * @return 导出数据
     */
    List<ExportUserRbacDTO> querySysUsers(SysUserRbacDTO dto);

    /**
     * 查询部门及子部门下的导出用户
     *
     * @param dto 查询条件
     * @return 导出数据
     */
    List<ExportUserRbacDTO> querySysUsersDept(SysUserRbacDTO dto);

    /**
     * 批量新增用户
     *
     * @param sysUsers 用户集合
     * @return 结果
     */
    boolean saveBatch(List<SysUserRbac> sysUsers);

    /**
     * 查询角色在菜单上自定数据权限部门内的用户
     *
     * @param roleId 角色ID
     * @param menuId 菜单ID
     * @return 用户ID
     */
    List<Integer> selectUserIdByMenuIdAndRoleId(@Param("roleId") Integer roleId, @Param("menuId") String menuId);

    /**
     * 查询部门内的用户
     *
     * @param deptId 部门ID
     * @return 用户ID
     */
    List<Integer> selectUserIdByDeptId(String deptId);

    /**
     * 查询部门及子部门内的用户
     *
     * @param deptId 部门ID
     * @return 用户ID
     */
    List<Integer> selectUserIdByDeptIdAndSon(String deptId);
}
