/*
 * Builds the Alipay client and the per-call request objects for both payment gateways, reading
 * gateway, keys and callback URLs from CyPayConfig at call time. Alipay calls pair getAlipayClient
 * with a request chosen by CyAlipayEnum from getAlipayRequest, with the business parameters
 * already serialized to a JSON string. WeChat Pay V3 calls get a ready-to-execute HttpGet or
 * HttpPost from getWxPayRequest. The static verifier field is state shared with CyPayHttpClient,
 * which captures it when it first builds its client, so it has to be set before that happens.
 */
package org.ralneria.pay.component;

import java.nio.charset.StandardCharsets;

import com.alipay.api.AlipayClient;
import com.alipay.api.AlipayRequest;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.request.AlipayDataDataserviceBillDownloadurlQueryRequest;
import com.alipay.api.request.AlipayTradeAppPayRequest;
import com.alipay.api.request.AlipayTradeCloseRequest;
import com.alipay.api.request.AlipayTradeFastpayRefundQueryRequest;
import com.alipay.api.request.AlipayTradePagePayRequest;
import com.alipay.api.request.AlipayTradeQueryRequest;
import com.alipay.api.request.AlipayTradeRefundRequest;
import com.alipay.api.request.AlipayTradeWapPayRequest;
import com.wechat.pay.contrib.apache.httpclient.auth.Verifier;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.ralneria.pay.constant.CyAlipayEnum;
import org.ralneria.pay.constant.CyPayCons;
import org.ralneria.pay.constant.CyWxPayEnum;

/**
 * 支付客户端与请求构建
 */
public class CyPayGenerator {

    /**
     * 微信支付平台证书验签器，由CyPayConfig加载
     */
    public static Verifier verifier;

    /**
     * All members are static, so the private constructor only prevents instances.
     */
    private CyPayGenerator() {
    }

    /**
     * 支付宝客户端（RSA2，应答由支付宝公钥验签）
     */
    public static AlipayClient getAlipayClient() {
        // A new client is created on every call rather than cached, so it always uses the current
        // CyPayConfig values; the format is fixed to json and the sign type to RSA2.
        return new DefaultAlipayClient(CyPayConfig.AliPay.GATE_WAY, CyPayConfig.AliPay.APP_ID, CyPayConfig.AliPay.APP_PRIVATE, "json",
                CyPayConfig.AliPay.CHARSET, CyPayConfig.AliPay.ALI_PUBLIC, "RSA2");
    }

    /**
     * 按类型构建支付宝请求，bizContent为业务参数json
     */
    public static AlipayRequest<?> getAlipayRequest(CyAlipayEnum type, String bizContent) {
        // Every case passes bizContent through unchanged. Only the page and wap requests also get
        // the return URL, the app request gets only the notify URL, and the query, close, refund,
        // refund-query and bill requests carry no callback URL.
        switch (type) {
            case TradePage:
                AlipayTradePagePayRequest page = new AlipayTradePagePayRequest();
                page.setBizContent(bizContent);
                page.setReturnUrl(CyPayConfig.AliPay.RETURN_URL);
                page.setNotifyUrl(CyPayConfig.AliPay.NOTIFY_URL);
                return page;
            case TradeWap:
                AlipayTradeWapPayRequest wap = new AlipayTradeWapPayRequest();
                wap.setBizContent(bizContent);
                wap.setReturnUrl(CyPayConfig.AliPay.RETURN_URL);
                wap.setNotifyUrl(CyPayConfig.AliPay.NOTIFY_URL);
                return wap;
            case TradeApp:
                AlipayTradeAppPayRequest app = new AlipayTradeAppPayRequest();
                app.setBizContent(bizContent);
                app.setNotifyUrl(CyPayConfig.AliPay.NOTIFY_URL);
                return app;
            case TradeQuery:
                AlipayTradeQueryRequest query = new AlipayTradeQueryRequest();
                query.setBizContent(bizContent);
                return query;
            case TradeClose:
                AlipayTradeCloseRequest close = new AlipayTradeCloseRequest();
                close.setBizContent(bizContent);
                return close;
            case TradeRefund:
                AlipayTradeRefundRequest refund = new AlipayTradeRefundRequest();
                refund.setBizContent(bizContent);
                return refund;
            case TradeRefundQuery:
                AlipayTradeFastpayRefundQueryRequest refundQuery = new AlipayTradeFastpayRefundQueryRequest();
                refundQuery.setBizContent(bizContent);
                return refundQuery;
            case BillDown:
                AlipayDataDataserviceBillDownloadurlQueryRequest bill = new AlipayDataDataserviceBillDownloadurlQueryRequest();
                bill.setBizContent(bizContent);
                return bill;
            default:
                // Any enum constant without a case fails fast with its name as the message instead
                // of returning null.
                throw new IllegalArgumentException(type.name());
        }
    }

    /**
     * 按类型构建微信支付V3请求：地址为接口前缀+路径（{out_trade_no}替换为pathParam）+query，POST携带jsonBody
     */
    public static HttpRequestBase getWxPayRequest(CyWxPayEnum type, String pathParam, String query, String jsonBody) {
        // key selects the entry in CyPayConfig.WxPay.API. post defaults to true, and only the
        // query, bill download and fund download types switch to GET.
        String key;
        boolean post = true;
        switch (type) {
            case TradeNative:
                key = CyPayCons.WxPay.API_CREATE_NATIVE;
                break;
            case TradeApp:
                key = CyPayCons.WxPay.API_TRADE_APP;
                break;
            case TradeClose:
                key = CyPayCons.WxPay.API_TRADE_CLOSE;
                break;
            case TradeRefund:
                key = CyPayCons.WxPay.API_TRADE_REFUND;
                break;
            case TradeQuery:
                key = CyPayCons.WxPay.API_TRADE_QUERY;
                post = false;
                break;
            case BillDown:
                key = CyPayCons.WxPay.API_TRADE_BILL_DOWN;
                post = false;
                break;
            case FundDown:
                key = CyPayCons.WxPay.API_TRADE_FUND_DOWN;
                post = false;
                break;
            default:
                throw new IllegalArgumentException(type.name());
        }
        // The URL is the prefix, then the path template, then the raw query string, so a query
        // must bring its own leading question mark. For example, a template containing
        // {out_trade_no} with pathParam A1 and query ?x=1 becomes API_PRE plus the path with A1 in
        // place plus ?x=1. A null pathParam removes the placeholder, and a null query adds
        // nothing.
        String url = CyPayConfig.WxPay.API_PRE + CyPayConfig.WxPay.API.get(key).replace("{out_trade_no}", pathParam == null ? "" : pathParam)
                + (query == null ? "" : query);
        HttpRequestBase request;
        if (post) {
            HttpPost httpPost = new HttpPost(url);
            // A null body is sent as an empty UTF-8 entity instead of failing; Content-Type is set
            // only here because GET requests carry no body.
            httpPost.setEntity(new StringEntity(jsonBody == null ? "" : jsonBody, StandardCharsets.UTF_8));
            httpPost.setHeader("Content-Type", "application/json");
            request = httpPost;
        } else {
            request = new HttpGet(url);
        }
        // Every request asks for JSON, and this method adds no other headers.
        request.setHeader("Accept", "application/json");
        return request;
    }
}
