/*
 * Holds the parameters of a UnionPay settlement-file download request. The transaction type, file
 * type, business type, access type and merchant number are fixed at construction. The caller sets
 * the send time and reserve field, and may override the MMDD settlement date.
 */
package org.ralneria.pay.model;

import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.ralneria.pay.component.CyPayConfig;

/**
 * 银联对账文件下载请求参数
 */
@Data
@NoArgsConstructor
public class CyAcpTradeBdModel {

    /**
     * 发送交易时间.
     */
    private String txnTime;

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
     * 交易类型.
     */
    private final String txnType = "76";

    /**
     * 交易子类.
     */
    private final String txnSubType = "01";

    /**
     * 业务类型.
     */
    private final String bizType = "000000";

    /**
     * 接入类型，商户接入固定填0，不需修改.
     */
    private final String accessType = "0";

    /**
     * 商户号.
     */
    private final String merId = CyPayConfig.Acp.SDK.getAppId();

    /**
     * 清算日期,格式：MMDD
     */
    private String settleDate = "0119";

    /**
     * 文件类型.
     */
    private final String fileType = "00";

    /**
     * 请求方保留域，透传字段.
     */
    private String reqReserved;

    public CyAcpTradeBdModel(String settleDate,
                             String txnTime,
                             String reqReserved) {
        // A null or empty settleDate keeps the default "0119", so a blank value still yields a
        // full request. For example, ("", t, r) downloads the file for 0119, while ("0215", t, r)
        // downloads it for 0215.
        if (StringUtils.isNotEmpty(settleDate)) {
            this.settleDate = settleDate;
        }
        this.txnTime = txnTime;
        this.reqReserved = reqReserved;
    }
}
