/*
 * Collects the headers of a web response together with a timeout value that defaults to 200. Each
 * added header goes into two places: an ordered list of its name as given, and a map keyed by the
 * lower-cased name for lookup that ignores case.
 */
package com.amazon.identity.kcpsdk.common;

import com.amazon.identity.auth.device.utils.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebResponseHeaders {
    public static final String TAG = "com.amazon.identity.kcpsdk.common.m";
    public final Map<String, String> headers;
    /**
     * Holds names in the order added, keeping their case and any repeats, while the map keeps only
     * the last value for names differing only in case.
     */
    public final List<String> headerNames;
    public long timeout;
    
    public WebResponseHeaders() {
        this.headers = new HashMap<String, String>();
        this.headerNames = new ArrayList<String>();
        this.timeout = 200L;
    }
    
    public void setTimeout(final long timeout) {
        this.timeout = timeout;
    }
    
    public void addHeader(final String name, final String value) {
        if (name == null || value == null) {
            AppLogger.logError(TAG, "WebResponseHeaders: addHeader: Header cannot be added. Name or value was null.");
            return;
        }
        this.headerNames.add(name);
        this.headers.put(name.toLowerCase(Locale.US), value);
    }
    
    /**
     * Lower-casing with Locale.US matches the keys stored by addHeader; a null name throws
     * NullPointerException.
     */
    public String getHeader(final String name) {
        return this.headers.get(name.toLowerCase(Locale.US));
    }
    
    public long getTimeout() {
        return this.timeout;
    }
}
