/*
 * Static helpers for three payment channels, grouped into nested classes. Alipay flattens
 * multi-valued request parameters and checks signatures with the configured Alipay public key.
 * WxPay builds ordered order and refund parameter maps, decrypts notification resources and loads
 * the merchant private key used for signing. Acp turns UnionPay request models into string maps,
 * unpacks and parses fixed-width settlement files and renders them as an HTML table, and checks
 * the signature on a control response. Settlement handling runs unzip, then parseZMFile or
 * parseZMEFile on the extracted files, then getFileContentTable; I/O failures in these steps are
 * logged and leave partial or empty lists.
 */
package org.ralneria.pay.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.alipay.api.AlipayApiException;
import com.alipay.api.internal.util.AlipaySignature;
import com.wechat.pay.contrib.apache.httpclient.WechatPayHttpClientBuilder;
import com.wechat.pay.contrib.apache.httpclient.util.AesUtil;
import com.wechat.pay.contrib.apache.httpclient.util.PemUtil;
import org.apache.http.impl.client.CloseableHttpClient;
import org.ralneria.pay.component.CyPayConfig;
import org.ralneria.pay.model.CyAcpTradeAppModel;
import org.ralneria.pay.model.CyAcpTradeBdModel;
import org.ralneria.pay.model.CyAcpTradeCuModel;
import org.ralneria.pay.model.CyAcpTradeGwModel;
import org.ralneria.pay.model.CyAcpTradeQueryModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 支付参数构建与验签工具
 */
public class CyPayUtil {

    private static final Logger log = LoggerFactory.getLogger(CyPayUtil.class);

    private CyPayUtil() {
    }

    /**
     * 支付宝
     */
    public static class Alipay {

        /**
         * 请求参数转换，多值以逗号连接
         */
        public static Map<String, String> transformParameter(Map<String, String[]> requestParams) {
            // Each name maps to its values joined by commas, for example a=[1,2] gives a=1,2, and
            // an empty array gives an empty string.
            Map<String, String> params = new HashMap<>();
            requestParams.forEach((name, values) -> params.put(name, String.join(",", values)));
            return params;
        }

        /**
         * 异步通知验签（除sign、sign_type外参数排序）
         */
        public static boolean rsaCheckV1(Map<String, String> params) throws AlipayApiException {
            // Uses the same public key and charset as the client in CyPayGenerator, with the RSA2
            // sign type.
            return AlipaySignature.rsaCheckV1(params, CyPayConfig.AliPay.ALI_PUBLIC, CyPayConfig.AliPay.CHARSET, "RSA2");
        }

        /**
         * 应答内容验签
         */
        public static boolean rsa256CheckJsonContent(String content, String sign) throws AlipayApiException {
            // The signature covers the exact bytes of content, so it must be the raw response text
            // and not a re-serialized copy.
            return AlipaySignature.rsa256CheckContent(content, sign, CyPayConfig.AliPay.ALI_PUBLIC, CyPayConfig.AliPay.CHARSET);
        }
    }

    /**
     * 微信支付V3
     */
    public static class WxPay {

        /**
         * Native/APP下单参数，金额单位为分
         */
        public static Map<String, Object> getTradeParamByNative(String outTradeNo, Integer totalFen, String description, String attach) {
            // LinkedHashMap keeps insertion order, so a serializer that walks the map writes the
            // fields in this order. totalFen must already be in fen, for example 12.34 yuan is
            // 1234.
            Map<String, Object> amount = new LinkedHashMap<>();
            amount.put("total", totalFen);
            amount.put("currency", "CNY");
            Map<String, Object> param = new LinkedHashMap<>();
            param.put("appid", CyPayConfig.WxPay.APP_ID);
            param.put("mchid", CyPayConfig.WxPay.MCH_ID);
            param.put("description", description);
            param.put("out_trade_no", outTradeNo);
            // attach is put even when null, so the key is always present in the map.
            param.put("attach", attach);
            param.put("notify_url", CyPayConfig.WxPay.NOTIFY_URL);
            param.put("amount", amount);
            return param;
        }

        /**
         * 退款参数，金额单位为分
         */
        public static Map<String, Object> getTradeParamByRefund(String transactionId, String outRefundNo, Integer refundFen, Integer totalFen) {
            // refundFen and totalFen are both in fen, for example refunding 500 of a 1234 order;
            // the order is identified by transaction_id, not out_trade_no.
            Map<String, Object> amount = new LinkedHashMap<>();
            amount.put("refund", refundFen);
            amount.put("total", totalFen);
            amount.put("currency", "CNY");
            Map<String, Object> param = new LinkedHashMap<>();
            param.put("transaction_id", transactionId);
            param.put("out_refund_no", outRefundNo);
            param.put("amount", amount);
            return param;
        }

