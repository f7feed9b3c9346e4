/*
 * Static shared map whose entries CyLogLevelUtil applies as logger levels, then removes.
 */
package org.ralneria.core.component;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存存储地点
 *
 */
public class CyMemStorage {

    public static Map<String, String> LOG_CON_STA =new HashMap<>();

}
