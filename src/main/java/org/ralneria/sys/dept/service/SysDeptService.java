package org.ralneria.sys.dept.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;

import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.dept.entity.SysDept;

/**
 * Sysdept服务接口
 */
public interface SysDeptService {
    /**
     * 添加Sysdept
     * */
    CyPersistModel persist(SysDept sysdept);

    /**
     * 部门逻辑删除
     * */
    CyPersistModel deleteLogical(SysDept sysdept);

    /**
     * 部门修改
     * */
    CyPersistModel merge(SysDept sysdept);

    /**
     * 部门按ID查询
     * */
    SysDept findById(String businessId);

    /**
     * 查询所有部门
     * */
    List<SysDept> findAll(SysDept sysdept);

    /**
     * 查询所有部门分页
     * */
    IPage<SysDept> findAllByPagination(Page<SysDept> paginationUtility, SysDept sysdept);

    /**
     * 查询所有部门树
     * */
    List<SysDept> queryTreeDept(SysDept params);
}
