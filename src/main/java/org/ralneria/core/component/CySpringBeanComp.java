/*
 * Spring passes the application context at startup, and it is kept in a static field. Code that
 * Spring does not manage can then fetch beans by type through the static getBean. This works only
 * after the context has been set.
 */
package org.ralneria.core.component;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 在非spring管理的类中获取bean
 */
@Component
public class CySpringBeanComp implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        CySpringBeanComp.applicationContext = applicationContext;
    }

    /**
     * 按类型获取bean
     *
     * @param clazz 类型
     * @return bean
     */
    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }
}
