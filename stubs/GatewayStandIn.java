/*
 * Stand-in for the remote billing services the program calls but cannot reach from here:
 * - the Alipay OpenAPI gateway (POST /gateway.do: alipay.trade.query, close, refund,
 *   fastpay.refund.query, data.dataservice.bill.downloadurl.query, and the bill it points to);
 * - WeChat Pay API v3 (/v3/...: native and app orders, query by out-trade-no, close, refund,
 *   trade and fund bills and their download);
 * - the UnionPay ACP gateway (/gateway/api/backTransReq.do, queryTrans.do, appTransReq.do,
 *   frontTransReq.do and the file transfer under /filedownload/);
 * - WeChat mini-program login (GET /sns/jscode2session: openid and session_key derived from the
 *   app id, secret and code, so the same code always gets the same answer).
 * It reads each request, checks the merchant's signature where the real side does (Alipay and
 * UnionPay; WeChat Pay requests reach it unsigned, as the library signs only for WeChat's own
 * hosts), and answers in the remote side's format, signed with the test keys in stubs/keys
 * (generated once with openssl; test data only). It keeps no state: every order it is asked
 * about is unpaid, and it never sends a payment notification (only a test's own call does that).
 *
 * Start: java stubs/GatewayStandIn.java <port> [keys dir, default stubs/keys]
 * Plain Java 17, no dependencies.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GatewayStandIn {

    static final Charset UTF8 = StandardCharsets.UTF_8;
    static String base;
    static PrivateKey aliKey, wxKey, acpKey;
    static PublicKey aliAppKey;
    static X509Certificate wxCert, acpMerchantCert;
    static String acpCertPem, acpEncryptPem;

    interface Handler { void handle(HttpExchange ex) throws Exception; }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        Path keys = Path.of(args.length > 1 ? args[1] : "stubs/keys");
        base = "http://127.0.0.1:" + port;
        aliKey = privateKey(keys.resolve("alipay-gateway.key"));
        aliAppKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pem(keys.resolve("alipay-app.pub"))));
        wxKey = privateKey(keys.resolve("wxpay-platform.key"));
        wxCert = cert(Files.readString(keys.resolve("wxpay-platform.crt")));
        acpKey = privateKey(keys.resolve("acp-sign.key"));
        acpCertPem = Files.readString(keys.resolve("acp-sign.crt"));
        acpEncryptPem = Files.readString(keys.resolve("acp-encrypt.crt"));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(Files.newInputStream(keys.resolve("acp-merchant.pfx")), "000000".toCharArray());
        acpMerchantCert = (X509Certificate) ks.getCertificate(ks.aliases().nextElement());

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route(server, "/gateway.do", GatewayStandIn::alipay);
        route(server, "/alipay/bill", GatewayStandIn::alipayBill);
        route(server, "/v3/", GatewayStandIn::wxpay);
        route(server, "/gateway/api/", GatewayStandIn::acp);
        route(server, "/filedownload/", GatewayStandIn::acp);
        route(server, "/sns/jscode2session", GatewayStandIn::jscode2session);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("stand-in listening on " + base);
    }

    static void route(HttpServer server, String path, Handler h) {
        server.createContext(path, ex -> {
            try {
                h.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(UTF8), Map.of());
            } finally {
                ex.close();
            }
        });
    }

    // ---------------------------------------------------------------- Alipay OpenAPI

    static void alipay(HttpExchange ex) throws Exception {
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(body(ex)));
        String method = p.getOrDefault("method", "");
        String biz = p.getOrDefault("biz_content", "");
        Map<String, String> signed = new TreeMap<>(p);
        signed.remove("sign");
        // Only sign is left out of the signed text, and the check is always SHA256withRSA whatever
        // sign_type says; Alipay would verify sign_type RSA with SHA1withRSA.
        boolean good = p.get("sign") != null && rsaVerify(aliAppKey, sorted(signed), p.get("sign"));
        String out = field(biz, "out_trade_no"), tradeNo = field(biz, "trade_no");
        if (method.endsWith(".page.pay") || method.endsWith(".wap.pay")) {
            String product = field(biz, "product_code");
            boolean productOk = (method.endsWith(".page.pay") ? "FAST_INSTANT_TRADE_PAY" : "QUICK_WAP_WAY").equals(product);
            page(ex, !good ? "验签出错" : !productOk ? "产品码不匹配：" + product : "订单 " + out + " 等待付款（本地替身，不会发生付款）");
            return;
        }
        String inner;
        if (!good) {
            inner = obj("code", "40002", "msg", "Invalid Arguments", "sub_code", "isv.invalid-signature", "sub_msg", "验签出错");
        } else if (!method.equals("alipay.data.dataservice.bill.downloadurl.query") && out == null && tradeNo == null) {
            inner = obj("code", "40004", "msg", "Business Failed", "sub_code", "ACQ.INVALID_PARAMETER", "sub_msg", "参数无效");
        } else if (method.equals("alipay.trade.query")) {
            inner = obj("code", "10000", "msg", "Success", "out_trade_no", out, "trade_no", aliTradeNo(out, tradeNo),
                    "trade_status", "WAIT_BUYER_PAY");
        } else if (method.equals("alipay.trade.close")) {
            inner = obj("code", "10000", "msg", "Success", "out_trade_no", out, "trade_no", aliTradeNo(out, tradeNo));
        } else if (method.equals("alipay.trade.refund")) {
            inner = obj("code", "40004", "msg", "Business Failed", "sub_code", "ACQ.TRADE_STATUS_ERROR", "sub_msg", "交易状态不合法",
                    "refund_fee", "0.00", "send_back_fee", "0.00");
        } else if (method.equals("alipay.trade.fastpay.refund.query")) {
            inner = obj("code", "10000", "msg", "Success", "out_trade_no", out, "out_request_no", field(biz, "out_request_no"));
        } else if (method.equals("alipay.data.dataservice.bill.downloadurl.query")) {
            String type = field(biz, "bill_type"), date = field(biz, "bill_date");
            inner = type == null || date == null
                    ? obj("code", "40004", "msg", "Business Failed", "sub_code", "isp.bill_not_exist", "sub_msg", "账单不存在")
                    : obj("code", "10000", "msg", "Success", "bill_download_url",
                    base + "/alipay/bill?bill_type=" + type + "&bill_date=" + date + "&app_id=" + p.get("app_id"));
        } else {
            inner = obj("code", "40004", "msg", "Business Failed", "sub_code", "isv.invalid-method", "sub_msg", "不存在的方法名");
        }
        String node = (method.isEmpty() ? "error" : method.replace('.', '_')) + "_response";
        String text = "{\"" + node + "\":" + inner + ",\"sign\":\"" + rsaSign(aliKey, inner) + "\"}";
        send(ex, 200, "application/json;charset=utf-8", text.getBytes(UTF8), Map.of());
    }

    /**
     * Alipay assigns its own trade_no. Here it is built from today's date and the hash of
     * out_trade_no, so one order gets the same number only within one day.
     */
    static String aliTradeNo(String out, String tradeNo) {
        return tradeNo != null ? tradeNo : new SimpleDateFormat("yyyyMMdd").format(new Date()) + "22001"
                + String.format("%011d", Math.abs((long) String.valueOf(out).hashCode()));
    }

    static void alipayBill(HttpExchange ex) throws Exception {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String date = q.getOrDefault("bill_date", "");
        String csv = "#支付宝业务明细查询\n#账号：[" + q.get("app_id") + "]\n#日期：[" + date + "]\n"
                + "支付宝交易号,商户订单号,业务类型,商品名称,创建时间,完成时间,订单金额（元）,商家实收（元）,服务费（元）,备注\n"
                + "#交易合计：0笔，退款合计：0笔\n";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(q.get("app_id") + "_" + date.replace("-", "") + "_业务明细.csv"));
            zip.write(csv.getBytes(UTF8));
        }
        send(ex, 200, "application/zip", bytes.toByteArray(), Map.of("Content-Disposition", "attachment; filename=bill.zip"));
    }

    // ---------------------------------------------------------------- WeChat Pay API v3

    static void wxpay(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String b = body(ex);
        int code = 200;
        String out;
        if (path.equals("/v3/billdownload/file")) {
            byte[] file = wxBill(q.getOrDefault("token", ""));
            send(ex, 200, q.getOrDefault("token", "").endsWith("_GZIP") ? "application/octet-stream" : "text/plain;charset=utf-8", file, Map.of());
            return;
        } else if (path.equals("/v3/pay/transactions/native") || path.equals("/v3/pay/transactions/app")) {
            String miss = missing(b, "appid", "mchid", "description", "out_trade_no", "notify_url", "total");
            if (miss != null) {
                code = 400;
                out = obj("code", "PARAM_ERROR", "message", "缺少参数 " + miss);
            } else if (path.endsWith("/native")) {
                out = obj("code_url", "weixin://wxpay/bizpayurl?pr=" + UUID.randomUUID().toString().substring(0, 8));
            } else {
                out = obj("prepay_id", "wx" + new SimpleDateFormat("ddHHmmssSSS").format(new Date())
                        + UUID.randomUUID().toString().replace("-", "").substring(0, 20));
            }
        } else if (path.startsWith("/v3/pay/transactions/out-trade-no/") && path.endsWith("/close")) {
            code = field(b, "mchid") == null ? 400 : 204;
            out = code == 400 ? obj("code", "PARAM_ERROR", "message", "缺少参数 mchid") : "";
        } else if (path.startsWith("/v3/pay/transactions/out-trade-no/")) {
            String no = path.substring("/v3/pay/transactions/out-trade-no/".length());
            if (q.get("mchid") == null) {
                code = 400;
                out = obj("code", "PARAM_ERROR", "message", "缺少参数 mchid");
            } else {
                out = obj("mchid", q.get("mchid"), "out_trade_no", no, "trade_state", "NOTPAY", "trade_state_desc", "订单未支付",
                        "promotion_detail", new Raw("[]"));
            }
        } else if (path.equals("/v3/refund/domestic/refunds")) {
            String miss = missing(b, "out_refund_no", "refund", "total");
            if (miss == null && field(b, "transaction_id") == null && field(b, "out_trade_no") == null) {
                miss = "transaction_id";
            }
            code = 400;
            out = miss != null ? obj("code", "PARAM_ERROR", "message", "缺少参数 " + miss)
                    : obj("code", "INVALID_REQUEST", "message", "订单未支付，不能申请退款");
        } else if (path.equals("/v3/bill/tradebill") || path.equals("/v3/bill/fundflowbill")) {
            String date = q.get("bill_date");
            if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                code = 400;
                out = obj("code", "PARAM_ERROR", "message", "bill_date 格式不正确");
            } else {
                String token = (path.endsWith("tradebill") ? "trade" : "fund") + "_" + date + ("GZIP".equals(q.get("tar_type")) ? "_GZIP" : "");
                out = obj("hash_type", "SHA1", "hash_value", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(wxBill(token))),
                        "download_url", base + "/v3/billdownload/file?token=" + token);
            }
        } else {
            code = 404;
            out = obj("code", "NOT_FOUND", "message", "无效的请求路径");
        }
        String ts = String.valueOf(System.currentTimeMillis() / 1000), nonce = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Request-ID", UUID.randomUUID().toString());
        headers.put("Wechatpay-Serial", wxCert.getSerialNumber().toString(16).toUpperCase());
        headers.put("Wechatpay-Timestamp", ts);
        headers.put("Wechatpay-Nonce", nonce);
        headers.put("Wechatpay-Signature", rsaSign(wxKey, ts + "\n" + nonce + "\n" + out + "\n"));
        send(ex, code, "application/json;charset=utf-8", out.getBytes(UTF8), headers);
    }

    static byte[] wxBill(String token) throws Exception {
        String text = token.startsWith("fund")
                ? "记账时间,微信支付业务单号,资金流水单号,业务名称,业务类型,收支类型,收支金额（元）,账户结余（元）,资金变更提交申请人,备注,业务凭证号\n"
                  + "资金流水总笔数,收入笔数,收入金额,支出笔数,支出金额\n`0,`0,`0.00,`0,`0.00\n"
                : "交易时间,公众账号ID,商户号,特约商户号,设备号,微信订单号,商户订单号,用户标识,交易类型,交易状态,付款银行,货币种类,应结订单金额,代金券金额,"
                  + "微信退款单号,商户退款单号,退款金额,充值券退款金额,退款类型,退款状态,商品名称,商户数据包,手续费,费率,订单金额,申请退款金额,费率备注\n"
                  + "总交易单数,应结订单总金额,退款总金额,充值券退款总金额,手续费总金额,订单总金额,申请退款总金额\n`0,`0.00,`0.00,`0.00,`0.00,`0.00,`0.00\n";
        if (!token.endsWith("_GZIP")) {
            return text.getBytes(UTF8);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(text.getBytes(UTF8));
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- UnionPay ACP

    static void acp(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = form(body(ex));
        String txnType = p.getOrDefault("txnType", "");
        Map<String, String> r = new TreeMap<>();
        for (String k : List.of("version", "encoding", "signMethod", "txnType", "txnSubType", "bizType", "accessType", "merId",
                "orderId", "txnTime", "reqReserved")) {
            if (p.get(k) != null) {
                r.put(k, p.get(k));
            }
        }
        boolean good = acpRequestSigned(p);
        if (path.endsWith("/frontTransReq.do")) {
            page(ex, good ? "订单 " + p.get("orderId") + " 等待付款（本地替身，不会发生付款）" : "验证签名失败");
            return;
        }
        if (!good) {
            resp(r, "11", "验证签名失败");
        } else if (path.endsWith("/queryTrans.do") && "00".equals(txnType)) {
            if (p.get("orderId") == null || p.get("txnTime") == null) {
                resp(r, "10", "报文格式错误");
            } else {
                resp(r, "00", "成功[0000000]");
                r.put("origRespCode", "05");
                r.put("origRespMsg", "交易已受理，请稍后查询交易结果");
            }
        } else if (path.endsWith("/backTransReq.do") && "95".equals(txnType)) {
            resp(r, "00", "成功[0000000]");
            r.put("certType", p.getOrDefault("certType", "01"));
            r.put("encryptPubKeyCert", acpEncryptPem);
        } else if (path.endsWith("/appTransReq.do") && "01".equals(txnType)) {
            if (p.get("orderId") == null || p.get("txnAmt") == null || p.get("txnTime") == null) {
                resp(r, "10", "报文格式错误");
            } else {
                resp(r, "00", "成功[0000000]");
                // UnionPay issues its own tn. Here it is the current time to the millisecond plus
                // six digits taken from the orderId hash.
                r.put("tn", new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date()) + String.format("%06d", Math.abs(p.get("orderId").hashCode()) % 1000000));
            }
        } else if (path.startsWith("/filedownload") && "76".equals(txnType)) {
            String settle = p.getOrDefault("settleDate", "");
            if (!settle.matches("\\d{4}")) {
                resp(r, "10", "报文格式错误");
            } else {
                resp(r, "00", "成功[0000000]");
                r.put("settleDate", settle);
                r.put("fileType", p.getOrDefault("fileType", "00"));
                r.put("fileName", "00_" + p.get("merId") + "_" + settle + ".zip");
                r.put("fileContent", acpBill(p.get("merId"), settle));
            }
        } else {
            resp(r, "10", "报文格式错误");
        }
        r.replaceAll((k, v) -> v.contains("&") ? "{" + v + "}" : v);
        r.put("signPubKeyCert", acpCertPem);
        r.put("signature", rsaSign(acpKey, sha256Hex(sorted(r))));
        StringBuilder text = new StringBuilder();
        r.forEach((k, v) -> text.append(text.length() == 0 ? "" : "&").append(k).append('=').append(v));
        send(ex, 200, "text/plain;charset=" + p.getOrDefault("encoding", "UTF-8"), text.toString().getBytes(UTF8), Map.of());
    }

    static void resp(Map<String, String> r, String code, String msg) {
        r.put("respCode", code);
        r.put("respMsg", msg);
    }

    static boolean acpRequestSigned(Map<String, String> p) throws Exception {
        Map<String, String> data = new TreeMap<>(p);
        String signature = data.remove("signature");
        if (signature == null) {
            return false;
        }
        return "01".equals(p.get("signMethod")) && acpMerchantCert.getSerialNumber().toString().equals(p.get("certId"))
                && rsaVerify(acpMerchantCert.getPublicKey(), sha256Hex(sorted(data)), signature);
    }

    /** A zipped bill of the settle date: an empty ZM_ (detail) file, as no order is paid, and an empty ZME_ (error) file. */
    static String acpBill(String merId, String settle) throws Exception {
        String name = "INN" + new SimpleDateFormat("yy").format(new Date()) + settle + "88";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + "ZM_" + merId));
            zip.putNextEntry(new ZipEntry(name + "ZME_" + merId));
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            out.write(bytes.toByteArray());
        }
        return Base64.getEncoder().encodeToString(deflated.toByteArray());
    }

    // ---------------------------------------------------------------- WeChat mini-program login

    static void jscode2session(HttpExchange ex) throws Exception {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String appid = q.get("appid"), secret = q.get("secret"), code = q.get("js_code");
        String out;
        if (appid == null || secret == null) {
            out = obj("errcode", new Raw("41002"), "errmsg", "appid or secret missing");
        } else if (code == null || !code.matches("[0-9A-Za-z_-]{16,64}")) {
            out = obj("errcode", new Raw("40029"), "errmsg", "invalid code");
        } else {
            // WeChat checks the appid and secret and accepts a login code only once. Here any
            // appid and secret pass, and a well-formed code can be exchanged again and again; the
            // tests depend on that.
            byte[] id = MessageDigest.getInstance("SHA-256").digest(("openid:" + appid + ":" + code).getBytes(UTF8));
            byte[] key = MessageDigest.getInstance("SHA-256").digest(("session_key:" + appid + ":" + secret + ":" + code).getBytes(UTF8));
            out = obj("session_key", Base64.getEncoder().encodeToString(java.util.Arrays.copyOf(key, 16)),
                    "openid", "o" + Base64.getUrlEncoder().withoutPadding().encodeToString(id).substring(0, 27));
        }
        send(ex, 200, "text/plain", out.getBytes(UTF8), Map.of());
    }

    // ---------------------------------------------------------------- helpers

    record Raw(String text) {
        public String toString() { return text; }
    }

    /** A compact JSON object of key/value pairs; strings are quoted, a Raw is written as it is, nulls are left out. */
    static String obj(Object... kv) {
        StringBuilder s = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] == null) {
                continue;
            }
            String v = kv[i + 1] instanceof String ? "\"" + kv[i + 1].toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : kv[i + 1].toString();
            s.append(s.length() == 1 ? "" : ",").append('"').append(kv[i]).append("\":").append(v);
        }
        return s.append('}').toString();
    }

    /** The first string or number value of the key anywhere in a JSON text, or null. */
    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+(?:\\.\\d+)?))").matcher(json);
        if (!m.find()) {
            return null;
        }
        String v = m.group(2) != null ? m.group(2) : m.group(3);
        return v.isEmpty() ? null : v;
    }

    static String missing(String json, String... keys) {
        for (String k : keys) {
            if (field(json, k) == null) {
                return k;
            }
        }
        return null;
    }

    static String sorted(Map<String, String> p) {
        StringBuilder s = new StringBuilder();
        new TreeMap<>(p).forEach((k, v) -> {
            if (v != null && !v.isEmpty()) {
                s.append(s.length() == 0 ? "" : "&").append(k).append('=').append(v);
            }
        });
        return s.toString();
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(pair.substring(0, i), UTF8), URLDecoder.decode(pair.substring(i + 1), UTF8));
                }
            }
        }
        return m;
    }

    static String body(HttpExchange ex) throws Exception {
        return new String(ex.getRequestBody().readAllBytes(), UTF8);
    }

    static void page(HttpExchange ex, String text) throws Exception {
        send(ex, 200, "text/html;charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>").getBytes(UTF8), Map.of());
    }

    static void send(HttpExchange ex, int code, String type, byte[] body, Map<String, String> headers) throws java.io.IOException {
        if (!type.isEmpty() && code != 204) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(code, code == 204 ? -1 : body.length);
        if (code != 204) {
            ex.getResponseBody().write(body);
        }
    }

    static byte[] pem(Path file) throws Exception {
        return Base64.getMimeDecoder().decode(Files.readString(file).replaceAll("-----[A-Z ]+-----", ""));
    }

    static PrivateKey privateKey(Path file) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pem(file)));
    }

    static X509Certificate cert(String pem) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem.getBytes(UTF8)));
    }

    static String rsaSign(PrivateKey key, String data) throws Exception {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(key);
        s.update(data.getBytes(UTF8));
        return Base64.getEncoder().encodeToString(s.sign());
    }

    static boolean rsaVerify(PublicKey key, String data, String sign) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(key);
            s.update(data.getBytes(UTF8));
            return s.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    static String sha256Hex(String data) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data.getBytes(UTF8)));
    }
}
