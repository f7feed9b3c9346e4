/*
 * Maps one uploaded-file record to the oss_info table. The uuid key, audit fields, delete flag and
 * status flag come from CyIdEntity.
 */
package org.ralneria.core.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 上传文件信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("oss_info")
public class CyFileEntity extends CyIdEntity<CyFileEntity> {

    private static final long serialVersionUID = 1L;

    /**
     * 原文件名
     */
    private String fileName;

    /**
     * 访问路径（相对上传根目录）
     */
    private String url;

    /**
     * 后缀
     */
    private String suffix;

    /**
     * 文件大小（字节）
     */
    private Long fileSize;
}
