/*
 * Maps a post row of sys_post: its name plus the ids of its department and linked role. deptName
 * and roleName are not columns (exist = false); they carry names resolved elsewhere for display.
 * With postName they form the three easypoi export columns, in order 0, 1 and 2. deptId and roleId
 * are stored but not exported.
 */
package org.ralneria.sys.wbac.post.entity;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.ralneria.core.entity.CyIdIncreEntity;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * <p>
 * 岗位表
 * </p>
 */
@Data
@TableName("sys_post")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysPost extends CyIdIncreEntity<SysPost> {

    /**
     * Pinned explicitly, so serialization does not depend on a value derived from the class shape.
     */
    private static final long serialVersionUID = -6139227339208911452L;

    /**
     * 岗位名称
     */
    @ApiModelProperty(name = "postName", value = "岗位名称", required = true, dataType = "varchar")
    @Excel(name = "岗位名称", orderNum = "0", width = 20)
    private String postName;

    /**
     * 所属部门id
     */
    @ApiModelProperty(name = "deptId", value = "所属部门id", required = true, dataType = "integer")
    private Integer deptId;

    /**
     * 关联角色id
     */
    @ApiModelProperty(name = "roleId", value = "关联角色id", required = true, dataType = "integer")
    private Integer roleId;

    /**
     * 所属部门名称
     */
    @TableField(exist = false)
    @Excel(name = "所属部门", orderNum = "1", width = 20)
    private String deptName;

    /**
     * 关联角色名称
     */
    @TableField(exist = false)
    @Excel(name = "关联角色", orderNum = "2", width = 20)
    private String roleName;
}
