/*
 * Abstract base that makes subclassing services Serializable under a fixed serialVersionUID.
 */
package org.ralneria.core.service;

import java.io.Serializable;

/**
 * 基础Service 支持序列化
 */
public abstract class CyBaseService implements Serializable {

    private static final long serialVersionUID = -6073290503145789958L;

}
