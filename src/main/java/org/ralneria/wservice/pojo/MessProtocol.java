/*
 * Request payload for sendMessage. JAXB maps it to a MESS_PROTOCOL root element with one MESS_TEXT
 * child, named by the getter's annotation.
 */
package org.ralneria.wservice.pojo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "MESS_PROTOCOL")
public class MessProtocol implements Serializable {

    private static final long serialVersionUID = 4071557049634056500L;

    private MessText MESS_TEXT;

    @XmlElement(name = "MESS_TEXT")
    public MessText getMESS_TEXT() {
        return MESS_TEXT;
    }

    public void setMESS_TEXT(MessText MESS_TEXT) {
        this.MESS_TEXT = MESS_TEXT;
    }
}
