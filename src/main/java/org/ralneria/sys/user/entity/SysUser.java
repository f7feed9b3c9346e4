/*
 * Maps one person of the s_user table on top of CyIdEntity, holding the login, contact, sex,
 * department and password columns. roleId, deptName and deptCode are marked exist = false, so
 * MyBatis-Plus generated inserts and updates leave them out.
 */
package org.ralneria.sys.user.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.ralneria.core.entity.CyIdEntity;

/**
 * 人员表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("s_user")
public class SysUser extends CyIdEntity<SysUser> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(name = "loginName", value = "登录名", required = true, dataType = "varchar")
    private String loginName;

    @ApiModelProperty(name = "name", value = "姓名", required = true, dataType = "varchar")
    private String name;

    @ApiModelProperty(name = "email", value = "邮箱", dataType = "varchar")
    private String email;

    @ApiModelProperty(name = "phone", value = "手机号", required = true, dataType = "varchar")
    private String phone;

    @ApiModelProperty(name = "sex", value = "性别（0：男，1：女）", dataType = "varchar")
    private String sex;

    @ApiModelProperty(name = "deptId", value = "部门Id", dataType = "varchar")
    private String deptId;

    @ApiModelProperty(name = "password", value = "密码", dataType = "varchar")
    private String password;

    /**
     * 角色id（新增、修改时保存到 s_user_role）
     */
    @ApiModelProperty(name = "roleId", value = "角色Id", dataType = "varchar")
    @TableField(exist = false)
    private String roleId;

    /**
     * deptName and deptCode have no column in s_user, so only custom queries can fill them. Plain
     * entity reads leave them null.
     */
    @TableField(exist = false)
    private String deptName;

    @TableField(exist = false)
    private String deptCode;
}
