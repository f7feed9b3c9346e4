/*
 * Turns a base64 SM4 ciphertext into a UTF-8 string using the configured key. Each call builds its
 * own context, and any failure is reported as one service exception.
 */
package org.ralneria.core.security.decrypt.sm4;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * sm4 解密（ECB，PKCS#7 填充，密文为 base64）
 */
@Component
public class CySM4Util {
    private static final Logger log = LoggerFactory.getLogger(CySM4Util.class);

    /**
     * 16字节密钥
     */
    @Value("${cy.sm4.secretKey}")
    private String secretKey;

    /**
     * ECB 解密
     *
     * @param cipherText base64 密文
     * @return 明文
     */
    public String decryptData_ECB(String cipherText) {
        try {
            CySM4_Context ctx = new CySM4_Context();
            ctx.isPadding = true;
            ctx.mode = CySM4.SM4_DECRYPT;
            // The key's UTF-8 encoding must be exactly 16 bytes, for example 16 ASCII characters.
            // Any other length makes sm4_setkey_dec throw, which lands in the catch below.
            byte[] keyBytes = secretKey.getBytes(StandardCharsets.UTF_8);
            CySM4 sm4 = new CySM4();
            sm4.sm4_setkey_dec(ctx, keyBytes);
            // The MIME decoder skips line breaks and other characters outside the base64 alphabet.
            byte[] decrypted = sm4.sm4_crypt_ecb(ctx, Base64.getMimeDecoder().decode(cipherText));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad base64, a wrong key length, a length that is not a multiple of 16, bad padding,
            // and a null key or text all end here. Each is logged by its message and rethrown as
            // PARAMETER_DECRYPT_ERROR.
            log.error("sm4解密失败:{}", e.getMessage());
            throw new CyServiceException(CyReSysExcEnum.PARAMETER_DECRYPT_ERROR);
        }
    }
}
