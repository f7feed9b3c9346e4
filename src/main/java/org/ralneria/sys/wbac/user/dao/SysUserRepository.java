/*
 * Mapper interface for SysUser records that adds listing, paging, duplicate checks, password and
 * status changes, and phone or openid lookups to the operations CyBaseMapper already supplies.
 * Parameters marked with @Param are bound under the names given (dto, userId, password,
 * businessId, entity), so the mapped statements must refer to them by those names.
 */
package org.ralneria.sys.wbac.user.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.wbac.user.dto.SysUserDTO;
import org.ralneria.sys.wbac.user.entity.SysUser;

public interface SysUserRepository extends CyBaseMapper<SysUser> {

    List<SysUser> querySysUsers(SysUserDTO dto);

    IPage<SysUser> querySysUsersPaged(SysUserDTO dto);

    List<SysUser> queryUserByUserName(String userName);

    /**
     * The filter is bound under the name dto, so its fields are reached as dto.field, while
     * pageInfo carries the paging itself.
     */
    IPage<SysUser> querySysUsersByDeptIdPaged(CyPageInfo pageInfo,@Param("dto") SysUserDTO dto);

    /**
     * The user id arrives as a String here, unlike the int ids used for deletes.
     */
    int changePassword(@Param("userId") String userId, @Param("password") String password);

    /**
     * Returns the number of affected rows, which can be fewer than ids.length when some ids do not
     * match.
     */
    int deleteUserByIds(int[] ids);

    int updateUser(SysUser user);

    boolean saveBatch(List<SysUser> sysUsers);

    /**
     * 获取用户信息
     * @param businessId
     * @return
     */
    SysUser getInfo(@Param("businessId") String businessId);

    /**
     * 信息修改查重
     * @param user
     * @return
     */
    SysUserDTO checkInfoRepeat(@Param("entity") SysUser user);
    /**
     * 信息新增查重
     * @param user
     * @return
     */
    SysUserDTO checkAddRepeat(@Param("entity") SysUser user);

    /**
     * 根据电话查询账号
     * @param phone
     * @return
     */
    List<SysUser> selectByPhone(String phone);

    /**
     * 根据openid获取账号
     * @param openid
     * @return
     */
    List<SysUser> selectByOpenid(String openid);

    /**
     * 更新账号openid
     * @param sysUser
     * @return
     */
    int updateUserWxByPhone(SysUser sysUser);
}
