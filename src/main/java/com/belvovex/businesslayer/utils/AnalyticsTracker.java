/*
 * Builds key-value maps for analytics and hands them to OmnitureHelper, either as a page state
 * through pageTracking or as a named action through trackAction. A few paths also report to
 * SingularHelper, or go straight to the Adobe Mobile Analytics library. Most methods fill a fresh
 * HashMap with a fixed flag such as "userengagement" or "sharednetwork", plus context like a
 * section or page name, and send it. The cart, wishlist and event paths instead start from
 * getMapByBasicInfo, which reads language, country, login state and customer id through
 * PreferenceHandler. getActionName links click event names to action names for those flows, and
 * most steps sit in try/catch blocks that print the stack trace instead of rethrowing.
 */
package com.belvovex.businesslayer.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.dbmanager.model.Cart;

import java.util.HashMap;

/**
 * All members are static and no fields exist, so no call order or setup is needed. Methods that
 * add page or basic-info keys to a caller's map change that map in place.
 */
public class AnalyticsTracker {

    /**
     * Wraps one key-value pair in a new map and sends it through the map overload, so that pair is
     * the page state's only entry.
     */
    public static void productByKeyValue(String pageName, String key, String value) {
        HashMap<String, Object> mapAnalytics = new HashMap<>();
        mapAnalytics.put(key, value);
        productByKeyValue(pageName, mapAnalytics);
    }

