package com.belvovex.apimanager.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.belvovex.apimanager.utils.secured.SecuredSharedPreferences;

/**
 * Network state for the API layer: the kind of the active network, and the request timeout that
 * the config sets per kind.
 */
public class NetworkUtils {

    /**
     * Bits of getCurrentNetwork. A service's getCallOnNetworkType() is a mask of them: -1 (the
     * default) allows all, -3 leaves out NETWORK_NONE so that such a service is not sent offline.
     */
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_NONE = 2;
    public static final int NETWORK_MOBILE = 4;

    public static final int DEFAULT_NETWORK_TIMEOUT = 30000;

    /**
     * Timeout in ms of each attempt of a retrying service (ServiceBase). setNetworkTimeout sets it
     * from the config stored for the current network type.
     */
    public static int NETWORK_TIMEOUT = DEFAULT_NETWORK_TIMEOUT;

    public static NetworkInfo getActiveNetworkInfo(Context ctx) {
        if (ctx == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    /**
     * One of the NETWORK_* bits for the active network of the API manager's context. A network other
     * than mobile (wifi, ethernet) counts as wifi.
     */
    public static int getCurrentNetwork() {
        NetworkInfo info = getActiveNetworkInfo(com.belvovex.apimanager.manager.SqApiManager.getSharedInstance().getContext());
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_WIFI;
    }

    /**
     * "wifi", "2g", "3g", "4g" or "5g" ("mobile" for an unknown generation), and "-" without a
     * connection. Never null.
     */
    public static String getNetworkType(Context ctx) {
        NetworkInfo info = getActiveNetworkInfo(ctx);
        if (info == null || !info.isConnected()) {
            return "-";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    public static String getNetworkOperatorName(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
    }

    /**
     * Reads the timeout that SplashManager stored for the current network type (e.g.
     * "networktype_timeout_wifi"); without one, the default applies.
     */
    public static void setNetworkTimeout(Context ctx) {
        if (ctx == null) {
            return;
        }
        String key = String.format(Constants.PREF_NETWORKTYPE_TIMEOUT_FORMAT, getNetworkType(ctx));
        long timeout = SecuredSharedPreferences.getSharedPrefs(ctx, "souq_prefs").getLong(key, DEFAULT_NETWORK_TIMEOUT);
        NETWORK_TIMEOUT = timeout > 0 ? (int) timeout : DEFAULT_NETWORK_TIMEOUT;
    }
}
