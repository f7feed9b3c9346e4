/*
 * Manages departments through the department mapper, and is active only when the
 * cy.model.permission property is rbac. Write methods call the mapper, log the acting username and
 * wrap the affected-row count in CyPersistModel; the class-level NOT_SUPPORTED setting makes them
 * run with no transaction. Tree methods take the flat list from selectDeptList, pick as roots the
 * departments whose parent is absent from that list, and attach children recursively by matching
 * parentId to businessId. getMenuTree combines that tree with the role/menu checked ids and flags,
 * while excludeChild filters out a department and its descendants using the ancestors path.
 */
package org.ralneria.sys.rbac.dept.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.enums.CyResSvcExcEnum;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.rbac.dept.dao.SysDeptRbacRepository;
import org.ralneria.sys.rbac.dept.dto.RoleMenuTreeDTO;
import org.ralneria.sys.rbac.dept.dto.SysDeptRbacDTO;
import org.ralneria.sys.rbac.dept.dto.TreeSelectRbac;
import org.ralneria.sys.rbac.dept.entity.SysDeptRbac;
import org.ralneria.sys.rbac.dept.service.SysDeptRbacService;
import org.ralneria.sys.rbac.role.dao.SysRoleMenuRbacRepository;
import org.ralneria.sys.rbac.role.service.SysRoleRbacService;
import org.ralneria.sys.rbac.user.service.SysUserRbacService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 部门管理 服务实现
 */
@Slf4j
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "rbac")
public class SysDeptRbacServiceImpl extends ServiceImpl<SysDeptRbacRepository, SysDeptRbac> implements SysDeptRbacService {

    /**
     * Supplies the strict-check flag and data scope that getMenuTree puts into the DTO.
     */
    @Autowired
    private SysRoleRbacService sysRoleRbacService;
    /**
     * Gives the raw integer strict-check value that selectDeptListByRoleId turns into a boolean.
     */
    @Autowired
    private SysRoleMenuRbacRepository sysRoleMenuRbacRepository;
    @Autowired
    private SysUserRbacService sysUserRbacService;

    /**
     * 新增保存部门信息
     *
     * @param sysDept 部门信息
     * @return 结果
     */
    @Override
    public CyPersistModel persist(SysDeptRbac sysDept) {
        // The parent must exist: if selectById finds nothing, info is null and the next line
        // throws.
        SysDeptRbac info = baseMapper.selectById(sysDept.getParentId());
        // The ancestors path is the parent's path plus the parent id, e.g. a parent path of
        // "0,100" and parentId 101 give "0,100,101"; excludeChild relies on this path.
        sysDept.setAncestors(info.getAncestors() + "," + sysDept.getParentId());
        int line = baseMapper.insert(sysDept);
        log.info(CyUserUtil.getAuthenUsername() + "新增了ID为" + sysDept.getBusinessId() + "的部门");
        return new CyPersistModel(line);
    }


    /**
     * 逻辑删除部门信息
     *
     * @param businessId 主键ID
     * @return 结果
     */
    @Override
    public CyPersistModel deleteLogical(Integer businessId) {
        // A department with any children is refused with HAS_CHILD before anything is deleted, so
        // subtrees must be removed leaf first.
        if (baseMapper.hasChildByDeptId(businessId) > 0) {
            throw new CyServiceException(CyResSvcExcEnum.HAS_CHILD);
        }
        int line = baseMapper.deleteById(businessId);
        log.info(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + businessId + "的部门");
        return new CyPersistModel(line);
    }


    /**
     * 修改部门信息
     *
     * @param sysDept 部门信息
     * @return 结果
     */
    @Override
    public CyPersistModel merge(SysDeptRbac sysDept) {
        int line = baseMapper.updateById(sysDept);
        log.info(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysDept.getBusinessId() + "的部门");
        return new CyPersistModel(line);
    }

    /**
     * 停启用部门
     *
     * @param sysDept 部门信息
     * @return 结果
     */
    @Override
    public CyPersistModel enable(SysDeptRbac sysDept) {
        // Same update as merge; only the log differs, recording the new flag value.
        int line = baseMapper.updateById(sysDept);
        log.info(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysDept.getBusinessId() + "的部门状态为" + sysDept.getFlag());
        return new CyPersistModel(line);
    }

