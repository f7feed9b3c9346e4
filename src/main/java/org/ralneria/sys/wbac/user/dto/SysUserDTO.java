/*
 * Filters for user queries: identity fields, status and deletion flags, a department with its
 * sub-department id list, and a creation-time range. The range bounds are held as strings and
 * passed through unparsed. businessId is a String here even though the entity id is numeric.
 * setDeleted pins delFlag to the normal status so deleted users are excluded.
 */
package org.ralneria.sys.wbac.user.dto;

import java.util.List;

import lombok.Data;

import org.ralneria.core.constant.CyDelStaCons;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * 系统用户查询参数，也是查重结果的载体
 */
@Data
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysUserDTO {

    /**
     * 用户ID
     */
    private String businessId;

    /**
     * 用户名
     */
    private String username;

    /**
     * 姓名
     */
    private String name;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 身份证号
     */
    private String idNumber;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 密码
     */
    private String password;

    /**
     * 状态标识
     */
    private String flag;

    /**
     * 删除标识
     */
    private String delFlag;

    /**
     * 部门ID
     */
    private String deptId;

    /**
     * 子部门ID集合
     */
    private List<String> childrenList;

    /**
     * 创建时间起
     */
    private String beginTime;

    /**
     * 创建时间止
     */
    private String endTime;

    /**
     * 只查询未删除的数据
     */
    public void setDeleted() {
        // Overwrites any delFlag already set, so deleted users stay out of any query built from
        // this DTO after the call.
        this.delFlag = CyDelStaCons.NORMAL.getStatus();
    }
}
