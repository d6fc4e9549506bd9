/*
 * Builds a SQL SELECT string over cut_to_pack.finished_item filtered by id, sku, item_id and
 * job_card_id, with a whole-day created_at range, newest ids first and up to count rows.
 */
package com.wellevex.querybuilder.ctp;

import com.wellevex.querybuilder.QueryBuilder;
import com.wellevex.util.CTPDateTimeFormat;
import com.wellevex.util.StringUtils;

import java.time.LocalDate;

public class FinishedItemQueryBuilder {


    public static String buildQuery(
            String id,
            String itemId,
            String sku,
            String createdAtStart,
            String createdAtEnd,
            String jobCardId,
            Long count
    ) {
        String dateTimeFormat = "yyyy-MM-dd";
        String createdStartString = "";
        String createdEndString = "";

        // Bounds are filled only when a start date is present; otherwise both remain empty
        // strings.
        if (!StringUtils.isNullOrEmpty(createdAtStart)) {
            String createdStart = CTPDateTimeFormat.getMySQLFormattedDateString(createdAtStart, dateTimeFormat);
            String createdEnd = CTPDateTimeFormat.getMySQLFormattedDateString(createdAtEnd, dateTimeFormat);
            createdStartString = String.format("%s 00:00:01", createdStart);
            // A missing end date closes the range at 23:59:59 of the current local day.
            if (!StringUtils.isNullOrEmpty(createdAtEnd))
                createdEndString = String.format("%s 23:59:59", createdEnd);
            else {
                LocalDate currentDate = LocalDate.now();
                createdEndString =  String.format("%s 23:59:59", currentDate);
            }
        }

        // Descending id order puts the most recently inserted rows first before the limit trims
        // the result; count goes to limit as a Long here.
        return ( new QueryBuilder() )
                .setTable("cut_to_pack.finished_item")
                .setColumns("*")
                .where()
                .columnEquals("id", id)
                .and()
                .columnEquals("sku", sku)
                .and()
                .columnEquals("item_id", itemId)
                .and()
                .columnEquals("job_card_id", jobCardId)
                .and()
                .columnEqualToOrGreaterThan("created_at", createdStartString)
                .and()
                .columnEqualToOrLessThan("created_at", createdEndString)
                .orderBy("id", "DESC")
                .limit(count).build();


    }

}
