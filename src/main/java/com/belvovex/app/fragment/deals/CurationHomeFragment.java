/*
 * Builds a curation page, either the deals or FMCG home or a single collection, as rows in a
 * DealsPageCurationRecyclerView, and routes taps on those rows to campaign, product, search or
 * collection screens. Loading runs in stages through onComplete. The widget layout arrives first.
 * Pages of campaigns are then poured into the layout's widget slots in order, and some widgets
 * start their own tag, offer, product-grid, collection or marketing-bulk requests, whose answers
 * are written back to the widget by its index. After each step, convertCampaignsToCurationRows
 * rebuilds every row from curationLayoutWidgetDataArrayList, the state all these methods share.
 * Later campaign pages come from a scroll listener guarded by isLoadingCampaigns and totalPages,
 * and cart and wishlist observers update product states in the carousel rows.
 */
package com.belvovex.app.fragment.deals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CurationCampaignsResponseObject;
import com.belvovex.apimanager.response.CurationCollectionResponseObject;
import com.belvovex.apimanager.response.CurationCollectionsResponseObject;
import com.belvovex.apimanager.response.CurationOffersResponseObject;
import com.belvovex.apimanager.response.CurationTagsResponseObject;
import com.belvovex.apimanager.response.CurationTypeLayoutWidgetsResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationCollectionData;
import com.belvovex.apimanager.response.curation.CurationDeepLinkData;
import com.belvovex.apimanager.response.curation.CurationLayoutWidgetData;
import com.belvovex.apimanager.response.curation.CurationTagData;
import com.belvovex.apimanager.response.curation.CurationType;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.apimanager.response.homemarketingbulk.HomeBulkNewResponseObject;
import com.belvovex.apimanager.response.homemarketingbulk.HomeBulkSection;
import com.belvovex.apimanager.response.homewidget.Widget;
import com.belvovex.apimanager.response.marketingsubresponse.FilterAttribute;
import com.belvovex.app.R;
import com.belvovex.app.activity.DealsCurationActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.cache.DealsCurationHelper;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.recyclerview.DealsPageCurationRecyclerView;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.customview.recyclerview.SellProductRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.home.HomeScreenFragment;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.DateUtils;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.ShareUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.curation.AdvertisementBanner;
import com.belvovex.app.module.curation.DealCurationBaseRow;
import com.belvovex.app.module.curation.DealCurationSectionType;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.module.CurationModule;
import com.belvovex.businesslayer.module.HomeModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CurationHomeFragment extends BaseSouqFragment implements DealsPageCurationRecyclerView.OnBigCampaignClickListener, DealsPageCurationRecyclerView.OnSmallCampaignClickListener, DealsPageCurationRecyclerView.OnWideCampaignClickListener, View.OnClickListener, DealsPageCurationRecyclerView.OnGridCampaignClickListener, DealsPageCurationRecyclerView.OnFeaturedTagsGridListener, DealsPageCurationRecyclerView.OnFeaturedUnitsCarousalListener, DealsPageCurationRecyclerView.OnFloatingTagsListener, DealsPageCurationRecyclerView.OnFeaturedUnitsGridListener, DealsPageCurationRecyclerView.OnCollectionsCarousalListener, DealsPageCurationRecyclerView.OnPageRefreshed, DealsPageCurationRecyclerView.OnMarketingSectionActionListener, SellProductRecyclerView.OnSellProductListenerModified, WishListObserver, CartObserver, CartWarrantyObserver, DealsPageCurationRecyclerView.OnAdvertisementBannerListener {
    /**
     * Request codes passed to CurationModule and matched again in onComplete. 1101, 1102 and 1107
     * travel as plain Integer ids. The others are wrapped in CurationHomePageApiRequestId together
     * with the index of the widget that asked.
     */
    public static final int CURATION_WIDGET_LAYOUT_ID = 1101;
    public static final int CURATION_CAMPAIGN_ID = 1102;
    public static final int CURATION_CAMPAIGN_TAGS_ID = 1103;
    public static final int CURATION_CAMPAIGN_OFFERS_ID = 1104;
    public static final int CURATION_CAMPAIGN_CAROUSAL_OFFERS_ID = 1105;
    public static final int CURATION_COLLECTIONS_CAROUSAL_ID = 1106;
    public static final int REQUEST_COLLECTION_ID = 1107;
    public static final int CURATION_PRODUCTS_GRID_ID = 1108;
    /**
     * Bundle key holding the serialized CurationCollectionData. When it is present in the
     * arguments, getPageName and getScreenName choose the collection names instead of the home
     * names.
     */
    public static final String CURATION_COLLECTION_KEY = "CURATION_COLLECTION_KEY";

    /**
     * Fewest products a response in the final CurationHomePageApiRequestId branch of onComplete
     * may hold before that widget is turned into a big banner. getArrangedCampaignDataArrayList
     * also keeps nothing below this count.
     */
    public static final int MIN_SIZE_PRODUCTS_GRID = 5;
    /**
     * Row parity used by convertCampaignsToDefaultWidgets. On the last page, an odd total of grid
     * cells sends the last leftover campaign into its own big banner instead of the grid.
     */
    public static final int NUMBER_OF_COLUMNS_IN_ROW = 2;
    /**
     * Compared against CurationLayoutWidgetData.getLayoutType(). The three banner types and the
     * grid take campaigns directly. Tag and unit types take campaigns and then need a follow-up
     * request, and the collections carousel needs only a request.
     */
    public static final String WIDGET_TYPE_BIG_BANNER = "big_campaign_banner";
    public static final String WIDGET_TYPE_SMALL_BANNER = "small_campaign_banner";
    public static final String WIDGET_TYPE_NARROW_BANNER = "narrow_campaign_banner";
    public static final String WIDGET_TYPE_CAMPAIGNS_GRID = "campaigns_grid";
    public static final String WIDGET_TYPE_FEATURED_TAGS_GRID = "featured_tags_grid";
    public static final String WIDGET_TYPE_FEATURED_UNITS_CAROUSAL = "featured_units_carousel";
    public static final String WIDGET_TYPE_FEATURED_UNITS_GRID = "featured_units_grid";
    public static final String WIDGET_TYPE_PRODUCTS_GRID = "units_grid";
    public static final String WIDGET_TYPE_ADVERTISEMENT_BANNER = "advertisment_banner";
    public static final String WIDGET_TYPE_FLOATING_TAGS = "floating_tags";
    public static final String WIDGET_TYPE_COLLECTIONS_CAROUSAL = "collections_carousel";
    public static final int SEARCH_TEXT_SIZE = 14;
    /**
     * currentPage is the campaign page number that fetchCampaigns sends, and each layout response
     * resets it to 1. totalPages comes from the campaign response, and the scroll listener asks
     * for more only while totalPages is greater than currentPage.
     */
    public int currentPage = 1, totalPages;
    public DealsPageCurationRecyclerView dealsPageRecyclerView;
    /**
     * Chosen in onCreate. It sets the type on module requests, picks the tracking and screen
     * names, and is stamped on every campaign handed out by getCampaignFromSizeNumber.
     */
    public CurationType curationType;
    /**
     * Set only when the fragment shows one collection. A non-null value switches the toolbar to a
     * back arrow and title, adds collection tracking, limits campaign requests to this
     * collection's id and stops the collections carousel request.
     */
    public CurationCollectionData curationCollectionData;
    /**
     * Layout entries in display order, shared by every loader method. Campaigns fill them,
     * follow-up responses are stored on them by index, leftover campaigns are appended as extra
     * grid or banner entries, and convertCampaignsToCurationRows turns them into rows. Each layout
     * response replaces the whole list.
     */
    public ArrayList<CurationLayoutWidgetData> curationLayoutWidgetDataArrayList;
    public static final String TRACKING_COLLECTION_PAGE_NAME = "CollectionPage";
    public static final String TRACKING_COLLECTION_PAGE_NAME_KEY = "CurationCampaign";
    public static final String TRACKING_PAGE_NAME_VALUE = "Deals-Curation-DealsHome";
    public static final String TRACKING_COLLECTION_PAGE_NAME_VALUE = "Deals-Curation-CollectionPage";
    public static final String TRACKING_FMCG_PAGE_NAME_VALUE = "FMCG-Curation-HomePage";
    public static final String TRACKING_FMCG_COLLECTION_PAGE_NAME = "FMCG-Curation-CollectionPage";

    /**
     * Feature flags read once in onCreate by callApptimizeVariables. They are forwarded to every
     * offers and product-grid request and to the recycler view.
     */
    public boolean isIfdInclusiveOnApptimize, isBundleActiveOnApptimize, isBundleShowOffersActiveOnApptimize, isFreeShippingOnApptimize;
    /**
     * Starts true and is switched off for good once any layout entry hides its title. The grid and
     * big-banner entries built for leftover campaigns copy this value.
     */
    public boolean isTitleOverlayShowed = true;
    /**
     * Starts true so the scroll listener cannot ask for the next page before the first campaign
     * page has arrived. fetchCampaigns sets it, and the campaign response or error clears it.
     */
    public boolean isLoadingCampaigns = true;
    /**
     * Passed to setCampaignType. It becomes "collection" when the page shows a collection or a
     * collection is opened from the carousel, and otherwise stays empty.
     */
    public String clickType = "";
    /**
     * Layout types of recommendation carousels. Their rows are filled from the marketing bulk
     * response rather than from campaigns, and are matched to bulk sections by type, ignoring
     * case.
     */
    public static final String REC_DEALS_CAROUSEL = "deals_carousel";
    public static final String REC_BRAND_CAROUSEL = "brands_carousel";
    /**
     * Set by getPageName when the page name contains FMCG, and never reset. callVipPage and
     * onSellProductClick read it to pick the finding-method map. onCreate calls getPageName before
     * either of them can run.
     */
    public boolean IS_FMCG = false;


    /**
     * @return the curationCollectionData
     */
    public CurationCollectionData getCurationCollectionData() {
        return curationCollectionData;
    }

    /**
     * Builds arguments for a collection page. The caller's arguments, if any, are nested under
     * "curation" and their type key is copied up. Opening a collection from a collection page
     * therefore nests the bundles one level deeper each time, and getTrackingBaseMap looks down
     * one level when the outer bundle has no pageId.
     */
    public static Bundle params(CurationCollectionData curationCollectionData, Bundle curationExtras) {
        Bundle extras = new Bundle();
        if (curationExtras != null) {
            extras.putBundle("curation", curationExtras);
            // A missing type key is copied as null, and onCreate then keeps the type taken from
            // the collection data.
            extras.putString("CURATION_TYPE_KEY", curationExtras.getString("CURATION_TYPE_KEY"));
        }
        extras.putSerializable(CURATION_COLLECTION_KEY, curationCollectionData);
        return extras;
    }

    /**
     * @param bundle arguments to set on the fragment.
     * @return Instance of CurationHomeFragment.
     */
    public static CurationHomeFragment newInstance(Bundle bundle) {
        CurationHomeFragment curationHomeFragment = new CurationHomeFragment();
        curationHomeFragment.setArguments(bundle);
        return curationHomeFragment;
    }

    /**
     * Arguments for a curation home of the named type. onCreate resolves the name through
     * CurationType.get and falls back to DEALS when that gives null.
     */
    public static Bundle params(String mCurationType, Bundle curationExtras) {
        Bundle extras = new Bundle();
        if (curationExtras != null) {
            extras.putBundle("curation", curationExtras);
        }
        extras.putString("CURATION_TYPE_KEY", mCurationType);

        return extras;
    }


    /**
     * Resolves curationType in priority order: an explicit CURATION_TYPE_KEY wins over the
     * collection's own type, and DEALS is the default. The type must be set before the tracking
     * calls, because getPageName and getTrackingBaseMap read it, and getPageName also sets IS_FMCG
     * here. Feature flags are read last, so they are ready before the view sends any request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            curationCollectionData = (CurationCollectionData) getArguments().getSerializable(CURATION_COLLECTION_KEY);
            if (curationCollectionData != null) {
                curationType = curationCollectionData.getCurationType();
                clickType = "collection";
            }

            if (getArguments().get("CURATION_TYPE_KEY") != null) {
                curationType = CurationType.get(getArguments().getString("CURATION_TYPE_KEY"));
            }
        }

        //if Curation Object will be null
        if (curationType == null) {
            curationType = CurationType.DEALS;
        }

        SingularHelper.trackBasicEventsData(activity, "Page View Event", getArguments(), getPageName(), isLoggedIn());
        trackPageLoad(activity.getSupportFragmentManager(), this, getTrackingBaseMap(), true);
        callApptimizeVariables();
    }

    /**
     * The inflated view is kept across back-stack returns, and isFreshFragment tells the first
     * creation apart from a re-creation. The layout is fetched again every time, which reloads the
     * whole page on return. The scroll listener is added only to a fresh view, because the reused
     * recycler view would otherwise gain a second listener. Every row listener is this fragment.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_curation_home, container, false);
        } else {
            isFreshFragment = false;
        }
        dealsPageRecyclerView = (DealsPageCurationRecyclerView) fragmentView.findViewById(R.id.dealsPageRecyclerView);
        dealsPageRecyclerView.setPageName("Deals");
        dealsPageRecyclerView.setScreenName(getScreenName());
        EditText searchEditText = (EditText) fragmentView.findViewById(R.id.search_home);
        searchEditText.setHint(R.string.search_hint_text);
        searchEditText.setHintTextColor(getResources().getColor(R.color.color_search_hint));
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SEARCH_TEXT_SIZE);
        searchEditText.setOnClickListener(this);
        dealsPageRecyclerView.setOnBigCampaignClickListener(this);
        dealsPageRecyclerView.setOnSmallCampaignClickListener(this);
        dealsPageRecyclerView.setOnWideCampaignClickListener(this);
        dealsPageRecyclerView.setOnGridCampaignClickListener(this);
        dealsPageRecyclerView.setOnFeaturedTagsGridListener(this);
        dealsPageRecyclerView.setOnFeaturedUnitsCarousalListener(this);
        dealsPageRecyclerView.setOnFloatingTagsListener(this);
        dealsPageRecyclerView.setOnFeaturedUnitsGridListener(this);
        dealsPageRecyclerView.setOnCollectionsCarousalListener(this);
        dealsPageRecyclerView.setOnPageRefreshed(this);
        dealsPageRecyclerView.setOnAdvertisementBannerListener(this);
        dealsPageRecyclerView.setOnMarketingSectionActionListener(this);
        fetchCurationWidgetsLayout();
        // A collection page shows its title and a back arrow. The home page shows the hamburger
        // menu and the logo.
        if (curationCollectionData != null) {
            setToolbarTitle(curationCollectionData.getTitle());
            setNavigationIcon(R.drawable.ic_arrow_back_white);
            setShowLogo(false);
        } else {
            setShowHamburgerMenu(true);
            setShowLogo(true);
        }
        if (isFreshFragment) {
            loadMoreCampaigns();
        }
        // A collection opened with only an id has no title yet. Its full data is requested here,
        // and the REQUEST_COLLECTION_ID response fills in the title.
        getCollectionDataIfNotComplete();
        return fragmentView;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_curation_home;
    }

    /**
     * Removes the cart, warranty and wishlist observers registered in onViewCreated, clears the
     * DealsCurationHelper cache and stops the recycler view's timers before the base class is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        DealsCurationHelper.getInstance().clearCache();
        CartManager.getInstance().unregisterObserver(this);
        CartManager.getInstance().unregisterCartWarrantyObserver(this);
        WishListManager.getInstance().unRegisterObserver(this);
        if (dealsPageRecyclerView != null) {
            dealsPageRecyclerView.setTimersCanceled(true);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        GTMUtils.getInstance().clearGtmTrackMap();
        super.onResume();
    }

    /**
     * Picks the collection name when the arguments carry collection data, and the home name
     * otherwise, each in its FMCG or deals variant. For example, an FMCG collection gives
     * FMCG-Curation-CollectionPage, which contains FMCG and so turns IS_FMCG on.
     */
    @Override
    public String getPageName() {
        String pageName = getCurationPageName();
        if ((getArguments() != null) && (getArguments().getSerializable(CURATION_COLLECTION_KEY) != null)) {
            pageName = getCollectionPageName();
        }
        if(!TextUtils.isEmpty(pageName) && pageName.contains("FMCG")) { IS_FMCG = true;}
        return pageName;
    }

    /**
     * Makes the same collection-or-home choice as getPageName but returns the screen name, and has
     * no side effect.
     */
    @Override
    public String getScreenName() {
        if ((getArguments() != null) && (getArguments().getSerializable(CURATION_COLLECTION_KEY) != null)) {
            return getCollectionScreenName();
        } else {
            return getCurationScreenName();
        }
    }

    private String getCollectionPageName() {
        return (curationType != null && curationType == CurationType.FMCG) ? TRACKING_FMCG_COLLECTION_PAGE_NAME : TRACKING_COLLECTION_PAGE_NAME_VALUE;
    }

    private String getCollectionScreenName() {
        return (curationType != null && curationType == CurationType.FMCG) ? "fmcg_curation_collectionpage" : "deals_curation_collectionpage";
    }

    private String getCurationPageName() {
        return (curationType != null && curationType == CurationType.FMCG) ? TRACKING_FMCG_PAGE_NAME_VALUE : TRACKING_PAGE_NAME_VALUE;
    }

    private String getCurationScreenName() {
        return (curationType != null && curationType == CurationType.FMCG) ? "fmcg_curation_homepage" : "deals_curation_dealshome";
    }

    /**
     * Starts at 17, and only a curation bundle carrying pageId can change it. A stored 1 is kept
     * when the host activity's class is the one LaunchUtil maps to "home". Any other stored value,
     * or a 1 under another activity, falls back to 17. A missing argument bundle is replaced by an
     * empty one, so AppUtil.getCurationBundleIfExist always receives a bundle.
     */
    @Override
    public byte getDeepLinkPageId() {
        Bundle bundle = getArguments();
        byte pageId = 17;
        Class homeActivity = LaunchUtil.getWFActivity("home");
        if (bundle == null) {
            bundle = new Bundle();
        }
        Bundle curationBundle = AppUtil.getCurationBundleIfExist(bundle);
        if (curationBundle.containsKey("pageId")) {
            pageId = curationBundle.getByte("pageId");
            if (pageId == 1 && activity.getClass() == homeActivity) {
                pageId = 1;
            } else {
                pageId = 17;
            }
        }
        return pageId;
    }

    /**
     * Adds campaign data from the "curation" argument bundle to the base tracking map. When that
     * bundle has no pageId, the data is taken from the bundle nested one level deeper under the
     * same key, which is where params(CurationCollectionData, Bundle) stores a parent page's
     * arguments. Collection pages also add a CurationCampaign entry of the form
     * CollectionPage-<tracking title>.
     */
    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> trackingBaseMap = super.getTrackingBaseMap();
        Bundle bundle = getArguments();
        Bundle curationBundle = null;
        if (bundle != null) {
            curationBundle = bundle.getBundle("curation");
            if (curationBundle != null) {
                if (!curationBundle.containsKey("pageId")) {
                    curationBundle = curationBundle.getBundle("curation");
                    if (curationBundle != null) {
                        curationBundle.getSerializable("KEY_CURATION_MAP_DATA");
                    }
                }
                if (curationBundle != null) {
                    trackingBaseMap = AppUtil.getCampaignData(curationBundle, trackingBaseMap);
                }
            }
        }

        if (curationCollectionData != null) {
            trackingBaseMap.put(TRACKING_COLLECTION_PAGE_NAME_KEY, TRACKING_COLLECTION_PAGE_NAME + "-" + curationCollectionData.getTrackingCampaignTitle());
        }
        return trackingBaseMap;
    }

    /**
     * Observers and the toolbar are set up only on a fresh view, so a re-created view does not
     * register twice; onDestroy removes the observers. On a collection page, the toolbar's back
     * arrow runs the activity's back handling, but only when the host is DealsCurationActivity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFreshFragment) {
            CartManager.getInstance().registerObserver(this);
            CartManager.getInstance().registerCartWarrantyObserver(this);
            WishListManager.getInstance().registerObserver(this);
            if (getToolbar() != null) {
                getToolbar().setBackgroundColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.color_souq_theme_blue));
                if (curationCollectionData != null) {
                    getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getActivity() instanceof DealsCurationActivity) {
                                ((DealsCurationActivity) getActivity()).onBackPressed();
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * Every banner, grid and view-more tap goes through callCampaignFragment, which records the
     * widget type for the campaign screen. These handlers differ only in the type string they
     * pass.
     */
    @Override
    public void onBigCampaignClick(CurationCampaignData curationCampaignData, int position) {
        callCampaignFragment(curationCampaignData, position, WIDGET_TYPE_BIG_BANNER);
    }

    @Override
    public void onSmallCampaignClick(CurationCampaignData curationCampaignData, int position) {
        callCampaignFragment(curationCampaignData, position, WIDGET_TYPE_SMALL_BANNER);
    }

    @Override
    public void onWideCampaignClick(CurationCampaignData curationCampaignData, int position) {
        callCampaignFragment(curationCampaignData, position, WIDGET_TYPE_NARROW_BANNER);
    }

    @Override
    public void onGridCampaignClick(CurationCampaignData curationCampaignData, int position) {
        callCampaignFragment(curationCampaignData, position, WIDGET_TYPE_CAMPAIGNS_GRID);
    }

    /**
     * Tag taps skip the end-time check that callCampaignFragment applies, and open the campaign
     * filtered to the tapped tag.
     */
    @Override
    public void onFeaturedTagsGridClick(CurationCampaignData curationCampaignData, CurationTagData curationTagData, int position) {
        callCampaignFragmentForTags(curationCampaignData, curationTagData, WIDGET_TYPE_FEATURED_TAGS_GRID);
    }

    @Override
    public void onFeaturedTagsViewMoreClick(CurationCampaignData curationCampaignData, int position) {
        callCampaignFragment(curationCampaignData, position, WIDGET_TYPE_FEATURED_TAGS_GRID);
    }

    @Override
    public void onUnitsCarousalViewMoreClick(CurationCampaignData curationCampaignData, int position) {
        callCampaignFragment(curationCampaignData, position, WIDGET_TYPE_FEATURED_UNITS_CAROUSAL);
    }

    /**
     * Product taps inside featured unit widgets open the product page directly by item id. The
     * campaign argument is not used.
     */
    @Override
    public void onFeaturedUnitsGridClick(CurationCampaignData curationCampaignData, Product product, int position) {
        callVipPage(product, position);
    }

    @Override
    public void onFeaturedUnitsCarousalClick(CurationCampaignData curationCampaignData, Product product, int position) {
        callVipPage(product, position);
    }

    @Override
    public void onShareCardClick(View view, Product product, int position, Object arr) {
        ShareUtil shareUtil = new ShareUtil(activity);
        String path = null;
        Bitmap b = shareUtil.getBitmap(view);
        if (b != null) {
            path = shareUtil.saveImage(b);
        }

        try {
            if (arr instanceof Widget) {
                Widget home = (Widget) arr;
                AnalyticsTracker.sharingTrackAppState(getPageName(), home.getLabel());
            }
        } catch (Exception e) {
            SouqLog.e("Exception while tracking shared card click in home", e);
        }

        String link = shareUtil.getProductUrl(product.getLink(), product.getLabel(), product.getIdItem());
        String ref = "@shopapp" + PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", "");
        shareUtil.createShareIntent(activity.getResources().getString(R.string.share_vip, product.getLabel(), product.getOffer_price_formatted(), ref, link), path, "");

    }

    @Override
    public void onFeaturedUnitsViewMoreClick(CurationCampaignData curationCampaignData, int position) {
        callCampaignFragment(curationCampaignData, position, WIDGET_TYPE_FEATURED_UNITS_GRID);
    }

    @Override
    public void onFloatingTagsClick(CurationCampaignData curationCampaignData, CurationTagData curationTagData, int position) {
        callCampaignFragmentForTags(curationCampaignData, curationTagData, WIDGET_TYPE_FLOATING_TAGS);
    }

    /**
     * Opens the tapped collection as a new instance of this fragment. This page's arguments are
     * passed along so tracking can read them one level down.
     */
    @Override
    public void onCollectionsCarousalClick(CurationCollectionData curationCollectionData, int position) {
        CurationHomeFragment curationHomeFragment = CurationHomeFragment.newInstance(CurationHomeFragment.params(curationCollectionData, getArguments()));
        addToBackStackSameInstanceAdditionAllowed(activity, curationHomeFragment, true, true);
        clickType = "collection";
    }

    /**
     * Reloads through the layout request. Its response replaces the widget list, resets
     * currentPage to 1 and fetches campaigns again.
     */
    @Override
    public void refreshPage() {
        fetchCurationWidgetsLayout();
    }

    /**
     * Opens the product page with the whole tapped list, so VipHelper can page through it, under a
     * helper key named after HomeScreenFragment. FMCG pages use an FMCG finding-method map that
     * includes the page name.
     */
    @Override
    public void onSellProductClick(View view, ArrayList<Product> arrayList, Product product, int position, Object arr) {
        Map<String, String> map = OmnitureHelper.getInstance().getFindingMethodMap("deals", "", "");
        if (IS_FMCG) {
            map = OmnitureHelper.getInstance().getFindingMethodMap("FMCG Curation", "", getPageName());
        }
        String vipHelperKey = VipHelper.getVipHelperKey(HomeScreenFragment.class.getSimpleName());
        VipHelper.getInstance(vipHelperKey).launchVipPage(activity, arrayList, vipHelperKey, position, "", map);
    }

    @Override
    public void onAddCartClick(View view, GenericRecyclerView genericRecyclerView, Product product, int position, Object arr) {
        CartManager.getInstance().cartAddRemove(activity, product, getPageName());
    }

    @Override
    public void onWishListClick(SellProductRecyclerView sellProductRecyclerView, View view, Product product, int position, Object arr) {
        WishListManager.getInstance().addToWishList(product, getPageName(), product.getLabel());
    }

    /**
     * Dispatches on the deep link type, which must not be null. A null curationDeepLinkData or an
     * unknown type does nothing. For "search", each filter attribute becomes a parameter named
     * attribute_filter_<id>. Its value is the attribute name with every | changed to a comma and
     * then URL-encoded; for example, Red|Blue becomes Red%2CBlue.
     */
    @Override
    public void onAdvertisementBannerClick(CurationDeepLinkData curationDeepLinkData, String screen, String pageName) {
        if (curationDeepLinkData != null) {
            if (curationDeepLinkData.getDeepLinkType().equals("search")) {
                ProductSearchParam productSearchParam = new ProductSearchParam();
                HashMap<String, String> hashMap = new HashMap<String, String>();

                ArrayList<FilterAttribute> mAttrArrayList = curationDeepLinkData.getFilterAttr();
                if (mAttrArrayList != null) {
                    for (int i = 0; i < mAttrArrayList.size(); i++) {
                        hashMap.put("attribute_filter_" + mAttrArrayList.get(i).getId(), URLEncoder.encode(mAttrArrayList.get(i).getName().replaceAll("\\|", ",")));
                        productSearchParam.setAttribute(hashMap);
                    }
                }
                // The helper key and the list bundle are built from productSearchParam before the
                // search term and type are set below.
                String vipHelperKey = VipHelper.getVipHelperKey(productSearchParam.toString());
                Bundle bundle = ProductListFragment.params(productSearchParam, "", vipHelperKey, "", getPageName());
                if (!TextUtils.isEmpty(curationDeepLinkData.getQ())) {
                    productSearchParam.setSearchTerm(curationDeepLinkData.getQ());
                }
                if (!TextUtils.isEmpty(curationDeepLinkData.getT())) {
                    productSearchParam.setType(curationDeepLinkData.getT());
                }
                ProductListFragment productListFragment = new ProductListFragment();
                productListFragment.setArguments(bundle);
                addToBackStack(activity, productListFragment, true);
            } else if (curationDeepLinkData.getDeepLinkType().equals("product")) {
                String vipHelperKey = VipHelper.getVipHelperKey(HomeScreenFragment.class.getSimpleName());
                Integer id = parseInteger(curationDeepLinkData.getProductId());

                Map<String, String> map = OmnitureHelper.getInstance().getFindingMethodMap(screen, "", pageName);
                if (id != null) {
                    VipHelper.getInstance(vipHelperKey).launchVipPage(activity, vipHelperKey, id.intValue(), "curation", map);
                }
            } else if (curationDeepLinkData.getDeepLinkType().equals("fashion")) {
                Intent intent = new Intent(activity, FashionActivity.class);
                intent.putExtra("previousPage", getPageName());
                startActivity(intent);
            } else if (curationDeepLinkData.getDeepLinkType().equals("curation")) {
                if (!TextUtils.isEmpty(curationDeepLinkData.getCollection_id())) {
                    Integer id = parseInteger(curationDeepLinkData.getCollection_id());
                    if (id != null) {
                        // Only the id is known, so the new page's title is null and its
                        // getCollectionDataIfNotComplete requests the rest.
                        CurationCollectionData curationCollectionData = new CurationCollectionData();
                        curationCollectionData.setId(id);
                        CurationHomeFragment curationHomeFragment = CurationHomeFragment.newInstance(CurationHomeFragment.params(curationCollectionData, null));
                        addToBackStackSameInstanceAdditionAllowed(activity, curationHomeFragment, true, true);
                    }
                } else if (!TextUtils.isEmpty(curationDeepLinkData.getTagId())) {
                    Integer campaignId = parseInteger(curationDeepLinkData.getCampaignId());
                    Integer tagId = parseInteger(curationDeepLinkData.getTagId());
                    if (tagId != null && campaignId != null) {
                        CurationCampaignData curationCampaignData = new CurationCampaignData();
                        CurationTagData curationTagData = new CurationTagData();
                        curationCampaignData.setId(campaignId);
                        curationTagData.setId(tagId);
                        callCampaignFragmentForTags(curationCampaignData, curationTagData, "");
                    }

                } else if (!TextUtils.isEmpty(curationDeepLinkData.getCampaignId())) {
                    CurationCampaignData curationCampaignData = new CurationCampaignData();
                    Integer campaignId = parseInteger(curationDeepLinkData.getCampaignId());
                    if (campaignId != null) {
                        curationCampaignData.setId(campaignId);
                        // Unlike callCampaignFragment, this path opens the campaign without
                        // checking its end time.
                        CurationCampaignFragment curationCampaignFragment = CurationCampaignFragment.newInstance(CurationCampaignFragment.params(curationCampaignData, null, false, "", curationType.toString()));
                        addToBackStackSameInstanceAdditionAllowed(activity, curationCampaignFragment, true, true);
                    }
                }
            } else if (curationDeepLinkData.getDeepLinkType().equals("deeplink")) {
                if (!TextUtils.isEmpty(curationDeepLinkData.getUrl())) {
                    AppUtil.handleRedirection(activity, curationDeepLinkData.getUrl(), getPageName());
                }
            }
        }
    }

    /**
     * Returns null instead of throwing for null, empty or non-numeric text, so callers skip their
     * action on null. For example, "42" gives 42 and "4a" gives null.
     */
    private Integer parseInteger(String s) {
        Integer integer = null;
        try {
            integer = Integer.valueOf(s);
        } catch (Exception e) {
        }
        return integer;
    }

    /**
     * Wishlist updates: states 1 to 3 are applied as they are, state 5 is applied as state 3, and
     * any other state is ignored.
     */
    @Override
    public void onStateUpdate(long productId, byte state) {
        switch (state) {
            case 1:
            case 2:
            case 3:
                changeState(productId, state);
                break;
            case 5:
                changeState(productId, (byte) 3);
                break;
        }
    }

    /**
     * Searches only products in carousel units, comparing the numeric id as text with getIdItem,
     * ignoring case. The first match is updated and the whole adapter is refreshed. When nothing
     * matches, the list and the adapter are left untouched.
     */
    private void changeState(long productId, byte state) {
        boolean isNotifyNeeded = false;
        if (dealsPageRecyclerView != null && dealsPageRecyclerView.getAdapter() != null) {
            List<Product> list = dealsPageRecyclerView.getAdapter().getProductsFromCarouselUnits();
            if (list != null) {
                for (Product product : list) {
                    if (String.valueOf(productId).equalsIgnoreCase(product.getIdItem())) {
                        product.setWishListState(state);
                        isNotifyNeeded = true;
                        break;
                    }
                }
                if (isNotifyNeeded) {
                    RecyclerView.Adapter adapter = dealsPageRecyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Responses are routed first by request id. Plain Integer ids are used for the layout, the
     * campaign pages and the collection fetched by id. CurationHomePageApiRequestId is used for
     * per-widget data, and its widget position says which layout entry the data belongs to. The
     * branches are tested in order, so the typed checks for tags, offers and collections must stay
     * ahead of the final CurationHomePageApiRequestId branch. That branch casts whatever reaches
     * it to an offers response.
     */
    @Override
    public void onComplete(Object requestId, BaseResponseObject baseResponseObject) {
        super.onComplete(requestId, baseResponseObject);
        // Layout response. Banners holding several campaigns are split first, and if the split
        // throws, the unsplit list is restored. Title flags, the single bulk request and page 1 of
        // campaigns follow. currentPage must be reset before fetchCampaigns because that call
        // sends it.
        if (requestId != null && requestId instanceof Integer && ((Integer) requestId).intValue() == CURATION_WIDGET_LAYOUT_ID) {
            CurationTypeLayoutWidgetsResponseObject curationTypeLayoutWidgetsResponseObject = (CurationTypeLayoutWidgetsResponseObject) baseResponseObject;
            curationLayoutWidgetDataArrayList = curationTypeLayoutWidgetsResponseObject.getCurationLayoutWidgetDataArrayList();
            try {
                convertCurationLayoutWidget();
            } catch (Exception e) {
                curationLayoutWidgetDataArrayList = curationTypeLayoutWidgetsResponseObject.getCurationLayoutWidgetDataArrayList();
            }
            checkIfLayoutContainHideTitleFlag();
            fetchBulk();
            currentPage = 1;
            fetchCampaigns();
        } else if (requestId != null && requestId instanceof Integer && ((Integer) requestId).intValue() == CURATION_CAMPAIGN_ID) {
            CurationCampaignsResponseObject curationCampaignsResponseObject = (CurationCampaignsResponseObject) baseResponseObject;
            String page = curationCampaignsResponseObject.getPages();
            if (!TextUtils.isEmpty(page) && !"null".equalsIgnoreCase(page)) {
                int parsedPage = Integer.MAX_VALUE;
                Integer p = parseInteger(page);
                if (p == null) {
                    totalPages = parsedPage;
                } else {
                    totalPages = p;
                }
            } else {
                totalPages = Integer.MAX_VALUE;
            }
            ArrayList<CurationCampaignData> items = curationCampaignsResponseObject.getCurationCampaignDataArrayList();
            // The loading flag is cleared only after this page's campaigns have been placed into
            // widgets and rows.
            fillCampaignsInCurationWidgets(items);
            hideLoader();
            isLoadingCampaigns = false;

        } else if (baseResponseObject instanceof CurationTagsResponseObject && requestId instanceof CurationHomePageApiRequestId) {
            int widgetPosition = 0;
            CurationHomePageApiRequestId curationHomePageApiRequestId = (CurationHomePageApiRequestId) requestId;
            CurationTagsResponseObject curationTagsResponseObject = (CurationTagsResponseObject) baseResponseObject;
            ArrayList<CurationTagData> curationTagDataArrayList = curationTagsResponseObject.getCurationTagDataArrayList();
            if (!curationTagDataArrayList.isEmpty()) {
                widgetPosition = curationHomePageApiRequestId.getWidgetPosition();
                setSubDataObjectForLayoutWidget(curationTagDataArrayList, widgetPosition);
            } else {
                widgetPosition = curationHomePageApiRequestId.getWidgetPosition();
                convertWidgetType(widgetPosition, WIDGET_TYPE_BIG_BANNER);
                convertCampaignsToCurationRows();
            }
            hideLoader();

        } else if (requestId != null && requestId instanceof CurationHomePageApiRequestId && ((CurationHomePageApiRequestId) requestId).getRequestId() == CURATION_CAMPAIGN_OFFERS_ID) {
            int widgetPosition = 0;
            CurationHomePageApiRequestId curationHomePageApiRequestId = (CurationHomePageApiRequestId) requestId;
            CurationOffersResponseObject curationOffersResponseObject = (CurationOffersResponseObject) baseResponseObject;
            ArrayList<Product> productsArrayList = curationOffersResponseObject.getProducts();
            if (!productsArrayList.isEmpty()) {
                widgetPosition = curationHomePageApiRequestId.getWidgetPosition();
                setSubDataObjectForLayoutWidget(productsArrayList, widgetPosition);
            } else {
                widgetPosition = curationHomePageApiRequestId.getWidgetPosition();
                convertWidgetType(widgetPosition, WIDGET_TYPE_BIG_BANNER);
                convertCampaignsToCurationRows();
            }
            hideLoader();
        } else if (baseResponseObject instanceof CurationCollectionsResponseObject && requestId instanceof CurationHomePageApiRequestId) {
            CurationHomePageApiRequestId curationHomePageApiRequestId = (CurationHomePageApiRequestId) requestId;
            CurationCollectionsResponseObject curationCollectionsResponseObject = (CurationCollectionsResponseObject) baseResponseObject;
            ArrayList<CurationCollectionData> curationCollectionDataArrayList = curationCollectionsResponseObject.getCurationCollectionDataArrayList();

            if (!curationCollectionDataArrayList.isEmpty()) {
                setSubDataObjectForLayoutWidget(curationCollectionDataArrayList, curationHomePageApiRequestId.getWidgetPosition());
            }
            hideLoader();
        } else if (requestId != null && requestId instanceof CurationHomePageApiRequestId) {
            CurationHomePageApiRequestId id = ((CurationHomePageApiRequestId) requestId);
            CurationOffersResponseObject curationOffersResponseObject = (CurationOffersResponseObject) baseResponseObject;
            ArrayList<Product> productsArrayList = curationOffersResponseObject.getProducts();

            if (productsArrayList == null || productsArrayList.size() < MIN_SIZE_PRODUCTS_GRID) {
                int widgetPosition = id.getWidgetPosition();
                convertWidgetType(widgetPosition, WIDGET_TYPE_BIG_BANNER);
                convertCampaignsToCurationRows();
            } else {
                setSubDataObjectForLayoutWidget(productsArrayList, id.getWidgetPosition());
            }
            hideLoader();
        } else if (baseResponseObject != null && baseResponseObject instanceof HomeBulkNewResponseObject) {
            HomeBulkNewResponseObject response = (HomeBulkNewResponseObject) baseResponseObject;
            try {
                if (response != null) {
                    ArrayList<HomeBulkSection> homeBulkSections = response.getHomeBulkSections();
                    if (homeBulkSections != null && !homeBulkSections.isEmpty() && curationLayoutWidgetDataArrayList != null && !curationLayoutWidgetDataArrayList.isEmpty()) {
                        ArrayList<HomeBulkSection> tempHomeBulkSections = new ArrayList<>(homeBulkSections);
                        int index = 0;
                        for (CurationLayoutWidgetData curationLayoutWidgetData : curationLayoutWidgetDataArrayList) {
                            String currentWidgetTypeName = curationLayoutWidgetData.getLayoutType();

                            if (!TextUtils.isEmpty(currentWidgetTypeName) && (REC_BRAND_CAROUSEL.equalsIgnoreCase(currentWidgetTypeName) || REC_DEALS_CAROUSEL.equalsIgnoreCase(currentWidgetTypeName))) {
                                if (tempHomeBulkSections.isEmpty()) {
                                    break;
                                }
                                int bulkIndex = 0;
                                for (HomeBulkSection section : tempHomeBulkSections) {
                                    // A copy of the section is stored. The removal is followed
                                    // directly by break, so the for-each over tempHomeBulkSections
                                    // never resumes after the list has changed.
                                    HomeBulkSection homeBulkSection = new HomeBulkSection(section);
                                    if (currentWidgetTypeName.equalsIgnoreCase(homeBulkSection.getType())) {
                                        setSubDataObjectForLayoutWidget(homeBulkSection, index);
                                        tempHomeBulkSections.remove(bulkIndex);
                                        break;
                                    }
                                    bulkIndex++;
                                }
                            }
                            // index advances for every entry, not only carousels, so it stays
                            // equal to the entry's position in curationLayoutWidgetDataArrayList.
                            index++;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestId != null && requestId instanceof Integer && ((Integer) requestId).intValue() == REQUEST_COLLECTION_ID) {
            // The collection opened with only an id takes the fetched one, keeping its curation type.
            CurationCollectionData fetchedCollectionData = ((CurationCollectionResponseObject) baseResponseObject).getCurationCollectionData();
            if (fetchedCollectionData != null) {
                fetchedCollectionData.setCurationType(curationCollectionData.getCurationType());
                curationCollectionData = fetchedCollectionData;
                setToolbarTitle(curationCollectionData.getTitle());
                changeTitle(curationCollectionData.getTitle());
            }
        }
    }

    /**
     * Shows the loader and requests the widget layout for curationType. Everything else on the
     * page starts from its response in onComplete.
     */
    private void fetchCurationWidgetsLayout() {
        showLoader();
        CurationModule curationModule = new CurationModule();
        curationModule.setCurationType(curationType);
        curationModule.getCurationWidgetsLayout(CURATION_WIDGET_LAYOUT_ID, activity, this);
    }

    /**
     * Requests the campaign page held in currentPage, limited to the collection's id on a
     * collection page. isLoadingCampaigns blocks the scroll listener until the response or an
     * error arrives.
     */
    private void fetchCampaigns() {
        isLoadingCampaigns = true;
        Integer mCollectionId = null;
        if (curationCollectionData != null) {
            mCollectionId = curationCollectionData.getId();
        }
        showLoader();
        CurationModule curationModule = new CurationModule();
        curationModule.setCurationType(curationType);
        curationModule.getCurationCampaigns(CURATION_CAMPAIGN_ID, activity, currentPage, null, mCollectionId, this);
    }


    /**
     * The layout index travels in the request id, so the tags response is stored on the widget
     * that asked for it. Both tag widget types use this call.
     */
    private void fetchCampaignTags(int campaignId, int layoutPosition) {
        showLoader();
        CurationHomePageApiRequestId curationHomePageApiRequestId = new CurationHomePageApiRequestId(CURATION_CAMPAIGN_TAGS_ID, layoutPosition);
        CurationModule curationModule = new CurationModule();
        curationModule.getCurationCampaignTags(curationHomePageApiRequestId, campaignId, activity, this);
    }

    /**
     * Offers for a featured units grid. A JSONException while building the request is printed, and
     * the widget is left without data, so it produces no row.
     */
    private void fetchCampaignOffers(int campaignId, int layoutPosition) {
        try {
            showLoader();
            CurationHomePageApiRequestId curationHomePageApiRequestId = new CurationHomePageApiRequestId(CURATION_CAMPAIGN_OFFERS_ID, layoutPosition);
            CurationModule curationModule = new CurationModule();
            curationModule.getCurationCampaignOffers(curationHomePageApiRequestId, campaignId, null, activity, isBundleActiveOnApptimize, isFreeShippingOnApptimize, isIfdInclusiveOnApptimize, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request as fetchCampaignOffers but under the carousel id, so the response
     * reaches the final CurationHomePageApiRequestId branch and its five-product minimum. No
     * loader is shown for it.
     */
    private void fetchCampaignCarousalOffers(int campaignId, int layoutPosition) {
        try {
            CurationHomePageApiRequestId curationHomePageApiRequestId = new CurationHomePageApiRequestId(CURATION_CAMPAIGN_CAROUSAL_OFFERS_ID, layoutPosition);
            CurationModule curationModule = new CurationModule();
            curationModule.getCurationCampaignOffers(curationHomePageApiRequestId, campaignId, null, activity, isBundleActiveOnApptimize, isFreeShippingOnApptimize, isIfdInclusiveOnApptimize, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens one product page by its item id, under a helper key named after this class. An id that
     * does not parse as a Long opens nothing.
     */
    private void callVipPage(Product product, int index) {
        String vipHelperKey = VipHelper.getVipHelperKey(CurationHomeFragment.class.getSimpleName());
        Long longProductId = parseLong(product.getIdItem());
        if (longProductId != null) {
            Map<String, String> map;
            if (IS_FMCG) {
                map = OmnitureHelper.getInstance().getFindingMethodMap("FMCG Curation", "", getPageName());
            } else {
                map = OmnitureHelper.getInstance().getFindingMethodMap("deals", "", "");
            }
            VipHelper.getInstance(vipHelperKey).launchVipPage(activity, vipHelperKey, longProductId, "", map);
        }

    }

    /**
     * Opens the campaign page only while isCampaignExpired returns true, which happens when the
     * end time is still ahead. A past or missing end time shows the campaign_expired toast
     * instead.
     */
    private void callCampaignFragment(CurationCampaignData curationCampaignData, int position, String widgetType) {
        if (isCampaignExpired(curationCampaignData)) {
            CurationCampaignFragment curationCampaignFragment = CurationCampaignFragment.newInstance(CurationCampaignFragment.params(curationCampaignData, null, false, widgetType, curationType.toString()));
            addToBackStackSameInstanceAdditionAllowed(activity, curationCampaignFragment, true, true);
        } else {
            // toast message campaign expired
            Toast.makeText(getActivity(), getString(R.string.campaign_expired), Toast.LENGTH_SHORT).show();
        }
    }

    private void callCampaignFragmentForTags(CurationCampaignData curationCampaignData, CurationTagData curationTagData, String widgetType) {
        CurationCampaignFragment curationCampaignFragment = CurationCampaignFragment.newInstance(CurationCampaignFragment.params(curationCampaignData, curationTagData, false, widgetType, curationType.toString()));
        addToBackStack(activity, curationCampaignFragment, true, true);
    }


    /**
     * Returns true only when the duration DateUtils gives from now to the campaign's end calendar
     * is positive. A null duration returns false.
     */
    private boolean isCampaignExpired(CurationCampaignData curationCampaignData) {

        Long time = DateUtils.getDurationBetweenCalenders(Calendar.getInstance(), curationCampaignData.getEndsAtCalendar());
        if (time == null) {
            return false;
        }

        return time > 0;

    }

    /**
     * Hands this page's campaigns to layout widgets in layout order, each taking from the front of
     * the list, so later widgets get later campaigns. Full widgets are skipped, which lets later
     * pages top up widgets left short by earlier ones. For example, a campaigns grid with count 4
     * that got 3 campaigns on page 1 takes one more on page 2. Whatever is left becomes extra
     * entries at the end, and then the rows are rebuilt.
     */
    private void fillCampaignsInCurationWidgets(ArrayList<CurationCampaignData> curationCampaignDataArrayList) {
        for (CurationLayoutWidgetData curationLayoutWidgetData : curationLayoutWidgetDataArrayList) {
            if (isWidgetUsed(curationLayoutWidgetData)) {
                continue;
            }
            String layoutType = curationLayoutWidgetData.getLayoutType();
            // Banners and grids add campaigns until their count is met, and are marked used
            // whether or not any campaigns were left for them.
            if (WIDGET_TYPE_BIG_BANNER.equals(layoutType) || WIDGET_TYPE_SMALL_BANNER.equals(layoutType) || WIDGET_TYPE_CAMPAIGNS_GRID.equals(layoutType) || WIDGET_TYPE_NARROW_BANNER.equals(layoutType)) {
                if (curationLayoutWidgetData.getCampaignDataArrayList() == null) {
                    int size = getRemainingNumberOfEmptyCampaigns(curationLayoutWidgetData);
                    curationLayoutWidgetData.setCampaignDataArrayList(getCampaignFromSizeNumber(curationCampaignDataArrayList, size));
                } else {
                    int size = getRemainingNumberOfEmptyCampaigns(curationLayoutWidgetData);
                    curationLayoutWidgetData.getCampaignDataArrayList().addAll(getCampaignFromSizeNumber(curationCampaignDataArrayList, size));
                }
                curationLayoutWidgetData.setWidgetUsed(true);
            } else if (WIDGET_TYPE_FEATURED_TAGS_GRID.equals(layoutType)) {
                int size = getRemainingNumberOfEmptyCampaigns(curationLayoutWidgetData);
                ArrayList<CurationCampaignData> curationTags = getCampaignFromSizeNumber(curationCampaignDataArrayList, size);
                curationLayoutWidgetData.setCampaignDataArrayList(curationTags);
                if (curationLayoutWidgetData.getCampaignDataArrayList() != null && !curationLayoutWidgetData.getCampaignDataArrayList().isEmpty()) {
                    //make a hit to get all curation tags
                    CurationCampaignData curationCampaignData = curationLayoutWidgetData.getCampaignDataArrayList().get(0);
                    int campaignId = curationCampaignData.getId();
                    int layoutPosition = curationLayoutWidgetDataArrayList.indexOf(curationLayoutWidgetData);
                    fetchCampaignTags(campaignId, layoutPosition);
                    curationLayoutWidgetData.setWidgetUsed(true);
                }
            } else if (WIDGET_TYPE_FEATURED_UNITS_GRID.equals(layoutType)) {
                int size = getRemainingNumberOfEmptyCampaigns(curationLayoutWidgetData);
                ArrayList<CurationCampaignData> curationTags = getCampaignFromSizeNumber(curationCampaignDataArrayList, size);
                curationLayoutWidgetData.setCampaignDataArrayList(curationTags);
                if (curationLayoutWidgetData.getCampaignDataArrayList() != null && !curationLayoutWidgetData.getCampaignDataArrayList().isEmpty()) {
                    //make a hit to get all curation products
                    CurationCampaignData curationCampaignData = curationLayoutWidgetData.getCampaignDataArrayList().get(0);
                    int campaignId = curationCampaignData.getId();
                    int layoutPosition = curationLayoutWidgetDataArrayList.indexOf(curationLayoutWidgetData);
                    fetchCampaignOffers(campaignId, layoutPosition);
                    curationLayoutWidgetData.setWidgetUsed(true);
                }
            } else if (WIDGET_TYPE_FEATURED_UNITS_CAROUSAL.equals(layoutType)) {
                // The carousel takes its full campaign count rather than the remaining slots, and
                // replaces any list it already had.
                int size = curationLayoutWidgetData.getCampaignCount();
                ArrayList<CurationCampaignData> curationTags = getCampaignFromSizeNumber(curationCampaignDataArrayList, size);
                curationLayoutWidgetData.setCampaignDataArrayList(curationTags);
                if (curationLayoutWidgetData.getCampaignDataArrayList() != null && !curationLayoutWidgetData.getCampaignDataArrayList().isEmpty()) {
                    //make a hit to get all curation products
                    CurationCampaignData curationCampaignData = curationLayoutWidgetData.getCampaignDataArrayList().get(0);
                    int campaignId = curationCampaignData.getId();
                    int layoutPosition = curationLayoutWidgetDataArrayList.indexOf(curationLayoutWidgetData);
                    fetchCampaignCarousalOffers(campaignId, layoutPosition);
                    curationLayoutWidgetData.setWidgetUsed(true);
                }
            } else if (WIDGET_TYPE_FLOATING_TAGS.equals(layoutType)) {
                int size = getRemainingNumberOfEmptyCampaigns(curationLayoutWidgetData);
                ArrayList<CurationCampaignData> curationTags = getCampaignFromSizeNumber(curationCampaignDataArrayList, size);
                curationLayoutWidgetData.setCampaignDataArrayList(curationTags);
                if (curationLayoutWidgetData.getCampaignDataArrayList() != null && !curationLayoutWidgetData.getCampaignDataArrayList().isEmpty()) {
                    //make a hit to get all curation tags
                    CurationCampaignData curationCampaignData = curationLayoutWidgetData.getCampaignDataArrayList().get(0);
                    int campaignId = curationCampaignData.getId();
                    int layoutPosition = curationLayoutWidgetDataArrayList.indexOf(curationLayoutWidgetData);
                    fetchCampaignTags(campaignId, layoutPosition);
                    curationLayoutWidgetData.setWidgetUsed(true);
                }
            } else if (WIDGET_TYPE_PRODUCTS_GRID.equals(layoutType)) {
                // make a hit to get the products of the grid
                int size = getRemainingNumberOfEmptyCampaigns(curationLayoutWidgetData);
                ArrayList<CurationCampaignData> mCampaignArr = getCampaignFromSizeNumber(curationCampaignDataArrayList, size);
                curationLayoutWidgetData.setCampaignDataArrayList(mCampaignArr);
                if (curationLayoutWidgetData.getCampaignDataArrayList() != null && !curationLayoutWidgetData.getCampaignDataArrayList().isEmpty()) {
                    fetchProductGrid(curationLayoutWidgetData);
                    curationLayoutWidgetData.setWidgetUsed(true);
                }
            } else if (WIDGET_TYPE_COLLECTIONS_CAROUSAL.equals(layoutType)) {
                fetchCollectionsCarousal(curationLayoutWidgetDataArrayList.indexOf(curationLayoutWidgetData));
                curationLayoutWidgetData.setWidgetUsed(true);
            }
        }

        // Only a non-empty remainder adds default entries, so a fully used page adds no empty
        // grid.
        if (curationCampaignDataArrayList != null && !curationCampaignDataArrayList.isEmpty()) {
            convertCampaignsToDefaultWidgets(curationCampaignDataArrayList);
        }
        convertCampaignsToCurationRows();
    }

    /**
     * Requests the products of a units grid for the widget's first campaign, keyed by the widget's
     * current index. The caller makes sure the widget's campaign list is not empty. A
     * JSONException while building the request is printed.
     */
    private void fetchProductGrid(CurationLayoutWidgetData widgetData) {
        showLoader();
        if (widgetData != null) {
            try {
                CurationHomePageApiRequestId requestId = new CurationHomePageApiRequestId(CURATION_PRODUCTS_GRID_ID, curationLayoutWidgetDataArrayList.indexOf(widgetData));
                CurationModule curationModule = new CurationModule();
                CurationCampaignData curationCampaignData = widgetData.getCampaignDataArrayList().get(0);
                int campaignId = curationCampaignData.getId();
                curationModule.getCurationCampaignProductGrid(requestId, campaignId, null, activity, isBundleActiveOnApptimize, isFreeShippingOnApptimize, isIfdInclusiveOnApptimize, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A widget without a campaign count counts as used once it is flagged. A widget with a count
     * counts as used only when its remaining slots reach zero, so a banner flagged after a short
     * page can still be filled later.
     */
    private boolean isWidgetUsed(CurationLayoutWidgetData curationLayoutWidgetData) {
        if (curationLayoutWidgetData.getCampaignCount() == 0) {
            return curationLayoutWidgetData.isWidgetUsed();
        } else {
            return getRemainingNumberOfEmptyCampaigns(curationLayoutWidgetData) == 0;
        }
    }

    /**
     * Remaining slots are the campaign count minus the campaigns already held, or the whole count
     * when the widget holds none. For example, count 4 holding 3 leaves 1. A list longer than the
     * count gives a negative number.
     */
    private int getRemainingNumberOfEmptyCampaigns(CurationLayoutWidgetData curationLayoutWidgetData) {
        int countFromApi = curationLayoutWidgetData.getCampaignCount();
        ArrayList<CurationCampaignData> curationCampaignDataArrayList = curationLayoutWidgetData.getCampaignDataArrayList();
        if (curationCampaignDataArrayList != null) {
            countFromApi = curationLayoutWidgetData.getCampaignCount() - curationCampaignDataArrayList.size();
        }
        return countFromApi;
    }

    /**
     * Moves up to size campaigns from the front of the given list into a new list, stamping each
     * with curationType. The moved campaigns are deleted from the given list, so the next widget
     * starts after them. For example, 5 campaigns with size 3 return the first three and leave
     * two; size 8 is cut to 5 and leaves none. The list must be non-null and size must not be
     * negative, as subList(0, size) requires.
     */
    private ArrayList<CurationCampaignData> getCampaignFromSizeNumber(ArrayList<CurationCampaignData> curationCampaignDataArrayList, int size) {
        int totalSize = curationCampaignDataArrayList.size();
        if (size > curationCampaignDataArrayList.size()) {
            size = totalSize;
        }
        ArrayList<CurationCampaignData> takenCampaigns = new ArrayList<CurationCampaignData>();
        for (int i = 0; i < size; i++) {
            CurationCampaignData curationCampaignData = curationCampaignDataArrayList.get(i);
            curationCampaignData.setCurationType(curationType);
            takenCampaigns.add(curationCampaignData);
        }
        curationCampaignDataArrayList.subList(0, size).clear();
        return takenCampaigns;
    }

    /**
     * The grid parity is checked only on the last page. The cells already in rows plus the
     * leftovers decide it: an odd total sends all but the last leftover to a grid entry, and the
     * last one to its own big banner. For example, 6 cells plus 3 leftovers make 9, so two go to
     * the grid and one to the banner. An even total, or any earlier page, puts all leftovers into
     * one grid entry.
     */
    private void convertCampaignsToDefaultWidgets(ArrayList<CurationCampaignData> curationCampaignDataArrayList) {
        if (totalPages == currentPage) {
            int totalCount = calculateNumberOfItemsInRows();
            totalCount = totalCount + curationCampaignDataArrayList.size();
            if (totalCount % NUMBER_OF_COLUMNS_IN_ROW != 0) {
                // getCampaignFromSizeNumber removes the campaigns it takes, so the list handed to
                // the banner below holds only the last one.
                ArrayList<CurationCampaignData> tempList = getCampaignFromSizeNumber(curationCampaignDataArrayList, curationCampaignDataArrayList.size() - 1);
                CurationLayoutWidgetData curationLayoutWidgetGrid = new CurationLayoutWidgetData();
                curationLayoutWidgetGrid.setWidgetUsed(true);
                curationLayoutWidgetGrid.setLayoutType(CurationHomeFragment.WIDGET_TYPE_CAMPAIGNS_GRID);
                curationLayoutWidgetGrid.setTitleOverlayShowed(isTitleOverlayShowed);
                curationLayoutWidgetGrid.setCampaignDataArrayList(tempList);
                curationLayoutWidgetDataArrayList.add(curationLayoutWidgetGrid);

                CurationLayoutWidgetData curationLayoutWidgetBig = new CurationLayoutWidgetData();
                curationLayoutWidgetBig.setWidgetUsed(true);
                curationLayoutWidgetBig.setLayoutType(CurationHomeFragment.WIDGET_TYPE_BIG_BANNER);
                curationLayoutWidgetBig.setTitleOverlayShowed(isTitleOverlayShowed);
                curationLayoutWidgetBig.setCampaignDataArrayList(curationCampaignDataArrayList);
                curationLayoutWidgetDataArrayList.add(curationLayoutWidgetBig);

            } else {
                addGridDefaultCampaigns(curationCampaignDataArrayList);
            }
        } else {
            addGridDefaultCampaigns(curationCampaignDataArrayList);
        }
    }

    /**
     * Appends one campaigns grid entry that holds the given list itself, flagged as used and
     * carrying the current title flag.
     */
    private void addGridDefaultCampaigns(ArrayList<CurationCampaignData> curationCampaignDataArrayList) {
        CurationLayoutWidgetData curationLayoutWidgetData = new CurationLayoutWidgetData();
        curationLayoutWidgetData.setWidgetUsed(true);
        curationLayoutWidgetData.setLayoutType(CurationHomeFragment.WIDGET_TYPE_CAMPAIGNS_GRID);
        curationLayoutWidgetData.setCampaignDataArrayList(curationCampaignDataArrayList);
        curationLayoutWidgetData.setTitleOverlayShowed(isTitleOverlayShowed);
        curationLayoutWidgetDataArrayList.add(curationLayoutWidgetData);
    }

    /**
     * Counts cells the way rows lay them out: each campaign in a campaigns grid counts one, and
     * any other entry with a campaign list counts two. For example, a grid of 3 plus one big
     * banner gives 5. Entries without a campaign list count nothing.
     */
    private int calculateNumberOfItemsInRows() {
        int count = 0;
        for (CurationLayoutWidgetData curationLayoutWidgetData : curationLayoutWidgetDataArrayList) {
            if (curationLayoutWidgetData.getCampaignDataArrayList() != null) {
                if (curationLayoutWidgetData.getLayoutType().equals(CurationHomeFragment.WIDGET_TYPE_CAMPAIGNS_GRID)) {
                    count = count + curationLayoutWidgetData.getCampaignDataArrayList().size();
                } else {
                    count++;
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Requests the next campaign page when the last adapter item is fully visible, no page is
     * loading and more pages remain. currentPage is raised before fetchCampaigns because the
     * request sends it.
     */
    private void loadMoreCampaigns() {
        dealsPageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dealsPageRecyclerView != null && !isLoadingCampaigns) {
                    if (dealsPageRecyclerView.getGridLayoutManager().findLastCompletelyVisibleItemPosition() == dealsPageRecyclerView.getAdapter().getItemCount() - 1) {
                        if (totalPages > currentPage) {
                            showLoader();
                            currentPage++;
                            fetchCampaigns();
                        }
                    }
                }
            }
        });
    }


    /**
     * Rebuilds the whole row list from the layout entries on every run, so it can be called after
     * each partial response. Entries whose data has not arrived yet produce no row.
     */
    private void convertCampaignsToCurationRows() {
        ArrayList<DealCurationBaseRow> dealCurationBaseRowsNew = new ArrayList<DealCurationBaseRow>();
        for (CurationLayoutWidgetData curationLayoutWidgetData : curationLayoutWidgetDataArrayList) {
            String type = curationLayoutWidgetData.getLayoutType();
            // Each banner type gives one row holding the entry's first campaign, with the entry's
            // title flag copied onto it. An entry with no campaigns gives no row.
            if (WIDGET_TYPE_BIG_BANNER.equals(type)) {
                DealCurationBaseRow dealCurationBaseRow = new DealCurationBaseRow();
                dealCurationBaseRow.setDealCurationSectionType(DealCurationSectionType.BIG_CAMPAIGN_SECTION);
                CurationCampaignData curationCampaignData = getFirstCurationCampaignFromWidgetData(curationLayoutWidgetData);
                if (curationCampaignData != null) {
                    curationCampaignData.setTitleOverlayShowed(curationLayoutWidgetData.isTitleOverlayShowed());
                    dealCurationBaseRow.setDataObject(curationCampaignData);
                    dealCurationBaseRowsNew.add(dealCurationBaseRow);
                }
            } else if (WIDGET_TYPE_SMALL_BANNER.equals(type)) {
                DealCurationBaseRow dealCurationBaseRow = new DealCurationBaseRow();
                dealCurationBaseRow.setDealCurationSectionType(DealCurationSectionType.SMALL_CAMPAIGN_SECTION);
                CurationCampaignData curationCampaignData = getFirstCurationCampaignFromWidgetData(curationLayoutWidgetData);
                if (curationCampaignData != null) {
                    curationCampaignData.setTitleOverlayShowed(curationLayoutWidgetData.isTitleOverlayShowed());
                    dealCurationBaseRow.setDataObject(curationCampaignData);
                    dealCurationBaseRowsNew.add(dealCurationBaseRow);
                }
            } else if (WIDGET_TYPE_NARROW_BANNER.equals(type)) {
                DealCurationBaseRow dealCurationBaseRow = new DealCurationBaseRow();
                dealCurationBaseRow.setDealCurationSectionType(DealCurationSectionType.NARROW_CAMPAIGN_SECTION);
                CurationCampaignData curationCampaignData = getFirstCurationCampaignFromWidgetData(curationLayoutWidgetData);
                if (curationCampaignData != null) {
                    curationCampaignData.setTitleOverlayShowed(curationLayoutWidgetData.isTitleOverlayShowed());
                    dealCurationBaseRow.setDataObject(curationCampaignData);
                    dealCurationBaseRowsNew.add(dealCurationBaseRow);
                }
            } else if (WIDGET_TYPE_CAMPAIGNS_GRID.equals(type)) {
                ArrayList<CurationCampaignData> campaignData = curationLayoutWidgetData.getCampaignDataArrayList();
                if (campaignData != null) {
                    for (int i = 0; i < campaignData.size(); i++) {
                        DealCurationBaseRow dealCurationBaseRow = new DealCurationBaseRow();
                        dealCurationBaseRow.setDealCurationSectionType(DealCurationSectionType.CAMPAIGN_GRID_SECTION);
                        CurationCampaignData curationCampaignData1 = campaignData.get(i);
                        curationCampaignData1.setTitleOverlayShowed(curationLayoutWidgetData.isTitleOverlayShowed());
                        dealCurationBaseRow.setDataObject(curationCampaignData1);
                        dealCurationBaseRowsNew.add(dealCurationBaseRow);
                    }
                }
            } else if (WIDGET_TYPE_FEATURED_TAGS_GRID.equals(type)) {
                if (curationLayoutWidgetData.getSubDataObject() != null) {
                    DealCurationBaseRow dealCurationBaseRow = new DealCurationBaseRow();
                    dealCurationBaseRow.setDealCurationSectionType(DealCurationSectionType.FEATURED_TAGS_GRID_SECTION);
                    CurationCampaignData curationCampaignData = getFirstCurationCampaignFromWidgetData(curationLayoutWidgetData);
                    if (curationCampaignData != null) {
                        curationCampaignData.setTitleOverlayShowed(curationLayoutWidgetData.isTitleOverlayShowed());
                        dealCurationBaseRow.setViewMoreLabel(curationLayoutWidgetData.isShowViewMore());
                        dealCurationBaseRow.setCurationCampaignData(curationCampaignData);
                        dealCurationBaseRow.setDataObject(curationLayoutWidgetData.getSubDataObject());
                        dealCurationBaseRow.setExtraParam(curationCampaignData.getTitle());
                        dealCurationBaseRowsNew.add(dealCurationBaseRow);
                    }
                }
            } else if (WIDGET_TYPE_FEATURED_UNITS_GRID.equals(type)) {
                if (curationLayoutWidgetData.getSubDataObject() != null) {
                    DealCurationBaseRow dealCurationBaseRow = new DealCurationBaseRow();
                    dealCurationBaseRow.setDealCurationSectionType(DealCurationSectionType.FEATURED_UNITS_GRID_SECTION);
                    CurationCampaignData curationCampaignData = getFirstCurationCampaignFromWidgetData(curationLayoutWidgetData);
                    if (curationCampaignData != null) {
                        dealCurationBaseRow.setViewMoreLabel(curationLayoutWidgetData.isShowViewMore());
                        dealCurationBaseRow.setCurationCampaignData(curationCampaignData);
                        dealCurationBaseRow.setDataObject(curationLayoutWidgetData.getSubDataObject());
                        dealCurationBaseRow.setExtraParam(curationCampaignData.getTitle());
                        dealCurationBaseRowsNew.add(dealCurationBaseRow);
                    }
                }
            } else if (WIDGET_TYPE_FEATURED_UNITS_CAROUSAL.equals(type)) {
                if (curationLayoutWidgetData.getSubDataObject() != null) {
                    DealCurationBaseRow dealCurationBaseRow = new DealCurationBaseRow();
                    dealCurationBaseRow.setDealCurationSectionType(DealCurationSectionType.FEATURED_UNITS_CAROUSAL_SECTION);
                    CurationCampaignData curationCampaignData = getFirstCurationCampaignFromWidgetData(curationLayoutWidgetData);
                    if (curationCampaignData != null) {
                        dealCurationBaseRow.setViewMoreLabel(curationLayoutWidgetData.isShowViewMore());
                        dealCurationBaseRow.setCurationCampaignData(curationCampaignData);
                        dealCurationBaseRow.setDataObject(curationLayoutWidgetData.getSubDataObject());
                        dealCurationBaseRow.setExtraParam(curationCampaignData.getTitle());
                        dealCurationBaseRowsNew.add(dealCurationBaseRow);
                        dealCurationBaseRow.setRowListener(this);
                    }
                }
            } else if (WIDGET_TYPE_FLOATING_TAGS.equals(type)) {
                if (curationLayoutWidgetData.getSubDataObject() != null) {
                    DealCurationBaseRow dealCurationBaseRow = new DealCurationBaseRow();
                    dealCurationBaseRow.setDealCurationSectionType(DealCurationSectionType.FLOATING_TAGS_SECTION);
                    CurationCampaignData curationCampaignData = getFirstCurationCampaignFromWidgetData(curationLayoutWidgetData);
                    if (curationCampaignData != null) {
                        dealCurationBaseRow.setCurationCampaignData(curationCampaignData);
                        ArrayList<CurationTagData> curationTagDataArrayList = (ArrayList<CurationTagData>) curationLayoutWidgetData.getSubDataObject();
                        if (curationTagDataArrayList != null && !curationTagDataArrayList.isEmpty()) {
                            if (curationLayoutWidgetData.getMaxUnitsCount() <= curationTagDataArrayList.size()) {
                                ArrayList<CurationTagData> mCurationTagDataArrayListTemp = new ArrayList<>();
                                for (int i = 0; i < curationLayoutWidgetData.getMaxUnitsCount(); i++) {
                                    mCurationTagDataArrayListTemp.add(curationTagDataArrayList.get(i));
                                }
                                dealCurationBaseRow.setDataObject(mCurationTagDataArrayListTemp);
                            } else {
                                dealCurationBaseRow.setDataObject(curationLayoutWidgetData.getSubDataObject());
                            }
                        }
                        dealCurationBaseRow.setExtraParam(curationCampaignData.getTitle());
                        dealCurationBaseRowsNew.add(dealCurationBaseRow);
                    }
                }
            } else if (WIDGET_TYPE_ADVERTISEMENT_BANNER.equals(type)) {
                DealCurationBaseRow dealCurationBaseRow = new DealCurationBaseRow();
                dealCurationBaseRow.setDealCurationSectionType(DealCurationSectionType.ADVERTISEMENT_BANNER_SECTION);
                AdvertisementBanner advertisementBanner = new AdvertisementBanner();
                advertisementBanner.setImageUrl(curationLayoutWidgetData.getAdvertisementBannerUrl());
                dealCurationBaseRow.setExtraParam(advertisementBanner);
                dealCurationBaseRow.setDataObject(curationLayoutWidgetData.getCurationDeepLinkData());
                dealCurationBaseRow.setKey(curationLayoutWidgetData.getKey());
                dealCurationBaseRowsNew.add(dealCurationBaseRow);
            } else if (WIDGET_TYPE_COLLECTIONS_CAROUSAL.equals(type)) {
                if (curationLayoutWidgetData.getSubDataObject() != null) {
                    DealCurationBaseRow dealCurationBaseRow = new DealCurationBaseRow();
                    dealCurationBaseRow.setDealCurationSectionType(DealCurationSectionType.COLLECTIONS_CAROUSAL_SECTION);
                    dealCurationBaseRow.setDataObject(curationLayoutWidgetData.getSubDataObject());
                    dealCurationBaseRowsNew.add(dealCurationBaseRow);
                }
            } else if (WIDGET_TYPE_PRODUCTS_GRID.equals(type)) {
                ArrayList<Product> products = (ArrayList<Product>) curationLayoutWidgetData.getSubDataObject();
                if (products != null) {
                    ArrayList<Product> tempProductsList = getArrangedCampaignDataArrayList(products);
                    for (int i = 0; i < tempProductsList.size(); i++) {
                        DealCurationBaseRow dealCurationBaseRow = new DealCurationBaseRow();
                        if (i == 0) {
                            dealCurationBaseRow.setSpanSize(4);
                            dealCurationBaseRow.setViewMoreLabel(true);
                            CurationCampaignData curationCampaignData = getFirstCurationCampaignFromWidgetData(curationLayoutWidgetData);
                            dealCurationBaseRow.setCurationCampaignData(curationCampaignData);
                        } else {
                            dealCurationBaseRow.setSpanSize(2);
                            dealCurationBaseRow.setViewMoreLabel(false);
                        }
                        dealCurationBaseRow.setDealCurationSectionType(DealCurationSectionType.PRODUCTS_GRID_SECTION);
                        dealCurationBaseRow.setDataObject(tempProductsList.get(i));
                        dealCurationBaseRowsNew.add(dealCurationBaseRow);
                    }
                }
            } else if (REC_DEALS_CAROUSEL.equals(type) || REC_BRAND_CAROUSEL.equals(type)) {
                DealCurationBaseRow dealCurationBaseRow = new DealCurationBaseRow();
                dealCurationBaseRow.setDealCurationSectionType(DealCurationSectionType.REC_VIEW);
                if (curationLayoutWidgetData.getSubDataObject() != null) {
                    curationLayoutWidgetData.setTitleOverlayShowed(curationLayoutWidgetData.isTitleOverlayShowed());
                    dealCurationBaseRow.setDataObject(curationLayoutWidgetData.getSubDataObject());
                    dealCurationBaseRowsNew.add(dealCurationBaseRow);
                }
            }
        }
        dealsPageRecyclerView.setApptimizeOnDeal(isBundleActiveOnApptimize, isBundleShowOffersActiveOnApptimize, isFreeShippingOnApptimize);
        dealsPageRecyclerView.setData(dealCurationBaseRowsNew);
        measurePageLoad(dealsPageRecyclerView);
        if (curationType != null) {
            dealsPageRecyclerView.setCampaignType(curationType.getName(), getToolbarTitle(), "CurationHomeFragment", clickType);
        }
    }

    /**
     * Keeps the first 9, 7 or 5 products, whichever is the largest that fits, and returns an empty
     * list below 5. Each kept count is odd, leaving an even number of products for span-2 rows
     * after the span-4 first row. For example, 6 products give 5 and 12 give 9.
     */
    private ArrayList<Product> getArrangedCampaignDataArrayList(ArrayList<Product> unitsData) {
        ArrayList<Product> tempunitsData = new ArrayList<>();
        if (unitsData.size() >= 9) {
            tempunitsData = new ArrayList<>(unitsData.subList(0, 9));
        } else if (unitsData.size() >= 7) {
            tempunitsData = new ArrayList<>(unitsData.subList(0, 7));
        } else if (unitsData.size() >= 5) {
            tempunitsData = new ArrayList<>(unitsData.subList(0, 5));
        }
        return tempunitsData;
    }

    /**
     * A single layout entry with its title overlay hidden switches isTitleOverlayShowed off for
     * the generated default entries, and nothing switches it back on.
     */
    private void checkIfLayoutContainHideTitleFlag() {
        if (curationLayoutWidgetDataArrayList != null) {
            for (CurationLayoutWidgetData curationLayoutWidgetData : curationLayoutWidgetDataArrayList) {
                if (!curationLayoutWidgetData.isTitleOverlayShowed()) {
                    isTitleOverlayShowed = false;
                }
            }
        }
    }

    /**
     * Returns null when the entry has no campaigns. Most row builders test for this before adding
     * a row.
     */
    private CurationCampaignData getFirstCurationCampaignFromWidgetData(CurationLayoutWidgetData curationLayoutWidgetData) {
        CurationCampaignData curationCampaignData = null;
        if (curationLayoutWidgetData.getCampaignDataArrayList() != null && !curationLayoutWidgetData.getCampaignDataArrayList().isEmpty()) {
            curationCampaignData = curationLayoutWidgetData.getCampaignDataArrayList().get(0);
        }
        return curationCampaignData;
    }

    /**
     * Both overloads hand the URL to AppUtil together with the page name. The second also passes
     * the item's in-place cart setting.
     */
    private void handleDeepLink(String url) {
        AppUtil.handleRedirection(activity, url, getPageName());
    }

    private void handleDeepLink(String url, boolean isInPlaceCartEnabled) {
        AppUtil.handleRedirection(activity, url, getPageName(), isInPlaceCartEnabled);
    }

    /**
     * Marketing items carry their own deep link, and their view model supplies the in-place cart
     * flag.
     */
    @Override
    public void onMarketingItemClick(BulkItem bulkItem) {
        handleDeepLink(bulkItem.getDeepLink(), bulkItem.getViewModel().getInPlaceCart());
    }

    @Override
    public void onMarketingSectionViewAllClick(String deepLink) {
        handleDeepLink(deepLink);
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Reads the four feature flags once per creation. Requests made later use these stored values.
     */
    private void callApptimizeVariables() {
        isIfdInclusiveOnApptimize = FirebaseUtil.isIfdInclusive();
        isBundleActiveOnApptimize = FirebaseUtil.isBundleActive();
        isBundleShowOffersActiveOnApptimize = FirebaseUtil.isBundleShowOffersActive();
        isFreeShippingOnApptimize = FirebaseUtil.isFreeShippingOn();
    }

    /**
     * Redraws every row from the current data without rebuilding the row list.
     */
    public void refreshUi() {
        if (dealsPageRecyclerView != null) {
            RecyclerView.Adapter adapter = dealsPageRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Cart statuses 1 to 3 are applied unchanged and anything else is ignored. Warranty updates
     * below follow the same rule.
     */
    @Override
    public void onCartUpdate(long cartId, byte status, Integer resultCode) {
        switch (status) {
            case 1:
                changeCartState(cartId, (byte) 1);
                break;
            case 2:
                changeCartState(cartId, (byte) 2);
                break;
            case 3:
                changeCartState(cartId, (byte) 3);
                break;
        }
    }

    @Override
    public void onCartWarrantyUpdate(long cartId, byte status, String warrantyId) {
        switch (status) {
            case 1:
                changeCartState(cartId, (byte) 1);
                break;
            case 2:
                changeCartState(cartId, (byte) 2);
                break;
            case 3:
                changeCartState(cartId, (byte) 3);
                break;
        }
    }

    /**
     * The search field acts as a button that opens SearchDialog with this fragment as its owner.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_home) {
            SearchDialog searchDialog = new SearchDialog(activity);
            searchDialog.createDialog(this, "", 6001, 5002);
            searchDialog.show();
        }
    }

    /**
     * Matches carousel products by offer id rather than item id. The first product whose offer id
     * parses to productId gets the new state, and the adapter is refreshed. Offer ids must be
     * numeric, since Long.parseLong throws otherwise.
     */
    private void changeCartState(long productId, byte state) {
        boolean isNotifyNeeded = false;
        if (dealsPageRecyclerView != null && dealsPageRecyclerView.getAdapter() != null) {
            List<Product> list = dealsPageRecyclerView.getAdapter().getProductsFromCarouselUnits();
            if (list != null) {
                for (Product offer : list) {
                    if (offer.getOffer_id() != null && Long.parseLong(offer.getOffer_id()) == productId) {
                        offer.setCartState(state);
                        isNotifyNeeded = true;
                        break;
                    }
                }
                if (isNotifyNeeded) {
                    this.dealsPageRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sends one marketing bulk request for the widget's sub type, with the variant from
     * FirebaseUtil. Exceptions are logged, and the carousels then stay without sections.
     */
    private void fetchHomeMarketingBulk(Widget home) {
        try {
            HomeModule module = new HomeModule();
            String ab = FirebaseUtil.getAgsVariant();
            module.getMarketingBulkData(home, activity, this, home.getSubType(), ab);
        } catch (Exception e) {
            SouqLog.e("Exception while calling BL for home marketing bulk", e);
        }
    }

    /**
     * Splits every banner entry with a campaign count above 1 into that many entries. Each one is
     * built from the original after its count has been set to 1, so each banner holds one
     * campaign. For example, [big_campaign_banner with count 3, campaigns_grid] becomes three big
     * banner entries followed by the grid. Other types, and banners with count 0 or 1, pass
     * through unchanged. A null layout type throws here, and onComplete handles that by restoring
     * the raw list.
     */
    private void convertCurationLayoutWidget() {
        if (curationLayoutWidgetDataArrayList != null && !curationLayoutWidgetDataArrayList.isEmpty()) {
            ArrayList<CurationLayoutWidgetData> newestData = new ArrayList<CurationLayoutWidgetData>();
            for (CurationLayoutWidgetData data : curationLayoutWidgetDataArrayList) {
                if (!data.getLayoutType().equals("big_campaign_banner") && !data.getLayoutType().equals("small_campaign_banner") && !data.getLayoutType().equals("narrow_campaign_banner")) {
                    newestData.add(data);
                } else {
                    int campaignCount = data.getCampaignCount();
                    if (campaignCount > 1) {
                        data.setCampaignCount(1);
                        for (int i = 0; i < campaignCount; i++) {
                            newestData.add(new CurationLayoutWidgetData(data));
                        }
                    } else {
                        newestData.add(data);
                    }
                }
            }
            curationLayoutWidgetDataArrayList = newestData;
        }

    }

    /**
     * One request serves every recommendation carousel, so the loop stops at the first one found.
     * The sub type sent is always "deals", whether the entry is a deals or a brands carousel.
     */
    private void fetchBulk() {
        try {
            if (curationLayoutWidgetDataArrayList != null && curationLayoutWidgetDataArrayList.size() > 0) {
                for (CurationLayoutWidgetData data : curationLayoutWidgetDataArrayList) {
                    final String homeSubType = data.getLayoutType();
                    if (REC_DEALS_CAROUSEL.equalsIgnoreCase(homeSubType) || REC_BRAND_CAROUSEL.equalsIgnoreCase(homeSubType)) {
                        Widget home = new Widget();
                        home.setSubType("deals");
                        fetchHomeMarketingBulk(home);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collections are requested only on a home page; on a collection page nothing is sent.
     */
    private void fetchCollectionsCarousal(int layoutPosition) {
        if (curationCollectionData == null) {

            CurationHomePageApiRequestId curationHomePageApiRequestId = new CurationHomePageApiRequestId(CURATION_COLLECTIONS_CAROUSAL_ID, layoutPosition);
            CurationModule curationModule = new CurationModule();
            curationModule.setCurationType(curationType);
            curationModule.getCollections(curationHomePageApiRequestId, activity, this);
        }
    }

    /**
     * Stores a follow-up response on the entry at that index and rebuilds the rows. Indexes at or
     * past the end of the list are ignored.
     */
    private void setSubDataObjectForLayoutWidget(Object object, int widgetPosition) {
        if (widgetPosition < curationLayoutWidgetDataArrayList.size()) {
            curationLayoutWidgetDataArrayList.get(widgetPosition).setSubDataObject(object);
            convertCampaignsToCurationRows();
        }
    }

    /**
     * Changes only the entry's type, so a fallback banner renders from the campaigns the entry
     * already holds. Out-of-range indexes are ignored.
     */
    private void convertWidgetType(int widgetPosition, String widgetType) {
        if (widgetPosition < curationLayoutWidgetDataArrayList.size()) {
            curationLayoutWidgetDataArrayList.get(widgetPosition).setLayoutType(widgetType);
        }
    }

    /**
     * Every error hides the loader. Only a failed campaign page clears the loading flag and ends
     * page-load timing, which lets the scroll listener run again.
     */
    @Override
    public void onError(Object requestId, SQException e) {
        super.onError(requestId, e);
        if (requestId != null && requestId instanceof Integer && ((Integer) requestId).intValue() == CURATION_CAMPAIGN_ID) {
            isLoadingCampaigns = false;
            finishPageLoad();
        }
        hideLoader();
    }

    /**
     * Works like parseInteger but for long ids: null, empty or non-numeric text gives null.
     */
    private Long parseLong(String s) {
        Long longParse = null;
        try {
            longParse = Long.valueOf(s);
        } catch (Exception e) {
        }
        return longParse;
    }

    /**
     * A collection built from an id alone has no title, and a missing title is the only sign
     * checked. curationCollectionData must be non-null.
     */
    private boolean checkIfCollectionIsNotComplete() {
        return curationCollectionData.getTitle() == null;
    }

    private void getCollectionDataIfNotComplete() {
        if (curationCollectionData != null && checkIfCollectionIsNotComplete()) {
            fetchCollection(String.valueOf(curationCollectionData.getId()));
        }
    }

    /**
     * Trims and parses the id. Text that is not a number sends no request.
     */
    private void fetchCollection(String id) {
        if (id != null) {
            Integer trimId = parseInteger(id.trim());
            if (trimId != null) {
                CurationModule curationModule = new CurationModule();
                curationModule.getCurationCollection(REQUEST_COLLECTION_ID, trimId, getActivity(), this);
            }
        }
    }


    /**
     * Pairs a request code with the index of the layout entry that asked, so onComplete can route
     * a response back to that entry. The constructor and getters are private, so only the
     * enclosing fragment creates and reads these; the public fields and setters can still change
     * both values.
     */
    public static class CurationHomePageApiRequestId {

        public int requestId;
        public int widgetPosition;

        private CurationHomePageApiRequestId(int requestId, int widgetPosition) {
            this.widgetPosition = widgetPosition;
            this.requestId = requestId;
        }

        private int getRequestId() {
            return requestId;
        }

        private int getWidgetPosition() {
            return widgetPosition;
        }

        public void setRequestId(int requestId) {
            this.requestId = requestId;
        }

        public void setWidgetPosition(int widgetPosition) {
            this.widgetPosition = widgetPosition;
        }
    }
}
