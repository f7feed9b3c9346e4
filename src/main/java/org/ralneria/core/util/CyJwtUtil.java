/*
 * Wraps a CyJwtBean to create, read, check and refresh JWT tokens, and builds CyJwtUser principals
 * from user entities or claim maps. The component is registered only when cy.model.security.enable
 * is true. Its autowired constructor stores the CyJwtBean in a static field that all static
 * methods share, so they work only after Spring has created this component. Tokens carry the
 * username as subject plus a nested user map and a few flat claims, which validateToken reads
 * back. getToken is an instance method because it needs the injected header settings.
 */
package org.ralneria.core.util;

import cn.hutool.core.bean.BeanUtil;

import io.jsonwebtoken.Claims;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.map.HashedMap;
import org.ralneria.core.bean.CyJwtBean;
import org.ralneria.core.bean.CyJwtSimpleBean;
import org.ralneria.core.model.CyJwtUser;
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
 * description:
 * Jwt相关处理工具类
 */
@Component
@ConditionalOnProperty(prefix = "cy.model.security", name = "enable", havingValue = "true")
public class CyJwtUtil {
    private static final Logger log = LoggerFactory.getLogger(CyJwtUtil.class);
    /**
     * Set only by the autowired constructor; until then static calls fail or, where exceptions are
     * caught, return null.
     */
    private static CyJwtBean cyJwtBean;

    public CyJwtUtil() {
    }

    /**
     * Name of the request header to read, default Authorization.
     */
    @Value("${jwt.header:Authorization}")
    private String tokenHeader;
    /**
     * Prefix expected before the token, default "Bearer " including its trailing space.
     */
    @Value("${jwt.tokenHead:Bearer }")
    private String tokenHead;

    @Autowired
    private CyJwtUtil(CyJwtBean cyJwtBean) {
        CyJwtUtil.cyJwtBean = cyJwtBean;
    }

    /**
     * 解析token获取登陆用户名
     *
     * @param token
     * @return username
     */
    public static String getUsernameFromToken(String token) {
        String username;
        try {
            // Any exception while parsing yields a null username instead of propagating.
            final Claims claims = cyJwtBean.getClaimsFromToken(token);
            username = claims.getSubject();
        } catch (Exception e) {
            username = null;
        }
        return username;
    }

    /**
     * 生成token(通过用户登陆信息)
     *
     * @param userDetails 用户登陆信息
     * @return token
     */
    public static String generateToken(UserDetails userDetails) {
        // userDetails must be a CyJwtUser, or this cast throws ClassCastException.
        CyJwtUser jwtUser = ((CyJwtUser) userDetails);
        Map<String, Object> map = new HashedMap();
        //token中存放的用户信息
        Map<String, Object> userMap = BeanUtil.beanToMap(userDetails);
        userMap.remove(CyJwtUserProp.PASSWORD);
        map.put("username:" + userDetails.getUsername(), userMap);
        // Flat claims for business id, username and phone use the CyJwtUserProp names; the
        // nickname uses the literal key wxNickname.
        map.put(CyJwtUserProp.BUSINESS_ID, jwtUser.getBusinessId());
        map.put(CyJwtUserProp.USERNAME, jwtUser.getUsername());
        map.put(CyJwtUserProp.PHONE, jwtUser.getPhone());
        map.put("wxNickname", jwtUser.getWxNickName());
        // The username becomes the token subject.
        return cyJwtBean.generateAccessToken(userDetails.getUsername(), map);

    }

