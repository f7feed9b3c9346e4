/*
 * Opens database access for the schema described by a CyCodeSchema, either as a MyBatis SqlSession
 * on a newly built unpooled data source or as a plain JDBC Connection from DriverManager. Neither
 * method caches anything: each call builds new objects, and nothing here closes the returned
 * session or connection, so the caller must.
 */
package org.ralneria.common.component;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.TransactionFactory;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.ralneria.code.model.CyCodeSchema;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CyFamilyDbUtils implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(CyFamilyDbUtils.class);
    /**
     * The constant serialVersionUID.
     */
    private static final long serialVersionUID = 1985679477781607104L;

    /**
     * Gets connect session.
     *
     * @param codeSchema the code schema
     * @return the connect session
     */
    public SqlSession getConnectSession(CyCodeSchema codeSchema) {
        // 获取SqlSession：
        UnpooledDataSource dataSource = new UnpooledDataSource(codeSchema.getDriverClass(), codeSchema.getUrl(), codeSchema.getUsername(), codeSchema.getPassword());
        // A new Configuration and session factory are built on every call, so no mappers or
        // settings are shared between sessions; the schema's username also serves as the
        // environment id.
        Configuration configuration = new Configuration();
        TransactionFactory transactionFactory = new JdbcTransactionFactory();
        Environment environment = new Environment(codeSchema.getUsername(), transactionFactory, dataSource);
        configuration.setEnvironment(environment);
        SqlSessionFactory sqlSessionFactory = new SqlSessionFactoryBuilder().build(configuration);
        // openSession() with no arguments gives a session with autocommit off under the JDBC
        // transaction factory, so writes made through it need an explicit commit.
        return sqlSessionFactory.openSession();
    }

    /**
     * Gets connection.
     *
     * @param schema the schema
     * @return the connection
     */
    public Connection getConnection(CyCodeSchema schema){
        Connection con = null;
        try {
            // Loads the driver class by name so DriverManager can find it; an unknown class name
            // ends in the catch below.
            Class.forName(schema.getDriverClass());
            con= DriverManager.getConnection(schema.getUrl(),schema.getUsername(),schema.getPassword());
        }catch (Exception e){
            // A failure in driver loading or in connecting is logged with its message only and
            // rethrown as the generic ERROR service exception, so the caller cannot tell the two
            // apart.
            log.error(e.getMessage());
            throw new CyServiceException(CyReSysExcEnum.ERROR);
        }
        return con;
    }
}
