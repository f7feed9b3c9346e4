/*
 * Declares the MyBatis queries for the s_dept table on top of the inherited CyBaseMapper
 * operations: two filtered listings, one paged and one not, plus a root query and a by-parent
 * query that the service combines into a department tree. Each query is dynamic SQL inside a
 * script block, and rows are mapped through the result map named BaseResultMap.
 */
package org.ralneria.sys.dept.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.sys.dept.entity.SysDept;
import org.springframework.stereotype.Repository;

/**
 * Sysdept数据处理层
 */
@Repository
public interface SysDeptRepository extends CyBaseMapper<SysDept> {

    /**
     * WHERE 1=1 lets every optional clause start with "and"; a filter whose value is null or an
     * empty string is dropped. The name filter is a substring match, so name "fin" also matches
     * "Refinery". Parameters are reached through the entity prefix because the Page argument is
     * passed alongside the entity.
     */
    @Select("<script>SELECT * FROM s_dept WHERE 1=1 "
            + "<if test=\"entity.delFlag !=null and entity.delFlag != '' \"> and DEL_FLAG = #{entity.delFlag} </if> "
            + "<if test=\"entity.flag !=null and entity.flag != '' \"> and FLAG = #{entity.flag} </if>"
            + "<if test=\"entity.name !=null and entity.name != '' \"> and NAME like concat('%',#{entity.name},'%') </if> </script>")
    @ResultMap("BaseResultMap")
    IPage<SysDept> querySysDeptsPaged(Page<SysDept> pageInfo, @Param("entity") SysDept sysdept);

    @Select("<script>SELECT * FROM s_dept WHERE 1=1 "
            + "<if test=\"delFlag !=null and delFlag != '' \"> and DEL_FLAG = #{delFlag} </if> "
            + "<if test=\"flag !=null and flag != '' \"> and FLAG = #{flag} </if>"
            + "<if test=\"name !=null and name != '' \"> and NAME like concat('%',#{name},'%') </if> </script>")
    @ResultMap("BaseResultMap")
    List<SysDept> querySysDepts(SysDept sysdept);

    /**
     * Returns only top-level rows (PARENT_ID IS NULL) ordered by sort. title is filled from NAME
     * and expand from the constant 'true', and columns not selected stay unset.
     */
    @Select("<script> SELECT"
            + " NAME AS  title, "
            + " 'true' AS expand, "
            + " business_id ,flag,del_flag "
            + "FROM "
            + " s_dept WHERE "
            + " 1 = 1  "
            + " AND PARENT_ID IS NULL  "
            + "<if test=\"delFlag !=null and delFlag != '' \">and DEL_FLAG = #{delFlag} </if> "
            + "<if test=\"flag !=null and flag != '' \">and FLAG = #{flag} </if> "
            + "ORDER BY  sort</script>")
    @ResultMap("BaseResultMap")
    List<SysDept> queryTreeDept(SysDept params);

    /**
     * Needs businessId set to the parent's id and returns only that parent's direct children,
     * under the same delFlag and flag filters.
     */
    @Select("<script> SELECT"
            + " sd.name as title, 'true' as expand, sd.PARENT_ID, sd.business_id "
            + "FROM"
            + " s_dept sd "
            + " WHERE  1 = 1  "
            + "<if test=\"delFlag !=null and delFlag != '' \">and sd.DEL_FLAG = #{delFlag} </if> "
            + "<if test=\"flag !=null and flag != '' \">and sd.FLAG = #{flag} </if> "
            + " and sd.PARENT_ID = #{businessId}"
            + "ORDER BY  sort</script>")
    @ResultMap("BaseResultMap")
    List<SysDept> queryByPId(SysDept params);
}
