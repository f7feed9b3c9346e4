/*
 * Fills in grid data on a caller's CyPageInfo after paged service queries. Both advices match
 * methods whose names end in ByPagination in *ServiceImpl classes, one under org.ralneria and one
 * under org.activiti. Both delegate to preparedPaged, which runs the query and builds a
 * CyCommonPageGridModel from the returned IPage. The class is a Spring aspect bean that also
 * extends Page.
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
import org.springframework.stereotype.Component;

/**
 * 返回分页信息类
 */
@Aspect
@Component
public class CyPageUtilAsp<T> extends Page<T> implements Serializable {
    private static final Logger log = LoggerFactory.getLogger(CyPageUtilAsp.class);
    private static final long serialVersionUID = 8730332880750989562L;

    private void setCommonProperties(CyPageInfo<T> paginationUtility, IPage<T> e) {
    }

    /**
     * @description 设置分页信息
     * @param paginationUtility
     * @param e
     */
    private void setCommonPageInfo(CyPageInfo<T> paginationUtility, IPage<T> e) {
        setCommonProperties(paginationUtility, e);
        paginationUtility.setGridModel(new CyCommonPageGridModel(e));
    }

    /**
     * @description 装载分页插件的结果
     * @param proceedingJoinPoint
     * @return
     * @throws Throwable
     */
    @Around("execution(* org.ralneria..*.service.impl.*ServiceImpl.*ByPagination(..))")
    public IPage<T> preparedPageHelperAndLoadingPageInfoSetResults(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        return preparedPaged(proceedingJoinPoint);
    }

    /**
     * @description 装载activiti中的分页插接的结果
     * @param proceedingJoinPoint
     * @return
     * @throws Throwable
     */
    @Around("execution(* org.activiti.service.impl.*ServiceImpl.*ByPagination(..))")
    public IPage<T> preparedActivitiPageHelperAndLoadingPageInfoSetResults(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        return preparedPaged(proceedingJoinPoint);
    }

    /**
     * @description 分页
     * @param proceedingJoinPoint
     * @return
     * @throws Throwable
     */
    private IPage<T> preparedPaged(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        try {
            // The first argument must be the CyPageInfo. Any other type, or an empty argument
            // list, raises an exception before the query runs, and that exception is logged and
            // rethrown.
            CyPageInfo paginationUtility = (CyPageInfo) proceedingJoinPoint.getArgs()[0];
            IPage<T> page = (IPage<T>) proceedingJoinPoint.proceed();
            // The CyPageInfo is changed in place, so the caller reads the grid model from the
            // object it passed in. The IPage itself is returned as the query produced it.
            setCommonPageInfo(paginationUtility, page);
            return page;
        } catch(Throwable e) {
            log.error(e.getMessage());
            throw e;
        }
    }
}
