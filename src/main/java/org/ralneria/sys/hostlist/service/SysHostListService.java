package org.ralneria.sys.hostlist.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.hostlist.entity.SysHostList;

/**
 * <p>
 * 黑白名单表 服务类
 * </p>
 */
public interface SysHostListService {
    /**
     * 描述：新增
     */
    CyPersistModel persist(SysHostList sysHostList);
    /**
     * 描述：删除某条信息
     */
    CyPersistModel remove(SysHostList sysHostList);
    /**
     * 描述：逻辑删除
     */
    CyPersistModel removeLogical(SysHostList sysHostList);
    /**
     * 描述：修改
     */
    CyPersistModel merge(SysHostList sysHostList);
    /**
     * 描述：查询某条信息
     */
    SysHostList findById(String id);
    /**
     * 描述：分页查询列表
     */
    IPage<SysHostList> findAllByPagination(CyPageInfo<SysHostList> paginationUtility, SysHostList sysHostList);
    /**
     * 描述：查询所有信息
     */
    List<SysHostList> findAll(SysHostList sysHostList);
}
