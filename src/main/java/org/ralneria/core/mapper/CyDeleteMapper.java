package org.ralneria.core.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * 物理删除mapper，realDelete 由 CyRealDeleteMethod 注入
 */
public interface CyDeleteMapper<T> extends BaseMapper<T> {

    /**
     * 按主键物理删除（不受逻辑删除影响）
     *
     * @param entity 实体
     * @return 删除条数
     */
    int realDelete(T entity);
}
