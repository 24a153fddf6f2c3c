/*
 * Linear search of a String array for an equal value; a null element throws, while a null value
 * simply matches nothing.
 */
package com._65.sdk.utils;

public class Arrays {

    public static boolean contain(String[] values, String value) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
