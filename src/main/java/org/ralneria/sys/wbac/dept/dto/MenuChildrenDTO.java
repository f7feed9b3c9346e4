/*
 * Carries a list of tree-select nodes alongside a list of integer checked keys. Lombok generates
 * equals, hashCode and toString over both fields, and the accessors are plain field reads and
 * writes.
 */
package org.ralneria.sys.wbac.dept.dto;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class MenuChildrenDTO {

	private List<TreeSelect> postChildren;

	public List<TreeSelect> getPostChildren() {
		return this.postChildren;
	}

	public List<Integer> getCheckedKeys() {
		return this.checkedKeys;
	}

	public void setPostChildren(final List<TreeSelect> postChildren) {
		this.postChildren = postChildren;
	}

	public void setCheckedKeys(final List<Integer> checkedKeys) {
		this.checkedKeys = checkedKeys;
	}

	private List<Integer> checkedKeys;
}
