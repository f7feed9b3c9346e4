/*
 * Exposes the cy.model.opeLogDb.addressEnabled property, defaulting to false, through a static
 * getter. Spring injects it via the instance setter, so the getter reads false until this bean is
 * created.
 */
package org.ralneria.core.component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class CyOperlogAddrComp {
    private final static Logger log = LoggerFactory.getLogger(CyOperlogAddrComp.class);
    private static boolean addressEnabled;

    public static boolean isAddressEnabled() {
        return addressEnabled;
    }

    @Value("${cy.model.opeLogDb.addressEnabled:false}")
    public void setAddressEnabled(boolean addressEnabled) {
        CyOperlogAddrComp.addressEnabled = addressEnabled;
    }
}
