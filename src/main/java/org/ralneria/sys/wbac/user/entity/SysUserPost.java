package org.ralneria.sys.wbac.user.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * <p>
 * 用户岗位关联表
 * </p>
 */
@Data
@TableName("sys_user_post")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysUserPost {

    /**
     * 用户id
     */
    @ApiModelProperty(name = "userId", value = "用户id", required = true, dataType = "integer")
    private Integer userId;

    /**
     * 岗位id
     */
    @ApiModelProperty(name = "postId", value = "岗位id", required = true, dataType = "integer")
    private Integer postId;
}
