/*
 * Serves menu data for the permission model: create, update and guarded delete, role-to-menu
 * links, permission strings, and turning the flat menu rows the mapper returns into trees. Trees
 * are built in place. getChildPerms or buildMenuTree picks the roots, and recursionFn fills each
 * node's children from the same flat list. buildMenus then turns the tree into front-end routes,
 * and buildMenuTreeSelect into dropdown nodes. User id 1 is treated as administrator: it sees
 * every menu and holds "*:*:*". The class default runs reads outside any transaction; each write
 * method overrides it with REQUIRED, so its statements commit or roll back together.
 */
package org.ralneria.sys.wbac.menu.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.enums.CyResSvcExcEnum;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.wbac.dept.dto.TreeSelect;
import org.ralneria.sys.wbac.menu.dao.SysMenuRepository;
import org.ralneria.sys.wbac.menu.dto.RoleMenuTreeDTO;
import org.ralneria.sys.wbac.menu.dto.SysMenuDTO;
import org.ralneria.sys.wbac.menu.entity.SysMenu;
import org.ralneria.sys.wbac.menu.service.SysMenuService;
import org.ralneria.sys.wbac.menu.vo.MetaVo;
import org.ralneria.sys.wbac.menu.vo.RouterVo;
import org.ralneria.sys.wbac.role.dao.SysRoleMenuRepository;
import org.ralneria.sys.wbac.role.dao.SysRoleRepository;
import org.ralneria.sys.wbac.role.dto.SysRoleMenuDTO;
import org.ralneria.sys.wbac.role.entity.SysRole;
import org.ralneria.sys.wbac.role.entity.SysRoleMenu;
import org.ralneria.sys.wbac.user.entity.SysUser;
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
 * 系统菜单表 服务实现类
 * </p>
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "wbac")
public class SysMenuServiceImpl extends ServiceImpl<SysMenuRepository, SysMenu> implements SysMenuService {

    private static final Logger log = LoggerFactory.getLogger(SysMenuServiceImpl.class);

    /**
     * Used only to look up a role's menuCheckStrictly setting in selectMenuListByRoleId.
     */
    @Autowired
    private SysRoleRepository sysRoleRepository;

