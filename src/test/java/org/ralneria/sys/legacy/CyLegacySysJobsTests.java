/*
 * Drives the legacy user, department and menu endpoints and the role service against the s_*
 * tables, logging in as admin before each test and checking both the JSON replies and the stored
 * rows, read back with plain JDBC. Small helpers create a user, department or menu through its add
 * endpoint and then look up the new row's business_id by a unique column, so tests can chain
 * records such as a parent department and then its child. The one test that edits the
 * protected-user and protected-role arrays on the autowired init component puts the old arrays
 * back in a finally block, so later tests see the original values.
 */
package org.ralneria.sys.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.ralneria.CyWebTestSupport;
import org.ralneria.core.component.CyInitComp;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.sys.role.entity.SysRole;
import org.ralneria.sys.role.service.SysRoleService;
import org.ralneria.sys.user.dao.SysUserRepository;
import org.ralneria.sys.user.entity.SysUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * 旧版人员 /sysuser、部门 /dept、菜单 /sysmenu 与 sys/role 服务（表 s_*）
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class CyLegacySysJobsTests extends CyWebTestSupport {

    @Autowired
    private PasswordEncoder passwordEncoder;

    @Autowired
    private SysRoleService sysRoleService;

    @Autowired
    private SysUserRepository sysUserRepository;

    @Autowired
    private CyInitComp cyInit;


    // Admin token, fetched again before every test and sent with each request below.
    private String token;

    @BeforeEach
    void login() {
        token = admin();
    }

    // Table and column are joined into the SQL, so only literal names from this class belong
    // there; the value is bound. queryForObject throws unless exactly one row matches, so callers
    // pass unique values made by uniq.
    private String idOf(String table, String column, String value) {
        return jdbc.queryForObject("SELECT business_id FROM " + table + " WHERE " + column + " = ?", String.class, value);
    }

    private List<String> roles(String userId) {
        // Sorted by role_id so the result can be compared with List.of in a fixed order.
        return jdbc.queryForList("SELECT role_id FROM s_user_role WHERE user_id = ? ORDER BY role_id", String.class, userId);
    }

    // No password is sent, so the stored password is the default that the first test checks
    // against "123456"; roleId may be null for a user with no role.
    private String addUser(String loginName, String roleId) {
        ok(send(HttpMethod.POST, "/sysuser/add", token, "loginName", loginName, "name", "旧用户",
                "phone", "13912345678", "roleId", roleId, "deptId", "1"));
        return idOf("s_user", "login_name", loginName);
    }

    private String addDept(String name, String parentId) {
        ok(send(HttpMethod.POST, "/dept/add", token, "name", name, "parentId", parentId, "sort", "1"));
        return idOf("s_dept", "name", name);
    }

    private String addMenu(String name, String parentId, String modelId) {
        // The form is built by hand because parentId is optional: top-level menus omit it
        // entirely.
        var menu = form("name", name, "href", "/x", "sort", "1", "isShow", "1", "modelId", modelId);
        if (parentId != null) {
            menu.add("parentId", parentId);
        }
        ok(call(HttpMethod.POST, "/sysmenu/add", token, menu, Map.class).getBody());
        return idOf("s_menu", "name", name);
    }

    // Depth-first search by businessId that descends into "children" only when the key is present;
    // it returns the first match, or null when no node in the whole tree matches.
    private static Map find(List<Map> nodes, String id) {
        for (Map node : nodes) {
            if (id.equals(node.get("businessId"))) {
                return node;
            }
            Map child = node.get("children") == null ? null : find((List<Map>) node.get("children"), id);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    // ---------- /sysuser ----------

    @Test
    void addStoresUserWithGivenOrResetPasswordAndRoleAndRefusesDuplicateLoginName() {
        String login = uniq("lu");
        String id = addUser(login, "r-a");
        // The stored value is an encoder hash, so it is checked with matches rather than equality.
        assertTrue(passwordEncoder.matches("123456", col("s_user", "password", id)));
        assertEquals(List.of("r-a"), roles(id));
        ok(send(HttpMethod.POST, "/sysuser/add", token, "loginName", login + "p", "name", "旧用户", "phone", "13912345678", "password", "Pw-9x"));
        assertTrue(passwordEncoder.matches("Pw-9x", col("s_user", "password", idOf("s_user", "login_name", login + "p"))));
        // Reusing the first login name must be refused with the duplicate message.
        fails("用户已存在", HttpMethod.POST, "/sysuser/add", token, "loginName", login, "name", "重复", "phone", "13900000000");
    }

    @Test
    void updateChangesFieldsAndRoleAndDetailReadsThem() {
        String id = addUser(uniq("lu"), "r-a");
        ok(send(HttpMethod.PUT, "/sysuser/update/" + id, token, "name", "改名", "email", "x@cy.org", "roleId", "r-b"));
        Map user = (Map) ok(get("/sysuser/detail/" + id, token)).get("data");
        assertEquals("改名", user.get("name"));
        assertEquals("x@cy.org", user.get("email"));
        assertEquals(List.of("r-b"), roles(id));
    }

    @Test
    void listAndPageReturnUsers() {
        String login = uniq("lu");
        addUser(login, null);
        List<Map> all = (List<Map>) ok(get("/sysuser/querySysUsers", token)).get("data");
        assertTrue(all.stream().anyMatch(u -> login.equals(u.get("loginName"))));
        // With rows=1 the page holds one entry, while total counts every user (the admin plus the
        // one just added, so at least 2); rows and total sit at the top level, not under data.
        Map page = get("/sysuser/querySysUserByPagination?page=1&rows=1", token);
        assertEquals(200, page.get("code"));
        assertEquals(1, ((List) page.get("rows")).size());
        assertTrue((Integer) page.get("total") >= 2);
    }

    @Test
    void setRoleReplacesRolesWithCommaList() {
        String id = addUser(uniq("lu"), "r-a");
        // The comma list replaces r-a with two rows, which roles() returns sorted as r-b, r-c.
        ok(send(HttpMethod.POST, "/sysuser/setRole", token, "userId", id, "roleId", "r-b,r-c"));
        assertEquals(List.of("r-b", "r-c"), roles(id));
    }

    @Test
    void passwordsAreResetAndChangedOnlyByTheirOwner() {
        String id = addUser(uniq("lu"), null);
        ok(send(HttpMethod.PUT, "/sysuser/resetPassword/" + id, token));
        assertTrue(passwordEncoder.matches("123456", col("s_user", "password", id)));
        // 修改本人（admin，人员 1）的密码；旧密码错误与改他人密码被拒绝
        String before = col("s_user", "password", "1");
        ok(send(HttpMethod.PUT, "/sysuser/updatePwd", token, "loginName", "admin", "oldPassword", "123456", "newPassword", "123456"));
        String after = col("s_user", "password", "1");
        assertTrue(!before.equals(after) && passwordEncoder.matches("123456", after));
        fails("原密码错误", HttpMethod.PUT, "/sysuser/updatePwd", token, "loginName", "admin", "oldPassword", "bad", "newPassword", "1");
        // Naming another login with the admin token gives an HTTP 403 status, not a failure body.
        assertEquals(HttpStatus.FORBIDDEN, call(HttpMethod.PUT, "/sysuser/updatePwd", token,
                form("loginName", "other", "oldPassword", "123456", "newPassword", "1"), Map.class).getStatusCode());
    }

    @Test
    void deleteLogicalHidesUserAndDropsRoles() {
        String id = addUser(uniq("lu"), "r-a");
        // A logical delete sets del_flag to "1" and drops the s_user_role rows, after which detail
        // returns null data.
        ok(send(HttpMethod.DELETE, "/sysuser/deleteLogical/" + id, token));
        assertEquals("1", col("s_user", "del_flag", id));
        assertTrue(roles(id).isEmpty());
        assertNull(get("/sysuser/detail/" + id, token).get("data"));
    }

    @Test
    void protectedUserCannotBeDeletedNorGivenAnotherRole() {
        // User 1 is refused for delete and for update, with or without a roleId; the two checks
        // after this confirm nothing changed.
        fails("不允许此操作", HttpMethod.DELETE, "/sysuser/deleteLogical/1", token);
        fails("不允许此操作", HttpMethod.PUT, "/sysuser/update/1", token, "name", "管理员");
        fails("不允许此操作", HttpMethod.PUT, "/sysuser/update/1", token, "name", "管理员", "roleId", "r-b");
        assertEquals("0", col("s_user", "del_flag", "1"));
        assertEquals(List.of("1"), roles("1"));
    }

    @Test
    void protectedLoginNameKeepsAnyListedRole() {
        // Makes the new login protected with roles "1" and r-a listed: moving it to r-b is
        // refused, but an update that keeps the listed r-a goes through.
        String[] users = cyInit.user_undelete, protectedRoles = cyInit.role_undelete;
        String login = uniq("lu");
        String id = addUser(login, "r-a");
        cyInit.user_undelete = new String[] {login};
        cyInit.role_undelete = new String[] {"1", "r-a"};
        try {
            fails("不允许此操作", HttpMethod.PUT, "/sysuser/update/" + id, token, "name", "改名", "roleId", "r-b");
            ok(send(HttpMethod.PUT, "/sysuser/update/" + id, token, "name", "改名", "roleId", "r-a"));
        } finally {
            cyInit.user_undelete = users;
            cyInit.role_undelete = protectedRoles;
        }
        // Checked after the arrays are restored: the refused update left the role at r-a.
        assertEquals(List.of("r-a"), roles(id));
    }

    @Test
    void userQueriesFilterByRoleAndPage() {
        // A fresh role id makes the filter match only the first user, giving total 1 on the
        // default page.
        String role = uniq("r");
        String id = addUser(uniq("lu"), role);
        addUser(uniq("lu"), "r-a");
        SysUser filter = new SysUser();
        filter.setRoleId(role);
        assertEquals(List.of(id), sysUserRepository.querySysUsers(filter).stream().map(SysUser::getBusinessId).toList());
        var page = sysUserRepository.querySysUsersPaged(new CyPageInfo<>(), filter);
        assertEquals(List.of(id), page.getRecords().stream().map(SysUser::getBusinessId).toList());
        assertEquals(1, page.getTotal());
    }

    // ---------- /dept ----------

    @Test
    void addTakesPlainFormAndSm4SignAndCountsLevels() throws Exception {
        // A department directly under "1" is stored with case_count "1".
        String parent = addDept(uniq("部门"), "1");
        assertEquals("1", col("s_dept", "case_count", parent));
        // 密钥 cy.sm4.secretKey 加密的 {"name":"<i>签名部门</i>","parentId":"1","sort":2}
        String sign = "36J7IzlQwqLjYwgl0RQljB7rz5pkvyEx881gUYeeCrQOBDLf4+phocLt9eu7McCUc8r4NIih9d+F1jHsxhwm/Q==";
        // The request carries only the sign field; every value checked below comes from the
        // decrypted payload.
        ok(send(HttpMethod.POST, "/dept/add", token, "sign", sign));
        // @CySm4ExcludeXssAnno：解密后的 HTML 原样保存
        String child = idOf("s_dept", "name", "<i>签名部门</i>");
        assertEquals("1", col("s_dept", "parent_id", child));
        assertEquals("1", col("s_dept", "case_count", child));
    }

    @Test
    void updateAndDetail() {
        String id = addDept(uniq("部门"), "1");
        String name = uniq("改名");
        ok(send(HttpMethod.PUT, "/dept/update/" + id, token, "name", name, "code", "D9"));
        Map dept = (Map) ok(get("/dept/detail/" + id, token)).get("data");
        assertEquals(name, dept.get("name"));
        assertEquals("D9", dept.get("code"));
        // updateBy holds the id of the logged-in admin, user "1".
        assertEquals("1", dept.get("updateBy"));
    }

    @Test
    void listPageAndTreeShowDepartments() {
        String parent = addDept(uniq("部门"), "1");
        String child = addDept(uniq("小组"), parent);
        String name = col("s_dept", "name", child);
        // Dropping the first two characters of the name still finds the child, so the name filter
        // matches a fragment.
        List<Map> byName = (List<Map>) ok(get("/dept/querySysDepts?name=" + name.substring(2), token)).get("data");
        assertEquals(List.of(child), byName.stream().map(d -> d.get("businessId")).toList());
        // Root, parent and child exist, so total is at least 3 while rows=2 caps the page.
        Map page = get("/dept/querySysDeptByPagination?page=1&rows=2", token);
        assertEquals(2, ((List) page.get("rows")).size());
        assertTrue((Integer) page.get("total") >= 3);
        List<Map> tree = (List<Map>) ok(get("/dept/queryTreeDept", token)).get("data");
        // Finds root "1", then the new parent among its children; tree nodes carry the name under
        // "title".
        Map node = find((List<Map>) find(tree, "1").get("children"), parent);
        assertEquals(name, ((Map) ((List) node.get("children")).get(0)).get("title"));
    }

    @Test
    void deletingDepartmentWithChildrenIsRefusedUntilChildrenAreDeleted() {
        String parent = addDept(uniq("部门"), "1");
        String child = addDept(uniq("小组"), parent);
        // Refused while the child exists; once the child is deleted the same call succeeds.
        fails("有子级", HttpMethod.DELETE, "/dept/deleteLogical/" + parent, token);
        ok(send(HttpMethod.DELETE, "/dept/deleteLogical/" + child, token));
        ok(send(HttpMethod.DELETE, "/dept/deleteLogical/" + parent, token));
        assertEquals("1", col("s_dept", "del_flag", parent));
    }

    // ---------- /sysmenu ----------

    @Test
    void menuAddUpdateAndDetail() {
        String parent = addMenu(uniq("菜单"), null, "m1");
        String id = addMenu(uniq("子菜单"), parent, "m1");
        // A menu under a top-level parent is stored with case_count "1".
        assertEquals("1", col("s_menu", "case_count", id));
        ok(send(HttpMethod.PUT, "/sysmenu/update/" + id, token, "name", "改名", "href", "/y"));
        Map menu = (Map) ok(get("/sysmenu/detail/" + id, token)).get("data");
        assertEquals("改名", menu.get("name"));
        assertEquals("/y", menu.get("href"));
        // The update form has no parentId, yet the parent is kept.
        assertEquals(parent, menu.get("parentId"));
    }

    @Test
    void menuPage() {
        addMenu(uniq("菜单"), null, "m1");
        Map page = get("/sysmenu/querySMenuByPagination?page=1&rows=2", token);
        assertEquals(2, ((List) page.get("rows")).size());
        // The count relies on seeded menus plus the one just added.
        assertTrue((Integer) page.get("total") >= 5);
    }

    @Test
    void setRoleMenusChecksThemInTheTreeAndGivesUsersTheirMenus() {
        String role = uniq("r");
        String parent = addMenu(uniq("菜单"), null, "m2");
        String child = addMenu(uniq("子菜单"), parent, "m2");
        String other = addMenu(uniq("子菜单"), parent, "m3");
        ok(send(HttpMethod.POST, "/sysmenu/setRoleMenus", token, "roleId", role, "menuId", parent + "," + child + "," + other));
        // The second call replaces the three grants with two, leaving exactly two s_role_menu
        // rows.
        ok(send(HttpMethod.POST, "/sysmenu/setRoleMenus", token, "roleId", role, "menuId", parent + "," + child));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM s_role_menu WHERE role_id = ?", Integer.class, role));
        List<Map> tree = (List<Map>) ok(get("/sysmenu/queryTreeMenu?roleId=" + role, token)).get("data");
        assertEquals(true, find(tree, child).get("checked"));
        // The ungranted menu still appears in the tree, just unchecked, so the parent keeps both
        // children.
        assertEquals(false, find(tree, other).get("checked"));
        assertEquals(2, ((List) find(tree, parent).get("children")).size());
        String login = uniq("lu");
        addUser(login, role);
        // Only granted menus with modelId m2 come back, here the parent and the child.
        List<Map> menus = (List<Map>) ok(get("/sysmenu/queryMenuByUsername?username=" + login + "&modelId=m2", token)).get("data");
        assertEquals(Set.of(parent, child), menus.stream().map(m -> m.get("businessId")).collect(Collectors.toSet()));
    }

    @Test
    void deletingMenuWithChildrenIsRefused() {
        String parent = addMenu(uniq("菜单"), null, "m1");
        String child = addMenu(uniq("子菜单"), parent, "m1");
        fails("有子级", HttpMethod.DELETE, "/sysmenu/deleteLogical/" + parent, token);
        ok(send(HttpMethod.DELETE, "/sysmenu/deleteLogical/" + child, token));
        ok(send(HttpMethod.DELETE, "/sysmenu/deleteLogical/" + parent, token));
        assertEquals("1", col("s_menu", "del_flag", parent));
    }

    // ---------- sys/role 服务 ----------

    @Test
    void roleServiceKeepsRolesWithMenusAndUsersAndProtectsRoleOne() {
        SysRole role = new SysRole();
        role.setName(uniq("角色"));
        // persist fills businessId on the passed entity, which the next line reads.
        assertTrue(sysRoleService.persist(role).isSuccess());
        String id = role.getBusinessId();
        ok(send(HttpMethod.POST, "/sysmenu/setRoleMenus", token, "roleId", id, "menuId", "2,3"));
        String user = addUser(uniq("lu"), id);

        SysRole filter = new SysRole();
        filter.setName(role.getName());
        // Filtering by the unique name makes the role the first record; getMenuMap maps each
        // granted menu id to its name.
        List<SysRole> page = sysRoleService.findAllByPagination(new CyPageInfo<>(), filter).getRecords();
        assertEquals(Map.of("2", "人员管理", "3", "部门管理"), page.get(0).getMenuMap());
        assertEquals(List.of(id), sysRoleService.queryByUserId(user).stream().map(SysRole::getBusinessId).toList());

        // Role "1" cannot be removed and the service throws.
        assertThrows(CyServiceException.class, () -> sysRoleService.removeLogical(sysRoleService.findById("1")));
        // Removing the role also drops its user links, and findById then returns null.
        assertTrue(sysRoleService.removeLogical(role).isSuccess());
        assertTrue(roles(user).isEmpty());
        assertNull(sysRoleService.findById(id));
    }
}
