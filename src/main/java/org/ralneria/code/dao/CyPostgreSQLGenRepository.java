/*
 * Declares nothing itself and only inherits the CyGeneratorRepository queries.
 */
package org.ralneria.code.dao;

public interface CyPostgreSQLGenRepository extends CyGeneratorRepository{
	
	

}
