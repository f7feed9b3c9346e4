/*
 * Response wrapper that JAXB writes as MESS_RESPONSE with one MESS_RESULT child. The mapping sits
 * on the public getter, so the private field is not bound a second time.
 */
package org.ralneria.wservice.pojo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "MESS_RESPONSE")
public class MessResponse implements Serializable {
    private static final long serialVersionUID = 5578249357346243504L;

    private MessRspResult messRspResult;

    public void setMessRspResult(MessRspResult messRspResult) {
        this.messRspResult = messRspResult;
    }

    @XmlElement(name = "MESS_RESULT")
    public MessRspResult getMessRspResult() {
        return messRspResult;
    }
}
