/*
 * Converts one job_card_item result row into a JobCardItem by copying each column by name into its
 * setter. The DAO's queries select all columns, so renaming a column makes mapping fail at read
 * time.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.JobCardItem;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class JobCardItemRowMapper implements RowMapper<JobCardItem> {
    @Override
    public JobCardItem mapRow(ResultSet rs, int rowNum) throws SQLException {
        JobCardItem jobCardItem = new JobCardItem();

        jobCardItem.setId(rs.getLong("id"));
        jobCardItem.setJobCardId(rs.getLong("job_card_id"));
        jobCardItem.setItemId(rs.getLong("item_id"));
        jobCardItem.setSku(rs.getString("sku"));
        // The three production amounts are read as BigDecimal and stay null for NULL columns,
        // unlike the id columns, where getLong turns NULL into 0.
        jobCardItem.setExpectedProduction(rs.getBigDecimal("expected_production"));
        jobCardItem.setActualProduction(rs.getBigDecimal("actual_production"));
        jobCardItem.setTotalProduction(rs.getBigDecimal("total_production"));
        jobCardItem.setAccountId(rs.getLong("account_id"));
        jobCardItem.setLength(rs.getString("length"));
        jobCardItem.setWidth(rs.getString("width"));
        jobCardItem.setGsm(rs.getString("gsm"));
        jobCardItem.setWtPly(rs.getString("wt_ply"));
        jobCardItem.setPly(rs.getString("ply"));

        return jobCardItem;
    }
}
