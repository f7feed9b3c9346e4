/*
 * Checks the UnionPay (ACP) payment routes end to end against the gateway started for the tests.
 * Gateway orders come back as auto-submit forms, which `submit` posts on to the gateway.
 * Notifications and app results are signed with the test key in `stubs/keys` and then checked by
 * the controller. Each signed payload is tampered with after signing, so each flow is tested both
 * when the signature matches and when it does not.
 */
package org.ralneria.pay;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.ralneria.pay.component.CyPayConfig;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CyAcpControllerTests extends CyPayTestSupport {

    @Test
    void gatewayOrderIsASignedFormTheGatewayAccepts() {
        // The body is an HTML form and not JSON. It is passed as the assertion message so that a
        // failure shows the form that was built.
        String html = call(HttpMethod.GET, "/pay/acp/tradeByGateway", admin(), null, String.class).getBody();
        // "等待付款" means awaiting payment. It is what the gateway page shows once it has accepted
        // the submitted order.
        assertTrue(submit(html).contains("等待付款"), html);
    }

    @Test
    void notificationsMustBeSignedByUnionPay() throws Exception {
        // The TreeMap keeps the keys in ascending order, which is the order the signed string
        // below must follow. The fields are split over two `Map.of` calls because `Map.of` takes
        // at most ten pairs.
        Map<String, String> notify = new TreeMap<>(Map.of("version", "5.1.0", "encoding", "UTF-8", "signMethod", "01", "txnType", "01",
                "txnSubType", "01", "bizType", "000201", "accessType", "0", "merId", CyPayConfig.Acp.SDK.getAppId(),
                "orderId", "20150320314301014", "txnTime", "20211026154617"));
        notify.putAll(Map.of("txnAmt", "1", "currencyCode", "156", "queryId", "782110261546170000001", "respCode", "00",
                "respMsg", "成功[0000000]", "reqReserved", "route=sfpay", "signPubKeyCert", keyFile("acp-sign.crt")));
        StringBuilder signed = new StringBuilder();
        // Joins the sorted pairs as `k=v` with `&` between them and no leading `&`. `signature` is
        // not in the map yet, so it is left out, while `signPubKeyCert` is part of the signed
        // text.
        notify.forEach((k, v) -> signed.append(signed.length() == 0 ? "" : "&").append(k).append('=').append(v));
        // The RSA signature covers the lowercase hex text of the SHA-256 digest, not the raw
        // digest bytes.
        notify.put("signature", rsaSign("acp-sign.key", sha256Hex(signed.toString())));
        // the gateway stand-in answers every order as still pending (origRespCode 05)
        assertEquals("ok", callback("notify_callback", notify).getBody());
        // A correctly signed notify for an order still pending sends the browser to the fail page
        // with status 4.
        assertTrue(callback("frontCallBackByGateway", notify).getHeaders().getLocation().toString().endsWith("/pay/fail.html?status=4"));
        // The amount is changed after signing, so the signed text no longer matches and the front
        // callback answers status 2 instead of 4.
        notify.put("txnAmt", "100");
        assertTrue(callback("frontCallBackByGateway", notify).getHeaders().getLocation().toString().endsWith("/pay/fail.html?status=2"));
    }

    /**
     * Posts every parameter as a form field with no login token, because the gateway calls these
     * routes without one.
     */
    private org.springframework.http.ResponseEntity<String> callback(String route, Map<String, String> params) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        params.forEach(form::add);
        return call(HttpMethod.POST, "/pay/acp/" + route, null, form, String.class);
    }

    @Test
    void backendCallsAnswerWhatTheGatewaySaid() throws Exception {
        String token = admin();
        assertEquals("4", ((Map<?, ?>) get("/pay/acp/tradeQuery", token).get("data")).get("status"));
        assertEquals(200, get("/pay/acp/certUpdate", token).get("code"));
        // `tn` is the 21-digit transaction number the app would pay with. It is reused below
        // inside the signed app result.
        String tn = (String) get("/pay/acp/tradeByApp", token).get("data");
        assertTrue(tn.matches("\\d{21}"));
        String bill = (String) get("/pay/acp/billDown", token).get("data");
        // 订单都未支付：账单没有交易
        assertTrue(bill.contains("ZM_" + CyPayConfig.Acp.SDK.getAppId()) && bill.split("<tr>").length == 2, bill);

        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(keyFile("acp-sign.crt").getBytes(StandardCharsets.UTF_8)));
        // `cert_id` is the signing certificate's serial number as a decimal string, which is the
        // default `BigInteger.toString`.
        String data = "pay_result=success&tn=" + tn + "&cert_id=" + cert.getSerialNumber();
        HttpHeaders json = new HttpHeaders();
        json.setContentType(MediaType.APPLICATION_JSON);
        // Hashed with SHA-256 and signed the same way as the notify. Both `sign` and `data` go
        // into one JSON body, and the non-null body makes `call` send a POST.
        String result = "{\"sign\":\"" + rsaSign("acp-sign.key", sha256Hex(data)) + "\",\"data\":\"" + data + "\"}";
        // signature good: the order behind the tn is then queried; the gateway stand-in answers it as still pending ("4")
        assertEquals("4", call("/pay/acp/tradeAppValidate", token, json, result, Map.class).getBody().get("data"));
        // Only `data` is edited while `sign` is kept, so the signature no longer matches and the
        // route answers "2".
        assertEquals("2", call("/pay/acp/tradeAppValidate", token, json, result.replace("success", "fail"), Map.class).getBody().get("data"));
    }
}
