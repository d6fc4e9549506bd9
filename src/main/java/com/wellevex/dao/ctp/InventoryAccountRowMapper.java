/*
 * Builds an InventoryAccount from one row by reading all ten columns by name. NULL numbers read as
 * 0 and NULL booleans as false. location_site_id is read as an int, unlike the long ids.
 * created_at is set only when the timestamp is present, so toLocalDateTime is never called on
 * null.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.InventoryAccount;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class InventoryAccountRowMapper implements RowMapper<InventoryAccount> {
    public InventoryAccount mapRow(ResultSet rs, int rowNum) throws SQLException {
        InventoryAccount inventoryAccount = new InventoryAccount();
        inventoryAccount.setId(rs.getLong("id"));
        inventoryAccount.setTitle(rs.getString("title"));
        inventoryAccount.setParentEntityType(rs.getString("parent_entity_type"));
        inventoryAccount.setParentEntityId(rs.getLong("parent_entity_id"));
        inventoryAccount.setActive(rs.getBoolean("active"));
        inventoryAccount.setCreatedBy(rs.getString("created_by"));
        if (rs.getTimestamp("created_at") != null) inventoryAccount.setCreatedAt(rs.getTimestamp("created_at").toLocalDateTime());
        inventoryAccount.setLocationSiteId(rs.getInt("location_site_id"));
        inventoryAccount.setNotes(rs.getString("notes"));
        inventoryAccount.setIsPackaging(rs.getBoolean("is_packaging"));
        return inventoryAccount;
    }
}
