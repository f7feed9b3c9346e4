/*
 * Stores roles through the MyBatis-Plus base service. Writes go through the role repository, and
 * removal also goes through the user-role and role-menu repositories. The class-level Spring
 * setting makes reads run read-only without a transaction, while each write declares its own
 * REQUIRED transaction so its statements commit together. Every write logs the acting username and
 * role id to both CyLogPstUtil and slf4j, then wraps the affected row count in a CyPersistModel.
 */
package org.ralneria.sys.role.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralneria.core.component.CyInitComp;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.util.CyLogPstUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.menu.entity.SysMenu;
import org.ralneria.sys.role.dao.SysRoleMenuRepository;
import org.ralneria.sys.role.dao.SysRoleRepository;
import org.ralneria.sys.role.entity.SysRole;
import org.ralneria.sys.role.service.SysRoleService;
import org.ralneria.sys.user.dao.SysUserRoleRepository;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * SysRoleServiceImpl SysRole 表数据服务层接口实现类
 * </p>
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
public class SysRoleServiceImpl extends ServiceImpl<SysRoleRepository, SysRole> implements SysRoleService {

    private static final Logger log = LoggerFactory.getLogger(SysRoleServiceImpl.class);

    private static final long serialVersionUID = -5311817997380821902L;

    @Autowired
    private SysRoleRepository sysRoleRepository;

    @Autowired
    private SysRoleMenuRepository sysRoleMenuRepository;

    @Autowired
    private SysUserRoleRepository sysUserRoleRepository;

    @Autowired
    private CyInitComp cyInitComp;

    /**
     * Inserts the role and returns the repository's affected-row count; both log lines use the
     * role's businessId as it stands after the insert.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel persist(SysRole sysRole) {
        int line = sysRoleRepository.insert(sysRole);
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "新增了ID为" + sysRole.getBusinessId() + "的角色表信息", "新增角色");
        log.info(CyUserUtil.getAuthenUsername() + "新增了ID为" + sysRole.getBusinessId() + "的角色表信息");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel removeLogical(SysRole sysRole) {
        // Ids listed in cyInitComp.role_undelete are protected: a match throws ILLEGAL_OPERATION
        // before any delete runs. businessId must not be null, since equals is called on it.
        for (String roleUndelete : cyInitComp.role_undelete) {
            if (sysRole.getBusinessId().equals(roleUndelete)) {
                throw new CyServiceException(CyReSysExcEnum.ILLEGAL_OPERATION);
            }
        }

        /*
        逻辑删除角色时，要逻辑删除用户-角色表里存有该角色id的数据;逻辑删除角色-菜单表里存有该角色id的数据
         */
        sysUserRoleRepository.deleteByRoleId(sysRole.getBusinessId());
        sysRoleMenuRepository.deleteByRoleId(sysRole.getBusinessId());

        // The link rows are cleared before the role row itself, all inside this method's one
        // transaction.
        int line = sysRoleRepository.deleteById(sysRole.getBusinessId());
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + sysRole.getBusinessId() + "的角色表信息", "逻辑删除角色");
        log.info(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + sysRole.getBusinessId() + "的角色表信息");
        return new CyPersistModel(line);
    }

    /**
     * Updates by id from the fields set on the passed role; an id with no matching row gives a
     * count of 0.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel merge(SysRole sysRole) {
        int line = sysRoleRepository.updateById(sysRole);
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysRole.getBusinessId() + "的角色表信息", "修改角色");
        log.info(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysRole.getBusinessId() + "的角色表信息");
        return new CyPersistModel(line);
    }

    @Override
    public SysRole findById(String businessId) {
        return sysRoleRepository.selectById(businessId);
    }

    @Override
    public IPage<SysRole> findAllByPagination(CyPageInfo<SysRole> paginationUtility, SysRole sysRole) {
        IPage<SysRole> sysRoles = sysRoleRepository.querySysRolesAndMenus(paginationUtility, sysRole);
        for (SysRole role : sysRoles.getRecords()) {
            StringBuilder menuNameStr = new StringBuilder();

            Map<String, String> menuMap = new HashMap<>();
            // If the menu list is null, menuName stays unset but menuMap is still set, empty.
            // Menus with a null name are skipped in both outputs, and a repeated menu id keeps its
            // last name in the map but appears twice in the string.
            if (null != role.getMenus()) {
                for (SysMenu menu : role.getMenus()) {
                    if (menu.getName() != null) {
                        menuNameStr.append(menu.getName()).append(",");
                        menuMap.put(menu.getBusinessId(), menu.getName());
                    }
                }


                // Each name is appended with a comma, and the last one is cut off here: menus A
                // and B build "A,B," (length 4), and substring(0, 3) gives "A,B". If every name
                // was null, menuName becomes the empty string.
                if (menuNameStr.length() == 0) {
                    role.setMenuName(menuNameStr.toString());
                } else {
                    role.setMenuName(menuNameStr.toString().substring(0, menuNameStr.length() - 1));
                }
            }
            role.setMenuMap(menuMap);
            // Clearing the list leaves callers only menuName and menuMap, not the full menu
            // objects.
            role.setMenus(null);
        }
        return sysRoles;
    }

    @Override
    public List<SysRole> findAll(SysRole sysRole) {
        // setNormal is applied to the caller's own filter object, so the passed role is changed
        // before the query.
        sysRole.setNormal();
        return sysRoleRepository.querySysRoles(sysRole);
    }

    @Override
    public List<SysRole> queryByUserId(String userId) {
        // Builds a fresh filter that holds only the user id plus the setNormal marking, and reuses
        // the same query as findAll.
        SysRole sysRole = new SysRole();
        sysRole.setUserId(userId);
        sysRole.setNormal();
        return sysRoleRepository.querySysRoles(sysRole);
    }
}
