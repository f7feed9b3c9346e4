/*
 * Lazily builds one WeChat Pay V3 HTTP client per bean and reuses it, signing with the merchant
 * key file and validating with CyPayGenerator.verifier as they stand at the first getClient call.
 */
package org.ralneria.pay.component;

import java.io.IOException;
import java.io.UncheckedIOException;

import com.wechat.pay.contrib.apache.httpclient.WechatPayHttpClientBuilder;
import com.wechat.pay.contrib.apache.httpclient.auth.WechatPay2Validator;
import org.apache.http.impl.client.CloseableHttpClient;
import org.ralneria.pay.util.CyPayUtil;
import org.springframework.stereotype.Component;

/**
 * 微信支付V3客户端：请求以商户私钥签名，应答以平台证书验签
 */
@Component
public class CyPayHttpClient {

    /**
     * Null until the first successful build; it is read and written only inside the synchronized
     * getter.
     */
    private CloseableHttpClient client;

    public synchronized CloseableHttpClient getClient() {
        if (client == null) {
            try {
                client = WechatPayHttpClientBuilder.create()
                        .withMerchant(CyPayConfig.WxPay.MCH_ID, CyPayConfig.WxPay.MCH_NO, CyPayUtil.WxPay.getMerchantKey())
                        .withValidator(new WechatPay2Validator(CyPayGenerator.verifier))
                        .build();
            } catch (IOException e) {
                // On failure client stays null, so the next call retries the build; the
                // IOException, for example from an unreadable key file, surfaces unchecked.
                throw new UncheckedIOException(e);
            }
        }
        return client;
    }
}
