/*
 * An empty interface that only inherits the CyGeneratorRepository queries.
 */
package org.ralneria.code.dao;

public interface CySQLServerGenRepository extends CyGeneratorRepository{

}
