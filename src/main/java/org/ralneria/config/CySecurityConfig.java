/*
 * Builds the Spring Security setup, active only when cy.model.security.enable is "true". Logins
 * are checked through the injected user details service and password encoder. Sessions are
 * stateless, the configured path patterns and all OPTIONS requests are open, and every other
 * request needs full authentication. The JWT filter is placed before the username/password filter,
 * so it sees each request ahead of form-login processing.
 */
package org.ralneria.config;

import lombok.Data;
import org.ralneria.core.jwt.filter.CyJwtAuthBaseFilter;
import org.ralneria.core.security.CyRestAuthEntryPoint;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * Lombok setters let Spring bind cy.model.security.permit-all.* properties onto the fields below;
 * for example, permit-static fills permitStatic. Without enable=true, the whole class is skipped.
 */
@Data
@EnableWebSecurity
@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
@ConditionalOnProperty(
    prefix = "cy.model.security",
    name = {"enable"},
    havingValue = "true",
    matchIfMissing = false
)
@ConfigurationProperties(prefix = "cy.model.security.permit-all")
public class CySecurityConfig extends WebSecurityConfigurerAdapter {
    @Autowired
    private UserDetailsService userDetailsServiceImpl;
    @Autowired
    public PasswordEncoder passwordEncoder;
    // Ant-style patterns granted permitAll. Both arrays permit, so the order in which they are
    // matched does not change the outcome.
    private String[] permitStatic;
    private String[] permitUnStatic;
    private String logoutSuccessUrl;
    private String loginPage;
    private String loginfailureUrl;

    @Autowired
    CyJwtAuthBaseFilter cyJwtAuthBaseFilter;

    // Wires the user details service with the encoder, so submitted passwords are compared through
    // passwordEncoder.
    protected void configure(AuthenticationManagerBuilder auth) throws Exception {
        auth.userDetailsService(this.userDetailsServiceImpl).passwordEncoder(this.passwordEncoder);
    }

    // Exposes the adapter's authentication manager as a bean so other components can inject it.
    @Bean
    @Override
    public AuthenticationManager authenticationManagerBean() throws Exception {
        return super.authenticationManagerBean();
    }


    protected void configure(HttpSecurity http) throws Exception {

        // With CSRF off and no HTTP session, each request must carry its own credentials. The
        // anyRequest rule must stay last because matchers are checked in order.
        http.csrf().disable()


            .sessionManagement()
            .sessionCreationPolicy(SessionCreationPolicy.STATELESS)
            .and()
            .authorizeRequests()
            .antMatchers(permitUnStatic).permitAll()
            .antMatchers(permitStatic).permitAll()
            .antMatchers(HttpMethod.OPTIONS, "/**").permitAll()
            .anyRequest().fullyAuthenticated()
            .and()
            .exceptionHandling()
            .authenticationEntryPoint(new CyRestAuthEntryPoint())
            .and()
            .formLogin()
            .loginPage(loginPage)
            .failureUrl(loginfailureUrl)
            .permitAll()
            .and()
            .logout().logoutSuccessUrl(logoutSuccessUrl)
        ;
        http.addFilterBefore(cyJwtAuthBaseFilter, UsernamePasswordAuthenticationFilter.class);
        // Adds no-cache response headers; the next statement also stops sending the HSTS header.
        http.headers().cacheControl();
        // 只支持同源iframe
        http.headers().frameOptions().sameOrigin()
            .httpStrictTransportSecurity().disable();
    }

}
