package org.ralneria.sys.log.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.log.dto.ExportLoginInfoDTO;
import org.ralneria.sys.log.dto.SysLoginInfoReqDTO;
import org.ralneria.sys.log.entity.SysLoginInfo;

/**
 * 系统登陆日志Mapper
 */
public interface SysLoginInfoMapper {
    /**
     * 新增日志
     *
     * @param loginInfo
     */
    int insertLoginInfo(SysLoginInfo loginInfo);

    /**
     * 分页查询日志列表
     *
     * @param dto        请求参数
     * @param pageInfo 自定义分页参数
     * @return
     */
    IPage<SysLoginInfo> selectLoginInfoListPaged(CyPageInfo pageInfo, @Param("dto") SysLoginInfoReqDTO dto);

    /**
     * 查询当月表名
     *
     * @return
     */
    String queryCurrentTable(@Param("dto") SysLoginInfoReqDTO dto);

    /**
     * 创建本月表
     *
     * @param tableName
     * @return
     */
    int createNewTable(@Param("tableName") String tableName);

    /**
     * 根据条件查询数据
     *
     * @param dto 查询条件
     * @return
     */
    List<ExportLoginInfoDTO> queryLoginInfo(@Param("dto") SysLoginInfoReqDTO dto, @Param("tableName") String tableName);

    /**
     * 根据日志id删除数据
     * @param infoIds 数据id
     * @param tableName 月表名称
     * @return 删除条数
     */
    int deleteLoginInfoByIds(@Param("infoIds") Long[] infoIds, @Param("tableName") String tableName);


    /**
     * 清空登陆日志
     *
     * @param tableName
     */
    int cleanLoginInfo(String tableName);
}
