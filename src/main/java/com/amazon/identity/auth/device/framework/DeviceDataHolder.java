/*
 * Keeps one process-wide device info service. It is built from the given context on first request
 * and can be rebuilt on demand; both methods lock the class.
 */
package com.amazon.identity.auth.device.framework;

import android.content.Context;
import com.amazon.identity.auth.device.devicedata.DeviceDataProvider;

public final class DeviceDataHolder {
    public static DcpDeviceInfoService instance;

    public static synchronized DcpDeviceInfoService getInstance(Context context) {
        if (instance == null) {
            instance = DeviceDataProvider.getDeviceInfoService(context);
        }
        return instance;
    }

    /**
     * Replaces the cached service unconditionally, so later getInstance calls see the new one
     * while earlier callers keep their old reference.
     */
    public static synchronized void generateNewInstance(Context context) {
        instance = DeviceDataProvider.getDeviceInfoService(context);
    }
}