    /**
     * Reads and rewrites the role-menu link table: checked before a menu is deleted and rewritten
     * by setRoleMenus.
     */
    @Autowired
    private SysRoleMenuRepository sysRoleMenuRepository;

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel persist(SysMenu sysMenu) {
        int line = baseMapper.insert(sysMenu);
        log.info(CyUserUtil.getAuthenUsername() + "新增了ID为" + sysMenu.getBusinessId() + "的菜单表信息");
        // CyPersistModel wraps the affected-row count returned by the insert.
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel removeLogical(Integer businessId) {
        // 存在子菜单或已分配给角色的菜单不允许删除
        if (baseMapper.hasChildByMenuId(businessId) > 0) {
            // Children are checked before role links, so a menu that has both reports HAS_CHILD;
            // either exception is thrown before deleteById runs, leaving the row untouched.
            throw new CyServiceException(CyResSvcExcEnum.HAS_CHILD);
        }
        if (sysRoleMenuRepository.checkMenuExistRole(businessId) > 0) {
            throw new CyServiceException(CyResSvcExcEnum.HAS_USE);
        }
        int line = baseMapper.deleteById(businessId);
        log.info(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + businessId + "的菜单表信息");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel merge(SysMenu sysMenu) {
        // The count is the number of rows updateById matched by sysMenu's businessId, 0 when no
        // such menu exists.
        int line = baseMapper.updateById(sysMenu);
        log.info(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysMenu.getBusinessId() + "的菜单表信息");
        return new CyPersistModel(line);
    }

    @Override
    public SysMenu findById(Integer id) {
        return baseMapper.selectById(id);
    }

    @Override
    public IPage<SysMenu> findAllByPagination(CyPageInfo<SysMenu> paginationUtility, SysMenuDTO sysMenuDTO) {
        // setDeleted writes into the caller's DTO, so after this call its delFlag is the normal
        // status whatever it held before.
        sysMenuDTO.setDeleted();//只查询未删除的
        return baseMapper.querySysMenusPaged(paginationUtility, sysMenuDTO);
    }

    @Override
    public List<SysMenu> findAll(SysMenuDTO sysMenuDTO) {
        sysMenuDTO.setDeleted();//只查询未删除的
        return baseMapper.querySysMenus(sysMenuDTO);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel setRoleMenus(SysRoleMenuDTO sysRoleMenuDTO) {
        // 先删除角色原有的菜单，再按逗号分隔的菜单ID重新关联
        sysRoleMenuRepository.deleteByRoleId(sysRoleMenuDTO.getRoleId());
        List<SysRoleMenu> sysRoleMenus = new ArrayList<>();
        if (StringUtils.isNotBlank(sysRoleMenuDTO.getMenuId())) {
            // Splits on commas, skips blank pieces and trims the rest, so "3, 5,,7" gives menu ids
            // 3, 5 and 7. A piece that is not a number makes Integer.valueOf throw
            // NumberFormatException, and that runtime exception rolls back the delete above as
            // well.
            for (String menuId : sysRoleMenuDTO.getMenuId().split(",")) {
                if (StringUtils.isNotBlank(menuId)) {
                    // Every new link carries the DTO's dataScope; the last constructor argument is
                    // always false.
                    sysRoleMenus.add(new SysRoleMenu(sysRoleMenuDTO.getRoleId(), Integer.valueOf(menuId.trim()),
                            sysRoleMenuDTO.getDataScope(), false));
                }
            }
        }
        // Starts at 1 because no insert runs when menuId is empty or blank, so clearing a role's
        // menus still reports one affected row.
        int line = 1;
        if (!sysRoleMenus.isEmpty()) {
            line = sysRoleMenuRepository.insertRoleMenu(sysRoleMenus);
        }
        log.info(CyUserUtil.getAuthenUsername() + "为ID为" + sysRoleMenuDTO.getRoleId() + "的角色设置了菜单" + sysRoleMenuDTO.getMenuId());
        return new CyPersistModel(line);
    }

    @Override
    public List<SysMenu> queryByUsername(SysMenuDTO sysMenuDTO) {
        sysMenuDTO.setDeleted();//只查询未删除的
        return baseMapper.queryIdByUsername(sysMenuDTO);
    }

    @Override
    public Set<String> queryByUsernameP(SysUser sysUser) {
        Set<String> perms = new HashSet<String>();
        // ID为1的用户拥有全部权限
        if (Integer.valueOf(1).equals(sysUser.getBusinessId())) {
            perms.add("*:*:*");
        } else {
            // Any other user gets the mapper's permission strings; the HashSet drops duplicates.
            perms.addAll(baseMapper.queryIdByUsernameP(sysUser.getUsername()));
        }
        return perms;
    }

    @Override
    public List<SysMenu> selectMenuTreeByUserId(Long userId) {
        List<SysMenu> menus;
        // 管理员显示所有菜单信息
        if (userId != null && userId == 1L) {
            menus = baseMapper.selectMenuTreeAll();
        } else {
            menus = baseMapper.selectMenuTreeByUserId(userId);
        }
        // Only menus with parentId 0 become roots and everything else is hung beneath them, so a
        // loaded menu whose parent was not loaded appears nowhere in the result.
        return getChildPerms(menus, 0);
    }

    @Override
    public List<SysMenu> selectMenuList(Long userId) {
        // A fresh SysMenu with no fields set serves as the filter, so only the deleted flag and,
        // for non-admins, the user id narrow the list.
        return selectMenuList(new SysMenu(), userId);
    }

    @Override
    public List<SysMenu> selectMenuList(SysMenu menu, Long userId) {
        List<SysMenu> menuList;
        menu.setDeleted();//只查询未删除的
        // 管理员显示所有菜单信息
        if (userId != null && userId == 1L) {
            menuList = baseMapper.selectMenuList(menu);
        } else {
            // Math.toIntExact throws ArithmeticException for ids outside the int range instead of
            // silently truncating them.
            menu.setUserId(Math.toIntExact(userId));
            menuList = baseMapper.selectMenuListByUserId(menu);
        }
        return menuList;
    }

    /**
     * 根据父节点的ID获取所有子节点
     *
     * @param list     菜单列表
     * @param parentId 传入的父节点ID
     * @return 子节点列表
     */
    public List<SysMenu> getChildPerms(List<SysMenu> list, int parentId) {
        List<SysMenu> returnList = new ArrayList<SysMenu>();
        for (Iterator<SysMenu> iterator = list.iterator(); iterator.hasNext(); ) {
            // The parentId test below compares a Long with an int, which unboxes the Long and
            // compares values, not references.
            SysMenu t = iterator.next();
            // 根据传入的某个父节点ID,遍历该父节点的所有子节点
            if (t.getParentId() != null && t.getParentId() == parentId) {
                // Children are attached before t is added, so each returned root already carries
                // its full subtree.
                recursionFn(list, t);
                returnList.add(t);
            }
        }
        return returnList;
    }

    /**
     * 递归列表
     */
    private void recursionFn(List<SysMenu> list, SysMenu t) {
        // 得到子节点列表
        List<SysMenu> childList = getChildList(list, t);
        // Replaces t's children with a fresh list, so running a tree builder again on the same
        // objects does not double the children.
        t.setChildren(childList);
        for (SysMenu tChild : childList) {
            // 判断是否有子节点
            if (hasChild(list, tChild)) {
                recursionFn(list, tChild);
            }
        }
    }

    /**
     * 得到子节点列表
     */
    private List<SysMenu> getChildList(List<SysMenu> list, SysMenu t) {
        List<SysMenu> tlist = new ArrayList<SysMenu>();
        Iterator<SysMenu> it = list.iterator();
        while (it.hasNext()) {
            SysMenu n = it.next();
            // The null check must come first because longValue() on a null Long throws; comparing
            // primitive longs compares values rather than boxed references.
            if (n.getParentId() != null && n.getParentId().longValue() == t.getBusinessId().longValue()) {
                tlist.add(n);
            }
        }
        return tlist;
    }

    /**
     * 判断是否有子节点
     */
    private boolean hasChild(List<SysMenu> list, SysMenu t) {
        // Builds the full child list just to test its size, so every call costs one pass over the
        // list.
        return getChildList(list, t).size() > 0;
    }

    @Override
    public List<RouterVo> buildMenus(List<SysMenu> menus) {
        List<RouterVo> routers = new LinkedList<RouterVo>();
        for (SysMenu menu : menus) {
            RouterVo router = new RouterVo();
            // visible "1" is the hidden code, so any other value, including null, shows the route.
            router.setHidden("1".equals(menu.getVisible()));
            router.setName(getRouteName(menu));
            router.setPath(menu.getPath());
            router.setComponent(getComponent(menu));
            // noCache is true only when isCache is "1", the do-not-cache code.
            router.setMeta(new MetaVo(menu.getMenuName(), menu.getIcon(), StringUtils.equals("1", menu.getIsCache())));
            List<SysMenu> cMenus = menu.getChildren();
            if (null != cMenus && cMenus.size() > 0) {
                // Set for any menu with children, whatever its type; otherwise it stays null and
                // RouterVo's NON_EMPTY rule leaves it out of the JSON.
                router.setShowFather("true");
            }
            // Only directory menus (type M) with children get nested routes; children of a menu of
            // another type are not turned into routes here.
            if (cMenus != null && cMenus.size() > 0 && "M".equals(menu.getMenuType())) {
                router.setAlwaysShow(false);
                router.setRedirect("noRedirect");
                router.setChildren(buildMenus(cMenus));
            } else if (isMenuFrame(menu)) {
                List<RouterVo> childrenList = new ArrayList<RouterVo>();
                RouterVo children = new RouterVo();
                children.setPath(menu.getPath());
                children.setComponent(menu.getComponent());
                children.setName(StringUtils.capitalize(menu.getPath()));
                children.setMeta(new MetaVo(menu.getMenuName(), menu.getIcon(), StringUtils.equals("1", menu.getIsCache())));
                childrenList.add(children);
                router.setChildren(childrenList);
            }
            routers.add(router);
        }
        return routers;
    }

    @Override
    public List<Integer> selectMenuListByRoleId(Long roleId) {
        SysRole role = sysRoleRepository.selectRoleById(roleId);
        if (role == null) {
            // An unknown role id yields an empty list rather than an error.
            return new ArrayList<>();
        }
        // A null menuCheckStrictly counts as false through Boolean.TRUE.equals.
        return baseMapper.selectMenuListByRoleId(roleId, Boolean.TRUE.equals(role.getMenuCheckStrictly()));
    }

    @Override
    public List<TreeSelect> buildMenuTreeSelect(List<SysMenu> menus) {
        List<SysMenu> menuTrees = buildMenuTree(menus);
        // Converting only the roots is enough, since the TreeSelect constructor recurses through
        // children.
        return menuTrees.stream().map(TreeSelect::new).collect(Collectors.toList());
    }

    @Override
    public List<SysMenu> buildMenuTree(List<SysMenu> menus) {
        List<SysMenu> returnList = new ArrayList<SysMenu>();
        // Every id is collected first, so a root is any menu whose parent is not in this list, not
        // only one with parentId 0; a partial list, such as one user's menus, still forms trees.
        List<Long> tempList = new ArrayList<Long>();
        for (SysMenu menu : menus) {
            // Stored as Long because contains uses equals and parentId is a Long; an Integer id
            // would never equal it.
            tempList.add(Long.valueOf(menu.getBusinessId()));
        }
        for (Iterator<SysMenu> iterator = menus.iterator(); iterator.hasNext(); ) {
            SysMenu menu = iterator.next();
            // 如果是顶级节点, 遍历该父节点的所有子节点
            if (!tempList.contains(menu.getParentId())) {
                recursionFn(menus, menu);
                returnList.add(menu);
            }
        }
        // When no menu qualifies as a root, as with an empty input, the flat list is returned
        // unchanged.
        if (returnList.isEmpty()) {
            returnList = menus;
        }
        return returnList;
    }

    @Override
    public List<SysMenu> treeSelectMC(Long roleId) {
        return baseMapper.selectMenuTreeMC(roleId);
    }

    @Override
    public List<SysMenu> findParentMenu(SysMenu queryMenu, Long userId) {
        List<Long> menuIdList = new ArrayList<>();
        List<Long> menuIds = new ArrayList<>();
        List<SysMenu> parentMenus = new ArrayList<>();
        // Reuses selectMenuList, so user id 1 sees all undeleted menus and others only their own;
        // it also sets the deleted flag on queryMenu.
        List<SysMenu> menus = selectMenuList(queryMenu, userId);
        if (null != menus && menus.size() > 0) {
            menus.forEach(sysMenu -> menuIdList.add(Long.valueOf(sysMenu.getBusinessId())));
            // menuIds is a separate copy, so the loop below can replace and trim it while
            // menuIdList keeps every id seen.
            menuIds.addAll(menuIdList);
        }
        // 按名称查询时，同时返回命中菜单的所有上级菜单
        if (StringUtils.isNotEmpty(queryMenu.getMenuName())) {
            if (menuIds.size() > 0) {
                while (menuIds.size() > 0) {
                    // Each pass asks for the parents of the newest ids only, drops ids already
                    // collected and adds the rest, and the loop ends when a pass finds nothing
                    // new. Example: a hit on menu 5 whose lookups return [3], then [1], then
                    // nothing new grows menuIdList from [5] to [5, 3, 1].
                    menuIds = baseMapper.selectAllParentId(menuIds);
                    menuIds.removeAll(menuIdList);
                    menuIdList.addAll(menuIds);
                }
                parentMenus = baseMapper.selectManyMenus(menuIdList);
            }
            // With a name filter that matched nothing, this is the empty list created above.
            return parentMenus;
        } else {
            return menus;
        }
    }

    @Override
    public RoleMenuTreeDTO roleMenuTreeSelect(Long roleId) {
        // The tree is built from the logged-in user's menus, not the role's; checkedKeys then
        // marks the menu ids the role already holds.
        Long userId = Long.valueOf(CyUserUtil.getAuthenBusinessId());
        List<SysMenu> menus = selectMenuList(userId);
        RoleMenuTreeDTO roleMenuTreeDTO = new RoleMenuTreeDTO();
        roleMenuTreeDTO.setCheckedKeys(selectMenuListByRoleId(roleId));
        roleMenuTreeDTO.setMenus(buildMenuTreeSelect(menus));
        return roleMenuTreeDTO;
    }

    /**
     * 获取路由名称
     *
     * @param menu 菜单信息
     * @return 路由名称
     */
    public String getRouteName(SysMenu menu) {
        // Example: path "system" gives "System"; StringUtils.capitalize returns null for a null
        // path.
        String routerName = StringUtils.capitalize(menu.getPath());
        // 非外链并且是一级目录（类型为菜单）
        if (isMenuFrame(menu)) {
            // Cleared because buildMenus gives such a menu's inner child route the capitalized
            // name instead.
            routerName = "";
        }
        return routerName;
    }

    /**
     * 获取组件信息
     *
     * @param menu 菜单信息
     * @return 组件信息
     */
    public String getComponent(SysMenu menu) {
        // Layout is the fallback for an empty component and for menus that isMenuFrame accepts,
        // whose real component moves to the inner child route in buildMenus.
        String component = "Layout";
        if (StringUtils.isNotEmpty(menu.getComponent()) && !isMenuFrame(menu)) {
            component = menu.getComponent();
        }
        return component;
    }

    /**
     * 是否为菜单内部跳转
     *
     * @param menu 菜单信息
     * @return 结果
     */
    public boolean isMenuFrame(SysMenu menu) {
        // True only for parentId 0, type C and isFrame 1, the not-external code. String.valueOf
        // turns a null isFrame into "null" rather than throwing. parentId must be non-null, since
        // intValue() is called on it.
        return menu.getParentId().intValue() == 0 && "C".equals(menu.getMenuType())
                && "1".equals(String.valueOf(menu.getIsFrame()));
    }
}
