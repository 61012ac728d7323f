/*
 * Turns app actions such as page views, cart changes, checkout, payment, purchase, warranty
 * choices, sign-in and sign-out into Singular analytics events, filling each one with shared
 * context read from preferences and the device. singularInit builds a SingularConfig from the
 * launch Intent and starts the SDK; getReferrerUri rewrites the launch URI and a deferred
 * deep-link handler is attached before startup. Most trackers check the static
 * isSingularTrackingOn flag, gather customer id, currency, language and country through the small
 * getters, and send either a varargs Singular.event or a JSONObject through Singular.eventJSON.
 * Cart-based events flatten the cart into pipe-joined strings, one string per item attribute, and
 * every caught failure is handed to showExceptionInDebugMode.
 */
package com.belvovex.businesslayer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.appboy.Appboy;
import com.appboy.support.StringUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.singular.sdk.DeferredDeepLinkHandler;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.dbmanager.model.Cart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingularHelper {

    /**
     * Substring looked for in utm_source by singularAffiliateTracking; the constant below is the
     * second marker, checked only when this one is absent.
     */
    public static final String AFFILIATE = "Affiliate";
    public static final String SOUQ_DB = "souq_db";
    /**
     * This key and the secret below are passed together to the SingularConfig constructor in
     * getSingularConfig.
     */
    public static final String SINGULAR_KEY = "YOUR_SINGULAR_KEY";
    public static final String SINGULAR_SECRET = "YOUR_SINGULAR_SECRET";
    public static final String PAGE_VIEW_EVENT = "Page View Event";
    public static final String PAGE_NAME = "Page_name";
    public static final String CUSTOMER_ID = "Customer_id";
    public static final String CURRENCY = "Currency";
    public static final String IS_LOGGED_IN = "Logged_in";
    public static final String SOURCE_OF_VISIT = "Source_of_visit";
    public static final String OS = "OS";
    public static final String CATEGORY_ID = "Category_id";
    public static final String CATEGORY_NAME = "Category_name";
    /**
     * Has the same text as PAGE_VIEW_EVENT, so category views arrive under the page-view event
     * name and are told apart only by their Category_id attribute.
     */
    public static final String CATEGORY_VIEWED_EVENT = "Page View Event";
    public static final String FIRST_USER_ON_APP = "First User on App";
    public static final String APP_COUNTRY = "Country";
    public static final String APP_LANGUAGE = "Language";
    /**
     * The sng_* and fb_* keys carry product ids as content: a JSON array, or its JSON text, in the
     * cart and purchase events, and a single id in trackVipPageEvents.
     */
    public static final String SNG_CONTENT_TYPE = "sng_content_type";
    public static final String SNG_CONTENT = "sng_content";
    public static final String ITEM_ID = "item_id";
    public static final String EVENT_PARAM_CONTENT_TYPE = "fb_content_type";
    public static final String PRODUCT = "product";
    public static final String PRODUCT_ID = "Product_id";
    public static final String EVENT_PARAM_CONTENT_ID = "fb_content_id";
    public static final String HOME_PAGE_VIEW_EVENT = "home_page";
    public static final String FIRST_USER_ON_SOUQ = "First User on souq";
    /**
     * Seconds handed to withSessionTimeoutInSec; 1800 s is 30 minutes.
     */
    public static final long SINGULAR_SESSION_TIMEOUT = 1800L;
    public static final String APPBOY_USER_ID = "appboyUserID";
    public static final String ID_WARRANTY = "Id_warranty";
    public static final String WARRANTY_FEE = "Warranty_fee";
    public static final String WARRANTY_FEE_FORMATTED = "Warranty_fee_formatted";
    public static final String WARRANTY_TITLE = "Warranty_title";
    public static final String SINGULAR_SIGN_IN = "SignIn";
    public static final String SINGULAR_SIGN_OUT = "SignOut";
    public static final String SINGULAR_SIGN_UP = "SignUp";
    public static final String WISH_LIST_EVENT = "Wishlist";
    public static final String QUANTITY = "Quantity";
    public static final String COUPON_APPLIED_SUCCESSFULLY = "Coupon_applied_successfully";
    public static final String COUPON_DISCOUNT = "Coupon_discount";
    public static final String COUPON_CODE = "Coupon_code";
    public static final String CART_TOTAL_PRICE = "Cart_total_price";
    public static final String COUPON_PAGE_EVENT = "coupon_page";
    public static final String ADD_TO_CART_EVENT = "Add to Cart Event";
    public static final String SINGULAR_BRAZE_EVENT = "Braze Event";
    public static final String PAYMENT_OPTION_CLICK_EVENTS = "Payment option event";
    public static final String PAYMENT_METHOD_NAME = "Payment_method_name";
    public static final String SYNC_CART_EVENT = "SyncCart";
    public static final String VIEW_CART_EVENT = "ViewCart";
    public static final String CHECKOUT_EVENT = "Checkout Event";
    public static final String TRANSACTION_EVENT = "Transaction Event";
    public static final String ORDER_SUMMARY_PAGE_VIEW_EVENT = "Order Summary";
    public static final String ORDER_ID = "Order_id";
    public static final String ORDER_AMOUNT = "Order_amount";
    public static final String PAYMENT_EVENT = "Payment Event";
    public static final String CART_SIZE = "Cart_size";
    public static final String ITEM_TYPE_ID = "Item_Type_Id";
    public static final String SINGULAR_SOUQ_DB = "Souq_DB";
    public static final String DEVICE_TOKEN_UPDATED = "Device token updated";
    /**
     * Shared mutable switch, true by default and changed only through setIsSingularTrackingOn.
     * Most trackers return early when it is false, but trackBuyWarrantyEvent, trackBrazeEvent,
     * trackFirstUser, singularTrafficTracking and revenueTracking do not read it and rely on their
     * callers.
     */
    public static boolean isSingularTrackingOn = true;
    /**
     * Appended after every item value, the last one included, so a one-item cart gives "value|"
     * and an empty cart gives "".
     */
    public static final String PIPE_SEPARATOR = "|";
    public static final String WARRANTY_TAPPED_EVENT = "Warranty tapped";
    public static final String WARRANTY_PLAN_SELECTED = "Warranty plan selected";
    public static final String WARRANTY_PLAN_BOUGHT = "Warranty plan bought";
    public static final String SINGULAR_AFFILIATE = "Singular_Affiliate";
    public static final String WARRANTY_PLANS_OPENED = "Warranty plans opened";
    public static final String WARRANTY_ADDED_TO_CART = "Warranty added to cart";
    public static final String KEYWORD = "Keyword";
    public static final String SEARCH_RESULTS_COUNT = "Search_results_count";
    public static final String SEARCH_PAGE_VIEW_EVENT = "Search";
    public static final String SEARCH_PAGE_QUERY_EVENT = "Search Query Result";
    public static final String BRAND = "Brand";
    public static final String OFFER_ID = "Offer_id";
    public static final String PRODUCT_EAN = "EAN";
    public static final String SELLER_NAME = "Seller_name";
    public static final String PRODUCT_VIEW_EVENT = "Product View Event";
    public static final String PRODUCT_AVAILABLE_QUANTITY = "Product_available_quantity";
    public static final String PRODUCT_NAME = "Product_name";
    public static final String PRODUCT_PRICE = "Product_price";
    public static final String HAS_EXTENDED_WARRANTY = "Has_extended_warranty";
    public static final String LAUNCH_PAGE_EVENT = "Launch";


    /**
     * Reads the "app_country" preference and falls back to a fixed default when it is unset.
     * Sign-in, sign-up, sign-out and first-user events use this value, whereas page and cart
     * events use PreferenceHandler.getSelectedCountry, so the two groups of events can report
     * countries from different sources.
     */
    public static String getAppCountry(Context context) {
        return PreferenceHandler.getString(context, "app_country", "eg");
    }

    /**
     * Delegates to Utility.getCurrencyInEnglish. Nearly every tracker calls it once per event, and
     * trackCategoryViewedEvents calls it twice.
     */
    public static String getAppCurrency(Context context) {
        return Utility.getCurrencyInEnglish(context);
    }

    /**
     * Same pattern as getAppCountry, for the "app_language" preference; page and cart events use
     * getSelectedLanguage instead.
     */
    public static String getAppLanguage(Context context) {
        return PreferenceHandler.getString(context, "app_language", "en");
    }

    /**
     * Returns the stored "id_customer" only while the login status is true. A logged-out user
     * yields "" rather than null, so every event still gets a CUSTOMER_ID attribute for guests.
     */
    public static String getCustomerID(Context context) {
        String customerID = "";
        if (PreferenceHandler.getLoginStatus(context)) {
            customerID = PreferenceHandler.getString(context, "id_customer", "");
        }
        return customerID;
    }

    /**
     * The value sent under the OS key is Build.BRAND, the device brand string; a null or empty
     * brand becomes "".
     */
    public static String getOS() {
        String os = "";
        if (!TextUtils.isEmpty(Build.BRAND)) {
            os = Build.BRAND;
        }
        return os;
    }

    /**
     * Uses the value of the first attribute as the brand: an attribute list whose first entry has
     * value "X" gives "X", and an empty list or a null first entry gives "". A null product throws
     * here, and the calling tracker's catch drops the event.
     */
    public static String getProductBrand(Product product) {
        String brand = "";
        ArrayList<Values> attributes = product.getAttributes();
        if (attributes != null && attributes.size() > 0 && attributes.get(0) != null) {
            brand = attributes.get(0).getValue();
        }
        return brand;
    }

    /**
     * Null-safe: a null product, a null list or an empty list each give "", otherwise the first
     * EAN in the list is returned.
     */
    public static String getProductEan(Product product) {
        String productEan = "";
        ArrayList<String> ean = product != null ? product.getEan() : null;
        if (ean != null && ean.size() > 0) {
            productEan = ean.get(0);
        }
        return productEan;
    }

    /**
     * Adds the "i" entry to the "referrer" query parameter of the intent data when it is missing.
     */
    public static Uri getReferrerUri(Intent i) {
        // A null intent, or an intent with no data, returns null, which getSingularConfig treats
        // as having no open URI.
        Uri referrerUri = i != null ? i.getData() : null;
        if (referrerUri != null) {
            try {
                // Collects every query parameter already decoded by getQueryParameter, so the URI
                // can be rebuilt from this map below; a repeated parameter keeps only its first
                // value.
                Map<String, String> referrerMap = new HashMap<>();
                // getQueryParameterNames throws on opaque URIs such as "mailto:x"; the catch below
                // then returns the URI unchanged.
                Set<String> parameterNames = referrerUri.getQueryParameterNames();
                for (String parameterName : parameterNames) {
                    referrerMap.put(parameterName, referrerUri.getQueryParameter(parameterName));
                }
                if (referrerMap.containsKey("referrer")) {
                    String referrerParamValue = referrerMap.get("referrer");
                    // getQueryParameter has already decoded the value once, and this second decode
                    // unwraps values that arrived encoded twice, e.g. raw "a%253Db" becomes
                    // "a%3Db" and then "a=b".
                    referrerParamValue = Uri.decode(referrerParamValue);
                    Map<String, String> values = new HashMap<>();
                    // Splits "k1=v1&k2=v2" into pairs. Each piece must contain "=": a piece like
                    // "flag" has no pair[1] and throws, so the URI comes back unchanged, and a
                    // piece like "a=b=c" keeps only "b" as its value.
                    String[] split = referrerParamValue.split("&");
                    for (String string : split) {
                        String[] pair = string.split("=");
                        values.put(pair[0], pair[1]);
                    }
                    // The rewrite happens only when "i" is missing; when it is already present the
                    // URI is returned exactly as received.
                    if (!values.containsKey("i")) {
                        values.put("i", "com.belvovex.app");
                        // Rejoins the pairs from a HashMap, so their order follows hash order and
                        // can differ from the incoming order; "utm_source=a&utm_medium=b" may come
                        // back with the added "i" pair anywhere among the others.
                        ArrayList<String> list = new ArrayList<>();
                        for (Map.Entry<String, String> entry : values.entrySet()) {
                            list.add(entry.getKey() + "=" + entry.getValue());
                        }
                        referrerParamValue = StringUtils.join(list, "&");
                        // Encodes the rejoined string as one value, and appendQueryParameter below
                        // encodes it again. When this URI passes through here once more, the two
                        // decodes at the top unwrap both layers.
                        referrerParamValue = Uri.encode(referrerParamValue);
                        referrerMap.put("referrer", referrerParamValue);
                        // clearQuery drops every parameter; each entry of referrerMap, including
                        // the updated referrer, is then appended again, so the other parameters
                        // also come back in hash order.
                        Uri.Builder builder = referrerUri.buildUpon().clearQuery();
                        for (Map.Entry<String, String> entry : referrerMap.entrySet()) {
                            builder = builder.appendQueryParameter(entry.getKey(), entry.getValue());
                        }
                        referrerUri = builder.build();
                    }
                }
            } catch (Exception e) {
                // Any failure (a piece without "=", or an opaque URI) ends here, and the
                // referrerUri value held at that moment is returned. Before the rebuild that is
                // the URI as received.
                showExceptionInDebugMode(e);
            }
        }
        return referrerUri;
    }

    /**
     * Builds the configuration handed to Singular.init: key and secret, the 1800-second session
     * timeout, the rewritten launch URI when there is one, and a handler for deferred deep links.
     */
    public static SingularConfig getSingularConfig(final Context context, Intent intent) {
        Uri referrerUri = getReferrerUri(intent);
        SingularConfig config = new SingularConfig(SINGULAR_KEY, SINGULAR_SECRET);
        config.withSessionTimeoutInSec(SINGULAR_SESSION_TIMEOUT);
        if (referrerUri != null) {
            config.withOpenURI(referrerUri);
        }
        // The handler keeps a reference to the context given here. singularInit passes its
        // caller's context, not the application context.
        config.withDDLHandler(new DeferredDeepLinkHandler() {
            @Override
            public void handleLink(String link) {
                // A null context or an empty link is ignored; otherwise the link opens as an
                // ACTION_VIEW intent in whatever component resolves it.
                if (context != null && !TextUtils.isEmpty(link)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an activity, which the captured context may be.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        return config;
    }

    /**
     * Copies a fixed set of campaign parameters into a JSON object: phgid, pubref, the four utm_*
     * fields and the six u_* fields. Absent or empty values are skipped, so
     * "?utm_source=Affiliate_x&utm_medium=" yields {"utm_source":"Affiliate_x"}. A null URI throws
     * on the first lookup, and the catch returns the empty object.
     */
    public static JSONObject getSingularDeepLinkJson(Uri referrerUri) {
        JSONObject data = new JSONObject();
        try {
            String phgId = referrerUri.getQueryParameter("phgid");
            if (!TextUtils.isEmpty(phgId)) {
                data.put("phgid", phgId);
            }
            String pubRef = referrerUri.getQueryParameter("pubref");
            if (!TextUtils.isEmpty(pubRef)) {
                data.put("pubref", pubRef);
            }
            String utmSource = referrerUri.getQueryParameter("utm_source");
            if (!TextUtils.isEmpty(utmSource)) {
                data.put("utm_source", utmSource);
            }
            String utmMedium = referrerUri.getQueryParameter("utm_medium");
            if (!TextUtils.isEmpty(utmMedium)) {
                data.put("utm_medium", utmMedium);
            }
            String utmContent = referrerUri.getQueryParameter("utm_content");
            if (!TextUtils.isEmpty(utmContent)) {
                data.put("utm_content", utmContent);
            }
            String utmCampaign = referrerUri.getQueryParameter("utm_campaign");
            if (!TextUtils.isEmpty(utmCampaign)) {
                data.put("utm_campaign", utmCampaign);
            }
            String uType = referrerUri.getQueryParameter("u_type");
            if (!TextUtils.isEmpty(uType)) {
                data.put("u_type", uType);
            }
            String uTitle = referrerUri.getQueryParameter("u_title");
            if (!TextUtils.isEmpty(uTitle)) {
                data.put("u_title", uTitle);
            }
            String uC = referrerUri.getQueryParameter("u_c");
            if (!TextUtils.isEmpty(uC)) {
                data.put("u_c", uC);
            }
            String uFmt = referrerUri.getQueryParameter("u_fmt");
            if (!TextUtils.isEmpty(uFmt)) {
                data.put("u_fmt", uFmt);
            }
            String uA = referrerUri.getQueryParameter("u_a");
            if (!TextUtils.isEmpty(uA)) {
                data.put("u_a", uA);
            }
            String uAs = referrerUri.getQueryParameter("u_as");
            if (!TextUtils.isEmpty(uAs)) {
                data.put("u_as", uAs);
            }
        } catch (Exception e) {
            showExceptionInDebugMode(e);
        }
        return data;
    }

    /**
     * Picks the SOURCE_OF_VISIT value from launch extras. With no bundle or an empty
     * "externalsource" it returns "Direct". When "externalsource" is "deeplink" in any letter case
     * it returns the "deep_source" extra, which may be null. Any other value returns "". For
     * example, {externalsource:"DeepLink", deep_source:"email"} gives "email".
     */
    public static String getSourceOfVisit(Bundle bundle) {
        String externalSource = bundle != null ?
                bundle.getString("externalsource") : null;
        if (!TextUtils.isEmpty(externalSource)) {
            if ("deeplink".equalsIgnoreCase(externalSource)) {
                return bundle.getString("deep_source");
            } else {
                return "";
            }
        } else {
            return "Direct";
        }
    }

    /**
     * Reports an order as revenue. The total is parsed once and passed twice, as the amount and as
     * the last argument. The number of cart lines, not the summed unit quantities, goes in as the
     * quantity, and empty strings fill the two middle text arguments. The method neither checks
     * the tracking flag nor guards a null list; trackThankYouPageEvents, its caller in this class,
     * does both before calling it.
     */
    public static void revenueTracking(String orderId, String orderTotal,
                                       List<Cart> cartList, String currencyCode) {
        double price = ApiManagerUtils.tryParseDouble(orderTotal);
        Singular.revenue(currencyCode, price, orderId, "", "", cartList.size(), price);
    }

    /**
     * Requests the Firebase instance id asynchronously, so the token reaches Singular only later,
     * in the success callback. The callback goes through the String overload, which reads the
     * tracking flag again at that moment. A failed task has no listener and sends nothing.
     */
    public static void saveFCMDeviceToken() {
        if (isSingularTrackingOn) {
            try {
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                // The token is read from the InstanceIdResult handed to this
                                // callback and passed straight on.
                                String deviceToken = instanceIdResult.getToken();
                                saveFCMDeviceToken(deviceToken);
                            }
                        });
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    /**
     * Writes the shared flag read by the trackers. Only calls that start afterwards see the
     * change; events already sent are unaffected.
     */
    public static void setIsSingularTrackingOn(boolean isSingularTrackingOn) {
        SingularHelper.isSingularTrackingOn = isSingularTrackingOn;
    }

    /**
     * Parses a URL and sends a traffic event built by getSingularDeepLinkJson when its utm_source
     * contains AFFILIATE, or otherwise the second marker. Both contains checks are case-sensitive,
     * so "affiliate" in lower case matches neither.
     */
    public static void singularAffiliateTracking(String url) {
        if (isSingularTrackingOn) {
            try {
                Uri referrerUri = Uri.parse(url);
                // getBooleanQueryParameter returns false for a missing parameter and for "false"
                // or "0" in any case. So utm_source=0 skips tracking, while utm_source=Affiliate_x
                // passes this gate.
                if (referrerUri.getBooleanQueryParameter("utm_source", false)) {
                    String source = referrerUri.getQueryParameter("utm_source");
                    if (source != null && source.contains(AFFILIATE)) {
                        singularTrafficTracking(SINGULAR_AFFILIATE, getSingularDeepLinkJson(referrerUri));
                    } else if (source != null && source.contains(SOUQ_DB)) {
                        singularTrafficTracking(SINGULAR_SOUQ_DB, getSingularDeepLinkJson(referrerUri));
                    }
                }
            } catch (Exception e) {
                // A null url makes Uri.parse throw, and the event is dropped here.
                showExceptionInDebugMode(e);
            }
        }
    }

    /**
     * Nothing happens when tracking is off or the context is null. Singular.init receives the
     * application context, while the deep-link handler built into the config keeps the context
     * passed here.
     */
    public static void singularInit(Context context, Intent intent) {
        if (isSingularTrackingOn && context != null) {
            try {
                SingularConfig config = SingularHelper.getSingularConfig(context, intent);
                Singular.init(context.getApplicationContext(), config);
                // The Appboy install id is reported right after init, inside the same try, so a
                // failure in config or init also skips this event.
                trackBrazeEvent(context);
            } catch (Exception exp) {
                showExceptionInDebugMode(exp);
            }
        }
    }

    /**
     * Sends the JSON without reading isSingularTrackingOn; singularAffiliateTracking, its caller
     * here, checks the flag first.
     */
    public static void singularTrafficTracking(String eventName, JSONObject referrerJson) {
        Singular.eventJSON(eventName, referrerJson);
    }

    /**
     * Sends a product event with product, price, seller, warranty and offer details, plus two
     * content forms. The content id is a one-element JSON array together with its JSON text, so id
     * 123 gives [123] and "[123]". ITEM_ID carries an array holding the first EAN. BRAND appears
     * twice in the arguments, first from getProductBrand and then from getBrand_en. Any throw, a
     * null product included, ends in the catch with no event sent.
     */
    public static void trackAddToCartPageEventsOnOtherPage(Context context, String eventName, String
            pageName, Product product, String partnerName, boolean hasWarranty) {
        try {
            if (isSingularTrackingOn) {
                String currencyCode = getAppCurrency(context);
                String productBrand = SingularHelper.getProductBrand(product);
                String customerId = getCustomerID(context);
                String language = PreferenceHandler.getSelectedLanguage(context);
                JSONArray contentIdArray = new JSONArray();
                JSONArray productEanArray = new JSONArray();
                contentIdArray.put(product.getIdItem());
                // JSON text of the array, sent under EVENT_PARAM_CONTENT_ID; the array itself goes
                // out under SNG_CONTENT.
                String contentId = contentIdArray.toString();
                productEanArray.put(getProductEan(product));
                Singular.event(eventName,
                        PAGE_NAME, pageName,
                        PRODUCT_NAME, product.getLabel(),
                        PRODUCT_ID, product.getIdItem(),
                        PRODUCT_EAN, getProductEan(product),
                        CATEGORY_NAME, product.getCategoryName(), CATEGORY_ID, product.getProduct_type_id(),
                        BRAND, productBrand,
                        PRODUCT_PRICE, product.getOffer_price(), CURRENCY, currencyCode,
                        SELLER_NAME, partnerName,
                        HAS_EXTENDED_WARRANTY, hasWarranty, CUSTOMER_ID, customerId, OFFER_ID, product.getOffer_id(),
                        APP_LANGUAGE, language,
                        BRAND, product.getBrand_en(),
                        EVENT_PARAM_CONTENT_TYPE, PRODUCT, EVENT_PARAM_CONTENT_ID, contentId, ITEM_ID, productEanArray,
                        SNG_CONTENT_TYPE, PRODUCT,
                        SNG_CONTENT, contentIdArray);
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * Follows trackAddToCartPageEventsOnOtherPage but drops the warranty and offer fields. It
     * sends QUANTITY as 1, the product's available quantity, the seller taken from the product
     * itself, and the cart size given by the caller.
     */
    public static void trackAddedToCartEvents(Context context, String eventName,
                                              String pageName, Product product, int cartSize) {
        try {
            if (isSingularTrackingOn) {
                String currencyCode = SingularHelper.getAppCurrency(context);
                String productBrand = SingularHelper.getProductBrand(product);
                String customerId = SingularHelper.getCustomerID(context);
                String language = PreferenceHandler.getSelectedLanguage(context);
                JSONArray contentIdArray = new JSONArray();
                JSONArray productEanArray = new JSONArray();
                contentIdArray.put(product.getIdItem());
                String contentId = contentIdArray.toString();
                productEanArray.put(getProductEan(product));
                Singular.event(eventName,
                        PAGE_NAME, pageName,
                        PRODUCT_NAME, product.getLabel(),
                        PRODUCT_ID, product.getIdItem(),
                        PRODUCT_EAN, getProductEan(product),
                        CATEGORY_NAME, product.getCategoryName(), CATEGORY_ID, product.getProduct_type_id(),
                        BRAND, productBrand,
                        PRODUCT_PRICE, product.getOffer_price(), CURRENCY, currencyCode,
                        QUANTITY, 1,
                        PRODUCT_AVAILABLE_QUANTITY, product.getAvailableQuantity(),
                        SELLER_NAME, product.getSellerName(),
                        CART_SIZE, cartSize,
                        CUSTOMER_ID, customerId,
                        APP_LANGUAGE, language,
                        EVENT_PARAM_CONTENT_TYPE, PRODUCT, EVENT_PARAM_CONTENT_ID, contentId, ITEM_ID, productEanArray,
                        SNG_CONTENT_TYPE, PRODUCT,
                        SNG_CONTENT, contentIdArray);
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * Routes through trackFirstUser, which has no flag check of its own, so this guard is the only
     * one on that path.
     */
    public static void trackAppCount(Context context, String customerId) {
        if (isSingularTrackingOn) {
            SingularHelper.trackFirstUser(context, SingularHelper.FIRST_USER_ON_APP, customerId);
        }
    }

    /**
     * Sends the base page-view attributes: page name, selected country and language, customer id,
     * currency, login state, source of visit from the extras, and the device brand under OS.
     */
    public static void trackBasicEventsData(Context context, String eventName,
                                            Bundle extras, String pageName, boolean isLoggedIn) {
        try {
            if (isSingularTrackingOn) {
                String country = PreferenceHandler.getSelectedCountry(context);
                String language = PreferenceHandler.getSelectedLanguage(context);
                String customerId = getCustomerID(context);
                String currencyCode = SingularHelper.getAppCurrency(context);
                String os = getOS();
                String sourceOfVisit = getSourceOfVisit(extras);
                Singular.event(eventName, PAGE_NAME, pageName, APP_COUNTRY, country, APP_LANGUAGE, language, CUSTOMER_ID,
                        customerId, CURRENCY, currencyCode, IS_LOGGED_IN, isLoggedIn, SOURCE_OF_VISIT, sourceOfVisit, OS, os);
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * Sends the same context as trackBasicEventsData plus the BRAND passed in, without the login
     * state.
     */
    public static void trackBrandPageEvents(Context context, String eventName, String pageName,
                                            String brand,
                                            Bundle extras) {
        try {
            if (isSingularTrackingOn) {
                String customerId = getCustomerID(context);
                String language = PreferenceHandler.getSelectedLanguage(context);
                String country = PreferenceHandler.getSelectedCountry(context);
                String currencyCode = getAppCurrency(context);
                String os = getOS();
                String sourceOfVisit = getSourceOfVisit(extras);
                Singular.event(eventName, PAGE_NAME, pageName, BRAND, brand, CUSTOMER_ID, customerId,
                        APP_LANGUAGE, language, CURRENCY, currencyCode, SOURCE_OF_VISIT,
                        sourceOfVisit, OS, os, APP_COUNTRY, country);
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * Reports the Appboy install tracking id when it is non-empty. The method has no flag check
     * and no catch; when called from singularInit, the try there covers it.
     */
    public static void trackBrazeEvent(Context context) {
        String brazeUserId = Appboy.getInstance(context).getInstallTrackingId();
        if (!TextUtils.isEmpty(brazeUserId)) {
            Singular.event(SINGULAR_BRAZE_EVENT, APPBOY_USER_ID, brazeUserId);
        }
    }

    /**
     * Sends WARRANTY_PLAN_BOUGHT with the warranty's id, fee, formatted fee and label. It handles
     * neither the flag nor exceptions itself; trackThankYouPageEvents calls it inside its guarded
     * loop, once for each line whose selected warranty is extended.
     */
    public static void trackBuyWarrantyEvent(Context context, String pageName, ProductOfferWarranty warranty) {
        String customerId = SingularHelper.getCustomerID(context);
        String language = PreferenceHandler.getSelectedLanguage(context);
        String currencyCode = SingularHelper.getAppCurrency(context);
        Singular.event(WARRANTY_PLAN_BOUGHT, PAGE_NAME, pageName,
                ID_WARRANTY, warranty.getIdWarranty(), WARRANTY_FEE, warranty.getFee(), WARRANTY_FEE_FORMATTED, warranty.getFeeFormatted(), WARRANTY_TITLE, warranty.getLabel(),
                CURRENCY, currencyCode, CUSTOMER_ID, customerId, APP_LANGUAGE, language);
    }

    /**
     * Flattens the whole cart into one event in which each item attribute becomes a pipe-joined
     * string; items with ids 11 and 22 give Product_id "11|22|". An empty list gives "" for every
     * such string and Cart_size 0. A null list throws at size() and no event is sent.
     */
    public static void trackCartDataEvents(Context context, String eventName, String pageName,
                                           List<Cart> cartData,
                                           double cartTotalPrice, Bundle extras, boolean isUserLoggedIn) {
        try {
            if (SingularHelper.isSingularTrackingOn) {
                String currency = SingularHelper.getAppCurrency(context);
                String customerId = SingularHelper.getCustomerID(context);
                String language = PreferenceHandler.getSelectedLanguage(context);
                String country = PreferenceHandler.getSelectedCountry(context);
                String os = SingularHelper.getOS();
                String sourceOfVisit = SingularHelper.getSourceOfVisit(extras);
                // Counts cart lines, not units; the unit count of each line goes into the QUANTITY
                // string through getItemQuantity.
                int quantity = cartData.size();
                StringBuilder nameBuilder = new StringBuilder();
                StringBuilder idBuilder = new StringBuilder();
                StringBuilder unitIdBuilder = new StringBuilder();
                StringBuilder priceBuilder = new StringBuilder();
                StringBuilder unitBuilder = new StringBuilder();
                StringBuilder partnerBuilder = new StringBuilder();
                StringBuilder eanBuilder = new StringBuilder();
                StringBuilder brandBuilder = new StringBuilder();
                StringBuilder itemTypeBuilder = new StringBuilder();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(PAGE_NAME, pageName);
                jsonObject.put(CUSTOMER_ID, customerId);
                jsonObject.put(CURRENCY, currency);
                jsonObject.put(APP_LANGUAGE, language);
                jsonObject.put(CART_SIZE, quantity);
                jsonObject.put(CART_TOTAL_PRICE, cartTotalPrice);
                jsonObject.put(OS, os);
                jsonObject.put(SOURCE_OF_VISIT, sourceOfVisit);
                jsonObject.put(APP_COUNTRY, country);
                jsonObject.put(IS_LOGGED_IN, isUserLoggedIn);
                // Index-based loop over the list; every builder receives exactly one value and one
                // separator per line, so the n-th segments of all strings describe the same item.
                for (int counter = 0; counter < quantity; counter++) {
                    Cart cartItem = cartData.get(counter);
                    nameBuilder.append(cartItem.getTittleItem());
                    nameBuilder.append(PIPE_SEPARATOR);
                    idBuilder.append(cartItem.getIdItem());
                    idBuilder.append(PIPE_SEPARATOR);
                    unitIdBuilder.append(cartItem.getIdTypeItem());
                    unitIdBuilder.append(PIPE_SEPARATOR);
                    priceBuilder.append(cartItem.getStartingPrice());
                    priceBuilder.append(PIPE_SEPARATOR);
                    partnerBuilder.append(cartItem.getSeller());
                    partnerBuilder.append(PIPE_SEPARATOR);
                    eanBuilder.append(cartItem.getEan());
                    eanBuilder.append(PIPE_SEPARATOR);
                    brandBuilder.append(cartItem.getBrandEn());
                    brandBuilder.append(PIPE_SEPARATOR);
                    itemTypeBuilder.append(cartItem.getIdTypeItem());
                    itemTypeBuilder.append(PIPE_SEPARATOR);
                    unitBuilder.append(cartItem.getItemQuantity());
                    unitBuilder.append(PIPE_SEPARATOR);
                }
                jsonObject.put(PRODUCT_NAME, nameBuilder.toString());
                jsonObject.put(PRODUCT_ID, idBuilder.toString());
                // CATEGORY_ID and ITEM_TYPE_ID are both filled from getIdTypeItem, so the two
                // strings are identical.
                jsonObject.put(CATEGORY_ID, unitIdBuilder.toString());
                jsonObject.put(PRODUCT_PRICE, priceBuilder.toString());
                jsonObject.put(QUANTITY, unitBuilder.toString());
                jsonObject.put(SELLER_NAME, partnerBuilder.toString());
                jsonObject.put(PRODUCT_EAN, eanBuilder.toString());
                jsonObject.put(BRAND, brandBuilder.toString());
                jsonObject.put(ITEM_TYPE_ID, itemTypeBuilder.toString());
                // The event name comes from the caller, so the same payload shape can be reported
                // under different names.
                Singular.eventJSON(eventName, jsonObject);
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * Sends the category view under CATEGORY_VIEWED_EVENT. CUSTOMER_ID, APP_LANGUAGE and CURRENCY
     * each appear twice in the arguments with the same values, and getAppCurrency runs once for
     * each appearance.
     */
    public static void trackCategoryViewedEvents(Context context, int categoryId, String pageName,
                                                 Bundle extras, boolean isLoggedIn) {
        try {
            if (isSingularTrackingOn) {
                String language = PreferenceHandler.getSelectedLanguage(context);
                String customerId = getCustomerID(context);
                String country = PreferenceHandler.getSelectedCountry(context);
                String os = getOS();
                String sourceOfVisit = getSourceOfVisit(extras);
                Singular.event(CATEGORY_VIEWED_EVENT, CATEGORY_ID, categoryId, CUSTOMER_ID, customerId, APP_LANGUAGE,
                        language, CURRENCY, getAppCurrency(context), PAGE_NAME, pageName, APP_COUNTRY, country,
                        APP_LANGUAGE, language, CUSTOMER_ID, customerId, CURRENCY, getAppCurrency(context),
                        IS_LOGGED_IN, isLoggedIn, SOURCE_OF_VISIT,
                        sourceOfVisit, OS, os);
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * Uses the same flattening as trackCartDataEvents but has no PAGE_NAME and no QUANTITY string;
     * the context attributes are added after the item strings, which leaves the JSON content the
     * same.
     */
    public static void trackCheckoutEvents(Context context, String eventName,
                                           List<Cart> cartData,
                                           double cartTotalPrice, Bundle extras, boolean isUserLoggedIn) {
        try {
            if (SingularHelper.isSingularTrackingOn) {
                String currency = SingularHelper.getAppCurrency(context);
                String customerId = SingularHelper.getCustomerID(context);
                String language = PreferenceHandler.getSelectedLanguage(context);
                String country = PreferenceHandler.getSelectedCountry(context);
                String os = SingularHelper.getOS();
                String sourceOfVisit = SingularHelper.getSourceOfVisit(extras);
                // A null list throws here, and the catch drops the event; an empty list sends
                // empty strings and Cart_size 0.
                int quantity = cartData.size();
                StringBuilder nameBuilder = new StringBuilder();
                StringBuilder idBuilder = new StringBuilder();
                StringBuilder unitIdBuilder = new StringBuilder();
                StringBuilder priceBuilder = new StringBuilder();
                StringBuilder partnerBuilder = new StringBuilder();
                StringBuilder eanBuilder = new StringBuilder();
                StringBuilder brandBuilder = new StringBuilder();
                StringBuilder itemTypeBuilder = new StringBuilder();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(CART_SIZE, quantity);
                jsonObject.put(CART_TOTAL_PRICE, cartTotalPrice);
                jsonObject.put(CUSTOMER_ID, customerId);
                jsonObject.put(APP_LANGUAGE, language);
                jsonObject.put(CURRENCY, currency);
                for (int counter = 0; counter < quantity; counter++) {
                    Cart cartItem = cartData.get(counter);
                    nameBuilder.append(cartItem.getTittleItem());
                    nameBuilder.append(PIPE_SEPARATOR);
                    idBuilder.append(cartItem.getIdItem());
                    idBuilder.append(PIPE_SEPARATOR);
                    unitIdBuilder.append(cartItem.getIdTypeItem());
                    unitIdBuilder.append(PIPE_SEPARATOR);
                    priceBuilder.append(cartItem.getStartingPrice());
                    priceBuilder.append(PIPE_SEPARATOR);
                    partnerBuilder.append(cartItem.getSeller());
                    partnerBuilder.append(PIPE_SEPARATOR);
                    eanBuilder.append(cartItem.getEan());
                    eanBuilder.append(PIPE_SEPARATOR);
                    brandBuilder.append(cartItem.getBrandEn());
                    brandBuilder.append(PIPE_SEPARATOR);
                    itemTypeBuilder.append(cartItem.getIdTypeItem());
                    itemTypeBuilder.append(PIPE_SEPARATOR);
                }
                jsonObject.put(PRODUCT_NAME, nameBuilder.toString());
                jsonObject.put(PRODUCT_ID, idBuilder.toString());
                jsonObject.put(CATEGORY_ID, unitIdBuilder.toString());
                jsonObject.put(PRODUCT_PRICE, priceBuilder.toString());
                jsonObject.put(SELLER_NAME, partnerBuilder.toString());
                jsonObject.put(PRODUCT_EAN, eanBuilder.toString());
                jsonObject.put(BRAND, brandBuilder.toString());
                jsonObject.put(ITEM_TYPE_ID, itemTypeBuilder.toString());
                jsonObject.put(OS, os);
                jsonObject.put(SOURCE_OF_VISIT, sourceOfVisit);
                jsonObject.put(APP_COUNTRY, country);
                jsonObject.put(IS_LOGGED_IN, isUserLoggedIn);
                Singular.eventJSON(eventName, jsonObject);
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * Records a coupon attempt: the discount and code as given, with the valid flag sent as
     * COUPON_APPLIED_SUCCESSFULLY.
     */
    public static void trackCouponEvents(Context context, String eventName, String pageName, String discount,
                                         boolean valid,
                                         String code) {
        try {
            if (isSingularTrackingOn) {
                String customerId = getCustomerID(context);
                String language = PreferenceHandler.getSelectedLanguage(context);
                String currencyCode = getAppCurrency(context);
                Singular.event(eventName, PAGE_NAME, pageName, COUPON_DISCOUNT, discount,
                        COUPON_APPLIED_SUCCESSFULLY, valid, COUPON_CODE, code,
                        CUSTOMER_ID, customerId, APP_LANGUAGE, language, CURRENCY, currencyCode);
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * DEVICE_TOKEN_UPDATED is used both as the event name and as the attribute key that carries
     * the new token.
     */
    public static void trackDeviceTokenUpdated(Context context, String updatedToken) {
        try {
            if (isSingularTrackingOn) {
                Singular.event(DEVICE_TOKEN_UPDATED, DEVICE_TOKEN_UPDATED, updatedToken,
                        CUSTOMER_ID, getCustomerID(context),
                        APP_LANGUAGE, PreferenceHandler.getSelectedLanguage(context),
                        CURRENCY, getAppCurrency(context),
                        APP_COUNTRY, PreferenceHandler.getSelectedCountry(context));
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * Shared by trackAppCount and trackSouqCount, which pass the event name as type. Country and
     * language come from the app_* preferences through the application context and are sent under
     * lowercase keys, unlike the Country and Language keys of page events. Only JSONException is
     * caught, so a null context throws out of this method.
     */
    public static void trackFirstUser(Context context, String type, String customerId) {
        try {
            Context appContext = context.getApplicationContext();
            String country = getAppCountry(appContext);
            String language = getAppLanguage(appContext);
            String currency = getAppCurrency(context);
            JSONObject eventJsonObject = new JSONObject();
            eventJsonObject.put("app_country", country);
            eventJsonObject.put("app_language", language);
            eventJsonObject.put(CURRENCY, currency);
            eventJsonObject.put(CUSTOMER_ID, customerId);
            Singular.eventJSON(type, eventJsonObject);
        } catch (JSONException e) {
            showExceptionInDebugMode(e);
        }
    }

    /**
     * Sends SignIn unless the "track_SignUp" preference is true, and resets that preference on
     * every call. After trackSignUp sets it, the first login call sees true, skips SignIn and
     * resets the flag; later logins send SignIn. Empty values are left out of the JSON.
     */
    public static void trackLogin(Context context, String customerId) {
        if (isSingularTrackingOn) {
            try {
                Context appContext = context.getApplicationContext();
                boolean isSignUpTracked = PreferenceHandler.getBoolean(appContext, "track_SignUp", false);
                if (!isSignUpTracked) {
                    String country = getAppCountry(appContext);
                    String language = getAppLanguage(appContext);
                    String currency = getAppCurrency(appContext);
                    JSONObject eventJsonObject = new JSONObject();
                    if (!TextUtils.isEmpty(country)) {
                        eventJsonObject.put("app_country", country);
                    }
                    if (!TextUtils.isEmpty(language)) {
                        eventJsonObject.put("app_language", language);
                    }
                    if (!TextUtils.isEmpty(currency)) {
                        eventJsonObject.put(CURRENCY, currency);
                    }
                    if (!TextUtils.isEmpty(customerId)) {
                        eventJsonObject.put(CUSTOMER_ID, customerId);
                    }
                    Singular.eventJSON(SINGULAR_SIGN_IN, eventJsonObject);
                }
                // Runs whether or not SignIn was sent, so the skip after a sign-up covers one
                // login only.
                PreferenceHandler.putBoolean(appContext, "track_SignUp", false);
            } catch (JSONException e) {
                showExceptionInDebugMode(e);
            }
        }
    }

    /**
     * Sends an order-summary event with pipe-joined item strings. Unlike trackCartDataEvents, it
     * returns quietly for a null or empty cart and leaves out OS and source of visit.
     */
    public static void trackPageViewOrderSummaryEvents(Context context, String eventName, String
            pageName, List<Cart> cartData, double grossTotal, boolean isUserLoggedIn) {
        try {
            // Checking for null and empty up front avoids sending an event with Cart_size 0 and
            // empty item strings.
            if (isSingularTrackingOn && cartData != null && !cartData.isEmpty()) {
                String currency = getAppCurrency(context);
                String language = PreferenceHandler.getSelectedLanguage(context);
                String customerId = getCustomerID(context);
                String country = PreferenceHandler.getSelectedCountry(context);
                int quantity = cartData.size();
                StringBuilder itemTitleBuilder = new StringBuilder();
                StringBuilder idItemBuilder = new StringBuilder();
                StringBuilder idTypeItemBuilder = new StringBuilder();
                StringBuilder startingPriceBuilder = new StringBuilder();
                StringBuilder sellerBuilder = new StringBuilder();
                StringBuilder eanBuilder = new StringBuilder();
                StringBuilder brandEnBuilder = new StringBuilder();
                StringBuilder itemTypeBuilder = new StringBuilder();
                JSONObject eventJsonObject = new JSONObject();
                eventJsonObject.put(PAGE_NAME, pageName);
                eventJsonObject.put(CUSTOMER_ID, customerId);
                eventJsonObject.put(CURRENCY, currency);
                eventJsonObject.put(APP_LANGUAGE, language);
                eventJsonObject.put(APP_COUNTRY, country);
                eventJsonObject.put(IS_LOGGED_IN, isUserLoggedIn);
                eventJsonObject.put(CART_SIZE, quantity);
                eventJsonObject.put(CART_TOTAL_PRICE, grossTotal);
                for (int count = 0; count < quantity; count++) {
                    Cart cartItem = cartData.get(count);
                    itemTitleBuilder.append(cartItem.getTittleItem());
                    itemTitleBuilder.append(PIPE_SEPARATOR);
                    idItemBuilder.append(cartItem.getIdItem());
                    idItemBuilder.append(PIPE_SEPARATOR);
                    idTypeItemBuilder.append(cartItem.getIdTypeItem());
                    idTypeItemBuilder.append(PIPE_SEPARATOR);
                    startingPriceBuilder.append(cartItem.getStartingPrice());
                    startingPriceBuilder.append(PIPE_SEPARATOR);
                    sellerBuilder.append(cartItem.getSeller());
                    sellerBuilder.append(PIPE_SEPARATOR);
                    eanBuilder.append(cartItem.getEan());
                    eanBuilder.append(PIPE_SEPARATOR);
                    brandEnBuilder.append(cartItem.getBrandEn());
                    brandEnBuilder.append(PIPE_SEPARATOR);
                    itemTypeBuilder.append(cartItem.getIdTypeItem());
                    itemTypeBuilder.append(PIPE_SEPARATOR);
                }
                eventJsonObject.put(PRODUCT_NAME, itemTitleBuilder.toString());
                eventJsonObject.put(PRODUCT_ID, idItemBuilder.toString());
                eventJsonObject.put(CATEGORY_ID, idTypeItemBuilder.toString());
                eventJsonObject.put(PRODUCT_PRICE, startingPriceBuilder.toString());
                eventJsonObject.put(SELLER_NAME, sellerBuilder.toString());
                eventJsonObject.put(PRODUCT_EAN, eanBuilder.toString());
                eventJsonObject.put(BRAND, brandEnBuilder.toString());
                eventJsonObject.put(ITEM_TYPE_ID, itemTypeBuilder.toString());
                Singular.eventJSON(eventName, eventJsonObject);
            }
        } catch (Exception e) {
            showExceptionInDebugMode(e);
        }
    }

    /**
     * Sends the checkout payment event: the order-summary fields plus OS, source of visit and the
     * coupon discount, success flag and code. A null or empty cart sends nothing.
     */
    public static void trackPaymentEventOnCheckout(Context context, String eventName, Bundle
            extras, String pageName, List<Cart> cartData, double grossTotal,
                                                   boolean isUserLoggedIn,
                                                   String discount,
                                                   boolean couponApplied,
                                                   String couponCode) {
        try {
            if (isSingularTrackingOn && cartData != null && !cartData.isEmpty()) {
                String currency = SingularHelper.getAppCurrency(context);
                String language = PreferenceHandler.getSelectedLanguage(context);
                String customerId = getCustomerID(context);
                String country = PreferenceHandler.getSelectedCountry(context);
                String os = getOS();
                String sourceOfVisit = SingularHelper.getSourceOfVisit(extras);
                int quantity = cartData.size();
                StringBuilder itemTitleBuilder = new StringBuilder();
                StringBuilder idItemBuilder = new StringBuilder();
                StringBuilder idTypeItemBuilder = new StringBuilder();
                StringBuilder price = new StringBuilder();
                StringBuilder partnerBuilder = new StringBuilder();
                StringBuilder eanBuilder = new StringBuilder();
                StringBuilder brandEnBuilder = new StringBuilder();
                StringBuilder itemTypeBuilder = new StringBuilder();
                JSONObject eventJsonObject = new JSONObject();
                eventJsonObject.put(PAGE_NAME, pageName);
                eventJsonObject.put(CUSTOMER_ID, customerId);
                eventJsonObject.put(CURRENCY, currency);
                eventJsonObject.put(APP_LANGUAGE, language);
                eventJsonObject.put(CART_SIZE, quantity);
                eventJsonObject.put(CART_TOTAL_PRICE, grossTotal);
                eventJsonObject.put(OS, os);
                eventJsonObject.put(SOURCE_OF_VISIT, sourceOfVisit);
                eventJsonObject.put(APP_COUNTRY, country);
                eventJsonObject.put(IS_LOGGED_IN, isUserLoggedIn);
                for (int count = 0; count < quantity; count++) {
                    Cart cartItem = cartData.get(count);
                    itemTitleBuilder.append(cartItem.getTittleItem());
                    itemTitleBuilder.append(PIPE_SEPARATOR);
                    idItemBuilder.append(cartItem.getIdItem());
                    idItemBuilder.append(PIPE_SEPARATOR);
                    idTypeItemBuilder.append(cartItem.getIdTypeItem());
                    idTypeItemBuilder.append(PIPE_SEPARATOR);
                    price.append(cartItem.getStartingPrice());
                    price.append(PIPE_SEPARATOR);
                    partnerBuilder.append(cartItem.getSeller());
                    partnerBuilder.append(PIPE_SEPARATOR);
                    eanBuilder.append(cartItem.getEan());
                    eanBuilder.append(PIPE_SEPARATOR);
                    brandEnBuilder.append(cartItem.getBrandEn());
                    brandEnBuilder.append(PIPE_SEPARATOR);
                    itemTypeBuilder.append(cartItem.getIdTypeItem());
                    itemTypeBuilder.append(PIPE_SEPARATOR);
                }
                eventJsonObject.put(PRODUCT_NAME, itemTitleBuilder.toString());
                eventJsonObject.put(PRODUCT_ID, idItemBuilder.toString());
                eventJsonObject.put(CATEGORY_ID, idTypeItemBuilder.toString());
                eventJsonObject.put(PRODUCT_PRICE, price.toString());
                eventJsonObject.put(SELLER_NAME, partnerBuilder.toString());
                eventJsonObject.put(PRODUCT_EAN, eanBuilder.toString());
                eventJsonObject.put(BRAND, brandEnBuilder.toString());
                eventJsonObject.put(ITEM_TYPE_ID, itemTypeBuilder.toString());
                // The coupon values are sent as given, including when no coupon was applied, so
                // the caller decides what discount and code hold in that case.
                eventJsonObject.put(COUPON_DISCOUNT, discount);
                eventJsonObject.put(COUPON_APPLIED_SUCCESSFULLY, couponApplied);
                eventJsonObject.put(COUPON_CODE, couponCode);
                Singular.eventJSON(eventName, eventJsonObject);
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * Records the chosen payment option; the context values are read inline, and any failure is
     * dropped in the catch.
     */
    public static void trackPaymentOptionClickEvents(Context context, String eventName, String pageName,
                                                     String paymentOption) {
        try {
            if (isSingularTrackingOn) {
                Singular.event(eventName, PAGE_NAME, pageName, PAYMENT_METHOD_NAME, paymentOption,
                        CUSTOMER_ID, getCustomerID(context), APP_LANGUAGE, PreferenceHandler.getSelectedLanguage(context),
                        CURRENCY, getAppCurrency(context), APP_COUNTRY, PreferenceHandler.getSelectedCountry(context));
            }
        } catch (Exception e) {
            showExceptionInDebugMode(e);
        }
    }

    /**
     * Always reported as SEARCH_PAGE_QUERY_EVENT, whatever page calls it; the result count is sent
     * as the string given, not parsed into a number.
     */
    public static void trackSearchEventForItemListPage(Context context, String pageName, String searchTerm, String
            searchResultCount, Bundle extras, boolean isLoggedIn) {
        try {
            if (isSingularTrackingOn) {
                String language = PreferenceHandler.getSelectedLanguage(context);
                String customerId = getCustomerID(context);
                String currencyCode = getAppCurrency(context);
                String country = PreferenceHandler.getSelectedCountry(context);
                String os = getOS();
                String sourceOfVisit = getSourceOfVisit(extras);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(OS, os);
                jsonObject.put(SOURCE_OF_VISIT, sourceOfVisit);
                jsonObject.put(APP_COUNTRY, country);
                jsonObject.put(IS_LOGGED_IN, isLoggedIn);
                jsonObject.put(PAGE_NAME, pageName);
                jsonObject.put(KEYWORD, searchTerm);
                jsonObject.put(SEARCH_RESULTS_COUNT, searchResultCount);
                jsonObject.put(CUSTOMER_ID, customerId);
                jsonObject.put(APP_LANGUAGE, language);
                jsonObject.put(CURRENCY, currencyCode);
                Singular.eventJSON(SEARCH_PAGE_QUERY_EVENT, jsonObject);
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * Reads "id_customer" directly instead of through getCustomerID, so the id is still sent when
     * the login status is already false at the time this runs. Empty values are not filtered here,
     * unlike in trackLogin and trackSignUp.
     */
    public static void trackSignOut(Context context) {
        if (isSingularTrackingOn) {
            try {
                Context appContext = context.getApplicationContext();
                String country = getAppCountry(appContext);
                String language = getAppLanguage(appContext);
                String customerId = PreferenceHandler.getString(appContext, "id_customer", "");
                String currency = getAppCurrency(appContext);
                JSONObject eventJsonObject = new JSONObject();
                eventJsonObject.put("app_country", country);
                eventJsonObject.put("app_language", language);
                eventJsonObject.put(CURRENCY, currency);
                eventJsonObject.put(CUSTOMER_ID, customerId);
                Singular.eventJSON(SINGULAR_SIGN_OUT, eventJsonObject);
            } catch (JSONException e) {
                showExceptionInDebugMode(e);
            }
        }
    }

    /**
     * Sends SignUp with non-empty values only, then sets "track_SignUp" so the next trackLogin
     * call skips its SignIn event.
     */
    public static void trackSignUp(Context context, String customerId) {
        if (isSingularTrackingOn) {
            try {
                Context appContext = context.getApplicationContext();
                String country = getAppCountry(appContext);
                String language = getAppLanguage(appContext);
                String currency = getAppCurrency(appContext);
                JSONObject eventJsonObject = new JSONObject();
                if (!TextUtils.isEmpty(country)) {
                    eventJsonObject.put("app_country", country);
                }
                if (!TextUtils.isEmpty(language)) {
                    eventJsonObject.put("app_language", language);
                }
                if (!TextUtils.isEmpty(currency)) {
                    eventJsonObject.put(CURRENCY, currency);
                }
                if (!TextUtils.isEmpty(customerId)) {
                    eventJsonObject.put(CUSTOMER_ID, customerId);
                }
                Singular.eventJSON(SINGULAR_SIGN_UP, eventJsonObject);
                // Set only after eventJSON returns, so a JSONException while building the object
                // leaves the flag unchanged.
                PreferenceHandler.putBoolean(appContext, "track_SignUp", true);
            } catch (JSONException e) {
                showExceptionInDebugMode(e);
            }
        }
    }

    /**
     * Same as trackAppCount with the other first-user event name.
     */
    public static void trackSouqCount(Context context, String customerId) {
        if (isSingularTrackingOn) {
            SingularHelper.trackFirstUser(context, SingularHelper.FIRST_USER_ON_SOUQ, customerId);
        }
    }

    /**
     * Handles purchase completion. For each cart line it sends a per-item event and, for an
     * extended selected warranty, a warranty-bought event. After the loop it sends the order event
     * with the joined strings, order fields and content arrays, then revenue. A two-line cart
     * therefore produces two per-item events, up to two warranty events, one order event and one
     * revenue call.
     */
    public static void trackThankYouPageEvents(Context context, String eventName,
                                               String pageName, String orderId,
                                               String orderAmount,
                                               String couponCode,
                                               String discount,
                                               List<Cart> cartData,
                                               String paymentOption, String country, Bundle extras,
                                               boolean isUserLoggedIn) {
        try {
            if (isSingularTrackingOn) {
                String currency = getAppCurrency(context);
                String customerId = getCustomerID(context);
                String language = PreferenceHandler.getSelectedLanguage(context);
                String os = getOS();
                String sourceOfVisit = getSourceOfVisit(extras);
                // A null list throws here, before anything is sent; an empty list still sends the
                // order event and the revenue call with zero lines.
                int quantity = cartData.size();
                StringBuilder itemTitleBuilder = new StringBuilder();
                StringBuilder idItemBuilder = new StringBuilder();
                StringBuilder idTypeItemBuilder = new StringBuilder();
                StringBuilder startingPriceBuilder = new StringBuilder();
                StringBuilder quantityBuilder = new StringBuilder();
                StringBuilder sellerBuilder = new StringBuilder();
                StringBuilder eanBuilder = new StringBuilder();
                StringBuilder brandEnBuilder = new StringBuilder();
                StringBuilder itemTypeBuilder = new StringBuilder();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(PAGE_NAME, pageName);
                jsonObject.put(CUSTOMER_ID, customerId);
                jsonObject.put(CURRENCY, currency);
                jsonObject.put(APP_LANGUAGE, language);
                jsonObject.put(OS, os);
                jsonObject.put(SOURCE_OF_VISIT, sourceOfVisit);
                // "Country" is the same text as APP_COUNTRY; its value here is the country
                // argument, not a preference.
                jsonObject.put("Country", country);
                jsonObject.put(IS_LOGGED_IN, isUserLoggedIn);
                jsonObject.put(PAGE_NAME, pageName);
                JSONArray productIdArray = new JSONArray();
                JSONArray productEanArray = new JSONArray();
                for (int count = 0; count < quantity; count++) {
                    Cart cartItem = cartData.get(count);
                    itemTitleBuilder.append(cartItem.getTittleItem());
                    itemTitleBuilder.append(PIPE_SEPARATOR);
                    idItemBuilder.append(cartItem.getIdItem());
                    idItemBuilder.append(PIPE_SEPARATOR);
                    idTypeItemBuilder.append(cartItem.getIdTypeItem());
                    idTypeItemBuilder.append(PIPE_SEPARATOR);
                    startingPriceBuilder.append(cartItem.getStartingPrice());
                    startingPriceBuilder.append(PIPE_SEPARATOR);
                    sellerBuilder.append(cartItem.getSeller());
                    sellerBuilder.append(PIPE_SEPARATOR);
                    eanBuilder.append(cartItem.getEan());
                    eanBuilder.append(PIPE_SEPARATOR);
                    brandEnBuilder.append(cartItem.getBrandEn());
                    brandEnBuilder.append(PIPE_SEPARATOR);
                    itemTypeBuilder.append(cartItem.getIdTypeItem());
                    itemTypeBuilder.append(PIPE_SEPARATOR);
                    quantityBuilder.append(cartItem.getIdUnit());
                    quantityBuilder.append(PIPE_SEPARATOR);
                    JSONObject perCartItemJsonObject = new JSONObject();
                    perCartItemJsonObject.put(OS, os);
                    perCartItemJsonObject.put(SOURCE_OF_VISIT, sourceOfVisit);
                    perCartItemJsonObject.put(APP_COUNTRY, country);
                    perCartItemJsonObject.put(IS_LOGGED_IN, isUserLoggedIn);
                    perCartItemJsonObject.put(PAGE_NAME, pageName);
                    perCartItemJsonObject.put(PRODUCT_NAME, cartItem.getTittleItem());
                    perCartItemJsonObject.put(PRODUCT_ID, cartItem.getIdItem());
                    perCartItemJsonObject.put(CATEGORY_ID, cartItem.getIdTypeItem());
                    perCartItemJsonObject.put(PRODUCT_PRICE, cartItem.getStartingPrice());
                    perCartItemJsonObject.put(QUANTITY, cartItem.getItemQuantity());
                    perCartItemJsonObject.put(SELLER_NAME, cartItem.getSeller());
                    perCartItemJsonObject.put(PRODUCT_EAN, cartItem.getEan());
                    perCartItemJsonObject.put(BRAND, cartItem.getBrandEn());
                    perCartItemJsonObject.put(ITEM_TYPE_ID, cartItem.getIdTypeItem());
                    // Sent inside the loop, so per-item events go out before the order event. A
                    // throw on a later line stops the loop, and the order event and revenue are
                    // never sent, although the earlier per-item events have already gone out.
                    Singular.eventJSON(eventName + "_PER_CART_ITEM", perCartItemJsonObject);
                    // Both conditions are needed: the line must report a warranty, and its
                    // selected warranty must be non-null and extended.
                    if (cartItem.cartItemHasWarranty()) {
                        if (cartItem.getSelectedWarranty() != null && cartItem.getSelectedWarranty().isExtendedWarranty()) {
                            SingularHelper.trackBuyWarrantyEvent(context, pageName, cartItem.getSelectedWarranty());
                        }
                    }
                    // Ids are added as strings, so ids 11 and 22 give EVENT_PARAM_CONTENT_ID
                    // ["11","22"] as text and the same array under SNG_CONTENT.
                    productIdArray.put(String.valueOf(cartItem.getIdItem()));
                    productEanArray.put(cartItem.getEan());
                }
                jsonObject.put(PRODUCT_NAME, itemTitleBuilder.toString());
                jsonObject.put(PRODUCT_ID, idItemBuilder.toString());
                jsonObject.put(CATEGORY_ID, idTypeItemBuilder.toString());
                jsonObject.put(PRODUCT_PRICE, startingPriceBuilder.toString());
                jsonObject.put(SELLER_NAME, sellerBuilder.toString());
                jsonObject.put(PRODUCT_EAN, eanBuilder.toString());
                jsonObject.put(BRAND, brandEnBuilder.toString());
                jsonObject.put(ITEM_TYPE_ID, itemTypeBuilder.toString());
                jsonObject.put(ORDER_ID, orderId);
                jsonObject.put(ORDER_AMOUNT, orderAmount);
                jsonObject.put(COUPON_CODE, couponCode);
                jsonObject.put(COUPON_DISCOUNT, discount);
                jsonObject.put(PAYMENT_METHOD_NAME, paymentOption);
                String purchasedProductIds = productIdArray.toString();
                jsonObject.put(EVENT_PARAM_CONTENT_TYPE, PRODUCT);
                jsonObject.put(EVENT_PARAM_CONTENT_ID, purchasedProductIds);
                jsonObject.put(ITEM_ID, productEanArray);
                jsonObject.put(SNG_CONTENT_TYPE, PRODUCT);
                jsonObject.put(SNG_CONTENT, productIdArray);
                Singular.eventJSON(eventName, jsonObject);
                // Revenue is sent last, with the currency read at the start and the raw
                // orderAmount string, which revenueTracking parses.
                SingularHelper.revenueTracking(orderId, orderAmount, cartData, currency);
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * Sends the product page view. Unlike the add-to-cart trackers, it uses the plain item id and
     * the first EAN for the content fields, not arrays; BRAND again appears twice.
     */
    public static void trackVipPageEvents(Context context, String eventName, String pageName,
                                          Product product, String partnerName, boolean hasWarranty) {
        try {
            if (isSingularTrackingOn) {
                String currencyCode = SingularHelper.getAppCurrency(context);
                String productBrand = SingularHelper.getProductBrand(product);
                String customerId = getCustomerID(context);
                String language = PreferenceHandler.getSelectedLanguage(context);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(SNG_CONTENT_TYPE, PRODUCT);
                jsonObject.put(SNG_CONTENT, product.getIdItem());
                Singular.event(eventName,
                        PAGE_NAME, pageName,
                        PRODUCT_NAME, product.getLabel(),
                        PRODUCT_ID, product.getIdItem(),
                        PRODUCT_EAN, getProductEan(product),
                        CATEGORY_NAME, product.getCategoryName(), CATEGORY_ID, product.getProduct_type_id(),
                        BRAND, productBrand,
                        PRODUCT_PRICE, product.getOffer_price(), CURRENCY, currencyCode,
                        SELLER_NAME, partnerName,
                        HAS_EXTENDED_WARRANTY, hasWarranty, CUSTOMER_ID, customerId, OFFER_ID, product.getOffer_id(),
                        APP_LANGUAGE, language,
                        BRAND, product.getBrand_en(),
                        EVENT_PARAM_CONTENT_TYPE, PRODUCT, EVENT_PARAM_CONTENT_ID, product.getIdItem(), ITEM_ID, getProductEan(product),
                        SNG_CONTENT_TYPE, PRODUCT,
                        SNG_CONTENT, product.getIdItem());
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * Reports a warranty added to the cart. There is no catch, so a null warranty or a failing
     * getter throws to the caller.
     */
    public static void trackWarrantyAddedToCartEvent(Context context, String eventName,
                                                     String pageName, ProductOfferWarranty
                                                             warranty) {
        if (isSingularTrackingOn) {
            String customerId = SingularHelper.getCustomerID(context);
            String language = PreferenceHandler.getSelectedLanguage(context);
            String currencyCode = SingularHelper.getAppCurrency(context);
            Singular.event(eventName, PAGE_NAME, pageName,
                    ID_WARRANTY, warranty.getIdWarranty(), WARRANTY_FEE, warranty.getFee(), WARRANTY_FEE_FORMATTED, warranty.getFeeFormatted(),
                    WARRANTY_TITLE, warranty.getLabel(),
                    CURRENCY, currencyCode, CUSTOMER_ID, customerId, APP_LANGUAGE, language);
        }
    }

    /**
     * Same attributes as trackWarrantyAddedToCartEvent; only the caller's event name differs.
     */
    public static void trackWarrantyPlanSelectedEvent(Context context, String eventName,
                                                      String pageName, ProductOfferWarranty
                                                              warranty) {
        if (isSingularTrackingOn) {
            String customerId = SingularHelper.getCustomerID(context);
            String language = PreferenceHandler.getSelectedLanguage(context);
            String currencyCode = SingularHelper.getAppCurrency(context);
            Singular.event(eventName, PAGE_NAME, pageName,
                    ID_WARRANTY, warranty.getIdWarranty(), WARRANTY_FEE, warranty.getFee(), WARRANTY_FEE_FORMATTED, warranty.getFeeFormatted(),
                    WARRANTY_TITLE, warranty.getLabel(),
                    CURRENCY, currencyCode, CUSTOMER_ID, customerId, APP_LANGUAGE, language);
        }
    }

    /**
     * Sends only page name, customer id, language and currency, read inline.
     */
    public static void trackWarrantyPlansOpenedEvent(Context context, String eventName,
                                                     String pageName) {
        if (isSingularTrackingOn) {
            Singular.event(eventName, PAGE_NAME, pageName, CUSTOMER_ID, SingularHelper
                            .getCustomerID(context),
                    APP_LANGUAGE, PreferenceHandler.getSelectedLanguage(context), CURRENCY, SingularHelper.getAppCurrency(context));
        }
    }

    /**
     * The literal keys equal PRODUCT_NAME, PRODUCT_ID, CATEGORY_NAME, CATEGORY_ID and
     * PRODUCT_PRICE. There is no catch, so a null product or warranty throws to the caller.
     */
    public static void trackWarrantyTappedEvent(Context context, String eventName, String pageName,
                                                Product product, ProductOfferWarranty warranty) {
        if (isSingularTrackingOn) {
            String customerId = SingularHelper.getCustomerID(context);
            String language = PreferenceHandler.getSelectedLanguage(context);
            String currencyCode = SingularHelper.getAppCurrency(context);
            Singular.event(eventName, PAGE_NAME, pageName, "Product_name", product.getLabel(), "Product_id", product.getIdItem(),
                    "Category_name", product.getCategoryName(), "Category_id", product.getProduct_type_id(), "Product_price", product.getOffer_price(),
                    ID_WARRANTY, warranty.getIdWarranty(), WARRANTY_FEE, warranty.getFee(), WARRANTY_FEE_FORMATTED, warranty.getFeeFormatted(),
                    WARRANTY_TITLE, warranty.getLabel(),
                    CURRENCY, currencyCode, CUSTOMER_ID, customerId, APP_LANGUAGE, language);
        }
    }

    /**
     * Sends a wishlist event for a cart line. The EAN comes from the Cart overload of
     * getProductEan, and QUANTITY is fixed at 1 whatever the line's quantity is.
     */
    public static void trackWishListEventForCart(Context context, String pageName,
                                                 Cart cartItem, boolean isLoggedIn) {
        try {
            if (isSingularTrackingOn) {
                String customerId = getCustomerID(context);
                String language = PreferenceHandler.getSelectedLanguage(context);
                String currencyCode = getAppCurrency(context);
                String os = getOS();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(PAGE_NAME, pageName);
                jsonObject.put(CUSTOMER_ID, customerId);
                jsonObject.put(CURRENCY, currencyCode);
                jsonObject.put(APP_LANGUAGE, language);
                jsonObject.put(IS_LOGGED_IN, isLoggedIn);
                jsonObject.put(OS, os);
                jsonObject.put(PRODUCT_ID, cartItem.getIdItem());
                jsonObject.put(PRODUCT_EAN, getProductEan(cartItem));
                jsonObject.put(CATEGORY_ID, cartItem.getIdTypeItem());
                jsonObject.put(PRODUCT_PRICE, cartItem.getStartingPrice());
                jsonObject.put(QUANTITY, 1);
                jsonObject.put(SELLER_NAME, cartItem.getSeller());
                Singular.eventJSON(WISH_LIST_EVENT, jsonObject);
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * Uses the same keys as the cart version, filled from a Product: the first EAN in the list,
     * the product type id as category, and the offer price.
     */
    public static void trackWishListEventForProduct(Context context, String pageName,
                                                    Product product, boolean isLoggedIn) {
        try {
            if (isSingularTrackingOn) {
                String customerId = getCustomerID(context);
                String language = PreferenceHandler.getSelectedLanguage(context);
                String currencyCode = getAppCurrency(context);
                String os = getOS();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(PAGE_NAME, pageName);
                jsonObject.put(CUSTOMER_ID, customerId);
                jsonObject.put(CURRENCY, currencyCode);
                jsonObject.put(APP_LANGUAGE, language);
                jsonObject.put(IS_LOGGED_IN, isLoggedIn);
                jsonObject.put(OS, os);
                jsonObject.put(PRODUCT_ID, product.getIdItem());
                jsonObject.put(PRODUCT_EAN, getProductEan(product));
                jsonObject.put(CATEGORY_ID, product.getProduct_type_id());
                jsonObject.put(PRODUCT_PRICE, product.getOffer_price());
                jsonObject.put(QUANTITY, 1);
                jsonObject.put(SELLER_NAME, product.getSellerName());
                Singular.eventJSON(WISH_LIST_EVENT, jsonObject);
            }
        } catch (Throwable t) {
            showExceptionInDebugMode(t);
        }
    }

    /**
     * A null cart item or an empty EAN gives "", so PRODUCT_EAN always gets a string.
     */
    public static String getProductEan(Cart cartItem) {
        String productEan = "";
        String ean = cartItem != null ? cartItem.getEan() : null;
        if (!TextUtils.isEmpty(ean)) {
            productEan = ean;
        }
        return productEan;
    }

    /**
     * Called directly and from the Firebase callback in the no-argument overload; the flag check
     * here is what applies to the asynchronous path.
     */
    public static void saveFCMDeviceToken(String token) {
        if (isSingularTrackingOn) {
            try {
                Singular.setFCMDeviceToken(token);
            } catch (Exception e) {
                showExceptionInDebugMode(e);
            }
        }
    }

    /**
     * Every catch in the class passes its failure here. With the body empty, a failing tracker
     * returns normally, the event is lost, and the caller goes on.
     */
    public static void showExceptionInDebugMode(Throwable throwable) {
        // Exceptions are ignored.
    }
}
