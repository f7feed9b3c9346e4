package org.ralneria.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The response wrapper; its child name must match the WebResult name MESS_RESPONSE so the proxy
 * can unwrap the result.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendMessageResponse", propOrder = {
    "messresponse"
})
public class SendMessageResponse {

    // When the element is absent, this stays null and sendMessage returns null to the caller.
    @XmlElement(name = "MESS_RESPONSE")
    protected MessResponse messresponse;

    /**
     * Gets the value of the messresponse property.
     * 
     * @return
     *     possible object is
     *     {@link MessResponse }
     *     
     */
    public MessResponse getMESSRESPONSE() {
        return messresponse;
    }

    /**
     * Sets the value of the messresponse property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessResponse }
     *     
     */
    public void setMESSRESPONSE(MessResponse value) {
        this.messresponse = value;
    }

}
