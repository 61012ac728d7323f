/*
 * Shows a paged, filterable and sortable product listing for either a keyword search or a curation
 * campaign, chosen by the LISTING_TYPE argument, and shows recommendation carousels when nothing
 * is found. init decides whether to render products already cached in VipHelper under dataKey or
 * to call fetchData, whose responses arrive in onComplete or onError; onComplete either replaces
 * the rows or appends the next page, and loadMoreItems requests further pages as the user scrolls.
 * Filter and sort screens are child fragments that report back through onFilterApplied,
 * onFilterReset, updateFilterTrackMap and onSortSelected; these reset paging and re-enter init or
 * fetchData. Cart, bundle and wish-list observers, registered in onCreate and removed in
 * onDestroy, patch single rows in place. Every load also builds analytics payloads from
 * filterTrackMap and the launch arguments.
 */
package com.belvovex.app.fragment.fashion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appboy.support.StringUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CurationOffersResponseObject;
import com.belvovex.apimanager.response.ListResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.Product.Sort;
import com.belvovex.apimanager.response.ProductRecommendationResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.recyclerview.FashionProductListingView;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.customview.recyclerview.SellProductRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.deals.CurationSortFragment;
import com.belvovex.app.fragment.home.HomeScreenFragment;
import com.belvovex.app.fragment.products.FilterListFragment;
import com.belvovex.app.fragment.products.PersonalizedRecommenderObject;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.ShareUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.SearchSubfilter;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.cart.BundleObserver;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.model.response.FilterValue;
import com.belvovex.businesslayer.model.response.ListFilter;
import com.belvovex.businesslayer.module.CurationModule;
import com.belvovex.businesslayer.module.PersonalizedRecommenederModule;
import com.belvovex.businesslayer.module.ProductListModule;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class FashionItemsFragment extends BaseSouqFragment implements WishListObserver, CartObserver, FilterListFragment.OnFilterApplied, CurationSortFragment.OnSortAppliedListener, FashionProductListingView.OnProductListClickListener, View.OnClickListener, FashionProductListingView.OnLayoutChangeListener, CompoundButton.OnCheckedChangeListener, BundleObserver {

    /**
     * Argument key holding a FashionListingType ordinal. Bundle.getInt returns 0 when the key is
     * absent and SEARCH has ordinal 0, so a bundle without this key is handled as a search by
     * every check in this class.
     */
    public final static String LISTING_TYPE = "listingType";
    public static final String PARAMS_WITH_FILTER = "listParamsWithFilter";
    public static final String FILTER = "filterParams";
    public final static String SEARCH_PARAMS = "productSearchParams";
    public static final String KEY_PRICE = "price";
    public static final String TITLE = "TITLE";
    public static final String CAMPAIGN_ID = "campaignId";
    public static final String VIEW_STATE_TYPE = "viewStateType";
    public static final String CAMPAIGN_TRACKING_PAGE_NAME_KEY = "CurationCampaign";
    /**
     * Copy of the attribute map passed to the search version of params, kept so onFilterReset can
     * restore the arguments' attributes. It is static, so each call to params replaces it for
     * every instance of this fragment.
     */
    public static HashMap<String, String> initialFilters;
    /**
     * Request identifiers passed to the curation module for the first page and for later pages;
     * onComplete receives them back as its identifier argument.
     */
    public static final int FASHION_ITEMS_FIRST_CALL = 3001;
    public static final int FASHION_MORE_ITEMS_CALL = 3002;
    public static final String DATA_KEY = "fashionItemsDataCacheKey";
    /**
     * Page number that every fresh load restarts from; the constructor sets it to 1, and sort,
     * filter and reset copy it into currentPage.
     */
    public final int initialPage;
    /**
     * These three flags are read once in onCreate through callApptimizeVariables and then
     * forwarded unchanged to every product, campaign and recommender request and to the carousels.
     */
    public boolean isFreeShippingOnApptimize;
    public boolean isIfdInclusiveOnApptimize;
    public boolean isBundleActiveOnApptimize;
    /**
     * One-based page most recently requested; loadMoreItems raises it before a request and onError
     * lowers it again when that request fails.
     */
    public int currentPage = 1;
    /**
     * True while a page request is pending, which stops loadMoreItems from asking for another. It
     * starts true so no scroll event requests a page before the first response, and it is cleared
     * by onComplete, by onError, or by loadMoreItems once the adapter has grown past
     * previousTotal.
     */
    public boolean loading = true;
    public String searchTitle;
    public ScrollView emptyLayout;
    public TextView emptySearchText;
    public LinearLayout emptyCarousalListLayout;
    /**
     * Index of the chosen entry in sortList; prevSort holds the index at the moment the sort
     * screen opened, so onSortSelected can skip a refetch when the choice did not change.
     */
    public int sortSelected = 0;
    public int prevSort = 0;
    /**
     * Search parameters carrying the user's filter choices; while non-null, init replaces search
     * with it and refetches, and onFilterReset sets it back to null.
     */
    public ProductSearchParam searchWithFilter;
    public String currentViewState = GenericRecyclerView.GRID;
    public ArrayList<Sort> sortList;
    public ArrayList<ListFilter> listFilter;
    /**
     * Page count from the last response, or Integer.MAX_VALUE when the server sends none, in which
     * case loadMoreItems is never held back by the page count.
     */
    public int totalPages;
    /**
     * Parameters of the current request; page and sort are written into it before each fetch, and
     * init rebuilds it from the arguments or from searchWithFilter.
     */
    public ProductSearchParam search;
    /**
     * Key under which VipHelper caches this listing's products; read from the DATA_KEY argument in
     * init and cleared in onDestroy.
     */
    public String dataKey;
    public FilterListFragment filterListFragment;

    public FloatingActionButton filterFloatingButton;
    public FashionProductListingView fashionProductListingView;
    /**
     * Adapter item count recorded when loadMoreItems last cleared loading; growth beyond it tells
     * the scroll handler that the pending page has arrived.
     */
    public int previousTotal = 0;

    /**
     * Filter selections for analytics, keyed by filter label. Being a LinkedHashMap, the tracked
     * filter path lists keys in the order they were first chosen; re-putting a key keeps its
     * place. The "PageLoad" entry is a marker, not a filter: onCreate seeds it and onComplete
     * consumes it.
     */
    public final LinkedHashMap<String, ArrayList<SearchSubfilter>> filterTrackMap = new LinkedHashMap<>();
    /**
     * Filter path last reported as a click, so onComplete sends "searchfilterclicks" only when the
     * path has changed.
     */
    public String lastBrandLable = "";
    /**
     * Total result count text from the last response; it feeds the header row built by
     * getSearchResultCount and the "searchcount" tracking value.
     */
    public String showingResults;
    public String language = "";
    /**
     * True between onStart/onResume and onPause; together with isVisible() it decides whether cart
     * and bundle toasts are shown.
     */
    public boolean KEY_VISIBLE = false;
    private static final String PAGE_ID_FOR_TRACKING = "Fashion";
    /**
     * Analytics sub-type; init replaces it with "Campaign Page" or "Collection Page" when the
     * clickType argument contains "campaign" or "collection".
     */
    public String subType = "Fashion HP";
    /**
     * Set from the "internal keyword search" argument each time getHashMapForfashionItemsPage
     * runs; onProductClick then reports taps as an internal keyword search with searchTitle.
     */
    public boolean internal_keyword_search = false;

    public final String pageType = "Fashion";

    /**
     * Stored by ordinal under LISTING_TYPE, so reordering the constants would change how existing
     * bundles are read.
     */
    public enum FashionListingType {
        SEARCH,
        CAMPAIGN
    }

    /**
     * Maps the listing type to the page name used in tracking and as the cart and wish-list
     * source; returns an empty string when there are no arguments or the stored ordinal matches
     * neither constant.
     */
    @Override
    public String getPageName() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getInt(LISTING_TYPE) == FashionListingType.SEARCH.ordinal()) {
            return "SearchResult:Page";
        } else if (bundle != null && bundle.getInt(LISTING_TYPE) == FashionListingType.CAMPAIGN.ordinal()) {
            return "CampaignPage";
        } else {
            return "";
        }
    }

    /**
     * Screen-name counterpart of getPageName, following the same three cases.
     */
    @Override
    public String getScreenName() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getInt(LISTING_TYPE) == FashionListingType.SEARCH.ordinal()) {
            return "searchresult_page";
        } else if (bundle != null && bundle.getInt(LISTING_TYPE) == FashionListingType.CAMPAIGN.ordinal()) {
            return "campaignpage";
        } else {
            return "";
        }
    }

    public FashionItemsFragment() {
        initialPage = 1;
    }

    /**
     * Adds a "CurationCampaign" entry of the form "Fashion|<page name>-<TITLE>-<campaignId>"; a
     * campaign titled "Sale" with id 42 gives "Fashion|CampaignPage-Sale-42", while a search
     * listing has no CAMPAIGN_ID argument and so ends in "-0". For campaigns the activity's intent
     * extras are merged in first; a failure there is logged and the base map is still used.
     */
    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> map = super.getTrackingBaseMap();
        try {
            if (getArguments().getInt(LISTING_TYPE) == FashionListingType.CAMPAIGN.ordinal() && activity != null) {
                map = AppUtil.getCampaignData(activity.getIntent().getExtras(), map);
            }
        } catch (Exception e) {
            SouqLog.e("Error in tracking on fashion campaign item page", e);
        }
        map.put(CAMPAIGN_TRACKING_PAGE_NAME_KEY, PAGE_ID_FOR_TRACKING + "|" + getPageName() + "-" + getArguments().getString(TITLE) + "-" + getArguments().getInt(CAMPAIGN_ID));
        return map;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isFreshFragment is true only when onCreateView has just inflated a new view, so
        // returning from the back stack keeps the existing rows instead of loading again.
        if (isFreshFragment) {
            init();
        }
    }

    /**
     * Finds the first product whose bundle id matches, ignoring case, stores the new bundle state
     * on it and refreshes that one row. Non-product rows are skipped without advancing position,
     * which keeps it equal to the adapter position of the matched product.
     */
    @Override
    public void onBundleUpdated(String bundleUnitID, byte bundleUnitState) {

        if (null == fashionProductListingView) {
            return;
        }

        boolean notifyPosition = false;
        int position = 1;
        List<Object> products = fashionProductListingView.getData();
        if (null != products) {
            for (Object object : products) {
                // A null count row at index 0 is position 0, which starting at 1 already skips.
                if (!(object instanceof Product)) {
                    continue;
                }
                Product product = (Product) object;
                if (bundleUnitID.equalsIgnoreCase(product.getIdBundle())) {
                    product.getBundleUnits().setBundleState(bundleUnitState);
                    notifyPosition = true;
                    break;
                }
                position++;
            }
        }

        if (notifyPosition) {
            RecyclerView.Adapter adapter = fashionProductListingView.getAdapter();
            if (null != adapter) {
                adapter.notifyItemChanged(position);
            }
        }

        // Toasts appear only while this screen is showing: state 1 with the bundle now in the cart
        // shows the added message, state 2 with it no longer in the cart shows the removed
        // message, and any other combination shows nothing.
        if (isVisible() && KEY_VISIBLE) {
            if (CartManager.getInstance().getBundle(bundleUnitID) && 1 == bundleUnitState) {
                Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
            }

            if (!CartManager.getInstance().getBundle(bundleUnitID) && 2 == bundleUnitState) {
                Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The cart unit is assigned to the product before the add/remove toggle, and the current page
     * name goes with it as the source page.
     */
    @Override
    public void onCartClick(Product product) {
        product = AppUtil.getInstance().getAssignCartUnitToProduct(product);
        String fromPage = getPageName();
        CartManager.getInstance().cartAddRemove(activity, product, fromPage);
    }

    /**
     * Only cart states 1, 2 and 3 reach changeCartState; any other value leaves the rows
     * untouched, and quantity is not used here.
     */
    @Override
    public void onCartUpdate(long offerId, byte cartState, Integer quantity) {
        switch (cartState) {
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
     * Toggling the gold "show only" option rewrites searchWithFilter; init then sees a non-null
     * searchWithFilter, clears the cached listing and refetches from the first page.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getGoldFilterSearchRequest(isChecked);
        init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filterFloatingButton:
                // Opens the filter screen as a child fragment in container21, handing it a copy of
                // the current search, the original search arguments, the filter groups from the
                // last response and the price bounds from getMin and getMax. The keyword shown is
                // the search term, or the toolbar title when there is none, as for campaigns.
                FilterListFragment listFragment = new FilterListFragment();
                Bundle bundle = new Bundle();
                ProductSearchParam searchParam = search.clone();
                String filterExcluded = getArguments().getString("filterExcluded");

                if (null != search && !TextUtils.isEmpty(search.getSearchTerm())) {
                    bundle.putString("searchKeyword", search.getSearchTerm());
                } else {
                    bundle.putString("searchKeyword", getToolbarTitle());
                }
                bundle.putSerializable(FILTER, listFilter);
                bundle.putSerializable(PARAMS_WITH_FILTER, searchParam);
                bundle.putSerializable(FashionItemsFragment.SEARCH_PARAMS, getArguments().getSerializable(SEARCH_PARAMS));
                bundle.putString("filterExcluded", filterExcluded);
                bundle.putInt(LISTING_TYPE, getArguments().getInt(LISTING_TYPE));
                bundle.putFloat("PRICE_MIN", getMin(listFilter));
                bundle.putFloat("PRICE_MAX", getMax(listFilter));
                // The child reports back through onFilterApplied, onFilterReset and
                // updateFilterTrackMap; the reference is kept so onComplete can refresh the open
                // screen after each response.
                listFragment.setOnFilterApplied(this);
                listFragment.setArguments(bundle);
                filterListFragment = listFragment;
                replaceChildToBackStack(activity, filterListFragment, slideAnimationFromTop(), slideAnimationFromBottom(), R.id.container21, false);
                break;

            default:
                break;
        }

    }


    /**
     * Handles every successful response: product pages from search or campaign requests, and
     * recommendation carousels for the empty state. A product response takes the first-page path
     * when VipHelper holds no list for dataKey (store products, adopt filter groups, mark selected
     * values, build rows) and otherwise appends the new page. Afterwards it builds the tracking
     * payload, clears loading, refreshes an open filter screen and, for recommendation responses,
     * adds the carousel.
     */
    @Override
    public void onComplete(Object identifier, BaseResponseObject baseResponseObject) {
        super.onComplete(identifier, baseResponseObject);
        hideBlockingLoader();

        HashMap<String, Object> trackingBaseMap;
        trackingBaseMap = getHashMapForfashionItemsPage();

        String pages = baseResponseObject.getPages();

        showingResults = baseResponseObject.getTotal();

        boolean isFromCuration = false;

        HashMap<String, Object> map = null;

        // Curation responses come from campaign requests and list responses from keyword searches;
        // isFromCuration later picks which routine marks the selected filter values.
        if (baseResponseObject instanceof CurationOffersResponseObject) {
            map = Utility.processCurationSearchResponse((CurationOffersResponseObject) baseResponseObject);
            sortList = ((CurationOffersResponseObject) baseResponseObject).getSortArrayList();
            isFromCuration = true;
        } else if (baseResponseObject instanceof ListResponseObject) {
            map = Utility.processSearchResponse((ListResponseObject) baseResponseObject);
            sortList = ((ListResponseObject) baseResponseObject).getSortList();
        }

        if (null != fashionProductListingView && null != getActivity()) {

            // For example "12" gives twelve pages; null, an empty string or the text "null" leave
            // paging unbounded through Integer.MAX_VALUE.
            if (null != pages && !TextUtils.isEmpty(pages) && !"null".equalsIgnoreCase(pages)) {
                totalPages = Integer.parseInt(pages);
            } else {
                totalPages = Integer.MAX_VALUE;
            }

            trackingBaseMap.put("searchcount", showingResults);

            if (VipHelper.getInstance(dataKey).getProductList() == null) {

                if (null != map) {
                    ArrayList<Product> searchedProducts = (ArrayList<Product>) map.get("Product");
                    VipHelper.getInstance(dataKey).setProductList(searchedProducts);

                    if (map.get("Filter") != null) {
                        ArrayList<ListFilter> filterList = (ArrayList<ListFilter>) map.get("Filter");

                        // An empty filter list in a response keeps the previous groups, so the
                        // filter button does not lose its options when a page arrives without
                        // them.
                        if (filterList.size() != 0) {
                            listFilter = filterList;
                        }
                    }

                    // The new groups are marked with the choices held in searchWithFilter so the
                    // filter screen opens with them ticked; without an active filter there is
                    // nothing to mark.
                    if (searchWithFilter != null && null != listFilter) {
                        if (isFromCuration) {
                            updateCurationFilter();
                        } else if (baseResponseObject instanceof ListResponseObject) {
                            updateFilter();
                        }
                    }

                    trackProductList(searchedProducts);

                    removeGoldFilterIfNotActive();
                }

                if (null != VipHelper.getInstance(dataKey).getProductList()) {
                    // Row 0 is the result-count header, which may be null when no total came back,
                    // followed by the products; every position count in this class starts at 1
                    // because of it.
                    final ArrayList<Object> items = new ArrayList<>();
                    items.add(0, getSearchResultCount());
                    items.addAll(VipHelper.getInstance(dataKey).getProductList());

                    if (null != sortList && sortList.size() > 0) {
                        fashionProductListingView.setShowSort(true);
                    } else {
                        fashionProductListingView.setShowSort(false);
                    }

                    if (null != listFilter && listFilter.size() > 0) {
                        filterFloatingButton.show();
                    }
                    fashionProductListingView.setData(items);
                    fashionProductListingView.notifyDataSet();
                } else {
                    // With no products the view gets null data, which onNetworkConnected later
                    // treats as empty and uses to retry the whole load.
                    fashionProductListingView.setData(null);
                    fashionProductListingView.notifyDataSet();
                }

            } else {
                // The insertion start is taken before the new page is stored: with 40 cached
                // products the new rows start at adapter position 41, because position 0 is the
                // header row.
                int addPos = VipHelper.getInstance(dataKey).getProductList().size() + 1;
                ArrayList<Product> searchedProducts = null;
                if (map != null) {
                    searchedProducts = (ArrayList<Product>) map.get("Product");
                }

                if (null != searchedProducts) {
                    List<Object> datas = fashionProductListingView.getData();
                    if (datas != null) {
                        VipHelper.getInstance(dataKey).setProductList(searchedProducts);
                        fashionProductListingView.addData(searchedProducts);
                        notifyAddedData(addPos, searchedProducts.size());
                        trackProductList(searchedProducts);
                    }
                }
            }

            // Builds the filter tracking payload for the first page
            try {
                // Filter analytics are built only for the first page of a load; appended pages
                // carry the same selections and add nothing new.
                if (currentPage == 1) {
                    ArrayList<SearchSubfilter> searcSubfilters = filterTrackMap.get("PageLoad");

                    StringBuilder subfilterBuilder = new StringBuilder();
                    StringBuilder categoryId = new StringBuilder();

                    // "YES" under "PageLoad" is the marker put in by onCreate, meaning this is the
                    // first response since the screen opened. It is replaced by an empty list so
                    // later loads take the other branch, and the available filter labels, falling
                    // back to each group's value, are reported as impressions; groups labelled
                    // Brand and Size give "Brand|Size|".
                    if ((!(null == searcSubfilters || searcSubfilters.size() <= 0)) && "YES".equalsIgnoreCase(searcSubfilters.get(0).getSubFilterText())) {
                        ArrayList<SearchSubfilter> searchSubfilterArrayList = new ArrayList<>();
                        SearchSubfilter subfilter = new SearchSubfilter();
                        subfilter.setSubFilterText("NO");
                        filterTrackMap.put("PageLoad", searchSubfilterArrayList);
                        StringBuilder filterLabel = new StringBuilder();
                        if (listFilter != null && listFilter.size() > 0) {
                            filterFloatingButton.show();
                            for (ListFilter filter : listFilter) {
                                String label = filter.getLabel();
                                if (TextUtils.isEmpty(label)) {
                                    label = filter.getValue();
                                }
                                filterLabel.append(label).append("|");
                            }
                            String filterValue = filterLabel.toString();
                            if (!TextUtils.isEmpty(filterValue)) {
                                trackingBaseMap.put("searchfilterimpressions", "Yes");
                                trackingBaseMap.put("searchfilters", filterValue);
                            }
                        }

                    } else if (null != filterTrackMap && filterTrackMap.size() > 0) {
                        // Otherwise the user's chosen filters are reported: keys other than
                        // "PageLoad" that hold at least one entry form the path, e.g.
                        // "Brand|Color|", and each entry adds "key:text|" to the value string.
                        // Brand texts are collected for the search-result event only when the app
                        // language is "en", and category ids only for the keys "Category" or its
                        // Arabic label.
                        Set<String> filterKeys = filterTrackMap.keySet();
                        StringBuilder filterPathBuilder = new StringBuilder();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String key : filterKeys) {
                            if ("PageLoad".equalsIgnoreCase(key)) {
                                continue;
                            }
                            ArrayList<SearchSubfilter> subfilters = filterTrackMap.get(key);
                            if (null != subfilters && subfilters.size() > 0) {
                                filterPathBuilder.append(key).append("|");
                                for (SearchSubfilter subfilter : subfilters) {
                                    stringBuilder.append(key).append(":").append(subfilter.getSubFilterText()).append("|");
                                    if (key.equalsIgnoreCase("Brand")
                                            && language.equalsIgnoreCase("en")) {
                                        subfilterBuilder.append(subfilter.getSubFilterText()).append(",");
                                    }
                                    if (key.equalsIgnoreCase("Category") || key.equalsIgnoreCase("القسم")) {
                                        categoryId.append(subfilter.getId()).append(",");
                                    }
                                }
                            }
                        }
                        String filterValue = filterPathBuilder.toString();
                        String categorIds = stringBuilder.toString();

                        if (!TextUtils.isEmpty(filterValue)) {
                            trackingBaseMap.put("searchfilterpath", filterValue);
                            trackingBaseMap.put("searchfiltervalue", categorIds);

                            // The comparison is against the last reported path, so reloading with
                            // unchanged filters, as after sorting, is not counted as another
                            // filter click.
                            if (!lastBrandLable.equalsIgnoreCase(filterValue)) {
                                trackingBaseMap.put("searchfilterclicks", "Yes");
                                trackingBaseMap.put("searchfilters", filterValue);
                                lastBrandLable = filterValue;
                            }
                        }
                    }

                    // The search-result event is sent only when the current request carries a
                    // non-empty search term; campaign listings without one send none.
                    String searchKeyword = search.getSearchTerm();

                    if (!TextUtils.isEmpty(searchKeyword)) {

                        TrackObject trackObject = new TrackObject();
                        trackObject.setSearch_keyword(searchKeyword);
                        trackObject.setCount(showingResults);
                        String brandList = subfilterBuilder.toString();
                        String categoryList = categoryId.toString();
                        if (!TextUtils.isEmpty(brandList)) {
                            trackObject.setBrand(brandList);
                        }

                        if (!TextUtils.isEmpty(categoryList)) {
                            trackObject.setItem_type(categoryList);
                        }

                        String sellerName = search.getSeller();
                        if (!TextUtils.isEmpty(sellerName)) {
                            trackObject.setSellerName(sellerName);
                        }

                        SouqAnalyticsTracker.trackSearchResult(SQApplication.getSqApplicationContext(), trackObject);
                    }
                }
            } catch (Exception e) {
                SouqLog.e("Error while making filter track payload", e);
            }

            // The typing language is detected from the search term and added only when detection
            // returns something.
            String lang = AppUtil.getInstance().getUserTypingLang(search.getSearchTerm());
            if (!TextUtils.isEmpty(lang)) {
                trackingBaseMap.put("searchlang", lang);
            }

            // Page-load and search events are sent once per product response, including for
            // appended pages.
            trackPageLoad(activity.getSupportFragmentManager(), this, trackingBaseMap, false);
            SingularHelper.trackSearchEventForItemListPage(activity, getPageName(), search.getSearchTerm(), showingResults, getArguments(), isLoggedIn());

            // Remembering the term lets the next listing's getHashMapForfashionItemsPage compare
            // against it when deciding whether to report "allsearch".
            if (null != search && null != search.getSearchTerm()) {
                ProductListFragment.lastSearchText = search.getSearchTerm();
            }
            hideLoader();
        }
        loading = false;


        // When the filter screen is still open it is re-initialised with the refreshed groups, so
        // its options and counts follow the new results.
        if (null != filterListFragment && filterListFragment.isAdded()) {

            FilterListFragment listFragment = filterListFragment;
            Bundle bundle = new Bundle();
            ProductSearchParam searchParam = search.clone();
            String filterExcluded = getArguments().getString("filterExcluded");

            bundle.putSerializable(FILTER, listFilter);
            bundle.putSerializable(PARAMS_WITH_FILTER, searchParam);
            bundle.putSerializable(FashionItemsFragment.SEARCH_PARAMS, getArguments().getSerializable(SEARCH_PARAMS));
            // The bounds are widened by the stored baseMin and baseMax preferences: minPrice is
            // the smaller of baseMin and the filter minimum, maxPrice the larger of baseMax and
            // the filter maximum. For example baseMin 10 with a filter minimum of 25 gives 10; an
            // unset baseMin reads as -1, which is below any non-negative minimum and is passed on
            // as -1.
            float minFilterPrice = getMin(listFilter);
            float maxFilterPrice = getMax(listFilter);
            float minPrice;
            if (PreferenceHandler.getFloat(activity, "baseMin", -1F) < minFilterPrice) {
                minPrice = PreferenceHandler.getFloat(activity, "baseMin", -1F);
            } else {
                minPrice = minFilterPrice;
            }

            float maxPrice;
            if (PreferenceHandler.getFloat(activity, "baseMax", -1F) > maxFilterPrice) {
                maxPrice = PreferenceHandler.getFloat(activity, "baseMax", -1F);
            } else {
                maxPrice = maxFilterPrice;
            }
            bundle.putFloat("PRICE_MIN", minPrice);
            bundle.putFloat("PRICE_MAX", maxPrice);
            if (null != search && !TextUtils.isEmpty(search.getSearchTerm())) {
                bundle.putString("searchKeyword", search.getSearchTerm());
            } else {
                bundle.putString("searchKeyword", getToolbarTitle());
            }
            bundle.putString("filterExcluded", filterExcluded);
            bundle.putInt(LISTING_TYPE, getArguments().getInt(LISTING_TYPE));

            listFragment.reInit(bundle);
        }

        // For recommendation responses the identifier is the PersonalizedRecommenderObject created
        // in callEmptySearchCarousalsApis, whose title and position place the carousel.
        if (null != baseResponseObject) {
            if (baseResponseObject instanceof ProductRecommendationResponseObject) {
                PersonalizedRecommenderObject object = (PersonalizedRecommenderObject) identifier;
                inflateHorizontalSection(object.getTitle(), Util.convertIntoProduct(activity, baseResponseObject), object.getPosition());
            }
        }
    }

    /**
     * Registers with the cart, bundle and wish-list managers, undone in onDestroy, and seeds
     * filterTrackMap with the "PageLoad" → "YES" marker that onComplete consumes on the first
     * response. searchTitle is read from the SEARCH_PARAMS argument, so that argument must be
     * present; both params factories put it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callApptimizeVariables();
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerBundleObserver(this);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        WishListManager.getInstance().registerObserver(this);
        setToolbarTitle("");
        ProductSearchParam param = (ProductSearchParam) getArguments().getSerializable(SEARCH_PARAMS);
        this.searchTitle = param.getSearchTerm();

        ArrayList<SearchSubfilter> searcSubfilters = new ArrayList<>();
        SearchSubfilter subfilter = new SearchSubfilter();
        subfilter.setSubFilterText("YES");
        searcSubfilters.add(subfilter);
        filterTrackMap.put("PageLoad", searcSubfilters);

        // Stored language code; onComplete compares it with "en" when collecting brand names for
        // the search-result event.
        language = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_language", "");

        SingularHelper.trackBasicEventsData(activity, "Search", getArguments(), getPageName(), isLoggedIn());
    }

    /**
     * Reads the three remote-config flags once per creation; every later request and carousel uses
     * these stored values.
     */
    private void callApptimizeVariables() {
        isIfdInclusiveOnApptimize = FirebaseUtil.isIfdInclusive();
        isFreeShippingOnApptimize = FirebaseUtil.isFreeShippingOn();
        isBundleActiveOnApptimize = FirebaseUtil.isBundleActive();
    }

    /**
     * Inflates the layout only once per instance and keeps it in fragmentView; isFreshFragment
     * records whether this call created it, which onActivityCreated uses to decide on init.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == fragmentView) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_fashion_product_list, container, false);

            emptyLayout = (ScrollView) fragmentView.findViewById(R.id.rel_searchCart);
            emptySearchText = (TextView) fragmentView.findViewById(R.id.wishlist_text);
            emptyCarousalListLayout = (LinearLayout) fragmentView.findViewById(R.id.ll_carousal_list);
            // Three blank placeholder children let inflateHorizontalSection insert carousels at
            // index 0, 1 or 2 in whatever order the responses arrive, since LinearLayout.addView
            // rejects an index beyond its child count.
            setEmptyCarousalListLayoutCount(3);  // Default count of custom views for placeholder on search
            fashionProductListingView = (FashionProductListingView) fragmentView.findViewById(R.id.fashionProductListRecyclerView);
            filterFloatingButton = (FloatingActionButton) fragmentView.findViewById(R.id.filterFloatingButton);
            // The text field is made non-focusable so it acts as a button: for search listings it
            // shows the term and opens SearchDialog, while for campaigns it is hidden and the
            // campaign title goes in the toolbar.
            EditText etClickable = (EditText) fragmentView.findViewById(R.id.etClickable);
            etClickable.setFocusable(false);
            etClickable.setLongClickable(false);

            if (isFromSearch()) {
                etClickable.setText(searchTitle);
                etClickable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SearchDialog dialog = new SearchDialog(activity);
                        dialog.createDialog(FashionItemsFragment.this, searchTitle, 6002, 5003);
                        dialog.show();

                    }
                });
            } else {
                setToolbarTitle(getArguments().getString(TITLE));
                etClickable.setVisibility(View.GONE);
            }
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // Clears the products cached under dataKey so a later listing with the same key starts
        // empty, then removes the observers added in onCreate.
        VipHelper.getInstance(dataKey).clearCache(dataKey);
        WishListManager.getInstance().unRegisterObserver(this);
        CartManager.getInstance().unregisterObserver(this);
        CartManager.getInstance().unregisterBundleObserver(this);
        super.onDestroy();
    }

    /**
     * Handles a failed or empty request. The page counter steps back so the next scroll asks for
     * the same page again: a failed page 3 leaves currentPage 2 and the search page "2", and
     * loadMoreItems raises it to 3 on the retry.
     */
    @Override
    public void onError(Object identifier, SQException exception) {


        try {
            loading = false;

            if (currentPage > 1) {
                currentPage = currentPage - 1;
            } else {
                currentPage = currentPage;
            }
            search.setPage(String.valueOf(currentPage));
            if (fashionProductListingView != null) {
                List<Object> datas = fashionProductListingView.getData();
                // The empty state appears only when no rows have been shown yet; a failure while
                // appending keeps the existing list on screen.
                if (datas == null || datas.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    String title;
                    // The empty message quotes the campaign title for campaigns and the search
                    // term otherwise; then the three recommendation carousels are requested.
                    if (getArguments().getInt(LISTING_TYPE) == FashionListingType.CAMPAIGN.ordinal()) {
                        title = "\"" + getArguments().getString(TITLE) + "\"";
                    } else {
                        title = "\"" + search.getSearchTerm() + "\"";
                    }
                    emptySearchText.setText(title);
                    callEmptySearchCarousalsApis();

                    // Zero-result tracking is sent only for a first-page request with a non-empty
                    // search term; a status code of 200 is reported as "zeroresults", any other
                    // code as "apizeroresults".
                    if (null != search && null != search.getSearchTerm() && !search.getSearchTerm().isEmpty() && currentPage == 1 && exception != null) {
                        HashMap trackingBaseMap = getHashMapForfashionItemsPage();
                        String lang = AppUtil.getInstance().getUserTypingLang(search.getSearchTerm());

                        if (exception.getStatusCode() == 200) {
                            trackingBaseMap.put("zeroresults", "Yes");
                        } else {
                            trackingBaseMap.put("apizeroresults", "Yes");
                        }

                        trackingBaseMap.put("searchcount", "0");

                        if (!TextUtils.isEmpty(lang)) {
                            trackingBaseMap.put("searchlang", lang);
                        }

                        trackPageLoad(activity.getSupportFragmentManager(), this, trackingBaseMap, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The exception is marked as handled before the base class sees it, and the blocking
        // loader is hidden whatever happened above.
        if (exception != null) {
            exception.setIsHandeled(true);
        }
        hideBlockingLoader();
        super.onError(identifier, exception);
    }

    /**
     * Returns true for every item, including those passed on to the base class.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_search:
                SearchDialog dialog = new SearchDialog(activity);
                dialog.createDialog(FashionItemsFragment.this, searchTitle, 6002, 5003);
                dialog.show();
                break;
            case R.id.action_cart:
                Intent cart = new Intent(activity, CheckoutActivity.class);
                cart.putExtra("previousPage", getPageName());
                startActivity(cart);
                break;
            default:
                super.onMenuItemClick(item);
                break;

        }

        return true;
    }

    /**
     * Retries the whole load when the listing never received any rows, hiding the empty state
     * first.
     */
    @Override
    public void onNetworkConnected() {
        if (fashionProductListingView.getData() == null || fashionProductListingView.getData().isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            init();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KEY_VISIBLE = false;
    }

    /**
     * Opens the product detail page with the full product list and the tapped position under this
     * listing's dataKey, after flagging that cache not to be pruned. The finding method is
     * "internal keyword search" with searchTitle when internal_keyword_search was set by
     * getHashMapForfashionItemsPage, otherwise a fashion finding method with the page name.
     */
    @Override
    public void onProductClick(View view, ArrayList<Product> products, Product product, int pos) {
        Map<String, String> vendorMap = OmnitureHelper.getInstance().getFindingMethodMap("Souq Fashion", "", getPageName());

        if (internal_keyword_search) {
            vendorMap = OmnitureHelper.getInstance().getFindingMethodMap("internal keyword search", searchTitle, "");

        }

        VipHelper.getInstance(dataKey).setShouldPruneCache(false);
        VipHelper.getInstance(dataKey).launchVipPage(activity, products, dataKey, pos, "", vendorMap);
        final String searchKeyword = search.getSearchTerm();
        // "grid" in any letter case is reported as "Grid"; every other view state is reported as
        // "List".
        final String listViewType = "grid".equalsIgnoreCase(currentViewState) ? "Grid" : "List";
        String tempTitle = getToolbarTitle();
        // Campaigns put their title in the toolbar; search listings leave it empty, so the keyword
        // is used as the label instead.
        if (TextUtils.isEmpty(tempTitle)) {
            tempTitle = searchKeyword;
        }
        GTMUtils.getInstance().trackFashionProductsClick(SQApplication.getSqApplicationContext(), product, "Curation", tempTitle, getPageName(), 0, PAGE_ID_FOR_TRACKING, subType, listViewType, searchKeyword);

    }

    @Override
    public void onResume() {
        super.onResume();
        KEY_VISIBLE = true;
    }


    /**
     * The grid/list choice survives recreation under VIEW_STATE_TYPE and is read back in
     * onViewStateRestored.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(VIEW_STATE_TYPE, currentViewState);
    }

    @Override
    public void onSortClick() {
        // A child fragment is already shown; pop it instead of opening the sort screen.
        if (getChildFragmentManager().findFragmentById(R.id.productListViewParent) != null) {
            getChildFragmentManager().popBackStack();
        } else {
            prevSort = sortSelected;
            CurationSortFragment searchFragment = new CurationSortFragment();
            searchFragment.setSortSelectedListener(this);
            // The sort screen receives the options from the last response and the current index so
            // it can pre-select it.
            searchFragment.setArguments(CurationSortFragment.params(sortList, sortSelected));
            replaceChildToBackStack(activity, searchFragment, fadeAnimationIn(), fadeAnimationOut(), R.id.container21, false);
        }
    }

    /**
     * A changed sort restarts from page 1 with the listing cache cleared; onComplete replaces rows
     * only when VipHelper holds no list, so the response is shown as a fresh first page. Picking
     * the same sort again does nothing.
     */
    @Override
    public void onSortSelected(Sort sort, Integer selected) {
        sortSelected = selected;
        if (sortSelected != prevSort) {
            search.setSort(sort.getValue());
            currentPage = initialPage;
            search.setPage(String.valueOf(initialPage));
            VipHelper.getInstance(dataKey).clearListingCache();
            showLoader();
            fetchData(false);
        }
    }

    /**
     * Impressions are sent again because the tracked list type names the current view, "Grid" or
     * "List".
     */
    @Override
    public void onLayoutChange(String newType) {
        currentViewState = newType;
        gtmSearchProductImpression();
    }

    /**
     * Existing rows are redrawn on every start, and KEY_VISIBLE is raised here as well as in
     * onResume.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (null != fashionProductListingView) {
            if (fashionProductListingView.getData() != null) {
                fashionProductListingView.notifyDataSet();
            }
        }

        KEY_VISIBLE = true;
    }

    /**
     * Wish-list states 1, 2 and 3 are applied as they are, state 5 is applied as state 3, and any
     * other value is ignored.
     */
    @Override
    public void onStateUpdate(long offerId, byte stateUpdate) {
        switch (stateUpdate) {
            case 1:
            case 2:
            case 3:
                changeState(offerId, stateUpdate);
                break;
            case 5:
                changeState(offerId, (byte) 3);
                break;
        }
    }

    /**
     * When nothing was saved, the current view state is kept.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            currentViewState = savedInstanceState.getString(VIEW_STATE_TYPE);
        }
    }

    @Override
    public void onWishListClick(Product product) {
        WishListManager.getInstance().addToWishList(product, getPageName(), product.getLabel());
    }

    /**
     * Matches the offer id, as text and ignoring case, against each product's item id, sets that
     * product's wish-list state and refreshes its row; position counts products from 1, so the
     * third product refreshes adapter position 3.
     */
    private void changeState(long offerId, byte state) {

        if (null == fashionProductListingView) {
            return;
        }

        boolean itemChanged = false;
        int position = 1;
        List<Object> objects = fashionProductListingView.getData();
        if (null == objects) {
            return;
        }
        for (Object object : objects) {
            if (!(object instanceof Product)) {
                continue;
            }
            Product itemList = (Product) object;
            if (String.valueOf(offerId).equalsIgnoreCase(itemList.getIdItem())) {
                itemList.setWishListState(state);
                itemChanged = true;
                break;
            }
            position++;
        }

        if (itemChanged) {
            RecyclerView.Adapter adapter = fashionProductListingView.getAdapter();
            if (null != adapter) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Matches the offer id numerically against each product's offer id, skipping products without
     * one, stores the new cart state and refreshes only that row; position starts at 1 to step
     * over the header row.
     */
    private void changeCartState(long offerId, byte cartState) {

        if (null == fashionProductListingView) {
            return;
        }

        boolean itemChanged = false;
        int position = 1;
        List<Object> objects = fashionProductListingView.getData();
        if (null != objects) {
            for (Object object : objects) {
                if (!(object instanceof Product)) {
                    continue;
                }
                Product itemList = (Product) object;
                if (itemList.getOffer_id() != null && Long.parseLong(itemList.getOffer_id()) == offerId) {
                    itemList.setCartState(cartState);
                    itemChanged = true;
                    break;
                }
                position++;
            }
        }

        if (itemChanged) {
            RecyclerView.Adapter adapter = fashionProductListingView.getAdapter();
            if (null != adapter) {
                adapter.notifyItemChanged(position);
            }
        }

        // Same visibility and state rules as the bundle toasts: state 1 with the offer now in the
        // cart shows the added message, state 2 with it gone shows the removed message.
        if (isVisible() && KEY_VISIBLE) {
            if (CartManager.getInstance().getCart(String.valueOf(offerId)) && 1 == cartState) {
                Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
            }

            if (!CartManager.getInstance().getCart(String.valueOf(offerId)) && 2 == cartState) {
                Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends impressions again for every cached product, for example after the grid/list switch;
     * nothing is sent when the cache is empty or the list view is missing.
     */
    private void gtmSearchProductImpression() {
        if (fashionProductListingView != null) {
            ArrayList<Product> productArrayList = VipHelper.getInstance(dataKey).getProductList();
            if (productArrayList != null && productArrayList.size() > 0) {
                trackProductList(productArrayList);
            }
        }
    }
    /**
     * Builds the click handlers for one empty-state carousel; pageName is that carousel's title
     * and is passed as the wish-list label.
     */
    private SellProductRecyclerView.OnSellProductListener getSellProductClickListener(final String pageName) {

        return new SellProductRecyclerView.OnSellProductListener() {

            @Override
            public void onAddCartClick(View view, GenericRecyclerView parent, Product product, int position) {
                // Items already held in the warranty cache are removed through
                // removeItemWithDifferentWarrantiesFromWarrantyCache; anything else goes through
                // the normal add/remove toggle. The carousel is redrawn either way so its cart
                // icons follow.
                Product sellProduct = AppUtil.getInstance().getAssignCartUnitToProduct(product);
                if(CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(sellProduct.getOffer_id()))
                {
                    CartManager.getInstance().removeItemWithDifferentWarrantiesFromWarrantyCache(getContext(),sellProduct);
                }
                else
                {
                    CartManager.getInstance().cartAddRemove(activity, sellProduct, getPageName());
                }
                ((SellProductRecyclerView) parent).notifyDataSet();
            }

            @Override
            public void onSellProductClick(View view, ArrayList<Product> product, Product selectedItem, int position) {

                OmnitureHelper omnitureHelper = OmnitureHelper.getInstance();
                Map<String, String> vendorMap = omnitureHelper.getFindingMethodMap("Recommendations", "", "");
                // Recommendation taps open the detail page through a VipHelper keyed from
                // HomeScreenFragment's simple name, separate from this listing's dataKey cache.
                String tag = VipHelper.getVipHelperKey(HomeScreenFragment.class.getSimpleName());
                VipHelper.getInstance(tag).launchVipPage(activity, product, tag, position, "", null, vendorMap);
            }

            @Override
            public void onWishListClick(SellProductRecyclerView sellProductRecyclerView, View view, Product product, int position) {
                WishListManager.getInstance().addToWishList(product, getPageName(), pageName);
                sellProductRecyclerView.notifyDataSet();
            }

            @Override
            public void onShareCardClick(View view, Product product, int position) {
                // Shares a snapshot of the tapped card: the view is drawn to a bitmap and saved
                // when possible, leaving imagePath null otherwise, and the share sentence combines
                // label, formatted price, a country tag from the stored app_country and the
                // product's web link.
                ShareUtil shareUtil = new ShareUtil(activity);
                Bitmap bitmap = shareUtil.getBitmap(view);
                String imagePath = null;
                if (bitmap != null) {
                    imagePath = shareUtil.saveImage(bitmap);
                }
                String websiteLink = shareUtil.getProductUrl(product.getLink(), product.getLabel(), product.getIdItem());
                String countryTag = "@souq" + PreferenceHandler.getString(activity, "app_country", "");
                String imageUrl = "";
                String shareSentence = activity.getResources().getString(R.string.share_vip, product.getLabel(), product.getOffer_price_formatted(), countryTag, websiteLink);
                shareUtil.createShareIntent(shareSentence, imagePath, imageUrl);
            }
        };
    }

    /**
     * Sends one impression event for the given products. The list type joins platform, page id,
     * subType, "Curation", the title and the view, e.g. "Android | Fashion | Fashion HP | Curation
     * | Dresses | Grid", with the keyword standing in for an empty toolbar title.
     */
    private void trackProductList(ArrayList<Product> productArrayList) {
        final String searchKeyword = search.getSearchTerm();
        final String listViewType = "grid".equalsIgnoreCase(currentViewState) ? "Grid" : "List";
        String tempTitle = getToolbarTitle();
        if (TextUtils.isEmpty(tempTitle)) {
            tempTitle = searchKeyword;
        }

        GtmTrackerObject mObject = new GtmTrackerObject();
        mObject.setProductList(productArrayList);
        mObject.setListType("Android" + " | " + PAGE_ID_FOR_TRACKING + " | " + subType + " | Curation | " + tempTitle + " | " + listViewType);
        mObject.setListTypeName("Curation");
        mObject.setLabelName(tempTitle);
        mObject.setPageName(getPageName());
        mObject.setPosition(0);
        mObject.setPageType(PAGE_ID_FOR_TRACKING);
        mObject.setSubType(subType);
        mObject.setSearchTerm(searchKeyword);
        GTMUtils.getInstance().trackSearchFashionProductsImpression(SQApplication.getSqApplicationContext(), mObject);

    }


    /**
     * Chooses between cached rows and a network load from two facts: whether searchWithFilter is
     * set and whether VipHelper already holds products for dataKey. Only the unfiltered, cached
     * case renders without a request; both filtered cases clear the listing cache first so the
     * response takes the first-page path, and the unfiltered, uncached case simply fetches.
     */
    private void init() {
        Bundle args = getArguments();

        totalPages = Integer.MAX_VALUE;
        dataKey = args.getString(DATA_KEY);
        search = new ProductSearchParam();

        // initView runs before any rows are set so the layout manager and listeners are in place
        // when data arrives.
        initView();

        ProductSearchParam searchParam = (ProductSearchParam) args.getSerializable(SEARCH_PARAMS);
        if (null != searchParam) {
            search = searchParam;
        }
        // Only the presence of AUTO_SELECT matters, not its value; without it the flag is 0.
        if (args.get("AUTO_SELECT") != null)
            search.setAutoSelect(1);
        else
            search.setAutoSelect(0);


        final String clickType = args.getString("clickType");
        if (!TextUtils.isEmpty(clickType)) {
            if (clickType.contains("campaign")) {
                subType = "Campaign Page";
            } else if (clickType.contains("collection")) {
                subType = "Collection Page";
            }
        }


        // Cached and unfiltered: the rows are rebuilt from the cache behind a fresh header, the
        // filter button is shown, and impressions are sent, this time including the screen name.
        if (null == searchWithFilter && null != VipHelper.getInstance(dataKey).getProductList()) {
            ArrayList<Product> savedProducts = VipHelper.getInstance(dataKey).getProductList();
            ArrayList<Object> items = new ArrayList<>();
            items.add(0, getSearchResultCount());
            items.addAll(savedProducts);
            fashionProductListingView.setData(items);
            filterFloatingButton.show();


            final String searchKeyword = search.getSearchTerm();
            final String listViewType = "grid".equalsIgnoreCase(currentViewState) ? "Grid" : "List";
            String tempTitle = getToolbarTitle();
            if (TextUtils.isEmpty(tempTitle)) {
                tempTitle = searchKeyword;
            }

            GtmTrackerObject mObject = new GtmTrackerObject();
            mObject.setProductList(savedProducts);
            mObject.setListType("Android" + " | " + PAGE_ID_FOR_TRACKING + " | " + subType + " | Curation | " + tempTitle + " | " + listViewType);
            mObject.setListTypeName("Curation");
            mObject.setLabelName(tempTitle);
            mObject.setPageName(getPageName());
            mObject.setPosition(0);
            mObject.setPageType(PAGE_ID_FOR_TRACKING);
            mObject.setSubType(subType);
            mObject.setSearchTerm(searchKeyword);
            mObject.setScreenName(getScreenName());
            GTMUtils.getInstance().trackSearchFashionProductsImpression(SQApplication.getSqApplicationContext(), mObject);
        } else if (null != searchWithFilter && null != VipHelper.getInstance(dataKey).getProductList()) {
            search = searchWithFilter;
            VipHelper.getInstance(dataKey).clearListingCache();
            fetchData(false);
        } else if (null == searchWithFilter && null == VipHelper.getInstance(dataKey).getProductList()) {
            fetchData(false);
        } else if (null != searchWithFilter && null == VipHelper.getInstance(dataKey).getProductList()) {
            search = searchWithFilter;
            VipHelper.getInstance(dataKey).clearListingCache();
            fetchData(false);
        }
    }

    /**
     * Hides the filter button until a response brings filter groups, applies the current grid/list
     * layout, and hooks scroll state changes to loadMoreItems; onScrolled adds no behaviour.
     */
    private void initView() {
        filterFloatingButton.hide();
        filterFloatingButton.setOnClickListener(this);
        fashionProductListingView.setLayoutManager(currentViewState);
        fashionProductListingView.setOnProductListClickListener(this);
        fashionProductListingView.setOnLayoutChangeListener(this);
        fashionProductListingView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Exceptions from the paging check are logged rather than thrown back into
                // RecyclerView's scroll dispatch.
                try {
                    loadMoreItems();
                    super.onScrollStateChanged(recyclerView, newState);
                } catch (Exception e) {
                    SouqLog.e("Exception on product listing scroll", e);
                }
            }
        });
    }

    /**
     * Starts three recommendation requests for the empty state: customers also bought, based on
     * the search term; recommended for the stored customer id; and trending now. Positions 0, 1
     * and 2 travel with each request and come back as the identifier in onComplete, which places
     * each carousel at that index.
     */
    private void callEmptySearchCarousalsApis() {
        PersonalizedRecommenderObject recommenderObject = new PersonalizedRecommenderObject();
        recommenderObject.setTitle(activity.getString(R.string.customers_also_bought));
        recommenderObject.setPosition(0);
        new PersonalizedRecommenederModule().getSearchPurchaseRecommender(recommenderObject, search.getSearchTerm(), SQApplication.getSqApplicationContext(), isIfdInclusiveOnApptimize, this);

        String customerId = PreferenceHandler.getCustomerId(activity);
        PersonalizedRecommenderObject personalizedRecommenderObject = new PersonalizedRecommenderObject();
        personalizedRecommenderObject.setTitle(activity.getString(R.string.recommended_for_you));
        personalizedRecommenderObject.setPosition(1);
        new PersonalizedRecommenederModule().getRecommendedForYou(personalizedRecommenderObject, SQApplication.getSqApplicationContext(), customerId, isIfdInclusiveOnApptimize, this);

        PersonalizedRecommenderObject recommenderObjectTrendingNow = new PersonalizedRecommenderObject();
        recommenderObjectTrendingNow.setTitle(activity.getString(R.string.trending_now));
        recommenderObjectTrendingNow.setPosition(2);
        new PersonalizedRecommenederModule().getTrendingNow(recommenderObjectTrendingNow, SQApplication.getSqApplicationContext(), isIfdInclusiveOnApptimize, this);
    }

    /**
     * Adds one carousel card to the empty-state layout at position; null or empty lists add
     * nothing, and any error while building the card is logged.
     */
    private void inflateHorizontalSection(final String title, List dataList, int position) {

        try {
            if (null == dataList || dataList.size() <= 0) {
                return;
            }

            LayoutInflater inflater = LayoutInflater.from(activity);
            final View view = inflater.inflate(R.layout.product_horizontal_widget_item, emptyCarousalListLayout, false);
            SellProductRecyclerView sellProductRv = (SellProductRecyclerView) view.findViewById(R.id.container_sell);
            sellProductRv.setonSellProductClickListener(getSellProductClickListener(title));
            sellProductRv.setPageName(getPageName());
            sellProductRv.setCampaignName(title);
            TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
            View viewAll = view.findViewById(R.id.tv_viewall);
            // The "view all" link keeps its space in the layout but is not shown.
            viewAll.setVisibility(View.INVISIBLE);
            titleTv.setText(title);
            sellProductRv.setData(dataList);
            sellProductRv.setBundleActiveOnApptimize(isBundleActiveOnApptimize);
            emptyCarousalListLayout.addView(view,position);

        } catch (Exception e) {
            SouqLog.e("Exception while setting carousal section in SRP", e);
        }
    }


    /**
     * Adds count empty views as placeholders so indexed inserts into the carousel layout stay
     * within range; nothing is added before the layout exists.
     */
    private void setEmptyCarousalListLayoutCount(int count) {
        if (null != emptyCarousalListLayout) {
            for (int i = 0; i < count; i++) {
                View blankView = new View(activity);
                emptyCarousalListLayout.addView(blankView);
            }
        }
    }


    /**
     * Requests the next page when the user nears the end of the loaded rows, provided no request
     * is pending and totalPages is greater than currentPage; the page number is raised and written
     * into search before fetchData(true).
     */
    private void loadMoreItems() {
        if (fashionProductListingView != null) {


            final int visibleThreshold = 20;
            int visibleItemCount = fashionProductListingView.getChildCount();
            final int totalItemCount = fashionProductListingView.getAdapter().getItemCount();
            // The look-ahead is half the item count, capped at 20: 30 items give 15, 61 items give
            // 20.
            int visibleThresholdForLoadMore = (((totalItemCount / 2) < visibleThreshold) ? totalItemCount / 2 : visibleThreshold);
            // The layout manager is cast to GridLayoutManager for both view types; if it were
            // anything else the cast would throw and the scroll handler would only log it.
            final int firstVisibleItem = ((GridLayoutManager) fashionProductListingView.getLayoutManager()).findFirstVisibleItemPosition();

            // A pending load counts as finished once the adapter holds more items than when it
            // last finished.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // Example: 61 items, 8 attached children and first visible position 35 give 61 − 8 =
            // 53 ≤ 35 + 20 = 55, so the next page is requested if totalPages allows.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThresholdForLoadMore)) {
                if (totalPages > currentPage) {
                    currentPage++;
                    search.setPage(String.valueOf(currentPage));
                    loading = true;
                    fetchData(true);
                }
            }
        }
    }

    /**
     * Search listings use whatever page is already written into search, so loadMore only matters
     * for campaigns, where it selects the request identifier and whether currentPage or
     * initialPage is sent.
     */
    private void fetchData(boolean loadMore) {
        if (getArguments().getInt(LISTING_TYPE) == FashionListingType.SEARCH.ordinal()) {
            getResponseObject();
        } else if (getArguments().getInt(LISTING_TYPE) == FashionListingType.CAMPAIGN.ordinal()) {
            if (loadMore) {
                fetchCampaignItems(FASHION_MORE_ITEMS_CALL, currentPage, search);
            } else {
                fetchCampaignItems(FASHION_ITEMS_FIRST_CALL, initialPage, search);
            }

        }
    }

    private boolean isFromSearch() {
        return (getArguments().getInt(LISTING_TYPE) == FashionListingType.SEARCH.ordinal());
    }

    /**
     * Shows the loader and requests a product-list page for the current search with the three
     * stored flags; the result arrives in onComplete or onError on this fragment.
     */
    private void getResponseObject() {
        showLoader();
        ProductListModule module = new ProductListModule();
        module.getProductListV1(Integer.MIN_VALUE, activity, search, isBundleActiveOnApptimize, isFreeShippingOnApptimize, isIfdInclusiveOnApptimize, this);
    }

    /**
     * start is an adapter position, so it already includes the header row offset.
     */
    private void notifyAddedData(int start, int count) {
        fashionProductListingView.getAdapter().notifyItemRangeInserted(start, count);
    }

    /**
     * Builds arguments for a keyword search listing. "mBox" holds the previous page name, which
     * getHashMapForfashionItemsPage turns into tracking flags.
     */
    public static Bundle params(ProductSearchParam searchParams, String filterExcluded, String dataCacheKey, String title, String previousPage, String clickType) {
        initialFilters = new HashMap<>();
        // To reset search param to its initial state, to be used in onFilterReset
        if (searchParams.getAttribute() != null) {
            for (String key : searchParams.getAttribute().keySet()) {
                initialFilters.put(key, searchParams.getAttribute().get(key));
            }
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable(SEARCH_PARAMS, searchParams);
        bundle.putString("filterExcluded", filterExcluded);
        bundle.putString(FashionItemsFragment.DATA_KEY, dataCacheKey);
        bundle.putString(FashionItemsFragment.TITLE, title);
        bundle.putString("mBox", previousPage);
        bundle.putInt(LISTING_TYPE, FashionListingType.SEARCH.ordinal());
        bundle.putString("clickType", clickType);
        return bundle;
    }

    /**
     * Builds arguments for a campaign listing; an empty ProductSearchParam is stored so the
     * listing still has an object to write page and sort into, and no filterExcluded or mBox
     * values are set.
     */
    public static Bundle params(int campaignId, String title, String dataCacheKey, String clickType) {
        Bundle bundle = new Bundle();
        bundle.putInt(CAMPAIGN_ID, campaignId);
        bundle.putString(FashionItemsFragment.TITLE, title);
        bundle.putString(DATA_KEY, dataCacheKey);
        ProductSearchParam productSearchParams = new ProductSearchParam();
        bundle.putSerializable(SEARCH_PARAMS, productSearchParams);
        bundle.putInt(LISTING_TYPE, FashionListingType.CAMPAIGN.ordinal());
        bundle.putString("clickType", clickType);
        return bundle;
    }

    /**
     * Writes the page into the passed search object, which fetchData passes as the search field
     * itself, so later requests continue from it; the loader is shown after the request has been
     * started.
     */
    private void fetchCampaignItems(Object identifier, int page, ProductSearchParam search) {
        Bundle bundle = getArguments();
        int campId = bundle.getInt(CAMPAIGN_ID);
        search.setPage(String.valueOf(page));
        CurationModule module = new CurationModule();
        try {
            module.getCurationCampaignOffers(identifier, campId, search, activity, isBundleActiveOnApptimize, isFreeShippingOnApptimize, isIfdInclusiveOnApptimize, this);
        } catch (JSONException e) {
        }
        showLoader();
    }

    @Override
    public byte getDeepLinkPageId() {
        return 18;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_fashion_items;
    }


    /**
     * Returns the minimum of the first filter group keyed "price_range" or "price", or 0 when
     * there is no such group; an error reading a group is printed and the scan moves to the next
     * one.
     */
    private float getMin(ArrayList<ListFilter> filters) {
        float min = 0;
        if (filters != null && !filters.isEmpty()) {
            for (int i = 0; i < filters.size(); i++) {
                try {
                    if (("price_range".equals(filters.get(i).getKey())) || (FashionItemsFragment.KEY_PRICE.equals(filters.get(i).getKey()))) {
                        min = filters.get(i).getMin();
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return min;
    }

    /**
     * Mirror of getMin for the maximum, with the same key rule and the same 0 default.
     */
    private float getMax(ArrayList<ListFilter> filters) {
        float max = 0;
        if (filters != null && !filters.isEmpty()) {
            for (int i = 0; i < filters.size(); i++) {
                try {
                    if (("price_range".equals(filters.get(i).getKey())) || (FashionItemsFragment.KEY_PRICE.equals(filters.get(i).getKey()))) {
                        max = filters.get(i).getMax();
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return max;
    }

    /**
     * A null result is ignored; otherwise loading restarts from page 1 behind the blocking loader,
     * which onComplete or onError hides.
     */
    @Override
    public void onFilterApplied(ProductSearchParam param) {
        if (param != null) {
            currentPage = initialPage;
            showBlockingLoader();
            this.searchWithFilter = param;
            init();
        }
    }

    @Override
    public void onFilterReset() {
        // Before resetting searchWithFilter, reset this to original parameters, clear original filters.
        ProductSearchParam params = (ProductSearchParam) getArguments().getSerializable(SEARCH_PARAMS);
        if (params != null) {
            if (params.getAttribute() != null)
                params.getAttribute().clear();
            // A fresh copy is set so later edits to the arguments do not change initialFilters;
            // with no saved filters the attribute map becomes null.
            params.setAttribute(initialFilters != null ? new HashMap<String, String>(initialFilters) : null);
        }

        // Clears the filter, page, sort index, cached listing, filter groups and filter tracking
        // so init fetches the unfiltered first page. Clearing filterTrackMap also drops the
        // "PageLoad" marker, so the impression branch in onComplete does not run again for this
        // screen.
        showBlockingLoader();
        searchWithFilter = null;
        currentPage = initialPage;
        sortSelected = 0;
        VipHelper.getInstance(dataKey).clearListingCache();
        listFilter = null;
        if (filterTrackMap != null) {
            filterTrackMap.clear();
            lastBrandLable = "";
        }
        init();
    }

    /**
     * Scans filter groups identified as "show_only" by their value, or by their label when the
     * value is empty, and removes the first gold-flagged value found, then stops; onComplete calls
     * it once per first-page response.
     */
    private void removeGoldFilterIfNotActive() {
        if (listFilter != null) {
            for (int i = 0; i < listFilter.size(); i++) {
                ListFilter listFilterObject = listFilter.get(i);
                String filterKey = (listFilterObject != null ? listFilterObject.getValue() : null);
                if (TextUtils.isEmpty(filterKey)) {
                    filterKey = listFilterObject.getLabel();
                }
                if ("show_only".equalsIgnoreCase(filterKey)) {
                    ArrayList<FilterValue> values = listFilterObject.getValues();
                    for (int position = 0; position < values.size(); position++) {
                        FilterValue filterValue = values.get(position);
                        if (filterValue != null && filterValue.isGoldFilter()) {
                            values.remove(position);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same scan as removeGoldFilterIfNotActive, but returns the first gold-flagged "show_only"
     * value instead of removing it, or null when none exists.
     */
    private FilterValue getGoldShowOnlyFilter() {
        FilterValue goldFilter = null;
        if (listFilter != null) {
            for (int i = 0; i < listFilter.size(); i++) {
                ListFilter listFilterObject = listFilter.get(i);
                String filterKey = (listFilterObject != null ? listFilterObject.getValue() : null);
                if (TextUtils.isEmpty(filterKey)) {
                    filterKey = listFilterObject.getLabel();
                }
                if ("show_only".equalsIgnoreCase(filterKey)) {
                    ArrayList<FilterValue> values = listFilterObject.getValues();
                    for (FilterValue value : values) {
                        if (value != null && value.isGoldFilter()) {
                            return value;
                        }
                    }
                }
            }
        }

        return goldFilter;
    }

    /**
     * Adds or removes the gold value in the comma-separated show-only list of searchWithFilter,
     * cloning search when no filter is active yet. Existing segments are de-duplicated first:
     * "a,b,a" with gold value "g" selected becomes "a,b,g", and "a,g" deselected becomes "a".
     * Paging is reset to 1; nothing changes when no gold filter exists.
     */
    private void getGoldFilterSearchRequest(boolean isSelected) {
        FilterValue goldFilter = getGoldShowOnlyFilter();
        if (goldFilter != null && goldFilter.isGoldFilter()) {
            goldFilter.setIsSelected(isSelected);
            searchWithFilter = (searchWithFilter != null ? searchWithFilter : search.clone());
            String showOnlyValue = searchWithFilter.getShowOnly();

            String[] segmentArr;
            if (TextUtils.isEmpty(showOnlyValue)) {
                segmentArr = null;
            } else {
                segmentArr = showOnlyValue.split(",");
            }

            ArrayList<String> segments = new ArrayList<>();
            if (null != segmentArr) {
                for (String segment : segmentArr) {
                    if (!segments.contains(segment)) {
                        segments.add(segment);
                    }
                }
            }

            if (isSelected) {
                segments.add(goldFilter.getValue());
            } else {
                segments.remove(goldFilter.getValue());
            }

            showOnlyValue = StringUtils.join(segments, ",");
            searchWithFilter.setShowOnly(showOnlyValue);
            searchWithFilter.setPage("1");
            currentPage = initialPage;
        }
    }

    /**
     * Builds the header row text from showingResults, appending " (<ship-to label> <country
     * name>)" when a shipping country is stored, and colours the text between the first "(" and
     * the first ")" blue. Returns null when there is no count, which then becomes row 0.
     */
    private SpannableString getSearchResultCount() {
        String resultCount = this.showingResults;
        if (null != resultCount && resultCount.length() > 0) {
            String country = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", "");
            String shipcountry = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "appShippingCountry", "");
            String text = getString(R.string.fashion_search_count_text, resultCount);
            if (!TextUtils.isEmpty(shipcountry)) {
                text += " (" + getString(R.string.txt_ship_to) + " " + AppUtil.getCountryNameForCode(country) + ")";
            }
            SpannableString spannableString = new SpannableString(text);
            if (text.contains("(") && text.contains(")")) {
                int startIndex = text.indexOf("(") + 1;
                int lastIndex = text.indexOf(")");
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_color)), startIndex, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }
        return null;
    }

    /**
     * Compares by substring: an existing entry "Dark Red" counts as containing "Red", so ADD skips
     * "Red" and REMOVE goes ahead for it.
     */
    private boolean isSubFilterContains(ArrayList<SearchSubfilter> subfilterArrayList, SearchSubfilter subfilter) {
        if (null == subfilterArrayList || null == subfilter) {
            return false;
        }

        for (SearchSubfilter filter : subfilterArrayList) {
            if (null != filter.getSubFilterText() && null != subfilter.getSubFilterText()) {
                if (filter.getSubFilterText().contains(subfilter.getSubFilterText())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies one filter-screen change to filterTrackMap: ADD appends unless already contained,
     * REMOVE drops the entry, UPDATE replaces the whole list. A key whose list ends up empty is
     * removed, so onComplete's filter path only lists keys with selections.
     */
    @Override
    public void updateFilterTrackMap(String key, SearchSubfilter subfilters, FilterListFragment.FilterMapAction listAction) {
        if (null != filterTrackMap) {
            ArrayList<SearchSubfilter> searcSubfilters = filterTrackMap.get(key);
            if (null == searcSubfilters) {
                searcSubfilters = new ArrayList<>();
            }

            switch (listAction) {
                case ADD:
                    if (!isSubFilterContains(searcSubfilters, subfilters))
                        searcSubfilters.add(subfilters);
                    break;
                case REMOVE:
                    if (isSubFilterContains(searcSubfilters, subfilters))
                        searcSubfilters.remove(subfilters);
                    break;
                case UPDATE:
                    searcSubfilters.clear();
                    searcSubfilters.add(subfilters);
                    break;
            }

            int size = searcSubfilters.size();
            if (size == 0) {
                filterTrackMap.remove(key);
            } else {
                filterTrackMap.put(key, searcSubfilters);
            }
        }
    }

    /**
     * Builds the base tracking map for this listing from the launch arguments and, as a side
     * effect, sets internal_keyword_search for onProductClick. Search listings add the term and
     * search flags, mBox adds finding-method and source-page flags, and campaign data from the
     * arguments is merged last.
     */
    private HashMap<String, Object> getHashMapForfashionItemsPage() {
        HashMap<String, Object> trackingBaseMap = getTrackingBaseMap();

        String mBox = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBox = bundle.getString("mBox");
            internal_keyword_search = bundle.getBoolean("internal keyword search");
        }

        String externalSource = bundle != null ? bundle.getString("externalsource") : null;

        if (getArguments().getInt(LISTING_TYPE) == FashionListingType.SEARCH.ordinal()) {
            ProductSearchParam searchParams = (ProductSearchParam) getArguments().getSerializable(SEARCH_PARAMS);
            String searchkeyword = searchParams.getSearchTerm();

            if (!TextUtils.isEmpty(searchkeyword)) {
                trackingBaseMap.put("searchterm", searchkeyword);
                trackingBaseMap.put("serializedsearch", "Yes");
                // "allsearch" is sent only when the previous listing's term exists and differs;
                // "actualsearch" and the internal finding method are added only when no external
                // source is given.
                if (!TextUtils.isEmpty(ProductListFragment.lastSearchText) && !ProductListFragment.lastSearchText.equalsIgnoreCase(searchkeyword)) {
                    trackingBaseMap.put("allsearch", "Yes");
                    if (TextUtils.isEmpty(externalSource)) {
                        trackingBaseMap.put("actualsearch", "Yes");
                        trackingBaseMap.put("findingmethod", "internal keyword search");
                    }
                    if (null != bundle && bundle.getBoolean("IS_AUTO_COMPLETE", false))
                        trackingBaseMap.put("autocomplete", "Yes");
                }
            }

        }

        // "HomePage" sets mbox 1 and "Category Page" sets cmbox 1, each with its search page name;
        // "BrandMerchant" or "Brands" only set the browse finding method, and an mBox equal to
        // this page's own name marks the source as "Listing".
        if ("HomePage".equals(mBox)) {
            trackingBaseMap.put("mbox", 1);
            trackingBaseMap.put("searchpagename", "Home");
            trackingBaseMap.put("findingmethod", "browse search");
        } else {
            trackingBaseMap.put("mbox", 0);
        }

        if ("Category Page".equals(mBox)) {
            trackingBaseMap.put("cmbox", 1);
            trackingBaseMap.put("searchpagename", "Category");
            trackingBaseMap.put("findingmethod", "browse search");
        } else {
            trackingBaseMap.put("cmbox", 0);
        }
        if (!TextUtils.isEmpty(mBox) && getMBoxClick(mBox)) {
            trackingBaseMap.put("findingmethod", "browse search");
        }

        if (getPageName().equals(mBox)) {
            trackingBaseMap.put("searchpagename", "Listing");
        }

        trackingBaseMap = AppUtil.getCampaignData(bundle, trackingBaseMap);
        return trackingBaseMap;
    }

    private boolean getMBoxClick(String pageId) {
        return ("BrandMerchant".equals(pageId) || "Brands".equals(pageId));
    }

    /**
     * Marks the filter values already chosen in searchWithFilter as selected for a curation listing.
     */
    private void updateCurationFilter() {
        for (int i = 0; i < listFilter.size(); i++) {
            ListFilter listItem = listFilter.get(i);
            // Price groups with values count as one selection whenever a custom filter value is
            // set; other groups mark each value whose key appears in the filter's list and store
            // how many matched, so values "s", "m" and "l" with "m,l" selected give a count of 2.
            if (listItem.getKey().equals(FashionItemsFragment.KEY_PRICE) && !listItem.getValues().isEmpty()) {
                if (null != searchWithFilter.getCustomFilterValue()) {
                    listItem.setCount(1);
                }
            } else if (searchWithFilter.getFilters().get(listItem.getKey()) != null) {
                ArrayList<String> filterList = (ArrayList<String>) searchWithFilter.getFilters().get(listItem.getKey());
                int selectedCount = 0;
                if (filterList != null) {
                    for (int j = 0; j < listItem.getValues().size(); j++) {
                        FilterValue valueItem = listItem.getValues().get(j);
                        if (filterList.contains(valueItem.getValue())) {
                            valueItem.setIsSelected(true);
                            selectedCount++;
                        }
                    }
                    listItem.setCount(selectedCount);
                }
            }
        }
    }

    /**
     * Updating the Filter Item with user typed search Params.
     */
    private void updateFilter() {
        for (int i = 0; i < listFilter.size(); i++) {
            ListFilter listItem = listFilter.get(i);
            // "show_only" and "product_type" groups are matched against comma-separated strings: a
            // show-only value of "a,b" marks the values "a" and "b" and sets the group's count to
            // 2.
            if (listItem.getValue() != null && listFilter.get(i).getValue().equalsIgnoreCase("show_only")
                    && searchWithFilter.getShowOnly() != null) {
                String[] showOnlyArr = searchWithFilter.getShowOnly().split(",");
                List<String> filterList = new ArrayList<>(Arrays.asList(showOnlyArr));
                int selectedCount = 0;
                for (int j = 0; j < listItem.getValues().size(); j++) {
                    FilterValue valueItem = listItem.getValues().get(j);
                    if (filterList.contains(valueItem.getValue())) {
                        valueItem.setIsSelected(true);
                        selectedCount++;
                    }
                }
                listItem.setCount(selectedCount);
            } else if (listItem.getValue() != null && listFilter.get(i).getValue().equalsIgnoreCase("product_type")
                    && searchWithFilter.getType() != null) {
                String[] showOnlyArr = searchWithFilter.getType().split(",");
                List<String> filterList = new ArrayList<>(Arrays.asList(showOnlyArr));
                int selectedCount = 0;
                for (int j = 0; j < listItem.getValues().size(); j++) {
                    FilterValue valueItem = listItem.getValues().get(j);
                    if (filterList.contains(valueItem.getValue())) {
                        valueItem.setIsSelected(true);
                        selectedCount++;
                    }
                }
                listItem.setCount(selectedCount);
            } else if (listItem.getValue() != null && listFilter.get(i).getValue().equalsIgnoreCase("price_range")
                    && searchWithFilter.getPriceRangeTo() != null) {
                // A price range counts as one selection when the group has values and an upper
                // bound was chosen, otherwise zero.
                int selectedCount = 0;
                if (listItem.getValues().isEmpty()) {
                    listItem.setCount(selectedCount);
                } else {
                    listItem.setCount(1);
                }
            } else {
                // Other groups read "attribute_filter_<attribute id>" from the attributes,
                // URL-decode it and split on commas; "red%2Cblue" decodes to "red,blue" and marks
                // two values. A missing or empty entry leaves the count at 0.
                String attributeFilter = null;
                if (searchWithFilter.getAttribute() != null) {
                    attributeFilter = searchWithFilter.getAttribute().get("attribute_filter_" + listItem.getAttribute_id());
                }
                int selectedCount = 0;
                try {
                    if (!TextUtils.isEmpty(attributeFilter)) {
                        attributeFilter = URLDecoder.decode(attributeFilter, "UTF-8");
                        String[] attributeArr = attributeFilter.split(",");
                        List<String> filterList = new ArrayList<>(Arrays.asList(attributeArr));

                        for (int j = 0; j < listItem.getValues().size(); j++) {
                            FilterValue valueItem = listItem.getValues().get(j);
                            if (filterList.contains(valueItem.getValue())) {
                                valueItem.setIsSelected(true);
                                selectedCount++;
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                listItem.setCount(selectedCount);
            }

        }
    }
}
