/*
 * Sends analytics events and user profile data from a TrackObject to the Appboy SDK. A lazily
 * created shared instance configures the SDK on first use through getAppboyinstance, which every
 * tracking, session and feed method goes through, and the isConfigured flag keeps later calls from
 * configuring it again. Private builders turn a TrackObject into AppboyProperties: the country,
 * language and cident base fields, event-specific fields, and the advertising id read from
 * preferences. Login, signup, logout and account events first switch the Appboy user to the
 * customer id, then log the event, and some then copy stored profile fields onto that user. The
 * event-logging methods catch and log any exception, so a malformed TrackObject drops or truncates
 * an event instead of failing the caller.
 */
package com.belvovex.businesslayer.analyticsRefactor.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.appboy.Appboy;
import com.appboy.AppboyLifecycleCallbackListener;
import com.appboy.AppboyUser;
import com.appboy.configuration.AppboyConfig;
import com.appboy.enums.Gender;
import com.appboy.enums.Month;
import com.appboy.enums.NotificationSubscriptionType;
import com.appboy.models.outgoing.AppboyProperties;
import com.appboy.support.StringUtils;
import com.appboy.ui.feed.AppboyFeedManager;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.businesslayer.R;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.pushnotification.appboy.CustomFeedClickActionListener;
import com.belvovex.businesslayer.analyticsRefactor.pushnotification.appboy.EndpointInterface;
import com.belvovex.businesslayer.analyticsRefactor.pushnotification.appboy.SouqInAppMessageManager;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Cart;

import java.util.List;

/**
 * Holds no per-event state; the only mutable state is the configuration flag and the endpoint
 * provider created once per instance.
 */
public class AppboyTracker {

    /**
     * Shared instance returned by getInstance; it stays null until the first getInstance call.
     */
    public static AppboyTracker appboyTracker;
    public final String TAG = "AppboyTracker";
    /**
     * Created once in the constructor and handed to Appboy.setAppboyEndpointProvider each time the
     * SDK is configured.
     */
    public EndpointInterface endpointInterface;
    /**
     * Set only at the end of configureAppboyAtRuntime; ensureConfiguration reads it to skip
     * configuration after the first success. The flag belongs to the instance, so a tracker built
     * with the public constructor starts unconfigured.
     */
    public boolean isConfigured = false;
    /**
     * Key used both as an event property in addAdvIdPropertytoAppboy and as a custom user
     * attribute in trackCountryLanguage, so both carry the same name.
     */
    public static final String ADVERTISING_ID = "Advertising_ID";

