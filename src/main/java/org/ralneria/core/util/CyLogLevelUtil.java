/*
 * Applies the pending logger-level overrides queued in CyMemStorage.LOG_CON_STA to the Logback
 * context, then empties the queue; each key is a logger name and each value a level string. The
 * cast requires Logback to be the SLF4J binding.
 */
package org.ralneria.core.util;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;

import java.util.Iterator;
import java.util.Map;

import org.ralneria.core.component.CyMemStorage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CyLogLevelUtil {

    private static final Logger log = LoggerFactory.getLogger(CyLogLevelUtil.class);

    /**
     * 合并日志
     */
    public static void mergeLogLevel() {
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        Map<String, String> map = CyMemStorage.LOG_CON_STA;
        for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext(); ) {
            String k = iterator.next();
            log.info("cyLogLevelUtil----------------------" + k + "  :  " + map.get(k));
            // Level.toLevel falls back to DEBUG for a null or unrecognized level string.
            loggerContext.getLogger(k).setLevel(Level.toLevel(map.get(k)));
            // Removing through the iterator avoids a ConcurrentModificationException and ensures
            // each entry is applied only once.
            iterator.remove();
        }
    }

}
