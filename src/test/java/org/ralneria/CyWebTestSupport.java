/*
 * Base class for HTTP tests: it starts the application on a random port, logs in through
 * /auth/login to obtain a JWT, and sends requests with TestRestTemplate carrying that token as a
 * Bearer header. Helpers build forms, poll for asynchronous writes, generate random values and
 * assert the shapes of JSON results.
 */
package org.ralneria;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Assertions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 测试基类：随机端口启动程序，经 /auth/login 登录后以 HTTP 调用路由
 */
@SpringBootTest(classes = CyApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class CyWebTestSupport {

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    /** 登录，返回 CyResult */
    protected Map loginResult(String username, String password) {
        // Posted as a form; the returned map is the login result, whose data holds the JWT on
        // success.
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("username", username);
        form.add("password", password);
        return rest.postForObject("/auth/login", form, Map.class);
    }

    /** 登录，返回 JWT */
    protected String login(String username) {
        // login() uses password 123456 for every user; a missing token fails the test with the
        // username in the message.
        Object token = loginResult(username, "123456").get("data");
        Assertions.assertNotNull(token, "login of " + username);
        return (String) token;
    }

    protected String admin() {
        return login("admin");
    }

    protected HttpHeaders auth(String token) {
        HttpHeaders headers = new HttpHeaders();
        // A null token sends no Authorization header, for anonymous requests.
        if (token != null) {
            headers.set(HttpHeaders.AUTHORIZATION, "Bearer " + token);
        }
        return headers;
    }

    /** 以表单或 multipart（含文件时）方式发送请求 */
    protected <T> ResponseEntity<T> call(HttpMethod method, String url, String token, MultiValueMap<String, Object> form, Class<T> type) {
        HttpHeaders headers = auth(token);
        // Multipart is forced when any form value is a Resource, so files go up as parts;
        // otherwise no content type is set and the converter picks one.
        if (form != null && form.values().stream().flatMap(List::stream).anyMatch(v -> v instanceof org.springframework.core.io.Resource)) {
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        }
        return rest.exchange(url, method, new HttpEntity<>(form, headers), type);
    }

    protected Map get(String url, String token) {
        return call(HttpMethod.GET, url, token, null, Map.class).getBody();
    }

    protected Map send(HttpMethod method, String url, String token, Object... keyValues) {
        return call(method, url, token, form(keyValues), Map.class).getBody();
    }

    protected static MultiValueMap<String, Object> form(Object... keyValues) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // Reads arguments as key, value pairs; a trailing key without a value is dropped, so
        // form("a", 1, "b") yields only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.add((String) keyValues[i], keyValues[i + 1]);
        }
        return form;
    }

    /** 等待异步写入（日志等） */
    protected void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about 10 seconds, then asserts once more so a late
        // success still passes.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        Assertions.assertTrue(condition.getAsBoolean());
    }

    protected static String uniq(String prefix) {
        // Appends a nine-digit number; phone() with prefix 15 thus gives an 11-character string
        // such as 15123456789.
        return prefix + ThreadLocalRandom.current().nextInt(100_000_000, 999_999_999);
    }

    protected static String phone() {
        return uniq("15");
    }

    protected static Map ok(Map result) {
        // Success means the body's code is 200; the failure message shows the whole result.
        Assertions.assertEquals(200, result.get("code"), String.valueOf(result));
        return result;
    }

    protected List<Map> rows(String url, String token) {
        return (List<Map>) ok(get(url, token)).get("rows");
    }

    protected static List<Object> ids(Object list, String key) {
        return ((List<Map>) list).stream().map(m -> m.get(key)).toList();
    }

    protected String col(String table, String column, Object id) {
        // Table and column are spliced into the SQL text while the id is bound; the result is null
        // when no row has that business_id.
        List<String> v = jdbc.queryForList("SELECT " + column + " FROM " + table + " WHERE business_id = ?", String.class, id);
        return v.isEmpty() ? null : v.get(0);
    }

    /** 以 CyServiceException 失败（HTTP 500），消息含 expected */
    protected void fails(String expected, HttpMethod method, String url, String token, Object... kv) {
        ResponseEntity<Map> res = call(method, url, token, form(kv), Map.class);
        // Expects HTTP 500 and a message containing the expected text.
        Assertions.assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, res.getStatusCode(), url);
        Assertions.assertTrue(String.valueOf(res.getBody().get("message")).contains(expected), res.getBody().toString());
    }

    protected static void refused(Map result, String message) {
        // A refusal carries no code field, only a message with the given text.
        Assertions.assertNull(result.get("code"), String.valueOf(result));
        Assertions.assertTrue(String.valueOf(result.get("message")).contains(message), String.valueOf(result));
    }
}
