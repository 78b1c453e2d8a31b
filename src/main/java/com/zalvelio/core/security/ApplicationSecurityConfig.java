/*
 * Secures a reactive application as an OAuth2 resource server. Every exchange except actuator and
 * openapi paths must carry a valid bearer JWT, which the decoder bean validates. The converter
 * below turns the token's realm roles into authorities that the method-level checks enabled here
 * can test.
 */
package com.zalvelio.core.security;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableReactiveMethodSecurity;
import org.springframework.security.config.web.server.ServerHttpSecurity;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.oauth2.jwt.ReactiveJwtDecoder;
import org.springframework.security.oauth2.jwt.ReactiveJwtDecoders;
import org.springframework.security.oauth2.server.resource.authentication.ReactiveJwtAuthenticationConverter;
import org.springframework.security.oauth2.server.resource.authentication.ReactiveJwtGrantedAuthoritiesConverterAdapter;
import org.springframework.security.web.server.SecurityWebFilterChain;

@Configuration
@EnableReactiveMethodSecurity
public class ApplicationSecurityConfig {

    @Bean
    public SecurityWebFilterChain filterChain(ServerHttpSecurity http) {
        // Path rules are matched in order, so the two permitted patterns must stay before
        // anyExchange, which catches every remaining request.
        return http.csrf(csrf-> csrf.disable())
                .authorizeExchange(exchange -> exchange
                        .pathMatchers("/actuator/**").permitAll()
                        .pathMatchers("/openapi/**").permitAll()
                        .anyExchange().authenticated())
                .oauth2ResourceServer(oauth2 -> oauth2.jwt(jwt -> jwt.jwtAuthenticationConverter(jwtAuthenticationConverterForKeycloak())))
                .build();
    }

    @Bean
    public ReactiveJwtDecoder jwtDecoder(@Value("${security.oauth2.resource.jwkSetUri}") String issuerLocation) {
        // The configured value is passed as an issuer location, so the decoder takes its signing
        // keys and issuer check from that issuer's published configuration.
        return ReactiveJwtDecoders.fromIssuerLocation(issuerLocation);
    }

    // Maps the realm roles of the token to ROLE_ prefixed authorities
    private ReactiveJwtAuthenticationConverter jwtAuthenticationConverterForKeycloak() {
        ReactiveJwtAuthenticationConverter jwtAuthenticationConverter = new ReactiveJwtAuthenticationConverter();
        jwtAuthenticationConverter.setJwtGrantedAuthoritiesConverter(
                new ReactiveJwtGrantedAuthoritiesConverterAdapter(jwt -> {
                    // Expects the claim to be an object holding a roles list; for example
                    // realm_access {"roles":["admin","user"]} yields ROLE_admin and ROLE_user,
                    // which hasRole("admin") then matches.
                    Map<String, Collection<String>> realmAccess = jwt.getClaim("realm_access");
                    return realmAccess.get("roles").stream()
                            .map(role -> new SimpleGrantedAuthority("ROLE_" + role))
                            .collect(Collectors.toList());
                }));
        return jwtAuthenticationConverter;
    }

}
