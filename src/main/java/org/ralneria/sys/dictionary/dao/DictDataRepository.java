package org.ralneria.sys.dictionary.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.dictionary.dto.DictDataDTO;
import org.ralneria.sys.dictionary.entity.DictData;

/**
 * 字典数据数据访问层接口
 * 提供字典数据相关的数据库操作方法，支持增删改查、分页查询及导出等功能
 */
public interface DictDataRepository extends CyBaseMapper<DictData> {

    /**
     * 根据查询条件获取所有字典数据信息
     *
     * @param dictDataDTO 查询条件载体，包含字典类型等过滤条件
     * @return 符合条件的字典数据列表
     */
    List<DictData> querySysDictDatas(DictDataDTO dictDataDTO);

    /**
     * 根据查询条件分页获取字典数据信息
     *
     * @param page 分页工具类，用于处理分页参数
     * @param dictDataDTO 查询条件载体，包含字典类型等过滤条件
     * @return 符合条件的字典数据分页结果
     */
    IPage<DictData> querySysDictDatasPaged(CyPageInfo page,@Param("dto") DictDataDTO dictDataDTO);
    /**
     *根据类型取数据
     * @param dictType 字典类型
     * @return 该类型下的字典数据列表
     */
    List<DictData> selectDictDataByType(String dictType);
    /**
     * 根据字典代码获取字典数据信息
     *
     * @param id 字典数据主键ID
     * @return 字典数据实体对象，包含完整的字典信息
     */
    DictData selectByDictCode(Long id);

    /**
     * 将字典数据持久化到数据库
     *
     * @param dictData 待保存的字典数据实体对象
     */
    int insertData(DictData dictData);

    /**
     * 根据ID数组批量删除字典数据
     *
     * @param dataId 待删除的字典数据ID数组
     */
    int deleteDataByIds(int[] dataId);

    /**
     * 统计字典类型下本字典值是否已被使用
     *
     * @param typeId 字典类型ID
     * @return 已使用关联的字典数据个数
     */
    int countDictDataByTypeId(int typeId);


    /**
     * Takes a single string that may name several dictionary types, as used by
     * getDictByTypeStrings where types are comma separated. Unlike selectDictDataByType, the whole
     * string is passed as the named parameter dictTypes, so the splitting happens in the mapped
     * query, not in Java.
     */
    List<DictData> selectDictDatasByTypeAll(@Param("dictTypes") String dictTypes);
}
