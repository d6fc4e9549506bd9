/*
 * Builds a SQL SELECT string over cut_to_pack.master_bundle filtered by id, job_card_id and a
 * whole-day created_at range, capped at count rows.
 */
package com.wellevex.querybuilder.ctp;

import com.wellevex.querybuilder.QueryBuilder;
import com.wellevex.util.CTPDateTimeFormat;
import com.wellevex.util.StringUtils;

import java.time.LocalDate;

public class MasterBundleQueryBuilder {


    public static String buildQuery(
            String id,
            String jobCardId,
            String createdStartDate,
            String createdEndDate,
            Long count
    ) {
        // yyyy-MM-dd is the pattern handed to CTPDateTimeFormat for both raw dates.
        String dateTimeFormat = "yyyy-MM-dd";
        String createdStartString = "";
        String createdEndString = "";

        // The range is built only when a start date is given: start day D becomes D 00:00:01, and
        // the end day, or today when the end is missing, gets 23:59:59.
        if (!StringUtils.isNullOrEmpty(createdStartDate)) {
            String createdStart = CTPDateTimeFormat.getMySQLFormattedDateString(createdStartDate, dateTimeFormat);
            String createdEnd = CTPDateTimeFormat.getMySQLFormattedDateString(createdEndDate, dateTimeFormat);
            createdStartString = String.format("%s 00:00:01", createdStart);
            if (!StringUtils.isNullOrEmpty(createdEndDate))
                createdEndString = String.format("%s 23:59:59", createdEnd);
            else {
                LocalDate currentDate = LocalDate.now();
                createdEndString = String.format("%s 23:59:59", currentDate);
            }
        }

        // count must be non-null because its intValue is taken for the limit.
        QueryBuilder qb = (new QueryBuilder())
                .setTable("cut_to_pack.master_bundle")
                .setColumns("*")
                .where()
                .columnEquals("id", id)
                .and()
                .columnEquals("job_card_id", jobCardId)
                .and()
                .columnEqualToOrGreaterThan("created_at", createdStartString)
                .and()
                .columnEqualToOrLessThan("created_at", createdEndString)
                .limit(count.intValue());

        return qb.build();


    }

}
