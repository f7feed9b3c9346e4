/*
 * Records failed controller calls as error-log rows, and this bean is created only when the opeLog
 * store schema property equals standalone. dealwithLog skips calls from ignored packages and calls
 * whose thread context carries the cancel marker, but only when no exception occurred; a call that
 * finishes without an exception writes nothing at all. For a failure it fills a SysErrorLog from
 * the current request and user. getControllerMethodDescription then adds the title, business and
 * operator types and, if the annotation asks for it, the serialized arguments. The finished row
 * goes to the async manager, so saving runs off the request thread.
 */
package org.ralneria.core.log.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.ralneria.core.anno.CyOpeLogAnno;
import org.ralneria.core.component.CyCxtThreadComp;
import org.ralneria.core.log.CyOpeLogService;
import org.ralneria.core.operlog.enums.CyLogResStaEnum;
import org.ralneria.core.threadpool.CyAsyncFactory;
import org.ralneria.core.threadpool.CyAsyncManager;
import org.ralneria.core.util.CyAddressUtils;
import org.ralneria.core.util.CyServletUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.log.entity.SysErrorLog;
import org.ralneria.sys.log.entity.SysLogEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Deprecated
@Component
@ConditionalOnExpression("'${cy.model.opeLogDb.schema}'.equals('standalone')")
public class CyOpeLogStandaloneSvcImpl implements CyOpeLogService {

	private static final Logger log = LoggerFactory.getLogger(CyOpeLogStandaloneSvcImpl.class);

	public static final String OPELOG_VAR_PREFIX = "cy_log_";

	/**
	 * Resolves to "cy_log_cancel"; because it carries the prefix, a title containing that text
	 * would also have it replaced by the marker's value.
	 */
	public static final String OPELOG_CANCEL_LOG = OPELOG_VAR_PREFIX + "cancel";

	@Value("${cy.systemName}")
	private String systemValue;

	/**
	 * Fragments are matched with contains against the target class name; the empty default yields
	 * no entries, which turns the package check off.
	 */
	@Value("${cy.model.opeLogDb.ignorePackage:}")
	private String[] ignorePackage;

	@Override
	@SuppressWarnings("unchecked")
	public void dealwithLog(final JoinPoint joinPoint, Exception e, Object jsonResult, CyOpeLogAnno controllerLog) {
		// 获取请求IP
		String ip = CyAddressUtils.IpUtils.getIpAddr(CyServletUtil.getRequest());
		// 判断是否属于忽略的包
		String className = joinPoint.getTarget().getClass().getName();
		boolean ignoreFlag = false;
		if (StringUtils.isNotEmpty(className) && ArrayUtils.isNotEmpty(ignorePackage)) {
			for (String ignore : ignorePackage) {
				if (className.contains(ignore)) {
					ignoreFlag = true;
					break;
				}
			}
		}
		// An exception is always recorded, even when it comes from an ignored package.
		if (ignoreFlag && null == e) {
			return;
		}

		// The marker is removed when it suppresses a successful call, so it skips only one such
		// call.
		Object cancel = CyCxtThreadComp.get(OPELOG_CANCEL_LOG);
		if (null != cancel && null == e) {
			CyCxtThreadComp.remove(OPELOG_CANCEL_LOG);
			return;
		}

		final String methodName = joinPoint.getSignature().getName();

		// *========数据库日志=========*//
		if (null != e) {
			// 封装对象
			SysErrorLog errorLog = new SysErrorLog();
			// The status stores the enum's ordinal, so reordering CyLogResStaEnum changes the
			// values written to storage.
			errorLog.setStatus(CyLogResStaEnum.FAIL.ordinal());
			// 请求的地址
			errorLog.setOperIp(ip);
			errorLog.setJsonResult(JSONUtil.toJsonStr(jsonResult));
			// operName stays unset when no authenticated username is available.
			if (StrUtil.isNotBlank(CyUserUtil.getAuthenUsername())) {
				errorLog.setOperName(CyUserUtil.getAuthenUsername());
			}

			errorLog.setMethod(className + "." + methodName + "()");
			// 设置请求方式
			errorLog.setRequestMethod(CyServletUtil.getRequest().getMethod());
			// 异常信息
			errorLog.setErrorMsg(StringUtils.substring(e.getMessage(), 0, 2000));
			// 请求URL
			errorLog.setOperUrl(CyServletUtil.getRequest().getRequestURI());
			// A failure while reading the annotation is logged and swallowed, so the error row is
			// still saved, only without title or parameters.
			try {
				// 获取注解上的信息
				getControllerMethodDescription(joinPoint, controllerLog, errorLog);
			} catch (Exception e1) {
				log.error("异常信息:{}", e1.getMessage());
			}
			// The time is stamped on the request thread before queuing, so it reflects when the
			// failure happened, not when the row is written.
			errorLog.setOperTime(new Date());
			// 保存数据库
			CyAsyncManager.me().execute(CyAsyncFactory.recordError(errorLog));
		}

	}

