/*
 * Maps a dictionary type row in sys_dict_type and doubles as the Excel export row, with name, type
 * and remark as columns one to three.
 */
package org.ralneria.sys.dictionary.entity;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.ralneria.core.entity.CyIdIncreEntity;

/**
 * 字典类型表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sys_dict_type")
public class Dictionary extends CyIdIncreEntity<Dictionary> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(name = "dictName", value = "字典名称", required = true, dataType = "varchar")
    @Excel(name = "字典名称", orderNum = "1", width = 20)
    private String dictName;

    @ApiModelProperty(name = "dictType", value = "字典类型", required = true, dataType = "varchar")
    @Excel(name = "字典类型", orderNum = "2", width = 20)
    private String dictType;

    /**
     * remarks is the stored column but is not exported; remark is the export-only copy, so it must
     * be filled from remarks before export.
     */
    @ApiModelProperty(name = "remarks", value = "备注", dataType = "varchar")
    private String remarks;

    /**
     * 导出用：备注
     */
    @TableField(exist = false)
    @Excel(name = "备注", orderNum = "3", width = 25)
    private String remark;
}
