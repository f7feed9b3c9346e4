/*
 * Serializable generic root type that the entity base classes extend.
 */
package org.ralneria.core.entity;

import java.io.Serializable;

/**
 * 实体基类
 */
public abstract class CyEntity<T> implements Serializable {

    private static final long serialVersionUID = 1L;

}
