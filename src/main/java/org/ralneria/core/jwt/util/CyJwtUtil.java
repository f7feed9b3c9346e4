/*
 * Issues, reads, validates and refreshes JWTs, and converts user records into CyJwtUser; signing
 * and parsing are delegated to the injected CyJwtBean. That bean is kept in a static field so the
 * static helpers can reach it without an instance. generateToken writes the user map into the
 * claims under "username:" plus the user name. createJwtUserByMap later rebuilds a CyJwtUser from
 * that map, with authorities taken from menu permissions.
 */
package org.ralneria.core.jwt.util;

import cn.hutool.core.bean.BeanUtil;

import io.jsonwebtoken.Claims;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.map.HashedMap;
import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.jwt.bean.CyJwtBean;
import org.ralneria.core.jwt.bean.CyJwtStaBean;
import org.ralneria.core.jwt.model.CyJwtUser;
import org.ralneria.sys.rbac.menu.entity.SysMenuRbac;
import org.ralneria.sys.rbac.user.entity.SysUserRbac;
import org.ralneria.sys.wbac.user.entity.SysUser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;

/**
 * 生产jwt token
 *
 */
@Component
@ConditionalOnProperty(prefix = "cy.model.security", name = "enable", havingValue = "true")
public class CyJwtUtil {
    private static final Logger log = LoggerFactory.getLogger(CyJwtUtil.class);

    /**
     * Set by the autowired constructor; the static methods read it, so they depend on this
     * component having been created, which happens only when cy.model.security.enable is true.
     */
    private static CyJwtBean cyJwtBean;

    @Value("${jwt.header:Authorization}")
    private String tokenHeader;

    /**
     * Prefix stripped from the header value; the default includes the trailing space, so "Bearer
     * abc" yields "abc".
     */
    @Value("${jwt.tokenHead:Bearer }")
    private String tokenHead;


    public CyJwtUtil() {

    }


    /**
     * Spring uses this autowired constructor rather than the public no-argument one, and it stores
     * the injected bean statically.
     */
    @Autowired
    private CyJwtUtil(CyJwtBean cyJwtBean) {
        CyJwtUtil.cyJwtBean = cyJwtBean;
    }

    public static String getUsernameFromToken(String token) {
        try {
            // Any exception from parsing gives null instead of propagating.
            Claims claims = cyJwtBean.getClaimsFromToken(token);
            String username = claims.getSubject();
            return username;
        } catch (Exception e) {
            return null;
        }
    }


    public static String generateToken(UserDetails userDetails) {
        // Only CyJwtUser instances work; any other UserDetails makes this cast throw
        // ClassCastException.
        CyJwtUser jwtUser = (CyJwtUser) userDetails;
        // The claims hold a nested copy of the whole user, minus the password, under "username:"
        // plus the user name, together with flat entries for id, user name, phone and nickname;
        // the subject is the user name.
        Map<String, Object> map = new HashedMap();
        Map<String, Object> userMap = BeanUtil.beanToMap(userDetails);
        userMap.remove(CyJwtUserProp.PASSWORD);
        map.put("username:" + userDetails.getUsername(), userMap);
        map.put(CyJwtUserProp.BUSINESS_ID, jwtUser.getBusinessId());
        map.put(CyJwtUserProp.USERNAME, jwtUser.getUsername());
        map.put(CyJwtUserProp.PHONE, jwtUser.getPhone());
        map.put("wxNickname", jwtUser.getWxNickName());
        return cyJwtBean.generateAccessToken(userDetails.getUsername(), map);
    }


    public static boolean validateToken(String token, UserDetails userDetails) {
        boolean usernameValid = true;
        // Only with CyJwtStaBean is the user name inside the token's nested user map compared with
        // the given user; with other beans, only expiry is checked.
        if (cyJwtBean instanceof CyJwtStaBean) {
            Claims claims = cyJwtBean.getClaimsFromToken(token);
            LinkedHashMap<String, Object> tokenUserDetails = (LinkedHashMap) claims.get("username:" + userDetails.getUsername());
            usernameValid = userDetails.getUsername().equals(tokenUserDetails.get(CyJwtUserProp.USERNAME));
        }

        if (usernameValid && !cyJwtBean.isTokenExpired(token)) {
            return true;
        } else {
            return false;
        }
    }

