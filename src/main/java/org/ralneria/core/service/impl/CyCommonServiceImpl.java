/*
 * Handles file uploads in the common mode: a utility turns the upload into a CyFileEntity, the
 * entity is saved through the OssInfoMapper, and the returned object then gets the global base
 * address put before its URL.
 */
package org.ralneria.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.ralneria.common.component.CyGlobal;
import org.ralneria.core.entity.CyFileEntity;
import org.ralneria.core.service.CyCommonService;
import org.ralneria.core.util.CyCommonUtil;
import org.ralneria.sys.ossInfo.dao.OssInfoMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Active only when cy.model.fileUpload equals common.
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
@ConditionalOnProperty(prefix = "cy.model", name = "fileUpload", havingValue = "common")
public class CyCommonServiceImpl extends ServiceImpl<OssInfoMapper, CyFileEntity> implements CyCommonService {

    private static final Logger log = LoggerFactory.getLogger(CyCommonServiceImpl.class);

    @Autowired
    CyCommonUtil cyCommonUtil;

    @Autowired
    private CyGlobal global;

    @Override
    public CyFileEntity filePath(MultipartFile multipartFile, String temp) {
        CyFileEntity cyFileEntity = cyCommonUtil.filePath(multipartFile, temp);

        // The insert comes before the prefix is added, so the stored URL stays relative; with a
        // base B and a utility URL /a.png, the row keeps /a.png while the caller receives B/a.png.
        baseMapper.insert(cyFileEntity);
        cyFileEntity.setUrl(global.getBaseDiscovery() + cyFileEntity.getUrl());
        return cyFileEntity;
    }
}
