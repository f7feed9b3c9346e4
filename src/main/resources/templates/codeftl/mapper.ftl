<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE mapper PUBLIC "-//mybatis.org//DTD Mapper 3.0//EN" "http://mybatis.org/dtd/mybatis-3-mapper.dtd">
<!-- ${table.tableRemark} Mapper，作者 ${author} -->
<mapper namespace="${basePackage}.dao.${table.entityName}Repository">

    <resultMap id="BaseResultMap" type="${basePackage}.entity.${table.entityName}">
<#list table.columnModels as col>
<#if col.columnName == table.pkColumn.columnName>
        <id column="${col.columnName}" property="${col.propertyName}" jdbcType="${col.jdbcType}"/>
<#else>
        <result column="${col.columnName}" property="${col.propertyName}" jdbcType="${col.jdbcType}"/>
</#if>
</#list>
    </resultMap>

    <sql id="Base_Column_List">
        <#list table.columnModels as col>${col.columnName}<#sep>, </#list>
    </sql>

</mapper>
