/*
 * Exposes workflow endpoints under /cyWf, registered only when the property
 * cy.model.activiti.enable is "true", and delegates every request to the injected CyWfService.
 * Three endpoints return process-instance diagrams: one as a PNG byte array, two by copying a
 * service-supplied stream into the response through downloadInputStream. Two endpoints page
 * pending and completed tasks through the pagination state inherited from CyPaginationController.
 * Two more wrap service lookups (task transitions, process nodes) in a CyResult.
 */
package org.activiti.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.activiti.model.CyQueryWfModel;
import org.activiti.service.CyWfService;
import org.ralneria.core.controller.CyPaginationController;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.model.CyGridModel;
import org.ralneria.core.model.CyPersistModel;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.result.enums.CyResultCodeEnum;
import org.ralneria.core.util.CyResultGenUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Api("工作流管理")
@Controller
@RequestMapping("/cyWf")
@ConditionalOnProperty(havingValue = "true", prefix = "cy.model.activiti", name = "enable")
public class CyWfController extends CyPaginationController {
    private static final Logger log = LoggerFactory.getLogger(CyWfController.class);

    /**
     * Field injection of the single service that every endpoint below calls.
     */
    @Autowired
    CyWfService cyWfServiceImpl;

    @ApiOperation(value = "获取流程图", notes = "获取流程图(v1)")
    @GetMapping(value = "/getImage/{businessId:\\w+}", produces = MediaType.IMAGE_PNG_VALUE)
    @ResponseBody
    public byte[] getCyProcessInstanceImage(@PathVariable("businessId") String processInstanceId) {
        return cyWfServiceImpl.getCyProcessInstanceImage(processInstanceId);
    }

    @ApiOperation(value = "获取原始流程图", notes = "获取原始流程图(v2)")
    @GetMapping(value = "/getImageOrign/{businessId:\\w+}")
    public void getCyProcessInstanceImageOrigin(@PathVariable("businessId") String processInstanceId,
                                                HttpServletRequest request,
                                                HttpServletResponse response) {

        InputStream img = cyWfServiceImpl.getCyProcessInstanceImageOrigin(processInstanceId);
        this.downloadInputStream(img, response);
    }

    @ApiOperation(value = "获取颜色/线流程图", notes = "获取颜色/线流程图(v3)")
    @GetMapping(value = "/getImageColor/{businessId:\\w+}")
    public void getCyProcessInstanceImageColor(@PathVariable("businessId") String processInstanceId,
                                               HttpServletRequest request,
                                               HttpServletResponse response) {

        InputStream img = cyWfServiceImpl.getCyProcessInstanceImageColor(processInstanceId);
        this.downloadInputStream(img, response);
    }

    /**
     * Sets the PNG content type, then copies the stream to the response body in 1024-byte chunks
     * until read returns -1.
     */
    private void downloadInputStream(InputStream img, HttpServletResponse response) {
        byte[] buffer = new byte[1024];
        int len;
        // Set before the first write, because headers cannot change once the body has started to
        // commit.
        response.setContentType(MediaType.IMAGE_PNG_VALUE);
        // Try-with-resources closes the stream both on completion and on failure; a null stream is
        // not closed but makes the read throw, which the catch turns into a service error.
        try (InputStream in = img) {
            while ((len = img.read(buffer, 0, buffer.length)) != -1) {
                response.getOutputStream().write(buffer, 0, len);
            }
        } catch (Exception e) {
            // Any read or write failure surfaces as an internal-server-error service exception
            // carrying the original message.
            throw new CyServiceException(CyResultCodeEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation(value = "分页查询待办", notes = "分页查询待办")
    @GetMapping(value = "/queryWaitTaskByPagination")
    @ResponseBody
    public CyGridModel listWaitTaskByPagination(CyQueryWfModel queryWfModel) {
        // The service's return value is ignored, so this call must run before
        // getGridModelResponse, which builds the reply from the inherited pagination state.
        this.cyWfServiceImpl.queryWorkflowWaitTasksByPagination(getPaginationUtility(), queryWfModel);
        return getGridModelResponse();
    }

    @ApiOperation(value = "分页查询已办", notes = "分页查询已办")
    @GetMapping(value = "/queryAlreadyTaskByPagination")
    @ResponseBody
    public CyGridModel listAlreadyTaskByPagination(CyQueryWfModel queryWfModel) {
        this.cyWfServiceImpl.queryWorkflowAlreadyTasksByPagination(getPaginationUtility(), queryWfModel);
        return getGridModelResponse();
    }

    @ApiOperation(value = "查看task 连线", notes = "查看task 连线")
    @GetMapping(value = "/queryTaskPvmTransition/{taskId:\\w+}")
    @ResponseBody
    public CyResult queryTaskPvmTransition(@PathVariable("taskId") String taskId) {
        // Wraps the service result with a success message and a network-error message.
        return CyResultGenUtil.builder(new CyPersistModel(1),
                "操作成功",
                "网络异常，请稍后重试", cyWfServiceImpl.queryTaskPvmTransition(taskId));
    }

    @ApiOperation(value = "查询流程节点", notes = "查询流程节点")
    @GetMapping(value = "/queryProcessNodes/{processInstanceId:.+}")
    @ResponseBody
    public CyResult queryProcessNodes(@PathVariable("processInstanceId") String processInstanceId) {
        return CyResultGenUtil.builder(new CyPersistModel(1),
                "操作成功",
                "网络异常，请稍后重试", cyWfServiceImpl.queryProcessNodes(processInstanceId));
    }
}
