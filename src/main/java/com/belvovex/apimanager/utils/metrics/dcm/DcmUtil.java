package com.belvovex.apimanager.utils.metrics.dcm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricsFactory;
import com.android.volley.toolbox.OkHttp3Stack;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.utils.ApiManagerUtils;

public class DcmUtil {
    public static final String TAG = "DcmUtil";

    /**
     * Utility method to register the DCM class to make it ready to accept requests.
     *
     * @param context The application's context.
     */
    public static void initializeDcm(Context context, String deviceType) {

        String deviceSerial = ApiManagerUtils.getDeviceId(context);

        AndroidMetricsFactoryImpl.setDeviceType(context, deviceType);
        AndroidMetricsFactoryImpl.setDeviceId(context, deviceSerial);

        // This is public, so it can be called again when the selected country changes.
        updatePreferredMarketplace(context);

    }

    /**
     * Invoking this method releases DcmFactory resources.
     *
     * The opposite of initializeDcm()
     */
    public static void shutdownDcm() {
        AndroidMetricsFactoryImpl.shutdown();
    }

    public static MetricsFactory getDcmMetricsFactory() {
        // This depends on SqApiManager's shared instance already having a context.
        return getDcmMetricsFactory(SqApiManager.getSharedInstance().getContext());
    }

    public static void updatePreferredMarketplace(Context context) {
        {
            // An empty or null user-selected country skips the call and leaves the preferred
            // marketplace unchanged.
            String countryCode = ApiManagerUtils.getUserSelectedCountry();
            if (!TextUtils.isEmpty(countryCode)) {
                //The following API targets the Souq country

                    AndroidMetricsFactoryImpl.setPreferredMarketplace(context, countryCode);

            }
            // Country of residence comes from a different source than the marketplace, and each is
            // skipped on its own when empty.
            countryCode = SqApiManager.getSharedInstance().getValueFromConstantDict("country");
            if (!TextUtils.isEmpty(countryCode)) {
                //The following API targets the Souq country
                AndroidMetricsFactoryImpl.setCountryOfResidence(context, countryCode);
            }
        }

    }

    /**
     * Gets an instance of the DCM metrics factory.
     *
     * @param context The application's context.
     */
    @NonNull
    public static MetricsFactory getDcmMetricsFactory(Context context) {
        return AndroidMetricsFactoryImpl.getInstance(context);
    }

    /**
     * @return The HTTP header user agent for mShop.
     */
    public static String getUserAgent() {
        return OkHttp3Stack.getDefaultUserAgent();
    }
}