    public static Claims getUserClaimsFromToken(String token) {
        try {
            Claims claims = cyJwtBean.getClaimsFromToken(token);
            return claims;
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    public String getToken(HttpServletRequest request) {
        String authHeader = request.getHeader(tokenHeader);
        // Returns null when the header is absent or does not start with tokenHead.
        if (authHeader != null && authHeader.startsWith(tokenHead)) {
            return authHeader.substring(tokenHead.length());
        }
        return null;
    }

    public String refreshToken(String token) {
        String refreshedToken;
        try {
            Claims claims = cyJwtBean.getClaimsFromToken(token);
            // Reissues a token for the same subject, reusing all existing claims; any failure
            // gives null.
            refreshedToken = cyJwtBean.generateAccessToken(claims.getSubject(), claims);
        } catch (Exception e) {
            refreshedToken = null;
        }
        return refreshedToken;
    }

    public static CyJwtUser createJwtUser(SysUser user, boolean notLocked) {
        return new CyJwtUser(String.valueOf(user.getBusinessId()),
                user.getUsername(),
                user.getPassword(),
                user.getPhone(),
                notLocked,
                user.getWxNickName(),
                user.getSimpleAuthorities());
    }


    /**
     * Carries the dept id and role ids; the final null is where createJwtUserByMap passes the
     * authority list.
     */
    public static CyJwtUser createRbacJwtUser(SysUserRbac user, boolean notLocked) {
        return new CyJwtUser(String.valueOf(user.getBusinessId()),
                user.getUsername(),
                user.getPassword(),
                user.getDeptId(),
                user.getPhone(),
                notLocked,
                user.getWxNickName(),
                user.getRoleIds(),
                null);
    }


    public static CyJwtUser createJwtUserByMap(Map user, List<SysMenuRbac> menus) {
        List<SimpleGrantedAuthority> authorities = new ArrayList<>();
        SimpleGrantedAuthority auth = null;
        // 超级管理员
        if (user.get(CyJwtUserProp.BUSINESS_ID).equals("1")) {
            authorities.add(new SimpleGrantedAuthority("*:*:*"));
        } else {
            for (SysMenuRbac sysMenu : menus) {
                // Menus with no permission string are skipped, e.g. perms "sys:user:list" and ""
                // yield one authority.
                if (StringUtils.isAnyEmpty(sysMenu.getPerms())) {
                    continue;
                }
                auth = new SimpleGrantedAuthority(sysMenu.getPerms());
                authorities.add(auth);
            }
        }

        // String.valueOf turns a missing entry into the text "null", and notLocked is true only
        // when the stored value reads "true".
        return new CyJwtUser(String.valueOf(user.get(CyJwtUserProp.BUSINESS_ID)),
                String.valueOf(user.get(CyJwtUserProp.USERNAME)),
                String.valueOf(user.get(CyJwtUserProp.PASSWORD)),
                String.valueOf(user.get(CyJwtUserProp.DEPT_ID)),
                String.valueOf(user.get(CyJwtUserProp.PHONE)),
                Boolean.parseBoolean(String.valueOf(user.get(CyJwtUserProp.NOT_LOCKED))),
                String.valueOf(user.get(CyJwtUserProp.WX_NICK_NAME)),
                String.valueOf(user.get(CyJwtUserProp.ROLE_IDS)),
                authorities
        );
    }


    /**
     * Key names shared by generateToken when writing the token and by createJwtUserByMap when
     * reading it back; renaming one breaks that round trip.
     */
    class CyJwtUserProp {

        public static final String BUSINESS_ID = "businessId";
        public static final String USERNAME = "username";
        public static final String PASSWORD = "password";
        public static final String AUTHORITIES = "authorities";
        public static final String NOT_LOCKED = "notLocked";
        public static final String DEPT_ID = "deptId";
        public static final String PHONE = "phone";
        public static final String WX_NICK_NAME = "wxNickName";
        public static final String ROLE_IDS = "roleIds";
    }

}
