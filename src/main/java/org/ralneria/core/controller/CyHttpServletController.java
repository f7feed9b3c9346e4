/*
 * Gives subclasses the current HTTP request and response as protected fields, filled in by Spring
 * field injection.
 */
package org.ralneria.core.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 当前请求与响应（请求作用域代理）
 */
public class CyHttpServletController {

	@Autowired
	protected HttpServletRequest request;

	@Autowired
	protected HttpServletResponse response;

}
