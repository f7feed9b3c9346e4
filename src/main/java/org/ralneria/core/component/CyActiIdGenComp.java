/*
 * An Activiti ID generator that returns each new ID from CyIdGenUtil.uuid().
 */
package org.ralneria.core.component;

import org.activiti.engine.impl.cfg.IdGenerator;
import org.ralneria.core.util.CyIdGenUtil;

public class CyActiIdGenComp implements IdGenerator {
    @Override
    public String getNextId()
    {
        return CyIdGenUtil.uuid();
    }
}
