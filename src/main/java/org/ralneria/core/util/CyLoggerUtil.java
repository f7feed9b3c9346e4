package org.ralneria.core.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按名称输出日志（如 DBLog）
 */
public class CyLoggerUtil {

    private final Logger logger;

    public CyLoggerUtil(String name) {
        this.logger = LoggerFactory.getLogger(name);
    }

    public void info(Object message) {
        logger.info("{}", message);
    }

    public void error(Object message) {
        logger.error("{}", message);
    }
}
