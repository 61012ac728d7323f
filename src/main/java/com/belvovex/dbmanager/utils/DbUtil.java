/*
 * Converts a boolean to 1 for true and 0 for false, for integer-based storage.
 */
package com.belvovex.dbmanager.utils;

public class DbUtil {
    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }
}
