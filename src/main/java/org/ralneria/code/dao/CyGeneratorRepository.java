package org.ralneria.code.dao;

import java.util.List;
import java.util.Map;

/**
 * 生成代码数据库操作
 * @className: CyGeneratorRepository
 */
public interface CyGeneratorRepository {
	
	/**
	 * 查询数据库数据表列表
	 * @param map
	 * @return: java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String, Object>> queryList(Map<String, Object> map);

	/**
	 * 查询数据表总数
	 * @param map
	 * @return: int
	 */
	int queryTotal(Map<String, Object> map);
	
	/**
	 * 查询数据表数据
	 * @param params
	 * @return: Map<String,String>
	 */
	Map<String, String> queryTable(Map<String, Object> params);

	/**
	 * 查询数据表字段列信息
	 * @param params
	 * @return: List<Map<String,String>>
	 */
	List<Map<String, String>> queryColumns(Map<String, Object> params);
}
