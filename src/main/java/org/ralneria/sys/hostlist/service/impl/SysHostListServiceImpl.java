/*
 * Implements SysHostListService on top of MyBatis-Plus ServiceImpl, delegating every call to the
 * SysHostListRepository held in baseMapper. The class-level transaction setting is read-only with
 * NOT_SUPPORTED, so the three reads run outside any transaction. Each of the four writes overrides
 * this with REQUIRED, joining a caller's transaction or starting one. Each write returns the
 * affected row count in a CyPersistModel and logs the authenticated username with the entry's
 * business id.
 */
package org.ralneria.sys.hostlist.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.hostlist.dao.SysHostListRepository;
import org.ralneria.sys.hostlist.entity.SysHostList;
import org.ralneria.sys.hostlist.service.SysHostListService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 黑白名单表 服务实现类
 * </p>
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
public class SysHostListServiceImpl extends ServiceImpl<SysHostListRepository, SysHostList> implements SysHostListService {

    private static final Logger log = LoggerFactory.getLogger(SysHostListServiceImpl.class);

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel persist(SysHostList sysHostList){
        int line = baseMapper.insert(sysHostList);
        // The log runs only after insert returns without throwing, and reads the business id as
        // the entity holds it after the insert.
        log.info(CyUserUtil.getAuthenUsername() + "新增了ID为" + sysHostList.getBusinessId() + "的黑白名单表信息" );
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel remove(SysHostList sysHostList) {
        // The same row count model as the other writes is returned; 0 means nothing matched.
        int line = baseMapper.realDelete(sysHostList);
        log.info(CyUserUtil.getAuthenUsername() + "删除了ID为" + sysHostList.getBusinessId() + "的黑白名单表信息" );
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel removeLogical(SysHostList sysHostList) {
    // The entity is marked with setDeleted before it is handed to deleteById.
    sysHostList.setDeleted();
        int line = baseMapper.deleteById(sysHostList);
        log.info(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + sysHostList.getBusinessId() + "的黑白名单表信息" );
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel merge(SysHostList sysHostList){
        // updateById matches on the entity's id, so a count of 0 means no row has that id.
        int line = baseMapper.updateById(sysHostList);
        log.info(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysHostList.getBusinessId() + "的黑白名单表信息" );
        return new CyPersistModel(line);
    }

    @Override
    public SysHostList findById(String id) {
        return baseMapper.selectById(id);
    }

    @Override
    public IPage<SysHostList> findAllByPagination(CyPageInfo<SysHostList> paginationUtility, SysHostList sysHostList) {
        // Uses the same filters as findAll, with the page object limiting the rows returned.
        return baseMapper.querySysHostListsPaged(paginationUtility, sysHostList);
    }

    @Override
    public List<SysHostList> findAll(SysHostList sysHostList) {
        return baseMapper.querySysHostLists(sysHostList);
    }
}
