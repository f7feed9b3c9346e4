<#assign E = table.entityName>
<#assign e = table.entityNameLowerCamel>
<#assign getPk = "get" + table.pkProperty?cap_first + "()">
package ${basePackage}.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.util.CyUserUtil;
import ${basePackage}.dao.${E}Repository;
import ${basePackage}.entity.${E};
import ${basePackage}.service.${E}Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * ${table.tableRemark} 服务实现类
 * </p>
 *
 * @author ${author}
 * @since ${.now?string("yyyy-MM-dd HH:mm:ss")}
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
public class ${E}ServiceImpl extends ServiceImpl<${E}Repository, ${E}> implements ${E}Service {

    private static final Logger log = LoggerFactory.getLogger(${E}ServiceImpl.class);

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel persist(${E} ${e}){
        int line = baseMapper.insert(${e});
        log.info(CyUserUtil.getAuthenUsername() + "新增了ID为" + ${e}.${getPk} + "的${table.tableRemark}信息" );
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel remove(${E} ${e}) {
        int line = baseMapper.realDelete(${e});
        log.info(CyUserUtil.getAuthenUsername() + "删除了ID为" + ${e}.${getPk} + "的${table.tableRemark}信息" );
        return new CyPersistModel(line);
    }
<#if table.idEntity>

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel removeLogical(${E} ${e}) {
        ${e}.setDeleted();
        int line = baseMapper.deleteById(${e});
        log.info(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + ${e}.${getPk} + "的${table.tableRemark}信息" );
        return new CyPersistModel(line);
    }
</#if>

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel merge(${E} ${e}){
        int line = baseMapper.updateById(${e});
        log.info(CyUserUtil.getAuthenUsername() + "修改了ID为" + ${e}.${getPk} + "的${table.tableRemark}信息" );
        return new CyPersistModel(line);
    }

    @Override
    public ${E} findById(${table.pkType} id) {
        return baseMapper.selectById(id);
    }

    @Override
    public IPage<${E}> findAllByPagination(CyPageInfo<${E}> paginationUtility, ${E} ${e}) {
        return baseMapper.query${E}sPaged(paginationUtility, ${e});
    }

    @Override
    public List<${E}> findAll(${E} ${e}) {
        return baseMapper.query${E}s(${e});
    }
}
