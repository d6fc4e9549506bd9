/*
 * Maps one stitching offline item row to a StitchingOfflineItem. Columns are read by name, so
 * their order in the SELECT does not matter, but every named column must be present.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.StitchingOfflineItem;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class StitchingOfflineItemRowMapper implements RowMapper<StitchingOfflineItem> {
    @Override
    public StitchingOfflineItem mapRow(ResultSet rs, int i) throws SQLException {
        StitchingOfflineItem stitchingOfflineItem = new StitchingOfflineItem();
        stitchingOfflineItem.setId(rs.getLong("id"));
        stitchingOfflineItem.setItemId(rs.getLong("item_id"));
        stitchingOfflineItem.setSku(rs.getString("sku"));
        stitchingOfflineItem.setBarcode(rs.getString("barcode"));
        // created_at stays unset when the column is SQL NULL, which avoids calling toLocalDateTime
        // on null. The getLong and getBoolean reads yield 0 or false for NULL columns instead.
        if (rs.getTimestamp("created_at") != null) {
            stitchingOfflineItem.setCreatedAt(rs.getTimestamp("created_at").toLocalDateTime());
        }
        stitchingOfflineItem.setCreatedBy(rs.getString("created_by"));
        stitchingOfflineItem.setJobCardId(rs.getLong("job_card_id"));
        stitchingOfflineItem.setIsQa(rs.getBoolean("is_qa"));
        stitchingOfflineItem.setQaStatus(rs.getString("qa_status"));
        stitchingOfflineItem.setQaRemarks(rs.getString("qa_remarks"));
        return stitchingOfflineItem;
    }
}
