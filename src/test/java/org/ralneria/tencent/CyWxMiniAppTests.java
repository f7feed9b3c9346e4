/*
 * Drives the /wxMiniApp endpoints over HTTP with the get and send helpers of CyWebTestSupport, and
 * checks both the JSON answers and the sys_user rows through jdbc. Each test creates its own user
 * with a random phone and uses fresh random codes, so each code maps to its own openid and tests
 * do not see each other's bindings. phoneLogin is the shared path: it gets an openid from
 * validLogin, fetches the session_key for that same code from the configured login URL, and
 * encrypts the phone with it as the client would.
 */
package org.ralneria.tencent;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.ralneria.CyWebTestSupport;
import org.ralneria.core.jwt.util.CyJwtUtil;
import org.ralneria.tencent.cons.CyWxMiniCons;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * 小程序登录：jscode2session 由替身 stubs/GatewayStandIn.java 扮演（.ci/run 启动），
 * 手机号像微信一样以替身签发的 session_key 加密
 */
class CyWxMiniAppTests extends CyWebTestSupport {

    /**
     * One generator supplies the phone digits, the AES IVs and the wrong key in the error test.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A format string filled with appid, secret and code, in that order; phoneLogin calls it
     * directly to obtain the session_key the server got for the same code.
     */
    @Value("${cy.model.wx.mini.loginUrl}")
    private String loginUrl;

    @Value("${cy.model.wx.mini.appid}")
    private String appid;

    @Value("${cy.model.wx.mini.secret}")
    private String secret;

    @Test
    void validLoginAnswersAnUnboundOpenidOrTheBoundUsersToken() {
        // The username is wx plus the first eight hex digits after the c prefix, e.g. code
        // c3f9a1b2e... gives wx3f9a1b2e, so it differs from test to test along with the code.
        String code = code(), username = "wx" + code.substring(1, 9), phone = user(username);
        Map<?, ?> unbound = get("/wxMiniApp/validLogin?code=" + code, null);
        assertEquals(CyWxMiniCons.CODE_LOGIN, unbound.get(CyWxMiniCons.CODE));
        // Binding the openid directly in the table lets the second validLogin with the same code
        // find the user. This works because GatewayStandIn answers a repeated code with the same
        // openid.
        jdbc.update("UPDATE sys_user SET openid = ? WHERE phone = ?", unbound.get(CyWxMiniCons.OPEN_ID), phone);
        Map<?, ?> bound = get("/wxMiniApp/validLogin?code=" + code, null);
        assertEquals(CyWxMiniCons.CODE_AUTHOR, bound.get(CyWxMiniCons.CODE));
        assertEquals(username, CyJwtUtil.getUsernameFromToken((String) bound.get(CyWxMiniCons.TOKEN)));
    }

    @Test
    void phoneLoginBindsTheOpenidToTheUserWithThatPhone() throws Exception {
        String code = code(), username = "wx" + code.substring(1, 9), phone = user(username);
        Map<?, ?> login = phoneLogin(code, phone);
        assertEquals(CyWxMiniCons.CODE_AUTHOR, login.get(CyWxMiniCons.CODE));
        assertEquals(username, CyJwtUtil.getUsernameFromToken((String) login.get(CyWxMiniCons.TOKEN)));
        // phoneLogin must have written the openid it returned onto the user found by that phone.
        assertEquals(login.get(CyWxMiniCons.OPEN_ID), jdbc.queryForObject("SELECT openid FROM sys_user WHERE phone = ?", String.class, phone));
    }

    @Test
    void saveUserProfileStoresTheWechatProfileOnTheUser() throws Exception {
        String code = code(), phone = user("wx" + code.substring(1, 9));
        String token = (String) phoneLogin(code, phone).get(CyWxMiniCons.TOKEN);
        Map<?, ?> saved = send(HttpMethod.POST, "/wxMiniApp/saveUserProfile", token,
                "nickName", "小程序用户", "avatarUrl", "http://127.0.0.1/avatar.png", "gender", "1", "address", "上海市");
        assertEquals(CyWxMiniCons.CODE_AUTHOR, saved.get(CyWxMiniCons.CODE));
        assertEquals("小程序用户", ((Map<?, ?>) saved.get(CyWxMiniCons.DATA)).get("wxNickName"));
        // gender is expected in sex and nickName in wx_nick_name. Map equality ignores column
        // order, but it needs the returned keys in exactly this case and every value as a String.
        assertEquals(Map.of("wx_nick_name", "小程序用户", "avatar_url", "http://127.0.0.1/avatar.png", "sex", "1", "address", "上海市"),
                jdbc.queryForMap("SELECT wx_nick_name, avatar_url, sex, address FROM sys_user WHERE phone = ?", phone));
    }

