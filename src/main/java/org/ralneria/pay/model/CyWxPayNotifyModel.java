/*
 * Holds the decrypted WeChat Pay transaction resource. The nested payer and amount objects stay
 * untyped maps, so callers read a value such as the amount total as an Object and cast it.
 */
package org.ralneria.pay.model;

import java.util.Map;

import lombok.Data;

/**
 * 微信支付结果通知（解密后的transaction资源）
 */
@Data
public class CyWxPayNotifyModel {

    private String appid;

    private String mchid;

    /**
     * 商户订单号
     */
    private String out_trade_no;

    /**
     * 微信支付订单号
     */
    private String transaction_id;

    /**
     * 交易类型 JSAPI/NATIVE/APP/MICROPAY/MWEB/FACEPAY
     */
    private String trade_type;

    /**
     * 交易状态 SUCCESS/REFUND/NOTPAY/CLOSED/REVOKED/USERPAYING/PAYERROR
     */
    private String trade_state;

    private String trade_state_desc;

    private String bank_type;

    private String attach;

    /**
     * Kept as the raw string from the payload and not parsed into a date.
     */
    private String success_time;

    /**
     * 支付者 {openid}
     */
    private Map<String, Object> payer;

    /**
     * 金额 {total, payer_total, currency, payer_currency}
     */
    private Map<String, Object> amount;
}
