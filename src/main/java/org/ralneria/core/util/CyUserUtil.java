/*
 * Reads details of the signed-in user, either from the claims of a JWT string or from the Spring
 * Security context, and stamps audit fields on entities before they are saved. The context getters
 * share one rule: they give null when there is no authentication, when it is anonymous, or when
 * the principal is not a CyJwtUser. The two entity stampers call getAuthenBusinessId for the
 * creator and updater ids, so they record null outside an authenticated request.
 */
package org.ralneria.core.util;

import io.jsonwebtoken.Claims;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.component.CySpringBeanComp;
import org.ralneria.core.entity.CyEntity;
import org.ralneria.core.entity.CyIdEntity;
import org.ralneria.core.entity.CyIdIncreEntity;
import org.ralneria.core.entity.CyIdNotDataEntity;
import org.ralneria.core.jwt.model.CyJwtUser;
import org.ralneria.core.jwt.util.CyJwtUtil;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetailsService;

public class CyUserUtil {

    public final static String USER_USERNAME_PREFIX = "username:";

    public final static String USER_ID = "businessId";
    public final static String USER_USERNAME = "username";
    public final static String USER_PHONE = "phone";
    public final static String USER_WX_NICKNAME = "wxNickname";


    /**
     * Returns null for a null, empty or whitespace-only token without parsing it; otherwise the
     * named claim is turned into text, so a numeric claim 42 comes back as "42" and a missing
     * claim comes back as null.
     */
    public static String getUserInfoStrProp(String token, String prop) {
        if (StringUtils.isBlank(token)) {
            return null;
        }
        Claims claims = CyJwtUtil.getUserClaimsFromToken(token);
        return (claims.get(prop) == null)?  null: claims.get(prop).toString();
    }

    /**
     * Keeps the same blank-token rule, but returns the claim value as stored and leaves any cast
     * to the caller.
     */
    public static Object getUserInfoObjProp(String token, String prop) {
        if (StringUtils.isBlank(token)) {
            return null;
        }
        Claims claims = CyJwtUtil.getUserClaimsFromToken(token);
        return claims.get(prop);
    }


    /**
     * Each of the three null cases (no authentication, anonymous token, principal of another type)
     * ends in null rather than an exception.
     */
    public static String getAuthenBusinessId() {
        final  Authentication authen = SecurityContextHolder.getContext().getAuthentication();
        if(authen == null) {
            return null;
        }

        if(authen instanceof AnonymousAuthenticationToken){
            return null;
        }
        final Object principal = authen.getPrincipal();
        if(null != principal && principal instanceof CyJwtUser) {
            return  ((CyJwtUser) principal).getBusinessId();
        }
        return null;
    }

    /**
     * Runs the same checks as getAuthenBusinessId and returns the principal's username.
     */
    public static String getAuthenUsername() {
        final  Authentication authen = SecurityContextHolder.getContext().getAuthentication();
        if(authen == null) {
            return null;
        }
        if(authen instanceof AnonymousAuthenticationToken){
            return null;
        }

        final Object principal = authen.getPrincipal();
        if(null != principal && principal instanceof CyJwtUser) {
            return  ((CyJwtUser) principal).getUsername();
        }
        return null;
    }

    /**
     * Runs the same checks and returns the department id held on the principal.
     */
    public static String getAuthenDept(){
        final  Authentication authen = SecurityContextHolder.getContext().getAuthentication();
        if(authen == null) {
            return null;
        }
        if(authen instanceof AnonymousAuthenticationToken){
            return null;
        }
        final Object principal = authen.getPrincipal();
        if(null != principal && principal instanceof CyJwtUser) {
            return  ((CyJwtUser) principal).getDeptId();
        }
        return null;
    }



    /**
     * Same null rules, returning the stored password of the principal's user; the token holds no
     * password, so it is read through the UserDetailsService.
     */
    public static String getAuthenPassword() {
        final  Authentication authen = SecurityContextHolder.getContext().getAuthentication();
        if(authen == null) {
            return null;
        }
        if(authen instanceof AnonymousAuthenticationToken){
            return null;
        }
        final Object principal = authen.getPrincipal();
        if(null != principal && principal instanceof CyJwtUser) {
            // Each call fetches the UserDetailsService bean and loads the user again, so the
            // result comes from the stored record rather than from the token.
            return  CySpringBeanComp.getBean(UserDetailsService.class).loadUserByUsername(((CyJwtUser) principal).getUsername()).getPassword();
        }
        return null;
    }

    /**
     * Runs the same checks and returns the role ids as the single string the principal holds.
     */
    public static String getAuthenRoleIds() {
        final  Authentication authen = SecurityContextHolder.getContext().getAuthentication();
        if(authen == null) {
            return null;
        }
        if(authen instanceof AnonymousAuthenticationToken){
            return null;
        }
        final Object principal = authen.getPrincipal();
        if(null != principal && principal instanceof CyJwtUser) {
            return  ((CyJwtUser) principal).getRoleIds();
        }
        return null;
    }

    /**
     * Fills the fields for a new row based on the entity's runtime type. The branches are tried in
     * order, so only the first matching type is stamped, and any other CyEntity is left unchanged.
     * Creator and updater get the same user id, but the two dates come from separate new Date()
     * calls, so they can differ by a millisecond.
     */
    public static void setCurrentPersistOperation(CyEntity cyEntity) {
        // CyIdEntity gets the audit fields, business id, deleted flag and start flag.
        // CyIdIncreEntity gets the same except the business id. CyIdNotDataEntity gets only its
        // business id.
        if(cyEntity instanceof CyIdEntity) {
            ((CyIdEntity) cyEntity).setCreateBy(CyUserUtil.getAuthenBusinessId());
            ((CyIdEntity) cyEntity).setCreateDate(new Date());
            ((CyIdEntity) cyEntity).setUpdateBy(CyUserUtil.getAuthenBusinessId());
            ((CyIdEntity) cyEntity).setUpdateDate(new Date());
            ((CyIdEntity) cyEntity).setCommonBusinessId();
            ((CyIdEntity) cyEntity).setNotDeleted();
            ((CyIdEntity) cyEntity).setStart();

        } else if(cyEntity instanceof CyIdNotDataEntity) {
            ((CyIdNotDataEntity) cyEntity).setCommonBusinessId();

        } else if(cyEntity instanceof CyIdIncreEntity) {
            ((CyIdIncreEntity) cyEntity).setCreateBy(CyUserUtil.getAuthenBusinessId());
            ((CyIdIncreEntity) cyEntity).setCreateDate(new Date());
            ((CyIdIncreEntity) cyEntity).setUpdateBy(CyUserUtil.getAuthenBusinessId());
            ((CyIdIncreEntity) cyEntity).setUpdateDate( new Date());
            ((CyIdIncreEntity) cyEntity).setNotDeleted();
            ((CyIdIncreEntity) cyEntity).setStart();

        }
    }

    /**
     * Only the updater and the update date change, so the creation fields keep their insert
     * values; CyIdNotDataEntity and other types are not touched.
     */
    public static void setCurrentMergeOperation(CyEntity cyEntity) {
        if(cyEntity instanceof CyIdEntity) {
            ((CyIdEntity) cyEntity).setUpdateBy(CyUserUtil.getAuthenBusinessId());
            ((CyIdEntity) cyEntity).setUpdateDate(new Date());

        } else if(cyEntity instanceof CyIdIncreEntity) {
            ((CyIdIncreEntity) cyEntity).setUpdateBy(CyUserUtil.getAuthenBusinessId());
            ((CyIdIncreEntity) cyEntity).setUpdateDate( new Date());

        }
    }
}
