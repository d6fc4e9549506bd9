/*
 * Builds a User from one JDBC row's username, password and enabled columns. A SQL NULL in enabled
 * is read as false, because getBoolean returns false for NULL.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.User;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class UserRowMapper implements RowMapper<User> {

    @Override
    public User mapRow(ResultSet resultSet, int i) throws SQLException {
        User user = new User();
        user.setUsername(resultSet.getString("username"));
        user.setPassword(resultSet.getString("password"));
        user.setEnabled(resultSet.getBoolean("enabled"));
        return user;
    }
}
