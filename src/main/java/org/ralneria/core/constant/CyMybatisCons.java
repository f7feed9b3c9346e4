/*
 * Holds a single string constant used as a MyBatis-related flag name.
 */
package org.ralneria.core.constant;

public class CyMybatisCons {

    /**
     * 用于标识是否使用数据权限
     */
    public static final String TABLE_NO_CF_FLAG = "tableNcFlag";

}
