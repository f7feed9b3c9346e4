/*
 * Adds empty redirect hooks for success and failure that subclasses may override. It also holds
 * query-string suffixes for redirect URLs: messageFlag=1 marks success and messageFlag=0 marks
 * failure.
 */
package org.ralneria.core.controller;

import org.springframework.web.servlet.mvc.support.RedirectAttributesModelMap;

public class CyResponseController extends CyValidatedController {

    /**
     * 操作成功时
     *
     * @param model RedirectAttributesModelMap 参数
     */
    protected void operateSuccessRedirect (RedirectAttributesModelMap model) {
    }

    /**
     * 操作失败时
     *
     * @param model RedirectAttributesModelMap 参数
     */
    protected void operateFailureRedirect (RedirectAttributesModelMap model) {
    }

	/**
	 * This is static and not final, so reassigning it changes the suffix for every subclass.
	 */
	protected static String MESS_TRUE = "?messageFlag=1";

	protected static String MESS_FALSE = "?messageFlag=0";

}