    @Test
    void anInvalidCodeUndecryptableDataOrAnUnknownOrTakenPhoneIsAnError() throws Exception {
        // bad is shorter than the 16 to 64 characters GatewayStandIn accepts as js_code, so it
        // answers errcode 40029, and the test expects that errmsg as DATA.
        Map<?, ?> invalid = get("/wxMiniApp/validLogin?code=bad", null);
        assertEquals(CyWxMiniCons.CODE_ERROR, invalid.get(CyWxMiniCons.CODE));
        assertEquals("invalid code", invalid.get(CyWxMiniCons.DATA));
        String code = code(), phone = user("wx" + code.substring(1, 9));
        String openId = (String) get("/wxMiniApp/validLogin?code=" + code, null).get(CyWxMiniCons.OPEN_ID);
        // A random key replaces the session_key, so the server cannot decrypt the phone and must
        // answer OPE_PHONE_ERROR.
        byte[] otherKey = new byte[16];
        RANDOM.nextBytes(otherKey);
        String[] data = encrypt(otherKey, phone);
        assertEquals(CyWxMiniCons.OPE_PHONE_ERROR, send(HttpMethod.POST, "/wxMiniApp/phoneLogin", null,
                "encryptedData", data[0], "iv", data[1], "openId", openId).get(CyWxMiniCons.DATA));
        // Every phone from user() starts with 13, so replacing its first three digits with 100
        // gives a phone no user has, e.g. 13512345678 becomes 10012345678.
        assertEquals(CyWxMiniCons.OPE_PHONE_NOT_EXIST, phoneLogin(code(), "100" + phone.substring(3)).get(CyWxMiniCons.DATA));
        // The order matters. The first login binds the phone to one openid, and the next login,
        // with a new code and so a new openid, must be refused with OPE_PHONE_EXIST.
        assertEquals(CyWxMiniCons.CODE_AUTHOR, phoneLogin(code(), phone).get(CyWxMiniCons.CODE));
        assertEquals(CyWxMiniCons.OPE_PHONE_EXIST, phoneLogin(code(), phone).get(CyWxMiniCons.DATA));
    }

    private static String code() {
        // c plus 32 hex digits makes 33 characters, which fits the code length GatewayStandIn
        // accepts.
        return "c" + UUID.randomUUID().toString().replace("-", "");
    }

    /** 新建一个有手机号的用户，返回手机号 */
    private String user(String username) {
        // The result has eleven digits: 13 followed by a zero-padded random number below one
        // billion, e.g. 42 gives 13000000042.
        String phone = "13" + String.format("%09d", RANDOM.nextInt(1_000_000_000));
        // The row has no openid yet, so validLogin first answers CODE_LOGIN for it.
        jdbc.update("INSERT INTO sys_user (username, name, phone, create_date, del_flag, flag) VALUES (?, ?, ?, NOW(), '0', '1')",
                username, username, phone);
        return phone;
    }

    /** 经 validLogin 取得 openId，再以替身为该 code 签发的 session_key 加密手机号登录 */
    private Map<?, ?> phoneLogin(String code, String phone) throws Exception {
        String openId = (String) get("/wxMiniApp/validLogin?code=" + code, null).get(CyWxMiniCons.OPEN_ID);
        assertNotNull(openId);
        // Asking GatewayStandIn again with the same appid, secret and code yields the same
        // session_key the server received. GatewayStandIn keeps no state and derives the key from
        // those three values.
        JSONObject session = JSONUtil.parseObj(new RestTemplate().getForObject(URI.create(String.format(loginUrl, appid, secret, code)), String.class));
        // The decoded key is 16 bytes, which makes the cipher AES-128.
        String[] data = encrypt(Base64.getDecoder().decode(session.getStr(CyWxMiniCons.SESSION_KEY_STR)), phone);
        return send(HttpMethod.POST, "/wxMiniApp/phoneLogin", null, "encryptedData", data[0], "iv", data[1], "openId", openId);
    }

    /** 像微信一样加密手机号：AES-128-CBC/PKCS#7，返回 base64 的 encryptedData 与 iv */
    private String[] encrypt(byte[] sessionKey, String phone) throws Exception {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        // The payload mimics the phone data WeChat returns, including a watermark with this appid
        // and a timestamp in seconds.
        String plain = "{\"phoneNumber\":\"" + phone + "\",\"purePhoneNumber\":\"" + phone + "\",\"countryCode\":\"86\","
                + "\"watermark\":{\"appid\":\"" + appid + "\",\"timestamp\":" + System.currentTimeMillis() / 1000 + "}}";
        // Java's PKCS5Padding pads AES's 16-byte blocks exactly as PKCS#7 does.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "AES"), new IvParameterSpec(iv));
        Base64.Encoder b64 = Base64.getEncoder();
        return new String[] {b64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))), b64.encodeToString(iv)};
    }
}
