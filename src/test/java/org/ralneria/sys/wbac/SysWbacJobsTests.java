/*
 * Exercises the system-management HTTP endpoints with the permission model property set to wbac.
 * It covers departments, posts, roles, menus, users, the login info and router endpoints, access
 * refusal, and Excel import and export. Fixtures are built by small helpers that post forms with
 * the admin token and read the new record's businessId from the response data. Results are then
 * checked both through the API and directly in the database with jdbc. The fixtures chain from
 * department to post (bound to a department and a role) to user (bound to posts), so a user's
 * rights come from the menus of the roles on its posts.
 */
package org.ralneria.sys.wbac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;
import org.ralneria.CyWebTestSupport;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.TestPropertySource;

/**
 * wbac 模式：用户、岗位、部门、角色、菜单与 /auth/getInfo、/auth/getRouters
 */
@TestPropertySource(properties = "cy.model.permission=wbac")
@SuppressWarnings({"rawtypes", "unchecked"})
class SysWbacJobsTests extends CyWebTestSupport {

    /** 18 位证件号 */
    private static String idNumber() {
        return uniq("110101199");
    }

    // Passes the response through ok and returns its "data" field as a raw Map; the unchecked
    // casts here and below rely on the class-level warning suppression.
    private static Map data(Map result) {
        return (Map) ok(result).get("data");
    }

    private static List<Map> list(Map result) {
        return (List) ok(result).get("data");
    }

    // The businessId is cast to Integer, so a response carrying another numeric type or no id
    // fails here with a cast or unboxing error rather than in the test body.
    private static int id(Map result) {
        return (Integer) data(result).get("businessId");
    }

    // Creates a department with a unique name under parentId and returns its new id.
    private int dept(String token, int parentId) {
        return id(send(HttpMethod.POST, "/system/dept/add", token, "parentId", "" + parentId, "deptName", uniq("部门")));
    }

    /** 表单参数加上同名的多值参数 */
    private static Object[] with(List<Object> form, String key, Object... values) {
        // Adds one key/value pair per value, so repeated keys form a multi-valued form parameter;
        // e.g. with(form, "menuIds", 1, 2) appends "menuIds","1","menuIds","2". With no values the
        // form comes back unchanged, which is how role(token) creates a role without menus.
        for (Object v : values) {
            form.add(key);
            form.add("" + v);
        }
        return form.toArray();
    }

    // Creates a role with a unique name and key, a fixed sort of 9, and the given menu ids;
    // returns its id.
    private int role(String token, Object... menuIds) {
        return id(send(HttpMethod.POST, "/system/role/add", token,
                with(new ArrayList<>(Arrays.asList("roleName", uniq("角色"), "roleKey", uniq("k"), "roleSort", "9")), "menuIds", menuIds)));
    }

    // Creates a post in deptId bound to roleId; the user's permissions later come from this role.
    private int post(String token, int deptId, int roleId) {
        return id(send(HttpMethod.POST, "/system/post/add", token, "postName", uniq("岗位"), "deptId", "" + deptId, "roleId", "" + roleId));
    }

    // Returns the whole response rather than the id, so tests can pass it to refused for duplicate
    // checks or unwrap it with data or id.
    private Map addUser(String token, String username, Object... postIds) {
        return send(HttpMethod.POST, "/system/user/add", token, with(new ArrayList<>(Arrays.asList("username", username,
                "name", "用户" + username, "email", username + "@cy.org", "phone", phone(), "idNumber", idNumber(), "sex", "0")), "postId", postIds));
    }

    private List<Integer> postsOf(int userId) {
        // Ordered by post_id so assertions can compare against a fixed list whatever the insertion
        // order.
        return jdbc.queryForList("SELECT post_id FROM sys_user_post WHERE user_id = ? ORDER BY post_id", Integer.class, userId);
    }

    private ResponseEntity<byte[]> download(HttpMethod method, String url, String token, Object... keyValues) {
        // Sends a form body only when key/value pairs are given, otherwise null. The body is read
        // as raw bytes so both binary files and refusal statuses such as 403 can be inspected
        // without unwrapping JSON.
        return call(method, url, token, keyValues.length == 0 ? null : form(keyValues), byte[].class);
    }

