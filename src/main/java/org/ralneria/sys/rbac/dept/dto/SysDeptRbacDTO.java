package org.ralneria.sys.rbac.dept.dto;

import lombok.Data;

import org.ralneria.core.constant.CyDelStaCons;

/**
 * <p>
 * RBAC 部门查询条件
 * </p>
 */
@Data
public class SysDeptRbacDTO {

    /**
     * 部门名称
     */
    private String deptName;

    /**
     * 父部门id
     */
    private Long parentId;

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
        // Sets delFlag to the normal status, replacing any value sent, so the query returns only
        // rows not deleted.
        this.delFlag = CyDelStaCons.NORMAL.getStatus();
    }
}
