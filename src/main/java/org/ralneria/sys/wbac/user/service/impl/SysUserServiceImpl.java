/*
 * Implements system-user management for the "wbac" permission mode: profile and admin edits,
 * creation with an encoded initial password, logical deletion, password changes, paged search and
 * Excel export and import. Writes change the user table through the inherited baseMapper and
 * SysUserRepository, and keep the user-to-post join rows in SysUserPostRepository in step by
 * deleting and reinserting them. The class-level annotation runs methods without a transaction
 * unless they declare their own, so only the methods marked REQUIRED or @Transactional group their
 * writes. Import validates every row first and inserts nothing if any row fails, writing the
 * messages to a timestamped text file through CyDownErrorTxtComp instead.
 */
package org.ralneria.sys.wbac.user.service.impl;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.common.component.CyGlobal;
import org.ralneria.core.component.CyDownErrorTxtComp;
import org.ralneria.core.component.CyInitComp;
import org.ralneria.core.constant.CyDelStaCons;
import org.ralneria.core.constant.CyFlagStaCons;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.util.CyCompareToolUtils;
import org.ralneria.core.util.CyEpExcelUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.constant.CyDictCons;
import org.ralneria.sys.dictionary.entity.DictData;
import org.ralneria.sys.dictionary.service.DictionaryService;
import org.ralneria.core.result.enums.CyResSvcExcEnum;
import org.ralneria.core.result.enums.CyResAuthExcEnum;
import org.ralneria.sys.rbac.user.enums.UserInfoExceptionEnums;
import org.ralneria.sys.wbac.dept.dao.SysDeptRepository;
import org.ralneria.sys.wbac.dept.entity.SysDept;
import org.ralneria.sys.wbac.post.dao.SysPostRepository;
import org.ralneria.sys.wbac.post.dto.SysPostDTO;
import org.ralneria.sys.wbac.post.entity.SysPost;
import org.ralneria.sys.wbac.post.service.SysPostService;
import org.ralneria.sys.wbac.user.dao.SysUserPostRepository;
import org.ralneria.sys.wbac.user.dao.SysUserRepository;
import org.ralneria.sys.wbac.user.dto.ErrorDTO;
import org.ralneria.sys.wbac.user.dto.ExcelDTO;
import org.ralneria.sys.wbac.user.dto.ExportUserDTO;
import org.ralneria.sys.wbac.user.dto.ImportUserDTO;
import org.ralneria.sys.wbac.user.dto.SysUserDTO;
import org.ralneria.sys.wbac.user.entity.SysUser;
import org.ralneria.sys.wbac.user.entity.SysUserPost;
import org.ralneria.sys.wbac.user.service.SysUserService;
import org.ralneria.sys.wbac.user.util.CheckUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 系统用户 服务实现类
 * </p>
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysUserServiceImpl extends ServiceImpl<SysUserRepository, SysUser> implements SysUserService {

    /**
     * Logs go to the logger named "user" rather than one named after this class, so log routing
     * must target that name.
     */
    private final static Logger log=LoggerFactory.getLogger("user");

    private static final long serialVersionUID = 568076935146632440L;

    /**
     * 初始化口令
     */
    @Value("${cy.init.password}")
    private String password;

    /**
     * 系统用户数据持久层
     */
    @Autowired
    private SysUserRepository sysUserRepository;


    /**
     * Join rows linking users to posts; persist, merge, removeLogical and importUserExcel all
     * rewrite them alongside the user row.
     */
    @Autowired
    private SysUserPostRepository sysUserPostRepository;

    /**
     * Used only by exportEmptyTemplate to list the posts offered in the template's post dropdown.
     */
    @Autowired
    private SysPostService sysPostService;

    /**
     * Used to turn post ids into names on export and to match "postName/deptId" entries to post
     * rows on import.
     */
    @Autowired
    private SysPostRepository sysPostRepository;

    /**
     * Supplies the full department list that getChildren walks to find every department below the
     * one being searched.
     */
    @Autowired
    private SysDeptRepository sysDeptRepository;

    /**
     * 加密
     */
    @Autowired
    private PasswordEncoder passwordEncoder;


    /**
     * Source of the USER_SEX dictionary, used to swap stored sex values for labels on export and
     * labels back to values on import.
     */
    @Autowired
    private DictionaryService dictionaryService;

    /**
     * Provides the avatar URL prefix used in updateInformation and the password given to every
     * imported user.
     */
    @Autowired
    private CyGlobal global;

    /**
     * Its user_undelete list holds the ids, as strings, that merge refuses to edit.
     */
    @Autowired
    private CyInitComp cyInitComp;



    /**
     * Writes the collected import error messages to a text file under the given name.
     */
    @Autowired
    private CyDownErrorTxtComp errorTxt;

    /**
     * 批量插入数据
     *
     * @param sysUsers set
     * @return boolean flag
     */
    @Override
    public boolean saveBatch(List<SysUser> sysUsers) {
        // Delegates to the repository's own batch insert; importUserExcel calls this and then
        // reads the new ids back by username.
        return sysUserRepository.saveBatch(sysUsers);
    }


    /**
     * 获取登录用户的个人信息
     *
     * @return SysUser
     */
    @Override
    public SysUser getInfo() {
        // The user id comes from the authenticated session, so each caller only ever reads their
        // own record.
        return baseMapper.getInfo(CyUserUtil.getAuthenBusinessId());
    }


    /**
     * 修改个人信息
     *
     * @param sysUser entity to merge
     * @return CyPersistModel
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel updateInformation(SysUser sysUser) {
        // Overwrites whatever id the request carried with the logged-in user's id, so this method
        // can only edit the caller's own record.
        sysUser.setBusinessId(Integer.valueOf(CyUserUtil.getAuthenBusinessId()));
        // A non-null result with a non-empty phone or id number is treated as a clash with another
        // user; phone is checked first, so when both clash only the phone error is reported.
        SysUserDTO sysUserDTO = baseMapper.checkInfoRepeat(sysUser);
        //校验手机号证件号是否存在
        if (null != sysUserDTO) {
            if (StringUtils.isNotEmpty(sysUserDTO.getPhone())) {
                throw new CyServiceException(UserInfoExceptionEnums.PHONE_EXISTS);
            }
            if (StringUtils.isNotEmpty(sysUserDTO.getIdNumber())) {
                throw new CyServiceException(UserInfoExceptionEnums.ID_NUMBER_EXISTS);
            }
        }
        //设置用户头像信息
        if (StringUtils.isNotEmpty(sysUser.getAvatar())) {
            // The stored avatar is a relative path; the URL is the configured base followed by it,
            // so a base of "X/" and an avatar of "a.png" give "X/a.png". An empty avatar leaves
            // avatarUrl untouched.
            sysUser.setAvatarUrl(global.getBaseDiscovery()+sysUser.getAvatar());
        }

        sysUser.setUpdateBy(CyUserUtil.getAuthenBusinessId());
        sysUser.setUpdateDate(new Date());
        // Returns the number of rows updateUser changed, wrapped for the caller.
        int line = baseMapper.updateUser(sysUser);
        return new CyPersistModel(line);
    }

    /**
     * 新增系统用户
     *
     * @param userToAdd entity to add
     * @return CyPersistModel
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel persist(SysUser userToAdd) {

        // Checks username, then phone, then id number, throwing on the first non-empty field of
        // the result; all three run before any row is written.
        SysUserDTO sysUserDTO = baseMapper.checkAddRepeat(userToAdd);
        //校验用户名手机号证件号是否存在
        if (null != sysUserDTO) {
            if (StringUtils.isNotEmpty(sysUserDTO.getUsername())) {
                throw new CyServiceException(UserInfoExceptionEnums.USERNAME_EXISTS);
            }
            if (StringUtils.isNotEmpty(sysUserDTO.getPhone())) {
                throw new CyServiceException(UserInfoExceptionEnums.PHONE_EXISTS);
            }
            if (StringUtils.isNotEmpty(sysUserDTO.getIdNumber())) {
                throw new CyServiceException(UserInfoExceptionEnums.ID_NUMBER_EXISTS);
            }
        }

        // 默认采用初始化口令用户
        userToAdd.setPassword(passwordEncoder.encode(password));
        // New users start with normal status and normal delete flag; user type "1" is also what
        // importUserExcel assigns.
        userToAdd.setFlag(CyFlagStaCons.NORMAL.getStatus());
        userToAdd.setDelFlag(CyDelStaCons.NORMAL.getStatus());
        userToAdd.setUserType("1");
        // 添加
        int line = baseMapper.insert(userToAdd);
        // 查询
        List<SysUser> savedUsers=sysUserRepository.queryUserByUserName(userToAdd.getUsername());
        // 添加数据
        List<Integer> postIds= userToAdd.getPostId();
        List<SysUserPost> sysUserPosts=new ArrayList<>();
        // One join row per post id; an empty list leaves sysUserPosts empty so the insert below is
        // skipped.
        for (int postId:postIds){
            SysUserPost  addUserPost=new SysUserPost();
            addUserPost.setPostId(postId);
            addUserPost.setUserId(savedUsers.get(0).getBusinessId());
            sysUserPosts.add(addUserPost);
        }

        if(!CollectionUtils.isEmpty(sysUserPosts)){
            sysUserPostRepository.insertUserPost(sysUserPosts);
        }

        //输出log
        log.info(CyUserUtil.getAuthenUsername()+"新增了ID为"+userToAdd.getBusinessId()+"的用户信息");
        return new CyPersistModel(line);
    }


    /**
     * 逻辑删除
     *
     * @param businessIds businessIds to remove
     * @return CyPersistModel
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel removeLogical(int[] businessIds) {

        // Every id is checked before anything is deleted, so one protected id (1) rejects the
        // whole batch with no rows changed.
        for (int businessId : businessIds) {

            checkUserAllowed(new SysUser(businessId));
        }

        // User rows and their post links are removed by the same id array inside one REQUIRED
        // transaction, so a failure in either rolls back both.
        int line = baseMapper.deleteUserByIds(businessIds);
        //删除数据
        sysUserPostRepository.deleteByUserIds(businessIds);

        // Builds the comma-separated id list for the log line; {4, 7, 9} gives "4,7,9" and an
        // empty array gives "".
        String text="";
        for(int businessId:businessIds){
            if(text.equals("")){
                text=businessId+"";
            }else{
                text=text+","+businessId;
            }
        }

        //输出log
        log.info(CyUserUtil.getAuthenUsername()+"逻辑删除了ID为"+text+"的用户信息");

        return new CyPersistModel(line);
    }


    /**
     * 更新用户信息
     *
     * @param sysUser entity to merge
     * @return CyPersistModel
     */

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel merge(SysUser sysUser) {
        // Ids are compared as strings against the configured list, so an id of 12 is blocked only
        // if "12" is listed; a match throws before any query runs.
        for (String userUndelete:cyInitComp.user_undelete){
            if(userUndelete.equals(String.valueOf(sysUser.getBusinessId()))){
                throw new CyServiceException(CyReSysExcEnum.ILLEGAL_OPERATION);
            }
        }
        //查询
        SysUserDTO sysUserDTO = baseMapper.checkAddRepeat(sysUser);
        //校验手机号证件号是否存在
        if (null != sysUserDTO) {
            if (StringUtils.isNotEmpty(sysUserDTO.getPhone())) {
                throw new CyServiceException(UserInfoExceptionEnums.PHONE_EXISTS);
            }
            if (StringUtils.isNotEmpty(sysUserDTO.getIdNumber())) {
                throw new CyServiceException(UserInfoExceptionEnums.ID_NUMBER_EXISTS);
            }
        }

        //删除数据
        sysUserPostRepository.deleteByUserId(sysUser.getBusinessId());
        // 添加数据
        List<Integer> postIds= sysUser.getPostId();
        List<SysUserPost> sysUserPosts=new ArrayList<>();
        for (int postId:postIds){
            SysUserPost  addUserPost=new SysUserPost();
            addUserPost.setPostId(postId);
            addUserPost.setUserId(sysUser.getBusinessId());
            sysUserPosts.add(addUserPost);
        }
        if(!CollectionUtils.isEmpty(sysUserPosts)){
            sysUserPostRepository.insertUserPost(sysUserPosts);
        }

        // The update date is set here before updateUser; the returned count is the number of user
        // rows changed.
        sysUser.setUpdateDate(new Date());
        int line = baseMapper.updateUser(sysUser);
        //输出log
        log.info(CyUserUtil.getAuthenUsername()+"修改了ID为"+sysUser.getBusinessId()+"的用户信息");
        return new CyPersistModel(line);
    }




    /**
     * 根据ID查询
     *
     * @param id Object ID
     * @return Entity
     */
    @Override
    public SysUser findById(int id) {
        // Plain primary-key lookup through the inherited mapper.
        return baseMapper.selectById(id);
    }

    /**
     * 逻辑分页查询用户
     *
     * @param sysUserDTO sysUserDTO
     * @return IPage<SysUser>
     */
    @Override
    public IPage<SysUser> findAllByPagination(CyPageInfo<SysUser> paginationUtility, SysUserDTO sysUserDTO) {

        // Placeholder value; both branches below replace it with the mapper's result.
        IPage<SysUser> userPage = new CyPageInfo<SysUser>();
        // This Page is used only by the else branch; the department branch passes
        // paginationUtility to its mapper method instead.
        Page page=new Page(paginationUtility.getCurrent(),paginationUtility.getSize());
        // A non-empty deptId switches to the department query: the full department list is loaded
        // and the ids of all departments below it are passed along. For dept 1 with children 2 and
        // 3, and 3 with child 5, the list is ["2", "3", "5"], without "1" itself.
        if(sysUserDTO.getDeptId()!=null&&!"".equals(sysUserDTO.getDeptId())){
            List<SysDept> sysDeptList = sysDeptRepository.selectDeptList(new SysDept());
            List<String> child =getChildren(sysDeptList,sysUserDTO.getDeptId());
            sysUserDTO.setChildrenList(child);
            sysUserDTO.setDeleted();//只查询未删除的
            userPage = baseMapper.querySysUsersByDeptIdPaged(paginationUtility, sysUserDTO);
        }else{
            // Without a department, each non-empty filter adds one condition: flag must match
            // exactly, name, username and phone use LIKE, and create_date is bounded inclusively
            // by beginTime and endTime.
            QueryWrapper<SysUser> sysUserQueryWrapper = new QueryWrapper<>();

            if(StringUtils.isNotEmpty(sysUserDTO.getFlag())){
                sysUserQueryWrapper.eq("flag",sysUserDTO.getFlag());
            }
            if(StringUtils.isNotEmpty(sysUserDTO.getName())){
                sysUserQueryWrapper.like("name",sysUserDTO.getName());
            }
            if(StringUtils.isNotEmpty(sysUserDTO.getUsername())){
                sysUserQueryWrapper.like("username",sysUserDTO.getUsername());
            }
            if(StringUtils.isNotEmpty(sysUserDTO.getPhone())){
                sysUserQueryWrapper.like("phone",sysUserDTO.getPhone());
            }
            if(sysUserDTO.getBeginTime()!=null){
                sysUserQueryWrapper.ge("create_date",sysUserDTO.getBeginTime());
            }
            if(sysUserDTO.getEndTime()!=null){
                sysUserQueryWrapper.le("create_date",sysUserDTO.getEndTime());
            }
            userPage = baseMapper.selectPage(page, sysUserQueryWrapper);
        }
        return userPage;
    }

    /**
     * Depth-first walk of the in-memory department list: each department whose parentId, as a
     * string, equals deptId is added, followed at once by all of its own descendants. The full
     * list is rescanned at every level, and deptId itself is never added.
     */
    private List<String> getChildren(List<SysDept> sysDepts, String deptId) {
        List<String> children = new ArrayList<>();
        for(SysDept sysDept: sysDepts){
            if(String.valueOf(sysDept.getParentId()).equals(deptId)){
                children.add(String.valueOf(sysDept.getBusinessId()));
                if(hasChild(sysDepts,String.valueOf(sysDept.getBusinessId()))){
                    List<String> childs = getChildren(sysDepts,String.valueOf(sysDept.getBusinessId()));
                    children.addAll(childs);
                }
            }
        }
        return children;
    }

    /**
     * True as soon as any department names deptId as its parent; getChildren uses it to decide
     * whether to recurse.
     */
    private boolean hasChild(List<SysDept> sysDepts, String deptId) {
        for(SysDept sysDept: sysDepts){
            if(String.valueOf(sysDept.getParentId()).equals(deptId)){
                return true;
            }
        }
        return false;
    }


    /**
     * 查询全部的系统用户
     *
     * @return List<SysUser>
     */
    @Override
    public List<SysUser> findAll() {
        // An empty wrapper adds no conditions, so every row is returned, including ones with a
        // delete flag set.
        return baseMapper.selectList(new QueryWrapper<SysUser>());
    }

    /**
     * 更新用户密码
     *
     * @param oldPassword String旧密码
     * @param newPassword String新密码
     * @return CyPersistModel
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel updatePwd(String oldPassword, String newPassword) {
        // The old password is checked against the stored hash of the authenticated user.
        if (passwordEncoder.matches(oldPassword, CyUserUtil.getAuthenPassword())) {
            //修改密码
            int line = sysUserRepository.changePassword(CyUserUtil.getAuthenBusinessId(), passwordEncoder.encode(newPassword));
            //输出log
            log.info(CyUserUtil.getAuthenUsername()+"修改了密码");
            // The new password is encoded before it is stored; the return value is the row count
            // from changePassword.
            return new CyPersistModel(line);
        } else {
            // A mismatch throws before any write, so the stored password stays unchanged.
            throw new CyServiceException(CyResSvcExcEnum.UPDATE_PASSWORD_ERROR);
        }
    }

    /**
     * 重置用户密码
     *
     * @param sysUser 用户ID及新密码
     * @return CyPersistModel
     */
    @Override
    public CyPersistModel resetPassword(SysUserDTO sysUser) {
        // The target id and new password both come from the DTO, with no old-password check; this
        // method declares no transaction of its own, so the class default applies.
        int line = sysUserRepository.changePassword(sysUser.getBusinessId(), passwordEncoder.encode(sysUser.getPassword()));
        //输出log
        log.info(CyUserUtil.getAuthenUsername()+"为"+sysUser.getBusinessId()+"重置了密码");
        return new CyPersistModel(line);
    }

    /**
     * 获取用户的岗位ID
     *
     * @param userId Long
     * @return List<Integer>
     */
    @Override
    public List<Integer> selPostIdByUserId(Long userId) {
        // Delegates to the join-table repository; the ids returned are post ids, not join-row ids.
        return sysUserPostRepository.selPostIdByUserId(userId);
    }

    /**
     * 不允许对ID为1的用户进行删除和或更新操作
     *
     * @param user
     */
    @Override
    public void checkUserAllowed(SysUser user) {
        // A null id passes, and only an id equal to 1 is rejected; for example, id 1 throws and id
        // 2 returns normally.
        if (user.getBusinessId() != null && Long.valueOf(user.getBusinessId()) == 1L) {
            throw new CyServiceException(CyResAuthExcEnum.OPERATION_NOT_ALLOWED_USER);
        }
    }

    /**
     * 启用或停用用户
     *
     * @param user SysUser entity to update
     * @return CyPersistModel
     */
    @Override
    public CyPersistModel updateUserStatus(SysUser user) {
        // Passes the entity straight to updateById, so the fields it carries are written for its
        // id; the result is the affected row count.
        int line = sysUserRepository.updateById(user);
        return new CyPersistModel(line);
    }




    /**
     * Streams a blank import template to the response with dropdowns for sex and post, and always
     * returns 1.
     */
    @Override
    public int exportEmptyTemplate(HttpServletResponse response) {
        List<ExportUserDTO> imOutSysUsers = new ArrayList<ExportUserDTO>();
        ExportUserDTO exportUserDTO = new ExportUserDTO();
        // The same empty DTO is added 500 times to give 500 blank rows, which matches the 500-row
        // limit importUserExcel enforces.
        for (int i = 0; i < 500; i++) {
            imOutSysUsers.add(exportUserDTO);
        }
        // The dictionary labels, not their stored values, become the sex dropdown options; import
        // maps a chosen label back to its value.
        List<DictData> userSex = dictionaryService.selectByTypes(CyDictCons.USER_SEX);
        String[] userSexs = new String[userSex.size()];
        for (int i = 0; i <= userSex.size() - 1; i++) {
            userSexs[i] = userSex.get(i).getDictLabel();
        }
        SysPostDTO sysPostDTO = new SysPostDTO();
        List<SysPost> posts = sysPostService.findAll(sysPostDTO);
        // Each entry has the form "postName/deptId", which is the format importUserExcel splits on.
        String[] postOptions = new String[posts.size()];
        for (int i = 0; i <= posts.size() - 1; i++) {
            postOptions[i] = posts.get(i).getPostName() + "/" + posts.get(i).getDeptId();
        }
        ExcelDTO excelDto = new ExcelDTO();
        excelDto.setSex(userSexs);
        excelDto.setPost(postOptions);
        // Writes the workbook directly into the HTTP response; no file is kept on the server.
        CyEpExcelUtil.exportExcelSelect(imOutSysUsers,
                "用户信息",
                "用户",
                ExportUserDTO.class,
                "模板.xls",
                response,
                excelDto);
        
        // The return value is fixed and does not reflect whether writing succeeded.
        return 1;
    }


    @Override
    public int exportUserInformation(HttpServletResponse response) {
        // Exports only users not marked deleted, with post names and sex labels filled in.
        SysUserDTO sysUserDTO = new SysUserDTO();
        sysUserDTO.setDeleted();//只查未删除的用户
        List<SysUser> userList =  sysUserRepository.querySysUsers(sysUserDTO);
        List<DictData> userSex = dictionaryService.selectByTypes(CyDictCons.USER_SEX);

        for(SysUser sysUserExport : userList){
            // Post ids are fetched per user and each post is then looked up by id, so the query
            // count grows with users times posts.
            List<Integer> postIds= sysUserPostRepository.selPostIdByUserId((long)sysUserExport.getBusinessId());
            String post = "";
            for(int postId:postIds){
                SysPost sysPost = sysPostRepository.selectByPostId(postId);

                // Post names are joined with a full-width comma; posts named A and B give "A，B".
                if(post.equals("")){
                    post=sysPost.getPostName();
                }else {
                    post=post+"，"+sysPost.getPostName();
                }

            }
            sysUserExport.setPostIds(post);

            //性别字典值转换为标签
            for(DictData dictData:userSex){
                if(dictData.getDictValue().equals(sysUserExport.getSex())){
                    sysUserExport.setSex(dictData.getDictLabel());
                }
            }
        }

            // The SysUser class defines the columns, so postIds and sex are exported in the
            // converted forms set above.
            CyEpExcelUtil.exportExcel(userList,
                    "用户信息",
                    "用户信息",
                    SysUser.class,
                    "用户信息.xls",
                    response);


            return 1;
    }


    /**
     * Records one whole-file message under key -1 rather than a row index, and sets the filename
     * so the caller can tell the client which error file to download.
     */
    void errorText(String error, ImportUserDTO importUserDTO, List<Map<Integer, List<String>>> maps, String fileName){
        List<String> strings=new ArrayList<>();
        strings.add(error);
        Map<Integer,List<String>> map= new HashMap<>();
        map.put(-1,strings);
        maps.add(map);
        importUserDTO.setFilename(fileName);
    }

    @Override
    @Transactional
    public ImportUserDTO importUserExcel(MultipartFile file) {
        ImportUserDTO importUserDTO = new ImportUserDTO();
        // The error file name carries the current time to the second (yyyyMMddHHmmss), so two
        // imports in the same second produce the same name.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String nowTime = sdf.format(calendar.getTime());
        String fileName = "用户错误信息"+nowTime+".txt";
        List<Map<Integer,List<String>>> maps = new ArrayList<>();
        ExportUserDTO exportUserDTO = new ExportUserDTO();
        boolean flag = false;
        try {
            //判断文件是否为空，并且，表头是否存在
            flag = CyEpExcelUtil.isFileInUser(file, exportUserDTO,2);
        }catch (Exception e){
            throw new CyServiceException(CyReSysExcEnum.ERROR);
        }
        // Both the header check and the file-name check must pass; otherwise the template-error
        // branch at the end writes its message and returns.
        if (flag&&CyCompareToolUtils.compareFileName(file, "用户信息", 0, 0)) {
            List<ExportUserDTO> sysUserList = CyEpExcelUtil.importExcel(
                    file,
                    2,
                    1,
                    ExportUserDTO.class);
            //判断文件是否为空
            List<SysUser> sysUserInsert = new ArrayList<>();
            // Zero rows and more than 500 rows are both rejected with a file-level message;
            // exactly 500 is accepted.
            int information = CyCompareToolUtils.compareInformation(sysUserList);
            if (information == 0) {//文件内容为空
                String errorBefore = "Excel文件不可为空，请检查Excel文件是否填写！";
                errorText(errorBefore, importUserDTO,maps,fileName);
                try{
                    errorTxt.exportTxtPaper(maps,fileName);
                }catch (Exception e){
                    throw new CyServiceException(CyReSysExcEnum.ERROR);
                }
                return importUserDTO;
            } else if (information > 500) {
                String errorMore = "单次导入数据不可超过500，请检查！";
                errorText(errorMore, importUserDTO,maps,fileName);
                try{
                    errorTxt.exportTxtPaper(maps,fileName);
                }catch (Exception e){
                    throw new CyServiceException(CyReSysExcEnum.ERROR);
                }
                return importUserDTO;
            }


            try{
                // Rows whose only non-null field is rowNum are dropped, so blank template rows
                // left in the sheet are not validated as users.
                sysUserList = removeEmptyRows(sysUserList);
            }catch(Exception e){
                throw new CyServiceException(CyReSysExcEnum.ERROR);
            }
            // Row number passed to the checks; the first kept row is reported as 3, the next as 4,
            // and so on.
            int index = 3;
            SysUserDTO sysUserDTO = new SysUserDTO();
            sysUserDTO.setDeleted();
            // Existing non-deleted users are loaded once and every row's duplicate-username check
            // runs against this list.
            List<SysUser> sysUsers = sysUserRepository.querySysUsers(sysUserDTO);
            for (ExportUserDTO sysUser : sysUserList) {
                //判断必填项
                ErrorDTO userNull = CheckUtil.userNotNull(sysUser, index);
                if (userNull.getSuccess() == 1) {
                    maps.add(userNull.getMap());
                }
                //判断用户名是否重复
                ErrorDTO userRepeat = CheckUtil.userRepeat(sysUser, index,sysUsers);
                if (userRepeat.getSuccess() == 1) {
                    maps.add(userRepeat.getMap());
                }
                index++;
            }
            // A single failing row rejects the whole file: the messages go to the error file and
            // no user or post link is inserted.
            if (null != maps && maps.size() > 0) {//错误集合不为空
                //返回给前端错误文件的名字
                importUserDTO.setFilename(fileName);
                //写错误文件
                try{
                    errorTxt.exportTxtPaper(maps,fileName);
                }catch (Exception e){
                    throw new CyServiceException(CyReSysExcEnum.ERROR);
                }
                return importUserDTO;
            } else {//错误集合为空
                // Each valid row is copied into a SysUser by matching property names, then given
                // the password from CyGlobal's getResetPassword (not cy.init.password) and user
                // type "1".
                if (sysUserList.size() > 0) {
                    //性别标签转换为字典值
                    List<DictData> userSex = dictionaryService.selectByTypes(CyDictCons.USER_SEX);
                    for (ExportUserDTO sysUser : sysUserList) {
                        SysUser userInsert = new SysUser();
                        BeanUtil.copyProperties(sysUser, userInsert);
                        userInsert.setPassword(passwordEncoder.encode(global.getResetPassword()));
                        userInsert.setUserType("1");
                        for (DictData dictData : userSex) {
                            // Reverses the export conversion: a sex label that matches a
                            // dictionary label is stored as that entry's value; an unmatched label
                            // is kept as written.
                            if (dictData.getDictLabel().equals(userInsert.getSex())) {
                                userInsert.setSex(dictData.getDictValue());
                            }
                        }
                        sysUserInsert.add(userInsert);
                    }
                    // Users are inserted first so that the lookups by username below can find
                    // their new ids.
                    saveBatch(sysUserInsert);
                    //查询所有岗位
                    SysPostDTO sysPostDTO = new SysPostDTO();
                    sysPostDTO.setDeleted();
                    List<SysPost> sysPosts = sysPostRepository.querySysPosts(sysPostDTO);
                    for (ExportUserDTO sysUser : sysUserList) {
                        //查询用户名
                        List<SysUser> savedUsers = sysUserRepository.queryUserByUserName(sysUser.getUsername());
                        String postNames=sysUser.getPostIds();
                        // The post cell is split on "," and each entry on "/" into name and
                        // department id, the format the template dropdown offers; "Clerk/3,Lead/5"
                        // gives two entries, the first with name "Clerk" and department "3". An
                        // entry without "/" makes the index [1] throw
                        // ArrayIndexOutOfBoundsException.
                        String[] postEntries= postNames.split(",");
                        List<SysUserPost> sysUserPosts = new ArrayList<>();
                        //关联关系
                        for (SysPost sysPost : sysPosts) {
                            for (String post : postEntries) {
                                String postName=post.split("/")[0];
                                String postDeptId=post.split("/")[1];
                                // A post matches only when both its name and its department id
                                // equal the entry's, so two posts with the same name in different
                                // departments stay distinct.
                                if (sysPost.getPostName().equals(postName) &&String.valueOf(sysPost.getDeptId()).equals(postDeptId)) {
                                    SysUserPost addUserPost = new SysUserPost();
                                    addUserPost.setPostId(sysPost.getBusinessId());
                                    addUserPost.setUserId(savedUsers.get(0).getBusinessId());
                                    sysUserPosts.add(addUserPost);
                                }
                            }
                        }
                        if (!CollectionUtils.isEmpty(sysUserPosts)) {
                            sysUserPostRepository.insertUserPost(sysUserPosts);
                        }
                    }
                }
            }
            // On success no filename is set, which is what separates a clean import from one that
            // produced an error file.
            return importUserDTO;
        } else {//模板有误，不可导入
            // Reached when the header or file-name check fails; the message tells the user to
            // download the template again.
            String errorBefore = "上传模板错误请重新下载！";
            errorText(errorBefore,importUserDTO,maps,fileName);
            try{
                errorTxt.exportTxtPaper(maps,fileName);
            }catch (Exception e){
                throw new CyServiceException(CyReSysExcEnum.ERROR);
            }
            return importUserDTO;
        }
    }

    /**
     * Returns a new list without null rows and without rows that hasAnyValue reports as empty. A null
     * input gives an empty list.
     */
    public <T> List<T> removeEmptyRows(List<T> list) throws Exception {
        List<T> rows = new ArrayList<>();
        if (list != null) {
            for (T t : list) {
                // Kept rows stay in their original order.
                if (hasAnyValue(t)){
                    rows.add(t);
                }
            }
        }
        return rows;
    }


    /**
     * Uses reflection over the fields declared on the object's own class (inherited fields are not
     * read), making private ones readable. The first non-null field other than rowNum returns
     * true, so a row holding only rowNum counts as empty. Because field.get boxes primitives, any
     * primitive field other than rowNum makes the result true, and a null object returns false.
     */
    public boolean hasAnyValue(Object o) throws Exception {
        if (o != null) {
            Class clazz =o.getClass();
            Field[] fields =clazz.getDeclaredFields();
            for(Field field:fields) {
                field.setAccessible(true);
                if(field.get(o)!=null){
                    if(field.getName().equals("rowNum")){
                        continue;
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
