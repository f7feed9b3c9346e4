/*
 * Manages the menu table for role-based access: adding and updating menu rows, deleting them only
 * when checks pass, looking up permissions and menus per user, and turning flat menu lists into
 * parent-child trees, front-end route objects and role selection trees. The bean is created only
 * when cy.model.permission is rbac. Reads run without a transaction, while the three write methods
 * join or open one. The user with id 1 takes the unfiltered query path in the permission and menu
 * lookups. Tree building rewrites the children field of the passed menu objects in place.
 */
package org.ralneria.sys.rbac.menu.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Comparator;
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
import org.ralneria.sys.rbac.dept.dto.TreeSelectRbac;
import org.ralneria.sys.rbac.menu.dao.SysMenuRbacRepository;
import org.ralneria.sys.rbac.menu.dto.RbacRoleMenuTreeDTO;
import org.ralneria.sys.rbac.menu.dto.SysMenuRbacDTO;
import org.ralneria.sys.rbac.menu.entity.SysMenuRbac;
import org.ralneria.sys.rbac.menu.service.SysMenuRbacService;
import org.ralneria.sys.rbac.role.dao.SysRoleMenuDeptRbacRepository;
import org.ralneria.sys.rbac.role.dao.SysRoleMenuRbacRepository;
import org.ralneria.sys.rbac.role.dao.SysRoleRbacRepository;
import org.ralneria.sys.rbac.role.entity.SysRoleRbac;
import org.ralneria.sys.rbac.user.entity.SysUserRbac;
import org.ralneria.sys.wbac.menu.vo.MetaVo;
import org.ralneria.sys.wbac.menu.vo.RouterVo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Lazy;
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
@ConditionalOnProperty(prefix = "cy.model", name = "permission", havingValue = "rbac")
public class SysMenuRbacServiceImpl extends ServiceImpl<SysMenuRbacRepository, SysMenuRbac> implements SysMenuRbacService {

    private static final Logger log = LoggerFactory.getLogger(SysMenuRbacServiceImpl.class);

    @Autowired
    private SysRoleRbacRepository sysRoleRbacRepository;

    @Autowired
    private SysRoleMenuRbacRepository sysRoleMenuRbacRepository;

    @Autowired
    private SysRoleMenuDeptRbacRepository sysRoleMenuDeptRbacRepository;

