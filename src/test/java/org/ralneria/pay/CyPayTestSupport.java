/*
 * Shared helpers for the payment tests, built on the web test base. `call` merges extra headers
 * into the authorised request. `submit` replays an auto-submit HTML form against the gateway.
 * `qrText` reads a base64 QR image, and `keyFile`, `rsaSign` and `sha256Hex` build the signatures
 * that notifications carry.
 */
package org.ralneria.pay;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HexFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import org.ralneria.CyWebTestSupport;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * 支付测试基类：网关由替身 stubs/GatewayStandIn.java 扮演（.ci/run 启动），
 * 通知按远端的方式用 stubs/keys 中替身的测试密钥签名
 */
abstract class CyPayTestSupport extends CyWebTestSupport {

    /** 带请求头的调用 */
    protected <T> ResponseEntity<T> call(String url, String token, HttpHeaders headers, Object body, Class<T> type) {
        // Headers from `auth` come first and the caller's headers are added after them.
        HttpHeaders h = auth(token);
        h.addAll(headers);
        // The method depends only on the body: a null body gives GET and any other body gives
        // POST.
        return rest.exchange(url, body == null ? HttpMethod.GET : HttpMethod.POST, new HttpEntity<>(body, h), type);
    }

    /** 像浏览器一样提交自动提交表单，返回网关（替身）的页面 */
    protected static String submit(String html) {
        // Takes the first `action` attribute. If none matches, the `group(1)` call below throws
        // IllegalStateException.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        action.find();
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        // Matches `name`, an optional `id` and then `value`, in that order with single spaces
        // between them. Inputs written in any other shape are not sent.
        Matcher input = Pattern.compile("name=\"([^\"]+)\"(?: id=\"[^\"]*\")? value=\"([^\"]*)\"").matcher(html);
        while (input.find()) {
            // `&amp;` is replaced last, so `&amp;lt;` becomes the literal `&lt;` rather than `<`.
            form.add(input.group(1), input.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&"));
        }
        // A new RestTemplate posts to the absolute gateway URL without the test's auth headers. A
        // MultiValueMap body is sent form-encoded.
        return new RestTemplate().postForObject(URI.create(action.group(1).replace("&amp;", "&")), form, String.class);
    }

    /** base64 PNG 二维码的内容 */
    protected static String qrText(String base64Png) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64Png)));
        // ZXing throws NotFoundException if the image has no readable code.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)))).getText();
    }

    protected static String keyFile(String name) throws Exception {
        // The path is relative, so it resolves against the working directory the tests run from.
        return Files.readString(Path.of("stubs/keys", name));
    }

    /** SHA256withRSA，私钥为 stubs/keys 中的 PKCS#8 PEM */
    protected static String rsaSign(String keyName, String data) throws Exception {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getMimeDecoder().decode(keyFile(keyName).replaceAll("-----[A-Z ]+-----", "")))));
        s.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(s.sign());
    }

    protected static String sha256Hex(String data) throws Exception {
        // `HexFormat.of()` writes lowercase hex, and the tests sign that exact text.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)));
    }
}
