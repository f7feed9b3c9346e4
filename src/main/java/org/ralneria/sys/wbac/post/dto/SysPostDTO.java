/*
 * Query filters for posts: name, owning department, linked role, status and deletion flag.
 * setDeleted pins delFlag to the normal status so the query skips deleted posts.
 */
package org.ralneria.sys.wbac.post.dto;

import lombok.Data;

import org.ralneria.core.constant.CyDelStaCons;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * 岗位查询参数
 */
@Data
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysPostDTO {

    /**
     * 岗位名称
     */
    private String postName;

    /**
     * 所属部门id
     */
    private Integer deptId;

    /**
     * 关联角色id
     */
    private Integer roleId;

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
        // Overwrites any delFlag already set, so a caller-supplied value is ignored after this
        // call.
        this.delFlag = CyDelStaCons.NORMAL.getStatus();
    }
}
