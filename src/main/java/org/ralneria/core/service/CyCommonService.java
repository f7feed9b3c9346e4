/*
 * Declares the upload contract: turn a multipart file plus a temp argument into a CyFileEntity.
 */
package org.ralneria.core.service;

import org.ralneria.core.entity.CyFileEntity;
import org.springframework.web.multipart.MultipartFile;

public interface CyCommonService {

    CyFileEntity filePath(MultipartFile multipartFile, String temp);
}
