/*
 * Routes app events to the tracker singletons through static methods. Each method forwards a
 * TrackObject to one or more of ApsalarTracker, AppboyTracker, OmnitureTracker and GtmTracking, in
 * the order written. Many methods first run validateTrackObject, which fills a blank country,
 * language, cident, customer id or product currency from stored preferences, so the trackers that
 * follow see a completed object. That object is changed in place, so callers see the filled fields
 * afterwards. Two methods hand their work to a new background thread and the rest run on the
 * caller's thread. Session and in-app message methods only delegate to AppboyTracker and keep no
 * state here.
 */
package com.belvovex.businesslayer.analyticsRefactor.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.pushnotification.appboy.SouqInAppMessageManager;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;

/**
 * Holds no state and every member is static; the order of calls inside a method is the order in
 * which the trackers receive the event.
 */
public class SouqAnalyticsTracker {

    /**
     * Only sets up GtmTracking; trackActivityStart, trackActivityStop and trackPurchase are the
     * methods here that also call GtmTracking.
     */
    public static void initializeTrackingSdk(Context context) {
        GtmTracking.getInstance().initializeGTM(context);
    }

    /**
     * Pairs with unRegisterInAppMessages, which takes an Activity in the same way; both only
     * delegate to AppboyTracker.
     */
    public static void registerInAppMessageManager(Activity act, SouqInAppMessageManager.InAppMessageListener listener) {
        AppboyTracker.getInstance().registerInAppMessageManager(act, listener);
    }

    /**
     * Passes the object to AppboyTracker without validateTrackObject, so a blank country, language
     * or customer field is not filled here.
     */
    public static void appboyChangeUser(Context context, TrackObject trackObj) {
        AppboyTracker.getInstance().changeUser(context, trackObj);
    }

    public static void unRegisterInAppMessages(Activity act) {
        AppboyTracker.getInstance().unRegisterInAppMessages(act);
    }

    public static void refreshInAppMessages(Activity act) {
        AppboyTracker.getInstance().refreshInAppMessages(act);
    }

    public static void refreshAppboyFeedCard(Activity act) {
        AppboyTracker.getInstance().refreshFeedCard(act);
    }

    public static void registerListnerForAcitivityLifecycleCallbacks(Application application) {
        AppboyTracker.getInstance().registerListnerForAcitivityLifecycleCallbacks(application);
    }

    /**
     * Item view tracking (Apsalar, Appboy, Omniture vip view)
     *
     * @param trackObject
     */
    public static void trackItemView(final Context context, TrackObject trackObject) {
        // Runs first so that all three trackers below get the filled country, language, customer
        // ids and product currency.
        validateTrackObject(context, trackObject);
        ApsalarTracker.getInstance().trackItemView(context, trackObject);
        AppboyTracker.getInstance().trackProductView(context, trackObject);
        OmnitureTracker.getInstance().trackVipView(context, trackObject);
    }

    /**
     * Install referrer tracking, run on a background thread
     *
     * @param context
     * @param intent
     */
    public static void trackInstallReferrer(final Context context, final Intent intent) {
        // A new thread is started on every call, so this method returns before either tracker has
        // run; on that thread ApsalarTracker runs first, then OmnitureTracker.
        new Thread() {
            @Override
            public void run() {
                ApsalarTracker.getInstance().trackInstallReferrer(context, intent);
                OmnitureTracker.getInstance().processReferrer(context, intent);
            }
        }.start();
    }

    /**
     * Always returns true after opening the session, so the result says nothing about whether the
     * session opened.
     */
    public static boolean trackStartSession(Activity activity) {
        AppboyTracker.getInstance().openUserSession(activity);
        return true;
    }

    public static void trackEndSession(Activity activity) {
        AppboyTracker.getInstance().closeUserSession(activity);
    }

    /**
     * Omniture item share
     *
     * @param context
     * @param trackObject
     */
    public static void trackItemShare(final Context context, TrackObject trackObject) {
        // Marks the object as a share, then reuses OmnitureTracker's category-view call; the flag
        // stays set on the caller's object after this returns.
        trackObject.setSharing(true);
        OmnitureTracker.getInstance().trackCategoryView(trackObject);


    }

    public static void trackHomePage(final Context context, TrackObject trackObject) {
    }


    /**
     * Unlike most methods that call several trackers, this one skips validateTrackObject, so blank
     * fields reach both trackers as given.
     */
    public static void trackCategoryView(final Context context, TrackObject trackObject) {
        ApsalarTracker.getInstance().trackCategoryView(context, trackObject);
        OmnitureTracker.getInstance().trackCategoryView(trackObject);
    }

    public static void trackPageLoad(final Context context, TrackObject trackObject) {
        OmnitureTracker.getInstance().trackPageLoad(context, trackObject);
    }


