/*
 * Two-valued result status with no other state: SUCCESS or FAIL.
 */
package org.ralneria.core.operlog.enums;

public enum CyLogResStaEnum {
    SUCCESS, FAIL
}
