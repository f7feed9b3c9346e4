package org.ralneria.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists field names, not element names, so renaming either field also requires updating
 * this list or JAXB rejects the type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "messText", propOrder = {
    "message",
    "messname"
})
public class MessText {

    // The field is named message but maps to the MESS_AGE element and holds an Integer; the getter
    // and setter keep the MESSAGE name.
    @XmlElement(name = "MESS_AGE")
    protected Integer message;
    // Comes after MESS_AGE on the wire because propOrder fixes the order.
    @XmlElement(name = "MESS_NAME")
    protected String messname;

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMESSAGE() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMESSAGE(Integer value) {
        this.message = value;
    }

    /**
     * Gets the value of the messname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMESSNAME() {
        return messname;
    }

    /**
     * Sets the value of the messname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMESSNAME(String value) {
        this.messname = value;
    }

}
