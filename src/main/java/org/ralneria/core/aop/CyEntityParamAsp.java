/*
 * Validates controller arguments before add* and update* methods in classes named *Controller run,
 * and turns failures into a CyServiceException with the PARAMETER_ERROR code. Both advices
 * delegate to dealWithParameterValidate, which acts only when the second argument is a
 * BindingResult. For plain requests it uses Spring's binding errors. For methods with
 * CyEptSm4EnableAnno it ignores those errors and checks the first argument with CyJsr303Util,
 * because that argument is the bean the order-90 SM4 advice rebuilt after binding had taken place.
 */
package org.ralneria.core.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.ralneria.core.anno.CyEptSm4EnableAnno;
import org.ralneria.core.controller.CyValidatedController;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.util.CyJsr303Util;
import org.ralneria.core.validate.CyValidatedResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;

/**
 * @description 前台参数校验
 */
@Aspect
@Component
@Order(100)
public class CyEntityParamAsp {
    private static final Logger log = LoggerFactory.getLogger(CyEntityParamAsp.class);

    /**
     * @description 添加前校验
     * 若参数匹配 的方法，会直接跳转到其它配置 - 若有的话
     * @param proceedingJoinPoint
     * @return
     * @throws Throwable
     */
    @Around("execution(* org.ralneria..*.controller.*Controller.add*(..))")
    public Object beforeAddValidate(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        return dealWithParameterValidate(proceedingJoinPoint);
    }

    /**
     * @description 更新前校验
     * <br>若参数匹配 的方法，会直接跳转到其它配置 - 若有的话
     * @param proceedingJoinPoint
     * @return
     * @throws Throwable
     */
    @Around("execution(* org.ralneria..*.controller.*Controller.update*(..))")
    public Object beforeUpdateValidate(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        return dealWithParameterValidate(proceedingJoinPoint);
    }

    /**
     * @description 校验
     * <br>若不存在 {@link CyEptSm4EnableAnno} 则 直接根据{@link BindingResult}的结果进行校验
     * @param proceedingJoinPoint
     * @return
     * @throws Throwable
     */
    private Object dealWithParameterValidate(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        try {
            // Methods with no second argument, or whose second argument is not a BindingResult,
            // pass through without validation.
            if (proceedingJoinPoint.getArgs().length < 2) {
                return proceedingJoinPoint.proceed();
            }

            Object bindResult = proceedingJoinPoint.getArgs()[1];
            if (!(bindResult instanceof BindingResult)) {
                return proceedingJoinPoint.proceed();
            }
            Signature signature = proceedingJoinPoint.getSignature();
            MethodSignature methodSignature = (MethodSignature) signature;
            CyEptSm4EnableAnno anno =
                    methodSignature.getMethod().getAnnotation(CyEptSm4EnableAnno.class);

            boolean isSm4 = anno != null ? true : false;
            BindingResult br = (BindingResult) bindResult;
            // Example: a plain add request whose binding failed on a required field throws with
            // the message CyValidatedResult builds from br. The same errors on an SM4 method are
            // ignored here.
            if (CyValidatedController.hasErrorsByStatic(br) && !isSm4) {
                throw new CyServiceException(CyReSysExcEnum.PARAMETER_ERROR.getCode(),
                        CyValidatedResult.builder(br)
                                .getValidatedMessage()
                                .getResponse());
            }
            if (isSm4) {
                String result = CyJsr303Util.check(proceedingJoinPoint.getArgs()[0]);

                // CyJsr303Util.check returns null when the object passes; any other value becomes
                // the message of the thrown exception.
                if (null == result) {
                    return proceedingJoinPoint.proceed();
                }
                throw new CyServiceException(CyReSysExcEnum.PARAMETER_ERROR.getCode(), result);
            }
            return proceedingJoinPoint.proceed();
        } catch(Throwable e) {
            log.error(e.getMessage());
            throw e;
        }
    }
}
