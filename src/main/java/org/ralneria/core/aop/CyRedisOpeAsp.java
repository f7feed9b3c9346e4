/*
 * Logs whether each call to CyRedisServiceImpl succeeded, judged from its return value, and wraps
 * any failure in a CyServiceException with the REDIS_OPERATE_ERROR code. redisOperateAspect looks
 * up the invoked Method by name and by the parameter types getParamList supplies. It reads the
 * method's declared return type, lets the call run, then hands type, result and arguments to
 * dealwithResult. That method reduces the type to a lowercase simple name with getParamClassName
 * and picks the success or error log by the rule for that name.
 */
package org.ralneria.core.aop;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyResultCodeEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description redis本身操作日志切面配置
 */
@Aspect
@Component
public class CyRedisOpeAsp {
    private static final Logger log = LoggerFactory.getLogger(CyRedisOpeAsp.class);

    /**
     * @description redis 操作日志配置
     * @param proceedingJoinPoint
     * @return
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    @Around("execution (* org.ralneria.core.service.impl.CyRedisServiceImpl.*(..))")
    public Object redisOperateAspect(ProceedingJoinPoint proceedingJoinPoint) throws InstantiationException, IllegalAccessException {

        String methodName = proceedingJoinPoint.getSignature().getName();
        Type type = null;
        // The target class is reflected on because getMethod needs exact parameter types, which
        // getParamList rebuilds from the arguments.
        Class className = proceedingJoinPoint.getTarget().getClass();
        Method[] methods = className.getMethods();
        Object[] args = proceedingJoinPoint.getArgs();
        Class<?>[] paramsCls = getParamList(methods, methodName, args);
        try {
            Method method = proceedingJoinPoint.getTarget().getClass().getMethod(proceedingJoinPoint
                            .getSignature().getName(),
                    paramsCls);
            type = method.getAnnotatedReturnType().getType();
            Object result = proceedingJoinPoint.proceed();

            dealwithResult(type, result, args, methodName);
            return result;
        } catch(Throwable e) {
            log.error(e.getMessage());
            throw new CyServiceException(CyResultCodeEnum.REDIS_OPERATE_ERROR.getCode(), "redis - "
                    + methodName + "-error-" + e.getMessage());
        }
    }

    /**
     * @description 获取参数类型
     * @apdapt 多余一个参数的情况
     * @param methods
     * @param methodName
     * @param args
     * @return
     */
    private Class<?>[] getParamList(Method[] methods, String methodName, Object[] args) {
        // The array starts from each argument's runtime class, using Object for null, so it has
        // one slot per argument.
        Class<?>[] paramsCls = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            paramsCls[i] = args[i] == null ? Object.class : args[i].getClass();
        }
        // The first public method with the same name and argument count wins, and its declared
        // parameter types overwrite the runtime ones. Example: for a method declared set(String,
        // Object), the call ("k", 5) resolves to String and Object rather than String and Integer,
        // which getMethod needs in order to find it.
        for (Method m : methods) {
            if (m.getName().equals(methodName)) {
                Class<?>[] parameterTypes = m.getParameterTypes();
                if (parameterTypes.length == args.length) {
                    for (int i = 0; i < parameterTypes.length; i++) {
                        if (parameterTypes[i] instanceof Object) {
                            paramsCls[i] = parameterTypes[i];
                        } else if ("arraylist".equalsIgnoreCase(paramsCls[i].getSimpleName())) {
                            paramsCls[i] = List.class;
                        }
                    }
                    break;
                }
            }
        }
        return paramsCls;
    }

    /**
     * @description 对操作成功或失败的结果进行记录
     * <ol><b>类型 | 结果</b>
     * <li>List - isEmpty()/size()
     * <li>Double - >0
     * <li>Boolean - true / false
     * <li>Set - isEmpty()/size()
     * <li>Object - null
     * <li>Map - isEmpty()/size()
     * </ol>
     * @param type
     * @param result
     * @param args
     * @param methodName
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private void dealwithResult(Type type, Object result, Object[] args, String methodName) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Names are compared in lowercase, so primitive and boxed returns, such as long and Long,
        // take the same branch.
        String typeName = getParamClassName(type);
        if ("boolean".equals(typeName)) {
            // Only a non-null Boolean logs anything; a null result matches neither check and
            // nothing is written.
            if (Boolean.TRUE.equals(result)) {
                log.info("redis " + methodName + " success - " + args[0]);
            } else if (Boolean.FALSE.equals(result)) {
                log.error("redis " + methodName + " error - " + args[0]);
            }
        } else if ("long".equals(typeName) || "double".equals(typeName)) {
            // A numeric result counts as success when it is above zero. A result of 0 or less is
            // logged as a failure or an existing key, together with args[0].
            if (Double.parseDouble(result.toString()) > 0) {
                log.info("redis " + methodName + " success - " + args[0]);
            } else {
                log.error("redis " + methodName + " failed or key already exists - " + args[0]);
            }
        } else if ("list".equals(typeName)) {
            // For list, map and set results, a non-empty collection logs success and an empty one
            // logs an error.
            if (((List) result).size() > 0) {
                log.info("redis " + methodName + " success - " + args[0]);
            } else if (((List) result).size() <= 0) {
                log.error("redis " + methodName + " failed or get zero info - " + args[0]);
            } else if (null != result) {
                log.info("redis " + methodName + " success - " + args[0]);
            }
        } else if ("map".equals(typeName)) {
            if (((Map) result).size() > 0) {
                log.info("redis " + methodName + " success - " + args[0]);
            } else if (((Map) result).size() <= 0) {
                log.error("redis " + methodName + " failed or get zero info - " + args[0]);
            } else if (null != result) {
                log.info("redis " + methodName + " success - " + args[0]);
            }
        } else if ("set".equals(typeName)) {
            if (((Set) result).size() > 0) {
                log.info("redis " + methodName + " success - " + args[0]);
            } else if (((Set) result).size() <= 0) {
                log.error("redis " + methodName + " failed or get zero info - " + args[0]);
            } else if (null != result) {
                log.info("redis " + methodName + " success - " + args[0]);
            }
        } else if ("object".equals(typeName)) {
            // A declared type whose simple name is Object is judged only on null. A type that
            // matches none of these names is not logged at all.
            if (null != result) {
                log.info("redis " + methodName + " success - " + args[0]);
            } else {
                log.error("redis " + methodName + " failed or get zero info - " + args[0]);
            }
        }
    }

    public String getParamClassName(Type type) throws ClassNotFoundException, IllegalAccessException, InstantiationException {

        // A generic return uses its raw class, so List<String> gives list. A type variable gives
        // the lowercased text of the element that declares it. A plain Class gives its simple
        // name, so Boolean gives boolean.
        if (type instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType) type;
            return ((Class) pType.getRawType()).getSimpleName().toLowerCase();
        } else if (type instanceof TypeVariable) {
            TypeVariable typeVar = (TypeVariable) type;
            return typeVar.getGenericDeclaration().toString().toLowerCase();
        } else {
            return ((Class) type).getSimpleName().toLowerCase();
        }
    }
}
