/*
 * Manages user accounts: create, delete, update, look up, assign roles and change or reset
 * passwords. Each write checks its rules, hashes passwords with the PasswordEncoder, changes the
 * user and user-role rows through the two mappers, then writes an audit record and a log line. The
 * class-level transaction is read-only and NOT_SUPPORTED, so only methods that override it with
 * REQUIRED run their writes in one transaction that rolls back together.
 */
package org.ralneria.sys.user.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.common.component.CyGlobal;
import org.ralneria.core.component.CyInitComp;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.enums.CyResSvcExcEnum;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.util.CyLogPstUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.user.dao.SysUserRepository;
import org.ralneria.sys.user.dao.SysUserRoleRepository;
import org.ralneria.sys.user.entity.SysUser;
import org.ralneria.sys.user.entity.SysUserRole;
import org.ralneria.sys.user.service.SysUserService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description: sysuser业务实现
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
public class SysUserServiceImpl extends ServiceImpl<SysUserRepository, SysUser> implements SysUserService {

    /**
     * Named "user" rather than after the class, so these entries go to whichever logger is set up
     * under that name.
     */
    private static final Logger log = LoggerFactory.getLogger("user");
    private static final long serialVersionUID = 568076935146632440L;
    @Autowired
    private SysUserRepository sysUserRepository;
    @Autowired
    private SysUserRoleRepository sysUserRoleRepository;
    @Autowired
    private PasswordEncoder passwordEncoder;
    /**
     * Supplies the default password, used both for new users given no password and for resets.
     */
    @Autowired
    private CyGlobal global;
    /**
     * Holds the user_undelete and role_undelete arrays that protect listed users and roles.
     */
    @Autowired
    private CyInitComp cyInitComp;

