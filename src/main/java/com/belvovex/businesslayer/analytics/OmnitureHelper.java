/*
 * Wraps the Adobe Mobile analytics calls used by the app: setup with a context, lifecycle start
 * and pause, page-state tracking and action tracking. The static methods that reach the SDK catch
 * every Exception and print it, so tracking failures never reach the caller. pageTracking shares
 * the static PREVIOUS_PAGE across all callers and adds it, plus two stored preference values, to
 * each page's data. Config.setContext hands the SDK its context, so configureAppMeasurement
 * belongs before the other calls. The lazily created singleton only carries attribute constants
 * and getFindingMethodMap.
 */
package com.belvovex.businesslayer.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class OmnitureHelper {

    /**
     * Last page name passed to pageTracking; empty until the first call, so the first tracked page
     * carries no previousPage entry.
     */
    public static String PREVIOUS_PAGE = "";

    public static final String InterceptAddressDeleted = "event48";
    public static final String InterceptAddressUpdated = "event47";
    public static final String IsFromInterceptionPopup = "eVar84";
    public static final String RemindMeLaterClicked = "event46";
    public static final String UpdateAddressClicked = "event45";
    public static final String Mandatory_InterceptionPopupAppeared = "eVar82";
    public static final String Optional_InterceptionPopupAppeared = "eVar83";
    public static final String WalletWithDrawClicked = "event49";
    public static final String WalletWithdrawn = "event51";
    public static final String WalletRemindMeLaterClicked = "event50";
    public static final String WalletWithDrawnPopupAppeared = "eVar87";

    public static void configureAppMeasurement(Context applicationContext) {
        try {
            Config.setContext(applicationContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pageTracking(String page, HashMap<String, Object> data) {
        try {
            // Runs before PREVIOUS_PAGE is updated, so the data carries the page shown before this
            // one: tracking "Home" then "Cart" sends previousPage "Home" with Cart. A null data
            // map skips all three additions but is still passed to trackState.
            if (!PREVIOUS_PAGE.isEmpty() && null != data) {
                data.put("previousPage", PREVIOUS_PAGE);
            }

            // Each stored preference is added only when non-empty, so an unset value leaves its
            // key out instead of sending an empty string.
            String amazonPackageInfo = PreferenceHandler.getString(Util.getSqMobileApplicationContext(), "amazon_package_info", "");
            if (!TextUtils.isEmpty(amazonPackageInfo) && null != data) {
                data.put("AmazonAppId", amazonPackageInfo);
            }

            String playstoreCurrency = PreferenceHandler.getString(Util.getSqMobileApplicationContext(), "play_store_currency", "");
            if (!TextUtils.isEmpty(playstoreCurrency) && null != data) {
                data.put("PlayStoreCurrency", playstoreCurrency);
            }

            // When the page differs only in case, the stored name keeps its earlier spelling;
            // tracking the same page twice sends that page as its own previousPage.
            if (!PREVIOUS_PAGE.equalsIgnoreCase(page)) {
                PREVIOUS_PAGE = page;
            }
            Analytics.trackState(page, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startActivity(Activity activity) {
        try {

            // With an Activity the SDK gets it for lifecycle data; a null Activity falls back to
            // the no-argument form.
            if (activity != null) {
                Config.collectLifecycleData(activity);
            } else {
                Config.collectLifecycleData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopActivity() {
        try {
            Config.pauseCollectingLifecycleData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static volatile OmnitureHelper instance = null;

    // Attribute Constants
    public final String INTERNAL_KEYWORD_SEARCH = "internal keyword search";
    public final String EXTERNAL_NATURAL_REFFERAL = "external natural referral";
    public final String EXTERNAL_CAMPAIGN_REFFERAL = "external campaign referral";
    public final String RECOMMENDATIONS = "Recommendations";
    public final String DEALS = "deals";
    public final String FMCG_CURATION = "FMCG Curation";
    public final String STORE_PAGE = "store page";
    public final String BROWSE = "browse";
    public final String SOUQ_FASHION = "Souq Fashion";
    public final String WISH_LIST = "Wish List";
    public final String MY_ACCOUNT = "My Account";
    public final String HOME_PAGE = "Home Page";
    public final String ACCOUNT_PAGE = "Account Page";

    public final String BUNDLE = "Bundle";

    public final String FINDING_METHOD_KEY = "findingmethod";
    public final String SEARCH_TERM_KEY = "searchterm";
    public final String DOD_PAGE_KEY = "dodpage";
    public final String STORE_NAME_KEY = "storename";
    public final String MERCH_BOX_KEY = "merchBox";
    public final String ACCOUNT_SECTION_KEY = "AccountSection";
    public final String PAGE_NAME = "page_name_omniture";

    public OmnitureHelper() {
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the synchronized
     * block visible to other threads, and the second null check stops two threads that both passed
     * the first from each creating one.
     */
    public static OmnitureHelper getInstance() {
        if (instance == null) {
            synchronized (OmnitureHelper.class) {
                if (instance == null) {
                    instance = new OmnitureHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new map with three keys each call; an empty or null search term becomes
     * "non-search" and an empty or null deal page becomes "none-deals", while findingMethod is
     * stored as given, even null. Example: ("browse", null, "") gives searchterm "non-search" and
     * dodpage "none-deals".
     */
    public Map<String, String> getFindingMethodMap(String findingMethod, String searchTerm, String dodPage) {
        Map<String, String> findingMethodMap = new HashMap<>();
        //Finding method
        findingMethodMap.put(FINDING_METHOD_KEY, findingMethod);
        //SearchTerm
        if (TextUtils.isEmpty(searchTerm)) {
            findingMethodMap.put(SEARCH_TERM_KEY, "non-search");
        } else {
            findingMethodMap.put(SEARCH_TERM_KEY, searchTerm);
        }
        //DealOfDay
        if (TextUtils.isEmpty(dodPage)) {
            findingMethodMap.put(DOD_PAGE_KEY, "none-deals");
        } else {
            findingMethodMap.put(DOD_PAGE_KEY, dodPage);
        }
        return findingMethodMap;
    }

    public static void trackAction(String actionName, HashMap<String, Object> data) {
        try {
            Analytics.trackAction(actionName, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String EVENT_NAME_EVENT121 = "event121";
    public static final String EVENT_NAME_EVENT122 = "event122";
    public static final String EVENT_NAME_EVENT123 = "event123";

    public static final String PAYMENT_EVENT_NAME = "eve117";
    public static final String PRELOAD_DEVICE = "preLoad_Device";
    public static final String VARIABLE_NAME_EVAR16 = "eVar16";

    public static final String VIP_CITY_ESTIMATION_KEY = "PromiseDate";

    public static void trackEventAction(String eventName, String pageName) {
        try {
            // A null or empty event name sends nothing; a missing page name still sends the
            // action, with an empty data map.
            if (eventName == null || eventName.isEmpty()) return;
            HashMap<String, Object> dataToBeSend = new HashMap<>();
            if (!TextUtils.isEmpty(pageName)) {
                dataToBeSend.put("pageName", pageName);
            }
            Analytics.trackAction(eventName, dataToBeSend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static  final String COUPON_NAME = "CouponName";
    public static final String COUPON_VALUE = "CouponValue";
}
