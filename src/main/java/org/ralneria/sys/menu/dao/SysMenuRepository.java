/*
 * Declares MyBatis selects over s_menu and its role and user link tables as script blocks whose
 * optional filters are added only when the value is non-null and non-empty. The username query
 * filters on su.LOGIN_NAME, which drops rows lacking a user, so its left joins act as inner joins,
 * and DISTINCT merges a menu reached through several roles into one row. Its caseCount filter
 * excludes matching rows. queryTreeMenu returns rows with null PARENT_ID, and queryByPId returns
 * children of the id passed as businessId. When roleId is set, both mark checked true if
 * s_role_menu links the menu to that role; otherwise checked is the text 'false'.
 */
package org.ralneria.sys.menu.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.menu.entity.SysMenu;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 菜单表 Mapper 接口
 * </p>
 *
 */
@Repository
public interface SysMenuRepository extends CyBaseMapper<SysMenu> {


    /**
     * The constant 1=1 lets each optional clause start with and; with delFlag and flag both null
     * or empty, no condition follows and all of s_menu is returned, while delFlag "0" alone adds
     * only and del_flag = #{delFlag}.
     */
    @Select("<script>select * from s_menu where 1=1 " +
            "<if test=\"delFlag !=null and delFlag != '' \">" +
            "and del_flag = #{delFlag} " +
            "</if> " +
            "<if test=\"flag !=null and flag != '' \">" +
            "and flag = #{flag} " +
            "</if> " +
            "</script>")
    @ResultMap("BaseResultMap")
    List<SysMenu> querySysMenus(SysMenu sysMenu);


    @Select("<script>select * from s_menu where 1=1 " +
            "<if test=\"entity.delFlag !=null and entity.delFlag != '' \">" +
            "and del_flag = #{entity.delFlag} " +
            "</if> " +
            "<if test=\"entity.flag !=null and entity.flag != '' \">" +
            "and flag = #{entity.flag} " +
            "</if> " +
            "</script>")
    @ResultMap("BaseResultMap")
    IPage<SysMenu> querySysMenusPaged(CyPageInfo pageInfo, @Param("entity") SysMenu sysMenu);

    /**
     * 根据用户名称查询
     *
     * @param sysMenu SysMenu
     * @return List<SysMenu>
     */
    @Select("<script>SELECT DISTINCT sm.* " +
            "FROM `s_menu` sm " +
            "LEFT JOIN s_role_menu srm " +
            "ON sm.BUSINESS_ID = srm.MENU_ID " +
            " LEFT JOIN s_user_role sur " +
            "ON srm.ROLE_ID = sur.role_id " +
            " LEFT JOIN s_user su " +
            "ON sur.USER_ID = su.business_id " +
            " WHERE su.LOGIN_NAME = #{username} " +
            "<if test=\"delFlag !=null and delFlag != '' \"> and sm.DEL_FLAG = #{delFlag} </if> " +
            "<if test=\"flag !=null and flag != '' \"> and sm.FLAG = #{flag} </if> " +
            "<if test=\"isShow !=null and isShow != '' \"> and sm.IS_SHOW = #{isShow} </if> " +
            "<if test=\"modelId !=null and modelId != '' \"> and sm.MODEL_ID = #{modelId} </if> " +
            "<if test=\"caseCount !=null and caseCount != '' \"> and sm.CASE_COUNT != #{caseCount} </if> " +
            "order by sm.sort</script>")
    @ResultMap("BaseResultMap")
    List<SysMenu> queryIdByUsername(SysMenu sysMenu);





    /**
     * 查询顶级树形菜单
     *
     * @param sysMenu
     * @return
     */
    @Select("<script>select name as title, 'true' as expand, business_id " +
            "<if test=\"roleId !=null and roleId != '' \">" +
            ", IF (  ( select count(*) from s_role_menu srm where srm.MENU_ID = sm.BUSINESS_ID and srm.ROLE_ID = #{roleId} ) > 0,  true,  false  ) as checked " +
            "</if> " +
            "<if test=\"roleId ==null or roleId == '' \">" +
            ", 'false' as checked " +
            "</if>" +
            "from s_menu sm where 1=1 and sm.PARENT_ID is null " +
            "<if test=\"delFlag !=null and delFlag != '' \">and sm.DEL_FLAG = #{delFlag} </if> " +
            "<if test=\"flag !=null and flag != '' \">and sm.FLAG = #{flag} </if> " +
            "  ORDER BY sort </script>")
    @ResultMap("BaseResultMap")
    List<SysMenu> queryTreeMenu(SysMenu sysMenu);

    /**
     * 根据父id查询
     *
     * @param sysMenu
     * @return
     */
    @Select("<script>select name as title, 'true' as expand, PARENT_ID, business_id " +
            "<if test=\"roleId !=null and roleId != '' \">" +
            ", IF (  ( select count(*) from s_role_menu srm where srm.MENU_ID = sm.BUSINESS_ID and srm.ROLE_ID = #{roleId} ) > 0,  true,  false  ) as checked " +
            "</if> " +
            "<if test=\"roleId ==null or roleId == '' \">" +
            ", 'false' as checked " +
            "</if>" +
            "from s_menu sm where 1=1 " +
            "<if test=\"delFlag !=null and delFlag != '' \">and sm.DEL_FLAG = #{delFlag} </if> " +
            "<if test=\"flag !=null and flag != '' \">and sm.FLAG = #{flag} </if> " +
            " and PARENT_ID = #{businessId} " +
            " ORDER BY sort </script>")
    @ResultMap("BaseResultMap")
    List<SysMenu> queryByPId(SysMenu sysMenu);


    /**
     * 查询角色所拥有的菜单
     *
     * @param params
     * @return
     */
    @Select("<script>select sm.name,sm.business_id from s_menu sm left join s_role_menu srm on sm.business_id = srm.menu_id where srm.role_id = #{businessId}" +
            "<if test=\"delFlag !=null and delFlag != '' \">and sm.DEL_FLAG = #{delFlag} </if> " +
            "<if test=\"flag !=null and flag != '' \">and sm.FLAG = #{flag} </if> " +
            "</script>")
    @ResultMap("BaseResultMap")
    List<SysMenu> queryListByRoleId(Map params);

}
