/*
 * Adds no members and only inherits the CyGeneratorRepository queries.
 */
package org.ralneria.code.dao;

public interface CyOracleGenRepository extends CyGeneratorRepository{

}
