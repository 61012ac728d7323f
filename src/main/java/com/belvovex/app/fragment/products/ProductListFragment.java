/*
 * Runs a product search results screen. It reads a ProductSearchParam from its arguments, asks
 * ProductListModule for pages of results and shows them in a ProductListingView whose row 0 holds
 * a SearchResultCount and whose later rows are products. Fetched products are cached in the
 * VipHelper instance for dataKey: onComplete seeds that cache from the first response or appends
 * later pages, and a scroll listener requests the next page. Filter, toggle and guided-refinement
 * choices put a new param in searchWithFilter and rerun init(), while a sort change refetches
 * directly. Cart, wishlist and bundle observers patch matching rows in place, a failed empty
 * search shows recommendation carousels instead, and most steps feed analytics maps.
 */
package com.belvovex.app.fragment.products;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.ListResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.Product.Sort;
import com.belvovex.apimanager.response.ProductRecommendationResponseObject;
import com.belvovex.apimanager.response.SponsoredProductResponse;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.customview.recyclerview.ProductListingView;
import com.belvovex.app.customview.recyclerview.SearchToggleRecyclerView;
import com.belvovex.app.customview.recyclerview.SellProductRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.home.HomeScreenFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.ShareUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.SearchSubfilter;
import com.belvovex.app.module.vip.SearchResultCount;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.cart.BundleObserver;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.model.response.FilterValue;
import com.belvovex.businesslayer.model.response.ListFilter;
import com.belvovex.businesslayer.module.PersonalizedRecommenederModule;
import com.belvovex.businesslayer.module.ProductListModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives callbacks from many sources: cart, warranty, bundle and wishlist managers, the filter
 * fragment, bottom sheets, list rows, the toggle strip and its own click listener. Network results
 * arrive through onComplete and onError. Every observer registered in onCreate is unregistered in
 * onDestroy.
 */
public class ProductListFragment extends BaseSouqFragment implements WishListObserver, CartObserver, CartWarrantyObserver, FilterListFragment.OnFilterApplied, BottomSheetFragment.OnBottomSheetActionListener, BottomSheetFragment.OnFilterApplied, ProductListingView.OnProductListItemClickListener, View.OnClickListener, SearchToggleRecyclerView.OnToggleProductListener, BundleObserver, ProductListingView.OnProductListFilterClickListener, ProductListingView.InPlaceAddToCartItemClickListener {

    public static final String VIEW_STATE_TYPE = "viewStateType";
    public static final String DATA_KEY = "productSearchDataCacheKey";
    public static final String PARAMS_WITH_FILTER = "listParamsWithFilter";
    public static final String SEARCH_PARAMS = "productSearchParams";
    public static final String FILTER = "filterParams";
    /**
     * Request code passed to getProductListV1; onError compares the caller against it to tell a
     * failed search page from any other failed request.
     */
    public static final int SEARCH_API_REQUEST = 4111;
    /**
     * Filter value that gets special handling: it is pulled out of the winner_seller facet into
     * amazonGlobalfilter and is shown in the toggle strip.
     */
    public static final String agsKey = "amazonglobalstoreus";
    public static final String TITLE = "TITLE";

    /**
     * Percentage handed to Utility.adjustViewSizeForTablet for each guided-refinement bar and the
     * header.
     */
    public static final float TABLET_PERCENTAGE = 60;

    /**
     * Facet value that identifies the show-only facet. Its featured values feed the toggle strip,
     * and it must be the first facet for the strip to be shown.
     */
    public static final String showOnlyKey = "show_only";
    /**
     * Static, so one value is shared by every instance. getHashMapForSearchPage compares the
     * current term with it to flag a new search, and onComplete stores the tracked term here after
     * each page load.
     */
    public static String lastSearchText = "";
    /**
     * Last filter path reported in onComplete. A load whose path equals it does not fire the click
     * or refinement flags again. onFilterReset clears it.
     */
    public String lastBrandLable = "";

    /**
     * Set by every filter path (filter fragment, bottom sheet, toggles). When it is non-null,
     * init() adopts it as the active search and refetches from page 1. onFilterReset sets it back
     * to null.
     */
    public ProductSearchParam searchWithFilter;
    /**
     * Rebuilt on each updateSearchParams pass: it is reset to null, then filled if the
     * winner_seller facet contains agsKey. When it is non-null, the toggle strip is shown and this
     * value is inserted into it.
     */
    public FilterValue amazonGlobalfilter;

    @NonNull
    public final String page = "SearchResult:Page";

    public FilterListFragment filterListFragment;
    /**
     * Preferred position of amazonGlobalfilter within the toggle strip. setToggleValues clamps a
     * negative value to 0 and appends when the value is past the end.
     */
    public int indexAgsFilter;
    /**
     * Feature flags read once in onCreate through callApptimizeVariables. They are passed to the
     * list view, to the search request and to the carousels.
     */
    public boolean isBundleActiveByApptimize;
    public boolean isFreeShippingByApptimize;
    public boolean isBundleShowOfferActiveByApptimize;
    public boolean isSponsoredActiveOnApptimize;

    public boolean isIfdInclusiveOnApptimize;

