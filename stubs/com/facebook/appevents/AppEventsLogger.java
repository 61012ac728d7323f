// Stand-in for the Facebook SDK's AppEventsLogger (the served 5.15.3 doesn't fit AndroidX): records the app events the app reports; there is no analytics server.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

    private static final List<Bundle> events = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    private static void record(String eventName, Double valueToSum, Bundle parameters) {
        Bundle event = parameters != null ? new Bundle(parameters) : new Bundle();
        event.putString("_eventName", eventName);
        if (valueToSum != null) {
            event.putDouble("_valueToSum", valueToSum);
        }
        synchronized (events) {
            events.add(event);
        }
    }
}
