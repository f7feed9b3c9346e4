/*
 * Runs any method annotated with CyDsPowerAnno against the POWER data source, active only when
 * cy.model.multipleDs is "true". It saves the current selection from CyContextHolder, sets POWER,
 * proceeds, logs and rethrows failures, then restores the saved selection.
 */
package org.ralneria.core.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.ralneria.core.component.CyContextHolder;
import org.ralneria.core.druid.CyDsEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@Aspect
@Component
@ConditionalOnProperty(prefix = "cy.model" ,name = "multipleDs",havingValue = "true")
public class CyDsPowerAspect {
    private static final Logger log = LoggerFactory.getLogger(CyDsPowerAspect.class);
    @Around("@annotation(org.ralneria.core.datasource.anno.CyDsPowerAnno)")
    public Object powerDs(ProceedingJoinPoint proceedingJoinPoint) throws Throwable{
        // Read before switching so the finally block can put this value back; it may be null when
        // nothing was set earlier.
        CyDsEnum previous = CyContextHolder.getDatabaseType();
        try {
            CyContextHolder.setDatabaseType(CyDsEnum.POWER);
            return proceedingJoinPoint.proceed();
        }catch (Throwable throwable){
            // Only the message is logged, not the stack trace; the same throwable is rethrown so
            // callers see the original exception.
            log.error(throwable.getMessage());
            throw throwable;
        }finally {
            // Always restores the caller's value afterwards, even on failure, so a nested call
            // returns to the outer method's source; PMISS when none was set.
            CyContextHolder.setDatabaseType(previous != null ? previous : CyDsEnum.PMISS);
        }
    }
}
