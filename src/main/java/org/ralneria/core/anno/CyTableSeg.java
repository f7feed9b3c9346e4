package org.ralneria.core.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Allowed on types and methods and inherited by subclasses; no element has a default, so every use
 * must set all four.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface CyTableSeg {

    /**
     * The matching database table name
     *
     * @return String
     */
    String tableName();

    /**
     * The shard type of the table.
     *
     * @return String
     */
    String shardType();

    /**
     * The field along which the split is made.
     *
     * @return String
     */
    String shardBy();

    /**
     * Gets shard by table.
     *
     * @return the shard by table
     */
    String shardByTable();
}
