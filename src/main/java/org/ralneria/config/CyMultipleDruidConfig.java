/*
 * Injects a mapper-location pattern and two druid property beans, gated on cy.model.multipleDs
 * being "true"; the class is deprecated and has no methods that read these fields.
 */
package org.ralneria.config;

import org.ralneria.core.druid.CyDruidProPmiss;
import org.ralneria.core.druid.CyDruidProPower;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

@Deprecated
@ConditionalOnProperty(prefix = "cy.model", name = "multipleDs", havingValue = "true")
public class CyMultipleDruidConfig {

    /**
     * No default is given, so the mybatis.mapper-locations property must resolve when this bean is
     * created.
     */
    @Value("${mybatis.mapper-locations}")
    private String localPattern;

    @Autowired
    private CyDruidProPmiss cyDruidProPmiss;
    @Autowired
    private CyDruidProPower cyDruidProPower;
}
