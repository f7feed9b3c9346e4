package org.ralneria.core.util;

import javax.servlet.http.HttpServletResponse;

/**
 * http 工具
 */
public class CyHttpUtil {

    /**
     * 设置响应为 UTF-8 编码的 json
     *
     * @param response 响应
     */
    public static void responseUTF8(HttpServletResponse response) {
        response.setCharacterEncoding("UTF-8");
        // This must run before the response writer is obtained, or the encoding no longer applies.
        response.setContentType("application/json;charset=UTF-8");
    }
}
