/*
 * Copies the total, current page number, page size and records from a MyBatis-Plus page into the
 * grid fields; code keeps its SUCCESS default.
 */
package org.ralneria.core.model;

import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * 由分页查询结果构建的表格结果
 */
public class CyCommonPageGridModel extends CyGridModel {

    public CyCommonPageGridModel(IPage<?> page) {
        setTotal(page.getTotal());
        setPage(page.getCurrent());
        setSize(page.getSize());
        setRows(page.getRecords());
    }
}
