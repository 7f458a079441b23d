/*
 * Stand-in for the outside com.axhive utilities library, which no registry serves: only the member
 * this app calls.
 */
package com.axhive.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
