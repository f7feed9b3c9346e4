/*
 * Carries filter values for querying dictionary types. Unlike DictDataDTO it offers only the
 * deleted-flag shortcut, so flag keeps whatever the caller set.
 */
package org.ralneria.sys.dictionary.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.ralneria.core.constant.CyDelStaCons;

/**
 * 字典类型查询条件
 */
@Data
public class DictionaryDTO {

    @ApiModelProperty(name = "dictName", value = "字典名称", dataType = "varchar")
    private String dictName;

    @ApiModelProperty(name = "dictType", value = "字典类型", dataType = "varchar")
    private String dictType;

    @ApiModelProperty(name = "flag", value = "状态（1正常 0停用）", dataType = "varchar")
    private String flag;

    @ApiModelProperty(name = "delFlag", value = "删除标识（0正常 1删除）", dataType = "varchar")
    private String delFlag;

    /**
     * 查询条件：只查询未删除的数据
     */
    public void setNotDeleted() {
        // Replaces any delFlag the caller set with the status of CyDelStaCons.NORMAL, so call it
        // after binding.
        this.delFlag = CyDelStaCons.NORMAL.getStatus();
    }
}
