/*
 * Tests the code generator routes as admin: the connect page, the table listing and the zip of
 * generated sources. Before each test two demo tables are created if absent, one plain and one
 * with audit columns and an auto-increment key, so the generator sees both shapes.
 */
package org.ralneria.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.ralneria.CyWebTestSupport;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * 代码生成：连接页、数据表列表、生成代码压缩包
 */
class CyCodeJobsTests extends CyWebTestSupport {

    private static final String BASE = "org/ralneria/business/";

    @BeforeEach
    void tables() {
        // No create_by column and a BIGINT key, for the plain entity case.
        jdbc.execute("CREATE TABLE IF NOT EXISTS code_demo_plain (id BIGINT NOT NULL PRIMARY KEY, name VARCHAR(50) COMMENT '名称') COMMENT = '普通表'");
        // An auto-increment key plus create_by and the other audit columns, for the incrementing
        // entity case.
        jdbc.execute("CREATE TABLE IF NOT EXISTS code_demo_incr (business_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, title VARCHAR(50),"
                + " create_by VARCHAR(64), create_date DATETIME, update_by VARCHAR(64), update_date DATETIME,"
                + " del_flag CHAR(1) DEFAULT '0', flag CHAR(1) DEFAULT '1') COMMENT = '自增表'");
    }

    @Test
    void indexShowsConnectPage() {
        ResponseEntity<String> page = call(HttpMethod.GET, "/code/index", admin(), null, String.class);
        assertEquals(HttpStatus.OK, page.getStatusCode());
        // The page must reference both follow-up routes, connectDb and constructCode.
        assertTrue(page.getBody().contains("connectDb") && page.getBody().contains("constructCode"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void connectDbListsTables() {
        // No form fields are passed; the listing must include code_demo_plain.
        Map<String, Object> result = send(HttpMethod.POST, "/code/connectDb", admin());
        assertEquals(200, result.get("code"));
        assertTrue(((List<Map<String, Object>>) result.get("data")).stream()
                .anyMatch(t -> "code_demo_plain".equals(t.get("tableName"))));
    }

    @Test
    void constructCodeZipsSourcesPerTable() throws Exception {
        ResponseEntity<byte[]> zip = call(HttpMethod.GET, "/code/constructCode?tables=code_demo_plain,code_demo_incr", admin(), null, byte[].class);
        assertEquals(HttpStatus.OK, zip.getStatusCode());
        Map<String, String> files = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getBody()))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                // Backslashes in entry names become slashes so the lookups below work whichever
                // separator the zip uses.
                files.put(e.getName().replace('\\', '/'), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Twelve entries for two tables; the paths checked below cover six kinds: entity, dao,
        // mapper XML, service, service impl and controller.
        assertEquals(12, files.size());
        // 无 create_by 的表：普通实体
        String plain = BASE + "codedemoplain/";
        // The table name maps to a package by dropping underscores and to a class by camel case:
        // code_demo_plain becomes codedemoplain and CodeDemoPlain.
        assertTrue(files.get(plain + "entity/CodeDemoPlain.java").contains("package org.ralneria.business.codedemoplain.entity;"));
        assertTrue(files.get(plain + "entity/CodeDemoPlain.java").contains("public class CodeDemoPlain extends CyEntity<CodeDemoPlain>"));
        assertTrue(files.get(plain + "dao/CodeDemoPlainRepository.java").contains("public interface CodeDemoPlainRepository extends CyBaseMapper<CodeDemoPlain>"));
        assertTrue(files.get(plain + "mapper/CodeDemoPlainMapper.xml").contains("namespace=\"org.ralneria.business.codedemoplain.dao.CodeDemoPlainRepository\""));
        // 含 create_by 与自增主键的表：继承自增实体基类
        String incr = BASE + "codedemoincr/";
        assertTrue(files.get(incr + "entity/CodeDemoIncr.java").contains("public class CodeDemoIncr extends CyIdIncreEntity<CodeDemoIncr>"));
        assertTrue(files.get(incr + "service/CodeDemoIncrService.java").contains("package org.ralneria.business.codedemoincr.service;"));
        assertTrue(files.get(incr + "service/impl/CodeDemoIncrServiceImpl.java").contains("public class CodeDemoIncrServiceImpl extends ServiceImpl<CodeDemoIncrRepository, CodeDemoIncr> implements CodeDemoIncrService"));
        assertTrue(files.get(incr + "controller/CodeDemoIncrController.java").contains("public class CodeDemoIncrController extends CyPaginationController<CodeDemoIncr>"));
    }

    @Test
    void unknownTableGivesError() {
        // An unknown table fails with HTTP 500 and the generic system error message.
        ResponseEntity<Map> result = call(HttpMethod.GET, "/code/constructCode?tables=code_no_such_table", admin(), null, Map.class);
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, result.getStatusCode());
        assertTrue(String.valueOf(result.getBody().get("message")).contains("系统错误"));
    }
}
