/*
 * Exposes the cy.model.opeLogDb.addressEnabled property, default false, through a static getter;
 * Spring injects it via the instance setter when this component is created, so reads made before
 * that return false.
 */
package org.ralneria.core.sysoperlog.bean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class CyOperlogProp {
    private static final Logger log = LoggerFactory.getLogger(CyOperlogProp.class);

    private static boolean addressEnabled;

    public static boolean isAddressEnabled() {
        return addressEnabled;
    }

    @Value("${cy.model.opeLogDb.addressEnabled:false}")
    public void setAddressEnabled(boolean addressEnabled) {
        CyOperlogProp.addressEnabled = addressEnabled;
    }
}