    /**
     * These two overloads both go to OmnitureTracker.trackOmnitureView, with or without a map of
     * extra variables.
     */
    public static void trackView(TrackObject trackObject) {
        OmnitureTracker.getInstance().trackOmnitureView(trackObject);
    }

    public static void trackView(TrackObject trackObject, HashMap<String, Object> customVar) {
        OmnitureTracker.getInstance().trackOmnitureView(trackObject, customVar);
    }

    public static void trackAction(TrackObject trackObject, HashMap<String, Object> customVar) {
        OmnitureTracker.getInstance().trackAction(trackObject, customVar);
    }

    /**
     * OmnitureTracker.startActivity runs before GtmTracking records the opening; trackActivityStop
     * mirrors this with stopActivity and the close event.
     */
    public static void trackActivityStart(Activity activity, TrackObject trackObject) {
        OmnitureTracker.getInstance().startActivity();
        GtmTracking.getInstance().trackOpenFragment(activity, trackObject);
    }

    public static void trackActivityStop(Activity activity, TrackObject trackObject) {
        OmnitureTracker.getInstance().stopActivity();
        GtmTracking.getInstance().trackCloseFragment(activity, trackObject);
    }


    public static void trackOfferApplied(final Context context, TrackObject trackObject) {
        ApsalarTracker.getInstance().trackOfferApplied(context, trackObject);
    }

    public static void trackProductRating(final Context context, TrackObject trackObject) {
        ApsalarTracker.getInstance().trackProductRating(context, trackObject);
    }

    public static void trackSearch(final Context context, TrackObject trackObject) {
        ApsalarTracker.getInstance().trackSearch(context, trackObject);
    }

    public static void trackOrderSummary(final Context context, TrackObject trackObject) {
        ApsalarTracker.getInstance().trackOrderSummary(context, trackObject);
    }

    /**
     * Configures OmnitureTracker on a new thread, so the call returns at once and nothing here
     * waits for the configuration to finish.
     */
    public static void trackApp(final Context context) {
        new Thread() {
            @Override
            public void run() {
                OmnitureTracker.getInstance().configureAppMeasurement(context);
            }
        }.start();
    }

    /**
     * Validates once, then sends the same object to three trackers, so all of them record the same
     * country, language and currency.
     */
    public static void trackAddToWishlist(final Context context, TrackObject trackObject) {
        validateTrackObject(context,trackObject);
        ApsalarTracker.getInstance().trackAddToWishlist(context, trackObject);
        AppboyTracker.getInstance().trackAddToWishlist(context, trackObject);
        OmnitureTracker.getInstance().trackAddToWishlist(trackObject);
    }

    /**
     * Takes no Context, so no validation can run; the object reaches OmnitureTracker exactly as
     * the caller built it.
     */
    public static void trackRemoveFromWishlist(TrackObject trackObject) {
        OmnitureTracker.getInstance().trackRemoveToWishlist(trackObject);
    }

    public static void trackCartQuantityInc(TrackObject trackObject) {
        OmnitureTracker.getInstance().trackCartQuantityInc(trackObject);
    }

    public static void trackCartQuantityDec(TrackObject trackObject) {
        OmnitureTracker.getInstance().trackCartQuantityDec(trackObject);
    }

    /**
     * Click on any search result item
     * <p/>
     * appboy - item click in search page
     */
    public static void trackSearchResult(final Context context, TrackObject trackObject) {
        validateTrackObject(context, trackObject);
        AppboyTracker.getInstance().trackSearchResult(context, trackObject);
    }

