/*
 * Holds the string constants shared by the payment code: how a request's origin is told from its
 * user agent, then one nested group each for AliPay, Acp and WxPay. Each group mixes its own fixed
 * setting names, field names as they appear in that provider's requests and responses, and the
 * status codes compared against those fields. The only state lives in WxPay's two reply maps,
 * filled by static initializers when WxPay is first loaded.
 */
package org.ralneria.pay.constant;

import java.util.HashMap;
import java.util.Map;

public class CyPayCons {

    /**
     * 判断请求来源
     */
    public static final String ORIGIN_HEADER = "user-agent";
    /**
     * Looked for inside the user-agent value: the WeChat in-app browser sends MicroMessenger and
     * the Alipay app sends AlipayClient.
     */
    public static final String ORIGIN_HEADER_MICROMESSENGER = "MicroMessenger";
    public static final String ORIGIN_HEADER_ALIPAYCLIENT = "AlipayClient";


    public static final String ALERT_ILLEGAL_ENTER = "未知来源扫码进入付费模块，返回无页面...";
    public static final String ALERT_ILLEGAL_PARAMS = "验签失败";

    /**
     * 支付宝配置
     */
    public static class AliPay {

        /**
         * The values from GATE_WAY through NOTIFY_URL are short fixed strings used as given; they
         * are not addresses or key material themselves.
         */
        public static final String GATE_WAY = "gateAB";

        public static final String APP_PRIVATE = "prKLMT";

        public static final String ALI_PUBLIC = "puMNUY";

        public static final String APP_ID = "apMKSS";

        public static final String RETURN_URL = "reMLDL";

        public static final String NOTIFY_URL = "noTJSK";

        public static final String CHARSET = "charset";

        /**
         * 通过接口返回的订单号
         */
        public static final String API_OUT_TRADE_NO = "out_trade_no";

        /**
         * trade_no is Alipay's own transaction number, distinct from out_trade_no, which carries
         * the merchant's order number.
         */
        public static final String API_TRADE_NO = "trade_no";

        public static final String API_TOTAL_AMOUNT = "total_amount";

        public static final String API_TRADE_STATUS = "trade_status";

        public static final String API_NOTIFY_TIME = "notify_time";

        public static final String API_APP_ID = "app_id";

        /**
         * APP返回状态码字段
         */
        public static final String API_APP_STATUS = "code";

        /**
         * These values are compared with trade_status; under Alipay's rules both TRADE_SUCCESS and
         * TRADE_FINISHED mean the order is paid.
         */
        public static final String STATUS_TRADE_CLOSED = "TRADE_CLOSED";

        public static final String STATUS_TRADE_SUCCESS = "TRADE_SUCCESS";

        /**
         * Compared with the code field named by API_APP_STATUS rather than with trade_status;
         * 10000 is Alipay's gateway success code.
         */
        public static final String STATUS_TRADE_APP_SUCCESS = "10000";

        public static final String STATUS_TRADE_FINISHED = "TRADE_FINISHED";

        public static final String STATUS_WAIT_BUYER_PAY = "WAIT_BUYER_PAY";

        /**
         * Alipay stops resending an asynchronous notification only when the plain body success
         * comes back; fail or any other body leads to retries.
         */
        public static final String NOTIFY_RETURN_SUCCESS = "success";

        public static final String NOTIFY_RETURN_FAIL = "fail";

        /**
         * 固定账单类型，商户签约的产品支持 signcustomer：指商户适用特殊协议机构下载的对账单(仅适合使用指定协议机构的商户下载)
         */
        public static final String API_BILL_TYPE = "signcustomer";

        /**
         * 自定义返回标识
         */
        /**
         * 返回签名标识
         */
        public static final String API_RESP_SIGN = "sign";
        /**
         * 返回查询标识
         */
        public static final String API_RESP_TRADE_QUERY = "alipay_trade_query_response";
        /**
         * 返回关闭标识
         */
        public static final String API_RESP_TRADE_CLOSE = "alipay_trade_close_response";

        /**
         * 返回退款标识
         */
        public static final String API_RESP_TRADE_REFUND = "alipay_trade_refund_response";

        /**
         * 返回退款查询标识
         */
        public static final String API_RESP_TRADE_REFUND_QUERY = "alipay_trade_fastpay_refund_query_response";

        /**
         * 返回APP支付标识
         */
        public static final String API_RESP_TRADE_APP = "alipay_trade_app_pay_response";

    }

    /**
     * 银联配置
     */
    public static class Acp {

        /**
         * Field names follow the provider's message format: orderId carries the merchant order
         * number, queryId the provider's transaction number, txnAmt the amount in the smallest
         * currency unit.
         */
        public static final String API_OUT_TRADE_NO = "orderId";

        public static final String API_TRADE_NO = "queryId";

        public static final String API_TOTAL_AMOUNT = "txnAmt";

        public static final String API_TRADE_STATUS = "respCode";

        public static final String API_TRADE_TIME = "txnTime";

        /**
         * respCode describes the request itself, while origRespCode gives the outcome of the
         * original transaction when it is queried.
         */
        public static final String API_ORIGIN_TRADE_STATUS = "origRespCode";

        public static final String API_APP_ID = "merId";

        public static final String API_REQ_RES = "reqReserved";

        public static final String API_REQ_TN = "tn";

        /**     Redis 键前缀，后接 tn，记录 APP 支付 tn 对应的订单号与订单发送时间    */
        public static final String REDIS_TN_STR = "acp:tn:";

