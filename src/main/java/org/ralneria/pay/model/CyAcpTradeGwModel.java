/*
 * Holds the request fields for a type 01 order in currency 156. Callers pass the order id, amount,
 * time, description and reserved field, and every other value comes from Acp configuration or a
 * constant. Of the two notification URLs, only backUrl is non-final and so can be replaced per
 * request. The pay timeout is computed from the clock once per instance.
 */
package org.ralneria.pay.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.ralneria.pay.component.CyPayConfig.Acp;

@Data
@NoArgsConstructor
public class CyAcpTradeGwModel {

    /**
     * 商户订单号
     */
    private String orderId;

    /**
     * 订单金额
     */
    private String txnAmt;

    /**
     * 订单时间
     */
    private String txnTime;

    /**
     * 订单描述
     */
    private String orderDesc;

    /**
     * 版本号
     */
    private String version = Acp.SDK.getVersion();

    /**
     * 编码方式
     */
    private String encoding = Acp.ENCODING;

    /**
     * 签名方法
     */
    private String signMethod = Acp.SDK.getSignMethod();

    /**
     * 交易类型
     */
    private final String txnType = "01";

    /**
     * 交易子类
     */
    private final String txnSubType = "01";

    /**
     * 业务类型
     */
    private final String bizType = "000201";

    /**
     * 渠道类型
     */
    private final String channelType = "07";

    /**
     * 商户代码
     */
    private final String merId = Acp.SDK.getAppId();

    /**
     * 接入类型
     */
    private final String accessType = "0";

    /**
     * 交易币种
     */
    private final String currencyCode = "156";

    /**
     * 请求方保留域
     */
    private String reqReserved;

    /**
     * 前台通知地址
     */
    private final String frontUrl = Acp.SDK.getFrontUrl();

    /**
     * 后台通知地址
     */
    private String backUrl = Acp.SDK.getBackUrl();

    /**
     * 交易超时时间
     */
    private final String payTimeout = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date().getTime() + (Acp.TIMEOUT_EXPRESS * 60 * 1000));

    /**
     * payTimeout was already fixed when this object was created, using the JVM's default time
     * zone. For example, creation at 10:00:00 with TIMEOUT_EXPRESS of 30 gives 10:30:00 in
     * yyyyMMddHHmmss form, so the deadline counts from construction, not from sending.
     */
    public CyAcpTradeGwModel(String orderId, String txnAmt, String txnTime, String orderDesc, String reqReserved) {
        this.orderId = orderId;
        this.txnAmt = txnAmt;
        this.txnTime = txnTime;
        this.orderDesc = orderDesc;
        this.reqReserved = reqReserved;
    }

}
