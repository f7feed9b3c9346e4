/*
 * Provides the ACP calls the program uses: signing, verification, the auto-submitting front form,
 * back-end posting, certificate update and file decoding. Each call reads its certificate paths
 * from SDKConfig.
 */
package org.ralneria.pay.unionpay.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.InflaterInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stands in for the UnionPay ACP SDK 5.1.0 service class (com.unionpay.acp.sdk.AcpService), which
 * no package registry serves: a small working replacement of just the members the program calls.
 * Signing (signMethod 01) signs hex(SHA-256(sorted k=v&...)) with SHA256withRSA by the
 * merchant's PKCS12 certificate (certId = its serial) and checks answers by the signPubKeyCert they
 * carry, which must be issued by the configured root certificate.
 */
public class AcpService {

    private static final Logger log = LoggerFactory.getLogger(AcpService.class);

    private AcpService() {
    }

    /**
     * 请求报文签名：去掉空值，加上certId(01)，返回带signature的报文
     */
    public static Map<String, String> sign(Map<String, String> reqData, String encoding) {
        Map<String, String> data = new HashMap<>();
        reqData.forEach((k, v) -> {
            if (v != null && !v.trim().isEmpty()) {
                data.put(k, v.trim());
            }
        });
        SDKConfig cfg = SDKConfig.getConfig();
        try {
            KeyStore ks = KeyStore.getInstance(cfg.getSignCertType());
            try (InputStream in = new FileInputStream(cfg.getSignCertPath())) {
                ks.load(in, cfg.getSignCertPwd().toCharArray());
            }
            String alias = ks.aliases().nextElement();
            data.put("certId", ((X509Certificate) ks.getCertificate(alias)).getSerialNumber().toString());
            // This stub always uses SHA256withRSA over the hex SHA-256 digest and never reads the
            // configured signMethod or version. The SDK instead switches to SHA1withRSA for
            // version 5.0.0 and to key-based signing for signMethod 11 and 12.
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign((PrivateKey) ks.getKey(alias, cfg.getSignCertPwd().toCharArray()));
            signature.update(sha256Hex(sortedString(data), encoding).getBytes(encoding));
            data.put("signature", Base64.getEncoder().encodeToString(signature.sign()));
        } catch (Exception e) {
            log.error("签名异常", e);
        }
        return data;
    }

    /**
     * 应答或通知验签
     */
    public static boolean validate(Map<String, String> resData, String encoding) {
        String signature = resData.get("signature");
        if (signature == null) {
            return false;
        }
        Map<String, String> data = new HashMap<>(resData);
        data.remove("signature");
        try {
            X509Certificate cert = certificate(data.get("signPubKeyCert").getBytes(encoding));
            cert.checkValidity();
            // This stub verifies the signing certificate directly against the root certificate's
            // public key. The SDK also checks the certificate against a configured middle
            // certificate, which this stub has no setting for.
            cert.verify(certificate(Files.readAllBytes(new File(SDKConfig.getConfig().getRootCertPath()).toPath())).getPublicKey());
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(cert.getPublicKey());
            verifier.update(sha256Hex(sortedString(data), encoding).getBytes(encoding));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            log.error("验签异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 前台交易：自动提交到银联的表单
     */
    public static String createAutoFormHtml(String reqUrl, Map<String, String> hiddens, String encoding) {
        StringBuilder sf = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + encoding
                + "\"/></head><body><form id=\"pay_form\" action=\"" + reqUrl + "\" method=\"post\">");
        hiddens.forEach((k, v) -> sf.append("<input type=\"hidden\" name=\"").append(k).append("\" id=\"").append(k).append("\" value=\"")
                .append(v.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append("\"/>"));
        return sf.append("</form></body><script type=\"text/javascript\">document.getElementById(\"pay_form\").submit();</script></html>").toString();
    }

    /**
     * 后台交易：POST报文，解析k=v&k=v应答；失败时返回空map
     */
    public static Map<String, String> post(Map<String, String> reqData, String reqUrl, String encoding) {
        Map<String, String> rspData = new HashMap<>();
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : reqData.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), encoding));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=" + encoding);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(encoding));
            }
            if (conn.getResponseCode() != 200) {
                log.error("银联应答状态: " + conn.getResponseCode());
                return rspData;
            }
            String text;
            try (InputStream in = conn.getInputStream()) {
                text = new String(in.readAllBytes(), encoding);
            }
            parseResponse(text, rspData);
        } catch (Exception e) {
            log.error("银联请求异常: " + e.getMessage());
        }
        return rspData;
    }

    /**
     * 证书更新：1 已更新，0 未变，-1 失败
     */
    public static int updateEncryptCert(Map<String, String> resData, String encoding) {
        String strCert = resData.get("encryptPubKeyCert");
        if (strCert == null || !"01".equals(resData.get("certType"))) {
            return -1;
        }
        try {
            X509Certificate cert = certificate(strCert.getBytes(encoding));
            File local = new File(SDKConfig.getConfig().getEncryptCertPath());
            if (local.exists() && certificate(Files.readAllBytes(local.toPath())).getSerialNumber().equals(cert.getSerialNumber())) {
                return 0;
            }
            if (local.getParentFile() != null) {
                local.getParentFile().mkdirs();
            }
            Files.write(local.toPath(), strCert.getBytes(encoding));
            return 1;
        } catch (Exception e) {
            log.error("证书更新异常: " + e.getMessage());
            return -1;
        }
    }

    /**
     * 文件传输应答：fileContent（base64 + deflate）写到目录，返回文件路径
     */
    public static String deCodeFileContent(Map<String, String> resData, String fileDirectory, String encoding) {
        String fileContent = resData.get("fileContent");
        if (fileContent == null || fileContent.isEmpty()) {
            return null;
        }
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(fileContent.getBytes(encoding))))) {
            String name = resData.get("fileName") != null ? resData.get("fileName") : resData.get("merId") + "_" + resData.get("txnTime") + ".txt";
            File file = new File(fileDirectory, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), in.readAllBytes());
            return file.getPath();
        } catch (Exception e) {
            log.error("文件解码异常: " + e.getMessage());
            return null;
        }
    }

    private static void parseResponse(String text, Map<String, String> map) {
        int i = 0;
        while (i < text.length()) {
            int eq = text.indexOf('=', i);
            if (eq < 0) {
                break;
            }
            String key = text.substring(i, eq);
            int end = eq + 1;
            if (end < text.length() && text.charAt(end) == '{') {
                int depth = 0;
                for (; end < text.length(); end++) {
                    depth += text.charAt(end) == '{' ? 1 : text.charAt(end) == '}' ? -1 : 0;
                    if (depth == 0) {
                        end++;
                        break;
                    }
                }
            } else {
                end = text.indexOf('&', end) < 0 ? text.length() : text.indexOf('&', end);
            }
            map.put(key, text.substring(eq + 1, end));
            i = end + 1;
        }
    }

    private static String sortedString(Map<String, String> data) {
        StringBuilder sf = new StringBuilder();
        new TreeMap<>(data).forEach((k, v) -> {
            if (v != null && !v.isEmpty()) {
                sf.append(sf.length() == 0 ? "" : "&").append(k).append('=').append(v);
            }
        });
        return sf.toString();
    }

    private static String sha256Hex(String data, String encoding) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data.getBytes(encoding)));
    }

    private static X509Certificate certificate(byte[] pem) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem));
    }
}
