/*
 * Role service that keeps sys_role rows and their role-menu links in step: creating a role links
 * its chosen menus, merging diffs the stored links against the requested list, and logical removal
 * first refuses protected roles and roles assigned to positions. Per-menu data scopes live on the
 * link rows, with optional department rows keyed by the link id. Reads run under the class-level
 * read-only, non-transactional setting. The writing methods persist, removeLogical, merge and
 * authDataScope opt into a REQUIRED transaction, so their several statements commit or roll back
 * together.
 */
package org.ralneria.sys.wbac.role.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.ralneria.core.component.CyInitComp;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.util.CyEpExcelUtil;
import org.ralneria.core.util.CyEscapeUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.core.result.enums.CyResSvcExcEnum;
import org.ralneria.core.result.enums.CyResAuthExcEnum;
import org.ralneria.sys.wbac.post.dao.SysPostRepository;
import org.ralneria.sys.wbac.role.dao.SysRoleMenuDeptRepository;
import org.ralneria.sys.wbac.role.dao.SysRoleMenuRepository;
import org.ralneria.sys.wbac.role.dao.SysRoleRepository;
import org.ralneria.sys.wbac.role.dto.SysRoleDTO;
import org.ralneria.sys.wbac.role.dto.SysRoleMenuDTO;
import org.ralneria.sys.wbac.role.entity.SysRole;
import org.ralneria.sys.wbac.role.entity.SysRoleMenu;
import org.ralneria.sys.wbac.role.entity.SysRoleMenuDept;
import org.ralneria.sys.wbac.role.service.SysRoleService;
import org.ralneria.sys.wbac.user.entity.SysUser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
@ConditionalOnProperty(prefix = "cy.model",name = "permission",havingValue = "wbac")
public class SysRoleServiceImpl extends ServiceImpl<SysRoleRepository, SysRole> implements SysRoleService {

    private static final Logger log = LoggerFactory.getLogger(SysRoleServiceImpl.class);
    private static final long serialVersionUID = -5311817997380821902L;

    @Autowired
    private SysRoleRepository sysRoleRepository;

    @Autowired
    private SysRoleMenuRepository sysRoleMenuRepository;

    @Autowired
    private SysRoleMenuDeptRepository sysRoleMenuDeptRepository;

    @Autowired
    private SysPostRepository sysPostRepository;

