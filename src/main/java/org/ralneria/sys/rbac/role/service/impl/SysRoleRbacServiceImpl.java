/*
 * Manages roles in the RBAC permission mode: it creates, updates and logically deletes roles
 * together with their role-menu links, and sets a data scope per role-menu link with custom
 * departments kept in a role-menu-dept table. The bean is only created when the property
 * cy.model.permission equals "rbac". The class default is read-only with NOT_SUPPORTED
 * propagation, so reads run outside a transaction, while persist, removeLogical, merge and
 * authDataScope use REQUIRED so the role row and its link rows commit or roll back together.
 * removeLogical runs checkRoleAllowed on every ID, which rejects role ID 1.
 */
package org.ralneria.sys.rbac.role.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.enums.CyResAuthExcEnum;
import org.ralneria.core.result.enums.CyResSvcExcEnum;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.rbac.role.dao.SysRoleMenuDeptRbacRepository;
import org.ralneria.sys.rbac.role.dao.SysRoleMenuRbacRepository;
import org.ralneria.sys.rbac.role.dao.SysRoleRbacRepository;
import org.ralneria.sys.rbac.role.dto.ExportRoleDTO;
import org.ralneria.sys.rbac.role.dto.SysRoleRbacDTO;
import org.ralneria.sys.rbac.role.entity.SysRoleMenuDeptRbac;
import org.ralneria.sys.rbac.role.entity.SysRoleMenuRbac;
import org.ralneria.sys.rbac.role.entity.SysRoleRbac;
import org.ralneria.sys.rbac.role.service.SysRoleRbacService;
import org.ralneria.sys.rbac.user.entity.SysUserRbac;
import org.ralneria.sys.rbac.user.service.impl.SysUserRbacServiceImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 系统角色表 服务实现类
 * </p>
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "rbac")
public class SysRoleRbacServiceImpl extends ServiceImpl<SysRoleRbacRepository, SysRoleRbac> implements SysRoleRbacService {

    private static final Logger log = LoggerFactory.getLogger(SysRoleRbacServiceImpl.class);

    @Autowired
    private SysRoleMenuRbacRepository sysRoleMenuRbacRepository;

    @Autowired
    private SysRoleMenuDeptRbacRepository sysRoleMenuDeptRbacRepository;

