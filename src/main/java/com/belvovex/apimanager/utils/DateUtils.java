package com.belvovex.apimanager.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date utils class the calculate the time offsets for the differnt timezones
 */
public class DateUtils {

    public static String GMT_TIME_ZONE = "GMT";
    /**
     * This is null until the first getTimeZoneValue call. After that the computed hour offset
     * stays for the life of the process, even if the device zone or daylight saving changes.
     */
    public static Integer timeZone;

    /**
     * @param date The long value of the date in UNIX time GMT with offset
     * @param offset The user's time offset
     * @return out date The date with the offset
     */
    public static Calendar convertUnixTimeStampToCalendar(long date,int offset){
        final Calendar cal = Calendar.getInstance();
        // date is in seconds and offset in hours. For example, date 7200 with offset 2 gives (7200
        // - 7200) * 1000 = 0 ms.
        cal.setTimeInMillis((date - offset * 3600 ) * 1000L);
        return cal;
    }

    public static Calendar convertUnixTimeStampToCalendarByTimeOffset(long date){
        return convertUnixTimeStampToCalendar(date,getTimeZoneValue());
    }

    public static Calendar convertUnixTimeStampToCalendarByTimeZone(long date,String timeOffset){
        // An unrecognised zone ID makes TimeZone fall back to GMT.
        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeOffset));
        cal.setTimeInMillis(date * 1000L);
        return cal;
    }

    /**
     * This returns the time zone offset for the date
     * @return returns the time zone offset for the timezone
     */
    public static int getTimeZoneValue(){
        if(timeZone == null) {
            timeZone = calculateTimesZone();
        }
        return timeZone;
    }

    /**
     * Calculate the time zone
     * @return The offset of the timezone in hours
     */
    public static int calculateTimesZone(){
        Long current = System.currentTimeMillis();
        TimeZone gmt = TimeZone.getTimeZone("GMT");
        int offset = gmt.getOffset(current);
        TimeZone defaultTimeZone = TimeZone.getDefault();
        int defaultTimeOffset = defaultTimeZone.getOffset(current);
        // The GMT offset is always 0, so this is the default zone offset in whole hours. Integer
        // division truncates: +5:30 gives 19800000 / 3600000 = 5, and -3:30 gives -3.
        return (defaultTimeOffset - offset) / 3600000;
    }


    /**
     * This is midnight today in the device default zone.
     */
    public static Calendar getCurrentDateWithoutDetails(){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public static Calendar getCurrentDateByTimeOffSet(String timeOffset){
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeOffset));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Parsing uses the default locale and zone, and throws ParseException when the text does not
     * match the pattern.
     */
    public static Calendar getCalenderFromDate(String date , String formate) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formate);
        Date parsedDate = dateFormat.parse(date);
        Calendar calendar = DateUtils.getCurrentDateWithoutDetails();
        calendar.setTime(parsedDate);
        return calendar;
    }

    public static String getDateFromCalenderByTimeOffSet(Calendar calendar, String format, String timeZoneId) {
        if (calendar == null)
        {
            // A null calendar yields an empty string instead of throwing.
            return "";
        }
        // Locale.UK keeps digits and month names the same whatever the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.UK);
        dateFormat.setTimeZone(java.util.TimeZone.getTimeZone(timeZoneId));
        return dateFormat.format(calendar.getTime());
    }

    /**
     * handling edge case for empty or 0000-00-00
     * @param input String
     * @return input
     */
    public static String sanitizeDOBString(String input){
        // A null, empty or all-zero date becomes the epoch date, so later parsing always gets a
        // real date.
        if(TextUtils.isEmpty(input) ||  "0000-00-00".equals(input)){
            return "1970-01-01";
        }

        return input;
    }
}
