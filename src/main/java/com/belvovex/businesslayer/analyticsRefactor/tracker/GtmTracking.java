/*
 * Lazily creates a shared Google Tag Manager tracker. sendEcommerceData pushes a message into the
 * Tag Manager data layer, then pushes nulls for the transaction keys so their values are not
 * carried into the next event. An exception from either push is caught and printed.
 */
package com.belvovex.businesslayer.analyticsRefactor.tracker;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;

import java.util.Map;

public class GtmTracking
{
    public static GtmTracking gtmTracking;

    public static GtmTracking getInstance()
    {
        if (gtmTracking == null)
            gtmTracking = new GtmTracking();

        return gtmTracking;
    }

    public void initializeGTM(Context context)
    {

    }

    public void trackPurchase(Context context, TrackObject trackObject) {


    }

    public void trackOpenFragment(Context context, TrackObject trackObject) {
    }

    public void trackCloseFragment(Context context, TrackObject trackObject) {

    }

    public void trackDeeplink(Context context, Intent intent) {

    }


    private void sendEcommerceData(Context context, Map<String, Object> message)
    {

        try
        {
            // The data layer comes from the TagManager singleton for the given context.
            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
            dataLayer.push(message);

            // Clear the ecommerce map to prepare for the next event
            dataLayer.push(DataLayer.mapOf(
                    "transactionId", null,
                    "transactionTotal", null,
                    "transactionShipping", null,
                    "transactionCurrency", null,
                    "transactionProducts", null));
        }
        catch (Exception e)
        {
            // If the first push fails, the reset push is skipped too.
            e.printStackTrace();
        }

    }
}
