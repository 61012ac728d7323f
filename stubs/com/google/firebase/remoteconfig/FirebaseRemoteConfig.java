// Stand-in for Firebase Remote Config (firebase-config is not served): answers from the defaults the app sets (its xml resource) and, once fetched and activated, from the config server the app's settings name (remote_config_url; here the API stand-in), which evaluates its conditions on the Analytics user properties sent with the fetch.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    /** Fetched and activated values, each with the application (install) they belong to: a new install has none. */
    private Map<String, String> fetched;
    private Object fetchedFor;
    /**
     * Active values live only in memory, so they are lost when the process ends, unlike Firebase,
     * which keeps activated values across restarts.
     */
    private final Map<String, String> active = new HashMap<>();
    private Object activeFor;
    private static final Executor FETCHER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "remote-config-fetch");
        thread.setDaemon(true);
        return thread;
    });
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The settings are only stored and handed back by getInfo; developer mode changes nothing
     * here, unlike Firebase, where it relaxes fetch throttling.
     */
    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /** Reads a defaults map: entry elements, each with a key and a value element. */
    public synchronized void setDefaults(int resourceId) {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            return;
        }
        defaults.clear();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String element = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    element = parser.getName();
                } else if (event == XmlPullParser.TEXT && element != null) {
                    if ("key".equals(element)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(element)) {
                        value = parser.getText().trim();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value != null ? value : "");
                        key = null;
                        value = null;
                    }
                    element = null;
                }
            }
        } catch (Exception e) {
            defaults.clear();
        } finally {
            parser.close();
        }
    }

    /**
     * Asks the config server for the values whose conditions the user properties meet (its
     * "entries"); they take effect once activated. Without a server setting the fetch fails.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        // cacheExpirationSeconds is ignored: each call goes to the server, with none of the
        // caching or throttling Firebase applies.
        final Context context = ActivityThread.currentApplication();
        int id = context == null ? 0 : context.getResources().getIdentifier("remote_config_url", "string", context.getPackageName());
        if (id == 0) {
            return Tasks.forException(new Exception("No remote config server"));
        }
        final StringBuilder url = new StringBuilder(context.getString(id)).append('?');
        try {
            for (Map.Entry<String, String> property : com.google.firebase.analytics.FirebaseAnalytics.getInstance(context).getUserProperties().entrySet()) {
                url.append(URLEncoder.encode(property.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(property.getValue(), "UTF-8")).append('&');
            }
        } catch (java.io.UnsupportedEncodingException e) {
            return Tasks.forException(e);
        }
        return Tasks.call(FETCHER, () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                org.json.JSONObject entries = new org.json.JSONObject(body.toString("UTF-8")).optJSONObject("entries");
                Map<String, String> values = new HashMap<>();
                for (Iterator<String> keys = entries != null ? entries.keys() : new java.util.ArrayList<String>().iterator(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, entries.optString(key));
                }
                synchronized (this) {
                    fetched = values;
                    fetchedFor = context;
                }
            } finally {
                connection.disconnect();
            }
            return null;
        });
    }

    /** Makes the last fetched values active; false when nothing was fetched in this install since. */
    public synchronized boolean activateFetched() {
        if (fetched == null || fetchedFor != ActivityThread.currentApplication()) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        activeFor = fetchedFor;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        String value = activeFor == ActivityThread.currentApplication() ? active.get(key) : null;
        if (value == null) {
            value = defaults.get(key);
        }
        return value != null ? value : "";
    }

    /**
     * Fewer spellings count as true than in Firebase, which also takes t and y; anything else is
     * false in both.
     */
    public boolean getBoolean(String key) {
        String value = getString(key).toLowerCase();
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
