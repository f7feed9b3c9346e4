/*
 * Names the shared entity property keys (id, creator, updater, the create and update dates, delete
 * flag and flag) as constants, so every caller uses one spelling of these metadata columns.
 */
package org.ralneria.core.constant;

public class CyVoCons {

	public final static String TABLE_META_COL_ID = "businessId";

	public final static String TABLE_META_COL_CREATE_BY = "createBy";

	public final static String TABLE_META_COL_UPDATE_BY = "updateBy";

	public final static String TABLE_META_COL_CREATE_DATE = "createDate";

	public final static String TABLE_META_COL_UPDATE_DATE = "updateDate";

	public final static String TABLE_META_COL_DEL_FLAG = "delFlag";
	
	public final static String TABLE_META_COL_FLAG = "flag";
}
