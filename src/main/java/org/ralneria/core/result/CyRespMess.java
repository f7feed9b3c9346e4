package org.ralneria.core.result;

import java.io.Serializable;

/**
 * Error payload that names the key its message is stored under, as well as the message text
 * itself.
 */
public interface CyRespMess extends Serializable {

    /**
     * 获取查询错误信息的key
     * @return key
     */
    String getMapperKey();


    /**
     * 获取错误信息
     * @return message
     */
    String getResponse();
}
