/*
 * A single null-tolerant wrapper around String.trim for cleaning input text.
 */
package com.icbc.dcc.issp.util;

public class StringUtils {

    /**
     * The text without leading and trailing blanks; null stays null.
     */
    public static String sanitize(String text) {
        return text == null ? null : text.trim();
    }
}
