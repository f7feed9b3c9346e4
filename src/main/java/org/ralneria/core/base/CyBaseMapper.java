package org.ralneria.core.base;

import org.ralneria.core.mapper.CyDeleteMapper;

/**
 * mapper基类
 *
 */
public interface CyBaseMapper<T> extends CyDeleteMapper<T> {
}
