/*
 * Lazily creates a shared tracker whose methods accept screen, action, cart, wishlist, search,
 * payment, coupon and referrer events, as a TrackObject, a name or a map, plus start and stop
 * calls. The two static map builders return null, so a caller must check their result before using
 * it.
 */
package com.belvovex.businesslayer.analyticsRefactor.tracker;

import android.content.Context;
import android.content.Intent;

import com.belvovex.businesslayer.analyticsRefactor.TrackObject;

import java.util.HashMap;

public class OmnitureTracker
{
    public final String TAG = "OmnitureTracker";

    public static OmnitureTracker omnitureTracker;


    public static OmnitureTracker getInstance()
    {
        if (omnitureTracker == null)
            omnitureTracker = new OmnitureTracker();

        return omnitureTracker;
    }

    public void initConfig()
    {


    }

    public void configureAppMeasurement(Context applicationContext)
    {


    }

    /**
     * Always returns null, whatever context is passed.
     */
    public static HashMap<String, Object> getMapByBasicInfo(Context context)
    {

        return null;
    }

    /**
     * Always returns null, whatever action value is passed.
     */
    public static HashMap<String, Object> getMapByUserEngagement(String userActionValue)
    {

        return null;
    }



    /**
     * This overload takes the action by name; the next one takes it as a TrackObject.
     */
    public void trackAction(String actionName, HashMap<String, Object> hashMap)
    {

    }


    public void trackAction(TrackObject trackObject, HashMap<String, Object> hashMap)
    {

    }

    public void trackState(String stateName, HashMap<String, Object> hashMap)
    {

    }

    public void trackCategoryView(final TrackObject trackObject)
    {

    }


    public void trackSearchResult(Context context, final TrackObject trackObject)
    {


    }

    public void trackOmnitureView(final TrackObject trackObject)
    {

    }


    /**
     * Same as the single-argument trackOmnitureView, plus a map of extra parameters.
     */
    public void trackOmnitureView(final TrackObject trackObject, final HashMap<String, Object> extraParams)
    {

    }

    public void trackAddToWishlist(final TrackObject trackObject)
    {

    }

    public void trackRemoveToWishlist(final TrackObject trackObject)
    {

    }

    public void trackAddToCartEvent(final TrackObject trackObject)
    {

    }

    public void trackAddToCartState(Context context, final TrackObject trackObject)
    {

    }

    public void trackCartQuantityInc(final TrackObject trackObject)
    {

    }

    public void trackCartQuantityDec(final TrackObject trackObject)
    {

    }

    public void removeFromCartAction(final TrackObject trackObject)
    {

    }

    public void trackPageLoad(Context context, final TrackObject trackObject)
    {

    }

    public void trackVipView(final Context context, final TrackObject trackObject)
    {

    }

    public void processReferrer(Context context, final Intent data)
    {

    }

    public void trackPaymentMethod(Context context, TrackObject trackObject)
    {

    }

    public void trackRemoveFromCart(Context context, TrackObject trackObject)
    {

    }

    public void trackCouponApply(TrackObject trackObject)
    {

    }

    public void startActivity()
    {


    }

    public void stopActivity()
    {

    }
}
