package org.ralneria.sys.dictionary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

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
    private static String token;

    @Autowired
    private StringRedisTemplate redis;

    private String t() {
        return token == null ? token = admin() : token;
    }

    private static final AtomicInteger SEQ = new AtomicInteger();

    /** 唯一名（LIKE 查询时不互为子串） */
    private static String uid() {
        return "t" + Long.toString(System.currentTimeMillis(), 36) + "n" + SEQ.incrementAndGet() + "z";
    }

    private Map ok(Map result) {
        assertEquals(200, result.get("code"), String.valueOf(result));
        return result;
    }

    private Object data(String url) {
        return ok(get(url, t())).get("data");
    }

    private List<Map> rows(String url) {
        return (List<Map>) ok(get(url, t())).get("rows");
    }

    private static List<Object> field(Object list, String key) {
        return ((List<Map>) list).stream().map(m -> m.get(key)).collect(Collectors.toList());
    }

    private int addType(String prefix, String type) {
        Map d = (Map) ok(send(HttpMethod.POST, prefix + "/add", t(), "dictName", "名" + type, "dictType", type)).get("data");
        return (Integer) d.get("businessId");
    }

    private int addData(String type, String label) {
        Map d = (Map) ok(send(HttpMethod.POST, DATA + "/add", t(), "dictLabel", label, "dictValue", label, "dictType", type)).get("data");
        return (Integer) d.get("businessId");
    }

    private String col(String table, String column, Object id) {
        List<String> v = jdbc.queryForList("SELECT " + column + " FROM " + table + " WHERE business_id = ?", String.class, id);
        return v.isEmpty() ? null : v.get(0);
    }

    private String failure(HttpMethod method, String url, Object... kv) {
        return String.valueOf(send(method, url, t(), kv).get("message"));
    }

    private boolean excelHas(String url, String text) throws IOException {
        byte[] body = call(HttpMethod.GET, url, t(), null, byte[].class).getBody();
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
        String a = uid();
        addType(TYPE, a);
        addType(TYPE, a + "x");
        Map grid = ok(get(TYPE + "/list?page=1&rows=1&dictType=" + a, t()));
        assertEquals(2, grid.get("total"));
        assertEquals(1, ((List) grid.get("rows")).size());
        assertEquals(10, ok(get(TYPE + "/list", t())).get("size"));
    }

    @Test
    void typeGetInfoAndDetailReadOneType() {
        String a = uid();
        int id = addType(TYPE, a);
        assertEquals(a, ((Map) data(TYPE + "/" + id)).get("dictType"));
        assertEquals(a, ((Map) data(TYPE + "/detail/" + id)).get("dictType"));
    }

    @Test
    void typeQueryDictionaryFatherFilters() {
        String a = uid();
        addType(TYPE, a);
        assertEquals(List.of(a), field(data(TYPE + "/queryDictionaryFather?dictType=" + a), "dictType"));
    }

    @Test
    void typeAddStoresRowAndRefusesDuplicate() {
        String a = uid();
        int id = addType(TYPE, a);
        assertEquals("名" + a, col("sys_dict_type", "dict_name", id));
        assertTrue(failure(HttpMethod.POST, TYPE + "/add", "dictName", "x", "dictType", a).contains("数据已存在"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM sys_dict_type WHERE dict_type = ?", Integer.class, a));
    }

    @Test
    void typeUpdateChangesRowButNotToAnExistingType() {
        String a = uid();
        int id = addType(TYPE, a);
        ok(send(HttpMethod.PUT, TYPE + "/update/" + id, t(), "dictName", "新名", "dictType", a));
        assertEquals("新名", col("sys_dict_type", "dict_name", id));
        assertTrue(failure(HttpMethod.PUT, TYPE + "/update/" + id, "dictType", "sys_user_sex").contains("数据已存在"));
        assertEquals(a, col("sys_dict_type", "dict_type", id));
    }

    @Test
    void typeDeleteLogicalMarksRowsAndRefusesTypeWithData() {
        String a = uid();
        int id1 = addType(TYPE, a);
        int id2 = addType(TYPE, a + "b");
        int used = addType(TYPE, a + "c");
        addData(a + "c", "v");
        assertTrue(failure(HttpMethod.DELETE, TYPE + "/deleteLogical/" + id1 + "," + used).contains("已拥有字典数据"));
        assertEquals("0", col("sys_dict_type", "del_flag", id1));
        ok(send(HttpMethod.DELETE, TYPE + "/deleteLogical/" + id1 + "," + id2, t()));
        assertEquals("1", col("sys_dict_type", "del_flag", id1));
        assertEquals("1", col("sys_dict_type", "del_flag", id2));
        assertEquals(0, rows(TYPE + "/list?dictType=" + a + "b").size());
    }

    @Test
    void typeClearCacheEmptiesCacheThatIsThenRefilled() {
        String a = uid();
        String key = "DICT:TYPE:" + a;
        addType(TYPE, a);
        addData(a, "一");
        assertEquals(List.of("一"), field(data(TYPE + "/selectDictionaryByTypes?type=" + a), "dictLabel"));
        assertTrue(redis.hasKey(key));
        addData(a, "二");
        // 缓存仍给出旧数据
        assertEquals(1, ((List) data(TYPE + "/selectDictionaryByTypes?type=" + a)).size());
        ok(send(HttpMethod.DELETE, TYPE + "/clearCache", t()));
        assertFalse(redis.hasKey(key));
        assertEquals(List.of("一", "二"), field(data(TYPE + "/selectDictionaryByTypes?type=" + a), "dictLabel"));
        assertTrue(redis.opsForValue().get(key).contains("二"));
        redis.delete(key);
    }

    @Test
    void typeSelectAllDictionaryTypeListsNormalTypes() {
        String a = uid();
        addType(TYPE, a);
        List<Object> types = field(data(TYPE + "/selectAllDictionaryType"), "dictType");
        assertTrue(types.contains(a) && types.contains("sys_user_sex"));
    }

    @Test
    void typeSelectDictionaryByTypeGivesTheType() {
        String a = uid();
        addType(TYPE, a);
        assertEquals(List.of(a), field(data(TYPE + "/selectDictionaryByType/" + a), "dictType"));
    }

    @Test
    void typeSelectDictionaryByTypesTakesACommaList() {
        String a = uid();
        addData(a + "1", "x");
        addData(a + "2", "y");
        String types = a + "1," + a + "2";
        assertEquals(List.of("x", "y"), field(data(TYPE + "/selectDictionaryByTypes?type=" + types), "dictLabel"));
        assertTrue(redis.hasKey("DICT:TYPE:" + types));
        redis.delete("DICT:TYPE:" + types);
    }

    @Test
    void typeGetDictByTypeStringsTakesACommaList() {
        String a = uid();
        addData(a + "1", "x");
        addData(a + "2", "y");
        assertEquals(List.of("x", "y"), field(data(TYPE + "/getDictByTypeStrings?dictTypes=" + a + "1," + a + "2"), "dictLabel"));
    }

    @Test
    void typeExportWritesExcel() throws IOException {
        String a = uid();
        addType(TYPE, a);
        assertTrue(excelHas(TYPE + "/export?dictType=" + a, a));
    }

    // ---------------- /system/dict/data ----------------

    @Test
    void dataAddStoresRow() {
        String a = uid();
        int id = addData(a, "甲");
        assertEquals(a, col("sys_dict_data", "dict_type", id));
        assertEquals("0", col("sys_dict_data", "del_flag", id));
    }

    @Test
    void dataDeleteLogicalMarksRows() {
        String a = uid();
        int id1 = addData(a, "甲");
        int id2 = addData(a, "乙");
        ok(send(HttpMethod.DELETE, DATA + "/deleteLogical/" + id1 + "," + id2, t()));
        assertEquals("1", col("sys_dict_data", "del_flag", id1));
        assertEquals("1", col("sys_dict_data", "del_flag", id2));
        assertEquals(0, rows(DATA + "/list?dictType=" + a).size());
    }

    @Test
    void dataUpdateChangesRow() {
        int id = addData(uid(), "甲");
        ok(send(HttpMethod.PUT, DATA + "/update/" + id, t(), "dictLabel", "丙"));
        assertEquals("丙", col("sys_dict_data", "dict_label", id));
    }

    @Test
    void dataDetailReadsOneRow() {
        int id = addData(uid(), "甲");
        assertEquals("甲", ((Map) data(DATA + "/detail/" + id)).get("dictLabel"));
    }

    @Test
    void dataListIsPagedAndFiltered() {
        String a = uid();
        addData(a, "甲");
        addData(a, "乙");
        Map grid = ok(get(DATA + "/list?page=2&rows=1&dictType=" + a, t()));
        assertEquals(2, grid.get("total"));
        assertEquals(List.of("乙"), field(grid.get("rows"), "dictLabel"));
    }

    @Test
    void dataTypeGivesDataOfTheType() {
        String a = uid();
        addData(a, "甲");
        assertEquals(List.of("甲"), field(data(DATA + "/type/" + a), "dictLabel"));
        redis.delete("DICT:TYPE:" + a);
    }

    @Test
    void dataExportWritesExcel() throws IOException {
        String a = uid();
        addData(a, "导出项");
        assertTrue(excelHas(DATA + "/export?dictType=" + a, "导出项"));
    }

    // ---------------- /dictionary（与 /system/dict/type 共用服务） ----------------

    @Test
    void oldQueryDictionaryIsPaged() {
        String a = uid();
        addType("/dictionary", a);
        assertEquals(1, ok(get("/dictionary/queryDictionary?page=1&rows=5&dictType=" + a, t())).get("total"));
    }

    @Test
    void oldQueryDictionaryFather() {
        String a = uid();
        addType("/dictionary", a);
        assertEquals(List.of(a), field(data("/dictionary/queryDictionaryFather?dictType=" + a), "dictType"));
    }

    @Test
    void oldAddRefusesDuplicate() {
        String a = uid();
        addType("/dictionary", a);
        assertTrue(failure(HttpMethod.POST, "/dictionary/add", "dictName", "x", "dictType", a).contains("数据已存在"));
    }

    @Test
    void oldDeleteLogical() {
        int id = addType("/dictionary", uid());
        ok(send(HttpMethod.DELETE, "/dictionary/deleteLogical/" + id, t()));
        assertEquals("1", col("sys_dict_type", "del_flag", id));
    }

    @Test
    void oldDetail() {
        String a = uid();
        assertEquals(a, ((Map) data("/dictionary/detail/" + addType("/dictionary", a))).get("dictType"));
    }

    @Test
    void oldUpdate() {
        int id = addType("/dictionary", uid());
        ok(send(HttpMethod.PUT, "/dictionary/update/" + id, t(), "dictName", "旧改"));
        assertEquals("旧改", col("sys_dict_type", "dict_name", id));
    }

    @Test
    void oldSelectAllDictionaryType() {
        String a = uid();
        addType("/dictionary", a);
        assertTrue(field(data("/dictionary/selectAllDictionaryType"), "dictType").contains(a));
    }

    @Test
    void oldSelectDictionaryByType() {
        String a = uid();
        addType("/dictionary", a);
        assertEquals(List.of(a), field(data("/dictionary/selectDictionaryByType/" + a), "dictType"));
    }

    @Test
    void oldSelectDictionaryByTypes() {
        String a = uid();
        addData(a, "甲");
        assertEquals(List.of("甲"), field(data("/dictionary/selectDictionaryByTypes?type=" + a), "dictLabel"));
        redis.delete("DICT:TYPE:" + a);
    }

    // ---------------- /slog ----------------

    private String log(String flag, String delFlag) {
        String id = uid();
        jdbc.update("INSERT INTO s_log (business_id, detail, message, level, create_date, del_flag, flag) VALUES (?, ?, 'm', '0', NOW(), ?, ?)",
                id, "详情" + id, delFlag, flag);
        return id;
    }

    @Test
    void slogQuerySLogsListsNormalRowsOnly() {
        String kept = log("1", "0");
        String disabled = log("0", "0");
        String deleted = log("1", "1");
        List<Object> ids = field(data("/slog/querySLogs"), "businessId");
        assertTrue(ids.contains(kept));
        assertFalse(ids.contains(disabled) || ids.contains(deleted));
    }

    @Test
    void slogQuerySLogByPaginationIsPaged() {
        log("1", "0");
        log("1", "0");
        Map grid = ok(get("/slog/querySLogByPagination?page=1&rows=1", t()));
        assertEquals(1, ((List) grid.get("rows")).size());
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
        assertNull(col("s_log", "business_id", id));
    }

    // ---------------- /syshostlist ----------------

    private String addHost(String host) {
        ok(send(HttpMethod.POST, "/syshostlist/add", t(), "host", host, "type", "0"));
        return jdbc.queryForObject("SELECT business_id FROM sys_host_list WHERE host = ?", String.class, host);
    }

    @Test
    void hostAddStoresRowWithGeneratedId() {
        String host = uid();
        assertEquals(32, addHost(host).length());
    }

    @Test
    void hostUpdateChangesRow() {
        String id = addHost(uid());
        ok(send(HttpMethod.PUT, "/syshostlist/update/" + id, t(), "type", "1"));
        assertEquals("1", col("sys_host_list", "type", id));
    }

    @Test
    void hostDetailReadsOneRow() {
        String host = uid();
        assertEquals(host, ((Map) data("/syshostlist/detail/" + addHost(host))).get("host"));
    }

    @Test
    void hostQuerySysHostListsFilters() {
        String id = addHost(uid());
        assertTrue(field(data("/syshostlist/querySysHostLists?delFlag=0"), "businessId").contains(id));
        ok(send(HttpMethod.DELETE, "/syshostlist/deleteLogical/" + id, t()));
        assertFalse(field(data("/syshostlist/querySysHostLists?delFlag=0"), "businessId").contains(id));
    }

    @Test
    void hostQuerySysHostListByPaginationIsPaged() {
        addHost(uid());
        addHost(uid());
        Map grid = ok(get("/syshostlist/querySysHostListByPagination?page=1&rows=1&delFlag=0", t()));
        assertEquals(1, ((List) grid.get("rows")).size());
        assertTrue((Integer) grid.get("total") >= 2);
    }

    @Test
    void hostDeleteLogicalKeepsRowAndDeleteRemovesIt() {
        String id = addHost(uid());
        ok(send(HttpMethod.DELETE, "/syshostlist/deleteLogical/" + id, t()));
        assertEquals("1", col("sys_host_list", "del_flag", id));
        assertNull(data("/syshostlist/detail/" + id));
        ok(send(HttpMethod.DELETE, "/syshostlist/delete/" + id, t()));
        assertNull(col("sys_host_list", "business_id", id));
    }
}
