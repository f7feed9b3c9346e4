/*
 * Runs a two-step mini-program login that shares state through Redis and sys_user. validLogin
 * trades a login code for an openid and session key, caches the key under a prefix plus the
 * openid, and returns a token if a user is bound to that openid. Otherwise phoneLogin, given the
 * same openid, decrypts the phone number with that cached key, binds the openid to the user with
 * that phone and issues a token. saveUserProfile updates the user found through the token's phone
 * and returns it.
 */
package org.ralneria.tencent.service.impl;

import cn.hutool.core.codec.Base64;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.jwt.util.CyJwtUtil;
import org.ralneria.core.service.CyRedisService;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.wbac.user.dao.SysUserRepository;
import org.ralneria.sys.wbac.user.entity.SysUser;
import org.ralneria.tencent.cons.CyWxMiniCons;
import org.ralneria.tencent.service.CyWxMiniService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 微信小程序登录：code 换取 openid 与 session_key（session_key 存 redis），
 * 按 openid 或解密出的手机号找到 sys_user 的用户后签发本系统的 token
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
public class CyWxMiniServiceImpl implements CyWxMiniService {

    private static final Logger log = LoggerFactory.getLogger(CyWxMiniServiceImpl.class);

    /**
     * A format string filled with appid, secret and code in that order; it falls back to
     * CyWxMiniCons.LOGIN_URL when the property is unset.
     */
    @Value("${cy.model.wx.mini.loginUrl:" + CyWxMiniCons.LOGIN_URL + "}")
    private String loginUrl;

    @Value("${cy.model.wx.mini.appid:}")
    private String appid;

    @Value("${cy.model.wx.mini.secret:}")
    private String secret;

    @Autowired
    private SysUserRepository sysUserRepository;

    @Autowired
    private CyRedisService cyRedisService;

    /**
     * Runs without a transaction under the class-level NOT_SUPPORTED setting; error results carry
     * DATA, the other two outcomes carry OPEN_ID.
     */
    @Override
    public Map<String, Object> validLogin(String code, String token) {
        Map<String, Object> result = new HashMap<>();
        JSONObject session;
        try {
            // A failed HTTP call or a reply that does not parse as a JSON object returns
            // CODE_ERROR with the exception message.
            session = JSONUtil.parseObj(HttpUtil.get(String.format(loginUrl, appid, secret, code)));
        } catch (Exception e) {
            log.error("小程序登录凭证校验失败：" + e.getMessage());
            result.put(CyWxMiniCons.CODE, CyWxMiniCons.CODE_ERROR);
            result.put(CyWxMiniCons.DATA, e.getMessage());
            return result;
        }
        String openid = session.getStr(CyWxMiniCons.OPEN_ID_STR);
        String sessionKey = session.getStr(CyWxMiniCons.SESSION_KEY_STR);
        // A parsed reply missing openid or session_key is an error reply; its errmsg field,
        // possibly null, becomes DATA.
        if (StringUtils.isAnyEmpty(openid, sessionKey)) {
            log.error("小程序登录凭证校验失败：" + session);
            result.put(CyWxMiniCons.CODE, CyWxMiniCons.CODE_ERROR);
            result.put(CyWxMiniCons.DATA, session.getStr("errmsg"));
            return result;
        }
        // Cached before the user lookup, so an openid with no bound user still leaves the key that
        // phoneLogin reads back.
        cyRedisService.set(CyWxMiniCons.REDIS_OPENID_STR + openid, sessionKey);
        List<SysUser> users = sysUserRepository.selectByOpenid(openid);
        // No bound user: CODE_LOGIN plus the openid lets the caller continue with phoneLogin.
        if (CollectionUtils.isEmpty(users)) {
            result.put(CyWxMiniCons.CODE, CyWxMiniCons.CODE_LOGIN);
            result.put(CyWxMiniCons.OPEN_ID, openid);
            return result;
        }
        SysUser user = users.get(0);
        // Only the first matching user counts; the caller's token is kept when it already carries
        // this user's username, otherwise a new one is generated.
        if (!user.getUsername().equals(CyJwtUtil.getUsernameFromToken(token))) {
            token = CyJwtUtil.generateToken(CyJwtUtil.createJwtUser(user, true));
        }
        result.put(CyWxMiniCons.CODE, CyWxMiniCons.CODE_AUTHOR);
        result.put(CyWxMiniCons.TOKEN, token);
        result.put(CyWxMiniCons.OPEN_ID, openid);
        return result;
    }

