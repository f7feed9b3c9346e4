package org.ralneria.sys.rbac.user.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;
import java.util.Set;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.rbac.user.dto.ExportUserRbacDTO;
import org.ralneria.sys.rbac.user.dto.RbacUserInfoDTO;
import org.ralneria.sys.rbac.user.dto.SysUserRbacDTO;
import org.ralneria.sys.rbac.user.entity.SysUserRbac;
import org.ralneria.sys.wbac.menu.vo.RouterVo;
import org.ralneria.sys.wbac.user.dto.ImportUserDTO;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 用户表 服务接口
 * </p>
 */
public interface SysUserRbacService {

    /**
     * 新增用户
     *
     * @param sysUser 用户信息
     * @return 结果
     */
    CyPersistModel persist(SysUserRbac sysUser);

    /**
     * 批量逻辑删除
     *
     * @param businessIds 用户ID
     * @return 结果
     */
    CyPersistModel removeLogical(int[] businessIds);

    /**
     * 修改用户信息
     *
     * @param sysUser 用户信息
     * @return 结果
     */
    CyPersistModel merge(SysUserRbac sysUser);

    /**
     * 根据用户ID查询用户信息
     *
     * @param id 用户ID
     * @return 用户信息
     */
    SysUserRbacDTO findById(int id);

    /**
     * 查询全部用户
     *
     * @return 用户集合
     */
    List<SysUserRbac> findAll();

    /**
     * 分页条件查询
     *
     * @param paginationUtility 分页参数
     * @param sysUserDTO        查询条件
     * @return 用户分页数据
     */
    IPage<SysUserRbac> findAllByPagination(CyPageInfo<SysUserRbac> paginationUtility, SysUserRbacDTO sysUserDTO);

    /**
     * 修改本人密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @return 结果
     */
    CyPersistModel updatePwd(String oldPassword, String newPassword);

    /**
     * 不校验旧密码修改密码
     *
     * @param sysUser 用户ID与新密码
     * @return 结果
     */
    CyPersistModel updatePwdNoOldPwd(SysUserRbacDTO sysUser);

    /**
     * 重置密码为初始密码
     *
     * @param sysUser 用户ID
     * @return 结果
     */
    CyPersistModel resetPassword(SysUserRbacDTO sysUser);

    /**
     * 检查用户是否允许操作
     *
     * @param user 用户信息
     */
    void checkUserAllowed(SysUserRbac user);

    /**
     * 修改用户状态
     *
     * @param user 用户信息
     * @return 结果
     */
    CyPersistModel updateUserStatus(SysUserRbac user);

    /**
     * 批量新增用户
     *
     * @param sysUsers 用户集合
     * @return 结果
     */
    boolean saveBatch(List<SysUserRbac> sysUsers);

    /**
     * 查询当前用户信息、角色、权限和菜单
     *
     * @return 用户信息
     */
    RbacUserInfoDTO getInfo();

    /**
     * 查询当前用户路由
     *
     * @return 路由集合
     */
    List<RouterVo> getRouter();

    /**
     * 导出用户信息
     *
     * @param sysUserRbac 查询条件
     * @return 导出数据
     */
    List<ExportUserRbacDTO> exportUserInformation(SysUserRbacDTO sysUserRbac);

    /**
     * 导出用户信息空模板
     *
     * @return 空数据
     */
    List<ExportUserRbacDTO> exportEmptyTemplate();

    /**
     * 导入用户信息
     *
     * @param file Excel文件
     * @return 导入结果
     */
    ImportUserDTO importUserExcel(MultipartFile file);

    /**
     * 个人中心修改信息
     *
     * @param sysUser 用户信息
     * @return 结果
     */
    CyPersistModel updateInformation(SysUserRbac sysUser);

    /**
     * 根据菜单ID和当前用户角色，查询数据权限内的全部用户
     *
     * @param menuId 菜单ID
     * @return 用户ID集合，全部数据权限时为null
     */
    Set<Integer> selectUserIdByMenuIdAndRoleId(String menuId);
}
