/*
 * Maps rows of the sys_role table to a role object through MyBatis-Plus, with business_id as a key
 * the database generates on insert. Lombok generates accessors, equals, hashCode and both
 * constructors. The Excel annotations pick three fields for export, in column order 0 to 2, and
 * the Swagger annotations describe fields for API docs. The class carries a condition on property
 * cy.model.permission equal to rbac.
 */
package org.ralneria.sys.rbac.role.entity;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.ralneria.core.entity.CyIdIncreEntity;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * <p>
 * 角色信息表
 * </p>
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@TableName("sys_role")
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "rbac")
public class SysRoleRbac extends CyIdIncreEntity<SysRoleRbac> {

    /**
     * A fixed id keeps serialized instances readable across builds; changing it makes earlier
     * serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -5089403064993862624L;

    /**
     * 角色ID
     */
    @TableId(value = "business_id", type = IdType.AUTO)
    @Excel(name = "角色编号", orderNum = "0", width = 15)
    private Integer businessId;
    /**
     * 角色名称
     */
    @ApiModelProperty(name = "roleName", value = "角色名称", required = true, dataType = "varchar")
    @Excel(name = "角色名称", orderNum = "1", width = 15)
    private String roleName;
    /**
     * 角色权限字符串
     */
    @ApiModelProperty(name = "roleKey", value = "角色权限字符串", required = true, dataType = "varchar")
    @Excel(name = "角色权限字符", orderNum = "2", width = 15)
    private String roleKey;
    /**
     * 显示顺序
     */
    @ApiModelProperty(name = "roleSort", value = "显示顺序", required = true, dataType = "varchar")
    private String roleSort;
    /**
     * 菜单树选择项是否关联显示
     */
    @ApiModelProperty(name = "menuCheckStrictly", value = "菜单树选择项是否关联显示", required = true, dataType = "varchar")
    private boolean menuCheckStrictly;
    /**
     * 部门树选择项是否关联显示
     */
    @TableField(exist = false)
    private boolean deptCheckStrictly;

    /**
     * Fields marked exist = false are not sys_role columns, so MyBatis-Plus leaves them out of SQL
     * and they hold only what code sets.
     */
    @TableField(exist = false)
    private String code;

    @TableField(exist = false)
    private String dataScope;

    @TableField(exist = false)
    private List<Integer> deptIds;

    @TableField(exist = false)
    private String menuId;

    @TableField(exist = false)
    private List<Integer> menuIds;

    @TableField(exist = false)
    private List<Integer> deptIdList;

    /**
     * Starts empty, so a role built with the no-args constructor returns an empty list instead of
     * null; the all-args constructor replaces it with whatever is passed.
     */
    @TableField(exist = false)
    private List<SysRoleMenuRbac> sysRoleMenuRbacList = new ArrayList<>();

    /**
     * This holds a value apart from businessId, which is the mapped key column.
     */
    @TableField(exist = false)
    private Integer roleId;

}
