/*
 * Empty class marked deprecated, declaring no members and no Spring annotations.
 */
package org.ralneria.config;

@Deprecated
public class CyDruidConfig {
}
