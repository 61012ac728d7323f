/*
 * Maps curation type strings to enum constants through a lookup that falls back to DEALS when the
 * input is missing.
 */
package com.belvovex.apimanager.response.curation;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum CurationType {
    FASHION("FASHION"), DEALS("DEALS"), FMCG("FMCG");

    public final String name;

    CurationType(String name) {
        this.name = name;
    }

    /**
     * Null or empty keys give DEALS. Other keys go to the case-sensitive map, so "deals" returns
     * null. Because the empty check runs first, the ConcurrentHashMap never receives a null key,
     * which would throw.
     */
    public static CurationType get(String key) {
        if (TextUtils.isEmpty(key)) {
            return DEALS;
        } else {
            return ENUM_MAP.get(key);
        }
    }

    public String getName() {
        return name;
    }

    public boolean equalsName(String otherName) {
        return name.equals(otherName);
    }

    @Override
    public String toString() {
        return this.name;
    }

    public static final Map<String, CurationType> ENUM_MAP;

    static {
        Map<String, CurationType> map = new ConcurrentHashMap<String, CurationType>();
        for (CurationType instance : CurationType.values()) {
            map.put(instance.getName(), instance);
        }
        ENUM_MAP = Collections.unmodifiableMap(map);
    }
}
