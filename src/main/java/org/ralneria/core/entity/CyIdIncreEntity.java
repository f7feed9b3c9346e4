/*
 * Base for entities keyed by a database auto-increment integer, carrying the same audit fields,
 * logical-delete flag and status flag as the string-keyed base. It has no method to assign a key
 * because the database supplies it.
 */
package org.ralneria.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;

import java.util.Date;

import lombok.Data;

import org.ralneria.core.constant.CyDelStaCons;
import org.ralneria.core.constant.CyFlagStaCons;

/**
 * 自增主键实体基类，带审计字段、删除标识和状态标识
 */
@Data
public abstract class CyIdIncreEntity<T> extends CyEntity<T> {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key null on insert so the auto-increment column generates it;
     * MyBatis-Plus writes the generated value back into businessId.
     */
    @TableId(value = "business_id", type = IdType.AUTO)
    protected Integer businessId;

    private String createBy;

    private Date createDate;

    private String updateBy;

    private Date updateDate;

    // 删除标识 0 正常 1 删除
    @TableLogic(value = "0", delval = "1")
    private String delFlag;

    // 状态标识 1 正常 0 停用
    private String flag;

    public void setNormal() {
        setNotDeleted();
        setStart();
    }

    public void setNotDeleted() {
        this.delFlag = CyDelStaCons.NORMAL.getStatus();
    }

    /**
     * 查询条件：只查询未删除的数据
     */
    public void setDeleted() {
        this.delFlag = CyDelStaCons.NORMAL.getStatus();
    }

    public void setStart() {
        this.flag = CyFlagStaCons.NORMAL.getStatus();
    }

    public void setNotDisabled() {
        this.flag = CyFlagStaCons.NORMAL.getStatus();
    }
}
