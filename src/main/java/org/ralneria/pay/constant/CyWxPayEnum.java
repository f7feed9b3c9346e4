/*
 * Tags each of eight WeChat Pay operations with a string code, "1" to "8"; these codes overlap
 * CyAlipayEnum's, so a code only has meaning together with its enum.
 */
package org.ralneria.pay.constant;

public enum  CyWxPayEnum {
    TradeNative("1"),//native下单 1
    TradeQuery("2"),//交易查询 2
    TradeApp("3"),//APP预支付接口 3
    TradeClose("4"),//关闭订单 4
    TradeRefund("5"),//申请退款 5
    TradeRefundQuery("6"),//查询退款状态 6
    BillDown("7"),//下载账单接口 7
    FundDown("8"),//下载资金账单接口 8
    ;

    public String code;

    CyWxPayEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
