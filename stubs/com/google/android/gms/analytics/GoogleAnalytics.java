// Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics-impl is not served): makes trackers that share one client id and records the hits they send.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final String clientId;
    final List<Map<String, String>> sentHits = new ArrayList<>();

    private GoogleAnalytics(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("gaClientId", Context.MODE_PRIVATE);
        String id = prefs.getString("cid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("cid", id).apply();
        }
        clientId = id;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The tracker configuration resource is not read: the stand-in sends nowhere. */
    public Tracker newTracker(int configResId) {
        return new Tracker(this, clientId);
    }
}
