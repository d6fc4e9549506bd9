/*
 * Static string helpers: null-tolerant emptiness and equality checks, a builder that prefixes and
 * escapes each word for a boolean mode search, and a replace of the last occurrence of a
 * substring.
 */
package com.wellevex.util;

import java.util.Arrays;
import java.util.stream.Collectors;

public class StringUtils {

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Returns true as soon as one argument has text. With no arguments it returns false.
     */
    public static boolean isAnyNotNullOrEmpty(String... strings) {
        for (String string : strings) {
            if (!isNullOrEmpty(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A case-insensitive match that is false when first is null, and also false when second is
     * null, since equalsIgnoreCase returns false for null.
     */
    public static boolean compare(String first, String second) {
        return first != null && first.equalsIgnoreCase(second);
    }

    /**
     * Prefixes every word of the value with the boolean mode operator, e.g. "blue shirt" with "+" gives "+blue +shirt".
     */
    public static String formatAgainstPhraseValues(String value, String operator) {
        // value must not be null. For blank text, trim then split leaves one empty token, which
        // the filter drops, so the result is an empty string.
        return Arrays.stream(value.trim().split("\\s+"))
                .filter(word -> !word.isEmpty())
                .map(word -> operator + MySQLUtils.escapeString(word))
                .collect(Collectors.joining(" "));
    }

    /**
     * For example, replaceLast("a,b,c", ",", " and ") gives "a,b and c". The text is returned
     * unchanged when target is absent.
     */
    public static String replaceLast(String text, String target, String replacement) {
        int index = text.lastIndexOf(target);
        if (index < 0) {
            return text;
        }
        return text.substring(0, index) + replacement + text.substring(index + target.length());
    }
}
