/*
 * Holds system-wide keys: base mode names, Redis key prefixes and the captcha lifetime.
 */
package org.ralneria.core.constant;

public class CySysCons {

	/**
	 * sys:
	 * rbac
	 */
	public static final String ROLE_BASE = "rbac";

	/**
	 * sys:
	 * wbac
	 */
	public static final String WORK_BASE = "wbac";
	
	public static final String SPRING_BOOT = "spbt";
	
	public final static String CAPTCHA_CODE_KEY = "captcha_codes:";

	public final static Long CAPTCHA_EXPIRATION = 120L;

	/**
	 * The prefix joined with a generated token to build the Redis key in
	 * CyRejectRepSubController.getFormToken.
	 */
	public final static String FORM_TOKEN_KEY = "form_token:";

}
