package org.ralneria.core.operlog.enums;

/**
 * One constant per HTTP request method, named exactly as the method so it can be matched by name.
 */
public enum CyLogMetTypeEnum {
    /**
     * GET
     */
    GET,
    /**
     * HEAD
     */
    HEAD,
    /**
     * POST
     */
    POST,
    /**
     * PUT
     */
    PUT,
    /**
     * PATCH
     */
    PATCH,
    /**
     * DELETE
     */
    DELETE,
    /**
     * OPTIONS
     */
    OPTIONS,
    /**
     * TRACE
     */
    TRACE
}
