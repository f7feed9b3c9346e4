/*
 * Picks one code-generation repository at startup from the configured database type and exposes it
 * as the primary CyGeneratorRepository bean, only when cy.model.code.enable is "true". All four
 * vendor repositories are field-injected whatever the type is, so each must be available as a
 * bean, and the bean method maps the type string onto one of them.
 */
package org.ralneria.config;

import org.ralneria.code.dao.CyGeneratorRepository;
import org.ralneria.code.dao.CyMysqlGenRepository;
import org.ralneria.code.dao.CyOracleGenRepository;
import org.ralneria.code.dao.CyPostgreSQLGenRepository;
import org.ralneria.code.dao.CySQLServerGenRepository;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyResSvcExcEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * 代码生成仓库配置
 */
@Configuration
@ConditionalOnProperty(prefix = "cy.model.code", name = "enable", havingValue = "true")
public class CyCodeConfig {

    private static final Logger log = LoggerFactory.getLogger(CyCodeConfig.class);

    /**
     * 数据库类型
     */
    @Value( "${cy.model.code.dbType:mysql}")
    private String database;

    /**
     *  MySQL 数据库实例
     */
    @Autowired
    private CyMysqlGenRepository cyMysqlGenRepository;

    /**
     * oracle 数据库实例
     */
    @Autowired
    private CyOracleGenRepository cyOracleGenRepository;
    /**
     * sqlServer 数据库实例
     */
    @Autowired
    private CySQLServerGenRepository cySQLServerGenRepository;
    /**
     * postgreSQL 数据库实例
     */
    @Autowired
    private CyPostgreSQLGenRepository cyPostgreSQLGenRepository;

    /**
     * 按数据库类型选择代码生成仓库
     * @return
     */
    @Bean
    @Primary
    public CyGeneratorRepository cyGeneratorRepository(){
        CyGeneratorRepository genRepository;
        // Matching is exact and case-sensitive: dbType "mysql" or an unset property picks the
        // MySQL repository, while a value such as "MySQL" falls through to the default branch.
        switch (database) {
            case "mysql":
                genRepository = cyMysqlGenRepository;
                break;
            case "oracle":
                genRepository = cyOracleGenRepository;
                break;
            case "sqlserver":
                genRepository = cySQLServerGenRepository;
                break;
            case "postgresql":
                genRepository = cyPostgreSQLGenRepository;
                break;
            default:
                // An unrecognised type throws while this bean is being created, so context startup
                // fails instead of running without a generator repository.
                throw new CyServiceException(CyResSvcExcEnum.DATABASE_NOT_SUPPORT);
        }
        return genRepository;
    }
}
