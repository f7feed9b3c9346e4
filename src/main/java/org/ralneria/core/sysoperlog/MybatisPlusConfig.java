package org.ralneria.core.sysoperlog;

import com.baomidou.mybatisplus.extension.incrementer.OracleKeyGenerator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * MybatisPlusConfig
 *
 */
@Configuration
public class MybatisPlusConfig {

    /**
     * Exposes an Oracle sequence based key generator so MyBatis-Plus can generate Oracle keys.
     */
    @Bean
    public OracleKeyGenerator oracleKeyGenerator(){
        return new OracleKeyGenerator();
    }





}
