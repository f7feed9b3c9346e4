/*
 * Query filters for menus: id, parent, name, visibility, type, status, deletion flag and a
 * username. setDeleted pins delFlag to the normal status; SysMenuServiceImpl calls it on every DTO
 * it passes to the mapper.
 */
package org.ralneria.sys.wbac.menu.dto;

import lombok.Data;

import org.ralneria.core.constant.CyDelStaCons;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * 菜单查询参数
 */
@Data
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysMenuDTO {

    /**
     * 菜单id
     */
    private Integer businessId;

    /**
     * 父级菜单
     */
    private Long parentId;

    /**
     * 名称
     */
    private String menuName;

    /**
     * 菜单状态(0显示 1隐藏)
     */
    private String visible;

    /**
     * 菜单类型（M目录 C菜单 F按钮）
     */
    private String menuType;

    /**
     * 状态标识
     */
    private String flag;

    /**
     * 删除标识
     */
    private String delFlag;

    /**
     * 用户名
     */
    private String username;

    /**
     * 只查询未删除的数据
     */
    public void setDeleted() {
        // Replaces any delFlag already present, so the list, page and by-username queries never
        // see deleted menus through this DTO.
        this.delFlag = CyDelStaCons.NORMAL.getStatus();
    }
}
