package com.belvovex.apimanager.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's hardware class for the metrics pivots, from its total memory and processor count:
 * "low", "mid" or "high", or "unknown" without a context.
 */
public class HardwareProfile {

    private static final long GIGABYTE = 1024L * 1024L * 1024L;

    private final String name;

    private HardwareProfile(String name) {
        this.name = name;
    }

    public static HardwareProfile get(Context context) {
        if (context == null) {
            return new HardwareProfile("unknown");
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long totalMemory = 0;
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.totalMem;
        }
        int processors = Runtime.getRuntime().availableProcessors();
        if (totalMemory >= 4 * GIGABYTE && processors >= 8) {
            return new HardwareProfile("high");
        } else if (totalMemory >= 2 * GIGABYTE && processors >= 4) {
            return new HardwareProfile("mid");
        }
        return new HardwareProfile("low");
    }

    @Override
    public String toString() {
        return name;
    }
}
