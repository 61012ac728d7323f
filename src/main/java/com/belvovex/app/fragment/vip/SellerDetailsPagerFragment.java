/*
 * Shows one seller's page as a tabbed ViewPager with a search bar above it, where the reviews tab
 * is at index 1 and the listings fragment is expected at index 0. onCreate reads the seller and
 * preselected tab from the arguments, builds the analytics page name and requests fresh seller
 * info. onCreateView inflates the layout once and keeps it for reuse. The pager and tabs are built
 * only in init, which runs only from onComplete after the seller-info response, so the pager stays
 * empty until then. Search terms from SearchDialog come back through the listener callbacks and
 * are forwarded to the listings fragment.
 */
package com.belvovex.app.fragment.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.SellerInfoNewResponseObject;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferSeller;
import com.belvovex.apimanager.response.listsubresponse.SellerInfo;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.customview.dialog.SearchActionsListeners;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.enumerations.SellerPageSelectedTab;
import com.belvovex.app.module.interfaces.SearchTextListener;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.module.VipPageModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;

import java.util.HashMap;
import java.util.Random;

public class SellerDetailsPagerFragment extends BaseSouqFragment
        implements View.OnClickListener, SearchActionsListeners, SearchTextListener {
    /**
     * Argument key for the ProductOfferSeller; SellerRatingAndReviewsFragment.params reuses the
     * same key to store a SellerInfo.
     */
    public static final String OFFER_SELLER_KEY = "vipClickedOfferSellerKey";

    public static final String SELLER_PAGE_SELECTED_TAB_KEY = "SELLER_PAGE_SELECTED_TAB_KEY";

    public static final String PRODUCT_SEARCH_PARAMS_KEY = "PRODUCT_SEARCH_PARAMS_KEY";
    public static final String KEY_IN_PLACE_CART = "KEY_IN_PLACE_CART";

    /**
     * Passed with getSellerInfoNew and compared in onComplete to recognise that response among
     * others reaching this listener.
     */
    public static final Integer SELLER_INFO_REQUEST_ID = 121;
    /**
     * Trimmed search text of up to this many characters is drawn at 15sp, and longer text at 13sp.
     */
    public static final int MINIMUM_TEXT_LENGTH = 18;
    public ViewPager viewPager;
    public ProductOfferSeller offerSeller;
    public SellerPageSelectedTab sellerPageSelectedTab;
    /**
     * Analytics page name, replaced in onCreate and again on every pager page selection.
     */
    public String page = "ProductView:SellerDetails";
    public EditText etSearch;
    public String searchTerm;
    /**
     * Theme code handed to SearchDialog; onCreate sets it to 5001, or 5003 inside FashionActivity.
     */
    public int searchTheme;
    public SellerDetailsContentAdapter sellerDetailsContentAdapter;
    public SellerInfo sellerInfo;

    /**
     * Picks the font size from the trimmed length: a 20-character term exceeds 18 and gets 13sp,
     * an 18-character one gets 15sp, and empty text leaves the size unchanged.
     */
    private void adjustSearchBarTextSize() {
        String search = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(search)) {
            if (search.length() <= MINIMUM_TEXT_LENGTH) {
                etSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                etSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
        }
    }

    /**
     * Does nothing until init has built the adapter. If the listings fragment at index 0 is not
     * registered yet, only the bar text and searchTerm change.
     */
    private void callOnSearchTextSubmitted(String query, String searchType) {
        if (viewPager != null && sellerDetailsContentAdapter != null) {
            etSearch.setText(query);
            this.searchTerm = query;
            Fragment firstFrag = sellerDetailsContentAdapter.getRegisteredFragment(0);
            if (firstFrag != null && firstFrag instanceof SellerListingsFragment) {
                ((SellerListingsFragment) firstFrag).onQueryTextSubmit(query, searchType);
                // Moves from index 1, the reviews tab, to the listings so the new results are
                // visible.
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                }
            }

        }

    }

    /**
     * The loader shown here is hidden by onComplete or onError, both of which this fragment
     * receives as the request callback.
     */
    private void fetchNewSellerInfo() {
        showLoader();
        new VipPageModule().getSellerInfoNew(
                SELLER_INFO_REQUEST_ID, activity, offerSeller.getName(), this);
    }

    /**
     * Return seller name
     *
     * @return seller display name, else seller name, else an empty string
     */
    private String getSellerName() {
        if (sellerInfo != null && !TextUtils.isEmpty(sellerInfo.getDisplayName())) {
            return sellerInfo.getDisplayName();
        }
        if (sellerInfo != null && !TextUtils.isEmpty(sellerInfo.getName())) {
            return sellerInfo.getName();
        }
        return "";
    }

    /**
     * Does nothing without a view. Since only onComplete calls it, a response that arrives before
     * the view exists leaves the pager unbuilt.
     */
    private void init() {
        if (getView() != null) {
            Bundle bundle = getArguments();
            ProductSearchParam productSearchParam =
                    (ProductSearchParam) bundle.getSerializable(PRODUCT_SEARCH_PARAMS_KEY);
            // REVIEWS_AND_RATINGS_TAB maps to index 1; any other value, including null, maps to
            // index 0.
            int indexOfPreSelectedTab = sellerPageSelectedTab ==
                    SellerPageSelectedTab.REVIEWS_AND_RATINGS_TAB ? 1 : 0;
            // A search term carried in the arguments prefills the bar. onComplete runs before init
            // and overwrites the bar with the hint text, so this later setText wins.
            if (productSearchParam != null && !TextUtils.isEmpty(
                    productSearchParam.getSearchTerm())) {
                etSearch.setText(productSearchParam.getSearchTerm());
            }
            Random random = new Random();
            // Random id in the range 0 to Integer.MAX_VALUE - 1, set on the pager after the
            // adapter is attached.
            int viewPagerId = random.nextInt(Integer.MAX_VALUE);
            sellerDetailsContentAdapter = new SellerDetailsContentAdapter(getFragmentManager(), activity);
            sellerDetailsContentAdapter.setIndexOfPreSelectedTab(indexOfPreSelectedTab);
            sellerDetailsContentAdapter.setSellerInfo(sellerInfo);
            // Missing arguments or a missing flag both give false.
            sellerDetailsContentAdapter.setInPlaceCart(bundle != null && bundle.getBoolean(KEY_IN_PLACE_CART));
            sellerDetailsContentAdapter.setProductSearchParam(productSearchParam);
            sellerDetailsContentAdapter.setSearchTextListener(this);
            viewPager.setAdapter(sellerDetailsContentAdapter);
            viewPager.setId(viewPagerId);
            viewPager.setCurrentItem(0);
            // The VipSellerTabPageChanger id selects the listener's analytics branch, not the
            // tab-mirroring branch.
            viewPager.addOnPageChangeListener(
                    new OnSellerPageChangeListener(R.id.VipSellerTabPageChanger));
            // Keeps up to two pages on each side of the current one alive, so the listings
            // fragment stays alive while the reviews tab is shown.
            viewPager.setOffscreenPageLimit(2);
            TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_seller_selected_tab));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // Tabs are linked only after the pager has its adapter, so they take their titles from
            // the adapter.
            tabLayout.setupWithViewPager(viewPager);
            if (activity instanceof FashionActivity) {
                tabLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_fashion_main));
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
            } else {
                tabLayout.setBackgroundColor(activity.getResources().getColor(R.color.splash_and_header_color));
            }

            // Jumps to the preselected tab only after the tabs are linked, so the tab strip
            // highlights the same page.
            viewPager.setCurrentItem(indexOfPreSelectedTab);
        }


    }

    public static SellerDetailsPagerFragment newInstance(Bundle bundle) {
        SellerDetailsPagerFragment fragment = new SellerDetailsPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing until seller info has loaded. The dialog starts from the last searchTerm, and
     * the hint is the string resource followed by the display name.
     */
    private void openSearchDialog() {
        if (sellerInfo != null) {
            final SearchDialog dialog = new SearchDialog(activity);
            dialog.createDialog(this, searchTerm, 6002,
                    searchTheme, getSellerName(),
                    getString(R.string.seller_page_serach_hint)
                            + " " + sellerInfo.getDisplayName(), true, this);
            dialog.show();
        }
    }

    /**
     * Variant without a search parameter, so init finds no term to prefill and tracking adds no
     * search keys.
     */
    public static Bundle params(ProductOfferSeller offerSeller,
                                SellerPageSelectedTab sellerPageSelectedTab) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(OFFER_SELLER_KEY, offerSeller);
        bundle.putSerializable(SELLER_PAGE_SELECTED_TAB_KEY, sellerPageSelectedTab);
        return bundle;
    }

    public static Bundle params(ProductOfferSeller offerSeller,
                                SellerPageSelectedTab sellerPageSelectedTab,
                                ProductSearchParam productSearchParam) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(OFFER_SELLER_KEY, offerSeller);
        bundle.putSerializable(SELLER_PAGE_SELECTED_TAB_KEY, sellerPageSelectedTab);
        bundle.putSerializable(PRODUCT_SEARCH_PARAMS_KEY, productSearchParam);
        return bundle;
    }

    @Override
    public String getPageName() {
        return page;
    }

    /**
     * Search keys are added only when an offer seller exists and the arguments carry a non-empty
     * search term. Any exception, for example from missing arguments, is logged, and the map is
     * returned with the keys added so far.
     */
    @Override
    public HashMap<String, Object> getTrackingBaseMap() {

        HashMap<String, Object> baseMap = super.getTrackingBaseMap();
        baseMap.put("previousPage", "ProductView");
        try {
            if (offerSeller != null) {
                baseMap.put("seller_name", offerSeller.getName());
                baseMap.put("seller_rating", offerSeller.getRating_percentage());
                baseMap.put("isband", "NO");
                baseMap.put("StoreName", page);
                Bundle bundle = getArguments();
                ProductSearchParam productSearchParam = ((ProductSearchParam) bundle.get(PRODUCT_SEARCH_PARAMS_KEY));
                if (productSearchParam != null && !TextUtils.isEmpty(productSearchParam.getSearchTerm())) {
                    baseMap.put("searchterm", productSearchParam.getSearchTerm());
                    baseMap.put("serializedsearch", "Yes");
                    baseMap.put("allsearch", "Yes");
                    baseMap.put("actualsearch", "Yes");
                    baseMap.put("findingmethod", "internal keyword search");
                }
            }
        } catch (Exception e) {
            SouqLog.e("No offer found while tracking on SellerDetailsPager.", e);
        }
        return baseMap;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_search_title:
                openSearchDialog();
                break;
        }
    }

    /**
     * For the seller-info response, stores the SellerInfo and puts the hint plus the display name
     * into the bar. It shows the bar only when isPremium is 1, refreshes the menu, resizes the
     * text and then builds the pager through init. hideLoader runs for every request id.
     */
    @Override
    public void onComplete(Object requestId, BaseResponseObject response) {
        super.onComplete(requestId, response);
        if (requestId instanceof Integer) {
            if ((Integer) requestId == SELLER_INFO_REQUEST_ID) {
                SellerInfoNewResponseObject sellerInfoResponseObject = (SellerInfoNewResponseObject) response;
                sellerInfo = sellerInfoResponseObject.getSellerInfo();
                String hint = getString(R.string.seller_page_serach_hint) + " " + sellerInfo.getDisplayName();
                etSearch.setText(hint);
                if (sellerInfo.getIsPremium() == 1) {
                    etSearch.setVisibility(View.VISIBLE);
                } else {
                    etSearch.setVisibility(View.GONE);
                }
                // Makes onPrepareOptionsMenu run again so the search action reflects the newly
                // loaded seller.
                invalidateOptionMenu();
                adjustSearchBarTextSize();
                if (sellerInfo.getIsPremium() == 1) {
                    etSearch.setVisibility(View.VISIBLE);
                } else {
                    etSearch.setVisibility(View.GONE);
                }
                init();
            }
        }
        hideLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.seller_info_title));
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setShowHamburgerMenu(false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            offerSeller = (ProductOfferSeller) bundle.getSerializable(OFFER_SELLER_KEY);
            sellerPageSelectedTab = (SellerPageSelectedTab) bundle.getSerializable(
                    SELLER_PAGE_SELECTED_TAB_KEY);
        }
        // Gives names of the form "name-SellerPage-tab"; with no tab in the arguments, the suffix
        // reads "null".
        if (offerSeller != null) {
            page = offerSeller.getName() + "-SellerPage-" + sellerPageSelectedTab;
        }
        searchTheme = 5001;
        // Fashion screens use a different search dialog theme.
        if (activity != null && activity instanceof FashionActivity) {
            searchTheme = 5003;
        }
        // Without an offer seller no request is made, so init never runs and the pager stays
        // empty.
        if (offerSeller != null) {
            fetchNewSellerInfo();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreations. isFreshFragment tells onViewCreated
        // whether to run its one-time tracking and setup.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_seller_pager_layout, container, false);
            viewPager = (ViewPager) fragmentView.findViewById(R.id.sellerDetailsPager);
            etSearch = (EditText) fragmentView.findViewById(R.id.et_search_title);
            etSearch.setHintTextColor(getResources().getColor(R.color.transparent_white));
            etSearch.setOnClickListener(this);
            etSearch.setLongClickable(false);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onError(Object requestId, SQException exception) {
        super.onError(requestId, exception);
        hideLoader();
    }

    /**
     * Returns true for every item, including those passed to the superclass.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_search:
                openSearchDialog();
                break;
            case R.id.action_cart:
                intent = new Intent(activity, CheckoutActivity.class);
                intent.putExtra("previousPage", getPageName());
                startActivity(intent);
                break;
            default:
                super.onMenuItemClick(item);
                break;
        }
        return true;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * The search action is visible only when seller info has loaded and isPremium is not 0. The
     * bar itself is shown only for isPremium equal to 1.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (sellerInfo == null) {
            menu.findItem(R.id.action_search).setVisible(false);
        } else {
            if (sellerInfo.getIsPremium() == 0) {
                menu.findItem(R.id.action_search).setVisible(false);
            } else {
                menu.findItem(R.id.action_search).setVisible(true);
            }
        }
    }

    /**
     * Typed submissions carry a null search type, while suggestion clicks pass the type through.
     */
    @Override
    public void onQueryTextSubmit(String query) {
        callOnSearchTextSubmitted(query, null);
        adjustSearchBarTextSize();
    }

    @Override
    public void onSearchSuggestedItemClicked(String searchTerm, String searchType) {
        callOnSearchTextSubmitted(searchTerm, searchType);
        adjustSearchBarTextSize();
    }

    /**
     * Keeps the live dialog text so reopening the dialog starts from it, and mirrors it as the
     * bar's hint.
     */
    @Override
    public void onSearchTextChanged(String newText) {
        this.searchTerm = newText;
        if (etSearch != null) {
            etSearch.setHint(newText);
        }
    }

    /**
     * Tracking and toolbar setup run only on a freshly inflated view, so returning to a kept view
     * does not track the page twice.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFreshFragment) {
            updateToolbarWithTabs();
            trackPageLoad(getPageName(), getTrackingBaseMap());
            if (offerSeller != null && !TextUtils.isEmpty(offerSeller.getName())) {
                TrackObject trackObject = new TrackObject();
                trackObject.setSellerName(offerSeller.getName());
                SouqAnalyticsTracker.trackViewStore(activity, trackObject);
            }
            invalidateOptionMenu();
        }

    }

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_productlist;
    }

    /**
     * Behaviour depends on the id given at construction: vipSellerTabStripChanger mirrors the
     * selection onto the pager, and VipSellerTabPageChanger reports the selected tab to analytics.
     * init only creates the second kind.
     */
    public class OnSellerPageChangeListener implements ViewPager.OnPageChangeListener {
        public final int id;

        private OnSellerPageChangeListener(int id) {
            this.id = id;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            if (id == R.id.vipSellerTabStripChanger) {
                viewPager.setCurrentItem(position);
            } else if (id == R.id.VipSellerTabPageChanger) {
                try {
                    // Reads the page name of the adapter item at the selected position and
                    // rebuilds page from the seller name and that tab name. For a
                    // SellerRatingAndReviewsFragment this gives "name-SellerPage-reviews&
                    // ratings".
                    BaseSouqFragment fragment = (BaseSouqFragment) sellerDetailsContentAdapter.getItem(position);
                    String basePageName = fragment.getPageName();
                    HashMap<String, Object> contextDataMap = AppUtil
                            .getTrackingBaseContextDataMap(activity);
                    contextDataMap.put("sellertab",
                            basePageName);
                    page = offerSeller.getName() + "-SellerPage-" + basePageName;
                    AnalyticsTracker.productByKeyValue(page,
                            contextDataMap);
                } catch (Exception e) {
                    SouqLog.e("Error in tracking for seller details page change", e);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public String getScreenName() {
        return "productview_sellerdetails";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 20;
    }
}
