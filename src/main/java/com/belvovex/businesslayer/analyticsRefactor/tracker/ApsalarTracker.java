/*
 * Maps each tracked commerce action to a byte event number and a one-entry parameter map built
 * from a TrackObject, then sends both to trackEvent on the shared instance. Purchase, add-to-cart,
 * item view, offer, wishlist, rating and order summary send the product under the key product.
 * Category view sends Category_id, and search sends Searched. trackInstallReferrer instead
 * forwards the install intent to a new SingularInstallReceiver.
 */
package com.belvovex.businesslayer.analyticsRefactor.tracker;

import android.content.Context;
import android.content.Intent;

import com.singular.sdk.SingularInstallReceiver;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;

import java.util.HashMap;

public class ApsalarTracker
{
    public final String TAG = "ApsalarTracker";

    public static ApsalarTracker apsalarTracker;


    public static ApsalarTracker getInstance()
    {
        if (apsalarTracker == null)
            apsalarTracker = new ApsalarTracker();

        return apsalarTracker;
    }


    private Object getValue(HashMap<String, Object> params, String key)
    {
        return params != null ? params.get(key) : null;
    }

    public void trackPurchase(Context context, TrackObject trackObject)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("product", trackObject.getProduct());
        // Calls go through getInstance rather than this, so events reach the shared instance even
        // when the method is called on another ApsalarTracker object.
        getInstance().trackEvent(context, (byte) 11, map);
    }



    /**
     * Unlike the other track methods this one is static and can be called without an instance; it
     * still sends through the shared one.
     */
    public static void trackCategoryView(Context context, TrackObject trackObject)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Each call builds a fresh map with a single key, so no parameters carry over between
        // events.
        map.put("Category_id", trackObject.getCategoryId());
        getInstance().trackEvent(context, (byte) 7, map);
    }


    public void trackSearch(Context context, TrackObject trackObject)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Searched", trackObject.getSearchString());
        getInstance().trackEvent(context, (byte) 6, map);
    }

    public void trackAddToCart(Context context, TrackObject trackObject)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("product", trackObject.getProduct());
        getInstance().trackEvent(context, (byte) 9, map);
    }

    public void trackItemView(Context context, TrackObject trackObject)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("product", trackObject.getProduct());
        getInstance().trackEvent(context, (byte) 8, map);
    }

    public void trackOfferApplied(Context context, TrackObject trackObject)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("product", trackObject.getProduct());
        getInstance().trackEvent(context, (byte) 10, map);
    }
    public void trackAddToWishlist(Context context, TrackObject trackObject)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("product", trackObject.getProduct());
        getInstance().trackEvent(context, (byte) 14, map);
    }

    public void trackProductRating(Context context, TrackObject trackObject)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("product", trackObject.getProduct());
        getInstance().trackEvent(context, (byte) 12, map);
    }
    public void trackOrderSummary(Context context, TrackObject trackObject)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("product", trackObject.getProduct());
        getInstance().trackEvent(context, (byte) 15, map);
    }

    public void trackInstallReferrer(Context context, Intent intent)
    {
        // A new receiver is created for each call, and onReceive is invoked directly with the
        // caller's intent rather than through a broadcast.
        new SingularInstallReceiver().onReceive(context, intent);

    }



    /**
     * Receives the event number and map built by each track method. Each method uses its own
     * number from 6 to 15; 13 is not used in this class.
     */
    public void trackEvent(Context context, byte eventId, HashMap<String, Object> params)
    {
    }
}
