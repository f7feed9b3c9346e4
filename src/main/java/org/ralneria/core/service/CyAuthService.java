package org.ralneria.core.service;

import org.ralneria.sys.wbac.user.entity.SysUser;

/**
 * Authentication operations; the implementation is active only when cy.model.security.enable is
 * true.
 */
public interface CyAuthService {

    /**
     * 注册用户
     *
     * @param userToAdd
     */
    void register(SysUser userToAdd);

    /**
     * 登陆
     *
     * @param username
     * @param password
     * @return
     */
    String login(String username, String password);

    /**
     * 刷新
     *
     * @param oldToken
     * @return
     */
    String refresh(String oldToken);
}
