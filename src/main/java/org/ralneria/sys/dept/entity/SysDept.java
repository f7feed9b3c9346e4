/*
 * Maps a department row in s_dept, linked to its parent by parentId. The four fields marked exist
 * = false are not columns and are filled only when departments are assembled into a tree for
 * display.
 */
package org.ralneria.sys.dept.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.ralneria.core.entity.CyIdEntity;

/**
 * 部门表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("s_dept")
public class SysDept extends CyIdEntity<SysDept> {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the id of the parent department; children is not stored, so the hierarchy is persisted
     * only through this column.
     */
    @ApiModelProperty(name = "parentId", value = "父级部门", dataType = "varchar")
    private String parentId;

    @ApiModelProperty(name = "name", value = "部门名称", required = true, dataType = "varchar")
    private String name;

    @ApiModelProperty(name = "code", value = "部门编号", dataType = "varchar")
    private String code;

    /**
     * Integer, so it may be null when no order is given.
     */
    @ApiModelProperty(name = "sort", value = "排序", dataType = "int")
    private Integer sort;

    /**
     * 层级：父级层级加一
     */
    @ApiModelProperty(name = "caseCount", value = "层级", dataType = "int")
    private Integer caseCount;

    /**
     * 树形结构：节点名称
     */
    @TableField(exist = false)
    private String title;

    /**
     * 树形结构：是否展开
     */
    @TableField(exist = false)
    private String expand;

    /**
     * 树形结构：是否选中
     */
    @TableField(exist = false)
    private Boolean checked;

    /**
     * 树形结构：子部门
     */
    @TableField(exist = false)
    private List<SysDept> children;
}
