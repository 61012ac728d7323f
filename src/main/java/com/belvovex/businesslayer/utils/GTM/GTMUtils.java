/*
 * Builds Google Tag Manager data-layer messages for screen views, product lists, product and
 * promotion clicks, promotion impressions, cart changes, checkout steps and purchases, and pushes
 * them to the TagManager data layer. Public track and push methods assemble nested maps, mostly
 * through getProductDataLayerMap for each product. They add the customer id, country and language
 * read from preferences, push, then call flushDataLayer to null the shared keys. initializeGTM
 * loads the container and stores its holder in ContainerHolderSingleton, and getTagManager
 * refreshes that holder before each push. Promotion impressions are deduplicated through the
 * singleton's gtmTrackMap until clearGtmTrackMap empties it.
 */
package com.belvovex.businesslayer.utils.GTM;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.businesslayer.R;
import com.belvovex.businesslayer.analytics.ContainerHolderSingleton;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Reached through getInstance, but the class has no explicit constructor, so new GTMUtils() also
 * works and such an instance gets its own empty gtmTrackMap.
 */
public class GTMUtils {

    /**
     * Any screen name pushed here goes through getFormatScreenName, so a value like
     * HOME_SCREEN_NAME ends up as, for example, "ae-en/homepage".
     */
    public static final String HOME_SCREEN_NAME = "homepage";
    public static final String WISHLIST_SCREEN_NAME = "wishlist";
    public static final String COMMUN_SCREEN_NAME = "communication_preferences";
    public static final String COMMUN_PROMO_SCREEN_NAME = "communication_preferences_promotional";
    public static final String COMMUN_RECC_SCREEN_NAME = "communication_preferences_recommendations";
    public static final String COMMUN_ALERT_SCREEN_NAME = "communication_preferences_alerts";
    public static final String COMMUN_NEWS_SCREEN_NAME = "communication_preferences_newsletter";
    public static final String YOURS_PRICE_DROP_SCREEN_NAME = "yours_price_drop";
    public static final String YOURS_RECOMM_SCREEN_NAME = "yours_recommendations";
    public static final String YOURS_HISTORY_SCREEN_NAME = "yours_browse_history";
    public static final String YOURS_BUY_IT_SCREEN_NAME = "yours_buy_it_again";
    public static final String ORDER_SUMMARY_SCREEN_NAME = "order_summary";
    public static final String TRACK_SHIPMENT_SCREEN_NAME = "track_shipment";

    /**
     * Data-layer keys and event names; SCREEN_NAME, EVENT, CUST_ID, COUNTRY, LANGUAGE and
     * ECOMMERCE are also the six keys flushDataLayer resets to null after a push.
     */
    public static final String EVENT_APP_LAUNCH = "appLaunch";
    public static final String EVENT_PRODUCT_DETAIL_KEY = "productdetailview";
    public static final String EVENT_PRODUCT_PURCHASE_KEY = "productPurchase";
    public static final String EVENT_PRODUCT_CLICK = "productClick";
    public static final String CUST_ID = "uid";
    public static final String SCREEN_NAME = "screenName";
    public static final String EVENT = "event";
    public static final String ECOMMERCE = "ecommerce";
    public static final String ACTION_FIELD = "actionField";
    public static final String PRODUCTS = "products";
    public static final String COUNTRY = "country";
    public static final String LANGUAGE = "language";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String PRICE = "price";
    public static final String BRAND = "brand";
    public static final String CATEGORY = "category";
    public static final String LIST = "list";
    public static final String ID_SELLER = "id_seller";
    public static final String BUYER_TYPE = "buyer_type";
    public static final String DESCRIPTION = "Description";
    public static final String POSITION = "position";
    /**
     * SELLER_NAME and DIMENSION32 hold the same key, so a value put under either name lands in the
     * same map entry.
     */
    public static final String SELLER_NAME = "dimension32";
    public static final String DIMENSION16 = "dimension16";
    public static final String DIMENSION27 = "dimension27";
    public static final String DIMENSION28 = "dimension28";
    public static final String DIMENSION29 = "dimension29";
    public static final String DIMENSION30 = "dimension30";
    public static final String DIMENSION31 = "dimension31";
    public static final String DIMENSION35 = "dimension35";
    public static final String DIMENSION18 = "dimension18";
    public static final String DIMENSION19 = "dimension19";
    public static final String DIMENSION20 = "dimension20";

    /**
     * Field names used inside the ecommerce maps below; REVENUE, TAX, SHIPPING, COUPON and METHOD
     * go into the purchase actionField, QUANTITY and POSITION into each product map.
     */
    public static final String REVENUE = "revenue";
    public static final String TAX = "tax";
    public static final String SHIPPING = "shipping";
    public static final String COUPON = "coupon";
    public static final String PROMOTIONS = "promotions";
    public static final String PROMOCLICK = "promoClick";
    public static final String PROMOVIEW = "promoView";
    public static final String QUANTITY = "quantity";
    public static final String STEP = "step";
    public static final String METHOD = "method";

    /**
     * Action keys that nest products under ecommerce: DETAIL for product detail, CLICK for clicks,
     * ADD and REMOVE for cart changes, CHECKOUT or CHECKOUT_OPTION for checkout steps, while
     * CHECKOUTOPTION is the event name for the latter.
     */
    public static final String DETAIL = "detail";
    public static final String PURCHASE = "purchase";
    public static final String CLICK = "click";
    public static final String ADD = "add";
    public static final String REMOVE = "remove";
    public static final String IMPRESSIONS = "impressions";
    public static final String CHECKOUT = "checkout";
    public static final String CHECKOUTOPTION = "checkoutOption";
    public static final String CURRENCY_CODE = "currencyCode";
    public static final String CHECKOUT_OPTION = "checkout_option";
    /**
     * Creative labels for promotion impressions, passed as the creative of a GtmTrack, such as
     * CATEGORIES_BOXES in trackHomeCategoryImpression and DEALS_BOXES in trackDealsImpression.
     */
    public static final String MERCHANDISE_BOX = "Merchandise Box";
    public static final String MARKETING_BOXES = "Marketing Box";
    public static final String PERSONALIZED_BOXES = "Personalized Home Page";
    public static final String CATEGORIES_BOXES = "Category Box";
    public static final String DEALS_BOXES = "Deals Carousel";
    public static final String BRANDS_BOXES = "Brand Carousel";
    public static final String SMALL_BANNER = "Small Banner";
    public static final String IMAGE_BANNER = "image Banner";
    public static final String CURATION_HOME_PAGE = "DOD_HomePage";
    public static final String CURATION_TAGS_PAGE = "DOD_TagsPage";
    public static final String CURATION_COLLECTION_PAGE = "DOD_CollectionPage";
    public static final String CURATION_CAMPAIGN_PAGE = "DOD_CampaignsPage";

    public static final String FASHION_HOME_PAGE = "Fashion HP";
    public static final String FASHION_TAGS_PAGE = "Fashion_TagsPage";
    public static final String FASHION_COLLECTION_PAGE = "Fashion_CollectionPage";
    public static final String FASHION_CAMPAIGN_PAGE = "CampaignsPage";
    public static final String UNITS_GRID = "Units Grid";
    public static final String TAGS_GRID = "Tag Grid";
    public static final String TAGS_SLIDER = "Tag Slider";
    public static final String CAMPAIGNS_GRID = "Campaign Grid";
    public static final String BRAND_GRID = "Brand Grid";
    public static final String COLLECTIONS = "Collection Grid";
    public static final String FEATURED_TAGS = "Featured Tags";
    public static final String TAGS_LIST = "Tag List";
    public static final String BIG_BANNER = "Big Campaign Banner";
    /**
     * NARROW_BANNER has the same value as SMALL_BANNER, so the two cannot be told apart in the
     * pushed data.
     */
    public static final String NARROW_BANNER = "Small Banner";
    public static final String SUB_CATEGORIES_LIST = "Sub Categories List";
    public static final String UNITS_CAROUSEL = "Units Carousel";
    public static final String BRANDS_GRID = "Brands Grid";
    public static final String NAME_STATIC_BOX = "Static Box";

    public static final String OPEN_AMAZON_ANDROID = "openAmazon";
    public static final String AUTO_OPEN_AMAZON_ANDROID = "autoOpenAmazon";
    public static final String DOWNLOAD_AMAZON_ANDROID = "downloadAmazon";
    public static final String AUTO_DOWNLOAD_AMAZON_ANDROID = "autoDownloadAmazon";
    public static final String HOME_PAGE = "HP";

    /**
     * BUYER_TYPE values chosen in pushProductPurchaseEventWithPurchaseData from the order count.
     */
    public static final String NEW_BUYER_ORDER = "New Buyer Order";
    public static final String REPEAT_BUYER_ORDER = "Repeat Buyer Order";

    public static final String LEFT_NAV__EXPANSION = "leftNavExpansion";

    public static final String CREATIVE = "creative";

    public static final String DIMENSION32 = "dimension32";
    public static final String DIMENSION33 = "dimension33";
    public static final String TAG_GTMUTILS = "GTMUtils";
    /**
     * Shared instance created by getInstance; because it is public and static, its gtmTrackMap is
     * the state every getInstance caller shares.
     */
    public static GTMUtils gtmUtils;

    /**
     * EVENT_PURCHASE equals PURCHASE; the first is used as an event name in trackPurchase, the
     * second as the ecommerce key in getPurchaseEcommerceMap.
     */
    public static final String EVENT_PURCHASE = "purchase";
    public static final String EVENT_ADDTO_CART = "AddtoCart";
    public static final String EVENT_REMOVEFROM_CART = "RemovefromCart";
    public static final String EVENT_CLICK_KEY = "promotionClick";
    public static final String EVENT_IMPRESSION_KEY = "PromotionView";
    public static final String EVENT_PRODUCT_VIEW_KEY = "productView";
    public static final String DEEPLINK_CAMPAIGN_KEY = "campaign";

    // Tag resource ids.
    public static final int TAG_BANNER_NAME = R.id.tagBannerName;
    public static final int TAG_BANNER_TYPE = R.id.tagBannerType;
    public static final int TAG_WIDGET_TYPE = R.id.tagWidgetType;
    public static final int TAG_WIDGET_SUB_TYPE = R.id.tagWidgetSubType;
    public static final int TAG_CATEGORY_BOX = R.id.tagCategoryBox;
    public static final int TAG_DEALS_BOX = R.id.tagDealsBox;
    public static final int TAG_BRANDS_BOX = R.id.tagBrandsBox;

    /**
     * Impression dedup set: a GtmTrack present here means its promotion impression was already
     * pushed. Lookups rely on GtmTrack's equals and hashCode, entries only ever map to true, and
     * the map grows until clearGtmTrackMap empties it.
     */
    public Map<GtmTrack, Boolean> gtmTrackMap = new HashMap<>();

    /**
     * Creates the instance lazily on the first call and returns that same instance afterwards,
     * unless gtmUtils is reassigned from outside.
     */
    public static GTMUtils getInstance() {
        if (gtmUtils == null) {
            gtmUtils = new GTMUtils();
        }
        return gtmUtils;
    }

    /**
     * Function-call tag callback registered under "custom_tag"; the private constructor limits
     * creation to code inside GTMUtils.
     */
    public static class CustomTagCallback implements Container.FunctionCallTagCallback {

