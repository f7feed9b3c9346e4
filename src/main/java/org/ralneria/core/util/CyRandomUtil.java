package org.ralneria.core.util;

import cn.hutool.core.util.RandomUtil;

/**
 * 随机字符串工具
 */
public class CyRandomUtil {

    /**
     * 指定长度的随机字符串（数字和小写字母）
     *
     * @param length 长度
     * @return 随机字符串
     */
    public static String randomStr(int length) {
        // Values may repeat. For unique keys, use CyIdGenUtil.uuid.
        return RandomUtil.randomString(length);
    }
}