    @Autowired
    private CyInitComp cyInitComp;

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel persist(final SysRole sysRole) {
        SysRoleDTO sysRoleDTO = new SysRoleDTO();
        QueryWrapper<SysRole> sysRoleQueryWrapper = new QueryWrapper<>();
        // Any row returned for the same role_name blocks creation with ROLE_EXISTS.
        sysRoleQueryWrapper.eq("role_name", sysRole.getRoleName());
        List<SysRole> sysRoleList = baseMapper.selectList(sysRoleQueryWrapper);
        if (sysRoleList.size() > 0) {
            throw new CyServiceException(CyResSvcExcEnum.ROLE_EXISTS);
        } else {
            int line = sysRoleRepository.insert(sysRole);
            sysRoleDTO.setRoleName(sysRole.getRoleName());
            // The new role is read back by name to get the id used on its menu links, and since
            // the name was just checked as unique, the first row is taken as the new role.
            List<SysRole> sysRoles = sysRoleRepository.querySysRoles(sysRoleDTO);
            // A role may be added without menus; they can be set later.
            List<Integer> menuIds = null != sysRole.getMenuIds() ? sysRole.getMenuIds() : new ArrayList<>();
            List<SysRoleMenu> sysRoleMenus = new ArrayList<>();
            for (int menuId : menuIds) {
                SysRoleMenu addRoleMenu = new SysRoleMenu();
                addRoleMenu.setRoleId(sysRoles.get(0).getBusinessId());
                addRoleMenu.setMenuId(menuId);
                sysRoleMenus.add(addRoleMenu);
            }
            // The batch insert runs only when there is at least one menu.
            if (sysRoleMenus.size() > 0) {
                sysRoleMenuRepository.insertRoleMenu(sysRoleMenus);
            }

            log.info(CyUserUtil.getAuthenUsername() + "新增了ID为" + sysRole.getBusinessId() + "的角色表信息");
            // The result reports the sys_role insert count, not the number of menu links.
            return new CyPersistModel(line);
        }
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel removeLogical(final int[] businessIds) {
        // Every id is checked before anything is deleted, so one protected id, or one role still
        // linked to a position, aborts the whole batch.
        for (int id : businessIds) {
            checkRoleAllowed(new SysRole(id));

            int count = sysPostRepository.countPostRoleByRoleId(id);
            if (count > 0) {
                SysRole sysRole = baseMapper.selectById(id);
                // The role is loaded only to put its name in the error message.
                throw new CyServiceException(sysRole.getRoleName() + CyResAuthExcEnum.ASSIGNED_POSITIONS.getMessage());
            }

        }

        int line = sysRoleRepository.deleteRoleByIds(businessIds);
        // Joins the ids for the log line: [3, 5, 8] gives "3,5,8", and an empty array leaves the
        // text empty.
        String text = "";
        for (int id : businessIds) {
            if (text.equals("")) {
                text = text + id;
            } else {
                text = text + "," + id;
            }
        }
        log.info(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + text + "的角色表信息");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel merge(SysRole sysRole) {
        List<Integer> existsMenuIds = new ArrayList<>();
        // No menuIds (a form sends none when no menu is ticked) means the role keeps no menu.
        List<Integer> addMenuIds = null != sysRole.getMenuIds() ? sysRole.getMenuIds() : new ArrayList<>();
        List<Integer> deleteMenuIds = new ArrayList<>();

        SysRoleMenuDTO sysRoleMenuDTO = new SysRoleMenuDTO();
        sysRoleMenuDTO.setRoleId(sysRole.getBusinessId());

        // Diffs the stored links against the requested list. With stored {1,2,3} and requested
        // {2,3,4}, deleteMenuIds starts as [1,2,3] and existsMenuIds becomes [2,3]. Removing the
        // requested ids leaves [1] to delete, removing the existing ids leaves [4] to insert, and
        // menus 2 and 3 stay untouched.
        List<SysRoleMenu> sysRoleMenuList = sysRoleMenuRepository.selectRoleMenu(sysRoleMenuDTO);
        for (SysRoleMenu sysRoleMenu : sysRoleMenuList) {
            deleteMenuIds.add(sysRoleMenu.getMenuId());
            for (Integer menuId : addMenuIds) {
                if (menuId.equals(sysRoleMenu.getMenuId())) {
                    existsMenuIds.add(menuId);
                }
            }
        }
        deleteMenuIds.removeAll(addMenuIds);
        // addMenuIds is the role's own menuIds list when one was sent, so this removeAll changes
        // it in place, and after merge the role holds only the newly added ids.
        addMenuIds.removeAll(existsMenuIds);

        if (null != deleteMenuIds && deleteMenuIds.size() > 0) {
            sysRoleMenuRepository.deleteByRoleAndMenuIds(deleteMenuIds, sysRole.getBusinessId());
        }

        if (null != addMenuIds && addMenuIds.size() > 0) {
            List<SysRoleMenu> sysRoleMenus = new ArrayList<>();
            for (int menuId : addMenuIds) {
                SysRoleMenu addRoleMenu = new SysRoleMenu();
                addRoleMenu.setRoleId(sysRole.getBusinessId());
                addRoleMenu.setMenuId(menuId);
                sysRoleMenus.add(addRoleMenu);
            }
            sysRoleMenuRepository.insertRoleMenu(sysRoleMenus);
        }

        // The column update runs after the links are changed, and the request-only fields are not
        // written.
        int line = sysRoleRepository.updateById(sysRole);
        log.info(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysRole.getBusinessId() + "的角色表信息");
        return new CyPersistModel(line);
    }

    @Override
    public SysRole findById(final String id) {
        return sysRoleRepository.selectById(id);
    }

    @Override
    public IPage<SysRole> findAllByPagination(CyPageInfo<SysRole> paginationUtility, SysRoleDTO sysRoleDTO) {
        // setDeleted is called before each list query here, as in findAll and
        // exportRoleInformation.
        sysRoleDTO.setDeleted();
        System.out.println(sysRoleDTO.getRoleName());
        // The name filter arrives escaped and is decoded with CyEscapeUtil before it is passed to
        // the paged query.
        String name = CyEscapeUtil.unescape(sysRoleDTO.getRoleName());
        sysRoleDTO.setRoleName(name);
        System.out.println(name);
        return baseMapper.querySysRolesPaged(paginationUtility, sysRoleDTO);
    }

    @Override
    public List<SysRole> findAll(final SysRoleDTO sysRoleDTO) {
        sysRoleDTO.setDeleted();
        return sysRoleRepository.querySysRoles(sysRoleDTO);
    }

    @Override
    public List<SysRole> queryByUserId(String userId) {
        return sysRoleRepository.findRolesByUserId(userId);
    }

    @Override
    public List<SysRole> queryByUserNameP(SysUser sysUser) {
        sysUser.setNormal();
        return sysRoleRepository.queryByUserNameP(sysUser);
    }

    @Override
    public String selDataScope(Long roleId, Long menuId) {
        return sysRoleMenuRepository.selDataScope(roleId, menuId);
    }

    @Override
    public boolean selDeptCheckStrictly(Long roleId, Long menuId) {
        int line = sysRoleMenuRepository.selDeptCheckStrictly(roleId, menuId);
        // Only a result of exactly 1 gives true, and 0 or any other count gives false.
        if (line == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel authDataScope(SysRole role) {
        // Starts at 1, so calls that insert no department rows still report one change, and only
        // the branch that inserts department rows replaces it with the insert count.
        int line = 1;
        String dataScope = role.getDataScope();
        // Finds the role-menu link the scope belongs to. menuId must hold a number, because a null
        // or non-numeric value makes Long.valueOf throw NumberFormatException.
        Integer businessId = sysRoleMenuRepository.selBusinessId((long) role.getBusinessId(), Long.valueOf(role.getMenuId()));
        // A null or empty dataScope changes nothing and returns 1.
        if (null != dataScope && !"".equals(dataScope)) {
            // Scope "2" is the only value that keeps department rows: the old rows for the link
            // are deleted and one row per deptId is inserted, so deptIds must be non-null here.
            // Any other scope just clears those rows.
            if ("2".equals(dataScope)) {
                sysRoleMenuDeptRepository.deleteByRoleMenuId(businessId);
                List<SysRoleMenuDept> list = new ArrayList<SysRoleMenuDept>();
                for (Integer deptId : role.getDeptIds()) {
                    SysRoleMenuDept rmd = new SysRoleMenuDept();
                    rmd.setDeptId(deptId);
                    rmd.setRoleMenuId(businessId);
                    list.add(rmd);
                }
                if (list.size() > 0) {
                    line = sysRoleMenuDeptRepository.insertRoleMenuDept(list);
                }
            } else {
                sysRoleMenuDeptRepository.deleteByRoleMenuId(businessId);
            }
            // The scope and the dept-check flag are then stored on the link row itself, keyed by
            // its business id.
            SysRoleMenu sysRoleMenu = new SysRoleMenu();
            sysRoleMenu.setBusinessId(businessId);
            sysRoleMenu.setDataScope(dataScope);
            sysRoleMenu.setDeptCheckStrictly(role.isDeptCheckStrictly());
            sysRoleMenuRepository.updateDataScope(sysRoleMenu);
            return new CyPersistModel(line);
        } else {
            return new CyPersistModel(line);
        }
    }

    @Override
    public void checkRoleAllowed(SysRole role) {
        // Role id 1 is refused by this check, while a role with no id passes.
        if (null != role.getBusinessId() && Long.valueOf(role.getBusinessId()) == 1) {
            throw new CyServiceException(CyResAuthExcEnum.OPERATION_NOT_ALLOWED_ROLE);
        }
    }

    @Override
    public CyPersistModel updateRoleStatus(SysRole role) {
        // Updates the role row by id without the protected-role check, and outside any
        // transaction, since no REQUIRED override is declared here.
        int line = sysRoleRepository.updateById(role);
        return new CyPersistModel(line);
    }

    @Override
    public int exportRoleInformation(HttpServletResponse response) {
        SysRoleDTO sysRoleDTO = new SysRoleDTO();
        sysRoleDTO.setDeleted();
        // Exports every role the list query returns, using columns from SysRole's @Excel fields
        // and writing straight to the response, and the return value is always 1.
        List<SysRole> sysRoleList = sysRoleRepository.querySysRoles(sysRoleDTO);
        CyEpExcelUtil.exportExcel(sysRoleList, "角色信息", "角色信息", SysRole.class, "角色信息.xls", response);
        return 1;
    }
}
