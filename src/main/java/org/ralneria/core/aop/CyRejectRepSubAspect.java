/*
 * Guards methods marked CyRejectRepSubEnable against repeated form submission using one-time
 * tokens kept in Redis. The token comes from the request header named by
 * cy.model.rejectRepeatSubmit.token, "ft" by default. The call proceeds only if FORM_TOKEN_KEY
 * plus the token exists as a key, and that key is deleted before the method runs, so a second
 * submission with the same token is rejected.
 */
package org.ralneria.core.aop;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.ralneria.core.constant.CySysCons;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.service.CyRedisService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The type Cy reject rep sub aspect.
 */
@Aspect
public class CyRejectRepSubAspect {

    private static final Logger log = LoggerFactory.getLogger(CyRejectRepSubAspect.class);

    @Value("${cy.model.rejectRepeatSubmit.token:ft}")
    private String rejectRepSubToken;

    @Autowired
    private CyRedisService cyRedisServiceImpl;

    /**
     * Decrypt parameter object.
     *
     * @param proceedingJoinPoint the proceeding join point
     * @return the object
     * @throws Throwable the throwable
     */
    @Around("@annotation(org.ralneria.core.anno.CyRejectRepSubEnable)")
    public Object decryptParameter(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        return dealWithParameterDecrypted(proceedingJoinPoint);
    }

    private Object dealWithParameterDecrypted(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        // A missing header yields null, which string concatenation turns into the text "null"
        // inside the key.
        String token = request.getHeader(rejectRepSubToken);
        validToken(token);
        return proceedingJoinPoint.proceed();
    }

    /**
     * synchronized makes the check and the delete one step for this aspect instance, so two
     * concurrent requests in this JVM cannot both pass with the same token.
     */
    private synchronized void validToken(String token) {
        if (!cyRedisServiceImpl.hasKey(CySysCons.FORM_TOKEN_KEY + token)) {
            throw new CyServiceException(CyReSysExcEnum.FORM_REPEAT_SUBMIT);
        }
        // The key is deleted before the method runs, so the token is used up even if the method
        // then fails.
        cyRedisServiceImpl.del(CySysCons.FORM_TOKEN_KEY + token);
    }
}
