/*
 * Pins down how the date utilities put dates into period buckets and spell out time spans. Weekly
 * buckets depend on the default locale, so one test sets it to US for its weekly checks and
 * restores it in a finally block so later tests are not affected.
 */
package com.wellevex;

import static org.assertj.core.api.Assertions.assertThat;

import com.wellevex.util.CTPDateTimeFormat;
import com.wellevex.util.TimePeriodFormatter;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Period buckets and lengths of the date utilities. */
class DateFormatTest {

    @Test
    void weeksStartOnTheLocaleFirstDayAndRangesKeepTheirEndDate() {
        // The old default is kept so the finally block can put it back even when an assertion
        // fails.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            // With a Sunday week start in the US locale, the 16th falls back to the 13th, which
            // starts its week.
            assertThat(CTPDateTimeFormat.getDateByGranularity(LocalDate.of(2026, 12, 16), "WEEKLY")).isEqualTo(LocalDate.of(2026, 12, 13));
            // The range holds one bucket start per period from start to end: the 16th maps to the
            // 13th and the 22nd to the 20th, so the end's own bucket is kept.
            assertThat(CTPDateTimeFormat.getDateRangeByGranularity(LocalDate.of(2026, 12, 16), LocalDate.of(2026, 12, 22), "WEEKLY"))
                    .containsExactly(LocalDate.of(2026, 12, 13), LocalDate.of(2026, 12, 20));
        } finally {
            Locale.setDefault(locale);
        }
        // Monthly buckets fall on the first of the month, and an end date already on the first of
        // the next month adds that month as a second bucket.
        assertThat(CTPDateTimeFormat.getDateRangeByGranularity(LocalDate.of(2026, 1, 15), LocalDate.of(2026, 2, 1), "MONTHLY"))
                .containsExactly(LocalDate.of(2026, 1, 1), LocalDate.of(2026, 2, 1));
    }

    @Test
    void periodCountsTheDaysLeftAfterWholeMonths() {
        LocalDateTime from = LocalDateTime.of(2025, 1, 1, 0, 0);
        // A span of exactly one year is written in the singular, with no month or day part.
        assertThat(new TimePeriodFormatter().from(from).to(from.plusYears(1)).format()).isEqualTo("1 year");
        // Two months and three days give the month count, then the leftover days joined with
        // "and".
        assertThat(new TimePeriodFormatter().from(from).to(from.plusMonths(2).plusDays(3)).format()).isEqualTo("2 months and 3 days");
    }
}
