/*
 * Holds a user row of the sys_user table in RBAC mode, with the ID field businessId inherited from
 * CyIdIncreEntity. The persisted columns are the plain fields. avatarUrl, roleList, roleIds and
 * menuList are marked exist = false, so MyBatis-Plus generated SQL skips them and they only carry
 * request or display data, such as role IDs on add or edit. Lombok adds accessors and an equals
 * that includes superclass state.
 */
package org.ralneria.sys.rbac.user.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.ralneria.core.entity.CyIdIncreEntity;
import org.ralneria.sys.rbac.menu.entity.SysMenuRbac;

/**
 * <p>
 * RBAC 用户表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@TableName("sys_user")
public class SysUserRbac extends CyIdIncreEntity<SysUserRbac> {

    private static final long serialVersionUID = -3927505184839564581L;

    /**
     * 登录名
     */
    @ApiModelProperty(name = "username", value = "登录名", required = true, dataType = "varchar")
    private String username;

    /**
     * 密码
     */
    @ApiModelProperty(name = "password", value = "密码", dataType = "varchar")
    private String password;

    /**
     * 用户名称
     */
    @ApiModelProperty(name = "name", value = "用户名称", dataType = "varchar")
    private String name;

    /**
     * 用户类型（1 系统员工）
     */
    @ApiModelProperty(name = "userType", value = "用户类型", dataType = "varchar")
    private String userType;

    /**
     * 部门id
     */
    @ApiModelProperty(name = "deptId", value = "部门id", dataType = "varchar")
    private String deptId;

    /**
     * 手机号码
     */
    @ApiModelProperty(name = "phone", value = "手机号码", dataType = "varchar")
    private String phone;

    /**
     * 邮箱
     */
    @ApiModelProperty(name = "email", value = "邮箱", dataType = "varchar")
    private String email;

    /**
     * 身份证号
     */
    @ApiModelProperty(name = "idNumber", value = "身份证号", dataType = "varchar")
    private String idNumber;

    /**
     * 性别（0 男 1 女）
     */
    @ApiModelProperty(name = "sex", value = "性别（0男 1女）", dataType = "varchar")
    private String sex;

    /**
     * 头像（相对路径）
     */
    @ApiModelProperty(name = "avatar", value = "头像", dataType = "varchar")
    private String avatar;

    /**
     * 微信昵称
     */
    @ApiModelProperty(name = "wxNickName", value = "微信昵称", dataType = "varchar")
    private String wxNickName;

    /**
     * 头像完整地址（仅用于显示）
     */
    @TableField(exist = false)
    private String avatarUrl;

    /**
     * 角色ID集合
     */
    @TableField(exist = false)
    private List<Integer> roleList;

    /**
     * 角色ID（逗号分隔）
     */
    @TableField(exist = false)
    private String roleIds;

    /**
     * 菜单权限
     */
    @TableField(exist = false)
    private List<SysMenuRbac> menuList;

    public SysUserRbac(Integer businessId) {
        this.businessId = businessId;
    }
}
