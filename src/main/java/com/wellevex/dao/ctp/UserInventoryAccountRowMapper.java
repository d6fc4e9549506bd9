/*
 * Turns one user_inventory_account row into a UserInventoryAccount, reading both columns by name.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.UserInventoryAccount;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class UserInventoryAccountRowMapper implements RowMapper<UserInventoryAccount> {

    @Override
    public UserInventoryAccount mapRow(ResultSet resultSet, int i) throws SQLException {
        UserInventoryAccount userInventoryAccount = new UserInventoryAccount();
        userInventoryAccount.setUsername(resultSet.getString("username"));
        // account_id is read with getInt, so a NULL column becomes 0.
        userInventoryAccount.setAccountId(resultSet.getInt("account_id"));
        return userInventoryAccount;
    }
}
