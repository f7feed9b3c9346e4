package org.ralneria.sys.dictionary.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.dictionary.dto.DictDataDTO;
import org.ralneria.sys.dictionary.entity.DictData;

/**
 * 字典数据服务接口
 * 提供字典数据的增删改查操作，支持分页查询、逻辑删除和信息导出等功能
 */
public interface DictDataService {

    /**
     * 将字典数据持久化到数据库
     * 将传入的字典数据实体保存到对应的数据表中
     *
     * @param sysDictData 待保存的字典数据实体对象
     * @return 包含持久化操作结果的CyPersistModel对象
     */
    CyPersistModel persist(DictData sysDictData);

    /**
     * 逻辑删除字典数据
     *
     * @param ids 待删除的字典数据ID数组
     * @return 包含删除操作结果的CyPersistModel对象
     */
    CyPersistModel removeLogical(int[] ids);

    /**
     * 将字典数据信息持久化到数据库
     * 用于更新已存在的字典数据信息
     *
     * @param sysDictData 要更新的字典数据实体对象
     * @return 包含持久化操作结果的CyPersistModel对象
     */
    CyPersistModel merge(DictData sysDictData);

    /**
     * 通过字典代码获取字典数据信息
     * 根据字典数据的唯一标识符查询对应的记录
     *
     * @param id 字典数据的唯一标识符
     * @return 对应的字典数据实体对象
     */
    DictData findById(Long id);

    /**
     * 根据查询条件分页获取字典数据信息
     * 支持多条件筛选和分页查询，返回分页结果集
     *
     * @param paginationUtility 分页工具类，用于处理分页参数
     * @param sysDictData 查询条件载体，包含字典类型等过滤条件
     * @return 符合条件的字典数据分页结果
     */
    IPage<DictData> findAllByPagination(CyPageInfo<DictData> paginationUtility, DictDataDTO sysDictData);

    /**
     * 根据查询条件获取所有字典数据信息
     * 返回符合条件的所有字典数据列表
     *
     * @param sysDictData 查询条件载体，包含字典类型等过滤条件
     * @return 符合条件的字典数据列表
     */
    List<DictData> findAll(DictDataDTO sysDictData);

    /**
     * 获取指定字典类型下要导出的字典数据
     *
     * @param dictType 字典类型标识，指定要导出的数据类型
     * @return 要导出的字典数据列表
     */
    List<DictData> exportDictDataInformation(String dictType);
}
