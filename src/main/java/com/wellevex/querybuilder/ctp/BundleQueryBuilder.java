/*
 * Builds a SQL SELECT string over cut_to_pack.bundle through QueryBuilder. It chains equality
 * filters, an optional master-bundle status filter, a created_at day range and a row limit. The
 * raw dates are first normalized with CTPDateTimeFormat and widened to whole-day bounds.
 */
package com.wellevex.querybuilder.ctp;

import com.wellevex.querybuilder.QueryBuilder;
import com.wellevex.util.CTPDateTimeFormat;
import com.wellevex.util.StringUtils;

import java.time.LocalDate;

public class BundleQueryBuilder {



    public static String buildQuery(
            String id,
            String sku,

            String jobCardId,
            String masterId,
            String type,
            String status,

            String createdStartDate,
            String createdEndDate,

            Long count
    ) {
        // Pattern handed to CTPDateTimeFormat with each raw date; both bounds stay empty strings
        // unless a start date is given.
        String dateTimeFormat = "yyyy-MM-dd";
        String createdStartString = "";
        String createdEndString = "";

        if (!StringUtils.isNullOrEmpty(createdStartDate)) {
            String createdStart = CTPDateTimeFormat.getMySQLFormattedDateString(createdStartDate, dateTimeFormat);
            String createdEnd = CTPDateTimeFormat.getMySQLFormattedDateString(createdEndDate, dateTimeFormat);
            createdStartString = String.format("%s 00:00:01", createdStart);
            // With no end date the range runs to the end of today, so a start day D yields D
            // 00:00:01 through today 23:59:59.
            if (!StringUtils.isNullOrEmpty(createdEndDate))
                createdEndString = String.format("%s 23:59:59", createdEnd);
            else {
                LocalDate currentDate = LocalDate.now();
                createdEndString = String.format("%s 23:59:59", currentDate);
            }
        }

        QueryBuilder qb = (new QueryBuilder())
                .setTable("cut_to_pack.bundle")
                .setColumns("*")
                .where()
                .columnEquals("id", id)
                .and()
                .columnEquals("sku", sku)
                .and()
                .columnEquals("job_card_id", jobCardId)
                .and()
                .columnEquals("type", type)
                .and()
                .columnEquals("master_bundle_id", masterId);

        // Status "1" keeps only bundles linked to a master (master_bundle_id > 0); any other
        // non-empty value, such as "0", keeps only unlinked ones.
        if (!StringUtils.isNullOrEmpty(status)) {
            if (status.equalsIgnoreCase("1"))
                qb.and().columnGreaterThan("master_bundle_id", "0");
            else
                qb.and().columnEquals("master_bundle_id", "0");
        }

        // count must be non-null because intValue is called on it.
        qb.and()
                .columnEqualToOrGreaterThan("created_at", createdStartString)
                .and()
                .columnEqualToOrLessThan("created_at", createdEndString)
                .limit(count.intValue());

        return qb.build();


    }

}
