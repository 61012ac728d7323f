/*
 * Parses decimal int and long strings, and gives callers either 0 or null in place of an exception
 * when the text is not a number.
 */
package com.amazon.identity.auth.device.utils;

public final class NumberParser
{
    public static int parseIntOrZero(final String s) {
        try {
            return Integer.parseInt(s);
        }
        catch (NumberFormatException ex) {
            // Null, empty, non-numeric or out-of-range text such as "2147483648" all end here, so
            // a result of 0 looks the same as the input "0".
            return 0;
        }
    }
    
    public static Integer parseIntOrNull(final String s) {
        try {
            return Integer.parseInt(s);
        }
        catch (NumberFormatException ex) {
            return null;
        }
    }
    
    public static Long parseLongOrNull(final String s) {
        try {
            return Long.parseLong(s);
        }
        catch (NumberFormatException ex) {
            return null;
        }
    }
    
    public static long parseLongOrZero(final String s) {
        try {
            return Long.parseLong(s);
        }
        catch (NumberFormatException ex) {
            return 0L;
        }
    }
}
