/*
 * MyBatis mapper for sys_host_list that adds two filtered selects to the methods inherited from
 * CyBaseMapper. Both queries are dynamic scripts that add a del_flag or flag condition only when
 * that field is non-null and non-empty. Both map rows through BaseResultMap. The paged variant
 * takes the page object first and binds the filter entity under the name entity.
 */
package org.ralneria.sys.hostlist.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.hostlist.entity.SysHostList;

/**
 * <p>
 * 黑白名单表 Mapper 接口
 * </p>
 */
public interface SysHostListRepository extends CyBaseMapper<SysHostList> {

    /**
     * where 1=1 lets each optional clause start with and; with both fields empty, every row is
     * returned, including rows whose del_flag marks them deleted.
     */
    @Select("<script>"
            +"select * from sys_host_list where 1=1 "
            +"<if test=\"delFlag !=null and delFlag != '' \">and del_flag = #{delFlag} </if> "
            +"<if test=\"flag !=null and flag != '' \">and flag = #{flag} </if> "
        +"</script>")
    @ResultMap(value = "BaseResultMap")
    List<SysHostList> querySysHostLists(SysHostList sysHostList);

    /**
     * Naming the entity makes the script address its fields as entity.delFlag and entity.flag.
     */
    @Select("<script>"
            +"select * from sys_host_list where 1=1 "
            +"<if test=\"entity.delFlag !=null and entity.delFlag != '' \">and del_flag = #{entity.delFlag} </if> "
            +"<if test=\"entity.flag !=null and entity.flag != '' \">and flag = #{entity.flag} </if> "
        +"</script>")
    @ResultMap(value = "BaseResultMap")
    IPage<SysHostList> querySysHostListsPaged(CyPageInfo pageInfo, @Param("entity") SysHostList entity);
}
