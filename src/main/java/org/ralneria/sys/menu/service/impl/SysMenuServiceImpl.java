/*
 * Manages menus on top of the MyBatis-Plus base mapper and keeps role-menu links through a second
 * repository. Each write runs in a REQUIRED transaction and records the acting user both in the
 * database log through CyLogPstUtil and in the application log. Reads call setNormal on the query
 * entity before querying. The tree is built from the top down: queryTreeMenu fetches the first
 * level, then queryChild reuses one params object, putting each node's id into it to fetch and
 * attach that node's children.
 */
package org.ralneria.sys.menu.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.enums.CyResSvcExcEnum;
import org.ralneria.core.util.CyLogPstUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.menu.dao.SysMenuRepository;
import org.ralneria.sys.menu.entity.SysMenu;
import org.ralneria.sys.menu.service.SysMenuService;
import org.ralneria.sys.role.dao.SysRoleMenuRepository;
import org.ralneria.sys.role.entity.SysRoleMenu;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 菜单表 服务实现类
 * </p>
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
public class SysMenuServiceImpl extends ServiceImpl<SysMenuRepository, SysMenu> implements SysMenuService {

    private static final Logger log = LoggerFactory.getLogger(SysMenuServiceImpl.class);

    @Autowired
    private SysRoleMenuRepository sysRoleMenuRepository;

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel persist(SysMenu sysMenu) {
        // 层级为父级层级加一
        if (StringUtils.isNotBlank(sysMenu.getParentId())) {
            // A parent that is missing, or one whose caseCount is null, leaves the new menu's
            // caseCount as sent. For example, a parent at level 2 gives the child 3.
            SysMenu pSysMenu = baseMapper.selectById(sysMenu.getParentId());
            if (pSysMenu != null && pSysMenu.getCaseCount() != null) {
                sysMenu.setCaseCount(pSysMenu.getCaseCount() + 1);
            }
        }
        sysMenu.setCommonBusinessId();
        int line = baseMapper.insert(sysMenu);
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "新增了ID为" + sysMenu.getBusinessId() + "的菜单", "新增菜单");
        log.info(CyUserUtil.getAuthenUsername() + "新增了ID为" + sysMenu.getBusinessId() + "的菜单");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel removeLogical(String businessId) {
        SysMenu params = new SysMenu();
        params.setNormal();
        // The menu's own id goes into params; queryByPId treats it as a parent id, so any result
        // means the menu has children.
        params.setBusinessId(businessId);
        // 有子菜单时不允许删除
        if (baseMapper.queryByPId(params).size() > 0) {
            // Thrown before deleteById, so a menu with children is never removed and the exception
            // reaches the caller.
            throw new CyServiceException(CyResSvcExcEnum.HAS_CHILD);
        }
        int line = baseMapper.deleteById(businessId);
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + businessId + "的菜单", "逻辑删除菜单");
        log.info(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + businessId + "的菜单");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel merge(SysMenu sysMenu) {
        // Runs before updateById, so whatever it sets on the entity is included in the update.
        CyUserUtil.setCurrentMergeOperation(sysMenu);
        int line = baseMapper.updateById(sysMenu);
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysMenu.getBusinessId() + "的菜单", "修改菜单");
        log.info(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysMenu.getBusinessId() + "的菜单");
        return new CyPersistModel(line);
    }

    @Override
    public SysMenu findById(String businessId) {
        return baseMapper.selectById(businessId);
    }

    @Override
    public IPage<SysMenu> findAllByPagination(CyPageInfo<SysMenu> paginationUtility, SysMenu sysMenu) {
        // Changes the caller's entity, so the value set here stays on that object after the call.
        sysMenu.setNormal();
        return baseMapper.querySysMenusPaged(paginationUtility, sysMenu);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel setRoleMenus(SysRoleMenu sysRoleMenu) {
        // 删除角色原有菜单
        sysRoleMenuRepository.deleteByRoleId(sysRoleMenu.getRoleId());
        // Adds up the insert counts, so the result equals the number of links written; for
        // example, "m1,m2" gives 2.
        int line = 0;
        // defaultString turns a null menuId into "", and split then yields no tokens, so a null or
        // empty value only clears the role's menus and returns 0. split also skips empty tokens,
        // so "a,,b" inserts 2 rows, while a repeated id such as "a,a" inserts two links.
        for (String menuId : StringUtils.split(StringUtils.defaultString(sysRoleMenu.getMenuId()), ",")) {
            SysRoleMenu roleMenu = new SysRoleMenu();
            // Each link gets its own business id, and role and menu are copied onto it before the
            // insert.
            roleMenu.setCommonBusinessId();
            roleMenu.setRoleId(sysRoleMenu.getRoleId());
            roleMenu.setMenuId(menuId);
            line += sysRoleMenuRepository.insert(roleMenu);
        }
        CyLogPstUtil.dbInfo(CyUserUtil.getAuthenUsername() + "为角色" + sysRoleMenu.getRoleId() + "设置了菜单", "设置角色菜单");
        log.info(CyUserUtil.getAuthenUsername() + "为角色" + sysRoleMenu.getRoleId() + "设置了菜单");
        return new CyPersistModel(line);
    }

    @Override
    public List<SysMenu> queryTreeMenu(String roleId) {
        SysMenu params = new SysMenu();
        // params is shared by the top-level query and every recursive child query, so the roleId
        // set here applies at all levels.
        params.setNormal();
        params.setRoleId(roleId);
        List<SysMenu> sysMenus = baseMapper.queryTreeMenu(params);
        // An empty first level skips the recursion, and the empty list is returned as is.
        if (sysMenus.size() > 0) {
            queryChild(sysMenus, params);
        }
        return sysMenus;
    }

    @Override
    public List<SysMenu> queryByUsername(SysMenu sysMenu) {
        sysMenu.setNormal();
        return baseMapper.queryIdByUsername(sysMenu);
    }

    /**
     * 递归查询并挂载子菜单
     */
    private void queryChild(List<SysMenu> sysMenus, SysMenu params) {
        // Depth-first: each node's children are fetched and recursed into before its next sibling
        // is handled, which costs one query per node, leaves included.
        for (SysMenu sysMenu : sysMenus) {
            // Overwrites the shared id each time. This works because the recursive call finishes
            // before the loop moves on and sets the id again.
            params.setBusinessId(sysMenu.getBusinessId());
            List<SysMenu> childs = baseMapper.queryByPId(params);
            if (childs.size() > 0) {
                // Only nodes that have children get checked=false and a children list; leaves keep
                // checked and children exactly as the mapper returned them.
                sysMenu.setChecked(false);
                sysMenu.setChildren(childs);
                queryChild(childs, params);
            }
        }
    }
}
