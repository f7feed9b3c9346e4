/*
 * Tests the /cyWf routes over HTTP as admin against leave-process instances driven directly
 * through the engine. startAndSubmit starts a cyLeave instance under a business key and completes
 * its first task, leaving one open approve task; approve completes that task with approved set to
 * true. Each test uses a fresh UUID business key, so the filtered counts see only its own tasks,
 * and most tests approve their instances at the end.
 */
package org.activiti.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.junit.jupiter.api.Test;
import org.ralneria.CyWebTestSupport;
import org.ralneria.core.util.CyIdGenUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * 工作流：流程图、待办/已办、连线与节点；流程实例由引擎启动和办结，申请人、审批人都是管理员
 */
@SuppressWarnings("unchecked")
class CyWfControllerTests extends CyWebTestSupport {

    private static final String ADMIN_ID = "1";

    @Autowired
    private RuntimeService runtimeService;

    @Autowired
    private TaskService taskService;

    @Test
    void imagesArePngs() throws IOException {
        String token = admin();
        String processInstanceId = startAndSubmit(CyIdGenUtil.uuid());
        // Each of the three image routes must answer 200 with PNG content type; ImageIO.read
        // returns null for bytes it cannot decode, so the null check proves the body is a readable
        // image.
        for (String route : new String[] {"getImage", "getImageOrign", "getImageColor"}) {
            ResponseEntity<byte[]> image = call(HttpMethod.GET, "/cyWf/" + route + "/" + processInstanceId, token, null, byte[].class);
            assertEquals(HttpStatus.OK, image.getStatusCode(), route);
            assertEquals(MediaType.IMAGE_PNG, image.getHeaders().getContentType(), route);
            assertNotNull(ImageIO.read(new ByteArrayInputStream(image.getBody())), route);
        }
        approve(processInstanceId);
    }

    @Test
    void waitAndDoneTasksArePaged() {
        String token = admin();
        String businessKey = CyIdGenUtil.uuid();
        String processInstanceId = startAndSubmit(businessKey);
        Map<String, Object> wait = get("/cyWf/queryWaitTaskByPagination?page=1&rows=10&businessKey=" + businessKey, token);
        // One open task: only approve is waiting, since apply was completed at start.
        assertEquals(1, wait.get("total"));
        Map<String, Object> row = ((List<Map<String, Object>>) wait.get("rows")).get(0);
        assertEquals("approve", row.get("taskDefinitionKey"));
        assertEquals(businessKey, row.get("businessKey"));

        approve(processInstanceId);
        Map<String, Object> done = get("/cyWf/queryAlreadyTaskByPagination?page=1&rows=10&businessKey=" + businessKey, token);
        // After approval both the apply and the approve task are finished, so the done list totals
        // 2.
        assertEquals(2, done.get("total"));
        assertEquals(Set.of("apply", "approve"), ((List<Map<String, Object>>) done.get("rows")).stream()
                .map(r -> r.get("taskDefinitionKey")).collect(Collectors.toSet()));
    }

    @Test
    void tasksOfTheSameSecondArePagedWithoutRepeats() {
        String token = admin();
        String businessKey = CyIdGenUtil.uuid();
        // Two instances share one business key and start back to back, so their tasks may carry
        // the same timestamp; with one row per page, each page must still show a different task.
        String first = startAndSubmit(businessKey);
        String second = startAndSubmit(businessKey);
        Set<Object> waiting = new HashSet<>();
        for (int page = 1; page <= 2; page++) {
            // Each page adds its list of task ids; the set reaches 2 only if the two pages differ,
            // and two empty pages would collapse into one entry.
            waiting.add(taskIds(get("/cyWf/queryWaitTaskByPagination?page=" + page + "&rows=1&businessKey=" + businessKey, token)));
        }
        assertEquals(2, waiting.size());
        approve(first);
        approve(second);
        Set<Object> done = new HashSet<>();
        for (int page = 1; page <= 4; page++) {
            done.add(taskIds(get("/cyWf/queryAlreadyTaskByPagination?page=" + page + "&rows=1&businessKey=" + businessKey, token)));
        }
        // Two instances times apply and approve gives four finished tasks, one per page.
        assertEquals(4, done.size());
    }

    private Object taskIds(Map<String, Object> grid) {
        return ((List<Map<String, Object>>) grid.get("rows")).stream().map(r -> r.get("taskId")).collect(Collectors.toList());
    }

    @Test
    void transitionsAndNodesOfTheOpenTask() {
        String token = admin();
        String processInstanceId = startAndSubmit(CyIdGenUtil.uuid());
        // singleResult requires exactly one open task here, the approve task.
        Task task = taskService.createTaskQuery().processInstanceId(processInstanceId).singleResult();

        List<Map<String, Object>> transitions = (List<Map<String, Object>>) get("/cyWf/queryTaskPvmTransition/" + task.getId(), token).get("data");
        // The approve task has a single outgoing transition, into the exclusive gateway decide.
        assertEquals(1, transitions.size());
        assertEquals("decide", transitions.get(0).get("destId"));
        assertEquals("exclusiveGateway", transitions.get(0).get("destType"));

        List<Map<String, Object>> nodes = (List<Map<String, Object>>) get("/cyWf/queryProcessNodes/" + processInstanceId, token).get("data");
        // Only the first listed node is checked.
        assertEquals("approve", nodes.get(0).get("actId"));
        approve(processInstanceId);
    }

    @Test
    void unknownInstanceGivesError() {
        // A random UUID matches no instance, so the route fails with HTTP 500 and the message
        // checked below.
        ResponseEntity<Map> result = call(HttpMethod.GET, "/cyWf/getImageColor/" + CyIdGenUtil.uuid(), admin(), null, Map.class);
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, result.getStatusCode());
        assertTrue(((String) result.getBody().get("message")).contains("流程实例不存在"));
    }

    /**
     * 启动请假流程并提交申请，流程停在审批
     */
    private String startAndSubmit(String businessKey) {
        // Applicant and approver are both admin's user id, so admin's waiting and done lists
        // include these tasks.
        Map<String, Object> variables = new HashMap<>();
        variables.put("applyUser", ADMIN_ID);
        variables.put("approveUser", ADMIN_ID);
        String processInstanceId = runtimeService.startProcessInstanceByKey("cyLeave", businessKey, variables).getId();
        // Completing the apply task moves the instance on to approve.
        taskService.complete(taskService.createTaskQuery().processInstanceId(processInstanceId).singleResult().getId());
        return processInstanceId;
    }

    private void approve(String processInstanceId) {
        Task task = taskService.createTaskQuery().processInstanceId(processInstanceId).singleResult();
        // Supplies approved as true when completing the approve task.
        taskService.complete(task.getId(), Map.of("approved", true));
    }
}
