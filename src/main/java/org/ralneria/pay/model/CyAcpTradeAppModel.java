/*
 * Holds the parameters of a UnionPay app payment request for a consumption transaction. The caller
 * supplies the order number, amount in cents, send time, description and pass-through reserve
 * field. Version, encoding, sign method, merchant number and notify URL are read from
 * CyPayConfig.Acp when the object is created. The transaction type, channel, access type and
 * currency are fixed constants. Lombok generates the accessors and a no-argument constructor,
 * which leaves the five caller fields null.
 */
package org.ralneria.pay.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;
import org.ralneria.pay.component.CyPayConfig;

/**
 * 银联 APP 支付 SDK 内部请求参数
 */
@Data
@NoArgsConstructor
public class CyAcpTradeAppModel {

    /**
     * 商户订单号.
     */
    private String orderId;

    /**
     * 交易金额，单位分.
     */
    private String txnAmt;

    /**
     * 发送交易时间.
     */
    private String txnTime;

    /**
     * 订单描述.
     */
    private String orderDesc;

    /**
     * 版本号.
     */
    private String version = CyPayConfig.Acp.SDK.getVersion();

    /**
     * 编码方式.
     */
    private String encoding = CyPayConfig.Acp.ENCODING;

    /**
     * 签名方法.
     */
    private String signMethod = CyPayConfig.Acp.SDK.getSignMethod();

    /**
     * 交易类型 01:消费.
     */
    private final String txnType = "01";

    /**
     * 交易子类 01:自助消费.
     */
    private final String txnSubType = "01";

    /**
     * 业务类型 000201：B2C网关支付.
     */
    private final String bizType = "000201";

    /**
     * 渠道类型 08：移动端.
     */
    private final String channelType = "08";

    /**
     * 商户号.
     */
    private final String merId = CyPayConfig.Acp.SDK.getAppId();

    /**
     * 接入类型，商户接入固定填0，不需修改.
     */
    private final String accessType = "0";

    /**
     * 交易币种  156人民币.
     */
    private final String currencyCode = "156";

    /**
     * 请求方保留域，透传字段.
     */
    private String reqReserved;

    /**
     * 后台通知地址.
     */
    private String backUrl = CyPayConfig.Acp.SDK.getBackUrl();

    /**
     * 该笔交易的支付有效期时间.
     * 在该时间之内不支付，该笔交易将无法完成支付.
     */
    private final String payTimeout = new SimpleDateFormat("yyyyMMddHHmmss").format(
            new Date().getTime() + CyPayConfig.Acp.TIMEOUT_EXPRESS * 60 * 1000);

    /**
     * Both constructors run the field initializers, so payTimeout is fixed when the object is
     * built, not when it is sent. It is the current time plus CyPayConfig.Acp.TIMEOUT_EXPRESS
     * times 60,000 ms, so the value is treated as minutes. For example, 30 gives a deadline
     * 1,800,000 ms after construction, formatted as yyyyMMddHHmmss.
     */
    public CyAcpTradeAppModel(String orderId,
                              String txnAmt,
                              String txnTime,
                              String orderDesc,
                              String reqReserved) {
        // The values are stored as given without checks, so txnAmt must already be a string of
        // cents.
        this.orderId = orderId;
        this.txnAmt = txnAmt;
        this.txnTime = txnTime;
        this.orderDesc = orderDesc;
        this.reqReserved = reqReserved;
    }
}
