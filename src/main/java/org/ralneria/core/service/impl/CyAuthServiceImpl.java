/*
 * Implements registration and token login on top of Spring Security. register checks the username
 * against the user table, encodes the password with the configured PasswordEncoder and inserts the
 * row in a writable transaction. login hands the credentials to the AuthenticationManager, queues
 * a success or failure login record on the async executor when login logging is on, then builds a
 * JWT from the authenticated UserDetails and stores the authentication in the security context.
 */
package org.ralneria.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.jwt.util.CyJwtUtil;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.result.enums.CyResSvcExcEnum;
import org.ralneria.core.service.CyAuthService;
import org.ralneria.core.threadpool.CyAsyncFactory;
import org.ralneria.core.threadpool.CyAsyncManager;
import org.ralneria.core.util.CyAddressUtils;
import org.ralneria.core.util.CyServletUtil;
import org.ralneria.sys.log.entity.SysLoginInfo;
import org.ralneria.sys.rbac.user.dao.SysUserRbacRepository;
import org.ralneria.sys.wbac.user.dao.SysUserRepository;
import org.ralneria.sys.wbac.user.entity.SysUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The bean exists only when cy.model.security.enable is true; the class-level read-only
 * NOT_SUPPORTED setting runs login outside any transaction.
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
@ConditionalOnProperty(prefix = "cy.model.security", name = "enable", havingValue = "true")
public class CyAuthServiceImpl implements CyAuthService {

    @Value("${cy.model.permission}")
    private String permission;

    /**
     * The empty default leaves this Boolean null when the property is absent, which is why the
     * checks use Boolean.TRUE.equals rather than unboxing.
     */
    @Value("${cy.model.loginLog:}")
    private Boolean loginLog;

    @Autowired
    private AuthenticationManager authenticationManager;
    @Autowired(required = false)
    private SysUserRepository sysUserRepository;
    @Autowired(required = false)
    private SysUserRbacRepository sysUserRbacRepository;
    @Autowired
    private PasswordEncoder passwordEncoder;

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void register(SysUser userToAdd) {
        QueryWrapper<SysUser> wrapper = new QueryWrapper<>();
        wrapper.eq("username", userToAdd.getUsername());
        List<SysUser> sysUser = sysUserRepository.selectList(wrapper);
        // Any existing row with the same username rejects the registration before the password is
        // touched.
        if (sysUser.size() > 0) {
            throw new CyServiceException(CyResSvcExcEnum.USER_EXISTS);
        }
        // The plain password is replaced in place, so the caller's object holds the encoded value
        // afterwards.
        userToAdd.setPassword(passwordEncoder.encode(userToAdd.getPassword()));
        int result = sysUserRepository.insert(userToAdd);
        // insert reports the number of affected rows; zero means nothing was written.
        if (result == 0) {
            throw new CyServiceException(CyReSysExcEnum.FAIL);
        }
    }

    @Override
    public String login(String username, String password) {
        UsernamePasswordAuthenticationToken upToken = new UsernamePasswordAuthenticationToken(username, password);
        Authentication authentication = null;

        SysLoginInfo sysLoginInfo = new SysLoginInfo();
        // The IP is read before authenticating, so failed attempts are logged with it too.
        String ip = CyAddressUtils.IpUtils.getIpAddr(CyServletUtil.getRequest());
        sysLoginInfo.setIpaddr(ip);
        sysLoginInfo.setUsername(username);
        sysLoginInfo.setLoginTime(new Date());
        // Perform the security
        try {
            authentication = authenticationManager.authenticate(upToken);
        } catch (Exception e) {
            if (Boolean.TRUE.equals(loginLog)) {
                // Keeps at most the first 2000 characters of the exception message;
                // StringUtils.substring returns null for a null message instead of throwing.
                sysLoginInfo.setMsg(StringUtils.substring(e.getMessage(), 0, 2000));
                sysLoginInfo.setFail();
                CyAsyncManager.me().execute(CyAsyncFactory.recordLoginInfo(sysLoginInfo));
            }
            // Rethrown unchanged after logging, so callers still see the authentication failure
            // and no token is issued.
            throw e;
        }
        if (Boolean.TRUE.equals(loginLog)) {
            sysLoginInfo.setSuccess();
            CyAsyncManager.me().execute(CyAsyncFactory.recordLoginInfo(sysLoginInfo));
        }
        // The principal is cast to UserDetails, and the token is built from it before the security
        // context is updated.
        UserDetails userDetails = (UserDetails) authentication.getPrincipal();
        String token = CyJwtUtil.generateToken(userDetails);
        SecurityContextHolder.getContext().setAuthentication(authentication);
        return token;
    }

    @Override
    public String refresh(String oldToken) {
        return null;
    }
}
