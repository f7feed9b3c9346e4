/*
 * Tags each of eight Alipay operations with a string code, "1" to "8" in declaration order,
 * returned by getCode; CyWxPayEnum reuses the same codes for different operations.
 */
package org.ralneria.pay.constant;

public enum CyAlipayEnum {
    TradePage("1"),//网页/移动支付 1
    TradeWap("2"),//手机网站支付 2
    TradeQuery("3"),//交易查询 3
    TradeClose("4"),//关闭交易 4
    TradeRefund("5"),//退款 5
    TradeRefundQuery("6"),//退款查询 6
    BillDown("7"),//账单下载地址获取 7
    TradeApp("8"),//APP支付 8
    ;

    public String code;

    CyAlipayEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
