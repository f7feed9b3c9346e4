package org.ralneria.code.service;

import java.util.List;
import java.util.Map;

/**
 * 
 * @className: CyCodeService
 */
public interface CyCodeService {

	/**
	 * 获取代码管理数据表列表
	 * @return: java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
    List<Map<String, Object>> getCodeTables();

    /**
     * 连接数据库，并生成代码，生成后，保存到具体磁盘目录下
     * @param tables
     * @return: java.lang.String
     */
	String generateCode(String tables)throws Exception;
}
