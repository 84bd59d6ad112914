/*
 * Tests whether a string is null, empty or only whitespace.
 */
package com.selvobex.util;

public final class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

}
