package org.ralneria.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Only fields bind to XML; the getters and setters are ignored by JAXB, so renaming a field
 * changes the bound property while the element name stays fixed by the annotation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "messProtocol", propOrder = {
    "messtext"
})
public class MessProtocol {

    // Serialized as the MESS_TEXT child; a null value omits the element rather than writing an
    // empty one.
    @XmlElement(name = "MESS_TEXT")
    protected MessText messtext;

    /**
     * Gets the value of the messtext property.
     * 
     * @return
     *     possible object is
     *     {@link MessText }
     *     
     */
    public MessText getMESSTEXT() {
        return messtext;
    }

    /**
     * Sets the value of the messtext property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessText }
     *     
     */
    public void setMESSTEXT(MessText value) {
        this.messtext = value;
    }

}
