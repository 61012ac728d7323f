/*
 * Formats timestamps and durations for display and builds Calendar values. getTimeHeader and
 * getTimeAgo share the same steps: parse the string with the caller's UTC format, treat values
 * under 10^12 as seconds, compare with the current clock, then pick a string resource by how far
 * back the time is. The remaining helpers create calendars in a given or default zone, subtract
 * two calendars, and split a millisecond count into day, hour, minute and second phrases.
 */
package com.belvovex.app.mobileutils;

import android.content.Context;

import com.belvovex.app.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    public static String GMT_TIME_ZONE = "GMT";
    public static final int SECOND_MILLIS = 1000;
    public static final int MINUTE_MILLIS = SECOND_MILLIS * 60;
    public static final int HOUR_MILLIS = MINUTE_MILLIS * 60;
    public static final int DAY_MILLIS = HOUR_MILLIS * 24;
    /**
     * Equals exactly 29 * DAY_MILLIS.
     */
    public static final long MONTH_MILLIS = 2505600000L;
    /**
     * 365L keeps the product in long arithmetic, because 365 * 86,400,000 is 31,536,000,000, past
     * the int range that DAY_MILLIS itself fits in.
     */
    public static final long YEAR_MILLIS = 365L * DAY_MILLIS;

    /**
     * toMilliSeconds as time in mills
     *
     * @param days the days.
     * @return time in millis.
     */
    public static long toMilliSeconds(double days) {
        // The cast truncates toward zero, so 1.5 days gives 129,600,000 and any fraction of a
        // millisecond is dropped.
        return (long) (days * 24 * 60 * 60 * 1000);
    }

    /**
     * Returns a day header (today, yesterday or the formatted date) for the given time.
     *
     * @param context context.
     * @return the header text.
     */
    public static String getTimeHeader(Context context, SimpleDateFormat dateFormatUTC, SimpleDateFormat dateFormat, final String time) {
        String header;
        try {
            long timestamp = dateFormatUTC.parse(time).getTime();
            // A value under 10^12 is read as seconds, so 1,600,000,000 becomes 1,600,000,000,000.
            if (timestamp < 1000000000000L) {
                // if timestamp given in seconds, convert to millis
                timestamp *= SECOND_MILLIS;
            }
            long now = System.currentTimeMillis();
            // Non-positive times, including the epoch itself, yield null rather than a header.
            if (timestamp <= 0L) {
                return null;
            }
            final long diff = now - timestamp;
            if (android.text.format.DateUtils.isToday(timestamp)) {
                header = context.getString(R.string.today);
            } else if (diff < 172800000) {
                header = context.getString(R.string.yesterday_header);
            } else {
                header = dateFormat.format(timestamp);

            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure, or a null result from parse, falls back to the today header instead
            // of propagating.
            return context.getString(R.string.today);
        }
        return header;

    }

    /**
     * Returns a relative time text for the given time.
     *
     * @param context context.
     * @return the relative time text.
     */

    public static String getTimeAgo(Context context, SimpleDateFormat dateFormatUTC, final String time) {
        String ago = null;
        try {
            long timestamp = dateFormatUTC.parse(time).getTime();
            if (timestamp < 1000000000000L) {
                // if timestamp given in seconds, convert to millis
                timestamp *= SECOND_MILLIS;
            }
            long now = System.currentTimeMillis();
            if (timestamp <= 0L) {
                return null;
            }
            final long diff = now - timestamp;
            // The bands are tested in order and the first match wins: a diff of 150,000 ms fails
            // the first two tests and reads as 2 minutes through integer division, while 90
            // minutes lands in the 59 to 119 minute band and reads as one hour.
            if (diff < MINUTE_MILLIS) {
                ago = context.getString(R.string.just_now);
            } else if (diff < 2 * MINUTE_MILLIS) {
                // older than a min so returns, 1 min
                ago = "1 " + context.getString(R.string.minute_ago);
            } else if (diff < 59 * MINUTE_MILLIS) {
                ago = diff / MINUTE_MILLIS + " " + context.getString(R.string.minutes_ago);
            } else if (diff < 119 * MINUTE_MILLIS) {
                ago = "1 " + context.getString(R.string.hour_ago);
            } else if (diff < 24 * HOUR_MILLIS) {
                // Integer division floors, so 5 hours 59 minutes shows as 5 hours.
                ago = diff / HOUR_MILLIS + " " + context.getString(R.string.hours_ago);
            } else if (diff < 48 * HOUR_MILLIS) {
                ago = context.getString(R.string.yesterday);
            } else {
                // Past 48 hours whole days are counted, so 50 hours gives 2.
                ago = diff / DAY_MILLIS + " " + context.getString(R.string.days_ago);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as unparseable input, returns the just-now text.
            return context.getString(R.string.just_now);
        }
        return ago;
    }

    /**
     * Returns Calander Instance for given tz
     *
     */
    public static Calendar getCalenderFromTimeZone(String timeZoneID) {
        // TimeZone.getTimeZone falls back to GMT for an unrecognised ID rather than throwing.
        return Calendar.getInstance(TimeZone.getTimeZone(timeZoneID));
    }

    public static Calendar getCalenderWithGMTTimeZone() {
        return getCalenderFromTimeZone(GMT_TIME_ZONE);
    }

    public static Calendar getCurrentDateWithoutDetails() {
        // Uses the default time zone and zeroes every time field, giving the start of the current
        // local day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Long getDurationBetweenCalenders(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            return null;
        }
        // Positive when cal2 is later than cal1; null only when either argument is null.
        return (cal2.getTimeInMillis() - cal1.getTimeInMillis());

    }

    public static Calendar getCalenderFromDate(String date, String dateFormat) throws ParseException {
        DateFormat dft = new SimpleDateFormat(dateFormat);
        Date commentTime = dft.parse(date);
        // setTime replaces every field, so the midnight reset only supplies a default-zone
        // Calendar; a parse failure reaches the caller as ParseException.
        Calendar cal = getCurrentDateWithoutDetails();
        cal.setTime(commentTime);
        return cal;
    }

    public static String getDurationBreakdown(long millis, Context mcontext) {
        // Negative durations return null.
        if (millis < 0) {
            return null;
        }

        // Each unit is taken and then subtracted, so smaller units hold only the remainder:
        // 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
        final long days = TimeUnit.MILLISECONDS.toDays(millis);
        millis -= TimeUnit.DAYS.toMillis(days);
        final long hours = TimeUnit.MILLISECONDS.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis(hours);
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        millis -= TimeUnit.MINUTES.toMillis(minutes);
        final long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);


        StringBuilder sb = new StringBuilder(64);

        // Zero days, hours and minutes are left out, but seconds are always appended, so 0 ms
        // yields a leading space plus the zero-seconds plural. The count is cast to int to choose
        // the plural form, while the long is passed as the format argument.
        if (days != 0) {
            sb.append(mcontext.getResources().getQuantityString(R.plurals.days_text, (int) days, days));
        }
        if (hours != 0) {
            sb.append(" " + mcontext.getResources().getQuantityString(R.plurals.hours_text, (int) hours, hours));
        }
        if (minutes != 0) {
            sb.append(" " + mcontext.getResources().getQuantityString(R.plurals.minutes_text, (int) minutes, minutes));
        }
        sb.append(" " + mcontext.getResources().getQuantityString(R.plurals.seconds_text, (int) seconds, seconds));

        return (sb.toString());
    }


}
