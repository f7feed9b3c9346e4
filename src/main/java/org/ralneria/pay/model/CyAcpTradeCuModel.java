/*
 * Holds the request fields for a transaction of type 95. Callers supply the order id, order time
 * and reserved field. Version, encoding, sign method and merchant code are read from Acp
 * configuration as each instance is built, and the remaining codes are fixed constants.
 */
package org.ralneria.pay.model;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.ralneria.pay.component.CyPayConfig.Acp;

/**
 * Lombok generates setters only for the non-final fields, so the fixed codes and merId cannot be
 * changed after construction.
 */
@Data
@NoArgsConstructor
public class CyAcpTradeCuModel {

    /**
     * 商户订单号
     */
    private String orderId;

    /**
     * 订单时间
     */
    private String txnTime;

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
     * Field initializers run before this body, so the configuration defaults are already set and
     * can still be overwritten through setters.
     */
    public CyAcpTradeCuModel(String orderId, String txnTime, String reqReserved) {
        this.orderId = orderId;
        this.txnTime = txnTime;
        this.reqReserved = reqReserved;
    }

    /**
     * 交易类型
     */
    private final String txnType = "95";

    /**
     * 证书类型
     */
    private final String certType = "01";

    /**
     * 交易子类
     */
    private final String txnSubType = "00";

    /**
     * 业务类型
     */
    private final String bizType = "000000";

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
     * 请求方保留域
     */
    private String reqReserved;

}
