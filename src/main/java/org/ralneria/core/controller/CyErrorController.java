/*
 * Replaces Spring Boot's JSON error response with a map holding a readable message. Auth error
 * codes raise the status to 500.
 */
package org.ralneria.core.controller;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.ralneria.core.result.enums.CyResAuthExcEnum;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.autoconfigure.web.servlet.error.BasicErrorController;
import org.springframework.boot.web.servlet.error.DefaultErrorAttributes;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 异常拦截态controller
 * 
 *
 */

@RestController
public class CyErrorController extends BasicErrorController {

	/**
	 * Builds on a new DefaultErrorAttributes and the server's configured error properties.
	 */
	public CyErrorController(ServerProperties serverProperties) {
		super(new DefaultErrorAttributes(), serverProperties.getError());
	}

	/**
	 * 异常拦截方法,可以区别不同的异常,返回不同的返回值
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(produces = {"application/json" })
	@Override
	public ResponseEntity<Map<String, Object>> error(HttpServletRequest request) {
		// Error attributes are gathered with the options for MediaType.ALL; only "path" and
		// "message" are used below.
		Map<String, Object> body = getErrorAttributes(request, getErrorAttributeOptions(request, MediaType.ALL));
		HttpStatus status = getStatus(request);
		// A request attribute named "e", when it is a CyResAuthExcEnum, supplies a code and forces
		// status 500. Any other value leaves the status from getStatus.
		Object e = request.getAttribute("e");
		Map<String, Object> result = new HashMap<>();
		// For example, path /auth/getInfo with message "x" gives "接口 [/auth/getInfo] 出现异常，异常摘要：x".
		String message = String.format("接口 [%s] 出现异常，异常摘要：%s", body.get("path"), body.get("message"));
		result.put("message", message);
		if (e instanceof CyResAuthExcEnum) {
			CyResAuthExcEnum exception = (CyResAuthExcEnum) e;
			result.put("code", exception.getCode());
			status = HttpStatus.INTERNAL_SERVER_ERROR;
		}
		// Sets the request's "data" attribute to an empty string before the response is returned.
		request.setAttribute("data", "");
		return new ResponseEntity<>(result, status);
	}

	/**
	 * 配置异常html界面
	 */
	public String getErrorPath() {
		// Returns the fixed view name error/error.
		return "error/error";
	}

}