    @Lazy
    @Autowired
    private SysMenuRbacService sysMenuRbacService;

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel persist(SysMenuRbac sysMenu) {
        // The row count from the insert is wrapped unchanged, so 1 means one row was written.
        int line = baseMapper.insert(sysMenu);
        log.debug(CyUserUtil.getAuthenUsername() + "新增了ID为" + sysMenu.getBusinessId() + "的菜单表信息");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel removeLogical(Integer businessId) {
        // Both checks run before the delete: a menu with child menus fails with HAS_CHILD, and a
        // menu still linked to a role fails with HAS_USE; either exception stops the delete.
        if (baseMapper.hasChildByMenuId(businessId) > 0) {
            throw new CyServiceException(CyResSvcExcEnum.HAS_CHILD);
        }
        if (sysRoleMenuRbacRepository.checkMenuExistRole(businessId) > 0) {
            throw new CyServiceException(CyResSvcExcEnum.HAS_USE);
        }
        int line = baseMapper.deleteById(businessId);
        log.debug(CyUserUtil.getAuthenUsername() + "逻辑删除了ID为" + businessId + "的菜单表信息");
        return new CyPersistModel(line);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.DEFAULT)
    public CyPersistModel merge(SysMenuRbac sysMenu) {
        int line = baseMapper.updateById(sysMenu);
        log.debug(CyUserUtil.getAuthenUsername() + "修改了ID为" + sysMenu.getBusinessId() + "的菜单表信息");
        return new CyPersistModel(line);
    }

    @Override
    public SysMenuRbac findById(Integer id) {
        return baseMapper.selectById(id);
    }

    @Override
    public IPage<SysMenuRbac> findAllByPagination(CyPageInfo<SysMenuRbac> paginationUtility, SysMenuRbacDTO sysMenuDTO) {
        // The flag is set on the caller's DTO, so the DTO keeps it after the call returns.
        sysMenuDTO.setNotDeleted();
        return baseMapper.querySysMenusPaged(paginationUtility, sysMenuDTO);
    }

    @Override
    public List<SysMenuRbac> findAll(SysMenuRbacDTO sysMenuDTO) {
        sysMenuDTO.setNotDeleted();
        return baseMapper.querySysMenus(sysMenuDTO);
    }

    @Override
    public List<SysMenuRbac> queryByUsername(SysMenuRbacDTO sysMenuDTO) {
        sysMenuDTO.setNotDeleted();
        sysMenuDTO.setCaseCount(1);
        return baseMapper.queryIdByUsername(sysMenuDTO);
    }


    @Override
    public Set<String> queryByUsernameP(SysUserRbac sysUser) {
        // The set drops duplicate permission strings returned by the query.
        Set<String> perms = new HashSet<String>();
        // User id 1 gets the single wildcard permission and no query is run; every other user's
        // status is set on the passed object before its permissions are loaded by username.
        if (sysUser.getBusinessId() == 1) {
            perms.add("*:*:*");
        } else {
            sysUser.setNormal();
            perms.addAll(baseMapper.queryIdByUsernameP(sysUser.getUsername()));
        }
        return perms;

    }

    @Override
    public List<SysMenuRbac> selectMenuTreeByUserId(Long userId) {

        List<SysMenuRbac> menus = new ArrayList();

        if (userId != null && userId == 1l) {
            menus = baseMapper.selectMenuTreeAll();
        } else {
            menus = baseMapper.selectMenuTreeByUserId(userId);
        }
        // Only menus whose parent id is 0 become roots; menus whose parent is missing from the
        // list are left out of the result.
        return getChildPerms(menus, 0);
    }

    @Override
    public List<SysMenuRbac> selectMenuList(Long userId) {
        return selectMenuList(new SysMenuRbac(), userId);
    }

    @Override
    public List<SysMenuRbac> selectCheckedKeyListByRoleId(List<Integer> menuIds, Long roleId) {
        return baseMapper.selectCheckedKeyListByRoleId(menuIds, roleId);
    }

    @Override
    public List<SysMenuRbac> selectMenuList(SysMenuRbac menu, Long userId) {
        List<SysMenuRbac> menuList = null;
        // The filter object passed in is changed here, and the same call is repeated on the
        // non-admin path.
        menu.setDeleted();

        // 管理员显示所有菜单信息
        if (userId != null && userId == 1l) {
            menuList = baseMapper.selectMenuList(menu);
        } else {
            // Math.toIntExact throws ArithmeticException when the id lies outside the int range.
            menu.setUserId(Math.toIntExact(userId));
            menu.setDeleted();
            menuList = baseMapper.selectMenuListByUserId(menu);
        }
        return menuList;
    }

    /**
     * Returns the menus whose parent id equals parentId, each with its subtree attached; for
     * example, A (id 1, parent 0) and B (id 2, parent 1) with parentId 0 give [A] with A.children
     * = [B].
     */
    public List<SysMenuRbac> getChildPerms(List<SysMenuRbac> list, int parentId) {
        List<SysMenuRbac> returnList = new ArrayList<SysMenuRbac>();
        for (Iterator<SysMenuRbac> iterator = list.iterator(); iterator.hasNext(); ) {
            SysMenuRbac t = iterator.next();
            // 根据传入的某个父节点ID,遍历该父节点的所有子节点
            if (t.getParentId() == parentId) {
                recursionFn(list, t);
                returnList.add(t);
            }
        }
        return returnList;
    }

    /**
     * Sets the children of t, then recurses only into children that have children of their own, so
     * a leaf's children field keeps whatever value it had before. Each level scans the whole list
     * again, so the cost grows with the square of the list size.
     */
    private void recursionFn(List<SysMenuRbac> list, SysMenuRbac t) {
        // 得到子节点列表
        List<SysMenuRbac> childList = getChildList(list, t);
        t.setChildren(childList);
        for (SysMenuRbac tChild : childList) {
            // 判断是否有子节点
            if (hasChild(list, tChild)) {
                recursionFn(list, tChild);
            }
        }
    }

    // 得到子节点列表
    private List<SysMenuRbac> getChildList(List<SysMenuRbac> list, SysMenuRbac t) {
        List<SysMenuRbac> tlist = new ArrayList<SysMenuRbac>();
        Iterator<SysMenuRbac> it = list.iterator();
        while (it.hasNext()) {
            SysMenuRbac n = it.next();
            // Both ids are compared as long values, so the check does not depend on their boxed
            // types.
            if (n.getParentId().longValue() == t.getBusinessId().longValue()) {
                tlist.add(n);
            }
        }
        return tlist;
    }

    // 判断是否有子节点
    private boolean hasChild(List<SysMenuRbac> list, SysMenuRbac t) {
        return getChildList(list, t).size() > 0 ? true : false;
    }



    /**
     * Turns a menu tree into front-end route objects, one per menu, using each menu's children
     * list to build nested routes.
     */
    @Override
    public List<RouterVo> buildMenus(List<SysMenuRbac> menus) {
        List<RouterVo> routers = new LinkedList<RouterVo>();
        for (SysMenuRbac menu : menus) {
            RouterVo router = new RouterVo();
            // A visible value of "1" marks the route as hidden.
            router.setHidden("1".equals(menu.getVisible()));
            router.setName(getRouteName(menu));
            router.setPath(getRouterPath(menu));
            router.setComponent(getComponent(menu));
            // The cache flag in the meta is true only when isCache is the string "1".
            router.setMeta(new MetaVo(menu.getMenuName(), menu.getIcon(), StringUtils.equals("1", menu.getIsCache())));
            List<SysMenuRbac> cMenus = menu.getChildren();
            if (null != cMenus && cMenus.size() > 0) {
                router.setShowFather("true");
            }
            // A directory (type "M") with children gets nested child routes and the "noRedirect"
            // redirect; a directory without children falls through to the next check.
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
        SysRoleRbac role = sysRoleRbacRepository.selectRoleById(roleId);
        // The role's menuCheckStrictly flag is passed to the query, so the same role id can return
        // a different id list depending on that setting.
        return baseMapper.selectMenuListByRoleId(roleId, role.isMenuCheckStrictly());
    }

    @Override
    public List<TreeSelectRbac> buildMenuTreeSelect(List<SysMenuRbac> menus) {
        // Menus are nested first, and only the roots are mapped, so each tree select node is built
        // from a root together with its subtree.
        List<SysMenuRbac> menuTrees = buildMenuTree(menus);
        return menuTrees.stream().map(TreeSelectRbac::new).collect(Collectors.toList());
    }

    @Override
    public List<SysMenuRbac> buildMenuTree(List<SysMenuRbac> menus) {
        List<SysMenuRbac> returnList = new ArrayList<SysMenuRbac>();
        List<Long> tempList = new ArrayList<Long>();
        for (SysMenuRbac menu : menus) {
            tempList.add(Long.valueOf(menu.getBusinessId()));
        }
        for (Iterator<SysMenuRbac> iterator = menus.iterator(); iterator.hasNext(); ) {
            SysMenuRbac menu = iterator.next();
            // 如果是顶级节点, 遍历该父节点的所有子节点
            if (!tempList.contains(menu.getParentId())) {
                recursionFn(menus, menu);
                returnList.add(menu);
            }
        }
        // If no root is found, the flat input list is returned as it is.
        if (returnList.isEmpty()) {
            returnList = menus;
        }
        return returnList;
    }

    @Override
    public List<SysMenuRbac> treeSelectMC(Long roleId) {
        return baseMapper.selectMenuTreeMC(roleId);
    }

    @Override
    public List<SysMenuRbac> treeSelectByRole(Long roleId) {
        return baseMapper.treeSelectByRole(roleId);
    }

    /**
     * With a menu name in the filter, returns the matching menus together with all their
     * ancestors; without one, returns the matches unchanged.
     */
    @Override
    public List<SysMenuRbac> findParentMenu(SysMenuRbac queryMenu, Long userId) {
        // 存放菜单
        List<Long> menuIdList = new ArrayList<>();
        List<Long> menuIds = new ArrayList<>();
        List<SysMenuRbac> parentMenus = new ArrayList<>();
        // Goes through the bean so the userId 1 rule and the filter flags of selectMenuList apply.
        List<SysMenuRbac> menus = sysMenuRbacService.selectMenuList(queryMenu, userId);
        if (null != menus && menus.size() > 0) {
            menus.forEach(sysMenu -> menuIdList.add(Long.valueOf(sysMenu.getBusinessId())));
            menuIds.addAll(menuIdList);
        }
        if (null != queryMenu.getMenuName() && !queryMenu.getMenuName().equals("")) {
            if (null != menuIds && menuIds.size() > 0) {
                boolean flag = true;
                // Each pass replaces menuIds with the parent ids of the previous batch and appends
                // them; the loop ends only when a pass returns no ids. For a match with id 5 whose
                // lookups return [3] and then [], the final id list is [5, 3].
                while (flag) {
                    menuIds = baseMapper.selectAllParentId(menuIds);
                    menuIdList.addAll(menuIds);
                    if (menuIds.size() < 1) {
                        flag = false;
                    }
                }
                // The id list can hold repeats, since the same ancestor is appended once for each
                // branch that reaches it.
                parentMenus = baseMapper.selectManyMenus(menuIdList);
            }
            return parentMenus;
        } else {
            return menus;
        }
    }

    /**
     * Builds the role editing view: all menus visible to the current user, the role's menu ids,
     * and a separate tree of the role's checked menus together with their ancestors, each carrying
     * data scope and department settings.
     */
    @Override
    public RbacRoleMenuTreeDTO roleMenuTreeSelect(Long roleId) {
        RbacRoleMenuTreeDTO roleMenuTreeDTO = new RbacRoleMenuTreeDTO();
        Long userId = Long.valueOf(CyUserUtil.getAuthenBusinessId());
        //查询所有的菜单信息
        List<SysMenuRbac> menus = sysMenuRbacService.selectMenuList(userId);

        //查询当前角色关联所有的菜单ID
        List<Integer> menuIds = sysMenuRbacService.selectMenuListByRoleId(roleId);

        //组装所有的菜单信息以及关联的菜单ID
        if (menuIds.size() > 0) {
            List<SysMenuRbac> menusSelect = sysMenuRbacService.selectCheckedKeyListByRoleId(menuIds, roleId);
            if (menusSelect != null && menusSelect.size() > 0) {

                //复核隐藏父级关联选择
                List<SysMenuRbac> leafMenus = new ArrayList<>();
                List<SysMenuRbac> rbacs = new ArrayList<>();
                // Each checked menu is expanded with its ancestors; the ancestors found are marked
                // with menusHave "1" and given the child's data scope and strictness flag.
                List<SysMenuRbac> allSelectedMenus = getAllSelect(menusSelect, menus, rbacs);
                // Duplicates are removed according to the entity's equals and hashCode, and the
                // list's order is lost until the sort below.
                HashSet hs = new HashSet(allSelectedMenus);
                allSelectedMenus.clear();
                allSelectedMenus.addAll(hs);
                for (int i = 0; i < allSelectedMenus.size(); i++) {

                    //勾选的值都是所有的子集，没有返回的都是父级的值，所以只新增返回的数据，直接在原来集合上修改就可
                    if (null == allSelectedMenus.get(i).getMenusHave()){
                        leafMenus.add(allSelectedMenus.get(i));
                    }
                }


                // 前端显示状态
                for (SysMenuRbac sysMenuRbac : leafMenus)
                {
                    // Any kept menu that is not in the checked query result is shown as disabled;
                    // the membership test also uses the entity's equals.
                    sysMenuRbac.setDisabled(!menusSelect.contains(sysMenuRbac));
                }
                for (SysMenuRbac sysMenuRbac : leafMenus) {
                    // 保存菜单 关联的部门列表编号
                    if (!sysMenuRbac.getDisabled()){
                        // Department ids and the department strictness flag are loaded only for
                        // enabled menus, with one pair of queries per menu.
                        List<Integer> list = sysRoleMenuDeptRbacRepository.selectRoleMenuIdList(roleId, sysMenuRbac.getBusinessId());
                        Boolean deptCheckStrictly = sysRoleMenuDeptRbacRepository.selectDeptCheckStrictly(roleId, sysMenuRbac.getBusinessId());
                        sysMenuRbac.setDeptCheckStrictlyOne(deptCheckStrictly);
                        // List.remove(Object) removes only the first null, so any later nulls stay
                        // in the list.
                        list.remove(null);
                        if (!list.isEmpty()){
                            sysMenuRbac.setDeptIdList(list);
                        }
                    }

                    // The numeric flag becomes a boolean: 1 gives true, any other value or null
                    // gives false.
                    if (sysMenuRbac.getMenuCheckStrictlyOne() != null){
                        sysMenuRbac.setMenuCheckStrictly(sysMenuRbac.getMenuCheckStrictlyOne() == 1);
                    }else {
                        sysMenuRbac.setMenuCheckStrictly(false);
                    }
                }

                // Sorted by parent id, then by order number, so siblings keep their display order
                // in the built tree.
                leafMenus = leafMenus.stream()
                        .sorted(Comparator.comparing(SysMenuRbac::getParentId).thenComparing(SysMenuRbac::getOrderNum))
                        .collect(Collectors.toList());

                List<TreeSelectRbac> treeSelectRbacs = sysMenuRbacService.buildMenuTreeSelect(leafMenus);
                roleMenuTreeDTO.setCheckedKeyList(treeSelectRbacs);
            }
        }
        // The role's menu ids are returned even when the checked tree could not be built.
        roleMenuTreeDTO.setCheckedKeys(menuIds);
        // The objects in menus carry changes made above: their children were reset and ancestors
        // received menusHave, data scope and strictness values, and this call rebuilds their
        // children.
        roleMenuTreeDTO.setMenus(sysMenuRbacService.buildMenuTreeSelect(menus));
        return roleMenuTreeDTO;
    }

    /**
     * Since rbacs is shared across the loop, each call returns the whole list gathered so far, so
     * the result holds many repeats; the caller removes them.
     */
    public List<SysMenuRbac> getAllSelect(List<SysMenuRbac> menusSelect, List<SysMenuRbac> menus, List<SysMenuRbac> rbacs) {
        List<SysMenuRbac> list = new ArrayList<>();
        for (SysMenuRbac sysMenuRbac : menusSelect) {
            List<SysMenuRbac> parentRecursionList = getParentRecursionList(sysMenuRbac, menus, rbacs);
            list.addAll(parentRecursionList);
        }
        return list;
    }

    /**
     * Every menu this loop visits gets a fresh empty children list, so any tree built earlier on
     * these objects is cleared. The menu passed in is added once for each non-matching entry
     * before its parent turns up, and once when it does. A menu with no parent in menus ends the
     * recursion and returns rbacs.
     */
    private List<SysMenuRbac> getParentRecursionList(SysMenuRbac sysMenuRbac, List<SysMenuRbac> menus, List<SysMenuRbac> rbacs) {
        for (SysMenuRbac parentMenu : menus) {
            List<SysMenuRbac> list = new ArrayList<>();
            parentMenu.setChildren(list);
            if (parentMenu.getBusinessId().intValue() == sysMenuRbac.getParentId().longValue()) {
                // Values are copied up the chain, so an ancestor reached from several checked
                // menus keeps the values of the last one processed.
                parentMenu.setDataScope(sysMenuRbac.getDataScope());
                parentMenu.setMenuCheckStrictlyOne(sysMenuRbac.getMenuCheckStrictlyOne());
                parentMenu.setMenusHave("1");
                rbacs.add(sysMenuRbac);
                rbacs.add(parentMenu);
                return getParentRecursionList(parentMenu, menus, rbacs);
            }
            rbacs.add(sysMenuRbac);
        }
        return rbacs;
    }

    /**
     * 获取路由名称
     *
     * @param menu 菜单信息
     * @return 路由名称
     */
    public String getRouteName(SysMenuRbac menu) {
        // The route name is the path with its first letter upper-cased, for example "user" becomes
        // "User"; top-level pages get an empty name because their child route carries the name.
        String routerName = StringUtils.capitalize(menu.getPath());
        // 非外链并且是一级目录（类型为菜单）
        if (isMenuFrame(menu)) {
            routerName = "";
        }
        return routerName;
    }

    /**
     * 获取路由地址
     *
     * @param menu 菜单信息
     * @return 路由地址
     */
    public String getRouterPath(SysMenuRbac menu) {
        String routerPath = menu.getPath();
        // 一级目录
        if (0 == menu.getParentId().intValue() && "M".equals(menu.getMenuType())
                && "1".equals(String.valueOf(menu.getIsFrame()))) {
            routerPath = "/" + menu.getPath();
        }
        // 非外链并且是一级目录（类型为菜单）
        else if (isMenuFrame(menu)) {
            routerPath = "/";
        }
        return routerPath;
    }

    /**
     * 获取组件信息
     *
     * @param menu 菜单信息
     * @return 组件信息
     */
    public String getComponent(SysMenuRbac menu) {
        // Falls back to "Layout" when the menu has no component, and for top-level pages, whose
        // own component is moved onto the child route in buildMenus.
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
    public boolean isMenuFrame(SysMenuRbac menu) {
        // String.valueOf lets isFrame be compared as text whatever its type; parent id 0, type "C"
        // and isFrame "1" must all hold.
        return menu.getParentId().intValue() == 0 && "C".equals(menu.getMenuType())
                && "1".equals(String.valueOf(menu.getIsFrame()));
    }


}
