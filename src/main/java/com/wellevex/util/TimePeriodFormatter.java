/*
 * Builds a readable phrase such as "1 year, 2 months and 3 days" for the span between two
 * LocalDateTime values. from stores the start, and to stores the end and at once fills every unit
 * field, so from must be called first. A later from call alone does not recompute the units.
 * format reads those cached fields and appends only the non-zero units, largest first, then passes
 * the text to StringUtils.replaceLast with both separators.
 */
package com.wellevex.util;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public class TimePeriodFormatter {

    private LocalDateTime from;
    private LocalDateTime to;

    /**
     * Each unit holds what is left after the larger units, e.g. 3725 seconds apart gives seconds
     * 3725 % 60 = 5, minutes 62 % 60 = 2 and hours 1.
     */
    private long seconds;
    private long minutes;
    private long hours;
    private long days;
    private long months;
    private long years;

    private final String separator = ", ";
    private final String lastSeparator = " and ";

    public TimePeriodFormatter from(LocalDateTime from) {
        this.from = from;
        return this;
    }

    public TimePeriodFormatter to(LocalDateTime to) {
        this.to = to;

        // The calculation reads from, so it must already be set when to is called.
        calculateAll();

        return this;
    }

    private void calculateAll() {
        calculateSeconds();
        calculateMinutes();
        calculateHours();
        calculateDays();
        calculateMonths();
        calculateYears();
    }

    private void calculateSeconds() {
        seconds = ChronoUnit.SECONDS.between(from, to) % 60;
    }

    private void calculateMinutes() {
        minutes = ChronoUnit.MINUTES.between(from, to) % 60;
    }

    private void calculateHours() {
        hours = ChronoUnit.HOURS.between(from, to) % 24;
    }

    private void calculateDays() {
        // Counts days from the start moved forward by the whole months in the span, e.g. Jan 10 to
        // Mar 15 gives 2 months, then 5 days from Mar 10.
        days = ChronoUnit.DAYS.between(from.plusMonths(ChronoUnit.MONTHS.between(from, to)), to);
    }

    private void calculateMonths() {
        months = ChronoUnit.MONTHS.between(from, to) % 12;
    }

    private void calculateYears() {
        years = ChronoUnit.YEARS.between(from, to);
    }

    public String format() {
        StringBuilder stringBuilder = new StringBuilder();

        if(years > 0) {
            stringBuilder.append(String.format("%s %s", years, years == 1 ? "year" : "years"));
            // Every unit but seconds is followed by a separator, because seconds is always the
            // last unit.
            stringBuilder.append(separator);
        }

        if(months > 0) {
            stringBuilder.append(String.format("%s %s", months, months == 1 ? "month" : "months"));
            stringBuilder.append(separator);
        }

        if(days > 0) {
            stringBuilder.append(String.format("%s %s", days, days == 1 ? "day" : "days"));
            stringBuilder.append(separator);
        }

        if(hours > 0) {
            stringBuilder.append(String.format("%s %s", hours, hours == 1 ? "hour" : "hours"));
            stringBuilder.append(separator);
        }

        if(minutes > 0) {
            stringBuilder.append(String.format("%s %s", minutes, minutes == 1 ? "minute" : "minutes"));
            stringBuilder.append(separator);
        }

        if(seconds > 0) {
            stringBuilder.append(String.format("%s %s", seconds, seconds == 1 ? "second" : "seconds"));
        }

        String formattedPeriod = stringBuilder.toString();

        // drop the trailing separator left when no seconds were appended
        if(formattedPeriod.endsWith(separator)) {
            // The text ends with the separator, so lastIndexOf finds that trailing copy.
            formattedPeriod = formattedPeriod.substring(0, formattedPeriod.lastIndexOf(separator));
        }

        formattedPeriod = StringUtils.replaceLast(formattedPeriod, separator, lastSeparator);

        return formattedPeriod;
    }

}
