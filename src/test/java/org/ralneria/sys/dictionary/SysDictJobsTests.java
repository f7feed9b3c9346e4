/*
 * Checks the dictionary type and data routes, the older `/dictionary` routes on the same tables,
 * the system log and the host list. Tests work through HTTP and check the outcome either in the
 * database through `jdbc` or in the Redis dictionary cache through `redis`. Each test builds names
 * from `uniq`, which keeps them clear of the rows other tests create. All tests reuse one admin
 * token, obtained lazily by `t()`. Tests that fill a `DICT:TYPE:` cache key delete it at the end.
 */
package org.ralneria.sys.dictionary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.Test;
import org.ralneria.CyWebTestSupport;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpMethod;

/**
 * 字典类型/字典数据（/system/dict/type、/system/dict/data、/dictionary）、/slog、/syshostlist
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class SysDictJobsTests extends CyWebTestSupport {

    private static final String TYPE = "/system/dict/type";
    private static final String DATA = "/system/dict/data";
    // Static so that the login is shared across the test instances JUnit creates per method. It is
    // filled on the first `t()` call.
    private static String token;

    // Used to check directly whether a dictionary cache key exists and what it holds.
    @Autowired
    private StringRedisTemplate redis;

    private String t() {
        // Logs in only when no token is held yet, and otherwise returns the cached one.
        return token == null ? token = admin() : token;
    }

    private Object data(String url) {
        return ok(get(url, t())).get("data");
    }

    // The prefix lets the same helper add through `/system/dict/type` or the older `/dictionary`
    // route. The name is "名" followed by the type. The new row's id comes back as an Integer
    // `businessId`.
    private int addType(String prefix, String type) {
        Map d = (Map) ok(send(HttpMethod.POST, prefix + "/add", t(), "dictName", "名" + type, "dictType", type)).get("data");
        return (Integer) d.get("businessId");
    }

    private int addData(String type, String label) {
        // The value equals the label. The type does not have to exist first: later tests add data
        // for types they never create.
        Map d = (Map) ok(send(HttpMethod.POST, DATA + "/add", t(), "dictLabel", label, "dictValue", label, "dictType", type)).get("data");
        return (Integer) d.get("businessId");
    }

    private String failure(HttpMethod method, String url, Object... kv) {
        // `String.valueOf` turns a missing message into "null", so a `contains` check fails
        // instead of throwing.
        return String.valueOf(send(method, url, t(), kv).get("message"));
    }

    // Reads the download as an .xls workbook and looks through the first sheet only. A cell counts
    // when its `toString` equals the text exactly.
    private boolean excelHas(String url, String text) throws IOException {
        byte[] body = call(HttpMethod.GET, url, t(), null, byte[].class).getBody();
        // The try-with-resources block closes the workbook even when the text is found early.
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(body))) {
            for (Row row : book.getSheetAt(0)) {
                for (Cell cell : row) {
                    if (text.equals(cell.toString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ---------------- /system/dict/type ----------------

    @Test
    void typeListIsPagedAndFiltered() {
        String a = uniq("t");
        addType(TYPE, a);
        addType(TYPE, a + "x");
        Map grid = ok(get(TYPE + "/list?page=1&rows=1&dictType=" + a, t()));
        // Filtering by `a` also finds `a + "x"`, so the total is 2 while one row per page returns
        // just one.
        assertEquals(2, grid.get("total"));
        assertEquals(1, ((List) grid.get("rows")).size());
        // With no paging parameters the page size is 10.
        assertEquals(10, ok(get(TYPE + "/list", t())).get("size"));
    }

    @Test
    void typeGetInfoAndDetailReadOneType() {
        String a = uniq("t");
        int id = addType(TYPE, a);
        assertEquals(a, ((Map) data(TYPE + "/" + id)).get("dictType"));
        assertEquals(a, ((Map) data(TYPE + "/detail/" + id)).get("dictType"));
    }

    @Test
    void typeQueryDictionaryFatherFilters() {
        String a = uniq("t");
        addType(TYPE, a);
        assertEquals(List.of(a), ids(data(TYPE + "/queryDictionaryFather?dictType=" + a), "dictType"));
    }

    @Test
    void typeAddStoresRowAndRefusesDuplicate() {
        String a = uniq("t");
        int id = addType(TYPE, a);
        assertEquals("名" + a, col("sys_dict_type", "dict_name", id));
        assertTrue(failure(HttpMethod.POST, TYPE + "/add", "dictName", "x", "dictType", a).contains("数据已存在"));
        // After the refused add, the table still holds exactly one row of that type.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM sys_dict_type WHERE dict_type = ?", Integer.class, a));
    }

    @Test
    void typeUpdateChangesRowButNotToAnExistingType() {
        String a = uniq("t");
        int id = addType(TYPE, a);
        // Updating a type while keeping its own `dictType` is not treated as a duplicate.
        ok(send(HttpMethod.PUT, TYPE + "/update/" + id, t(), "dictName", "新名", "dictType", a));
        assertEquals("新名", col("sys_dict_type", "dict_name", id));
        // `sys_user_sex` already exists, so moving this row to it is refused, and the next line
        // shows the row is unchanged.
        assertTrue(failure(HttpMethod.PUT, TYPE + "/update/" + id, "dictType", "sys_user_sex").contains("数据已存在"));
        assertEquals(a, col("sys_dict_type", "dict_type", id));
    }

    @Test
    void typeDeleteLogicalMarksRowsAndRefusesTypeWithData() {
        String a = uniq("t");
        int id1 = addType(TYPE, a);
        int id2 = addType(TYPE, a + "b");
        int used = addType(TYPE, a + "c");
        addData(a + "c", "v");
        // `used` has dictionary data, so the whole delete is refused. Even `id1`, which has no
        // data, keeps `del_flag` "0".
        assertTrue(failure(HttpMethod.DELETE, TYPE + "/deleteLogical/" + id1 + "," + used).contains("已拥有字典数据"));
        assertEquals("0", col("sys_dict_type", "del_flag", id1));
        ok(send(HttpMethod.DELETE, TYPE + "/deleteLogical/" + id1 + "," + id2, t()));
        assertEquals("1", col("sys_dict_type", "del_flag", id1));
        assertEquals("1", col("sys_dict_type", "del_flag", id2));
        // Rows marked deleted drop out of the list.
        assertEquals(0, rows(TYPE + "/list?dictType=" + a + "b", t()).size());
    }

    @Test
    void typeClearCacheEmptiesCacheThatIsThenRefilled() {
        String a = uniq("t");
        String key = "DICT:TYPE:" + a;
        addType(TYPE, a);
        addData(a, "一");
        assertEquals(List.of("一"), ids(data(TYPE + "/selectDictionaryByTypes?type=" + a), "dictLabel"));
        assertTrue(redis.hasKey(key));
        addData(a, "二");
        // 缓存仍给出旧数据
        assertEquals(1, ((List) data(TYPE + "/selectDictionaryByTypes?type=" + a)).size());
        // Clearing the cache removes the key. The next read rebuilds it from the table and now
        // includes "二".
        ok(send(HttpMethod.DELETE, TYPE + "/clearCache", t()));
        assertFalse(redis.hasKey(key));
        assertEquals(List.of("一", "二"), ids(data(TYPE + "/selectDictionaryByTypes?type=" + a), "dictLabel"));
        assertTrue(redis.opsForValue().get(key).contains("二"));
        redis.delete(key);
    }

    @Test
    void typeSelectAllDictionaryTypeListsNormalTypes() {
        String a = uniq("t");
        addType(TYPE, a);
        List<Object> types = ids(data(TYPE + "/selectAllDictionaryType"), "dictType");
        assertTrue(types.contains(a) && types.contains("sys_user_sex"));
    }

    @Test
    void typeSelectDictionaryByTypeGivesTheType() {
        String a = uniq("t");
        addType(TYPE, a);
        assertEquals(List.of(a), ids(data(TYPE + "/selectDictionaryByType/" + a), "dictType"));
    }

    @Test
    void typeSelectDictionaryByTypesTakesACommaList() {
        String a = uniq("t");
        // Data is added for types that were never created as type rows.
        addData(a + "1", "x");
        addData(a + "2", "y");
        String types = a + "1," + a + "2";
        assertEquals(List.of("x", "y"), ids(data(TYPE + "/selectDictionaryByTypes?type=" + types), "dictLabel"));
        // The cache key is the whole comma list, not one key per type.
        assertTrue(redis.hasKey("DICT:TYPE:" + types));
        redis.delete("DICT:TYPE:" + types);
    }

    @Test
    void typeGetDictByTypeStringsTakesACommaList() {
        String a = uniq("t");
        addData(a + "1", "x");
        addData(a + "2", "y");
        assertEquals(List.of("x", "y"), ids(data(TYPE + "/getDictByTypeStrings?dictTypes=" + a + "1," + a + "2"), "dictLabel"));
    }

    @Test
    void typeExportWritesExcel() throws IOException {
        String a = uniq("t");
        addType(TYPE, a);
        assertTrue(excelHas(TYPE + "/export?dictType=" + a, a));
    }

    // ---------------- /system/dict/data ----------------

    @Test
    void dataAddStoresRow() {
        String a = uniq("t");
        int id = addData(a, "甲");
        assertEquals(a, col("sys_dict_data", "dict_type", id));
        assertEquals("0", col("sys_dict_data", "del_flag", id));
    }

    @Test
    void dataDeleteLogicalMarksRows() {
        String a = uniq("t");
        int id1 = addData(a, "甲");
        int id2 = addData(a, "乙");
        ok(send(HttpMethod.DELETE, DATA + "/deleteLogical/" + id1 + "," + id2, t()));
        assertEquals("1", col("sys_dict_data", "del_flag", id1));
        assertEquals("1", col("sys_dict_data", "del_flag", id2));
        assertEquals(0, rows(DATA + "/list?dictType=" + a, t()).size());
        // A logically deleted row reads back as null from detail.
        assertNull(data(DATA + "/detail/" + id1));
    }

    @Test
    void dataUpdateChangesRow() {
        int id = addData(uniq("t"), "甲");
        ok(send(HttpMethod.PUT, DATA + "/update/" + id, t(), "dictLabel", "丙"));
        assertEquals("丙", col("sys_dict_data", "dict_label", id));
    }

    @Test
    void dataDetailReadsOneRow() {
        int id = addData(uniq("t"), "甲");
        assertEquals("甲", ((Map) data(DATA + "/detail/" + id)).get("dictLabel"));
    }

    @Test
    void dataListIsPagedAndFiltered() {
        String a = uniq("t");
        addData(a, "甲");
        addData(a, "乙");
        Map grid = ok(get(DATA + "/list?page=2&rows=1&dictType=" + a, t()));
        assertEquals(2, grid.get("total"));
        // With one row per page, page 2 holds the second label added, so "甲" comes before "乙".
        assertEquals(List.of("乙"), ids(grid.get("rows"), "dictLabel"));
    }

    @Test
    void dataTypeGivesDataOfTheType() {
        String a = uniq("t");
        addData(a, "甲");
        assertEquals(List.of("甲"), ids(data(DATA + "/type/" + a), "dictLabel"));
        // Removes the cache entry that reading the type left behind.
        redis.delete("DICT:TYPE:" + a);
    }

    @Test
    void dataExportWritesExcel() throws IOException {
        String a = uniq("t");
        addData(a, "导出项");
        assertTrue(excelHas(DATA + "/export?dictType=" + a, "导出项"));
    }

    // ---------------- /dictionary（与 /system/dict/type 共用服务） ----------------

    @Test
    void oldQueryDictionaryIsPaged() {
        String a = uniq("t");
        addType("/dictionary", a);
        assertEquals(1, ok(get("/dictionary/queryDictionary?page=1&rows=5&dictType=" + a, t())).get("total"));
    }

    @Test
    void oldQueryDictionaryFather() {
        String a = uniq("t");
        addType("/dictionary", a);
        assertEquals(List.of(a), ids(data("/dictionary/queryDictionaryFather?dictType=" + a), "dictType"));
    }

    @Test
    void oldDeleteLogical() {
        int id = addType("/dictionary", uniq("t"));
        ok(send(HttpMethod.DELETE, "/dictionary/deleteLogical/" + id, t()));
        assertEquals("1", col("sys_dict_type", "del_flag", id));
        // After logical deletion the older detail route also gives null.
        assertNull(data("/dictionary/detail/" + id));
    }

    @Test
    void oldDetail() {
        String a = uniq("t");
        assertEquals(a, ((Map) data("/dictionary/detail/" + addType("/dictionary", a))).get("dictType"));
    }

    @Test
    void oldUpdate() {
        int id = addType("/dictionary", uniq("t"));
        // Only the name is sent, and the stored name changes.
        ok(send(HttpMethod.PUT, "/dictionary/update/" + id, t(), "dictName", "旧改"));
        assertEquals("旧改", col("sys_dict_type", "dict_name", id));
    }

    @Test
    void oldSelectAllDictionaryType() {
        String a = uniq("t");
        addType("/dictionary", a);
        assertTrue(ids(data("/dictionary/selectAllDictionaryType"), "dictType").contains(a));
    }

    @Test
    void oldSelectDictionaryByType() {
        String a = uniq("t");
        addType("/dictionary", a);
        assertEquals(List.of(a), ids(data("/dictionary/selectDictionaryByType/" + a), "dictType"));
    }

    @Test
    void oldSelectDictionaryByTypes() {
        String a = uniq("t");
        addData(a, "甲");
        assertEquals(List.of("甲"), ids(data("/dictionary/selectDictionaryByTypes?type=" + a), "dictLabel"));
        redis.delete("DICT:TYPE:" + a);
    }

    // ---------------- /slog ----------------

    private String log(String flag, String delFlag) {
        String id = uniq("t");
        // Inserts the log row directly, with a chosen `flag` and `del_flag`, so the listing
        // filters can be tested. The id is a string, unlike the dictionary ids.
        jdbc.update("INSERT INTO s_log (business_id, detail, message, level, create_date, del_flag, flag) VALUES (?, ?, 'm', '0', NOW(), ?, ?)",
                id, "详情" + id, delFlag, flag);
        return id;
    }

    @Test
    void slogQuerySLogsListsNormalRowsOnly() {
        String kept = log("1", "0");
        String disabled = log("0", "0");
        String deleted = log("1", "1");
        List<Object> ids = ids(data("/slog/querySLogs"), "businessId");
        assertTrue(ids.contains(kept));
        // Rows with `flag` "0" and rows with `del_flag` "1" are both left out.
        assertFalse(ids.contains(disabled) || ids.contains(deleted));
    }

    @Test
    void slogListsOlderRouteActions() {
        String name = uniq("t");
        ok(send(HttpMethod.POST, "/dept/add", t(), "name", name, "sort", "1"));
        String id = jdbc.queryForObject("SELECT business_id FROM s_dept WHERE name = ?", String.class, name);
        // Adding a department through its route writes a log line naming the new department's id,
        // and that line is what is checked here.
        assertTrue(ids(data("/slog/querySLogs"), "detail").contains("admin新增了ID为" + id + "的部门"));
    }

    @Test
    void slogQuerySLogByPaginationIsPaged() {
        log("1", "0");
        log("1", "0");
        Map grid = ok(get("/slog/querySLogByPagination?page=1&rows=1", t()));
        assertEquals(1, ((List) grid.get("rows")).size());
        // At least two, because rows from other tests may also be counted.
        assertTrue((Integer) grid.get("total") >= 2);
    }

    @Test
    void slogDetailReadsOneRow() {
        String id = log("1", "0");
        assertEquals("详情" + id, ((Map) data("/slog/detail/" + id)).get("detail"));
    }

    @Test
    void slogDeleteLogicalKeepsRowMarked() {
        String id = log("1", "0");
        ok(send(HttpMethod.DELETE, "/slog/deleteLogical/" + id, t()));
        assertEquals("1", col("s_log", "del_flag", id));
        assertNull(data("/slog/detail/" + id));
    }

    @Test
    void slogDeleteRemovesRow() {
        String id = log("1", "0");
        ok(send(HttpMethod.DELETE, "/slog/delete/" + id, t()));
        // After a physical delete the column lookup finds no row and gives null.
        assertNull(col("s_log", "business_id", id));
    }

    // ---------------- /syshostlist ----------------

    private String addHost(String host) {
        ok(send(HttpMethod.POST, "/syshostlist/add", t(), "host", host, "type", "0"));
        // The host's id is read back from the table by host name, which is unique because it comes
        // from `uniq`.
        return jdbc.queryForObject("SELECT business_id FROM sys_host_list WHERE host = ?", String.class, host);
    }

    @Test
    void hostUpdateChangesRowAndRefusesInvalidEntry() {
        String id = addHost(uniq("t"));
        ok(send(HttpMethod.PUT, "/syshostlist/update/" + id, t(), "type", "1"));
        assertEquals("1", col("sys_host_list", "type", id));
        // An invalid `createDate` makes the whole update fail, so `type` stays "1" and does not
        // change to "0".
        fails("createDate", HttpMethod.PUT, "/syshostlist/update/" + id, t(), "type", "0", "createDate", "x");
        assertEquals("1", col("sys_host_list", "type", id));
    }

    @Test
    void hostDetailReadsOneRow() {
        String host = uniq("t");
        assertEquals(host, ((Map) data("/syshostlist/detail/" + addHost(host))).get("host"));
    }

    @Test
    void hostQuerySysHostListsFilters() {
        String id = addHost(uniq("t"));
        assertTrue(ids(data("/syshostlist/querySysHostLists?delFlag=0"), "businessId").contains(id));
        ok(send(HttpMethod.DELETE, "/syshostlist/deleteLogical/" + id, t()));
        // After logical deletion the host no longer matches `delFlag=0`.
        assertFalse(ids(data("/syshostlist/querySysHostLists?delFlag=0"), "businessId").contains(id));
    }

    @Test
    void hostQuerySysHostListByPaginationIsPaged() {
        addHost(uniq("t"));
        addHost(uniq("t"));
        Map grid = ok(get("/syshostlist/querySysHostListByPagination?page=1&rows=1&delFlag=0", t()));
        assertEquals(1, ((List) grid.get("rows")).size());
        assertTrue((Integer) grid.get("total") >= 2);
    }

    @Test
    void hostDeleteLogicalKeepsRowAndDeleteRemovesIt() {
        String id = addHost(uniq("t"));
        ok(send(HttpMethod.DELETE, "/syshostlist/deleteLogical/" + id, t()));
        assertEquals("1", col("sys_host_list", "del_flag", id));
        assertNull(data("/syshostlist/detail/" + id));
        // A physical delete still works on a row that is already logically deleted.
        ok(send(HttpMethod.DELETE, "/syshostlist/delete/" + id, t()));
        assertNull(col("sys_host_list", "business_id", id));
    }
}
