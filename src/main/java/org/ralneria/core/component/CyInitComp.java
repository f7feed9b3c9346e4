/*
 * Spring binds four string arrays under the cy.init prefix into this bean, which exposes them
 * through public fields and Lombok accessors.
 */
package org.ralneria.core.component;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "cy.init")
@Data
public class CyInitComp {
    public String[] post_undelete;
    public String[] permission;
    public String[] user_undelete;
    public String[] role_undelete;
}
