/*
 * Builds the home page as an ordered list of rows and fills each row from its own network response
 * as that response arrives. On a fresh start it sends two requests: an early marketing bulk
 * request, marked with a local-hit label, and the request for the widget list. When the widget
 * list arrives, or is taken from cache or a bundled asset after an error, fetchDataForSections
 * fills mWidgetsDataList with one placeholder per widget and starts one request per widget. Each
 * reply comes back through onComplete or onError with its Widget as the tag and becomes a row in
 * updateRecyclerView. showSectionsOnScreen then reveals the rows in strict order. Cart, wishlist,
 * bundle and news observers keep the last touched product carousel and the toolbar badge up to
 * date, and the resume path may show password and login dialogs.
 */
package com.belvovex.app.fragment.home;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CheckAddressResponseObject;
import com.belvovex.apimanager.response.CurationOffersResponseObject;
import com.belvovex.apimanager.response.ForceResetPasswordResponseObject;
import com.belvovex.apimanager.response.HomePersonalizedProductsResponseObject;
import com.belvovex.apimanager.response.HomeWidgetResponseObject;
import com.belvovex.apimanager.response.ListResponseObject;
import com.belvovex.apimanager.response.LogoutResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.ProductRecommendationResponseObject;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.apimanager.response.homemarketingbulk.HomeBulkNewResponseObject;
import com.belvovex.apimanager.response.homemarketingbulk.HomeBulkSection;
import com.belvovex.apimanager.response.homewidget.ApiParam;
import com.belvovex.apimanager.response.homewidget.Widget;
import com.belvovex.apimanager.response.marketingsubresponse.A;
import com.belvovex.apimanager.response.wfresponse.RecentlyViewedResponseNewObject;
import com.belvovex.app.R;
import com.belvovex.app.activity.DealsCurationActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.PasswordDialog;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.customview.recyclerview.HomeScreenRecyclerView;
import com.belvovex.app.customview.recyclerview.SellProductRecyclerView;
import com.belvovex.app.customview.viewpager.HomeApptimizeViewPager;
import com.belvovex.app.fragment.accounts.SocialLoginFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.mshopMap.LoginSuccessDialog;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.BundleUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.ShareUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.HomeBaseRow;
import com.belvovex.app.module.HomeProductsBaseRow;
import com.belvovex.app.module.HomeScreenWidgetData;
import com.belvovex.app.module.HomeSectionType;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analyticsRefactor.News.NewsListener;
import com.belvovex.businesslayer.analyticsRefactor.News.NewsUtil;
import com.belvovex.businesslayer.cache.CacheManager;
import com.belvovex.businesslayer.cart.BundleObserver;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.module.CurationModule;
import com.belvovex.businesslayer.module.HomeModule;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.module.ProductListModule;
import com.belvovex.businesslayer.module.RecentlyViewedModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.RecentlyViewed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * Registered as the callback for cart, wishlist, bundle, news, dialog and recycler events; the
 * module requests also call back into it. Because of that, most shared fields below are changed
 * from callbacks and not from a single call path.
 */
