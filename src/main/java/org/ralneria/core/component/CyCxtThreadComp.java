/*
 * Reads and removes per-thread context values kept in a ThreadLocal map. When the thread has no
 * map, get returns null and remove does nothing.
 */
package org.ralneria.core.component;

import java.util.Map;

/**
 * 当前线程上下文变量
 */
public class CyCxtThreadComp {

    public static ThreadLocal<Map<String, Object>> threadLocal = new ThreadLocal<>();

    public static Object get(String key) {
        Map<String, Object> map = threadLocal.get();
        return map == null ? null : map.get(key);
    }

    public static void remove(String key) {
        Map<String, Object> map = threadLocal.get();
        if (map != null) {
            map.remove(key);
        }
    }
}
