package org.ralneria.core.druid;

import lombok.Data;

/**
 * 数据源连接池配置
 */
@Data
public class CyDruidProperties {

    private String driverClassName;

    private String url;

    private String username;

    private String password;

    private Integer initialSize;

    private Integer minIdle;

    private Integer maxActive;

    private Long maxWait;
}