    /** 下载的 xls：类型正确且末尾没有追加 JSON */
    private static HSSFWorkbook xls(ResponseEntity<byte[]> response) throws IOException {
        assertEquals(200, response.getStatusCodeValue());
        assertTrue(String.valueOf(response.getHeaders().getContentType()).startsWith("application/vnd.ms-excel"));
        // ISO-8859-1 maps every byte to exactly one char, so the binary file can be scanned for a
        // "code" key without decoding errors; a hit would mean a JSON result was written after the
        // workbook.
        assertFalse(new String(response.getBody(), StandardCharsets.ISO_8859_1).contains("\"code\""));
        return new HSSFWorkbook(new ByteArrayInputStream(response.getBody()));
    }

    private static List<String> column(Sheet sheet, int firstRow, int col) {
        List<String> values = new ArrayList<>();
        // Missing rows and empty cells are skipped, so a list index equals a row offset only when
        // there are no gaps; the callers that add firstRow back to an index rely on that.
        for (int r = firstRow; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (row != null && row.getCell(col) != null) {
                values.add(row.getCell(col).toString());
            }
        }
        return values;
    }

    private static Map node(List<Map> nodes, int id) {
        // Compares with equals against a boxed int, so the JSON id must deserialize as Integer.
        // get() throws NoSuchElementException when no node matches, failing the test.
        return nodes.stream().filter(n -> n.get("id").equals(id)).findFirst().get();
    }

    private static ByteArrayResource xlsFile(byte[] bytes) {
        // Overrides getFilename because a plain ByteArrayResource reports none, and the multipart
        // part needs a filename to be sent as an uploaded file.
        return new ByteArrayResource(bytes) {
            @Override
            public String getFilename() {
                return "users.xls";
            }
        };
    }

    private Map importFile(String token, byte[] bytes) {
        // Posts the bytes as the "file" part and returns the response data; tests read its
        // "filename" to find the error file.
        return data(send(HttpMethod.POST, "/system/user/importExcel", token, "file", xlsFile(bytes)));
    }

    // ---------------------------------------------------------------- 部门

    @Test
    void deptAddDetailUpdateListPageAndDelete() {
        String token = admin();
        int parent = dept(token, 1);
        Map added = send(HttpMethod.POST, "/system/dept/add", token, "parentId", "" + parent, "deptName", uniq("子部门"));
        // The ancestors list is the parent's chain plus the parent: parent sits under 1, whose
        // chain starts at 0, giving "0,1,parent".
        assertEquals("0,1," + parent, data(added).get("ancestors"));
        int child = id(added);
        assertEquals(200, send(HttpMethod.PUT, "/system/dept/update/" + child, token, "businessId", "" + child, "deptName", "改名部门").get("code"));
        assertEquals("改名部门", data(get("/system/dept/detail/" + child, token)).get("deptName"));
        assertTrue(ids(list(get("/system/dept/list?parentId=" + parent, token)), "businessId").contains(child));
        Map page = get("/system/dept/querySysDeptByPagination?page=1&rows=2", token);
        assertEquals(2, ((List) page.get("rows")).size());
        // Only a lower bound is checked because the department count depends on seed data and on
        // departments other tests create.
        assertTrue((Integer) page.get("total") >= 4);
        assertEquals(200, send(HttpMethod.DELETE, "/system/dept/deleteLogical/" + child, token).get("code"));
        // Logical delete keeps the row and sets del_flag to "1", so the row can still be queried
        // directly.
        assertEquals("1", jdbc.queryForObject("SELECT del_flag FROM sys_dept WHERE business_id = ?", String.class, child));
    }

