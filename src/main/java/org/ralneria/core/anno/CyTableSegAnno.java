package org.ralneria.core.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 分表注解
 */
@Deprecated
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface CyTableSegAnno {
	 /** 表名称 */
	 String tableName();

	/**
	 * 分表方式
	 */
	String shardType();

	/** 分表字段名 */
	String shardBy();

	/** 分表配置名 */
	String shardByTable();
}
