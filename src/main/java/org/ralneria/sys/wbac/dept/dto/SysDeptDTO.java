/*
 * Query filters for departments: id, parent, name, status flag and deletion flag. Callers that
 * want only undeleted departments call setDeleted, which fixes delFlag to the normal status before
 * the query runs.
 */
package org.ralneria.sys.wbac.dept.dto;

import lombok.Data;

import org.ralneria.core.constant.CyDelStaCons;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * 部门查询参数
 */
@Data
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysDeptDTO {

    /**
     * 部门id
     */
    private Integer businessId;

    /**
     * 父部门id
     */
    private Long parentId;

    /**
     * 部门名称
     */
    private String deptName;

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
        // Overwrites any delFlag already set, so a value the caller passed in is ignored once this
        // runs.
        this.delFlag = CyDelStaCons.NORMAL.getStatus();
    }
}
