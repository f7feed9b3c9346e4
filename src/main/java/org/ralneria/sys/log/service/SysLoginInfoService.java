/*
 * Declares the login log service contract: storing one login record, plus paged listing, export,
 * deletion by ids and clearing, where each read or bulk operation gets its criteria from a
 * SysLoginInfoReqDTO.
 */
package org.ralneria.sys.log.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.log.dto.ExportLoginInfoDTO;
import org.ralneria.sys.log.dto.SysLoginInfoReqDTO;
import org.ralneria.sys.log.entity.SysLoginInfo;

public interface SysLoginInfoService {
    /**
     * 插入登录信息
     */
    void insertLoginInfo(SysLoginInfo loginInfo);

    /**
     * 分页查询全平台登录日志
     * @param pageInfo
     * @param dto
     * @return
     */
    IPage<SysLoginInfo> selectLoginInfoListByPagination(CyPageInfo<SysLoginInfo> pageInfo, SysLoginInfoReqDTO dto);

    /**
     * Unlike the paged query, this takes no page info and returns the matches as export rows.
     */
    List<ExportLoginInfoDTO> exportLoginInformation(SysLoginInfoReqDTO dto);

    /**
     * The ids to delete come inside the request DTO rather than as a separate argument.
     */
    CyPersistModel deleteLoginInfoByIds(SysLoginInfoReqDTO dto);

    CyPersistModel cleanLoginInfo(SysLoginInfoReqDTO dto);
}
