/*
 * Supplies random, hyphen-free UUID strings for use as primary keys, through Hutool.
 */
package org.ralneria.core.util;

import cn.hutool.core.util.IdUtil;

/**
 * 主键生成工具
 */
public class CyIdGenUtil {

    /**
     * 32位无横线uuid
     */
    public static String uuid() {
        return IdUtil.simpleUUID();
    }
}
