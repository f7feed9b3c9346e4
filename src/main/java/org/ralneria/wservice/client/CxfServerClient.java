/*
 * Sends one sample message to the WorkServer SOAP service and prints the reply. testWService
 * builds a typed proxy from the WorkServer interface, fills a MessProtocol with a MessText, and
 * reads the result string out of the MessResponse. testWServiceDynamic builds a client from the
 * WSDL at runtime and calls the operation by name. Both take the endpoint from the
 * cy.wservice.address system property, with a local default when it is unset. main runs only the
 * proxy version. Each method catches every exception and prints its stack trace, so nothing is
 * thrown to the caller.
 */
package org.ralneria.wservice.client;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.jaxws.endpoint.dynamic.JaxWsDynamicClientFactory;
import org.ralneria.wservice.pojo.MessProtocol;
import org.ralneria.wservice.pojo.MessText;
import org.ralneria.wservice.server.WorkServer;

/**
 * 客户端请求
 */

public class CxfServerClient {

    public static void main(String[] args) {
        CxfServerClient cxfServerClient = new CxfServerClient();
        //cxf实现
        cxfServerClient.testWService();
    }

    /**
     * 测试CXF-WebService
     */
    public void testWService() {
        try {
            // 服务地址取系统属性 cy.wservice.address，未设置时用默认地址
            String address = System.getProperty("cy.wservice.address", "http://127.0.0.1:8082/cxf/workServer?wsdl");
            // 代理工厂
            JaxWsProxyFactoryBean jaxWsProxyFactoryBean = new JaxWsProxyFactoryBean();
            // 设置代理地址
            jaxWsProxyFactoryBean.setAddress(address);
            // 设置接口类型
            jaxWsProxyFactoryBean.setServiceClass(WorkServer.class);
            // 添加日志拦截器，并创建一个代理接口实现
            jaxWsProxyFactoryBean.getInInterceptors().add(new LoggingInInterceptor());
            // create() returns an Object that implements WorkServer, so the cast is needed. Each
            // call on the proxy is a SOAP round trip to the address.
            WorkServer workServer = (WorkServer) jaxWsProxyFactoryBean.create();

            MessProtocol protocol = new MessProtocol();
            MessText mess = new MessText();
            mess.setName("cy");
            mess.setAge(12);
            protocol.setMESS_TEXT(mess);
            // If the reply has no MESS_RESULT, the chained getters throw a NullPointerException.
            // The catch below prints it.
            System.out.println("返回结果:" + workServer.sendMessage(protocol).getMessRspResult().getResult());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态客户端实现
     */
    @Deprecated
    public void testWServiceDynamic() {
        // createClient fetches the WSDL from the address to build the client, so the server must
        // already be reachable at this point.
        JaxWsDynamicClientFactory dcf = JaxWsDynamicClientFactory.newInstance();
        // 创建cxf的客户端
        Client client = dcf.createClient(System.getProperty("cy.wservice.address", "http://127.0.0.1:8082/cxf/workServer?wsdl"));
        // objects starts as an empty array. It is read only after invoke returns, in the same try
        // block.
        Object[] objects = new Object[0];

        MessProtocol protocol = new MessProtocol();
        MessText mess = new MessText();
        mess.setName("cy");
        mess.setAge(12);
        protocol.setMESS_TEXT(mess);
        try
        {
            // 第1个参数为要调用的webservice方法名，第2个为要传入方法的参数
            objects = client.invoke("sendMessage", protocol);
            // invoke returns the operation's outputs in order. Index 0 is the response object,
            // printed with its toString.
            System.out.println("返回数据:" + objects[0]);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
