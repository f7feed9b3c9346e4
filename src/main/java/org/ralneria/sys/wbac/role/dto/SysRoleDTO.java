/*
 * Query filters for roles by name, permission key, status and deletion flag; setDeleted fixes
 * delFlag so only undeleted roles match.
 */
package org.ralneria.sys.wbac.role.dto;

import lombok.Data;

import org.ralneria.core.constant.CyDelStaCons;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * 角色查询参数
 */
@Data
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysRoleDTO {

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 角色权限字符串
     */
    private String roleKey;

    /**
     * 状态标识
     */
    private String flag;

    /**
     * 删除标识
     */
    private String delFlag;

    /**
     * 只查询未删除的数据
     */
    public void setDeleted() {
        // Overwrites any delFlag already present on this DTO.
        this.delFlag = CyDelStaCons.NORMAL.getStatus();
    }
}
