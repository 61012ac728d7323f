/*
 * Provides static logging helpers filtered by level. Each shortcut passes its Android Log priority
 * to log, which returns early when the priority is below LEVEL or the message is null or empty.
 * The Throwable overloads append a newline and the stack trace text before delegating.
 */
package com.belvovex.app.mobileutils;

import android.text.TextUtils;
import android.util.Log;

public class SouqLog {

    public static final boolean ENABLE_LOGS = true;
    public static final String TAG = "Souq";
    /**
     * The default of WARN (5) drops VERBOSE, DEBUG and INFO. The field is public and mutable, so
     * callers can change the threshold at run time.
     */
    public static int LEVEL = Log.WARN;

    public static void v(String msg) {
        log(Log.VERBOSE, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, msg);
    }

    public static void w(String msg) {
        log(Log.WARN, msg);
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg);
    }

    public static void wtf(String msg) {
        log(Log.ASSERT, msg);
    }

    public static void log(int level, String msg) {
        if (level < LEVEL) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }

    }

    public static void v(String msg, Throwable tr) {
        v(msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void i(String msg, Throwable tr) {
        i(msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void w(String msg, Throwable tr) {
        w(msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void d(String msg, Throwable tr) {
        d(msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void e(String msg, Throwable tr) {
        e(msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void wtf(String msg, Throwable tr) {
        wtf(msg + "\n" + Log.getStackTraceString(tr));
    }

}
