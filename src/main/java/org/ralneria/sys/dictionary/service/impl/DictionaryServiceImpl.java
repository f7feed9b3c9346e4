/*
 * Implements the dictionary-type service: paged and filtered type queries, creating, updating and
 * logically deleting types, export, and lookup of dictionary data for one or more type strings.
 * Create and update first query for a conflicting type and throw DATA_EXISTS if any row comes
 * back, and delete refuses any type that still has dictionary data. These three writes override
 * the class-level NOT_SUPPORTED propagation with REQUIRED, so they run inside a transaction.
 * selectByTypes reads through a Redis cache only when the cy.model.redis property is true.
 */
package org.ralneria.sys.dictionary.service.impl;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.result.enums.CyResAuthExcEnum;
import org.ralneria.core.service.CyRedisService;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.constant.CyDictCons;
import org.ralneria.sys.dictionary.dao.DictDataRepository;
import org.ralneria.sys.dictionary.dao.DictionaryRepository;
import org.ralneria.sys.dictionary.dto.DictionaryDTO;
import org.ralneria.sys.dictionary.entity.DictData;
import org.ralneria.sys.dictionary.entity.Dictionary;
import org.ralneria.sys.dictionary.service.DictionaryService;
import org.ralneria.sys.dictionary.util.CyDictUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 字典服务实现类
 * 提供字典类型的增删改查及缓存管理等功能实现
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
public class DictionaryServiceImpl extends ServiceImpl<DictionaryRepository, Dictionary> implements DictionaryService {
    private static final Logger log= LoggerFactory.getLogger("dictType");
    private static final long serialVersionUID = -8282589636389128658L;
    /**
     * This switch is read from cy.model.redis. When it is true, selectByTypes needs
     * cyRedisService, which is optional for injection and otherwise may stay null.
     */
    @Value("${cy.model.redis}")
    private boolean redis;
    @Autowired
    DictionaryRepository dictionaryRepository;
    @Autowired
    DictDataRepository dictDataRepository;
    @Autowired(required = false)
    CyRedisService cyRedisService;
    //字典数据在redis中缓存键的前缀
    final static String DICT_TYPE_REDIS_PREKEY="DICT:TYPE:";

    /**
     * 根据分页参数及查询条件，查询字典信息列表
     *
     * @param paginationUtility 分页工具类，封装分页参数
     * @param dictionaryDTO     字典实体搜索条件
     * @return 分页后的字典信息列表
     */
    @Override
    public IPage<Dictionary> queryDictionaryByPagination(CyPageInfo<Dictionary> paginationUtility, DictionaryDTO dictionaryDTO) {
        dictionaryDTO.setNotDeleted();
        return baseMapper.selectAllByTypePaged( paginationUtility,dictionaryDTO);
    }

    @Override
    public Dictionary selectDictTypeById(Long dictId) {
        return dictionaryRepository.selectDictTypeById(dictId);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED,isolation = Isolation.DEFAULT)
    public CyPersistModel persistDictionary(Dictionary param) {
        // Duplicate check: the type's business id is put under the key dictId together with its
        // dictType, and any matching row aborts the call before insert.
        Map dicParam= new HashMap<>();
        dicParam.put("dictId", param.getBusinessId());
        dicParam.put("dictType",param.getDictType());
        List<Dictionary> result = baseMapper.queryDictionaryByParam(dicParam);
        if (CollectionUtils.isNotEmpty(result)){
            throw new CyServiceException(CyReSysExcEnum.DATA_EXISTS);
        }
        // This line is reached only when no conflict was found, and the row count becomes the
        // result.
        int line = baseMapper.insert(param);
        log.info(CyUserUtil.getAuthenUsername()+"新增了ID为"+param.getBusinessId()+"的数据类型");
        return new CyPersistModel(line);
    }

    @Override
    public Dictionary queryDictionaryById(Long id) {
        return dictionaryRepository.selectByDictId(id);
    }

    @Override
    public List<Dictionary> selectAllType() {
        Dictionary dictionary= new Dictionary();
        dictionary.setNormal();
        return  baseMapper.selectAllType();
    }

    @Override
    public List<Dictionary> queryDictionaryFather(DictionaryDTO dictionaryDTO) {
        return baseMapper.queryDictionaryFather(dictionaryDTO);
    }

    /**
     * The condition entity is marked through setNormal and given the requested type, so
     * selectAllByType receives both conditions.
     */
    @Override
    public List<Dictionary> selectByType(String type) {
        Dictionary dictionary= new Dictionary();
        dictionary.setNormal();
        dictionary.setDictType(type);
        return baseMapper.selectAllByType(dictionary);
    }

