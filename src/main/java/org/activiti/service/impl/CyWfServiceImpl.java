/*
 * Serves Activiti process diagrams and the current user's task lists. Each diagram method first
 * looks up the process instance in history, so finished instances work too. It then loads the BPMN
 * model and renders a PNG through the engine's diagram generator, with chosen activities and flows
 * highlighted. The two task page methods build a runtime or historic task query, add the optional
 * filters, count, fetch one page and turn each task into a map row. The transition and node
 * queries read the parsed process definition through the engine's repository implementation class.
 * The bean runs outside any transaction and exists only when cy.model.activiti.enable is true.
 */
package org.activiti.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.FlowNode;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngineConfiguration;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricTaskInstanceQuery;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmActivity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskInfo;
import org.activiti.engine.task.TaskInfoQuery;
import org.activiti.engine.task.TaskQuery;
import org.activiti.model.CyQueryWfModel;
import org.activiti.service.CyWfService;
import org.activiti.util.CyProcessNodeList;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyPageInfo;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.util.CyUserUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 工作流服务实现类
 */
@Service
@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
@ConditionalOnProperty(prefix = "cy.model.activiti", name = "enable", havingValue = "true")
public class CyWfServiceImpl implements CyWfService {
    private static final Logger log = LoggerFactory.getLogger(CyWfServiceImpl.class);

    private static final String IMAGE_TYPE = "png";

    @Autowired
    private ProcessEngineConfiguration processEngineConfiguration;

    @Autowired
    private RepositoryService repositoryService;

    @Autowired
    private RuntimeService runtimeService;

    @Autowired
    private TaskService taskService;

    @Autowired
    private HistoryService historyService;

    @Override
    public byte[] getCyProcessInstanceImage(String processInstanceId) {
        HistoricProcessInstance processInstance = findHistoricProcessInstance(processInstanceId);
        BpmnModel bpmnModel = repositoryService.getBpmnModel(processInstance.getProcessDefinitionId());
        // An ended instance (end time set) has no running execution to ask for active activities,
        // so an empty list is used and no node is highlighted.
        List<String> activeActivityIds = processInstance.getEndTime() == null
                ? runtimeService.getActiveActivityIds(processInstanceId) : Collections.<String>emptyList();
        // The stream is closed once copied into the byte array. An IOException is logged and
        // rethrown as a generic service error.
        try (InputStream img = generateDiagram(bpmnModel, activeActivityIds, Collections.<String>emptyList())) {
            return IOUtils.toByteArray(img);
        } catch (IOException e) {
            log.error("生成流程图失败:" + e.getMessage());
            throw new CyServiceException(CyReSysExcEnum.ERROR);
        }
    }

    @Override
    public InputStream getCyProcessInstanceImageOrigin(String processInstanceId) {
        HistoricProcessInstance processInstance = findHistoricProcessInstance(processInstanceId);
        // This is the image stored with the deployment, not a rendered one; it is null when the
        // deployment has no diagram resource. The caller must close the returned stream.
        InputStream img = repositoryService.getProcessDiagram(processInstance.getProcessDefinitionId());
        if (img == null) {
            throw new CyServiceException("流程定义没有流程图");
        }
        return img;
    }

    @Override
    public InputStream getCyProcessInstanceImageColor(String processInstanceId) {
        HistoricProcessInstance processInstance = findHistoricProcessInstance(processInstanceId);
        BpmnModel bpmnModel = repositoryService.getBpmnModel(processInstance.getProcessDefinitionId());
        // The history is read in ascending start order, so activityIds keeps first-visit order and
        // a node visited twice in a loop is listed once. getExecutedFlows still gets the full
        // list, repeats included, because each visit can claim its own flow.
        List<HistoricActivityInstance> activityInstances = historyService.createHistoricActivityInstanceQuery()
                .processInstanceId(processInstanceId).orderByHistoricActivityInstanceStartTime().asc().list();
        List<String> activityIds = new ArrayList<>();
        for (HistoricActivityInstance activityInstance : activityInstances) {
            if (!activityIds.contains(activityInstance.getActivityId())) {
                activityIds.add(activityInstance.getActivityId());
            }
        }
        return generateDiagram(bpmnModel, activityIds, getExecutedFlows(bpmnModel, activityInstances));
    }

