package org.ralneria.core.result;

/**
 * Shared contract for the error enums, so any of them can be turned into a code and message pair
 * for a response.
 */
public interface CyResExcEnum {



    /**
     * 获得错误码
     *
     * @return 错误码
     */
    Integer getCode();

    /**
     * 获得错误码错误内容
     *
     * @return 错误内容
     */
    String getMessage();


}
