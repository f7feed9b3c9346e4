package org.ralneria.core.util;

import cn.hutool.core.util.EscapeUtil;
import cn.hutool.http.HtmlUtil;

/**
 * 转义和反转义工具
 */
public class CyEscapeUtil {

    /**
     * 清除所有HTML标签，防止XSS
     *
     * @param content 文本
     * @return 清除后的文本
     */
    public static String clean(String content) {
        if (content == null) {
            // null is returned as null, not as an empty string.
            return null;
        }
        return HtmlUtil.filter(content);
    }

    /**
     * 反转义（%XX、%uXXXX 形式）
     *
     * @param content 被转义的文本
     * @return 原文本
     */
    public static String unescape(String content) {
        return EscapeUtil.unescape(content);
    }
}
