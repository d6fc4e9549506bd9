/*
 * Reads and writes username-to-authority rows in cut_to_pack.authorities through Spring's
 * named-parameter JDBC template, and maps each result row with AuthorityRowMapper. Each method
 * fills a MapSqlParameterSource whose keys must match the :name placeholders in the query strings
 * built at construction. Writes are plain inserts in a batch or a delete of every row for a
 * username, so the class offers no update; replacing a user's set means deleting and then calling
 * saveAll.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.Authority;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class AuthorityDAO {
    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private final String TABLE_NAME = "cut_to_pack.authorities";

    /**
     * ORDER BY username DESC applies to every multi-row read here except findByUsernames.
     */
    private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY username DESC", TABLE_NAME);
    private final String SELECT_BY_USERNAME_QUERY = String.format("SELECT * FROM %s WHERE username = :username ORDER BY username DESC", TABLE_NAME);
    private final String SELECT_BY_AUTHORITY_QUERY = String.format("SELECT * FROM %s WHERE authority = :authority ORDER BY username DESC", TABLE_NAME);
    private final String INSERT_QUERY = String.format("INSERT INTO %s (username,authority) VALUES (:username,:authority)", TABLE_NAME);
    private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE username = :username", TABLE_NAME);
    private final String SELECT_BY_USERNAMES = String.format("SELECT * FROM %s WHERE username IN (:usernames)", TABLE_NAME);

    public AuthorityDAO(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * Keys must equal the placeholders in INSERT_QUERY, or binding fails when the batch runs.
     */
    private MapSqlParameterSource prepareInsertQueryParams(Authority authority) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("username", authority.getUsername());
        params.addValue("authority", authority.getAuthority());
        return params;
    }

    public List<Authority> findAll() {
        return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new AuthorityRowMapper());
    }

    public List<Authority> findByUsername(String username) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("username", username);

        return namedParameterJdbcTemplate.query(SELECT_BY_USERNAME_QUERY, params, new AuthorityRowMapper());
    }

    public List<Authority> findByAuthority(String authority) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("authority", authority);

        return namedParameterJdbcTemplate.query(SELECT_BY_AUTHORITY_QUERY, params, new AuthorityRowMapper());
    }

    /**
     * Returns an empty list without querying for null or empty input, because the template expands
     * the list into one placeholder per element and an empty list would leave an empty IN clause.
     * The query has no ORDER BY.
     */
    public List<Authority> findByUsernames(List<String> usernames) {
        if(usernames == null || usernames.isEmpty())
            return new ArrayList<>();

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("usernames", usernames);

        return namedParameterJdbcTemplate.query(SELECT_BY_USERNAMES, params, new AuthorityRowMapper());
    }

    /**
     * Removes every authority row for the username, not just one; true when at least one row was
     * deleted.
     */
    public boolean deleteByUsername(String username) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("username", username);

        return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
    }

    /**
     * Sends all inserts as one JDBC batch; the result holds one update count per authority, in
     * list order.
     */
    public int[] saveAll(List<Authority> authorities) {
        List<MapSqlParameterSource> batchArgs = new ArrayList<>();
        for (Authority authority : authorities) {
            MapSqlParameterSource params = prepareInsertQueryParams(authority);
            batchArgs.add(params);
        }
        return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[authorities.size()]));
    }
}
