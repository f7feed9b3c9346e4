package org.ralneria.sys.rbac.user.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * RBAC 用户导入导出信息
 * </p>
 */
@Data
@NoArgsConstructor
public class ExportUserRbacDTO {

    /**
     * 登录名
     */
    @Excel(name = "登录名", orderNum = "0", width = 15)
    private String username;

    /**
     * 用户名称
     */
    @Excel(name = "用户名称", orderNum = "1", width = 15)
    private String name;

    /**
     * 性别
     */
    @Excel(name = "性别", orderNum = "2", width = 10)
    private String sex;

    /**
     * 手机号码
     */
    @Excel(name = "手机号码", orderNum = "3", width = 15)
    private String phone;

    /**
     * 邮箱
     */
    @Excel(name = "邮箱", orderNum = "4", width = 20)
    private String email;

    /**
     * 身份证号
     */
    @Excel(name = "身份证号", orderNum = "5", width = 25)
    private String idNumber;
}