        /**
         * 通知资源解密（AEAD_AES_256_GCM，密钥为APIv3密钥）
         */
        public static String decryptToString(byte[] associatedData, byte[] nonce, String ciphertext) throws GeneralSecurityException, IOException {
            // The UTF-8 bytes of the APIv3 key string serve directly as the AES key; a wrong key,
            // nonce or associated data makes decryption fail with GeneralSecurityException.
            return new AesUtil(CyPayConfig.WxPay.API3_KEY.getBytes(StandardCharsets.UTF_8)).decryptToString(associatedData, nonce, ciphertext);
        }

        /**
         * 账单下载客户端：下载内容无签名，不验签
         */
        public static CloseableHttpClient getDownloadClient() throws IOException {
            // Unlike CyPayHttpClient, this builds a new client on every call without caching it,
            // so the caller owns closing it. Requests are still signed with the merchant key, but
            // the validator accepts every response.
            return WechatPayHttpClientBuilder.create()
                    .withMerchant(CyPayConfig.WxPay.MCH_ID, CyPayConfig.WxPay.MCH_NO, getMerchantKey())
                    .withValidator(response -> true)
                    .build();
        }

        /**
         * 商户私钥（PEM文件）
         */
        public static PrivateKey getMerchantKey() throws IOException {
            // The PEM file is reread on every call, and the stream is closed afterwards; a missing
            // file surfaces as an IOException.
            try (InputStream in = new FileInputStream(CyPayConfig.WxPay.PR_PATH)) {
                return PemUtil.loadPrivateKey(in);
            }
        }
    }

    /**
     * 银联
     */
    public static class Acp {

        /**
         * 全渠道商户一般交易明细（ZM）字段宽度与名称
         */
        private static final int[] ZM_WIDTHS = {3, 11, 11, 6, 10, 19, 12, 4, 2, 21, 2, 32, 2, 6, 10, 13, 13, 4, 15, 2, 2, 6, 2, 4, 32, 1, 21,
                15, 1, 15, 32, 13, 13, 8, 32, 13, 13, 12, 2, 1, 32, 98};

        /**
         * The header names line up index for index with ZM_WIDTHS, with 42 entries in each, so
         * adding or removing a field means changing both arrays together.
         */
        private static final String[] ZM_NAMES = {"交易代码", "代理机构标识码", "发送机构标识码", "系统跟踪号", "交易传输时间", "帐号", "交易金额",
                "商户类别", "终端类型", "查询流水号", "支付方式（旧）", "商户订单号", "支付卡类型", "原始交易的系统跟踪号", "原始交易日期时间", "商户手续费",
                "结算金额", "支付方式", "集团商户代码", "交易类型", "交易子类", "业务类型", "帐号类型", "账单类型", "账单号码", "交互方式",
                "原交易查询流水号", "商户代码", "分账入账方式", "二级商户代码", "二级商户简称", "二级商户分账入账金额", "清算净额", "终端号",
                "商户自定义域", "优惠金额", "发票金额", "分期付款附加手续费", "分期付款期数", "交易介质", "原始交易订单号", "保留使用"};

        /**
         * 差错交易明细（ZME）字段宽度
         */
        private static final int[] ZME_WIDTHS = {3, 11, 11, 6, 10, 19, 12, 4, 2, 2, 6, 10, 4, 12, 13, 13, 10, 10, 12, 19, 21, 32, 34, 20, 2, 8,
                100};

        /**
         * Files are decoded and sliced in GBK, and the widths count GBK bytes, so a Chinese
         * character uses two bytes of a field.
         */
        private static final Charset FILE_CHARSET = Charset.forName("GBK");

        /**
         * Each builder wraps its arguments in the matching model and flattens it with toParam.
         */
        public static Map<String, String> getTradeParamByGateway(String orderId, String txnAmt, String txnTime, String orderDesc, String reqReserved) {
            return toParam(new CyAcpTradeGwModel(orderId, txnAmt, txnTime, orderDesc, reqReserved));
        }

        public static Map<String, String> getTradeParamByApp(String orderId, String txnAmt, String txnTime, String orderDesc, String reqReserved) {
            return toParam(new CyAcpTradeAppModel(orderId, txnAmt, txnTime, orderDesc, reqReserved));
        }

        public static Map<String, String> getTradeParamByBillDown(String settleDate, String txnTime, String reqReserved) {
            return toParam(new CyAcpTradeBdModel(settleDate, txnTime, reqReserved));
        }

        public static Map<String, String> getTradeParamByCertUpdate(String orderId, String txnTime, String reqReserved) {
            return toParam(new CyAcpTradeCuModel(orderId, txnTime, reqReserved));
        }

        public static Map<String, String> getTradeParamByQuery(String orderId, String txnTime, String reqReserved) {
            return toParam(new CyAcpTradeQueryModel(orderId, txnTime, reqReserved));
        }

        /**
         * Reads the bean's properties through hutool, drops null values so unset fields such as
         * reqReserved are not sent, and turns the rest into strings; the HashMap gives no key
         * order.
         */
        private static Map<String, String> toParam(Object model) {
            Map<String, String> param = new HashMap<>();
            BeanUtil.beanToMap(model).forEach((k, v) -> {
                if (v != null) {
                    param.put(k, v.toString());
                }
            });
            return param;
        }

