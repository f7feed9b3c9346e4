package org.ralneria.core.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.ralneria.core.operlog.enums.CyLogCliTypeEnum;
import org.ralneria.core.operlog.enums.CyLogTypeEnum;

/**
 * 自定义操作日志注解
 */
@Target({ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CyOpeLogAnno {
    /**
     * 功能名称
     */
    String title() default "";
    /**
     * 业务类型
     */
    CyLogTypeEnum businessType() default CyLogTypeEnum.OTHER;
    /**
     * 操作人类别
     */
    CyLogCliTypeEnum operatorType() default CyLogCliTypeEnum.MANAGE;
    /**
     * 是否保存请求的参数
     */
    boolean isSaveRequestData() default true;
}
