/*
 * Builds a SQL SELECT string over cut_to_pack.inventory_account from equality, pattern and range
 * filters, plus an optional id list and a row limit. Dates are normalized and widened to whole-day
 * bounds first. Every filter is then chained with AND, and the id list is appended last.
 */
package com.wellevex.querybuilder.ctp;

import com.wellevex.querybuilder.QueryBuilder;
import com.wellevex.util.CTPDateTimeFormat;
import com.wellevex.util.StringUtils;

import java.time.LocalDate;
import java.util.List;

public class InventoryAccountQueryBuilder {


    public static String buildQuery(
            String id,
            String title,
            String active,
            String createdBy,
            String createdAtStartDate,
            String createdAtEndDate,
            String locationSiteId,
            Long count,
            List<Long> ids,
            String parentEntityType,
            String parentEntityId,
            Boolean isFilteringForPackaging
    ) {
        String dateTimeFormat = "yyyy-MM-dd";
        String createdStartString = "";
        String createdEndString = "";

        // Both bounds stay empty when no start date is given, so an end date alone is ignored.
        if (!StringUtils.isNullOrEmpty(createdAtStartDate)) {
            String createdStart = CTPDateTimeFormat.getMySQLFormattedDateString(createdAtStartDate, dateTimeFormat);
            String createdEnd = CTPDateTimeFormat.getMySQLFormattedDateString(createdAtEndDate, dateTimeFormat);
            createdStartString = String.format("%s 00:00:01", createdStart);
            // Without an end date the range stops at 23:59:59 today.
            if (!StringUtils.isNullOrEmpty(createdAtEndDate))
                createdEndString = String.format("%s 23:59:59", createdEnd);
            else {
                LocalDate currentDate = LocalDate.now();
                createdEndString =  String.format("%s 23:59:59", currentDate);
            }
        }

        // Title goes through columnLikeTitle and created_by through columnLike, while the
        // remaining filters, including the Boolean packaging flag, use columnEquals.
        QueryBuilder qb = (new QueryBuilder())
            .setTable("cut_to_pack.inventory_account")
            .setColumns("*")
            .where()
            .columnEquals("id", id)
            .and()
            .columnLikeTitle("title", title)
            .and()
            .columnEquals("active", active)
            .and()
            .columnLike("created_by", createdBy)
            .and()
            .columnEqualToOrGreaterThan("created_at", createdStartString)
            .and()
            .columnEqualToOrLessThan("created_at", createdEndString)
            .and()
            .columnEquals("location_site_id", locationSiteId)
            .and()
            .columnEquals("parent_entity_type", parentEntityType)
            .and()
            .columnEquals("parent_entity_id", parentEntityId)
            .and()
            .columnEquals("is_packaging", isFilteringForPackaging);

            // ids must be non-null; an empty list adds no id clause, while a list such as [4, 9]
            // adds an IN on id with those two values.
            if (!ids.isEmpty())
                qb.and().columnIn("id", ids.toArray(new Long[ 0 ]));

            // count must be non-null since intValue is called on it.
            qb.limit(count.intValue());


        return qb.build();
    }

}
