/*
 * Tests core behaviour over HTTP: JWT login and route protection, login and error logging into
 * monthly tables, permission checks, one-time form tokens in Redis, file uploads, log-level
 * refresh and RabbitMQ acknowledgement. Asynchronous writes are checked with await, and the
 * form-token aspect runs on a hand-built proxy around a plain object.
 */
package org.ralneria.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.ralneria.CyWebTestSupport;
import org.ralneria.core.anno.CyRejReSubEnableAnno;
import org.ralneria.core.aop.CyRejReSubAsp;
import org.ralneria.core.constant.CySysCons;
import org.ralneria.core.exception.CyServiceException;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.rabbit.listener.RabbitListenerEndpointRegistry;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 登录、权限、通用路由与日志
 */
class CyCoreJobsTests extends CyWebTestSupport {

    /**
     * Monthly table suffix in yyyyMM form, fixed when the class loads; the login and error log
     * queries append it to the table name.
     */
    private static final String MONTH = new SimpleDateFormat("yyyyMM").format(new Date());

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private CyRejReSubAsp rejReSubAsp;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private AmqpAdmin amqpAdmin;

    @Autowired
    private RabbitListenerEndpointRegistry listenerRegistry;

    /**
     * Counts login log rows for a user and status; the test below expects status 0 for a success
     * and 1 for a failure.
     */
    private int loginRows(String username, String status) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM sys_login_info_" + MONTH + " WHERE username = ? AND status = ?",
                Integer.class, username, status);
    }

    @Test
    void loginGivesTokenThatServesProtectedRoutes() {
        String token = admin();
        assertEquals(200, get("/system/user/list?page=1&rows=5", token).get("code"));
        // 无 token：CyRestAuthEntryPoint 返回 401 JSON
        assertEquals(401, get("/system/user/list", null).get("code"));
        // 错误的 token 不被认证
        assertEquals(401, get("/system/user/list", token + "x").get("code"));
        // token 的内容不含密码
        String claims = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
        assertTrue(claims.contains("\"username\":\"admin\"") && !claims.contains("password"), claims);
    }

    @Test
    void wrongPasswordIsRefusedAndBothLoginsAreLogged() throws InterruptedException {
        // Counts are read first as a baseline: one successful and one failed login must each add
        // exactly one row.
        int ok = loginRowsSafe("admin", "0");
        int failed = loginRowsSafe("admin", "1");
        admin();
        assertEquals(401, loginResult("admin", "wrong").get("code"));
        await(() -> loginRowsSafe("admin", "0") == ok + 1 && loginRowsSafe("admin", "1") == failed + 1);
    }

    /**
     * Any query failure reads as zero rows, so the baseline and the polling go on instead of
     * failing at once.
     */
    private int loginRowsSafe(String username, String status) {
        try {
            return loginRows(username, status);
        } catch (Exception e) {
            return 0;
        }
    }

    @Test
    void permissionCheckPassesAdminAndRefusesUserWithoutIt() {
        assertEquals(200, get("/system/role/detail/1", admin()).get("code"));
        ResponseEntity<Map> refused = call(HttpMethod.GET, "/system/role/detail/1", login("test"), null, Map.class);
        assertEquals(HttpStatus.FORBIDDEN, refused.getStatusCode());
    }

    @Test
    void failingLoggedRouteIsRecordedAsErrorLogAndErrorAnswersJson() throws InterruptedException {
        String token = admin();
        // 用户名已存在：@CyOpeLogAnno 的新增路由抛出异常
        ResponseEntity<Map> res = call(HttpMethod.POST, "/system/user/add", token,
                form("username", "admin", "name", "重复", "phone", "13911112222"), Map.class);
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, res.getStatusCode());
        String message = (String) res.getBody().get("message");
        // The error message must include the route and carry real text rather than end with null.
        assertTrue(message.contains("/system/user/add") && !message.endsWith("null"), message);
        // The error log row is written asynchronously, so the test polls until it appears; query
        // failures count as not yet written.
        await(() -> {
            try {
                return jdbc.queryForObject("SELECT COUNT(*) FROM sys_error_log_" + MONTH
                        + " WHERE oper_url = '/system/user/add' AND error_msg IS NOT NULL", Integer.class) > 0;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    void formTokenIsStoredWithExpiryAndPassesOnlyOnce() {
        String formToken = (String) get("/rejectRepSub/getFormToken", admin()).get("data");
        String key = CySysCons.FORM_TOKEN_KEY + formToken;
        // The value is stored as serialized JSON, so quotes are stripped before comparing; the key
        // must expire within 1800 seconds.
        assertEquals(formToken, redis.opsForValue().get(key).replace("\"", ""));
        long ttl = redis.getExpire(key);
        assertTrue(ttl > 0 && ttl <= 1800, "ttl " + ttl);
        // 受 @CyRejReSubEnableAnno 保护的提交：表单 token 只放行一次
        AspectJProxyFactory factory = new AspectJProxyFactory(new FormHandler());
        factory.addAspect(rejReSubAsp);
        FormHandler handler = factory.getProxy();
        assertEquals("ok", submit(handler, formToken));
        assertThrows(CyServiceException.class, () -> submit(handler, formToken));
        // 不是表单 token 的值被拒绝，同名的 redis 键保留
        redis.opsForValue().set("cy-core-other", "x");
        assertThrows(CyServiceException.class, () -> submit(handler, "cy-core-other"));
        assertEquals("x", redis.opsForValue().get("cy-core-other"));
    }

    private static String submit(FormHandler handler, String formToken) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The form token travels in the ft header; a mock request is bound to the thread for the
        // call and cleared in finally so later code on this thread sees none.
        request.addHeader("ft", formToken);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            return handler.submit();
        } finally {
            RequestContextHolder.resetRequestAttributes();
        }
    }

    static class FormHandler {
        @CyRejReSubEnableAnno
        public String submit() {
            return "ok";
        }
    }

    @Test
    void uploadsStoreFilesAndRefreshLevelAnswersJson() throws Exception {
        String token = admin();
        // ByteArrayResource has no file name by default; supplying one makes it a file part named
        // hello.txt in the multipart body.
        ByteArrayResource file = new ByteArrayResource("hello".getBytes()) {
            @Override
            public String getFilename() {
                return "hello.txt";
            }
        };
        String url = (String) send(HttpMethod.POST, "/common/upload", token, "file", file).get("data");
        assertTrue(url.endsWith(".txt"));
        // fileUpload returns a record whose businessId must match one row in oss_info.
        Map stored = (Map) send(HttpMethod.POST, "/common/fileUpload", token, "file", file, "temp", "t").get("data");
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM oss_info WHERE business_id = ?", Integer.class,
                stored.get("businessId")));
        // Cuts the URL after /upload to fetch the file back: for a URL ending /upload/a/b.txt the
        // relative part is /a/b.txt, and the body must read hello.
        String relative = url.substring(url.indexOf("/upload/") + "/upload".length());
        assertEquals("hello", rest.getForObject("/upload" + relative, String.class));
        // 缺少文件：请求被拒绝
        assertEquals(HttpStatus.BAD_REQUEST, call(HttpMethod.POST, "/common/upload", token, form("other", file), Map.class).getStatusCode());
        assertEquals(200, send(HttpMethod.POST, "/common/refreshLevel?pge=org.ralneria&level=info", token).get("code"));
    }

    @Test
    void rabbitListenerAcknowledgesMessage() throws InterruptedException {
        rabbitTemplate.convertAndSend("testQueue1", "cy-test-message");
        // Waits for the queue to drain and a further second, so a count still at zero after the
        // stop below means the message was acknowledged.
        await(() -> queuedMessages() == 0);
        Thread.sleep(1000);
        // 停止监听：未确认的消息会重新入队
        listenerRegistry.stop();
        try {
            Thread.sleep(500);
            assertEquals(0, queuedMessages());
        } finally {
            // Restarts the listeners even when the assertion fails, so later tests still consume.
            listenerRegistry.start();
        }
    }

    private int queuedMessages() {
        return (Integer) amqpAdmin.getQueueProperties("testQueue1").get(RabbitAdmin.QUEUE_MESSAGE_COUNT);
    }
}
