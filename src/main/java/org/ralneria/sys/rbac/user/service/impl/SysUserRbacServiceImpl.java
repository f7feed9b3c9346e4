/*
 * Implements user management for the RBAC permission model, and is registered only when
 * cy.model.permission is "rbac". It creates, updates and logically deletes users, changes
 * passwords, runs paged and department-filtered queries, exports and imports users through Excel,
 * and builds the signed-in user's profile, roles, permissions and menu routers. The class-level
 * transaction setting is read-only with NOT_SUPPORTED, so only persist and merge, which declare
 * their own @Transactional, group their writes into one transaction. Department filters load every
 * department and collect the descendants in memory through getChildren and hasChild. The five
 * DATA_SCOPE codes decide which user ids selectUserIdByMenuIdAndRoleId returns.
 */
package org.ralneria.sys.rbac.user.service.impl;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.common.component.CyGlobal;
import org.ralneria.core.component.CyInitComp;
import org.ralneria.core.constant.CyDelStaCons;
import org.ralneria.core.constant.CyFlagStaCons;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.result.enums.CyResAuthExcEnum;
import org.ralneria.core.result.enums.CyResSvcExcEnum;
import org.ralneria.core.util.CyEpExcelUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.dictionary.service.DictionaryService;
import org.ralneria.sys.rbac.dept.dao.SysDeptRbacRepository;
import org.ralneria.sys.rbac.dept.entity.SysDeptRbac;
import org.ralneria.sys.rbac.menu.entity.SysMenuRbac;
import org.ralneria.sys.rbac.menu.service.SysMenuRbacService;
import org.ralneria.sys.rbac.role.dao.SysRoleMenuRbacRepository;
import org.ralneria.sys.rbac.role.entity.SysRoleMenuRbac;
import org.ralneria.sys.rbac.role.entity.SysRoleRbac;
import org.ralneria.sys.rbac.role.service.SysRoleRbacService;
import org.ralneria.sys.rbac.user.dao.SysUserRbacRepository;
import org.ralneria.sys.rbac.user.dto.ExportUserRbacDTO;
import org.ralneria.sys.rbac.user.dto.RbacUserInfoDTO;
import org.ralneria.sys.rbac.user.dto.SysUserRbacDTO;
import org.ralneria.sys.rbac.user.entity.SysUserRbac;
import org.ralneria.sys.rbac.user.enums.UserInfoExceptionEnums;
import org.ralneria.sys.rbac.user.service.SysUserRbacService;
import org.ralneria.sys.wbac.menu.vo.RouterVo;
import org.ralneria.sys.wbac.user.dto.ImportUserDTO;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 用户表 服务实现类
 * </p>
 *
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "rbac")
public class SysUserRbacServiceImpl extends ServiceImpl<SysUserRbacRepository, SysUserRbac>implements SysUserRbacService {

    private static final Logger log = LoggerFactory.getLogger(SysUserRbacServiceImpl.class);

    /**
     * Plain initial password from cy.init.password; persist, resetPassword and importUserExcel
     * each encode it again before storing it.
     */
    @Value("${cy.init.password}")
    private String password;
    /**
     * Hashes new passwords and checks the old password in updatePwd.
     */
    @Autowired
    private PasswordEncoder passwordEncoder;
    /**
     * Supplies user_undelete, the ids that merge refuses to update.
     */
    @Autowired
    private CyInitComp cyInitComp;
    /**
     * Loads the full department list so descendants of a chosen department can be found in memory.
     */
    @Autowired
    private SysDeptRbacRepository sysDeptRbacRepository;
    @Autowired
    private SysRoleRbacService sysRoleRbacService;
    @Autowired
    private SysMenuRbacService sysMenuRbacService;
    @Autowired
    private DictionaryService dictionaryService;
    /**
     * Supplies the base URL that is prefixed to relative avatar paths in getInfo and
     * updateInformation.
     */
    @Autowired
    private CyGlobal global;
    /**
     * Returns the role-menu rows, with each role's data scope, that selectUserIdByMenuIdAndRoleId
     * reads.
     */
    @Autowired
    private SysRoleMenuRbacRepository sysRoleMenuRbacRepository;

