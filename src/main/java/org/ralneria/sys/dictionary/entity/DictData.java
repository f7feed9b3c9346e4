/*
 * Maps a dictionary entry row in sys_dict_data and doubles as the Excel export row, with label,
 * value, type and remark as columns one to four.
 */
package org.ralneria.sys.dictionary.entity;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.ralneria.core.entity.CyIdIncreEntity;

/**
 * 字典数据表
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@TableName("sys_dict_data")
public class DictData extends CyIdIncreEntity<DictData> {

    private static final long serialVersionUID = 1L;

    /**
     * orderNum sets the position of the export column and width sets its width.
     */
    @ApiModelProperty(name = "dictLabel", value = "字典标签", required = true, dataType = "varchar")
    @Excel(name = "字典标签", orderNum = "1", width = 20)
    private String dictLabel;

    @ApiModelProperty(name = "dictValue", value = "字典键值", required = true, dataType = "varchar")
    @Excel(name = "字典键值", orderNum = "2", width = 20)
    private String dictValue;

    @ApiModelProperty(name = "dictType", value = "字典类型", required = true, dataType = "varchar")
    @Excel(name = "字典类型", orderNum = "3", width = 20)
    private String dictType;

    @ApiModelProperty(name = "remarks", value = "备注", dataType = "varchar")
    private String remarks;

    /**
     * 导出用：备注
     */
    @TableField(exist = false)
    @Excel(name = "备注", orderNum = "4", width = 25)
    private String remark;
}
