/*
 * Static helper that backslash-escapes the characters with special meaning inside a quoted MySQL
 * string literal. StringUtils uses it when building boolean mode search terms.
 */
package com.wellevex.util;

public class MySQLUtils {

    /**
     * Escapes a value so that it stays inside a quoted MySQL / MariaDB string literal.
     */
    public static String escapeString(String value) {
        // Null passes through as null rather than becoming an empty string.
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            // Each listed character becomes a backslash sequence; for example, it's becomes it\'s.
            // All other characters, including % and _, are copied unchanged.
            switch (c) {
                case '\\': escaped.append("\\\\"); break;
                case '\'': escaped.append("\\'"); break;
                case '"': escaped.append("\\\""); break;
                case '\0': escaped.append("\\0"); break;
                case '\n': escaped.append("\\n"); break;
                case '\r': escaped.append("\\r"); break;
                case '\u001A': escaped.append("\\Z"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