    /**
     * Category click, which will be triggered to check all products under this category
     */
    public static void trackCategoryClick(final Context context, TrackObject trackObject) {

        // Unlike the other validating methods, any Exception from validation or the tracker is
        // caught and only printed, so it does not reach the caller.
        try {
            validateTrackObject(context, trackObject);
            AppboyTracker.getInstance().trackCategory(context, trackObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same catch-and-print handling as trackCategoryClick.
     */
    public static void trackViewStore(final Context context, TrackObject trackObject) {

        try {
            validateTrackObject(context, trackObject);
            AppboyTracker.getInstance().trackViewStore(context, trackObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item checkout
     *
     * @param context
     * @param trackObject
     */
    public static void cartCheckout(final Context context, TrackObject trackObject) {
        validateTrackObject(context, trackObject);
        AppboyTracker.getInstance().trackCartCheckout(context, trackObject);
    }

    /**
     * Covers OmnitureTracker only and skips validation; applyCoupon covers AppboyTracker and
     * validates first.
     */
    public static void trackCouponApply(TrackObject trackObject) {
        OmnitureTracker.getInstance().trackCouponApply(trackObject);
    }

    /**
     * Track apply coupon
     *
     * @param context
     * @param trackObject
     */
    public static void applyCoupon(final Context context, TrackObject trackObject) {
        validateTrackObject(context, trackObject);
        AppboyTracker.getInstance().trackApplyCouponCheckout(context, trackObject);
    }

    /**
     * Country language tracking
     *
     * @param context
     * @param trackObject
     */
    public static void trackCountryLanguage(final Context context, TrackObject trackObject) {
        validateTrackObject(context, trackObject);
        AppboyTracker.getInstance().trackCountryLanguage(context, trackObject);
    }

    /**
     * Add to cart tracking (Appboy, Omniture event and state)
     *
     * @param trackObject
     */
    public static void trackAddToCart(final Context context, TrackObject trackObject) {
        // Validation comes before all three calls; OmnitureTracker gets both an event and a
        // cart-state update for one add.
        validateTrackObject(context, trackObject);
        AppboyTracker.getInstance().trackAddToCart(context, trackObject);
        OmnitureTracker.getInstance().trackAddToCartEvent(trackObject);
        OmnitureTracker.getInstance().trackAddToCartState(context, trackObject);
    }

    /**
     * Makes two OmnitureTracker calls, state first and then action, with no validation.
     */
    public static void trackRemoveFromCart(final Context context, TrackObject trackObject) {
        OmnitureTracker.getInstance().trackRemoveFromCart(context, trackObject);
        OmnitureTracker.getInstance().removeFromCartAction(trackObject);
    }


    /**
     * Purchase tracking
     */
    public static void trackPurchase(final Context context, TrackObject trackObject) {
        // ApsalarTracker and GtmTracking both receive the same validated object.
        validateTrackObject(context, trackObject);
        ApsalarTracker.getInstance().trackPurchase(context, trackObject);
        GtmTracking.getInstance().trackPurchase(context, trackObject);
    }

    public static void trackPurchaseTotal(final Context context, TrackObject trackObject) {
    }

    /**
     * Omniture payment method tracking
     *
     * @param context
     * @param trackObject
     */
    public static void trackPaymentMethod(final Context context, TrackObject trackObject) {
        OmnitureTracker.getInstance().trackPaymentMethod(context, trackObject);
    }

    public static void trackDealView(TrackObject trackObject) {
    }

    /**
     * trackMyAccount, trackSignUp, trackLogin and trackLogout share one shape: validate, then hand
     * the object to the matching AppboyTracker method.
     */
    static public void trackMyAccount(Context context, TrackObject trackObject) {
        validateTrackObject(context, trackObject);
        AppboyTracker.getInstance().trackMyAccount(context, trackObject);
    }

    static public void trackSignUp(Context context, TrackObject trackObject) {
        validateTrackObject(context, trackObject);
        AppboyTracker.getInstance().trackSignUp(context, trackObject);
    }

    static public void trackLogin(Context context, TrackObject trackObject) {
        validateTrackObject(context, trackObject);
        AppboyTracker.getInstance().trackLogin(context, trackObject);
    }

    static public void trackLogout(Context context, TrackObject trackObject) {
        validateTrackObject(context, trackObject);
        AppboyTracker.getInstance().trackLogout(context, trackObject);
    }

    /**
     * A null object is ignored. Only empty fields are filled, so values the caller already set are
     * kept.
     */
    static public void validateTrackObject(Context context, TrackObject trackObject) {
        // A null object returns at once without error, and the caller then passes that same null
        // on to its trackers.
        if (trackObject == null) return;
        // Each field is filled only when it is null or empty; for example, an object with no
        // country but a set language gets the stored country and keeps its own language.
        if (TextUtils.isEmpty(trackObject.getCountry()))
            trackObject.setCountry(PreferenceHandler.getSelectedCountry(context));
        if (TextUtils.isEmpty(trackObject.getLanguage()))
            trackObject.setLanguage(PreferenceHandler.getSelectedLanguage(context));
        // The customer identifiers come from the stored preferences under the keys c_ident and
        // id_customer.
        if (TextUtils.isEmpty(trackObject.getCident()))
            trackObject.setCident(PreferenceHandler.getString(context, "c_ident", ""));
        if (TextUtils.isEmpty(trackObject.getIdCustomer()))
            trackObject.setIdCustomer(PreferenceHandler.getString(context, "id_customer", ""));

        // Currency is filled only when a product is attached and its currency is blank; after this
        // outer check, the conditional below always takes Utility.getCurrency(context).
        if (trackObject.getProduct() != null && TextUtils.isEmpty(trackObject.getProduct().getCurrency())) {
            trackObject.getProduct().setCurrency(!TextUtils.isEmpty(trackObject.getProduct().getCurrency())
                    ? trackObject.getProduct().getCurrency() : Utility.getCurrency(context));
        }
    }
}