        private CustomTagCallback() {
        }

        @Override
        public void execute(String tagName, Map<String, Object> parameters) {
            //Custom function call tag is executed.
            String loggingMessage = "Custom function call tag :" + tagName + " is fired.";
        }
    }

    /**
     * Answers the container's function-call macros. registerCallbacksForContainer gives each macro
     * name its own new instance, so the increment counter belongs to one registration and starts
     * again at zero whenever the callbacks are registered anew.
     */
    public static class CustomMacroCallback implements Container.FunctionCallMacroCallback {
        /**
         * Number of "increment" calls on this instance.
         */
        public int numCalls;

        private CustomMacroCallback() {
        }

        @Override
        public Object getValue(String macroName, Map<String, Object> parameters) {
            // Pre-increment returns the new count: the first call on an instance gives 1, the
            // second 2.
            if ("increment".equals(macroName)) {
                return ++numCalls;
            } else if ("mod".equals(macroName)) {
                // key1 must already be a Long and key2 a numeric String; for example key1 = 10L
                // and key2 = "3" give 10 % 3 = 1. A wrong type, non-numeric text or "0" throws.
                return Long.valueOf(
                        (Long) (parameters.get("key1")) % Integer.valueOf((String) parameters.get("key2")));
            } else {
                // Any other macro name is rejected with an exception rather than answered with a
                // default value.
                throw new IllegalArgumentException("Custom macro name: " + macroName + " is not supported.");
            }
        }
    }

    /**
     * Drops every character that is neither a word character nor whitespace and lowercases the
     * rest, so "Men's Shoes!" becomes "mens shoes"; null comes back as null.
     */
    private String cleanString(String str) {
        return str != null ? str.replaceAll("[^\\w\\s]", "").toLowerCase() : str;
    }

    /**
     * Pushes null for the six common keys so the data layer's merged model does not carry one
     * message's customer, ecommerce, country, language, event or screen values into the next
     * message. Most tracking methods call it right after their own push; any failure is only
     * printed.
     */
    private void flushDataLayer(Context context, DataLayer dataLayer) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.putAll(DataLayer.mapOf(CUST_ID, null));
            map.putAll(DataLayer.mapOf(ECOMMERCE, null));
            map.putAll(DataLayer.mapOf(COUNTRY, null));
            map.putAll(DataLayer.mapOf(LANGUAGE, null));
            map.putAll(DataLayer.mapOf(EVENT, null));
            map.putAll(DataLayer.mapOf(SCREEN_NAME, null));
            dataLayer.push(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every tracking call goes through here, so every event also asks the stored container holder
     * to refresh. The holder is only stored by the initializeGTM callback. Before that succeeds it
     * can be null, and then no refresh is requested.
     */
    private TagManager getTagManager(Context context) {
        ContainerHolder holder = ContainerHolderSingleton.getContainerHolder();
        if (holder != null) {
            holder.refresh();
        }
        return TagManager.getInstance(context);
    }

    /**
     * Loads the container, preferring a fresh version with the bundled raw resource as fallback,
     * and gives the result callback up to 20 seconds.
     */
    public void initializeGTM(final Context context) {
        try {
            TagManager tagManager = TagManager.getInstance(context);
            PendingResult<ContainerHolder> pending =
                    tagManager.loadContainerPreferFresh("GTM-XXXXXX",
                            R.raw.gtm_nm3lbv);
            pending.setResultCallback(new ResultCallback<ContainerHolder>() {
                @Override
                public void onResult(ContainerHolder containerHolder) {
                    // On failure the previously stored holder, if any, stays in place unchanged.
                    if (!containerHolder.getStatus().isSuccess()) {
                        return;
                    }
                    // Releases the old holder before storing the new one, so only the latest
                    // holder is the one getTagManager refreshes.
                    if (ContainerHolderSingleton.getContainerHolder() != null) {
                        ContainerHolderSingleton.getContainerHolder().release();
                    }
                    ContainerHolderSingleton.setContainerHolder(containerHolder);

                    Container container = containerHolder.getContainer();
                    // Registers the macros and tag on the container loaded now; the listener set
                    // below registers them again on each container that becomes available later.
                    if (container != null) {
                        ContainerLoadedCallback callback = new ContainerLoadedCallback();
                        callback.registerCallbacksForContainer(container);
                        containerHolder.setContainerAvailableListener(callback);
                    }

                    // The appLaunch event goes out once per preference store: the flag is read
                    // here and set only after the push and flush, so if the push throws, the flag
                    // stays false.
                    boolean appLaunched = PreferenceHandler.getBoolean(context.getApplicationContext(), "gtmapplaunch", false);
                    if (!appLaunched) {

                        // getTagManager also refreshes the holder stored just above before the
                        // launch event is pushed.
                        DataLayer dataLayer = getTagManager(context.getApplicationContext()).getDataLayer();
                        dataLayer.pushEvent(EVENT_APP_LAUNCH, DataLayer.mapOf());
                        flushDataLayer(context, dataLayer);

                        PreferenceHandler.putBoolean(context.getApplicationContext(), "gtmapplaunch", true);
                    }
                }
            }, 20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw e;
        }
    }


    /**
     * Non-static inner class, so each instance belongs to an enclosing GTMUtils; the private
     * constructor keeps creation inside this class.
     */
    public class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {

        private ContainerLoadedCallback() {
        }

        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            // Register the callbacks on each container when it becomes available.
            Container container = containerHolder.getContainer();
            registerCallbacksForContainer(container);
        }

        /**
         * A null container is skipped, so nothing is registered for it.
         */
        public void registerCallbacksForContainer(Container container) {
            // Register two custom function call macros to the container.
            if (container != null) {
                container.registerFunctionCallMacroCallback("increment", new CustomMacroCallback());
                container.registerFunctionCallMacroCallback("mod", new CustomMacroCallback());
                // Register a custom function call tag to the container.
                container.registerFunctionCallTagCallback("custom_tag", new CustomTagCallback());
            }
        }
    }


    /**
     * Pushes screenName itself as the event name, with customer id, language and device id when
     * each is non-empty; unlike most methods it sends no country, and any exception is only
     * logged.
     */
    public void appCutOverTracking(@NonNull Context context, @NonNull String screenName) {
        try {
            TagManager tm = getTagManager(context);
            DataLayer mDataLayer = tm.getDataLayer();
            Map<String, Object> popupData = new HashMap<>();
            String customerId = getCustomerID(context);
            if (!TextUtils.isEmpty(customerId)) {
                popupData.put(CUST_ID, customerId);
            }
            String language = getAppLanguage(context);
            if (!TextUtils.isEmpty(language)) {
                popupData.put(LANGUAGE, language);
            }
            String deviceId = ApiManagerUtils.getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                popupData.put("deviceId", deviceId);
            }
            Utility.printLog(TAG_GTMUTILS, "App Cutover Screen " + screenName);
            mDataLayer.pushEvent(screenName, popupData);
            flushDataLayer(context, mDataLayer);
        } catch (Exception e) {
            Utility.printLog(TAG_GTMUTILS, e.getMessage());
        }
    }

    /**
     * Shortcut for a screen view without extra product details.
     */
    public void pushOpenScreenEvent(Context context, String screenName) {
        pushOpenScreenEvent(context, screenName, null);
    }

    /**
     * Pushes a screen view whose screenName gets the country-language prefix from
     * getFormatScreenName; when screenName is null or empty nothing happens, not even the holder
     * refresh.
     */
    public void pushOpenScreenEvent(Context context, String screenName, HashMap<String, String> gaProductDetailsHashMap) {
        try {
            if (!TextUtils.isEmpty(screenName)) {
                TagManager tm = getTagManager(context);
                DataLayer mDataLayer = tm.getDataLayer();
                Map<String, Object> screenMap = getOpenScreenWithScreenMap(context, screenName);

                // Extra details go in before the customer fields, so if the extra map uses the
                // keys uid, country or language, the values from preferences replace them.
                if (gaProductDetailsHashMap != null && gaProductDetailsHashMap.size() > 0) {
                    screenMap.putAll(gaProductDetailsHashMap);
                }

                String customerId = getCustomerID(context);
                if (!TextUtils.isEmpty(customerId)) {
                    screenMap.put(CUST_ID, customerId);
                }

                String gaCountryCode = getGaCountryCode(context);
                if (!TextUtils.isEmpty(gaCountryCode)) {
                    screenMap.put(COUNTRY, gaCountryCode);
                }

                String language = getAppLanguage(context);
                if (!TextUtils.isEmpty(language)) {
                    screenMap.put(LANGUAGE, language);
                }
                Utility.printLog(TAG_GTMUTILS, "Pushing open screen " + screenName);
                // push is used rather than pushEvent, so the message has no event entry unless the
                // extra details supply one.
                mDataLayer.push(screenMap);
                flushDataLayer(context, mDataLayer);
            }
        } catch (Exception e) {
            Utility.printLog(TAG_GTMUTILS, e.getMessage());
        }
    }

    /**
     * Trims the text and replaces spaces with underscores.
     *
     * @param str
     * @return null for empty text
     */
    private String makeString(String str) {
        if (TextUtils.isEmpty(str)) return null;

        // Trimming happens before the replacement, so " Red Shirt " becomes "Red_Shirt" and not
        // "_Red_Shirt_"; only the plain space character is replaced, tabs and other whitespace
        // stay.
        str = str.trim();

        str = str.replace(" ", "_");

        return str;
    }

    /**
     * Returns the formatted screen name plus an EVENT entry; callers that then use push rather
     * than pushEvent rely on that entry to name the event.
     */
    private Map<String, Object> getMapHavingScreenNameAndEvent(Context context, String screenName, String eventType) {
        return DataLayer.mapOf(SCREEN_NAME, getFormatScreenName(context, screenName), EVENT, eventType);
    }

    /**
     * Screen-name-only map; callers add ecommerce and customer fields themselves.
     */
    private Map<String, Object> getOpenScreenWithScreenMap(Context context, String screenName) {
        return DataLayer.mapOf(SCREEN_NAME, getFormatScreenName(context, screenName));
    }

    /**
     * Builds ecommerce.impressions for a product list: every Product becomes a product map
     * carrying its index, and currencyCode sits beside the list. If no product yields a map,
     * impressions maps to null.
     */
    private Map<String, Object> getEcommerceMap(Context context, DataLayer dataLayer, List productList, String listName, int position, String gtmPageName, String gtmPageType, String gtmPageSubType, String gtmLabelName, String gtmListType, String searchTerm) {
        List gpProductList = null;
        // count starts at the caller's offset and advances for every element, Product or not;
        // offset 10 with [A, other, B] gives A position 10 and B position 12.
        int count = position;
        for (Object object : productList) {
            if (object instanceof Product) {
                Product product = (Product) object;
                // setPosition is called on the caller's own Product objects;
                // getProductDataLayerMap reads the value back through getPosition for POSITION.
                product.setPosition(count);
                Map<String, Object> map = getProductDataLayerMap(product, listName, gtmPageName, gtmPageType, gtmPageSubType, gtmLabelName, gtmListType, searchTerm);
                if (map != null) {
                    if (gpProductList != null) {
                        gpProductList.add(map);
                    } else {
                        // The list is created from the first map, and later maps are appended to
                        // that same list.
                        gpProductList = DataLayer.listOf(map);
                    }
                }
            }
            count++;
        }

        Map<String, Object> impressionsData = DataLayer.mapOf(IMPRESSIONS, gpProductList);
        impressionsData.put(CURRENCY_CODE, Utility.getCurrencyInEnglish(context));
        return DataLayer.mapOf(ECOMMERCE, impressionsData);
    }

