/*
 * Sets up Spring Security for the application. Accounts and their authorities are read through
 * JDBC from the application DataSource, and passwords are checked with BCrypt. Every request
 * requires a logged-in user, and login happens through a form at /login. @EnableMethodSecurity
 * turns on the @PreAuthorize checks that the role annotations carry.
 */
package com.wellevex.config;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.provisioning.JdbcUserDetailsManager;
import org.springframework.security.web.SecurityFilterChain;

@Configuration
@EnableMethodSecurity
public class SecurityConfiguration {

    @Bean
    public JdbcUserDetailsManager jdbcUserDetailsManager(DataSource dataSource) {
        // Uses Spring's default user and authority queries, which read the same columns that
        // UserRowMapper and AuthorityRowMapper map.
        return new JdbcUserDetailsManager(dataSource);
    }

    @Bean
    public BCryptPasswordEncoder bCryptPasswordEncoder() {
        return new BCryptPasswordEncoder();
    }

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // The login page and the logout target are opened with permitAll; otherwise the redirect
        // to /login would itself require a login.
        http
                .authorizeHttpRequests(requests -> requests.anyRequest().authenticated())
                .formLogin(form -> form.loginPage("/login").permitAll())
                .logout(logout -> logout.logoutSuccessUrl("/login?logout").permitAll());
        return http.build();
    }
}
