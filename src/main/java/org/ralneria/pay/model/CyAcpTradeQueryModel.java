/*
 * Holds the UnionPay transaction status query parameters. Version, encoding, sign method and
 * merchant code are read from Acp configuration when each instance is created, and the query type
 * codes are fixed finals. CyPayUtil.Acp.toParam turns the non-null properties into the request
 * map.
 */
package org.ralneria.pay.model;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.ralneria.pay.component.CyPayConfig.Acp;

/**
 * 银联交易状态查询请求参数
 */
@Data
@NoArgsConstructor
public class CyAcpTradeQueryModel {

    /**
     * 商户订单号
     */
    private String orderId;

    /**
     * 原交易的订单发送时间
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
     * 交易类型 00：查询
     */
    private final String txnType = "00";

    /**
     * 交易子类
     */
    private final String txnSubType = "00";

    /**
     * 业务类型
     */
    private final String bizType = "000201";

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

    /**
     * Only the caller-specific fields are set here; the final fields get getters but no setters,
     * so they cannot change after construction.
     */
    public CyAcpTradeQueryModel(String orderId, String txnTime, String reqReserved) {
        this.orderId = orderId;
        this.txnTime = txnTime;
        this.reqReserved = reqReserved;
    }
}
