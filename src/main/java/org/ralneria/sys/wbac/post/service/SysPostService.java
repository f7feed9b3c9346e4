package org.ralneria.sys.wbac.post.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.wbac.post.dto.SysPostDTO;
import org.ralneria.sys.wbac.post.entity.SysPost;

/**
 * Post operations. Writes return a CyPersistModel built from the affected row count. removeLogical
 * takes a batch of ids, and the shown implementation rejects the whole batch if any post is still
 * assigned to users. Export writes straight into the response.
 */
public interface SysPostService {

    /**
     * 新增
     *
     * @param sysPost sysPost实体对象
     * @return 影响条数
     */
    CyPersistModel persist(SysPost sysPost);

    /**
     * 删除
     *
     * @param postIds SysPost对象主键
     * @return 影响条数
     */
    CyPersistModel removeLogical(int[] postIds);

    /**
     * 修改
     *
     * @param sysPost sysPost实体对象
     * @return 影响条数
     */
    CyPersistModel merge(SysPost sysPost);

    /**
     * 查询
     *
     * @param postId SysPost对象主键
     * @return SysPost实体对象
     */
    SysPost findById(int postId);

    /**
     * 单一权限表-分页列表
     *
     * @param paginationUtility 分页工具类
     * @param sysPostDTO      查询参数
     * @return 数据列表
     */
    IPage<SysPost> findAllByPagination(CyPageInfo<SysPost> paginationUtility, SysPostDTO sysPostDTO);

    /**
     * 单一权限表-列表
     *
     * @param sysPostDTO SysPostDTO
     * @return 数据列表
     */
    List<SysPost> findAll(SysPostDTO sysPostDTO);

    /**
     * 根据部门查岗位
     *
     * @param deptId 部门Id集合
     * @return 数据列表
     */
    List<SysPost> querySysPostsByDeptId(List<Integer> deptId);
    /**
     * 岗位信息导出
     *
     * @param response 返回信息
     * @return 导出结果
     */
    int exportPostInformation(HttpServletResponse response);
}
