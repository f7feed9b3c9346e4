package org.ralneria.sys.wbac.user.dto;

import java.util.List;
import java.util.Set;

import lombok.Data;

import org.ralneria.sys.wbac.role.entity.SysRole;
import org.ralneria.sys.wbac.user.entity.SysUser;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * 登录用户信息
 */
@Data
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class UserInfoDTO {

    /**
     * 用户信息
     */
    private SysUser user;

    /**
     * 角色集合
     */
    private List<SysRole> roles;

    /**
     * 权限集合
     */
    private Set<String> permissions;
}
