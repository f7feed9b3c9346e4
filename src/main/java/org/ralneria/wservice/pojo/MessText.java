/*
 * JAXB-bound message body with root element MESS_TEXT; the annotated getters map age and name to
 * MESS_AGE and MESS_NAME, and propOrder writes them in that order.
 */
package org.ralneria.wservice.pojo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 消息内容：MESS_AGE、MESS_NAME
 */
@XmlRootElement(name = "MESS_TEXT")
@XmlType(propOrder = {"age", "name"})
public class MessText implements Serializable {

    private static final long serialVersionUID = -1904379427286722537L;

    private Integer age;

    private String name;

    @XmlElement(name = "MESS_AGE")
    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    @XmlElement(name = "MESS_NAME")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
