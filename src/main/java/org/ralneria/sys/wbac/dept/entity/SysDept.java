/*
 * Maps a department row of sys_dept, with Swagger describing parentId, ancestors and deptName.
 * children is marked exist = false, so it is not a column; it holds the child departments that
 * tree-building code attaches. It starts as an empty list, so TreeSelect's recursion over it works
 * even when nothing was attached.
 */
package org.ralneria.sys.wbac.dept.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.ralneria.core.entity.CyIdIncreEntity;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * <p>
 * 系统部门信息表
 * </p>
 */
@Data
@TableName("sys_dept")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysDept extends CyIdIncreEntity<SysDept> {

    private static final long serialVersionUID = 4172534409637211470L;

    /**
     * 父部门id
     */
    @ApiModelProperty(name = "parentId", value = "父部门id", required = true, dataType = "integer")
    private Long parentId;

    /**
     * 祖级列表
     */
    @ApiModelProperty(name = "ancestors", value = "祖级列表", dataType = "varchar")
    private String ancestors;

    /**
     * 部门名称
     */
    @ApiModelProperty(name = "deptName", value = "部门名称", required = true, dataType = "varchar")
    private String deptName;

    /**
     * 子部门
     */
    @TableField(exist = false)
    private List<SysDept> children = new ArrayList<>();
}