    /**
     * 全部数据
     */
    public static final String DATA_SCOPE_ALL = "1";

    /**
     * 自定数据
     */
    public static final String DATA_SCOPE_CUSTOM = "2";

    /**
     * 部门数据
     */
    public static final String DATA_SCOPE_DEPT = "3";

    /**
     * 部门及以下数据
     */
    public static final String DATA_SCOPE_DEPT_AND_CHILD = "4";

    /**
     * 仅本人数据
     */
    public static final String DATA_SCOPE_SELF = "5";

    /**
     * 新增用户
     *
     * @param userToAdd
     * @return
     */
    @Override
    @Transactional
    public CyPersistModel persist(SysUserRbac userToAdd) {
        //检查账户是否已经被使用
        SysUserRbacDTO sysUserRbacDTO = baseMapper.checkAddRepeat(userToAdd);
        // A non-null result is read field by field, and the first non-empty field in the order
        // username, phone, email, ID number picks the error. Only one conflict is reported even
        // when several values clash, and nothing is written.
        if(null!=sysUserRbacDTO){
            if(StringUtils.isNotEmpty(sysUserRbacDTO.getUsername())){
                throw new CyServiceException(UserInfoExceptionEnums.USERNAME_EXISTS);
            }
            if(StringUtils.isNotEmpty(sysUserRbacDTO.getPhone())){
                throw new CyServiceException(UserInfoExceptionEnums.PHONE_EXISTS);
            }
            if(StringUtils.isNotEmpty(sysUserRbacDTO.getEmail())){
                throw new CyServiceException(UserInfoExceptionEnums.EMAIL_EXISTS);
            }
            if(StringUtils.isNotEmpty(sysUserRbacDTO.getIdNumber())){
                throw new CyServiceException(UserInfoExceptionEnums.ID_NUMBER_EXISTS);

            }
        }

        //加密初始密码
        userToAdd.setPassword(passwordEncoder.encode(password));
        //状态
        userToAdd.setFlag(CyFlagStaCons.NORMAL.getStatus());
        //删除标记
        userToAdd.setDelFlag(CyDelStaCons.NORMAL.getStatus());
        //系统员工
        userToAdd.setUserType("1");
        //存储用户
        int line = baseMapper.insert(userToAdd);
        //存储用户角色
        baseMapper.insertUserRole(String.valueOf(userToAdd.getBusinessId()),userToAdd.getRoleList());
        // line counts only the user insert; the role rows inserted for getRoleList are not
        // included.
        return new CyPersistModel(line);
    }

    /**
     * 批量逻辑删除，超级管理员不可删
     *
     * @param businessIds
     * @return
     */
    @Override
    public CyPersistModel removeLogical(int[] businessIds) {
        // Every id is checked before the delete, so a batch that contains id 1 fails as a whole
        // and no row is removed.
        for (int businessId : businessIds) {
            // An entity holding only the id is enough, because checkUserAllowed reads nothing
            // else.
            SysUserRbac user = new SysUserRbac(businessId);
            checkUserAllowed(user);
        }
        //sql删除
        int line = baseMapper.deleteUserByIds(businessIds);

        return new CyPersistModel(line);
    }


