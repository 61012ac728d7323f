package com.amazon.identity.auth.device.env;

import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.identity.auth.device.utils.AppLogger;
import com.amazon.identity.auth.device.utils.BundleUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class EnvironmentUtils {

    public static enum Environment {
        prod
    }

    public static final String TAG = EnvironmentUtils.class.getName();
    public static final Map<String, String> endpoints = new HashMap<String, String>();
    /**
     * Volatile so that an instance swapped in by resetInstance() is seen by every thread that
     * later calls getInstance().
     */
    public static volatile EnvironmentUtils instance = new ProdEnvironmentUtils();

    /**
     * Always true in this shared base.
     */
    public static boolean supportsFeature() {
        return true;
    }

    public abstract String getEndpointDomain(final String marketplace);

    public abstract String getWebDomain(final String marketplace);

    public abstract String getDomainForMarketplace(final String region);

    public abstract int getPort();

    public abstract int getHttpPort();

    public abstract String getAuthEndpoint();

    public abstract String getTokenEndpoint();

    public abstract String getDeviceEndpoint();

    public abstract String getRegistrationEndpoint();

    public abstract String getAccountEndpoint();

    public abstract String getProfileEndpoint();


    public abstract String getMetricsEndpoint();

    public abstract String getCodeEndpoint();

    public abstract String getTokenExchangeEndpoint();


    /**
     * @return the endpoint override if one has been set.
     */
    public abstract String getEndpointOverride(Bundle options);

    /**
     * Get the region to use in the case where an endpoint override has been
     * provided
     */
    public abstract String getRegionOverride(Bundle options);

    public static void resetInstance() {
        Environment prod = Environment.prod;
        instance = new ProdEnvironmentUtils();
    }

    public static EnvironmentUtils getInstance() {
        return instance;
    }

    /**
     * Returns null for any name with no entry in the shared map.
     */
    public String getEndpoint(String endpointName) {
        return endpoints.get(endpointName);
    }

    public String getDefaultDomain(String region) {
        return getDomainForMarketplace(region);
    }

    public URL buildUrl(final String url, final String basePath)
            throws MalformedURLException {
        return new URL("https", url, 443,
                basePath);
    }

    /**
     * Resolves the endpoint to use: the override if set, otherwise the
     * endpoint domain for the region in the options.
     *
     * @param options
     * @return resolved endpoint string.
     */
    public String resolveEndpoint(Bundle options) {
        String endpoint = getEndpointOverride(options);
        // An empty override counts as unset, so the region-based domain is used instead.
        if (!TextUtils.isEmpty(endpoint)) {
            return endpoint;
        } else {
            return getEndpointDomain(BundleUtils.getRegion(options));
        }
    }

    /**
     * Resolves the client appended full endpoint discovered
     *
     * @param options
     * @return the full sign-in endpoint, or null if none was passed.
     */
    public String getSignInFullEndpoint(Bundle options) {
        // A null bundle means no full endpoint was passed.
        if (options == null) {
            return null;
        }

        String endpoint = options.getString("key_sign_in_full_endpoint");
        // Callers get either a non-empty string or null, never an empty string.
        if (!TextUtils.isEmpty(endpoint)) {
            return endpoint;
        } else {
            return null;
        }
    }

    /**
     * Precedence: a non-empty "marketplace_domain" inside the nested "marketplace_bundle" wins.
     * Otherwise, including when options is null, the region's default domain is returned.
     */
    public String getClientMarketplaceDomain(Bundle options) {

        if (options != null) {
            Bundle marketplaceBundle = options.getBundle("marketplace_bundle");
            if (marketplaceBundle != null) {

                String marketplaceDomainString = marketplaceBundle.getString("marketplace_domain");

                if (!TextUtils.isEmpty(marketplaceDomainString)) {
                    AppLogger.info(TAG, "Using client passed marketplace domain root: " + marketplaceDomainString);
                    return marketplaceDomainString;
                }
            }

        }

        // Assume default when no override is set.
        return getDefaultDomain(BundleUtils.getRegion(options));
    }
}