    @Override
    public IPage<Map<String, Object>> queryWorkflowWaitTasksByPagination(CyPageInfo<Map<String, Object>> paginationUtility, CyQueryWfModel queryWfModel) {
        // The query matches tasks assigned to the user or offered to the user as a candidate.
        // Create time descending, then id descending, gives a fixed order when create times tie,
        // so rows do not move between pages.
        TaskQuery taskQuery = filterTaskQuery(taskService.createTaskQuery()
                .taskCandidateOrAssigned(CyUserUtil.getAuthenBusinessId()), queryWfModel)
                .orderByTaskCreateTime().desc().orderByTaskId().desc();
        // The count runs as its own query with the same filters, so total covers all pages, not
        // only the rows fetched below.
        long total = taskQuery.count();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Task task : taskQuery.listPage(getFirstResult(paginationUtility), (int) paginationUtility.getSize())) {
            rows.add(getTaskRow(task));
        }
        return new Page<Map<String, Object>>(paginationUtility.getCurrent(), paginationUtility.getSize(), total).setRecords(rows);
    }

    @Override
    public IPage<Map<String, Object>> queryWorkflowAlreadyTasksByPagination(CyPageInfo<Map<String, Object>> paginationUtility, CyQueryWfModel queryWfModel) {
        // Only finished tasks whose assignee is the current user are listed, newest end time
        // first, with task id breaking ties.
        HistoricTaskInstanceQuery taskQuery = filterTaskQuery(historyService.createHistoricTaskInstanceQuery()
                .taskAssignee(CyUserUtil.getAuthenBusinessId()).finished(), queryWfModel)
                .orderByHistoricTaskInstanceEndTime().desc().orderByTaskId().desc();
        long total = taskQuery.count();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (HistoricTaskInstance task : taskQuery.listPage(getFirstResult(paginationUtility), (int) paginationUtility.getSize())) {
            Map<String, Object> row = getTaskRow(task);
            // End time and duration exist only on historic tasks, so they are added here on top of
            // the shared row fields.
            row.put("endTime", task.getEndTime());
            row.put("durationInMillis", task.getDurationInMillis());
            rows.add(row);
        }
        return new Page<Map<String, Object>>(paginationUtility.getCurrent(), paginationUtility.getSize(), total).setRecords(rows);
    }

    @Override
    public List<Map<String, Object>> queryTaskPvmTransition(String taskId) {
        // Only runtime tasks are searched, so the id of a completed task also ends in "task not
        // found".
        Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
        if (task == null) {
            throw new CyServiceException("任务不存在");
        }
        // The task definition key is the activity id in the parsed definition. Its outgoing
        // transitions become maps of transition id and name plus the target's id, name and type; a
        // name missing in the BPMN shows as null.
        ActivityImpl activity = getProcessDefinition(task.getProcessDefinitionId()).findActivity(task.getTaskDefinitionKey());
        List<Map<String, Object>> transitions = new ArrayList<>();
        for (PvmTransition transition : activity.getOutgoingTransitions()) {
            PvmActivity destination = transition.getDestination();
            Map<String, Object> map = new HashMap<>();
            map.put("id", transition.getId());
            map.put("name", transition.getProperty("name"));
            map.put("destId", destination.getId());
            map.put("destName", destination.getProperty("name"));
            map.put("destType", destination.getProperty("type"));
            transitions.add(map);
        }
        return transitions;
    }

    @Override
    public List<Map> queryProcessNodes(String processInstanceId) {
        HistoricProcessInstance processInstance = findHistoricProcessInstance(processInstanceId);
        List<String> taskActIds = new ArrayList<>();
        // Each open task adds its definition key, so parallel branches can give several keys, and
        // the same key can appear more than once.
        for (Task task : taskService.createTaskQuery().processInstanceId(processInstanceId).list()) {
            taskActIds.add(task.getTaskDefinitionKey());
        }
        // An ended instance, or one with no open task, returns an empty list without loading the
        // definition.
        if (taskActIds.isEmpty()) {
            return new ArrayList<>();
        }
        return CyProcessNodeList.orderList(getProcessDefinition(processInstance.getProcessDefinitionId()).getActivities(), taskActIds);
    }

    /**
     * 查询流程实例（含已结束的），不存在时抛出业务异常
     */
    private HistoricProcessInstance findHistoricProcessInstance(String processInstanceId) {
        // singleResult gives null for an unknown id, which is turned into a business exception
        // here so callers never receive null.
        HistoricProcessInstance processInstance = historyService.createHistoricProcessInstanceQuery()
                .processInstanceId(processInstanceId).singleResult();
        if (processInstance == null) {
            throw new CyServiceException("流程实例不存在");
        }
        return processInstance;
    }

    private ProcessDefinitionEntity getProcessDefinition(String processDefinitionId) {
        // The cast reaches getDeployedProcessDefinition, which returns the parsed definition with
        // its activities and transitions. It works only while repositoryService is the engine's
        // RepositoryServiceImpl.
        return (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService).getDeployedProcessDefinition(processDefinitionId);
    }

    private InputStream generateDiagram(BpmnModel bpmnModel, List<String> highLightedActivities, List<String> highLightedFlows) {
        // Fonts come from the engine configuration (set in CyActivitiConfig), so node, label and
        // annotation text use the configured font; scale factor 1.0 keeps the model's own size.
        return processEngineConfiguration.getProcessDiagramGenerator().generateDiagram(bpmnModel, IMAGE_TYPE,
                highLightedActivities, highLightedFlows,
                processEngineConfiguration.getActivityFontName(),
                processEngineConfiguration.getLabelFontName(),
                processEngineConfiguration.getAnnotationFontName(),
                processEngineConfiguration.getClassLoader(), 1.0);
    }

    /**
     * 已走过的连线：每个已结束的节点实例取其出线上在它结束后最先开始、尚未被认领的目标节点实例。
     * 时间只精确到秒时会并列，故先由单出线的节点认领，网关等多出线的节点再从剩余实例中选择
     */
    private List<String> getExecutedFlows(BpmnModel bpmnModel, List<HistoricActivityInstance> activityInstances) {
        Set<String> flowIds = new HashSet<>();
        Set<HistoricActivityInstance> entered = new HashSet<>();
        // Two passes: first only sources with exactly one outgoing flow, then all others. This
        // way, plain nodes claim their successor instances before gateways and other branching
        // nodes choose from what is left.
        for (boolean singleOutgoing : new boolean[] {true, false}) {
            for (HistoricActivityInstance source : activityInstances) {
                FlowElement element = bpmnModel.getFlowElement(source.getActivityId());
                // Sources still running have no successor yet and are skipped. So are ids that are
                // not flow nodes in the model; instanceof is false when getFlowElement returns
                // null.
                if (source.getEndTime() == null || !(element instanceof FlowNode)
                        || (((FlowNode) element).getOutgoingFlows().size() == 1) != singleOutgoing) {
                    continue;
                }
                Map<SequenceFlow, HistoricActivityInstance> nexts = new HashMap<>();
                for (SequenceFlow flow : ((FlowNode) element).getOutgoingFlows()) {
                    for (HistoricActivityInstance target : activityInstances) {
                        // A candidate must be another visit, not yet claimed, must run the flow's
                        // target activity, and must start no earlier than the source ended (equal
                        // times count). For each flow only the earliest such candidate is kept.
                        if (target != source && !entered.contains(target) && flow.getTargetRef().equals(target.getActivityId())
                                && !target.getStartTime().before(source.getEndTime())
                                && (!nexts.containsKey(flow) || target.getStartTime().before(nexts.get(flow).getStartTime()))) {
                            nexts.put(flow, target);
                        }
                    }
                }
                if (nexts.isEmpty()) {
                    continue;
                }
                // Only flows whose chosen target started at the earliest time among all flows are
                // marked. Example: an exclusive gateway ends at 10:00:05, the target on flow A
                // starts at 10:00:05 and the target on flow B at 10:00:09 from a later pass; only
                // A is marked and only A's instance is claimed. Parallel branches starting in the
                // same second are all marked.
                long first = Long.MAX_VALUE;
                for (HistoricActivityInstance next : nexts.values()) {
                    first = Math.min(first, next.getStartTime().getTime());
                }
                for (Map.Entry<SequenceFlow, HistoricActivityInstance> next : nexts.entrySet()) {
                    if (next.getValue().getStartTime().getTime() == first) {
                        flowIds.add(next.getKey().getId());
                        entered.add(next.getValue());
                    }
                }
            }
        }
        // The set drops flows found on several visits; the list order is not defined.
        return new ArrayList<>(flowIds);
    }

    /**
     * The generic bound lets one method filter both TaskQuery and HistoricTaskInstanceQuery and
     * return the same query for chaining. queryWfModel must not be null. The task name is wrapped
     * in % for a contains match, so "audit" matches "Finance audit step".
     */
    private <T extends TaskInfoQuery<T, ? extends TaskInfo>> T filterTaskQuery(T taskQuery, CyQueryWfModel queryWfModel) {
        if (StringUtils.isNotBlank(queryWfModel.getProcessDefinitionKey())) {
            taskQuery.processDefinitionKey(queryWfModel.getProcessDefinitionKey());
        }
        if (StringUtils.isNotBlank(queryWfModel.getBusinessKey())) {
            taskQuery.processInstanceBusinessKey(queryWfModel.getBusinessKey());
        }
        if (StringUtils.isNotBlank(queryWfModel.getTaskName())) {
            taskQuery.taskNameLike("%" + queryWfModel.getTaskName() + "%");
        }
        return taskQuery;
    }

    private int getFirstResult(CyPageInfo<Map<String, Object>> paginationUtility) {
        // Pages are 1-based: page 3 with size 10 gives offset (3 - 1) * 10 = 20.
        return (int) ((paginationUtility.getCurrent() - 1) * paginationUtility.getSize());
    }

    private Map<String, Object> getTaskRow(TaskInfo task) {
        // LinkedHashMap keeps the key order below in the response.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("taskId", task.getId());
        row.put("taskName", task.getName());
        row.put("taskDefinitionKey", task.getTaskDefinitionKey());
        row.put("processInstanceId", task.getProcessInstanceId());
        row.put("processDefinitionId", task.getProcessDefinitionId());
        // One extra history query per row fetches the business key, which sits on the process
        // instance and not on the task; it is null if the instance is not found.
        HistoricProcessInstance processInstance = historyService.createHistoricProcessInstanceQuery()
                .processInstanceId(task.getProcessInstanceId()).singleResult();
        row.put("businessKey", processInstance == null ? null : processInstance.getBusinessKey());
        row.put("assignee", task.getAssignee());
        row.put("createTime", task.getCreateTime());
        return row;
    }
}
