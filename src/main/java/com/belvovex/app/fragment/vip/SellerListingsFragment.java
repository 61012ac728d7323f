/*
 * Shows one seller's products as a paged grid or list, headed by a row with the result count and
 * filter chips, with sort and filter screens, an empty state and analytics events. The bundle from
 * params() carries the seller, an in-place-cart flag and optional search parameters. initViews
 * calls init, which picks the parameters and calls fetchForMoreFromSeller; onComplete puts a
 * SellerFilterTags header at data position 0, then the products, and appends later pages the
 * scroll listener requests. Filter, sort and search paths share search, searchWithFilter and the
 * paging fields, and reset paging before refetching page 1. Cart, wishlist and bundle observers
 * update single rows, offsetting indexes by the header.
 */
package com.belvovex.app.fragment.vip;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.ListResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.Product.Sort;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.listsubresponse.SellerInfo;
import com.belvovex.app.R;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.customview.recyclerview.ProductListingView;
import com.belvovex.app.customview.recyclerview.SellerFilterItemsRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.fashion.FashionItemsFragment;
import com.belvovex.app.fragment.products.BottomSheetFragment;
import com.belvovex.app.fragment.products.FilterListFragment;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.SearchSubfilter;
import com.belvovex.app.module.interfaces.SearchTextListener;
import com.belvovex.app.module.vip.SellerFilterItem;
import com.belvovex.app.module.vip.SellerFilterTags;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.cart.BundleObserver;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.model.response.FilterPrice;
import com.belvovex.businesslayer.model.response.FilterValue;
import com.belvovex.businesslayer.model.response.ListFilter;
import com.belvovex.businesslayer.module.VipPageModule;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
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

public class SellerListingsFragment extends BaseSouqFragment implements ProductListingView.OnProductListItemClickListener, WishListObserver, CartObserver, CartWarrantyObserver, View.OnClickListener, FilterListFragment.OnFilterApplied, BottomSheetFragment.OnBottomSheetActionListener, SellerFilterItemsRecyclerView.OnSellerFilterItemsListener, ProductListingView.InPlaceAddToCartItemClickListener, BundleObserver {

    /**
     * Request tags passed to VipPageModule and returned to onComplete and onError. FIRST_CALL
     * marks a request for page 1, which may show the empty view and sends product impressions.
     * PAGE_CALL marks a next-page request from the scroll listener, whose errors are marked
     * handled without showing the empty view.
     */
    public static final int MORE_SELLER_FIRST_CALL = 3001;
    public static final int MORE_SELLER_PAGE_CALL = 3002;
    /**
     * Bundle keys under which the current search parameters and the filter list are handed to
     * FilterListFragment, both when it opens and when it is refreshed after a new response.
     */
    public static final String PARAMS_WITH_FILTER = "listParamsWithFilter";
    public static final String FILTER = "filterParams";

    public ProductListingView productListingView;
    public SearchTextListener searchTextListener;

    public RelativeLayout emptyResultRelativeLayout;
    public ImageView noResultsImageView;
    /**
     * Holds GenericRecyclerView.GRID or LIST; it selects the layout manager and gives the "Grid"
     * or "List" part of every impression list-type string.
     */
    public String currentViewState = GenericRecyclerView.GRID;
    public TextView emptyResultTextView;
    public TextView emptyResultDescriptionTextView;
    public TextView searchAllTextView;

    /**
     * Paging state used by SellerMoreItemScrollListener. loading starts true, so the first scroll
     * callback only records the current item count in previousTotal before any next-page request
     * can be made; currentPage is the last page requested.
     */
    public boolean loading = true;
    public int previousTotal = 0;
    public int currentPage = 1;
    /**
     * Set true when a request is actually sent; initViews and setUserVisibleHint check it so the
     * first page is not requested twice, and new searches and filter resets clear it.
     */
    public boolean isFetchItemsCalled = false;
    public ImageButton toggleButtonGridOrList;
    /**
     * sortList comes from the latest non-empty response. sortSelected is the value picked in the
     * sort sheet ("" means none) and sortIndex its index in sortList, falling back to 0.
     */
    public ArrayList<Sort> sortList;
    public int sortIndex = 0;
    /**
     * Page number restored by a new query, a filter reset and a sort change.
     */
    public int initialPage = 1;
    public String showingResults;
    public String searchTerm;
    /**
     * Parameters sent with every request. They come from the arguments or are created fresh by
     * init, and they are replaced by searchWithFilter whenever filters are applied.
     */
    public ProductSearchParam search;

    // search with filters
    public ProductSearchParam searchWithFilter;
    /**
     * listFilter holds the filter groups of the latest response and feeds the filter screen and
     * the chips. searchWithFilter, above, is a separate parameter object that carries the applied
     * filters; when it is non-null init switches search to it before fetching.
     */
    public ArrayList<ListFilter> listFilter;
    /**
     * Keeps insertion order from filter key to the subfilters picked for tracking. A "PageLoad"
     * entry whose first item reads "YES" marks that the first page-1 response still has to send
     * filter impressions instead of filter clicks.
     */
    public LinkedHashMap<String, ArrayList<SearchSubfilter>> filterTrackMap = new LinkedHashMap<>();
    public String language = "";
    /**
     * Snapshot of the adapter data taken in setUserVisibleHint; it is the product list of the
     * impression event sent by the grid/list toggle.
     */
    public List productList = null;
    public String pageType = "Store Page";
    public String subtype = "Seller Store";
    public ImageButton ibSort, ibFilter;
    public LinearLayout filterBarLinearLayout;
    /**
     * True from onStart or onResume until onPause; together with isVisible() it gates the cart and
     * bundle toasts, so no toast appears while the screen is paused.
     */
    public boolean KEY_VISIBLE = false;
    /**
     * Becomes true once callApptimizeVariables has stored the six FirebaseUtil flags, so onCreate,
     * setUserVisibleHint and resetFilter read them only once.
     */
    public boolean APPTIMIZE_CALLED = false;
    public FilterListFragment filterListFragment;
    public String searchTitle = "test";
    public boolean isBundleActiveByApptimize;
    public boolean isFreeShippingByApptimize;
    public TextView sellerNameTextView;
    public boolean isIfdInclusiveOnApptimize;
    public boolean isBundleShowOfferActiveByApptimize;
    public boolean isFmcg;
    public String prevSort = "";
    public String sortSelected = "";
    public boolean isSrpAgsBadgeApptmize;
    public boolean isSrpFbsBadgeApptimize;
    /**
     * Chip list reused across responses; updateFilter clears and refills it, and onFilterRemoved
     * removes the chip the user dismissed.
     */
    public ArrayList<SellerFilterItem> sellerFilterItems;
    public ProgressBar progressBar;
    public SellerInfo sellerInfo;


    /**
     * The listener is stored on the instance before the arguments are set. The bundle is expected
     * to come from params(), because onCreate reads the seller and the cart flag from it
     * unconditionally.
     */
    public static SellerListingsFragment newInstance(Bundle bundle, SearchTextListener searchTextListener) {
        SellerListingsFragment sellerListingsFragment = new SellerListingsFragment();
        sellerListingsFragment.setSearchTextListener(searchTextListener);
        sellerListingsFragment.setArguments(bundle);
        return sellerListingsFragment;
    }

    private static final String KEY_VIP_OFFER_SELLER = "vipClickedOfferSellerKey";

