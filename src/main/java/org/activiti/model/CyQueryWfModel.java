/*
 * Carries the optional filters for the pending and completed task page queries; blank fields add
 * no condition to the query.
 */
package org.activiti.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 工作流待办/已办查询条件
 */
@Data
public class CyQueryWfModel implements Serializable {
	private static final long serialVersionUID = 3528914470826318571L;

	/**
	 * 流程定义key
	 */
	private String processDefinitionKey;

	/**
	 * 业务key
	 */
	private String businessKey;

	/**
	 * 任务名称(模糊查询)
	 */
	private String taskName;
}
