/*
 * Read queries for the s_log table, written as MyBatis dynamic SQL scripts on top of the CRUD
 * methods inherited from CyBaseMapper. Both queries apply the same two optional filters, on
 * del_flag and flag. One returns a plain list and the other an IPage, and both map rows through
 * the result map named BaseResultMap.
 */
package org.ralneria.sys.slog.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.slog.entity.SLog;
import org.springframework.stereotype.Repository;

/**
 * 日志持久层
 */
@Repository
public interface SLogRepository extends CyBaseMapper<SLog> {

    /**
     * The constant where 1=1 lets every optional clause begin with and. A filter is added only
     * when its property is neither null nor an empty string, so an SLog with both properties unset
     * returns every row of s_log.
     */
    @Select("<script>" +
            "select * from s_log where 1=1" +
            " <if test=\"delFlag !=null and delFlag != '' \">and del_flag = #{delFlag} </if>" +
            " <if test=\"flag !=null and flag != '' \">and flag = #{flag} </if>" +
            " </script>")
    @ResultMap("BaseResultMap")
    List<SLog> querySLogs(SLog sLog);

    /**
     * Same filters as querySLogs, read through the "entity" parameter name. The paging limits come
     * from pageInfo.
     */
    @Select("<script>" +
            "select * from s_log where 1=1" +
            " <if test=\"entity.delFlag !=null and entity.delFlag != '' \">and del_flag = #{entity.delFlag} </if>" +
            " <if test=\"entity.flag !=null and entity.flag != '' \">and flag = #{entity.flag} </if>" +
            " </script>")
    @ResultMap("BaseResultMap")
    IPage<SLog> querySLogsPaged(CyPageInfo pageInfo, @Param("entity") SLog sLog);
}
