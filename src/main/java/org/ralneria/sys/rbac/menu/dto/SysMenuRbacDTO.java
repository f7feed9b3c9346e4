package org.ralneria.sys.rbac.menu.dto;

import lombok.Data;

import org.ralneria.core.constant.CyDelStaCons;

/**
 * <p>
 * RBAC 菜单查询条件
 * </p>
 */
@Data
public class SysMenuRbacDTO {

    /**
     * 用户名
     */
    private String username;

    /**
     * 菜单名称
     */
    private String menuName;

    /**
     * 菜单状态(0显示 1隐藏)
     */
    private String visible;

    /**
     * 菜单类型（M目录 C菜单 F按钮）
     */
    private String menuType;

    /**
     * 状态标识 1 正常 0 停用
     */
    private String flag;

    /**
     * 删除标识 0 正常 1 删除
     */
    private String delFlag;

    /**
     * 查询条件计数标识
     */
    private Integer caseCount;

    /**
     * 查询条件：只查询未删除的数据
     */
    public void setDeleted() {
        // Both this and setNotDeleted assign the NORMAL status, so either one limits the query to
        // rows whose delete flag is normal.
        this.delFlag = CyDelStaCons.NORMAL.getStatus();
    }

    /**
     * 查询条件：只查询未删除的数据
     */
    public void setNotDeleted() {
        this.delFlag = CyDelStaCons.NORMAL.getStatus();
    }
}
