/*
 * Wraps an affected-row count. At least one changed row counts as success, so a count of zero or
 * below fails.
 */
package org.ralneria.core.model;

/**
 * 持久化操作结果：影响行数
 */
public class CyPersistModel {

    private int line;

    public CyPersistModel(int line) {
        this.line = line;
    }

    public boolean isSuccess() {
        return line > 0;
    }
}
