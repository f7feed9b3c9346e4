/*
 * Spring component whose constructor copies Alipay, WeChat Pay V3 and UnionPay settings from the
 * environment into static fields of nested holder classes, so payment code can read them without
 * injection. Each key is the prefix, the channel name and a CyPayCons key. It also loads an
 * optional WeChat platform certificate into CyPayGenerator's verifier and feeds UnionPay settings
 * into the shared SDKConfig instance. The static fields stay unset until this bean has been
 * created.
 */
package org.ralneria.pay.component;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.wechat.pay.contrib.apache.httpclient.auth.CertificatesVerifier;
import com.wechat.pay.contrib.apache.httpclient.util.PemUtil;
import org.ralneria.pay.constant.CyPayCons;
import org.ralneria.pay.unionpay.sdk.SDKConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * 支付配置：启动时从 cy.model.pay.{alipay,wxpay,acp}.<CyPayCons中的键> 读取
 */
@Component
public class CyPayConfig {

    private static final Logger log = LoggerFactory.getLogger(CyPayConfig.class);

    private static final String PREFIX = "cy.model.pay.";

    /**
     * 支付宝
     */
    public static class AliPay {
        /**
         * Each field is null when its property is absent, except CHARSET, which defaults to UTF-8.
         */
        public static String GATE_WAY;
        public static String APP_PRIVATE;
        public static String ALI_PUBLIC;
        public static String APP_ID;
        public static String RETURN_URL;
        public static String NOTIFY_URL;
        public static String CHARSET;
    }

    /**
     * 微信支付V3
     */
    public static class WxPay {
        public static String MCH_ID;
        public static String PR_PATH;
        public static String MCH_NO;
        public static String API3_KEY;
        public static String APP_ID;
        public static String NOTIFY_URL;
        public static String API_PRE;
        /**
         * 接口路径，键为CyPayCons.WxPay.API_*
         */
        public static Map<String, String> API = new HashMap<>();
    }

    /**
     * 银联
     */
    public static class Acp {
        public static String ENCODING;
        /**
         * 支付超时（分钟）
         */
        public static long TIMEOUT_EXPRESS;
        /**
         * The same object that SDKConfig.getConfig() returns, after it has been filled from the
         * acp properties.
         */
        public static SDKConfig SDK;
    }

    public CyPayConfig(Environment env) {
        // Keys take the form cy.model.pay.alipay. followed by the matching CyPayCons.AliPay
        // constant.
        String ali = PREFIX + "alipay.";
        AliPay.GATE_WAY = env.getProperty(ali + CyPayCons.AliPay.GATE_WAY);
        AliPay.APP_PRIVATE = env.getProperty(ali + CyPayCons.AliPay.APP_PRIVATE);
        AliPay.ALI_PUBLIC = env.getProperty(ali + CyPayCons.AliPay.ALI_PUBLIC);
        AliPay.APP_ID = env.getProperty(ali + CyPayCons.AliPay.APP_ID);
        AliPay.RETURN_URL = env.getProperty(ali + CyPayCons.AliPay.RETURN_URL);
        AliPay.NOTIFY_URL = env.getProperty(ali + CyPayCons.AliPay.NOTIFY_URL);
        AliPay.CHARSET = env.getProperty(ali + CyPayCons.AliPay.CHARSET, "UTF-8");

        String wx = PREFIX + "wxpay.";
        WxPay.MCH_ID = env.getProperty(wx + CyPayCons.WxPay.MCH_ID);
        WxPay.PR_PATH = env.getProperty(wx + CyPayCons.WxPay.PR_PATH);
        WxPay.MCH_NO = env.getProperty(wx + CyPayCons.WxPay.MCH_NO);
        WxPay.API3_KEY = env.getProperty(wx + CyPayCons.WxPay.API3_KEY);
        WxPay.APP_ID = env.getProperty(wx + CyPayCons.WxPay.APP_ID);
        WxPay.NOTIFY_URL = env.getProperty(wx + CyPayCons.WxPay.NOTIFY_URL);
        WxPay.API_PRE = env.getProperty(wx + CyPayCons.WxPay.API_PRE);
        // Each endpoint path is stored under its CyPayCons key; a missing property puts a null
        // value in the map instead of leaving the key out.
        for (String key : new String[]{CyPayCons.WxPay.API_CREATE_NATIVE, CyPayCons.WxPay.API_TRADE_QUERY, CyPayCons.WxPay.API_TRADE_APP,
                CyPayCons.WxPay.API_TRADE_CLOSE, CyPayCons.WxPay.API_TRADE_REFUND, CyPayCons.WxPay.API_TRADE_BILL_DOWN,
                CyPayCons.WxPay.API_TRADE_FUND_DOWN}) {
            WxPay.API.put(key, env.getProperty(wx + key));
        }
        String platformCert = env.getProperty(wx + CyPayCons.WxPay.PLATFORM_CERT);
        // Without this property the verifier is left as it was.
        if (platformCert != null) {
            // 平台证书由本地文件提供，不自动下载
            try (InputStream in = new FileInputStream(platformCert)) {
                CyPayGenerator.verifier = new CertificatesVerifier(Collections.singletonList(PemUtil.loadCertificate(in)));
            } catch (Exception e) {
                // A bad path or an unreadable certificate is only logged, so startup goes on
                // without a verifier from this file.
                log.error("微信支付平台证书加载失败: " + platformCert, e);
            }
        }

        String acp = PREFIX + "acp.";
        Acp.ENCODING = env.getProperty(acp + "encoding", "UTF-8");
        // Converted to long: a missing value gives 30 minutes, while a non-numeric one fails the
        // conversion and with it the creation of this bean.
        Acp.TIMEOUT_EXPRESS = env.getProperty(acp + "timeout_express", Long.class, 30L);
        // Only getProperty(String) is overridden, so lookups SDKConfig makes through it read the
        // environment with the acp prefix added: key x reads cy.model.pay.acp.x.
        Properties sdk = new Properties() {
            @Override
            public String getProperty(String key) {
                return env.getProperty(acp + key);
            }
        };
        // SDKConfig is a shared instance, so this load changes what every caller of
        // SDKConfig.getConfig() sees.
        SDKConfig.getConfig().loadProperties(sdk);
        Acp.SDK = SDKConfig.getConfig();
    }
}
