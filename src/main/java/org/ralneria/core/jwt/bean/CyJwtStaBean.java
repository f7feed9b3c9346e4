/*
 * Issues and reads HS512-signed JWTs with one secret from configuration, and is registered only
 * when cy.model.security.enable is true. A token carries the given claims, a subject, the issue
 * time and an expiry jwt.expiration seconds later. The expiry helpers build on the parse in
 * getClaimsFromToken.
 */
package org.ralneria.core.jwt.bean;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * 对称密钥（HS512）的 token 生成和校验
 */
@Component
@ConditionalOnProperty(prefix = "cy.model.security", name = "enable", havingValue = "true")
public class CyJwtStaBean implements CyJwtBean {

    /**
     * 签名密钥
     */
    @Value("${jwt.secret}")
    private String secret;

    /**
     * 有效期（秒）
     */
    @Value("${jwt.expiration}")
    private Long expiration;

    @Override
    public Claims getClaimsFromToken(String token) {
        // parseClaimsJws verifies the signature and throws a JwtException subtype, such as
        // ExpiredJwtException, for an expired, malformed or wrongly signed token.
        return Jwts.parser()
                .setSigningKey(secret.getBytes(StandardCharsets.UTF_8))
                .parseClaimsJws(token)
                .getBody();
    }

    @Override
    public Date getExpirationDateFromToken(String token) {
        return getClaimsFromToken(token).getExpiration();
    }

    @Override
    public Boolean isTokenExpired(String token) {
        Date expirationDate = getExpirationDateFromToken(token);
        return expirationDate.before(new Date());
    }

    @Override
    public String generateAccessToken(String subject, Map<String, Object> map) {
        Date now = new Date();
        // setClaims replaces any claims set before it, so it has to come first; subject, iat and
        // exp set after it override same-named keys in map. For example, expiration 3600 puts exp
        // one hour after now.
        return Jwts.builder()
                .setClaims(map)
                .setSubject(subject)
                .setIssuedAt(now)
                .setExpiration(new Date(now.getTime() + expiration * 1000))
                .signWith(SignatureAlgorithm.HS512, secret.getBytes(StandardCharsets.UTF_8))
                .compact();
    }
}
