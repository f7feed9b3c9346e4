/*
 * Carries a map from field name to error messages and flattens it into one semicolon-joined
 * string. Instances come only from builder, because both constructors are private, and
 * getMapperKey always returns the fixed key validatedMessage.
 */
package org.ralneria.core.result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class CyValidatedMess implements CyRespMess {

    private static final long serialVersionUID = -8037198481805394212L;

    private Map<String, String[]> validMap;

    private String validmessage;

    private CyValidatedMess() {

    }

    @Override
    public String getMapperKey() {
        return "validatedMessage";
    }


    private CyValidatedMess(Map<String, String[]> errorsMap) {
        this.validMap = errorsMap;
    }

    public static CyValidatedMess builder(Map<String, String[]> errorsMap) {
        return new CyValidatedMess(errorsMap);
    }

    @Override
    public String getResponse() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String[]> entry : validMap.entrySet()) {
            // Only the first message of each field is used, so an empty array throws;
            // {name:["blank"]} yields "name 异常 blank".
            list.add(entry.getKey() + " 异常 " + entry.getValue()[0]);
        }
        // Entries appear in the map's iteration order.
        return StringUtils.join(list, ";");
    }
}
