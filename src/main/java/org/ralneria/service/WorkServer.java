/*
 * Declares the SOAP contract for a single operation. The client sends a MessProtocol inside the
 * SendMessage wrapper and gets back a MessResponse inside the SendMessageResponse wrapper. Listing
 * ObjectFactory lets the binding also load the element declarations it builds.
 */
package org.ralneria.service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://service.ralneria.org", name = "WorkServer")
@XmlSeeAlso({ObjectFactory.class})
public interface WorkServer {

    // The empty target namespace on the result and on the parameter leaves those child elements
    // unqualified inside their wrappers.
    @WebMethod
    @WebResult(name = "MESS_RESPONSE", targetNamespace = "")
    @RequestWrapper(localName = "sendMessage", targetNamespace = "http://service.ralneria.org", className = "org.ralneria.service.SendMessage")
    @ResponseWrapper(localName = "sendMessageResponse", targetNamespace = "http://service.ralneria.org", className = "org.ralneria.service.SendMessageResponse")
    public org.ralneria.service.MessResponse sendMessage(
        @WebParam(name = "MESS_PROTOCOL", targetNamespace = "")
        org.ralneria.service.MessProtocol mESSPROTOCOL
    );
}
