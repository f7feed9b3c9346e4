/*
 * Maps one host entry of sys_host_list, where each row places a single IP on one of the two lists
 * according to type.
 */
package org.ralneria.sys.hostlist.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.ralneria.core.entity.CyIdEntity;

/**
 * <p>
 * 黑白名单表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sys_host_list")
public class SysHostList extends CyIdEntity<SysHostList> {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as a plain string; its format is not checked here.
     */
    @ApiModelProperty(name = "host", value = "主机地址（IP）", required = true, dataType = "varchar")
    private String host;

    /**
     * 名单类型：0 黑名单，1 白名单
     */
    @ApiModelProperty(name = "type", value = "名单类型（0 黑名单，1 白名单）", required = true, dataType = "varchar")
    private String type;
}
