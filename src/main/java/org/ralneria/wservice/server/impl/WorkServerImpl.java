/*
 * Server side of sendMessage. It never reads the incoming protocol and always returns a new
 * response whose result is "success". endpointInterface ties the published endpoint to WorkServer,
 * so the interface's operation and part names apply.
 */
package org.ralneria.wservice.server.impl;

import javax.jws.WebService;

import org.ralneria.wservice.pojo.MessProtocol;
import org.ralneria.wservice.pojo.MessResponse;
import org.ralneria.wservice.pojo.MessRspResult;
import org.ralneria.wservice.server.WorkServer;

@WebService(
        serviceName = "WorkServer",  // 与接口中指定的name一致
        targetNamespace = "http://service.ralneria.org",  // 与接口中的命名空间一致
        endpointInterface = "org.ralneria.wservice.server.WorkServer"  // 接口全限定名
)
public class WorkServerImpl implements WorkServer {

    @Override
    public MessResponse sendMessage(MessProtocol MESS_PROTOCOL) {
        MessRspResult msp = new MessRspResult();
        msp.setResult("success");
        MessResponse res = new MessResponse();
        res.setMessRspResult(msp);
        return res;
    }
}
