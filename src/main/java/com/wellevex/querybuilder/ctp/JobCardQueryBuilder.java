/*
 * Builds the SQL text that lists rows of cut_to_pack.job_card, ordered by descending id and capped
 * by limit. Nine text criteria and a created_at range are handed to QueryBuilder's equality and
 * range calls, joined by and. The only work done here is turning the two input dates into full
 * timestamps before the chain runs.
 */
package com.wellevex.querybuilder.ctp;

import com.wellevex.querybuilder.QueryBuilder;
import com.wellevex.util.CTPDateTimeFormat;
import com.wellevex.util.StringUtils;

import java.time.LocalDate;

public class JobCardQueryBuilder {


    public static String buildQuery(
            String id,
            String code,
            String createdBy,
            String status,
            String inventoryStatus,
            String customer,
            String lotNumber,
            String purchaseOrderId,
            String locationSiteId,
            String createdStartDate,
            String createdEndDate,
            Long limit
    ) {
        String dateTimeFormat = "yyyy-MM-dd";
        // Both bounds stay empty strings unless a start date is given, so an end date on its own
        // sets no range.
        String createdStartString = "";
        String createdEndString = "";

        if (!StringUtils.isNullOrEmpty(createdStartDate)) {
            String createdStart = CTPDateTimeFormat.getMySQLFormattedDateString(createdStartDate, dateTimeFormat);
            String createdEnd = CTPDateTimeFormat.getMySQLFormattedDateString(createdEndDate, dateTimeFormat);
            // Widens the range to whole days: a start day D becomes "D 00:00:01", and an end day E
            // becomes "E 23:59:59".
            createdStartString = String.format("%s 00:00:01", createdStart);
            if (!StringUtils.isNullOrEmpty(createdEndDate))
                createdEndString = String.format("%s 23:59:59", createdEnd);
            else {
                // With no end date, the range runs to the end of today by the server clock.
                // LocalDate prints as yyyy-MM-dd, matching the form of the other bound.
                LocalDate currentDate = LocalDate.now();
                createdEndString = String.format("%s 23:59:59", currentDate);
            }
        }

        // Every filter uses the same table, and the two created_at calls apply the timestamp
        // strings built above.
        return ( new QueryBuilder() )
                .setTable("cut_to_pack.job_card")
                .setColumns("*")
                .where()
                .columnEquals("id", id)
                .and()
                .columnEquals("code", code)
                .and()
                .columnEquals("created_by", createdBy)
                .and()
                .columnEquals("status", status)
                .and()
                .columnEquals("inventory_status", inventoryStatus)
                .and()
                .columnEquals("customer", customer)
                .and()
                .columnEquals("lot_number", lotNumber)
                .and()
                .columnEquals("purchase_order_id", purchaseOrderId)
                .and()
                .columnEquals("location_site_id", locationSiteId)
                .and()
                .columnEqualToOrGreaterThan("created_at", createdStartString)
                .and()
                .columnEqualToOrLessThan("created_at", createdEndString)
                .orderBy("id", "DESC")
                .limit(limit).build();
    }

}
