package org.ralneria.sys.rbac.dept.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;

import org.ralneria.core.model.CyPersistModel;
import org.ralneria.sys.rbac.dept.dto.RoleMenuTreeDTO;
import org.ralneria.sys.rbac.dept.dto.SysDeptRbacDTO;
import org.ralneria.sys.rbac.dept.dto.TreeSelectRbac;
import org.ralneria.sys.rbac.dept.entity.SysDeptRbac;

/**
 * 部门管理Service业务层
 */
public interface SysDeptRbacService {


    /**
     * 新增保存部门信息
     *
     * @param sysDept 部门信息
     * @return 结果
     */
    public CyPersistModel persist(SysDeptRbac sysDept);


    /**
     * 逻辑删除部门信息
     *
     * @param businessId 部门ID
     * @return 结果
     */
    public CyPersistModel deleteLogical(Integer businessId);

    /**
     * 修改部门信息
     *
     * @param sysDept 部门信息
     * @return 结果
     */
    public CyPersistModel merge(SysDeptRbac sysDept);

    /**
     * 停启用部门
     *
     * @param sysDept 部门信息（主键与状态标识）
     * @return 结果
     */
    public CyPersistModel enable(SysDeptRbac sysDept);

    /**
     * 根据主键id查询实体类信息
     *
     * @param businessId 主键id
     * @return 返回查询到实体
     */
    public SysDeptRbac findById(String businessId);

    /**
     * 根据条件对象查询实体
     *
     * @param sysDeptDTO sysDeptDTO
     * @return 返回查询到实体
     */
    List<SysDeptRbac> findAll(SysDeptRbacDTO sysDeptDTO);


    /**
     * 分页查询单位部门表列表
     *
     * @param paginationUtility 分页工具类
     * @param sysDeptDTO        查询条件
     * @return 单位部门表列表
     */
    IPage<SysDeptRbac> findAllByPagination(Page<SysDeptRbac> paginationUtility, SysDeptRbacDTO sysDeptDTO);


    /**
     * 查询部门树
     *
     * @param sysDept 部门信息
     * @return list<sysdept>
     */
    List<SysDeptRbac> selectDeptList(SysDeptRbac sysDept);


    /**
     * 构建前端所需要树结构
     *
     * @param sysDepts 部门列表
     * @return 树结构列表
     */
    List<SysDeptRbac> buildDeptTree(List<SysDeptRbac> sysDepts);

    /**
     * 构建前端所需要下拉树结构
     *
     * @param sysDepts 部门列表
     * @return 下拉树结构列表
     */
    public List<TreeSelectRbac> buildDeptTreeSelect(List<SysDeptRbac> sysDepts);


    /**
     * 构建前端所需要树结构
     *
     * @param sysDepts 部门列表
     * @return 树结构列表
     */
    List<TreeSelectRbac> getChildren(List<SysDeptRbac> sysDepts);


    /**
     * 根据角色ID查询部门树信息
     *
     * @param roleId 角色ID
     * @return 选中部门列表
     */
    public List<Integer> selectDeptListByRoleId(Long roleId, Long menuId);

    /**
     * 根据角色ID和菜单ID查询部门树信息
     *
     * @param roleId 角色ID
     * @param menuId 菜单ID
     * @return 角色树菜单信息
     */
    RoleMenuTreeDTO getMenuTree(Long roleId, Long menuId);

    /**
     * Returns every department except the given one and all of its descendants. Descendants are
     * found because the given id appears in their comma-separated ancestors string. The result is
     * a flat list, not a tree, and the id itself is dropped as well.
     */
    List<SysDeptRbac> excludeChild(Long deptId);
}