    @Test
    void deptTreesAndExclusion() {
        String token = admin();
        int parent = dept(token, 1);
        int child = dept(token, parent);
        // Tree nodes carry their id under "id", while the flat lists use "businessId".
        Map root = node(list(get("/system/dept/treeSelect", token)), 1);
        Map parentNode = node((List) root.get("children"), parent);
        assertEquals(child, ((Map) ((List) parentNode.get("children")).get(0)).get("id"));
        // Excluding parent must drop the department and its whole subtree while keeping unrelated
        // ones such as 1.
        List<Object> rest = ids(list(get("/system/dept/list/exclude/" + parent, token)), "businessId");
        assertTrue(rest.contains(1) && !rest.contains(parent) && !rest.contains(child));
        // 移到另一部门下：本部门与下级部门的祖级列表随之改变
        int grandchild = dept(token, child);
        int other = dept(token, 1);
        ok(send(HttpMethod.PUT, "/system/dept/update/" + child, token, "businessId", "" + child, "parentId", "" + other));
        // After child moves under other, the grandchild's chain is rebuilt from the new parent:
        // 0,1 then other then child.
        assertEquals("0,1," + other + "," + child, col("sys_dept", "ancestors", grandchild));
        rest = ids(list(get("/system/dept/list/exclude/" + other, token)), "businessId");
        // The exclusion now follows the new tree: child's subtree sits under other, and parent is
        // no longer an ancestor of it.
        assertTrue(rest.contains(parent) && !rest.contains(child) && !rest.contains(grandchild));
    }

    @Test
    void deptWithChildOrPostIsNotDeleted() {
        String token = admin();
        int parent = dept(token, 1);
        dept(token, parent);
        // refused is given a fragment of the expected refusal message; here the department still
        // has a child department.
        refused(send(HttpMethod.DELETE, "/system/dept/deleteLogical/" + parent, token), "有子级");
        int withPost = dept(token, 1);
        // Role 2 is the seeded role used throughout; a post alone is enough to block deleting its
        // department.
        post(token, withPost, 2);
        refused(send(HttpMethod.DELETE, "/system/dept/deleteLogical/" + withPost, token), "部门存在岗位");
    }

    // ---------------------------------------------------------------- 岗位

    @Test
    void postAddDetailUpdateListsAndDelete() {
        String token = admin();
        int d1 = dept(token, 1);
        int d2 = dept(token, 1);
        int p1 = post(token, d1, 2);
        int p2 = post(token, d2, 2);
        assertEquals(200, send(HttpMethod.PUT, "/system/post/update/" + p1, token, "businessId", "" + p1, "postName", "改名岗位").get("code"));
        Map detail = data(get("/system/post/detail/" + p1, token));
        assertEquals("改名岗位", detail.get("postName"));
        // The detail joins the role name of role 2 into the post.
        assertEquals("普通角色", detail.get("roleName"));
        assertTrue(ids(list(get("/system/post/listAll", token)), "businessId").contains(p2));
        assertEquals(1, ((List) get("/system/post/list?page=1&rows=1", token).get("rows")).size());
        // Several department ids go into one comma-separated path segment; the result is expected
        // in p1, p2 order.
        List<Map> byDept = list(get("/system/post/" + d1 + "," + d2, token));
        assertEquals(Arrays.asList(p1, p2), byDept.stream().map(p -> p.get("businessId")).collect(Collectors.toList()));
        // Both posts are deleted in one call through a comma-separated id list, after which d1 has
        // no posts.
        assertEquals(200, send(HttpMethod.DELETE, "/system/post/deleteLogical/" + p1 + "," + p2, token).get("code"));
        assertTrue(list(get("/system/post/" + d1, token)).isEmpty());
    }

    @Test
    void postExportIsAnXlsWithDeptAndRoleNames() throws IOException {
        String token = admin();
        int p = post(token, dept(token, 1), 2);
        String name = (String) data(get("/system/post/detail/" + p, token)).get("postName");
        // 未关联角色的岗位也能导出
        String noRole = (String) data(send(HttpMethod.POST, "/system/post/add", token, "postName", uniq("岗位"), "deptId", "2")).get("postName");
        Sheet sheet = xls(download(HttpMethod.GET, "/system/post/export", token)).getSheetAt(0);
        // Data rows start at sheet row 2, so the name's index in column 0 plus 2 gives its row;
        // column 2 holds the role name.
        int row = column(sheet, 2, 0).indexOf(name) + 2;
        assertEquals("普通角色", sheet.getRow(row).getCell(2).toString());
        assertTrue(column(sheet, 2, 0).contains(noRole));
    }

