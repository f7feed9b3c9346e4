package org.ralneria.service;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the org.ralneria.service package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every element name lives in the same namespace as package-info, so these QNames must match
     * it for unmarshalling to find the element declarations.
     */
    private final static QName _MESSPROTOCOL_QNAME = new QName("http://service.ralneria.org", "MESS_PROTOCOL");
    private final static QName _MESSRESPONSE_QNAME = new QName("http://service.ralneria.org", "MESS_RESPONSE");
    private final static QName _MESSRESULT_QNAME = new QName("http://service.ralneria.org", "MESS_RESULT");
    private final static QName _MESSTEXT_QNAME = new QName("http://service.ralneria.org", "MESS_TEXT");
    /**
     * Lower-case local names here match the request and response wrapper names used by WorkServer.
     */
    private final static QName _SendMessage_QNAME = new QName("http://service.ralneria.org", "sendMessage");
    private final static QName _SendMessageResponse_QNAME = new QName("http://service.ralneria.org", "sendMessageResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: org.ralneria.service
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link MessProtocol }
     * 
     */
    public MessProtocol createMessProtocol() {
        return new MessProtocol();
    }

    /**
     * Create an instance of {@link MessResponse }
     * 
     */
    public MessResponse createMessResponse() {
        return new MessResponse();
    }

    /**
     * Create an instance of {@link MessRspResult }
     * 
     */
    public MessRspResult createMessRspResult() {
        return new MessRspResult();
    }

    /**
     * Create an instance of {@link MessText }
     * 
     */
    public MessText createMessText() {
        return new MessText();
    }

    /**
     * Create an instance of {@link SendMessage }
     * 
     */
    public SendMessage createSendMessage() {
        return new SendMessage();
    }

    /**
     * Create an instance of {@link SendMessageResponse }
     * 
     */
    public SendMessageResponse createSendMessageResponse() {
        return new SendMessageResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MessProtocol }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://service.ralneria.org", name = "MESS_PROTOCOL")
    public JAXBElement<MessProtocol> createMESSPROTOCOL(MessProtocol value) {
        // A null scope makes this a global element declaration; value may be null, which produces
        // an element with no content.
        return new JAXBElement<MessProtocol>(_MESSPROTOCOL_QNAME, MessProtocol.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MessResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://service.ralneria.org", name = "MESS_RESPONSE")
    public JAXBElement<MessResponse> createMESSRESPONSE(MessResponse value) {
        return new JAXBElement<MessResponse>(_MESSRESPONSE_QNAME, MessResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MessRspResult }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://service.ralneria.org", name = "MESS_RESULT")
    public JAXBElement<MessRspResult> createMESSRESULT(MessRspResult value) {
        return new JAXBElement<MessRspResult>(_MESSRESULT_QNAME, MessRspResult.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MessText }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://service.ralneria.org", name = "MESS_TEXT")
    public JAXBElement<MessText> createMESSTEXT(MessText value) {
        return new JAXBElement<MessText>(_MESSTEXT_QNAME, MessText.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SendMessage }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://service.ralneria.org", name = "sendMessage")
    public JAXBElement<SendMessage> createSendMessage(SendMessage value) {
        // Two createSendMessage overloads exist: the no-argument one builds the bean and this one
        // wraps it as the sendMessage root element.
        return new JAXBElement<SendMessage>(_SendMessage_QNAME, SendMessage.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SendMessageResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://service.ralneria.org", name = "sendMessageResponse")
    public JAXBElement<SendMessageResponse> createSendMessageResponse(SendMessageResponse value) {
        // Used when a SendMessageResponse must be marshalled as a standalone root element rather
        // than inside the SOAP body.
        return new JAXBElement<SendMessageResponse>(_SendMessageResponse_QNAME, SendMessageResponse.class, null, value);
    }

}
