/*
 * Spring binds properties under the cy.model.security prefix into this bean: one boolean flag and
 * three strings, with accessors generated by Lombok.
 */
package org.ralneria.core.bean;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "cy.model.security")
public class CyRespBean {
    private boolean gateway;
    private String acAllowOrigin;
    private String acAllowMethods;
    private String acAllowHeaders;

}
