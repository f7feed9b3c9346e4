package org.ralneria.sys.ossInfo.dao;

import org.ralneria.core.entity.CyFileEntity;
import org.ralneria.core.mapper.CyBaseMapper;

/**
 * 上传文件信息 Mapper 接口
 */
public interface OssInfoMapper extends CyBaseMapper<CyFileEntity> {
}