    /**
     * Builds the argument bundle. The seller key is read in onCreate and fetchForMoreFromSeller,
     * and the search key in init and initializeSearchParam; clearArguments later removes only the
     * search key.
     */
    public static Bundle params(SellerInfo sellerInfo, boolean isFmcg, final ProductSearchParam search) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_VIP_OFFER_SELLER, sellerInfo);
        args.putBoolean("KEY_IN_PLACE_CART", isFmcg);
        args.putSerializable("PRODUCT_SEARCH_PARAMS_KEY", search);
        return args;
    }

    /**
     * Copies six FirebaseUtil flags into fields that are passed to ProductListingView and to the
     * seller request. It always returns true, so callers can assign the result to
     * APPTIMIZE_CALLED.
     */
    private boolean callApptimizeVariables() {
        isBundleActiveByApptimize = FirebaseUtil.isBundleActive();
        isFreeShippingByApptimize = FirebaseUtil.isFreeShippingOn();
        isIfdInclusiveOnApptimize = FirebaseUtil.isIfdInclusive();
        isBundleShowOfferActiveByApptimize = FirebaseUtil.isBundleShowOffersActive();
        isSrpAgsBadgeApptmize = FirebaseUtil.isSrpAgsBadge();
        isSrpFbsBadgeApptimize = FirebaseUtil.isSrpFbsBadge();
        return true;
    }

    /**
     * True only for the exact strings "BrandMerchant" or "Brands"; the comparison is
     * case-sensitive.
     */
    private boolean getMBoxClick(final String mBox) {
        return "BrandMerchant".equals(mBox) || "Brands".equals(mBox);
    }

    /**
     * Builds the tracking map for the page-load event. Search keys are added only when the
     * "productSearchParams" argument holds a non-empty term; mbox and cmbox are always set to 1 or
     * 0. Later branches overwrite findingmethod, so for mBox "Category Page" and term "shoes" with
     * no external source it first becomes "internal keyword search" and then "browse search".
     * Campaign data from the arguments is merged in last.
     */
    private HashMap<String, Object> getHashMapForSearchPage() {
        HashMap<String, Object> mHashMap = super.getTrackingBaseMap();
        final ProductSearchParam search = (ProductSearchParam) getArguments().getSerializable("productSearchParams");
        final Bundle bundle = getArguments();
        String mBoxName = bundle != null ? bundle.getString("mBox") : "";

        String mSearchTerm = "";
        if (search != null) {
            mSearchTerm = search.getSearchTerm();
        }
        String externalSource = bundle != null ? bundle.getString("externalsource") : null;
        if (!TextUtils.isEmpty(mSearchTerm)) {
            mHashMap.put("searchterm", mSearchTerm);
            mHashMap.put("serializedsearch", "Yes");
            mHashMap.put("allsearch", "Yes");
            if (TextUtils.isEmpty(externalSource)) {
                mHashMap.put("actualsearch", "Yes");
                mHashMap.put("findingmethod", "internal keyword search");
            }
            if (bundle != null) {
                boolean isAutoComplete = bundle.getBoolean("IS_AUTO_COMPLETE", false);
                if (isAutoComplete) {
                    mHashMap.put("autocomplete", "Yes");
                }
            }
        }
        if ("HomePage".equals(mBoxName)) {
            // set value 1 if sent from homepage
            mHashMap.put("mbox", 1);
            mHashMap.put("searchpagename", "Home");
            mHashMap.put("findingmethod", "browse search");
        } else {
            mHashMap.put("mbox", 0);
        }

        // Category Page
        if ("Category Page".equals(mBoxName)) {
            mHashMap.put("cmbox", 1);
            mHashMap.put("searchpagename", "Category");
            mHashMap.put("findingmethod", "browse search");
        } else {
            mHashMap.put("cmbox", 0);
        }
        // Brand Page
        if (!TextUtils.isEmpty(mBoxName) && getMBoxClick(mBoxName)) {
            // Brand sources change only the finding method; searchpagename stays as set by the
            // branches above.
            mHashMap.put("findingmethod", "browse search");
        }
        String pageName = getPageName();
        // getPageName() returns "more from this seller", so "Listing" is written only when the
        // caller passed that exact string as mBox.
        if (pageName.equals(mBoxName)) {
            mHashMap.put("searchpagename", "Listing");
        }
        return AppUtil.getCampaignData(bundle, mHashMap);
    }

    /**
     * clearing arguments to reset the filters
     */
    private void clearArguments() {
        // Removing the stored parameters makes later init and initializeSearchParam calls start
        // from a new ProductSearchParam rather than the one passed in at creation. The catch
        // covers getArguments() returning null.
        try {
            getArguments().remove("PRODUCT_SEARCH_PARAMS_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visibility flag is set here and in onStart, and cleared in onPause; the toast checks
        // read it.
        KEY_VISIBLE = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        KEY_VISIBLE = false;
    }


    @Override
    public void onStart() {
        super.onStart();
        KEY_VISIBLE = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are read before onCreateView so the first configuration of the list already
        // has them.
        if (!APPTIMIZE_CALLED) {
            APPTIMIZE_CALLED = callApptimizeVariables();
        }

        // Each of these four registrations is paired with an unregistration in onDestroy; without
        // those the managers would keep calling a destroyed fragment.
        WishListManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
        CartManager.getInstance().registerBundleObserver(this);
        // The seller is required: onCreateView, onProductClick and the impression events call
        // methods on it without a null check.
        sellerInfo = (SellerInfo) getArguments().getSerializable(KEY_VIP_OFFER_SELLER);
        isFmcg = getArguments().getBoolean("KEY_IN_PLACE_CART");
        // Seeds the "PageLoad" marker with "YES" so the first page-1 response sends filter
        // impressions; onComplete then replaces the entry so later responses send filter clicks.
        ArrayList<SearchSubfilter> pageLoadList = new ArrayList<>();
        SearchSubfilter sub = new SearchSubfilter();
        sub.setSubFilterText("YES");
        pageLoadList.add(sub);
        filterTrackMap.put("PageLoad", pageLoadList);
        // The stored app language decides whether selected brand names are added to the
        // search-result event in onComplete; only "en" adds them.
        language = PreferenceHandler.getString(activity, "app_language", "");

        SingularHelper.trackBasicEventsData(activity, "Search", getArguments(), getPageName(),
                BaseSouqFragment.isLoggedIn());

    }

    /**
     * Returns null when no parameters exist yet, which the tracking block in onComplete treats as
     * no search term.
     */
    private String getProductSearchTerm() {
        if (search != null) {
            return search.getSearchTerm();
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept in fragmentView, so when the fragment's view is
        // recreated the same list, its data and its listeners are returned as they were.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_seller_more_items_layout, container, false);
            productListingView = (ProductListingView) fragmentView.findViewById(R.id.productListRecyclerView);
            productListingView.setApptimizeVariables(isBundleActiveByApptimize, isFreeShippingByApptimize, isBundleShowOfferActiveByApptimize, isSrpAgsBadgeApptmize, isSrpFbsBadgeApptimize);
            progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar);
            if (progressBar != null) {
                // Tints the spinner drawable with the header color resource; MULTIPLY mixes the
                // color into the drawable's existing pixels.
                progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.splash_and_header_color), PorterDuff.Mode.MULTIPLY);
            }
            // initViews may already start the first fetch here, before the badge and layout setup
            // below run; the response comes back later through onComplete.
            initViews(fragmentView);
            final ImageView badgeImageView = (ImageView) fragmentView.findViewById(R.id.SellerBadge_ImageView);
            sellerNameTextView.setText(sellerInfo.getDisplayName());
            final ImageUtil imageUtil = ImageUtil.getInstance();
            // The seller name and the badge image share one slot: a failed load shows the name and
            // hides the badge, a successful load does the opposite. Both callbacks return false so
            // Glide still puts the result into the target itself.
            imageUtil.loadImageWithCallBack(imageUtil.getRequestManager(SellerListingsFragment.this), sellerInfo.getBadge(), badgeImageView, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (sellerNameTextView != null && badgeImageView != null) {
                        sellerNameTextView.setVisibility(View.VISIBLE);
                        badgeImageView.setVisibility(View.GONE);
                    }

                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (sellerNameTextView != null && badgeImageView != null) {
                        sellerNameTextView.setVisibility(View.GONE);
                        badgeImageView.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });
            // Grid is the starting layout, matching initViews, which marks the toggle button as
            // selected to mean grid.
            productListingView.setLayoutManager(GenericRecyclerView.GRID);
            productListingView.setOnItemClickListener(this);
            // This listener drives endless paging by requesting the next page as the user nears
            // the end of the list.
            productListingView.addOnScrollListener(new SellerMoreItemScrollListener());
            productListingView.setInPlaceAddToCartItemClickListener(this);
            productListingView.setApptimizeVariables(isBundleActiveByApptimize, isFreeShippingByApptimize, isBundleShowOfferActiveByApptimize, isSrpAgsBadgeApptmize, isSrpFbsBadgeApptimize);
        }
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        WishListManager.getInstance().unRegisterObserver(this);
        CartManager.getInstance().unregisterObserver(this);
        CartManager.getInstance().unregisterCartWarrantyObserver(this);
        CartManager.getInstance().unregisterBundleObserver(this);
        super.onDestroy();
    }

    /**
     * Binds the views and click listeners. It calls init(false, null) only when no fetch has
     * started, so a repeat call does not send a second first-page request.
     */
    private void initViews(final View view) {
        ibSort = view.findViewById(R.id.ibSort);
        ibFilter = view.findViewById(R.id.ibFilter);
        sellerNameTextView = view.findViewById(R.id.SellerName_TextView);
        emptyResultRelativeLayout = (RelativeLayout) view.findViewById(R.id.EmptyResult_RelativeLayout);
        emptyResultDescriptionTextView = view.findViewById(R.id.EmptyResultDescription_TextView);
        emptyResultTextView = view.findViewById(R.id.EmptyResult_TextView);
        searchAllTextView = view.findViewById(R.id.SearchAll_TextView);
        noResultsImageView = view.findViewById(R.id.EmptySearchIcon_ImageView);
        filterBarLinearLayout = view.findViewById(R.id.FilterBar_LinearLayout);
        ibFilter.setOnClickListener(this);
        toggleButtonGridOrList = (ImageButton) view.findViewById(R.id.toggleButtonGridOrList);
        toggleButtonGridOrList.setSelected(true);
        toggleButtonGridOrList.setOnClickListener(this);
        searchAllTextView.setOnClickListener(this);
        ibSort.setOnClickListener(this);
        if (!isFetchItemsCalled) {
            init(false, null);
        }
    }

    /**
     * Case-insensitive membership test. It returns false for a null list or an empty value; for
     * example ["New", "used"] with "NEW" gives true, while "" gives false even if the list
     * contains "".
     */
    private boolean containsIgnoreCase(List<String> list, String value) {
        if (list != null && !TextUtils.isEmpty(value)) {
            for (String str : list) {
                if (str.toLowerCase().equalsIgnoreCase(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the product detail pager with the whole product list and the tapped index, tagged with
     * the "store page" finding method and the seller's display name, then sends a product-click
     * event with the current grid or list view state.
     */
    @Override
    public void onProductClick(View view, ArrayList<Product> productArrayList, Product product, int index) {
        Map<String, String> omnitureFindingMethodMap = OmnitureHelper.getInstance().getFindingMethodMap("store page", "", "");
        omnitureFindingMethodMap.put("storename", sellerInfo.getDisplayName());
        final String key = VipHelper.getVipHelperKey(SellerListingsFragment.class.getSimpleName());
        VipHelper.getInstance(key).launchVipPage(activity, productArrayList, key, index, "", omnitureFindingMethodMap);


        GTMUtils.getInstance().trackSellerProductClick(SQApplication.getSqApplicationContext(), product, currentViewState, sellerInfo.getDisplayName(), pageType, subtype);
    }

    @Override
    public void onStateUpdate(long itemId, byte state) {
        // Wishlist states 1, 2, 3 and 7 are passed to the row unchanged, state 5 is shown as state
        // 3, and any other state leaves the list untouched.
        switch (state) {
            case 1:
            case 2:
            case 3:
            case 7:
                changeState(itemId, state);
                break;
            case 5:
                changeState(itemId, (byte) 3);
                break;
        }

    }

    @Override
    public void onCartUpdate(long offerId, byte state, Integer quantity) {
        // Without a quantity only states 1 to 3 refresh a row; with a quantity the change goes to
        // changeCartStateWithQuantity, which also updates the count and may show a toast.
        if (quantity == null) {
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
        } else {
            changeCartStateWithQuantity(offerId, state, quantity);
        }
    }


    @Override
    public void onWishListClick(final com.belvovex.apimanager.response.Product.Product product) {
        WishListManager.getInstance().addToWishList(product, getParentPageName(), product.getLabel());
        // A full refresh redraws every row, including the one whose wishlist state changed.
        productListingView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBuyClick(com.belvovex.apimanager.response.Product.Product product) {
        AppUtil.getInstance().callForCheckoutActivity(activity, product, getParentPageName());
    }

    @Override
    public void onCartClick(final com.belvovex.apimanager.response.Product.Product product) {
        CartManager.getInstance().cartAddRemove(activity, product, getParentPageName());
    }

    /**
     * Returns the index of the first sort whose value equals pValue, or 0 when the list is null or
     * nothing matches, so an unknown value falls back to the first sort. pValue must not be null
     * when the list has entries.
     */
    private int getSortIndex(ArrayList<Sort> pSort, String pValue) {
        if (pSort != null) {
            for (int i = 0; i < pSort.size(); i++) {
                Sort sort = pSort.get(i);
                if (pValue.equals(sort.getValue()))
                    return i;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.toggleButtonGridOrList) {
            // A selected toggle means grid is showing: it switches to LIST and shows the grid icon
            // so the next tap returns to grid, and the else branch does the reverse.
            if (toggleButtonGridOrList.isSelected()) {
                currentViewState = GenericRecyclerView.LIST;
                setToggleButtonState(currentViewState);
                productListingView.setLayoutManager(currentViewState);
                productListingView.setApptimizeVariables(isBundleActiveByApptimize, isFreeShippingByApptimize, isBundleShowOfferActiveByApptimize, isSrpAgsBadgeApptmize, isSrpFbsBadgeApptimize);
                // Setting the same data again rebinds every row with the view type of the new
                // layout.
                productListingView.setData(productListingView.getData());
                toggleButtonGridOrList.setImageResource(R.drawable.ic_grid_black);
            } else {
                currentViewState = GenericRecyclerView.GRID;
                setToggleButtonState(currentViewState);
                productListingView.setLayoutManager(currentViewState);
                productListingView.setApptimizeVariables(isBundleActiveByApptimize, isFreeShippingByApptimize, isBundleShowOfferActiveByApptimize, isSrpAgsBadgeApptmize, isSrpFbsBadgeApptimize);
                productListingView.setData(productListingView.getData());
                toggleButtonGridOrList.setImageResource(R.drawable.ic_listview_black);
            }
            // The selection is flipped only after both branches ran, so the test above always saw
            // the state before this tap.
            toggleButtonGridOrList.setSelected(!toggleButtonGridOrList.isSelected());
            // The impression event uses productList, the snapshot taken in setUserVisibleHint, not
            // the data shown at this moment.
            String viewName = "grid".equalsIgnoreCase(currentViewState) ? "Grid" : "List";
            GtmTrackerObject gtmTrackerObject = new GtmTrackerObject();

            gtmTrackerObject.setProductList(productList);
            gtmTrackerObject.setListType(
                    "Android | " + pageType + " | " + subtype + " | Browse | " + sellerInfo.getDisplayName()
                            + " | " + viewName);
            gtmTrackerObject.setListTypeName("Browse");
            gtmTrackerObject.setPageName(getPageName());
            gtmTrackerObject.setPosition(0);
            gtmTrackerObject.setPageType(pageType);
            gtmTrackerObject.setSubType(subtype);
            gtmTrackerObject.setSearchTerm(searchTerm);
            GTMUtils.getInstance().trackSellerProductsImpression(SQApplication.getSqApplicationContext(), gtmTrackerObject);

        } else if (viewId == R.id.ibFilter || viewId == R.id.btnFilterExt) {
            // The filter screen opens only after a response has filled listFilter; before that the
            // tap does nothing.
            if (listFilter != null) {
                showFilterDialog();
            }
        } else if (viewId == R.id.ibSort || viewId == R.id.btnSortExt) {
            // The sort sheet likewise needs a sortList from a non-empty response.
            if (sortList != null) {
                // Remembering the current sort lets onBottomSheetAction skip the refetch when the
                // same sort is chosen again.
                prevSort = sortSelected;
                BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
                bottomSheetFragment.setBottomSheetActionListener(this);
                Bundle dataBundle = new Bundle();
                dataBundle.putString("searchKeyword", searchTitle);
                dataBundle.putString("BS_TITLE", getResources().getString(R.string.sort_page_sort_text));
                dataBundle.putString("CURRENT_SORT_TO_SELECT", sortSelected);
                dataBundle.putSerializable("SORT_LIST", sortList);
                // View type 1001 is the same code onBottomSheetAction handles as the sort action.
                dataBundle.putInt("BS_VIEW_TYPE", 1001);
                bottomSheetFragment.setArguments(dataBundle);
                BaseSouqFragment.addToBackStack(activity, bottomSheetFragment, fadeAnimationIn(), fadeAnimationOut(), true);
            }
        } else if (viewId == R.id.tvClearAll) {
            // Clears every filter and the sort, then loads page 1 again.
            resetFilter();
        } else if (viewId == R.id.SearchAll_TextView) {
            // Opens the general search for the current term, choosing the fashion results screen
            // only when the host activity is a FashionActivity.
            boolean isFashion = false;
            if (getActivity() != null && getActivity() instanceof FashionActivity) {
                isFashion = true;
            }
            goToSearchScreen(searchTerm, "", false, isFashion);
        }
    }

    /**
     * Used as the page name in tracking, as the cart source in the in-place cart click, and as the
     * fallback in getParentPageName.
     */
    @Override
    public String getPageName() {
        return "more from this seller";
    }

    @Override
    public String getScreenName() {
        return "more_from_this_seller";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    /**
     * When a parent fragment exists it must be a BaseSouqFragment, because it is cast without a
     * check; its page name is then used as the wishlist and cart source.
     */
    private String getParentPageName() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            return ((BaseSouqFragment) parentFragment).getPageName();
        }
        return getPageName();
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    /**
     * Handles seller responses: it rebuilds or appends list rows, refreshes the filter screen,
     * then sends filter and search tracking for page 1 and the page-load event. The tracking runs
     * even when the view is gone, and the loaders are hidden in every case.
     */
    @Override
    public void onComplete(final Object requestTag, final BaseResponseObject response) {
        super.onComplete(requestTag, response);
        // A tag that is not an Integer becomes MIN_VALUE, which matches neither request constant,
        // so such a response never triggers the first-call branches.
        int tag = Integer.MIN_VALUE;
        if (requestTag instanceof Integer) {
            tag = (int) requestTag;
        }

        // The tracking map is built before the view check, so the tracking below still runs when
        // the view has been destroyed.
        HashMap<String, Object> pageLoadPathMap = getHashMapForSearchPage();
        if (getView() != null) {

            if (response instanceof ListResponseObject) {
                ListResponseObject listResponseObject = (ListResponseObject) response;
                ArrayList<Product> products = listResponseObject.getProducts();
                // The raw total string is kept for the search-result count and the search event
                // below.
                showingResults = response.getTotal();
                HashMap<String, Object> resultsWithFilter = Utility.processSearchResponse(listResponseObject);
                // The list is changed only for a page that has products; an empty page leaves the
                // rows shown as they are.
                if (products != null && products.size() > 0) {
                    productListingView.setApptimizeVariables(isBundleActiveByApptimize, isFreeShippingByApptimize, isBundleShowOfferActiveByApptimize, isSrpAgsBadgeApptmize, isSrpFbsBadgeApptimize);
                    sortList = listResponseObject.getSortList();
                    // Keeps the request sort in line with the chosen sort. With nothing chosen,
                    // sortSelected "" matches no entry, so index 0 and the first sort's value are
                    // used.
                    String sort = getSortSelectedAction();
                    if (!TextUtils.isEmpty(sort) && search != null) {
                        search.setSort(sort);
                    }
                    // This is the list the adapter uses, so adding to it below changes the rows
                    // shown directly.
                    List<Object> data = productListingView.getData();

                    // The header row always goes first; every row index used elsewhere in this
                    // class is shifted by one for it.
                    List<Object> sellerFilterTagsList = new ArrayList<Object>();
                    if (resultsWithFilter != null) {
                        listFilter = (ArrayList<ListFilter>) resultsWithFilter.get("Filter");
                    }
                    String showingResultsString = String.format(getString(R.string.seller_items_showing), listResponseObject.getTotal());

                    // The first response snapshots the parameters as the filter base, so later
                    // filter edits start from what was actually requested.
                    if (searchWithFilter == null && search != null) {
                        searchWithFilter = search.clone();
                    }

                    // Chips can be built only when both the filter base and the filter groups are
                    // known; otherwise the header shows just the count.
                    if (searchWithFilter != null && listFilter != null) {
                        ArrayList<SellerFilterItem> sellerFilterItems = updateFilter();
                        sellerFilterTagsList.add(new SellerFilterTags(showingResultsString, sellerFilterItems, this, this));
                    } else {
                        sellerFilterTagsList.add(new SellerFilterTags(showingResultsString, null, this));
                    }

                    // Marks each product's cart state before the rows are bound, so cart buttons
                    // show the right state on first draw.
                    CartManager.getInstance().setProductsCartStatus(products);
                    sellerFilterTagsList.addAll(products);
                    // The first page, or an empty list, takes the header plus the products. Later
                    // pages append only the products because the header is already in place; for
                    // example a list of 21 rows (header and 20 products) grows to 41 on page 2.
                    if (data == null || data.size() == 0) {
                        productListingView.setData(sellerFilterTagsList);
                    } else {
                        RecyclerView.Adapter adapter = productListingView.getAdapter();
                        if (adapter != null) {
                            data.addAll(products);
                            adapter.notifyDataSetChanged();
                        } else {
                            productListingView.setData(sellerFilterTagsList);
                        }
                    }

                    // Impressions are sent only for first-page responses, not for the pages
                    // appended while scrolling.
                    if (tag == MORE_SELLER_FIRST_CALL) {
                        subtype = "Seller Store";
                        String viewName = "grid".equalsIgnoreCase(currentViewState) ? "Grid" : "List";
                        GtmTrackerObject gtmTrackerObject = new GtmTrackerObject();

                        gtmTrackerObject.setProductList(products);
                        gtmTrackerObject.setListType(
                                "Android | " + pageType + " | " + subtype + " | Browse | " + sellerInfo.getDisplayName()
                                        + " | " + viewName);
                        gtmTrackerObject.setListTypeName("Browse");
                        gtmTrackerObject.setPageName(getPageName());
                        gtmTrackerObject.setPosition(0);
                        gtmTrackerObject.setPageType(pageType);
                        gtmTrackerObject.setSubType(subtype);
                        gtmTrackerObject.setSearchTerm(searchTerm);
                        GTMUtils.getInstance().trackSellerProductsImpression(SQApplication.getSqApplicationContext(), gtmTrackerObject);
                    }

                    // If the filter screen is still open it gets the new filter groups and a copy
                    // of the parameters, so its counts follow the refetched list.
                    if (filterListFragment != null && filterListFragment.isAdded()) {
                        Bundle bundle = new Bundle();
                        ProductSearchParam searchParamForFilter = search.clone();
                        bundle.putSerializable(FILTER, listFilter);
                        bundle.putSerializable(PARAMS_WITH_FILTER, searchParamForFilter);
                        bundle.putSerializable("productSearchParams", getArguments().getSerializable("productSearchParams"));
                        filterListFragment.reInit(bundle);
                    }
                } else {
                    // An empty first page shows the empty state; an empty later page changes
                    // nothing.
                    if (tag == MORE_SELLER_FIRST_CALL) {
                        showEmptyView();
                    }
                }
                // The empty state is toggled after a first-page response or any non-empty page, so
                // an empty later page never hides products already shown.
                if (products != null && (tag == MORE_SELLER_FIRST_CALL || !products.isEmpty())) {
                    handleZeroResultView(products);
                }
            }
        }

        // From here filter tracking separately below.
        try {
            // Filter tracking runs only for page-1 responses; appended pages send nothing here.
            int pageTag = Integer.MIN_VALUE;
            if (requestTag instanceof Integer) {
                pageTag = (int) requestTag;
            }

            if (currentPage == 1) {
                ArrayList<SearchSubfilter> pageLoadedList = filterTrackMap.get("PageLoad");
                String urlpath = "";
                StringBuilder brandEn = new StringBuilder();
                StringBuilder category = new StringBuilder();
                // The first time, the "PageLoad" entry is replaced by an empty list, so this check
                // fails on later responses, which then take the filter-click branch.
                if (pageLoadedList != null && pageLoadedList.size() > 0 && "YES".equalsIgnoreCase(pageLoadedList.get(0).getSubFilterText())) {

                    // replace the page load entry, so that it will go from else condition next time
                    pageLoadedList = new ArrayList<>();
                    SearchSubfilter sub = new SearchSubfilter();
                    sub.setSubFilterText("NO");
                    filterTrackMap.put("PageLoad", pageLoadedList);

                    // create impressions path here for page load once
                    StringBuilder stringBuilder = new StringBuilder();
                    // Builds the impression path from each filter's label, or its value when the
                    // label is empty, each followed by "|", with featured filters listed again
                    // with a "Horizontal-" prefix; a featured Brand and a plain Price give
                    // "Brand|Horizontal-Brand|Price|".
                    if (listFilter != null && listFilter.size() > 0) {
                        for (ListFilter filter : listFilter) {
                            String label = filter.getLabel();
                            if (TextUtils.isEmpty(label)) {
                                label = filter.getValue();
                            }
                            stringBuilder.append(label).append("|");
                            if (filter.isFeaturedFilter()) {
                                stringBuilder.append("Horizontal-" + label).append("|");
                            }

                        }
                        urlpath = stringBuilder.toString();
                        if (!TextUtils.isEmpty(urlpath)) {
                            pageLoadPathMap.put("searchfilterimpressions", "Yes");
                            pageLoadPathMap.put("horizontalimpression", "Yes");
                            pageLoadPathMap.put("searchfilters", urlpath);
                        }
                    }
                } else if (filterTrackMap != null && filterTrackMap.size() > 0) {
                    // Every key except "PageLoad" with a non-empty list adds to the path and the
                    // values. For Brand with A and B the path becomes "Brand|" and the values
                    // "Brand:A|Brand:B|". Brand names are also collected when the app language is
                    // "en", and category ids under "Category" or the other escaped key.
                    Set<String> keys = filterTrackMap.keySet();
                    StringBuilder pathSb = new StringBuilder();
                    StringBuilder valueSb = new StringBuilder();
                    StringBuilder pageSb = new StringBuilder();
                    for (String key : keys) {
                        if (!"PageLoad".equalsIgnoreCase(key)) {
                            ArrayList<SearchSubfilter> subList = filterTrackMap.get(key);
                            if (subList != null && subList.size() > 0) {
                                pageSb.append(key).append(" : ");
                                pathSb.append(key).append("|");
                                for (SearchSubfilter sub : subList) {
                                    valueSb.append(key).append(":").append(sub.getSubFilterText());
                                    valueSb.append("|");

                                    if (key.equalsIgnoreCase("Brand") && language.equalsIgnoreCase("en")) {
                                        brandEn.append(sub.getSubFilterText());
                                        brandEn.append(",");
                                    }
                                    if (key.equalsIgnoreCase("Category") || key.equalsIgnoreCase("\u0627\u0644\u0642\u0633\u0645")) {
                                        category.append(sub.getId());
                                        category.append(",");
                                    }
                                    // adding for page impression path
                                    pageSb.append(sub.getSubFilterText()).append(",");
                                }
                                // Drops the trailing comma after the last value of this key;
                                // lastIndexOf also finds a comma from an earlier key if this key
                                // added none.
                                int indexPage = pageSb.lastIndexOf(",");
                                if (indexPage > 0 && indexPage < pageSb.length()) {
                                    pageSb.deleteCharAt(indexPage);
                                }
                                pageSb.append("|");
                            }
                        }
                    }
                    // The filter-click keys are added only when at least one key contributed to
                    // the path.
                    String searchPath = pathSb.toString();
                    String searchFilterValue = valueSb.toString();
                    if (!TextUtils.isEmpty(searchPath)) {
                        pageLoadPathMap.put("searchfilterpath", searchPath);
                        pageLoadPathMap.put("searchfiltervalue", searchFilterValue);
                        pageLoadPathMap.put("searchfilterclicks", "Yes");
                        pageLoadPathMap.put("searchfilters", searchPath);
                    }
                }
                // A search-result event is sent only when the request has a search term, carrying
                // the count and, when collected, the brand names, category ids and seller name.
                String searchTerm = search.getSearchTerm();
                if (!TextUtils.isEmpty(searchTerm)) {
                    TrackObject trackObject = new TrackObject();
                    trackObject.setSearch_keyword(searchTerm);
                    trackObject.setCount(showingResults);

                    String enBrand = brandEn.toString();
                    String categoryId = category.toString();
                    if (!TextUtils.isEmpty(enBrand)) {
                        trackObject.setBrand(enBrand);
                    }
                    if (!TextUtils.isEmpty(categoryId)) {
                        trackObject.setItem_type(categoryId);
                    }

                    String sellerName = search.getSeller();
                    if (!TextUtils.isEmpty(sellerName)) {
                        trackObject.setSellerName(sellerName);
                    }
                    SouqAnalyticsTracker.trackSearchResult(activity.getApplicationContext(), trackObject);

                }
            }
        } catch (Exception e) {
            SouqLog.e("Error while making filter track payload", e);
        }
        // Track Search if search term found.
        try {

            // The page-load event and the search event are sent only when a search term exists;
            // the sorter label comes from sortList at sortIndex.
            String mSearchTerm = getProductSearchTerm();
            if (!TextUtils.isEmpty(mSearchTerm)) {
                String sortType = getAppliedSorterForTracking();
                pageLoadPathMap.put("srpsorter", sortType);

                String lang = AppUtil.getInstance().getUserTypingLang(mSearchTerm);
                if (!TextUtils.isEmpty(lang)) {
                    pageLoadPathMap.put("searchlang", lang);
                }

                // trackPageLoad receives the full map built above, including any filter keys added
                // for page 1.
                trackPageLoad(activity.getSupportFragmentManager(), this, pageLoadPathMap, false);

                SingularHelper.trackSearchEventForItemListPage(activity, getPageName(), mSearchTerm, showingResults, getArguments(), BaseSouqFragment.isLoggedIn());

                // Publishes the term in a static field of ProductListFragment that other screens
                // can read.
                ProductListFragment.lastSearchText = mSearchTerm;
            }

        } catch (Exception e) {
            SouqLog.e("error while adding sorter in track playload and firing event", e);
        }
        // Both loaders are hidden after every response, since either the blocking loader or the
        // progress bar may have been shown for this request.
        hideBlockingLoader();
        hideProgressBar();
    }

    @Override
    public void onError(final Object requestTag, SQException errorObject) {

        if (requestTag instanceof Integer && errorObject != null) {
            // A failed next page is marked handled so the base error handling stays silent; any
            // other Integer-tagged failure shows the empty state.
            if (((Integer) requestTag) == MORE_SELLER_PAGE_CALL) {
                errorObject.setIsHandeled(true);
            } else {
                showEmptyView();
            }
            // Clearing loading lets the scroll listener ask again, and moving currentPage back one
            // step makes that retry request the same page: a failed page 3 leaves currentPage at
            // 2, so the next request is page 3 again. Page 1 is never lowered.
            loading = false;
            currentPage = currentPage > 1 ? --currentPage : currentPage;
        } else {
            // Errors without an Integer tag or without an error object go to the base class.
            super.onError(requestTag, errorObject);
        }
        hideBlockingLoader();
        hideProgressBar();
    }

    /**
     * Leaves the type untouched when the parameters are null or the type is empty.
     */
    private void setProductSearchType(ProductSearchParam search, String type) {
        if (search == null || TextUtils.isEmpty(type)) {
            return;
        }
        search.setType(type);
    }

    /**
     * Chooses the base parameters, then fetches by case. reData true, or no stored parameters,
     * gives a new ProductSearchParam; otherwise the stored one is used. Any searchTerm set by
     * onQueryTextSubmit is copied into it. Then the four branches below decide by whether filters
     * are applied and whether products are already shown.
     */
    public void init(boolean reData, String type) {
        if (reData || getArguments() == null || getArguments().getSerializable("PRODUCT_SEARCH_PARAMS_KEY") == null) {
            search = new ProductSearchParam();
            setProductSearchType(search, type);
        } else {
            search = (ProductSearchParam) getArguments().getSerializable("PRODUCT_SEARCH_PARAMS_KEY");
            setProductSearchType(search, type);
        }
        if (search != null && searchTerm != null) {
            search.setSearchTerm(searchTerm);
        }
        // No filters and products already shown: the displayed rows stay as they are and no
        // request is sent.
        if (searchWithFilter == null && productListingView.getListProduct() != null) {
            ArrayList<Product> productList = productListingView.getListProduct();
            ArrayList<Object> data = new ArrayList<>();
            data.addAll(productList);

        } else if (searchWithFilter != null && productListingView.getListProduct() != null) {
            // Filters applied to a filled list: switch to the filter parameters, empty the rows
            // and load page 1 again.
            search = searchWithFilter;
            productListingView.getData().clear();
            productListingView.notifyDataSet();
            fetchForMoreFromSeller(MORE_SELLER_FIRST_CALL, 1);
        } else if (searchWithFilter == null && productListingView.getListProduct() == null) {
            // No filters and nothing shown: the first fetch, unless a request was already sent.
            if (!isFetchItemsCalled) {
                fetchForMoreFromSeller(MORE_SELLER_FIRST_CALL, 1);
            }
        } else if (searchWithFilter != null && productListingView.getListProduct() == null) {
            // Filters applied before anything was shown: fetch page 1 with them.
            search = searchWithFilter;
            fetchForMoreFromSeller(MORE_SELLER_FIRST_CALL, 1);
        }
    }

    /**
     * When the fragment is shown, for example as a pager page, it reads the flags if needed,
     * records the current rows as productList and sends impressions. It also fetches page 1 when
     * the data holds at most the header row and no request has been sent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (!APPTIMIZE_CALLED) {
                APPTIMIZE_CALLED = callApptimizeVariables();
            }
            if (productListingView != null) {
                productListingView.setApptimizeVariables(isBundleActiveByApptimize, isFreeShippingByApptimize, isBundleShowOfferActiveByApptimize, isSrpAgsBadgeApptmize, isSrpFbsBadgeApptimize);
                productList = productListingView.getData();
                String viewName = "grid".equalsIgnoreCase(currentViewState) ? "Grid" : "List";
                GtmTrackerObject gtmTrackerObject = new GtmTrackerObject();

                gtmTrackerObject.setProductList(productList);
                gtmTrackerObject.setListType(
                        "Android | " + pageType + " | " + subtype + " | Browse | " + sellerInfo.getDisplayName()
                                + " | " + viewName);
                gtmTrackerObject.setListTypeName("Browse");
                gtmTrackerObject.setPageName(getPageName());
                gtmTrackerObject.setPosition(0);
                gtmTrackerObject.setPageType(pageType);
                gtmTrackerObject.setSubType(subtype);
                gtmTrackerObject.setSearchTerm(searchTerm);
                GTMUtils.getInstance().trackSellerProductsImpression(SQApplication.getSqApplicationContext(), gtmTrackerObject);
            }
            if ((productList == null || productList.size() <= 1) && !isFetchItemsCalled) {
                fetchForMoreFromSeller(MORE_SELLER_FIRST_CALL, 1);
            }
        }
    }

    private void fetchForMoreFromSeller(Object requestTag, int pageToLoad) {
        // The seller is read again from the arguments on every call. Without one no request is
        // sent and no progress bar appears, but the empty view is still hidden above.
        sellerInfo = (SellerInfo) getArguments().getSerializable(KEY_VIP_OFFER_SELLER);
        if (emptyResultRelativeLayout != null) {
            emptyResultRelativeLayout.setVisibility(View.GONE);
        }
        // Parameters are made ready before the request, and the flag is set before sending so a
        // second call path does not send a duplicate first request.
        if (sellerInfo != null) {
            initializeSearchParam();
            isFetchItemsCalled = true;
            showProgressBar();
            // The request identifies the seller by getName(), while the screen shows
            // getDisplayName().
            String sellerSlug = sellerInfo.getName();
            VipPageModule.getInstance().getMoreFromSeller(requestTag, activity, sellerSlug, String.valueOf(pageToLoad), search, isBundleActiveByApptimize, isFreeShippingByApptimize, isIfdInclusiveOnApptimize, this);
        }
    }

    /**
     * Runs only while search is null. It restores the stored parameters, reports their term to the
     * search listener, and clones them as the filter base; without stored parameters it starts
     * from a blank ProductSearchParam.
     */
    private void initializeSearchParam() {
        if (search == null) {
            if (getArguments() != null && getArguments().getSerializable("PRODUCT_SEARCH_PARAMS_KEY") != null) {
                search = (ProductSearchParam) getArguments().getSerializable("PRODUCT_SEARCH_PARAMS_KEY");
                searchTerm = search.getSearchTerm();
                if (!TextUtils.isEmpty(searchTerm) && searchTextListener != null) {
                    searchTextListener.onSearchTextChanged(searchTerm);
                }
                searchWithFilter = search.clone();
            } else {
                search = new ProductSearchParam();

            }
        }
    }

    /**
     * Requests the next page when the user nears the end of the list, on each scroll-state change.
     * The layout manager must be a GridLayoutManager, since it is cast to one.
     */
    public class SellerMoreItemScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The threshold is half the item count, capped at 20. With 41 items and 6 rows
            // visible, a request is sent once the first visible position reaches 15, because 41 -
            // 6 = 35 <= 15 + 20.
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = manager.getItemCount();
            int visibleThreshold = totalItemCount / 2;
            if (visibleThreshold >= 20)
                visibleThreshold = 20;
            int firstVisibleItem = manager.findFirstVisibleItemPosition();
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            } else if (totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold)) {
                // After a request, loading stays true until the item count passes previousTotal,
                // so further scrolling cannot send the next page twice.
                currentPage++;
                showProgressBar();
                fetchForMoreFromSeller(MORE_SELLER_PAGE_CALL, currentPage);
                loading = true;
                SouqLog.d("Call for next page - " + currentPage);
            }
            // The parent call comes after the paging check.
            super.onScrollStateChanged(recyclerView, newState);
        }

    }

    /**
     * Starts a new search inside this seller's items for the submitted text. It clears the rows
     * and resets paging so page 1 is requested again.
     */
    public void onQueryTextSubmit(String query, String sourceType) {
        searchTerm = query;
        isFetchItemsCalled = false;
        if (!APPTIMIZE_CALLED) {
            callApptimizeVariables();
        }
        // Clearing the rows lets init treat the list as empty, so onComplete rebuilds the header
        // rather than appending.
        productListingView.setData(null);
        previousTotal = 0;
        currentPage = initialPage;
        // An existing filter base takes the new term and type with auto-select on and attribute
        // filters dropped; the stored argument parameters are removed so they cannot come back.
        if (searchWithFilter != null) {
            searchWithFilter.setSearchTerm(query);
            searchWithFilter.setType(sourceType);
            searchWithFilter.setAutoSelect(1);
            searchWithFilter.setAttribute(null);
            clearArguments();
        }

        // reData true forces new parameters carrying the term and type, but when a filter base
        // exists init replaces them with it before fetching.
        init(true, sourceType);
    }

    public void setSearchTextListener(SearchTextListener searchTextListener) {
        this.searchTextListener = searchTextListener;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Row 0 is the header, so the products are data from index 1, and the position counter starts
     * at 1 to match adapter positions: a match in the third product gives position 3. Nothing is
     * scanned unless the data has more than the header. A non-numeric offer id would throw
     * NumberFormatException.
     */
    public void changeCartState(long offerId, byte state) {
        List productArrayList = productListingView != null ? productListingView.getData() : null;
        ArrayList<Product> myProducts = new ArrayList<>();
        if (productArrayList != null && productArrayList.size() > 1) {
            myProducts.addAll(productArrayList.subList(1, productArrayList.size()));
            CartManager.getInstance().setProductsCartStatus(myProducts);
        }
        int position = 1;
        boolean isFound = false;
        for (Product product:myProducts){
            if(product.getOffer_id()!=null && Long.parseLong(product.getOffer_id()) == offerId){
                product.setCartState(state);
                isFound = true;
                break;
            }
            position++;
        }
        // Need to check according to data source position
        if (isFound)
            if (productListingView != null && productListingView.getAdapter() != null)
                productListingView.getAdapter().notifyItemChanged(position);
    }

    /**
     * Updates the matching product's cart state and quantity, finds its adapter position through
     * getRealProductPositionByOfferId, and refreshes the whole list with the item animator
     * removed, so no change animation plays during the refresh.
     */
    public void changeCartStateWithQuantity(long offerId, byte state, Integer quantity) {
        if(productListingView != null && productListingView.getAdapter() != null){
            ArrayList<Product> listData = new ArrayList<>();
            ArrayList<Product> productList = productListingView.getListProduct();
            if (productList != null){
                listData.addAll(productList);
            }
            int position = -1;
            Product updateProduct = null;
            if(!listData.isEmpty()){
                CartManager.getInstance().setProductsCartStatus(listData);
                for(Product tProduct: listData){
                    if (tProduct.getOffer_id() != null && Long.parseLong(tProduct.getOffer_id()) == offerId) {
                        position = productListingView.getRealProductPositionByOfferId(String.valueOf(offerId));
                        tProduct.setCartState(state);
                        tProduct.setQuantity(quantity);
                        updateProduct = tProduct;
                        break;
                    }
                }
            }
            // position stays -1 when no product matched, and then nothing is redrawn.
            if(position != -1){
                productListingView.setItemAnimator(null);
                productListingView.notifyDataSet();
            }

            // Toasts appear only when a product matched and the fragment is both visible and not
            // paused.
            if (updateProduct == null || !isVisible() || !KEY_VISIBLE) return;
            if (CartManager.getInstance().getCart(String.valueOf(offerId)) && 1 == state && quantity == 1) {
                // The added message shows only when the offer is in the cart, state is 1, quantity
                // is 1 and the old quantity was not higher, so lowering a count to 1 does not
                // report an addition.
                if (updateProduct.getOldQuantity() <= quantity) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
                }
            }
            // The removed message needs the offer to be gone from the cart with state 2 and
            // quantity 0.
            if (!CartManager.getInstance().getCart(String.valueOf(offerId)) && state == 2 && quantity == 0) {
                Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void changeState(long itemId, byte state) {
        List<Object> productArrayList = null;
        if (productListingView != null) {
            productArrayList = productListingView.getData();
        }
        if (productArrayList == null) {
            return;
        }
        // Skips the header row; the counter below starts at 1 for the same reason, so it equals
        // the adapter position of the matching product.
        if (productArrayList.size() > 1) {
            productArrayList = productArrayList.subList(1, productArrayList.size());
        }
        Product product;
        int i = 1;
        boolean isFound = false;

        for (Object product1 : productArrayList) {
            product = ((Product) product1);
            if (product.getIdItem().equalsIgnoreCase(String.valueOf(itemId))) {
                product.setWishListState(state);
                isFound = true;
                break;
            }
            i++;
        }
        if (isFound) {
            // Need to check according to data source position
            if (productListingView != null && productListingView.getAdapter() != null)
                productListingView.getAdapter().notifyItemChanged(i);
        }


    }

    /**
     * Shows or hides the empty state by whether the page had products; nothing happens before the
     * views are bound.
     */
    private void handleZeroResultView(ArrayList<Product> productArrayList) {
        if (emptyResultRelativeLayout != null) {
            if (productArrayList.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    /**
     * With a search term the message names the term and the seller, preferring the display name
     * over the name. Arabic puts the seller first, then the from text and the quoted term;
     * otherwise it is the quoted term, the from text and the seller, such as "lamp" then from then
     * the seller name. Without a term a generic empty-seller text is shown and search-all is
     * hidden.
     */
    private void showEmptyView() {
        emptyResultRelativeLayout.setVisibility(View.VISIBLE);
        String locale = Utility.getLanguage(activity);
        if (!TextUtils.isEmpty(searchTerm)) {
            StringBuilder output = new StringBuilder("");
            if ("ar".equalsIgnoreCase(locale)) {
                if (sellerInfo != null && !TextUtils.isEmpty(sellerInfo.getDisplayName())) {
                    output.append(" ").append(sellerInfo.getDisplayName()).append(" ");
                } else if (sellerInfo != null && !TextUtils.isEmpty(sellerInfo.getName())) {
                    output.append(" ").append(sellerInfo.getName()).append(" ");
                }
                output.append(getString(R.string.from)).append(" \"").append(searchTerm).append("\"");
            } else {
                output.append("\"").append(searchTerm).append("\" ").append(getString(R.string.from));
                if (sellerInfo != null && !TextUtils.isEmpty(sellerInfo.getDisplayName())) {
                    output.append(" ").append(sellerInfo.getDisplayName());
                } else if (sellerInfo != null && !TextUtils.isEmpty(sellerInfo.getName())) {
                    output.append(" ").append(sellerInfo.getName());
                }
            }
            emptyResultDescriptionTextView.setVisibility(View.VISIBLE);
            emptyResultDescriptionTextView.setText(output.toString());
            noResultsImageView.setVisibility(View.VISIBLE);
            searchAllTextView.setVisibility(View.VISIBLE);
            emptyResultTextView.setText(R.string.no_items_found_for);
        } else {
            searchAllTextView.setVisibility(View.GONE);
            emptyResultTextView.setText(R.string.seller_empty_search);
            emptyResultDescriptionTextView.setVisibility(View.GONE);
            noResultsImageView.setVisibility(View.GONE);
        }
        // Dims the filter bar to half opacity and removes the sort, filter and toggle click
        // listeners, so they stay inert until hideEmptyView puts the listeners back.
        filterBarLinearLayout.setAlpha(0.5f);
        ibFilter.setOnClickListener(null);
        toggleButtonGridOrList.setOnClickListener(null);
        ibSort.setOnClickListener(null);
        productListingView.notifyDataSet();
    }

    private void hideEmptyView() {
        emptyResultRelativeLayout.setVisibility(View.GONE);
        filterBarLinearLayout.setAlpha(1f);
        ibFilter.setOnClickListener(this);
        toggleButtonGridOrList.setOnClickListener(this);
        ibSort.setOnClickListener(this);
    }

    /**
     * Returns the value of the chosen sort, falling back to the first sort when nothing matches,
     * and "" when sortList is null or empty; it also updates sortIndex for later use.
     */
    private String getSortSelectedAction() {
        sortIndex = getSortIndex(sortList, sortSelected);
        if (sortList != null && sortIndex < sortList.size()) {
            Sort sort = sortList.get(sortIndex);
            return sort.getValue();
        }
        return "";
    }

    public void goToSearchScreen(String query, String query_type, boolean autoComplete, boolean isFashionApp) {

        ProductSearchParam psp = new ProductSearchParam();
        psp.setSearchTerm(query);
        // A type is set only when it is non-empty and not "0".
        if (!TextUtils.isEmpty(query_type) && !query_type.equalsIgnoreCase("0")) {
            psp.setType(query_type);
        }
        // The helper key is derived from the parameters' string form, so the opened results screen
        // gets its own VipHelper instance.
        String vipHelperKey = VipHelper.getVipHelperKey(psp.toString());
        // Both branches open the results screen with auto-select 1 and an auto-complete flag when
        // asked; they differ only in the fragment type used.
        if (isFashionApp) {
            Bundle fashionProductSearchParams = FashionItemsFragment.params(
                    psp, "", vipHelperKey, query, "", "");
            fashionProductSearchParams.putInt("AUTO_SELECT", 1);
            if (fashionProductSearchParams != null && autoComplete) {
                fashionProductSearchParams.putBoolean("IS_AUTO_COMPLETE", true);
            }
            FashionItemsFragment fragment = new FashionItemsFragment();
            fragment.setArguments(fashionProductSearchParams);
            BaseSouqFragment.addToBackStackSameInstanceAdditionAllowed(activity, fragment, true);

        } else {

            Bundle productSearchParams = ProductListFragment.params(
                    psp, "", vipHelperKey, query, "");
            productSearchParams.putInt("AUTO_SELECT", 1);
            if (productSearchParams != null && autoComplete) {
                productSearchParams.putBoolean("IS_AUTO_COMPLETE", true);
            }
            ProductListFragment fragment = new ProductListFragment();
            fragment.setArguments(productSearchParams);
            BaseSouqFragment.addToBackStackSameInstanceAdditionAllowed(activity, fragment, true);

        }
    }

    /**
     * Requires sortList from a non-empty response and sortIndex within its range.
     */
    private String getAppliedSorterForTracking() {
        return sortList.get(sortIndex).getLabel();
    }

    // Filters
    private void showFilterDialog() {
        // Hands the filter screen a copy of the current parameters, so edits there do not change
        // search until applied, plus the filter groups and the search title.
        Bundle bundle = new Bundle();
        if (search != null) {
            ProductSearchParam searchParamForFilter = search.clone();
            bundle.putSerializable(PARAMS_WITH_FILTER, searchParamForFilter);
        } else {
            bundle.putSerializable(PARAMS_WITH_FILTER, new ProductSearchParam());
        }
        bundle.putSerializable(FILTER, listFilter);
        bundle.putSerializable("productSearchParams", new ProductSearchParam());
        bundle.putString("searchKeyword", searchTitle);
        ListFilter customfilter = null;
        // The price bounds come from the "price_range" group; if several groups had that value the
        // last one wins.
        for (int i = 0; i < listFilter.size(); i++) {
            if ("price_range".equals(listFilter.get(i).getValue())) {
                customfilter = listFilter.get(i);
            }
        }
        Float minPrice;
        // Without a price group the screen gets the defaults 1 and 10000.
        minPrice = customfilter != null ? customfilter.getMin() : 1;
        Float maxPrice;
        maxPrice = customfilter != null ? customfilter.getMax() : 10000;
        bundle.putFloat("PRICE_MIN", minPrice);
        bundle.putFloat("PRICE_MAX", maxPrice);

        filterListFragment = new FilterListFragment();
        filterListFragment.setOnFilterApplied(this);
        filterListFragment.setArguments(bundle);
        BaseSouqFragment.addToBackStack(activity, filterListFragment, slideAnimationFromTop(), slideAnimationFromBottom(), true);
    }

    @Override
    public void onFilterApplied(ProductSearchParam productSearchParam) {
        filterIsUpdated(productSearchParam);
    }

    /**
     * A null parameter object is ignored. Otherwise paging restarts at page 1, the blocking loader
     * shows, and init(false, null) sees the new filter base, clearing any shown rows before
     * fetching page 1.
     */
    private void filterIsUpdated(ProductSearchParam productSearchParam) {
        if (productSearchParam != null) {
            currentPage = 1;
            showBlockingLoader();
            // loading is cleared here, while previousTotal is reset to 0, so the scroll listener
            // starts counting again from the new results.
            loading = false;
            previousTotal = 0;
            this.searchWithFilter = productSearchParam;
            init(false, null);
        }
    }

    /**
     * Drops filters, sort, chips, tracking selections and rows, then init(true, null) builds new
     * parameters and, since the fetch flag was cleared, requests page 1.
     */
    private void resetFilter() {
        showBlockingLoader();
        isFetchItemsCalled = false;
        searchWithFilter = null;
        currentPage = initialPage;
        sortSelected = "";
        sortIndex = 0;
        previousTotal = 0;
        if (!APPTIMIZE_CALLED) {
            APPTIMIZE_CALLED = callApptimizeVariables();
        }

        productListingView.setData(null);
        listFilter = null;
        // Clearing the map also removes the "PageLoad" marker, so later page-1 responses have no
        // filter keys to track.
        if (filterTrackMap != null) {
            filterTrackMap.clear();
        }
        init(true, null);
    }

    @Override
    public void onFilterReset() {
        resetFilter();
    }


    /**
     * Only action 1001, the sort sheet, is handled. The data must be the chosen sort value as a
     * String.
     */
    @Override
    public void onBottomSheetAction(BottomSheetFragment fragment, int actionType, Object data) {
        switch (actionType) {
            case 1001:
                if (sortList != null) {
                    sortSelected = (String) data;
                    sortIndex = getSortIndex(sortList, sortSelected);
                    // Re-choosing the sort that was active when the sheet opened, compared without
                    // case, causes no request.
                    if ((!sortSelected.equalsIgnoreCase(prevSort))) {
                        // A new sort empties the rows and fetches page 1 with it, resetting paging
                        // so the header is rebuilt.
                        search.setSort(sortSelected);
                        previousTotal = 0;
                        currentPage = initialPage;
                        search.setPage(String.valueOf(currentPage));
                        showProgressBar();
                        if (productListingView.getData() != null) {
                            productListingView.getData().clear();
                            productListingView.notifyDataSet();
                        }
                        fetchForMoreFromSeller(MORE_SELLER_FIRST_CALL, 1);

                    }
                }
                break;

        }
    }

    /**
     * Stores the state and applies the matching layout manager type to the list.
     */
    private void setToggleButtonState(String currentViewState) {
        this.currentViewState = currentViewState;
        setLayoutManager();
    }

    public void setLayoutManager() {
        productListingView.setLayoutManagerType(currentViewState);
    }


    /**
     * Warranty changes redraw the matching row for states 1 to 3 only.
     */
    @Override
    public void onCartWarrantyUpdate(long offerID, byte state, String oldQuantity) {
        switch (state) {
            case 1:
                changeCartState(offerID, (byte) 1);
                break;
            case 2:
                changeCartState(offerID, (byte) 2);
                break;
            case 3:
                changeCartState(offerID, (byte) 3);
                break;

        }
    }

    /**
     * In-place cart button. The product is first given its cart unit by AppUtil. Without an old
     * quantity the cart is toggled and the list fully redrawn; with one, the quantity path is used
     * with the given maximum.
     */
    @Override
    public void onCartClick(Product product, int position, Integer oldQuantity, Integer maxQuantity) {
        Product assignedProduct = AppUtil.getInstance().getAssignCartUnitToProduct(product);
        if (oldQuantity == null) {
            CartManager.getInstance().cartAddRemove(activity, assignedProduct, getPageName());
            productListingView.getAdapter().notifyDataSetChanged();
        } else {
            CartManager.getInstance().cartAddRemoveWithQuantity(activity, assignedProduct, getPageName(), oldQuantity, maxQuantity);

        }
    }

    /**
     * Opens the bundle promotion page for the tapped bundle, using a helper key derived from this
     * class name.
     */
    @Override
    public void onBundleOfferClick(ArrayList<Product> productsList, Product selectedProduct, int bundleSelectedPosition) {
        final String bundleVipHelperKey = VipHelper.getVipHelperKey(SellerListingsFragment.class.getSimpleName());
        VipHelper.getInstance(bundleVipHelperKey).launchBundlePromotionPage(activity, productsList, bundleVipHelperKey, bundleSelectedPosition, Long.MIN_VALUE, "", null, null);
    }

    @Override
    public void onBundleUpdated(String bundleId, byte bundleStatus) {
        if (productListingView != null && productListingView.getAdapter() != null) {
            boolean isFound = false;
            // Starts at 1 for the header row, so after the loop position equals the adapter
            // position of the matching product.
            int position = 1;
            List<Product> productList = productListingView.getListProduct();
            if (productList != null) {
                for (Product eachProduct : productList) {
                    String eachProductBundleId = eachProduct.getIdBundle();
                    BundleUnits bundleUnits = eachProduct.getBundleUnits();
                    if (bundleUnits != null && bundleId.equalsIgnoreCase(eachProductBundleId)) {
                        isFound = true;
                        bundleUnits.setBundleState(bundleStatus);
                        break;
                    }
                    position++;
                }
                if (isFound) {
                    final int pos = position;
                    // The redraw is posted to the main looper, so it runs on the UI thread
                    // whichever thread delivered the update.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            productListingView.getAdapter().notifyItemChanged(pos);

                        }
                    });
                }
            }
            // Toasts show only while the fragment is visible and not paused: added when the bundle
            // is now in the cart with status 1, removed when it is not and status is 2.
            if (isVisible() && KEY_VISIBLE) {
                if (CartManager.getInstance().getBundle(bundleId) && 1 == bundleStatus) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
                }
                if (!CartManager.getInstance().getBundle(bundleId) && 2 == bundleStatus) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Rebuilds the chip list from listFilter against searchWithFilter, marking matching values
     * selected and storing each group's selection count. Show-only and product-type selections
     * come from comma lists, price gives one chip, and other groups read a URL-encoded comma list
     * under "attribute_filter_" plus the attribute id. Both listFilter and searchWithFilter must
     * be non-null.
     */
    public ArrayList<SellerFilterItem> updateFilter() {

        if (sellerFilterItems == null) {
            sellerFilterItems = new ArrayList<>();
        } else {
            sellerFilterItems.clear();
        }

        // Each group's count starts at 0, so a group with no matching selection is stored with
        // count 0.
        for (int i = 0; i < listFilter.size(); i++) {
            int count = 0;
            ListFilter filter = listFilter.get(i);
            // Show only
            if (filter.getValue() != null && listFilter.get(i).getValue().equalsIgnoreCase("show_only") && searchWithFilter.getShowOnly() != null) {
                // A show-only value of "new,sale" against values New, Sale and Used gives two
                // chips and a count of 2, since matching ignores case.
                String[] keyValue = searchWithFilter.getShowOnly().split(",");
                List<String> filterNot = new ArrayList<>(Arrays.asList(keyValue));
                for (int j = 0; j < filter.getValues().size(); j++) {
                    FilterValue valueData = filter.getValues().get(j);
                    if (containsIgnoreCase(filterNot, valueData.getValue())) {
                        valueData.setIsSelected(true);
                        count++;
                        SellerFilterItem item = new SellerFilterItem(filter.getValue(), valueData);
                        sellerFilterItems.add(item);
                    }
                }
                filter.setCount(count);
            } else if (filter.getValue() != null && listFilter.get(i).getValue().equalsIgnoreCase("product_type") && searchWithFilter.getType() != null) {
                // Product type
                String[] keyValue = searchWithFilter.getType().split(",");
                List<String> filterNot = new ArrayList<>(Arrays.asList(keyValue));
                for (int j = 0; j < filter.getValues().size(); j++) {
                    FilterValue valueData = filter.getValues().get(j);
                    if (containsIgnoreCase(filterNot, valueData.getValue())) {
                        valueData.setIsSelected(true);
                        count++;
                        SellerFilterItem item = new SellerFilterItem(filter.getValue(), valueData);
                        sellerFilterItems.add(item);
                    }
                }
                filter.setCount(count);
            }
            // Custom price range
            else if (filter.getValue() != null && listFilter.get(i).getValue().equalsIgnoreCase("price_range") && searchWithFilter.getPriceRangeTo() != null) {
                // One chip stands for the whole custom range, made from the filter base's custom
                // value, and only when the group has values.
                if (!filter.getValues().isEmpty()) {
                    count = 1;
                    SellerFilterItem item = new SellerFilterItem(filter.getValue(), searchWithFilter.getCustomFilterValue());
                    sellerFilterItems.add(item);
                }
                filter.setCount(count);
            } else {
                String attributionfilter = null;
                if (searchWithFilter.getAttribute() != null) {
                    attributionfilter = searchWithFilter.getAttribute().get("attribute_filter_" + filter.getAttribute_id());
                }
                // Attribute groups key their chips by attribute id rather than by group value,
                // which onFilterRemoved then rebuilds through updateSearchParams.
                try {
                    if (!TextUtils.isEmpty(attributionfilter)) {
                        // The stored attribute list is URL-encoded by updateSearchParams, so it is
                        // decoded before splitting on commas.
                        String[] keyValue = URLDecoder.decode(attributionfilter, "UTF-8").split(",");
                        List<String> filterNot = new ArrayList<>(Arrays.asList(keyValue));
                        for (int j = 0; j < filter.getValues().size(); j++) {
                            FilterValue valueData = filter.getValues().get(j);
                            if (containsIgnoreCase(filterNot, valueData.getValue())) {
                                valueData.setIsSelected(true);
                                SellerFilterItem item = new SellerFilterItem(filter.getAttribute_id(), valueData);
                                sellerFilterItems.add(item);
                                count++;
                            }
                        }
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                filter.setCount(count);
            }
        }
        return sellerFilterItems;
    }

    @Override
    public void onFilterRemoved(SellerFilterItem item) {
        // A price chip clears both range bounds.
        if (item.getObject() instanceof FilterPrice) {
            searchWithFilter.setPriceRangeTo(null);
            searchWithFilter.setPriceRangeFrom(null);
        } else if (item.getObject() instanceof FilterValue) {
            // A value chip is unselected and removed from the chip list by identity; then all
            // parameters are rebuilt from the remaining selections.
            FilterValue value = (FilterValue) item.getObject();
            value.setIsSelected(false);
            if (sellerFilterItems != null && !sellerFilterItems.isEmpty()) {
                for (SellerFilterItem tItem : sellerFilterItems) {
                    if (item == tItem) {
                        sellerFilterItems.remove(item);
                        break;
                    }
                }
                productListingView.notifyDataSet();
            }
            // Clearing the attribute map first ensures the rebuild below leaves only attributes
            // that are still selected.
            if (searchWithFilter.getAttribute() != null) {
                searchWithFilter.getAttribute().clear();
            }
            for (ListFilter filter : listFilter) {
                updateSearchParams(filter, searchWithFilter);
            }
        }
        filterIsUpdated(searchWithFilter);
    }

    private void updateSearchParams(ListFilter filter, ProductSearchParam searchParams) {
        ArrayList<FilterValue> value = filter.getValues();
        // For showonly
        if (filter.getValue() != null && filter.getValue().equalsIgnoreCase("show_only")) {
            String show_only_result = "";
            for (int k = 0; k < value.size(); k++) {
                if (value.get(k).getIsSelected()) {
                    show_only_result = show_only_result + "," + value.get(k).getValue();
                }
            }
            // Selected values are joined with a leading comma that replaceFirst removes: "a" and
            // "b" give ",a,b", then "a,b". With nothing selected the show-only value becomes "".
            searchParams.setShowOnly(show_only_result.replaceFirst(",", ""));
        }

        // For winner seller
        if (filter.getValue() != null && filter.getValue().equalsIgnoreCase("winner_seller")) {
            // Winner seller is written when something is selected, or when a previous value
            // exists, so deselecting everything clears it to "".
            String seller_winner_result = "";
            for (int k = 0; k < value.size(); k++) {
                if (value.get(k).getIsSelected()) {
                    seller_winner_result = seller_winner_result + "," + value.get(k).getValue();
                }
            }
            if (!TextUtils.isEmpty(seller_winner_result) || (TextUtils.isEmpty(seller_winner_result) && !TextUtils.isEmpty(searchParams.getWinnerSeller()))) {
                searchParams.setWinnerSeller(seller_winner_result.replaceFirst(",", ""));
            }
        }

        // For product type
        if (filter.getValue() != null && filter.getValue().equalsIgnoreCase("product_type")) {
            // Product type is always written, so with nothing selected it becomes "".
            String product_type = "";
            for (int k = 0; k < value.size(); k++) {
                if (value.get(k).getIsSelected()) {
                    product_type = product_type + "," + value.get(k).getValue();
                }
            }
            searchParams.setType(product_type.replaceFirst(",", ""));
        }


        // Each attribute group stores its selected values, URL-encoded, under "attribute_filter_"
        // plus its id, merged into the existing map; an empty selection adds no key.
        if (filter.getAttribute_id() != null) {
            HashMap<String, String> param = new HashMap<String, String>();
            String attribute_id = "attribute_filter_" + filter.getAttribute_id();
            String attribute_result = "";
            for (int k = 0; k < value.size(); k++) {
                if (value.get(k).getIsSelected()) {
                    attribute_result = attribute_result + "," + value.get(k).getValue();
                }
            }
            // For example selected "red" and "blue" give ",red,blue" and then "red,blue" before
            // encoding.
            attribute_result = attribute_result.replaceFirst(",", "");
            if (!TextUtils.isEmpty(attribute_result)) {
                try {
                    param.put(attribute_id, URLEncoder.encode(attribute_result, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Merging into the existing map keeps the entries of groups handled earlier in the
            // same rebuild.
            if (searchParams.getAttribute() != null) {
                HashMap<String, String> result = searchParams.getAttribute();
                result.putAll(param);
                param = result;
            }
            searchParams.setAttribute(param);
        }
        // Any filter change restarts from page 1.
        searchParams.setPage("1");

    }


    /**
     * While the filter screen is attached a loader is shown over it, since the inline progress bar
     * sits under that screen; otherwise the inline bar is used.
     */
    private void showProgressBar() {
        if (filterListFragment != null && filterListFragment.isAdded()) {
            showLoader();
        } else {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (filterListFragment != null && filterListFragment.isAdded()) {
            hideLoader();
        } else {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Matching is by substring of the text, so a stored "Dark Red" counts as containing "Red";
     * null lists, filters or texts give false.
     */
    private boolean isSubFilterContains(ArrayList<SearchSubfilter> subFilterList, SearchSubfilter filter) {
        if (subFilterList != null && filter != null) {
            for (SearchSubfilter sub : subFilterList) {
                if (sub.getSubFilterText() != null && filter.getSubFilterText() != null && sub.getSubFilterText().contains(filter.getSubFilterText())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Keeps the tracking selections per filter key. ADD skips text already contained, REMOVE
     * deletes the first entry with the same id, and UPDATE replaces the list with the one filter.
     */
    @Override
    public void updateFilterTrackMap(final String categoryValue, final SearchSubfilter filter, final FilterListFragment.FilterMapAction action) {
        if (filterTrackMap == null) {
            return;
        }
        ArrayList<SearchSubfilter> subFilterList = filterTrackMap.get(categoryValue);
        if (subFilterList == null) {
            subFilterList = new ArrayList<>();
        }
        switch (action) {
            case ADD:
                if (!isSubFilterContains(subFilterList, filter)) {
                    subFilterList.add(filter);
                }
                break;
            case REMOVE:
                if (isSubFilterContains(subFilterList, filter)) {
                    // The removal is by id, while the containment test above is by text, so both
                    // must agree for an entry to be removed.
                    int index = -1;
                    for (int i = 0; i < subFilterList.size(); i++) {
                        String idStr = filter.getId();
                        if (idStr.equals(subFilterList.get(i).getId())) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        subFilterList.remove(index);
                    }
                }
                break;
            case UPDATE:
                subFilterList.clear();
                subFilterList.add(filter);
                break;
            default:
                break;
        }
        // A key whose list becomes empty is removed, so only keys with selections reach the
        // filter-click path in onComplete; putting an existing key again keeps its original
        // position in the map.
        if (subFilterList.size() == 0) {
            filterTrackMap.remove(categoryValue);
        } else {
            filterTrackMap.put(categoryValue, subFilterList);
        }
    }
}
