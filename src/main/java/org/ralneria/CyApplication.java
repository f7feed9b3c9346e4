/*
 * Starts the Spring Boot application. Component scanning covers this package tree plus the
 * Activiti controller and service packages, and mappers come from any dao subpackage. Fully
 * qualified bean names let classes with the same simple name live in different packages.
 */
package org.ralneria;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;

@SpringBootApplication(scanBasePackages = {"org.ralneria", "org.activiti.controller", "org.activiti.service"},
        nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
@MapperScan(basePackages = "org.ralneria.**.dao", nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
public class CyApplication {

    public static void main(String[] args) {
        SpringApplication.run(CyApplication.class, args);
    }

}
