/*
 * Implements the department service on a MyBatis-Plus mapper. Writes keep each department's
 * comma-joined ancestor path, built from the parent's path plus the parent id, and deletion is
 * refused while children or posts remain. Tree methods take a flat department list, link nodes by
 * parent id through recursionFn, getChildList and hasChild, then wrap the roots as TreeSelect.
 * getChildren can first merge posts into the same list, negating department ids so the two id
 * spaces stay apart. The role and user variants also return the keys already checked.
 */
package org.ralneria.sys.wbac.dept.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.enums.CyResSvcExcEnum;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.wbac.dept.dao.SysDeptRepository;
import org.ralneria.sys.wbac.dept.dto.MenuChildrenDTO;
import org.ralneria.sys.wbac.dept.dto.RoleDeptTreeDTO;
import org.ralneria.sys.wbac.dept.dto.SysDeptDTO;
import org.ralneria.sys.wbac.dept.dto.TreeSelect;
import org.ralneria.sys.wbac.dept.entity.SysDept;
import org.ralneria.sys.wbac.dept.service.SysDeptService;
import org.ralneria.sys.wbac.post.dto.SysPostDTO;
import org.ralneria.sys.wbac.post.entity.SysPost;
import org.ralneria.sys.wbac.post.service.SysPostService;
import org.ralneria.sys.wbac.role.dao.SysRoleMenuRepository;
import org.ralneria.sys.wbac.role.dao.SysRoleRepository;
import org.ralneria.sys.wbac.role.service.SysRoleService;
import org.ralneria.sys.wbac.user.service.SysUserService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysDeptServiceImpl extends ServiceImpl<SysDeptRepository, SysDept> implements SysDeptService {

    private static final Logger log = LoggerFactory.getLogger(SysDeptServiceImpl.class);

    private static final long serialVersionUID = -7297621752736365022L;

    @Autowired
    SysDeptRepository sysDeptRepository;

    @Autowired
    SysRoleService sysRoleService;

    @Autowired
    SysRoleRepository sysRoleRepository;

    @Autowired
    SysRoleMenuRepository sysRoleMenuRepository;

    @Autowired
    SysUserService sysUserService;

    @Autowired
    SysPostService sysPostService;

    @Override
    @Transactional
    public CyPersistModel persist(SysDept sysDept) {
        // The parent must already exist, because its stored path is the base of the new one.
        SysDept info = baseMapper.selectById(sysDept.getParentId());
        // Example: parent 101 with ancestors "0,100" gives the new department "0,100,101".
        sysDept.setAncestors(info.getAncestors() + "," + sysDept.getParentId());
        int line = baseMapper.insert(sysDept);
        log.info(CyUserUtil.getAuthenUsername() + "新增了ID为" + sysDept.getBusinessId() + "的部门");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional
    public CyPersistModel deleteLogical(Integer businessId) {
        // Both checks run before the delete, so a department with child departments or posts stays
        // in place.
        if (baseMapper.hasChildByDeptId(businessId) > 0) {
            throw new CyServiceException(CyResSvcExcEnum.HAS_CHILD);
        }
        if (baseMapper.checkDeptExistPost(businessId) > 0) {
            throw new CyServiceException("部门存在岗位，不允许删除");
        }

        int line = baseMapper.deleteById(businessId);
        log.info(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + businessId + "的部门");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional
    public CyPersistModel merge(SysDept sysDept) {
        // Without a parentId no parent is loaded, so the path and the descendants' paths are left
        // as they are.
        SysDept info = null == sysDept.getParentId() ? null : baseMapper.selectById(sysDept.getParentId());
        SysDept old = baseMapper.selectById(sysDept.getBusinessId());
        // With an existing parent the path is built as in persist, and the paths of all
        // descendants, which start with the old path, take the new one.
        if (null != info && null != old) {
            sysDept.setAncestors(info.getAncestors() + "," + sysDept.getParentId());
            baseMapper.updateDeptChildren(sysDept.getBusinessId(), sysDept.getAncestors(), old.getAncestors());
        }
        // The row is updated even when the path was not rebuilt, for example when the department
        // id is not found.
        int line = baseMapper.updateById(sysDept);
        log.info(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysDept.getBusinessId() + "的部门");
        return new CyPersistModel(line);
    }

    @Override
    public SysDept findById(String businessId) {
        return baseMapper.selectById(businessId);
    }

    @Override
    public List<SysDept> findAll(SysDeptDTO sysDeptDTO) {
        // setDeleted is applied to the caller's DTO before the query, so the object passed in is
        // changed.
        sysDeptDTO.setDeleted();
        return baseMapper.querySysDepts(sysDeptDTO);
    }

    @Override
    public IPage<SysDept> findAllByPagination(Page<SysDept> paginationUtility, SysDeptDTO sysDeptDTO) {
        // The same setDeleted step as in findAll is applied before the paged query.
        sysDeptDTO.setDeleted();
        return baseMapper.querySysDeptsPaged(paginationUtility, sysDeptDTO);
    }

    @Override
    public List<SysDept> selectDeptList(SysDept sysDept) {
        return baseMapper.selectDeptList(sysDept);
    }

    @Override
    public List<SysDept> buildDeptTree(List<SysDept> sysDepts) {
        List<SysDept> returnList = new ArrayList<SysDept>();
        List<Long> tempList = new ArrayList<Long>();
        for (SysDept dept : sysDepts) {
            // Ids are widened to Long so that contains can match them against the Long parent ids;
            // an Integer would never equal a Long.
            tempList.add(Long.valueOf(dept.getBusinessId().longValue()));
        }
        for (Iterator<SysDept> iterator = sysDepts.iterator(); iterator.hasNext(); ) {
            SysDept dept = iterator.next();
            // 如果是顶级节点, 遍历该父节点的所有子节点
            if (!tempList.contains(dept.getParentId())) {
                recursionFn(sysDepts, dept);
                returnList.add(dept);
            }
        }
        // If no root is found, every parent is inside the list, and the flat input is returned
        // without links.
        if (returnList.isEmpty()) {
            returnList = sysDepts;
        }
        return returnList;
    }

    @Override
    public List<TreeSelect> buildDeptTreeSelect(List<SysDept> sysDepts) {
        List<SysDept> deptTrees = buildDeptTree(sysDepts);
        // One TreeSelect is made per root returned by buildDeptTree.
        return deptTrees.stream().map(TreeSelect::new).collect(Collectors.toList());
    }

    @Override
    public List<TreeSelect> getChildren(List<SysDept> sysDepts, List<SysPost> sysPosts) {
        List<SysDept> deptNodes = new ArrayList<>();
        if (sysPosts != null && sysPosts.size() > 0) {
            for (SysPost sysPost : sysPosts) {
                SysDept sd = new SysDept();
                // A post becomes a node keyed by the post id, with its department as parent, so it
                // appears under that department in the tree. Department nodes take the negated
                // department id, so post and department ids never meet in one tree.
                sd.setBusinessId(sysPost.getBusinessId());
                sd.setDeptName(sysPost.getPostName());
                sd.setParentId(-sysPost.getDeptId().longValue());
                deptNodes.add(sd);
            }
            // The caller's department objects are changed in place. Example: department 5 with
            // parent 1 becomes id -5 with parent -1, and post 7 in department 5 gets parent -5. A
            // parent of 0 stays 0, so that department still becomes a root.
            for (SysDept sysDept : sysDepts) {
                sysDept.setBusinessId(-sysDept.getBusinessId());
                sysDept.setParentId(null == sysDept.getParentId() ? null : -sysDept.getParentId());
                deptNodes.add(sysDept);
            }
        } else {
            // Without posts, ids keep their sign, so the tree keys are the real department ids.
            deptNodes = sysDepts;
        }
        List<SysDept> deptTrees = buildDeptTree(deptNodes);
        return deptTrees.stream().map(TreeSelect::new).collect(Collectors.toList());
    }

    @Override
    public List<Integer> selectDeptListByRoleId(Long roleId, Long menuId) {
        int deptCheckStrictly = sysRoleMenuRepository.selDeptCheckStrictly(roleId, menuId);
        boolean check;
        // Only a stored flag of 1 turns on the strict check; any other value turns it off.
        if (deptCheckStrictly == 1) {
            check = true;
        } else {
            check = false;
        }
        return sysDeptRepository.selectDeptListByRoleId(roleId, menuId, check);
    }

    @Override
    public RoleDeptTreeDTO getMenuTree(Long roleId, Long menuId) {
        // A blank SysDept asks for every department.
        List<SysDept> depts = this.selectDeptList(new SysDept());
        RoleDeptTreeDTO roleDeptTreeDTO = new RoleDeptTreeDTO();
        roleDeptTreeDTO.setCheckedKeys(this.selectDeptListByRoleId(roleId, menuId));
        // An empty post list keeps department ids positive, so they line up with the checked keys
        // from selectDeptListByRoleId.
        roleDeptTreeDTO.setDepts(this.getChildren(depts, new ArrayList<>()));
        roleDeptTreeDTO.setDeptCheckStrictly(sysRoleService.selDeptCheckStrictly(roleId, menuId));
        // Without a menu id, the data scope is left unset.
        if (menuId != null) {
            roleDeptTreeDTO.setDataScope(sysRoleService.selDataScope(roleId, menuId));
        }
        return roleDeptTreeDTO;
    }

    @Override
    public List<SysDept> excludeChild(Long deptId) {
        List<SysDept> depts = this.selectDeptList(new SysDept());
        Iterator<SysDept> it = depts.iterator();
        while (it.hasNext()) {
            SysDept d = it.next();
            // The department itself and every department whose ancestor path holds its id are
            // removed. The path is split on commas, so deptId 10 matches "0,100,10" but not
            // "0,100".
            if (d.getBusinessId().intValue() == deptId
                    || ArrayUtils.contains(StringUtils.split(d.getAncestors(), ","), deptId + "")) {
                // Removing through the iterator keeps the traversal valid while the list shrinks.
                it.remove();
            }
        }
        return depts;
    }

    @Override
    public MenuChildrenDTO getChildren(Long userId) {
        SysDept dept = new SysDept();
        SysPostDTO post = new SysPostDTO();
        List<SysDept> depts = this.selectDeptList(dept);
        // An empty SysPostDTO is passed as the filter when loading posts for the tree.
        List<SysPost> posts = sysPostService.findAll(post);
        MenuChildrenDTO menuChildrenDTO = new MenuChildrenDTO();
        // Posts keep their own ids in the combined tree, so these keys match the post ids returned
        // for the user.
        menuChildrenDTO.setPostChildren(this.getChildren(depts, posts));
        // A userId of 0 gives a tree with no checked keys.
        if (userId != 0) {
            menuChildrenDTO.setCheckedKeys(sysUserService.selPostIdByUserId(userId));
        }
        return menuChildrenDTO;
    }

    /**
     * 递归列表
     */
    private void recursionFn(List<SysDept> list, SysDept t) {
        // 得到子节点列表
        List<SysDept> childList = getChildList(list, t);
        // Every node passed in gets a children list, even an empty one.
        t.setChildren(childList);
        for (SysDept tChild : childList) {
            // Children without children of their own are not passed back in, so their children
            // field stays as it was.
            if (hasChild(list, tChild)) {
                recursionFn(list, tChild);
            }
        }
    }

    /**
     * 得到子节点列表
     */
    private List<SysDept> getChildList(List<SysDept> list, SysDept t) {
        List<SysDept> tlist = new ArrayList<SysDept>();
        Iterator<SysDept> it = list.iterator();
        while (it.hasNext()) {
            SysDept n = it.next();
            // Nodes with a null parent never match. Comparing long values lets Integer and Long
            // ids match when their numbers are equal.
            if (n.getParentId() != null && n.getParentId().longValue() == t.getBusinessId().longValue()) {
                tlist.add(n);
            }
        }
        return tlist;
    }

    /**
     * 判断是否有子节点
     */
    private boolean hasChild(List<SysDept> list, SysDept t) {
        // The whole list is scanned to build the child list, and only its size is used.
        return getChildList(list, t).size() > 0 ? true : false;
    }
}
