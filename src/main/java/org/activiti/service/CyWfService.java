package org.activiti.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.activiti.model.CyQueryWfModel;
import org.ralneria.core.model.CyPageInfo;

/**
 * 工作流服务
 */
public interface CyWfService {

    /**
     * 获取流程图，高亮当前节点
     *
     * @param processInstanceId 流程实例id
     * @return png图片
     */
    byte[] getCyProcessInstanceImage(String processInstanceId);

    /**
     * 获取部署时的原始流程图
     *
     * @param processInstanceId 流程实例id
     * @return png图片流
     */
    InputStream getCyProcessInstanceImageOrigin(String processInstanceId);

    /**
     * 获取流程图，高亮已执行的节点和连线
     *
     * @param processInstanceId 流程实例id
     * @return png图片流
     */
    InputStream getCyProcessInstanceImageColor(String processInstanceId);

    /**
     * 分页查询当前用户的待办任务
     *
     * @param paginationUtility 分页参数
     * @param queryWfModel 查询条件
     * @return 分页结果
     */
    IPage<Map<String, Object>> queryWorkflowWaitTasksByPagination(CyPageInfo<Map<String, Object>> paginationUtility, CyQueryWfModel queryWfModel);

    /**
     * 分页查询当前用户的已办任务
     *
     * @param paginationUtility 分页参数
     * @param queryWfModel 查询条件
     * @return 分页结果
     */
    IPage<Map<String, Object>> queryWorkflowAlreadyTasksByPagination(CyPageInfo<Map<String, Object>> paginationUtility, CyQueryWfModel queryWfModel);

    /**
     * 查询任务所在节点的出线
     *
     * @param taskId 任务id
     * @return 连线列表
     */
    List<Map<String, Object>> queryTaskPvmTransition(String taskId);

    /**
     * 查询流程节点
     *
     * @param processInstanceId 流程实例id
     * @return 节点列表
     */
    List<Map> queryProcessNodes(String processInstanceId);
}
