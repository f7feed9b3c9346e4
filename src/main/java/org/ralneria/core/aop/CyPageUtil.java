/*
 * Around advice for *ByPagination methods of service implementations under org.ralneria and
 * org.activiti. It lets the method run, wraps the returned page in a CyCommonPageGridModel and
 * stores that on the CyPageInfo passed as the first argument, so a caller holding that object
 * receives the grid data. The page itself is returned unchanged. Although the class extends Page,
 * the advice keeps no page state of its own.
 */
package org.ralneria.core.aop;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.io.Serializable;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.ralneria.core.model.CyCommonPageGridModel;
import org.ralneria.core.model.CyPageInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type Cy page util.
 *
 * @param <T> the type parameter
 */
@Aspect
public class CyPageUtil<T> extends Page<T> implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(CyPageUtil.class);
    private static final long serialVersionUID = 8730332880750989562L;

    private void setCommonProperties(CyPageInfo<T> paginationUtility, IPage<T> page) {
    }

    private void setCommonPageInfo(CyPageInfo<T> paginationUtility, IPage<T> page) {
        setCommonProperties(paginationUtility, page);
        paginationUtility.setGridModel(new CyCommonPageGridModel(page));
    }

    @Around("execution(* org.ralneria..*.service.impl.*ServiceImpl.*ByPagination(..))")
    public IPage<T> preparedPageHelperAndLoadingPageInfoSetResults(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        return preparedPaged(proceedingJoinPoint);
    }

    @Around("execution(* org.activiti.service.impl.*ServiceImpl.*ByPagination(..))")
    public IPage<T> preparedActivitiPageHelperAndLoadingPageInfoSetResults(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        return preparedPaged(proceedingJoinPoint);
    }

    @SuppressWarnings({"unchecked"})
    private IPage<T> preparedPaged(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        try {
            // The first argument must be a CyPageInfo; otherwise the cast fails before the service
            // method runs at all.
            CyPageInfo paginationUtility = (CyPageInfo) proceedingJoinPoint.getArgs()[0];
            IPage<T> page = (IPage<T>) proceedingJoinPoint.proceed();
            // The grid model is set on the caller's CyPageInfo only after the method returns, so a
            // failing query leaves that object untouched.
            setCommonPageInfo(paginationUtility, page);
            return page;
        } catch (Throwable e) {
            // Logged and rethrown unchanged, so the caller still sees the original exception.
            log.error(e.getMessage());
            throw e;
        }
    }
}