    /**
     * Search variant of getEcommerceMap: the same position counting, but each product gets its own
     * composite list name and the search term under DIMENSION31.
     */
    private Map<String, Object> getEcommerceMapSearch(Context context, DataLayer dataLayer, List productList, String gtmListPrefix, String listName, String searchTerm, int position, String gtmPageName, String gtmPageType, String gtmPageSubType, String gtmLabelName) {
        List gpProductList = null;
        int count = position;
        for (Object object : productList) {
            if (object instanceof Product) {
                Product product = (Product) object;
                product.setPosition(count);
                String finalListName;

                // With prefix "Android | Search Page | Search Page" and listName "Grid": a
                // sponsored product gives "... | Sponsored | Grid"; an empty term with label
                // "Deals" gives "... | Search | Deals | Grid"; otherwise the term is used, as in
                // "... | Search | shoes | Grid".
                if (product.isSponsoredProduct()) {
                    finalListName = gtmListPrefix + " | " + "Sponsored" + " | " + listName;
                } else if (TextUtils.isEmpty(searchTerm) && !TextUtils.isEmpty(gtmLabelName)) {
                    finalListName = gtmListPrefix + " | " + "Search" + " | " + gtmLabelName + " | " + listName;
                } else {
                    finalListName = gtmListPrefix + " | " + "Search" + " | " + searchTerm + " | " + listName;
                }

                Map<String, Object> map = getSearchProductDataLayerMap(product, finalListName, gtmPageName, gtmPageType, gtmPageSubType);

                if (map != null) {
                    // Put without a check, so an empty or null term is still written under
                    // DIMENSION31.
                    map.put(DIMENSION31, searchTerm);
                    if (gpProductList != null) {
                        gpProductList.add(map);
                    } else {
                        gpProductList = DataLayer.listOf(map);
                    }
                }
            }
            count++;
        }

        Map<String, Object> impressionsData = DataLayer.mapOf(IMPRESSIONS, gpProductList);
        impressionsData.put(CURRENCY_CODE, Utility.getCurrencyInEnglish(context));
        return DataLayer.mapOf(ECOMMERCE, impressionsData);
    }

    /**
     * Flattens a Product into one product map; if any step throws, it logs and returns null, and
     * callers then leave that product out of their list.
     */
    private Map<String, Object> getProductDataLayerMap(Product product, String listName, String gtmPageName, String gtmPageType, String gtmPageSubType, String gaLabelName, String gtmListType, String searchText) {
        try {
            // The id is the first EAN when the EAN list is non-null, else the item id; an empty
            // EAN list makes get(0) throw, so that product yields null.
            Map<String, Object> map = DataLayer.mapOf(ID, makeString(product.getEan() != null ? product.getEan().get(0) : product.getIdItem()));

            String name = makeString(product.getLabel());
            if (!TextUtils.isEmpty(name)) {
                map.put(NAME, name);
            }

            // String.valueOf never returns an empty string, so PRICE is always written, as text
            // with spaces turned into underscores.
            String price = String.valueOf(product.getOffer_price());
            if (!TextUtils.isEmpty(price)) {
                map.put(PRICE, makeString(price));
            }

            // CATEGORY first takes the product type and is replaced further down by the category
            // name when that is non-empty.
            String category = makeString(product.getProductType());
            if (!TextUtils.isEmpty(category)) {
                map.put(CATEGORY, category);
            }

            // Each attribute label, with spaces turned into underscores, becomes a key. Later puts
            // win, so an attribute labelled "name" replaces NAME, and keys put after these loops
            // replace matching attribute entries. A group whose attributes list is null throws,
            // and the whole product yields null.
            ArrayList<Values> groups = product.getAttributes_groups();
            if (groups != null && groups.size() > 0) {
                for (Values groupValues : groups) {
                    List<Values> attributes = groupValues.getAttributes();
                    for (Values values : attributes) {
                        // The description attribute is left out of the map.
                        if (!DESCRIPTION.equalsIgnoreCase(values.getLabel())) {
                            map.put(makeString(values.getLabel()), makeString(values.getValue()));
                        }
                    }
                }
            }

            // Variation labels are added the same way after the attributes, so a variation
            // overrides an attribute with the same label.
            ArrayList<Values> variations = product.getVariations();
            if (variations != null && variations.size() > 0) {
                for (Values values : variations) {
                    map.put(makeString(values.getLabel()), makeString(values.getValue()));
                }
            }


            // LIST is only set when a list name is given; click, purchase and cart callers pass
            // null and carry the list in actionField or not at all.
            if (!TextUtils.isEmpty(listName)) {
                map.put(LIST, listName);
            }

            String idSeller = makeString(product.getSellerId());
            if (!TextUtils.isEmpty(idSeller)) {
                map.put(ID_SELLER, idSeller);
            }

            // The seller name is written as is, without makeString, unlike the seller id.
            String sellerName = product.getSellerName();
            if (!TextUtils.isEmpty(sellerName)) {
                map.put(SELLER_NAME, sellerName);
            }

            if (!TextUtils.isEmpty(gtmPageType)) {
                map.put(DIMENSION27, gtmPageType);
            }

            String offerId = product.getOffer_id();
            if (!TextUtils.isEmpty(offerId)) {
                map.put(DIMENSION16, offerId);
            }

            // Brand and category name are also written as is, without makeString.
            String brand = product.getBrand_en();
            if (!TextUtils.isEmpty(brand)) {
                map.put(BRAND, brand);
            }
            String categoryName = product.getCategoryName();
            if (!TextUtils.isEmpty(categoryName)) {
                map.put(CATEGORY, categoryName);
            }

            if (!TextUtils.isEmpty(gtmPageSubType)) {
                map.put(DIMENSION28, gtmPageSubType);
            }

            if (!TextUtils.isEmpty(gtmPageName)) {
                map.put(DIMENSION29, gtmPageName);
            }

            if (!TextUtils.isEmpty(gtmListType)) {
                map.put(DIMENSION30, gtmListType);
            }
            if (!TextUtils.isEmpty(searchText)) {
                map.put(DIMENSION31, searchText);
            }

            if (!TextUtils.isEmpty(gaLabelName)) {
                map.put(DIMENSION35, gaLabelName);
            }

            // POSITION and QUANTITY are always written, from whatever the product holds at this
            // moment.
            map.put(POSITION, product.getPosition());
            map.put(QUANTITY, product.getQuantity());
            return map;
        } catch (Exception e) {
            Utility.printLog(TAG_GTMUTILS, "getProductDataLayerMap has error : " + e.getMessage());
            return null;
        }
    }

    /**
     * Same flattening as getProductDataLayerMap but without offer id, brand, category name and the
     * list-type, search and label dimensions, so CATEGORY comes only from the product type;
     * getEcommerceMapSearch adds DIMENSION31 itself.
     */
    private Map<String, Object> getSearchProductDataLayerMap(Product product, String listName, String gtmPageName, String gtmPageType, String gtmPageSubType) {
        try {
            // Same id rule as above: the first EAN, else the item id, and a null result for an
            // empty EAN list.
            Map<String, Object> map = DataLayer.mapOf(ID, makeString(product.getEan() != null ? product.getEan().get(0) : product.getIdItem()));

            String name = makeString(product.getLabel());
            if (!TextUtils.isEmpty(name)) {
                map.put(NAME, name);
            }

            String price = String.valueOf(product.getOffer_price());
            if (!TextUtils.isEmpty(price)) {
                map.put(PRICE, makeString(price));
            }

            String category = makeString(product.getProductType());
            if (!TextUtils.isEmpty(category)) {
                map.put(CATEGORY, category);
            }

            ArrayList<Values> groups = product.getAttributes_groups();
            if (groups != null && groups.size() > 0) {
                for (Values groupValues : groups) {
                    List<Values> attributes = groupValues.getAttributes();
                    for (Values values : attributes) {
                        // The description attribute is left out of the map.
                        if (!DESCRIPTION.equalsIgnoreCase(values.getLabel())) {
                            map.put(makeString(values.getLabel()), makeString(values.getValue()));
                        }
                    }
                }
            }

            ArrayList<Values> variations = product.getVariations();
            if (variations != null && variations.size() > 0) {
                for (Values values : variations) {
                    map.put(makeString(values.getLabel()), makeString(values.getValue()));
                }
            }


            if (!TextUtils.isEmpty(listName)) {
                map.put(LIST, listName);
            }

            String idSeller = makeString(product.getSellerId());
            if (!TextUtils.isEmpty(idSeller)) {
                map.put(ID_SELLER, idSeller);
            }

            String sellerName = product.getSellerName();
            if (!TextUtils.isEmpty(sellerName)) {
                map.put(SELLER_NAME, sellerName);
            }

            if (!TextUtils.isEmpty(gtmPageType)) {
                map.put(DIMENSION27, gtmPageType);
            }

            if (!TextUtils.isEmpty(gtmPageSubType)) {
                map.put(DIMENSION28, gtmPageSubType);
            }

            if (!TextUtils.isEmpty(gtmPageName)) {
                map.put(DIMENSION29, gtmPageName);
            }

            map.put(POSITION, product.getPosition());
            map.put(QUANTITY, product.getQuantity());
            return map;
        } catch (Exception e) {
            Utility.printLog(TAG_GTMUTILS, "getProductDataLayerMap has error : " + e.getMessage());
            return null;
        }
    }

    /**
     * Builds the detail block: the tracker object's products numbered from 0, an actionField with
     * an empty list, and currencyCode next to detail. With a null object, null list or no mappable
     * product, PRODUCTS is left out.
     */
    private Map<String, Object> getEcommerceDetailMap(Context context, GtmTrackerObject gtmTrackerObject) {
        List gpProductList = null;
        if (gtmTrackerObject != null) {
            List productList = gtmTrackerObject.getProductList();
            if (productList != null) {
                int count = 0;
                for (Object object : productList) {
                    if (object instanceof Product) {
                        Product product = (Product) object;
                        product.setPosition(count);
                        // The tracker's list type becomes LIST, its list-type name DIMENSION30 and
                        // its label DIMENSION35; the empty search text keeps DIMENSION31 out.
                        Map<String, Object> map = getProductDataLayerMap(product, gtmTrackerObject.getListType(), gtmTrackerObject.getPageName(), gtmTrackerObject.getPageType(), gtmTrackerObject.getSubType(), gtmTrackerObject.getLabelName(), gtmTrackerObject.getListTypeName(), "");
                        if (map != null) {
                            if (gpProductList != null) {
                                gpProductList.add(map);
                            } else {
                                gpProductList = DataLayer.listOf(map);
                            }
                        }
                    }
                    count++;
                }
            }
        }

        Map<String, Object> detailMap = DataLayer.mapOf(ACTION_FIELD, DataLayer.mapOf(LIST, ""));
        if (gpProductList != null) {
            detailMap.put(PRODUCTS, gpProductList);
        }
        Map<String, Object> map = DataLayer.mapOf(DETAIL, detailMap);
        map.put(CURRENCY_CODE, Utility.getCurrencyInEnglish(context));
        return map;
    }

