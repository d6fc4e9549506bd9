/*
 * Turns each bundle result row into a Bundle, column by column, for every BundleDAO query.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.Bundle;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BundleRowMapper implements RowMapper<Bundle> {
    @Override
    public Bundle mapRow(ResultSet rs, int rowNum) throws SQLException {
        Bundle bundle = new Bundle();
        // getLong returns 0 for SQL NULL, so a null master_bundle_id reads as 0, the value the
        // term search filters on.
        bundle.setId(rs.getLong("id"));
        bundle.setItemId(rs.getLong("item_id"));
        bundle.setSku(rs.getString("sku"));
        bundle.setWrapQuantity(rs.getBigDecimal("wrap_quantity"));
        bundle.setBarcode(rs.getString("barcode"));
        bundle.setType(rs.getString("type"));
        bundle.setCreatedBy(rs.getString("created_by"));
        // Set only when the column is non-null, since toLocalDateTime on null would throw.
        if(rs.getTimestamp("created_at") != null)
            bundle.setCreatedAt(rs.getTimestamp("created_at").toLocalDateTime());
        bundle.setJobCardId(rs.getLong("job_card_id"));
        bundle.setMasterBundleId(rs.getLong("master_bundle_id"));

        return bundle;
    }
}
