/*
 * Fills defaults on an entity just before a mapper insert runs: a generated business id when the
 * id is blank, and the current date when no create date is set. Values that are already present
 * are kept.
 */
package org.ralneria.core.aop;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.ralneria.core.entity.CyIdEntity;
import org.ralneria.core.util.CyIdGenUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class CyIdGenAspect {
    private static final Logger log = LoggerFactory.getLogger(CyIdGenAspect.class);
    /**
     * Matches insert* methods on *Mapper types in any dao package under org.ralneria.
     */
    @Before("execution(* org.ralneria..*.dao.*Mapper.insert*(..))")
    public void beforeInsert(JoinPoint joinPoint){
        // Only the first argument is examined, and only when it is a CyIdEntity; any other
        // argument passes through untouched.
        Object model = joinPoint.getArgs()[0];
        if (model instanceof CyIdEntity){
            CyIdEntity idEntity = (CyIdEntity) model;
            // isBlank treats null, empty and whitespace-only ids alike, so each of these gets a
            // fresh uuid.
            if (StringUtils.isBlank(idEntity.getBusinessId())) idEntity.setBusinessId(CyIdGenUtil.uuid());
            if (null == idEntity.getCreateDate()) idEntity.setCreateDate(new Date());
        }
    }
}
