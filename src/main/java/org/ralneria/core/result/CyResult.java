/*
 * Mutable response envelope holding a numeric code, a message and any data object. The two void
 * helpers set all three fields at once, using the SUCCESS (200) or FAIL (400) code, while the
 * single-field setters return this so calls can be chained. Each getter is tagged with
 * DefaultJsonView, so a Jackson view that selects it includes all three fields.
 */
package org.ralneria.core.result;

import cn.hutool.json.JSONUtil;

import com.fasterxml.jackson.annotation.JsonView;

import org.ralneria.core.result.enums.CyResultCodeEnum;

/**
 * 通用返回前端封装类
 */
public class CyResult {

    // 错误码
    private Integer code;

    // 错误信息提示
    private String message;

    // 返回数据
    private Object data;

    /**
     * Always overwrites the code with 400, so a code set earlier through setResultCode is lost;
     * set any other code after this call.
     */
    public void setErrorMessage(String message, Object data){
        this.code = CyResultCodeEnum.FAIL.getCode();
        this.message = message;
        this.data = data;
    }

    public void setSuccessMessage(String message, Object data){
        this.code = CyResultCodeEnum.SUCCESS.getCode();
        this.message = message;
        this.data = data;
    }

    /**
     * Copies only the code; message and data keep their current values.
     */
    public CyResult setResultCode(CyResultCodeEnum cyResultCodeEnum) {
        this.code = cyResultCodeEnum.getCode();
        return this;
    }
    /**
     * 默认JsonView 接口定义
     *
     */
    public interface DefaultJsonView{
    }

    @JsonView(DefaultJsonView.class)
    public Integer getCode() {
        return code;
    }

    public CyResult setCode(Integer code) {
        this.code = code;
        return this;
    }

    @JsonView(DefaultJsonView.class)
    public String getMessage() {
        return message;
    }

    public CyResult setMessage(String message) {
        this.message = message;
        return this;
    }

    @JsonView(DefaultJsonView.class)
    public Object getData() {
        return data;
    }

    public CyResult setData(Object data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString() {
        // Builds the JSON with Hutool's JSONUtil from the getters, not through Jackson.
        return JSONUtil.toJsonStr(this);
    }
}
