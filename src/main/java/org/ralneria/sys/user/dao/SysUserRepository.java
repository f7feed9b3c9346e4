package org.ralneria.sys.user.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.user.entity.SysUser;
import org.springframework.stereotype.Repository;

/**
 * @Description: 用户dao
 */
@Repository
public interface SysUserRepository extends CyBaseMapper<SysUser> {

    /**
     * 关联部门表查询用户
     * @param sysUser
     * @return
     */
    @Select("<script>" +
            "select su.*, sd.name as deptName,sd.code as 'dept_code'  " +
            "from s_user su " +
            "left join s_dept sd on sd.business_id = su.dept_id " +
            "<if test=\"delFlag !=null and delFlag != '' \">and sd.del_flag = #{delFlag} </if> " +
            "<if test=\"flag !=null and flag != '' \">and sd.flag = #{flag} </if> " +
            "<if test=\"roleId !=null and roleId != '' \">left join s_user_role sur on sur.user_id = su.business_id </if> " +
            " where 1=1 " +
            "<if test=\"delFlag !=null and delFlag != '' \">and su.del_flag = #{delFlag} </if> " +
            "<if test=\"flag !=null and flag != '' \">and su.flag = #{flag} </if> " +
            "<if test=\"name !=null and name != '' \">and su.name like CONCAT('%',#{name},'%') </if> " +
            "<if test=\"email !=null and email != '' \">and su.email like CONCAT('%', #{email},'%') </if> " +
            "<if test=\"phone !=null and phone != '' \">and su.phone like CONCAT('%', #{phone},'%') </if> " +
            "<if test=\"sex !=null and sex != '' \">and su.SEX = #{sex} </if> " +
            "<if test=\"roleId !=null and roleId != '' \">and sur.ROLE_ID = #{roleId} </if> " +
            "<if test=\"deptId !=null and deptId != '' \">and sd.business_id = #{deptId} </if>  " +
            "ORDER BY su.create_date desc " +
            "</script>")
    @ResultMap("BaseResultRoleMap")
    public List<SysUser> querySysUsers(SysUser sysUser);

    /**
     * 关联部门表查询用户分页
     * @param sysUser
     * @return
     */
    @Select("<script>" +
            "select su.*, sd.name as deptName,sd.code as 'dept_code'  " +
            "from s_user su " +
            "left join s_dept sd on sd.business_id = su.dept_id " +
            "<if test=\"entity.delFlag !=null and entity.delFlag != '' \">and sd.del_flag = #{entity.delFlag} </if> " +
            "<if test=\"entity.flag !=null and entity.flag != '' \">and sd.flag = #{entity.flag} </if> " +
            "<if test=\"entity.roleId !=null and entity.roleId != '' \">left join s_user_role sur on sur.user_id = su.business_id </if> " +
            " where 1=1 " +
            "<if test=\"entity.delFlag !=null and entity.delFlag != '' \">and su.del_flag = #{entity.delFlag} </if> " +
            "<if test=\"entity.flag !=null and entity.flag != '' \">and su.flag = #{entity.flag} </if> " +
            "<if test=\"entity.name !=null and entity.name != '' \">and su.name like CONCAT('%',#{entity.name},'%') </if> " +
            "<if test=\"entity.email !=null and entity.email != '' \">and su.email like CONCAT('%', #{entity.email},'%') </if> " +
            "<if test=\"entity.phone !=null and entity.phone != '' \">and su.phone like CONCAT('%', #{entity.phone},'%') </if> " +
            "<if test=\"entity.sex !=null and entity.sex != '' \">and su.SEX = #{entity.sex} </if> " +
            "<if test=\"entity.roleId !=null and entity.roleId != '' \">and sur.ROLE_ID = #{entity.roleId} </if> " +
            "<if test=\"entity.deptId !=null and entity.deptId != '' \">and sd.business_id = #{entity.deptId} </if>  " +
            "ORDER BY su.create_date desc " +
            "</script>")
    @ResultMap("BaseResultRoleMap")
    public IPage<SysUser> querySysUsersPaged(CyPageInfo<SysUser> pageInfo, @Param("entity") SysUser sysUser);

    /**
     * 根据用户名查询
     * @return
     */
    @Select("<script>select su.*,sd.code as 'dept_code' from s_user su  left join s_dept sd on sd.business_id = su.dept_id " +
            " where su.login_name = #{username} </script>")
    @ResultMap("BaseResultMap")
    public List<SysUser> queryUserByName(String username);

    /**
     * 根据主键修改用户密码
     * @return
     */
    @Update("update s_user set password =#{password} where business_id = #{userId}")
    int changePassword(@Param("userId") String userId,@Param("password") String password);
}