        /**     自定义通用返回码    */
        public static final String RES_STATUS_SUCCESS = "0";

        /**
         * Codes 1 and 2 are two distinct failures; together with 0, 3 and 4 they form this
         * program's own scale, which is separate from the two-character provider codes below.
         */
        public static final String RES_STATUS_FAIL_YQ = "2";

        public static final String RES_STATUS_FAIL_JY = "1";

        public static final String RES_STATUS_FAIL_NO_EXIST="3";

        public static final String RES_STATUS_DOING="4";


        /**     银联标准返回码  */

        public static final String STATUS_RESP_SUCCESS = "00";

        /**
         * The RESP and ORIGIN constants share the values 00 and A6, so checks on respCode and on
         * origRespCode compare the same strings.
         */
        public static final String STATUS_RESP_PART_SUCCESS = "A6";

        public static final String STATUS_RESP_FILE_NOT_EXIST = "98";

        public static final String STATUS_ORIGIN_SUCCESS = "00";

        public static final String STATUS_ORIGIN_PART_SUCCESS = "A6";

        /**
         * Three origRespCode values kept together, so a caller tests membership in the array
         * rather than equality with one constant.
         */
        public static final String[] STATUS_ORIGIN_ING_SUCCESS = {"03","04","05"};

        /**
         * Reply body for this provider's notifications, which differs from Alipay's success.
         */
        public static final String NOTIFY_RETURN_SUCCESS="ok";

    }

    /**
     * 微信支付配置
     */
    public static class WxPay {

        public static final String MCH_ID = "mchId";

        public static final String PR_PATH = "pr_path";

        public static final String MCH_NO = "mchSerialNo";

        public static final String API3_KEY = "apiV3Key";

        public static final String APP_ID = "appId";

        /**
         * Same strings as AliPay.RETURN_URL and AliPay.NOTIFY_URL, so the two providers' entries
         * cannot be told apart by value.
         */
        public static final String RETURN_URL = "reMLDL";

        public static final String NOTIFY_URL = "noTJSK";

        /**
         * 符合wx验证签名所需参数前缀  WECHATPAY2-SHA256-RSA2048
         */
        public static final String SIGN_HEADER = "Authorization";

        /**
         * Scheme placed first in the WeChat Pay API v3 Authorization header, followed by mchid,
         * nonce_str, timestamp, serial_no and signature as key="value" pairs.
         */
        public static final String SIGN_TYPE = "WECHATPAY2-SHA256-RSA2048";

        public static final String SIGN_MCH_ID = "mchid";

        public static final String SIGN_NON_STR = "nonce_str";

        public static final String SIGN_TIME_STAMP = "timestamp";

        public static final String SIGN_SER_NO = "serial_no";

        public static final String SIGN_NATURE = "signature";

        /**
         * Headers WeChat Pay sends on responses and notifications: the timestamp, nonce and body
         * are joined to form the signed message, and the serial identifies the platform
         * certificate.
         */
        public static final String WECHATPAY_TS = "Wechatpay-Timestamp";

        public static final String WECHATPAY_NO = "Wechatpay-Nonce";

        public static final String WECHATPAY_SE = "Wechatpay-Serial";

        public static final String WECHATPAY_SG = "Wechatpay-Signature";

        /**
         * Algorithm name WeChat Pay puts on encrypted notification resources, which are decrypted
         * with the APIv3 key.
         */
        public static final String SIGN_ALGORITHM = "AEAD_AES_256_GCM";

        /**
         * Reply for a handled notification holding code SUCCESS and a message; the static block
         * below fills it once, when the class loads.
         */
        public static Map NOTIFY_SUCC = new HashMap();

        static {
            NOTIFY_SUCC.put("code", "SUCCESS");
            NOTIFY_SUCC.put("message", "成功");
        }

        /**
         * Reply holding code FAIL, which makes WeChat Pay resend the notification.
         */
        public static Map NOTIFY_FAIL = new HashMap();
        static {
            NOTIFY_FAIL.put("code", "FAIL");
            NOTIFY_FAIL.put("message", "失败");
        }

        /**
         * WX微信商户号API URL前缀
         */
        public static final String API_PRE = "api_prefix";

        public static final String API_CREATE_NATIVE = "api_create_native";

        public static final String API_TRADE_QUERY = "api_trade_query";

        public static final String API_TRADE_APP = "api_trade_app";

        public static final String API_TRADE_CLOSE = "api_trade_close";

        public static final String API_TRADE_BILL_DOWN = "api_trade_bill_down";

        public static final String API_TRADE_FUND_DOWN = "api_trade_fund_down";

        public static final String API_TRADE_REFUND = "api_trade_refund";

        /**
         * 微信支付平台证书（PEM文件路径），验证通知签名
         */
        public static final String PLATFORM_CERT = "platform_cert";

        /**
         * 自定义返回标识
         */
        /**
         * 返回扫码支付标识
         */
        public static final String NATIVE_CODE = "code_url";
        /**
         * APP支付标识
         */
        public static final String PREPAY_ID = "prepay_id";

        /**
         * Field in bill download responses that carries the file address.
         */
        public static final String DOWNLOAD_URL="download_url";

        /**
         * Compared with the status fields that WeChat Pay reports as SUCCESS.
         */
        public static final String STATUS_SUCCESS="SUCCESS";



    }
}
