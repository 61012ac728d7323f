/*
 * Holds one process-wide tracker instance and a shared app events logger, both created lazily on
 * first request. Private helpers build a bundle with a content type and a plain content id. They
 * log it through one of two logEvent overloads, with or without a value to sum, and each overload
 * fetches the logger via getLogger.
 */
package com.belvovex.businesslayer.analyticsRefactor.tracker;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;

public class FacebookTracker {

    /**
     * Created on the first getInstance call. The constructor is private, so this is the only
     * instance handed out.
     */
    private static FacebookTracker facebookTracker;
    /**
     * Static, so it is shared by all calls and is built with the context of the first getLogger
     * call.
     */
    private static AppEventsLogger logger;
    private final String TAG = "FacebookTracker";

    private FacebookTracker() {
    }

    public static FacebookTracker getInstance() {
        if (facebookTracker == null) {
            facebookTracker = new FacebookTracker();
        }

        return facebookTracker;
    }

    public static void initialize(Context context) {
    }

    /**
     * Unlike the version in FacebookAnalyticsHelper, the id is stored as given, with no JSON
     * wrapping.
     */
    private Bundle commonBundleParams(String content_type, String id) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, content_type);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
        return bundle;
    }

    // simply logs an event with a bundle
    private void logEvent(Context context, String eventName, Bundle parameters) {
        // Both logEvent overloads go through getLogger, so they share the static logger.
        AppEventsLogger logger = FacebookTracker.this.getLogger(context);
        logger.logEvent(eventName, parameters);
    }

    // logs an event with a bundle and a value to sum
    private void logEvent(Context context, String eventName,
                          double valueToSum, Bundle parameters) {
        AppEventsLogger logger = FacebookTracker.this.getLogger(context);
        logger.logEvent(eventName, valueToSum, parameters);
    }

    private AppEventsLogger getLogger(Context context) {
        if (logger == null) {
            logger = AppEventsLogger.newLogger(context);
        }
        return logger;
    }


    public void trackAddToCart(Context context, Product product) {

    }



    public void trackCheckoutInitiated(Context context, Product product) {

    }

    public void trackSearch(Context context, TrackObject trackObject) {

    }

    public void trackItemView(Context context, Product product) {

    }


    public void trackItemRating(Context context, Product product) {

    }

    public void trackPurchase(Context context, Product product) {

    }


    public void trackCategoryClick(Context context, String categoryId, String categoryName) {

    }

    public void trackDealClick(Context context, String dealId, String dealName) {

    }

    public void trackWishListAdd(Context context, Product product) {

    }


}