    /**
     * Builds ecommerce.purchase: products numbered from 0 without a list name, and an actionField
     * with the order id plus revenue, tax, shipping, coupon and method only when each is
     * non-empty. A null checkOutInfo or product list throws, which the calling methods catch.
     */
    private Map<String, Object> getPurchaseEcommerceMap(Context context, CheckOutInfo checkOutInfo, String gtmPageName, String gtmPageType, String gtmPageSubType) {
        List gpProductList = null;
        int count = 0;
        for (Object object : checkOutInfo.getProductList()) {
            if (object instanceof Product) {
                Product product = (Product) object;
                product.setPosition(count);
                Map<String, Object> map = getProductDataLayerMap(product, null, gtmPageName, gtmPageType, gtmPageSubType, "", "", "");
                if (map != null) {
                    if (gpProductList == null) {
                        gpProductList = DataLayer.listOf(map);
                    } else {
                        gpProductList.add(map);
                    }
                }
            }
            count++;
        }
        Map<String, Object> purchaseMap = DataLayer.mapOf(PRODUCTS, gpProductList);
        Map<String, Object> map = DataLayer.mapOf(ID, checkOutInfo.getOrderId());

        if (!TextUtils.isEmpty(checkOutInfo.getOrderTotal())) {
            map.put(REVENUE, checkOutInfo.getOrderTotal());
        }

        if (!TextUtils.isEmpty(checkOutInfo.getTax())) {
            map.put(TAX, checkOutInfo.getTax());
        }

        if (!TextUtils.isEmpty(checkOutInfo.getShipping())) {
            map.put(SHIPPING, checkOutInfo.getShipping());
        }

        if (!TextUtils.isEmpty(checkOutInfo.getCouponCode())) {
            map.put(COUPON, checkOutInfo.getCouponCode());
        }

        if (!TextUtils.isEmpty(checkOutInfo.getMethod())) {
            map.put(METHOD,checkOutInfo.getMethod());
        }

        // currencyCode is written both inside actionField and next to purchase.
        map.put(CURRENCY_CODE, Utility.getCurrencyInEnglish(context));

        purchaseMap.put(ACTION_FIELD, map);
        Map<String, Object> ecommerceMap = DataLayer.mapOf(PURCHASE, purchaseMap);
        ecommerceMap.put(CURRENCY_CODE, Utility.getCurrencyInEnglish(context));
        return ecommerceMap;
    }

    /**
     * Empty string when no language is stored.
     */
    private String getAppLanguage(Context context) {
        return PreferenceHandler.getString(context, "app_language", "");
    }

    /**
     * Empty unless the login flag is set, so pushes made while logged out carry no uid.
     */
    private String getCustomerID(Context context) {
        return (PreferenceHandler.getLoginStatus(context)) ? PreferenceHandler.getString(context, "id_customer", "") : "";
    }

    /**
     * Returns the shipping country when one is stored, else the app country, else null; app
     * country "AE" with shipping country "SA" gives "SA".
     */
    private String getGaCountryCode(Context context) {
        String country = PreferenceHandler.getString(context, "app_country", null);
        String shippingCountry = PreferenceHandler.getString(context, "appShippingCountry", null);

        if (!TextUtils.isEmpty(shippingCountry)) {
            // The shipping country takes priority.
            country = shippingCountry;
        }
        return country;
    }

    /**
     * Pushes a productClick event for one product, with the list in actionField. In the product
     * map, Text goes to DIMENSION30, gaLabelName to DIMENSION35, GtmSearchText to DIMENSION31, and
     * the page name, type and subtype to DIMENSION29, 27 and 28.
     */
    private void trackClick(Context context, Product product, String resource, String Text, String gaLabelName, String GtmPageName, String GtmPageType, String GtmPageSubType, String GtmSearchText) {
        try {
            TagManager tm = getTagManager(context);
            DataLayer dataLayer = tm.getDataLayer();

            List productList = null;
            // A product that fails to flatten gives a null map, which leaves PRODUCTS out of the
            // click data.
            Map<String, Object> map = getProductDataLayerMap(product, null, GtmPageName, GtmPageType, GtmPageSubType, gaLabelName, Text, GtmSearchText);
            if (map != null) {
                productList = DataLayer.listOf(map);
            }

            Map<String, Object> clickData = DataLayer.mapOf(ACTION_FIELD, DataLayer.mapOf(LIST, resource));
            if (productList != null) {
                clickData.put(PRODUCTS, productList);
            }

            Map<String, Object> ecommerceData = DataLayer.mapOf(CLICK, clickData);
            Map<String, Object> data = DataLayer.mapOf(ECOMMERCE, ecommerceData);

            String customerId = getCustomerID(context);
            if (!TextUtils.isEmpty(customerId)) {
                data.put(CUST_ID, customerId);
            }

            String gaCountryCode = getGaCountryCode(context);
            if (!TextUtils.isEmpty(gaCountryCode)) {
                data.put(COUNTRY, gaCountryCode);
            }

            String language = getAppLanguage(context);
            if (!TextUtils.isEmpty(language)) {
                data.put(LANGUAGE, language);
            }

            Utility.printLog(TAG_GTMUTILS, "Pushing click");
            dataLayer.pushEvent(EVENT_PRODUCT_CLICK, data);
            flushDataLayer(context, dataLayer);
        } catch (Exception exp) {
            Utility.printLog(TAG_GTMUTILS, "trackClick has error : " + exp.getMessage());
        }
    }


    /**
     * Like the private trackClick, but only the page values go into the product map, and the
     * search text is added afterwards under DIMENSION31 when non-empty.
     */
    private void trackClickSearch(Context context, Product product, String resource, String searchText, String GtmPageName, String GtmPageType, String GtmPageSubType) {
        try {
            TagManager tm = getTagManager(context);
            DataLayer dataLayer = tm.getDataLayer();

            List productList = null;
            Map<String, Object> map = getProductDataLayerMap(product, null, GtmPageName, GtmPageType, GtmPageSubType, "", "", "");
            if (map != null) {
                if (!TextUtils.isEmpty(searchText)) {
                    map.put(DIMENSION31, searchText);
                }
                productList = DataLayer.listOf(map);
            }

            Map<String, Object> clickData = DataLayer.mapOf(ACTION_FIELD, DataLayer.mapOf(LIST, resource));
            if (productList != null) {
                clickData.put(PRODUCTS, productList);
            }

            Map<String, Object> ecommerceData = DataLayer.mapOf(CLICK, clickData);
            Map<String, Object> data = DataLayer.mapOf(ECOMMERCE, ecommerceData);

            String customerId = getCustomerID(context);
            if (!TextUtils.isEmpty(customerId)) {
                data.put(CUST_ID, customerId);
            }

            String gaCountryCode = getGaCountryCode(context);
            if (!TextUtils.isEmpty(gaCountryCode)) {
                data.put(COUNTRY, gaCountryCode);
            }

            String language = getAppLanguage(context);
            if (!TextUtils.isEmpty(language)) {
                data.put(LANGUAGE, language);
            }

            Utility.printLog(TAG_GTMUTILS, "Pushing click");
            dataLayer.pushEvent(EVENT_PRODUCT_CLICK, data);
            flushDataLayer(context, dataLayer);
        } catch (Exception exp) {
            Utility.printLog(TAG_GTMUTILS, "trackClick has error : " + exp.getMessage());
        }
    }

    /**
     * Pushes a productView message for the tracker object's products. The tracker's screen name is
     * used when set, else its page name; the event name travels inside the map under EVENT, which
     * is why push is used.
     */
    private void trackImpression(Context context, GtmTrackerObject gtmTrackerObject) {
        try {
            TagManager tm = getTagManager(context);
            DataLayer dataLayer = tm.getDataLayer();

            Map<String, Object> map = getEcommerceMap(context, dataLayer, gtmTrackerObject.getProductList(), gtmTrackerObject.getListType(), gtmTrackerObject.getPosition(), gtmTrackerObject.getPageName(), gtmTrackerObject.getPageType(), gtmTrackerObject.getSubType(), gtmTrackerObject.getLabelName(), gtmTrackerObject.getListTypeName(), gtmTrackerObject.getSearchTerm());

            String screenName = gtmTrackerObject.getScreenName();
            if (TextUtils.isEmpty(screenName)) {
                screenName = gtmTrackerObject.getPageName();
            }

            Map<String, Object> screenData = getMapHavingScreenNameAndEvent(context, screenName, EVENT_PRODUCT_VIEW_KEY);
            // Ecommerce goes in before the customer map, which holds only uid, country and
            // language, so the two sets of keys do not collide.
            screenData.putAll(map);
            screenData.putAll(createMapForCommonCustomerData(context));
            dataLayer.push(screenData);
            logDataWhenDebug(screenData, EVENT_PRODUCT_VIEW_KEY);
            flushDataLayer(context, dataLayer);
        } catch (Exception exp) {
            Utility.printLog(TAG_GTMUTILS, exp.getMessage());
        }
    }


