package com.belvovex.app.mobileutils;

/**
 * Error logging for the UI layer; writes through SouqLog.
 */
public class AppLogger {

    public static void error(String message, Throwable throwable) {
        SouqLog.e(message, throwable);
    }

    public static void logError(String message, Throwable throwable) {
        SouqLog.e(message, throwable);
    }

    public static void logException(String message, Throwable throwable) {
        SouqLog.e(message, throwable);
    }
}
