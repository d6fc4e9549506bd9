/*
 * Builds a JobCard from one result row by copying each column by name into the matching setter.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.JobCard;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class JobCardRowMapper implements RowMapper<JobCard> {
    @Override
    public JobCard mapRow(ResultSet rs, int rowNum) throws SQLException {
        JobCard jobCard = new JobCard();

        jobCard.setId(rs.getLong("id"));
        jobCard.setCode(rs.getString("code"));
        // getLong returns 0 for NULL, so a missing job order, purchase order or location site
        // reads as 0, not null.
        jobCard.setJobOrderId(rs.getLong("job_order_id"));
        // A NULL created_at is skipped because calling toLocalDateTime on it would throw. The new
        // JobCard then keeps its default createdAt.
        if (rs.getTimestamp("created_at") != null) {
            jobCard.setCreatedAt(rs.getTimestamp("created_at").toLocalDateTime());
        }
        jobCard.setCreatedBy(rs.getString("created_by"));
        jobCard.setStatus(rs.getString("status"));
        jobCard.setInventoryStatus(rs.getString("inventory_status"));
        jobCard.setCustomer(rs.getString("customer"));
        jobCard.setLotNumber(rs.getString("lot_number"));
        jobCard.setPurchaseOrderId(rs.getLong("purchase_order_id"));
        jobCard.setLocationSiteId(rs.getLong("location_site_id"));
        jobCard.setDescription(rs.getString("description"));

        return jobCard;
    }
}
