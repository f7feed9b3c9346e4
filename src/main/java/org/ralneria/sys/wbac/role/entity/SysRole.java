/*
 * Role record mapped to the sys_role table, with four persisted columns and six request-only
 * fields that carry menu, department and data-scope choices into the role service. Id handling
 * comes from CyIdIncreEntity, and this class adds its own accessors plus equals, hashCode and
 * toString built over its own ten fields only. Three columns carry Excel annotations, so the same
 * objects can be written to a spreadsheet export.
 */
package org.ralneria.sys.wbac.role.entity;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

import org.ralneria.core.entity.CyIdIncreEntity;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * Carries the same cy.model.permission=wbac property condition as the role service that uses it.
 */
@NoArgsConstructor
@TableName("sys_role")
@AllArgsConstructor
@ConditionalOnProperty(prefix = "cy.model",name = "permission",havingValue = "wbac")
public class SysRole extends CyIdIncreEntity<SysRole> {

    private static final long serialVersionUID = -303166675676420103L;

    /**
     * Builds a role that holds only its business id, which is enough for checks that look at
     * nothing else, such as the protected-role test run before deletion.
     */
    public SysRole(int businessId){
        this.businessId = businessId;
    }
    @ApiModelProperty(name="roleName",value="角色名称", required = true, dataType = "varchar")
    @Excel(name = "角色名称", orderNum ="0", width = 15)
    private String roleName;
    @ApiModelProperty(name="roleKey",value="角色权限字符串", required = true, dataType = "varchar")
    @Excel(name = "角色权限字符", orderNum ="1", width = 15)
    private String roleKey;
    @ApiModelProperty(name="roleSort",value="显示顺序", required = true, dataType = "varchar")
    @Excel(name = "显示顺序", orderNum ="2", width = 15)
    private String roleSort;
    /**
     * Boxed Boolean, so it may be null, and equals and hashCode treat null as a distinct value.
     */
    @ApiModelProperty(name="menuCheckStrictly",value="菜单树选择项是否关联显示", required = true, dataType = "varchar")
    private Boolean menuCheckStrictly;

    /**
     * Fields marked exist = false are not columns of sys_role, so MyBatis-Plus leaves them out of
     * inserts, updates and selects and they only carry request data. deptCheckStrictly is a
     * primitive, so an absent value reads as false.
     */
    @TableField(exist = false)
    private boolean deptCheckStrictly;
    @TableField(exist = false)
    private String code;
    @TableField(exist = false)
    private String dataScope;
    @TableField(exist = false)
    private List<Integer> deptIds;
    /**
     * menuId names a single menu as text and is turned into a number when a data scope is set,
     * while menuIds is the full list of menus a saved role should link to.
     */
    @TableField(exist = false)
    private String menuId;
    @TableField(exist = false)
    private List<Integer> menuIds;


    public Boolean getMenuCheckStrictly() {
        return menuCheckStrictly;
    }

    public boolean isDeptCheckStrictly() {
        return deptCheckStrictly;
    }
    public String getRoleName() {
        return roleName;
    }

    public String getRoleKey() {
        return roleKey;
    }

    public String getRoleSort() {
        return roleSort;
    }

    public String getCode() {
        return code;
    }

    public String getDataScope() {
        return dataScope;
    }

    public List<Integer> getDeptIds() {
        return deptIds;
    }

    public String getMenuId() {
        return menuId;
    }

