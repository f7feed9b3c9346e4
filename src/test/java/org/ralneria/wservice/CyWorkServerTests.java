/*
 * Checks the CXF SOAP service published at /cxf/workServer on the test server's random port, once
 * through the generated WorkServer_Service proxy and once through the CxfServerClient program,
 * which is judged by what it prints to standard out.
 */
package org.ralneria.wservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.ralneria.CyWebTestSupport;
import org.ralneria.service.MessProtocol;
import org.ralneria.service.MessText;
import org.ralneria.service.WorkServer;
import org.ralneria.service.WorkServer_Service;
import org.ralneria.wservice.client.CxfServerClient;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.web.server.LocalServerPort;

/**
 * SOAP 服务 WorkServer 及其客户端程序
 */
@ExtendWith(OutputCaptureExtension.class)
class CyWorkServerTests extends CyWebTestSupport {

    @LocalServerPort
    private int port;

    private String wsdl() {
        return "http://127.0.0.1:" + port + "/cxf/workServer?wsdl";
    }

    @Test
    void servesWsdlAndAnswersSendMessage() throws Exception {
        // 生成的客户端按发布的 WSDL（服务 WorkServer、端口 WorkServerImplPort）建立 CXF 代理
        WorkServer port = new WorkServer_Service(new URL(wsdl())).getWorkServerImplPort();
        MessText text = new MessText();
        text.setMESSNAME("cy");
        text.setMESSAGE(12);
        MessProtocol protocol = new MessProtocol();
        protocol.setMESSTEXT(text);
        assertEquals("success", port.sendMessage(protocol).getMESSRESULT().getRESULT());
    }

    @Test
    void clientProgramPrintsResult(CapturedOutput output) {
        // The address is set only for the client program and cleared in finally, so it does not
        // leak into later tests in the same JVM, even when the call throws.
        System.setProperty("cy.wservice.address", wsdl());
        try {
            new CxfServerClient().testWService();
        } finally {
            System.clearProperty("cy.wservice.address");
        }
        // OutputCaptureExtension collects what the program printed during this test.
        assertTrue(output.getOut().contains("返回结果:success"));
    }
}
