/*
 * Gives code outside controllers the current HTTP request, through Spring's thread-bound request
 * attributes.
 */
package org.ralneria.core.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * servlet 工具
 */
public class CyServletUtil {

    /**
     * 当前请求
     *
     * @return 当前请求，不在请求线程中时为 null
     */
    public static HttpServletRequest getRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // The instanceof check also rejects null, which is what a thread with no bound request
        // gets, as well as attribute types that are not servlet-based.
        if (attributes instanceof ServletRequestAttributes) {
            return ((ServletRequestAttributes) attributes).getRequest();
        }
        return null;
    }
}
