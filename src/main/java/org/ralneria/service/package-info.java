/**
 * Sets the default XML namespace for the JAXB-bound classes of this package.
 */
@XmlSchema(namespace = "http://service.ralneria.org")
package org.ralneria.service;

import javax.xml.bind.annotation.XmlSchema;
