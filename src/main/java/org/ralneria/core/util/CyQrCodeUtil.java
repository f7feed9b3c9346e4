/*
 * Renders text as a 300×300 pixel QR code image with ZXing and turns encoding failures into the
 * project's generic service exception.
 */
package org.ralneria.core.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.image.BufferedImage;
import java.util.EnumMap;
import java.util.Map;

import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 二维码工具
 */
public class CyQrCodeUtil {
    private static final Logger log = LoggerFactory.getLogger(CyQrCodeUtil.class);

    private static final int QRCODE_SIZE = 300;

    /**
     * 生成二维码图片
     *
     * @param content 二维码内容
     * @return 二维码图片
     */
    public static BufferedImage qRCodeCommon(String content) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII content, such as Chinese text, encode and scan back correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level M can recover the code when roughly 15% of its modules are damaged.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        // The quiet zone is one module wide instead of ZXing's default of four, so more of the 300
        // pixels go to the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE, hints);
            return MatrixToImageWriter.toBufferedImage(bitMatrix);
        } catch (WriterException | IllegalArgumentException e) {
            log.error("二维码生成失败:{}", e.getMessage());
            throw new CyServiceException(CyReSysExcEnum.ERROR);
        }
    }
}
