package org.ralneria.sys.dictionary.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.dictionary.dto.DictionaryDTO;
import org.ralneria.sys.dictionary.entity.Dictionary;

/**
 * 字典实体数据访问层接口
 * 提供字典类型的增删改查操作支持，包括分页查询、条件过滤等功能
 * 该接口主要处理字典主表(Dictionary)的数据持久化操作
 */
public interface DictionaryRepository extends CyBaseMapper<Dictionary> {

    /**
     * 根据类型全部查询
     */
    List<Dictionary> selectDictTypeAll(@Param("dto") DictionaryDTO dictionaryDTO);

    /**
     * 通过字典主键查询字典的数据信息
     *
     * @param dictId 字典类型ID
     * @return 系统字典类型
     */
    Dictionary selectDictTypeById(Long dictId);

    /**
     * 根据字典类型ID获取字典类型信息
     * 用于查询指定ID的字典主表记录
     *
     * @param id 字典主键ID，用于精确查询字典类型
     * @return Dictionary 对象，包含完整的字典类型信息
     */
    Dictionary get(@Param("id")String id);

    /**
     * 查询字典类型列表
     * 根据传入的字典类型参数动态构建查询条件，返回符合条件的字典类型集合
     *
     * @param dictionary 字典类型查询条件封装对象，包含查询所需的各种过滤参数
     * @return List<Dictionary> 满足筛选条件的字典类型对象列表
     */
    List<Dictionary> queryDictionaries(Dictionary dictionary);

    /**
     * 查询全部字典类型列表
     *
     * @return List<Dictionary> 字典类型对象列表
     */
    List<Dictionary> selectAllType();
    /**
     * 专属于字典类型的列标查询。
     *
     * @param dictionaryDTO 查询条件载体
     * @return 字典类型列表
     */
    List<Dictionary> queryDictionaryFather(DictionaryDTO dictionaryDTO);

    /**
     * 按条件分页查询字典类型
     *
     * @param paginationUtility 分页查询封装对象
     * @param dictionaryDTO 查询条件载体
     * @return 分页数据
     */
    IPage<Dictionary> selectAllByTypePaged(CyPageInfo paginationUtility, @Param("dto") DictionaryDTO dictionaryDTO);

    /**
     * 按条件查询字典类型数据
     *
     * @param dictionary 查询条件载体
     * @return 查询结果集
     */
    List<Dictionary> selectAllByType(Dictionary dictionary);

    /**
     * 按条件查询字典类型数据
     *
     * @param dictionary 字典类型信息存储对象
     * @return 符合条件的字典类型信息集合
     */
    List<Dictionary> selectAllByTypes(Dictionary dictionary);

    /**
     * 根据参数map查询字典类型，用于判断字典类型是否已存在
     *
     * @param dicParam 包含dictType(字典类型)及dictId或businessId的参数map
     * @return 符合条件的字典类型信息集合
     */
    List<Dictionary> queryDictionaryByParam(Map dicParam);

    /**
     * 根据dictId精准查询数据
     *
     * @param dictId 字典类型Id
     * @return 符合条件的字典类型信息
     */
    Dictionary selectByDictId(Long dictId);

    /**
     * 根据ID数组批量删除数据
     *
     * @param typeIds 字典类型ID数组
     */
    int deleteTypeByIds(int[] typeIds);

}
