/*
 * Defines the metric names, event names and pivot keys used when reporting metrics, and holds the
 * current values of the runtime pivots in mutable static fields. The setters store locale,
 * country, network type and operator name, and getMetricClassData reads them at call time together
 * with the app version, hardware profile and device model. Setters should therefore run before
 * events are logged, or the defaults go out: empty strings, "unknown" for network type, and no
 * operator entry at all. A single instance is reached through getInstance, which reads a nested
 * holder class.
 */
package com.belvovex.apimanager.utils.metrics;

import android.text.TextUtils;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.apimanager.utils.HardwareProfile;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MetricKeys {

    public static final String APP_LAUNCH_METRIC_NAME = "launchTime";
    public static final String PAGE_LOAD_METRIC_NAME = "pageLoadTime";
    public static final String HOST_METRIC_NAME = "host";

    public static final String SOUQ_APP_LAUNCH_METHOD_NAME = "AppLaunch";
    public static final String SOUQ_WEB_VIEW_RECIEVED_SSL_ERROR = "WebViewClient.ReceivedSslError";

    public static final String EVENT_BACK_GROUND = "Background";
    public static final String EVENT_FOREGROUND = "Foreground";
    public static final String EVENT_CUT_OVER_PAGE = "CutoverPage";

    public static final String EVENT_CLICK_OPEN_AMAZON = "ClickOpenAmazon";
    public static final String EVENT_CLICK_DOWNLOAD_AMAZON = "ClickDownloadAmazon";
    public static final String HOST_SSL_ERROR = "sslError";
    public static final String SOURCE_OR_METHOD_NAME = "AppCutover";
    /**
     * Pivots
     */
    public static final String DEVICE_HARDWARE_PROFILE_PIVOT = "deviceHardwareProfile";
    public static final String LOCALE_PIVOT = "appLanguage";
    public static final String COUNTRY_PIVOT = "appCountry";
    public static final String DEVICE_MODEL_PIVOT = "deviceModel";
    public static final String APP_VERISON_PIVOT = "appVersion";
    public static final String NETWORK_TYPE_PIVOT = "networkType";
    public static final String NETWORK_OPERATOR_NAME_PIVOT = "networkOperatorName";

    /**
     * Stays null until setNetworkOperatorName is called; while null or empty, getMetricClassData
     * leaves the operator pivot out of the map.
     */
    public static String NETWORK_OPERATOR_NAME;
    //Network type : wifi,4g,3g,2g
    public static  String NETWORK_TYPE = "unknown";
    /**
     * Empty until setLocale runs, and sent as an empty string until then; the same holds for
     * COUNTRY and setCountry.
     */
    public static String LOCALE = "";
    public static String COUNTRY = "";



    public static final boolean DEBUG = false;

    public static final String TAG = "MetricKeys";

    /**
     * Program name and constant data
     */
    public static final String MARKETPLACE_ID = "SOUQ_";
    public static final String MSHOP_SERVICE_NAME_PREFIX = "SouqApp-Android";
    public static final String MSHOP_METRIC_CLASS_PREFIX = "SouqAppAndroid-";


    /**
     * The constructor is private, so the holder's INSTANCE is the only object of this class.
     */
    private MetricKeys () {
    }
    /**
     * Computed once, when this class is initialized, so every map built afterwards reuses this
     * same value.
     */
    public static final String DEVICE_MODEL = ApiManagerUtils.getDeviceName();


    /**
     * Returns mShop MetricKeys instance.
     * @return The mShop MetricKeys instance.
     */

    public static MetricKeys getInstance() {
        // The JVM initializes MetricKeysHolder on its first access, which makes creation of the
        // instance lazy and thread-safe without locking.
        return MetricKeys.MetricKeysHolder.INSTANCE;
    }




    /**
     * Get the Name of the packge being developed.
     * @return The program name used by MshopMetrics.
     */
    public final String getMetricServiceName() {
        // Nothing is appended, so the result always equals MSHOP_SERVICE_NAME_PREFIX.
        StringBuilder builder = new StringBuilder(MSHOP_SERVICE_NAME_PREFIX);
        return builder.toString();
    }

    /**
     * Initialize all the meta-data pivots that MshopMetrics supports
     */
    public static void setLocale(String locale){
        // No check is made: a null locale is stored as is, and HashMap then accepts it as a null
        // value in getMetricClassData.
        LOCALE = locale;
    }
    public static void setCountry(String country){
        COUNTRY = country;
    }
    /**
     * Set network operator name for metrics
     *
     * @param operatorName
     */
    public static void setNetworkOperatorName(final String operatorName) {
        MetricKeys.NETWORK_OPERATOR_NAME = operatorName;
    }
    /**
     * Set network type : wifi,4g,3g,2g
     *
     * @param type
     */
    public static void setNetworkType(final String type) {
        // Replaces the "unknown" default; the value appears in every map built from then on.
        MetricKeys.NETWORK_TYPE = type;
    }


    /**
     * Create the map for the meta data the Mshop builds.
     * @return The class data map for this mShop client...
     */
    @SuppressWarnings("nls")
    public final Map<String, String> getMetricClassData() {
        // A fresh map is built on each call, so each result is a snapshot of the pivots at that
        // moment.
        Map<String, String> res = new HashMap<>();

        res.put( APP_VERISON_PIVOT, "4.70");
        // Needs SqApiManager's shared instance to already hold a context, because the hardware
        // profile is looked up from it on every call.
        res.put(DEVICE_HARDWARE_PROFILE_PIVOT, HardwareProfile.get(SqApiManager.getSharedInstance().getContext()).toString());

        res.put(LOCALE_PIVOT, LOCALE);
        res.put(COUNTRY_PIVOT, COUNTRY);

        res.put(NETWORK_TYPE_PIVOT, NETWORK_TYPE);
        // TextUtils.isEmpty is true for both null and "", so the operator pivot is added only when
        // it has real text.
        if(!TextUtils.isEmpty(NETWORK_OPERATOR_NAME)) {
            res.put(NETWORK_OPERATOR_NAME_PIVOT,NETWORK_OPERATOR_NAME);
        }
        res.put(DEVICE_MODEL_PIVOT,DEVICE_MODEL);

        // The backing map is local and never escapes, so callers get a read-only view that nothing
        // else can change.
        return Collections.unmodifiableMap(res);
 
    }

    public static class MetricKeysHolder {
        public static final MetricKeys INSTANCE = new MetricKeys();
    }
}
