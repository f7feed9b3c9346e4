/*
 * Immutable Spring Security user object holding the login name, password and granted authorities,
 * plus extra profile fields read through plain getters. Of the four account-state checks, only the
 * lock state comes from data: notLocked feeds isAccountNonLocked, while the other three are fixed
 * to true. So only the lock check can fail for this user.
 */
package org.ralneria.core.jwt.model;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * jwt 登录用户
 */
public class CyJwtUser implements UserDetails {

    private static final long serialVersionUID = 1L;

    /**
     * All fields are final and there are no setters, so a new instance is needed to change any
     * value.
     */
    private final String businessId;
    private final String username;
    private final String password;
    private final String deptId;
    private final String phone;
    private final boolean notLocked;
    private final String wxNickName;
    private final String roleIds;
    private final Collection<? extends GrantedAuthority> authorities;

    public CyJwtUser(String businessId, String username, String password, String phone, boolean notLocked,
                     String wxNickName, Collection<? extends GrantedAuthority> authorities) {
        // The short form leaves deptId and roleIds null; both constructors end in the full one, so
        // the authorities rule there applies to each.
        this(businessId, username, password, null, phone, notLocked, wxNickName, null, authorities);
    }

    public CyJwtUser(String businessId, String username, String password, String deptId, String phone,
                     boolean notLocked, String wxNickName, String roleIds,
                     Collection<? extends GrantedAuthority> authorities) {
        this.businessId = businessId;
        this.username = username;
        this.password = password;
        this.deptId = deptId;
        this.phone = phone;
        this.notLocked = notLocked;
        this.wxNickName = wxNickName;
        this.roleIds = roleIds;
        // A null authorities collection becomes an empty list, so getAuthorities never returns
        // null; a non-null collection is kept as the same reference.
        this.authorities = authorities == null ? new ArrayList<>() : authorities;
    }

    public String getBusinessId() {
        return businessId;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isNotLocked() {
        return notLocked;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public String getRoleIds() {
        return roleIds;
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return authorities;
    }

    /**
     * Always true, because this type holds no account-expiry data.
     */
    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return notLocked;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        // Always true, because this type holds no credential-expiry data.
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