    /**
     * 验证token有效性
     *
     * @param token
     * @param userDetails 用户详细
     * @return boolean
     */
    public static boolean validateToken(String token, UserDetails userDetails) {
        // Only when the bean is a CyJwtSimpleBean is the nested user map checked: for user alice
        // the claim username:alice must hold username alice, and the cast expects that parsed
        // claim to be a LinkedHashMap.
        boolean result = true;
        // 验证用户信息与token解析出来的用户信息是否一致
        if (cyJwtBean instanceof CyJwtSimpleBean) {
            Claims claims = cyJwtBean.getClaimsFromToken(token);
            LinkedHashMap<String, Object> tokenUserDetails = (LinkedHashMap) claims.get("username:" + userDetails.getUsername());

            result = (userDetails.getUsername().equals(tokenUserDetails.get(CyJwtUserProp.USERNAME)));
        }

        // 验证是否过期
        if (result && !cyJwtBean.isTokenExpired(token)) {
            // Reached only when the user check held and the bean reports the token as not expired.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取Claims
     *
     * @param token
     * @return claims
     */
    public static Claims getUserClaimsFromToken(String token) {
        // Unlike getUsernameFromToken, a failure here is logged at error level before null is
        // returned.
        try {
            Claims claims = cyJwtBean.getClaimsFromToken(token);
            return claims;
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    /**
     * 从request中取出token
     *
     * @param request
     * @return jwtToken
     */
    public String getToken(HttpServletRequest request) {
        // E.g. the header value "Bearer abc.def" with the default prefix returns "abc.def"; a
        // missing header or a different prefix returns null.
        String authHeader = request.getHeader(this.tokenHeader);
        if (authHeader != null && authHeader.startsWith(this.tokenHead)) {
            return authHeader.substring(this.tokenHead.length());
        }
        return null;
    }

    /**
     * 刷新token
     *
     * @param token
     * @return token
     */
    public String refreshToken(String token) {
        String refreshedToken;
        try {
            final Claims claims = cyJwtBean.getClaimsFromToken(token);
            // A new token is issued for the same subject from the parsed claims; any failure
            // returns null.
            refreshedToken = cyJwtBean.generateAccessToken(claims.getSubject(), claims);
        } catch (Exception e) {
            refreshedToken = null;
        }
        return refreshedToken;
    }

    /**
     * 创建jwt认证用户
     * wbac
     *
     * @param user      用户信息
     * @param notLocked 是否锁
     * @return CyJwtUser
     */
    public static CyJwtUser createJwtUser(SysUser user, boolean notLocked) {
        // The wbac principal carries no department or role ids and takes its authorities from the
        // user's simple authorities.
        return new CyJwtUser(
                String.valueOf(user.getBusinessId()),
                user.getUsername(),
                user.getPassword(),
                user.getPhone(),
                notLocked,
                user.getWxNickName(),
                user.getSimpleAuthorities()
        );
    }

    /**
     * rbac
     *
     * @param user      用户信息
     * @param notLocked 是否锁
     * @return CyJwtUser
     */
    public static CyJwtUser createRbacJwtUser(SysUserRbac user, boolean notLocked) {
        // The rbac principal carries the department and comma-joined role ids, with authorities
        // left null.
        return new CyJwtUser(
                String.valueOf(user.getBusinessId()),
                user.getUsername(),
                user.getPassword(),
                user.getDeptId(),
                user.getPhone(),
                notLocked,
                user.getWxNickName(),
                user.getRoleIds(),
                null
        );
    }

    /**
     * 根据用户信息map与菜单列表创建认证用户
     *
     * @return CyJwtUser
     */
    public static CyJwtUser createJwtUserByMap(Map user, List<SysMenuRbac> menus) {
        // A businessId equal to the string "1" gets the single wildcard authority *:*:*; any other
        // user gets one authority per menu's perms string, so menus must be non-null for them.
        List<SimpleGrantedAuthority> authorities = new ArrayList<>();
        SimpleGrantedAuthority auth = null;
        // 如果是超级用户的话
        if (user.get(CyJwtUserProp.BUSINESS_ID).equals("1")) {
            authorities.add(new SimpleGrantedAuthority("*:*:*"));
        } else {
            for (SysMenuRbac sysMenu : menus) {
                auth = new SimpleGrantedAuthority(sysMenu.getPerms());
                authorities.add(auth);
            }
        }
        // Each field is read with String.valueOf, so an absent key becomes the text "null";
        // notLocked is true only when the stored value reads true, ignoring case.
        return new CyJwtUser(
                String.valueOf(user.get(CyJwtUserProp.BUSINESS_ID)),
                String.valueOf(user.get(CyJwtUserProp.USERNAME)),
                String.valueOf(user.get(CyJwtUserProp.PASSWORD)),
                String.valueOf(user.get(CyJwtUserProp.DEPT_ID)),
                String.valueOf(user.get(CyJwtUserProp.PHONE)),
                Boolean.parseBoolean(String.valueOf(user.get(CyJwtUserProp.NOT_LOCKED))),
                String.valueOf(user.get(CyJwtUserProp.WX_NICK_NAME)),
                String.valueOf(user.get(CyJwtUserProp.ROLE_IDS)),
                (Collection) authorities
        );
    }

    /**
     * Key names shared by the token claims and by the user maps read in createJwtUserByMap.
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
