package org.ralneria.sys.wbac.dept.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.ralneria.core.mapper.CyBaseMapper;
import org.ralneria.sys.wbac.dept.dto.SysDeptDTO;
import org.ralneria.sys.wbac.dept.entity.SysDept;

/**
 * <p>
 * 系统部门信息表 Mapper 接口
 * </p>
 *
 */
public interface SysDeptRepository extends CyBaseMapper<SysDept> {

	/**
	 * 分页查询部门
	 *
	 * @param page
	 * @param sysDeptDTO
	 * @return
	 */
	IPage<SysDept> querySysDeptsPaged(IPage<SysDept> page, @Param("dto") SysDeptDTO sysDeptDTO);

	/**
	 * 查询所有部门
	 *
	 * @param sysDeptDTO
	 * @return
	 */
	List<SysDept> querySysDepts(SysDeptDTO sysDeptDTO);

	/**
	 * 查询部门列表
	 */
	List<SysDept> queryTreeDept(SysDept dept);

	/**
	 * 根据父部门查询部门
	 *
	 * @param dept 部门对象
	 * @return 部门列表
	 */
	List<SysDept> queryByPId(SysDept dept);

	/**
	 * 查询部门列表
	 *
	 * @param dept 部门信息
	 * @return 结果
	 */
	List<SysDept> selectDeptList(SysDept dept);

	/**
	 * 根据角色ID查询部门树信息（数据权限）
	 *
	 * @param roleId            角色ID
	 * @param menuId
	 * @param deptCheckStrictly 部门树选择项是否关联显示
	 * @return 选中部门列表
	 */
	List<Integer> selectDeptListByRoleId(@Param("roleId") Long roleId, @Param("menuId") Long menuId, @Param("deptCheckStrictly") boolean deptCheckStrictly);

	/**
	 * 根据部门ID查询是否存在子部门
	 *
	 * @param deptId 部门ID
	 * @return 结果
	 */
	int hasChildByDeptId(Integer deptId);

	/**
	 * 查询部门是否存在岗位
	 *
	 * @param deptId 部门ID
	 * @return 结果
	 */
	int checkDeptExistPost(Integer deptId);

	/**
	 * 修改子部门的祖级列表
	 *
	 * @param deptId       部门ID
	 * @param newAncestors 部门新的祖级列表
	 * @param oldAncestors 部门原来的祖级列表
	 * @return 结果
	 */
	int updateDeptChildren(@Param("deptId") Integer deptId, @Param("newAncestors") String newAncestors, @Param("oldAncestors") String oldAncestors);
}
