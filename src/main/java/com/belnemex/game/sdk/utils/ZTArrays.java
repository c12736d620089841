/*
 * Linear membership test over a string array.
 */
package com.belnemex.game.sdk.utils;

public class ZTArrays {
    /**
     * The array and its items must be non-null; a null value returns false.
     */
    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
