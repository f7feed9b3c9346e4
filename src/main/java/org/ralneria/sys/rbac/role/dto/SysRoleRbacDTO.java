package org.ralneria.sys.rbac.role.dto;

import lombok.Data;

import org.ralneria.core.constant.CyDelStaCons;

/**
 * <p>
 * RBAC 角色查询条件
 * </p>
 */
@Data
public class SysRoleRbacDTO {

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 角色权限字符串
     */
    private String roleKey;

    /**
     * 状态标识 1 正常 0 停用
     */
    private String flag;

    /**
     * 删除标识 0 正常 1 删除
     */
    private String delFlag;

    /**
     * 查询条件：只查询未删除的数据
     */
    public void setDeleted() {
        // Overwrites any delFlag the caller sent with the NORMAL status; the service calls this
        // before every role list query.
        this.delFlag = CyDelStaCons.NORMAL.getStatus();
    }
}
