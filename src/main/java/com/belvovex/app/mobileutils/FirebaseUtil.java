/*
 * Wraps Firebase Remote Config and Analytics to serve app-wide feature switches.
 * intializeApptimize sets the fetch settings, loads in-app defaults from an XML resource and sets
 * analytics user properties. fetch pulls new values, honouring a 12-hour cache unless a refresh is
 * forced, and activates them on success. Activation also copies the "force_cutover_on" flag into
 * preferences and asks SouqCutOverHelper to show its landing page. The getters read single keys
 * from whatever values are active at the time of the call, and the "CONFIG_STALE" preference set
 * through pushConfig makes the next fetch skip the cache.
 */
package com.belvovex.app.mobileutils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.belvovex.app.R;
import com.belvovex.app.fragment.souqcutover.SouqCutOverHelper;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

public class FirebaseUtil {

    /**
     * Passing true makes the next fetch use a zero cache expiration; fetch passes false once a
     * forced fetch succeeds.
     */
    public static void pushConfig(boolean isStale) {
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "CONFIG_STALE", isStale);
    }

    public static void activatefetched() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Moves the last fetched values into the active set that the getters read, then refreshes
        // the stored cutover flag from those new values.
        firebaseRemoteConfig.activateFetched();
        isAppCutOverFeatureFlag();
    }

    public static boolean shouldSingularTrackingOn() {
        // Returns a constant, whatever the remote config holds.
        return true;
    }

    /**
     * Each getter reads one key from the active config. A key missing from both the fetched and
     * the default values gives Firebase's static default, which is false for booleans, 0 for longs
     * and an empty string for strings.
     */
    public static boolean isMshopSouqRedirectionEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("mshop_souq_redirection");
    }

    public static boolean isWalletMigrationInfoShown() {
        return FirebaseRemoteConfig.getInstance().getBoolean("isWalletMigrationInfoShown");
    }

    public static boolean isSponsoredActive() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_sponsor_on");
    }

    public static boolean isCutOverVariationOne() {
        // Calling equals on the literal gives false rather than throwing when the value is null;
        // any value other than exactly "variation1" gives false.
        return "variation1".equals(FirebaseRemoteConfig.getInstance().getString("CBT_Cutover"));
    }

    public static boolean isRateExperienceActive() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_rate_experience_on");
    }

    public static boolean isFreeShippingOn() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_free_shipping");
    }

    public static boolean isNewOrdersOn() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_new_orders_on");
    }

    public static boolean isDonationOn() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_donation");
    }

    public static boolean isEnableMezzaCard() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_enable_mezza_card");
    }

    public static boolean isSSLPinningoff() {
        return FirebaseRemoteConfig.getInstance().getBoolean("ssl_pinning_off");
    }

    public static boolean isInstallmentOn() {
        return FirebaseRemoteConfig.getInstance().getBoolean("installments_on");
    }

    public static boolean cancellationApptimizeStatus() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_cancel_order_unit_on");
    }

    public static boolean isOCCEnable() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_occ_on");
    }

    public static boolean isMauiEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_MAUI_service_enabled");
    }

    public static boolean isBundleActive() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_bundle_on");
    }

    public static boolean isBundleShowOffersActive() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_bundle_promotion_on");
    }

    public static boolean isAppRatePopUpEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("AppRatePopup");
    }

    public static boolean isOfferLimitOn() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_offers_limit_enabled");
    }

    public static boolean isMobileVerificationOn() {
        return FirebaseRemoteConfig.getInstance().getBoolean("mobile_number_verification");
    }

    public static boolean isPersonalizationOn() {
        return FirebaseRemoteConfig.getInstance().getBoolean("personalization_for_you");
    }

    public static boolean isShowCodConfirmationDialog() {
        return FirebaseRemoteConfig.getInstance().getBoolean("isShowCodConfirmationDialog");
    }

    public static int getAgsFilterIndex() {
        // Remote Config stores numbers as long, and the cast keeps only the low 32 bits, so values
        // outside the int range wrap around.
        return (int) FirebaseRemoteConfig.getInstance().getLong("agsFilterIndex");
    }

    public static boolean isSrpAgsBadge() {
        return FirebaseRemoteConfig.getInstance().getBoolean("SRP_AGS_Badge");
    }

    public static boolean isSrpFbsBadge() {
        return FirebaseRemoteConfig.getInstance().getBoolean("SRP_FBS_Badge");
    }

    public static boolean isIfdInclusive() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_ifd_inclusive");
    }

    public static void updateApptimizeLocale() {
        String country = Utility.getCountry(SQApplication.getSqApplicationContext());
        String language = Utility.getLanguage(SQApplication.getSqApplicationContext());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SQApplication.getSqApplicationContext());
        // Stored as analytics user properties, so later events carry the user's country and
        // language.
        mFirebaseAnalytics.setUserProperty("SouqCountry", country);
        mFirebaseAnalytics.setUserProperty("SouqLanguage", language);
    }

    public static void intializeApptimize() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With developer mode off, fetch uses the cache expiration it is given; fetch still checks
        // this setting when it decides whether to force a refresh.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        // Until a fetch is activated, the getters return the values from this XML resource.
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        updateApptimizeLocale();
        setApptimizeForPilotUser();
    }

    public static void setApptimizeForPilotUser() {
        // The empty default means a missing preference is treated like a blank name.
        String userName = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "pseudonym", "");
        if (!TextUtils.isEmpty(userName)) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SQApplication.getSqApplicationContext());
            mFirebaseAnalytics.setUserProperty("PilotUser", userName);
        } else {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SQApplication.getSqApplicationContext());
            // Null clears the property, so a user with no stored name stops being tagged.
            mFirebaseAnalytics.setUserProperty("PilotUser", null);
        }
    }

    public static void isAppCutOverFeatureFlag() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Saving the flag lets code that reads preferences see it without querying Remote Config.
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "firebase_flag_app_cutover", firebaseRemoteConfig.getBoolean("force_cutover_on"));
        SouqCutOverHelper.showCutOverLandingPage();
    }

    public static Task<Void> fetch(boolean mResetMode) {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The value is in seconds: 43,200 s is 12 hours, and within that window fetch returns
        // cached values without a network request.
        long cacheExpiration = 43200L;
        // Developer mode, the stale preference or the caller's reset flag, any one of them, forces
        // a refresh.
        final boolean forceFetch = firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() || PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), "CONFIG_STALE", false) || mResetMode;
        if (forceFetch) {
            cacheExpiration = 0; // update the cache every time, 0 cacheExpiration
        }
        Task<Void> taskFetch = firebaseRemoteConfig.fetch(cacheExpiration);
        taskFetch.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // On failure the stale flag and the active values stay as they were, so a forced
                // fetch is forced again next time.
                if (task.isSuccessful()) {
                    if (forceFetch) {
                        pushConfig(false);
                    }
                    activatefetched();
                }
            }
        });
        // The task is returned so callers can attach their own listeners or wait for it to finish.
        return taskFetch;
    }

    public static String getAgsVariant() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Returns an empty string when the key has neither a fetched nor a default value.
        return firebaseRemoteConfig.getString("AmazonGlobalStoreHomeVariant");
    }

}
