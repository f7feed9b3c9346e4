package org.ralneria.sys.wbac.user.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.wbac.user.dto.ImportUserDTO;
import org.ralneria.sys.wbac.user.dto.SysUserDTO;
import org.ralneria.sys.wbac.user.entity.SysUser;
import org.springframework.web.multipart.MultipartFile;

/**
 * @desc 系统用户-service接口
 **/
public interface SysUserService {

    /**
     * 新增
     * @param user
     * @return
     */
    CyPersistModel persist(SysUser user);

    /**
     * 逻辑删除
     * @param ids
     * @return
     */
    CyPersistModel removeLogical(int[] ids);

    /**
     * 修改
     * @param user
     * @return
     */
    CyPersistModel merge(SysUser user);

    /**
     * 根据id获取
     * @param id
     * @return
     */
    SysUser findById(int id);

    /**
     * 根据条件查询用户列表（分页）
     * @param pages
     * @param user
     * @return
     */
    IPage<SysUser> findAllByPagination(CyPageInfo<SysUser> pages, SysUserDTO user);

    /**
     * 查询用户列表（不分页）
     * @return
     */
    List<SysUser> findAll();

    /**
     * 修改密码
     * @param oldPassword
     * @param newPassword
     * @return
     */
    CyPersistModel updatePwd(String oldPassword, String newPassword);

    /**
     * 重置密码
     * @param sysUserDTO
     * @return
     */
    CyPersistModel resetPassword(SysUserDTO sysUserDTO);

    /**
     * Returns post ids for the user; an empty list means the user holds no post.
     */
    List<Integer> selPostIdByUserId(Long userId);

    /**
     * 禁止操作超级管理员
     * @param sysUser
     */
    void checkUserAllowed(SysUser sysUser);

    /**
     * 更新用户状态
     * @param sysUser
     * @return
     */
    CyPersistModel updateUserStatus(SysUser sysUser);

    /**
     * 导出空模板
     * @param response
     * @return
     */
    int exportEmptyTemplate(HttpServletResponse response);

    /**
     * 导出用户信息
     * @param response
     * @return
     */
    int exportUserInformation(HttpServletResponse response);

    /**
     * 导入用户信息
     * @param file
     * @return
     */
    ImportUserDTO importUserExcel(MultipartFile file);

    /**
     * 批量新增
     * @param sysUsers
     * @return
     */
    boolean saveBatch(List<SysUser> sysUsers);

    /**
     * 个人中心信息获取
     * @return
     */
    SysUser getInfo();

    /**
     * 个人信息修改
     * @param sysUser
     * @return
     */
    CyPersistModel updateInformation(SysUser sysUser);
}
