package org.ralneria.core.druid;

/**
 * 数据源连接池配置
 */
public class CyDruidProperties {
}
