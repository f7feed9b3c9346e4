package org.ralneria.sys.rbac.role.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;

/**
 * <p>
 * RBAC 角色导出信息
 * </p>
 */
@Data
public class ExportRoleDTO {

    /**
     * 角色ID
     */
    @Excel(name = "角色编号", orderNum = "0", width = 15)
    private Integer businessId;

    /**
     * 角色名称
     */
    @Excel(name = "角色名称", orderNum = "1", width = 15)
    private String roleName;

    /**
     * 角色权限字符串
     */
    @Excel(name = "角色权限字符", orderNum = "2", width = 15)
    private String roleKey;
}
