/*
 * Holds one workflow deployment record: deployment id, definition key and id, name, version and
 * deploy time; Lombok generates accessors, equals, hashCode, toString and both constructors.
 */
package org.activiti.entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.ralneria.core.entity.CyIdEntity;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CyWfDeployment extends CyIdEntity<CyWfDeployment> {
	private static final long serialVersionUID = -8384609815619317518L;

	private String processDeploymentId;
	private String processDefinitionKey;
	private String processDefinitionId;
	private String name;
	private String version;
	private Date deployTime;
}
