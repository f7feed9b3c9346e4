/*
 * Implements department create, logical delete, update and queries over SysDeptRepository, reached
 * through the inherited baseMapper. The class-level NOT_SUPPORTED setting makes reads run without
 * a transaction, while each write method opts back into a default read-write transaction. Every
 * write reports the acting user's name and the department id through CyLogPstUtil and the logger
 * after the database call. The tree query fetches the roots once and then issues one child query
 * per node.
 */
package org.ralneria.sys.dept.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.enums.CyResSvcExcEnum;
import org.ralneria.core.util.CyLogPstUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.dept.dao.SysDeptRepository;
import org.ralneria.sys.dept.entity.SysDept;
import org.ralneria.sys.dept.service.SysDeptService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Sysdept服务实现
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
public class SysDeptServiceImpl extends ServiceImpl<SysDeptRepository, SysDept> implements SysDeptService {

    private static final Logger log = LoggerFactory.getLogger(SysDeptServiceImpl.class);
    private static final long serialVersionUID = -7297621752736365022L;
    @Autowired
    SysDeptRepository sysdeptDao;

    @Override
    @Transactional
    public CyPersistModel persist(SysDept sysdept) {
        // caseCount is derived from the parent, so a parent holding 2 gives the new row 3. When no
        // parent row is found, the incoming value is kept.
        SysDept pSysDept = baseMapper.selectById(sysdept.getParentId());
        if (pSysDept != null) {
            sysdept.setCaseCount(pSysDept.getCaseCount() + 1);
        }
        sysdept.setCommonBusinessId();
        int line = baseMapper.insert(sysdept);
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "新增了ID为" + sysdept.getBusinessId() + "的部门", "新增部门");
        log.info(CyUserUtil.getAuthenUsername() + "新增了ID为" + sysdept.getBusinessId() + "的部门");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional
    public CyPersistModel deleteLogical(SysDept sysdept) {
        // A dept with any child row not deleted (under the flag filter passed) cannot be removed and
        // raises HAS_CHILD, so children must be removed first.
        sysdept.setNotDeleted();
        // queryByPId uses this department's own businessId as the parent id, so the lookup finds
        // its children.
        List<SysDept> list = baseMapper.queryByPId(sysdept);
        if (list.size() > 0) {
            throw new CyServiceException(CyResSvcExcEnum.HAS_CHILD);
        }
        // The row count that the mapper returns becomes the CyPersistModel result.
        int line = baseMapper.deleteById(sysdept.getBusinessId());
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + sysdept.getBusinessId() + "的部门", "逻辑删除部门");
        log.info(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + sysdept.getBusinessId() + "的部门");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional
    public CyPersistModel merge(SysDept sysdept) {
        // Runs before updateById, so whatever it sets on sysdept is included in the update.
        CyUserUtil.setCurrentMergeOperation(sysdept);
        int line = baseMapper.updateById(sysdept);
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysdept.getBusinessId() + "的部门", "修改部门");
        log.info(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysdept.getBusinessId() + "的部门");
        return new CyPersistModel(line);
    }

    @Override
    public SysDept findById(String businessId) {
        return baseMapper.selectById(businessId);
    }

    @Override
    public List<SysDept> findAll(SysDept sysdept) {
        // setNormal changes the caller's filter object before the query runs, and the caller sees
        // the changed flags afterwards.
        sysdept.setNormal();
        return baseMapper.querySysDepts(sysdept);
    }

    @Override
    public IPage<SysDept> findAllByPagination(Page<SysDept> paginationUtility, SysDept sysdept) {
        sysdept.setNormal();
        return baseMapper.querySysDeptsPaged(paginationUtility, sysdept);
    }

    @Override
    public List<SysDept> queryTreeDept(SysDept sysdept) {
        sysdept.setNormal();
        List<SysDept> sysDepts = baseMapper.queryTreeDept(sysdept);
        // An empty root list skips the recursion and is returned as is.
        if (sysDepts.size() > 0) {
            queryChild(sysDepts, sysdept);
        }
        return sysDepts;
    }

    /**
     * 递归查询并挂载子部门
     */
    private void queryChild(List<SysDept> sysDepts, SysDept params){
        // params is shared across the whole recursion. Each node overwrites its businessId before
        // querying, so after the call it holds the last visited node's id. For roots A and B,
        // where A has a child C, the queries run for A, then C, then B.
        for (SysDept sysDept : sysDepts) {
            params.setBusinessId(sysDept.getBusinessId());
            List<SysDept> childs = baseMapper.queryByPId(params);
            // Only nodes that have children get checked=false and a children list; leaves keep
            // whatever those fields already held.
            if (childs.size() > 0) {
                sysDept.setChecked(false);
                sysDept.setChildren(childs);
                queryChild(childs, params);
            }
        }
    }
}