    /**
     * Role link and user row are inserted in one REQUIRED transaction, so a duplicate check
     * failure or a later insert error leaves neither row.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel persist(SysUser userToAdd) {
        // 预设主键
        userToAdd.setCommonBusinessId();
        // Login names must be unique: any existing row with exactly this login_name aborts with
        // USER_EXISTS before anything is written.
        QueryWrapper<SysUser> sysUserQueryWrapper = new QueryWrapper<>();
        sysUserQueryWrapper.eq("login_name",userToAdd.getLoginName());
        List<SysUser> sysUsers = sysUserRepository.selectList(sysUserQueryWrapper);
        if (sysUsers.size()>0){
            throw new CyServiceException(CyResSvcExcEnum.USER_EXISTS);
        }
        // 加密密码
        userToAdd.setPassword(passwordEncoder.encode(StringUtils.isNotBlank(userToAdd.getPassword()) ? userToAdd.getPassword() : global.getResetPassword()));
        userToAdd.setCommonBusinessId();
        // 保存角色
        if(StringUtils.isNotBlank(userToAdd.getRoleId())){
            // The link row takes the user's business id assigned above, so both rows carry the
            // same id; only one role is linked here.
            SysUserRole sysUserRole = new SysUserRole();
            sysUserRole.setCommonBusinessId();
            sysUserRole.setUserId(userToAdd.getBusinessId());
            sysUserRole.setRoleId(userToAdd.getRoleId());
            sysUserRoleRepository.insert(sysUserRole);
        }
        // 保存并处理返回体
        int line = baseMapper.insert(userToAdd);
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "新增了ID为" + userToAdd.getBusinessId() + "的用户信息", "新增用户");
        //输出系统日志
        log.info(CyUserUtil.getAuthenUsername() + "新增了ID为" + userToAdd.getBusinessId() + "的用户信息");
        // Result carries the affected row count of the user insert, not of the role link.
        return new CyPersistModel(line);
    }

    /**
     * A user whose login name is in user_undelete cannot be removed and gets ILLEGAL_OPERATION;
     * otherwise the role links are deleted before the user row, in the same transaction.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel removeLogical(SysUser sysUser) {
        SysUser user = baseMapper.selectById(sysUser.getBusinessId());
        for (String userUndelete : cyInitComp.user_undelete) {
            if(userUndelete.equals(user.getLoginName())){
                throw new CyServiceException(CyReSysExcEnum.ILLEGAL_OPERATION);
            }
        }
        // 删除中间表
        sysUserRoleRepository.deleteByUserId(sysUser.getBusinessId());
        // 删除用户
        int line = baseMapper.deleteById(sysUser.getBusinessId());
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + sysUser.getBusinessId() + "的用户信息", "逻辑删除用户");
        log.info(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + sysUser.getBusinessId() + "的用户信息");
        return new CyPersistModel(line);
    }

    /**
     * For a protected user, matched by business id or stored login name, the request must name a
     * role found in role_undelete. For example, roleId "r9" not in that list, or a blank roleId,
     * throws ILLEGAL_OPERATION before any write.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel merge(SysUser sysUser) {
        boolean admin = false;
        //指定管理用户的角色不能被修改
        SysUser user = baseMapper.selectById(sysUser.getBusinessId());
        for (String userUndelete : cyInitComp.user_undelete) {
            if(userUndelete.equals(sysUser.getBusinessId()) || (user != null && userUndelete.equals(user.getLoginName()))){
                admin = true;
            }
        }
        if(admin){
            if(StringUtils.isBlank(sysUser.getRoleId()) || !Arrays.asList(cyInitComp.role_undelete).contains(sysUser.getRoleId())){
                throw new CyServiceException(CyReSysExcEnum.ILLEGAL_OPERATION);
            }
        }
        // 加密密码
        if (StringUtils.isNotBlank(sysUser.getPassword())) {
            sysUser.setPassword(passwordEncoder.encode(sysUser.getPassword()));
        }
        SysUserRole sysUserRole = new SysUserRole();
        // A non-blank roleId replaces all of the user's links with this single link; a blank one
        // leaves existing links untouched.
        if(StringUtils.isNotBlank(sysUser.getRoleId())){
            sysUserRole.setCommonBusinessId();
            sysUserRole.setUserId(sysUser.getBusinessId());
            sysUserRole.setRoleId(sysUser.getRoleId());
            // 删除角色
            sysUserRoleRepository.deleteByUserId(sysUser.getBusinessId());
            sysUserRoleRepository.insert(sysUserRole);
        }
        // 保存并处理返回体
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysUser.getBusinessId() + "的用户信息", "修改用户");
        // Returns the number of user rows updated; the role link change is not counted.
        int line = baseMapper.updateById(sysUser);
        log.info(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysUser.getBusinessId() + "的用户信息");
        return new CyPersistModel(line);
    }

    @Override
    public SysUser findById(String id) {
        return baseMapper.selectById(id);
    }

    @Override
    public IPage<SysUser> findAllByPagination(CyPageInfo<SysUser> paginationUtility, SysUser sysUser) {
        // The page uses only the current page number and size from the request; the wrapper has no
        // conditions, so all users are paged.
        IPage<SysUser> page = new Page<SysUser>(paginationUtility.getCurrent(), paginationUtility.getSize());
        return baseMapper.selectPage(page,new QueryWrapper<>());
    }

    @Override
    public List<SysUser> findAll(SysUser sysUser) {
        // Empty wrapper: returns every user row, whatever fields the argument holds.
        return baseMapper.selectList(new QueryWrapper<>());
    }

    /**
     * roleId holds comma-separated ids: "r1,r2" builds two link rows for the same user. Existing
     * links are deleted first, so the call replaces the user's roles rather than adding to them.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel setRole(SysUserRole sysUserRole) {
        String[] roleIds = sysUserRole.getRoleId().split(",");
        List<SysUserRole> sysUserRoles = new ArrayList<>();
        for (String roleId : roleIds) {
            SysUserRole addUserRole = new SysUserRole();
            addUserRole.setCommonBusinessId();
            addUserRole.setRoleId(roleId);
            addUserRole.setUserId(sysUserRole.getUserId());
            sysUserRoles.add(addUserRole);
        }
        // 删除角色
        sysUserRoleRepository.deleteByUserId(sysUserRole.getUserId());
        // Result is the row count reported by the batch insert.
        int line = sysUserRoleRepository.insertArr(sysUserRoles);
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "为" + sysUserRole.getUserId() + "分配了角色", "分配角色");
        log.info(CyUserUtil.getAuthenUsername() + "为" + sysUserRole.getUserId() + "分配了角色");
        return new CyPersistModel(line);
    }


    /**
     * The login name must be present; the stored user is loaded by that name and the old password
     * is checked against its stored hash before the new one is hashed and saved by business id.
     */
    @Override
    @Transactional(
            propagation = Propagation.REQUIRED,
            isolation = Isolation.DEFAULT
    )
    public CyPersistModel updatePwd(SysUser sysUser, String oldPassword, String newPassword) {
        // 参数判断
        if (sysUser.getLoginName() == null || "".equals(sysUser.getLoginName())) {
            throw new CyServiceException(CyReSysExcEnum.PARAMETER_ERROR);
        }
        // 用户名查询
        sysUser = this.sysUserRepository.queryUserByName(sysUser.getLoginName()).get(0);
        // 旧密码验证
        if (!this.passwordEncoder.matches(oldPassword, sysUser.getPassword())) {
            // A wrong old password stops the change with UPDATE_PASSWORD_ERROR and nothing is
            // written.
            throw new CyServiceException(CyResSvcExcEnum.UPDATE_PASSWORD_ERROR);
        } else {
            // 新密码
            String dbPassword = this.passwordEncoder.encode(newPassword);
            // 修改密码
            int line = sysUserRepository.changePassword(sysUser.getBusinessId(),dbPassword);
            CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "修改了密码", "修改密码");
            log.info(CyUserUtil.getAuthenUsername() + "修改了密码");
            return new CyPersistModel(line);
        }
    }

    /**
     * Sets the stored password to the hash of the configured default; it has no REQUIRED override,
     * so it runs under the class-level NOT_SUPPORTED setting.
     */
    @Override
    public CyPersistModel resetPassword(SysUser sysUser) {
        // 新密码
        String dbPassword = this.passwordEncoder.encode(global.getResetPassword());
        // 修改密码
        int line = sysUserRepository.changePassword(sysUser.getBusinessId(),dbPassword);
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "为" + sysUser.getBusinessId() + "重置了密码", "重置密码");
        log.info(CyUserUtil.getAuthenUsername() + "为" + sysUser.getBusinessId() + "重置了密码");
        return new CyPersistModel(line);
    }
}
