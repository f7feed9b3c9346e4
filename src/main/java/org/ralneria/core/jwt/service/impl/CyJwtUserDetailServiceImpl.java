/*
 * Loads a user for Spring Security login, and is active only when cy.model.schema is spbt. The
 * configured permission model picks one of two paths. For ROLE_BASE it reads the RBAC user, their
 * role ids and non-deleted menus, caches the menus in Redis for CyJwtAuthTokenFilter, and builds
 * the user with CyJwtUtil.createRbacJwtUser. For WORK_BASE it reads the other user and menu tables
 * and builds the user with CyJwtUtil.createJwtUser. The repositories are optional beans, and only
 * those of the chosen path are used.
 */
package org.ralneria.core.jwt.service.impl;

import cn.hutool.json.JSONUtil;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.constant.CySysCons;
import org.ralneria.core.jwt.util.CyJwtUtil;
import org.ralneria.core.service.CyRedisService;
import org.ralneria.sys.rbac.menu.dao.SysMenuRbacRepository;
import org.ralneria.sys.rbac.menu.dto.SysMenuRbacDTO;
import org.ralneria.sys.rbac.menu.entity.SysMenuRbac;
import org.ralneria.sys.rbac.role.dao.SysRoleRbacRepository;
import org.ralneria.sys.rbac.role.entity.SysRoleRbac;
import org.ralneria.sys.rbac.user.dao.SysUserRbacRepository;
import org.ralneria.sys.rbac.user.entity.SysUserRbac;
import org.ralneria.sys.wbac.menu.dao.SysMenuRepository;
import org.ralneria.sys.wbac.menu.dto.SysMenuDTO;
import org.ralneria.sys.wbac.menu.entity.SysMenu;
import org.ralneria.sys.wbac.user.dao.SysUserRepository;
import org.ralneria.sys.wbac.user.entity.SysUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * 用户登录信息
 *
 */
@Configuration
@ConditionalOnProperty(prefix = "cy.model", name = "schema", havingValue = "spbt")
public class CyJwtUserDetailServiceImpl implements UserDetailsService {

    /**
     * Compared against CySysCons.ROLE_BASE and CySysCons.WORK_BASE; any other value makes
     * loadUserByUsername return null.
     */
    @Value("${cy.model.permission}")
    private String permission;

    @Value("${cy.model.redis}")
    private boolean redis;

    @Autowired(required = false)
    private SysUserRepository sysUserRepository;

    @Autowired(required = false)
    private SysUserRbacRepository sysUserRbacRepository;

    @Autowired(required = false)
    private SysMenuRepository sysMenuRepository;

    @Autowired(required = false)
    private SysMenuRbacRepository sysMenuRbacRepository;

    @Autowired(required = false)
    private SysRoleRbacRepository sysRoleRbacRepository;

    @Autowired(required = false)
    CyRedisService cyRedisService;

    /**
     * Must stay equal to the prefix in CyJwtAuthTokenFilter, which reads back the list written
     * here.
     */
    static final String SIMPLE_AUTHORITIES = "SIMPLE_AUTHORITIES:";

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {

        if (permission.equals(CySysCons.ROLE_BASE)) {
            List<SysUserRbac> sysUserList = sysUserRbacRepository.queryUserByUserName(username);
            // Spring Security turns this exception into a failed login; when several rows match,
            // only the first one is used.
            if (sysUserList == null || sysUserList.size() == 0) {
                throw new UsernameNotFoundException("用户名不存在");
            }

            SysUserRbac sysUser = sysUserList.get(0);

            List<SysRoleRbac> roleList = sysRoleRbacRepository.queryByUserNameP(sysUser);
            // Role business ids are joined by commas, e.g. roles 3 and 7 give "3,7", and the user
            // carries this as roleIds.
            List<Integer> roleIdList = roleList.stream().map(SysRoleRbac::getBusinessId).collect(Collectors.toList());
            String roleIds = StringUtils.join(roleIdList, ",");
            sysUser.setRoleIds(roleIds);

            SysMenuRbacDTO sysMenu = new SysMenuRbacDTO();
            sysMenu.setNotDeleted();
            sysMenu.setUsername(sysUser.getUsername());
            List<SysMenuRbac> menus = sysMenuRbacRepository.queryIdByUsername(sysMenu);
            // An empty result becomes an empty list, so setMenuList and the Redis write never get
            // null.
            if (CollectionUtils.isEmpty(menus)) {
                menus = Collections.emptyList();
            }
            sysUser.setMenuList(menus);

            // Accounts built here are always marked not locked.
            boolean notLocked = true;
            if (redis) {
                // The cache is overwritten at every login, so the filter sees menu changes once
                // the user signs in again.
                cyRedisService.set(SIMPLE_AUTHORITIES + username, JSONUtil.toJsonStr(menus));
            }
            // The last constructor argument, which createJwtUserByMap fills with the authority
            // list, is null here; the filter rebuilds authorities from menu permissions on each
            // request.
            return CyJwtUtil.createRbacJwtUser(sysUser, notLocked);
        } else if (permission.equals(CySysCons.WORK_BASE)) {
            // This path neither builds role ids nor caches menus in Redis; the user's simple
            // authorities are passed to createJwtUser.
            List<SysUser> sysUserList = sysUserRepository.queryUserByUserName(username);
            if (sysUserList == null || sysUserList.size() == 0) {
                throw new UsernameNotFoundException("用户名不存在");
            }
            SysUser sysUser = sysUserList.get(0);
            SysMenuDTO sysMenu = new SysMenuDTO();
            sysMenu.setDeleted();
            sysMenu.setUsername(sysUser.getUsername());
            List<SysMenu> menus = sysMenuRepository.queryIdByUsername(sysMenu);
            if (CollectionUtils.isEmpty(menus)) {
                menus = Collections.emptyList();
            }
            sysUser.setMenuList(menus);
            boolean notLocked = true;
            return CyJwtUtil.createJwtUser(sysUser, notLocked);
        }
        // Reached only when permission matches neither model.
        return null;
    }
}
