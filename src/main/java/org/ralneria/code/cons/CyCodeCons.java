/*
 * String constants holding the fully qualified JDBC driver class names for MySQL and Oracle.
 */
package org.ralneria.code.cons;

/**
 * 相关常量
 * @className: CyCodeCons
 */
public class CyCodeCons {
	
	public final static String DRIVER_MYSQL_5_7="com.mysql.cj.jdbc.Driver";
	public final static String DRIVER_ORACLE="oracle.jdbc.driver.OracleDriver";
}
