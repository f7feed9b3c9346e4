package org.ralneria.core.log;

import org.aspectj.lang.JoinPoint;
import org.ralneria.core.anno.CyOpeLogAnno;

/**
 * 操作日志处理
 */
public interface CyOpeLogService {

    /**
     * 处理操作日志
     *
     * @param joinPoint      切点
     * @param e              异常，无异常时为 null
     * @param jsonResult     返回结果
     * @param controllerLog  日志注解
     */
    void dealwithLog(JoinPoint joinPoint, Exception e, Object jsonResult, CyOpeLogAnno controllerLog);
}
