/*
 * Registers MyBatis-Plus beans with Spring: an Oracle key generator, an interceptor that adds
 * pagination, and a SQL injector. The injector keeps the default set of generated mapper methods
 * and appends CyRealDeleteMethod for mapper interfaces that extend CyDeleteMapper, so those
 * mappers get one extra injected statement. Each bean is built on its own, and none of them reads
 * another.
 */
package org.ralneria.core.sysoperlog;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.injector.DefaultSqlInjector;
import com.baomidou.mybatisplus.core.injector.ISqlInjector;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.extension.incrementer.OracleKeyGenerator;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import java.util.List;

import org.ralneria.core.mapper.CyDeleteMapper;
import org.ralneria.core.mapper.CyRealDeleteMethod;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * MybatisPlusConfig
 *
 */
@Configuration
public class MybatisPlusConfig {

    @Bean
    public OracleKeyGenerator oracleKeyGenerator(){
        return new OracleKeyGenerator();
    }

    /**
     * 分页插件
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // The dialect is fixed to MySQL here rather than detected from the connection, so page
        // clauses follow MySQL syntax.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MYSQL));
        return interceptor;
    }

    /**
     * 为 CyDeleteMapper 注入 realDelete
     */
    @Bean
    public ISqlInjector cySqlInjector() {
        return new DefaultSqlInjector() {
            @Override
            public List<AbstractMethod> getMethodList(Class<?> mapperClass, TableInfo tableInfo) {
                List<AbstractMethod> methods = super.getMethodList(mapperClass, tableInfo);
                // isAssignableFrom is true for CyDeleteMapper itself and for any sub-interface
                // such as CyBaseMapper, so every mapper built on the base interface gets the
                // real-delete method while others keep only the defaults.
                if (CyDeleteMapper.class.isAssignableFrom(mapperClass)) {
                    methods.add(new CyRealDeleteMethod());
                }
                return methods;
            }
        };
    }



}
