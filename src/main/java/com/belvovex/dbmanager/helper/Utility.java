/*
 * Converts a boolean to 1 for true and 0 for false.
 */
package com.belvovex.dbmanager.helper;

public class Utility {

    public static int booleanToInt(boolean b) {
        return b ? 1 : 0;
    }

}
