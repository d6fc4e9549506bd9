/*
 * Defines three independent JDBC connection pools. Each pool is built empty by DataSourceBuilder
 * and filled from its own property prefix, and each has a JdbcTemplate and a
 * NamedParameterJdbcTemplate wired to it by qualifier. The local pool and its two templates are
 * marked primary, so any injection point that asks for one of these types without a qualifier
 * receives the local database. Code that needs the other two databases must name their beans
 * explicitly.
 */
package com.wellevex.config;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
public class DataSourceConfiguration {

    /**
     * Uind Database
     */
    @Bean(name = "dataSourceUind")
    @ConfigurationProperties(prefix = "spring.uinddatasource")
    public DataSource uindDataSource() {
        // The builder sets nothing itself; the ConfigurationProperties annotation binds the keys
        // under the spring.uinddatasource prefix onto the returned pool after it is created.
        return DataSourceBuilder.create().build();
    }

    /**
     * The qualifier on each template's parameter is required: without it the parameter would
     * resolve to the primary local pool, and the template would query the wrong database.
     */
    @Bean(name = "jdbcTemplateUind")
    public JdbcTemplate uindJdbcTemplate(@Qualifier("dataSourceUind") DataSource ds) {
        return new JdbcTemplate(ds);
    }

    @Bean(name = "namedParameterJdbcTemplateUind")
    public NamedParameterJdbcTemplate uindNamedParameterJdbcTemplate(@Qualifier("dataSourceUind") DataSource ds) {
        return new NamedParameterJdbcTemplate(ds);
    }

    /**
     * Cosmos Database
     */
    @Bean(name = "dataSourceCosmos")
    @ConfigurationProperties(prefix = "spring.cosmosdatasource")
    public DataSource cosmosDataSource() {
        return DataSourceBuilder.create().build();
    }

    @Bean(name = "jdbcTemplateCosmos")
    public JdbcTemplate cosmosJdbcTemplate(@Qualifier("dataSourceCosmos") DataSource ds) {
        return new JdbcTemplate(ds);
    }

    @Bean(name = "namedParameterJdbcTemplateCosmos")
    public NamedParameterJdbcTemplate cosmosNamedParameterJdbcTemplate(@Qualifier("dataSourceCosmos") DataSource ds) {
        return new NamedParameterJdbcTemplate(ds);
    }

    /**
     * Local Database (primary)
     */
    @Primary
    @Bean(name = "dataSourceLocal")
    @ConfigurationProperties(prefix = "spring.localdatasource")
    public DataSource localDataSource() {
        return DataSourceBuilder.create().build();
    }

    @Primary
    @Bean(name = "jdbcTemplateLocal")
    public JdbcTemplate localJdbcTemplate(@Qualifier("dataSourceLocal") DataSource ds) {
        return new JdbcTemplate(ds);
    }

    @Primary
    @Bean(name = "namedParameterJdbcTemplateLocal")
    public NamedParameterJdbcTemplate localNamedParameterJdbcTemplate(@Qualifier("dataSourceLocal") DataSource ds) {
        return new NamedParameterJdbcTemplate(ds);
    }
}
