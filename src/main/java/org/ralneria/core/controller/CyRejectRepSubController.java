/*
 * Issues one-time form tokens to guard against repeated submits, and is active only when
 * cy.model.rejectRepeatSubmit.enable is "true". Each token is stored in Redis under the form token
 * prefix with a configurable expiry, then returned to the client.
 */
package org.ralneria.core.controller;

import org.ralneria.core.constant.CySysCons;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.service.CyRedisService;
import org.ralneria.core.util.CyRandomUtil;
import org.ralneria.core.util.CyResultGenUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 表单防止重复提交
 * 
 */

@RestController
@RequestMapping("/rejectRepSub")
@ConditionalOnProperty(prefix = "cy.model.rejectRepeatSubmit", name = "enable", havingValue = "true")
public class CyRejectRepSubController {

	@Autowired
	private CyRedisService cyRedisServiceImpl;

	/**
	 * Defaults to 1800, passed as the expiry to CyRedisService.set.
	 */
	@Value("${cy.model.rejectRepeatSubmit.expired:1800}")
	private long expired;

	@GetMapping(value = "getFormToken")
	public CyResult getFormToken() {
		// The 8 random characters keep tokens distinct when two are issued in the same
		// millisecond; the millisecond suffix separates them over time.
		String token = CyRandomUtil.randomStr(8) + System.currentTimeMillis();
		// The token is both the key suffix and the stored value, so it can be looked up later by
		// the token alone.
		cyRedisServiceImpl.set(CySysCons.FORM_TOKEN_KEY + token, token, expired);
		CyResult cyResult = CyResultGenUtil.genSuccessResult(token);
		return cyResult;
	}
}
