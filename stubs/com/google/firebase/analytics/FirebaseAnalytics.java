// Stand-in for Firebase Analytics (firebase-analytics is not served): keeps the user properties the app sets; there is no analytics server.
package com.google.firebase.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** The application (install) the properties were set in: a new install starts with none. */
    private Object install;

    /** A null value clears the property. */
    public synchronized void setUserProperty(String name, String value) {
        forCurrentInstall();
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    /** The user properties set so far, which Remote Config's fetch sends for its conditions. */
    public synchronized Map<String, String> getUserProperties() {
        forCurrentInstall();
        return new HashMap<>(userProperties);
    }

    private void forCurrentInstall() {
        Object current = android.app.ActivityThread.currentApplication();
        if (current != install) {
            userProperties.clear();
            install = current;
        }
    }
}