    @Test
    void assignedPostIsNotDeleted() {
        String token = admin();
        int p = post(token, 2, 2);
        addUser(token, uniq("pu"), p);
        // A post with a user on it cannot be deleted.
        refused(send(HttpMethod.DELETE, "/system/post/deleteLogical/" + p, token), "已分配用户,不能删除");
    }

    // ---------------------------------------------------------------- 角色

    @Test
    void roleAddDetailListUpdateAndDelete() {
        String token = admin();
        // Menus 1, 2 and 11 are reused by later tests as a parent, a child and a leaf.
        int r = role(token, 1, 2, 11);
        Map detail = data(get("/system/role/detail/" + r, token));
        String name = (String) detail.get("roleName");
        // A new role defaults to linked parent/child menu checking.
        assertEquals(Boolean.TRUE, detail.get("menuCheckStrictly"));
        assertEquals(1, get("/system/role/list?page=1&rows=5&roleName=" + name, token).get("total"));
        // Repeated menuIds replace the role's whole menu set, so 2 and 11 are dropped and 3 is
        // added.
        assertEquals(200, send(HttpMethod.PUT, "/system/role/update/" + r, token, "businessId", "" + r, "roleName", name + "改",
                "menuIds", "1", "menuIds", "3").get("code"));
        assertEquals(Arrays.asList(1, 3), jdbc.queryForList("SELECT menu_id FROM sys_role_menu WHERE role_id = ? ORDER BY menu_id", Integer.class, r));
        // 不带菜单修改：角色不再有菜单
        assertEquals(200, send(HttpMethod.PUT, "/system/role/update/" + r, token, "businessId", "" + r, "roleName", name).get("code"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM sys_role_menu WHERE role_id = ?", Integer.class, r));
        // A role without menus can be deleted together with r in one comma-separated call.
        int empty = role(token);
        assertEquals(200, send(HttpMethod.DELETE, "/system/role/deleteLogical/" + r + "," + empty, token).get("code"));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM sys_role WHERE del_flag = '1' AND business_id IN (?, ?)", Integer.class, r, empty));
    }

    @Test
    void roleStatusDataScopeAndExport() throws IOException {
        String token = admin();
        int r = role(token, 1, 2);
        assertEquals(200, send(HttpMethod.PUT, "/system/role/changeStatus", token, "businessId", "" + r, "flag", "0").get("code"));
        // 只改状态，菜单父子联动标识不变
        assertEquals("01", jdbc.queryForObject("SELECT CONCAT(flag, menu_check_strictly) FROM sys_role WHERE business_id = ?", String.class, r));
        int d = dept(token, 1);
        // Data scope "2" with a single department; the same menu id 2 appears in the tree path
        // below.
        assertEquals(200, send(HttpMethod.PUT, "/system/role/dataScope", token, "businessId", "" + r, "menuId", "2", "dataScope", "2",
                "deptIds", "" + d, "deptCheckStrictly", "true").get("code"));
        Map tree = data(get("/system/dept/roleDeptTreeSelect/" + r + "/2", token));
        assertEquals(Arrays.asList(d), tree.get("checkedKeys"));
        assertEquals("2", tree.get("dataScope"));
        assertEquals(Boolean.TRUE, tree.get("deptCheckStrictly"));
        String name = (String) data(get("/system/role/detail/" + r, token)).get("roleName");
        assertTrue(column(xls(download(HttpMethod.GET, "/system/role/export", token)).getSheetAt(0), 2, 0).contains(name));
    }

    @Test
    void roleRulesDuplicateNameAssignedRoleAndAdministrator() {
        String token = admin();
        int r = role(token);
        String name = (String) data(get("/system/role/detail/" + r, token)).get("roleName");
        // The duplicate check is on roleName; a different roleKey does not help.
        refused(send(HttpMethod.POST, "/system/role/add", token, "roleName", name, "roleKey", "x"), "角色已存在");
        post(token, 2, r);
        // Once a post uses the role, deletion is refused.
        refused(send(HttpMethod.DELETE, "/system/role/deleteLogical/" + r, token), "已分配岗位,不能删除");
        // Role 1 is protected from both deletion and status change.
        refused(send(HttpMethod.DELETE, "/system/role/deleteLogical/1", token), "不允许操作");
        refused(send(HttpMethod.PUT, "/system/role/changeStatus", token, "businessId", "1", "flag", "0"), "不允许操作");
    }

    // ---------------------------------------------------------------- 菜单

    @Test
    void menuAddDetailUpdateListsAndDelete() {
        String token = admin();
        String name = uniq("菜单");
        // Adds a type "C" menu under menu 1 with its own permission string.
        int m = id(send(HttpMethod.POST, "/system/menu/add", token, "parentId", "1", "menuName", name, "orderNum", "9",
                "path", "m", "component", "x/index", "menuType", "C", "perms", "sys:x:list"));
        assertEquals(200, send(HttpMethod.PUT, "/system/menu/update/" + m, token, "businessId", "" + m, "orderNum", "8").get("code"));
        assertEquals(8, data(get("/system/menu/detail/" + m, token)).get("orderNum"));
        assertEquals(1, list(get("/system/menu/list?menuName=" + name, token)).size());
        assertEquals(2, ((List) get("/system/menu/listPaged?page=1&rows=2", token).get("rows")).size());
        assertEquals(200, send(HttpMethod.DELETE, "/system/menu/deleteLogical/" + m, token).get("code"));
        assertTrue(list(get("/system/menu/list?menuName=" + name, token)).isEmpty());
        // Menu 2 has child menus and menu 11 is assigned to a role, so neither can be deleted.
        refused(send(HttpMethod.DELETE, "/system/menu/deleteLogical/2", token), "有子级");
        refused(send(HttpMethod.DELETE, "/system/menu/deleteLogical/11", token), "菜单已分配");
    }

    @Test
    void menuTreesRoleMenusAndUserMenus() {
        String token = admin();
        int r = role(token);
        // Unlike role add, this endpoint takes the menu ids as one comma-separated value.
        assertEquals(200, send(HttpMethod.POST, "/system/menu/setRoleMenus", token, "roleId", "" + r, "menuId", "1,2,11").get("code"));
        // 父子联动的角色只勾选叶子菜单
        Map roleTree = data(get("/system/menu/roleMenuTreeSelect/" + r, token));
        // With linked checking, the parents 1 and 2 are not listed as checked; only leaf 11 is.
        assertEquals(Arrays.asList(11), roleTree.get("checkedKeys"));
        Map system = (Map) ((List) roleTree.get("menus")).get(0);
        assertEquals("系统管理", system.get("label"));
        assertEquals(system.get("label"), ((Map) list(get("/system/menu/treeSelect", token)).get(0)).get("label"));
        List<Map> mc = list(get("/system/menu/treeSelectMC/" + r, token));
        // This tree leaves out type "F" entries and has at least seven nodes.
        assertTrue(mc.stream().noneMatch(x -> "F".equals(x.get("menuType"))) && mc.size() >= 7);
        // 按名称查询时带出上级菜单
        assertTrue(ids(list(get("/system/menu/findAllMenu?menuName=用户查询", token)), "businessId").containsAll(Arrays.asList(1, 2, 11)));
        String user = uniq("mu");
        addUser(token, user, post(token, 2, r));
        List<Map> menus = list(get("/system/menu/queryMenuByUsername?username=" + user + "&modelId=1", token));
        // The user reaches menus 1, 2 and 11 only through its post's role r; ids are sorted before
        // comparing.
        assertEquals(Arrays.asList(1, 2, 11), ids(menus, "businessId").stream().sorted().toList());
    }

    // ---------------------------------------------------------------- 用户

    @Test
    void userAddDetailListUpdateStatusAndDelete() {
        String token = admin();
        int d = dept(token, 1);
        int p1 = post(token, d, 2);
        // p2 sits in a sub-department of d, which the update below moves the user to.
        int p2 = post(token, dept(token, d), 2);
        String username = uniq("u");
        int u = id(addUser(token, username, p1));
        assertEquals(Arrays.asList(p1), postsOf(u));
        assertEquals(username, data(get("/system/user/" + u, token)).get("username"));
        assertTrue(ids(list(get("/system/user/querySysUsers", token)), "businessId").contains(u));
        // 按部门：包含下级部门岗位上的用户
        assertEquals(1, get("/system/user/list?page=1&rows=10&deptId=" + d, token).get("total"));
        assertEquals(1, get("/system/user/list?page=1&rows=10&username=" + username, token).get("total"));
        // 改名并换岗位（登录名不随修改变化），再清空岗位
        assertEquals(200, send(HttpMethod.PUT, "/system/user/update/" + u, token, "businessId", "" + u, "username", "admin",
                "name", "改名", "postId", "" + p2).get("code"));
        assertEquals(Arrays.asList(p2), postsOf(u));
        assertEquals(username, jdbc.queryForObject("SELECT username FROM sys_user WHERE business_id = ?", String.class, u));
        // An empty postId removes every post of the user.
        assertEquals(200, send(HttpMethod.PUT, "/system/user/update/" + u, token, "businessId", "" + u, "postId", "").get("code"));
        assertTrue(postsOf(u).isEmpty());
        assertEquals(200, send(HttpMethod.PUT, "/system/user/changeStatus", token, "businessId", "" + u, "flag", "0").get("code"));
        assertEquals("0", jdbc.queryForObject("SELECT flag FROM sys_user WHERE business_id = ?", String.class, u));
        assertEquals(200, send(HttpMethod.DELETE, "/system/user/deleteLogical/" + u, token).get("code"));
        assertEquals("1", jdbc.queryForObject("SELECT del_flag FROM sys_user WHERE business_id = ?", String.class, u));
    }

    @Test
    void userRulesDuplicatesAndAdministrator() {
        String token = admin();
        String username = uniq("dup");
        // Post 2 is a seeded post used whenever the post itself does not matter.
        Map first = data(addUser(token, username, 2));
        refused(addUser(token, username, 2), "登录名已存在");
        // A new username with an existing phone number is still refused.
        refused(send(HttpMethod.POST, "/system/user/add", token, "username", uniq("dup"), "phone", first.get("phone"), "postId", "2"), "手机号码已存在");
        refused(send(HttpMethod.DELETE, "/system/user/deleteLogical/1", token), "不允许操作");
        // User 1 is protected from deletion and from update.
        refused(send(HttpMethod.PUT, "/system/user/update/1", token, "businessId", "1", "name", "x", "postId", "1"), "不允许此操作");
    }

    @Test
    void passwordsAndOwnInformation() {
        String token = admin();
        String username = uniq("pw");
        Map user = data(addUser(token, username, 2));
        int u = (Integer) user.get("businessId");
        // The new account's password is 123456, as the updatePwd call below shows.
        String own = login(username);
        // 自己的手机号不算重复，别人的算
        assertEquals(200, send(HttpMethod.PUT, "/system/user/updateInformation", own, "name", "新名字", "phone", user.get("phone")).get("code"));
        assertEquals("新名字", jdbc.queryForObject("SELECT name FROM sys_user WHERE business_id = ?", String.class, u));
        Object other = data(addUser(token, uniq("pw"), 2)).get("phone");
        refused(send(HttpMethod.PUT, "/system/user/updateInformation", own, "phone", other), "手机号码已存在");
        refused(send(HttpMethod.PUT, "/system/user/updatePwd", own, "oldPassword", "wrong", "newPassword", "abcdef"), "原密码错误");
        assertEquals(200, send(HttpMethod.PUT, "/system/user/updatePwd", own, "oldPassword", "123456", "newPassword", "abcdef").get("code"));
        // Logging in with the new password returns data, proving the change took effect.
        assertNotNull(loginResult(username, "abcdef").get("data"));
        // The admin resets the password back, after which the default login works again.
        assertEquals(200, send(HttpMethod.PUT, "/system/user/resetPassword", token, "businessId", "" + u, "password", "123456").get("code"));
        assertNotNull(login(username));
    }

    @Test
    void postTreeOfUserWithCheckedPosts() {
        String token = admin();
        int d = dept(token, 1);
        int p = post(token, d, 2);
        int u = id(addUser(token, uniq("tree"), p));
        // The path id is a user id; the tree checks the user's posts.
        Map tree = data(get("/system/dept/getChildren/" + u, token));
        assertEquals(Arrays.asList(p), tree.get("checkedKeys"));
        // 部门节点取负的部门ID，岗位节点为岗位ID
        Map deptNode = node((List) node((List) tree.get("postChildren"), -1).get("children"), -d);
        assertEquals(p, ((Map) ((List) deptNode.get("children")).get(0)).get("id"));
        // User id 0 has no posts, so no checkedKeys are returned.
        assertNull(data(get("/system/dept/getChildren/0", token)).get("checkedKeys"));
    }

    // ---------------------------------------------------------------- 登录信息与路由

    @Test
    void getInfoAndRoutersFollowPostRoleMenus() {
        String token = admin();
        Map info = data(get("/auth/getInfo", token));
        // The admin's permissions are the single wildcard.
        assertEquals(Arrays.asList("*:*:*"), info.get("permissions"));
        // The password is blanked in the user returned by getInfo.
        assertEquals("", ((Map) info.get("user")).get("password"));
        Map system = list(get("/auth/getRouters", token)).stream().filter(m -> "system".equals(m.get("path"))).findFirst().get();
        // The admin's system router holds at least these child paths.
        assertTrue(ids(system.get("children"), "path").containsAll(Arrays.asList("dept", "dict", "menu", "post", "role", "user")));
        int r = role(token, 1, 2, 11);
        String username = uniq("ri");
        addUser(token, username, post(token, 2, r));
        String own = login(username);
        info = data(get("/auth/getInfo", own));
        // The role with menus 1, 2 and 11 yields exactly these two permissions; they are sorted
        // before comparing.
        assertEquals(Arrays.asList("sys:user:list", "sys:user:query"), ((List<String>) info.get("permissions")).stream().sorted().collect(Collectors.toList()));
        assertEquals(r, ((Map) ((List) info.get("roles")).get(0)).get("businessId"));
        List<Map> routers = list(get("/auth/getRouters", own));
        // The user sees only the system router, and under it only the user page.
        assertEquals(1, routers.size());
        assertEquals("system", routers.get(0).get("path"));
        assertEquals(Arrays.asList("user"), ids(routers.get(0).get("children"), "path"));
    }

    // ---------------------------------------------------------------- 权限

    @Test
    void userWithoutRightsIsRefused() {
        String token = admin();
        String username = uniq("nr");
        int r = role(token);
        addUser(token, username, post(token, 2, r));
        String own = login(username);
        // 岗位角色没有菜单：分配菜单、导出、导入和部门、菜单的分页查询都被拒绝
        assertEquals(403, download(HttpMethod.POST, "/system/menu/setRoleMenus", own, "roleId", "" + r, "menuId", "1,2,3").getStatusCodeValue());
        for (String url : Arrays.asList("/system/role/export", "/system/user/export", "/system/post/export",
                "/system/dept/querySysDeptByPagination?page=1&rows=1", "/system/menu/listPaged?page=1&rows=1",
                "/system/menu/queryMenuByUsername?username=admin&modelId=1")) {
            // The url is the assertion message, so a failure names the endpoint.
            assertEquals(403, download(HttpMethod.GET, url, own).getStatusCodeValue(), url);
        }
        // A one-byte file is enough, since the request must be refused before its content matters.
        assertEquals(403, download(HttpMethod.POST, "/system/user/importExcel", own, "file", xlsFile(new byte[1])).getStatusCodeValue());
        // 自己的菜单仍可查询
        assertTrue(list(get("/system/menu/queryMenuByUsername?username=" + username + "&modelId=1", own)).isEmpty());
    }

    // ---------------------------------------------------------------- 导入导出

    @Test
    void templateImportAndExport() throws IOException {
        String token = admin();
        int p = post(token, dept(token, 1), 2);
        Map detail = data(get("/system/post/detail/" + p, token));
        // Posts are written into cells as postName/deptId, the same form as in the template's
        // choice list.
        String postCell = detail.get("postName") + "/" + detail.get("deptId");
        HSSFWorkbook template = xls(download(HttpMethod.GET, "/system/user/importTemplate", token));
        // Sheet select1 holds the sex choices and select2 the post choices.
        assertEquals(Arrays.asList("男", "女"), column(template.getSheet("select1"), 0, 0));
        List<String> posts = column(template.getSheet("select2"), 0, 0);
        assertTrue(posts.contains("管理岗/1") && posts.contains(postCell), String.valueOf(posts));
        String a = uniq("ia");
        String b = uniq("ib");
        Sheet sheet = template.getSheetAt(0);
        // Seven columns per row; the first row names two posts, comma-separated.
        String[][] rows = {{a, "导入甲", a + "@cy.org", phone(), idNumber(), "女", postCell + ",普通岗/2"},
                {b, "导入乙", b + "@cy.org", phone(), idNumber(), "男", "普通岗/2"}};
        for (int i = 0; i < rows.length; i++) {
            for (int c = 0; c < rows[i].length; c++) {
                // Data rows go from row index 3, and those rows must already exist in the
                // template, since getRow returning null would fail here.
                sheet.getRow(3 + i).createCell(c).setCellValue(rows[i][c]);
            }
        }
        ByteArrayOutputStream filled = new ByteArrayOutputStream();
        template.write(filled);
        // A null filename means the import produced no error file.
        assertNull(importFile(token, filled.toByteArray()).get("filename"));
        Map<String, Object> imported = jdbc.queryForMap("SELECT business_id, sex, user_type FROM sys_user WHERE username = ? AND del_flag = '0'", a);
        // Sex "女" is stored as "1".
        assertEquals("1", imported.get("sex"));
        // The user gets post 2 and p; postsOf sorts by post_id, so 2 comes first.
        assertEquals(Arrays.asList(2, p), postsOf((Integer) imported.get("business_id")));

        // 再次导入同一文件：行错误写入错误文件，经 /downFalseFile 下载
        String errors = (String) importFile(token, filled.toByteArray()).get("filename");
        assertNotNull(errors);
        String text = new String(download(HttpMethod.POST, "/system/user/downFalseFile", token, "fileName", errors).getBody(), StandardCharsets.UTF_8);
        // Both rows are reported as having duplicate login names.
        assertTrue(text.contains("第3行登录名不能重复") && text.contains("第4行登录名不能重复"), text);

        Sheet exported = xls(download(HttpMethod.GET, "/system/user/export", token)).getSheetAt(0);
        int row = column(exported, 2, 0).indexOf(a) + 2;
        // In the export, column 5 holds the sex label and column 6 the post names.
        assertEquals("女", exported.getRow(row).getCell(5).toString());
        assertTrue(exported.getRow(row).getCell(6).toString().contains("普通岗"));
    }

    @Test
    void importRejectsWrongHeaderAndEmptyFile() throws IOException {
        String token = admin();
        // A post export serves as a workbook whose header does not match the user template.
        byte[] posts = download(HttpMethod.GET, "/system/post/export", token).getBody();
        String text = new String(download(HttpMethod.POST, "/system/user/downFalseFile", token, "fileName",
                importFile(token, posts).get("filename")).getBody(), StandardCharsets.UTF_8);
        assertTrue(text.contains("上传模板错误请重新下载"), text);
        // An unfilled template has the right header but no data rows, which is reported as an
        // empty file.
        byte[] empty = download(HttpMethod.GET, "/system/user/importTemplate", token).getBody();
        text = new String(download(HttpMethod.POST, "/system/user/downFalseFile", token, "fileName",
                importFile(token, empty).get("filename")).getBody(), StandardCharsets.UTF_8);
        assertTrue(text.contains("Excel文件不可为空"), text);
    }
}
