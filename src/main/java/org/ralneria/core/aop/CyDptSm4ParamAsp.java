/*
 * Decrypts an SM4-encrypted sign parameter and substitutes its JSON for a controller argument on
 * methods carrying CyEptSm4EnableAnno. dealWithParameterDecrypted decrypts the parameter with
 * CySM4Util. When page and rows are present, it stores a CyPageInfo under the request attribute
 * pagination. It then binds the JSON onto a fresh instance of one argument's class and passes that
 * instance to xssDefense, which rewrites its String fields in place. At order 90 this advice runs
 * outside the order-100 validation advice.
 */
package org.ralneria.core.aop;

import cn.hutool.core.util.ReflectUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.ralneria.core.anno.CySm4ExcludeXssAnno;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.security.decrypt.sm4.CySM4Util;
import org.ralneria.core.util.CyEscapeUtil;
import org.ralneria.core.util.CyRandomUtil;
import org.ralneria.core.util.CyStrUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * @description sm4解密切面配置类
 */
@Aspect
@Component
@Order(90)
public class CyDptSm4ParamAsp {
    private static final Logger log = LoggerFactory.getLogger(CyDptSm4ParamAsp.class);

    @Autowired
    private CySM4Util cySM4Util;

    /**
     * @description sm4解密配置
     * @conditional {@link CyEptSm4EnableAnno}
     * @param proceedingJoinPoint
     * @return
     * @throws Throwable
     */
    @Around("@annotation(org.ralneria.core.anno.CyEptSm4EnableAnno)")
    public Object decryptParameter(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        return dealWithParameterDecrypted(proceedingJoinPoint);
    }

    private Object dealWithParameterDecrypted(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        Signature signature = proceedingJoinPoint.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        CySm4ExcludeXssAnno anno =
                methodSignature.getMethod().getAnnotation(CySm4ExcludeXssAnno.class);
        // If CySm4ExcludeXssAnno is on the invoked method, xssDefense returns at once and HTML in
        // String fields is left as sent.
        boolean saveHtml = anno != null ? true : false;
        HttpServletRequest request =
                ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        String method = request.getMethod();
        // isGet turns on the extra illegal-value replacement in xssDefense, which only GET
        // requests get.
        boolean isGet = false;
        if (HttpMethod.GET.matches(method)) {
            isGet = true;
        }
        String sign = request.getParameter("sign");
        // A missing or empty sign means the request is not encrypted, so the method runs with its
        // arguments as Spring bound them.
        if (StringUtils.isAnyEmpty(sign)) {
            return proceedingJoinPoint.proceed();
        }
        log.debug("sm4 sign:-------" + sign);
        String content = cySM4Util.decryptData_ECB(sign);
        log.debug("sm4 content:-------" + content);

        JSONObject jsonObj = JSONUtil.parseObj(content);
        // Example: the decrypted text {"page":2,"rows":10} yields a CyPageInfo with current 2 and
        // size 10 under the attribute pagination. The whole text is still bound onto the argument
        // below.
        if (null != jsonObj && jsonObj.containsKey("rows") && jsonObj.containsKey("page")) {
        	CyPageInfo paginationUtility = new CyPageInfo<>();
        	paginationUtility.setCurrent(jsonObj.getInt("page"));
        	paginationUtility.setSize(jsonObj.getInt("rows"));
            request.setAttribute("pagination", paginationUtility);
        }


        Object[] args = proceedingJoinPoint.getArgs();
        if(null == jsonObj) {
			return proceedingJoinPoint.proceed(args);
		}
        if (0 == args.length) {
            return proceedingJoinPoint.proceed();
        } else if (1 != args.length) {

            // With several arguments, only the first one that is non-null and not a String,
            // Number, ServletRequest or ServletResponse is replaced. For (UserDto dto,
            // BindingResult br), that is dto at index 0, and the loop stops there.
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null || args[i] instanceof String || args[i] instanceof Number
                        || args[i] instanceof ServletRequest || args[i] instanceof ServletResponse) {
                    continue;
                }
                // The new instance is built from the decrypted JSON alone, so values bound into
                // the old argument are not carried over.
                args[i] = JSONUtil.toBean(content, args[i].getClass());
                xssDefense(args[i], saveHtml, isGet);
                log.debug("sm4 arg:-------" + args[i].toString());
                break;
            }
        } else {
            // A single null or String argument gives no class to bind the JSON onto, so the call
            // goes ahead unchanged.
            if (args[0] == null || args[0] instanceof String) {

                return proceedingJoinPoint.proceed();
            } else {
                args[0] = JSONUtil.toBean(content, args[0].getClass());
                xssDefense(args[0], saveHtml, isGet);
                log.debug("sm4 arg:-------" + args[0].toString());
            }
        }

        // Proceeding with the modified array means inner advice, such as the order-100 validation,
        // and the controller both receive the decrypted bean.
        return proceedingJoinPoint.proceed(args);
    }

    /**
     * @description xss防御
     * @param obj
     * @param saveHtml       是否存储html
     * @param isGet          是否是get方法
     */
    private void xssDefense(Object obj, boolean saveHtml, boolean isGet) {
        if (saveHtml) {
            return;
        }

        // Each String field that hutool reports for the object's class is escaped with
        // CyEscapeUtil.clean, trimmed and written back. A null field stays null.
        Field[] fields = ReflectUtil.getFields(obj.getClass());
        Arrays.stream(fields).forEach(x -> {
            if (String.class == x.getType()) {
                try {
                    x.setAccessible(true);
                    String transform = (x.get(obj) == null) ? null : CyEscapeUtil.clean(x.get(obj).toString())
                            .trim();
                    log.debug("transform html" + transform);
                    // For GET requests, a value that CyStrUtil.searchExcludeIllegal rejects is
                    // replaced by a 10-character random string instead of failing the request.
                    if (isGet) {
                        if (!CyStrUtil.searchExcludeIllegal(transform)) {
                            transform = CyRandomUtil.randomStr(10);
                        }
                    }
                    log.debug("transform %_" + transform);
                    x.set(obj, transform);
                } catch (IllegalAccessException e) {
                    log.error(e.getMessage());
                }
            }
        });
    }
}
