/*
 * One row of the user import and export spreadsheet. easypoi's @Excel annotations map seven text
 * columns, username through postIds, in order 0 to 6 with the given widths, matching SysUser's
 * export columns. rowNum carries no @Excel annotation, so it is not a sheet column.
 */
package org.ralneria.sys.wbac.user.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * 用户导入导出模板行
 */
@Data
@NoArgsConstructor
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class ExportUserDTO {

    @Excel(name = "用户名", orderNum = "0", width = 15)
    private String username;

    @Excel(name = "姓名", orderNum = "1", width = 15)
    private String name;

    @Excel(name = "邮箱", orderNum = "2", width = 25)
    private String email;

    @Excel(name = "手机号", orderNum = "3", width = 15)
    private String phone;

    @Excel(name = "身份证号", orderNum = "4", width = 25)
    private String idNumber;

    @Excel(name = "性别", orderNum = "5", width = 10)
    private String sex;

    /**
     * Posts travel as one text cell here rather than as a list of ids.
     */
    @Excel(name = "岗位", orderNum = "6", width = 30)
    private String postIds;

    /**
     * 行号
     */
    private Integer rowNum;
}
