package org.ralneria.core.util;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具
 */
public class CyStrUtil {

    /**
     * 模糊查询时不允许的字符
     */
    private static final String[] ILLEGAL_SEARCH_CHARS = {"%", "_"};

    /**
     * 检查查询内容是否不含非法字符
     *
     * @param str 查询内容
     * @return true 合法；false 含有非法字符
     */
    public static boolean searchExcludeIllegal(String str) {
        // An empty or null query is allowed.
        if (StringUtils.isEmpty(str)) {
            return true;
        }
        // % and _ are LIKE wildcards, so input containing them could widen a fuzzy match.
        return !StringUtils.containsAny(str, ILLEGAL_SEARCH_CHARS);
    }
}