	/**
	 * 获取注解中对方法的描述信息 用于Controller层注解
	 *
	 * @param joinPoint 切点
	 * @param log       日志
	 * @param logEntity 操作日志
	 * @throws Exception
	 */
	public void getControllerMethodDescription(JoinPoint joinPoint, CyOpeLogAnno log, SysLogEntity logEntity) throws Exception {
		// 设置标题注解上的业务类型
		logEntity.setBusinessType(log.businessType().ordinal());
		// 设置标题
		String title = log.title().replace("system", systemValue);
		// 替换推送值
		Map<String, Object> param = CyCxtThreadComp.threadLocal.get();
		// After every occurrence of "system" is swapped for the configured system name, each
		// thread-context key starting with cy_log_ is replaced by its value, with null becoming
		// "". For example, the title "delete cy_log_id" with the entry cy_log_id=7 becomes "delete
		// 7".
		if (null != param) {
			for (Map.Entry<String, Object> entry : param.entrySet()) {
				if (null != entry.getKey() && entry.getKey().toString().startsWith(OPELOG_VAR_PREFIX)) {
					title = title.replace(entry.getKey().toString(), null == entry.getValue() ? "" : entry.getValue().toString());
				}
			}
		}
		logEntity.setTitle(title);
		// 操作人类别
		logEntity.setOperatorType(log.operatorType().ordinal());
		// 是否需要保存request，参数和值
		if (log.isSaveRequestData()) {
			// 获取参数的信息，传入到数据库中。
			logEntity.setOperParam(getRequestValue(joinPoint));
		}
	}

	/**
	 * 获取请求的参数，放到log中
	 *
	 * @param joinPoint 切点
	 * @return 结果
	 * @throws Exception 异常
	 */
	private String getRequestValue(JoinPoint joinPoint) throws Exception {
		// The cast assumes a method join point; the names are used only as labels when an argument
		// cannot be serialized to JSON.
		String[] argNames = ((MethodSignature) joinPoint.getSignature()).getParameterNames();
		String params = argsArrayToString(joinPoint.getArgs(), argNames);
		// The joined parameters are capped at 2000 characters, the same limit applied to the error
		// message.
		return StringUtils.substring(params, 0, 2000);
	}

	/**
	 * 参数拼装
	 */
	private String argsArrayToString(Object[] paramsArray, String[] argNames) {
		String params = "";
		// A null or empty argument array gives "".
		if (paramsArray != null && paramsArray.length > 0) {
			for (int i = 0; i < paramsArray.length; i++) {
				if (!isFilterObject(paramsArray[i])) {
					Object jsonObj = null;
					try {
						jsonObj = JSONUtil.toJsonPrettyStr(paramsArray[i]);
					} catch (Exception ignored) {
						jsonObj = argNames[i] + " : " + paramsArray[i];
					}
					// Each kept argument is followed by "  ;  ", and trim strips only the trailing
					// spaces, so two arguments give "{...}  ;  {...}  ;".
					params += jsonObj.toString() + "  ;  ";
				}
			}
		}
		return params.trim();
	}

	/**
	 * 判断是否需要过滤的对象。
	 *
	 * @param o 对象信息。
	 * @return 如果是需要过滤的对象，则返回true；否则返回false。
	 */
	public boolean isFilterObject(final Object o) {
		// Uploads and servlet request/response objects are left out of the logged parameters.
		return o instanceof MultipartFile || o instanceof HttpServletRequest || o instanceof HttpServletResponse;
	}

}
