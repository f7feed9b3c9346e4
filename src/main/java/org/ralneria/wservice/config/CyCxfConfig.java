/*
 * Publishes a WorkServerImpl instance as a CXF JAX-WS endpoint at /workServer on the bus Spring
 * supplies, and exposes that endpoint as a bean.
 */
package org.ralneria.wservice.config;

import javax.xml.ws.Endpoint;

import org.apache.cxf.Bus;
import org.apache.cxf.jaxws.EndpointImpl;
import org.ralneria.wservice.server.impl.WorkServerImpl;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 发布 WebService：WorkServer 发布在 ${cxf.path}/workServer
 */
@Configuration
public class CyCxfConfig {

    @Bean
    public Endpoint workServerEndpoint(Bus bus) {
        EndpointImpl endpoint = new EndpointImpl(bus, new WorkServerImpl());
        endpoint.publish("/workServer");
        return endpoint;
    }
}
