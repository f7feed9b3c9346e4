package org.ralneria.core.jwt.bean;

import io.jsonwebtoken.Claims;

import java.util.Date;
import java.util.Map;

/**
 * token 的生成和校验
 *
 */
public interface CyJwtBean {
    /**
     * 获取token
     * @param token
     * @return
     */
   Claims getClaimsFromToken(String token);

    /**
     * 过期时间
     * @param token
     * @return
     */
   Date getExpirationDateFromToken(String token);


    /**
     * token 是否过期
     * @param token
     * @return
     */
   Boolean isTokenExpired(String token);

    /**
     * 生产token
     * @param subject
     * @param map
     * @return
     */
   String generateAccessToken(String subject, Map<String, Object> map);
}
