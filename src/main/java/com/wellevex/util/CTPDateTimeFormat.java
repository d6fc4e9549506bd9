/*
 * Holds the date and time patterns used across the program, together with static helpers that
 * parse, format and convert java.time values with them. Each helper compiles its pattern string
 * into a DateTimeFormatter on every call, so callers pass one of the constants or their own
 * pattern. Other helpers expand a start and end date into lists of days, week starts, month starts
 * or year starts for a Granularity name. LocalDate and java.util.Date convert to each other
 * through the system default time zone.
 */
package com.wellevex.util;

import com.wellevex.model.Granularity;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class CTPDateTimeFormat {
	/**
	 * Month first with no zero padding, so both 3/7/2021 and 03/07/2021 parse as March 7.
	 */
	public static final String DATE_FORMAT = "M/d/yyyy";
	public static final String DATE_TIME_FORMAT = "M/d/yyyy HH:mm:ss";
	/**
	 * Day first, the reverse of DATE_FORMAT, so 3/7/2021 reads as 3 July here but 7 March there.
	 */
	public static final String BANK_STATEMENT_DATE_FORMAT = "d/M/yyyy";
	public static final String MYSQL_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String FILENAME_DATETIME_FORMAT = "yyyy-MM-dd--HH-mm-ss";
	public static final String MYSQL_DATE_FORMAT = "yyyy-MM-dd";
	public static final String TEMPLATE_DATE_FORMAT = "MMM dd, yyyy";
	/**
	 * hh is the 12-hour clock paired with the a marker, e.g. Mar 07, 2021 02:05 PM in an English
	 * locale.
	 */
	public static final String TEMPLATE_DATE_TIME_FORMAT = "MMM dd, yyyy hh:mm a";
	public static final String HTML5_DATE_INPUT_FORMAT = "yyyy-MM-dd";
	public static final String HTML5_DATETIME_INPUT_FORMAT = "yyyy-MM-dd'T'HH:mm";
	public static final String HTML5_DATETIME_INPUT_FORMAT_WITH_SECONDS = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String HTML5_TIME_INPUT_FORMAT = "HH:mm";
	public static final String HTML5_TIME_INPUT_FORMAT_ATTENDANCE = "hh:mm a";
	public static final String EMAIL_ATTENDANCE_DATE_FORMAT = "MMM dd";
	public static final String EMAIL_PROBATION_DATE_FORMAT = "dd/MM/yyyy";
	public static final String MONTH_YEAR_DATE_FORMAT = "MMM-yyyy";
	/**
	 * XXX expects an offset such as +05:30 or Z, whereas the REVIEWS pattern below matches a
	 * literal Z character and carries no offset.
	 */
	public static final String VOC_DATETIME_INPUT_FORMAT_WITH_SECONDS = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
	public static final String REVIEWS_DATETIME_INPUT_FORMAT_WITH_SECONDS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	public static final String HTML5_MONTH_YEAR_FORMAT = "yyyy-MM";

	/**
	 * Throws DateTimeParseException when the text does not match the pattern, and
	 * IllegalArgumentException from ofPattern for a malformed pattern.
	 */
	public static LocalDate getParsedDate(String date, String format) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
		return LocalDate.parse(date, formatter);
	}

	/**
	 * The pattern must hold both date and time fields; a date-only pattern such as DATE_FORMAT
	 * cannot build a LocalDateTime and fails.
	 */
	public static LocalDateTime getParsedDateTime(String date, String format) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
		return LocalDateTime.parse(date, formatter);
	}

	/**
	 * Returns the date time formatted with the given pattern
	 * @param dateTime
	 * @param dateTimeFormat
	 * @return String
	 */
	public static String getFormattedDateTimeString(LocalDateTime dateTime, String dateTimeFormat) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(dateTimeFormat);
		return dateTime.format(formatter);
	}

	/**
	 * Returns the date formatted with the given pattern
	 * @param dateTime
	 * @param dateTimeFormat
	 * @return String
	 */
	public static String getFormattedDateString(LocalDate dateTime, String dateTimeFormat) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(dateTimeFormat);
		return dateTime.format(formatter);
	}

	/**
	 * Returns the mysql date format: yyyy-MM-dd
	 * @param date
	 * @param currentFormat
	 * @return String
	 */
	public static String getMySQLFormattedDateString(String date, String currentFormat) {
		String formattedDate = null;
		if (!StringUtils.isNullOrEmpty(date)) {
			DateTimeFormatter dtf = DateTimeFormatter.ofPattern(currentFormat);
			LocalDate localDate = LocalDate.parse(date, dtf);
			formattedDate = localDate.format(DateTimeFormatter.ofPattern(MYSQL_DATE_FORMAT));
		}
		return formattedDate;
	}

	/**
	 * Returns the mysql date format: yyyy-MM-dd HH:mm:ss
	 * @param dateTime
	 * @return String
	 */
	public static String getMySQLFormattedDateTimeString(LocalDateTime dateTime) {
		String formattedDate = null;
		if (dateTime != null) {
			formattedDate = dateTime.format(DateTimeFormatter.ofPattern(MYSQL_DATETIME_FORMAT));
		}
		return formattedDate;
	}

	/**
	 * Parses and rewrites in the same pattern, so text must already be in yyyy-MM-dd form: null or
	 * empty still gives null, while text such as 2021/03/07 throws.
	 */
	public static String getMySQLFormattedDateString(String date) {
		return CTPDateTimeFormat.getMySQLFormattedDateString(date, CTPDateTimeFormat.MYSQL_DATE_FORMAT);
	}

	public static String getMySQLFormattedDateString(LocalDate date) {
		String formattedDate = null;
		if (date != null) {
			formattedDate = date.format(DateTimeFormatter.ofPattern(MYSQL_DATE_FORMAT));
		}
		return formattedDate;
	}

	/**
	 * Returns date in the specified format.
	 * @param localDate
	 * @param format
	 * @return String
	 */
	public static String getDateFormat(LocalDate localDate, String format) {
		String formattedDate = null;
		if (localDate != null) {
			formattedDate = localDate.format(DateTimeFormatter.ofPattern(format));
		}
		return formattedDate;
	}

	/**
	 * Same null handling for times; the pattern may hold only time fields, e.g.
	 * HTML5_TIME_INPUT_FORMAT, since a LocalTime has no date to print.
	 */
	public static String getTimeFormat(LocalTime localTime, String format) {
		String formattedTime = null;
		if (localTime != null) {
			formattedTime = localTime.format(DateTimeFormatter.ofPattern(format));
		}
		return formattedTime;
	}

	/**
	 * Builds a new array on each call, so a caller that changes an entry does not affect later
	 * callers; index 0 is January.
	 */
	public static String[] getMonths() {
		return new String[] { "January", "February", "March", "April", "May", "June",
				"July", "August", "September", "October", "November", "December" };
	}

	public static String getFiscalYearForDate(LocalDate date) {
		// Fiscal year runs July to June and is written as both two-digit years, e.g. 1920 for 2019-20 and 0001 for 2000-01
		String year = date.format(DateTimeFormatter.ofPattern("yy"));

		// January to June belong to the fiscal year that began the previous July; adding 99 mod
		// 100 steps the two-digit year back by one with wrap-around, e.g. March 2000 gives 00,
		// then (0 + 99) % 100 = 99, result 9900.
		if (date.getMonthValue() <= 6) {
			int previousYear = (Integer.parseInt(year) + 99) % 100;
			return String.format("%02d", previousYear) + year;
		} else {
			// From July on the year pairs with the next one, e.g. August 2099 gives 99 and (99 +
			// 1) % 100 = 0, written 00 by %02d, result 9900.
			int nextYear = (Integer.parseInt(year) + 1) % 100;
			return year + String.format("%02d", nextYear);
		}
	}

	/**
	 * Only year and month matter, so any day works, e.g. 2024-02-10 gives 29 because 2024 is a
	 * leap year.
	 */
	public static int getNumberOfDaysInMonthYear(LocalDate date) {
		YearMonth yearMonth = YearMonth.of(date.getYear(), date.getMonthValue());
		return yearMonth.lengthOfMonth();
	}

	public static List<LocalDate> getDateRange(LocalDate startDate, LocalDate endDate) {
		// Both ends are included: 2021-01-30 to 2021-02-01 gives 2 days between and three dates;
		// equal dates give one date, and an end before the start gives an empty list.
		long daysBetween = ChronoUnit.DAYS.between(startDate, endDate);
		List<LocalDate> dateRange = new ArrayList<>();
		for (int i = 0; i <= daysBetween; i++) {
			dateRange.add(startDate.plusDays(i));
		}
		return dateRange;
	}

	/**
	 * Compares granularity with the Granularity constant names ignoring case; a null granularity
	 * throws NullPointerException and an unknown name gives an empty list.
	 */
	public static List<LocalDate> getDateRangeByGranularity(LocalDate startDate, LocalDate endDate, String granularity) {
		if (granularity.equalsIgnoreCase(Granularity.DAILY.name())) {
			return getDateRange(startDate, endDate);
		} else if (granularity.equalsIgnoreCase(Granularity.WEEKLY.name())) {
			long daysBetween = ChronoUnit.DAYS.between(startDate, endDate);
			List<LocalDate> dateRange = new ArrayList<>();
			for (int i = 0; i <= daysBetween; i++) {
				// Snaps each day to the first day of its week as the default locale defines it
				// (Sunday for the US, Monday for Locale.UK), so the first entry can fall before
				// startDate.
				LocalDate date = startDate.plusDays(i).with(WeekFields.of(Locale.getDefault()).dayOfWeek(), 1);
				// contains keeps each period start once, and since days are visited in order the
				// list stays ascending.
				if (!dateRange.contains(date)) {
					dateRange.add(date);
				}
			}
			return dateRange;
		} else if (granularity.equalsIgnoreCase(Granularity.MONTHLY.name())) {
			long daysBetween = ChronoUnit.DAYS.between(startDate, endDate);
			List<LocalDate> dateRange = new ArrayList<>();
			for (int i = 0; i <= daysBetween; i++) {
				// e.g. 2021-01-15 to 2021-03-02 yields 2021-01-01, 2021-02-01 and 2021-03-01.
				LocalDate date = startDate.plusDays(i).withDayOfMonth(1);
				if (!dateRange.contains(date)) {
					dateRange.add(date);
				}
			}
			return dateRange;
		} else if (granularity.equalsIgnoreCase(Granularity.YEARLY.name())) {
			long daysBetween = ChronoUnit.DAYS.between(startDate, endDate);
			List<LocalDate> dateRange = new ArrayList<>();
			for (int i = 0; i <= daysBetween; i++) {
				// e.g. 2020-11-01 to 2021-02-01 yields 2020-01-01 and 2021-01-01.
				LocalDate date = startDate.plusDays(i).withDayOfYear(1);
				if (!dateRange.contains(date)) {
					dateRange.add(date);
				}
			}
			return dateRange;
		}
		return new ArrayList<>();
	}

	/**
	 * Returns the start of the period holding date by the same rules as getDateRangeByGranularity,
	 * but an unknown name returns the date unchanged instead of nothing; a null granularity
	 * throws.
	 */
	public static LocalDate getDateByGranularity(LocalDate date, String granularity) {
		if (granularity.equalsIgnoreCase(Granularity.DAILY.name())) {
			return date;
		} else if (granularity.equalsIgnoreCase(Granularity.WEEKLY.name())) {
			return date.with(WeekFields.of(Locale.getDefault()).dayOfWeek(), 1);
		} else if (granularity.equalsIgnoreCase(Granularity.MONTHLY.name())) {
			return date.withDayOfMonth(1);
		} else if (granularity.equalsIgnoreCase(Granularity.YEARLY.name())) {
			return date.withDayOfYear(1);
		}
		return date;
	}

	/**
	 * Gives the same list as the MONTHLY case of getDateRangeByGranularity without needing a
	 * granularity name.
	 */
	public static List<LocalDate> getDateRangeMonthly(LocalDate startDate, LocalDate endDate) {
		long daysBetween = ChronoUnit.DAYS.between(startDate, endDate);
		List<LocalDate> dateRange = new ArrayList<>();
		for (int i = 0; i <= daysBetween; i++) {
			LocalDate date = startDate.plusDays(i).withDayOfMonth(1);
			if (!dateRange.contains(date)) {
				dateRange.add(date);
			}
		}
		return dateRange;
	}

	/**
	 * Reads the instant in the JVM default time zone, so the same Date can give different calendar
	 * days on machines set to different zones.
	 */
	public static LocalDate convertDateToLocalDate(Date date) {
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/**
	 * Uses midnight at the start of the day in the default zone; convertDateToLocalDate under the
	 * same zone turns the result back into the original date.
	 */
	public static Date convertLocalDateToDate(LocalDate date) {
		return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	public static List<Date> convertListOfLocalDateToListOfDate(List<LocalDate> localDateList) {
		return localDateList.stream().map(CTPDateTimeFormat::convertLocalDateToDate).collect(Collectors.toList());
	}

	/**
	 * Inclusive on both ends, so a date equal to startDate or endDate counts as in range.
	 */
	public static boolean isDateInRange(LocalDate date, LocalDate startDate, LocalDate endDate) {
		return (!date.isBefore(startDate)) && (!date.isAfter(endDate));
	}
}
