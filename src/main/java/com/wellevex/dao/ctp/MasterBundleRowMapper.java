/*
 * Turns one master_bundle result row into a MasterBundle by reading each column by name into its
 * setter.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.MasterBundle;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MasterBundleRowMapper implements RowMapper<MasterBundle> {
    @Override
    public MasterBundle mapRow(ResultSet rs, int rowNum) throws SQLException {
        MasterBundle masterBundle = new MasterBundle();

        masterBundle.setId(rs.getLong("id"));
        masterBundle.setBarcode(rs.getString("barcode"));
        masterBundle.setCreatedBy(rs.getString("created_by"));
        masterBundle.setItemId(rs.getLong("item_id"));
        masterBundle.setSku(rs.getString("sku"));
        // created_at is checked before conversion because toLocalDateTime on a NULL timestamp
        // would throw. In that case the field is left unset.
        if (rs.getTimestamp("created_at") != null) {
            masterBundle.setCreatedAt(rs.getTimestamp("created_at").toLocalDateTime());
        }
        masterBundle.setJobCardId(rs.getLong("job_card_id"));
        // getBoolean maps NULL to false, so an unset is_received reads as not received.
        masterBundle.setIsReceived(rs.getBoolean("is_received"));

        return masterBundle;
    }
}
