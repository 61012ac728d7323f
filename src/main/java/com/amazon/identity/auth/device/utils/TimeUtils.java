/*
 * Converts whole hours or minutes into any TimeUnit, and turns a Date into a decimal string of
 * epoch milliseconds and back.
 */
package com.amazon.identity.auth.device.utils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class TimeUtils
{
    /**
     * Hours become minutes and then seconds, so convertHours(2, MILLISECONDS) turns 2 into 7200
     * seconds and returns 7200000.
     */
    public static long convertHours(final long n, final TimeUnit timeUnit) {
        return convertMinutes(60L * n, timeUnit);
    }
    
    public static long convertMinutes(final long n, final TimeUnit timeUnit) {
        return timeUnit.convert(60L * n, TimeUnit.SECONDS);
    }
    
    public static Date parseDate(final String s) {
        final Long longOrNull = NumberParser.parseLongOrNull(s);
        if (longOrNull == null) {
            return null;
        }
        return new Date(longOrNull);
    }
    
    public static String toMillisString(final Date date) {
        if (date == null) {
            return null;
        }
        return Long.toString(date.getTime());
    }
}
