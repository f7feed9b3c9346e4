/*
 * Response body for paged tables. Its defaults are a SUCCESS code, zero counts and an empty,
 * non-null row list.
 */
package org.ralneria.core.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.ralneria.core.result.enums.CyResultCodeEnum;

/**
 * 分页表格返回结果
 */
@Data
public class CyGridModel {

    private Integer code = CyResultCodeEnum.SUCCESS.getCode();

    // 总条数
    private long total;

    // 当前页
    private long page;

    // 每页条数
    private long size;

    // 当前页数据
    private List<?> rows = new ArrayList<>();
}
