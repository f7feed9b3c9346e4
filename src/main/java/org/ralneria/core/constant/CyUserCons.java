package org.ralneria.core.constant;

/**
 * CyUserCons 用户相关常量
 *
 */
public class CyUserCons {

}
