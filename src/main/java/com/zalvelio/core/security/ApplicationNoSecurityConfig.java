/*
 * Registers a reactive filter chain that turns CSRF protection off and permits every exchange, so
 * no request is authenticated or rejected for lack of credentials.
 */
package com.zalvelio.core.security;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.web.server.ServerHttpSecurity;
import org.springframework.security.web.server.SecurityWebFilterChain;

@Configuration
public class ApplicationNoSecurityConfig {

	@Bean
	public SecurityWebFilterChain filterChain(ServerHttpSecurity http) {
		return http.csrf(csrf -> csrf.disable())
    			.authorizeExchange(exchange -> exchange.anyExchange().permitAll())
    			.build();
	}
}
