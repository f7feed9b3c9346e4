package ${basePackage}.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import ${basePackage}.entity.${table.entityName};

/**
 * <p>
 * ${table.tableRemark} 服务类
 * </p>
 *
 * @author ${author}
 * @since ${.now?string("yyyy-MM-dd HH:mm:ss")}
 */
public interface ${table.entityName}Service {
    /**
     * 描述：新增
     */
    CyPersistModel persist(${table.entityName} ${table.entityNameLowerCamel});
    /**
     * 描述：删除某条信息
     */
    CyPersistModel remove(${table.entityName} ${table.entityNameLowerCamel});
<#if table.idEntity>
    /**
     * 描述：逻辑删除
     */
    CyPersistModel removeLogical(${table.entityName} ${table.entityNameLowerCamel});
</#if>
    /**
     * 描述：修改
     */
    CyPersistModel merge(${table.entityName} ${table.entityNameLowerCamel});
    /**
     * 描述：查询某条信息
     */
    ${table.entityName} findById(${table.pkType} id);
    /**
     * 描述：分页查询列表
     */
    IPage<${table.entityName}> findAllByPagination(CyPageInfo<${table.entityName}> paginationUtility, ${table.entityName} ${table.entityNameLowerCamel});
    /**
     * 描述：查询所有信息
     */
    List<${table.entityName}> findAll(${table.entityName} ${table.entityNameLowerCamel});
}