    /**
     * 合并更新用户信息
     * 受保护的用户不可更新
     * @param sysUser
     * @return
     */
    @Override
    @Transactional
    public CyPersistModel merge(SysUserRbac sysUser) {
        //检查不可更新
        for (String s : cyInitComp.user_undelete) {
            // Ids are compared as strings against the configured protected list. A match throws
            // before any repeat check or write.
            if(s.equals(String.valueOf(sysUser.getBusinessId()))) {
                throw new CyServiceException(CyReSysExcEnum.ILLEGAL_OPERATION);
            }
        }
        //检查账户是否已经被使用
        SysUserRbacDTO sysUserRbacDTO = baseMapper.checkInfoRepeat(sysUser);
        // Same rule as in persist, but the username is not among the checked fields here.
        if(null!=sysUserRbacDTO){
            if(StringUtils.isNotEmpty(sysUserRbacDTO.getPhone())){
                throw new CyServiceException(UserInfoExceptionEnums.PHONE_EXISTS);
            }
            if(StringUtils.isNotEmpty(sysUserRbacDTO.getEmail())){
                throw new CyServiceException(UserInfoExceptionEnums.EMAIL_EXISTS);
            }
            if(StringUtils.isNotEmpty(sysUserRbacDTO.getIdNumber())){
                throw new CyServiceException(UserInfoExceptionEnums.ID_NUMBER_EXISTS);
            }
        }

        //存储用户角色实体
        baseMapper.deleteUserRole(String.valueOf(sysUser.getBusinessId()));
        // Roles are replaced, not merged: all existing links are deleted and the given list is
        // inserted. This runs in the same transaction as the user update below.
        baseMapper.insertUserRole(String.valueOf(sysUser.getBusinessId()), sysUser.getRoleList());
        //记录谁修改了谁的信息
        sysUser.setUpdateBy(CyUserUtil.getAuthenBusinessId());
        // updateBy records the authenticated user who made the change, not the user being edited.
        sysUser.setUpdateDate(new Date());
        //存储用户
        int line = baseMapper.updateUser(sysUser);
        // line counts only the user row update; the role changes above are not included.
        return new CyPersistModel(line);
    }

    /**
     * 用户id进行查找
     * @param id
     * @return
     */
    @Override
    public SysUserRbacDTO findById(int id) {
        // Returns the mapper's DTO unchanged; unlike getInfo, this method does not clear the
        // password field.
        return baseMapper.getInfo(id);
    }

    /**
     * 分页条件查询
     * @param paginationUtility
     * @param sysUserDTO
     * @return
     */
    @Override
    public IPage<SysUserRbac> findAllByPagination(CyPageInfo<SysUserRbac> paginationUtility, SysUserRbacDTO sysUserDTO) {
        // A null or empty deptId runs the plain query. Any other value restricts the results to
        // that department's descendants.
        if(StringUtils.isEmpty(sysUserDTO.getDeptId())){
            return baseMapper.findAllByPagination(paginationUtility, sysUserDTO);
        }else{
            // An empty SysDeptRbac is passed as the filter so that every department is loaded for
            // the in-memory walk.
            List<SysDeptRbac> sysDeptList = sysDeptRbacRepository.selectDeptList(new SysDeptRbac());
            // The list holds only descendants found by getChildren; deptId itself is not added to
            // it.
            List<String> child = getChildren(sysDeptList,sysUserDTO.getDeptId());
            sysUserDTO.setChildrenList(child);
            sysUserDTO.setDeleted();
            return baseMapper.querySysUsersByDeptIdPaged(paginationUtility, sysUserDTO);

        }
    }

    /**
     * 寻找部门下所有的子部门
     * @param sysDepts
     * @param deptId
     * @return
     */
    private List<String> getChildren(List<SysDeptRbac> sysDepts, String deptId){
        // Depth-first walk over the flat list, with parent ids compared as strings. Example: for
        // departments 2 (parent 1), 3 (parent 2) and 4 (parent 1) and deptId "1", department 2 is
        // added, its child 3 follows, then 4, giving ["2","3","4"]. The order follows the order of
        // sysDepts.
        List<String> children = new ArrayList<>();
        for (SysDeptRbac sysDept : sysDepts) {
            if(String.valueOf(sysDept.getParentId()).equals(deptId)){
                children.add(String.valueOf(sysDept.getBusinessId()));
                // Only departments that have at least one child are descended into.
                if(hasChild(sysDepts, String.valueOf(sysDept.getBusinessId()))){
                    List<String> childs = getChildren(sysDepts, String.valueOf(sysDept.getBusinessId()));
                    for (String child : childs) {
                        children.add(child);
                    }
                }
            }

        }
        return children;
    }
    /**
     * 查询是否有子部门
     * @return
     */
    private boolean hasChild(List<SysDeptRbac> sysDepts, String deptId){
        // Scans the whole list without stopping early; the result is true when any department's
        // parent id, as a string, equals deptId.
        int temp = 0;
        for (SysDeptRbac sysDept : sysDepts) {
            if(String.valueOf(sysDept.getParentId()).equals(deptId)){
                temp = 1;
            }
        }
        return temp == 1;
    }

