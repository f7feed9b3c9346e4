/*
 * MyBatis-Plus Page that also carries the grid result back to the controller. gridModel is
 * transient and JSON-ignored, so it is left out of both Java serialization and JSON responses.
 */
package org.ralneria.core.model;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 分页参数，查询后由分页切面填入表格结果
 */
public class CyPageInfo<T> extends Page<T> {

    private static final long serialVersionUID = 1L;

    @JsonIgnore
    private transient CyGridModel gridModel;

    public CyGridModel getGridModel() {
        return gridModel;
    }

    public void setGridModel(CyGridModel gridModel) {
        this.gridModel = gridModel;
    }
}
