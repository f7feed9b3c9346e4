/*
 * Enumerates flag states with their stored string codes; unlike CyDelStaCons, NORMAL here is "1"
 * and ABNORMAL is "0".
 */
package org.ralneria.core.constant;

public enum CyFlagStaCons {
	
	NORMAL("1"), 
	ABNORMAL("0"), ;
	

	public String getStatus() {
		return status;
	}

	private String status;

	CyFlagStaCons(String  status) {
		this.status = status;
	}
}
