/*
 * Binds properties under druid.pmiss onto the fields inherited from CyDruidProperties, conditioned
 * on druid.synchronize being multiple; Lombok generates the accessors.
 */
package org.ralneria.core.druid;

import lombok.Data;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "druid.pmiss")
@ConditionalOnProperty(prefix = "druid", name = "synchronize", havingValue = "multiple")
@Data
public class CyDruidProPmiss extends CyDruidProperties {

}
