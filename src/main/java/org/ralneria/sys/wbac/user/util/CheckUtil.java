/*
 * Validates one imported spreadsheet row per call. userNotNull reports required fields that are
 * blank, and userRepeat reports a login name or ID number that already appears in a supplied user
 * list. Both return an ErrorDTO whose success is 0 when the row passes and 1 when it fails, with
 * the messages stored in a map whose only key is the given row number.
 */
package org.ralneria.sys.wbac.user.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.sys.wbac.user.dto.ErrorDTO;
import org.ralneria.sys.wbac.user.dto.ExportUserDTO;
import org.ralneria.sys.wbac.user.entity.SysUser;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * 导入用户 校验类
 */

@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class CheckUtil {

    /**
     * StringUtils.isEmpty counts only null and "" as missing, so a value of spaces passes. For
     * example, a row with only username and name filled gets five messages, in field order.
     */
    public static ErrorDTO userNotNull(ExportUserDTO sysUser, int row) {
        ErrorDTO errorDTO = new ErrorDTO();
        Map<Integer, List<String>> notTrues = new HashMap<Integer, List<String>>();
        List<String> notTrue = new ArrayList<String>();
        errorDTO.setSuccess(0);

        if (StringUtils.isEmpty(sysUser.getUsername())) {
            notTrue.add("用户名不能为空");
        }
        if (StringUtils.isEmpty(sysUser.getName())) {
            notTrue.add("姓名不能为空");
        }
        if (StringUtils.isEmpty(sysUser.getEmail())) {
            notTrue.add("邮箱不能为空");
        }
        if (StringUtils.isEmpty(sysUser.getPhone())) {
            notTrue.add("手机号不能为空");
        }
        if (StringUtils.isEmpty(sysUser.getIdNumber())) {
            notTrue.add("身份证号不能为空");
        }
        if (StringUtils.isEmpty(sysUser.getSex())) {
            notTrue.add("性别不能为空");
        }
        if (StringUtils.isEmpty(sysUser.getPostIds())) {
            notTrue.add("岗位不能为空");
        }
        // When nothing is missing, success stays 0 and the map is never set on the result.
        if (notTrue.size() > 0) {
            errorDTO.setSuccess(1);
            notTrues.put(row, notTrue);
            errorDTO.setMap(notTrues);
        }
        return errorDTO;
    }

    /**
     * The row is checked against every listed user, so the same message is added once per matching
     * user. An empty list always gives success 0.
     */
    public static ErrorDTO userRepeat(ExportUserDTO sysUser, int row, List<SysUser> sysUsers) {
        ErrorDTO errorDTO = new ErrorDTO();
        Map<Integer, List<String>> notTrues = new HashMap<Integer, List<String>>();
        List<String> notTrue = new ArrayList<String>();
        errorDTO.setSuccess(0);

        for (SysUser existenceUser : sysUsers) {
            // Calls equals on the row's value, so a stored user without username or id number passes.
            if (null != sysUser.getUsername() && sysUser.getUsername().equals(existenceUser.getUsername())) {
                notTrue.add("登录名不能重复");
            }
            if (null != sysUser.getIdNumber() && sysUser.getIdNumber().equals(existenceUser.getIdNumber())) {
                notTrue.add("身份证号不能重复");
            }
        }
        if (notTrue.size() > 0) {
            errorDTO.setSuccess(1);
            notTrues.put(row, notTrue);
            errorDTO.setMap(notTrues);
        }
        return errorDTO;
    }
}