    /**
     * 根据主键id查询实体类信息
     *
     * @param businessId 主键id
     * @return 返回查询到实体
     */
    @Override
    public SysDeptRbac findById(String businessId) {
        return baseMapper.selectById(businessId);
    }


    /**
     * 根据条件对象查询实体
     *
     * @param sysDeptDTO sysDeptDTO
     * @return 返回查询到实体
     */
    @Override
    public List<SysDeptRbac> findAll(SysDeptRbacDTO sysDeptDTO) {
        // The DTO is modified in place before the query, so the caller's object also keeps this
        // change.
        sysDeptDTO.setDeleted();
        return baseMapper.querySysDepts(sysDeptDTO);
    }

    /**
     * 分页查询单位部门表列表
     *
     * @param paginationUtility 分页工具类
     * @param sysDeptDTO        查询条件
     * @return 单位部门表列表
     */
    @Override
    public IPage<SysDeptRbac> findAllByPagination(Page<SysDeptRbac> paginationUtility, SysDeptRbacDTO sysDeptDTO) {
        // Same in-place change as findAll, applied before the paged query.
        sysDeptDTO.setDeleted();
        return baseMapper.querySysDeptsPaged(paginationUtility, sysDeptDTO);
    }

    /**
     * 查询部门管理树
     *
     * @param sysDept 部门信息
     * @return 所有部门信息
     */
    @Override
    public List<SysDeptRbac> selectDeptList(SysDeptRbac sysDept) {
        return baseMapper.selectDeptList(sysDept);
    }


    /**
     * Each department is a root when its parentId is not among the list's ids. For example, ids 1,
     * 2, 3 with parentIds 0, 1, 2 give the single root 1, with 2 under it and 3 under 2. The input
     * entities are modified through setChildren.
     */
    @Override
    public List<SysDeptRbac> buildDeptTree(List<SysDeptRbac> sysDepts) {
        List<SysDeptRbac> returnList = new ArrayList<SysDeptRbac>();
        List<Long> tempList = new ArrayList<Long>();
        for (SysDeptRbac dept : sysDepts) {
            // Ids are stored as Long, and contains compares by equals, so a parentId matches only
            // when it is a Long of the same value.
            tempList.add(Long.valueOf(dept.getBusinessId().longValue()));
        }
        for (Iterator<SysDeptRbac> iterator = sysDepts.iterator(); iterator.hasNext(); ) {
            SysDeptRbac dept = iterator.next();
            // 如果是顶级节点, 遍历该父节点的所有子节点
            if (!tempList.contains(dept.getParentId())) {
                recursionFn(sysDepts, dept);
                returnList.add(dept);
            }
        }
        // If every parent is present in the list, no root is found and the flat input list is
        // returned without any children attached.
        if (returnList.isEmpty()) {
            returnList = sysDepts;
        }
        return returnList;
    }

    /**
     * 递归列表
     */
    private void recursionFn(List<SysDeptRbac> list, SysDeptRbac t) {
        // 得到子节点列表
        // Parent ids must not form a cycle, or this recursion never ends. Each call scans the
        // whole list, so building grows quadratically with the list size.
        List<SysDeptRbac> childList = getChildList(list, t);
        // Roots always get a children list, possibly empty; a child that has no children of its
        // own is never passed here and keeps whatever children value it had.
        t.setChildren(childList);
        for (SysDeptRbac tChild : childList) {
            // hasChild scans the whole list, then recursionFn scans it again for the same node.
            if (hasChild(list, tChild)) {
                recursionFn(list, tChild);
            }
        }
    }


    /**
     * 得到子节点列表
     */
    private List<SysDeptRbac> getChildList(List<SysDeptRbac> list, SysDeptRbac t) {
        List<SysDeptRbac> tlist = new ArrayList<>();
        Iterator<SysDeptRbac> it = list.iterator();
        while (it.hasNext()) {
            SysDeptRbac n = it.next();
            // A null parentId never matches. Comparing longValue lets Integer and Long ids match
            // by number, and t's businessId must not be null.
            if (n.getParentId() != null && n.getParentId().longValue() == t.getBusinessId().longValue()) {
                tlist.add(n);
            }
        }
        return tlist;
    }