public class HomeScreenFragment extends BaseSouqFragment implements CartObserver, WishListObserver, CartWarrantyObserver,
        View.OnClickListener, SocialLoginFragment.OnLoginCallBackListener, SouqDialog.SouqDialogEventListener,
        NewsListener, HomeApptimizeViewPager.OnHomeApptimizeListener, SellProductRecyclerView.OnSellProductListenerModified,
        HomeScreenRecyclerView.OnProductsCarousalActionListener,
        HomeScreenRecyclerView.OnFooterClickListener,
        HomeScreenRecyclerView.OnMarketingSectionActionListener,
        HomeScreenRecyclerView.OnApptimizeWidgetClickListener, BundleObserver, HomeScreenRecyclerView.OnLoginBannerClickListener {

    public static final String KEY_PERSONALIZED_PRODUCTS_SUB_TYPE = "products";
    public static final String KEY_PERSONALIZED_OFFERS_SUB_TYPE = "offers";
    public static final String WIDGET_BULK = "widgets_bulk";
    public static final String BULK_LOCAL_HIT = "bulk_local_hit";
    public static final String KEY_PERSONALIZED_TYPE = "personalized";
    public static final String KEY_TRACKING_HOME_PAGE = "HP";
    public static final String KEY_TRACKING_YES = "Yes";
    public static final String KEY_TRACKING_RECOMMENDATION_CLICKED = "RecommendationClicked";
    public static final String KEY_TRACKING_MER_RECOMMENDATION_CLICKED = "MerRecommendationClicked";
    public static final String KEY_TRACKING_RECOMMENDATION_CLICKS = "RecommendationClicks";
    /**
     * Set true in onStart (fresh view) and in onResume, set false in onPause; toasts and the
     * address popup are shown only while it is true and the fragment is visible.
     */
    public boolean KEY_VISIBLE = false;
    /**
     * Identifier placed in the HomeApiRequestId tag of the widget list request; onComplete and
     * onError recognise that request by the tag's type.
     */
    public static final int ID_REQ_HOME_WIDGET = 301;
    /**
     * Compared case-insensitively with a widget's subtype when its view-all action is clicked.
     */
    public static final String RECENT = "recents";
    public boolean isIfdInclusiveOnApptimize;
    public boolean isFreeShippingOnApptimize;
    public String isagsVariantOnApptimize;
    /**
     * Last product carousel that received an add-to-cart or wishlist click; changeState,
     * changeCartState and onBundleUpdated search only this carousel's data.
     */
    public SellProductRecyclerView genericRecyclerView;
    /**
     * Address popup created from a CheckAddressResponseObject; kept so a second popup is not
     * stacked on one that is showing, and dismissed in onDestroy.
     */
    public Dialog popupDialog;
    /**
     * Response of the early local-hit bulk request, held until the widget list shows which widget
     * and position it belongs to; cleared when that request fails.
     */
    public BaseResponseObject baseResponseObject;
    public HomeScreenRecyclerView homeScreenRecyclerView;
    /**
     * Index of the first widget whose type is exactly "widgets_bulk" in the current list, or -1; a
     * result for that index triggers page-load measurement.
     */
    public short bulkWidgetPos = -1;
    /**
     * The widgets_bulk widget of the current widget list; reset to null before each new list is
     * processed, so a stale widget is not reused for a new list.
     */
    public Widget bulkWidget = null;
    /**
     * One row per widget slot in display order; every slot starts as EMPTY_SECTION and is later
     * replaced by a content, static or error row.
     */
    public ArrayList<HomeBaseRow> mWidgetsDataList;
    /**
     * First row not yet pushed to the recycler; rows before it have been shown and are only
     * refreshed by item change after that.
     */
    public int mNextSectionToShowIndex = 0;
    /**
     * Indexes of null entries in the widget list. A PriorityQueue hands them out smallest first,
     * so the bulk sections after the first one fill these slots top to bottom.
     */
    public Queue<Integer> mBulkItemsIndecies;
    public PasswordDialog passwordDialog;
    /**
     * Set by isShowPasswordDialog and passed to the password dialog when it is created.
     */
    public boolean isPasswordMandatory = false;
    public boolean isBundleActiveOnApptimize;
    /**
     * True from homeBulkHit until the stored bulk response is used by homePageSection or the
     * local-hit request fails; while it is true, homePageSection does not send a second bulk
     * request.
     */
    public boolean IS_BULK_IN_PROCESS = false;

    /**
     * Read once in onCreate; the request methods below pass these cached values, so a value
     * changed later is not picked up by this instance.
     */
    private void callApptimizeVariables() {
        isIfdInclusiveOnApptimize = FirebaseUtil.isIfdInclusive();
        isFreeShippingOnApptimize = FirebaseUtil.isFreeShippingOn();
        isagsVariantOnApptimize = FirebaseUtil.getAgsVariant();
        isBundleActiveOnApptimize = FirebaseUtil.isBundleActive();
    }

    /**
     * Parses the "FB_RESET" preference as an int; an empty or unparsable value leaves the state at
     * 0. State 0 clears the preference and shows nothing. State 1 shows a mandatory dialog, and
     * state 2 shows an optional one. Any other number returns false and leaves isPasswordMandatory
     * as it was. Example: "2" returns true with isPasswordMandatory false.
     */
    private boolean isShowPasswordDialog() {
        int forceRestState = 0;
        try {
            String fbResetText = PreferenceHandler.getString(activity, "FB_RESET", "");
            if (!TextUtils.isEmpty(fbResetText))
                forceRestState = Integer.valueOf(fbResetText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        switch (forceRestState) {
            case 0:
                isPasswordMandatory = false;
                PreferenceHandler.putString(activity, "FB_RESET", "");
                return false;
            case 1:
                isPasswordMandatory = true;
                return true;
            case 2:
                isPasswordMandatory = false;
                return true;
            default:
                return false;
        }
    }

    /**
     * On the first launch, when "fb_first_launch" is empty, the popup is tried at once. Later
     * launches try it only when the current time has reached the stored "fb_pop_up_date" (held in
     * the variable named currentTime) and "fb_config" is above 0. Example: with fb_config 24, a
     * launch 10 hours after the popup was shown is skipped.
     */
    private void callPasswordDialog() {
        String firstTimeLaunch = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "fb_first_launch", null);
        if (TextUtils.isEmpty(firstTimeLaunch))
            callFBPasswordPopUp();
        else {
            Long timeAtPopUp = currentDateAndTimeInMillis();
            Long currentTime = PreferenceHandler.getLongValue(SQApplication.getSqApplicationContext(), "fb_pop_up_date", 0L);
            int intervalLimit = PreferenceHandler.getInteger(SQApplication.getSqApplicationContext(), "fb_config", 0);
            if (timeAtPopUp >= currentTime && intervalLimit > 0)
                callFBPasswordPopUp();

        }
    }

    private Long currentDateAndTimeInMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Returns now plus "fb_config" hours, the earliest time for the next popup; with a value of 0
     * it returns the current time.
     */
    private Long fetchFbConfigTime() {
        Calendar calendar = Calendar.getInstance();
        int intervalLimit = PreferenceHandler.getInteger(SQApplication.getSqApplicationContext(), "fb_config", 0);
        calendar.add(Calendar.HOUR_OF_DAY, intervalLimit);
        return calendar.getTimeInMillis();
    }

    /**
     * Marks the first launch as done and stores the next allowed time before the dialog is shown,
     * so later resumes go through the interval check in callPasswordDialog. The reset result
     * returns to onComplete as a ForceResetPasswordResponseObject.
     */
    private void callFBPasswordPopUp() {
        if (isShowPasswordDialog()) {
            PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "fb_first_launch", "LaunchSuccess");
            passwordDialog = PasswordDialog.createDialog(activity, isPasswordMandatory, new PasswordDialog.PasswordListener() {
                @Override
                public void cancel(PasswordDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void savePassword(String password, PasswordDialog dialog) {
                    // The customer id comes from the API manager's constant dictionary and is sent
                    // with the new password; this fragment is the callback.
                    String customerIdentifier = SqApiManager.getSharedInstance().getValueFromConstantDict("id_customer");
                    new LoginModule().forceResetPassword(activity, 0, customerIdentifier, password, HomeScreenFragment.this);
                }
            });
            PreferenceHandler.putLongValue(SQApplication.getSqApplicationContext(), "fb_pop_up_date", fetchFbConfigTime());
            passwordDialog.show();
            // Tracks the show event only if the dialog really became visible.
            if (passwordDialog.isShowing()) {
                PasswordDialog.track(getPageName(), "show_fb_password_popup");
            }
        }
    }

    @Override
    public byte getDeepLinkPageId() {
        return 1;
    }

    /**
     * Must run before onCreateView attaches the recycler listeners, because it assigns
     * homeScreenRecyclerView.
     */
    private void init(View v) {
        homeScreenRecyclerView = (HomeScreenRecyclerView) v.findViewById(R.id.home_screen);
        v.findViewById(R.id.search_home).setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return "HomePage";
    }

    @Override
    public String getScreenName() {
        return "homepage";
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.home_page_withoutsearch;
    }

    /**
     * Marks the fragment as single instance before setting the arguments that tracking later
     * reads.
     */
    public static HomeScreenFragment newInstance(Bundle bundle) {
        HomeScreenFragment fragment = new HomeScreenFragment();
        fragment.setIsSingleInstance(true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in fragmentView and returned again when the fragment comes
        // back. isFreshFragment records whether this call inflated it, and onStart uses that to
        // decide whether to reload. Listener setup and first-view tracking happen only on
        // inflation.
        if (fragmentView == null) {
            isFreshFragment = true;
            View v = inflater.inflate(R.layout.fragment_home_screen, container, false);
            fragmentView = v;
            init(v);
            homeScreenRecyclerView.setOnProductsCarousalActionListener(this);
            homeScreenRecyclerView.setOnSellProductClickListener(this);
            homeScreenRecyclerView.setOnFooterClickListener(this);
            homeScreenRecyclerView.setOnMarketingSectionActionListener(this);
            homeScreenRecyclerView.setOnApptimizeWidgetClickListener(this);
            AnalyticsTracker.trackPageViewDMP(activity, "Home_Page");
            SingularHelper.trackBasicEventsData(activity, "home_page", getArguments(), getPageName(), BaseSouqFragment.isLoggedIn());
            Utility.getAndroidAdvertismentId(activity);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads only after a new inflation. Notifying the adapter first rebinds rows that are
        // already present, before the new requests replace them.
        if (isFreshFragment) {
            HomePageApptimizeHelper.getInstance().getApptimizeJson();
            if (homeScreenRecyclerView != null && homeScreenRecyclerView.getAdapter() != null) {
                homeScreenRecyclerView.getAdapter().notifyDataSetChanged();
            }
            fetchHomeWidgets();
            KEY_VISIBLE = true;
        }
    }

    /**
     * Sends the local-hit bulk request before the widget list request, so its response may arrive
     * before or after the list; onComplete and homePageSection handle both orders. The recently
     * viewed count is sent with the list request. Exceptions are logged and not rethrown.
     */
    private void fetchHomeWidgets() {
        try {
            homeBulkHit();
            int count = RecentlyViewedModule.getRecentCount();
            HomeModule.HomeApiRequestId homeApiRequestId = new HomeModule.HomeApiRequestId(ID_REQ_HOME_WIDGET, "");
            new HomeModule().getHomeWidget(homeApiRequestId, activity, count, isagsVariantOnApptimize, this);
        } catch (Exception e) {
            SouqLog.e("Error in home widget call", e);
        }
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        Bundle args = getArguments();
        return handleTrackingBaseMap(args);
    }

    /**
     * Adds the user identifier, device id, advertising id and device token only when each is
     * non-empty, then merges campaign data from the arguments. An exception stops the process and
     * returns the entries added up to that point.
     */
    public HashMap<String, Object> handleTrackingBaseMap(Bundle args) {
        HashMap<String, Object> mapBaseTracking = super.getTrackingBaseMap();
        try {
            String sIdentifier = SqApiManager.getSharedInstance(activity).getValueFromConstantDict("c_ident");
            if (!TextUtils.isEmpty(sIdentifier)) {
                mapBaseTracking.put("user_ident", sIdentifier);
            }
            String deviceID = Utility.getDeviceIdentifier(activity);
            if (!TextUtils.isEmpty(deviceID)) {
                mapBaseTracking.put("DeviceID", deviceID);
            }
            String advertID = PreferenceHandler.getString(activity, "android_advrst_id", "");
            if (!TextUtils.isEmpty(advertID)) {
                mapBaseTracking.put("advertisingid", advertID);
            }

            String deviceToken = PreferenceHandler.getString(activity, Constants.DEVICE_TOKEN, null);
            if (!TextUtils.isEmpty(deviceToken)) {
                mapBaseTracking.put("devicetoken", deviceToken);
            }
            mapBaseTracking.put("sourceofcampaign", "Souq_DB");

            mapBaseTracking = AppUtil.getCampaignData(args, mapBaseTracking);
        } catch (Exception e) {
            SouqLog.e("Error in tracking on home page", e);
        }

        return mapBaseTracking;
    }


    @Override
    public void onNetworkConnected() {
        // A reconnect reloads the whole page through the same path as onStart.
        fetchHomeWidgets();
    }

    /**
     * Resets all per-list state before any request for the new list is sent. Example: widgets
     * [searchBox, widgets_bulk, null, null, footer] give bulkWidgetPos 1, five EMPTY_SECTION rows
     * and the queue {2, 3}.
     */
    private void initWidgetsDataList(List<Widget> widgetsList) {
        bulkWidgetPos = getPositionForMarketingBulk(widgetsList);
        mNextSectionToShowIndex = 0;
        mBulkItemsIndecies = new PriorityQueue<>();
        mWidgetsDataList = new ArrayList<>(widgetsList.size());
        for (int i = 0; i < widgetsList.size(); i++) {
            HomeBaseRow homeBaseRow = new HomeBaseRow();
            homeBaseRow.setHomeSectionType(HomeSectionType.EMPTY_SECTION);
            homeBaseRow.setObject(null);
            mWidgetsDataList.add(i, homeBaseRow);
            // Null entries get no request of their own; their slots wait for extra bulk sections.
            if (widgetsList.get(i) == null)
                mBulkItemsIndecies.add(i);
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        // set a cache size for our recycler view
        homeScreenRecyclerView.setItemViewCacheSize(mWidgetsDataList.size());
        homeScreenRecyclerView.setDrawingCacheEnabled(true);
        homeScreenRecyclerView.setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);
        homeScreenRecyclerView.setDrawingCacheQuality(1 << 20);
        homeScreenRecyclerView.setHasFixedSize(true);
    }

    /**
     * The type match here is case-sensitive, while fetchDataForSections matches widgets_bulk
     * case-insensitively; a -1 result means no result is treated as the page-load point.
     */
    private short getPositionForMarketingBulk(List<Widget> widgetsList) {
        short index = -1;
        if (widgetsList != null) {
            short pos = 0;
            for (Widget widget : widgetsList) {
                if (WIDGET_BULK.equals(widget.getType())) {
                    index = pos;
                    break;
                }
                pos++;
            }
        }

        return index;
    }

    /**
     * Shows the loader, which hidingLoader removes once the first rows are on screen, and rebuilds
     * the placeholders. It then starts one request or immediate update per non-null widget, using
     * the widget's index in this list as its row position.
     */
    private void fetchDataForSections(List<Widget> widgetsList) {
        SouqLog.d("Widget sections: " + widgetsList.size());
        showLoader();
        initWidgetsDataList(widgetsList);
        for (int position = 0; position < widgetsList.size(); position++) {
            final Widget widget = widgetsList.get(position);
            if (widget != null) {
                String widgetType = widget.getType();
                // Widgets of type "product" (any case) are sent by subtype; all other types go to
                // homePageSection.
                if (!widgetType.equalsIgnoreCase("product")) {

                    if (WIDGET_BULK.equalsIgnoreCase(widgetType)) {
                        // Recorded before homePageSection runs so that a bulk response which
                        // arrived earlier, or arrives later, can be matched to this widget.
                        bulkWidget = widget;
                    }
                    homePageSection(position, widget, widgetType);

                } else {
                    homePageSubSection(widget);
                }
            }
        }
    }

    /**
     * Handles recents, deals, search and recommendation; for any other subtype no request is sent
     * and the slot keeps its placeholder.
     */
    private void homePageSubSection(Widget widget) {
        String widgetSubType = widget.getSubType();
        switch (widgetSubType) {
            case "recents":
                fetchRecentlyViewedData(widget);
                break;
            case "deals":
                fetchDealPageData(widget);
                break;
            case "search":
                try {
                    fetchSearchedData(widget);
                } catch (Exception e) {
                    SouqLog.d("Search", e);
                }
                break;
            case "recommendation":
                fetchRecommendationData(widget);
                break;
        }
    }

    /**
     * When the widget has neither a query nor a type, the slot becomes an error row at once, so
     * rows below it are not held back.
     */
    private void fetchSearchedData(Widget widget) {
        try {
            ProductSearchParam params = getAllForSearch(widget);
            if (params != null) {
                new ProductListModule().getProductListV1(widget, activity, params,
                        isFreeShippingOnApptimize, isFreeShippingOnApptimize, isIfdInclusiveOnApptimize, this);
            } else {
                updateRecyclerView(widget.getPosition(), false);
            }
        } catch (Exception e) {
            SouqLog.e("Exception while calling BL for search data", e);
        }

    }

    /**
     * The request id is the category id, or the parent id when the category id is 0 (see
     * getIdForRequest).
     */
    private void fetchDealPageData(Widget widget) {
        try {
            int categoryId = getIdForRequest(widget);
            new CurationModule().getCurationCampaignOffersForHome(widget, categoryId, null, 20,
                    activity, isBundleActiveOnApptimize,
                    isFreeShippingOnApptimize, isIfdInclusiveOnApptimize, this);
        } catch (Exception e) {
            SouqLog.e("Exception while calling BL for deal page data", e);
        }
    }

    /**
     * A Widget gives a static row and a HomeScreenWidgetData gives rows built from a response. A
     * Boolean marks the slot as failed. isNewApiCalled is true only for the bulk widget's
     * position; a successful result there triggers page-load measurement. A failure there ends the
     * page-load tracking instead.
     */
    private void updateRecyclerView(int position, Object obj) {
        boolean isNewApiCalled = (position == bulkWidgetPos);
        if (obj instanceof Widget) {
            Widget newWidget = (Widget) obj;
            homeBaseSection(position, newWidget);
        } else if (obj instanceof HomeScreenWidgetData) {
            HomeScreenWidgetData homeScreenWidgetData = (HomeScreenWidgetData) obj;
            Widget widgetToReuse = homeScreenWidgetData.getWidget();
            BaseResponseObject baseResponseObject = homeScreenWidgetData.getResponseObject();
            // A bulk response can hold several sections; the first takes this position and the
            // others go into the queued null slots, in the order the sections arrive.
            if (baseResponseObject instanceof HomeBulkNewResponseObject) {
                HomeBulkNewResponseObject homeBulkNewResponseObject = (HomeBulkNewResponseObject) baseResponseObject;
                ArrayList<HomeBulkSection> bulkSections = homeBulkNewResponseObject.getHomeBulkSections();
                for (int i = 0; i < bulkSections.size(); i++) {
                    homeBulkSection(position, bulkSections, i);
                }
            } else if (baseResponseObject instanceof CurationOffersResponseObject) {
                homeCurationSection(position, widgetToReuse, baseResponseObject);
            } else if (baseResponseObject instanceof ProductRecommendationResponseObject) {
                homeCurationSection(position, widgetToReuse, baseResponseObject);
            } else if (baseResponseObject instanceof ListResponseObject) { // done for search
                homeCurationSection(position, widgetToReuse, baseResponseObject);
            } else if (baseResponseObject instanceof HomePersonalizedProductsResponseObject) {
                homeCurationSection(position, widgetToReuse, baseResponseObject);
            } else if (baseResponseObject instanceof RecentlyViewedResponseNewObject) {
                homeCurationSection(position, widgetToReuse, baseResponseObject);
            }
        } else if (obj instanceof Boolean) {
            homeErrorSection(position);
            if (isNewApiCalled) {
                finishPageLoad();
                isNewApiCalled = false;
            }
        }
        // Runs after every update, because the row just filled may be the one that was blocking
        // the rows after it.
        showSectionsOnScreen(isNewApiCalled);
    }

    /**
     * Walks forward from mNextSectionToShowIndex and stops at the first EMPTY_SECTION, so rows
     * appear in list order even when responses come back out of order. Example: rows
     * [LOGIN_BANNER, EMPTY, FOOTER] from index 0 show row 0 and stop; once row 1 is filled, rows 1
     * and 2 are shown.
     */
    private void showSectionsOnScreen(boolean isNewApiCalled) {
        for (int nextSection = mNextSectionToShowIndex; nextSection < mWidgetsDataList.size(); nextSection++) {
            Object object = mWidgetsDataList.get(nextSection);
            if (object == null)
                break;
            if (object instanceof HomeBaseRow) {
                HomeBaseRow homeBaseRow = (HomeBaseRow) mWidgetsDataList.get(nextSection);
                if (homeBaseRow.getHomeSectionType() == HomeSectionType.EMPTY_SECTION) {
                    break;
                }
            }
            // Advanced before the row is pushed, so search box rows, which are skipped below,
            // still count as shown.
            mNextSectionToShowIndex = nextSection + 1;
            hidingLoader();
            if ((object instanceof HomeBaseRow) && ((HomeBaseRow) object).getHomeSectionType() == HomeSectionType.SEARCH_BOX_SECTION) {
                //do nothing for search box
            } else
                homeRecyclerHandled(nextSection, isNewApiCalled);

        }
    }

    /**
     * Hides the loader when the shown count equals four, or the row count when there are fewer
     * than four rows. Example: 10 rows hide it after the fourth row; 2 rows hide it after the
     * second.
     */
    private void hidingLoader() {
        int count = mWidgetsDataList.size() > 3 ? 4 : mWidgetsDataList.size();
        if (mNextSectionToShowIndex == count) {
            hideLoader();
        }
    }

    /**
     * An error row fills the slot so showSectionsOnScreen can move past it; the slot is kept, so
     * later positions do not shift.
     */
    private void homeErrorSection(int position) {
        HomeBaseRow homeBaseRow = new HomeBaseRow();
        homeBaseRow.setHomeSectionType(HomeSectionType.ERROR_SECTION);
        homeBaseRow.setObject(null);
        mWidgetsDataList.set(position, homeBaseRow);
    }

    private void homeRecyclerHandled(int position, boolean isNewApitobeCalled) {
        homeScreenRecyclerView.setApptimizeVariables(isFreeShippingOnApptimize);
        // A full refresh is used when the adapter's count differs from the list size, as on the
        // first push of a new list; otherwise only the changed position is rebound.
        if (homeScreenRecyclerView.getAdapter() != null && (homeScreenRecyclerView.getAdapter().getItemCount() != mWidgetsDataList.size())) {
            homeScreenRecyclerView.setData(mWidgetsDataList);
            homeScreenRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            homeScreenRecyclerView.setData(mWidgetsDataList);
            homeScreenRecyclerView.getAdapter().notifyItemChanged(position);
        }

        // Page load is measured only for the bulk widget's row.
        if (isNewApitobeCalled)
            measurePageLoad(homeScreenRecyclerView);
    }

    // Populating data to mWidgetsDataList for recyclerview
    private void homeBulkSection(int position, ArrayList<HomeBulkSection> bulkSections, int i) {
        // A section with no items, or with a layout type other than the three listed, becomes an
        // error row.
        HomeBulkSection homeBulkSection = bulkSections.get(i);
        HomeBaseRow homeBaseRow = new HomeBaseRow();
        homeBaseRow.setObject(homeBulkSection);
        HomeSectionType homeSectionType = HomeSectionType.ERROR_SECTION;
        if (!homeBulkSection.getItems().isEmpty()) {
            //This one for the marketing section
            if (homeBulkSection.getLayoutType().equals("banner_carousel_slider")) {
                homeSectionType = HomeSectionType.BANNER_CAROUSAL_SECTION;
            } else if (homeBulkSection.getLayoutType().equals("icons_slider")) {
                homeSectionType = HomeSectionType.ICONS_CAROUSAL_SECTION;
            } else if (homeBulkSection.getLayoutType().equals("rec_icons_slider")) {
                homeSectionType = HomeSectionType.REC_ICONS_CAROUSAL_SECTION;
            }

        }
        homeBaseRow.setHomeSectionType(homeSectionType);
        // Example: three sections with queue {2, 3} and the bulk widget at 1 go to rows 1, 2 and
        // 3. A fourth section finds the queue empty; it is logged and dropped.
        if (i == 0)
            mWidgetsDataList.set(position, homeBaseRow);
        else {
            try {
                mWidgetsDataList.set(mBulkItemsIndecies.remove(), homeBaseRow);
            } catch (NoSuchElementException e) {
                SouqLog.d("No Such Element Exception", e);
            }
        }
    }


    // Populating data to mWidgetsDataList for recyclerview
    private void homeCurationSection(int position, Widget widget, BaseResponseObject baseResponseObject) {

        // Products are converted from the response by Util.convertIntoProduct. A null or empty
        // result leaves an error row with no object, so the carousel is not drawn empty.
        List<Product> products = Util.convertIntoProduct(activity, baseResponseObject);
        HomeProductsBaseRow homeProductsBaseRow = new HomeProductsBaseRow();
        HomeBaseRow homeBaseRow = new HomeBaseRow();
        HomeSectionType homeSectionType = HomeSectionType.ERROR_SECTION;
        homeBaseRow.setHomeSectionType(homeSectionType);
        if (products != null && !products.isEmpty()) {
            homeProductsBaseRow.setWidget(widget);
            homeProductsBaseRow.setProductsList(products);
            homeSectionType = HomeSectionType.PRODUCTS_CAROUSAL_SECTION;
            homeBaseRow.setHomeSectionType(homeSectionType);
            homeBaseRow.setObject(homeProductsBaseRow);
        }
        // A position beyond the current list is ignored, which can happen when a response from an
        // older list arrives after a shorter list replaced it.
        if (position < mWidgetsDataList.size())
            mWidgetsDataList.set(position, homeBaseRow);

    }

    private void homePageSection(int position, Widget widget, String widgetType) {
        // The bulk case reuses the early response when it has already arrived and then clears the
        // flag. If the early request is still pending, nothing is sent here, because onComplete
        // will match its response to bulkWidget. Static types are turned into rows at once.
        // Unknown types do nothing and keep their placeholder.
        switch (widgetType) {
            case WIDGET_BULK:
                if (IS_BULK_IN_PROCESS) {
                    if (baseResponseObject != null) {
                        setWidgetView(widget, baseResponseObject);
                        IS_BULK_IN_PROCESS = false;
                    }
                } else
                    fetchHomeMarketingBulk(widget);
                break;
            case "loginBox":
                updateRecyclerView(position, widget);
                break;
            case KEY_PERSONALIZED_TYPE:
                fetchHomePersonalizedWidgets(widget);
                break;
            case "footer":
                updateRecyclerView(position, widget);
                break;
            case "ApptimizeWidget":
                updateRecyclerView(position, widget);
                break;
            case "searchBox":
                updateRecyclerView(position, widget);
                break;
            default:
                break;
        }

    }

    /**
     * The row position comes from widget.getPosition(), not from the list index used in
     * fetchDataForSections.
     */
    private void setWidgetView(Widget widget, BaseResponseObject baseResponseObject) {
        HomeScreenWidgetData homeScreenWidgetData = new HomeScreenWidgetData();
        homeScreenWidgetData.setWidget(widget);
        homeScreenWidgetData.setResponseObject(baseResponseObject);
        updateRecyclerView(widget.getPosition(), homeScreenWidgetData);
    }

    /**
     * Sends the ids of recently viewed items; when there are none, the slot becomes an error row
     * without a request.
     */
    private void fetchRecommendationData(Widget widget) {
        try {
            String recentViewedIds = RecentlyViewedModule.getPrimaryIdArrayInRecentlyViewed();
            if (recentViewedIds != null && !recentViewedIds.isEmpty()) {
                new HomeModule().getRecommendation(widget, activity, recentViewedIds,
                        isFreeShippingOnApptimize, isIfdInclusiveOnApptimize, this);
            } else
                updateRecyclerView(widget.getPosition(), false);
        } catch (Exception e) {
            SouqLog.e("Exception while calling BL for Recommendation data", e);
        }
    }

    /**
     * Needs a non-empty id list. The "products" and "offers" subtypes call different requests. Any
     * other subtype sends nothing and leaves the placeholder. An empty id list marks the slot as
     * failed.
     */
    private void fetchHomePersonalizedWidgets(Widget widget) {
        try {
            if (widget.getApiParam().getIds() != null && !widget.getApiParam().getIds().isEmpty()) {
                if (KEY_PERSONALIZED_PRODUCTS_SUB_TYPE.equals(widget.getSubType()))
                    new HomeModule().getHomePersonalizedProducts(widget, activity, widget.getApiParam().getIds(),
                            isFreeShippingOnApptimize, isIfdInclusiveOnApptimize, this);
                else if (KEY_PERSONALIZED_OFFERS_SUB_TYPE.equals(widget.getSubType()))
                    new HomeModule().getHomePersonalizedOffers(widget, activity, widget.getApiParam().getIds(), isIfdInclusiveOnApptimize, this);
            } else
                updateRecyclerView(widget.getPosition(), false);
        } catch (Exception e) {
            SouqLog.e("Exception while calling Home personalized widget", e);
        }

    }

    private void fetchRecentlyViewedData(Widget widget) {
        try {
            // Stays null for guests, so the request then carries no customer id.
            String customerIdentifier = null;
            if (BaseSouqFragment.isLoggedIn()) {
                customerIdentifier = PreferenceHandler.getString(activity, "id_customer", "");
            }
            new HomeModule().getRecentlyViewedData(activity, this, widget, 25, isIfdInclusiveOnApptimize, customerIdentifier);
        } catch (Exception e) {
            SouqLog.e("Exception while calling BL for deal page data", e);
        }
    }

    // Returns 0.0 when the value cannot be parsed
    private double convertIntoDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0.0;
        }
    }

    // Maps locally stored recently viewed items to products, computing the discount from msrp and price
    @NonNull
    private ArrayList<Product> convertRecentlyViewedInProduct(ArrayList<RecentlyViewed> recentlyViewedList) {
        ArrayList<Product> productList = new ArrayList<>();
        for (RecentlyViewed recentlyViewed : recentlyViewedList) {
            Product product = new Product();
            product.setLabel(recentlyViewed.getItemTitle());
            product.setMsrp(Double.parseDouble(recentlyViewed.getMsrp()));
            product.setOffer_price(Double.parseDouble(recentlyViewed.getStartingPrice()));
            product.setMsrp_formatted(recentlyViewed.getMsrpFormatted());
            product.setOffer_price_formatted("" + recentlyViewed.getStartingPriceFormatted());
            product.setIdItem(String.valueOf(recentlyViewed.getIdItem()));
            product.setOffer_id(String.valueOf(recentlyViewed.getIdUnit()));
            ArrayList<String> images = new ArrayList<>();
            images.add(recentlyViewed.getImageUrl());
            product.setLargeImages(images);
            double offerPrice = convertIntoDouble(recentlyViewed.getStartingPrice());
            double msrp = convertIntoDouble(recentlyViewed.getMsrp());
            if (offerPrice != 0.0 && msrp != 0.0 && offerPrice < msrp) {
                product.setDiscount("" + Math.round((msrp - offerPrice) * 100.0 / msrp));
                product.setMsrp(convertIntoDouble(recentlyViewed.getMsrp()));
            }
            product.setOffer_price(convertIntoDouble(recentlyViewed.getStartingPrice()));
            productList.add(product);
        }
        return productList;
    }


    /**
     * Takes the name of the i-th attribute, replaces every '|' with ',' and URL-encodes it as
     * UTF-8. Example: "red|blue" becomes "red%2Cblue". UTF-8 is a required charset in Java, so the
     * null return is not normally reached.
     */
    private String encoder(int i, Widget newWidget) {
        try {
            return URLEncoder.encode(newWidget.getApiParam().getaArrayList().get(i).getName().replaceAll("\\|", ","), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            SouqLog.e("Exception in encoder while formatting url on " + HomeScreenFragment.class.getSimpleName(), e);
            return null;
        }
    }


    /**
     * Returns null only when both the query and the type are empty; either one alone is enough to
     * build the search.
     */
    private ProductSearchParam getAllForSearch(Widget newWidget) {
        ProductSearchParam params = new ProductSearchParam();
        String query = newWidget.getApiParam().getQ();
        String type = newWidget.getApiParam().getT();
        if (TextUtils.isEmpty(query) && TextUtils.isEmpty(type))
            return null;
        params.setSearchTerm(query);
        params.setType(type);
        return params;
    }

    // Method to handle the Base Section of the Home Page
    private void homeBaseSection(final int position, Widget widget) {
        // The widget itself is stored as the row object for the footer, search box, widget and
        // login banner views. Other types leave the section type unset.
        String type = widget.getType();
        HomeBaseRow homeBaseRow = new HomeBaseRow();
        homeBaseRow.setObject(widget);
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "footer":
                    homeBaseRow.setHomeSectionType(HomeSectionType.FOOTER_SECTION);
                    break;
                case "searchBox":
                    homeBaseRow.setHomeSectionType(HomeSectionType.SEARCH_BOX_SECTION);
                    break;
                case "ApptimizeWidget":
                    homeBaseRow.setHomeSectionType(HomeSectionType.APPTIMIZE_WIDGET_SECTION);
                    break;
                case "loginBox":
                    homeBaseRow.setHomeSectionType(HomeSectionType.LOGIN_BANNER);
                    break;
            }
        }
        mWidgetsDataList.set(position, homeBaseRow);
    }

    /**
     * Example: categoryId 0 and parentId 12 give 12. A widget without api params gives 0.
     */
    private int getIdForRequest(Widget newWidget) {
        int idForRequest = 0;
        ApiParam apiParam = newWidget.getApiParam();
        if (apiParam != null) {
            idForRequest = apiParam.getCategoryId() != 0 ? apiParam.getCategoryId() : apiParam.getParentId();
        }
        return idForRequest;
    }

    /**
     * A widget created here has the local-hit label and no list position; onComplete and onError
     * use the label to tell this request apart from the bulk widget in the list.
     */
    private void homeBulkHit() {
        Widget bulkHitMarketing = new Widget();
        bulkHitMarketing.setSubType("marketing");
        bulkHitMarketing.setType(WIDGET_BULK);
        bulkHitMarketing.setLabel(BULK_LOCAL_HIT);
        IS_BULK_IN_PROCESS = true;
        fetchHomeMarketingBulk(bulkHitMarketing);
    }

    private void fetchHomeMarketingBulk(Widget widget) {
        try {
            // The widget's subtype is passed as the bulk request's type; the widget also serves as
            // the tag that onComplete and onError inspect.
            new HomeModule().getMarketingBulkData(widget, activity, this, widget.getSubType(), isagsVariantOnApptimize);
        } catch (Exception e) {
            SouqLog.e("Exception while calling BL for home marketing bulk", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are read before any request, because every fetch method passes them on.
        callApptimizeVariables();
        setShowHamburgerMenu(true);
        setShowLogo(true);
        // Registrations here are paired with unregistrations in onDestroy, so the observers last
        // for the fragment's whole life, including while its view is hidden.
        WishListManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
        CartManager.getInstance().registerBundleObserver(this);
        NewsUtil.getInstance(SQApplication.getSqApplicationContext()).registerObserver(this);
    }


    @Override
    public void onDestroy() {
        CartManager.getInstance().unregisterObserver(this);
        CartManager.getInstance().unregisterCartWarrantyObserver(this);
        CartManager.getInstance().unregisterBundleObserver(this);
        WishListManager.getInstance().unRegisterObserver(this);
        NewsUtil.getInstance(SQApplication.getSqApplicationContext()).unRegisterObserver(this);

        // The address popup is dismissed here if one is still present.
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        super.onDestroy();
    }

    /**
     * States 1, 2, 3 and 7 are forwarded unchanged, 5 is forwarded as 3, and all other states are
     * ignored.
     */
    @Override
    public void onStateUpdate(long offerId, byte state) {
        switch (state) {
            case 1:
            case 2:
            case 3:
            case 7:
                changeState(offerId, state);
                break;
            case 5:
                changeState(offerId, (byte) 3);
                break;
        }
    }

    /**
     * Finds the first product whose item id matches offerId as a decimal string, ignoring case,
     * updates its wishlist state and rebinds only that index. Products in other carousels are not
     * touched.
     */
    public void changeState(long offerId, byte state) {
        if (genericRecyclerView != null) {
            boolean isUpdate = false;
            int position = 0;
            for (Product product : (List<Product>) genericRecyclerView.getData()) {
                if (product.getIdItem().equalsIgnoreCase(String.valueOf(offerId))) {
                    isUpdate = true;
                    product.setWishListState(state);
                    break;
                }
                position++;
            }
            if (isUpdate) {
                RecyclerView.Adapter adapter = genericRecyclerView.getAdapter();
                if (adapter != null)
                    adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onCartUpdate(long offerId, byte state, Integer quantity) {
        switch (state) {
            case 1:
                changeCartState(offerId, (byte) 1);
                break;
            case 2:
                changeCartState(offerId, (byte) 2);
                break;
            case 3:
                changeCartState(offerId, (byte) 3);
                break;
        }
    }

    /**
     * Matches on the offer id parsed as a long and rebinds the first match. The toast check runs
     * whether or not a match was found, but only while a carousel has been remembered.
     */
    public void changeCartState(long offerId, byte state) {
        if (genericRecyclerView != null) {
            boolean isUpdate = false;
            int position = 0;
            for (Product product : (List<Product>) genericRecyclerView.getData()) {
                if (Long.parseLong(product.getOffer_id()) == offerId) {
                    isUpdate = true;
                    product.setCartState(state);
                    break;
                }
                position++;
            }
            if (isUpdate) {
                RecyclerView.Adapter adapter = genericRecyclerView.getAdapter();
                if (adapter != null)
                    adapter.notifyItemChanged(position);
            }
            notifyCartItems(offerId, state);
        }
    }

    /**
     * Shows feedback only while the page is visible and resumed. State 1 with the offer now in the
     * cart shows the added message; state 2 with the offer no longer in the cart shows the removed
     * message.
     */
    private void notifyCartItems(long offerId, byte state) {
        if (isVisible() && KEY_VISIBLE) {
            if (CartManager.getInstance().getCart(String.valueOf(offerId)) && 1 == state)
                Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
            if (!CartManager.getInstance().getCart(String.valueOf(offerId)) && 2 == state)
                Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same rule as notifyCartItems, but it checks the bundle in the cart instead of an offer.
     */
    private void notifyBundleCartItems(String bundleId, byte state) {
        if (isVisible() && KEY_VISIBLE) {
            if (CartManager.getInstance().getBundle(bundleId) && 1 == state)
                Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
            if (!CartManager.getInstance().getBundle(bundleId) && 2 == state)
                Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCartWarrantyUpdate(long id, byte state, String warrantyId) {
        switch (state) {
            case 1:
                changeCartState(id, (byte) 1);
                break;
            case 2:
                changeCartState(id, (byte) 2);
                break;
            case 3:
                changeCartState(id, (byte) 3);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return super.onMenuItemClick(item);
    }

    /**
     * Only the search entry has a listener here; it opens the search dialog with this fragment as
     * its owner.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_home:
                SearchDialog dialog = new SearchDialog(activity);
                dialog.createDialog(HomeScreenFragment.this, "", 6001, 5002);
                dialog.show();
                break;
        }
    }

    private void handleDeepLink(String deepLink) {
        AppUtil.handleRedirection(activity, deepLink, getPageName());
    }

    /**
     * Passes the in-place-cart flag through to redirection.
     */
    private void handleDeepLink(String deepLink, boolean inPlaceCartBoolean) {
        AppUtil.handleRedirection(activity, deepLink, getPageName(), inPlaceCartBoolean);
    }

    /**
     * Remembers this carousel so the cart callbacks can update it. If the offer has warranty
     * entries cached, those entries are removed; otherwise the product goes to cartAddRemove.
     * Clicks not tagged with a Widget are ignored.
     */
    @Override
    public void onAddCartClick(View view, GenericRecyclerView genericRecyclerView, Product product, int position, Object obj) {
        this.genericRecyclerView = (SellProductRecyclerView) genericRecyclerView;
        if (obj instanceof Widget) {
            product = AppUtil.getInstance().getAssignCartUnitToProduct(product);
            if (CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(product.getOffer_id())) {
                CartManager.getInstance().removeItemWithDifferentWarrantiesFromWarrantyCache(getContext(), product);
            } else {
                CartManager.getInstance().cartAddRemove(activity, product, getPageName());
            }
        }
    }

    @Override
    public void onSellProductClick(View view, ArrayList<Product> productList, Product product, int position, Object obj) {
        HashMap<String, String> trackMap = null;
        try {
            if (obj instanceof Widget) {
                Widget newWidget = (Widget) obj;
                // Personalized widgets add three recommendation tracking entries. Example:
                // tracking name "x" gives "HP|x" for both click keys and "Yes" for the clicks key.
                if (newWidget.getType().equals(KEY_PERSONALIZED_TYPE)) {
                    trackMap = new HashMap<>();
                    trackMap.put(KEY_TRACKING_RECOMMENDATION_CLICKED, KEY_TRACKING_HOME_PAGE + "|" + newWidget.getApiParam().getTrackingName());
                    trackMap.put(KEY_TRACKING_MER_RECOMMENDATION_CLICKED, KEY_TRACKING_HOME_PAGE + "|" + newWidget.getApiParam().getTrackingName());
                    trackMap.put(KEY_TRACKING_RECOMMENDATION_CLICKS, KEY_TRACKING_YES);
                }
            }
        } catch (Exception e) {
            SouqLog.e("Exception handling carousal click", e);
        }

        // A non-empty recommendation map selects the "Recommendations" finding method; every other
        // click uses "Home Page".
        Map mapTracking = (trackMap != null && trackMap.size() > 0) ? OmnitureHelper.getInstance().getFindingMethodMap("Recommendations", "", "")
                : OmnitureHelper.getInstance().getFindingMethodMap("Home Page", "", "");
        String vipKey = VipHelper.getVipHelperKey(HomeScreenFragment.class.getSimpleName());
        // Opens the product page with the whole carousel list and the clicked position, so the
        // user can page through its neighbours.
        VipHelper.getInstance(vipKey).launchVipPage(activity, productList, vipKey, position, "", trackMap, mapTracking);
    }

    @Override
    public void onShareCardClick(View view, Product product, int position, Object obj) {
        // Captures the card view as an image when possible; when the capture fails, the share goes
        // out with a null image path.
        ShareUtil util = new ShareUtil(activity);
        Bitmap bitmap = util.getBitmap(view);
        String shareFilePath = null;
        if (bitmap != null)
            shareFilePath = util.saveImage(bitmap);
        try {
            if (obj instanceof Widget) {
                Widget newWidget = (Widget) obj;
                AnalyticsTracker.sharingTrackAppState(getPageName(), newWidget.getLabel());
            }
        } catch (Exception e) {
            SouqLog.e("Exception while tracking shared card click in home", e);
        }
        String shareUrl = util.getProductUrl(product.getLink(), product.getLabel(), product.getIdItem());
        String aTCode = PreferenceHandler.getString(activity, "app_country", "");
        // The handle text is built from the stored country code and is placed into the share
        // message together with the label, price and product URL.
        String content = "@souq" + aTCode;
        String message = activity.getResources().getString(R.string.share_vip, product.getLabel(), product.getOffer_price_formatted(), content, shareUrl);
        util.createShareIntent(message, shareFilePath, "");
    }

    //use this when customer login from home screen
    @Override
    public void onSuccessLogin() {
        // Skipped when the fragment is detached. Otherwise the wishlist is synced and all rows are
        // rebound so login-dependent views update.
        if (getActivity() != null) {
            WishListManager.getInstance().syncWishList();
            homeScreenRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorLogin() {
    }


    /**
     * Reloads the widget list and the helper's JSON; it does nothing while no activity is
     * attached.
     */
    public void updateHome() {
        if (activity != null) {
            fetchHomeWidgets();
            HomePageApptimizeHelper.getInstance().getApptimizeJson();
        }
    }

    @Override
    public void onComplete(Object requestTag, final BaseResponseObject baseResponseObject) {
        // Logout is handed to the base class and ends processing here.
        if (baseResponseObject instanceof LogoutResponseObject) {
            super.onComplete(requestTag, baseResponseObject);
            return;
        }
        if (baseResponseObject instanceof CheckAddressResponseObject) {
            CheckAddressResponseObject checkAddressResponseObject = (CheckAddressResponseObject) baseResponseObject;
            boolean isShowPopUp = shouldShowPopUp(checkAddressResponseObject);
            // The popup is created only while the page is visible and resumed and no popup is
            // already showing. When the response says not to show it, any existing popup is
            // dismissed and released.
            if (isShowPopUp && KEY_VISIBLE && isVisible()) {
                if (popupDialog == null || (popupDialog != null && !popupDialog.isShowing()))
                    popupDialog = handleCheckAddressResponse(checkAddressResponseObject);
            } else if (popupDialog != null) {
                popupDialog.dismiss();
                popupDialog = null;
            }
        }
        if (baseResponseObject instanceof ForceResetPasswordResponseObject) {
            PasswordDialog.track(getPageName(), "success_fb_password_reset");
            // The thank-you view and the clearing of "FB_RESET" happen only if the dialog is still
            // showing; once the preference is cleared, isShowPasswordDialog will not show it
            // again.
            if (passwordDialog != null && passwordDialog.isShowing()) {
                passwordDialog.showThankYouDialog(passwordDialog);
                PreferenceHandler.putString(activity, "FB_RESET", "");
            }
        }

        if(activity != null) {
            // Widget list responses rebuild every row. Widget-tagged responses fill one widget's
            // row, or the bulk rows.
            if (requestTag instanceof HomeModule.HomeApiRequestId){
                if (baseResponseObject != null && baseResponseObject instanceof HomeWidgetResponseObject) {
                    LinkedList<Widget> widgetList = ((HomeWidgetResponseObject)baseResponseObject).getWidgets();
                    bulkWidget=null;
                    fetchDataForSections(widgetList);
                    SouqLog.d("Widget request: SUCCESS");
                }
            }   else if (requestTag instanceof Widget) {
                Widget widget = (Widget) requestTag;
                String widgetLabel = widget.getLabel();
                // For the early local-hit response, the response is stored and the tag is replaced
                // by bulkWidget when the widget list has already set it. The row is then drawn
                // now. Otherwise the label stays the local-hit label, nothing is drawn, and
                // homePageSection uses the stored response later.
                if(!TextUtils.isEmpty(widgetLabel) && BULK_LOCAL_HIT.equals(widgetLabel)) {
                    this.baseResponseObject = baseResponseObject;
                    widgetLabel = bulkWidget != null ? bulkWidget.getLabel() : widgetLabel;
                    widget = bulkWidget != null ? bulkWidget : widget;
                }
                if(!BULK_LOCAL_HIT.equals(widgetLabel)) {
                    setWidgetView(widget, baseResponseObject);
                }
            }
        }
    }

    /**
     * Widget list failures fall back first to the cached list for the request URL and then to the
     * bundled asset, so the page can still be built offline. Only the first source found is used.
     */
    @Override
    public void onError(Object requestTag, SQException e) {
        super.onError(requestTag, e);
        if (requestTag instanceof HomeModule.HomeApiRequestId) {
            final HomeModule.HomeApiRequestId requestId = (HomeModule.HomeApiRequestId) requestTag;
            BaseResponseObject baseResponseObject = CacheManager.getInstance().getCachedHomeWidgets(activity, requestId.getRequestUrl());
            if(baseResponseObject != null) {
                if(baseResponseObject instanceof HomeWidgetResponseObject) {
                    SouqLog.d("Widget request: REPEATED, 304");
                    LinkedList<Widget> widgetList = ((HomeWidgetResponseObject)baseResponseObject).getWidgets();
                    bulkWidget=null;
                    fetchDataForSections(widgetList);
                }
            }   else {
                baseResponseObject = new HomeModule().getHomeWidgetFromAsset(activity);
                if (baseResponseObject != null && baseResponseObject instanceof HomeWidgetResponseObject) {
                    SouqLog.d("Widget request: FIRST TIME, FAIL");
                    LinkedList<Widget> widgetList = ((HomeWidgetResponseObject) baseResponseObject).getWidgets();
                    bulkWidget = null;
                    fetchDataForSections(widgetList);
                }
            }
        }   else if (requestTag instanceof Widget) {
            Widget widget = (Widget) requestTag;
            // A failed early bulk request clears the stored response and the flag. When the bulk
            // widget is already known, it is requested directly; otherwise homePageSection will
            // request it once the list arrives.
            if(BULK_LOCAL_HIT.equals(widget.getLabel())) {
                baseResponseObject = null;
                IS_BULK_IN_PROCESS = false;
                if(bulkWidget != null)
                    fetchHomeMarketingBulk(bulkWidget);
                return;
            }
            // Any other failed widget becomes an error row so the rows after it can still appear.
            updateRecyclerView(widget.getPosition(), false);
            SouqLog.d("Widget call fails - position: " + widget.getPosition());
        }
    }

    @Override
    public void onProductsCarousalViewAllClick(Widget newWidget, int position) {
        // For the "recents" subtype, the action clears all stored recently viewed items. The row
        // itself is emptied only when the widget type is also "recents"; its slot stays, so the
        // later sections keep their positions.
        if (RECENT.equalsIgnoreCase(newWidget.getSubType())) {
            RecentlyViewed recentlyViewed = new RecentlyViewed();
            recentlyViewed.clearAll();
            if (newWidget.getType().equals("recents")){
                homeErrorSection(position);
                homeRecyclerHandled(position, false);
            }

        } else if ("deals".equalsIgnoreCase(newWidget.getSubType())) {
            ApiParam apiParam = newWidget.getApiParam();
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("campaign_id", String.valueOf(apiParam.getCategoryId()));
            Bundle bundle = new BundleUtil().getCurationBundle(paramMap);
            Intent intent = new Intent(activity, DealsCurationActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if ("search".equalsIgnoreCase(newWidget.getSubType())) {
            ProductSearchParam searchParam = new ProductSearchParam();
            searchParam.setSearchTerm(newWidget.getApiParam().getQ());
            searchParam.setType(newWidget.getApiParam().getT());
            HashMap<String, String> attributeMap;
            attributeMap = new HashMap<>();
            if (newWidget.getApiParam().getaArrayList() != null) {
                for (int i = 0; i < newWidget.getApiParam().getaArrayList().size(); i++) {
                    attributeMap.put("attribute_filter_" + newWidget.getApiParam().getaArrayList().get(i).getId(), encoder(i, newWidget));
                    searchParam.setAttribute(attributeMap);
                }
            }
            searchParam.setPreviousPage(newWidget.getLabel());
            Bundle bundleProduct = ProductListFragment.params(searchParam, "", VipHelper.getVipHelperKey(searchParam.toString()),
                    newWidget.getLabel(), "");
            ProductListFragment productListFragment = new ProductListFragment();
            productListFragment.setArguments(bundleProduct);
            BaseSouqFragment.addToBackStack(activity, productListFragment, true);
        }
    }

    @Override
    public void onMarketingSectionViewAllClick(String deepLinkUrl) {
        handleDeepLink(deepLinkUrl);
    }

    @Override
    public void onMarketingItemClick(BulkItem item) {
        // The item's view model decides whether the redirection uses the in-place cart.
        handleDeepLink(item.getDeepLink(), item.getViewModel().getInPlaceCart());
    }

    @Override
    public void onWishListClick(SellProductRecyclerView sellProductRecyclerView, View view, Product product, int position, Object obj) {
        // Remembers the carousel so that changeState can update it when the wishlist reports the
        // new state.
        genericRecyclerView = sellProductRecyclerView;
        if (obj instanceof Widget) {
            Widget newWidget = (Widget) obj;
            WishListManager.getInstance().addToWishList(product, getPageName(), newWidget.getLabel());
            sellProductRecyclerView.notifyDataSet();
        }
    }

    @Override
    public void onApptimizeWidgetClick(String url) {
        handleDeepLink(url);
    }

    @Override
    public void onCancelClicked(int requestCode) {

    }

    @Override
    public void onOkClicked(int requestCode) {
        // Only the app-upgrade request code opens the store; other codes are ignored.
        if (requestCode == MobileConstants.ID_APP_UPGRADE)
            playStoreCallMethod();
    }

    private void playStoreCallMethod() {
        if (activity != null) {
            final String appPackageName = activity.getPackageName();
            try {
                // Tries the store app URI first and falls back to the store's web page when no
                // activity handles it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }

    @Override
    public void onFooterViewClick(View view) {
        // Each of the two footer views opens its own information dialog, with this fragment as
        // listener; other views are ignored.
        if (view.getId() == R.id.footer_freereturn) {
            SouqDialog.newInstance().showFreeReturnKnowMoreDialog(HomeScreenFragment.this, R.string.return_cod_dialog_msg, 2002);
        } else if (view.getId() == R.id.footer_cod) {
            SouqDialog.newInstance().showWithOkButton(HomeScreenFragment.this, R.string.cod_dialog_msg, 2003);
        }
    }

    @Override
    public void onResume() {
        // The login banner listener is set again on each resume, and only the row at index 1 is
        // rebound.
        if (homeScreenRecyclerView != null) {
            homeScreenRecyclerView.setOnLoginBannerClickListener(this);
            if (homeScreenRecyclerView.getAdapter() != null) {
                homeScreenRecyclerView.getAdapter().notifyItemChanged(1);
            }
        }
        callPasswordDialog();
        GTMUtils.getInstance().clearGtmTrackMap();
        super.onResume();
        // Set after super.onResume so that toasts and popups are allowed only once the fragment is
        // fully resumed.
        KEY_VISIBLE = true;
        showSuccessDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause so cart toasts and the address popup are suppressed while the page is
        // in the background.
        KEY_VISIBLE = false;
    }

    @Override
    public void onHomeApptimizeClick(String deeplinkUrl) {
        AppUtil.handleRedirection(activity, deeplinkUrl, getPageName());
    }

    /**
     * Shows the login success dialog at most once per stored flag. It needs FIRST_LOGIN true, a
     * STATUS other than 2 or 5, SHOW_SUCCESS_DIALOG true and a non-empty account name. The flag is
     * cleared right after the dialog is shown.
     */
    private void showSuccessDialog() {

        boolean isLoginSuccess = false;

        int status = PreferenceHandler.getInteger(activity, "STATUS", 0);
        boolean isFirstLogin = PreferenceHandler.getBoolean(activity, "FIRST_LOGIN", false);
        if (status != 2 && status != 5 && isFirstLogin) {
            isLoginSuccess = true;

        }
        MAPAccountManager authenticator = new MAPAccountManager(activity);
        String accountName = authenticator.getAccount();


        if (isLoginSuccess) {
            if (PreferenceHandler.getBoolean(activity, Constants.SHOW_SUCCESS_DIALOG, false) && !TextUtils.isEmpty(accountName)) {
                LoginSuccessDialog.newInstance()
                        .show(getActivity().getSupportFragmentManager(), LoginSuccessDialog.class.getName());
                PreferenceHandler.putBoolean(activity, Constants.SHOW_SUCCESS_DIALOG, false);

            }
        }
    }

    @Override
    public void onUnreadNewsCountUpdate(int count) {
        // The badge receives the count as decimal text, including 0.
        setNewsFeedBadge(String.valueOf(count));
    }


    @Override
    public void onLoginBannerClick(String deeplink) {
        // A link whose last path segment is "login", in any case, opens the login screen with this
        // fragment as its callback; all other links are redirected.
        if (isLoginDeepLink(deeplink)) {
            openLoginFragment(3, false, this);
        } else {
            AppUtil.handleRedirection(activity, deeplink, getPageName());
        }
    }

    /**
     * An empty or null link is never treated as a login link.
     */
    private boolean isLoginDeepLink(String deeplink) {
        if (!TextUtils.isEmpty(deeplink)) {
            Uri uri = Uri.parse(deeplink);
            String lastSegment = uri.getLastPathSegment();
            return "login".equalsIgnoreCase(lastSegment);
        }
        return false;
    }

    /**
     * Matches the bundle id, ignoring case, only on products that have bundle units, and updates
     * the first match's bundle state. The toast check runs whether or not a product matched.
     */
    @Override
    public void onBundleUpdated(String bundleId, byte state) {
        if (genericRecyclerView != null) {
            boolean isUpdate = false;
            int position = 0;
            for (Product product : (List<Product>) genericRecyclerView.getData()) {
                String idBundle = product.getIdBundle();
                BundleUnits bundleUnits = product.getBundleUnits();
                if (bundleUnits != null && bundleId.equalsIgnoreCase(idBundle)) {
                    isUpdate = true;
                    bundleUnits.setBundleState(state);
                    break;
                }
                position++;
            }
            if (isUpdate) {
                RecyclerView.Adapter adapter = genericRecyclerView.getAdapter();
                if (adapter != null)
                    adapter.notifyItemChanged(position);
            }
            notifyBundleCartItems(bundleId, state);
        }
    }
}
