package org.ralneria.sys.wbac.user.dao;

import java.util.List;

import org.ralneria.sys.wbac.user.entity.SysUserPost;

/**
 * Only the contract is declared here; the statements live in mapper configuration, and every int
 * return is a row count.
 */
public interface SysUserPostRepository {
    /**
     * 新增则用户岗位信息
     * @param sysUserPosts
     * @return
     */
    int insertUserPost(List<SysUserPost> sysUserPosts);

    /**
     * 通过用户id删除用户岗位信息
     * @param userId
     * @return
     */
    int deleteByUserId(int userId);

    /**
     * 通过用户id批量删除用户岗位信息
     * @param userIds
     * @return
     */
    int deleteByUserIds(int[] userIds);

    /**
     * 删除用户岗位信息 根据岗位id
     * @param postId
     * @return
     */
    int deleteByPostId(String postId);

    /**
     *  根据用户ID查询岗位ID
     * @param userId
     * @return
     */
    List<Integer> selPostIdByUserId(Long userId);

    /**
     * 依据岗位id统计用户
     * @param postId
     * @return
     */
    int countPostUserByPostId(int postId);
}
