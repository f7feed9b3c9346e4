package org.ralneria.sys.rbac.user.dto;

import java.util.Date;
import java.util.List;

import lombok.Data;

import org.ralneria.core.constant.CyDelStaCons;

/**
 * <p>
 * RBAC 用户查询条件及用户信息
 * </p>
 */
@Data
public class SysUserRbacDTO {

    /**
     * 用户ID
     */
    private String businessId;

    /**
     * 登录名
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    /**
     * 用户名称
     */
    private String name;

    /**
     * 用户类型
     */
    private String userType;

    /**
     * 部门id
     */
    private String deptId;

    /**
     * 部门名称
     */
    private String deptName;

    /**
     * 手机号码
     */
    private String phone;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 身份证号
     */
    private String idNumber;

    /**
     * 性别（0 男 1 女）
     */
    private String sex;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 微信昵称
     */
    private String wxNickName;

    /**
     * 状态标识 1 正常 0 停用
     */
    private String flag;

    /**
     * 删除标识 0 正常 1 删除
     */
    private String delFlag;

    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 创建时间查询起点
     */
    private String beginTime;

    /**
     * 创建时间查询终点
     */
    private String endTime;

    /**
     * 角色ID集合
     */
    private List<Integer> roleList;

    /**
     * 子部门ID集合
     */
    private List<String> childrenList;

    /**
     * 查询条件：只查询未删除的数据
     */
    public void setDeleted() {
        // Replaces whatever delFlag the client sent with the NORMAL status, so the query cannot be
        // widened to users flagged as deleted by passing that flag.
        this.delFlag = CyDelStaCons.NORMAL.getStatus();
    }
}