    /**
     * 判断是否有子节点
     */
    private boolean hasChild(List<SysDeptRbac> list, SysDeptRbac t) {
        return getChildList(list, t).size() > 0;
    }

    /**
     * 构建前端需要下拉树结构
     *
     * @param sysDepts 部门列表
     * @return 下拉树结构列表
     */
    @Override
    public List<TreeSelectRbac> buildDeptTreeSelect(List<SysDeptRbac> sysDepts) {
        List<SysDeptRbac> deptTrees = buildDeptTree(sysDepts);
        // Builds the same tree as getChildren and wraps each root in TreeSelectRbac.
        return deptTrees.stream().map(TreeSelectRbac::new).collect(Collectors.toList());
    }

    /**
     * 构建前端展示树结构
     *
     * @param sysDepts 部门列表
     * @return 树结构列表
     */
    @Override
    public List<TreeSelectRbac> getChildren(List<SysDeptRbac> sysDepts) {
        List<SysDeptRbac> deptTrees = buildDeptTree(sysDepts);
        return deptTrees.stream().map(TreeSelectRbac::new).collect(Collectors.toList());
    }

    /**
     * 根据角色ID查询部门树信息
     *
     * @param roleId 角色ID
     * @return 选中部门列表
     */
    @Override
    public List<Integer> selectDeptListByRoleId(Long roleId, Long menuId) {
        // Only the stored value 1 enables strict checking; any other value passes false to the
        // mapper.
        int deptCheckStrictly = sysRoleMenuRbacRepository.selDeptCheckStrictly(roleId, menuId);
        boolean check = false;
        if (deptCheckStrictly == 1) {
            check = true;
        }
        return baseMapper.selectDeptListByRoleId(roleId, menuId, check);
    }

    /**
     * 根据角色ID和菜单ID查询部门树信息
     *
     * @param roleId 角色ID
     * @param menuId 菜单ID
     * @return 角色树菜单信息
     */
    @Override
    public RoleMenuTreeDTO getMenuTree(Long roleId, Long menuId) {
        RoleMenuTreeDTO roleMenuTreeDTO = new RoleMenuTreeDTO();

        //角色部门
        List<SysDeptRbac> depts = selectDeptList(new SysDeptRbac());
        roleMenuTreeDTO.setCheckedKeys(selectDeptListByRoleId(roleId, menuId));
        roleMenuTreeDTO.setDepts(getChildren(depts));
        // The flag shown to the client comes from the role service, not from the repository value
        // that selectDeptListByRoleId used.
        roleMenuTreeDTO.setDeptCheckStrictly(sysRoleRbacService.selDeptCheckStrictly(roleId, menuId));
        // Without a menuId, dataScope stays null, although the checked keys are still queried with
        // the null menuId.
        if (menuId != null) {
            roleMenuTreeDTO.setDataScope(sysRoleRbacService.selDataScope(roleId, menuId));
        }
        return roleMenuTreeDTO;
    }

    @Override
    public List<SysDeptRbac> excludeChild(Long deptId) {
        // Removes deptId itself and every department whose ancestors path holds deptId as a whole
        // token. With deptId 10, "0,1,10" is removed and "0,1,100" is kept, because the split
        // tokens are compared exactly. A null ancestors value splits to null and matches nothing.
        List<SysDeptRbac> depts = selectDeptList(new SysDeptRbac());

        for (Iterator<SysDeptRbac> it = depts.iterator(); it.hasNext(); ) {
            SysDeptRbac d = it.next();
            // Comparing int with Long unboxes deptId, so a null deptId throws here.
            if (d.getBusinessId().intValue() == deptId
                    || ArrayUtils.contains(StringUtils.split(d.getAncestors(), ","), deptId + "")) {
                it.remove();
            }
        }
        return depts;
    }


}
