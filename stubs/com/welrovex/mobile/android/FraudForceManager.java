// Stand-in for the device-fingerprinting SDK (not served): the blackbox is built from this device's own build data and id.
package com.welrovex.mobile.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class FraudForceManager {
    public static FraudForceManager sInstance;

    public boolean mInitialized;
    /** Time of the last collection (initialize or refresh). */
    public long mCollectedAtMs;

    public static synchronized FraudForceManager getInstance() {
        if (sInstance == null) {
            sInstance = new FraudForceManager();
        }
        return sInstance;
    }

    public void initialize(Context context) {
        mInitialized = true;
        mCollectedAtMs = System.currentTimeMillis();
    }

    /** Collects the device data again, so the next blackbox carries the current time. */
    public void refresh(Context context) {
        mCollectedAtMs = System.currentTimeMillis();
    }

    /** The device data, Base64-encoded; empty before initialize. */
    public String getBlackbox(Context context) {
        if (!mInitialized) {
            return "";
        }
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String data = "id=" + androidId
                + ";manufacturer=" + Build.MANUFACTURER
                + ";model=" + Build.MODEL
                + ";os=" + Build.VERSION.RELEASE
                + ";sdk=" + Build.VERSION.SDK_INT
                + ";collected=" + mCollectedAtMs;
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
