/*
 * Spring binds properties under the cy.model.access-crl prefix into this bean, with Lombok
 * generating the accessors; it holds a debug flag, a storage setting, two Redis key names and two
 * string lists.
 */
package org.ralneria.core.bean;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "cy.model.access-crl")
public class CyAccessCrlBean {
    private boolean debug;

    private String storageModel;

    private String whiteKeyRedis;
    private String blackKeyRedis;

    private String[] whiteList;
    private String[] blackList;
}
