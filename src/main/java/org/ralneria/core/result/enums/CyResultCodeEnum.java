/*
 * Maps general response states to integer codes: HTTP-like values for success, failure,
 * authentication and server errors, and 6xx or 700 values for parameter, submission and redis
 * problems. The error enums and CyResult read these codes through getCode.
 */
package org.ralneria.core.result.enums;

/**
 * Description 通用响应状态码
*/
public enum CyResultCodeEnum {

    /**
     * 请求成功
     */
    SUCCESS(200),

    /**
     * 请求失败
     */
    FAIL(400),

    /**
     * 未认证
     */
    UNAUTHORIZED(401),

    /**
     * The UNAUTHENTICATED error in CyReSysExcEnum uses this 402 code with a message about
     * insufficient permission.
     */
    UNAUTHENTICATED(402),

    /**
     * 请求超时
     */
    SERVER_TIMEOUT(403),

    NOT_FOUND(404),

    /**
     * 服务器内部错误
     */
    INTERNAL_SERVER_ERROR(500),

    /**
     * 第三方服务器请求错误
     */
    THIRD_SERVER_ERROR(510),

    /**
     * 参数校验错误
     */
    PARAMETER_ERROR(601),

    /**
     * 参数解密错误
     */
    PARAMETER_DECRYPT_ERROR(603),

    /**
     * 重复提交
     */
    FORM_REPEAT_SUBMIT(604),

    /**
     * redis操作错误
     */
    REDIS_OPERATE_ERROR(700),

    /**
     * 数据已存在
     */
    DATA_EXISTS(602);

    private int code;

    CyResultCodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
