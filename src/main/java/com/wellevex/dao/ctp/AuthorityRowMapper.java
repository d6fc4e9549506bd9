/*
 * Builds a new Authority from one JDBC row by copying its username and authority columns, for use
 * as a Spring RowMapper; the row index is not used.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.Authority;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class AuthorityRowMapper implements RowMapper<Authority> {

    @Override
    public Authority mapRow(ResultSet resultSet, int i) throws SQLException {
        Authority authority = new Authority();
        authority.setUsername(resultSet.getString("username"));
        authority.setAuthority(resultSet.getString("authority"));
        return authority;
    }
}
