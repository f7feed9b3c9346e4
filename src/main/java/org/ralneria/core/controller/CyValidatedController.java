/*
 * Gives controllers helpers that turn a BindingResult into a CyValidatedResult. hasErrors stores
 * that result in the current request under "validerrors". getErrorsMap, getValidatedResult and
 * getValidatedMessage read it back, so hasErrors must run first in the same request.
 * hasErrorsByStatic and setBindError build a fresh result without storing it.
 */
package org.ralneria.core.controller;

import java.util.Map;

import org.ralneria.core.result.CyRespMess;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.validate.CyValidatedResult;
import org.springframework.validation.BindingResult;

/**
 * controller构建
 *
 *
 */

public class CyValidatedController extends CyHttpServletController {

	protected final static String VALIDMESSAGESKEY = "validerrors";

	private static String ERROR_PAGE = null;

	/**
	 * 获取错误页
	 *
	 * @return a {@link String} object.
	 */
	public String getErrorPage(){

		return null;
	}

	/**
	 * param bindingResult
	 * 
	 * @return boolean
	 */
	public boolean hasErrors( BindingResult br ) {

		// request comes from CyHttpServletController; storing the result there lets later calls in
		// the same request reuse it.
		CyValidatedResult vr = CyValidatedResult.builder(br);
		request.setAttribute(VALIDMESSAGESKEY, vr);
		return vr.hasErrors();
	}

	/**
	 * param bindingResult 验证错误
	 * 
	 * @return boolean
	 */
	public static boolean hasErrorsByStatic( BindingResult br ) {

		CyValidatedResult vr = CyValidatedResult.builder(br);
		return vr.hasErrors();
	}

	/**
	 * 获取错误信息
	 * 
	 * @return Map
	 */
	public Map<String, String[]> getErrorsMap() {

		// Without a prior hasErrors call, this attribute is null and the next line throws
		// NullPointerException.
		CyValidatedResult vr = (CyValidatedResult) request.getAttribute(VALIDMESSAGESKEY);

		return vr.getErrorsMap();
	}

	/**
	 * 获取错误信息
	 * 
	 * @return CyValidatedResult
	 */
	public CyValidatedResult getValidatedResult() {

		// Returns null if hasErrors was not called earlier in this request.
		return (CyValidatedResult) request.getAttribute(VALIDMESSAGESKEY);
	}

	/**
	 * 获取错误信息
	 * 
	 * @return CyRespMess
	 */
	public CyRespMess getValidatedMessage() {

		// Like getErrorsMap, this needs hasErrors to have stored the result first, or it throws
		// NullPointerException.
		CyValidatedResult vr = (CyValidatedResult) request.getAttribute(VALIDMESSAGESKEY);
		return vr.getValidatedMessage();
	}

	/**
	 * 设置绑定错误信息
	 * 
	 * @param br
	 * @param cyResult
	 * @param message
	 */
	protected void setBindError( BindingResult br, CyResult cyResult, String message ) {

		// The validation details are attached to the given CyResult together with the caller's
		// message rather than kept in the request.
		CyValidatedResult vr = CyValidatedResult.builder(br);
		cyResult.setErrorMessage(message, vr);
	}
	
}
