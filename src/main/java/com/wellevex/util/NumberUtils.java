/*
 * Gathers static number helpers that keep no state: null-tolerant checks and arithmetic on boxed
 * values, decimal truncation and rounding, conversions from lists, sets, strings and JSON, English
 * spell-out, and float formatting with thousands separators. The parsing helpers fail in different
 * ways: stringToLong falls back to 0, stringToWrapperLong to null, isValidLong reports false, and
 * JsonToLongList throws IllegalArgumentException.
 */
package com.wellevex.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.icu.text.RuleBasedNumberFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class NumberUtils {

	/**
	 * Builds the pattern from paddingSize, e.g. num 42 with size 5 uses %05d and gives 00042; a
	 * number wider than the size is printed in full.
	 */
	public static String addPaddingZeros(long num, long paddingSize) {
		return String.format("%0" + paddingSize + "d", num);
	}

	/**
	 * A null num1 counts as 0, e.g. null plus 2.5 gives 2.5.
	 */
	public static Float addToNull(Float num1, float num2) {
		return (num1 == null ? num2 : num1 + num2);
	}

	public static Float subtractFromNull(Float num1, float num2) {
		return (num1 == null ? 0 : num1 - num2);
	}

	public static boolean isNullOrZero(Long number) {
		return (number == null || number == 0);
	}

	public static boolean isNullOrZero(Integer number) {
		return (number == null || number == 0);
	}

	/**
	 * True when at least one argument is non-null and non-zero; with no arguments the result is
	 * false.
	 */
	public static boolean isAnyNotNullOrZero(Long... numbers) {
		boolean isAnyNotNullOrZero = false;
		for (Long number : numbers) {
			isAnyNotNullOrZero = isAnyNotNullOrZero || !isNullOrZero(number);
		}
		return isAnyNotNullOrZero;
	}

	/**
	 * Stops at the first null; no arguments gives false.
	 */
	public static boolean isAnyNull(Long... numbers) {
		for (Long number : numbers) {
			if (number == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Cuts rather than rounds, e.g. 2.567 with places 2 gives factor 100, floor(256.7) = 256 and
	 * 2.56; negatives move down, so -2.561 becomes -2.57.
	 */
	public static float formatDecimalPlace(double number, int places) {
		int factor = (int) Math.pow(10, places);
		return (float) Math.floor(number * factor) / factor;
	}

	/**
	 * Rounds to the nearest step, e.g. 2.567 with places 2 gives round(256.7) = 257 and 2.57.
	 */
	public static float roundAndFormatDecimal(double number, int places) {
		int factor = (int) Math.pow(10, places);
		return (float) Math.round(number * factor) / factor;
	}

	/**
	 * Only checks for null; any non-null object, including an empty string or collection, gives
	 * false.
	 */
	public static boolean isNullOrEmpty(Object obj) {
		if(obj == null) {
			return true;
		}
		return false;
	}

	/**
	 * The narrowing cast keeps the low 32 bits, e.g. 4294967297L becomes 1.
	 */
	public static int longToInt(long number) {
		return (int) number;
	}

	/**
	 * A null list gives an empty array, so callers can loop over the result without a null check.
	 */
	public static Long[] longListToLongArray(List<Long> longList) {
		Long[] longArray;
		if (longList != null) {
			longArray = new Long[longList.size()];
			longList.toArray(longArray);
		} else {
			longArray = new Long[0];
		}

		return longArray;
	}

	/**
	 * Entries follow the set's own iteration order.
	 */
	public static Long[] longSetToLongArray(Set<Long> longSet) {
		Long[] longArray;
		if (longSet != null) {
			longArray = new Long[longSet.size()];
			longSet.toArray(longArray);
		} else {
			longArray = new Long[0];
		}

		return longArray;
	}

	/**
	 * Uses the ICU spell-out rules for US English, e.g. 42 gives forty-two.
	 */
	public static String numberToWords(BigDecimal value) {
		RuleBasedNumberFormat ruleBasedNumberFormat = new RuleBasedNumberFormat(new Locale("EN", "US"),
				RuleBasedNumberFormat.SPELLOUT);
		return ruleBasedNumberFormat.format(value);
	}

	/**
	 * Expects a JSON array of integers such as [1, 2, 3]; malformed JSON is rethrown as
	 * IllegalArgumentException carrying the Jackson error.
	 */
	public static List<Long> JsonToLongList(String body) {
		ObjectMapper objectMapper = new ObjectMapper();
		List<Long> longList = new ArrayList<Long>();
        try {
			longList = objectMapper.readValue(body, new TypeReference<List<Long>>() {});
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
		return longList;
	}

	/**
	 * Converts String to Long primitive type.
	 * @param string
	 * @return
	 */
	public static long stringToLong(String string) {
		if (!StringUtils.isNullOrEmpty(string)) {
			try {
				return Long.parseLong(string);
			} catch (Exception e) {
				return 0L;
			}
		}
		return 0L;
	}

	/**
	 * Converts String to Long object type.
	 * @param string
	 * @return
	 */
	public static Long stringToWrapperLong(String string) {
		if (!StringUtils.isNullOrEmpty(string)) {
			try {
				return Long.parseLong(string);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	public static boolean isNegative(long number) {
		return number < 0;
	}

	/**
	 * Inserts a comma every three digits left of the decimal point, moving from the point toward
	 * the front, e.g. 1234567.0 gets commas at positions 4 and 1 and loses the trailing .0, giving
	 * 1,234,567.
	 */
	public static String getCommaSeparatedNumberString(float number) {
		String numberString = String.valueOf(number);
		StringBuilder formattedNumber = new StringBuilder(numberString);
		int i = numberString.indexOf(".") - 3;
		// For negatives the loop stops before position 1, so no comma lands right after the minus
		// sign, e.g. -123.5 stays -123.5.
		while (i > (number < 0 ? 1 : 0)) {
			formattedNumber.insert(i, ",");
			i -= 3;
		}
		// Only a trailing .0 is dropped; other decimals, as in 1,234.5, are kept.
		if (formattedNumber.length() - 2 > 0 && formattedNumber.charAt(formattedNumber.length() - 2) == '.'
				&& formattedNumber.charAt(formattedNumber.length() - 1) == '0') {
			formattedNumber.delete(formattedNumber.length() - 2, formattedNumber.length());
		}
		return formattedNumber.toString();
	}

	/**
	 * Long.parseLong throws NumberFormatException for null, empty or out-of-range text, so all of
	 * these give false.
	 */
	public static boolean isValidLong(String code) {
		try {
	        Long.parseLong(code);
	    } catch (NumberFormatException e) {
	        return false;
	    }
	    return true;
	}
	
	/**
	 * Goes through Float.toString so the decimal text, not the binary value, is cut, e.g. 2.789
	 * with places 2 gives 2.78; ROUND_DOWN moves toward zero, so -2.789 gives -2.78.
	 */
	public static float truncateNumber(float value, int places) {
		BigDecimal bd = new BigDecimal (Float.toString(value));
        return bd.setScale(places, BigDecimal.ROUND_DOWN).floatValue();
	}

	/**
	 * value must not be null, since the comparisons unbox it; e.g. 0.005 has a third decimal, so
	 * it becomes 0, while 3.456 goes through round(345.6) = 346 to 3.46.
	 */
	public static Float roundOffNumberToTwoPlaces(Float value) {
		if (value >= 0.0f && value < 1.0f && hasMoreThanTwoDecimalPlaces(value)) {  // Values from 0 up to 1 with more than 2 decimal places become zero
			value = 0.0f;
		} else {
			value = (Math.round(value * 100.0f) / 100.0f); // Round off to two decimal places in case of others
		}
		if (value != 0.0f && value % 1.0f == 0.0f) {
			value = (Math.round(value * 10.0f) / 10.0f); // Round off to one decimal places in case of !=0 and x.0
		}
		return value;
	}

	/**
	 * Scales by 100 and compares with the rounded result, e.g. 0.25 gives 25.0 and false, while
	 * 0.125 gives 12.5 and true.
	 */
	private static boolean hasMoreThanTwoDecimalPlaces(float value) {
		float scaledValue = Math.abs(value) * 100.0f;
		return scaledValue != Math.round(scaledValue);
	}
}
