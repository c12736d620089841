/*
 * Null, empty and whitespace-only text all count as blank, so " " is blank.
 */
package com.belnemex.sdk.net.utilss;

public class StringHelper {
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
