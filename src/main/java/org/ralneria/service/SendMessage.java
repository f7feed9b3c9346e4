package org.ralneria.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The request wrapper for sendMessage; its single child must be named MESS_PROTOCOL to match the
 * WebParam name in WorkServer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendMessage", propOrder = {
    "messprotocol"
})
public class SendMessage {

    // A null protocol omits the child, so the server receives an empty sendMessage.
    @XmlElement(name = "MESS_PROTOCOL")
    protected MessProtocol messprotocol;

    /**
     * Gets the value of the messprotocol property.
     * 
     * @return
     *     possible object is
     *     {@link MessProtocol }
     *     
     */
    public MessProtocol getMESSPROTOCOL() {
        return messprotocol;
    }

    /**
     * Sets the value of the messprotocol property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessProtocol }
     *     
     */
    public void setMESSPROTOCOL(MessProtocol value) {
        this.messprotocol = value;
    }

}