    /**
     * 查询全部用户
     * @return
     */
    @Override
    public List<SysUserRbac> findAll() {
        // An empty QueryWrapper adds no conditions, so every row mapped to the table is returned.
        return baseMapper.selectList(new QueryWrapper<>());
    }

    /**
     * 更新密码
     * +本人可更改
     * @param oldPassword
     * @param newPassword
     * @return
     */
    @Override
    public CyPersistModel updatePwd(String oldPassword, String newPassword) {
        //确认旧密码是否正确
        if (passwordEncoder.matches(oldPassword, CyUserUtil.getAuthenPassword())) {
            //更新成新密码
            int line = baseMapper.changePassword(CyUserUtil.getAuthenBusinessId(),passwordEncoder.encode(newPassword));
            // Reached only when the old password matches. The new password is stored encoded, and
            // the log records the username but neither password.
            log.info(CyUserUtil.getAuthenUsername()+"修改了密码");
            return new CyPersistModel(line);
        } else {
            // A wrong old password, checked against the hash held in the authentication context,
            // throws and leaves the stored password unchanged.
            throw new CyServiceException(CyResSvcExcEnum.UPDATE_PASSWORD_ERROR);
        }
    }

    /**
     * 不需要通过旧密码，修改为新密码（管理员权限）
     * @param sysUser
     * @return
     */
    @Override
    public CyPersistModel updatePwdNoOldPwd(SysUserRbacDTO sysUser) {
        // The old password is not checked here; the plain password carried in the DTO is encoded
        // and stored for the given user id.
        int line = baseMapper.changePassword(sysUser.getBusinessId(),passwordEncoder.encode(sysUser.getPassword()));
        log.info(CyUserUtil.getAuthenUsername()+"为"+sysUser.getBusinessId()+"修改了密码");
        return new CyPersistModel(line);
    }

    /**
     * 管理员重置某个用户密码为初始密码（管理员权限）
     * @param sysUser
     * @return
     */
    @Override
    public CyPersistModel resetPassword(SysUserRbacDTO sysUser) {
        // Sets the user's password back to the same configured initial password that persist gives
        // new users.
        int line = baseMapper.changePassword(sysUser.getBusinessId(),passwordEncoder.encode(password));
        log.info(CyUserUtil.getAuthenUsername()+"为"+sysUser.getBusinessId()+"重置了密码");
        return new CyPersistModel(line);
    }

    /**
     * 超级管理员（id为1）不允许被操作
     */
    @Override
    public void checkUserAllowed(SysUserRbac user) {
        // A null id passes the check. The null test comes first because unboxing a null id would
        // throw NullPointerException.
        if (user.getBusinessId() != null && Long.valueOf(user.getBusinessId()) == 1L) {
            throw new CyServiceException(CyResAuthExcEnum.OPERATION_NOT_ALLOWED_USER);
        }
    }

    /**
     * 修改某个人状态
     * @param user
     * @return
     */
    @Override
    public CyPersistModel updateUserStatus(SysUserRbac user) {
        // Updates the row matched by the entity's id with the fields the entity carries; line is
        // the affected row count.
        int line = baseMapper.updateById(user);
        return new CyPersistModel(line);
    }

    @Override
    public boolean saveBatch(List<SysUserRbac> sysUsers) {
        // Delegates to the mapper's own saveBatch rather than a service-level batch insert.
        return baseMapper.saveBatch(sysUsers);
    }

