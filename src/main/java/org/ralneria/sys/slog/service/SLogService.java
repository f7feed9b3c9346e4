package org.ralneria.sys.slog.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.slog.entity.SLog;

/**
 * 日志接口
 */
public interface SLogService {
    /**
     * 持久化实体
     * @param sLog
     * @return
     */
    CyPersistModel persist(SLog sLog);

    /**
     * 进行物理删除，需慎用
     * @param sLog
     * @return
     */
    CyPersistModel remove(SLog sLog);

    /**
     * 逻辑删除
     * @param sLog
     * @return
     */
    CyPersistModel removeLogical(SLog sLog);

    /**
     * 合并实体
     * @param sLog
     * @return
     */
    CyPersistModel merge(SLog sLog);

    /**
     * 根据id查找单个
     * @param id
     * @return
     */
    SLog findById(String id);

    /**
     * 查找所有：分页模式
     * @param paginationUtility
     * @param sLog
     * @return
     */
    IPage<SLog> findAllByPagination(CyPageInfo<SLog> paginationUtility, SLog sLog);

    /**
     * 查找所有，非分页模式
     * @param sLog
     * @return
     */
    List<SLog> findAll(SLog sLog);
}
