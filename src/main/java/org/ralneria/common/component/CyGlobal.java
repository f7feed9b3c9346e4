package org.ralneria.common.component;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 全局配置
 */
@Data
@Component
@ConfigurationProperties(prefix = "cy.global")
public class CyGlobal {

    /**
     * 文件访问地址前缀
     */
    private String baseDiscovery;

    /**
     * 文件上传根目录
     */
    private String baseUploadLocation;

    /**
     * 代码生成目录（上传根目录下）
     */
    private String codeGenerateLocation;

    /**
     * 重置密码
     */
    private String resetPassword;

    /**
     * 临时文件目录（上传根目录的上级目录下）
     */
    private String TEMP_LOCATION = "/temp";
}
