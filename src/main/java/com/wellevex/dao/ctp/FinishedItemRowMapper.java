/*
 * Builds a FinishedItem from one row by reading all eleven columns by name, so any query passed to
 * it must return each of them. A NULL numeric column reads as 0 and a NULL boolean as false, so
 * those values cannot be told apart from real zeros or false.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.FinishedItem;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class FinishedItemRowMapper implements RowMapper<FinishedItem> {
    public FinishedItem mapRow(ResultSet rs, int rowNum) throws SQLException {
        FinishedItem finishedItem = new FinishedItem();
        finishedItem.setId(rs.getLong("id"));
        finishedItem.setItemId(rs.getLong("item_id"));
        finishedItem.setSku(rs.getString("sku"));
        finishedItem.setBarcode(rs.getString("barcode"));
        // created_at is left unset when NULL, because calling toLocalDateTime on a null Timestamp
        // would throw.
        if (rs.getTimestamp("created_at") != null) finishedItem.setCreatedAt(rs.getTimestamp("created_at").toLocalDateTime());
        finishedItem.setCreatedBy(rs.getString("created_by"));
        finishedItem.setJobCardId(rs.getLong("job_card_id"));
        finishedItem.setIsQa(rs.getBoolean("is_qa"));
        finishedItem.setStitchedItemId(rs.getLong("stitched_item_id"));
        finishedItem.setIsSegregated(rs.getBoolean("is_segregated"));
        finishedItem.setQaStatus(rs.getString("qa_status"));
        return finishedItem;
    }
}
