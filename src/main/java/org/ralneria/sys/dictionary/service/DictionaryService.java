package org.ralneria.sys.dictionary.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.dictionary.dto.DictionaryDTO;
import org.ralneria.sys.dictionary.entity.DictData;
import org.ralneria.sys.dictionary.entity.Dictionary;

/**
 * 字典服务接口
 * 提供字典类型的增删改查及缓存管理等核心功能
 */
public interface DictionaryService {

    /**
     * 根据分页参数及查询条件，查询字典信息列表
     *
     * @param paginationUtility 分页工具类，封装分页参数
     * @param sysDictionarySearchCondition 字典实体搜索条件
     * @return 分页后的字典信息列表
     */
    IPage<Dictionary> queryDictionaryByPagination(CyPageInfo<Dictionary> paginationUtility, DictionaryDTO sysDictionarySearchCondition);

    /**
     * 通过字典主键查询字典的数据信息
     *
     * @param dictId 字典类型ID
     * @return 系统字典类型
     */
    public Dictionary selectDictTypeById(Long dictId);

    /**
     * 将字典数据持久化到数据库
     *
     * @param sysDictionaryObject 待保存的字典数据对象
     * @return 包含操作结果的CyPersistModel对象
     */
    CyPersistModel persistDictionary(Dictionary sysDictionaryObject);

    /**
     * 根据ID查询字典对象信息
     *
     * @param id 字典的唯一标识符
     * @return 字典实体对象
     */
    Dictionary queryDictionaryById(Long id);

    /**
     * 获取所有字典类型列表
     *
     * @return 包含所有字典类型的列表
     */
    List<Dictionary> selectAllType();

    /**
     * 查询字典类型的父实体
     *
     * @param dictionaryDTO 字典实体搜索条件
     * @return 符合查询条件的字典类型实体列表
     */
    List<Dictionary> queryDictionaryFather(DictionaryDTO dictionaryDTO);

    /**
     * 获取指定类型下的所有字典类型
     *
     * @param type 字典类型标识
     * @return 指定类型的字典类型集合
     */
    List<Dictionary> selectByType(String type);

    /**
     * 逻辑删除字典数据
     *
     * @param typeIds 待删除的字典Id数组
     * @return 包含操作结果的CyPersistModel对象
     */
    CyPersistModel removeLogical(int[] typeIds);

    /**
     * 更新字典类型
     *
     * @param dicData 要更新的字典参数对象
     * @return 包含更新操作结果的CyPersistModel对象
     */
    CyPersistModel merge(Dictionary dicData);

    /**
     * 查询多个字典类型的所有数据集合
     *
     * @param types 字典类型标识
     * @return 字典数据集合
     */
    List<DictData> selectByTypes(String types);

    /**
     * 清除字典缓存信息
     */
    void clearCache();

    /**
     * 获取要导出的字典类型信息
     *
     * @param dictionary 字典类型参数
     * @return 要导出的字典类型列表
     */
    List<Dictionary> exportDictTypeInformation(DictionaryDTO dictionary);

    /**
     * 一次查询多个字典类型的字典数据集合
     * 获取指定字典类型的所有数据，支持批量查询多个字典类型
     *
     * @param dictTypes 字典类型字符串，多个类型用逗号分隔
     * @return 返回字典数据列表
     */
    List<DictData> getDictByTypeStrings(String dictTypes);
}
