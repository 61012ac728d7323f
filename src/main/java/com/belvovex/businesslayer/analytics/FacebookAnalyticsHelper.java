/*
 * Sends shopping events to the Facebook app events logger, one static method per user action. Most
 * methods turn a Product, a Cart or a pair of strings into a bundle through commonBundleParams.
 * That bundle stores a label as the content type and a JSON array from getContentFormat as the
 * content id, and currency is added where needed. The result is logged through one of two logEvent
 * overloads, with or without a value to sum, and all calls share one lazily created static logger.
 * Bundle building and logging run inside try blocks that catch every exception, so a bad item
 * drops that event instead of reaching the caller.
 */
package com.belvovex.businesslayer.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Cart;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookAnalyticsHelper {

    /**
     * Shared by every event method. It is created on the first getLogger call with that call's
     * context, and later contexts are ignored.
     */
    private static AppEventsLogger logger;
    private FacebookAnalyticsHelper() {
    }

    /**
     * Passes the application context rather than the activity, so the SDK is given a context that
     * outlives the activity.
     */
    public static void initializeFacebookSdk(Activity activity) {
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
    }

    public static AppEventsLogger getLogger(Context context) {
        if (logger == null) {
            logger = AppEventsLogger.newLogger(context);
        }
        return logger;
    }

    /**
     * Picks fields by runtime type. A Product uses its label, item id, offer id, quantity and
     * offer price; a Cart uses its title, item id, unit id in the offer-id slot, quantity and
     * starting price. Any other object logs nothing. The currency is read before the try, so it is
     * outside the catch.
     */
    public static void fbCartAdd(Context context, Object object) {
        String currency = getAppCurrency(context);
        if (object instanceof Product) {
            Product product = (Product) object;
            try {
                Bundle bundle = commonBundleParams(product.getLabel(), product.getIdItem(), product.getOffer_id(), product.getQuantity());
                bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
                logEvent(context, AppEventsConstants.EVENT_NAME_ADDED_TO_CART, product.getOffer_price(), bundle);

            } catch (Exception e) {
                Log.e("FACEBOOK ADD TO CART", "" + e);

            }
        } else if (object instanceof Cart) {
            try {
                Cart item = (Cart) object;
                Bundle bundle = commonBundleParams(item.getTittleItem(), String.valueOf(item.getIdItem()), String.valueOf(item.getIdUnit()), item.getItemQuantity());
                bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
                logEvent(context, AppEventsConstants.EVENT_NAME_ADDED_TO_CART, item.getStartingPrice(), bundle);

            } catch (Exception e) {

            }
        }
    }

    /**
     * Marks payment info as available with "1" and uses the item's starting price as the event
     * value, not price times quantity.
     */
    public static void fbCheckout(Context context, Cart item) {

        try {
            Bundle bundle = commonBundleParams(item.getTittleItem(), String.valueOf(item.getIdItem()), String.valueOf(item.getIdUnit()), item.getItemQuantity());
            bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, getAppCurrency(context));
            bundle.putString(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, "1");
            logEvent(context, AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, item.getStartingPrice(), bundle);

        } catch (Exception e) {

        }
    }

    public static void fbWishListAdd(Context context, Product product) {
        try {

            Bundle bundle = commonBundleParams(product.getLabel(), product.getIdItem(), product.getOffer_id(), product.getQuantity());
            bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, getAppCurrency(context));
            logEvent(context, AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, product.getOffer_price(), bundle);


        } catch (Exception e) {

        }

    }

    public static void fbWishListAdd(Context context, Cart item) {
        try {

            Bundle bundle = commonBundleParams(item.getTittleItem(), String.valueOf(item.getIdItem()), String.valueOf(item.getIdUnit()), item.getItemQuantity());
            bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, getAppCurrency(context));
            logEvent(context, AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, item.getStartingPrice(), bundle);

        } catch (Exception e) {

        }
    }

    /**
     * Builds its bundle directly, with no content id or currency, and logs without a value to sum.
     */
    public static void fbSearch(Context context, String content, String search, String success) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, search);
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, content);
            bundle.putString(AppEventsConstants.EVENT_PARAM_SUCCESS, success);
            logEvent(context, AppEventsConstants.EVENT_NAME_SEARCHED, bundle);

        } catch (Exception e) {

        }

    }

    /**
     * Logged without a value to sum, unlike the cart and wishlist events.
     */
    public static void fbViewItem(Context context, Product product) {
        try {
            Bundle bundle = commonBundleParams(product.getLabel(), product.getIdItem(), product.getOffer_id(), product.getQuantity());
            bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, getAppCurrency(context));
            logEvent(context, AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, bundle);

        } catch (Exception e) {

        }
    }

    /**
     * No currency is added here. A rating that is null or not a number, such as "five", makes
     * parseDouble throw; the catch absorbs it, so no event is logged.
     */
    public static void fbReview(Context context, Product product, String rating) {
        try {

            Bundle bundle = commonBundleParams(product.getLabel(), product.getIdItem(), product.getOffer_id(), product.getQuantity());
            // The rating string is sent as the event value.
            logEvent(context, AppEventsConstants.EVENT_NAME_RATED, Double.parseDouble(rating), bundle);

        } catch (Exception e) {

        }
    }

    public static void fbPurchase(Context context, Cart item) {

        try {

            Bundle bundle = commonBundleParams(item.getTittleItem(), String.valueOf(item.getIdItem()), String.valueOf(item.getIdUnit()), item.getItemQuantity());
            bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, getAppCurrency(context));
            // The value is unit price times quantity, e.g. 12.5 × 3 = 37.5. The quantity is not
            // clamped here, so a quantity of 0 logs a value of 0 while getContentFormat still
            // reports quantity 1.
            double totalCost = (item.getStartingPrice() * item.getItemQuantity());
            logEvent(context, AppEventsConstants.EVENT_NAME_PURCHASED, totalCost, bundle);

        } catch (Exception e) {

        }

    }

    /**
     * Logs a custom event named "Category" whose content id holds content. The empty offer id
     * keeps the JSON to one entry with quantity 1.
     */
    public static void fbCategory(Context context, String content_type, String content) {
        try {

            logEvent(context, "Category", commonBundleParams(content_type, content, "", 1));

        } catch (Exception e) {

        }
    }

    /**
     * Same shape as fbCategory, under the custom event name "Deals".
     */
    public static void fbDOD(Context context, String content_type, String content) {
        try {

            logEvent(context, "Deals", commonBundleParams(content_type, content, "", 1));

        } catch (Exception e) {

        }
    }

    private static String getAppCurrency(Context context) {
        return Utility.getCurrencyInEnglish(context);
    }

    /**
     * The content id stored here is a JSON string built from the ids and quantity, not the plain
     * id.
     */
    private static Bundle commonBundleParams(String content_type, String id, String offer_id, int quantity) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, content_type);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, getContentFormat(id, offer_id, quantity));
        return bundle;
    }

    // simply logs an event with a bundle
    private static void logEvent(Context context, String eventName, Bundle parameters) {
        AppEventsLogger logger = FacebookAnalyticsHelper.getLogger(context);
        logger.logEvent(eventName, parameters);
    }

    // logs an event with a bundle and a value to sum
    private static void logEvent(Context context, String eventName,
                                 double valueToSum, Bundle parameters) {
        AppEventsLogger logger = FacebookAnalyticsHelper.getLogger(context);
        logger.logEvent(eventName, valueToSum, parameters);
    }

    /**
     * Builds a JSON array with an entry for the first id, plus a second entry when the second id
     * is non-empty. For id "42", second id "7" and quantity 0, the result is
     * [{"id":"42","quantity":1},{"id":"7","quantity":1}]. On a JSON exception it returns an empty
     * string.
     */
    private static String getContentFormat(String id, String productId, int itemQuantity) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject rootObj = new JSONObject();
            rootObj.put("id", id);

            // Quantities below 1, including 0 and negatives, are reported as 1 in both entries.
            itemQuantity = (itemQuantity < 1) ? 1 : itemQuantity;
            rootObj.put("quantity", itemQuantity);
            jsonArray.put(rootObj);

            if (!TextUtils.isEmpty(productId)) {
                JSONObject detailObj = new JSONObject();
                detailObj.put("id", productId);
                detailObj.put("quantity", itemQuantity);
                jsonArray.put(detailObj);
            }

            return JSONArrayInstrumentation.toString(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