    @Transactional(propagation = Propagation.REQUIRED,isolation = Isolation.DEFAULT)
    @Override
    public CyPersistModel removeLogical(int[] typeIds) {
        for (int typeId:typeIds
             ) {
            // Every id is checked before anything is deleted. The first type with a count above 0
            // throws, so no id in the array is deleted.
            int count = dictDataRepository.countDictDataByTypeId(typeId);
            if (count>0) {
                // The error message starts with that type's name, looked up by the same id,
                // followed by the DATA_ALREADY_OWNED text.
                Dictionary dictionary = baseMapper.selectByDictId((long) typeId);
              throw new CyServiceException(dictionary.getDictName() + CyResAuthExcEnum.DATA_ALREADY_OWNED.getMessage());
            }
        }
        int line = baseMapper.deleteTypeByIds(typeIds);
        String text="";
        // Joins the ids with commas for the log; for example, {3, 7} gives 3,7. For an empty array
        // the text stays empty.
        for (int typeId:typeIds){
            if (text.equals("")){
                text=text+typeId;
            }else {
                text=text+","+typeId;
            }
        }
        log.info(CyUserUtil.getAuthenUsername()+"逻辑删除了ID为"+text+"的数据类型");
        return new CyPersistModel(line);
    }

    @Transactional(propagation = Propagation.REQUIRED,isolation = Isolation.DEFAULT)
    @Override
    public CyPersistModel merge(Dictionary dictionary) {
        /*根据传入类型及ID判断是否已存在*/
        Map dicParam= new HashMap<>();
        // Unlike persistDictionary, the id is put under the key businessId; any row returned
        // throws DATA_EXISTS before updateById runs.
        dicParam.put("dictType",dictionary.getDictType());
        dicParam.put("businessId",dictionary.getBusinessId());
        List<Dictionary> result = baseMapper.queryDictionaryByParam(dicParam);
        if (CollectionUtils.isNotEmpty(result)){
            throw new CyServiceException(CyReSysExcEnum.DATA_EXISTS);
        }
        int line = baseMapper.updateById(dictionary);
        log.info(CyUserUtil.getAuthenUsername()+"修改了ID为"+dictionary.getBusinessId()+"的数据类型");
        return new CyPersistModel(line);
    }

    @Override
    public List<DictData> selectByTypes(String types) {
        if(redis) {
            // The cache key is the prefix plus the raw types string, for example DICT:TYPE:a,b.
            // The same types written as b,a therefore use a different entry.
            String dictData = (String)cyRedisService.get(DICT_TYPE_REDIS_PREKEY+ types);
            // 将string 解析成jsonArray
            JSONArray array= JSONUtil.parseArray(dictData);
            List<DictData> dictDatas= JSONUtil.toList(array,DictData.class);
            // A non-empty cached list is returned without touching the database.
            if(dictDatas!=null&&!dictDatas.isEmpty()) {
                return dictDatas;
            }
            dictDatas= dictDataRepository.selectDictDatasByTypeAll(types);
            if(dictDatas!=null&&!dictDatas.isEmpty()) {
                // Only non-empty results are stored, as a JSON string, so an empty result is
                // queried again on every call.
                cyRedisService.set(DICT_TYPE_REDIS_PREKEY+ types,JSONUtil.toJsonStr(dictDatas));
                return dictDatas;
            }
            // With caching on and no data found this returns null, while the uncached branch
            // returns whatever the repository gives.
            return null;
        }else {//没有启用redis缓存
            return dictDataRepository.selectDictDatasByTypeAll(types);
        }

    }

    @Override
    public void clearCache() {
        CyDictUtils.clearDictCache();
    }

    /**
     * Loads the types that match the DTO and the status entries, then replaces each type's flag
     * with the label of a status entry whose value equals that flag.
     */
    @Override
    public List<Dictionary> exportDictTypeInformation(DictionaryDTO dictionary) {
            //要导出的字典类型
        List<Dictionary> dictionaryList = dictionaryRepository.selectDictTypeAll(dictionary);
            //字典类型里的字典数据中的字典值
        List<DictData> normalDisable = dictDataRepository.selectDictDataByType(CyDictCons.NORMAL_DISABLE);
            //循环遍历导出数据
        for (Dictionary dictionaryExport : dictionaryList) {
                // 遍历字典数据里的数据
            for (DictData dictData : normalDisable) {
                //将导出数据与字典字符串内的值进行匹配
                if (dictData.getDictValue().equals(dictionaryExport.getFlag())){
                //如果相匹配
                    dictionaryExport.setFlag(dictData.getDictLabel());
                }
            }
            // Remarks are copied into remark on every exported type, whether matched or not.
            dictionaryExport.setRemark(dictionaryExport.getRemarks());
        }
        return dictionaryList;
    }
    /**
     * Queries the repository directly with no cache, unlike selectByTypes when redis is enabled.
     */
    @Override
    public List<DictData> getDictByTypeStrings(String dictTypes) {
        return dictDataRepository.selectDictDatasByTypeAll(dictTypes);
    }

}
