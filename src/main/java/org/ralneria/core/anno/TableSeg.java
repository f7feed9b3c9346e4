/*
 * Runtime annotation for types and methods holding four required strings: a table name plus
 * shardType, shardBy and shardByTable. Because of @Inherited, subclasses pick it up from an
 * annotated superclass, but a method does not inherit it.
 */
package org.ralneria.core.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface TableSeg {

     //表名称 
        String tableName();

        String shardType();

       String shardBy();

       String shardByTable();

    
}