    /**
     * Builds the arguments this fragment expects. init(), filterClick and getHashMapForSearchPage
     * read these keys back, and init() dereferences getArguments() without a null check, so the
     * fragment needs arguments like these.
     */
    public static Bundle params(ProductSearchParam productSearchParam, String excluded, String dataKey, String searchTitle, String mBox) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SEARCH_PARAMS, productSearchParam);
        bundle.putString("filterExcluded", excluded);
        bundle.putString(DATA_KEY, dataKey);
        bundle.putString(TITLE, searchTitle);
        bundle.putString("mBox", mBox);
        return bundle;
    }

    /**
     * Facets from the latest first-page response, after updateCountForAutoSelectValues and
     * possibly updateFilter. They are passed to the filter fragment and used to build the guided
     * bar and the toggle strip.
     */
    public ArrayList<ListFilter> listFilter;
    public ProductListingView productListRecyclerView;
    public SearchToggleRecyclerView searchToggleRecyclerView;
    public ScrollView emptyLayout;
    public TextView emptySearchText;

    public SellProductRecyclerView horizontalSectionRecyclerView;

    public ProductListModule productListModule;
    /**
     * Key of the VipHelper instance that caches this screen's product list. It comes from the
     * arguments, and onDestroy clears that cache when the key is non-empty.
     */
    public String dataKey;
    public String excludedFilter;

    public FrameLayout mainGuidedRefinement;
    public LinearLayout subGuidedRefinement;
    public LinearLayout headerContainer;
    public LinearLayout standardGuided;
    public LinearLayout multiGuided;
    public HorizontalScrollView HSV;
    public LinearLayout hsvGR;

    public int totalItemCount;
    public int totalPages;
    public int firstVisibleItem;
    /**
     * Adapter item count seen when the last load finished. The scroll listener clears loading only
     * when the count grows past it.
     */
    public int previousTotal = 0;
    /**
     * Recomputed on every scroll-state change as half the item count, capped at 20.
     */
    public int visibleThreshold = 5;
    public int initialPage = 1;
    public int visibleItemCount;
    public int currentPage = 1;
    /**
     * True while a page request is pending, which stops the scroll listener from firing a second
     * request. onComplete and onError set it back to false.
     */
    public boolean loading = true;
    /**
     * Position in sortList of the chosen sort. It is used for the tracked sorter label and reset
     * to 0 by onFilterReset.
     */
    public int sortIndex = 0;
    public String sortSelected = "";
    /**
     * Sort value captured when the sort sheet opens. A pick equal to it does not trigger a
     * refetch.
     */
    public String prevSort = "";
    public String searchTitle;
    public FrameLayout searchLayout;
    public ArrayList<Sort> sortList;
    public LinearLayout emptyCarousalListLayout;
    public ProductSearchParam search;
    public String showingResults;
    /**
     * GRID or LIST. It is saved and restored across instance state and passed to the layout
     * manager and to impression tracking.
     */
    public String currentViewState = GenericRecyclerView.GRID;
    public boolean isFirstProductView = false;
    /**
     * Theme code passed to SearchDialog; onCreate switches it to 5003 inside FashionActivity.
     */
    public int searchTheme = 5001;
    /**
     * Set when a filter comes from a bottom sheet. The onComplete tracking then prefixes keys with
     * "Horizontal-", and the flag is cleared once a new filter path is reported.
     */
    public boolean isFromBottomSheet = false;
    public BottomSheetFragment bottomSheetFragment;
    /**
     * Row in the zero-result carousel whose add-to-cart was last tapped. changeCartState updates
     * that row of horizontalSectionRecyclerView.
     */
    public int zeroResultproductPosition;
    /**
     * True between onStart/onResume and onPause. Cart and bundle toasts need both this flag and
     * isVisible().
     */
    public boolean KEY_VISIBLE = false;

    /**
     * Filter label mapped to the sub-filters chosen under it, kept in insertion order for the
     * tracking path. The "PageLoad" key holds a single "YES" entry until the first page is
     * tracked; after that it holds an empty list.
     */
    public final LinkedHashMap<String, ArrayList<SearchSubfilter>> filterTrackMap = new LinkedHashMap<>();

    /**
     * Runs init() only when onCreateView has just inflated the view. A fragment returning with its
     * retained view keeps its current list and paging state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            init();
        }

    }

    @Override
    public void onBundleOfferClick(ArrayList<Product> data, Product product, int position) {
        VipHelper.getInstance(dataKey).launchBundlePromotionPage(activity, data, dataKey, position, Long.MIN_VALUE, "", null, null);
    }

    /**
     * Posts to the main looper so the row update and the toast run on the UI thread, whichever
     * thread the cart manager calls from.
     */
    @Override
    public void onBundleUpdated(final String id, final byte state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updateBundlObserver(id, state, false);
            }
        });
    }

    @Override
    public String getPageName() {
        return page;
    }

    /**
     * Reads every feature flag into fields once per fragment. Later code reads only the fields, so
     * a flag change takes effect only in a new instance.
     */
    private void callApptimizeVariables() {

        isBundleActiveByApptimize = FirebaseUtil.isBundleActive();
        isFreeShippingByApptimize = FirebaseUtil.isFreeShippingOn();
        isBundleShowOfferActiveByApptimize = FirebaseUtil.isBundleShowOffersActive();
        isSrpAgsBadgeApptmize = FirebaseUtil.isSrpAgsBadge();
        isSrpFbsBadgeApptimize = FirebaseUtil.isSrpFbsBadge();
        isSponsoredActiveOnApptimize = FirebaseUtil.isSponsoredActive();
        isIfdInclusiveOnApptimize = FirebaseUtil.isIfdInclusive();
        indexAgsFilter =  FirebaseUtil.getAgsFilterIndex() ;
    }


    /**
     * Flags must be read before onCreateView and init(), which pass them on to the list view and
     * to requests.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callApptimizeVariables();


        if (activity instanceof FashionActivity) {
            searchTheme = 5003;
        }

        // The title prefers the search term inside SEARCH_PARAMS and falls back to the TITLE
        // argument, then to an empty string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object obj = bundle.getSerializable(SEARCH_PARAMS);
            searchTitle = obj != null ? ((ProductSearchParam) obj).getSearchTerm() : null;
            if (TextUtils.isEmpty(searchTitle)) {
                Object titleArgument = bundle.getSerializable(TITLE);
                searchTitle = titleArgument != null ? titleArgument.toString() : "";
            }
        }

        // Registers this fragment with the cart, warranty, bundle and wishlist managers. onDestroy
        // removes all four registrations.
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
        CartManager.getInstance().registerBundleObserver(this);
        setShowHamburgerMenu(true);
        WishListManager.getInstance().registerObserver(this);
        setToolbarTitle("");

        // Seeds the "PageLoad" marker that makes the first page's tracking report the full facet
        // list instead of a filter path.
        ArrayList<SearchSubfilter> yesList = new ArrayList<>();
        SearchSubfilter searchSubfilter = new SearchSubfilter();
        searchSubfilter.setSubFilterText("YES");

        yesList.add(searchSubfilter);
        filterTrackMap.put("PageLoad", yesList);

        // Kept for tracking: brand names are added to the payload only when this is "en".
        language = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_language", "");

        // Tracking Singular Search attribs
        SingularHelper.trackBasicEventsData(activity,
                "Search",
                getArguments(), getPageName(), isLoggedIn());
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_productlist;
    }

    /**
     * Inflates and wires the view only the first time. A later call returns the same fragmentView
     * and marks the fragment as not fresh, so onActivityCreated skips init().
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_product_list, container, false);
            EditText searchTitleEditText = (EditText) fragmentView.findViewById(R.id.et_search_title);
            searchTitleEditText.setText(searchTitle);
            searchTitleEditText.setOnClickListener(this);
            searchTitleEditText.setLongClickable(false);

            emptyLayout = (ScrollView) fragmentView.findViewById(R.id.rel_searchCart);

            emptyCarousalListLayout = (LinearLayout) fragmentView.findViewById(R.id.ll_carousal_list);
            // Adds three placeholder views so the carousels from callEmptySearchCarousalsApis can
            // be inserted at index 0, 1 or 2 in whatever order their responses arrive.
            setEmptyCarousalListLayoutCount(3);

            searchLayout = (FrameLayout) fragmentView.findViewById(R.id.search_page_fl);
            emptySearchText = (TextView) fragmentView.findViewById(R.id.wishlist_text);

            productListRecyclerView = (ProductListingView) fragmentView.findViewById(R.id.productListRecyclerView);
            productListRecyclerView.setFromSearch(true);
            productListRecyclerView.setInPlaceAddToCartItemClickListener(this);
            searchToggleRecyclerView = (SearchToggleRecyclerView) fragmentView.findViewById(R.id.searcgToggleRecyclerView);
            searchToggleRecyclerView.setOnToggleProductListener(this);
            LinearLayout linFilterBtn = (LinearLayout) fragmentView.findViewById(R.id.btnFilterExt);
            linFilterBtn.setOnClickListener(this);
            LinearLayout sortFilterBtn = (LinearLayout) fragmentView.findViewById(R.id.btnSortExt);
            sortFilterBtn.setOnClickListener(this);

            Utility.hideSoftKeyboard(activity);

            mainGuidedRefinement = (FrameLayout) fragmentView.findViewById(R.id.main_guided_refinement);
            subGuidedRefinement = (LinearLayout) fragmentView.findViewById(R.id.sub_guided_refinement);
            headerContainer = (LinearLayout) fragmentView.findViewById(R.id.headerContainer);

            standardGuided = (LinearLayout) fragmentView.findViewById(R.id.standard_guided);
            multiGuided = (LinearLayout) fragmentView.findViewById(R.id.multi_guided);
            HSV = (HorizontalScrollView) fragmentView.findViewById(R.id.HSV);
            hsvGR = (LinearLayout) fragmentView.findViewById(R.id.hsvGR);

            // The padding and scroll listener set up here depend on productListRecyclerView, which
            // is found just above.
            prepareHeaderContainerAnimation();
            adjustGuidedBarForTablet();

            if (getArguments() != null) {
                search = (ProductSearchParam) getArguments().getSerializable(SEARCH_PARAMS);
                if (search != null) {
                    // A price bound below 0, or one that is missing, becomes -1, and only values
                    // above 0 are stored. For example priceRangeFrom 50 with no priceRangeTo
                    // writes baseMin and userMin as 50 and leaves the max keys alone. filterClick
                    // later reads baseMin and baseMax back.
                    float priceFrom = -1;
                    float priceTo = -1;
                    float priceRangeFrom = search.getPriceRangeFrom() != null ? search.getPriceRangeFrom() : priceFrom;
                    priceFrom = (priceRangeFrom >= 0 ? priceRangeFrom : priceFrom);
                    float rangeTo = search.getPriceRangeTo() != null ? search.getPriceRangeTo() : priceTo;
                    priceTo = (rangeTo >= 0 ? rangeTo : priceTo);

                    if (priceFrom > 0) {
                        PreferenceHandler.putFloat(activity, "baseMin", priceFrom);
                        PreferenceHandler.putFloat(activity, "userMin", priceFrom);
                    }
                    if (priceTo > 0) {
                        PreferenceHandler.putFloat(activity, "baseMax", priceTo);
                        PreferenceHandler.putFloat(activity, "userMax", priceTo);
                    }
                }
            }

        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    /**
     * Applies the same tablet percentage to each refinement container, the header and the
     * horizontal scroller.
     */
    private void adjustGuidedBarForTablet() {
        Utility.adjustViewSizeForTablet(activity, mainGuidedRefinement, TABLET_PERCENTAGE);
        Utility.adjustViewSizeForTablet(activity, subGuidedRefinement, TABLET_PERCENTAGE);
        Utility.adjustViewSizeForTablet(activity, headerContainer, TABLET_PERCENTAGE);
        Utility.adjustViewSizeForTablet(activity, standardGuided, TABLET_PERCENTAGE);
        Utility.adjustViewSizeForTablet(activity, multiGuided, TABLET_PERCENTAGE);
        Utility.adjustViewSizeForTablet(activity, HSV, TABLET_PERCENTAGE);
        Utility.adjustViewSizeForTablet(activity, hsvGR, TABLET_PERCENTAGE);
    }

    /**
     * Resets paging and the module, then picks the search: a clone of the argument param, or
     * searchWithFilter when one is set. It either shows the cached list or clears everything and
     * fetches. Filter callbacks call it again, so a second call replaces search and refetches page
     * 1.
     */
    private void init() {
        // Unknown page count until a response sets it, so the scroll listener may keep requesting
        // pages.
        totalPages = Integer.MAX_VALUE;
        search = new ProductSearchParam();
        productListModule = new ProductListModule();

        initView();

        ProductSearchParam argumentSearch = (ProductSearchParam) getArguments().getSerializable(SEARCH_PARAMS);
        if (argumentSearch != null) {
            // Works on a clone so that changes to paging, sort and filters never touch the param
            // stored in the arguments, which filterClick and getHashMapForSearchPage still read.
            this.search = argumentSearch.clone();
        }

        // Any value under "AUTO_SELECT" turns auto-select on for the initial search. Filtered
        // searches below always set it to 0.
        if (getArguments().get("AUTO_SELECT") != null) {
            this.search.setAutoSelect(1);
        } else {
            this.search.setAutoSelect(0);
        }

        dataKey = getArguments().getString(DATA_KEY);
        headerContainer.setVisibility(View.VISIBLE);
        excludedFilter = getArguments().getString("filterExcluded");

        // Cached list and no new filter: the list is rebuilt from cache with no request. This is
        // the path taken when returning from a product page.
        if (searchWithFilter == null && VipHelper.getInstance(dataKey).getProductList() != null) {
            ArrayList<Product> list = VipHelper.getInstance(dataKey).getProductList();

            productListRecyclerView.setApptimizeVariables( isBundleActiveByApptimize, isFreeShippingByApptimize , isBundleShowOfferActiveByApptimize,isSrpAgsBadgeApptmize, isSrpFbsBadgeApptimize);
            productListRecyclerView.setToggleButtonSelected(isToggleSelected);
            productListRecyclerView.setData(addViewinList(list));
            checkToggleAvaibility();

            String title = "";
            if (search != null && search.getSearchTerm() != null && !search.getSearchTerm().isEmpty()) {
                title = search.getSearchTerm();
            }
            String previousPage = search != null ? search.getPreviousPage() : "Search Page";
            GTMUtils.getInstance().trackSearchResultProductsImpression(SQApplication.getSqApplicationContext(), list, getPageName(), title, currentViewState, 0, "Search Page", "Search Page", previousPage, getScreenName());

        } else if (searchWithFilter != null && VipHelper.getInstance(dataKey).getProductList() != null) {
            search = searchWithFilter;
            search.setAutoSelect(0);

            VipHelper.getInstance(dataKey).clearListingCache();
            clearSearchAdapter();
            getResponseObject();

        } else if (searchWithFilter == null && VipHelper.getInstance(dataKey).getProductList() == null) {

            VipHelper.getInstance(dataKey).clearListingCache();
            clearSearchAdapter();
            getResponseObject();

        } else if (searchWithFilter != null && VipHelper.getInstance(dataKey).getProductList() == null) {
            search = searchWithFilter;
            search.setAutoSelect(0);

            VipHelper.getInstance(dataKey).clearListingCache();
            clearSearchAdapter();
            getResponseObject();

        }
    }

    /**
     * Restores GRID or LIST after recreation. The value was written by onSaveInstanceState under
     * VIEW_STATE_TYPE.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            currentViewState = savedInstanceState.getString(VIEW_STATE_TYPE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(VIEW_STATE_TYPE, currentViewState);
    }

    /**
     * The scroll listener is the only place that advances currentPage and requests further pages.
     */
    private void initView() {
        setLayoutManager();
        productListRecyclerView.setOnItemClickListener(this);
        productListRecyclerView.setOnProductListFilterClickListener(this);
        productListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                try {
                    // Counts include row 0, the result-count row, and any sponsored rows already
                    // inserted.
                    visibleItemCount = productListRecyclerView.getChildCount();
                    totalItemCount = productListRecyclerView.getAdapter().getItemCount();
                    // Example: 30 items give a threshold of 15; 50 items give 25, which is capped
                    // at 20.
                    if ((totalItemCount / 2) < 20) {
                        visibleThreshold = (totalItemCount / 2);
                    } else {
                        visibleThreshold = 20;
                    }
                    firstVisibleItem = productListRecyclerView.findFirstVisibleItemPosition();
                    // A load counts as finished once the item count grows. If a page adds nothing,
                    // loading stays true until onComplete or onError clears it.
                    if (loading && (totalItemCount > previousTotal)) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                    if (productListRecyclerView.isNewStateChanged(newState)) {
                        // Example: 30 items, 6 visible, first visible at 10, threshold 15. Since
                        // 24 <= 25, page currentPage+1 is requested, but only while totalPages is
                        // above currentPage.
                        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                            if (totalPages > currentPage) {
                                currentPage++;
                                search.setPage(String.valueOf(currentPage));
                                loading = true;
                                getResponseObject();
                            }
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                } catch (Exception e) {
                    SouqLog.e("Exception on product listing scroll", e);
                }
            }
        });


    }

    /**
     * The list and cache are cleared only when a dataKey exists. Any exception is swallowed so
     * that super.onDestroy() still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (!TextUtils.isEmpty(dataKey)) {
                VipHelper.getInstance(dataKey).clearCache(dataKey);
                productListRecyclerView.setData(new ArrayList<Object>());
                productListRecyclerView.notifyDataSet();
            }
            WishListManager.getInstance().unRegisterObserver(this);
            CartManager.getInstance().unregisterObserver(this);
            CartManager.getInstance().unregisterCartWarrantyObserver(this);
            CartManager.getInstance().unregisterBundleObserver(this);
        } catch (Exception e) {
            // pass
        }
        super.onDestroy();
    }

    /**
     * Redraws the existing rows so cart and wishlist states changed on other screens show again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (productListRecyclerView != null && productListRecyclerView.getData() != null) {
            productListRecyclerView.notifyDataSet();
        }
        KEY_VISIBLE = true;
    }

    /**
     * Empties the list the adapter holds in place; callers call notifyDataSet themselves when they
     * need a redraw.
     */
    private void clearSearchAdapter() {
        if (productListRecyclerView != null && productListRecyclerView.getData() != null) {
            productListRecyclerView.getData().clear();
        }
    }

    /**
     * Search opens SearchDialog with request code 6002, cart opens CheckoutActivity, and any other
     * item goes to the base class. The method always reports the click as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_search) {
            SearchDialog sd = new SearchDialog(activity);
            sd.createDialog(this, searchTitle, 6002, searchTheme);
            sd.show();
        } else if (itemId == R.id.action_cart) {
            Intent intent = new Intent(activity, CheckoutActivity.class);
            intent.putExtra("previousPage", getPageName());
            startActivity(intent);
        } else {
            super.onMenuItemClick(item);
        }
        return true;
    }

    /**
     * A missing page counts as "1". Only page 1 requests sponsored products, and only when the
     * sponsored flag is on; both responses come back through onComplete.
     */
    private void getResponseObject() {

        showLoader();

        String page = search.getPage();
        if (TextUtils.isEmpty(page)) {
            page = "1";
        }
        if (page.equalsIgnoreCase("1") && isSponsoredActiveOnApptimize) {
            productListModule.getSponsoredProductData(activity, this, Integer.parseInt(page), "Product", "SEARCH", "20", search, null);
        }
        productListModule.getProductListV1(SEARCH_API_REQUEST, activity, search, isBundleActiveByApptimize, isFreeShippingByApptimize, isIfdInclusiveOnApptimize, this);
    }

    @Override
    public void onFilterClick() {
        filterClick();
    }

    @Override
    public void onSortClick() {
        sortClick();
    }

    /**
     * Opens FilterListFragment with the facets, a clone of the current search and the original
     * argument search. The price bounds are widened by any stored baseMin and baseMax.
     */
    private void filterClick() {
        Bundle bundle = new Bundle();
        ProductSearchParam clonedParam = search.clone();

        bundle.putSerializable(FILTER, listFilter);

        bundle.putSerializable(PARAMS_WITH_FILTER, clonedParam);
        bundle.putSerializable(SEARCH_PARAMS, getArguments().getSerializable(SEARCH_PARAMS));
        bundle.putString("searchKeyword", searchTitle);

        ListFilter priceFacet = null;
        // Takes the last facet whose value is "price_range". Without one the range defaults to 1
        // to 10000.
        for (int i = 0; listFilter != null && i < listFilter.size(); i++) {
            if ("price_range".equals(listFilter.get(i).getValue())) {
                priceFacet = listFilter.get(i);
            }
        }

        Float minPrice = priceFacet != null ? priceFacet.getMin() : 1.0F;
        Float maxPrice = priceFacet != null ? priceFacet.getMax() : 10000.0F;

        float baseMin = PreferenceHandler.getFloat(activity, "baseMin", -1);
        float baseMax = PreferenceHandler.getFloat(activity, "baseMax", -1);

        // Example: facet 20 to 500, stored baseMin 10, stored baseMax 300. The result is 10 to
        // 500, because the minimum only moves down and the maximum only moves up.
        minPrice = baseMin > 0 && baseMin < minPrice ? baseMin : minPrice;
        maxPrice = baseMax > maxPrice ? baseMax : maxPrice;

        bundle.putFloat("PRICE_MIN", minPrice);
        bundle.putFloat("PRICE_MAX", maxPrice);
        bundle.putString("filterExcluded", excludedFilter);

        filterListFragment = new FilterListFragment();
        filterListFragment.setOnFilterApplied(this);
        filterListFragment.setArguments(bundle);
        replaceChildToBackStack(activity, filterListFragment, slideAnimationFromTop(), slideAnimationFromBottom(), R.id.container21, false);
    }

    /**
     * Stores the current sort in prevSort before the sheet opens, so onBottomSheetAction can tell
     * whether the pick changed.
     */
    private void sortClick() {
        prevSort = sortSelected;
        BottomSheetFragment sortBottomSheet = BottomSheetFragment.newInstance();
        sortBottomSheet.setBottomSheetActionListener(this);
        Bundle bundle = new Bundle();
        bundle.putString("searchKeyword", searchTitle);
        bundle.putString("BS_TITLE", getResources().getString(R.string.sort_page_sort_text));
        bundle.putString("CURRENT_SORT_TO_SELECT", sortSelected);
        bundle.putSerializable("SORT_LIST", sortList);
        bundle.putInt("BS_VIEW_TYPE", BottomSheetFragment.BS_SORT);
        sortBottomSheet.setArguments(bundle);
        replaceChildToBackStack(activity, sortBottomSheet, fadeAnimationIn(), fadeAnimationOut(), R.id.container21, false);
    }


    /**
     * The sheet is kept so onComplete can refresh it with init(view, true) after each response.
     */
    @Override
    public void onBottomSheetAction(BottomSheetFragment bottomSheetFragment, int viewType, Object obj) {
        this.bottomSheetFragment = bottomSheetFragment;
        switch (viewType) {
            // sort selection
            case BottomSheetFragment.BS_SORT:
                sortSelected = (String) obj;
                sortIndex = getSortIndex(sortList, sortSelected);
                // A changed sort restarts from initialPage and fetches directly with the same
                // filters; it does not go through init().
                if (!sortSelected.equalsIgnoreCase(prevSort)) {
                    search.setSort(sortSelected);

                    currentPage = initialPage;
                    search.setPage(String.valueOf(currentPage));

                    VipHelper.getInstance(dataKey).clearListingCache();
                    clearSearchAdapter();
                    productListRecyclerView.notifyDataSet();

                    showLoader();

                    getResponseObject();
                }
                break;

            // sub filter selection
            case BottomSheetFragment.BS_MULTI_CHOICE:

                // The multi-choice sheet returns the full param to apply. A null result changes
                // nothing.
                ProductSearchParam searchParamForFacet = (ProductSearchParam) obj;

                if (searchParamForFacet != null) {
                    currentPage = 1;
                    searchParamForFacet.setPage(currentPage + "");

                    showBlockingLoader();
                    loading = false;
                    // Setting searchWithFilter before init() makes init() adopt it and fetch page
                    // 1.
                    searchWithFilter = searchParamForFacet;

                    isFromBottomSheet = true;
                    init();
                }


                break;

            // price range selection
            case BottomSheetFragment.BS_PRICE_RANGE:

                String valueStr = (String) obj;
                // The value arrives as "from,to", for example "10,200", and is applied to a clone
                // of the current search.
                String[] arr = valueStr.split(",");
                ProductSearchParam params = search.clone();
                params.setPriceRangeFrom(Float.valueOf(arr[0]));
                params.setPriceRangeTo(Float.valueOf(arr[1]));

                currentPage = 1;
                params.setPage(currentPage + "");

                showBlockingLoader();
                loading = false;
                searchWithFilter = params;


                isFromBottomSheet = true;
                init();

                break;

            default:
                break;
        }
    }

    /**
     * Called by FilterListFragment. A null param is ignored; otherwise page 1 of the given param
     * is fetched through init().
     */
    @Override
    public void onFilterApplied(@Nullable ProductSearchParam productSearchParam) {
        if (productSearchParam != null) {
            currentPage = 1;
            productSearchParam.setPage(currentPage + "");

            showBlockingLoader();
            loading = false;
            searchWithFilter = productSearchParam;

            init();
        }
    }


    /**
     * Drops every filter and the sort, clears the cache, the rows and the tracking map, then
     * reruns init() with the argument search.
     */
    @Override
    public void onFilterReset() {

        showBlockingLoader();
        searchWithFilter = null;

        currentPage = initialPage;
        sortSelected = "";
        sortIndex = 0;

        VipHelper.getInstance(dataKey).clearListingCache();
        clearSearchAdapter();
        productListRecyclerView.notifyDataSet();
        listFilter = null;

        // Clearing the map also removes the "PageLoad" key, so the next page-1 load takes the
        // filter-path branch of the tracking, with an empty path.
        if (filterTrackMap != null) {
            filterTrackMap.clear();
            lastBrandLable = "";
        }
        init();

    }

    /**
     * Returns the first index whose value equals sort, or 0 when nothing matches or the list is
     * null.
     */
    private int getSortIndex(ArrayList<Sort> mSortList, String sort) {
        int sortIndex = 0;
        if (mSortList != null) {
            for (int i = 0; i < mSortList.size(); i++) {
                if (sort.equals(mSortList.get(i).getValue())) {
                    sortIndex = i;
                    break;
                }
            }
        }
        return sortIndex;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnFilterExt) {
            filterClick();
        } else if (id == R.id.btnSortExt) {
            sortClick();
        } else if (id == R.id.et_search_title) {
            // Tapping the title turns auto-select on for the current search before the search
            // dialog opens.
            search.setAutoSelect(1);
            SearchDialog sd = new SearchDialog(activity);
            sd.createDialog(this, searchTitle, 6002, searchTheme);
            sd.show();
        }
    }

    /**
     * True only for the "BrandMerchant" and "Brands" mbox values; getHashMapForSearchPage then
     * reports browse search.
     */
    private boolean getMBoxClick(String mBox) {
        return "BrandMerchant".equals(mBox) || "Brands".equals(mBox);
    }

    @Override
    public void onPause() {
        super.onPause();
        KEY_VISIBLE = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        KEY_VISIBLE = true;
    }

    /**
     * Wishlist states 1 to 3 are applied as given and 5 is shown as 3; any other state is ignored.
     */
    @Override
    public void onStateUpdate(long offerId, byte state) {
        switch (state) {
            case 1:
            case 2:
            case 3:
                changeState(offerId, state);
                break;
            case 5:
                changeState(offerId, (byte) 3);
                break;
            default:
                break;

        }
    }

    /**
     * States 1 to 3 are passed to changeCartState unchanged; the blockMessage is not used here.
     */
    @Override
    public void onCartWarrantyUpdate(long offerId, byte state, String blockMessage) {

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
            default:
                break;
        }
    }

    /**
     * A quantity selects the quantity-aware path. Without one, states 1 to 3 go to changeCartState
     * and others are ignored.
     */
    @Override
    public void onCartUpdate(long offerId, byte state, Integer quantity) {

        if (quantity != null) {
            changeCartStateWithQuantity(offerId, state, quantity);
        } else {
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
                default:
                    break;
            }
        }

    }

    /**
     * Finds the first product whose item id equals offerId and sets its wishlist state. Only that
     * row is redrawn.
     */
    private void changeState(long offerId, byte state) {

        boolean isChanged = false;
        int position = -1;

        if (productListRecyclerView != null) {
            isChanged = false;

            List data = productListRecyclerView.getData();
            if (data != null && data.size() > 1) { // first position holds the search result count

                // Starts at 1 because the sublist skips row 0. Example: a match at sublist index 1
                // gives adapter row 2.
                position = 1;

                List list = data.subList(1, data.size());

                for (int index = 0; index < list.size(); index++) {

                    Product product = (Product) list.get(index);
                    if (String.valueOf(offerId).equalsIgnoreCase(product.getIdItem())) {
                        product.setWishListState(state);
                        isChanged = true;
                        break;
                    }
                    position++;
                }
            }
            // No match means no redraw.
            if (isChanged) {

                RecyclerView.Adapter adapter = productListRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Matches products by offer id, not item id, and redraws the whole list on a match. A toast is
     * shown only while this screen is visible.
     */
    private void changeCartState(long offerId, byte state) {
        if (productListRecyclerView != null) {
            boolean isChanged = false;
            List data = productListRecyclerView.getData();

            if (data != null && data.size() > 1) {
                List<Product> list = data.subList(1, data.size());

                for (int index = 0; index < list.size(); index++) {

                    Product product = list.get(index);
                    // Offer ids are stored as strings and parsed for comparison; products without
                    // one are skipped.
                    if (product.getOffer_id() != null && Long.parseLong(product.getOffer_id()) == offerId) {
                        product.setCartState(state);
                        isChanged = true;
                        break;
                    }
                }
            }
            // Once a carousel add-to-cart has stored horizontalSectionRecyclerView, every cart
            // update also sets the state on carousel row zeroResultproductPosition.
            if (horizontalSectionRecyclerView != null) {
                List products = horizontalSectionRecyclerView.getData();
                if (products != null) {
                    ((Product) products.get(zeroResultproductPosition)).setCartState(state);
                }
                RecyclerView.Adapter adapter = horizontalSectionRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(zeroResultproductPosition);
                }
            }
            if (isChanged) {
                if (productListRecyclerView.getAdapter() != null) {
                    productListRecyclerView.notifyDataSet();
                }
            }

            // Toast shown when the cart state changes while this page is visible
            if (isVisible() && KEY_VISIBLE) {
                if (CartManager.getInstance().getCart(String.valueOf(offerId)) && 1 == state) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
                }
                if (!CartManager.getInstance().getCart(String.valueOf(offerId)) && 2 == state) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Updates the state and quantity of the matching product and redraws only its adapter row. It
     * returns early when the list view or its adapter is missing.
     */
    private void changeCartStateWithQuantity(long offerId, byte state, Integer quantity) {

        if (productListRecyclerView == null || productListRecyclerView.getAdapter() == null) {
            return;
        }
        int position = -1;
        Product product = null;


        List<Product> listProduct = productListRecyclerView.getListProduct();
        if (listProduct != null) {
            for (Product data : listProduct) {
                if (data.getOffer_id() != null && Long.parseLong(data.getOffer_id()) == offerId) {

                    String offerIdString = String.valueOf(offerId);
                    // The adapter works out the real row for the offer, which accounts for rows
                    // such as the count row or sponsored rows.
                    position = productListRecyclerView.getAdapter().getRealProductPositionByOfferId(offerIdString);

                    product = data;

                    product.setCartState(state);
                    product.setQuantity(quantity);

                    break;
                }
            }
        }

        if (position != -1) {

            // The item animator is removed before the single-row redraw.
            productListRecyclerView.setItemAnimator(null);
            productListRecyclerView.getAdapter().notifyItemChanged(position);
        }

        if (product == null || !(isVisible() && KEY_VISIBLE)) {
            return;
        }
        // The added toast needs quantity exactly 1 and an old quantity no greater than it, so
        // raising an existing quantity shows nothing. The removed toast needs quantity 0.
        if (CartManager.getInstance().getCart(String.valueOf(offerId)) && 1 == state && quantity.intValue() == 1 && product.getOldQuantity() <= quantity.intValue()) {
            Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
        }
        if (!CartManager.getInstance().getCart(String.valueOf(offerId)) && 2 == state && quantity.intValue() == 0) {
            Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same row search as changeState, keyed by bundle id, for products that have bundle units. The
     * isNotify argument is not read.
     */
    private void updateBundlObserver(String bundleId, byte state, boolean isNotify) {
        if (productListRecyclerView != null) {
            boolean isChanged = false;
            int position = 1;

            List data = productListRecyclerView.getData();
            if (data != null && data.size() > 1) { // first position holds the search result count
                List list = data.subList(1, data.size());

                for (int index = 0; index < list.size(); index++) {

                    Product product = (Product) list.get(index);
                    String idBundle = product.getIdBundle();
                    BundleUnits bundleUnits = product.getBundleUnits();
                    if (bundleUnits != null && bundleId.equalsIgnoreCase(idBundle)) {
                        bundleUnits.setBundleState(state);
                        isChanged = true;
                        break;
                    }
                    position++;
                }
            }
            if (isChanged) {
                RecyclerView.Adapter adapter = productListRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            }

            if (isVisible() && KEY_VISIBLE) {
                if (CartManager.getInstance().getBundle(bundleId) && 1 == state) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
                }
                if (!CartManager.getInstance().getBundle(bundleId) && 2 == state) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The button's selected state before the tap decides the new layout: selected switches to LIST
     * with a grid icon, otherwise GRID with a list icon. The rows are rebuilt from the cache, and
     * the selected state is flipped at the end.
     */
    @Override
    public void onGridOrListClick(ImageButton view) {
        isToggleSelected = !view.isSelected();
        if (view.isSelected()) {
            setToggleButtonState(GenericRecyclerView.LIST);
            productListRecyclerView.setApptimizeVariables( isBundleActiveByApptimize, isFreeShippingByApptimize ,isBundleShowOfferActiveByApptimize, isSrpAgsBadgeApptmize,isSrpFbsBadgeApptimize);
            ArrayList<Product> list = VipHelper.getInstance(dataKey).getProductList();
            productListRecyclerView.setToggleButtonSelected(isToggleSelected);
            productListRecyclerView.setData(addViewinList(list));
            productListRecyclerView.notifyDataSet();
            view.setImageResource(R.drawable.ic_grid_black);

        } else {
            setToggleButtonState(GenericRecyclerView.GRID);
            productListRecyclerView.setApptimizeVariables( isBundleActiveByApptimize, isFreeShippingByApptimize,isBundleShowOfferActiveByApptimize ,isSrpAgsBadgeApptmize,isSrpFbsBadgeApptimize);
            ArrayList<Product> list = VipHelper.getInstance(dataKey).getProductList();
            productListRecyclerView.setToggleButtonSelected(isToggleSelected);
            productListRecyclerView.setData(addViewinList(list));
            productListRecyclerView.notifyDataSet();
            view.setImageResource(R.drawable.ic_listview_black);
        }
        view.setSelected(!view.isSelected());
    }

    /**
     * Changing layout also re-reports impressions for the rows now shown.
     */
    private void setToggleButtonState(String viewState) {
        currentViewState = viewState;
        setLayoutManager();
        gtmSearchProductImpression();
    }

    private void setLayoutManager() {
        productListRecyclerView.setLayoutSearchManager(currentViewState);
    }

    /**
     * Skips row 0 and reports only when there is at least one row after it.
     */
    private void gtmSearchProductImpression() {
        List products = productListRecyclerView != null ? productListRecyclerView.getData() : null;
        if (productListRecyclerView != null && products != null && products.size() > 1) {
            ArrayList<Product> list = new ArrayList<>(products.subList(1, products.size()));
            trackProductList(list, search.getSearchTerm(), currentViewState);
        }
    }

    /**
     * Adds empty placeholder views; inflateHorizontalSection later inserts carousels at fixed
     * positions among them.
     */
    private void setEmptyCarousalListLayoutCount(int carousalCount) {
        if (emptyCarousalListLayout != null) {
            for (int i = 0; i < carousalCount; i++) {
                emptyCarousalListLayout.addView(new View(activity));
            }
        }
    }

    @Override
    public String getScreenName() {
        return "searchresult_page";
    }

    /**
     * Builds one cell per facet that is featured, auto-selected or user-selected, and each cell
     * opens a bottom sheet for its facet. It also syncs the facets into search and refreshes the
     * toggle strip.
     */
    private void prepareDynamicMainGuidedRefinementBar(ArrayList<ListFilter> facets) {

        if (facets == null || facets.size() == 0) {
            return;
        }

        subGuidedRefinement.setVisibility(View.VISIBLE);
        hsvGR.removeAllViews();
        // Copies the facets' selections into the active search and resets it to page 1 before the
        // cells are built.
        updateSearchParams(facets, search);

        for (int index = 0; index < facets.size(); index++) {

            if (facets.get(index).isFeaturedFilter() || facets.get(index).isAutoSelected() || facets.get(index).isUserSelected()) {

                final View customView = LayoutInflater.from(activity).inflate(R.layout.custom_guided_cell, hsvGR, false);

                TextView label = (TextView) customView.findViewById(R.id.tv_label);
                TextView count = (TextView) customView.findViewById(R.id.tv_count);
                label.setText(facets.get(index).getLabel());

                // The count label shows the number of selected values. It is hidden for
                // price_range and when nothing is selected.
                int selectedCount = getSelectedCount(facets.get(index).getValues());

                count.setText("(" + selectedCount + ")");

                if ("price_range".equals(facets.get(index).getValue())) {
                    count.setVisibility(View.GONE);
                }
                if (selectedCount == 0) {
                    count.setVisibility(View.GONE);
                }

                Utility.adjustViewSizeForTablet(activity, customView, 60);

                hsvGR.addView(customView);

                final int finalIndex = index;
                customView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BottomSheetFragment bottomSheetFragment = BottomSheetFragment.newInstance();
                        bottomSheetFragment.setOnFilterApplied(ProductListFragment.this);
                        Bundle bundle = new Bundle();

                        if (finalIndex <= facets.size()) {
                            ListFilter listFilter = facets.get(finalIndex);
                            bundle.putString("searchKeyword", searchTitle);
                            bundle.putString("BS_TITLE", listFilter.getLabel());
                            bundle.putSerializable("SELECTED_FACET", listFilter);
                            bundle.putSerializable("COMPLETE_FACETS_LIST", facets);

                            // A facet with a non-zero max is treated as a price range and opens
                            // the range sheet with its min and max. Any other facet opens the
                            // multi-choice sheet with a clone of the current search.
                            if (listFilter.getMax() != 0) {

                                Float minPrice = listFilter.getMin();
                                Float maxPrice = listFilter.getMax();

                                bundle.putFloat("PRICE_MIN", minPrice);
                                bundle.putFloat("PRICE_MAX", maxPrice);
                                bundle.putInt("BS_VIEW_TYPE", BottomSheetFragment.BS_PRICE_RANGE);
                            } else {
                                bundle.putSerializable("SEARCH_PARAM", search.clone());
                                bundle.putInt("BS_VIEW_TYPE", BottomSheetFragment.BS_MULTI_CHOICE);
                            }
                            bottomSheetFragment.setBottomSheetActionListener(ProductListFragment.this);
                            bottomSheetFragment.setArguments(bundle);
                            replaceChildToBackStack(activity, bottomSheetFragment, fadeAnimationIn(), fadeAnimationOut(), R.id.container21, false);

                        } else {
                            SouqLog.e(ProductListFragment.class.getName() + " Fatal Exception: java.lang.IndexOutOfBoundsException : = facets");

                        }
                    }
                });
            }
        }
        // Called after the refinement cells are built.
        setToggleValues(facets);


        // For Arabic the scroller is moved to its right end after layout, which is where a
        // right-to-left row starts.
        if (Utility.getLanguage(activity).equalsIgnoreCase("ar")) {
            HSV.post(new Runnable() {
                public void run() {
                    if (HSV != null) {
                        HSV.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }
            });
        }
    }

    /**
     * Shows the toggle strip when the first facet is show_only or a global-store value was found,
     * and hides it otherwise. It does nothing when there are no facets.
     */
    private void checkToggleAvaibility() {

        if (listFilter != null && listFilter.size() > 0) {
            if ((showOnlyKey.equalsIgnoreCase(listFilter.get(0).getValue())) || (amazonGlobalfilter != null)) {
                searchToggleRecyclerView.setVisibility(View.VISIBLE);
            }else{
                searchToggleRecyclerView.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Writes the selected values of known facets into searchParam as comma lists and sets page
     * "1". Selections of other attribute facets go into the attribute map, URL-encoded. It also
     * resets and refills amazonGlobalfilter.
     */
    private void updateSearchParams(ArrayList<ListFilter> facets, ProductSearchParam searchParam) {
        ArrayList<FilterValue> facetValue;
        amazonGlobalfilter = null;
        for (int i = 0; i < facets.size(); i++) {
            ListFilter facet = facets.get(i);
            facetValue = facet.getValues();
            if (facet.getValue() != null && facet.getValue().equalsIgnoreCase("show_only")) {
                String showOnlyStr = "";
                for (int j = 0; j < facetValue.size(); j++) {
                    FilterValue filterValue = facetValue.get(j);
                    if (filterValue.getIsSelected()) {
                        showOnlyStr += "," + filterValue.getValue();
                    }
                }
                // Example: a and c selected gives "a,c". With nothing selected, an existing
                // show-only value in the param is cleared to "". The same pattern applies to
                // winner_seller below.
                if (!TextUtils.isEmpty(showOnlyStr) || (TextUtils.isEmpty(showOnlyStr) && !TextUtils.isEmpty(searchParam.getShowOnly()))) {
                    searchParam.setShowOnly(showOnlyStr.replaceFirst(",", ""));
                }
            }
            if (facet.getValue() != null && facet.getValue().equalsIgnoreCase("winner_seller")) {
                String winnerSellerStr = "";
                for (int j = 0; j < facetValue.size(); j++) {
                    FilterValue filterValue = facetValue.get(j);
                    try {
                        // Each winner_seller value is checked for agsKey; a failure is only
                        // printed, so the remaining values are still read.
                        excludeAmazonGlobalObject(filterValue, facets.get(i).getImageUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                   if (filterValue.getIsSelected()) {
                        winnerSellerStr += "," + filterValue.getValue();
                    }
                }
                if (!TextUtils.isEmpty(winnerSellerStr) || (TextUtils.isEmpty(winnerSellerStr) && !TextUtils.isEmpty(searchParam.getWinnerSeller()))) {
                    searchParam.setWinnerSeller(winnerSellerStr.replaceFirst(",", ""));
                }
            }
            if (facet.getValue() != null && facet.getValue().equalsIgnoreCase("product_type")) {
                String productTypeStr = "";
                for (int j = 0; j < facetValue.size(); j++) {
                    FilterValue filterValue = facetValue.get(j);
                    if (filterValue.getIsSelected()) {
                        productTypeStr += "," + filterValue.getValue();
                    }
                }
                // Unlike show_only and winner_seller, an empty selection here leaves the param's
                // type as it is.
                if (!TextUtils.isEmpty(productTypeStr)) {
                    searchParam.setType(productTypeStr.replaceFirst(",", ""));
                }
            }
            // Facets with an attribute id and no value are generic attributes, stored under the
            // key "attribute_filter_" plus the id.
            if (facet.getAttribute_id() != null && facet.getValue() == null) {
                HashMap<String,String> attrMap = new HashMap<>();
                attrMap.clear();
                String attrVal = "";
                String attribute = "attribute_filter_" + facet.getAttribute_id();
                for (int j = 1; j < facetValue.size(); j++) {
                    FilterValue filterValue = facetValue.get(j);
                    if (filterValue.getIsSelected()) {
                        attrVal += "," + filterValue.getValue();
                    }
                }
                // The map is written when there is a selection, or when the param has an attribute
                // map whose values do not include the key string.
                if (!TextUtils.isEmpty(attrVal) || (TextUtils.isEmpty(attrVal) && searchParam.getAttribute() != null && !searchParam.getAttribute().containsValue(attribute))) {
                    if (!TextUtils.isEmpty(attrVal)) {


                        attrVal = attrVal.replaceFirst(",", "");

                        try {
                            attrMap.put(attribute, URLEncoder.encode(attrVal, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                    }

                    // New entries are merged into the param's existing map, which overwrites the
                    // same key and keeps the rest.
                    HashMap<String, String> attr = searchParam.getAttribute();
                    if (attr != null) {
                        attr.putAll(attrMap);
                        attrMap = attr;
                    }
                    searchParam.setAttribute(attrMap);


                }
            }
            searchParam.setPage("1");
        }
    }

    @Override
    public byte getDeepLinkPageId() {
        return 5;
    }

    /**
     * Handles four kinds of response: a product page, sponsored products, carousel
     * recommendations, and anything else, which only refreshes the bottom sheet and the header.
     * Results that arrive after the view is gone only hide the loader.
     */
    @Override
    public void onComplete(final Object caller, final BaseResponseObject responseObject) {
        super.onComplete(caller, responseObject);
        if (getView() == null || !isActivityLive() || !isAdded()) {
            hideBlockingLoader();
            return;
        }

        if (responseObject != null && (responseObject instanceof ListResponseObject)) {
            HashMap<String, Object> map = getHashMapForSearchPage();
            ListResponseObject listResponseObject = ((ListResponseObject) responseObject);
            sortList = listResponseObject.getSortList();

            if (productListRecyclerView != null && getActivity() != null) {

                emptyLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);

                showingResults = listResponseObject.getTotal();
                final String pages = listResponseObject.getPages();

                // A missing page count, or the text "null", leaves paging open-ended with
                // Integer.MAX_VALUE.
                if (!TextUtils.isEmpty(pages) && !"null".equalsIgnoreCase(pages)) {
                    totalPages = Integer.parseInt(pages);
                } else {
                    totalPages = Integer.MAX_VALUE;
                }
                map.put("searchcount", showingResults);
                // An empty cache means this is the first page of a search. It sets the cache, the
                // facets and the guided bar; otherwise the response is a later page and is
                // appended.
                if (VipHelper.getInstance(dataKey).getProductList() == null) {


                    HashMap<String, Object> response = Utility.processSearchResponse(listResponseObject);

                    if (response != null) {
                        final ArrayList<Product> data = (ArrayList<Product>) response.get("Product");
                        if (data != null) {
                            // Products are given their cart status before they are cached or
                            // shown.
                            CartManager.getInstance().setProductsCartStatus(data);
                            VipHelper.getInstance(dataKey).setProductList(data);
                        }
                        ArrayList<ListFilter> dataFilter = (ArrayList<ListFilter>) response.get("Filter");
                        listFilter = dataFilter;
                        if (listFilter != null) {
                            // Adds each facet's selected-value count to its stored count.
                            // updateFilter then overwrites those counts from searchWithFilter when
                            // a filter is active.
                            listFilter = updateCountForAutoSelectValues(listFilter);
                        }
                        prepareDynamicMainGuidedRefinementBar(listFilter);
                        if (searchWithFilter != null && listFilter != null) {
                            updateFilter();
                        }
                    }

                    if (VipHelper.getInstance(dataKey).getProductList() != null) {
                        productListRecyclerView.setApptimizeVariables( isBundleActiveByApptimize, isFreeShippingByApptimize,isBundleShowOfferActiveByApptimize, isSrpAgsBadgeApptmize, isSrpFbsBadgeApptimize);
                        ArrayList<Product> list = VipHelper.getInstance(dataKey).getProductList();
                        productListRecyclerView.setToggleButtonSelected(isToggleSelected);
                        productListRecyclerView.setData(addViewinList(list));
                        productListRecyclerView.notifyDataSet();

                        measurePageLoad(productListRecyclerView);
                        checkToggleAvaibility();
                    }
                } else {
                    // Later pages are appended to both the adapter's list and the cached list. The
                    // adapter is then told the exact inserted range.
                    HashMap<String, Object> data = Utility.processSearchResponse(listResponseObject);
                    Object obj = data != null ? data.get("Product") : null;
                    if (obj != null) {
                        List list = productListRecyclerView.getData();
                        if (list != null) {
                            CartManager.getInstance().setProductsCartStatus((ArrayList<Product>) obj);
                            // The new rows go after the adapter's last row (its SearchResultCount
                            // row and any sponsored products included).
                            int position = list.size();
                            list.addAll((ArrayList<Product>) obj);
                            VipHelper.getInstance(dataKey).getProductList().addAll((ArrayList<Product>) obj);
                            appendData(position, ((ArrayList<Product>) obj).size());
                            productListRecyclerView.notifyDataSet();
                        }
                    }

                }


                // Filter tracking payload for the first page
                try {
                    // Filter tracking runs only for page 1, so paging through results reports
                    // nothing new.
                    if (currentPage == 1) {
                        StringBuilder filterName = new StringBuilder();
                        StringBuilder brandName = new StringBuilder();
                        StringBuilder categoryIds = new StringBuilder();

                        ArrayList<SearchSubfilter> yesList = filterTrackMap.get("PageLoad");
                        // First-ever load: reports every facet label, plus a "Horizontal-" entry
                        // for featured ones. The marker is then replaced so later loads report
                        // filter paths instead.
                        if (yesList != null && yesList.size() > 0 && "YES".equalsIgnoreCase(yesList.get(0).getSubFilterText())) {

                            ArrayList<SearchSubfilter> noList = new ArrayList<>();
                            SearchSubfilter searchSubfilter = new SearchSubfilter();
                            searchSubfilter.setSubFilterText("NO");
                            // "PageLoad" now maps to an empty list, which fails the "YES" check on
                            // later loads; the path loop below skips that key.
                            filterTrackMap.put("PageLoad", noList);

                            StringBuilder valueBuilder = new StringBuilder();
                            if (listFilter != null && listFilter.size() > 0) {
                                for (ListFilter filter : listFilter) {
                                    String filterText = filter.getLabel();
                                    if (TextUtils.isEmpty(filterText)) {
                                        filterText = filter.getValue();
                                    }
                                    valueBuilder.append(filterText);
                                    valueBuilder.append("|");

                                    if (filter.isFeaturedFilter()) {
                                        valueBuilder.append("Horizontal-" + filterText);
                                        valueBuilder.append("|");
                                    }
                                }

                                String searchFilters = valueBuilder.toString();
                                if (!TextUtils.isEmpty(searchFilters)) {
                                    map.put("searchfilterimpressions", "Yes");
                                    map.put("horizontalimpression", "Yes");
                                    map.put("searchfilters", searchFilters);
                                }

                            }

                        } else if (filterTrackMap != null && filterTrackMap.size() > 0) {

                            // Builds a "label|" path and "label:value|" pairs from the tracked
                            // filters. Example: Brand with X and Y gives path "Brand|" and values
                            // "Brand:X|Brand:Y|".
                            Set<String> keys = filterTrackMap.keySet();
                            StringBuilder filterLabel = new StringBuilder();


                            for (String key : keys) {
                                if (!"PageLoad".equalsIgnoreCase(key)) {
                                    ArrayList<SearchSubfilter> searchSubfiltersList = filterTrackMap.get(key);

                                    if (searchSubfiltersList != null && searchSubfiltersList.size() > 0) {

                                        if (!isFromBottomSheet) {
                                            filterLabel.append(key);
                                            filterLabel.append("|");

                                        } else {
                                            filterLabel.append("Horizontal-" + key);
                                            filterLabel.append("|");

                                        }
                                        for (SearchSubfilter searchSubfilters : searchSubfiltersList) {
                                            if (!isFromBottomSheet) {
                                                filterName.append(key);
                                                filterName.append(":");
                                                filterName.append(searchSubfilters.getSubFilterText());
                                                filterName.append("|");

                                            } else {
                                                filterName.append("Horizontal-" + key);
                                                filterName.append(":");
                                                filterName.append(searchSubfilters.getSubFilterText());
                                                filterName.append("|");

                                            }

                                            // Brand names are collected only for the English UI,
                                            // while category ids are collected for both the
                                            // English and the Arabic label.
                                            if (key.equalsIgnoreCase("Brand") && this.language.equalsIgnoreCase("en")) {
                                                brandName.append(searchSubfilters.getSubFilterText());
                                                brandName.append(",");
                                            }
                                            if (key.equalsIgnoreCase("Category") || key.equalsIgnoreCase("القسم")) {
                                                categoryIds.append(searchSubfilters.getId());
                                                categoryIds.append(",");
                                            }
                                        }
                                    }
                                }
                            }
                            String filterPath = filterLabel.toString();
                            String filterValue = filterName.toString();
                            if (!TextUtils.isEmpty(filterPath)) {
                                map.put("searchfilterpath", filterPath);
                                map.put("searchfiltervalue", filterValue);

                                // A path that differs from the last one reported counts as a new
                                // filter action. It is flagged as a horizontal refinement when it
                                // came from a bottom sheet, or as a filter click otherwise.
                                if (!lastBrandLable.equalsIgnoreCase(filterPath)) {

                                    if (isFromBottomSheet) {
                                        map.put("HorizontalRefinement", "Yes");
                                        isFromBottomSheet = false;

                                    } else {
                                        map.put("searchfilterclicks", "Yes");
                                    }

                                    map.put("searchfilters", filterPath);
                                    lastBrandLable = filterPath;
                                }
                            }
                        }

                        // The search-result event is sent only when there is a search term; brand,
                        // category and seller are added when present.
                        String searchQuery = search.getSearchTerm();

                        if (!TextUtils.isEmpty(searchQuery)) {


                            TrackObject trackObject = new TrackObject();
                            trackObject.setCount(showingResults);
                            trackObject.setSearch_keyword(searchQuery);

                            String brandNameStr = brandName.toString();
                            String itemTypeStr = categoryIds.toString();

                            if (!TextUtils.isEmpty(brandNameStr)) {
                                trackObject.setBrand(brandNameStr);
                            }
                            if (!TextUtils.isEmpty(itemTypeStr)) {
                                trackObject.setItem_type(itemTypeStr);
                            }

                            String seller = search.getSeller();
                            if (!TextUtils.isEmpty(seller)) {
                                trackObject.setSellerName(seller);
                            }

                            SouqAnalyticsTracker.trackSearchResult(SQApplication.getSqApplicationContext(), trackObject);


                        }


                    }


                } catch (Exception e) {
                    SouqLog.e("Error while making filter track payload", e);
                }

                //Add sorter to search track event after sorter is selected
                try {
                    // The sorter and typing language are added only for keyword searches. The
                    // page-load event fires either way, and lastSearchText is then updated for the
                    // next comparison.
                    String searchTerm = getProductSearchTerm();
                    if (!TextUtils.isEmpty(searchTerm)) {
                        map.put("srpsorter", getAppliedSorterForTracking());
                        String userLang = AppUtil.getInstance().getUserTypingLang(searchTerm);
                        if (!TextUtils.isEmpty(userLang)) {
                            map.put("searchlang", userLang);
                        }
                        map.put("searchlang", userLang);
                    }
                    trackPageLoad(activity.getSupportFragmentManager(), this, map,false);
                    lastSearchText = searchTerm;

                } catch (Exception e) {
                    SouqLog.e("error while adding sorter in track playload and firing event", e);
                }

                hideLoader();
            }
            // Set after any product-page response, even one whose view or activity checks failed.
            loading = false;

            // A filter screen that is open gets the fresh facets and current search, so its counts
            // match the new results.
            if (filterListFragment != null && filterListFragment.isAdded()) {
                Bundle bundle = new Bundle();
                ProductSearchParam clonedParam = search.clone();

                bundle.putSerializable(FILTER, listFilter);

                bundle.putSerializable(PARAMS_WITH_FILTER, clonedParam);
                bundle.putSerializable(SEARCH_PARAMS, getArguments().getSerializable(SEARCH_PARAMS));

                bundle.putString("filterExcluded", excludedFilter);
                filterListFragment.reInit(bundle);
            }

            // Sponsored products may arrive before or after the page, so insertion is retried
            // after every page response; placed groups leave the map.
            addSponsoredProductToList();


        } else if (responseObject != null && (responseObject instanceof SponsoredProductResponse)) {
            // Groups the products in pairs keyed 1, 2, 3 and so on. Example: five products give
            // {1:[p0,p1], 2:[p2,p3]}, and p4 is never put in the map.
            final SponsoredProductResponse response = (SponsoredProductResponse) responseObject;
            ArrayList<Product> productList = response.getProducts();
            int index = 1;
            ArrayList<Product> twoProductList = new ArrayList<>();

            for (int i = 1; i <= productList.size(); i++) {
                Product p = productList.get(i - 1);
                twoProductList.add(p);

                if (i % 2 == 0) {

                    sponsoredProduct.put(index, twoProductList);
                    twoProductList = new ArrayList<>();
                    index++;
                }
            }
        } else if (responseObject != null && (responseObject instanceof ProductRecommendationResponseObject)) {

            // The caller is the PersonalizedRecommenderObject given to the recommender module, and
            // it carries the carousel title and slot.
            PersonalizedRecommenderObject recommenderObject = (PersonalizedRecommenderObject) caller;
            List<Product> list = Util.convertIntoProduct(activity, responseObject);
            inflateHorizontalSection(recommenderObject.getTitle(), list, recommenderObject.getPosition());
        }

        // Runs after every response, including ones other than product pages.
        if (bottomSheetFragment != null && bottomSheetFragment.getView() != null) {
            bottomSheetFragment.init(bottomSheetFragment.getView(), true);
        }

        // Brings the hidden header back whenever page 1 has been handled.
        if (currentPage == 1) resetHeader();

        hideBlockingLoader();

    }


    /**
     * The caller must pass an adapter position, so row 0, the count row, is already counted.
     */
    private void appendData(int startPosition, int itemCount) {
        productListRecyclerView.getAdapter().notifyItemRangeInserted(startPosition, itemCount);
    }

    /**
     * The finding method depends on whether the product is sponsored and on
     * internal_keyword_search. Cache pruning is turned off before the product page opens. A
     * product with a destination URL also triggers a request to it.
     */
    @Override
    public void onProductClick(View view, ArrayList<Product> productList, Product product, int position) {
        Map<String, String> serializedFindingMethodMap = null;
        if (!product.isSponsoredProduct()) {
            if (internal_keyword_search) {
                serializedFindingMethodMap = OmnitureHelper.getInstance().getFindingMethodMap("internal keyword search", searchTitle, "");

            } else {
                serializedFindingMethodMap = OmnitureHelper.getInstance().getFindingMethodMap("browse", "", "");

            }
        } else {
            serializedFindingMethodMap = OmnitureHelper.getInstance().getFindingMethodMap("Recommendations", "", "");

        }
        VipHelper.getInstance(dataKey).setShouldPruneCache(false);
        VipHelper.getInstance(dataKey).launchVipPage(activity, productList, dataKey, position, "", serializedFindingMethodMap);

        HashMap<String, Object> data = AppUtil.getTrackingBaseContextDataMap(activity);

        // The first click on this screen reports both ctronce and ctrall; later clicks report
        // ctrall only.
        if (isFirstProductView) {
            data.put("ctrall", "Yes");
        } else {
            data.put("ctronce", "Yes");
            data.put("ctrall", "Yes");
        }
        AnalyticsTracker.productByKeyValue(getPageName(), data);
        isFirstProductView = true;

        String searchTerm = search.getSearchTerm();
        String previousPage = search != null ? search.getPreviousPage() : "Search Page";
        GTMUtils.getInstance().trackSearchResultProductsClick(SQApplication.getSqApplicationContext(), product, searchTerm, currentViewState, previousPage);

        String destinationUrl = product.getDestinationUrl();
        if (!TextUtils.isEmpty(destinationUrl)) {
            productListModule.setDestinationUrlRequest(activity, "123", destinationUrl, this);
        }

    }

    /**
     * Returns null for a null list. Otherwise row 0 is a SearchResultCount with the server total,
     * or the list size when no total is known. Example: 12 cached products and no total give "12".
     */
    private ArrayList<Object> addViewinList(ArrayList<Product> productList) {
        ArrayList<Object> productListWithSearchCount = null;
        if (productList != null) {
            productListWithSearchCount = new ArrayList<>();
            productListWithSearchCount.add(new SearchResultCount(TextUtils.isEmpty(showingResults) ? Integer.toString(productList.size()) : showingResults));
            productListWithSearchCount.addAll(productList);
        }
        return productListWithSearchCount;
    }

    @Override
    public void onWishListClick(Product product) {
        WishListManager.getInstance().addToWishList(product, getPageName(), product.getLabel());
    }

    /**
     * Both buy and cart actions first map the product onto a cart product with AppUtil.
     */
    @Override
    public void onBuyClick(Product product) {
        Product cartProduct = AppUtil.getInstance().getAssignCartUnitToProduct(product);
        AppUtil.getInstance().callForCheckoutActivityWithSingular(activity, cartProduct, getPageName());
    }

    @Override
    public void onCartClick(Product product) {
        Product cartProduct = AppUtil.getInstance().getAssignCartUnitToProduct(product);
        CartManager.getInstance().cartAddRemove(activity, cartProduct, getPageName());
    }


    @Override
    public void onNetworkConnected() {
        // pass
    }

    /**
     * For a failed search page, the page counter goes back and, if no rows are shown, the
     * zero-result view and carousels are shown. Other failures are left to the base class through
     * isOtherError.
     */
    @Override
    public void onError(Object caller, SQException theError) {
        boolean isOtherError = false;
        try {
            int code = (Integer) caller;
            if (SEARCH_API_REQUEST == code) {
                loading = false;

                // Example: page 3 fails, currentPage drops to 2, and the next scroll asks for page
                // 3 again. Page 1 stays 1.
                currentPage = currentPage > 1 ? currentPage - 1 : currentPage;
                search.setPage(String.valueOf(currentPage));
                if (productListRecyclerView != null) {
                    List data = productListRecyclerView.getData();
                    // Zero-result handling happens only when the adapter holds no rows, not even
                    // the count row.
                    if (data == null || data.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);

                        emptySearchText.setText("\"" + search.getSearchTerm() + "\"");

                        finishPageLoad();
                        callEmptySearchCarousalsApis();
                        if (search != null) {
                            if (search.getSearchTerm() != null && !search.getSearchTerm().isEmpty()) {
                                if (currentPage == 1 && theError != null) {
                                    HashMap<String, Object> map = getHashMapForSearchPage();
                                    String userLang = AppUtil.getInstance().getUserTypingLang(search.getSearchTerm());
                                    // A status of 200 means the search worked but found nothing,
                                    // reported as zeroresults; any other status is reported as
                                    // apizeroresults.
                                    if (theError.getStatusCode() == 200) {
                                        map.put("zeroresults", "Yes");
                                    } else {
                                        map.put("apizeroresults", "Yes");
                                    }
                                    map.put("searchcount", "0");
                                    if (!TextUtils.isEmpty(userLang)) {
                                        map.put("searchlang", userLang);
                                    }
                                    trackPageLoad(activity.getSupportFragmentManager(), this, map,false);
                                }
                            }
                        }
                    }
                }

            } else {
                isOtherError = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The error is marked handled before the base class sees it.
        if (theError != null) {
            theError.setIsHandeled(true);
        }
        hideBlockingLoader();
        super.onError(caller, theError, isOtherError);
    }

    /**
     * Without a quantity the plain add or remove is used and the whole list is redrawn at once.
     * With one, the quantity-aware call is used and the row updates when the cart observer reports
     * back.
     */
    @Override
    public void onCartClick(final Product product, final int position, final Integer qty, final Integer oldQty) {
        Product cartProduct = AppUtil.getInstance().getAssignCartUnitToProduct(product);
        if (qty == null) {
            CartManager.getInstance().cartAddRemove(activity, cartProduct, getPageName());
            productListRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            CartManager.getInstance().cartAddRemoveWithQuantity(activity, cartProduct, getPageName(), qty, oldQty);
        }
    }

    /**
     * Sponsored product pairs keyed by group number. They wait here until the list is long enough
     * to place them, then they are removed.
     */
    public final Map<Integer, ArrayList<Product>> sponsoredProduct = new ConcurrentHashMap<>();
    /**
     * List position of the first sponsored pair; it is also the lowest position
     * addSponsoredProductToList accepts.
     */
    public int defaultSponsoredindex = 4;

    /**
     * Works out where group mapindex goes in the product list, not counting row 0, assuming pages
     * of 10 and earlier groups already inserted. Groups past the last page return -1.
     */
    private int getProductListIndexForSoponsored(int mapindex, int sponsoredProductsCount) {
        // -1 means it's not able to place sponsored product there
        int result;

        int firstSponsoredProductIndexInList = indexForSponsoredProduct();

        int pageSize = 10;
        int remaining = 0;

        // Example: group 2 of size 2 gives (1*10)+4+(2*1) = 16.
        result = ((mapindex - 1) * pageSize) + indexForSponsoredProduct() + (sponsoredProductsCount * (mapindex - 1));
        if (mapindex < totalPages) {
            return result;
        } else if (mapindex == totalPages) {

            // On the last page, a total of 42 leaves a remainder of 2. Since 2 <= 4, the position
            // becomes 2, which addSponsoredProductToList then rejects because it is below 4. A
            // total of 47 leaves 7, so the formula's position is kept.
            if (TextUtils.isEmpty(showingResults)) {
                remaining = 0;
            } else {
                remaining = Utility.tryParseInt(showingResults) % 10;
            }

            if (remaining <= firstSponsoredProductIndexInList) {
                result = remaining;
            }
        } else {
            result = -1;
        }
        return result;
    }


    private int indexForSponsoredProduct() {
        return defaultSponsoredindex;
    }


    /**
     * Inserts each waiting group whose position is between the first sponsored index and the
     * current list length. Impressions are reported afterwards whether or not anything was
     * inserted.
     */
    private void addSponsoredProductToList() {
        if (sponsoredProduct != null && sponsoredProduct.size() > 0 && productListRecyclerView != null && productListRecyclerView.getData() != null && productListRecyclerView.getData().size() > 1) {
            // The sublist skips row 0, and inserting into it also inserts into the adapter's
            // backing list.
            List list = productListRecyclerView.getData().subList(1, productListRecyclerView.getData().size());
            for (Map.Entry<Integer, ArrayList<Product>> entry : sponsoredProduct.entrySet()) {

                int key = entry.getKey();
                ArrayList<Product> productList = sponsoredProduct.get(entry.getKey());
                if (productList != null) {
                    int pos = getProductListIndexForSoponsored(key, productList.size());

                    if (pos >= indexForSponsoredProduct() && pos <= list.size()) {
                        list.addAll(pos, productList);

                        // Sublist position pos is adapter row pos+1 because of the count row.
                        appendData(pos + 1, productList.size());

                        sponsoredProduct.remove(entry.getKey());
                    }

                }
            }

            gtmTrackingAdapter();
        } else {
            gtmTrackingAdapter();
        }
    }

    /**
     * Reports impressions for every product row, sponsored ones included, with totalItemCount from
     * the last scroll check.
     */
    private void gtmTrackingAdapter() {

        List products = productListRecyclerView != null ? productListRecyclerView.getData() : null;
        if (productListRecyclerView != null && products != null && products.size() > 1) {
            ArrayList<Product> list = new ArrayList<>(products.subList(1, products.size()));
            trackProductList(list, search.getSearchTerm(), currentViewState);
        }
    }

    private void trackProductList(ArrayList<Product> list, String searchTerm, String currentViewState) {
        String previousPage = search != null ? search.getPreviousPage() : "Search Page";
        GTMUtils.getInstance().trackSearchResultProductsImpression(SQApplication.getSqApplicationContext(), list, getPageName(), searchTerm, currentViewState, totalItemCount, "Search Page", "Search Page", previousPage, getScreenName());
    }

    /**
     * Inserts one recommendation carousel at slot carousalCount in the zero-result area and hides
     * the results area. An empty or null list adds nothing; errors are logged.
     */
    private void inflateHorizontalSection(String title, final List productList, int carousalCount) {
        try {
            if (productList != null && productList.size() > 0) {
                searchLayout.setVisibility(View.GONE);
                View carouselCell = LayoutInflater.from(activity).inflate(R.layout.product_horizontal_widget_item, emptyCarousalListLayout, false);
                SellProductRecyclerView productRecyclerView = (SellProductRecyclerView) carouselCell.findViewById(R.id.container_sell);
                productRecyclerView.setonSellProductClickListener(getSellProductClickListener(title));
                productRecyclerView.setPageName("Zero Result Page");
                productRecyclerView.setScreenName(getScreenName());
                productRecyclerView.setCampaignName(title);
                TextView tvTitle = (TextView) carouselCell.findViewById(R.id.tv_title);
                carouselCell.findViewById(R.id.tv_viewall).setVisibility(View.INVISIBLE);
                tvTitle.setText(title);
                productRecyclerView.setData(productList);
                productRecyclerView.setBundleActiveOnApptimize(isBundleActiveByApptimize);
                // The slot index relies on the placeholder views added in onCreateView, so slot 2
                // works even if it arrives first.
                emptyCarousalListLayout.addView(carouselCell, carousalCount);
                GtmTrackerObject zeroEmpty = new GtmTrackerObject();
                zeroEmpty.setProductList(productList);
                zeroEmpty.setListType("Android | Search Page | Zero Result Page | Recommendations | " + title + " | Grid");
                zeroEmpty.setListTypeName("Recommendations");
                zeroEmpty.setLabelName(title);
                zeroEmpty.setPageName("Zero Result Page");
                zeroEmpty.setPosition(0);
                zeroEmpty.setPageType("Search Page");
                zeroEmpty.setSubType("Zero Result Page");
                zeroEmpty.setSearchTerm(getProductSearchTerm());

                zeroEmpty.setScreenName(getScreenName());
                GTMUtils.getInstance().trackZeroResultProductsImpression(SQApplication.getSqApplicationContext(), zeroEmpty);
            }


        } catch (Exception e) {
            SouqLog.e("Exception while setting carousal section in SRP", e);
        }
    }

    /**
     * Handles carousel clicks; each handler also uses the carousel title for tracking or the
     * wishlist.
     */
    private SellProductRecyclerView.OnSellProductListener getSellProductClickListener(final String title) {


        return new SellProductRecyclerView.OnSellProductListener() {
            @Override
            public void onSellProductClick(View v, ArrayList<Product> productList, Product product, int position) {
                Map<String, String> serializedFindingMethodMap = OmnitureHelper.getInstance().getFindingMethodMap("Recommendations", "", "");
                String identifier = VipHelper.getVipHelperKey(HomeScreenFragment.class.getSimpleName());
                // Opens the product page using the VipHelper keyed for HomeScreenFragment, not
                // this screen's dataKey.
                VipHelper.getInstance(identifier).launchVipPage(activity, productList, identifier, position, "", null, serializedFindingMethodMap);

                GTMUtils.getInstance().trackCrousalZeroResultProductsClick(SQApplication.getSqApplicationContext(), productList.get(0), "Recommendations", title, getProductSearchTerm());
            }

            @Override
            public void onAddCartClick(View v, GenericRecyclerView recyclerView, Product product, int index) {
                // An offer already in the warranty cache is removed there. Otherwise the row index
                // is stored and the cart is toggled, so changeCartState can update this carousel
                // row when the cart reports back.
                Product cartProduct = AppUtil.getInstance().getAssignCartUnitToProduct(product);
                if (CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(cartProduct.getOffer_id())) {
                    CartManager.getInstance().removeItemWithDifferentWarrantiesFromWarrantyCache(getContext(), cartProduct);

                } else {
                    zeroResultproductPosition = index;
                    CartManager.getInstance().cartAddRemove(activity, cartProduct, getPageName());
                }
                SellProductRecyclerView sellProductRecyclerView = (SellProductRecyclerView) recyclerView;
                sellProductRecyclerView.notifyDataSet();
                // Remembered so later cart updates reach this carousel.
                horizontalSectionRecyclerView = sellProductRecyclerView;
            }

            @Override
            public void onShareCardClick(View v, Product product, int position) {

                ShareUtil shareUtil = new ShareUtil(activity);
                Bitmap shareBitmap = shareUtil.getBitmap(v);

                String path = null;
                if (shareBitmap != null) {
                    path = shareUtil.saveImage(shareBitmap);
                }
                String productURL = shareUtil.getProductUrl(product.getLink(), product.getLabel(), product.getIdItem());
                String countryCode = "@souq" + PreferenceHandler.getString(activity, "app_country", "");

                String shareText = activity.getResources().getString(R.string.share_vip, product.getLabel(), product.getOffer_price_formatted(), countryCode, productURL);
                shareUtil.createShareIntent(shareText, path, "");

            }

            // Adds to the wishlist under the carousel title and redraws the carousel.
            @Override
            public void onWishListClick(SellProductRecyclerView recyclerView, View v, Product product, int position) {
                WishListManager.getInstance().addToWishList(product, getPageName(), title);
                recyclerView.notifyDataSet();
            }

        };
    }

    /**
     * Requests three carousels for slots 0, 1 and 2. Each response comes back to onComplete with
     * its recommender object as the caller. Only the first request uses the search term.
     */
    private void callEmptySearchCarousalsApis() {


        PersonalizedRecommenderObject recommenderObjectPurchased = new PersonalizedRecommenderObject();
        recommenderObjectPurchased.setTitle(activity.getString(R.string.customers_also_bought));
        recommenderObjectPurchased.setPosition(0);
        new PersonalizedRecommenederModule().getSearchPurchaseRecommender(recommenderObjectPurchased, search.getSearchTerm(), SQApplication.getSqApplicationContext(), isIfdInclusiveOnApptimize, this);


        String customerId = PreferenceHandler.getCustomerId(activity);
        PersonalizedRecommenderObject recommenderObjectRecommendedForYou = new PersonalizedRecommenderObject();
        recommenderObjectRecommendedForYou.setTitle(activity.getString(R.string.recommended_for_you));
        recommenderObjectRecommendedForYou.setPosition(1);
        new PersonalizedRecommenederModule().getRecommendedForYou(recommenderObjectRecommendedForYou, SQApplication.getSqApplicationContext(), customerId, isIfdInclusiveOnApptimize, this);

        PersonalizedRecommenderObject recommenderObjectTrendingNow = new PersonalizedRecommenderObject();
        recommenderObjectTrendingNow.setTitle(activity.getString(R.string.trending_now));
        recommenderObjectTrendingNow.setPosition(2);
        new PersonalizedRecommenederModule().getTrendingNow(recommenderObjectTrendingNow, SQApplication.getSqApplicationContext(), isIfdInclusiveOnApptimize, this);


    }

    private String getProductSearchTerm() {
        return (search != null ? search.getSearchTerm() : null);
    }

    /**
     * Adds the number of selected values to each facet's current count and returns the same facet
     * objects in a new list. Example: a count of 0 with 2 selected values becomes 2.
     */
    private ArrayList<ListFilter> updateCountForAutoSelectValues(ArrayList<ListFilter> filterFacets) {
        ArrayList<ListFilter> list = new ArrayList<>();
        for (int index = 0; index < filterFacets.size(); index++) {
            for (int valueIndex = 0; valueIndex < filterFacets.get(index).getValues().size(); valueIndex++) {
                if (filterFacets.get(index).getValues().get(valueIndex).getIsSelected()) {
                    int selectedCount = filterFacets.get(index).getCount();
                    filterFacets.get(index).setCount(selectedCount + 1);
                }
            }
            list.add(filterFacets.get(index));

        }
        return list;
    }

    /**
     * Marks values as selected when they appear in searchWithFilter's matching field and sets each
     * facet's count to the number matched. Callers check that both listFilter and searchWithFilter
     * are set.
     */
    private void updateFilter() {
        for (int i = 0; i < listFilter.size(); i++) {
            ListFilter facet = listFilter.get(i);
            // Example: show-only "a,b" and values a, b, c mark a and b and set the count to 2. The
            // product_type and winner_seller branches work the same way.
            if (facet.getValue() != null && listFilter.get(i).getValue().equalsIgnoreCase("show_only") && searchWithFilter.getShowOnly() != null) {
                int count = 0;
                String shpwOnly =searchWithFilter.getShowOnly();
                String[] shpwOnlyArr = shpwOnly.split(",");
                ArrayList<String> shpwOnlyList = new ArrayList<>(Arrays.asList(shpwOnlyArr));
                for (int j = 0; j < facet.getValues().size(); j++) {

                    FilterValue filterValue = facet.getValues().get(j);
                    if (shpwOnlyList.contains(filterValue.getValue())) {
                        filterValue.setIsSelected(true);
                        count++;
                    }
                }
                facet.setCount(count);

            } else if (facet.getValue() != null && listFilter.get(i).getValue().equalsIgnoreCase("product_type") && searchWithFilter.getType() != null) {
                int count = 0;
                String productType =searchWithFilter.getType();
                String[] productTypeArr = productType.split(",");
                ArrayList<String> productTypeList = new ArrayList<>(Arrays.asList(productTypeArr));
                for (int j = 0; j < facet.getValues().size(); j++) {

                    FilterValue filterValue = facet.getValues().get(j);
                    if (productTypeList.contains(filterValue.getValue())) {
                        filterValue.setIsSelected(true);
                        count++;
                    }
                }
                facet.setCount(count);

            } else if (facet.getValue() != null && listFilter.get(i).getValue().equalsIgnoreCase("winner_seller") && searchWithFilter.getWinnerSeller() != null) {
                int count = 0;
                String winnerSeller =searchWithFilter.getWinnerSeller();
                String[] winnerSellerArr = winnerSeller.split(",");
                ArrayList<String> winnerSellerList = new ArrayList<>(Arrays.asList(winnerSellerArr));
                for (int j = 0; j < facet.getValues().size(); j++) {

                    FilterValue filterValue = facet.getValues().get(j);
                    if (winnerSellerList.contains(filterValue.getValue())) {
                        filterValue.setIsSelected(true);
                        count++;
                    }
                }
                facet.setCount(count);

            } else if (facet.getValue() != null && listFilter.get(i).getValue().equalsIgnoreCase("price_range") && searchWithFilter.getPriceRangeTo() != null) {
                // A price range counts as one selection whenever the facet has values.
                facet.setCount(!facet.getValues().isEmpty() ? 1 : 0);
            } else {
                // Generic attributes are looked up by "attribute_filter_" plus the id and
                // URL-decoded, because updateSearchParams stores them encoded. A missing entry
                // sets the count to 0.
                int count = 0;
                String attribute = null;
                if (searchWithFilter.getAttribute() != null)  attribute = searchWithFilter.getAttribute().get("attribute_filter_" + facet.getAttribute_id());
                try {
                    if (!TextUtils.isEmpty(attribute)) {
                        attribute = URLDecoder.decode(attribute, "UTF-8");
                        String[] attrArr = attribute.split(",");
                        ArrayList<String> attributeValueList = new ArrayList<>(Arrays.asList(attrArr));
                        for (int j = 0; j < facet.getValues().size(); j++) {

                            FilterValue filterValue = facet.getValues().get(j);
                            if (attributeValueList.contains(filterValue.getValue())) {
                                filterValue.setIsSelected(true);
                                count++;
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                facet.setCount(count);
            }
        }
    }

    /**
     * A toggle-strip tap: a tap on the global-store value toggles the matching winner_seller
     * value, and any other tap toggles a value in the first facet as show-only.
     */
    @Override
    public void onCheckedChangeListener(FilterValue filteritem, int position) {
        if (listFilter != null && listFilter.size() > 0) {

            // The value is matched by contains, and only the first match in the facet is changed.
            if (agsKey.equalsIgnoreCase(filteritem.getValue())) {
               for(int i=0; i<listFilter.size(); i++){
                   ListFilter facet = listFilter.get(i);
                   if (facet.getValue() != null && listFilter.get(i).getValue().equalsIgnoreCase("winner_seller")) {
                       for(int j=0; j<facet.getValues().size(); j++){
                            FilterValue filterValue = facet.getValues().get(j);
                            if (filterValue.getValue().contains(agsKey)) {
                               filterValue.setIsSelected(filteritem.getIsSelected());
                               doToggleWinnerFilter(facet, filteritem, filterValue.getValue(),!filteritem.getIsSelected());
                               break;
                           }
                       }
                   }
               }

            } else {
                doToggleFilter(listFilter.get(0), filteritem, filteritem.getValue(), !filteritem.getIsSelected());
            }

        }
    }

    /**
     * Adds or removes one show-only value on a clone of the search, records the tap for tracking,
     * and refetches page 1 through init().
     */
    private void doToggleFilter(ListFilter facet, FilterValue filterValue, String showOnly, boolean selection) {

        ProductSearchParam clonedParam = search.clone();
        String filteredAttribute = clonedParam.getShowOnly();

        // selection is the inverse of the value's old state. Example: existing "x,y" plus new z
        // gives "z,x,y". Removing x gives ",y", which is cleaned to "y".
        String showOnlyValue = selection ? showOnly : "";

        if (!TextUtils.isEmpty(filteredAttribute)) {
            if (selection) {
                if (!filteredAttribute.contains(showOnly)) {
                    showOnlyValue += "," + filteredAttribute;
                }
            } else {
                // Removal is a plain text replace, so any matching substring is removed.
                showOnlyValue = filteredAttribute.replace(showOnly, "");
            }
        }

        // Tracking changes
        this.toggleTrackInit(facet, filterValue);

        showOnlyValue = cleanSearchValue(showOnlyValue);

        clonedParam.setShowOnly(showOnlyValue);
        currentPage = 1;
        clonedParam.setPage(currentPage + "");

        showBlockingLoader();
        loading = false;
        searchWithFilter = clonedParam;

        init();

    }

    /**
     * Drops one leading and one trailing comma. Example: ",a,b," becomes "a,b", and null or ""
     * comes back as is.
     */
    private String cleanSearchValue(String str) {

        if (str != null && str.length() > 0) {
            if (str.charAt(0) == ',') {
                str = str.substring(1, str.length());
            }

            if (str.charAt(str.length() - 1) == ',') {
                str = str.substring(0, str.length() - 1);
            }

        }
        return str;
    }

    /**
     * Same add-or-remove steps as doToggleFilter, applied to the winner-seller field.
     */
    private void doToggleWinnerFilter(ListFilter facet, FilterValue filterValue, String winnerSeller, boolean selection) {

        ProductSearchParam clonedParam = search.clone();
        String filteredAttribute = clonedParam.getWinnerSeller();

        String winnerSellerValue = selection ? winnerSeller : "";

        if (!TextUtils.isEmpty(filteredAttribute)) {
            if (selection) {
                if (!filteredAttribute.contains(winnerSeller)) {
                    winnerSellerValue += "," + filteredAttribute;
                }
            } else {
                winnerSellerValue = filteredAttribute.replace(winnerSeller, "");
            }
        }

        // Tracking changes
        this.toggleTrackInit(facet, filterValue);
        winnerSellerValue = cleanSearchValue(winnerSellerValue);

        clonedParam.setWinnerSeller(winnerSellerValue);
        currentPage = 1;
        clonedParam.setPage(currentPage + "");

        showBlockingLoader();
        loading = false;

        searchWithFilter = clonedParam;

        init();

    }

    /**
     * Counts the values marked selected.
     */
    private int getSelectedCount(ArrayList<FilterValue> values) {
        int count = 0;
        if (values != null & values.size() > 0) {
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i).getIsSelected()) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * Keeps filterTrackMap in step with the filter screen: ADD appends once, UPDATE replaces the
     * list, and REMOVE deletes the first entry with the same id. An empty list removes its key, so
     * empty labels never reach the tracking path.
     */
    @Override
    public void updateFilterTrackMap(String key, SearchSubfilter trackedFilter, FilterListFragment.FilterMapAction action) {

        if (filterTrackMap != null) {

            ArrayList<SearchSubfilter> valueList = filterTrackMap.get(key);
            if (valueList == null) {
                valueList = new ArrayList<>();
            }

            switch (action) {
                case ADD:
                    if (!isSubFilterContains(valueList, trackedFilter)) {
                        valueList.add(trackedFilter);
                    }
                    break;
                case UPDATE:
                    valueList.clear();
                    valueList.add(trackedFilter);
                    break;
                // Presence is tested by text containment, but removal goes by id, so an entry
                // whose text matches but whose id differs stays.
                case REMOVE:
                    if (isSubFilterContains(valueList, trackedFilter)) {

                        int indexOf = -1;
                        for (int index = 0; index < valueList.size(); index++) {
                            if (trackedFilter.getId().equals(valueList.get(index).getId())) {
                                indexOf = index;
                                break;
                            }
                        }

                        if (indexOf != -1) {
                            valueList.remove(indexOf);
                        }
                    }
                    break;
                default:
                    break;
            }

            if (valueList.size() == 0) {
                filterTrackMap.remove(key);
            } else {
                filterTrackMap.put(key, valueList);
            }
        }

    }

    /**
     * True when some stored text contains the tracked text. Example: "Dark Red" contains "Red", so
     * "Red" counts as present.
     */
    private boolean isSubFilterContains(ArrayList<SearchSubfilter> valueList, SearchSubfilter trackedFilter) {
        boolean present = false;

        if (valueList != null && trackedFilter != null) {

            for (SearchSubfilter subFilter : valueList) {
                if (subFilter.getSubFilterText() != null && trackedFilter.getSubFilterText() != null) {

                    if (subFilter.getSubFilterText().contains(trackedFilter.getSubFilterText())) {
                        present = true;
                        break;
                    }
                }
            }
        }
        return present;
    }


    public boolean internal_keyword_search = false;
    public boolean isSrpAgsBadgeApptmize;
    public boolean isSrpFbsBadgeApptimize;
    public boolean isToggleSelected = true;
    public String language = "";

    /**
     * Builds the base tracking map for this page from the arguments. As a side effect it reads
     * internal_keyword_search, which onProductClick uses.
     */
    private HashMap<String, Object> getHashMapForSearchPage() {
        HashMap<String, Object> map = super.getTrackingBaseMap();
        ProductSearchParam productSearchParam = (ProductSearchParam) getArguments().getSerializable(SEARCH_PARAMS);

        Bundle bundle = getArguments();
        String mbox = "";
        if (bundle != null) {
            mbox = bundle.getString("mBox");
            internal_keyword_search = bundle.getBoolean("internal keyword search");

        }
        String searchTerm = productSearchParam == null ? "" : productSearchParam.getSearchTerm();

        String searchsource = null;
        if (bundle != null) {
            searchsource = bundle.getString("externalsource");
        }

        if (!TextUtils.isEmpty(searchTerm)) {
            map.put("searchterm", searchTerm);
            map.put("serializedsearch", "Yes");

            // A term that differs from the previous one marks allsearch. Without an external
            // source it is also counted as an actual internal keyword search.
            if (!TextUtils.isEmpty(lastSearchText)) {
                if (!lastSearchText.equalsIgnoreCase(searchTerm)) {
                    map.put("allsearch", "Yes");

                    if (TextUtils.isEmpty(searchsource)) {
                        map.put("actualsearch", "Yes");
                        map.put("findingmethod", "internal keyword search");

                    }
                    if (bundle != null && bundle.getBoolean("IS_AUTO_COMPLETE", false)) {
                        map.put("autocomplete", "Yes");
                    }


                }
            }
        }

        // The mbox argument sets the page-name and finding-method keys; brand mboxes and this
        // page's own name override some of them.
        if ("HomePage".equals(mbox)) {
            map.put("mbox", 1);
            map.put("searchpagename", "Home");
            map.put("findingmethod", "browse search");
        } else {
            map.put("mbox", 0);
        }

        if ("Category Page".equals(mbox)) {
            map.put("cmbox", 1);
            map.put("searchpagename", "Category");
            map.put("findingmethod", "browse search");
        } else {
            map.put("cmbox", 0);
        }
        if (!TextUtils.isEmpty(mbox) && this.getMBoxClick(mbox)) {
            map.put("findingmethod", "browse search");
        }
        if (getPageName().equals(mbox)) {
            map.put("searchpagename", "Listing");
        }

        // Campaign values from the arguments are merged into the map last.
        map = AppUtil.getCampaignData(getArguments(), map);

        return map;
    }

    /**
     * Looks up the label at sortIndex in the latest sortList; it is only called inside a try block
     * in onComplete.
     */
    private String getAppliedSorterForTracking() {

        return sortList.get(sortIndex).getLabel();
    }

    /**
     * Records a toggle tap under the facet's label, or its value when there is no label, with
     * "Horizontal-" before the value label. It replaces anything tracked under that key.
     */
    private void toggleTrackInit(ListFilter facet, FilterValue filterValue) {
        SearchSubfilter searchSubfilter = new SearchSubfilter();
        searchSubfilter.setSubFilterText("Horizontal-" + filterValue.getLabel());

        ArrayList<SearchSubfilter> searchSubfilters = new ArrayList<>();
        searchSubfilters.add(searchSubfilter);

        String labelKey = facet.getLabel();
        if (TextUtils.isEmpty(labelKey)) {
            labelKey = facet.getValue();
        }
        filterTrackMap.put(labelKey, searchSubfilters);
    }

    /**
     * Marks the global-store value as featured and gives it the facet's icon, so setToggleValues
     * can show it in the strip.
     */
    private void excludeAmazonGlobalObject(FilterValue value, String iconUrl) {
        if (agsKey.equalsIgnoreCase(value.getValue())) {
            amazonGlobalfilter = value;
            amazonGlobalfilter.setIconUrl(iconUrl);
            amazonGlobalfilter.setFeaturedValue(true);
        }
    }

    /**
     * The toggle strip gets the featured values of the first facet when it is show_only, plus
     * amazonGlobalfilter at indexAgsFilter. An empty result hides the strip.
     */
    private void setToggleValues(ArrayList<ListFilter> listFilter) {

        if (listFilter != null && listFilter.size() > 0) {
            ArrayList<FilterValue> filteredFilterValue = new ArrayList<>();
            int index = 0;
            if (showOnlyKey.equalsIgnoreCase(listFilter.get(0).getValue())) {
                if (listFilter.get(0).getValues() != null) {
                    for(int i=0;i<listFilter.get(0).getValues().size(); i++){
                        FilterValue filterValue = listFilter.get(0).getValues().get(i);
                        if(filterValue.isFeaturedValue()){
                            filteredFilterValue.add(filterValue);
                        }
                    }
                }

            }

            // Example: featured [f0, f1, f2] and index 1 give [f0, g, f1, f2]. Index 5 appends g,
            // and a negative index puts g first.
            if(amazonGlobalfilter != null ){
                index = indexAgsFilter;
                if(index <0 ) index  = 0;

                if(index >= filteredFilterValue.size()){
                    filteredFilterValue.add(amazonGlobalfilter);
                }else {
                    filteredFilterValue.add(index , amazonGlobalfilter);
                }
            }

            if(!filteredFilterValue.isEmpty()) {
                searchToggleRecyclerView.setData(filteredFilterValue);
            }else{
                searchToggleRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Slides the header and both guided bars back to their resting position.
     */
    private void resetHeader() {
        standardGuided.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2.0f));
        multiGuided.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2.0f));
        headerContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2.0f)).start();
    }

    /**
     * Pads the list so its first row starts below the header and guided bar. The
     * HidingScrollListener then moves those views with the scroll.
     */
    private void prepareHeaderContainerAnimation() {

        int standardGuidedHeight = (int) activity.getResources().getDimension(R.dimen.fourty_eight_dp_mrgins);
        // Both values are scaled by 1.6 on tablets, to match the larger bars there.
        int listContainerLocation = (int) activity.getResources().getDimension(R.dimen.fourty_eight_dp_mrgins) + (int) activity.getResources().getDimension(R.dimen.fifty_dp_margins);
        if (Utility.isTablet(activity)) {
            standardGuidedHeight = (int) (standardGuidedHeight * 1.6f);
            listContainerLocation = (int) (listContainerLocation * 1.6f);
        }

        final int finalStandardGuidedHeight = standardGuidedHeight;
        productListRecyclerView.setPadding(productListRecyclerView.getPaddingLeft(), listContainerLocation, productListRecyclerView.getPaddingRight(), productListRecyclerView.getPaddingBottom());
        // The listener gets the bar height. onMoved moves the bars by the distance it is given,
        // onShow animates them back to 0, and onHide slides them up by the bar height.
        productListRecyclerView.addOnScrollListener(new HidingScrollListener(standardGuidedHeight) {
            @Override
            public void onMoved(int distance) {
                try {
                    standardGuided.setTranslationY(-distance);
                    multiGuided.setTranslationY(-distance);
                    headerContainer.setTranslationY(-distance);
                } catch (Exception e) {

                }
            }

            @Override
            public void onShow() {
                try {
                    standardGuided.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2.0f));
                    multiGuided.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2.0f));
                    headerContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2.0f)).start();
                } catch (Exception e) {

                }
            }

            @Override
            public void onHide() {

                try {
                    standardGuided.animate().translationY(-finalStandardGuidedHeight).setInterpolator(new DecelerateInterpolator(2.0f));
                    multiGuided.animate().translationY(-finalStandardGuidedHeight).setInterpolator(new DecelerateInterpolator(2.0f));
                    headerContainer.animate().translationY(-finalStandardGuidedHeight).setInterpolator(new AccelerateInterpolator(2.0f)).start();
                } catch (Exception e) {

                }
            }
        });
    }

}