    public List<Integer> getMenuIds() {
        return menuIds;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleKey(String roleKey) {
        this.roleKey = roleKey;
    }

    public void setRoleSort(String roleSort) {
        this.roleSort = roleSort;
    }

    public void setMenuCheckStrictly(Boolean menuCheckStrictly) {
        this.menuCheckStrictly = menuCheckStrictly;
    }

    public void setDeptCheckStrictly(boolean deptCheckStrictly) {
        this.deptCheckStrictly = deptCheckStrictly;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDataScope(String dataScope) {
        this.dataScope = dataScope;
    }

    public void setDeptIds(List<Integer> deptIds) {
        this.deptIds = deptIds;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setMenuIds(List<Integer> menuIds) {
        this.menuIds = menuIds;
    }

    /**
     * Compares only the ten fields declared here, null-safely, and ignores the business id and
     * other inherited state, so two stored roles with equal names, keys and request fields count
     * as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SysRole)) return false;
        final SysRole other = (SysRole) o;
        // canEqual lets a subclass refuse equality with a plain SysRole, which keeps the
        // comparison symmetric.
        if (!other.canEqual(this)) return false;
        if (this.getMenuCheckStrictly() == null ? other.getMenuCheckStrictly() != null : !this.getMenuCheckStrictly().equals(other.getMenuCheckStrictly())) return false;
        if (this.isDeptCheckStrictly() != other.isDeptCheckStrictly()) return false;
        final Object this$roleName = this.getRoleName();
        final Object other$roleName = other.getRoleName();
        if (this$roleName == null ? other$roleName != null : !this$roleName.equals(other$roleName)) return false;
        final Object this$roleKey = this.getRoleKey();
        final Object other$roleKey = other.getRoleKey();
        if (this$roleKey == null ? other$roleKey != null : !this$roleKey.equals(other$roleKey)) return false;
        final Object this$roleSort = this.getRoleSort();
        final Object other$roleSort = other.getRoleSort();
        if (this$roleSort == null ? other$roleSort != null : !this$roleSort.equals(other$roleSort)) return false;
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        final Object this$dataScope = this.getDataScope();
        final Object other$dataScope = other.getDataScope();
        if (this$dataScope == null ? other$dataScope != null : !this$dataScope.equals(other$dataScope)) return false;
        final Object this$deptIds = this.getDeptIds();
        final Object other$deptIds = other.getDeptIds();
        if (this$deptIds == null ? other$deptIds != null : !this$deptIds.equals(other$deptIds)) return false;
        final Object this$menuId = this.getMenuId();
        final Object other$menuId = other.getMenuId();
        if (this$menuId == null ? other$menuId != null : !this$menuId.equals(other$menuId)) return false;
        final Object this$menuIds = this.getMenuIds();
        final Object other$menuIds = other.getMenuIds();
        if (this$menuIds == null ? other$menuIds != null : !this$menuIds.equals(other$menuIds)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SysRole;
    }

    /**
     * Mixes the same ten fields as equals with multiplier 59, using 43 for null and 79 or 97 for
     * the boolean. With every field null and deptCheckStrictly false, 1*59+43 = 102, then
     * 102*59+97 = 6115, and each remaining null field applies x*59+43.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.getMenuCheckStrictly() == null ? 43 : this.getMenuCheckStrictly().hashCode());
        result = result * PRIME + (this.isDeptCheckStrictly() ? 79 : 97);
        final Object $roleName = this.getRoleName();
        result = result * PRIME + ($roleName == null ? 43 : $roleName.hashCode());
        final Object $roleKey = this.getRoleKey();
        result = result * PRIME + ($roleKey == null ? 43 : $roleKey.hashCode());
        final Object $roleSort = this.getRoleSort();
        result = result * PRIME + ($roleSort == null ? 43 : $roleSort.hashCode());
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        final Object $dataScope = this.getDataScope();
        result = result * PRIME + ($dataScope == null ? 43 : $dataScope.hashCode());
        final Object $deptIds = this.getDeptIds();
        result = result * PRIME + ($deptIds == null ? 43 : $deptIds.hashCode());
        final Object $menuId = this.getMenuId();
        result = result * PRIME + ($menuId == null ? 43 : $menuId.hashCode());
        final Object $menuIds = this.getMenuIds();
        result = result * PRIME + ($menuIds == null ? 43 : $menuIds.hashCode());
        return result;
    }

    /**
     * Lists the ten own fields only, so the inherited id does not appear.
     */
    public String toString() {
        return "SysRole(roleName=" + this.getRoleName() + ", roleKey=" + this.getRoleKey() + ", roleSort=" + this.getRoleSort() + ", menuCheckStrictly=" + this.getMenuCheckStrictly() + ", deptCheckStrictly=" + this.isDeptCheckStrictly() + ", code=" + this.getCode() + ", dataScope=" + this.getDataScope() + ", deptIds=" + this.getDeptIds() + ", menuId=" + this.getMenuId() + ", menuIds=" + this.getMenuIds() + ")";
    }


}