    /**
     * The role name is checked for duplicates before anything is written. The menu links are built
     * from sysRole.getBusinessId() after the insert, so they depend on the ID the insert leaves on
     * the entity.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel persist(SysRoleRbac sysRole) {
        QueryWrapper<SysRoleRbac> sysRoleQueryWrapper = new QueryWrapper<>();
        sysRoleQueryWrapper.eq("role_name", sysRole.getRoleName());
        // Any existing row with the same role_name aborts with ROLE_EXISTS before the insert, so
        // nothing is written.
        if (baseMapper.selectCount(sysRoleQueryWrapper) > 0) {
            throw new CyServiceException(CyResSvcExcEnum.ROLE_EXISTS);
        }
        int line = baseMapper.insert(sysRole);
        List<Integer> menuIds = sysRole.getMenuIds();
        // A null or empty menu list still inserts the role, just with no menu links.
        if (null != menuIds && menuIds.size() > 0) {
            List<SysRoleMenuRbac> sysRoleMenus = new ArrayList<>();
            for (Integer menuId : menuIds) {
                SysRoleMenuRbac addRoleMenu = new SysRoleMenuRbac();
                addRoleMenu.setRoleId(sysRole.getBusinessId());
                addRoleMenu.setMenuId(menuId);
                sysRoleMenus.add(addRoleMenu);
            }
            sysRoleMenuRbacRepository.insertRoleMenu(sysRoleMenus);
        }
        log.info(CyUserUtil.getAuthenUsername() + "新增了ID为" + sysRole.getBusinessId() + "的角色表信息");
        // The returned count is only the role insert, for example 1, however many menu links were
        // added.
        return new CyPersistModel(line);
    }

    /**
     * Two passes: every ID is validated first (not role 1, no assigned users), so one bad ID
     * aborts the whole batch before any delete. Then the roles are deleted, then the department
     * rows of their role-menu links, then the role-menu links themselves.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel removeLogical(int[] businessIds) {
        for (int id : businessIds) {
            SysRoleRbac role = new SysRoleRbac();
            role.setBusinessId(id);
            checkRoleAllowed(role);
            if (baseMapper.countUserByRoleId(id) > 0) {
                SysRoleRbac sysRole = baseMapper.selectById(id);
                // The error message is the role name followed by the ASSIGNED_USERS message text.
                throw new CyServiceException(sysRole.getRoleName() + CyResAuthExcEnum.ASSIGNED_USERS.getMessage());
            }
        }
        // The returned count is the number of roles deleted, not the number of link rows removed.
        int line = baseMapper.deleteRoleByIds(businessIds);
        // 删除角色的菜单关联及其数据权限部门
        List<Integer> roleIds = Arrays.stream(businessIds).boxed().collect(Collectors.toList());
        // The role-menu IDs are looked up from the role IDs before deleteByRoleId removes the
        // role-menu rows. Running it later would find nothing, and the department rows would be
        // left behind.
        List<Integer> roleMenuIds = sysRoleMenuDeptRbacRepository.selectRoleMenuIds(roleIds);
        // Roles that have no menu links give no role-menu IDs, and in that case the department
        // delete is skipped.
        if (null != roleMenuIds && roleMenuIds.size() > 0) {
            sysRoleMenuDeptRbacRepository.deleteByRoleMenuIds(roleMenuIds);
        }
        for (int id : businessIds) {
            sysRoleMenuRbacRepository.deleteByRoleId(id);
        }
        log.info(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + Arrays.toString(businessIds) + "的角色表信息");
        return new CyPersistModel(line);
    }

    /**
     * A null menu list leaves the menu links as they are, while an empty list removes them all.
     * Otherwise only the difference is applied: with existing [1,2,3] and submitted [2,3,4], menu
     * 1 is deleted, 4 is inserted, and 2 and 3 are left untouched.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel merge(SysRoleRbac sysRole) {
        if (null != sysRole.getMenuIds()) {
            List<Integer> addMenuIds = new ArrayList<>(sysRole.getMenuIds());
            List<Integer> deleteMenuIds = new ArrayList<>();
            for (SysRoleMenuRbac sysRoleMenu : sysRoleMenuRbacRepository.selectRoleMenuByRoleId(sysRole.getBusinessId())) {
                deleteMenuIds.add(sysRoleMenu.getMenuId());
            }
            // The copy is needed because the next line changes deleteMenuIds. In the example,
            // subtracting the reduced [1] instead of [1,2,3] would leave [2,3,4] to add, and 2 and
            // 3 would be inserted again.
            List<Integer> existsMenuIds = new ArrayList<>(deleteMenuIds);
            // 原有而未提交的菜单删除，提交而原没有的菜单新增
            deleteMenuIds.removeAll(addMenuIds);
            addMenuIds.removeAll(existsMenuIds);
            if (deleteMenuIds.size() > 0) {
                sysRoleMenuRbacRepository.deleteByRoleAndMenuIds(deleteMenuIds, sysRole.getBusinessId());
            }
            if (addMenuIds.size() > 0) {
                List<SysRoleMenuRbac> sysRoleMenus = new ArrayList<>();
                for (Integer menuId : addMenuIds) {
                    SysRoleMenuRbac addRoleMenu = new SysRoleMenuRbac();
                    addRoleMenu.setRoleId(sysRole.getBusinessId());
                    addRoleMenu.setMenuId(menuId);
                    sysRoleMenus.add(addRoleMenu);
                }
                sysRoleMenuRbacRepository.insertRoleMenu(sysRoleMenus);
            }
        }
        // The role columns are updated after the link changes, and the result counts only this
        // update.
        int line = baseMapper.updateById(sysRole);
        log.info(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysRole.getBusinessId() + "的角色表信息");
        return new CyPersistModel(line);
    }

    @Override
    public SysRoleRbac findById(String id) {
        return baseMapper.selectById(id);
    }

    @Override
    public IPage<SysRoleRbac> findAllByPagination(CyPageInfo<SysRoleRbac> paginationUtility, SysRoleRbacDTO sysRoleRbacDTO) {
        // setDeleted changes the caller's DTO, so any delFlag it passed in is replaced and only
        // undeleted roles are returned.
        sysRoleRbacDTO.setDeleted();
        return baseMapper.querySysRolesPaged(paginationUtility, sysRoleRbacDTO);
    }

    @Override
    public List<SysRoleRbac> findAll(SysRoleRbacDTO sysRoleRbacDTO) {
        sysRoleRbacDTO.setDeleted();
        return baseMapper.querySysRoles(sysRoleRbacDTO);
    }

    @Override
    public List<SysRoleRbac> queryAll(SysRoleRbacDTO sysRoleRbacDTO) {
        sysRoleRbacDTO.setDeleted();
        return baseMapper.querySysRoles(sysRoleRbacDTO);
    }

    @Override
    public List<SysRoleRbac> queryByUserId(String userId) {
        return baseMapper.findRolesByUserId(userId);
    }

    @Override
    public List<SysRoleRbac> queryByUserNameP(SysUserRbac sysUserRbac) {
        sysUserRbac.setNormal();
        return baseMapper.queryByUserNameP(sysUserRbac);
    }

    @Override
    public String selDataScope(Long roleId, Long menuId) {
        return sysRoleMenuRbacRepository.selDataScope(roleId, menuId);
    }

    @Override
    public boolean selDeptCheckStrictly(Long roleId, Long menuId) {
        // Only a stored value of exactly 1 counts as strict; any other value gives false.
        return sysRoleMenuRbacRepository.selDeptCheckStrictly(roleId, menuId) == 1;
    }

    /**
     * A null or empty dataScope returns 1 without changing anything. Otherwise the method finds
     * the role-menu row for the role and menu pair, clears all of that row's departments, adds
     * them back only for the custom scope, and then writes the scope and the strict flag onto the
     * row.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel authDataScope(SysRoleRbac role) {
        int line = 1;
        String dataScope = role.getDataScope();
        if (null == dataScope || "".equals(dataScope)) {
            return new CyPersistModel(line);
        }
        Integer businessId = sysRoleMenuRbacRepository.selBusinessId(Long.valueOf(role.getBusinessId()), Long.valueOf(role.getMenuId()));
        // 只有自定数据权限（2）保存部门，其它数据范围清除已选部门
        sysRoleMenuDeptRbacRepository.deleteByRoleMenuId(businessId);
        if (SysUserRbacServiceImpl.DATA_SCOPE_CUSTOM.equals(dataScope) && null != role.getDeptIds()) {
            List<SysRoleMenuDeptRbac> list = new ArrayList<>();
            for (Integer deptId : role.getDeptIds()) {
                SysRoleMenuDeptRbac rmd = new SysRoleMenuDeptRbac();
                rmd.setRoleMenuId(businessId);
                rmd.setDeptId(deptId);
                list.add(rmd);
            }
            if (list.size() > 0) {
                // The result becomes the number of department rows inserted, for example 3 for
                // three deptIds. With no departments it stays 1.
                line = sysRoleMenuDeptRbacRepository.insertRoleMenuDept(list);
            }
        }
        SysRoleMenuRbac sysRoleMenu = new SysRoleMenuRbac();
        sysRoleMenu.setBusinessId(businessId);
        sysRoleMenu.setDataScope(dataScope);
        // The boolean is stored as 1 or 0, matching selDeptCheckStrictly, which treats only 1 as
        // true.
        sysRoleMenu.setDeptCheckStrictly(role.isDeptCheckStrictly() ? 1 : 0);
        sysRoleMenuRbacRepository.updateDataScope(sysRoleMenu);
        log.info(CyUserUtil.getAuthenUsername() + "修改了ID为" + role.getBusinessId() + "的角色数据权限");
        return new CyPersistModel(line);
    }

    @Override
    public void checkRoleAllowed(SysRoleRbac sysRoleRbac) {
        // Only ID 1 is rejected. A role with a null ID, such as one not yet saved, passes.
        if (null != sysRoleRbac.getBusinessId() && sysRoleRbac.getBusinessId() == 1) {
            throw new CyServiceException(CyResAuthExcEnum.OPERATION_NOT_ALLOWED_ROLE);
        }
    }

    @Override
    public CyPersistModel updateRoleStatus(SysRoleRbac sysRoleRbac) {
        // 只修改状态，menuCheckStrictly 为基本类型，updateById 会一并覆盖
        UpdateWrapper<SysRoleRbac> wrapper = new UpdateWrapper<>();
        // Only flag and update_by are set, on the row matched by business_id. Passing a null
        // entity to update means no other entity field is written.
        wrapper.set("flag", sysRoleRbac.getFlag()).set("update_by", sysRoleRbac.getUpdateBy())
                .eq("business_id", sysRoleRbac.getBusinessId());
        // The result is 0 when no role has that ID.
        int line = baseMapper.update(null, wrapper);
        return new CyPersistModel(line);
    }

    @Override
    public List<ExportRoleDTO> exportRoleInformation(SysRoleRbacDTO roleRbacDTO) {
        List<ExportRoleDTO> exportRoles = new ArrayList<>();
        for (SysRoleRbac sysRole : findAll(roleRbacDTO)) {
            ExportRoleDTO exportRole = new ExportRoleDTO();
            exportRole.setBusinessId(sysRole.getBusinessId());
            exportRole.setRoleName(sysRole.getRoleName());
            exportRole.setRoleKey(sysRole.getRoleKey());
            exportRoles.add(exportRole);
        }
        return exportRoles;
    }
}
