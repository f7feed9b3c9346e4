/*
 * Enumerates soft-delete states, each carrying its stored string code: NORMAL is "0" and DELETED
 * is "1".
 */
package org.ralneria.core.constant;

public enum CyDelStaCons {
	
	NORMAL("0"), 
	DELETED("1"), ;
	

	public String getStatus() {
		return status;
	}

	private String status;

	CyDelStaCons(String  status) {
		this.status = status;
	}
}
