package org.ralneria.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means the XML shape follows the fields, not the upper-case accessor names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "messResponse", propOrder = {
    "messresult"
})
public class MessResponse {

    // Written as MESS_RESULT; when the field is null the element is left out of the response body.
    @XmlElement(name = "MESS_RESULT")
    protected MessRspResult messresult;

    /**
     * Gets the value of the messresult property.
     * 
     * @return
     *     possible object is
     *     {@link MessRspResult }
     *     
     */
    public MessRspResult getMESSRESULT() {
        return messresult;
    }

    /**
     * Sets the value of the messresult property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessRspResult }
     *     
     */
    public void setMESSRESULT(MessRspResult value) {
        this.messresult = value;
    }

}
