/*
 * Intercepts every method annotated with CyOpeLogAnno, both after a normal return and after an
 * exception. Each case is handed to CyOpeLogService together with the join point and the
 * annotation. When no log service bean exists, both advices do nothing.
 */
package org.ralneria.core.aop;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.ralneria.core.anno.CyOpeLogAnno;
import org.ralneria.core.log.CyOpeLogService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description cy 操作日志记录
 * @see CyOpeLogAnno
 */
@Aspect
@Component
public class CyOpeLogAsp {

    /**
     * The bean is optional, so the aspect loads even in applications without an operation-log
     * service.
     */
    @Autowired(required = false)
    private CyOpeLogService cyOpeLogService;

    /**
     * @description 处理完请求后执行
     * @param joinPoint
     * @param controllerLog
     * @param jsonResult
     */
    @AfterReturning(pointcut = "@annotation(controllerLog)", returning = "jsonResult")
    public void doAfterReturning(JoinPoint joinPoint, CyOpeLogAnno controllerLog, Object jsonResult) {
        if (null != cyOpeLogService) {
            // On success the exception argument is null and the method's return value is passed.
            cyOpeLogService.dealwithLog(joinPoint, null, jsonResult, controllerLog);
        }
    }

    /**
     * @description 拦截异常操作
     * @param joinPoint
     * @param controllerLog
     * @param e
     */
    @AfterThrowing(value = "@annotation(controllerLog)", throwing = "e")
    public void doAfterThrowing(JoinPoint joinPoint, CyOpeLogAnno controllerLog, Exception e) {
        if (null != cyOpeLogService) {
            // Only Exception subtypes match this advice; an Error does not. The result argument is
            // null here.
            cyOpeLogService.dealwithLog(joinPoint, e, null, controllerLog);
        }
    }
}
