/*
 * Routes each connection request to the target data source whose lookup key is the database type
 * currently held by CyContextHolder.
 */
package org.ralneria.core.datasource;

import org.ralneria.core.component.CyContextHolder;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 动态数据源，按当前上下文中的数据库类型选择目标数据源
 */
public class CyDynamicDataSource extends AbstractRoutingDataSource {

    @Override
    protected Object determineCurrentLookupKey() {
        return CyContextHolder.getDatabaseType();
    }

}
