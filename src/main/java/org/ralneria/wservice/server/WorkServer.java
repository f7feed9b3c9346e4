/*
 * SOAP contract with one sendMessage operation in the service's target namespace. It takes a
 * MESS_PROTOCOL part and returns MESS_RESPONSE with an empty namespace. Both the client proxy and
 * WorkServerImpl bind to this interface.
 */
package org.ralneria.wservice.server;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

import org.ralneria.wservice.pojo.MessProtocol;
import org.ralneria.wservice.pojo.MessResponse;

@WebService(
        name = "WorkServer",  // 对外发布的服务名
        // 命名空间
        targetNamespace = "http://service.ralneria.org"
)
public interface WorkServer {

    /**
     * 发送消息
     *
     * @param MESS_PROTOCOL 消息对象
     * @return 返回响应对象
     */
    @WebMethod
    @WebResult(name = "MESS_RESPONSE", targetNamespace = "")
    MessResponse sendMessage(@WebParam(name = "MESS_PROTOCOL") MessProtocol MESS_PROTOCOL);

}
