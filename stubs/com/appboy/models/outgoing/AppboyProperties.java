// Stand-in for Appboy's AppboyProperties: the properties of a custom event.
package com.appboy.models.outgoing;

import java.util.HashMap;
import java.util.Map;

public class AppboyProperties {

    private final Map<String, Object> properties = new HashMap<>();

    public AppboyProperties addProperty(String key, String value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, int value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, long value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, double value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, boolean value) {
        return put(key, value);
    }

    private AppboyProperties put(String key, Object value) {
        // Only null keys are dropped, while Appboy's class also validates and truncates keys and
        // values.
        if (key != null) {
            properties.put(key, value);
        }
        return this;
    }
}