    /**
     * A null map sends nothing; otherwise the caller's map is passed as is, and any exception from
     * OmnitureHelper is printed, not rethrown.
     */
    public static void productByKeyValue(String pageName, HashMap<String, Object> mapAnalytics) {
        if (mapAnalytics != null) {
            try {
                OmnitureHelper.pageTracking(pageName, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a page state with one entry, "userengagement" set to value; getMapWithUserEngagement
     * returns a new map, so the null check passes.
     */
    public static void userEngagementByClick(String pageName, String value) {
        HashMap<String, Object> mapAnalytics = getMapWithUserEngagement(value);
        if (mapAnalytics != null) {
            try {
                OmnitureHelper.pageTracking(pageName, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same single "userengagement" map as userEngagementByClick and sends it the same
     * way for the given page.
     */
    public static void addresstViewState(String pageName, String value) {
        HashMap<String, Object> mapAnalytics = getMapWithUserEngagement(value);
        if (mapAnalytics != null) {
            try {
                OmnitureHelper.pageTracking(pageName, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the clicked section under "homeproductsection" next to the fixed engagement value
     * "BrowsebyCategoryViewAllClicked", giving a two-entry page state.
     */
    public static void categoryViewAllAppState(final String pageName, String section) {
        HashMap<String, Object> mapAnalytics = getMapWithUserEngagement("BrowsebyCategoryViewAllClicked");
        try {
            mapAnalytics.put("homeproductsection", section);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mapAnalytics != null) {
            try {
                OmnitureHelper.pageTracking(pageName, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks a share with "sharednetwork" set to "1"; a null section name is still stored, since
     * HashMap accepts null values.
     */
    public static void sharingTrackAppState(String pageName, String sectionName) {
        HashMap<String, Object> mapAnalytics = null;

        try {
            mapAnalytics = new HashMap<>();
            mapAnalytics.put("homeproductsection", sectionName);
            mapAnalytics.put("sharednetwork", "1");

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mapAnalytics != null) {
            try {
                OmnitureHelper.pageTracking(pageName, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With a null sectionName only the "productviewclicked" engagement entry is sent; otherwise
     * the section is added under "homeproductsection".
     */
    public static void productViewAppState(String pageName, String sectionName) {
        HashMap<String, Object> mapAnalytics = getMapWithUserEngagement("productviewclicked");
        try {
            if (sectionName != null) {
                mapAnalytics.put("homeproductsection", sectionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mapAnalytics != null) {
            try {
                OmnitureHelper.pageTracking(pageName, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Uses the product label as the section; a null product or null label leaves just the
     * engagement entry, the same result as the String overload with a null section.
     */
    public static void productViewAppState(String pageName, Product product) {
        HashMap<String, Object> mapAnalytics = getMapWithUserEngagement("productviewclicked");
        try {
            if (product != null && product.getLabel() != null) {
                String sectionName = (product.getLabel());
                mapAnalytics.put("homeproductsection", sectionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mapAnalytics != null) {
            try {
                OmnitureHelper.pageTracking(pageName, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If product is null, getLabel throws before either entry is put; the exception is printed and
     * the empty, non-null map is still sent for the page.
     */
    public static void sharingTrackAppState(String pageName, Product product) {
        HashMap<String, Object> mapAnalytics = null;

        try {
            mapAnalytics = new HashMap<>();
            mapAnalytics.put("homeproductsection", product.getLabel());
            mapAnalytics.put("sharednetwork", "1");

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mapAnalytics != null) {
            try {
                OmnitureHelper.pageTracking(pageName, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends the given action with one constant entry whose key and value are both "AGSAddtoCart".
     */
    public static void agsAddCartTrackAction(String action) {
        HashMap<String, Object> mapAnalytics = null;

        try {
            mapAnalytics = new HashMap<>();
            mapAnalytics.put("AGSAddtoCart", "AGSAddtoCart");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mapAnalytics != null) {
            try {
                OmnitureHelper.trackAction(action, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void instantCheckoutTrackAction(Context context, String action, String paymentMethod, String sku, int quantity, int price) {
        HashMap<String, Object> mapAnalytics = null;
        String currentPaymentMethod = paymentMethod;
        // equals is called on paymentMethod outside any try, so a null method throws to the
        // caller. "new_credit_card" is reported as "creditcard"; any other value passes through
        // unchanged.
        if (paymentMethod.equals("new_credit_card")) {
            currentPaymentMethod = "creditcard";
        }

        try {
            mapAnalytics = new HashMap<>();
            mapAnalytics.put("s_occ_clicks", "Yes");
            mapAnalytics.put("paymentmethod", currentPaymentMethod);
            // For a converted credit card this reads "One-Click Checkout (creditcard)".
            mapAnalytics.put("s_occ_st", "One-Click Checkout (" + currentPaymentMethod + ")");
            // Joins sku, quantity and price after a leading semicolon, leaving the first field
            // empty; sku "X1", quantity 2 and price 150 give ";X1;2;150".
            mapAnalytics.put("products", ";" + sku + ";" + quantity + ";" + price);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mapAnalytics != null) {
            try {
                OmnitureHelper.trackAction(action, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Describes the switch in one status string; from "cod" to "creditcard" it reads "Payment
     * Method Changed from cod to creditcard", and a null argument appears as the text "null"
     * through string concatenation.
     */
    public static void paymentMethodTrackAction(Context context, String action, String paymentMethodFrom, String paymentMethodTo) {

        HashMap<String, Object> mapAnalytics = null;
        try {
            mapAnalytics = new HashMap<>();
            mapAnalytics.put("s_occ_st", "Payment Method Changed from " + paymentMethodFrom + " to " + paymentMethodTo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mapAnalytics != null) {
            try {
                OmnitureHelper.trackAction(action, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void ifdOrderSummaryTrackAction(Context context, String action, double ifdValue) {

        HashMap<String, Object> mapAnalytics = null;
        try {
            mapAnalytics = new HashMap<>();

            String ifdMessage = "";

            // An exact zero reports "No IFD". Any other value, negatives included, goes through
            // Utility.getPriceWithoutMultiplier and then Utility.getFormattedPrice, and the entry
            // reads "IFD Message|" followed by that text. If either call throws, the entry is
            // missing but the empty map is still sent.
            if (ifdValue == 0.0) {
                ifdMessage = "No IFD";
            } else {
                ifdValue = Utility.getPriceWithoutMultiplier(context, ifdValue);
                ifdMessage = Utility.getFormattedPrice(context, Double.valueOf(ifdValue));
            }

            mapAnalytics.put("IFDvalue", "IFD Message|" + ifdMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mapAnalytics != null) {
            try {
                OmnitureHelper.trackAction(action, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null bundleUnits leaves only "bundlescartaddition" set to "yes"; the bundle id is added
     * only when it is neither null nor empty.
     */
    public static void bundleAddCartTrackAction(String action, BundleUnits bundleUnits) {

        String bundleId = null;
        if (bundleUnits != null) {
            bundleId = bundleUnits.getIdBundle();
        }
        HashMap<String, Object> mapAnalytics = null;

        try {
            mapAnalytics = new HashMap<>();
            mapAnalytics.put("bundlescartaddition", "yes");
            if (!TextUtils.isEmpty(bundleId)) {
                mapAnalytics.put("bundleid", bundleId);
            }
            // The identical check runs first, so a bundle reporting both flags is tagged
            // "Identical"; one reporting neither gets no "BundleType" entry.
            if (bundleUnits != null && bundleUnits.isIdenticalBundle()) {
                mapAnalytics.put("BundleType", "Identical");
            } else if (bundleUnits != null && bundleUnits.isNonIdenticalBundle()) {
                mapAnalytics.put("BundleType", "Non-identical");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mapAnalytics != null) {
            try {
                OmnitureHelper.trackAction(action, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new mutable map holding only "userengagement", which callers extend with further
     * keys.
     */
    public static HashMap<String, Object> getMapWithUserEngagement(String value) {
        HashMap<String, Object> mapAnalytics = new HashMap<>();
        mapAnalytics.put("userengagement", value);
        return mapAnalytics;
    }

    /**
     * Reads the values through PreferenceHandler on every call, so the map reflects the stored
     * preferences at that moment.
     */
    public static HashMap<String, Object> getMapByBasicInfo(Context context) {
        HashMap<String, Object> mapAnalytics = new HashMap<>();
        String language = PreferenceHandler.getSelectedLanguage(context);
        mapAnalytics.put("selectedlanguage", language);
        String country = PreferenceHandler.getSelectedCountry(context);
        mapAnalytics.put("country", country);
        boolean isLoggedIn = PreferenceHandler.getLoginStatus(context);
        // The status text is derived from the boolean, so the comparison below holds exactly when
        // isLoggedIn is true.
        String loginSatus = (isLoggedIn) ? "Loggedin" : "Loggedout";
        mapAnalytics.put("loginstatus", loginSatus);
        if (loginSatus.equalsIgnoreCase("Loggedin")) {
            String customerId = PreferenceHandler.getCustomerId(context);
            // A null or empty customer id leaves out "souqcustid", even for a logged-in user.
            if (!TextUtils.isEmpty(customerId)) {
                mapAnalytics.put("souqcustid", customerId);
            }
        }
        return mapAnalytics;
    }

    /**
     * Forwards the category id, name, hierarchy bundle and flag to SingularHelper, printing any
     * exception it throws.
     */
    public static void trackCategoryPageView(Context context, String pageName, int id, String categoryName, Bundle hierarchyBundle, boolean omnitureFlag) {
        try {
            SingularHelper.trackCategoryViewedEvents(context, id, categoryName, hierarchyBundle, omnitureFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCategoryPageClick(Context context, String pageName) {
    }

    public static void trackPageViewDMP(Context context, String pageName) {
    }

    /**
     * Passes the caller's map straight through without the null check that productByKeyValue
     * applies.
     */
    public static void trackCustomAppState(String pageName, HashMap<String, Object> mapAnalytics) {
        try {
            OmnitureHelper.pageTracking(pageName, mapAnalytics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pageName argument is sent as the action name of trackAction, with the caller's map as
     * its data.
     */
    public static void souqCBTCutOverTracking(String pageName, HashMap<String, Object> mCBTOmnitureData) {
        try {
            OmnitureHelper.trackAction(pageName, mCBTOmnitureData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removal reports only through wishlistEventTracking, using the application context; unlike
     * the add path, no SingularHelper call follows.
     */
    public static void wishListRemoveEventTracking(Context context, String pageName, String sectionName, Object o, boolean omnitureFlag) {
        wishlistEventTracking(context.getApplicationContext(), "RemovefromWishlistClicked", pageName, "Yes", sectionName, o, omnitureFlag);
    }

    /**
     * The Omniture call is gated by omnitureFlag inside wishlistEventTracking. The SingularHelper
     * call below runs for a Product or Cart whatever that flag is, and gets singularFlag instead;
     * other object types reach only the Omniture path.
     */
    public static void wishListAddEventTracking(Context context, String pageName, String sectionName, Object o, boolean omnitureFlag, boolean singularFlag) {
        wishlistEventTracking(context.getApplicationContext(), "AddtoWishlistClicked", pageName, "Yes", sectionName, o, omnitureFlag);

        if (o instanceof Product) {
            SingularHelper.trackWishListEventForProduct(context, pageName, (Product) o, singularFlag);
        } else if (o instanceof Cart) {
            SingularHelper.trackWishListEventForCart(context, pageName, (Cart) o, singularFlag);
        }
    }

    /**
     * Tags the action with "PageName"; for "Category Page", matched ignoring case, it also adds
     * "catgproductsection" set to "BestSellers".
     */
    public static void trackEventAction(String action, String pageName) {
        HashMap<String, Object> mapAnalytics = null;

        try {
            mapAnalytics = new HashMap<>();
            mapAnalytics.put("PageName", pageName);
            if ("Category Page".equalsIgnoreCase(pageName)) {
                mapAnalytics.put("catgproductsection", "BestSellers");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mapAnalytics != null) {
            try {
                OmnitureHelper.trackAction(action, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the page under the lower-case key "pageName" into the caller's map, changing it in
     * place; a null map sends nothing.
     */
    public static void trackEventAction(String action, String pageName, HashMap<String, Object> mapAnalytics) {
        if (mapAnalytics != null) {
            try {
                mapAnalytics.put("pageName", pageName);
                OmnitureHelper.trackAction(action, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Basic info is merged first, so its keys overwrite any caller entries with the same names,
     * and "pageName" is set last. The caller's map keeps all the added keys after the call.
     */
    public static void trackEventAction(Context context, String action, String pageName, HashMap<String, Object> mapAnalytics) {
        if (mapAnalytics != null) {
            try {
                HashMap<String, Object> mapBasic = getMapByBasicInfo(context);
                mapAnalytics.putAll(mapBasic);
                mapAnalytics.put("pageName", pageName);
                OmnitureHelper.trackAction(action, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the "AddtoWishlist" action through wishlistTrackEventAction; the remove wrapper below
     * differs only in action name.
     */
    public static void wishListTrackEventAddAction(String pageName) {
        wishlistTrackEventAction("AddtoWishlist", pageName);
    }

    public static void wishListTrackEventRemoveAction(String pageName) {
        wishlistTrackEventAction("RemovefromWishlist", pageName);
    }

    /**
     * Calls the Adobe Mobile Analytics library's trackAction directly instead of OmnitureHelper,
     * with "PageName" as the only context entry.
     */
    public static void shareTrackEventAction(String action, String pageName) {
        try {
            HashMap<String, Object> mapAnalytics = new HashMap<>();
            mapAnalytics.put("PageName", pageName);
            Analytics.trackAction(action, mapAnalytics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same map as the two-argument trackEventAction, "PageName" plus the Category Page
     * section, for the given action.
     */
    public static void wishlistTrackEventAction(String action, String pageName) {
        HashMap<String, Object> mapAnalytics = null;

        try {
            mapAnalytics = new HashMap<>();
            mapAnalytics.put("PageName", pageName);

            if ("Category Page".equalsIgnoreCase(pageName)) {
                mapAnalytics.put("catgproductsection", "BestSellers");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mapAnalytics != null) {
            try {
                OmnitureHelper.trackAction(action, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * eventName is both a map key holding value and the switch for the action name: any name other
     * than "AddtoWishlistClicked", ignoring case, is recorded as "RemovefromWishlist".
     */
    public static void wishlistEventTracking(Context context, String eventName, String pageName, String value, String sectionName, Object o, boolean omnitureFlag) {

        String offerId = null;
        HashMap<String, Object> mapAnalyticsWishlist = null;

        // getMapByBasicInfo is called outside the try, so a failure while reading preferences
        // reaches the caller.
        mapAnalyticsWishlist = getMapByBasicInfo(context);

        try {
            mapAnalyticsWishlist.put(eventName, value);

            // A null sectionName throws here after the event entry is stored; the exception is
            // printed and the later steps still run. A one-character section is skipped by the
            // length check.
            if (!sectionName.isEmpty() && sectionName.length() > 1) {
                mapAnalyticsWishlist.put("homeproductsection", sectionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String actionName = (eventName.equalsIgnoreCase("AddtoWishlistClicked")) ? "AddtoWishlist" : "RemovefromWishlist";
        mapAnalyticsWishlist.put("a.action", actionName);

        if (o instanceof Product) {

            // The offer id is read outside any try, so a null id makes contains throw to the
            // caller and nothing is sent. An id "123" becomes ";123"; an id already holding a
            // semicolon is stored unchanged.
            offerId = ((Product) o).getOffer_id();

            if (!offerId.contains(";")) {
                offerId = ";" + offerId;
            }
            mapAnalyticsWishlist.put("&&products", offerId);

        } else if (o instanceof Cart) {

            // String.valueOf always yields text here, so contains cannot fail; a unit id of 42
            // becomes ";42".
            String prodId = String.valueOf((((Cart) o).getIdUnit()));

            if (!prodId.contains(";")) {
                prodId = ";" + prodId;
            }
            mapAnalyticsWishlist.put("&&products", prodId);
        }


        // Send data we got evntually.
        if (omnitureFlag && mapAnalyticsWishlist != null) {
            // The map from getMapByBasicInfo is never null, so sending depends only on
            // omnitureFlag; exceptions from pageTracking are caught without being printed.
            try {
                OmnitureHelper.pageTracking(pageName, mapAnalyticsWishlist);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Delegates with a null placement, so no "AddToCartPlacment" entry is added.
     */
    public static void eventTracking(Context context, String eventName, String pageName, String value, String sectionName, Product product) {
        eventTracking(context, eventName, pageName, value, sectionName, product, null);
    }

    /**
     * Everything after the basic info sits in one try. A null sectionName at the check below
     * therefore skips the placement, category, action and product entries, yet the map with basic
     * info and the event entry is still sent.
     */
    public static void eventTracking(Context context, String eventName, String pageName, String value, String sectionName, Product product, String placement) {

        String offerId = null;
        HashMap<String, Object> mapAnalyticsWishlist = null;

        mapAnalyticsWishlist = getMapByBasicInfo(context);

        try {
            mapAnalyticsWishlist.put(eventName, value);
            if (!sectionName.isEmpty() && sectionName.length() > 1) {
                mapAnalyticsWishlist.put("homeproductsection", sectionName);
            }
            if (!TextUtils.isEmpty(placement)) {
                mapAnalyticsWishlist.put("AddToCartPlacment", placement);
            }
            if ("Category Page".equalsIgnoreCase(pageName)) {
                mapAnalyticsWishlist.put("catgproductsection", "BestSellers");
            }

            // "AddtoCartClicked" yields "a.action" "AddtoCart" plus "scAdd" "scadd";
            // "BuyNowClicked" yields only "a.action" "BuyNow"; unknown names add neither.
            String actionName = getActionName(eventName);
            if (!TextUtils.isEmpty(actionName)) {
                mapAnalyticsWishlist.put("a.action", actionName);
                if (actionName.equalsIgnoreCase("RemovefromCart")) {
                    mapAnalyticsWishlist.put("scRemove", "scremove");
                } else if (actionName.equalsIgnoreCase("AddtoCart")) {
                    mapAnalyticsWishlist.put("scAdd", "scadd");
                }
            }
            // The inner try keeps a null offer id from skipping the send: only the "&&products"
            // entry is left out.
            if (product != null) {
                try {
                    offerId = product.getOffer_id();
                    if (!offerId.contains(";")) {
                        offerId = ";" + offerId;
                    }
                    mapAnalyticsWishlist.put("&&products", offerId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Send data we got evntually.
        if (mapAnalyticsWishlist != null) {
            try {
                OmnitureHelper.pageTracking(pageName, mapAnalyticsWishlist);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null map makes this put throw, and the exception is printed; the null check then skips
     * sending. Otherwise "PageName" is written into the caller's map before the action is sent.
     */
    public static void trackEventActionForCart(String action, String pageName, HashMap<String, Object> mapAnalytics) {

        try {
            mapAnalytics.put("PageName", pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mapAnalytics != null) {
            try {
                OmnitureHelper.trackAction(action, mapAnalytics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the same map as the two-argument trackEventAction, "PageName" plus the Category Page
     * section.
     */
    public static void addCartTrackEventAction(String action, String pageName) {
        trackEventAction(action, pageName);
    }

    // Maps a click event name to its analytics action name; unknown events give an empty string.
    public static String getActionName(String eventName) {
        String actionName = "";
        // A null eventName makes the String switch throw NullPointerException; the cart and event
        // callers reach this inside their try blocks, which print it.
        switch (eventName) {
            case "AddtoCartClicked":
                actionName = "AddtoCart";
                break;
            case "RemovefromCartClicked":
                actionName = "RemovefromCart";
                break;
            case "BuyNowClicked":
                actionName = "BuyNow";
                break;
        }
        return actionName;
    }

    /**
     * Records an add-to-cart click with value "Yes" and the given placement, using the application
     * context.
     */
    public static void cartAddEventTracking(Context context, String pageName, String sectionName, Product o, int mode, String placement) {
        addCartEventTracking(context.getApplicationContext(), "AddtoCartClicked", pageName, "Yes", sectionName, o, placement);
    }


    public static void cartAddEventTracking(Context context, String pageName, String sectionName, Product o, int mode) {
        addCartEventTracking(context.getApplicationContext(), "AddtoCartClicked", pageName, "Yes", sectionName, o, null);
    }

    /**
     * A Cart or Product argument fills "&&products"; any other type fails the cast later and loses
     * only that entry. A Cart-typed argument binds to the Cart overload at compile time, but both
     * end in the same method.
     */
    public static void cartRemoveEventTracking(Context context, String pageName, String sectionName, Object o) {
        addCartEventTracking(context.getApplicationContext(), "RemovefromCartClicked", pageName, "Yes", sectionName, o);
    }

    public static void cartRemoveEventTracking(Context context, String pageName, String sectionName, Object o, String placement) {
        addCartEventTracking(context.getApplicationContext(), "RemovefromCartClicked", pageName, "Yes", sectionName, o, placement);
    }

    public static void cartRemoveEventTracking(Context context, String pageName, String sectionName, Cart cart) {
        addCartEventTracking(context.getApplicationContext(), "RemovefromCartClicked", pageName, "Yes", sectionName, cart);
    }

    /**
     * Sends the "AddtoCart" action through trackEventAction with "PageName" and the Category Page
     * rule.
     */
    public static void cartTrackAddEventAction(String pageName) {
        addCartTrackEventAction("AddtoCart", pageName);
    }

    /**
     * Same as above with the "RemovefromCart" action.
     */
    public static void cartTrackRemoveEventAction(String pageName) {
        addCartTrackEventAction("RemovefromCart", pageName);
    }


    /**
     * Delegates with a null placement, so no "AddToCartPlacment" entry is added.
     */
    public static void addCartEventTracking(Context context, String eventName, String pageName, String value, String sectionName, Object o) {
        addCartEventTracking(context, eventName, pageName, value, sectionName, o,null);
    }

    /**
     * Unlike eventTracking and wishlistEventTracking, a null sectionName is checked explicitly and
     * a one-character section is kept. A section "A" therefore appears here but not in those
     * paths.
     */
    public static void addCartEventTracking(Context context, String eventName, String pageName, String value, String sectionName, Object o,String placement) {

        String offerId = null;
        HashMap<String, Object> mapAnalyticsWishlist = null;

        // Called outside the try, so an exception while reading preferences reaches the caller and
        // nothing is sent.
        mapAnalyticsWishlist = getMapByBasicInfo(context);

        try {
            mapAnalyticsWishlist.put(eventName, value);

            if (null != sectionName && !sectionName.isEmpty()) {
                mapAnalyticsWishlist.put("homeproductsection", sectionName);
            }

            if (!TextUtils.isEmpty(placement)) {
                mapAnalyticsWishlist.put("AddToCartPlacment", placement);
            }

            if ("Category Page".equalsIgnoreCase(pageName)) {
                mapAnalyticsWishlist.put("catgproductsection", "BestSellers");
            }

            String actionName = getActionName(eventName);
            if (!TextUtils.isEmpty(actionName)) {
                mapAnalyticsWishlist.put("a.action", actionName);
                if (actionName.equalsIgnoreCase("RemovefromCart")) {
                    mapAnalyticsWishlist.put("scRemove", "scremove");
                } else if (actionName.equalsIgnoreCase("AddtoCart")) {
                    mapAnalyticsWishlist.put("scAdd", "scadd");
                }
            }
            if (null != o) {
                try {
                    {
                        // A Cart sends its unit id and any other object is cast to Product. A
                        // failed cast throws ClassCastException here, which is printed, so no
                        // "&&products" entry is added. The map is still sent.
                        offerId = (o instanceof Cart) ? String.valueOf(((Cart) o).getIdUnit()) : ((Product) o).getOffer_id();

                        if (!offerId.contains(";")) {
                            offerId = ";" + offerId;
                        }
                        mapAnalyticsWishlist.put("&&products", offerId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Send data we got evntually.
        if (mapAnalyticsWishlist != null) {
            try {
                OmnitureHelper.pageTracking(pageName, mapAnalyticsWishlist);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each call sends a fresh map holding only "PageName", under the action "IncreaseinQty".
     */
    public static void increaseQtyEvent(String pageName) {
        HashMap<String, Object> mapAnalytics = new HashMap<>();
        trackEventActionForCart("IncreaseinQty", pageName, mapAnalytics);
    }

    /**
     * Each call sends a fresh map holding only "PageName", under the action "DecreaseinQty".
     */
    public static void decreaseQtyEvent(String pageName) {
        HashMap<String, Object> mapAnalytics = new HashMap<>();
        trackEventActionForCart("DecreaseinQty", pageName, mapAnalytics);
    }
}
