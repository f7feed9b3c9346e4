/*
 * Holds the single RESULT string of a response. JAXB binds it through the annotated getter and its
 * setter, and the server sets it to "success".
 */
package org.ralneria.wservice.pojo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "MESS_RESULT")
public class MessRspResult implements Serializable {
    private static final long serialVersionUID = -2016950756241102823L;
    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    @XmlElement(name = "RESULT")
    public String getResult() {
        return result;
    }
}
