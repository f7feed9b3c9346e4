/*
 * Keeps the data source type chosen for the current thread in a ThreadLocal; a thread that never
 * set one reads null.
 */
package org.ralneria.core.component;

import org.ralneria.core.druid.CyDsEnum;

/**
 * 当前线程使用的数据源类型
 */
public class CyContextHolder {

    private static final ThreadLocal<CyDsEnum> CONTEXT_HOLDER = new ThreadLocal<>();

    public static void setDatabaseType(CyDsEnum type) {
        CONTEXT_HOLDER.set(type);
    }

    public static CyDsEnum getDatabaseType() {
        return CONTEXT_HOLDER.get();
    }
}
