package org.ralneria.sys.rbac.user.dto;

import java.util.List;
import java.util.Set;

import lombok.Data;

import org.ralneria.sys.rbac.role.entity.SysRoleRbac;
import org.ralneria.sys.wbac.menu.vo.RouterVo;

/**
 * <p>
 * RBAC 当前用户信息：用户、角色、权限、路由
 * </p>
 */
@Data
public class RbacUserInfoDTO {

    /**
     * 用户信息
     */
    private SysUserRbacDTO user;

    /**
     * 角色集合
     */
    private List<SysRoleRbac> roles;

    /**
     * 权限集合
     */
    private Set<String> permissions;

    /**
     * 菜单路由
     */
    private List<RouterVo> menus;
}
