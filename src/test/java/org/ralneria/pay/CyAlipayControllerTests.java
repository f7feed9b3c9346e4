/*
 * Checks the Alipay routes: PC and H5 orders as forms the gateway accepts, an app order string,
 * query, close, refund, fund and bill calls, async notifications, app results, and the QR-code
 * scan page. Notifications and app results are signed with the gateway's test key, then edited
 * after signing to check that the controller rejects them.
 */
package org.ralneria.pay;

import java.util.Map;
import java.util.TreeMap;

import com.alipay.api.internal.util.AlipaySignature;
import org.junit.jupiter.api.Test;
import org.ralneria.pay.component.CyPayConfig;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CyAlipayControllerTests extends CyPayTestSupport {

    /**
     * Text the gateway page shows for an order awaiting payment.
     */
    private static final String WAITING = "等待付款";

    @Test
    void ordersAreSignedFormsTheGatewayAccepts() {
        String token = admin();
        // Empty headers and a null body make `call` use GET.
        assertTrue(submit(call("/pay/alipay/tradePc", token, new HttpHeaders(), null, String.class).getBody()).contains(WAITING));
        String h5 = call("/pay/alipay/tradeH5", token, new HttpHeaders(), null, String.class).getBody();
        // The H5 form must name the WAP pay method and also be accepted when submitted.
        assertTrue(h5.contains("alipay.trade.wap.pay") && submit(h5).contains(WAITING), h5);
        // The app order is a signed query string handed to the client, so it is checked as text
        // rather than submitted.
        String app = (String) get("/pay/alipay/tradeApp", token).get("data");
        assertTrue(app.contains("method=alipay.trade.app.pay") && app.contains("&sign="), app);
    }

    @Test
    void gatewayCallsAnswerWhatTheGatewaySaid() {
        String token = admin();
        assertEquals("Success", get("/pay/alipay/tradeQuery", token).get("data"));
        assertEquals("Success", get("/pay/alipay/tradeClose", token).get("data"));
        // Refund returns HTTP 500 from this route.
        assertEquals(500, call(HttpMethod.GET, "/pay/alipay/tradeRefund", token, null, Map.class).getStatusCodeValue());
        assertEquals("Success", get("/pay/alipay/fundQuery", token).get("data"));
        // The bill result carries the bill download URL, and the test checks it for the
        // signcustomer type and the requested date.
        assertTrue(((String) get("/pay/alipay/billDown", token).get("data")).contains("/alipay/bill?bill_type=signcustomer&bill_date=2021-10-21"));
    }

    @Test
    void notificationsAndAppResultsMustBeSignedByTheGateway() throws Exception {
        Map<String, String> notify = new TreeMap<>(Map.of("notify_time", "2021-10-21 10:00:00", "notify_type", "trade_status_sync",
                "notify_id", "n1", "app_id", CyPayConfig.AliPay.APP_ID, "charset", "UTF-8", "version", "1.0",
                "out_trade_no", "20150320010101007", "trade_no", "2021102122001", "total_amount", "0.01", "trade_status", "TRADE_SUCCESS"));
        // The sign content is built from the map before `sign` and `sign_type` are added, so
        // neither of them is in the signed text.
        notify.put("sign", rsaSign("alipay-gateway.key", AlipaySignature.getSignCheckContentV1(notify)));
        notify.put("sign_type", "RSA2");
        assertEquals("success", notify(notify));
        // Editing the amount after signing breaks the signature, so the notify route answers
        // "fail".
        notify.put("total_amount", "100.00");
        assertEquals("fail", notify(notify));

        String inner = "{\"code\":\"10000\",\"msg\":\"Success\",\"app_id\":\"" + CyPayConfig.AliPay.APP_ID
                + "\",\"out_trade_no\":\"20150320010101007\",\"trade_no\":\"2021102122001\",\"total_amount\":\"0.01\"}";
        // The inner response JSON text is signed as it stands, without hashing it to hex first as
        // the UnionPay test does.
        String result = "{\"alipay_trade_app_pay_response\":" + inner + ",\"sign\":\"" + rsaSign("alipay-gateway.key", inner) + "\"}";
        String token = admin();
        assertEquals(200, send(HttpMethod.POST, "/pay/alipay/tradeAppValidate", token, "resultValid", result).get("code"));
        // The replace edits the amount inside the signed inner JSON but keeps `sign`, so
        // validation fails with HTTP 500.
        assertEquals(500, call(HttpMethod.POST, "/pay/alipay/tradeAppValidate", token,
                form("resultValid", result.replace("0.01", "9.99")), Map.class).getStatusCodeValue());
    }

    /**
     * Posts the notify fields as a form with no token and returns the plain-text body.
     */
    private String notify(Map<String, String> params) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        params.forEach(form::add);
        return call(HttpMethod.POST, "/pay/alipay/notify_callback", null, form, String.class).getBody();
    }

    @Test
    void qrCodeLeadsToTheScanPage() throws Exception {
        // The route answers a base64 PNG, and `qrText` reads the URL out of it.
        String png = (String) get("/pay/twoDiCode/getTradeScan/123", admin()).get("data");
        assertTrue(qrText(png).endsWith("/pay/twoDiCode/tradeScan?orderId=123"));
        HttpHeaders agent = new HttpHeaders();
        // With the Alipay app's user agent the scan page returns a pay form that the gateway
        // accepts.
        agent.set(HttpHeaders.USER_AGENT, "Mozilla/5.0 AlipayClient/10.2.0");
        assertTrue(submit(call("/pay/twoDiCode/tradeScan?orderId=123", null, agent, null, String.class).getBody()).contains(WAITING));
        agent.set(HttpHeaders.USER_AGENT, "Mozilla/5.0 Firefox/120.0");
        // A plain browser agent gets HTTP 500 instead of a pay form.
        assertEquals(500, call("/pay/twoDiCode/tradeScan?orderId=123", null, agent, null, Map.class).getStatusCodeValue());
    }
}
