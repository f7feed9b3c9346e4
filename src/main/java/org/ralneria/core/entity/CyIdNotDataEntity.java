/*
 * Base for entities with only a string uuid key and no audit or flag columns; setCommonBusinessId
 * replaces the key with a fresh CyIdGenUtil uuid.
 */
package org.ralneria.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

import org.ralneria.core.util.CyIdGenUtil;

/**
 * 字符串主键、不带审计字段的实体基类（关联表）
 */
@Data
public abstract class CyIdNotDataEntity<T> extends CyEntity<T> {

    private static final long serialVersionUID = 1L;

    @TableId(value = "business_id", type = IdType.ASSIGN_UUID)
    protected String businessId;

    public void setCommonBusinessId() {
        this.businessId = CyIdGenUtil.uuid();
    }
}
