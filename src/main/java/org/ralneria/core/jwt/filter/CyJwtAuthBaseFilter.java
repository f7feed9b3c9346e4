/*
 * Abstract base for the JWT authentication filters; it inherits Spring's guarantee of running once
 * per request and holds its own logger.
 */
package org.ralneria.core.jwt.filter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 过滤器
 *
 */
public abstract class CyJwtAuthBaseFilter extends OncePerRequestFilter {

    private static final Logger log = LoggerFactory.getLogger(CyJwtAuthBaseFilter.class);
}
