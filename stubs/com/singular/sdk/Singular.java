// Stand-in for the Singular attribution SDK (not served): records the events and revenue the app reports; there is no attribution server.
package com.singular.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Singular {

    private static SingularConfig config;
    private static String fcmDeviceToken;
    private static final List<JSONObject> events = new ArrayList<>();

    /**
     * init only stores the config, so the deep-link handler is never called, and events and the
     * FCM token are only kept in memory, never sent to servers as the Singular SDK does.
     */
    public static synchronized boolean init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        return true;
    }

    /** Arguments alternate key and value; an odd count is refused. */
    public static boolean event(String name, Object... args) {
        if (args.length % 2 != 0) {
            return false;
        }
        JSONObject attributes = new JSONObject();
        try {
            for (int i = 0; i < args.length; i += 2) {
                attributes.put(String.valueOf(args[i]), args[i + 1]);
            }
        } catch (Exception e) {
            return false;
        }
        return eventJSON(name, attributes);
    }

    public static synchronized boolean eventJSON(String name, JSONObject attributes) {
        if (config == null || name == null) {
            return false;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("name", name);
            event.put("attributes", attributes);
        } catch (Exception e) {
            return false;
        }
        events.add(event);
        return true;
    }

    public static boolean revenue(String currency, double amount, String productSKU, String productName,
                                  String productCategory, int productQuantity, double productPrice) {
        return event("__iap__", "pcc", currency, "r", amount, "pk", productSKU, "pn", productName,
                "pc", productCategory, "pq", productQuantity, "pp", productPrice);
    }

    public static synchronized void setFCMDeviceToken(String token) {
        fcmDeviceToken = token;
    }
}