    @Override
    public RbacUserInfoDTO getInfo() {
        // The lookup key holds only the authenticated id and username; the role and permission
        // queries below match on it.
        SysUserRbac user = new SysUserRbac();
        RbacUserInfoDTO userInfo = new RbacUserInfoDTO();
        user.setBusinessId(Integer.valueOf(CyUserUtil.getAuthenBusinessId()));
        user.setUsername(CyUserUtil.getAuthenUsername());
        // 用户信息
        SysUserRbacDTO sysUser= baseMapper.getInfo(user.getBusinessId());
        // The password is blanked before the DTO leaves the service.
        sysUser.setPassword("");
        if(StringUtils.isNotEmpty(sysUser.getAvatar())){
            // A stored avatar is a relative path. An empty avatar is left as it is rather than
            // turned into a bare base URL.
            sysUser.setAvatar(global.getBaseDiscovery()+sysUser.getAvatar());
        }
        // 角色集合
        List<SysRoleRbac> roles = sysRoleRbacService.queryByUserNameP(user);
        // 权限集合
        Set<String> permissions = sysMenuRbacService.queryByUsernameP(user);
        // 获取 menus
        List<SysMenuRbac> menus = sysMenuRbacService.selectMenuTreeByUserId(Long.valueOf(CyUserUtil.getAuthenBusinessId()));
        // 构建 menus
        List<RouterVo> menuRouters = sysMenuRbacService.buildMenus(menus);
        // The result bundles the profile, roles, permission strings and router tree; each comes
        // from a separate query.
        userInfo.setUser(sysUser);
        userInfo.setRoles(roles);
        userInfo.setPermissions(permissions);
        userInfo.setMenus(menuRouters);
        return userInfo;
    }

    /**
     * Builds the same menu tree and routers as getInfo, without loading the user, roles or
     * permissions.
     */
    @Override
    public List<RouterVo> getRouter() {
        // 获取 menus
        List<SysMenuRbac> menus = sysMenuRbacService.selectMenuTreeByUserId(Long.valueOf(CyUserUtil.getAuthenBusinessId()));
        // 构建 menus
        return sysMenuRbacService.buildMenus(menus);
    }

    @Override
    public List<ExportUserRbacDTO> exportUserInformation(SysUserRbacDTO sysUserRbac) {
        // Branches in the same way as findAllByPagination: no deptId exports matching users, and
        // otherwise users of the department's descendants.
        if(StringUtils.isEmpty(sysUserRbac.getDeptId())){
            List<ExportUserRbacDTO> exportUserRbacDTOS = baseMapper.querySysUsers(sysUserRbac);
            for (ExportUserRbacDTO exportUser : exportUserRbacDTOS) {
                // Stored sex "1" is exported as female and anything else as male.
                if("1".equals(exportUser.getSex())){
                    exportUser.setSex("女");
                }else {
                    exportUser.setSex("男");
                }
            }
            return exportUserRbacDTOS;
        }else {
            List<SysDeptRbac> sysDeptList = sysDeptRbacRepository.selectDeptList(new SysDeptRbac());
            List<String> child = getChildren(sysDeptList,sysUserRbac.getDeptId());
            sysUserRbac.setChildrenList(child);
            sysUserRbac.setDeleted();
            List<ExportUserRbacDTO> exportUserRbacDTOS = baseMapper.querySysUsersDept(sysUserRbac);
            for (ExportUserRbacDTO exportUser : exportUserRbacDTOS) {
                // Same sex-code mapping as in the branch above, so the export text is the reverse
                // of the import mapping in importUserExcel.
                if("1".equals(exportUser.getSex())){
                    exportUser.setSex("女");
                }else {
                    exportUser.setSex("男");
                }
            }
            return exportUserRbacDTOS;
        }
    }

    @Override
    public List<ExportUserRbacDTO> exportEmptyTemplate() {
        // Returns an empty list, so the export contains no data rows.
        return new ArrayList<>();
    }

