/*
 * Authenticates each request from a JWT bearer token, and is active only when
 * cy.model.security.defaultFilter is true. doFilterInternal adds CORS headers and pulls the token
 * through CyJwtUtil. It then reads the user map that the token carries under "username:" plus the
 * user name. The user's menu permissions come from Redis or, failing that, from the menu
 * repository. CyJwtUtil.createJwtUserByMap turns the map and menus into a CyJwtUser, whose
 * authorities go into the Spring Security context. The Redis list is the one
 * CyJwtUserDetailServiceImpl writes at login under the same key prefix.
 */
package org.ralneria.core.jwt.filter;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.bean.CyRespBean;
import org.ralneria.core.jwt.model.CyJwtUser;
import org.ralneria.core.jwt.util.CyJwtUtil;
import org.ralneria.core.service.CyRedisService;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.rbac.menu.dao.SysMenuRbacRepository;
import org.ralneria.sys.rbac.menu.dto.SysMenuRbacDTO;
import org.ralneria.sys.rbac.menu.entity.SysMenuRbac;
import org.ralneria.sys.rbac.user.dao.SysUserRbacRepository;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.stereotype.Component;

/**
 * jwt Filter ，重新定义权限过滤器
 *
 */
@Component
@ConditionalOnProperty(prefix = "cy.model.security", name = "defaultFilter", havingValue = "true")
public class CyJwtAuthTokenFilter extends CyJwtAuthBaseFilter {
    private static final Logger log = LoggerFactory.getLogger(CyJwtAuthTokenFilter.class);

    /**
     * When true, the permission list is looked up in Redis first; when false, every authenticated
     * request queries the menu repository.
     */
    @Value("${cy.model.redis}")
    private boolean redis;

    @Autowired(required = false)
    CyRedisService cyRedisService;

    @Autowired
    private CyRespBean cyResponseBean;

    @Autowired(required = false)
    private SysMenuRbacRepository sysMenuRbacRepository;


    @Autowired(required = false)
    private SysUserRbacRepository sysUserRbacRepository;


    @Autowired
    private CyJwtUtil cyJwtUtil;

    /**
     * Redis key prefix for a user's cached menu list; it must match the prefix
     * CyJwtUserDetailServiceImpl writes under, or the cache is never hit and the repository is
     * queried each time.
     */
    static final String SIMPLE_AUTHORITIES = "SIMPLE_AUTHORITIES:";

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {

        // CORS headers are set only when the app is not behind a gateway, and each one only if
        // nothing earlier set it; StringUtils.isAnyEmpty with a single value is true for null or
        // an empty string.
        if (!cyResponseBean.isGateway()) {
            if (StringUtils.isAnyEmpty(response.getHeader("Access-Control-Allow-Origin"))) {
                response.setHeader("Access-Control-Allow-Origin", cyResponseBean.getAcAllowOrigin());
            }
            if (StringUtils.isAnyEmpty(response.getHeader("Access-Control-Allow-Methods"))) {
                response.setHeader("Access-Control-Allow-Methods", cyResponseBean.getAcAllowMethods());
            }
            if (StringUtils.isAnyEmpty(response.getHeader("Access-Control-Allow-Headers"))) {
                response.setHeader("Access-Control-Allow-Headers", cyResponseBean.getAcAllowHeaders());
            }
        }

        // Null when the configured header is missing or lacks the token prefix, and then the
        // request passes on unauthenticated.
        String authToken = cyJwtUtil.getToken(request);

        if (StringUtils.isNotEmpty(authToken)) {
            // Null if the token cannot be parsed, because getUsernameFromToken catches every
            // exception.
            String username = CyJwtUtil.getUsernameFromToken(authToken);
            logger.info("checking authentication " + username);

            // An authentication already in the context is left in place, so the token is processed
            // only for requests not yet authenticated.
            if (StringUtils.isNotEmpty(username) && SecurityContextHolder.getContext().getAuthentication() == null) {
                // Reads the user map that CyJwtUtil.generateToken stored inside the token under
                // "username:" plus the user name; anything that is not a Map leaves the request
                // unauthenticated.
                Object user = CyUserUtil.getUserInfoObjProp(authToken, "username:" + username);
                if (null != user && user instanceof Map) {
                    SysMenuRbacDTO sysMenu = null;
                    List<SysMenuRbac> menus = new ArrayList<>();
                    if (redis) {
                        // The cached value is a JSON array string of SysMenuRbac objects.
                        String simpleAuthorities = (String) cyRedisService.get(SIMPLE_AUTHORITIES + username);
                        JSONArray array = JSONUtil.parseArray(simpleAuthorities);
                        menus = JSONUtil.toList(array, SysMenuRbac.class);
                    }
                    // An empty cached list, or Redis being off, falls back to the repository with
                    // only non-deleted menus for this user. An empty result becomes an immutable
                    // empty list, which gives no authorities unless createJwtUserByMap treats the
                    // business id as super administrator.
                    if (CollectionUtils.isEmpty(menus)) {
                        sysMenu = new SysMenuRbacDTO();
                        sysMenu.setNotDeleted();
                        sysMenu.setUsername(username);
                        menus = sysMenuRbacRepository.queryIdByUsername(sysMenu);
                        if (org.apache.commons.collections4.CollectionUtils.isEmpty(menus)) {
                            menus = Collections.emptyList();
                        }
                    }
                    CyJwtUser userDetails = CyJwtUtil.createJwtUserByMap((HashMap) user, menus);
                    // The three-argument constructor marks the token as authenticated; credentials
                    // are null because the accepted JWT stands in for a password.
                    UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities());
                    // Details attach request data such as the remote address and session id.
                    authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
                    logger.info("authenticated user " + username + ", setting security context");
                    SecurityContextHolder.getContext().setAuthentication(authentication);
                }
            }
        }
        // Runs whether or not authentication was set, so later security rules decide what an
        // unauthenticated request may reach.
        filterChain.doFilter(request, response);
    }

}
