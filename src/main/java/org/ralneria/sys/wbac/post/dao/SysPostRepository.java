package org.ralneria.sys.wbac.post.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.wbac.post.dto.SysPostDTO;
import org.ralneria.sys.wbac.post.entity.SysPost;

/**
 * MyBatis mapper for posts. The paged query names its filter "dto", so its SQL must read filter
 * fields as dto.*, while the other queries take one unnamed argument. Deletion and usage counts
 * take primitive ids, so a null id fails before reaching SQL.
 */
public interface SysPostRepository extends CyBaseMapper<SysPost>{

    /**
     * 根据条件查询单一权限表
     *
     * @param   sysPostDTO
     * @return  SysPost集合
     */
    List<SysPost> querySysPosts(SysPostDTO sysPostDTO);

    /**
     * 分页查询单一权限表
     *
     * @param paginationUtility 分页搜索类
     * @param sysPostDTO      查询参数
     * @return SysPost 分页集合
     */
    IPage<SysPost> querySysPostsPaged(CyPageInfo paginationUtility, @Param("dto") SysPostDTO sysPostDTO);

    /**
     * 根据部门查询岗位
     *
     * @param deptId  部门Id集合
     * @return  SysPost集合
     */
    List<SysPost> querySysPostsByDeptId(List<Integer> deptId);

    /**
     * 根据ID查询岗位
     *
     * @param postId  岗位ID
     * @return  岗位对象信息
     */
    SysPost selectByPostId(Integer postId);

    /**
     * 通过角色ID查询岗位使用数量
     *
     * @param roleId 角色ID
     * @return 岗位使用数量
     */
    int countPostRoleByRoleId(int roleId);

    /**
     * 通过岗位ID查询岗位使用数量
     *
     * @param postId 岗位ID
     * @return 岗位使用数量
     */
    int countPostUserByPostId(int postId);
    /**
     * 批量删除岗位信息
     *
     * @param postIds 需要删除的岗位ID
     * @return 结果
     */
    int deletePostByIds(int[] postIds);


}
