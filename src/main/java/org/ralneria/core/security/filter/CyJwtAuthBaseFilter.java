/*
 * Abstract Spring filter base that runs once per request; it declares only a private logger, so
 * subclasses supply all filtering.
 */
package org.ralneria.core.security.filter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.filter.OncePerRequestFilter;

public abstract class CyJwtAuthBaseFilter extends OncePerRequestFilter {
  
	private static final Logger log = LoggerFactory.getLogger(CyJwtAuthBaseFilter.class);

}
