package org.ralneria.core.sysoperlog.enums;

/**
 * Kind of business action recorded in the operation log.
 */
public enum CyLogBusType {
	OTHER,		//其它  
	INSERT,		//新增  
	UPDATE,		//修改  
	DELETE,		//删除
	GRANT,      //授权  
	EXPORT,		//导出  
	IMPORT,		//导入  
	FORCE,		//强退  
	CLEAN,		//清空数据 
	QUERY;		//查询
}
