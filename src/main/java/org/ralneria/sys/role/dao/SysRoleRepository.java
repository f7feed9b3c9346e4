package org.ralneria.sys.role.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.role.entity.SysRole;
import org.springframework.stereotype.Repository;

/**
 * 角色表 Mapper 接口
 */
@Repository
public interface SysRoleRepository extends CyBaseMapper<SysRole> {

    /**
     * 分页查询角色及其拥有的菜单
     *
     * @param page 分页参数
     * @param role 查询条件
     * @return 角色分页数据（menus 为角色拥有的菜单）
     */
    IPage<SysRole> querySysRolesAndMenus(CyPageInfo<SysRole> page, @Param("role") SysRole role);

    /**
     * 查询角色（可按人员id查询其拥有的角色）
     *
     * @param role 查询条件
     * @return 角色集合
     */
    List<SysRole> querySysRoles(SysRole role);
}
