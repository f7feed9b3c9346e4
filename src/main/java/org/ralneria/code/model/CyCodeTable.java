/*
 * Holds one table's name, storage engine, comment and creation time for listing tables in code
 * generation.
 */
package org.ralneria.code.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 代码生成：数据表信息
 */
@Data
public class CyCodeTable implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 表名
     */
    private String tableName;

    /**
     * 存储引擎
     */
    private String engine;

    /**
     * 表注释
     */
    private String tableComment;

    /**
     * 创建时间
     */
    private Date createTime;
}