        /**
         * 解压到目录，返回解出的文件路径
         */
        public static List<String> unzip(String zipPath, String outDir) {
            List<String> files = new ArrayList<>();
            File dir = new File(outDir);
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
                // Directory entries are skipped, and parent folders are instead created for each
                // file as needed. Each entry is read whole into memory and written over any
                // existing file with the same name.
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    File file = new File(dir, entry.getName());
                    if (entry.isDirectory()) {
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), zip.readAllBytes());
                    files.add(file.getPath());
                }
            } catch (IOException e) {
                // An I/O error stops extraction and is only logged, so the returned list holds the
                // files written so far, possibly none.
                log.error("账单解压失败: " + zipPath, e);
            }
            return files;
        }

        /**
         * 解析一般交易明细文件，每行为 字段序号->值
         */
        public static List<Map> parseZMFile(String file) {
            return parseFile(file, ZM_WIDTHS);
        }

        /**
         * 解析差错交易明细文件
         */
        public static List<Map> parseZMEFile(String file) {
            return parseFile(file, ZME_WIDTHS);
        }

        private static List<Map> parseFile(String file, int[] widths) {
            List<Map> rows = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), FILE_CHARSET))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    // Blank lines are skipped so they do not produce empty rows.
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    // Slicing works on GBK bytes rather than chars because the widths are byte
                    // counts.
                    byte[] bytes = line.getBytes(FILE_CHARSET);
                    // Keys are field indices from 0, kept in file order so getFileContentTable can
                    // write the cells in column order.
                    Map<Integer, String> row = new LinkedHashMap<>();
                    int left = 0;
                    // A short line stops early, so its row has fewer entries than there are
                    // widths.
                    for (int i = 0; i < widths.length && left < bytes.length; i++) {
                        int right = Math.min(left + widths[i], bytes.length);
                        row.put(i, new String(Arrays.copyOfRange(bytes, left, right), FILE_CHARSET).trim());
                        // Skips one separator byte after each field. For example, with widths 3
                        // and 11 the fields are bytes 0-2 and 4-14, and the next field starts at
                        // 16.
                        left = right + 1;
                    }
                    rows.add(row);
                }
            } catch (IOException e) {
                // A read error is only logged, and the rows parsed before it are still returned.
                log.error("账单解析失败: " + file, e);
            }
            return rows;
        }

        /**
         * 一般交易明细展示表格
         */
        public static String getFileContentTable(List<Map> dataList, String file) {
            // The header comes from ZM_NAMES, so the table fits parseZMFile rows. A row with fewer
            // fields than the header gets fewer cells, and each value is written through its
            // toString.
            StringBuilder table = new StringBuilder("文件路径：" + file + "<br><table border=\"1\"><tr>");
            for (String name : ZM_NAMES) {
                table.append("<td>").append(name).append("</td>");
            }
            table.append("</tr>");
            for (Map row : dataList) {
                table.append("<tr>");
                for (Object value : row.values()) {
                    table.append("<td>").append(value).append("</td>");
                }
                table.append("</tr>");
            }
            return table.append("</table>").toString();
        }

        /**
         * 控件应答验签：{"sign":"..","data":"pay_result=..&tn=..&cert_id=.."}，
         * sign为银联签名证书对hex(SHA-256(data))的SHA256withRSA签名；通过返回data，否则null
         */
        public static String validateAppResponse(String jsonData, String encoding) throws IOException {
            // Returns null rather than throwing in any of these cases: unparsable JSON, a missing
            // sign or data, a cert_id that is absent or differs from the certificate serial, an
            // undecodable sign, or a failed check. Only an unreadable certificate file or an
            // unsupported encoding name throws IOException.
            String sign;
            String data;
            try {
                JSONObject json = JSONUtil.parseObj(jsonData);
                sign = json.getStr("sign");
                data = json.getStr("data");
            } catch (RuntimeException e) {
                return null;
            }
            if (sign == null || data == null) {
                return null;
            }
            // cert_id is the first run of digits after cert_id= in data, for example cert_id=123
            // yields 123, which is then compared with the certificate serial written as a decimal
            // string.
            Matcher certId = Pattern.compile("cert_id=(\\d+)").matcher(data);
            try (InputStream in = new FileInputStream(CyPayConfig.Acp.SDK.getValidateCertPath())) {
                X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
                if (!certId.find() || !cert.getSerialNumber().toString().equals(certId.group(1))) {
                    return null;
                }
                Signature verifier = Signature.getInstance("SHA256withRSA");
                verifier.initVerify(cert.getPublicKey());
                // The signed message is not data itself: data is hashed with SHA-256 in the given
                // encoding, the hash is turned into lowercase hex, and those hex characters are
                // fed to the verifier.
                verifier.update(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data.getBytes(encoding))).getBytes(encoding));
                // A sign that is not valid Base64 raises IllegalArgumentException, which the catch
                // below treats as a failed check.
                return verifier.verify(Base64.getDecoder().decode(sign)) ? data : null;
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                log.warn("控件应答验签失败: " + e.getMessage());
                return null;
            }
        }
    }
}
