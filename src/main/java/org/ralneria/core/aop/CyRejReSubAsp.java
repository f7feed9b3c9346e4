/*
 * Rejects repeated form submissions on methods carrying CyRejReSubEnableAnno by requiring a
 * one-use token. The advice reads the token from the request header named by
 * cy.model.rejectRepeatSubmit.token, which defaults to ft. validToken accepts the token only if
 * CySysCons.FORM_TOKEN_KEY plus the token exists as a Redis key, and it deletes that key before
 * the method runs.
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
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * @description cy 拒接重复提交
 * @see CyRejReSubEnableAnno
 */
@Aspect
@Component
public class CyRejReSubAsp {
    private static final Logger log = LoggerFactory.getLogger(CyRejReSubAsp.class);

    @Value("${cy.model.rejectRepeatSubmit.token:ft}")
    private String rejectRepSubToken;

    @Autowired
    private CyRedisService cyRedisServiceImpl;

    /**
     * @description 拒接重复提交配置
     * @conditional {@link CyRejReSubEnableAnno}
     * @param proceedingJoinPoint
     * @return
     * @throws Throwable
     */
    @Around("@annotation(org.ralneria.core.anno.CyRejReSubEnableAnno)")
    public Object decryptParameter(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        return dealWithParameterDecrypted(proceedingJoinPoint);
    }

    /**
     * @description 取出头中的token，之后检验。若不符合，则抛出 {@link CyReSysExcEnum};若成功，则删除token
     * @param proceedingJoinPoint
     * @return
     * @throws Throwable
     */
    private Object dealWithParameterDecrypted(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        HttpServletRequest request =
                ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        String token = request.getHeader(rejectRepSubToken);
        // The token is used up before proceeding, so it is gone even if the target method then
        // throws.
        validToken(token);
        return proceedingJoinPoint.proceed();
    }

    /**
     * @description 校验token是否存在redis中
     * <br>若存在，则删除并且放行，否则抛出 {@link CyReSysExcEnum}
     * @param token
     */
    private synchronized void validToken(String token) {
        // The method is synchronized on this singleton aspect, so two threads in this process
        // cannot both see the key before either one deletes it. The second submission of a token
        // therefore fails with FORM_REPEAT_SUBMIT.
        if (!cyRedisServiceImpl.hasKey(CySysCons.FORM_TOKEN_KEY + token)) {
            throw new CyServiceException(CyReSysExcEnum.FORM_REPEAT_SUBMIT);
        }
        cyRedisServiceImpl.del(CySysCons.FORM_TOKEN_KEY + token);
    }
}
