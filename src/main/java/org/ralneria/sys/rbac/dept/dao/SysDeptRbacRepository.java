package org.ralneria.sys.rbac.dept.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.sys.rbac.dept.dto.SysDeptRbacDTO;
import org.ralneria.sys.rbac.dept.entity.SysDeptRbac;

/**
 * Mapper for department rows; the named parameters of selectDeptListByRoleId are bound by name in
 * the mapped query.
 */
public interface SysDeptRbacRepository extends CyBaseMapper<SysDeptRbac> {
    /**
     * 分页查询单位部门表列表
     *
     * @param page       分页参数
     * @param sysDeptDTO 查询条件
     * @return 单位部门表列表
     */
    IPage<SysDeptRbac> querySysDeptsPaged(IPage<SysDeptRbac> page, @Param("dto") SysDeptRbacDTO sysDeptDTO);


    /**
     * 根据条件对象查询实体
     *
     * @param sysDeptDTO sysDeptDTO
     * @return 返回查询到实体
     */
    List<SysDeptRbac> querySysDepts(SysDeptRbacDTO sysDeptDTO);


    /**
     * 查询部门树结构信息
     *
     * @param sysDept 部门信息
     * @return 部门树信息集合
     */
    List<SysDeptRbac> queryTreeDept(SysDeptRbac sysDept);

    /**
     * 根据父部门id查询部门
     *
     * @param sysDept 部门信息
     * @return 部门信息集合
     */
    List<SysDeptRbac> queryByPId(SysDeptRbac sysDept);

    /**
     * Backs the department tree; the service passes an empty entity here to load every department.
     */
    List<SysDeptRbac> selectDeptList(SysDeptRbac sysDept);


    /**
     * Returns department ids tied to the role and menu; the service passes true only when the
     * stored flag equals 1.
     */
    List<Integer> selectDeptListByRoleId(@Param("roleId") Long roleId, @Param("menuId") Long menuId, @Param("deptCheckStrictly") boolean deptCheckStrictly);

    /**
     * Counts child departments of the given id; deleteLogical refuses deletion when this is above
     * zero.
     */
    int hasChildByDeptId(Integer businessId);
}
