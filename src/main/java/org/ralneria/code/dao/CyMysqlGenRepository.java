package org.ralneria.code.dao;

/**
 * 
 * 生成代码数据库操作
 * @className: CyMysqlGenRepository
 */
public interface CyMysqlGenRepository extends CyGeneratorRepository{

}
