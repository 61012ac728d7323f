/*
 * Reads app-wide settings through PreferenceHandler and turns them into values for display:
 * reformatted date strings, the support call timing and number, the customer ID, the login flag
 * and web addresses built from country and language. Most methods get the application context from
 * SQApplication themselves, while the ones that take a Context use it unless it is null. Country
 * comes from "app_country", defaulting to "ae". In getCallTimingsAndNumber and getUrl, a non-empty
 * "appShippingCountry" overrides it.
 */
package com.belvovex.app.mobileutils;

import android.content.Context;
import android.text.TextUtils;

import com.belvovex.app.R;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppPreferenceUtil {

    /**
     * Parses dateString with oldFormat and formats it again with newFormat. Null or empty input
     * comes back unchanged, and so does text that fails to parse, after a log entry. An invalid
     * pattern makes the SimpleDateFormat constructor throw IllegalArgumentException, which is not
     * caught.
     */
    public static String convertDateFormat(String oldFormat,
                                           String newFormat, String dateString) {
        SimpleDateFormat sdfInputDate = new SimpleDateFormat(oldFormat);
        SimpleDateFormat sdf = new SimpleDateFormat(newFormat);
        Date date;
        try {
            if (!TextUtils.isEmpty(dateString)) {
                date = sdfInputDate.parse(dateString);
                dateString = sdf.format(date);
            }
        } catch (ParseException e) {
            SouqLog.e("date parsing exception with selected date as "
                    + dateString);
        }
        // Holds the converted text only when parsing succeeded; otherwise it is still the caller's
        // original string.
        return dateString;
    }

    /**
     * Works the same way as convertDateFormat but with fixed patterns, turning yyyy-MM-dd text
     * into dd-MM-yyyy so the year moves from the front to the end.
     */
    public static String convertDateInFirstFormat(String dateString) {
        SimpleDateFormat sdfInputDate = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date date;
        try {
            if (!TextUtils.isEmpty(dateString)) {
                date = sdfInputDate.parse(dateString);
                dateString = sdf.format(date);
            }
        } catch (ParseException e) {
            SouqLog.e("date parsing exception with selected date as "
                    + dateString);
        }
        return dateString;
    }

    /**
     * Converts a date from dd-MM-yyyy to yyyy-MM-dd format.
     */
    public static String convertDateInLastFormat(String dateString) {

        SimpleDateFormat sdfInputDate = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {

            if (!TextUtils.isEmpty(dateString)) {
                date = sdfInputDate.parse(dateString);
                dateString = sdf.format(date);
            }

        } catch (ParseException e) {
            SouqLog.e("date parsing exception with selected date as "
                    + dateString);
        }
        return dateString;
    }

    /**
     * Returns a two-element array with the call timings at index 0 and the call number at index 1,
     * taken from string resources by country. For example, app_country "ae" with
     * appShippingCountry "sa" selects the Saudi entries. Any country other than ae, eg, sa or kw
     * leaves both entries empty.
     */
    public static String[] getCallTimingsAndNumber() {
        String[] result = new String[2];
        Context context = SQApplication.getSqApplicationContext();
        String appCountry = PreferenceHandler.getString(context, "app_country", "ae");
        String shipToCountry = PreferenceHandler.getString(context, "appShippingCountry", "");
        if (!TextUtils.isEmpty(shipToCountry)) {
            appCountry = shipToCountry;
        }
        String callTimings = "";
        String callNumber = "";

        // Matching ignores case, so "AE" and "ae" select the same resources.
        if (appCountry != null && appCountry.equalsIgnoreCase("ae")) {
            callTimings = context
                    .getString(R.string.call_timing_uae);
            callNumber = context
                    .getString(R.string.call_number_uae);
        } else if (appCountry != null && appCountry.equalsIgnoreCase("eg")) {
            callTimings = context
                    .getString(R.string.call_timing1_egypt);
            callNumber = context
                    .getString(R.string.call_number_egypt);
        } else if (appCountry != null && appCountry.equalsIgnoreCase("sa")) {
            callTimings = context.getString(R.string.call_timing1_sa);
            callNumber = context
                    .getString(R.string.call_number_sa);
        } else if (appCountry != null && appCountry.equalsIgnoreCase("kw")) {
            callTimings = context
                    .getString(R.string.call_timing_ku);
            callNumber = context
                    .getString(R.string.call_number_ku);
        }

        result[0] = callTimings;
        result[1] = callNumber;

        return result;
    }

    /**
     * Returns the stored app country without the shipping-country override that
     * getCallTimingsAndNumber and getUrl apply.
     */
    public static String getSelectedCountry(Context context) {
        Context appContext = context == null ? SQApplication.getSqApplicationContext() : context;
        return PreferenceHandler
                .getString(appContext, "app_country", "ae");
    }

    public static String getSelectedLanguage(Context context) {
        Context appContext = context == null ? SQApplication
                .getSqApplicationContext() : context;
        return PreferenceHandler.getString(appContext,
                "app_language", "en");
    }

    /**
     * Always uses the UAE host and reads app_country without the shipping override. Country "sa"
     * and language "ar" give the path segment "sa-ar".
     */
    public static String getFAQUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("https://uae.shop.example/");
        builder.append(PreferenceHandler.getString(
                SQApplication.getSqApplicationContext(), "app_country", "ae"))
                .append("-").append(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_language", "en"))
                .append("/international-shipping-faq/c/");
        return builder.toString();
    }

    /**
     * When context is null, falls back to the SQApplication.sqContext field rather than
     * getSqApplicationContext.
     */
    public static String getCustomerId(Context context) {
        Context appContext = context == null ? SQApplication.sqContext : context;
        return PreferenceHandler.getCustomerId(appContext);
    }

    public static boolean getLoginStatus() {
        boolean isLoggedIn = false;
        Context appContext = SQApplication.getSqApplicationContext();
            // Passes false as the default, so an absent IS_LOGGED_IN entry reads as logged out.
            isLoggedIn = PreferenceHandler.getBoolean(appContext, Constants.IS_LOGGED_IN, isLoggedIn);
        return isLoggedIn;
    }

    /**
     * Picks a host by country, then appends the country, a hyphen, the stored language and agenda
     * as given. Country "kw", language "en" and agenda "/help" give the Kuwait host followed by
     * "kw-en/help". Any other country returns the default address without agenda.
     */
    public static String getUrl(Context context, String agenda) {
        String toReturn = "https://www.shop.example";
        SQApplication.getSqApplicationContext();
        String country = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", "ae");
        String shipToCountry = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "appShippingCountry", "");
        if (!TextUtils.isEmpty(shipToCountry)) {
            country = shipToCountry;
        }
        if (country != null && country.equalsIgnoreCase("ae")) {
            toReturn = "https://uae.shop.example/ae-"
                    + PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_language", "en") + agenda;
        } else if (country != null && country.equalsIgnoreCase("eg")) {
            toReturn = "https://egypt.shop.example/eg-"
                    + PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_language", "en") + agenda;
        } else if (country != null && country.equalsIgnoreCase("sa")) {
            toReturn = "https://saudi.shop.example/sa-"
                    + PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_language", "en") + agenda;
        } else if (country != null && country.equalsIgnoreCase("kw")) {
            toReturn = "https://kuwait.shop.example/kw-"
                    + PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_language", "en") + agenda;
        }

        return toReturn;
    }
}
