/*
 * Answers requests that reach a protected endpoint without authentication by writing a serialized
 * CyResult with the UNAUTHORIZED code to the response body; Spring Security calls commence when an
 * AuthenticationException is raised.
 */
package org.ralneria.core.security;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ralneria.core.result.CyResult;
import org.ralneria.core.result.enums.CyResultCodeEnum;
import org.ralneria.core.util.CyHttpUtil;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

/**
 * 未登陆处理
 */
public class CyRestAuthEntryPoint implements AuthenticationEntryPoint {

    /**
     * REST API 无权限访问处理
     */
    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException)
            throws IOException, ServletException {
        // Called before getWriter because the servlet API only applies a character encoding set
        // before the writer is obtained.
        CyHttpUtil.responseUTF8(response);
        response.getWriter().write(new CyResult().setResultCode(CyResultCodeEnum.UNAUTHORIZED).setMessage("无权限").toString());
    }
}
