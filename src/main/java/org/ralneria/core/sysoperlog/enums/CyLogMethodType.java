package org.ralneria.core.sysoperlog.enums;

/**
 * One constant per HTTP request method, named after its verb.
 */
public enum CyLogMethodType{
    /**
     * 请求方式
     */
    //get
    GET,
    //head
    HEAD,
    //post
    POST,
    //put
    PUT,
    //patch
    PATCH,
    //delete
    DELETE,
    //options
    OPTIONS,
    //trace
    TRACE;
}
