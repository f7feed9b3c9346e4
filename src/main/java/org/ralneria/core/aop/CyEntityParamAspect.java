/*
 * Validates arguments of controller add* and update* methods before they run. When the second
 * argument is a BindingResult, binding errors raise a PARAMETER_ERROR unless the method is marked
 * CyDecryptSm4EnAbled. For methods with that mark, the first argument is checked with JSR-303
 * instead, because the SM4 aspect replaces that argument after Spring has bound it. With order 100
 * it runs inside that aspect at 90, so it sees the rebuilt argument.
 */
package org.ralneria.core.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.ralneria.core.anno.CyDecryptSm4EnAbled;
import org.ralneria.core.controller.CyValidatedController;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.util.CyJsr303Util;
import org.ralneria.core.validate.CyValidatedResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.validation.BindingResult;

@Aspect
@Order(100)
public class CyEntityParamAspect {

    private static final Logger log = LoggerFactory.getLogger(CyEntityParamAspect.class);

    @Around("execution(* org.ralneria..*.controller.*Controller.add*(..))")
    public Object beforeAddValidate(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        return dealWithParameterValidate(proceedingJoinPoint);
    }

    @Around("execution(* org.ralneria..*.controller.*Controller.update*(..))")
    public Object beforeUpdateValidate(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        return dealWithParameterValidate(proceedingJoinPoint);
    }

    private Object dealWithParameterValidate(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        try {
            // Methods with fewer than two arguments, or whose second argument is not a
            // BindingResult, go through without validation here.
            if (proceedingJoinPoint.getArgs().length < 2) {
                return proceedingJoinPoint.proceed();
            }
            Object bindResult = proceedingJoinPoint.getArgs()[1];
            if (!(bindResult instanceof BindingResult)) {
                return proceedingJoinPoint.proceed();
            }
            BindingResult br = (BindingResult) bindResult;
            Signature signature = proceedingJoinPoint.getSignature();
            MethodSignature methodSignature = (MethodSignature) signature;
            CyDecryptSm4EnAbled anno = methodSignature.getMethod().getAnnotation(CyDecryptSm4EnAbled.class);
            boolean isSm4 = anno != null;
            if (CyValidatedController.hasErrorsByStatic(br) && !isSm4) {
                // The message sent with the PARAMETER_ERROR code is built from the BindingResult's
                // errors by CyValidatedResult.
                throw new CyServiceException(CyReSysExcEnum.PARAMETER_ERROR.getCode(), CyValidatedResult.builder(br).getValidatedMessage().getResponse());
            } else if (isSm4) {
                // A null result means no constraint was violated; any other string becomes the
                // error message.
                String result = CyJsr303Util.check(proceedingJoinPoint.getArgs()[0]);
                if (null == result) {
                    return proceedingJoinPoint.proceed();
                }
                throw new CyServiceException(CyReSysExcEnum.PARAMETER_ERROR.getCode(), result);
            }
            return proceedingJoinPoint.proceed();
        } catch (Throwable e) {
            log.error(e.getMessage());
            throw e;
        }
    }
}
