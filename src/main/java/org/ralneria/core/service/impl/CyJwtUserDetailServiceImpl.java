/*
 * Loads a Spring Security user by username from one of two schemas chosen by the
 * cy.model.permission property, and is only registered when cy.model.schema is spbt. In the rbac
 * schema it reads the user, its roles and its menus, and stores the role ids and menus on the
 * user. It can also cache the menus in Redis, then builds the principal with
 * CyJwtUtil.createRbacJwtUser. In the wbac schema it reads only the user and menus and builds the
 * principal with CyJwtUtil.createJwtUser. An unknown username raises UsernameNotFoundException in
 * both schemas.
 */
package org.ralneria.core.service.impl;

import cn.hutool.json.JSONUtil;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.entity.CyIdIncreEntity;
import org.ralneria.core.service.CyRedisService;
import org.ralneria.core.util.CyJwtUtil;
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
 * description:
 * spring security 相关接口实现判断权限层
 */
@Configuration
@ConditionalOnProperty(prefix = "cy.model", name = "schema", havingValue = "spbt")
public class CyJwtUserDetailServiceImpl implements UserDetailsService {
    /**
     * Selects the branch in loadUserByUsername; any value other than rbac or wbac makes that
     * method return null.
     */
    @Value("${cy.model.permission}")
    private String permission;

    @Value("${cy.model.redis}")
    private boolean redis;

    /**
     * All repositories and the Redis service are optional beans: only those used by the configured
     * permission branch must exist, and cyRedisService must exist when redis is true.
     */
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
     * Prefix of the Redis key that holds a user's menu list, e.g. SIMPLE_AUTHORITIES:alice for
     * user alice.
     */
    static final String SIMPLE_AUTHORITIES = "SIMPLE_AUTHORITIES:";

    /**
     * 用户登录验证
     */
    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        if (permission.equals("rbac")) { // 判断是否是rbac权限控制
            List<SysUserRbac> sysUserList = sysUserRbacRepository.queryUserByUserName(username);
            // A null or empty result means no such user; otherwise only the first match is used.
            if (sysUserList != null && sysUserList.size() != 0) {
                /*获取用户的信息*/
                SysUserRbac sysUser = sysUserList.get(0);
                List<SysRoleRbac> roleList = sysRoleRbacRepository.queryByUserNameP(sysUser);
                // Role business ids are joined with commas, e.g. roles 3 and 7 give "3,7" and no
                // roles give an empty string; setRoleIds must run before createRbacJwtUser, which
                // copies roleIds into the principal.
                List<Integer> roleIdList = roleList.stream().map(CyIdIncreEntity::getBusinessId).collect(Collectors.toList());
                String roleIds = StringUtils.join(roleIdList, ",");
                sysUser.setRoleIds(roleIds);

                //处理菜单的信息
                SysMenuRbacDTO sysMenu = new SysMenuRbacDTO();
                sysMenu.setDeleted();
                sysMenu.setUsername(sysUser.getUsername());
                List<SysMenuRbac> menus = sysMenuRbacRepository.queryIdByUsername(sysMenu);
                // A null or empty query result is replaced by an immutable empty list, so the user
                // never carries a null menu list and the cached JSON is [].
                if (CollectionUtils.isEmpty(menus)) {
                    menus = Collections.emptyList();
                }
                sysUser.setMenuList(menus);
                // Every loaded account is built as not locked; no lock state is read from storage.
                boolean notLocked = true;
                //如果使用redis将当前用户的权限信息放入缓存
                if (redis) {
                    // The value is the menu list serialized to JSON with Hutool, replacing any
                    // earlier entry for the same user.
                    cyRedisService.set(SIMPLE_AUTHORITIES + username, JSONUtil.toJsonStr(menus));
                }
                // The rbac principal is built with null authorities; the menus stay on the
                // SysUserRbac object and in the optional cache.
                return CyJwtUtil.createRbacJwtUser(sysUser, notLocked);
            } else {
                throw new UsernameNotFoundException("用户名不存在");
            }
        } else if (permission.equals("wbac")) { // 判断是否是wbac权限控制
            // Unlike the rbac branch, this one loads no roles and writes nothing to Redis.
            List<SysUser> sysUserList = sysUserRepository.queryUserByUserName(username);
            /*获取用户的信息*/
            if (sysUserList != null && sysUserList.size() != 0) {
                SysUser sysUser = sysUserList.get(0);
                //处理菜单的信息
                SysMenuDTO sysMenu = new SysMenuDTO();
                sysMenu.setDeleted();
                sysMenu.setUsername(sysUser.getUsername());
                List<SysMenu> menus = sysMenuRepository.queryIdByUsername(sysMenu);
                if (CollectionUtils.isEmpty(menus)) {
                    menus = Collections.emptyList();
                }
                sysUser.setMenuList(menus);
                boolean notLocked = true;
                // createJwtUser takes authorities from user.getSimpleAuthorities(), read after
                // setMenuList has run.
                return CyJwtUtil.createJwtUser(sysUser, notLocked);
            } else {
                throw new UsernameNotFoundException("用户名不存在");
            }
        }
        return null;
    }

}
