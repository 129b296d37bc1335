/*
 * Null-tolerant helpers that return a default chosen by the caller instead of throwing on null,
 * empty or malformed input.
 */
package com.evderix.jcoplus.util;

import java.util.Collection;

public class DataUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The value as text; def when it is null or empty.
     */
    public static String convertToString(Object value, String def) {
        String s = value == null ? null : value.toString();
        return s == null || s.isEmpty() ? def : s;
    }

    /**
     * The value as an int; def when it is null or not a whole number.
     */
    public static int convertToInt(Object value, int def) {
        // Numbers go through intValue, so 3.9 gives 3; anything else is parsed from its trimmed
        // text, so " 42 " gives 42 and "4.2" gives def.
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? def : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