    /**
     * Search impression push: resource is the list prefix, value the list name and GtmPageIndex
     * the first position; with a null productList only the page dimensions are sent.
     */
    private void trackImpressionSearch(final Context context, List productList, String resource, String value, final String searchText, String gaEventAction, String GtmPageName, int GtmPageIndex, String GtmPageType, String GtmPageSubType, String gaLabelName, final String screenName) {
        try {
            final TagManager tm = getTagManager(context);
            final DataLayer dataLayer = tm.getDataLayer();
            Map<String, Object> map;
            if (productList != null) {
                map = getEcommerceMapSearch(context, dataLayer, productList, resource, value, searchText, GtmPageIndex, GtmPageName, GtmPageType, GtmPageSubType, gaLabelName);
            } else {
                // set Screen Dimension as Page type/sub type when these parameters exist.
                map = new HashMap<>();
                // These three dimensions are the only product-independent data sent in this
                // branch.
                if (!TextUtils.isEmpty(GtmPageType)) {
                    map.put(DIMENSION27, GtmPageType);
                }
                if (!TextUtils.isEmpty(GtmPageSubType)) {
                    map.put(DIMENSION28, GtmPageSubType);
                }
                if (!TextUtils.isEmpty(GtmPageName)) {
                    map.put(DIMENSION29, GtmPageName);
                }
            }


            // The screen name falls back to the page name when none is given.
            String eventScreenName = GtmPageName;
            if (!TextUtils.isEmpty(screenName)) {
                eventScreenName = screenName;
            }
            final Map<String, Object> screenData = getMapHavingScreenNameAndEvent(context, eventScreenName, EVENT_PRODUCT_VIEW_KEY);

            screenData.putAll(map);

            String customerId = getCustomerID(context);
            if (!TextUtils.isEmpty(customerId)) {
                screenData.put(CUST_ID, customerId);
            }

            String gaCountryCode = getGaCountryCode(context);
            if (!TextUtils.isEmpty(gaCountryCode)) {
                screenData.put(COUNTRY, gaCountryCode);
            }

            String language = getAppLanguage(context);
            if (!TextUtils.isEmpty(language)) {
                screenData.put(LANGUAGE, language);
            }

            // The push is posted to the current thread's Looper and runs after the current message
            // finishes; on a thread without a Looper the Handler constructor throws, the catch
            // logs it, and nothing is sent.
            Handler handler = new Handler(Looper.myLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dataLayer.push(screenData);
                    flushDataLayer(context, dataLayer);
                }
            });
        } catch (Exception e) {
            Utility.printLog(TAG_GTMUTILS, "trackImpression has error: " + e.getMessage());
        }
    }

    private void logDataWhenDebug(Map<String, Object> map, String gtmPageName) {
    }

    /**
     * Pushes a purchase event whose data is the getPurchaseEcommerceMap result at top level, plus
     * uid when logged in; country and language are not added here.
     */
    private void trackPurchase(Context context, CheckOutInfo checkOutInfo, String GtmPageName, String GtmPageType, String GtmPageSubType) {
        try {
            TagManager tagManager = getTagManager(context);
            DataLayer dataLayer = tagManager.getDataLayer();
            Map<String, Object> orderData = getPurchaseEcommerceMap(context, checkOutInfo, GtmPageName, GtmPageType, GtmPageSubType);
            String customerId = getCustomerID(context);
            if (!TextUtils.isEmpty(customerId)) {
                orderData.put(CUST_ID, customerId);
            }


            Utility.printLog(TAG_GTMUTILS, "Pushing purchase");
            dataLayer.pushEvent(EVENT_PURCHASE, orderData);
            flushDataLayer(context, dataLayer);
        } catch (Exception e) {
            Utility.printLog(TAG_GTMUTILS, "trackPurchase has error: " + e.getMessage());
        }
    }

    /**
     * Pushes a fixed sample purchase under the screen "SAMPLE SCREEN", then clears the ecommerce
     * key with a second push instead of flushDataLayer.
     */
    public void testGTM(Context context) {
        try {
            TagManager tm = getTagManager(context);
            DataLayer mDataLayer = tm.getDataLayer();
            Map<String, Object> gtmData = getOpenScreenWithScreenMap(context, "SAMPLE SCREEN");
            gtmData.put("ecommerce", DataLayer.mapOf("currencyCode", "EUR", "purchase", DataLayer.mapOf("actionField",
                    DataLayer.mapOf("id", "T12345",
                            "affiliation", "Online Store",
                            "revenue", "35.43",  // Total transaction value (incl. tax and shipping)
                            "tax", "4.90",
                            "shipping", "5.99",
                            "coupon", "SUMMER_SALE"), "products", DataLayer.listOf(DataLayer.mapOf(
                            "name", "SAMPLE PRODUCT",
                            "id", "12345", "price", "15.25",
                            "brand", "Google",
                            "category", "Apparel",
                            "variant", "Gray",
                            "quantity", 1, "coupon", ""),
                    DataLayer.mapOf(
                            "name", "Donut Friday Scented T-Shirt",
                            "id", "67890",
                            "price", "33.75",
                            "brand", "Google",
                            "category", "Apparel", "variant", "Black",
                            "quantity", 1))

            )));
            mDataLayer.push(gtmData);
            mDataLayer.push(DataLayer.mapOf("ecommerce", null));
        } catch (Exception e) {
            Utility.printLog(TAG_GTMUTILS, "pushProductPurchaseEventWithPurchaseData : " + e.getMessage());
        }
    }

    /**
     * Pushes a productPurchase message with the purchase map under ECOMMERCE, the common customer
     * fields and a buyer type. Empty page values keep DIMENSION27 to 29 out of the product maps.
     */
    public void pushProductPurchaseEventWithPurchaseData(Context context, String screenName, CheckOutInfo purchaseData, int orderCount) {
        try {
            TagManager tm = getTagManager(context);
            DataLayer mDataLayer = tm.getDataLayer();
            Map<String, Object> gtmData = getMapHavingScreenNameAndEvent(context, screenName, EVENT_PRODUCT_PURCHASE_KEY);
            Map<String, Object> purchaseMap = getPurchaseEcommerceMap(context, purchaseData, "", "", "");

            if (purchaseMap != null) {
                gtmData.put(ECOMMERCE, purchaseMap);
            }

            gtmData.putAll(createMapForCommonCustomerData(context));

            // Only an order count of exactly 0 means a new buyer; any other value, negative
            // included, is reported as a repeat buyer.
            if (orderCount == 0) {
                gtmData.put(BUYER_TYPE, NEW_BUYER_ORDER);
            } else {
                gtmData.put(BUYER_TYPE, REPEAT_BUYER_ORDER);
            }
            mDataLayer.push(gtmData);
            logDataWhenDebug(gtmData, EVENT_PRODUCT_PURCHASE_KEY);
            flushDataLayer(context, mDataLayer);
        } catch (Exception e) {
            Utility.printLog(TAG_GTMUTILS, "pushProductPurchaseEventWithPurchaseData : " + e.getMessage());
        }
    }

    /**
     * Pushes a productdetailview message for the tracker object; a null object returns before
     * anything else, including the holder refresh.
     */
    public void pushProductDetailEventWithProductImpression(Context context, GtmTrackerObject eventData) {
        if (eventData == null) {
            return;
        }

        try {
            TagManager tm = getTagManager(context);
            DataLayer mDataLayer = tm.getDataLayer();
            Map<String, Object> gtmData = getMapHavingScreenNameAndEvent(context, eventData.getScreenName(), EVENT_PRODUCT_DETAIL_KEY);
            gtmData.put(ECOMMERCE, getEcommerceDetailMap(context, eventData));
            gtmData.putAll(createMapForCommonCustomerData(context));
            mDataLayer.push(gtmData);
            logDataWhenDebug(gtmData, EVENT_PRODUCT_DETAIL_KEY);
            flushDataLayer(context, mDataLayer);
        } catch (Exception e) {
            Utility.printLog(TAG_GTMUTILS, "pushProductDetailEventWithProductImpression" + e.getMessage());
        }
    }

    /**
     * Returns a new map with only the non-empty uid, country and language; several methods below
     * build the same three entries inline instead.
     */
    public Map<String, String> createMapForCommonCustomerData(Context context) {
        Map<String, String> map = new HashMap<>();
        String customerId = getCustomerID(context);
        if (!TextUtils.isEmpty(customerId)) {
            map.put(CUST_ID, customerId);
        }

        String gaCountryCode = getGaCountryCode(context);
        if (!TextUtils.isEmpty(gaCountryCode)) {
            map.put(COUNTRY, gaCountryCode);
        }

        String language = getAppLanguage(context);
        if (!TextUtils.isEmpty(language)) {
            map.put(LANGUAGE, language);
        }
        return map;
    }

    /**
     * Home click with no page, list-type, label or search values, so the product map carries no
     * dimensions and only the resource appears, as the actionField list.
     */
    public void trackHomeProductClick(Context context, Product product, String resource) {
        trackClick(context, product, resource, "", "", "", "", "", "");
    }

    public void trackHomeProductsImpression(Context context, GtmTrackerObject object) {
        trackImpression(context, object);
    }

    /**
     * Sends a fixed list string; "CMS" goes to DIMENSION30, "Best Seller" to DIMENSION35,
     * gaLabelName becomes the page name, and "Category Page" is both page type and subtype.
     */
    public void trackSubCategoryProductsClick(Context context, Product product, String resource, String gaLabelName) {
        trackClick(context, product, "Android | Category Page | Category Page | CMS | Best Seller | Grid", "CMS", "Best Seller", gaLabelName, "Category Page", "Category Page", "");
    }

    public void trackSubCategoryProductsImpression(Context context, GtmTrackerObject object) {
        trackImpression(context, object);
    }

    /**
     * With listTypeName "Saved" the list is "Android | Wishlist | Wishlist Page | Browse | Saved |
     * List"; the page type is "Wishlist", the page name and subtype "Wishlist Page".
     */
    public void trackWishlistProductClick(Context context, Product product, String listTypeName) {
        trackClick(context, product, "Android | Wishlist" + " | " + "Wishlist Page" + " | " + "Browse" + " | " + listTypeName + " | List", "Browse", listTypeName, "Wishlist Page", "Wishlist", "Wishlist Page", "");
    }

    public void trackWishlistProductImpression(Context context, GtmTrackerObject object) {
        trackImpression(context, object);
    }

    /**
     * Sponsored products use "Sponsored" instead of "Search", and "grid" in any case gives "Grid",
     * anything else "List"; a non-sponsored grid click for "shoes" sends "Android | Search Page |
     * Search Page | Search | shoes | Grid".
     */
    public void trackSearchResultProductsClick(Context context, Product product, String gtmSearchText, String listType, String labelName) {
        String gaListType = "Search";
        if (product.isSponsoredProduct()) {
            gaListType = "Sponsored";
        }

        String gaListView = "List";
        if ("grid".equalsIgnoreCase(listType)) {
            gaListView = "Grid";
        }

        // Without search text a sponsored list has no middle part, while a normal one uses
        // labelName there.
        if (TextUtils.isEmpty(gtmSearchText)) {
            if ("Sponsored".equalsIgnoreCase(gaListType)) {
                trackClickSearch(context, product, "Android" + " | " + "Search Page" + " | " + "Search Page" + " | " + gaListType + " | " + gaListView, gtmSearchText, "Search Page", "Search Page", "Search Page");
            } else {
                trackClickSearch(context, product, "Android" + " | " + "Search Page" + " | " + "Search Page" + " | " + gaListType + " | " + labelName + " | " + gaListView, gtmSearchText, "Search Page", "Search Page", "Search Page");
            }
        } else {
            trackClickSearch(context, product, "Android" + " | " + "Search Page" + " | " + "Search Page" + " | " + gaListType + " | " + gtmSearchText + " | " + gaListView, gtmSearchText, "Search Page", "Search Page", "Search Page");
        }
    }

    /**
     * The prefix is "Android | searchType | subType", the list view is the list name,
     * searchResultType becomes the page name, and gtmPageIndex the first position.
     */
    public void trackSearchResultProductsImpression(Context context, List productList, String searchResultType, String searchQueryString, String listType, int gtmPageIndex, String searchType, String subType, String labelName, String screenName) {
        String listView = "List";
        if ("grid".equalsIgnoreCase(listType)) {
            listView = "Grid";
        }
        if (TextUtils.isEmpty(searchQueryString)) {
            trackImpressionSearch(context, productList, "Android" + " | " + searchType + " | " + subType, listView, searchQueryString, null, searchResultType, gtmPageIndex, searchType, subType, labelName, screenName);
        } else {
            trackImpressionSearch(context, productList, "Android" + " | " + searchType + " | " + subType, listView, searchQueryString, null, searchResultType, gtmPageIndex, searchType, subType, labelName, screenName);
        }
    }

    /**
     * The page subtype serves as both subtype and page name; type "Seller", subtype "Store", list
     * name "All" and grid give "Android | Seller | Store | Browse | All | Grid".
     */
    public void trackSellerProductClick(Context context, Product product, String listType, String listTypeName, String gtmPageType, String gtmPageSubType) {
        String listView = "grid".equalsIgnoreCase(listType) ? "Grid" : "List";
        trackClick(context, product, "Android" + " | " + gtmPageType + " | " + gtmPageSubType + " | " + "Browse" + " | " + listTypeName + " | " + listView, "Browse", listTypeName, gtmPageSubType, gtmPageType, gtmPageSubType, "");
    }

    public void trackSellerProductsImpression(Context context, GtmTrackerObject object) {
        trackImpression(context, object);
    }

    /**
     * With resource "Trending" the list is "Android | HP | HP | Recommendations | Trending |
     * Grid", and "HP" also fills page name, type and subtype.
     */
    public void trackRecommendationHomeProductsClick(Context context, Product product, String resource) {
        trackClick(context, product, "Android" + " | " + "HP" + " | " + "HP" + " | " + "Recommendations" + " | " + resource + " | " + "Grid", "Recommendations", resource, "HP", "HP", "HP", "");
    }

    public void trackRecommendationHomeProductsImpression(Context context, GtmTrackerObject object) {
        trackImpression(context, object);
    }

    /**
     * listTypeName goes to DIMENSION30 and viewTypeName to DIMENSION35, with "VIP" as page name,
     * type and subtype.
     */
    public void trackVipBoughtAndViewedSponsoredClick(Context context, Product product, String viewTypeName, String listTypeName) {
        trackClick(context, product, "Android" + " | " + "VIP" + " | " + "VIP" + " | " + listTypeName + " | " + viewTypeName + " | " + "Grid", listTypeName, viewTypeName, "VIP", "VIP", "VIP", "");
    }

    public void trackVipBoughtAndViewedSponseredImpression(Context context, GtmTrackerObject object) {
        trackImpression(context, object);
    }


    /**
     * The page values are empty, so DIMENSION27 to 29 are absent from the product map.
     */
    public void trackThankyouProductClick(Context context, Product product, String labelName) {
        trackClick(context, product, "Android" + " | " + "Thankyou" + " | " + "Thankyou" + " | " + "Recommendations" + " | " + labelName + " | " + "Grid", "Recommendations", labelName, "", "", "", "");
    }

    public void trackThankyouProductImpression(Context context, GtmTrackerObject object) {
        trackImpression(context, object);
    }


    /**
     * value is both a list part and DIMENSION30; resource is both a list part and DIMENSION35.
     */
    public void trackCrousalHomeProductsClick(Context context, Product product, String value, String resource) {
        trackClick(context, product, "Android" + " | " + HOME_PAGE + " | " + HOME_PAGE
                + " | " + value + " | " + resource + " | " + "Grid", value, resource, HOME_PAGE, HOME_PAGE, HOME_PAGE, "");
    }

    /**
     * Pushes a Category Box promotion impression at most once per equal GtmTrack, and only while
     * the view is on screen. item and its view model must be non-null, since nothing here catches
     * the exception.
     */
    public void trackHomeCategoryImpression(Context context, View view, String resource, BulkItem item, int position, String screenName) {
        String name;
        String id;
        String creative;

        id = resource;
        name = item.getViewModel().getDisplayName();
        creative = CATEGORIES_BOXES;

        GtmTrack gtmTrack = new GtmTrack();
        gtmTrack.setId(id, id, creative);
        gtmTrack.setCreative(creative);
        gtmTrack.setName(name);
        gtmTrack.setPosition(position);
        gtmTrack.setScreenName(screenName);
        // The key is stored before the push, so a push that fails is not tried again for an equal
        // track.
        if (isViewOnScreen(view) && !gtmTrackMap.containsKey(gtmTrack)) {
            gtmTrackMap.put(gtmTrack, true);
            trackImpression(context, gtmTrack, resource);
        }
    }

    /**
     * Deals carousel impression; the position string is the first id part and the page name, and a
     * failure reading the tracking label is printed, leaving the name unset.
     */
    public void trackDealsImpression(Context context, View view, String position, String resource, BulkItem item, int positionIndex, String screenName) {
        String id;
        id = position;
        String creative = DEALS_BOXES;
        GtmTrack gtmTrack = new GtmTrack();
        gtmTrack.setId(id, resource, creative);
        gtmTrack.setCreative(creative);
        try {
            gtmTrack.setName(item.getTracking().getLabel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        gtmTrack.setPosition(positionIndex);
        gtmTrack.setScreenName(screenName);
        if (isViewOnScreen(view) && !gtmTrackMap.containsKey(gtmTrack)) {
            gtmTrackMap.put(gtmTrack, true);
            trackImpression(context, gtmTrack, position);
        }
    }

    /**
     * Same as trackDealsImpression, except that a null item or tracking gives an empty name.
     */
    public void trackBrandsImpression(Context context, View view, String position, String resource, BulkItem item, int positionIndex, String screenName) {
        String id;
        id = position;
        String creative = BRANDS_BOXES;
        GtmTrack gtmTrack = new GtmTrack();
        gtmTrack.setId(id, resource, creative);
        gtmTrack.setCreative(creative);
        try {
            if (item != null && item.getTracking() != null) {
                gtmTrack.setName(item.getTracking().getLabel());
            } else {
                gtmTrack.setName("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gtmTrack.setPosition(positionIndex);
        gtmTrack.setScreenName(screenName);
        if (isViewOnScreen(view) && !gtmTrackMap.containsKey(gtmTrack)) {
            gtmTrackMap.put(gtmTrack, true);
            trackImpression(context, gtmTrack, position);
        }
    }

    /**
     * id is used only as the page name; the GtmTrack id comes from scrollResource, label and the
     * creative.
     */
    public void trackFashionImpression(Context context, View view, String id, String scrollResource, String label, String itemCreative, String itemDisplayName, int position, String screenName) {
        String creative;

        creative = itemCreative;

        GtmTrack gtmTrack = new GtmTrack();
        gtmTrack.setId(scrollResource, label, creative);
        gtmTrack.setCreative(creative);
        gtmTrack.setName(itemDisplayName);
        gtmTrack.setPosition(position);
        gtmTrack.setScreenName(screenName);
        if (isViewOnScreen(view) && !gtmTrackMap.containsKey(gtmTrack)) {
            gtmTrackMap.put(gtmTrack, true);
            trackImpression(context, gtmTrack, id);
        }
    }

    /**
     * Pushes a PromotionView event with one promotion entry. The track's screen name wins over
     * pageName; an empty page type or subtype falls back to pageName, so pageName "HP" with
     * neither set gives DIMENSION18, 19 and 20 all "HP". Position goes out as text, 3 as "3".
     */
    public void trackImpression(Context context, GtmTrack gtmTrack, String pageName) {
        try {
            TagManager tm = getTagManager(context);
            DataLayer dataLayer = tm.getDataLayer();

            String eventScreenName = pageName;
            if (gtmTrack != null) {
                if (!TextUtils.isEmpty(gtmTrack.getScreenName())) {
                    eventScreenName = gtmTrack.getScreenName();
                }
            }
            Map<String, Object> screenData = getOpenScreenWithScreenMap(context, eventScreenName);
            // A null gtmTrack passes the check above but throws here, and the catch only logs it.
            String pageType = gtmTrack.getPageType();
            if (TextUtils.isEmpty(pageType)) {
                pageType = pageName;
            }
            String pageSubType = gtmTrack.getPageSubtype();
            if (TextUtils.isEmpty(pageSubType)) {
                pageSubType = pageName;
            }
            // One-element promotions list under promoView in ecommerce; the event name itself goes
            // through pushEvent, so the map needs no EVENT entry.
            Map<String, Object> map = DataLayer.mapOf(PROMOVIEW,
                    DataLayer.mapOf(PROMOTIONS,
                            DataLayer.listOf(
                                    DataLayer.mapOf(
                                            ID, gtmTrack.getId(),
                                            NAME, gtmTrack.getName(),
                                            CREATIVE, gtmTrack.getCreative(),
                                            POSITION, "" + gtmTrack.getPosition(),
                                            DIMENSION18, pageType,
                                            DIMENSION19, pageSubType,
                                            DIMENSION20, pageName
                                    )
                            )
                    )
            );

            screenData.put(ECOMMERCE, map);
            dataLayer.pushEvent(EVENT_IMPRESSION_KEY, screenData);
            flushDataLayer(context, dataLayer);
        } catch (Exception e) {
            Utility.printLog(TAG_GTMUTILS, "trackImpression has error: " + e.getMessage());
        }
    }

    /**
     * Promotion click counterpart of trackImpression(GtmTrack), using promoClick and the
     * promotionClick event; screen name and page fallbacks work the same way.
     */
    public void trackClick(Context context, GtmTrack gtmTrack, String pageName) {
        try {
            TagManager tm = getTagManager(context);
            DataLayer dataLayer = tm.getDataLayer();

            String eventScreenName = pageName;
            if (gtmTrack != null) {
                if (!TextUtils.isEmpty(gtmTrack.getScreenName())) {
                    eventScreenName = gtmTrack.getScreenName();
                }
            }

            Map<String, Object> screenData = getOpenScreenWithScreenMap(context, eventScreenName);
            // As in the impression method, a null gtmTrack throws here and only a log line
            // results.
            String pageType = gtmTrack.getPageType();
            if (TextUtils.isEmpty(pageType)) {
                pageType = pageName;
            }

            String pageSubType = gtmTrack.getPageSubtype();
            if (TextUtils.isEmpty(pageSubType)) {
                pageSubType = pageName;
            }

            Map<String, Object> map = DataLayer.mapOf(PROMOCLICK,
                    DataLayer.mapOf(PROMOTIONS,
                            DataLayer.listOf(
                                    DataLayer.mapOf(
                                            ID, gtmTrack.getId(),
                                            NAME, gtmTrack.getName(),
                                            CREATIVE, gtmTrack.getCreative(),
                                            POSITION, "" + gtmTrack.getPosition(),
                                            DIMENSION18, pageType,
                                            DIMENSION19, pageSubType,
                                            DIMENSION20, pageName
                                    )
                            )
                    )
            );

            screenData.put(ECOMMERCE, map);
            dataLayer.pushEvent(EVENT_CLICK_KEY, screenData);
            flushDataLayer(context, dataLayer);
        } catch (Exception e) {
            Utility.printLog(TAG_GTMUTILS, "trackClick has error: " + e.getMessage());
        }
    }

    /**
     * Maps a GtmTrack to a product click: its id becomes the actionField list, creative
     * DIMENSION30, label DIMENSION35 and pageName DIMENSION29, plus its page type, subtype and
     * search term.
     */
    public void trackProductClick(Context context, GtmTrack gtmTrack, String pageName) {
        try {
            trackClick(context, gtmTrack.getProduct(), gtmTrack.getId(), gtmTrack.getCreative(),
                    gtmTrack.getLabelName(), pageName, gtmTrack.getPageType(),
                    gtmTrack.getPageSubtype(), gtmTrack.getSearchTerm());
        } catch (Exception e) {
            Utility.printLog(TAG_GTMUTILS, "trackClick has error: " + e.getMessage());
        }
    }

    /**
     * No screen name is set on the track, so the screen name falls back to position, the page
     * name, when the track's own screen name is empty.
     */
    public void trackCurationImpression(Context context, View view, String position, String creativeString, String sFunnyName, int offset) {
        GtmTrack gtmTrack = new GtmTrack();
        gtmTrack.setId(position, position, creativeString);
        gtmTrack.setCreative(creativeString);
        gtmTrack.setName(sFunnyName);
        gtmTrack.setPosition(offset);
        if (isViewOnScreen(view) && !gtmTrackMap.containsKey(gtmTrack)) {
            gtmTrackMap.put(gtmTrack, true);
            trackImpression(context, gtmTrack, position);
        }
    }

    /**
     * Fixed deals list with listTypeName in the middle; page type "Deals", page name and subtype
     * "Deals Page".
     */
    public void trackDealsProductClick(Context context, Product product, String listTypeName) {
        trackClick(context, product, "Android" + " | " + "Deals" + " | " + "Deals Page" + " | "
                + "Curation" + " | " + listTypeName + " | " + "List", "Curation", listTypeName, "Deals Page",
                "Deals", "Deals Page", "");
    }

    public void trackDealsProductImpression(Context context, GtmTrackerObject object) {
        trackImpression(context, object);
    }

    /**
     * screenName goes only into the five-part id, not setScreenName; curationDisplayType is the
     * creative and resource the page name.
     */
    public void trackCurationTitleImpression(Context context, View view, String resource, String listTypeName, String attributeName, String curationDisplayType, String itemName, int position, String screenName) {
        GtmTrack gtmTrack = new GtmTrack();
        gtmTrack.setId(listTypeName, attributeName, "curation", screenName, curationDisplayType);
        gtmTrack.setCreative(curationDisplayType);
        gtmTrack.setName(itemName);
        gtmTrack.setPosition(position);

        if (isViewOnScreen(view) && !gtmTrackMap.containsKey(gtmTrack)) {
            gtmTrackMap.put(gtmTrack, true);
            trackImpression(context, gtmTrack, resource);
        }
    }

    public void trackCurationProductImpression(Context context, GtmTrackerObject object) {
        trackImpression(context, object);
    }

    public void trackCurationProductTitleImpression(Context context, GtmTrackerObject object) {
        trackImpression(context, object);
    }

    /**
     * isShown requires the view and every ancestor to be visible and attached;
     * getGlobalVisibleRect then reports whether any part of it lies inside the window. A null view
     * throws.
     */
    public boolean isViewOnScreen(View view) {
        if (view.isShown()) {
            Rect scrollBounds = new Rect();
            return view.getGlobalVisibleRect(scrollBounds);
        }
        return false;
    }

    public void trackZeroResultProductsImpression(Context context, GtmTrackerObject object) {
        trackImpression(context, object);
    }

    public void trackSearchFashionProductsImpression(Context context, GtmTrackerObject object) {
        trackImpression(context, object);
    }

    /**
     * Type "Fashion HP", subtype "Tags", list "Curation", view "Grid" and label "New" give
     * "Android | Fashion HP | Tags | Curation | Grid | New".
     */
    public void trackFashionProductsClick(Context context, Product product, String listTypeName, String viewTypeName, String gtmPageName, int position, String gtmPageType, String gtmPageSubType, String labelName, String searchTerm) {
        String resource;
        resource = "Android" + " | " + gtmPageType + " | " + gtmPageSubType + " | " + listTypeName + " | " + viewTypeName + " | " + labelName;
        trackClick(context, product, resource, listTypeName, labelName, gtmPageName, gtmPageType, gtmPageSubType, searchTerm);
    }


    /**
     * Zero result click: "Search Page" as page name and type, "Zero Result Page" as subtype, and
     * searchText into DIMENSION31.
     */
    public void trackCrousalZeroResultProductsClick(Context context, Product product, String value, String resource, String searchText) {
        trackClick(context, product, "Android" + " | " + "Search Page" + " | " + "Zero Result Page" + " | " + value + " | " + resource + " | " + "Grid", value, resource, "Search Page", "Search Page", "Zero Result Page", searchText);
    }

    /**
     * resourceID ends the list string, and the page type is fixed to "Yours".
     */
    public void trackYoursProductsClick(Context context, Product product, String listTypeName, String gtmPageSubType, String gtmLabelName, String gtmPageName, String resourceID) {
        String resource = "Android" + " | " + "Yours" + " | " + gtmPageSubType + " | " + listTypeName + " | " + gtmLabelName + " | " + resourceID;
        trackClick(context, product, resource, listTypeName, gtmLabelName, gtmPageName, "Yours", gtmPageSubType, "");
    }

    public void trackYoursProductsImpression(Context context, GtmTrackerObject object) {
        trackImpression(context, object);
    }

    /**
     * Unlike the view-gated variants, only the dedup map decides whether to push; the page name is
     * "Brand Store" and the position string is the promotion name.
     */
    public void brandMerchandiseBoxTrackImpression(Context context, View view, String label, String position, int index, String screenName) {
        String creative;
        creative = MERCHANDISE_BOX;

        GtmTrack gtmTrack = new GtmTrack();
        gtmTrack.setId("Brand Store", label, creative);
        gtmTrack.setCreative(creative);
        gtmTrack.setName(position);
        gtmTrack.setPosition(index);
        gtmTrack.setScreenName(screenName);
        if (!gtmTrackMap.containsKey(gtmTrack)) {
            gtmTrackMap.put(gtmTrack, true);
            trackImpression(context, gtmTrack, "Brand Store");
        }
    }

    public void brandMarketingBoxTrackImpression(Context context, View view, String label, String position, int index, String screenName) {
        String creative;
        creative = MARKETING_BOXES;

        GtmTrack gtmTrack = new GtmTrack();
        gtmTrack.setId("Brand Store", label, creative);
        gtmTrack.setCreative(creative);
        gtmTrack.setName(position);
        gtmTrack.setPosition(index);
        gtmTrack.setScreenName(screenName);
        if (!gtmTrackMap.containsKey(gtmTrack)) {
            gtmTrackMap.put(gtmTrack, true);
            trackImpression(context, gtmTrack, "Brand Store");
        }
    }

    /**
     * "Store Page" is the only page value; listTypeName goes to DIMENSION35, and resourceID plus "
     * | Grid" forms the list.
     */
    public void trackBrandProductsClick(Context context, Product product, String listTypeName, String resourceID) {
        trackClick(context, product, resourceID + " | " + "Grid", "", listTypeName, "Store Page", "", "", "");
    }

    public void trackBrandProductsImpression(Context context, GtmTrackerObject object) {
        trackImpression(context, object);
    }

    /**
     * No dedup check here, so every call pushes an impression; label is the page name.
     */
    public void brandStaticBoxTrackImpression(Context context, View view, String label, String position, int index, String screenName) {
        String creative;
        creative = NAME_STATIC_BOX;

        GtmTrack gtmTrack = new GtmTrack();
        gtmTrack.setId("Brand Store", label, NAME_STATIC_BOX, position);
        gtmTrack.setCreative(creative);
        gtmTrack.setName(position);
        gtmTrack.setPosition(index);
        gtmTrack.setScreenName(screenName);
        trackImpression(context, gtmTrack, label);
    }

    /**
     * Checkout Step Constant.
     */
    public enum StepConstants {
        /**
         * Step numbers sent as actionField.step; several constants share a number, such as
         * StepSouqLogin and StepFbLogin both sending 1 and the two delivery constants both sending
         * 4.
         */
        StepSouqLogin(1),
        StepFbLogin(1),
        stepSouqSignup(2),
        stepFbSignup(2),
        stepFreshNewAddress(3),
        stepDeliveryStandard(4),
        stepDeliveryPickup(4),
        stepNewAddress(5),
        stepSelectPayment(6),
        stepOrderPlaced(7);

        /**
         * Read directly by trackCheckoutSteps as the step number.
         */
        public final int value;

        StepConstants(int val) {
            value = val;
        }
    }

    /**
     * Pushes a checkout step. With products it sends the checkout event and ecommerce.checkout;
     * with a null object or a null or empty list it sends checkoutOption and
     * ecommerce.checkout_option. A null stepConstants throws, and the catch prints it.
     */
    public void trackCheckoutSteps(Context context, GtmTrackerObject checkoutGAObject, StepConstants stepConstants) {
        try {
            String couponCode = "";
            TagManager tm = getTagManager(context);
            DataLayer dataLayer = tm.getDataLayer();
            List gpProductList = null;
            List productList = null;
            if (checkoutGAObject != null) {
                productList = checkoutGAObject.getProductList();
                // The payment method name becomes actionField.option when non-empty.
                couponCode = checkoutGAObject.getPaymentMethodName();
                if (productList != null && productList.size() > 0) {
                    int listTotalSize = productList.size();
                    int count = 0;
                    for (int i = 0; i < listTotalSize; i++) {
                        Object object = productList.get(i);
                        if (object instanceof Product) {
                            Product product = (Product) object;
                            product.setPosition(count);
                            Map<String, Object> map = getProductDataLayerMap(product, null, "", "", "", "", "", "");
                            if (map != null) {
                                if (gpProductList != null) {
                                    gpProductList.add(map);
                                } else {
                                    gpProductList = DataLayer.listOf(map);
                                }
                            }
                        }
                        count++;
                    }
                }
            }
            // Two products with stepSelectPayment and method "Card" give ecommerce.checkout =
            // {products: [p0, p1], actionField: {step: 6, option: "Card"}}. If no product
            // flattens, products is an empty list rather than null.
            Map<String, Object> products = DataLayer.mapOf(PRODUCTS, gpProductList != null ? gpProductList : DataLayer.listOf());
            Map<String, Object> actionFieldData = DataLayer.mapOf(STEP, stepConstants.value);
            if (!TextUtils.isEmpty(couponCode)) {
                actionFieldData.put("option", couponCode);
            }
            products.put(ACTION_FIELD, actionFieldData);

            String eventName = CHECKOUTOPTION;
            Map<String, Object> ecommerceData = null;
            // A list holding only non-Product elements still counts as non-empty, so it sends
            // checkout with an empty products list.
            if (productList == null || (productList.size() <= 0)) {
                ecommerceData = DataLayer.mapOf(ECOMMERCE, DataLayer.mapOf(CHECKOUT_OPTION, products));
                eventName = CHECKOUTOPTION;
            } else {
                eventName = CHECKOUT;
                ecommerceData = DataLayer.mapOf(ECOMMERCE, DataLayer.mapOf(CHECKOUT, products));
            }

            String customerId = getCustomerID(context);
            if (!TextUtils.isEmpty(customerId)) {
                // The customer fields go at the top level beside ecommerce.
                ecommerceData.put(CUST_ID, customerId);
            }

            String gaCountryCode = getGaCountryCode(context);
            if (!TextUtils.isEmpty(gaCountryCode)) {
                ecommerceData.put(COUNTRY, gaCountryCode);
            }

            String language = getAppLanguage(context);
            if (!TextUtils.isEmpty(language)) {
                ecommerceData.put(LANGUAGE, language);
            }

            dataLayer.pushEvent(eventName, ecommerceData);
            flushDataLayer(context, dataLayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes RemovefromCart; each product is copied before its quantity is set to 1, so the
     * caller's products keep their quantities, and no currency code is added.
     */
    public void trackRemoveFromCart(Context context, GtmTrackerObject object) {
        try {
            List gpProductList = null;
            if (object != null) {
                List<Product> productList = object.getProductList();
                if (productList != null) {
                    for (Object object1 : productList) {
                        if (object1 instanceof Product) {
                            Product product = (Product) object1;
                            Product remProduct = new Product(product);
                            remProduct.setQuantity(1);
                            // Page name, type and subtype are all "Cart".
                            Map<String, Object> map = getProductDataLayerMap(remProduct, null, "Cart", "Cart",
                                    "Cart", "", "", "");
                            if (map != null) {
                                if (gpProductList != null) {
                                    gpProductList.add(map);
                                } else {
                                    gpProductList = DataLayer.listOf(map);
                                }
                            }
                        }
                    }
                }
            }
            // A null object or product list leaves PRODUCTS mapped to null.
            Map<String, Object> map = DataLayer.mapOf(ECOMMERCE, DataLayer.mapOf(REMOVE, DataLayer.mapOf(PRODUCTS, gpProductList)));

            String customerId = getCustomerID(context);
            if (!TextUtils.isEmpty(customerId)) {
                map.put(CUST_ID, customerId);
            }

            String gaCountryCode = getGaCountryCode(context);
            if (!TextUtils.isEmpty(gaCountryCode)) {
                map.put(COUNTRY, gaCountryCode);
            }

            String language = getAppLanguage(context);
            if (!TextUtils.isEmpty(language)) {
                map.put(LANGUAGE, language);
            }

            TagManager tagManager = getTagManager(context);
            DataLayer dataLayer = tagManager.getDataLayer();
            dataLayer.pushEvent(EVENT_REMOVEFROM_CART, map);
            flushDataLayer(context, dataLayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets quantity 1 on the caller's own products before flattening, so they still hold 1 after
     * the call; currencyCode sits next to add.
     */
    public void trackAddToCart(Context context, GtmTrackerObject gtmTrackerObject) {
        try {
            List gpProductList = null;
            if (gtmTrackerObject != null) {
                List<Product> productList = gtmTrackerObject.getProductList();
                if (productList != null) {
                    for (Object object1 : productList) {
                        if (object1 instanceof Product) {
                            Product product = (Product) object1;
                            product.setQuantity(1);
                            Map<String, Object> map = getProductDataLayerMap(product, null, "Cart", "Cart",
                                    "Cart", "", "", "");
                            if (map != null) {
                                if (gpProductList != null) {
                                    gpProductList.add(map);
                                } else {
                                    gpProductList = DataLayer.listOf(map);
                                }
                            }
                        }
                    }
                }
            }
            // A null tracker object or product list leaves PRODUCTS mapped to null.
            Map<String, Object> map = DataLayer.mapOf(ADD, DataLayer.mapOf(PRODUCTS, gpProductList));
            map.put(CURRENCY_CODE, Utility.getCurrencyInEnglish(context));

            Map<String, Object> gtmData = DataLayer.mapOf(ECOMMERCE, map);

            String customerId = getCustomerID(context);
            if (!TextUtils.isEmpty(customerId)) {
                gtmData.put(CUST_ID, customerId);
            }

            String gaCountryCode = getGaCountryCode(context);
            if (!TextUtils.isEmpty(gaCountryCode)) {
                gtmData.put(COUNTRY, gaCountryCode);
            }

            String language = getAppLanguage(context);
            if (!TextUtils.isEmpty(language)) {
                gtmData.put(LANGUAGE, language);
            }

            TagManager tagManager = getTagManager(context);
            DataLayer dataLayer = tagManager.getDataLayer();
            dataLayer.pushEvent(EVENT_ADDTO_CART, gtmData);
            flushDataLayer(context, dataLayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nine-argument curation impression; unlike the six-argument one, it sets the screen name and
     * uses sectionName as the page name.
     */
    public void trackCurationImpression(Context context, View view, String sectionName, String listTypeName, String attributeName, String curationDisplayType, String itemNameKey, int position, String screenName) {
        GtmTrack gtmTrack = new GtmTrack();
        gtmTrack.setId(listTypeName, attributeName, curationDisplayType);
        gtmTrack.setCreative(curationDisplayType);
        gtmTrack.setName(itemNameKey);
        gtmTrack.setPosition(position);
        gtmTrack.setScreenName(screenName);
        if (isViewOnScreen(view) && !gtmTrackMap.containsKey(gtmTrack)) {
            gtmTrackMap.put(gtmTrack, true);
            trackImpression(context, gtmTrack, sectionName);
        }
    }

    /**
     * Personalized GTM Events
     *
     * @param context
     * @param name
     * @param position
     * @param index
     * @param screenName
     */
    public void trackPersonalizedImpression(Context context, String name, String position, int index, String screenName) {
        String creative;
        creative = PERSONALIZED_BOXES;

        // No view check: only the dedup map gates the push, and name serves as both id parts and
        // as the page name.
        GtmTrack gtmTrack = new GtmTrack();
        gtmTrack.setId(name, name, creative);
        gtmTrack.setCreative(creative);
        gtmTrack.setName(position);
        gtmTrack.setPosition(index);
        gtmTrack.setScreenName(screenName);
        if (!gtmTrackMap.containsKey(gtmTrack)) {
            gtmTrackMap.put(gtmTrack, true);
            trackImpression(context, gtmTrack, name);
        }
    }

    /**
     * Generic carousel impression; any exception, a null view in isViewOnScreen included, is
     * printed and nothing is pushed.
     */
    public void carousalBoxsTrackImpression(Context context, View view, String name, String position, int index, String resource, String label, String creative, String screenName) {
        try {
            GtmTrack gtmTrack = new GtmTrack();
            gtmTrack.setId(resource, label, creative);
            gtmTrack.setCreative(creative);
            gtmTrack.setName(position);
            gtmTrack.setPosition(index);
            gtmTrack.setScreenName(screenName);
            if (isViewOnScreen(view) && !gtmTrackMap.containsKey(gtmTrack)) {
                gtmTrackMap.put(gtmTrack, true);
                trackImpression(context, gtmTrack, resource);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * value serves as both id parts and as the page name; name is the promotion name.
     */
    public void marketingBoxTrackImpression(Context context, View view, String value, String name, int index, String screenName) {
        String creative;
        creative = MARKETING_BOXES;
        GtmTrack gtmTrack = new GtmTrack();
        gtmTrack.setId(value, value, creative);
        gtmTrack.setCreative(creative);
        gtmTrack.setName(name);
        gtmTrack.setPosition(index);
        gtmTrack.setScreenName(screenName);
        if (isViewOnScreen(view) && !gtmTrackMap.containsKey(gtmTrack)) {
            gtmTrackMap.put(gtmTrack, true);
            trackImpression(context, gtmTrack, value);
        }
    }

    /**
     * Clears the impressions tracked so far.
     */
    public void clearGtmTrackMap() {
        // After clearing, impressions already pushed are pushed again the next time their views
        // pass the checks.
        if (gtmTrackMap != null && !gtmTrackMap.isEmpty()) {
            gtmTrackMap.clear();
        }
    }

    /**
     * id is the creative, scrollResource the page name and numberString the promotion name.
     */
    public void merchandiseBoxTrackImpression(Context context, View view, String id, String scrollResource, String label, String creativeString, String numberString, int offset, String screenName) {
        String creative;
        creative = id;

        GtmTrack gtmTrack = new GtmTrack();
        gtmTrack.setId(label, creativeString, creative);
        gtmTrack.setCreative(creative);
        gtmTrack.setName(numberString);
        gtmTrack.setPosition(offset);
        gtmTrack.setScreenName(screenName);

        if (isViewOnScreen(view) && !gtmTrackMap.containsKey(gtmTrack)) {
            gtmTrackMap.put(gtmTrack, true);
            trackImpression(context, gtmTrack, scrollResource);
        }
    }

    /**
     * Pushes leftNavExpansion with the formatted screen name for "leftNav" and the customer
     * fields.
     */
    public void leftNavOpenExpression(Context context) {
        try {
            TagManager tm = getTagManager(context);
            DataLayer dataLayer = tm.getDataLayer();

            Map<String, Object> map = getOpenScreenWithScreenMap(context, "leftNav");

            String customerId = getCustomerID(context);
            if (!TextUtils.isEmpty(customerId)) {
                map.put(CUST_ID, customerId);
            }

            String gaCountryCode = getGaCountryCode(context);
            if (!TextUtils.isEmpty(gaCountryCode)) {
                map.put(COUNTRY, gaCountryCode);
            }

            String language = getAppLanguage(context);
            if (!TextUtils.isEmpty(language)) {
                map.put(LANGUAGE, language);
            }

            dataLayer.pushEvent(LEFT_NAV__EXPANSION, map);
            flushDataLayer(context, dataLayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * submenu becomes a key in the pushed map, so submenu "Phones" with option "Open" gives
     * {"Phones": "Open", ...}; no screen name is sent.
     */
    public void leftNavClickExpression(Context context, String submenu, String gtmOptionValue) {
        try {
            TagManager tm = getTagManager(context);
            DataLayer dataLayer = tm.getDataLayer();

            Map<String, Object> map = DataLayer.mapOf(submenu, gtmOptionValue);

            String customerId = getCustomerID(context);
            if (!TextUtils.isEmpty(customerId)) {
                map.put(CUST_ID, customerId);
            }

            String gaCountryCode = getGaCountryCode(context);
            if (!TextUtils.isEmpty(gaCountryCode)) {
                map.put(COUNTRY, gaCountryCode);
            }

            String language = getAppLanguage(context);
            if (!TextUtils.isEmpty(language)) {
                map.put(LANGUAGE, language);
            }

            dataLayer.pushEvent(LEFT_NAV__EXPANSION, map);
            flushDataLayer(context, dataLayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Country "ae" and language "en" with screen "homepage" give "ae-en/homepage".
     */
    public static String getFormatScreenName(Context context, String screenName) {
        return getParentCountryCode() + "-" + isAppLangEnglish(context) + "/" + screenName;
    }

    /**
     * Reads the "country" entry from SqApiManager's constant dictionary on each call.
     */
    public static String getParentCountryCode() {
        return SqApiManager.getSharedInstance().getValueFromConstantDict("country");
    }

    /**
     * Returns the language string from Utility, not a boolean; that string is the second part of
     * the screen prefix.
     */
    public static String isAppLangEnglish(Context context) {
        return Utility.getLanguage(context);
    }

    /**
     * Plain holder for the purchase push; getPurchaseEcommerceMap reads the order id, total, tax,
     * shipping, coupon, method and products from it.
     */
    public static class CheckOutInfo {
        public String couponCode;
        public String currency;
        public String method;
        public String orderId;
        public String orderTotal;
        /**
         * Untyped list; elements that are not Product are skipped but still advance the position
         * count.
         */
        public List productList;
        public String shipping;
        public String tax;

        public String getCouponCode() {
            return couponCode;
        }

        public String getCurrency() {
            return currency;
        }

        public String getMethod() {
            return method;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderTotal() {
            return orderTotal;
        }

        public List getProductList() {
            return productList;
        }

        public String getShipping() {
            return shipping;
        }

        public String getTax() {
            return tax;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderTotal(String orderTotal) {
            this.orderTotal = orderTotal;
        }

        public void setProductList(List productList) {
            this.productList = productList;
        }

        public void setShipping(String shipping) {
            this.shipping = shipping;
        }

        public void setTax(String tax) {
            this.tax = tax;
        }
    }
}
