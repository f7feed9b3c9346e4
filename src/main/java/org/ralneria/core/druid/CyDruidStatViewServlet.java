/*
 * Deprecated class with an empty body that declares no members.
 */
package org.ralneria.core.druid;

@Deprecated
public class CyDruidStatViewServlet {

}
