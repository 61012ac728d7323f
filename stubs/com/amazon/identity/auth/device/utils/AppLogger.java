// Stand-in for the sign-in SDK's internal logger (not served): writes each call to android.util.Log under the caller's tag.
package com.amazon.identity.auth.device.utils;

import android.util.Log;

public final class AppLogger
{
    public static void log(final String tag) {
        Log.d(tag, "");
    }
    
    public static void error(final String tag) {
        Log.e(tag, "");
    }
    
    public static void warn(final String tag, final String message) {
        Log.w(tag, message);
    }
    
    public static void logWarning(final String tag, final String message) {
        Log.w(tag, message);
    }
    
    public static void logError(final String tag, final String message) {
        Log.e(tag, message);
    }
    
    public static void logError(final String tag, final String message, final Throwable throwable) {
        Log.e(tag, message, throwable);
    }
    
    public static void logException(final String tag, final String message, final Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
