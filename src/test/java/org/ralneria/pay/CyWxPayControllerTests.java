/*
 * Checks the WeChat Pay v3 routes: Native and app orders, query, close, refund, bill and fund
 * downloads, and the payment notification. `notification` encrypts a transaction with AES-GCM, and
 * `notify` signs a chosen text with the platform test key before posting a possibly different
 * body. The notify test therefore covers a matching message, a body changed after signing, and a
 * resource encrypted with the wrong key.
 */
package org.ralneria.pay;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.ralneria.pay.component.CyPayConfig;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CyWxPayControllerTests extends CyPayTestSupport {

    @Test
    void ordersAnswerTheCodeUrlAndPrepayId() throws Exception {
        String token = admin();
        // The Native order's data is a base64 QR image whose text must be a WeChat pay URL.
        assertTrue(qrText((String) get("/pay/wxPay/tradeNativePc", token).get("data")).startsWith("weixin://wxpay/bizpayurl?pr="));
        assertTrue(((String) get("/pay/wxPay/tradeApp", token).get("data")).startsWith("wx"));
    }

    @Test
    void queriesAndBillsAnswerWhatTheGatewaySaid() throws Exception {
        String token = admin();
        assertEquals("NOTPAY", ((Map<?, ?>) get("/pay/wxPay/tradeQuery", token).get("data")).get("trade_state"));
        // Close answers 204 in `data`, not in the HTTP status.
        assertEquals(204, get("/pay/wxPay/tradeClose", token).get("data"));
        assertEquals(500, call(HttpMethod.GET, "/pay/wxPay/tradeRefund/4200000001", token, null, Map.class).getStatusCodeValue());
        byte[] bill = call(HttpMethod.GET, "/pay/wxPay/billDown", token, null, byte[].class).getBody();
        // The bill arrives gzip-compressed. Once unpacked, it starts with the CSV header "交易时间,".
        assertTrue(new String(new GZIPInputStream(new ByteArrayInputStream(bill)).readAllBytes(), StandardCharsets.UTF_8).startsWith("交易时间,"));
        assertEquals(200, call(HttpMethod.GET, "/pay/wxPay/fundDown", token, null, String.class).getStatusCodeValue());
    }

    @Test
    void notificationsMustBeSignedByThePlatformAndEncryptedWithTheApiKey() throws Exception {
        String paid = "{\"appid\":\"" + CyPayConfig.WxPay.APP_ID + "\",\"mchid\":\"" + CyPayConfig.WxPay.MCH_ID
                + "\",\"out_trade_no\":\"119032893kjllkl32k\",\"transaction_id\":\"4200000001\",\"trade_type\":\"NATIVE\","
                + "\"trade_state\":\"SUCCESS\",\"trade_state_desc\":\"支付成功\",\"amount\":{\"total\":1,\"currency\":\"CNY\"}}";
        String body = notification(paid, CyPayConfig.WxPay.API3_KEY);
        assertEquals("SUCCESS", notify(body, body).get("code"));
        // The signature covers the original body, but the body sent has its plain `summary` text
        // changed, so the signature check fails. The ciphertext is base64 and does not contain
        // that text.
        assertEquals("FAIL", notify(body, body.replace("支付成功", "支付失败")).get("code"));
        String otherKey = notification(paid, "0123456789abcdef0123456789abcdef");
        // This notification is signed correctly but encrypted under a different 32-byte key, so it
        // is answered FAIL.
        assertEquals("FAIL", notify(otherKey, otherKey).get("code"));
    }

    /** 以平台私钥对 signed 签名，发送 body */
    private Map<?, ?> notify(String signed, String body) throws Exception {
        // The timestamp is in seconds, and the nonce is derived from it so that each call gets its
        // own value.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = "n" + ts;
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(keyFile("wxpay-platform.crt").getBytes(StandardCharsets.UTF_8)));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The serial is sent as uppercase hexadecimal, unlike the decimal serial the UnionPay test
        // uses.
        headers.set("Wechatpay-Serial", cert.getSerialNumber().toString(16).toUpperCase());
        headers.set("Wechatpay-Timestamp", ts);
        headers.set("Wechatpay-Nonce", nonce);
        // The signed message is timestamp, nonce and body, each followed by a newline. That is why
        // `signed` and `body` can differ.
        headers.set("Wechatpay-Signature", rsaSign("wxpay-platform.key", ts + "\n" + nonce + "\n" + signed + "\n"));
        return call("/pay/wxPay/notify_callback", null, headers, body, Map.class).getBody();
    }

    /** 支付通知报文：资源以 AEAD_AES_256_GCM 加密 */
    private static String notification(String plain, String apiV3Key) throws Exception {
        // A 12-byte nonce used as the GCM IV, and also written into the notification so it can be
        // decrypted.
        String nonce = "0123456789ab";
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The key's UTF-8 bytes are the AES key, so a 32-character key string gives AES-256.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(apiV3Key.getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, nonce.getBytes(StandardCharsets.UTF_8)));
        // The AAD must equal the `associated_data` field written below, or decryption fails its
        // tag check.
        cipher.updateAAD("transaction".getBytes(StandardCharsets.UTF_8));
        // `doFinal` returns the ciphertext with the 128-bit tag appended, and both are encoded
        // together in base64.
        String ciphertext = Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        return "{\"id\":\"EV-1\",\"create_time\":\"2021-11-02T10:00:00+08:00\",\"event_type\":\"TRANSACTION.SUCCESS\","
                + "\"resource_type\":\"encrypt-resource\",\"summary\":\"支付成功\",\"resource\":{\"algorithm\":\"AEAD_AES_256_GCM\","
                + "\"original_type\":\"transaction\",\"associated_data\":\"transaction\",\"nonce\":\"" + nonce
                + "\",\"ciphertext\":\"" + ciphertext + "\"}}";
    }
}
