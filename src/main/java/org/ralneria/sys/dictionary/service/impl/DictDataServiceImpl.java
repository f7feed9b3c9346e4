/*
 * Implements the dictionary-data service on MyBatis-Plus ServiceImpl and forwards each call to
 * DictDataRepository through the inherited baseMapper. Write methods return the affected row count
 * wrapped in CyPersistModel and log the current username from CyUserUtil. Query methods first set
 * status conditions on the caller's DTO. The export path rewrites each record's status flag into a
 * display label taken from the entries stored under CyDictCons.NORMAL_DISABLE. The class-level
 * NOT_SUPPORTED propagation applies to every method, so each one runs without a Spring
 * transaction.
 */
package org.ralneria.sys.dictionary.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Arrays;
import java.util.List;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.constant.CyDictCons;
import org.ralneria.sys.dictionary.dao.DictDataRepository;
import org.ralneria.sys.dictionary.dao.DictionaryRepository;
import org.ralneria.sys.dictionary.dto.DictDataDTO;
import org.ralneria.sys.dictionary.entity.DictData;
import org.ralneria.sys.dictionary.service.DictDataService;
import org.ralneria.sys.dictionary.service.DictionaryService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 字典数据服务实现类
 * {@link DictDataService}的具体实现
 * 提供字典数据的增删改查及导出操作
 */
@Service
@Transactional(readOnly = true,propagation = Propagation.NOT_SUPPORTED)
public class DictDataServiceImpl extends ServiceImpl<DictDataRepository, DictData> implements DictDataService {
    /**
     * The logger has a fixed name, so logging configuration can route these audit lines by the
     * name dictData rather than by class.
     */
    private static final Logger log= LoggerFactory.getLogger("dictData");
    @Autowired
    DictionaryService dictionaryService;

    @Autowired
    DictionaryRepository dictionaryRepository;

    /**
     * The row count from insert is passed through unchanged, so 0 means nothing was stored; the
     * business id that gets logged is whatever the entity holds after insert returns.
     */
    @Override
    public CyPersistModel persist(DictData dictData) {
        int line = baseMapper.insert(dictData);
        log.debug(CyUserUtil.getAuthenUsername()+"新增了字典编码为"+dictData.getBusinessId()+"的字典数据表信息");
        return new CyPersistModel(line);
    }

    /**
     * The ids are logged with Arrays.toString, so the array {3, 7} appears as [3, 7].
     */
    @Override
    public CyPersistModel removeLogical(int[] dataIds) {
        int line = this.baseMapper.deleteDataByIds(dataIds);
        log.debug(CyUserUtil.getAuthenUsername()+"逻辑删除了字典编码为"+Arrays.toString(dataIds)+"的字典数据表信息");
        return new CyPersistModel(line);
    }

    @Override
    public CyPersistModel merge(DictData dictData) {
        int line = baseMapper.updateById(dictData);
        log.info(CyUserUtil.getAuthenUsername()+"修改了字典编码为"+dictData.getBusinessId()+"的字典数据表信息");
        return new CyPersistModel(line);
    }

    @Override
    public DictData findById(Long id) {
        return this.baseMapper.selectByDictCode(id);
    }

    /**
     * setNotDeleted changes the caller's DTO, so a reused object keeps that condition; unlike
     * findAll, this method does not exclude disabled entries.
     */
    @Override
    public IPage<DictData> findAllByPagination(CyPageInfo<DictData> paginationUtility,DictDataDTO sysDictData) {
        sysDictData.setNotDeleted();
        return baseMapper.querySysDictDatasPaged(paginationUtility,sysDictData);
    }

    @Override
    public List<DictData> findAll(DictDataDTO dictDataDTO) {
        dictDataDTO.setNotDeleted();
        dictDataDTO.setNotDisabled();
        return baseMapper.querySysDictDatas(dictDataDTO);
    }
    @Override
    public List<DictData> exportDictDataInformation(String dictType) {
        DictDataDTO dictDataDTO= new DictDataDTO();
        dictDataDTO.setNotDeleted();
        // Two lookups by type string: the records to export, then the status entries whose values
        // are compared with each record's flag.
        List<DictData> dictDataList = this.baseMapper.selectDictDataByType(dictType);//查询到的要导出的字典数据内容
        List<DictData> normalDisable = this.baseMapper.selectDictDataByType(CyDictCons.NORMAL_DISABLE);//获取正常/停用状态的字典值
        //循环遍历要导出的数据
        for (DictData dictDataExport : dictDataList) {
            //循环遍历字典数据里的字典值
            for (DictData dictData : normalDisable) {
                //将导出数据与字典字符串内的值进行匹配
                if (dictData.getDictValue().equals(dictDataExport.getFlag())){
                    //如果相匹配
                    dictDataExport.setFlag(dictData.getDictLabel());
                }
            }
            // Every exported record gets its remarks value copied into remark, whether or not its
            // flag matched.
            dictDataExport.setRemark(dictDataExport.getRemarks());
        }
        return dictDataList;
    }
}
