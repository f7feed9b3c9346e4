/*
 * Exercises the rbac variant under /system/user, /system/role, /system/menu and /system/dept,
 * where ids are integers and the add endpoints return the saved entity, so helpers read the new
 * businessId from the reply's data. Tests mix HTTP calls as admin or as a freshly logged-in user
 * with direct JDBC counts on the sys_* tables, and two tests call a repository or service
 * directly, one of them after setting the security context by hand and clearing it in finally.
 * Seeded records are relied on: user 1 and role 1 are protected, department 2 is named 研发部, menus
 * 1, 2 and 4 exist, and a login "test" has only a few permissions.
 */
package org.ralneria.sys.rbac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.ralneria.CyWebTestSupport;
import org.ralneria.core.jwt.model.CyJwtUser;
import org.ralneria.sys.rbac.role.dao.SysRoleMenuRbacRepository;
import org.ralneria.sys.rbac.role.entity.SysRoleMenuRbac;
import org.ralneria.sys.rbac.user.service.SysUserRbacService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * rbac 模式：/system/user、/system/role、/system/menu、/system/dept
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class SysRbacJobsTests extends CyWebTestSupport {

    // Short aliases so the many send, call and fails lines stay readable.
    private static final HttpMethod GET = HttpMethod.GET, POST = HttpMethod.POST, PUT = HttpMethod.PUT, DELETE = HttpMethod.DELETE;

    @Autowired
    private SysRoleMenuRbacRepository sysRoleMenuRbacRepository;

    @Autowired
    private SysUserRbacService sysUserRbacService;

    private String token;

    @BeforeEach
    void loginAdmin() {
        token = admin();
    }

    private int count(String sql, Object... args) {
        // Arguments are bound positionally, and the SQL must return one integer row.
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    // Base fields first, then extra key/value pairs; a key may repeat, as with two roleList
    // entries, and arrives as a list. No password is sent, so login(username) works with the
    // default.
    private int addUser(String username, String phone, Object... extra) {
        Object[] kv = {"username", username, "name", "用户" + username, "phone", phone, "sex", "1"};
        Map user = (Map) ok(send(POST, "/system/user/add", token, concat(kv, extra))).get("data");
        return (Integer) user.get("businessId");
    }

    private int addRole(String name, Object... extra) {
        // roleKey is set to the role name, so a unique name also gives a unique key; menuIds can
        // repeat in extra.
        Map role = (Map) ok(send(POST, "/system/role/add", token, concat(new Object[]{"roleName", name, "roleKey", name, "roleSort", "9"}, extra))).get("data");
        return (Integer) role.get("businessId");
    }

    // path and perms are built from the name; type is "C" for a page or "F" for a button in these
    // tests.
    private int addMenu(Object parentId, String name, String type) {
        Map menu = (Map) ok(send(POST, "/system/menu/add", token, "parentId", parentId, "menuName", name, "orderNum", "1",
                "path", name, "menuType", type, "visible", "0", "isFrame", "1", "perms", "t:" + name)).get("data");
        return (Integer) menu.get("businessId");
    }

    private int addDept(Object parentId, String name) {
        return (Integer) ((Map) ok(send(POST, "/system/dept/add", token, "parentId", parentId, "deptName", name, "orderNum", "1")).get("data")).get("businessId");
    }

    // Appends b after a, e.g. 8 base entries plus 4 extra give 12 in order; key/value pairing
    // holds as long as both arrays have even length.
    private static Object[] concat(Object[] a, Object[] b) {
        Object[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    // ---------------- 用户 ----------------

    @Test
    void userAddStoresUserWithRolesAndRefusesDuplicateUsernameOrPhone() {
        String name = uniq("ru"), phone = phone();
        int id = addUser(name, phone, "roleList", "2", "deptId", "2");
        // A new user is stored enabled, flag "1".
        assertEquals("1", col("sys_user", "flag", id));
        assertEquals(1, count("SELECT COUNT(*) FROM sys_user_role WHERE user_id = ? AND role_id = 2", id));
        // The default password lets the new user log in at once.
        assertNotNull(login(name));
        // Username and phone are checked separately: a repeated name with a fresh phone, then a
        // fresh name with the repeated phone.
        fails("登录名已存在", POST, "/system/user/add", token, "username", name, "phone", phone());
        fails("手机号码已存在", POST, "/system/user/add", token, "username", uniq("ru"), "phone", phone);
    }

    @Test
    void userUpdateAndDetailAndStatusSpareProtectedUserOne() {
        String name = uniq("ru"), other = phone();
        int id = addUser(name, phone(), "roleList", "2");
        addUser(uniq("ru"), other);
        // roleList sent twice turns role [2] into [1, 2], which detail returns alongside the
        // department name.
        ok(send(PUT, "/system/user/update", token, "businessId", id, "name", "改名", "deptId", "2", "roleList", "1", "roleList", "2"));
        Map detail = (Map) ok(get("/system/user/" + id, token)).get("data");
        assertEquals("改名", detail.get("name"));
        assertEquals("研发部", detail.get("deptName"));
        assertEquals(Arrays.asList(1, 2), detail.get("roleList"));
        // Taking the phone of the second user is refused even on update.
        fails("手机号码已存在", PUT, "/system/user/update", token, "businessId", id, "phone", other, "roleList", "2");
        fails("系统安全锁定", PUT, "/system/user/update", token, "businessId", 1, "name", "x");
        ok(send(PUT, "/system/user/changeStatus", token, "businessId", id, "flag", "0"));
        assertEquals("0", col("sys_user", "flag", id));
        // User 1 cannot be disabled; the next line shows its flag still "1".
        fails("不允许操作超级管理员用户", PUT, "/system/user/changeStatus", token, "businessId", 1, "flag", "0");
        assertEquals("1", col("sys_user", "flag", 1));
    }

    @Test
    void userListsFilterPageAndFollowDepartmentChildren() {
        String name = uniq("ru");
        int dept = addDept(2, uniq("子部门"));
        // Only the first user is placed in the new child of department 2; the second has no
        // department.
        addUser(name, phone(), "deptId", String.valueOf(dept));
        addUser(name + "b", phone());
        List<Map> page = rows("/system/user/list?page=1&rows=1&username=" + name, token);
        assertEquals(1, page.size());
        // The username filter matches both name and name+"b", so total is 2 while the page holds
        // 1.
        assertEquals(2, get("/system/user/list?page=1&rows=1&username=" + name, token).get("total"));
        // Filtering by department 2 finds the user in its child department, and not the second
        // user, who has none.
        assertEquals(List.of(name), ids(rows("/system/user/list?rows=100&deptId=2&username=" + name, token), "username"));
        assertTrue(ids(ok(get("/system/user/querySysUsers", token)).get("data"), "username").containsAll(List.of(name, name + "b")));
    }

    @Test
    void userDeleteLogicalMarksRowsAndSparesUserOne() {
        int id = addUser(uniq("ru"), phone(), "roleList", "2");
        // The batch holds user 1, so the whole call is refused and the other user stays undeleted.
        fails("不允许操作超级管理员用户", DELETE, "/system/user/deleteLogical/1," + id, token);
        assertEquals("0", col("sys_user", "del_flag", id));
        ok(send(DELETE, "/system/user/deleteLogical/" + id, token));
        assertEquals("1", col("sys_user", "del_flag", id));
    }

    @Test
    void passwordsChangeWithOldPasswordWithoutItAndReset() {
        String name = uniq("ru");
        int id = addUser(name, phone());
        String own = login(name);
        ResponseEntity<Map> wrong = call(PUT, "/system/user/updatePwd", own, form("oldPassword", "bad", "newPassword", "n1"), Map.class);
        // A wrong old password gives HTTP 500 with the message in the body.
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, wrong.getStatusCode());
        assertTrue(wrong.getBody().get("message").toString().contains("原密码错误"));
        // Uses the user's own token: the endpoint changes the caller's password.
        assertEquals(200, send(PUT, "/system/user/updatePwd", own, "oldPassword", "123456", "newPassword", "n1").get("code"));
        assertEquals(200, loginResult(name, "n1").get("code"));
        // The admin sets a password by id without the old one; afterwards n2 logs in and n1 gives
        // 401.
        ok(send(PUT, "/system/user/updatePwdNoOldPwd", token, "businessId", id, "password", "n2"));
        assertEquals(200, loginResult(name, "n2").get("code"));
        assertEquals(401, loginResult(name, "n1").get("code"));
        ok(send(PUT, "/system/user/resetPassword", token, "businessId", id));
        // After the reset, login(name) works again with the same password as right after creation.
        assertNotNull(login(name));
    }

    @Test
    void updateInformationChangesOwnProfileAndRefusesTakenPhone() {
        String name = uniq("ru"), mine = phone();
        int id = addUser(name, mine);
        String own = login(name);
        // Keeping one's own phone is not a duplicate.
        Map res = send(PUT, "/system/user/updateInformation", own, "name", "个人", "phone", mine, "email", name + "@x.org", "avatar", "/a.png");
        assertEquals(200, res.get("code"), res.toString());
        assertEquals("个人", col("sys_user", "name", id));
        assertEquals(name + "@x.org", col("sys_user", "email", id));
        // This number already belongs to some other existing user, so the change is refused.
        ResponseEntity<Map> taken = call(PUT, "/system/user/updateInformation", own, form("phone", "13800000001"), Map.class);
        assertTrue(taken.getBody().get("message").toString().contains("手机号码已存在"));
    }

    @Test
    void getInfoAndRouterGiveRolesPermissionsAndMenus() {
        Map info = (Map) ok(get("/system/user/getInfo", token)).get("data");
        assertEquals("admin", ((Map) info.get("user")).get("username"));
        // getInfo blanks the password, and the admin gets the single wildcard permission.
        assertEquals("", ((Map) info.get("user")).get("password"));
        assertEquals(List.of("*:*:*"), info.get("permissions"));
        assertTrue(ids(info.get("roles"), "roleKey").contains("admin"));
        // The "test" login sees only the /system menu with one child, user, plus the user list and
        // query permissions.
        Map common = (Map) get("/system/user/getInfo", login("test")).get("data");
        assertTrue(((List) common.get("permissions")).containsAll(List.of("sys:user:list", "sys:user:query")));
        List<Map> menus = (List<Map>) common.get("menus");
        assertEquals(List.of("/system"), ids(menus, "path"));
        assertEquals(List.of("user"), ids(menus.get(0).get("children"), "path"));
        List<Map> routers = (List<Map>) ok(get("/system/user/getRouter", token)).get("data");
        // The router entry for /system is visible, uses the Layout component and lists
        // system/user/index among its children.
        Map system = routers.stream().filter(r -> "/system".equals(r.get("path"))).findFirst().get();
        assertEquals(false, system.get("hidden"));
        assertEquals("Layout", system.get("component"));
        assertTrue(ids(system.get("children"), "component").contains("system/user/index"));
    }

    @Test
    void exportTemplateAndImportOfFilledTemplate() throws Exception {
        String name = uniq("ru");
        addUser(name, phone(), "deptId", "2");
        // The user sits in department 2 yet must appear in an export filtered by department 1.
        ResponseEntity<byte[]> export = call(GET, "/system/user/export?deptId=1", token, null, byte[].class);
        assertTrue(export.getHeaders().getFirst("Content-Disposition").contains(".xls"));
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(export.getBody()))) {
            boolean found = false;
            for (Row row : book.getSheetAt(0)) {
                // Column 0 holds the username and column 2 the sex: the stored "1" is shown as 女.
                found |= name.equals(row.getCell(0).getStringCellValue()) && "女".equals(row.getCell(2).getStringCellValue());
            }
            assertTrue(found);
        }
        ResponseEntity<byte[]> template = call(GET, "/system/user/importTemplate", token, null, byte[].class);
        assertEquals(HttpStatus.OK, template.getStatusCode());
        // The last four characters of the unique name follow a fixed 14-character prefix, giving
        // an 18-character id number that differs per run.
        String imported = uniq("ri"), idNumber = "11010119900101" + imported.substring(imported.length() - 4);
        byte[] filled;
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(template.getBody()));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            assertTrue(book instanceof XSSFWorkbook);
            Sheet sheet = book.getSheetAt(0);
            // Row 1 holds the headers, so the new data row goes in row 2, in the order the values
            // array gives.
            assertEquals("登录名", sheet.getRow(1).getCell(0).getStringCellValue());
            Row row = sheet.createRow(2);
            String[] values = {imported, "导入用户", "男", phone(), imported + "@x.org", idNumber};
            for (int i = 0; i < values.length; i++) {
                row.createCell(i).setCellValue(values[i]);
            }
            book.write(out);
            filled = out.toByteArray();
        }
        // ByteArrayResource has no filename of its own; naming it lets the multipart body send it
        // as a file part.
        ByteArrayResource file = new ByteArrayResource(filled) {
            @Override
            public String getFilename() {
                return "users.xlsx";
            }
        };
        assertEquals(200, send(POST, "/system/user/importExcel", token, "file", file).get("code"));
        // 男 in the sheet is stored as sex "0", the reverse of the export mapping above.
        assertEquals("0", jdbc.queryForObject("SELECT sex FROM sys_user WHERE username = ?", String.class, imported));
        assertEquals(idNumber, jdbc.queryForObject("SELECT id_number FROM sys_user WHERE username = ?", String.class, imported));
        assertNotNull(login(imported));
        // Importing the same file again fails, since the login name is now taken.
        fails("登录名被其他用户使用", POST, "/system/user/importExcel", token, "file", file);
    }

    @Test
    void dataScopeUserIdsTellFullScopeFromNoUsers() {
        int role = addRole(uniq("角色"), "menuIds", "2");
        int user = addUser(uniq("ru"), phone(), "roleList", String.valueOf(role));
        // The role's scope for menu 2 is set to "2" with no departments, so its user's scope holds
        // no users, while user 2 gets null.
        ok(send(PUT, "/system/role/dataScope", token, "businessId", role, "menuId", "2", "dataScope", "2"));
        assertEquals(Set.of(), userIdsInScopeOfMenu2(user));
        assertNull(userIdsInScopeOfMenu2(2));
    }

    private Set<Integer> userIdsInScopeOfMenu2(int userId) {
        // The service is called with only a menu id, so the user comes from this context; clearing
        // it in finally keeps it out of later tests.
        CyJwtUser principal = new CyJwtUser(String.valueOf(userId), "u" + userId, "", "2", "", true, null, null, null);
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(principal, null, List.of()));
        try {
            return sysUserRbacService.selectUserIdByMenuIdAndRoleId("2");
        } finally {
            SecurityContextHolder.clearContext();
        }
    }

    // ---------------- 角色 ----------------

    @Test
    void roleAddUpdateDetailKeepMenusAndRefuseDuplicateName() {
        String name = uniq("角色");
        int id = addRole(name, "menuIds", "1", "menuIds", "2", "menuIds", "11");
        // A repeated name is refused even with a different roleKey.
        fails("角色已存在", POST, "/system/role/add", token, "roleName", name, "roleKey", "k");
        ok(send(PUT, "/system/role/update/" + id, token, "businessId", id, "roleName", name + "改", "roleKey", "k2", "roleSort", "3",
                "menuCheckStrictly", "true", "menuIds", "1", "menuIds", "2", "menuIds", "12"));
        // The update replaces the menu set: 11 is gone and 12 added.
        assertEquals(List.of(1, 2, 12), jdbc.queryForList("SELECT menu_id FROM sys_role_menu WHERE role_id = ? ORDER BY menu_id", Integer.class, id));
        Map detail = (Map) ok(get("/system/role/detail/" + id, token)).get("data");
        assertEquals(name + "改", detail.get("roleName"));
        assertEquals(true, detail.get("menuCheckStrictly"));
    }

    @Test
    void roleListsAndExport() throws Exception {
        String name = uniq("角色");
        addRole(name);
        addRole(name + "b");
        // The roleName filter matches both roles, so total is 2 while the page holds one row.
        Map grid = get("/system/role/list?page=1&rows=1&roleName=" + name, token);
        assertEquals(2, grid.get("total"));
        assertEquals(1, ((List) grid.get("rows")).size());
        assertTrue(ids(ok(get("/system/role/listAll", token)).get("data"), "roleName").containsAll(List.of("超级管理员", name, name + "b")));
        assertTrue(ids(ok(get("/system/role/queryAll", token)).get("data"), "roleName").contains(name));
        ResponseEntity<byte[]> export = call(GET, "/system/role/export", token, null, byte[].class);
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(export.getBody()))) {
            // The export's first cell is the title, and getLastRowNum is zero-based, so at least
            // five rows exist.
            assertEquals("角色信息", book.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
            assertTrue(book.getSheetAt(0).getLastRowNum() >= 4);
        }
    }

    @Test
    void roleDataScopeStoresDepartmentsShownInRoleDeptTree() {
        int role = addRole(uniq("角色"), "menuIds", "1", "menuIds", "2");
        String name = uniq("ru");
        int user = addUser(name, phone(), "roleList", String.valueOf(role), "deptId", "2");
        ok(send(PUT, "/system/role/dataScope", token, "businessId", role, "menuId", "2", "dataScope", "2",
                "deptIds", "1", "deptIds", "2", "deptCheckStrictly", "true"));
        Map tree = (Map) ok(get("/system/dept/roleDeptTreeSelect/" + role + "/2", token)).get("data");
        assertEquals("2", tree.get("dataScope"));
        assertEquals(true, tree.get("deptCheckStrictly"));
        // Of the two stored departments, only 2 comes back in checkedKeys.
        assertEquals(List.of(2), tree.get("checkedKeys"));
        assertFalse(((List) tree.get("depts")).isEmpty());
        List<SysRoleMenuRbac> scopes = sysRoleMenuRbacRepository.selectRoleMenuByUserId("2", String.valueOf(user));
        assertEquals(List.of("2"), scopes.stream().map(SysRoleMenuRbac::getDataScope).collect(Collectors.toList()));
        // Moving to scope "4" removes the role's department rows, so checkedKeys becomes empty.
        ok(send(PUT, "/system/role/dataScope", token, "businessId", role, "menuId", "2", "dataScope", "4"));
        assertEquals(0, count("SELECT COUNT(*) FROM sys_role_menu_dept d JOIN sys_role_menu rm ON rm.business_id = d.role_menu_id WHERE rm.role_id = ?", role));
        assertEquals(List.of(), ((Map) ok(get("/system/dept/roleDeptTreeSelect/" + role + "/2", token)).get("data")).get("checkedKeys"));
    }

    @Test
    void roleChangeStatusChangesOnlyFlagAndSparesRoleOne() {
        int id = addRole(uniq("角色"), "menuCheckStrictly", "true");
        ok(send(PUT, "/system/role/changeStatus", token, "businessId", id, "flag", "0"));
        assertEquals("0", col("sys_role", "flag", id));
        // changeStatus touches only flag; menu_check_strictly stays 1, the stored form of true.
        assertEquals(1, count("SELECT menu_check_strictly FROM sys_role WHERE business_id = ?", id));
        fails("不允许操作", PUT, "/system/role/changeStatus", token, "businessId", 1, "flag", "0");
    }

    @Test
    void roleDeleteRefusedWhileAssignedOrRoleOne() {
        int assigned = addRole(uniq("角色"));
        addUser(uniq("ru"), phone(), "roleList", String.valueOf(assigned));
        int free = addRole(uniq("角色"), "menuIds", "1");
        // A role held by a user cannot be deleted, and role 1 never can; the free role goes and
        // takes its menu links with it.
        fails("已分配用户,不能删除", DELETE, "/system/role/deleteLogical/" + assigned, token);
        fails("不允许操作", DELETE, "/system/role/deleteLogical/1", token);
        ok(send(DELETE, "/system/role/deleteLogical/" + free, token));
        assertEquals("1", col("sys_role", "del_flag", free));
        assertEquals(0, count("SELECT COUNT(*) FROM sys_role_menu WHERE role_id = ?", free));
    }

    // ---------------- 菜单 ----------------

    @Test
    void menuAddUpdateDetailAndDeleteRules() {
        int parent = addMenu(1, uniq("m"), "C");
        int child = addMenu(parent, uniq("b"), "F");
        ok(send(PUT, "/system/menu/update/" + parent, token, "businessId", parent, "menuName", "改名", "visible", "1"));
        Map detail = (Map) ok(get("/system/menu/detail/" + parent, token)).get("data");
        assertEquals("改名", detail.get("menuName"));
        assertEquals("1", detail.get("visible"));
        // A menu with a child cannot be deleted; the child is then refused while a role holds it.
        fails("有子级菜单", DELETE, "/system/menu/deleteLogical/" + parent, token);
        int role = addRole(uniq("角色"), "menuIds", String.valueOf(child));
        fails("菜单已分配", DELETE, "/system/menu/deleteLogical/" + child, token);
        // Deleting the role drops its menu links, which frees the child for deletion.
        ok(send(DELETE, "/system/role/deleteLogical/" + role, token));
        ok(send(DELETE, "/system/menu/deleteLogical/" + child, token));
        assertEquals("1", col("sys_menu", "del_flag", child));
    }

    @Test
    void menuListsAndTrees() {
        String name = uniq("m");
        int parent = addMenu(1, name, "C");
        int child = addMenu(parent, name + "btn", "F");
        // The name filter matches both menus, parent first.
        assertEquals(List.of(parent, child), ids(ok(get("/system/menu/list?menuName=" + name, token)).get("data"), "businessId"));
        List<Map> tree = (List<Map>) ok(get("/system/menu/treeSelect", token)).get("data");
        Map system = tree.stream().filter(t -> Integer.valueOf(1).equals(t.get("id"))).findFirst().get();
        Map node = ((List<Map>) system.get("children")).stream().filter(t -> t.get("id").equals(parent)).findFirst().get();
        assertEquals(List.of(child), ids(node.get("children"), "id"));
        // findAllMenu returns the match together with its ancestors: 1, parent, child.
        assertEquals(List.of(1, parent, child), ids(ok(get("/system/menu/findAllMenu?menuName=" + name + "btn", token)).get("data"), "businessId"));
        int role = addRole(uniq("角色"), "menuCheckStrictly", "true", "menuIds", "1", "menuIds", String.valueOf(parent), "menuIds", String.valueOf(child));
        // treeSelectMC leaves out the button-type child, while selectByRole returns all three.
        assertEquals(List.of(1, parent), ids(ok(get("/system/menu/treeSelectMC/" + role, token)).get("data"), "businessId"));
        assertEquals(List.of(1, parent, child), ids(ok(get("/system/menu/selectByRole/" + role, token)).get("data"), "businessId"));
        List<Map> byRole = (List<Map>) ok(get("/system/menu/treeSelectByRole/" + role, token)).get("data");
        assertEquals(List.of(1), ids(byRole, "id"));
        assertEquals(List.of(parent), ids(byRole.get(0).get("children"), "id"));
        Map roleTree = (Map) ok(get("/system/menu/roleMenuTreeSelect/" + role, token)).get("data");
        // checkedKeys holds only the child, while checkedKeyList is a tree and menus holds the
        // full tree.
        assertEquals(List.of(child), roleTree.get("checkedKeys"));
        assertEquals(List.of(child), ids(roleTree.get("checkedKeyList"), "id"));
        assertTrue(ids(roleTree.get("menus"), "id").contains(1));
        int plain = addRole(uniq("角色"), "menuIds", "1", "menuIds", "2");
        List<Map> checked = (List<Map>) ((Map) ok(get("/system/menu/roleMenuTreeSelect/" + plain, token)).get("data")).get("checkedKeyList");
        // For a role that is not strict, checkedKeyList nests 2 under 1.
        assertEquals(List.of(1), ids(checked, "id"));
        assertEquals(List.of(2), ids(checked.get(0).get("children"), "id"));
    }

    @Test
    void menuTreesFollowCallerAndRoleViewsNeedRights() {
        int role = addRole(uniq("角色"), "menuIds", "1", "menuIds", "4");
        String name = uniq("ru");
        addUser(name, phone(), "roleList", String.valueOf(role));
        // treeSelect follows the caller: a user whose role holds 1 and 4 sees only 1 with child 4.
        List<Map> own = (List<Map>) ok(get("/system/menu/treeSelect", login(name))).get("data");
        assertEquals(List.of(1), ids(own, "id"));
        assertEquals(List.of(4), ids(own.get(0).get("children"), "id"));
        String common = login("test");
        for (String url : List.of("/system/menu/treeSelect", "/system/menu/roleMenuTreeSelect/2", "/system/role/export", "/system/role/list")) {
            // byte[] is used as the body type so any reply, JSON or not, can be read for its
            // status.
            assertEquals(HttpStatus.FORBIDDEN, call(GET, url, common, null, byte[].class).getStatusCode(), url);
        }
        assertEquals(HttpStatus.FORBIDDEN, call(PUT, "/system/user/updatePwdNoOldPwd", common, form("businessId", 0, "password", "x"), Map.class).getStatusCode());
        // Even with no file sent, the expected status is 403.
        assertEquals(HttpStatus.FORBIDDEN, call(POST, "/system/user/importExcel", common, null, Map.class).getStatusCode());
    }

    // ---------------- 部门 ----------------

    @Test
    void deptAddUpdateEnableDetailAndDeleteRefusedWithChildren() {
        int parent = addDept(1, uniq("部门"));
        int child = addDept(parent, uniq("部门"));
        // ancestors lists the path from "0" down to the direct parent.
        assertEquals("0,1," + parent, col("sys_dept", "ancestors", child));
        ok(send(PUT, "/system/dept/update/" + child, token, "businessId", child, "deptName", "改名"));
        ok(send(PUT, "/system/dept/enable", token, "businessId", child, "flag", "0"));
        Map detail = (Map) ok(get("/system/dept/detail/" + child, token)).get("data");
        assertEquals("改名", detail.get("deptName"));
        assertEquals("0", detail.get("flag"));
        fails("有子级", DELETE, "/system/dept/deleteLogical/" + parent, token);
        ok(send(DELETE, "/system/dept/deleteLogical/" + child, token));
        ok(send(DELETE, "/system/dept/deleteLogical/" + parent, token));
        // After the child goes first, both departments are marked deleted.
        assertEquals(2, count("SELECT COUNT(*) FROM sys_dept WHERE del_flag = '1' AND business_id IN (?, ?)", parent, child));
    }

    @Test
    void deptListsAndTrees() {
        String name = uniq("部门");
        int parent = addDept(1, name);
        int child = addDept(parent, name + "子");
        int disabled = addDept(parent, name + "停");
        ok(send(PUT, "/system/dept/enable", token, "businessId", disabled, "flag", "0"));
        List<Object> listed = ids(ok(get("/system/dept/list?deptName=" + name, token)).get("data"), "businessId");
        // The list includes the disabled department, so all three match the name.
        assertEquals(3, listed.size());
        assertTrue(listed.containsAll(List.of(parent, child, disabled)));
        Map grid = get("/system/dept/querySysDeptByPagination?page=1&rows=2&deptName=" + name, token);
        assertEquals(3, grid.get("total"));
        assertEquals(2, ((List) grid.get("rows")).size());
        List<Map> tree = (List<Map>) ok(get("/system/dept/treeSelect", token)).get("data");
        Map root = tree.stream().filter(t -> Integer.valueOf(1).equals(t.get("id"))).findFirst().get();
        Map node = ((List<Map>) root.get("children")).stream().filter(t -> t.get("id").equals(parent)).findFirst().get();
        // The disabled department is missing from the tree, leaving only the enabled child under
        // the parent.
        assertEquals(List.of(child), ids(node.get("children"), "id"));
        List<Object> rest = ids(ok(get("/system/dept/list/exclude/" + parent, token)).get("data"), "businessId");
        assertTrue(rest.contains(1));
        // exclude drops the given department and every one below it, but keeps the root.
        assertFalse(rest.contains(parent) || rest.contains(child) || rest.contains(disabled));
    }
}
