package org.ralneria.tencent.service;

import java.util.Map;

/**
 * Each method returns a loose map so callers can carry both result messages and tokens without a
 * fixed type.
 */
public interface CyWxMiniService {


    /**
     * 校验登录返回token
     * @param code 代码
     * @return token和校验登录返回信息
     */
    Map<String ,Object> validLogin(String code,String token);

    /**
     * 手机号登录
     * @param encryptedData 手机号码加密数据
     * @param iv 手机号iv
     * @param openId 用户openId
     * @return 登录结果消息
     */
    Map<String ,Object> phoneLogin(String encryptedData,String iv,String openId);

    /**
     * 保存用户详细信息
     * @param nickName 用户名
     * @param avatarUrl 头像路径
     * @param gender 性别
     * @param address 地址
     * @return 更新后用户信息
     */
    Map<String ,Object> saveUserProfile(String nickName,String avatarUrl,String gender,String address,String token);
}
