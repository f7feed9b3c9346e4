/*
 * Carries a department tree of select nodes, the integer keys checked in it, a strictness flag and
 * a data scope string. Lombok derives equals, hashCode and toString from all four fields, and the
 * accessors do no copying or checks.
 */
package org.ralneria.sys.wbac.dept.dto;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class RoleDeptTreeDTO {

	private List<Integer> checkedKeys;

	private List<TreeSelect> depts;

	/**
	 * This is a primitive, so it reads false until it is set.
	 */
	private boolean deptCheckStrictly;

	private String dataScope;

	public List<Integer> getCheckedKeys() {
		return this.checkedKeys;
	}

	public List<TreeSelect> getDepts() {
		return this.depts;
	}

	public boolean isDeptCheckStrictly() {
		return this.deptCheckStrictly;
	}

	public String getDataScope() {
		return this.dataScope;
	}

	public void setCheckedKeys(final List<Integer> checkedKeys) {
		this.checkedKeys = checkedKeys;
	}

	public void setDepts(final List<TreeSelect> depts) {
		this.depts = depts;
	}

	public void setDeptCheckStrictly(final boolean deptCheckStrictly) {
		this.deptCheckStrictly = deptCheckStrictly;
	}

	public void setDataScope(final String dataScope) {
		this.dataScope = dataScope;
	}
}
