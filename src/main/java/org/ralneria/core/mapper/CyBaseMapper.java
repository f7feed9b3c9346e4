package org.ralneria.core.mapper;


/**
 * mapper基类
 *
 */
public interface CyBaseMapper<T> extends CyDeleteMapper<T> {
}
