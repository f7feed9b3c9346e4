/*
 * Exposes three HTTP endpoints under /wxMiniApp that pass their request parameters to the injected
 * CyWxMiniService and return its map unchanged. validLogin and saveUserProfile also read a token
 * from the incoming request through CyJwtUtil and forward it. phoneLogin passes on only its form
 * parameters. The controller keeps no state of its own beyond the two injected beans.
 */
package org.ralneria.tencent.controller;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.ralneria.core.jwt.util.CyJwtUtil;
import org.ralneria.tencent.service.CyWxMiniService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/wxMiniApp")
public class CyWxMiniAppController {
    private static final Logger log = LoggerFactory.getLogger(CyWxMiniAppController.class);

    @Autowired
    private CyWxMiniService cyWxMiniServiceImpl;

    @Autowired
    private CyJwtUtil cyJwtUtil;

    /**
     * 小程序校验登录并返回token
     * @param code 小程序端登录获取的code
     * @return token和校验登录返回信息
     */
    @GetMapping(value = "/validLogin")
    public Map<String ,Object> validLogin(@RequestParam(value = "code") String code,HttpServletRequest request){
        // The code comes from the client and the token from the request. Both go to the service,
        // which builds the returned map.
        return cyWxMiniServiceImpl.validLogin(code,cyJwtUtil.getToken(request));
    }

    /**
     * 手机号登录
     * @param encryptedData 手机号码加密数据
     * @param iv 手机号iv
     * @param openId 用户openId
     * @return 登录结果消息
     */
    @PostMapping(value = "/phoneLogin")
    public Map<String ,Object> phoneLogin(@RequestParam(value = "encryptedData") String encryptedData,
                                      @RequestParam(value = "iv") String iv,
                                      @RequestParam(value = "openId") String openId){
        // Unlike the other two endpoints, no token is read from the request here.
        return cyWxMiniServiceImpl.phoneLogin(encryptedData,iv,openId);
    }

    /**
     * 保存用户详细信息
     * @param nickName 用户名
     * @param avatarUrl 头像路径
     * @param gender 性别
     * @param address 地址
     * @return 更新后用户信息
     */
    @PostMapping(value = "/saveUserProfile")
    public Map<String ,Object> saveUserProfile(HttpServletRequest request,
                                              @RequestParam(value = "nickName") String nickName,
                                              @RequestParam(value = "avatarUrl") String avatarUrl,
                                              @RequestParam(value = "gender") String gender,
                                              @RequestParam(value = "address") String address){
        // The service takes the four profile fields first and the token last, so the arguments
        // follow the service signature rather than the HTTP parameter order.
        return cyWxMiniServiceImpl.saveUserProfile(nickName,avatarUrl,gender,address,cyJwtUtil.getToken(request));
    }
}
