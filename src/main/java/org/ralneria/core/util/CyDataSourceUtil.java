/*
 * Declares an empty utility class with no fields or methods.
 */
package org.ralneria.core.util;

public class CyDataSourceUtil {
}
