/*
 * Builds the Activiti engine on the application's own DataSource and transaction manager when
 * cy.model.activiti.enable is true. The factory bean creates the ProcessEngine from this
 * configuration. The four service beans are taken from that engine so that services such as
 * CyWfServiceImpl can autowire them.
 */
package org.ralneria.config;

import java.io.IOException;

import javax.sql.DataSource;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngineConfiguration;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.spring.ProcessEngineFactoryBean;
import org.activiti.spring.SpringProcessEngineConfiguration;
import org.ralneria.core.component.CyActiIdGenComp;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * 工作流引擎配置：使用系统数据源和事务，自动建表，部署 processes 目录下的流程定义
 */
@Configuration
@ConditionalOnProperty(prefix = "cy.model.activiti", name = "enable", havingValue = "true")
public class CyActivitiConfig {

    /**
     * 流程图字体（需支持中文）
     */
    @Value("${cy.model.activiti.fontName:WenQuanYi Zen Hei}")
    private String fontName;

    /**
     * 流程定义文件位置
     */
    private static final String PROCESSES = "classpath*:processes/*.bpmn*";

    @Bean
    public SpringProcessEngineConfiguration processEngineConfiguration(DataSource dataSource,
                                                                       PlatformTransactionManager transactionManager) throws IOException {
        SpringProcessEngineConfiguration configuration = new SpringProcessEngineConfiguration();
        configuration.setDataSource(dataSource);
        configuration.setTransactionManager(transactionManager);
        // The engine creates its tables when missing and upgrades them when outdated, each time it
        // starts.
        configuration.setDatabaseSchemaUpdate(ProcessEngineConfiguration.DB_SCHEMA_UPDATE_TRUE);
        // Ids for engine records come from CyActiIdGenComp instead of the engine's default
        // generator.
        configuration.setIdGenerator(new CyActiIdGenComp());
        // The same font is used for activities, labels and annotations; the diagram generator
        // reads these three names when rendering.
        configuration.setActivityFontName(fontName);
        configuration.setLabelFontName(fontName);
        configuration.setAnnotationFontName(fontName);
        // The pattern is resolved once here. classpath* collects matching files from every
        // classpath root, and *.bpmn* matches names such as leave.bpmn or leave.bpmn20.xml. The
        // Spring configuration deploys them when the engine starts.
        configuration.setDeploymentResources(new PathMatchingResourcePatternResolver().getResources(PROCESSES));
        return configuration;
    }

    @Bean
    public ProcessEngineFactoryBean processEngine(SpringProcessEngineConfiguration processEngineConfiguration) {
        // The factory bean builds the engine from the configuration and exposes it as the
        // ProcessEngine bean that the service bean methods below receive.
        ProcessEngineFactoryBean processEngineFactoryBean = new ProcessEngineFactoryBean();
        processEngineFactoryBean.setProcessEngineConfiguration(processEngineConfiguration);
        return processEngineFactoryBean;
    }

    @Bean
    public RepositoryService repositoryService(ProcessEngine processEngine) {
        return processEngine.getRepositoryService();
    }

    @Bean
    public RuntimeService runtimeService(ProcessEngine processEngine) {
        return processEngine.getRuntimeService();
    }

    @Bean
    public TaskService taskService(ProcessEngine processEngine) {
        return processEngine.getTaskService();
    }

    @Bean
    public HistoryService historyService(ProcessEngine processEngine) {
        return processEngine.getHistoryService();
    }
}
