/*
 * Carries filter values for querying dictionary data; setNotDeleted and setNotDisabled pin the two
 * status filters to the normal values of their constants.
 */
package org.ralneria.sys.dictionary.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.ralneria.core.constant.CyDelStaCons;
import org.ralneria.core.constant.CyFlagStaCons;

/**
 * 字典数据查询条件
 */
@Data
public class DictDataDTO {

    @ApiModelProperty(name = "dictType", value = "字典类型", dataType = "varchar")
    private String dictType;

    @ApiModelProperty(name = "dictLabel", value = "字典标签", dataType = "varchar")
    private String dictLabel;

    @ApiModelProperty(name = "flag", value = "状态（1正常 0停用）", dataType = "varchar")
    private String flag;

    @ApiModelProperty(name = "delFlag", value = "删除标识（0正常 1删除）", dataType = "varchar")
    private String delFlag;

    /**
     * 查询条件：只查询未删除的数据
     */
    public void setNotDeleted() {
        // Overwrites any delFlag bound from the request, so it must be called after binding for
        // the filter to hold.
        this.delFlag = CyDelStaCons.NORMAL.getStatus();
    }

    /**
     * 查询条件：只查询正常状态的数据
     */
    public void setNotDisabled() {
        // Likewise replaces any caller-supplied flag with the normal status.
        this.flag = CyFlagStaCons.NORMAL.getStatus();
    }
}