    /**
     * A read-write REQUIRED transaction overrides the class setting for the binding update.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public Map<String, Object> phoneLogin(String encryptedData, String iv, String openId) {
        Map<String, Object> result = new HashMap<>();
        String phone;
        try {
            // Any exception while reading the cached key, Base64-decoding key, IV or data,
            // decrypting or parsing is logged and leaves phone null, which the check below reports
            // as OPE_PHONE_ERROR.
            String sessionKey = (String) cyRedisService.get(CyWxMiniCons.REDIS_OPENID_STR + openId);
            AES aes = new AES(Mode.CBC, Padding.PKCS5Padding, Base64.decode(sessionKey), Base64.decode(iv));
            phone = JSONUtil.parseObj(aes.decryptStr(Base64.decode(encryptedData))).getStr(CyWxMiniCons.PHONE_STR);
        } catch (Exception e) {
            log.error("小程序手机号解密失败：" + e.getMessage());
            phone = null;
        }
        if (StringUtils.isEmpty(phone)) {
            result.put(CyWxMiniCons.CODE, CyWxMiniCons.CODE_ERROR);
            result.put(CyWxMiniCons.DATA, CyWxMiniCons.OPE_PHONE_ERROR);
            return result;
        }
        List<SysUser> users = sysUserRepository.selectByPhone(phone);
        if (CollectionUtils.isEmpty(users)) {
            result.put(CyWxMiniCons.CODE, CyWxMiniCons.CODE_ERROR);
            result.put(CyWxMiniCons.DATA, CyWxMiniCons.OPE_PHONE_NOT_EXIST);
            return result;
        }
        SysUser user = users.get(0);
        // A user bound to a different openid is refused; an empty or identical openid passes, so
        // repeating the binding is allowed.
        if (StringUtils.isNotEmpty(user.getOpenid()) && !user.getOpenid().equals(openId)) {
            result.put(CyWxMiniCons.CODE, CyWxMiniCons.CODE_ERROR);
            result.put(CyWxMiniCons.DATA, CyWxMiniCons.OPE_PHONE_EXIST);
            return result;
        }
        SysUser bind = new SysUser();
        bind.setPhone(phone);
        bind.setOpenid(openId);
        sysUserRepository.updateUserWxByPhone(bind);
        // Mirrors the stored openid on the loaded user before the token is built from it.
        user.setOpenid(openId);
        result.put(CyWxMiniCons.CODE, CyWxMiniCons.CODE_AUTHOR);
        result.put(CyWxMiniCons.TOKEN, CyJwtUtil.generateToken(CyJwtUtil.createJwtUser(user, true)));
        result.put(CyWxMiniCons.OPEN_ID, openId);
        return result;
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public Map<String, Object> saveUserProfile(String nickName, String avatarUrl, String gender, String address, String token) {
        Map<String, Object> result = new HashMap<>();
        // The phone comes from the token's user info, not from a parameter; without it the result
        // is CODE_UNLOGIN.
        String phone = CyUserUtil.getUserInfoStrProp(token, CyUserUtil.USER_PHONE);
        if (StringUtils.isEmpty(phone)) {
            result.put(CyWxMiniCons.CODE, CyWxMiniCons.CODE_UNLOGIN);
            result.put(CyWxMiniCons.DATA, CyWxMiniCons.OPE_PROFILE_NOT_LOGIN);
            return result;
        }
        SysUser profile = new SysUser();
        profile.setPhone(phone);
        profile.setWxNickName(nickName);
        profile.setAvatarUrl(avatarUrl);
        profile.setSex(gender);
        profile.setAddress(address);
        profile.setUpdateBy(CyUserUtil.getUserInfoStrProp(token, CyUserUtil.USER_USERNAME));
        sysUserRepository.updateUserWxByPhone(profile);
        // The row is read again after the update and returned with its password cleared.
        SysUser user = sysUserRepository.selectByPhone(phone).get(0);
        user.setPassword(null);
        result.put(CyWxMiniCons.CODE, CyWxMiniCons.CODE_AUTHOR);
        result.put(CyWxMiniCons.DATA, user);
        return result;
    }
}