    /**
     * Instances made here do not share the configuration flag of the instance held by getInstance.
     */
    public AppboyTracker() {
        endpointInterface = new EndpointInterface();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AppboyTracker getInstance() {
        if (appboyTracker == null) {
            appboyTracker = new AppboyTracker();
        }
        return appboyTracker;
    }

    /**
     * Undoes registerInAppMessageManager for this activity and clears the custom listener, so the
     * SouqInAppMessageManager built there no longer receives in-app message callbacks.
     */
    public void unRegisterInAppMessages(Activity activity) {
        AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(activity);
        AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(null);
    }

    /**
     * Only obtains the SDK instance, which configures the SDK if that has not happened yet; no
     * other call is made here.
     */
    public void refreshInAppMessages(Activity activity) {
        getAppboyinstance(activity.getApplicationContext());
    }


    /**
     * Ensures configuration, then asks the SDK to refresh the news feed cards.
     */
    public void refreshFeedCard(Activity activity) {
        getAppboyinstance(activity.getApplicationContext()).requestFeedRefresh();
    }

    /**
     * The application context is used to look up the SDK instance, while the activity itself is
     * passed to closeSession; pairs with openUserSession.
     */
    public void closeUserSession(Activity activity) {
        getAppboyinstance(activity.getApplicationContext()).closeSession(activity);
    }

    /**
     * Counterpart of closeUserSession; the same activity is passed to openSession.
     */
    public void openUserSession(Activity activity) {
        getAppboyinstance(activity.getApplicationContext()).openSession(activity);
    }

    /**
     * Registers the SDK in-app message manager with this activity, then wraps the caller's
     * listener in a SouqInAppMessageManager so in-app message events reach it.
     * unRegisterInAppMessages reverses the in-app part for the same activity.
     */
    public void registerInAppMessageManager(Activity activity, SouqInAppMessageManager.InAppMessageListener inAppMessageListener) {
        AppboyInAppMessageManager.getInstance().registerInAppMessageManager(activity);
        SouqInAppMessageManager souqInAppMessageManager = new SouqInAppMessageManager(inAppMessageListener);
        AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(souqInAppMessageManager);

        // A new feed click listener replaces any previous one on each registration.
        CustomFeedClickActionListener feedClickListener = new CustomFeedClickActionListener();
        AppboyFeedManager.getInstance().setFeedCardClickActionListener(feedClickListener);
    }

    /**
     * Registers the push token, then marks the current user as opted in to push notifications, in
     * that order.
     */
    public void registerAppboyPushMessage(Context context, String tokenId) {

        Utility.printLog(TAG, "GCM Registration id registering on appboy");
        // Goes through the shared instance rather than this object, so configuration is checked
        // against the flag of the shared tracker.
        AppboyTracker.getInstance().getAppboyinstance(context).registerAppboyPushMessages(tokenId);
        NotificationSubscriptionType type = NotificationSubscriptionType.OPTED_IN;
        AppboyTracker.getInstance().getAppboyinstance(context.getApplicationContext()).getCurrentUser().setPushNotificationSubscriptionType(type);

    }

    /**
     * Builds the SDK configuration from app resources and applies it. Firebase Cloud Messaging
     * registration is disabled here, and push deep links are not opened by the SDK itself. The
     * notification icons are passed by resource entry name, not by numeric id.
     */
    private void configureAppboyAtRuntime(Context context) {
        Resources resources = context.getResources();
        String appboyKey = resources.getString(R.string.appboy_key);
        AppboyConfig appboyConfig = new AppboyConfig.Builder()
                .setApiKey(appboyKey)
                .setIsFirebaseCloudMessagingRegistrationEnabled(false)
                .setFirebaseCloudMessagingSenderIdKey("YOUR_FCM_SENDER_ID")//Can set Sender id in case of Firebase-Cloud Messaging is enabled
                .setSmallNotificationIcon(resources.getResourceEntryName(R.drawable.notification_icon_white))
                .setLargeNotificationIcon(resources.getResourceEntryName(R.drawable.notification_icon_large))
                .setDefaultNotificationChannelName("General")
                .setHandlePushDeepLinksAutomatically(false)
                .setPushHtmlRenderingEnabled(true)
                .build();
        // Configure, enable, then set the endpoint provider; the flag is raised only after all
        // three calls return, so an exception leaves isConfigured false and the next
        // getAppboyinstance call tries again.
        Appboy.configure(context, appboyConfig);
        Appboy.enableSdk(context);
        Appboy.setAppboyEndpointProvider(endpointInterface);
        isConfigured = true;
    }

    /**
     * Configures at most once per instance unless a previous attempt threw before setting the
     * flag.
     */
    private void ensureConfiguration(Context context) {
        if (!isConfigured) {
            configureAppboyAtRuntime(context);
        }
    }

    /*
     * Call this method to register listener to log activity lifecycle callbacks.
     * e.g. to track sessions
    */

    public void registerListnerForAcitivityLifecycleCallbacks(Application application) {
        // Configures unconditionally, even when isConfigured is already true, then registers the
        // lifecycle callback listener on the application and sets the Glide image loader on the
        // SDK instance.
        configureAppboyAtRuntime(application.getApplicationContext());
        application.registerActivityLifecycleCallbacks(new AppboyLifecycleCallbackListener());
        Appboy.getInstance(application.getApplicationContext()).setAppboyImageLoader(new GlideAppboyImageLoader());
    }

    /**
     * Single entry point for SDK access in this class: configuration is checked first, then the
     * SDK instance for the given context is returned.
     */
    public Appboy getAppboyinstance(Context context) {
        ensureConfiguration(context);
        return Appboy.getInstance(context);
    }

    /**
     * Adds the three base fields shared by all events; each field is added only when non-null and
     * non-empty, so missing values produce no key rather than an empty one.
     */
    private void setBasicPropertiesInAppBoy(TrackObject trackObject, AppboyProperties properties) {

        if (!TextUtils.isEmpty(trackObject.getCident())) {
            properties.addProperty("c_Ident", trackObject.getCident());
        }

        if (!TextUtils.isEmpty(trackObject.getCountry())) {
            properties.addProperty("souq_country", trackObject.getCountry());
        }

        if (!TextUtils.isEmpty(trackObject.getLanguage())) {
            properties.addProperty("souq_language", trackObject.getLanguage());
        }
    }

    /**
     * Event variant of the base properties: item_currency is filled from Utility.getBaseCountry
     * and added first, then the three base fields.
     */
    private void setBasicProprtiesInAppBoyEvents(Context context, TrackObject trackObject, AppboyProperties properties) {

        String baseCurrency = Utility.getBaseCountry(context);
        if (!TextUtils.isEmpty(baseCurrency)) {
            properties.addProperty("item_currency", baseCurrency);

        }
        setBasicPropertiesInAppBoy(trackObject, properties);
    }

    /**
     * Builds the single-product property set for product view, add to cart and add to wishlist. A
     * null TrackObject returns an empty set. Fields are added in order, and an exception is caught
     * with the partial set still returned. Example: with a null product, the base fields,
     * advertising id and id_customer are already in place when getProduct() throws, so the event
     * is sent with only those.
     */
    private AppboyProperties getProductProperty(Context context, TrackObject trackObject) {
        AppboyProperties properties = new AppboyProperties();
        if (trackObject != null) {
            try {
                setBasicProprtiesInAppBoyEvents(context, trackObject, properties);
                addAdvIdPropertytoAppboy(context, properties);

                // id_customer, like most fields below, is skipped when null or empty.
                if (!TextUtils.isEmpty(trackObject.getIdCustomer())) {
                    properties.addProperty("id_customer", trackObject.getIdCustomer());
                }

                // An EAN list that is present but empty sends no ean, and the later product fields
                // are still added.
                if (trackObject.getProduct().getEan() != null && !trackObject.getProduct().getEan().isEmpty()) {
                    properties.addProperty("ean", trackObject.getProduct().getEan().get(0));
                }
                if (!TextUtils.isEmpty(trackObject.getProduct().getSellerId())) {
                    properties.addProperty("id_seller", trackObject.getProduct().getSellerId());
                }
                // A price of zero or below is not sent.
                if (trackObject.getProduct().getOffer_price() > 0) {
                    properties.addProperty("product_price", trackObject.getProduct().getOffer_price());
                }
                if (!TextUtils.isEmpty(trackObject.getProduct().getLabel())) {
                    properties.addProperty("product_title", trackObject.getProduct().getLabel());
                }

                if (!TextUtils.isEmpty(trackObject.getProduct().getProductType())) {
                    properties.addProperty("product_type", trackObject.getProduct().getProductType());
                }

                if (!TextUtils.isEmpty(trackObject.getProduct().getSellerName())) {
                    properties.addProperty("seller_name", trackObject.getProduct().getSellerName());
                }

                if (!TextUtils.isEmpty(trackObject.getSuperCategory())) {
                    properties.addProperty("super_category", trackObject.getSuperCategory());
                }

                if (!TextUtils.isEmpty(trackObject.getCategory_group())) {
                    properties.addProperty("category_group", trackObject.getCategory_group());
                }

                if (!TextUtils.isEmpty(trackObject.getProduct().getIdItem())) {
                    properties.addProperty("item_id", trackObject.getProduct().getIdItem());
                }

                // unit_id carries the offer id but shares the item id check above, so it is added
                // exactly when item_id is.
                if (!TextUtils.isEmpty(trackObject.getProduct().getIdItem())) {
                    properties.addProperty("unit_id", trackObject.getProduct().getOffer_id());
                }

                if (!TextUtils.isEmpty(trackObject.getProduct().getBrand_en())) {
                    properties.addProperty("brand", trackObject.getProduct().getBrand_en());
                }

                // A product type id of "0", in any case, is treated as absent. Example: "0" sends
                // nothing, "12" sends item_type_id=12.
                if (!TextUtils.isEmpty(trackObject.getProduct().getProduct_type_id()) && !trackObject.getProduct().getProduct_type_id().equalsIgnoreCase("0")) {
                    properties.addProperty("item_type_id", trackObject.getProduct().getProduct_type_id());
                }

            } catch (Exception e) {
                // Failures are only logged; the caller still gets the properties built so far.
                Utility.showLog(TAG, "Exception in appboy getProductProperty : " + e);
            }

        }
        return properties;
    }

    /**
     * Builds the multi-product property set for the cart checkout and coupon events. Each Product
     * or Cart in the list appends one comma-terminated entry to every list builder, so positions
     * line up across item_ids, unit_ids, item_type_id, ean, brand and seller_name; other element
     * types are skipped. Example: two products with item ids 11 and 22 give item_ids "11,22," with
     * the trailing comma kept.
     */
    private AppboyProperties getProductPropertyList(Context context, TrackObject tracking) {
        AppboyProperties properties = new AppboyProperties();
        if (tracking != null) {
            try {
                setBasicProprtiesInAppBoyEvents(context, tracking, properties);

                if (!TextUtils.isEmpty(tracking.getIdCustomer())) {
                    properties.addProperty("id_customer", tracking.getIdCustomer());
                }

                // A raw List is used because it may hold Product objects, Cart objects or both.
                List productList = tracking.getProductList();
                if (productList != null && productList.size() > 0) {
                    StringBuilder strIdProduct = new StringBuilder();
                    StringBuilder strIdUnit = new StringBuilder();
                    StringBuilder strItemType = new StringBuilder();
                    StringBuilder strSellerName = new StringBuilder();
                    StringBuilder strEan = new StringBuilder();
                    StringBuilder strBrand = new StringBuilder();

                    // These flags record whether at least one entry had a real value, so a list
                    // made only of "NA" placeholders is not sent.
                    boolean isValidItemType = false;
                    boolean isValidEan = false;
                    boolean isValidBrand = false;
                    double cartTotal = 0;
                    for (Object obj : productList) {

                        if (obj instanceof Product) {

                            Product product = (Product) obj;

                            strIdProduct.append(product.getIdItem());
                            strIdProduct.append(",");

                            strIdUnit.append(product.getOffer_id());
                            strIdUnit.append(",");


                            // A null or "0" product type becomes the "NA" placeholder, keeping the
                            // entry position without marking the type list valid.
                            if (product.getProduct_type_id() == null || product.getProduct_type_id().equals("0")) {
                                strItemType.append("NA");
                                strItemType.append(",");
                            } else {
                                isValidItemType = true;
                                strItemType.append(product.getProduct_type_id());
                                strItemType.append(",");
                            }

                            // Only the first EAN of each product is used; a null or empty EAN list
                            // gives "NA".
                            if (product.getEan() != null && product.getEan().size() > 0) {
                                isValidEan = true;
                                strEan.append(product.getEan().get(0));
                                strEan.append(",");
                            } else {
                                strEan.append("NA");
                                strEan.append(",");
                            }

                            if (!TextUtils.isEmpty(product.getBrand_en())) {
                                isValidBrand = true;
                                strBrand.append(product.getBrand_en());
                                strBrand.append(",");
                            } else {
                                strBrand.append("NA");
                                strBrand.append(",");
                            }

                            // Seller names are appended without an emptiness check, unlike brand
                            // and EAN.
                            strSellerName.append(product.getSellerName());
                            strSellerName.append(",");

                            // The product branch adds offer_price times one, and only a non-zero
                            // total is sent as basket_value.
                            cartTotal += product.getOffer_price()
                                    * (1);
                        } else if (obj instanceof Cart) {
                            // Cart entries use the same field order as products but read the
                            // cart's own getters, and their EAN is a single string.
                            Cart cart = (Cart) obj;

                            strIdProduct.append(cart.getIdItem());
                            strIdProduct.append(",");

                            strIdUnit.append(cart.getIdUnit());
                            strIdUnit.append(",");
                            // The cart's item type is numeric, so 0 plays the role that null or
                            // "0" plays for products.
                            if(cart.getIdTypeItem() == 0){
                                strItemType.append("NA");
                                strItemType.append(",");
                            }else {
                                isValidItemType = true;
                                strItemType.append(cart.getIdTypeItem());
                                strItemType.append(",");
                            }

                            if (!TextUtils.isEmpty(cart.getEan())) {
                                isValidEan = true;
                                strEan.append(cart.getEan());
                                strEan.append(",");
                            } else {
                                strEan.append("NA");
                                strEan.append(",");
                            }

                            if (!TextUtils.isEmpty(cart.getBrandEn())) {
                                isValidBrand = true;
                                strBrand.append(cart.getBrandEn());
                                strBrand.append(",");
                            } else {
                                strBrand.append("NA");
                                strBrand.append(",");
                            }
                            strSellerName.append(cart.getSeller());
                            strSellerName.append(",");

                            // A quantity of 0 counts as 1. Example: starting price 50 with
                            // quantity 3 adds 150; with quantity 0 it adds 50.
                            int qty = cart.getItemQuantity() != 0 ? cart.getItemQuantity() : 1;
                            cartTotal += cart.getStartingPrice()
                                    * (qty);
                        }
                    }

                    // A zero total, for instance when every price is zero or no element is a
                    // Product or Cart, sends no basket_value.
                    if (cartTotal != 0) {
                        properties.addProperty("basket_value", cartTotal);
                    }

                    // TextUtils.isEmpty accepts the StringBuilder as a CharSequence; the builder
                    // is empty only when no Product or Cart was in the list.
                    if (!TextUtils.isEmpty(strIdUnit)) {
                        properties.addProperty("unit_ids", strIdUnit.toString()); //Unit IDs
                    }

                    if (!TextUtils.isEmpty(strIdProduct)) {
                        properties.addProperty("item_ids", strIdProduct.toString());
                    }

                    // The item type list is sent only if some entry had a real type; a list of
                    // only "NA" entries is dropped.
                    if (isValidItemType && !TextUtils.isEmpty(strItemType)) {
                        properties.addProperty("item_type_id", strItemType.toString());
                    }

                    if (!TextUtils.isEmpty(strSellerName)) {
                        properties.addProperty("seller_name", strSellerName.toString());
                    }

                    // Unlike the single-product builder, super_category and category_group are
                    // sent only when at least one entry had a real item type.
                    if (isValidItemType && !TextUtils.isEmpty(tracking.getSuperCategory())) {
                        properties.addProperty("super_category", tracking.getSuperCategory());
                    }

                    if (isValidItemType && !TextUtils.isEmpty(tracking.getCategory_group())) {
                        properties.addProperty("category_group", tracking.getCategory_group());
                    }

                    // Same rule as item types: sent only if one entry had a real EAN; the length
                    // check is redundant once an entry was appended.
                    if (isValidEan && strEan.toString().length() > 0) {
                        properties.addProperty("ean", strEan.toString());
                    }

                    if (isValidBrand && strBrand.toString().length() > 0) {
                        properties.addProperty("brand", strBrand.toString());
                    }

                }

                // The advertising id is added after the list fields and also when the list is null
                // or empty, unless an exception was thrown earlier.
                addAdvIdPropertytoAppboy(context, properties);

            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy getProductProperty : " + e);
            }

        }
        return properties;
    }

    /**
     * Starts from the cart list properties, which are never null because getProductPropertyList
     * always returns a new set, then adds coupon_code when a coupon name is present.
     */
    private AppboyProperties getProductPropertyAsListCouponApplied(Context context, TrackObject trackObject) {
        AppboyProperties properties = getProductPropertyList(context, trackObject);
        if (trackObject != null) {
            if (!TextUtils.isEmpty(trackObject.getCouponName())) {
                properties.addProperty("coupon_code", trackObject.getCouponName());
            }
        }
        return properties;
    }

    /**
     * Reads all search fields first, then adds base properties and each search field only when
     * non-empty. The result count is sent as the string it is stored as.
     */
    private AppboyProperties getSearchProperty(Context context, TrackObject trackObject) {
        AppboyProperties properties = new AppboyProperties();
        if (trackObject != null) {
            try {

                String search_keyword = trackObject.getSearch_keyword();
                String brand = trackObject.getBrand();
                String item_type = trackObject.getItem_type();
                String result_count = trackObject.getCount();
                String sellerName = trackObject.getSellerName();
                setBasicProprtiesInAppBoyEvents(context, trackObject, properties);

                if (!TextUtils.isEmpty(search_keyword)) {
                    properties.addProperty("keyword", search_keyword);
                }
                if (!TextUtils.isEmpty(brand)) {
                    properties.addProperty("brand", brand);
                }
                if (!TextUtils.isEmpty(item_type)) {
                    properties.addProperty("item_type", item_type);
                }
                if (!TextUtils.isEmpty(result_count)) {
                    properties.addProperty("result_count", result_count);
                }
                if (!TextUtils.isEmpty(sellerName)) {
                    properties.addProperty("seller", sellerName);
                }
                addAdvIdPropertytoAppboy(context, properties);
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy getSearchProperty : " + e);
            }
        }
        return properties;
    }

    /**
     * Unlike the other builders, order fields are added without emptiness checks, so null or empty
     * values are passed to the SDK as they are. Order matters: if getProduct() is null, the
     * exception at order_total_quantity stops the build, and the base fields and advertising id
     * are never added.
     */
    private AppboyProperties getCheckoutProperty(Context context, TrackObject trackObject) {
        AppboyProperties properties = new AppboyProperties();
        if (trackObject != null) {
            try {
                properties.addProperty("order_id", trackObject.getOrderId()); //transaction id
                properties.addProperty("order_amount", trackObject.getOrderAmount());//revenue
                properties.addProperty("order_total_quantity", trackObject.getProduct().getQuantity()); //quantity of product bought
                properties.addProperty("item_currency", Utility.getBaseCountry(context));
                properties.addProperty("payment_method", trackObject.getPaymentMethod());
                properties.addProperty("ship_to_country", trackObject.getCountry());
                properties.addProperty("ship_to_city", trackObject.getCity());
                // item_ids here holds the single product's item id, not a comma-separated list.
                properties.addProperty("item_ids", trackObject.getProduct().getIdItem());

                setBasicPropertiesInAppBoy(trackObject, properties);
                addAdvIdPropertytoAppboy(context, properties);
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy getCheckoutProperty : " + e);
            }
        }
        return properties;
    }

    /**
     * item_type_id is filled from the category name, not from a numeric type id.
     */
    private AppboyProperties getViewCategoryProperty(Context context, TrackObject trackObject) {
        AppboyProperties properties = new AppboyProperties();
        if (trackObject != null) {
            try {
                properties.addProperty("item_type_id", trackObject.getCategoryName());

                setBasicPropertiesInAppBoy(trackObject, properties);
                String id_customer = trackObject.getIdCustomer();
                if (!TextUtils.isEmpty(id_customer)) {
                    properties.addProperty("id_customer", id_customer);
                }
                if (!TextUtils.isEmpty(trackObject.getSuperCategory())) {
                    properties.addProperty("super_category", trackObject.getSuperCategory());
                }

                if (!TextUtils.isEmpty(trackObject.getCategory_group())) {
                    properties.addProperty("category_group", trackObject.getCategory_group());
                }
                addAdvIdPropertytoAppboy(context, properties);
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy getCheckoutProperty : " + e);
            }
        }
        return properties;
    }

    /**
     * store_name comes from the seller name, and id_customer is added without an emptiness check.
     */
    private AppboyProperties getViewStore(Context context, TrackObject trackObject) {
        AppboyProperties properties = new AppboyProperties();
        if (trackObject != null) {
            try {
                properties.addProperty("store_name", trackObject.getSellerName());
                setBasicPropertiesInAppBoy(trackObject, properties);
                properties.addProperty("id_customer", trackObject.getIdCustomer());
                addAdvIdPropertytoAppboy(context, properties);
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy getCheckoutProperty : " + e);
            }
        }
        return properties;
    }

    /**
     * Logs "Product View" with the single-product properties; product view, add to cart and add to
     * wishlist differ only in event name.
     */
    public void trackProductView(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            try {
                getAppboyinstance(context.getApplicationContext()).logCustomEvent("Product View", getProductProperty(context, trackObject));
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy track product view : " + e);
            }
        }
    }

