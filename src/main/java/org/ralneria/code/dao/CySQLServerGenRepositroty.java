package org.ralneria.code.dao;

public interface CySQLServerGenRepositroty extends CyGeneratorRepository {

}