    @Override
    public ImportUserDTO importUserExcel(MultipartFile file) {
        // Messages are collected for every row, but only the first one is reported.
        List<String> errors = new ArrayList<>();
        Set<String> usernames = new HashSet<>();

        //1. 解析excel文件，获取到业务数据
        List<ExportUserRbacDTO> sysUserList = CyEpExcelUtil.importExcel(file, 1, 1, ExportUserRbacDTO.class);

        // An empty parse result is rejected before any row check or database query.
        if (sysUserList.isEmpty()) {
            throw new CyServiceException(UserInfoExceptionEnums.EXCEL_NULL);
        }
        //2.1 字段校验（必要参数校验、唯一性校验）
        for (int i = 0; i < sysUserList.size(); i++) {
            // Row numbers count parsed data rows from 1. The sex and ID-number checks run only
            // when the username is present, so a row without a username reports only that error.
            if (StringUtils.isEmpty(sysUserList.get(i).getUsername())) {
                errors.add("第" + (i + 1) + "行登录名不能为空");
            } else {
                QueryWrapper<SysUserRbac> wrapper = new QueryWrapper<>();
                wrapper.eq("username", sysUserList.get(i).getUsername());
                // Uniqueness is checked against stored users, one query per row, and against the
                // rows above it in the same file.
                List<SysUserRbac> sysUserRbacs = baseMapper.selectList(wrapper);
                if (null != sysUserRbacs && !sysUserRbacs.isEmpty()) {
                    errors.add("第" + (i + 1) + "行登录名被其他用户使用");
                }
                // HashSet.add returns false for a name already seen, so the second and later
                // copies of a username within the file are flagged.
                if (!usernames.add(sysUserList.get(i).getUsername())) {
                    errors.add("第" + (i + 1) + "行登录名与前面的行重复");
                }
                // Sex is converted in place, with "女" becoming "1" and "男" becoming "0", so that
                // copyProperties below copies the stored code and not the text.
                if (StringUtils.isEmpty(sysUserList.get(i).getSex())) {
                    errors.add("第" + (i + 1) + "行性别不能为空");
                } else if (sysUserList.get(i).getSex().equals("女")) {
                    sysUserList.get(i).setSex("1");
                } else if (sysUserList.get(i).getSex().equals("男")) {
                    sysUserList.get(i).setSex("0");
                } else {
                    errors.add("第" + (i + 1) + "行用户性别填写错误，只能填写“男”/“女”");
                }
                // The ID number is optional. When it is given, only its length is checked, and it
                // must be exactly 18 characters.
                if ((sysUserList.get(i).getIdNumber() != null) && (!StringUtils.isEmpty(sysUserList.get(i).getIdNumber()))) {
                    if (sysUserList.get(i).getIdNumber().length() != 18) {
                        errors.add("第" + (i + 1) + "行身份证号应长度为18位");
                    }
                }
            }
        }
        if (!errors.isEmpty()) {
            // Any error aborts the import with code 503 and the first message, before anything is
            // saved, so a file is stored completely or not at all.
            throw new CyServiceException(503, errors.get(0));
        }

        //3. 解析excel文件的业务数据，转为实体类
        List<SysUserRbac> sysUserInsert = new ArrayList<>();
        // The list is known to be non-empty at this point, because an empty list was rejected
        // above.
        if (!CollectionUtils.isEmpty(sysUserList)) {
            for (ExportUserRbacDTO userRbac : sysUserList) {
                SysUserRbac userInsert = new SysUserRbac();
                // Imported users get the initial password and user type "1" like persist; status and
                // delete flag default to normal in saveBatch.
                BeanUtil.copyProperties(userRbac, userInsert);
                // Each row is encoded separately from the same configured initial password.
                userInsert.setPassword(passwordEncoder.encode(password));
                userInsert.setUserType("1");
                sysUserInsert.add(userInsert);
            }
            // The boolean result of saveBatch is ignored, and the returned ImportUserDTO is always
            // new and empty.
            this.saveBatch(sysUserInsert);
        }


        //5. 返回结果数据
        return new ImportUserDTO();
    }

