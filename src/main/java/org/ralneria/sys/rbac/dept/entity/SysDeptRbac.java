/*
 * Maps a department row in sys_dept with its parent link, ancestor list, name and display order.
 * children is not a column. It starts as an empty list so that tree code can append to it and
 * TreeSelectRbac can recurse without a null check, stopping at leaves. Lombok's @Data still
 * generates a setter that can replace it.
 */
package org.ralneria.sys.rbac.dept.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.ralneria.core.entity.CyIdIncreEntity;

/**
 * <p>
 * RBAC 部门表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@TableName("sys_dept")
public class SysDeptRbac extends CyIdIncreEntity<SysDeptRbac> {

    private static final long serialVersionUID = 2735467061391850297L;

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
     * 显示顺序
     */
    @ApiModelProperty(name = "orderNum", value = "显示顺序", dataType = "integer")
    private Integer orderNum;

    /**
     * 子部门
     */
    @TableField(exist = false)
    private List<SysDeptRbac> children = new ArrayList<SysDeptRbac>();
}
