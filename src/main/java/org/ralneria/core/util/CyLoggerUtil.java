/*
 * Wraps a named SLF4J logger so that each info or error call logs the message through toString.
 * When the message is an SLog entity, the call also inserts it through SLogRepository.
 */
package org.ralneria.core.util;

import org.ralneria.core.component.CySpringBeanComp;
import org.ralneria.sys.slog.dao.SLogRepository;
import org.ralneria.sys.slog.entity.SLog;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按名称输出日志（如 DBLog），日志表实体同时存入 s_log
 */
public class CyLoggerUtil {

    private final Logger logger;

    public CyLoggerUtil(String name) {
        this.logger = LoggerFactory.getLogger(name);
    }

    public void info(Object message) {
        logger.info("{}", message);
        store(message);
    }

    public void error(Object message) {
        logger.error("{}", message);
        store(message);
    }

    private void store(Object message) {
        if (message instanceof SLog) {
            // The repository is fetched from Spring on each store, so logging an SLog needs the
            // application context to be running.
            CySpringBeanComp.getBean(SLogRepository.class).insert((SLog) message);
        }
    }
}
