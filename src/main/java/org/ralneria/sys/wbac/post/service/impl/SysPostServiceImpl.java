/*
 * Manages posts (岗位) for the wbac permission mode. It inserts, updates and deletes post rows
 * through the post mapper, and reads them with DTO filters, by page or by a list of department
 * ids. The class-wide readOnly, NOT_SUPPORTED setting runs the read methods outside any
 * transaction, while persist, removeLogical and merge each declare their own @Transactional and so
 * run inside one. Delete first checks every id for assigned users through the user-post mapper.
 * Export fills each post with its department and role names before writing a spreadsheet to the
 * HTTP response.
 */
package org.ralneria.sys.wbac.post.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.enums.CyResAuthExcEnum;
import org.ralneria.core.util.CyEpExcelUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.wbac.dept.dao.SysDeptRepository;
import org.ralneria.sys.wbac.dept.dto.SysDeptDTO;
import org.ralneria.sys.wbac.dept.entity.SysDept;
import org.ralneria.sys.wbac.post.dao.SysPostRepository;
import org.ralneria.sys.wbac.post.dto.SysPostDTO;
import org.ralneria.sys.wbac.post.entity.SysPost;
import org.ralneria.sys.wbac.post.service.SysPostService;
import org.ralneria.sys.wbac.role.dao.SysRoleRepository;
import org.ralneria.sys.wbac.role.entity.SysRole;
import org.ralneria.sys.wbac.user.dao.SysUserPostRepository;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * @className SysPostServiceImpl.java 描述:SysPost service Impl 实现类
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysPostServiceImpl extends ServiceImpl<SysPostRepository,SysPost> implements SysPostService {
    /**
     * The logger is named "post" rather than after the class; each write method logs the acting
     * username and the affected ids here.
     */
    private static final Logger log = LoggerFactory.getLogger("post");

    /**
     * Same mapper type as the baseMapper inherited from ServiceImpl; persist inserts through this
     * field, while the other methods go through baseMapper.
     */
    @Autowired
    SysPostRepository sysPostRepository;

    /**
     * Used only by removeLogical, to count the users still assigned to each post.
     */
    @Autowired
    SysUserPostRepository sysUserPostRepository;
    /**
     * The department and role mappers are used only by the export, to fill in display names.
     */
    @Autowired
    SysDeptRepository sysDeptRepository;
    @Autowired
    SysRoleRepository sysRoleRepository;

    /**
     * 新增
     *
     * @param sysPost sysPost实体对象
     * @return 影响条数
     */
    @Override
    @Transactional
    public CyPersistModel persist(SysPost sysPost) {
        // The id is logged after the insert, so the message shows whatever business id the entity
        // holds once insert returns; the row count is wrapped unchanged.
        int line = sysPostRepository.insert(sysPost);
        log.info(CyUserUtil.getAuthenUsername() + "新增了ID为" + sysPost.getBusinessId() + "的岗位表信息");
        return new CyPersistModel(line);
    }

    /**
     * 逻辑删除
     *
     * @param postIds 岗位ID集合
     * @return 影响条数
     */
    @Override
    @Transactional
    public CyPersistModel removeLogical(int[] postIds) {

        // Every id is checked before anything is deleted, so one assigned post aborts the whole
        // batch. For example, with [3,7] and users on 7, nothing is removed and the error names
        // post 7. CyServiceException is unchecked, since no throws clause is declared, so the
        // transaction rolls back.
        for (int postId : postIds) {
            if (sysUserPostRepository.countPostUserByPostId(postId) > 0) {
                SysPost sysPost = baseMapper.selectByPostId(postId);
                throw new CyServiceException(sysPost.getPostName() + CyResAuthExcEnum.ASSIGNED_USERS.getMessage());
            }
        }

        // The batch delete's row count becomes the result. With an empty array no checks run and
        // the mapper receives the empty array.
        int line = baseMapper.deletePostByIds(postIds);
        String text = "";
        // Joins the ids with commas for the log, so [3,7] gives "3,7"; an empty array leaves text
        // empty.
        for (int postId : postIds) { if (text.equals("")){text = postId+"";} else text = text + ","+postId; }
        log.info(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + text + "的岗位");
        return new CyPersistModel(line);
    }

    /**
     * 修改
     *
     * @param sysPost sysPost实体对象
     * @return 影响条数
     */
    @Override
    @Transactional
    public CyPersistModel merge(SysPost sysPost) {
        int line = baseMapper.updateById(sysPost);
        log.info(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysPost.getBusinessId() + "的岗位");
        return new CyPersistModel(line);
    }

    /**
     * 查询
     *
     * @param id SysPost对象主键
     * @return SysPost实体对象
     */
    @Override
    public SysPost findById(int id) {
        return baseMapper.selectByPostId(id);
    }

    /**
     * 单一权限表-分页列表
     *
     * @param paginationUtility 分页工具类
     * @param sysPostDTO      查询参数
     * @return 数据列表
     */
    @Override
    public IPage<SysPost> findAllByPagination(CyPageInfo<SysPost> paginationUtility, SysPostDTO sysPostDTO) {
        // setDeleted changes the caller's DTO before the query runs; findAll and the export repeat
        // the same step.
        sysPostDTO.setDeleted();
        return baseMapper.querySysPostsPaged(paginationUtility, sysPostDTO);
    }


    /**
     * 单一权限表-列表
     *
     * @param sysPostDTO 查询参数
     * @return 数据列表
     */
    @Override
    public List<SysPost> findAll(SysPostDTO sysPostDTO) {
        sysPostDTO.setDeleted();
        return baseMapper.querySysPosts(sysPostDTO);
    }
    /**
     * 根据部门查岗位
     *
     * @param deptId 部门Id集合
     * @return 数据列表
     */
    @Override
    public List<SysPost> querySysPostsByDeptId(List<Integer> deptId) {
        return baseMapper.querySysPostsByDeptId(deptId);
    }
    /**
     * 岗位信息导出
     *
     * @param response 返回信息
     * @return 导出结果
     */
    @Override
    public int exportPostInformation(HttpServletResponse response) {
        SysPostDTO sysPostDTO = new SysPostDTO();
        sysPostDTO.setDeleted();
        // Fetches every post with only the setDeleted filter, then issues up to two lookups per
        // post.
        List<SysPost> sysPostList =  baseMapper.querySysPosts(sysPostDTO);
        for (SysPost sysPostExport: sysPostList) {
            SysDeptDTO sysDeptDTO = new SysDeptDTO();
            sysDeptDTO.setBusinessId(sysPostExport.getDeptId());
            // A post without department or role, or whose department or role is gone, keeps the cell empty.
            List<SysDept> deptName = null == sysPostExport.getDeptId() ? new ArrayList<>() : sysDeptRepository.querySysDepts(sysDeptDTO);
            // Only the first matching department is used.
            sysPostExport.setDeptName(deptName.isEmpty() ? null : deptName.get(0).getDeptName());
            // The Integer role id is unboxed and widened to long for selectRoleById; the null
            // check before it prevents unboxing a null.
            SysRole sysRole = null == sysPostExport.getRoleId() ? null : sysRoleRepository.selectRoleById((long)sysPostExport.getRoleId());
            sysPostExport.setRoleName(null == sysRole ? null : sysRole.getRoleName());
        }
        // Writes the .xls, with sheet and title 岗位信息, straight into the response. The method then
        // returns 1 in every case that gets this far.
        CyEpExcelUtil.exportExcel(sysPostList,"岗位信息","岗位信息",SysPost.class,"岗位信息.xls",response);
        return 1;
    }
}
