/*
 * Exposes the cy.model.opeLogDb.addressEnabled setting through a static getter, falling back to
 * false when the property is unset. Spring calls the instance setter while creating the bean, so
 * static reads made before then return false.
 */
package org.ralneria.core.sysoperlog.bean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * OperlogProp
 *
 */
@Component
public class OperlogProp {

    private static final Logger log = LoggerFactory.getLogger(OperlogProp.class);

    private static boolean addressEnabled;

    public static boolean isAddressEnabled() {
        return addressEnabled;
    }

    // 静态字段无法直接注入，通过实例 setter 注入配置值
    @Value("${cy.model.opeLogDb.addressEnabled:false}")
    public void setAddressEnabled(boolean addressEnabled) {
        OperlogProp.addressEnabled = addressEnabled;
    }
}
