/*
 * Carries the business parameters of an Alipay desktop website payment, with snake_case field
 * names matching the biz_content keys, a preset product code and optional extend parameters.
 */
package org.ralneria.pay.model;

import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 支付宝电脑网站支付业务参数（biz_content）
 */
@Data
@NoArgsConstructor
public class CyAlipayTradePcModel {

    /**
     * 商户订单号
     */
    private String out_trade_no;

    /**
     * 订单总金额，单位为元，精确到小数点后两位
     */
    private String total_amount;

    /**
     * 订单标题
     */
    private String subject;

    /**
     * 订单描述
     */
    private String body;

    /**
     * 销售产品码
     */
    private String product_code = "FAST_INSTANT_TRADE_PAY";

    /**
     * 业务扩展参数
     */
    private Map<Object, Object> extend_params;

    /**
     * product_code keeps its preset value, and extend_params stays null unless set through its
     * setter.
     */
    public CyAlipayTradePcModel(String out_trade_no, String total_amount, String subject, String body) {
        this.out_trade_no = out_trade_no;
        this.total_amount = total_amount;
        this.subject = subject;
        this.body = body;
    }
}
