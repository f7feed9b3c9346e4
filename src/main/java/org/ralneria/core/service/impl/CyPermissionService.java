/*
 * Backs @PreAuthorize expressions such as @cyPerm.hasPerm('system') with a permission check on the
 * current user. hasPerm takes the authenticated username and optional business id, loads that
 * user's permission strings from the menu service of the configured model, role-based or
 * work-based, and hasPermissions then grants access on the wildcard entry or an exact match.
 */
package org.ralneria.core.service.impl;

import java.util.HashSet;
import java.util.Set;

import org.ralneria.core.constant.CySysCons;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.rbac.menu.service.SysMenuRbacService;
import org.ralneria.sys.rbac.user.entity.SysUserRbac;
import org.ralneria.sys.wbac.menu.service.SysMenuService;
import org.ralneria.sys.wbac.user.entity.SysUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 权限验证
 * <p>
 * 用法 @PreAuthorize("@cyPerm.hasPerm('system')")
 */
@Service("cyPerm")
public class CyPermissionService {

    @Value("${cy.model.permission}")
    private String cyPermission;

    @Value("${cy.model.security.permission}")
    private boolean hasPermission;

    /**
     * 所有权限标识
     */
    private static final String ALL_PERMISSION = "*:*:*";

    /**
     * 管理员角色权限标识
     */
    private static final String SUPER_ADMIN = "admin";

    private static final String ROLE_DELIMITER = ",";

    private static final String PERMISSION_DELIMITER = ",";

    @Autowired(required = false)
    private SysMenuService sysMenuService;

    @Autowired(required = false)
    private SysMenuRbacService sysMenuRbacService;

    /**
     * 验证用户是否具备某权限
     *
     * @param permission 权限字符串
     * @return 用户是否具备某权限
     */
    public boolean hasPerm(String permission) {
        // A blank permission is denied before the enable switch is read, so even with checks
        // disabled an empty argument fails.
        if (StringUtils.isEmpty(permission)) {
            return false;
        }
        /**
         * 不启用 权限 默认通过;
         */
        if (!hasPermission) {
            // With cy.model.security.permission false, every non-empty permission passes without
            // loading the user.
            return true;
        }
        Set<String> permissions = new HashSet<>();
        // If cyPermission matches neither model constant, the set stays empty and hasPermissions
        // returns false.
        if (cyPermission.equals(CySysCons.ROLE_BASE)) {
            SysUserRbac sysUser = new SysUserRbac();
            sysUser.setUsername(CyUserUtil.getAuthenUsername());
            if (null != CyUserUtil.getAuthenBusinessId()) {
                // The business id is parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException.
                sysUser.setBusinessId(Integer.valueOf(CyUserUtil.getAuthenBusinessId()));
            }
            permissions = sysMenuRbacService.queryByUsernameP(sysUser);
            // An empty permission set denies access.
            if (StringUtils.isEmpty(sysUser) || CollectionUtils.isEmpty(permissions)) {
                return false;
            }
        } else if (cyPermission.equals(CySysCons.WORK_BASE)) {
            SysUser sysUser = new SysUser();
            sysUser.setUsername(CyUserUtil.getAuthenUsername());
            if (null != CyUserUtil.getAuthenBusinessId()) {
                sysUser.setBusinessId(Integer.valueOf(CyUserUtil.getAuthenBusinessId()));
            }
            permissions = sysMenuService.queryByUsernameP(sysUser);
            if (StringUtils.isEmpty(sysUser) || CollectionUtils.isEmpty(permissions)) {
                return false;
            }
        }
        return hasPermissions(permissions, permission);
    }

    /**
     * 判断是否包含权限
     *
     * @param permissions 权限列表
     * @param permission  权限字符串
     * @return 用户是否具备某权限
     */
    private boolean hasPermissions(Set<String> permissions, String permission) {
        // Grants access on the *:*:* entry or when the whitespace-stripped argument is in the set;
        // for example 'system: user' is looked up as 'system:user', while the set entries are
        // compared as stored.
        return permissions.contains(ALL_PERMISSION) || permissions.contains(StringUtils.trimAllWhitespace(permission));
    }
}
