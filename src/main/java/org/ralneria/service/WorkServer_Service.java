/*
 * Builds the JAX-WS client for the WorkServer service. A static block parses the default WSDL
 * address once. Each constructor passes a WSDL location, a service name and optional features to
 * Service. The two port getters then return a WorkServer proxy bound to the WorkServerImplPort
 * port, so callers construct the service first and request the port afterwards.
 */
package org.ralneria.service;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "WorkServer",
                  wsdlLocation = "http://203.0.113.12:8082/cxf/workServer?wsdl",
                  targetNamespace = "http://service.ralneria.org")
public class WorkServer_Service extends Service {

    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://service.ralneria.org", "WorkServer");
    public final static QName WorkServerImplPort = new QName("http://service.ralneria.org", "WorkServerImplPort");
    static {
        URL url = null;
        try {
            // A malformed address is only logged at INFO level. WSDL_LOCATION then stays null, and
            // the constructors that take no URL hand that null on to Service.
            url = new URL("http://203.0.113.12:8082/cxf/workServer?wsdl");
        } catch (MalformedURLException e) {
            Logger.getLogger(WorkServer_Service.class.getName())
                .log(Level.INFO,
                     "Can not initialize the default wsdl from {0}", "http://203.0.113.12:8082/cxf/workServer?wsdl");
        }
        WSDL_LOCATION = url;
    }

    /**
     * Constructors that take a URL skip the default location, and those without a QName use
     * SERVICE.
     */
    public WorkServer_Service(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public WorkServer_Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public WorkServer_Service() {
        super(WSDL_LOCATION, SERVICE);
    }


    public WorkServer_Service(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public WorkServer_Service(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public WorkServer_Service(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }





    /**
     *
     * @return
     *     returns WorkServer
     */
    @WebEndpoint(name = "WorkServerImplPort")
    public WorkServer getWorkServerImplPort() {
        // The QName picks the port out of the loaded WSDL, and the proxy that comes back
        // implements WorkServer.
        return super.getPort(WorkServerImplPort, WorkServer.class);
    }

    /**
     *
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns WorkServer
     */
    @WebEndpoint(name = "WorkServerImplPort")
    public WorkServer getWorkServerImplPort(WebServiceFeature... features) {
        // Does the same lookup, with the given features configured on the proxy.
        return super.getPort(WorkServerImplPort, WorkServer.class, features);
    }

}