    /**
     * Logs "Store View" with the store name and customer id properties.
     */
    public void trackViewStore(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            try {
                getAppboyinstance(context.getApplicationContext()).logCustomEvent("Store View", getViewStore(context, trackObject));
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy add to cart : " + e);
            }
        }
    }

    /**
     * Logs "Add To Cart"; a failure while logging is caught here, separately from failures inside
     * the property builder.
     */
    public void trackAddToCart(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            try {
                getAppboyinstance(context.getApplicationContext()).logCustomEvent("Add To Cart", getProductProperty(context, trackObject));
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy add to cart : " + e);
            }
        }
    }

    /**
     * Logs "Add To Wish List" with the same properties as a product view.
     */
    public void trackAddToWishlist(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            try {
                getAppboyinstance(context.getApplicationContext()).logCustomEvent("Add To Wish List", getProductProperty(context, trackObject));
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy add to wishlist :  " + e);
            }
        }
    }

    /**
     * Switches the Appboy user to the customer id before logging, so the signup event and the
     * profile update that follows are recorded against that user. The profile update runs only if
     * logging did not throw.
     */
    public void trackSignUp(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            try {
                changeUser(context, trackObject);
                AppboyProperties properties = new AppboyProperties();
                setBasicPropertiesInAppBoy(trackObject, properties);
                addAdvIdPropertytoAppboy(context, properties);
                properties.addProperty("id_customer", trackObject.getIdCustomer());
                getAppboyinstance(context.getApplicationContext()).logCustomEvent("Customer Signup", properties);
                updateUserProfile(context, trackObject);
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy track signUp : " + e);
            }
        }
    }

    /**
     * Same sequence as signup: change user, log "Customer Login", then copy the stored profile
     * onto the user.
     */
    public void trackLogin(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            try {
                changeUser(context, trackObject);
                AppboyProperties properties = new AppboyProperties();
                properties.addProperty("id_customer", trackObject.getIdCustomer());
                setBasicPropertiesInAppBoy(trackObject, properties);
                addAdvIdPropertytoAppboy(context, properties);
                getAppboyinstance(context.getApplicationContext()).logCustomEvent("Customer Login", properties);
                updateUserProfile(context, trackObject);
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy track login : " + e);
            }
        }
    }

    /**
     * Logs "Initiate Login" with the autologin value and does not change the Appboy user, since no
     * customer id is needed yet.
     */
    public void trackInitiateLogin(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            try {
                AppboyProperties properties = new AppboyProperties();
                properties.addProperty("autologin", trackObject.getAutoLogin());
                setBasicPropertiesInAppBoy(trackObject, properties);
                addAdvIdPropertytoAppboy(context, properties);
                getAppboyinstance(context.getApplicationContext()).logCustomEvent("Initiate Login", properties);
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy track login : " + e);
            }
        }
    }

    /**
     * Changes the user to the given customer id before logging "Logout", so the event is
     * attributed to that customer; no profile update follows.
     */
    public void trackLogout(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            try {
                changeUser(context, trackObject);
                AppboyProperties properties = new AppboyProperties();
                setBasicPropertiesInAppBoy(trackObject, properties);
                properties.addProperty("id_customer", trackObject.getIdCustomer());
                addAdvIdPropertytoAppboy(context, properties);
                getAppboyinstance(context.getApplicationContext()).logCustomEvent("Logout", properties);
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy track logout : " + e);
            }
        }
    }

    /**
     * Logs "My Account" with the tab name, then updates the profile; any exception here is
     * swallowed without a log line.
     */
    public void trackMyAccount(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            try {
                changeUser(context, trackObject);
                AppboyProperties properties = new AppboyProperties();
                properties.addProperty("tab_name", trackObject.getTabName());
                properties.addProperty("id_customer", trackObject.getIdCustomer());
                setBasicPropertiesInAppBoy(trackObject, properties);
                addAdvIdPropertytoAppboy(context, properties);
                getAppboyinstance(context.getApplicationContext()).logCustomEvent("My Account", properties);
                updateUserProfile(context, trackObject);
            } catch (Exception e) {
                // tracking failures are ignored
            }
        }
    }


    /**
     * Logs "View Category" with the category properties.
     */
    public void trackCategory(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            try {
                getAppboyinstance(context.getApplicationContext()).logCustomEvent("View Category", getViewCategoryProperty(context, trackObject));
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy add to cart : " + e);
            }
        }
    }

    /**
     * Logs "Apply Coupon" with the cart list properties plus coupon_code.
     */
    public void trackApplyCouponCheckout(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            try {
                getAppboyinstance(context.getApplicationContext()).logCustomEvent("Apply Coupon", getProductPropertyAsListCouponApplied(context, trackObject));
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy track checkout : " + e);
            }
        }
    }

    /**
     * Logs "Checkout" with the cart list properties, without a coupon code.
     */
    public void trackCartCheckout(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            try {
                getAppboyinstance(context.getApplicationContext()).logCustomEvent("Checkout", getProductPropertyList(context, trackObject));
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy track checkout : " + e);
            }
        }
    }

    /**
     * Logs "Place Order" with the order properties from getCheckoutProperty.
     */
    public void trackCheckout(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            try {
                getAppboyinstance(context.getApplicationContext()).logCustomEvent("Place Order", getCheckoutProperty(context, trackObject));
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy track checkout : " + e);
            }
        }
    }

    /**
     * Logs "Search" with the keyword, filter and result count properties.
     */
    public void trackSearchResult(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            try {
                getAppboyinstance(context.getApplicationContext()).logCustomEvent("Search", getSearchProperty(context, trackObject));
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy trackSearchResult : " + e);
            }
        }
    }

    /**
     * Writes country, app language and advertising id onto the current Appboy user, then requests
     * an immediate data flush. It has no try block of its own, so exceptions reach the caller;
     * inside updateUserProfile they are caught there.
     */
    public void trackCountryLanguage(Context context, TrackObject trackObject) {
        if (trackObject != null) {

            String country = trackObject.getCountry();
            String language = trackObject.getLanguage();

            AppboyUser appboyUser = getAppboyinstance(context.getApplicationContext()).getCurrentUser();
            if (!TextUtils.isEmpty(country)) {
                appboyUser.setCountry(country);
            }
            if (!TextUtils.isEmpty(language)) {
                appboyUser.setCustomUserAttribute("App_lan", language);
            }

            // Same preference key as addAdvIdPropertytoAppboy; an empty value leaves the attribute
            // untouched.
            String adverstisingId = PreferenceHandler.getString(context, "android_advrst_id", "");

            if (!TextUtils.isEmpty(adverstisingId)) {
                appboyUser.setCustomUserAttribute(ADVERTISING_ID, adverstisingId);
            }
            // Flushes after the attributes are set so they are sent without waiting for the next
            // scheduled upload.
            getAppboyinstance(context.getApplicationContext()).requestImmediateDataFlush();
        }
    }

    /**
     * A null, empty or blank customer id leaves the current Appboy user unchanged, so events are
     * logged against whoever was set before.
     */
    public void changeUser(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            if (!StringUtils.isNullOrBlank(trackObject.getIdCustomer())) {
                getAppboyinstance(context.getApplicationContext()).changeUser(trackObject.getIdCustomer());
            }
        }
    }

    /**
     * Copies profile fields stored in preferences onto the current Appboy user, after
     * trackCountryLanguage has set country and language. Email, first name and last name are
     * always set, to an empty string when nothing is stored.
     */
    public void updateUserProfile(Context context, TrackObject trackObject) {
        if (trackObject != null) {
            //Native Parameter set to Appboy
            try {
                trackCountryLanguage(context, trackObject);
                AppboyUser appboyUser = getAppboyinstance(context.getApplicationContext()).getCurrentUser();
                appboyUser.setEmail(PreferenceHandler.getString(context, "email", ""));
                String gender = PreferenceHandler.getString(context, "gender", "");
                // Only "male", in any case, maps to MALE. Every other non-empty value maps to
                // FEMALE, and an empty value sets no gender.
                if (gender.equalsIgnoreCase("male")) {
                    appboyUser.setGender(Gender.MALE);
                } else if (!TextUtils.isEmpty(gender)) {
                    appboyUser.setGender(Gender.FEMALE);
                }
                String birthDate = PreferenceHandler.getString(context, "date_of_birth", "");
                // Example: "07-03-1990" splits into ["07","03","1990"], giving monthIndex 2, day 7
                // and year 1990. A value without two dashes makes separated[1] or separated[2]
                // throw; the exception is caught below, and the first and last name steps are then
                // skipped.
                if (!TextUtils.isEmpty(birthDate)) {
                    // birth date is stored as day-month-year (dd-MM-yyyy)
                    String[] separated = birthDate.split("-");
                    // The stored month minus one is compared with each Month value in turn; if
                    // none matches, month stays null and is passed on as null.
                    int monthIndex = Integer.parseInt(separated[1]) - 1;
                    Month month = null;
                    if (monthIndex == Month.JANUARY.getValue()) {
                        month = Month.JANUARY;
                    } else if (monthIndex == Month.FEBRUARY.getValue()) {
                        month = Month.FEBRUARY;
                    } else if (monthIndex == Month.MARCH.getValue()) {
                        month = Month.MARCH;
                    } else if (monthIndex == Month.APRIL.getValue()) {
                        month = Month.APRIL;
                    } else if (monthIndex == Month.MAY.getValue()) {
                        month = Month.MAY;
                    } else if (monthIndex == Month.JUNE.getValue()) {
                        month = Month.JUNE;
                    } else if (monthIndex == Month.JULY.getValue()) {
                        month = Month.JULY;
                    } else if (monthIndex == Month.AUGUST.getValue()) {
                        month = Month.AUGUST;
                    } else if (monthIndex == Month.SEPTEMBER.getValue()) {
                        month = Month.SEPTEMBER;
                    } else if (monthIndex == Month.OCTOBER.getValue()) {
                        month = Month.OCTOBER;
                    } else if (monthIndex == Month.NOVEMBER.getValue()) {
                        month = Month.NOVEMBER;
                    } else if (monthIndex == Month.DECEMBER.getValue()) {
                        month = Month.DECEMBER;
                    }
                    // Arguments are year, month and day, taken from positions 2, 1 and 0 of the
                    // split string.
                    appboyUser.setDateOfBirth(Integer.parseInt(separated[2]), month, Integer.parseInt(separated[0]));

                }
                appboyUser.setFirstName(PreferenceHandler.getString(context, "firstname", ""));
                appboyUser.setLastName(PreferenceHandler.getString(context, "lastname", ""));
            } catch (Exception e) {
                Utility.showLog(TAG, "Exception in appboy update user profile : " + e);
            }
        }
    }

    /**
     * Adds the stored advertising id under ADVERTISING_ID, skipping it when the preference is
     * missing or empty.
     */
    private void addAdvIdPropertytoAppboy(Context context, AppboyProperties properties) {
        String adverstisingId = PreferenceHandler.getString(context, "android_advrst_id", "");
        if (!TextUtils.isEmpty(adverstisingId)) {
            properties.addProperty(ADVERTISING_ID, adverstisingId);
        }
    }
}
