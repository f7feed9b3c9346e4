/*
 * Maps a user row of sys_user. easypoi's @Excel marks seven exported columns, username through
 * postIds, in order 0 to 6, and Swagger describes the fields. postId, postIds and menuList are not
 * columns: postIds holds post names as one text cell for import and export, and menuList holds the
 * menus getSimpleAuthorities reads. That method returns "*:*:*" alone for user 1, and otherwise
 * one Spring Security authority per non-empty perms value in menuList, in list order. password has
 * no @Excel, so it never reaches the spreadsheet.
 */
package org.ralneria.sys.wbac.user.entity;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.entity.CyIdIncreEntity;
import org.ralneria.sys.wbac.menu.entity.SysMenu;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

/**
 * <p>
 * 系统用户表
 * </p>
 */
@Data
@NoArgsConstructor
@TableName("sys_user")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysUser extends CyIdIncreEntity<SysUser> {

    private static final long serialVersionUID = 2437155126312063941L;

    /**
     * Builds a user carrying only its inherited businessId; every other field stays null.
     */
    public SysUser(int businessId) {
        this.businessId = businessId;
    }

    /**
     * 用户名
     */
    @ApiModelProperty(name = "username", value = "用户名", required = true, dataType = "varchar")
    @Excel(name = "用户名", orderNum = "0", width = 15)
    private String username;

    /**
     * 姓名
     */
    @ApiModelProperty(name = "name", value = "姓名", required = true, dataType = "varchar")
    @Excel(name = "姓名", orderNum = "1", width = 15)
    private String name;

    /**
     * 密码
     */
    @ApiModelProperty(name = "password", value = "密码", dataType = "varchar")
    private String password;

    /**
     * 邮箱
     */
    @ApiModelProperty(name = "email", value = "邮箱", dataType = "varchar")
    @Excel(name = "邮箱", orderNum = "2", width = 25)
    private String email;

    /**
     * 手机号
     */
    @ApiModelProperty(name = "phone", value = "手机号", dataType = "varchar")
    @Excel(name = "手机号", orderNum = "3", width = 15)
    private String phone;

    /**
     * 身份证号
     */
    @ApiModelProperty(name = "idNumber", value = "身份证号", dataType = "varchar")
    @Excel(name = "身份证号", orderNum = "4", width = 25)
    private String idNumber;

    /**
     * 性别（字典 sys_user_sex）
     */
    @ApiModelProperty(name = "sex", value = "性别", dataType = "varchar")
    @Excel(name = "性别", orderNum = "5", width = 10)
    private String sex;

    /**
     * 头像相对路径
     */
    @ApiModelProperty(name = "avatar", value = "头像", dataType = "varchar")
    private String avatar;

    /**
     * 头像完整地址
     */
    @ApiModelProperty(name = "avatarUrl", value = "头像地址", dataType = "varchar")
    private String avatarUrl;

    /**
     * 用户类型
     */
    @ApiModelProperty(name = "userType", value = "用户类型", dataType = "varchar")
    private String userType;

    /**
     * 微信昵称
     */
    @ApiModelProperty(name = "wxNickName", value = "微信昵称", dataType = "varchar")
    private String wxNickName;

    /**
     * 微信小程序openid
     */
    @ApiModelProperty(name = "openid", value = "微信openid", dataType = "varchar")
    private String openid;

    /**
     * 地址
     */
    @ApiModelProperty(name = "address", value = "地址", dataType = "varchar")
    private String address;

    /**
     * 岗位ID集合
     */
    @TableField(exist = false)
    private List<Integer> postId;

    /**
     * 岗位名称（导出、导入用）
     */
    @TableField(exist = false)
    @Excel(name = "岗位", orderNum = "6", width = 30)
    private String postIds;

    /**
     * 用户拥有的菜单
     */
    @TableField(exist = false)
    private List<SysMenu> menuList;

    /**
     * 用户权限：ID为1的用户拥有全部权限，其余用户为菜单的权限标识
     *
     * @return 权限集合
     */
    public Collection<? extends GrantedAuthority> getSimpleAuthorities() {
        List<SimpleGrantedAuthority> authorities = new ArrayList<>();
        // Checked before menuList, so user 1 gets only the wildcard authority even when menus are
        // loaded; a null businessId falls through to the menu case.
        if (businessId != null && businessId == 1) {
            authorities.add(new SimpleGrantedAuthority("*:*:*"));
        } else if (menuList != null) {
            for (SysMenu sysMenu : menuList) {
                // StringUtils.isEmpty skips both null and "" perms; duplicate perms are kept,
                // since the result is a List.
                if (StringUtils.isEmpty(sysMenu.getPerms())) {
                    continue;
                }
                authorities.add(new SimpleGrantedAuthority(sysMenu.getPerms()));
            }
        }
        return authorities;
    }
}