    @Override
    public CyPersistModel updateInformation(SysUserRbac sysUser) {
        // The id is overwritten with the authenticated user's id, so this method only ever edits
        // the caller's own record. Unlike merge, there is no protected-id check and the roles are
        // left untouched.
        sysUser.setBusinessId(Integer.valueOf(CyUserUtil.getAuthenBusinessId()));
        //检查账户是否已经被使用
        SysUserRbacDTO sysUserRbacDTO = baseMapper.checkInfoRepeat(sysUser);
        if(null!=sysUserRbacDTO){
            if(StringUtils.isNotEmpty(sysUserRbacDTO.getPhone())){
                throw new CyServiceException(UserInfoExceptionEnums.PHONE_EXISTS);
            }
            if(StringUtils.isNotEmpty(sysUserRbacDTO.getEmail())){
                throw new CyServiceException(UserInfoExceptionEnums.EMAIL_EXISTS);
            }
            if(StringUtils.isNotEmpty(sysUserRbacDTO.getIdNumber())){
                throw new CyServiceException(UserInfoExceptionEnums.ID_NUMBER_EXISTS);
            }
        }
        if(StringUtils.isNotEmpty(sysUser.getAvatar())){
            // avatarUrl receives the full URL, while avatar keeps the relative path that
            // updateUser stores.
            sysUser.setAvatarUrl(global.getBaseDiscovery()+sysUser.getAvatar());
        }
        //更新用户实体
        sysUser.setUpdateBy(CyUserUtil.getAuthenBusinessId());
        sysUser.setUpdateDate(new Date());
        int line = baseMapper.updateUser(sysUser);
        return new CyPersistModel(line);
    }

    /**
     * 根据菜单ID和角色ID，查询权限内的全部用户
     *
     * @param menuId 菜单ID
     * @return 用户ID集合，全部数据权限时为null
     */
    @Override
    public Set<Integer> selectUserIdByMenuIdAndRoleId(String menuId)
    {
        // A null authenticated id skips every query and falls through to the empty set at the end.
        String userId = CyUserUtil.getAuthenBusinessId();
        Set<Integer> list = new HashSet<>();
        if (userId != null) {
            String deptId = CyUserUtil.getAuthenDept();
            // Gives one row for each of the user's roles linked to this menu; each row carries
            // that role's data scope.
            List<SysRoleMenuRbac> roleList = sysRoleMenuRbacRepository.selectRoleMenuByUserId(menuId, userId);
            for (SysRoleMenuRbac role : roleList) {
                String dataScope = role.getDataScope();

                // Any role with full data scope ends the search at once and returns null, which
                // callers read as "no restriction"; an empty set means "no users". The order of
                // roles therefore does not matter for this case.
                if (DATA_SCOPE_ALL.equals(dataScope)) {
                    return null;
                }
                // The results of the scopes below add up in one set, so overlaps are removed.
                // Example: roles with scopes "3" and "5" give every user in the caller's
                // department plus the caller's own id, counted once.
                if (DATA_SCOPE_CUSTOM.equals(dataScope)){
                    List<Integer> userIds = baseMapper.selectUserIdByMenuIdAndRoleId(role.getRoleId(),menuId);
                    list.addAll(userIds);
                }
                if (DATA_SCOPE_DEPT.equals(dataScope)){
                    // deptId comes from the authentication context, not from the role, so every
                    // department-scoped role uses the caller's own department.
                    List<Integer> userIds = baseMapper.selectUserIdByDeptId(deptId);
                    list.addAll(userIds);
                }
                if (DATA_SCOPE_DEPT_AND_CHILD.equals(dataScope)){
                    List<Integer> userIds = baseMapper.selectUserIdByDeptIdAndSon(deptId);
                    list.addAll(userIds);
                }
                if (DATA_SCOPE_SELF.equals(dataScope)){
                    // userId is parsed as an integer here; an id that is not numeric would throw
                    // NumberFormatException.
                    list.add(Integer.valueOf(userId));
                }
            }
            // Scope values other than the five constants add nothing, and a user with no matching
            // roles gets an empty set.
            return list;
        }
        // With no authenticated user id the result is an empty set: no users.
        return list;
    }

}
