package org.ralneria.core.util;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.common.component.CyGlobal;
import org.ralneria.core.entity.CyFileEntity;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * 通用文件存储
 */
@Component
public class CyCommonUtil {
    private static final Logger log = LoggerFactory.getLogger(CyCommonUtil.class);

    @Autowired
    private CyGlobal global;

    /**
     * 保存上传文件到 上传根目录/temp/日期/uuid.后缀
     *
     * @param multipartFile 上传文件
     * @param temp          存放目录
     * @return 文件信息，url 为相对上传根目录的路径
     */
    public CyFileEntity filePath(MultipartFile multipartFile, String temp) {
        // Only the text after the last dot becomes the suffix. "a.tar.gz" gives ".gz", and a name
        // with no dot gives "".
        String originalName = multipartFile.getOriginalFilename();
        String suffix = StringUtils.isEmpty(StringUtils.substringAfterLast(originalName, ".")) ? ""
                : "." + StringUtils.substringAfterLast(originalName, ".");
        // The path has the form /temp/yyyyMMdd/<32-char uuid><suffix>. temp is trimmed, and a
        // blank temp puts the file straight into the date folder.
        String url = "/" + (StringUtils.isBlank(temp) ? "" : temp.trim() + "/")
                + CyDateUtil.getSimpleDate("yyyyMMdd", new Date()) + "/" + CyIdGenUtil.uuid() + suffix;
        try {
            // The canonical form resolves any ".." in temp before the missing parent directories
            // are created.
            File target = new File(global.getBaseUploadLocation(), url).getCanonicalFile();
            if (!target.getParentFile().isDirectory() && !target.getParentFile().mkdirs()) {
                throw new IOException("无法创建目录" + target.getParent());
            }
            // Any IOException is logged and rethrown as the generic service error, so callers
            // never see the original cause.
            multipartFile.transferTo(target);
        } catch (IOException e) {
            log.error("文件上传失败:{}", e.getMessage());
            throw new CyServiceException(CyReSysExcEnum.ERROR);
        }
        CyFileEntity cyFileEntity = new CyFileEntity();
        cyFileEntity.setFileName(originalName);
        cyFileEntity.setUrl(url);
        cyFileEntity.setSuffix(suffix);
        cyFileEntity.setFileSize(multipartFile.getSize());
        // The operator fields are set only after the file has been written.
        CyUserUtil.setCurrentPersistOperation(cyFileEntity);
        return cyFileEntity;
    }
}
