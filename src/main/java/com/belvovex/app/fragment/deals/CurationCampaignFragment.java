/*
 * Shows one curation page, either a campaign or a tag inside a campaign, as a RecyclerView of tag
 * rows, a sort/result cell and product offer rows, with filtering, sorting, list/grid switching
 * and paging. The fragment arguments decide which page it is; init then either replays campaign
 * rows cached in DealsCurationHelper or calls callPageData, which sends a tags request and an
 * offers request in parallel. Both responses come back through onComplete/onError, which count
 * them down in requestCounter, build rows in prepareTagsData/prepareOffersData and push the shared
 * dealCurationBaseRows list to the recycler. Cart, warranty, bundle and wishlist observers
 * registered in onCreate update the state of product rows in place until onDestroy unregisters
 * them. An empty first page switches to a layout of up to three recommendation carousels.
 */
package com.belvovex.app.fragment.deals;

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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CurationCampaignResponseObject;
import com.belvovex.apimanager.response.CurationOffersResponseObject;
import com.belvovex.apimanager.response.CurationTagResponseObject;
import com.belvovex.apimanager.response.CurationTagsResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.Product.Sort;
import com.belvovex.apimanager.response.ProductRecommendationResponseObject;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationTagData;
import com.belvovex.apimanager.response.curation.CurationType;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.DealsCurationActivity;
import com.belvovex.app.cache.DealsCurationHelper;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.recyclerview.DealsPageCurationRecyclerView;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.customview.recyclerview.SellProductRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.home.HomeScreenFragment;
import com.belvovex.app.fragment.products.PersonalizedRecommenderObject;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.ShareUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.curation.DealCurationBaseRow;
import com.belvovex.app.module.curation.DealCurationSectionType;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.cart.BundleObserver;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.model.response.FilterPrice;
import com.belvovex.businesslayer.model.response.FilterValue;
import com.belvovex.businesslayer.model.response.ListFilter;
import com.belvovex.businesslayer.module.CurationModule;
import com.belvovex.businesslayer.module.PersonalizedRecommenederModule;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as listener for the recycler's sort, tag and product callbacks, for the sort and filter
 * screens, and for the cart and wishlist managers. It is also passed as the callback to
 * CurationModule and PersonalizedRecommenederModule, so their results land in onComplete and
 * onError.
 */
public class CurationCampaignFragment extends BaseSouqFragment implements  DealsPageCurationRecyclerView.OnSortLayoutListener, CurationSortFragment.OnSortAppliedListener, View.OnClickListener, DealsPageCurationRecyclerView.OnTagListener, DealsPageCurationRecyclerView.OnProductListener, CurationFilterFragment.OnFilterApplied, CartObserver, CartWarrantyObserver, WishListObserver, CompoundButton.OnCheckedChangeListener, BundleObserver {
    public static final String CURATION_CAMPAIGN_DATA_OBJECT = "CURATION_CAMPAIGN_DATA_OBJECT";
    public static final String CURATION_TAG_DATA_OBJECT = "CURATION_TAG_DATA_OBJECT";
    public static final String IS_FROM_PAGER = "IS_FROM_PAGER";
    public static final String FILTER = "filterParams";
    public static final String PARAMS_WITH_FILTER = "listParamsWithFilter";
    /**
     * Request ids passed to CurationModule; onError gets them back as an Integer request and
     * compares them to tell the four request kinds apart.
     */
    public static final int REQUEST_TAG_ID = 1106;
    public static final int REQUEST_CAMPAIGN_ID = 1105;
    public static final int REQUEST_OFFERS_ID = 1104;
    public static final int REQUEST_TAGS_ID = 1103;
    /**
     * Matched with equals against the campaign's layout string in hasLayout to choose how tag rows
     * are drawn.
     */
    public static final String TAG_GRID_LAYOUT = "layout_grid";
    public static final String TAG_LIST_LAYOUT = "layout_list";
    public static final String TAG_SLIDER_LAYOUT = "layout_slider";
    /**
     * Key of the price filter; getMin, getMax and updateFilter find the price entry in listFilter
     * by this key.
     */
    public static final String KEY_PRICE = "price";
    /**
     * Keys into the map that Utility.processCurationSearchResponse returns, holding the product
     * list and the filter list.
     */
    public static final String PRODUCT_TAG = "Product";
    public static final String FILTER_TAG = "Filter";
    /**
     * First page number; a zero-product response turns on the empty layout only while currentPage
     * still equals it.
     */
    public final int initialPage =1;
    /**
     * True while an offers request is in flight; the scroll listener checks it so at most one
     * next-page request is started at a time.
     */
    public boolean isLoadingUnits;
    /**
     * Page of offers last asked for; reset to 1 by resetPageData and by the sort and filter paths,
     * and raised by the scroll listener.
     */
    public int currentPage = 1;
    /**
     * Page count from the last offers response, or Integer.MAX_VALUE when the count is missing or
     * not a number, so paging then continues until the user stops reaching the end.
     */
    public int totalPages;
    public DealsPageCurationRecyclerView dealsPageRecyclerView;
    /**
     * Search parameters sent with each offers request; init recreates it, or replaces it with
     * searchWithFilter, and the scroll listener and onSortSelected change its page and sort.
     */
    public ProductSearchParam search;
    /**
     * Filtered search set by the filter screen or the gold switch; null means no filter, and init
     * then uses a fresh ProductSearchParam.
     */
    public ProductSearchParam searchWithFilter;
    public CurationCampaignData curationCampaignData;
    public CurationTagData curationTagData;
    public CurationType curationType;
    /**
     * Count of tags and offers requests still outstanding; fetchTags and fetchOffers add one,
     * onComplete and onError take one off, and the loader is hidden only at zero.
     */
    public int requestCounter;
    public FloatingActionButton dealsFilterBtn;
    /**
     * Filters from the last offers response that had any, or from the campaign cache; null hides
     * the filter button.
     */
    public ArrayList<ListFilter> listFilter;
    /**
     * True when the page is hosted in a pager; then the toolbar is hidden and loading waits until
     * the page becomes visible.
     */
    public boolean isFromPager = false;
    public ArrayList<Sort> sortArrayList;
    /**
     * Index of the chosen sort in sortArrayList, passed back to the sort screen so it can show the
     * current choice.
     */
    public Integer currentSortPosition;
    /**
     * Open filter screen, kept so onComplete can refresh it with new filters once all requests are
     * done.
     */
    public CurationFilterFragment curationFilterFragment;
    /**
     * Total result count from the last offers response, shown in the sort cell.
     */
    public String showingResults;
    /**
     * Row type given to every product row; changed by the list and grid buttons so later pages use
     * the same mode.
     */
    public DealCurationSectionType unitCellDealCurationSectionType = DealCurationSectionType.UNIT_LIST_SECTION;
    /**
     * All rows shown by the recycler: tag rows at the front, then one sort cell, then product rows
     * in page order.
     */
    public ArrayList<DealCurationBaseRow> dealCurationBaseRows;
    public ScrollView emptyLayout;
    public LinearLayout emptyCarousalListLayout;
    public int zeroResultproductPosition;
    /**
     * Last recommendation carousel the user touched; cart and wishlist updates also refresh its
     * products.
     */
    public SellProductRecyclerView horizontalSectionRecyclerView;
    /**
     * True between onStart/onResume and onPause; cart and bundle toasts are shown only while this
     * and isVisible() hold.
     */
    public boolean KEY_VISIBLE = false;
    public static final String CAMPAIGN_TRACKING_PAGE_NAME_KEY = "CurationCampaign";
    public static final String CAMPAIGN_TRACKING_PAGE_NAME = "CampaignPage";
    public static final String CAMPAIGN_FMCG_TRACKING_PAGE_NAME = "FMCG-CampaignPage";
    public static final String TRACKING_FMCG_CAMPAIGN_PAGE_KEY = "FMCG-Curation-CampaignPage";
    public static final String TRACKING_FMCG_TAG_PAGE_KEY = "FMCG-Curation-TagPage";
    public static final String TRACKING_FMCG_DEALS_HOME_VALUE = "FMCG-DealsHome";
    public static final String TRACKING_DEALS_HOME_VALUE = "DealsHome";
    public static final String TRACKING_MARKETING_BOX_VALUE = "internallast";
    public static final String TRACKING_MERCHANT_BOX_VALUE = "internalmerch";
    public static final String TRACKING_PRODUCTS_GRID_VALUE = "products_grid";
    public static final String TRACKING_CLICKED_HOME_BOX_NAME = "TRACKING_CLICKED_HOME_BOX_NAME";
    public static final String TRACKING_DEALS_TAG_KEY_DCM = "TagPage";
    public static final String TRACKING_DEALS_TAG_KEY = "TagScreen";
    public static final String TRACKING_DEALS_CAMPAIGN_KEY_DCM = "CampaignPage";
    public static final String TRACKING_DEALS_CAMPAIGN_KEY = "CampaignScreen";
    public static final String TRACKING_FMCG_TAG_KEY = "FMCG-TagPage";
    /**
     * Prefix of the deals page names, for example "Deals-Curation-" plus "CampaignScreen" gives
     * "Deals-Curation-CampaignScreen".
     */
    public static final String TRACKING_PAGE_NAME_VALUE = "Deals-Curation-";
    /**
     * Name of the home box the user tapped to get here, read from the arguments; when null no box
     * click value is added to tracking.
     */
    public String trackingClickedHomeBox;

    /**
     * Feature flags read from FirebaseUtil and passed to the offers requests and to the recycler's
     * row setup.
     */
    public boolean isBundleActiveOnApptimize, isBundleShowOffersActiveOnApptimize, isFreeShippingOnApptimize, isIfdInclusiveonApptimize, IS_APPTIMIZE_CALLED;

    /**
     * Set to true as a side effect of getPageName when the page name contains "FMCG"; onBuyClick
     * uses it to pick the finding method map.
     */
    public boolean IS_FMCG = false;

    /**
     * The arguments must come from one of the params methods, since getCurationBundleData reads
     * them in onCreate.
     */
    public static CurationCampaignFragment newInstance(Bundle bundle) {
        CurationCampaignFragment fragment = new CurationCampaignFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Variant used with a shortcut bundle; it stores that bundle under "curation" for
     * getTrackingBaseMap and writes no IS_FROM_PAGER, so the page is treated as not in a pager.
     */
    public static Bundle params(CurationCampaignData campaignData, CurationTagData CurationTagData, Bundle shortcutBundle, String curationType, String clickedTrackingName) {
        Bundle bundle = new Bundle();

        if (shortcutBundle != null) {
            bundle.putBundle("curation", shortcutBundle);
        }
        bundle.putSerializable(CURATION_CAMPAIGN_DATA_OBJECT, campaignData);
        bundle.putSerializable(CURATION_TAG_DATA_OBJECT, CurationTagData);
        bundle.putString("CURATION_TYPE_KEY", curationType);
        bundle.putString(TRACKING_CLICKED_HOME_BOX_NAME, clickedTrackingName);
        return bundle;
    }

    /**
     * Pager variant with no tapped home box, so no box click value goes into tracking.
     */
    public static Bundle params(CurationCampaignData campaignData, CurationTagData CurationTagData, boolean fromPager, String curationType) {
        Bundle bundle = new Bundle();

        bundle.putSerializable(CURATION_CAMPAIGN_DATA_OBJECT, campaignData);
        bundle.putSerializable(CURATION_TAG_DATA_OBJECT, CurationTagData);
        bundle.putSerializable(IS_FROM_PAGER, fromPager);
        bundle.putString("CURATION_TYPE_KEY", curationType);
        return bundle;
    }

    /**
     * Same overload shape as the one above with one extra String; note that the clicked box name
     * comes before the curation type here.
     */
    public static Bundle params(CurationCampaignData campaignData, CurationTagData CurationTagData, boolean fromPager, String clickedTrackingName, String curationType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CURATION_CAMPAIGN_DATA_OBJECT, campaignData);
        bundle.putSerializable(CURATION_TAG_DATA_OBJECT, CurationTagData);
        bundle.putSerializable(IS_FROM_PAGER, fromPager);
        bundle.putString("CURATION_TYPE_KEY", curationType);
        bundle.putString(TRACKING_CLICKED_HOME_BOX_NAME, clickedTrackingName);
        return bundle;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 17;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_curation_campaign;
    }

    /**
     * Flags and arguments are read before tracking because the page name and tracking map depend
     * on the campaign, the tag and the curation type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!IS_APPTIMIZE_CALLED) {
            callApptimizeVariables();
        }

        // Created here so the observers and the init paths always find a list, even before any
        // response.
        dealCurationBaseRows = new ArrayList<>();
        // Each registration here is matched by an unregister in onDestroy.
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
        WishListManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerBundleObserver(this);
        getCurationBundleData();
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setShowLogo(false);
        // getPageName is first called here, which also sets IS_FMCG for FMCG pages.
        SingularHelper.trackBasicEventsData(activity, "Page View Event", getArguments(), getPageName(), isLoggedIn());
        trackPageLoad(activity.getSupportFragmentManager(), this, getTrackingBaseMap(), true);
    }

    /**
     * Copies the four feature flags into fields; the returned value is not used by callers.
     */
    private boolean callApptimizeVariables() {
        isBundleActiveOnApptimize = FirebaseUtil.isBundleActive();
        isBundleShowOffersActiveOnApptimize = FirebaseUtil.isBundleShowOffersActive();
        isFreeShippingOnApptimize = FirebaseUtil.isFreeShippingOn();
        isIfdInclusiveonApptimize = FirebaseUtil.isIfdInclusive();
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_campaign_curation_page, container, false);
            dealsPageRecyclerView = (DealsPageCurationRecyclerView) fragmentView.findViewById(R.id.dealsPageRecyclerView);
            // Uses the title set by getCurationBundleData in onCreate, so it works before any
            // response arrives.
            dealsPageRecyclerView.setCurationCampaignData(curationCampaignData, getToolbarTitle(),"CurationCampaignFragment");
            if (curationType!=null){
                dealsPageRecyclerView.setCampaignType(curationType.name(), getToolbarTitle(),"CurationCampaignFragment",trackingClickedHomeBox);
            }
            dealsPageRecyclerView.setHasFixedSize(true);
            dealsPageRecyclerView.setPageName("Deals");
            dealsPageRecyclerView.setScreenName(getScreenName());

            dealsFilterBtn = (FloatingActionButton) fragmentView.findViewById(R.id.dealFloatingFilterButton);
            emptyLayout = (ScrollView) fragmentView.findViewById(R.id.rel_searchCart);
            TextView emptyTxt = (TextView) fragmentView.findViewById(R.id.tv_empty_message);
            emptyTxt.setText(activity.getResources().getString(R.string.seller_empty_search));
            emptyCarousalListLayout = (LinearLayout) fragmentView.findViewById(R.id.ll_carousal_list);
            // Three blank placeholder views let inflateHorizontalSection insert each carousel at
            // index 0, 1 or 2 whatever order the recommendation responses arrive in.
            setEmptyCarousalListLayoutCount(3);
            dealsPageRecyclerView.setOnSortLayoutListener(this);
            dealsPageRecyclerView.setOnTagListener(this);
            dealsPageRecyclerView.setOnProductListener(this);
            dealsFilterBtn.setOnClickListener(this);

            // In a pager the host supplies the toolbar, so this page's own toolbar is hidden.
            if (isFromPager) {
                View appBarLayout = fragmentView.findViewById(R.id.toolBar);
                if (appBarLayout != null) {
                    appBarLayout.setVisibility(View.GONE);
                }
            }

            // Adds the paging scroll listener; as the view is only inflated once, only one
            // listener is added.
            loadMoreOffers();

        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getToolbar() != null && isFreshFragment) {
            getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof DealsCurationActivity) {
                        ((DealsCurationActivity) getActivity()).onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> trackingBaseMap = super.getTrackingBaseMap();
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                Bundle curationBundle = bundle.getBundle("curation");

                // When the top "curation" bundle has no "pageId", the campaign data is read one
                // level down from a nested "curation" bundle.
                if (curationBundle != null && !curationBundle.containsKey("pageId")) {
                    curationBundle = curationBundle.getBundle("curation");
                    if (curationBundle != null)
                        curationBundle.getSerializable("KEY_CURATION_MAP_DATA");
                }

                if (curationBundle != null) {
                    trackingBaseMap = AppUtil.getCampaignData(curationBundle, trackingBaseMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A campaign page and a tag page build different box values, but each stores the same
        // value under all three tracking keys.
        if (curationTagData == null && trackingClickedHomeBox != null) {
            String campaignVal = getCampaignBoxClickedValue();
            trackingBaseMap.put(TRACKING_MERCHANT_BOX_VALUE, campaignVal);
            trackingBaseMap.put(TRACKING_MARKETING_BOX_VALUE, campaignVal);
            trackingBaseMap.put(TRACKING_PRODUCTS_GRID_VALUE, campaignVal);
        } else if ( trackingClickedHomeBox != null){
            String tagVal = getTagBoxClickedValue();
            trackingBaseMap.put(TRACKING_MERCHANT_BOX_VALUE, tagVal);
            trackingBaseMap.put(TRACKING_MARKETING_BOX_VALUE, tagVal);
            trackingBaseMap.put(TRACKING_PRODUCTS_GRID_VALUE, tagVal);
        }

        // Example: a FASHION campaign titled "Sale" with id 42 on a deals page gives
        // "Fashion|CampaignPage-Sale-42"; any other type gives just "CampaignPage-Sale".
        if (curationCampaignData != null && curationTagData == null) {
            String campaignPageName = getCampaignTrackingPageName() + "-" + curationCampaignData.getTitle();
            trackingBaseMap.put(CAMPAIGN_TRACKING_PAGE_NAME_KEY, "FASHION".equalsIgnoreCase(curationCampaignData.getType()) ? "Fashion" + "|"+campaignPageName + "-"+curationCampaignData.getId() : campaignPageName);
        } else if (curationCampaignData != null && curationTagData != null) {
            String campaignPageName = getTagTrackingPageName() + "-" + curationCampaignData.getTitle() + "-"+curationTagData.getTitle();
            trackingBaseMap.put(CAMPAIGN_TRACKING_PAGE_NAME_KEY, "FASHION".equalsIgnoreCase(curationCampaignData.getType()) ? "Fashion" + "|"+campaignPageName + "-"+curationCampaignData.getId():campaignPageName);
        }

        return trackingBaseMap;
    }

    /**
     * FMCG campaigns use the FMCG page name; a null or other curation type falls back to the plain
     * deals name.
     */
    private String getCampaignTrackingPageName() {
        if (curationType!=null && curationType == CurationType.FMCG){
            return CAMPAIGN_FMCG_TRACKING_PAGE_NAME;
        }
        return CAMPAIGN_TRACKING_PAGE_NAME;
    }

    private String getTagTrackingPageName() {
        if (curationType!=null && curationType == CurationType.FMCG){
            return TRACKING_FMCG_TAG_KEY;
        }
        return TRACKING_DEALS_TAG_KEY;
    }
    private String getDealsHomeValue() {
        if (curationType!=null && curationType == CurationType.FMCG){
            return TRACKING_FMCG_DEALS_HOME_VALUE;
        }
        return TRACKING_DEALS_HOME_VALUE;
    }

    /**
     * Example for a deals campaign: "DealsHome|" plus the campaign's tracking title plus "|" plus
     * the tapped box name.
     */
    private String getCampaignBoxClickedValue() {
        return getDealsHomeValue() + "|" + curationCampaignData.getTrackingCampaignTitle() + "|" + trackingClickedHomeBox;
    }

    /**
     * Like the campaign value but ends with the tag's tracking title; it reads curationTagData,
     * which the caller has checked is not null.
     */
    private String getTagBoxClickedValue() {
        return getDealsHomeValue() + "|" + curationCampaignData.getTrackingCampaignTitle() + "|" + trackingClickedHomeBox + "|" + curationTagData.getTrackingCampaignTitle();
    }

    @Override
    public String getPageName() {
        return getNameTrackingPageValue();
    }

    /**
     * The FMCG name is used only when the campaign data has a curation type and the fragment's
     * curationType is FMCG; otherwise the deals name comes from the arguments.
     */
    private String getNameTrackingPageValue(){
        String curationPageName;
        if (curationCampaignData != null && curationCampaignData.getCurationType() != null) {
            curationPageName = getFMCGPageName(curationCampaignData.getCurationType());
        } else {
            curationPageName = getCurationPageName();
        }
        if(!TextUtils.isEmpty(curationPageName) && curationPageName.contains("FMCG")){
            IS_FMCG = true;
        }

        return curationPageName;
    }

    @Override
    public String getScreenName(){
        return getGAScreenName();
    }

    @Override
    public String getPageNameForDCM() {
        return (curationCampaignData != null && curationCampaignData.getCurationType() != null && curationType == CurationType.FMCG)
                ? (curationTagData == null ? TRACKING_FMCG_CAMPAIGN_PAGE_KEY : TRACKING_FMCG_TAG_PAGE_KEY)
                : ((CurationTagData) getArguments().getSerializable(CURATION_TAG_DATA_OBJECT) == null ? TRACKING_PAGE_NAME_VALUE + TRACKING_DEALS_CAMPAIGN_KEY_DCM : TRACKING_PAGE_NAME_VALUE + TRACKING_DEALS_TAG_KEY_DCM);
    }

    /**
     * The parameter shadows the field, so this branches on the campaign's own curation type.
     */
    private String getFMCGPageName(CurationType curationType) {
        if (curationType == CurationType.FMCG) {
            if (curationTagData == null) {
                return TRACKING_FMCG_CAMPAIGN_PAGE_KEY;
            } else {
                return TRACKING_FMCG_TAG_PAGE_KEY;
            }
        }
        return getCurationPageName();
    }


    private String getFMCGScreenName(CurationType curationType) {
        if (curationType == CurationType.FMCG) {
            if (curationTagData == null) {
                return "fmcg_curation_campaignpage";
            } else {
                return "fmcg_curation_tagpage";
            }
        }
        return getCurationScreenName();
    }

    /**
     * Same branching as the page name, but giving the screen names used by the recycler and by
     * tracking.
     */
    private String getGAScreenName(){
         return (curationCampaignData != null && curationCampaignData.getCurationType() != null) ? getFMCGScreenName(curationCampaignData.getCurationType()) : getCurationScreenName();
    }


    /**
     * Reads the tag data from the arguments, not from the field, so a tag fetched later does not
     * change the screen name.
     */
    private String getCurationScreenName(){
        Bundle bundle = getArguments();
        CurationTagData curationTagData = (CurationTagData) bundle.getSerializable(CURATION_TAG_DATA_OBJECT);
        return curationTagData == null ? "deals_curation_campaignscreen" : "deals_curation_tagscreen";
    }

    private String getCurationPageName() {
        Bundle bundle = getArguments();
        CurationTagData curationTagData = (CurationTagData) bundle.getSerializable(CURATION_TAG_DATA_OBJECT);
        String campaignType = curationTagData == null ? TRACKING_DEALS_CAMPAIGN_KEY : TRACKING_DEALS_TAG_KEY;
        return TRACKING_PAGE_NAME_VALUE + campaignType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            if(!isFromPager || getUserVisibleHint()) {
                init();
            }
        }
    }

    /**
     * Called from onCreate and from setUserVisibleHint; each call re-reads the arguments into the
     * fields, replacing campaign or tag data fetched earlier by the argument copies, and sends a
     * fetch again for data that is still incomplete.
     */
    private void getCurationBundleData() {
        Bundle bundle = getArguments();
        curationCampaignData = (CurationCampaignData) bundle.getSerializable(CURATION_CAMPAIGN_DATA_OBJECT);
        curationTagData = (CurationTagData) bundle.getSerializable(CURATION_TAG_DATA_OBJECT);
        isFromPager = bundle.getBoolean(IS_FROM_PAGER, false);

        // An unknown type string gives null from CurationType.get, and like a missing key it falls
        // back to DEALS.
        if (bundle.get("CURATION_TYPE_KEY")!= null)
            curationType = CurationType.get(bundle.getString("CURATION_TYPE_KEY"));

        if (curationType == null){
            curationType = CurationType.DEALS;
        }
        trackingClickedHomeBox = bundle.getString(TRACKING_CLICKED_HOME_BOX_NAME);
        if (curationTagData == null) {
            if (curationCampaignData != null) {
                setToolbarTitle(curationCampaignData.getTitle());
            }
        } else {
            setToolbarTitle(curationTagData.getTitle());
            // A tag counts as incomplete without a title; the full tag is fetched and onComplete
            // then sets the toolbar title.
            if (!isTagComplete()) {
                fetchTag(String.valueOf(curationTagData.getId()));
            }
        }
        // A campaign needs both a title and an end date; otherwise it is fetched, and the
        // countdown row depends on that end date.
        if (curationCampaignData != null && !isCampaignComplete()) {
            fetchCampaign(String.valueOf(curationCampaignData.getId()));
        }


    }

    private boolean isTagComplete() {
        return curationTagData != null && curationTagData.getTitle() != null;
    }

    private boolean isCampaignComplete() {
        return curationCampaignData.getTitle() != null && curationCampaignData.getEndsAtCalendar() != null;
    }

    /**
     * A tag page is chosen whenever tag data is present; with neither tag nor campaign data
     * nothing loads.
     */
    private void init() {
        if (curationTagData == null) {
            if (curationCampaignData != null) {
                initCampaignPage();
            }
        } else {
            initTagPage();
        }
    }

    private void initTagPage() {
        search = new ProductSearchParam();
        if (searchWithFilter == null) {
            callPageData();
        } else {
            search = searchWithFilter;
            callPageData();
        }
    }

    /**
     * Four cases keyed on whether a filter is set and whether rows are cached for this campaign
     * id: no filter with cached rows shows the cache with no request; every other case fetches,
     * and a set filter first drops the campaign's cached data so filtered rows are not mixed with
     * unfiltered ones.
     */
    private void initCampaignPage() {
        search = new ProductSearchParam();
        // The cached rows are copied into a new list, so later additions to this page's list do
        // not change the cached list itself.
        if (searchWithFilter == null && DealsCurationHelper.getInstance().getDealCurationBaseRows(curationCampaignData.getId()) != null) {
            dealCurationBaseRows = new ArrayList<>(DealsCurationHelper.getInstance().getDealCurationBaseRows(curationCampaignData.getId()));
            dealsPageRecyclerView.setApptimizeOnDeal(isBundleActiveOnApptimize, isBundleShowOffersActiveOnApptimize, isFreeShippingOnApptimize);
            dealsPageRecyclerView.setData(dealCurationBaseRows);
            measurePageLoad(dealsPageRecyclerView);
            dealsPageRecyclerView.setCurationCampaignData(curationCampaignData, getToolbarTitle(),"CurationCampaignFragment");
            if (curationType!=null){
                dealsPageRecyclerView.setCampaignType(curationType.name(), getToolbarTitle(),"CurationCampaignFragment",trackingClickedHomeBox);
            }
        } else if (searchWithFilter != null && DealsCurationHelper.getInstance().getDealCurationBaseRows(curationCampaignData.getId()) != null) {
            search = searchWithFilter;
            DealsCurationHelper.getInstance().clearCampaignCachedData(curationCampaignData.getId());
            callPageData();
        } else if (searchWithFilter == null && DealsCurationHelper.getInstance().getDealCurationBaseRows(curationCampaignData.getId()) == null) {
            callPageData();
        } else if (searchWithFilter != null && DealsCurationHelper.getInstance().getDealCurationBaseRows(curationCampaignData.getId()) == null) {
            search = searchWithFilter;
            DealsCurationHelper.getInstance().clearCampaignCachedData(curationCampaignData.getId());
            callPageData();
        }
    }

    private void loadMoreOffers() {
        dealsPageRecyclerView.addOnScrollListener(new DealsPageOnScrollListener(dealsPageRecyclerView));
    }

    /**
     * Tags and offers are requested together, and their responses can arrive in either order;
     * prepareTagsData puts rows at the front and prepareOffersData appends, so the row order holds
     * either way.
     */
    private void callPageData() {
        fetchTags();
        fetchOffers();
    }

    /**
     * Counted before the request is sent so onComplete cannot reach zero early; for a tag page the
     * sub tags of that tag are fetched.
     */
    private void fetchTags() {
        requestCounter = requestCounter + 1;
        CurationModule curationModule = new CurationModule();
        showLoader();
        if (curationTagData == null) {
            if (curationCampaignData != null) {
                curationModule.getCurationCampaignTags(REQUEST_TAGS_ID, curationCampaignData.getId(), activity, this);
            }
        } else {
            curationModule.getCurationSubTags(REQUEST_TAGS_ID, curationTagData.getId(), activity, this);
        }
    }


    /**
     * A JSONException while building the request is printed and the counter is not taken back, so
     * the loader then stays up until another request finishes.
     */
    private void fetchOffers() {
        try {
            requestCounter = requestCounter + 1;
            showLoader();
            isLoadingUnits = true;
            CurationModule curationModule = new CurationModule();
            if (curationTagData == null) {
                if (curationCampaignData != null) {
                    curationModule.getCurationCampaignOffers(REQUEST_OFFERS_ID, curationCampaignData.getId(), search, activity,
                            isBundleActiveOnApptimize, isFreeShippingOnApptimize, isIfdInclusiveonApptimize, this);
                }
            } else {
                curationModule.getCurationTagOffers(REQUEST_OFFERS_ID, curationTagData.getId(), search, activity, isBundleActiveOnApptimize,
                        isFreeShippingOnApptimize, isIfdInclusiveonApptimize, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The id is trimmed and parsed; a value that is not an integer skips the request, for example
     * " 12 " sends 12 while "abc" sends nothing.
     */
    private void fetchCampaign(String id) {
        if (id != null) {
            id = id.trim();
            Integer idCampaign = parseInteger(id);
            if (idCampaign != null) {
                CurationModule curationModule = new CurationModule();
                curationModule.getCurationCampaign(REQUEST_CAMPAIGN_ID, idCampaign, getActivity(), this);
            }
        }
    }

    private void fetchTag(String id) {
        if (id != null) {
            id = id.trim();
            Integer idTag = parseInteger(id);
            if (idTag != null) {
                CurationModule curationModule = new CurationModule();
                curationModule.getCurationTagById(REQUEST_TAG_ID, idTag, getActivity(), this);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        resetPageData();
        getGoldFilterSearchRequest(isChecked);
        init();
    }

    /**
     * Clears the shared row list in place and refreshes the adapter; it does not touch the page
     * number inside search or searchWithFilter.
     */
    private void resetPageData() {
        if (dealCurationBaseRows != null) {
            dealCurationBaseRows.clear();
            if (dealsPageRecyclerView != null) {
                DealsPageCurationRecyclerView.DealsCurationRecyclerViewAdapter dealsCurationRecyclerViewAdapter = dealsPageRecyclerView.getAdapter();
                if (dealsCurationRecyclerViewAdapter != null) {
                    dealsCurationRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        }
        currentPage = 1;
    }

    /**
     * Nothing changes when the current filters have no gold option. Otherwise it reuses
     * searchWithFilter or clones search, writes or removes the "show_only" entry and resets the
     * page to 1.
     */
    private void getGoldFilterSearchRequest(boolean isSelected) {
        FilterValue filterValue = getGoldShowOnlyFilter();

        if (filterValue != null) {
            filterValue.setIsSelected(isSelected);
            // Cloning keeps the active sort and other search settings while the gold filter is
            // added on top.
            searchWithFilter = searchWithFilter != null ? searchWithFilter : search.clone();
            HashMap<String, ArrayList<String>> filtersMap = searchWithFilter.getFilters() != null ? searchWithFilter.getFilters() : new HashMap<String, ArrayList<String>>();
            if (isSelected) {
                ArrayList<String> value = new ArrayList<String>();
                value.add(filterValue.getValue());
                filtersMap.put("show_only", value);
                searchWithFilter.setFilters(filtersMap);
            } else {
                filtersMap.remove("show_only");
                searchWithFilter.setFilters(filtersMap);
            }
            searchWithFilter.setPage(String.valueOf(initialPage));
        }
    }

    /**
     * Looks for a filter keyed "show_only", using the label when the key is empty, and returns its
     * value that matches the gold option; it returns null if listFilter is null or has no such
     * value.
     */
    private FilterValue getGoldShowOnlyFilter() {
        if (listFilter != null) {
            for (int i = 0; i < listFilter.size(); i++) {
                ListFilter listFilterItem = listFilter.get(i);
                String key = null;
                if (listFilterItem != null) {
                    key = listFilterItem.getKey();
                }
                if (TextUtils.isEmpty(key)) {
                    key = listFilterItem.getLabel();
                }
                if ("show_only".equalsIgnoreCase(key)) {
                    ArrayList<FilterValue> values = listFilterItem.getValues();
                    for(FilterValue filterValue : values){
                        if(filterValue != null && "souq-gold:1".equalsIgnoreCase(filterValue.getValue())){
                            return filterValue;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the maximum of the first filter keyed "price", or 0 when there is none; getMin below
     * works the same way for the minimum.
     */
    private float getMax(ArrayList<ListFilter> listFilter) {
        for (int i = 0; i < listFilter.size(); i++) {
            if (listFilter.get(i).getKey().equals(KEY_PRICE)) {
                return listFilter.get(i).getMax();
            }
        }
        return 0;
    }

    private float getMin(ArrayList<ListFilter> listFilter) {
        for (int i = 0; i < listFilter.size(); i++) {
            if (listFilter.get(i).getKey().equals(KEY_PRICE)) {
                return listFilter.get(i).getMin();
            }
        }
        return 0;
    }

    @Override
    public void onCartClick(Product product, int position, Integer qty, Integer colorId) {
            Product clonedProduct = AppUtil.getInstance().getAssignCartUnitToProduct(product);
            if (qty == null) {
                CartManager.getInstance().cartAddRemove(activity, clonedProduct, getPageName());
                dealsPageRecyclerView.getAdapter().notifyDataSetChanged();
            } else {
                CartManager.getInstance().cartAddRemoveWithQuantity(activity, clonedProduct, getPageName(), qty, colorId);
            }
    }

    @Override
    public void onWishListClick(Product product, int position) {
        WishListManager.getInstance().addToWishList(product, getPageName(), "");
        dealsPageRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBuyClick(Product product, int position, CurationCampaignData curationCampaignData) {
        Product clonedProduct = AppUtil.getInstance().getAssignCartUnitToProduct(product);
        if(dealsPageRecyclerView.isBogo(curationCampaignData)) {
            Map<String, String> vipMap;
            if (IS_FMCG){
              vipMap = OmnitureHelper.getInstance().getFindingMethodMap("FMCG Curation", "", getPageName());
            } else vipMap = OmnitureHelper.getInstance().getFindingMethodMap("deals", "", "");

            String key = VipHelper.getVipHelperKey(CurationCampaignFragment.class.getSimpleName());
            VipHelper.getInstance(key).launchVipPage(activity, dealsPageRecyclerView.getAdapter().getProducts(), key, position, "", vipMap);
        } else if (!dealsPageRecyclerView.isVirtualBundle(curationCampaignData)) {
            AppUtil.getInstance().callForCheckoutActivity(activity, clonedProduct, getPageName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dealFloatingFilterButton:
                showDealsPageFilter();
                break;
        }
    }

    @Override
    public void onComplete(Object response, BaseResponseObject rawResponse) {
        hideBlockingLoader();
        super.onComplete(response, rawResponse);
        if (rawResponse instanceof CurationTagsResponseObject || rawResponse instanceof CurationOffersResponseObject) {
            requestCounter = requestCounter - 1;
        }
        prepareData(response, rawResponse);
        // Once no tags or offers request is left, the loader is hidden and an open filter screen
        // is given the latest filters, a clone of the current search and the original search
        // arguments.
        if(requestCounter == 0) hideLoader();
        if (requestCounter == 0){
            CurationFilterFragment fragment = curationFilterFragment;
            if(fragment != null && fragment.isAdded()){
                Bundle args = new Bundle();
                ProductSearchParam tempSearch = search.clone();
                args.putSerializable(FILTER, listFilter);
                args.putSerializable(PARAMS_WITH_FILTER, tempSearch);
                args.putSerializable("productSearchParams", getArguments().getSerializable("productSearchParams"));
                fragment.reInit(args);
            }
        }
    }

    /**
     * Responses are told apart by their raw type; a recommendation response carries its request
     * object back as response, giving the carousel title and slot.
     */
    private void prepareData(Object response, BaseResponseObject rawResponse) {
        if(rawResponse instanceof CurationTagsResponseObject){
            prepareTagsData(rawResponse);
        } else if(rawResponse instanceof CurationOffersResponseObject){
            prepareOffersData(rawResponse);
        } else if(rawResponse instanceof CurationCampaignResponseObject){
            // A fetched campaign replaces the argument copy; the toolbar shows its title only on a
            // campaign page, because a tag page shows the tag title.
            CurationCampaignResponseObject responseObject = (CurationCampaignResponseObject) rawResponse;
            curationCampaignData = responseObject.getCurationCampaignData();
            if (curationTagData == null) {
                setToolBarTitleString(curationCampaignData.getTitle());
            }
        } else if(rawResponse instanceof CurationTagResponseObject){
            CurationTagResponseObject responseObject = (CurationTagResponseObject) rawResponse;
            curationTagData = responseObject.getCurationTagData();
            setToolBarTitleString(curationTagData.getTitle());
        } else if(rawResponse instanceof ProductRecommendationResponseObject){
            PersonalizedRecommenderObject param = (PersonalizedRecommenderObject) response;
            ArrayList<Product> products = Util.convertIntoProduct(activity, rawResponse);
            inflateHorizontalSection(param.getTitle(), products, param.getPosition());
        }
    }

    /**
     * Reads paging, filters and sort options from the response, then either appends a sort cell
     * and one row per product or, on an empty first page, shows the empty layout and asks for
     * recommendations. isLoadingUnits is cleared at the end in every case.
     */
    private void prepareOffersData(Object rawResponse) {
        CurationOffersResponseObject responseObject = (CurationOffersResponseObject) rawResponse;
        HashMap<String, Object> products = Utility.processCurationSearchResponse(responseObject);
        showingResults = responseObject.getTotal();
        if (products != null) {
            String tp = responseObject.getPages();
            // The page count comes as a string; for example "5" allows paging up to page 5, while
            // an empty value, "null" or non-numeric text gives Integer.MAX_VALUE.
            if (!TextUtils.isEmpty(tp) && !"null".equalsIgnoreCase(tp)) {
                Integer totalPages = parseInteger(tp);
                if (null == totalPages) {
                    this.totalPages = Integer.MAX_VALUE;
                } else {
                    this.totalPages = totalPages;
                }
            } else {
                this.totalPages = Integer.MAX_VALUE;
            }
            // Only a non-empty filter list replaces listFilter, so a page with no filters keeps
            // the filters from earlier pages.
            ArrayList<ListFilter> filters = (ArrayList<ListFilter>) products.get(FILTER_TAG);
            if (filters != null && !filters.isEmpty()) {
                ArrayList<ListFilter> offerFilters = new ArrayList<>(filters);
                listFilter = offerFilters;
                addFilterListToCache();
            }
            // Runs even when no new filters came, so selection counts and the filter button match
            // the current search.
            updateFilter();
            ArrayList<Sort> sortArrayList = responseObject.getSortArrayList();
            if (sortArrayList != null && !sortArrayList.isEmpty()) {
                ArrayList<Sort> dealsPageSortArrayList = sortArrayList;
                this.sortArrayList = dealsPageSortArrayList;
            }
            // Each product's cart status is set before its row is built, so buttons show the
            // current cart state.
            if (products.get(PRODUCT_TAG) != null) {
                ArrayList<Product> productList = (ArrayList<Product>) products.get(PRODUCT_TAG);
                CartManager.getInstance().setProductsCartStatus(productList);
                if (productList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    dealsPageRecyclerView.setVisibility(View.VISIBLE);
                    ArrayList<DealCurationBaseRow> offersCurationBaseRow = new ArrayList<>();
                    // Adds a sort cell to the new batch only if the page has none yet; later pages
                    // just update the result count on the existing one.
                    addSortCellToCurationBaseRows(offersCurationBaseRow);
                    for (int i = 0; i < productList.size(); i++) {
                        DealCurationBaseRow offerRow = new DealCurationBaseRow();
                        offerRow.setDealCurationSectionType(unitCellDealCurationSectionType);
                        offerRow.setCurationCampaignData(curationCampaignData);
                        offerRow.setDataObject(productList.get(i));
                        offersCurationBaseRow.add(offerRow);
                    }
                    // New rows go at the end, so pages stack in order; for a campaign page the
                    // whole list is cached again.
                    dealCurationBaseRows.addAll(dealCurationBaseRows.size(), offersCurationBaseRow);
                    addCurationBaseRowsToHelper(dealCurationBaseRows);
                    dealsPageRecyclerView.setApptimizeOnDeal(isBundleActiveOnApptimize, isBundleShowOffersActiveOnApptimize, isFreeShippingOnApptimize);
                    dealsPageRecyclerView.setData(dealCurationBaseRows);
                    measurePageLoad(dealsPageRecyclerView);
                    dealsPageRecyclerView.setCurationCampaignData(curationCampaignData, getToolbarTitle(), "CurationCampaignFragment");
                    if (curationType != null) {
                        dealsPageRecyclerView.setCampaignType(curationType.name(), getToolbarTitle(), "CurationCampaignFragment", trackingClickedHomeBox);
                    }
                } else if (currentPage == initialPage) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    dealsPageRecyclerView.setVisibility(View.GONE);
                    emptyCarousalListLayout.removeAllViews();
                    setEmptyCarousalListLayoutCount(3);
                    callEmptySearchCarousalsApis();
                }
            }
        }
        isLoadingUnits = false;
    }

    /**
     * Adds count empty View placeholders; it does nothing before the carousel layout exists.
     */
    private void setEmptyCarousalListLayoutCount(int count) {
        if (emptyCarousalListLayout != null) {
            View loader;
            for (int i = 0; i < count; i++) {
                loader = new View(activity);
                emptyCarousalListLayout.addView(loader);
            }
        }
    }

    /**
     * Sends up to three recommendation requests for slots 0, 1 and 2; the "recommended for you"
     * one in slot 1 is sent only when a customer id is stored.
     */
    private void callEmptySearchCarousalsApis() {
        PersonalizedRecommenederModule personalizedRecommenederModule = new PersonalizedRecommenederModule();
        PersonalizedRecommenderObject mPersonalizedRecommenderObject = new PersonalizedRecommenderObject();
        mPersonalizedRecommenderObject.setTitle(activity.getString(R.string.customers_also_bought));
        mPersonalizedRecommenderObject.setPosition(0);
        personalizedRecommenederModule.getSearchPurchaseRecommender(mPersonalizedRecommenderObject, search != null ? search.getSearchTerm() : "", SQApplication.getSqApplicationContext(), isIfdInclusiveonApptimize, this);
        String userId = PreferenceHandler.getCustomerId(activity);
        if (!TextUtils.isEmpty(userId)) {
            mPersonalizedRecommenderObject = new PersonalizedRecommenderObject();
            mPersonalizedRecommenderObject.setTitle(activity.getString(R.string.recommended_for_you));
            mPersonalizedRecommenderObject.setPosition(1);
            personalizedRecommenederModule.getRecommendedForYou(mPersonalizedRecommenderObject, SQApplication.getSqApplicationContext(), userId, isIfdInclusiveonApptimize, this);
        }
        mPersonalizedRecommenderObject = new PersonalizedRecommenderObject();
        mPersonalizedRecommenderObject.setTitle(activity.getString(R.string.trending_now));
        mPersonalizedRecommenderObject.setPosition(2);
        personalizedRecommenederModule.getTrendingNow(mPersonalizedRecommenderObject, SQApplication.getSqApplicationContext(), isIfdInclusiveonApptimize, this);
    }

    /**
     * Builds one carousel for a recommendation response and inserts it at its slot; an empty or
     * null product list adds nothing, and any exception is logged and skipped.
     */
    private void inflateHorizontalSection(String title, List products, int section) {
        try {
            if (products != null && products.size() > 0) {
                View mSectionLayout = LayoutInflater.from(activity).inflate(R.layout.product_horizontal_widget_item, emptyCarousalListLayout, false);
                SellProductRecyclerView recyclerView = (SellProductRecyclerView) mSectionLayout.findViewById(R.id.container_sell);
                recyclerView.setonSellProductClickListener(getSellProductClickListener(title));
                recyclerView.setPageName("Zero Result Page");
                recyclerView.setScreenName(getScreenName());
                recyclerView.setCampaignName(title);
                TextView sectionTitle = (TextView) mSectionLayout.findViewById(R.id.tv_title);
                View viewAllView = mSectionLayout.findViewById(R.id.tv_viewall);
                viewAllView.setVisibility(View.INVISIBLE);
                sectionTitle.setText(title);
                recyclerView.setData(products);
                recyclerView.setBundleActiveOnApptimize(isBundleActiveOnApptimize);

                // Inserting at the slot index instead of appending keeps the carousels in slot
                // order; the placeholders keep that index in range.
                emptyCarousalListLayout.addView(mSectionLayout, section);
                String searchTerm = search != null ? search.getSearchTerm() : "";
                GtmTrackerObject gtmTrackerObject = new GtmTrackerObject();
                gtmTrackerObject.setProductList(products);
                // The list type names the carousel title, for example "Android | Search Page |
                // Zero Result Page | Recommendations | Trending now | Grid".
                gtmTrackerObject.setListType("Android | Search Page | Zero Result Page | Recommendations | " + title + " | Grid");
                gtmTrackerObject.setListTypeName("Recommendations");
                gtmTrackerObject.setLabelName(title);
                gtmTrackerObject.setPageName("Zero Result Page");
                gtmTrackerObject.setPosition(0);
                gtmTrackerObject.setPageType("Search Page");
                gtmTrackerObject.setSubType("Zero Result Page");
                gtmTrackerObject.setSearchTerm(searchTerm);
                gtmTrackerObject.setScreenName(getScreenName());
                GTMUtils.getInstance().trackZeroResultProductsImpression(SQApplication.getSqApplicationContext(), gtmTrackerObject);
            }
        } catch (Exception e) {
            SouqLog.e("Exception while setting carousal section in SRP", e);
        }
    }

    /**
     * Each carousel gets its own listener holding its title, which is used as the campaign name in
     * tracking and as the wishlist list name.
     */
    private SellProductRecyclerView.OnSellProductListener getSellProductClickListener(final String title) {
        return new SellProductRecyclerView.OnSellProductListener() {

            @Override
            public void onAddCartClick(View view, GenericRecyclerView recyclerView, Product product, int position) {
                Product clonedProduct = AppUtil.getInstance().getAssignCartUnitToProduct(product);
                // If the offer is in the cart's warranty cache, the item is removed with its
                // warranties; otherwise it is toggled in the cart.
                if (CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(clonedProduct.getOffer_id())) {
                    CartManager.getInstance().removeItemWithDifferentWarrantiesFromWarrantyCache(getContext(), clonedProduct);
                } else {
                    CartManager.getInstance().cartAddRemove(activity, clonedProduct, getPageName());
                }
                SellProductRecyclerView sellProductRecyclerView = (SellProductRecyclerView) recyclerView;
                sellProductRecyclerView.notifyDataSet();
                // Remembered so the cart state changes reported later also redraw this carousel.
                horizontalSectionRecyclerView = sellProductRecyclerView;
            }

            @Override
            public void onSellProductClick(View view, ArrayList<Product> products, Product product, int position) {
                Map<String, String> vipMap = OmnitureHelper.getInstance().getFindingMethodMap("Recommendations", "", "");
                String key = VipHelper.getVipHelperKey(HomeScreenFragment.class.getSimpleName());
                VipHelper.getInstance(key).launchVipPage(activity, products, key, position, "", null, vipMap);
                String searchTerm = search != null ? search.getSearchTerm() : "";
                GTMUtils.getInstance().trackCrousalZeroResultProductsClick(SQApplication.getSqApplicationContext(), product, "Recommendations", title, searchTerm);
            }

            // The card is saved as an image when a bitmap can be taken, and shared with a text
            // holding label, price, a social handle ending in the stored country code, and the
            // product URL.
            @Override
            public void onShareCardClick(View view, Product product, int position) {
                ShareUtil shareUtil = new ShareUtil(activity);
                Bitmap shareImageBitmap = shareUtil.getBitmap(view);
                String mShareImageFile = null;
                if (shareImageBitmap != null) {
                    mShareImageFile = shareUtil.saveImage(shareImageBitmap);
                }
                String link = product.getLink();
                String title = product.getLabel();
                String sku = product.getIdItem();
                String urlToShare = shareUtil.getProductUrl(link, title, sku);
                String socialAccount = "@souq";
                socialAccount += PreferenceHandler.getString(activity, "app_country", "");
                String shareText = activity.getResources().getString(R.string.share_vip, product.getLabel(), product.getOffer_price_formatted(), socialAccount, urlToShare);
                shareUtil.createShareIntent(shareText, mShareImageFile, "");
            }

            @Override
            public void onWishListClick(SellProductRecyclerView sellProductRecyclerView, View view, Product product, int position) {
                horizontalSectionRecyclerView = sellProductRecyclerView;
                WishListManager.getInstance().addToWishList(product, getPageName(), title);
                sellProductRecyclerView.notifyDataSet();
            }
        };
    }

    @Override
    public void onError(Object request, SQException exception) {
        super.onError(request, exception);
        if (request instanceof Integer && (((Integer) request) == REQUEST_TAGS_ID || ((Integer) request) == REQUEST_OFFERS_ID)) {
            requestCounter = requestCounter - 1;
        }
        if (request instanceof Integer) {
            // An offers failure clears the loading flag so scrolling to the end can try the next
            // page again, and ends the page load measurement.
            if (((Integer) request) == REQUEST_OFFERS_ID) {
                isLoadingUnits = false;
                finishPageLoad();
            }
        }
        if (requestCounter == 0) hideLoader();
    }

    @Override
    public void onNetworkConnected() {
        // Do Nothing
    }

    @Override
    public void onFilterCancelled() {
    }

    @Override
    public void onFilterApplied(ProductSearchParam productSearchParam) {
        if (productSearchParam != null) {
            currentPage = 1;
            showBlockingLoader();
            resetPageData();
            searchWithFilter = productSearchParam;
            init();
        }
    }

    @Override
    public void onFilterReset() {
        showBlockingLoader();
        if (curationTagData == null) {
            searchWithFilter = null;
            currentPage = 1;
            DealsCurationHelper.getInstance().clearCampaignCachedData(curationCampaignData.getId());
            resetPageData();
            listFilter = null;
            init();
        } else {
            searchWithFilter = null;
            currentPage = 1;
            resetPageData();
            listFilter = null;
            init();
        }
    }

    /**
     * Opens the filter screen with the current filters, a copy of the search so the screen cannot
     * change this page's search, the price range of the price filter and the campaign title as
     * keyword.
     */
    private void showDealsPageFilter() {
        Bundle args = new Bundle();
        ProductSearchParam tempSearch = search.clone();
        args.putSerializable(FILTER, listFilter);
        args.putSerializable(PARAMS_WITH_FILTER, tempSearch);
        args.putSerializable("productSearchParams", getArguments().getSerializable("productSearchParams"));
        if (listFilter != null && !listFilter.isEmpty()) {
            args.putFloat("PRICE_MIN", getMin(listFilter));
            args.putFloat("PRICE_MAX", getMax(listFilter));
        }

        if (curationCampaignData != null) {
            args.putString("searchKeyword", curationCampaignData.getTitle());
        }

        curationFilterFragment = new CurationFilterFragment();
        curationFilterFragment.setOnFilterApplied(this);
        curationFilterFragment.setArguments(args);
        BaseSouqFragment.addToBackStack(activity, curationFilterFragment, slideAnimationFromTop(), slideAnimationFromBottom(), true);
    }

    /**
     * Sets the toolbar text directly; used when a fetched campaign or tag arrives after onCreate.
     */
    private void setToolBarTitleString(String title) {
        if (getToolbar() != null) {
            getToolbar().setTitle(title);
        }
    }

    /**
     * Marks filter values picked in searchWithFilter as selected and sets each filter's count;
     * when no filter is set it only shows or hides the button.
     */
    private void updateFilter() {
        showHideFilterButton();
        if (searchWithFilter != null) {
            for (int i = 0; i < listFilter.size(); i++) {
                ListFilter filter = listFilter.get(i);
                // A price filter counts 1 only when the custom price value has both a minimum and
                // a maximum; that value is put into the filter's first value.
                if (filter.getKey().equals(KEY_PRICE) && !filter.getValues().isEmpty()) {
                    FilterPrice filterPrice = (FilterPrice) searchWithFilter.getCustomFilterValue();
                    filter.getValues().get(0).setFilterValueObject(filterPrice);
                    int count = 0;
                    if (filterPrice != null && filterPrice.getMaxValue() != null && filterPrice.getMinValue() != null) {
                        count = 1;
                    }
                    filter.setCount(count);
                } else {
                    HashMap<String, ArrayList<String>> filterList = searchWithFilter.getFilters();
                    ArrayList<String> values = null;
                    if (filterList != null) {
                        values = filterList.get(filter.getKey());
                    }
                    // For other filters, count is the number of values found in the search's list
                    // for that key; for example two picked brands give a count of 2.
                    if (values != null) {
                        int count = 0;
                        for (int j = 0; j < filter.getValues().size(); j++) {
                            FilterValue value = filter.getValues().get(j);
                            if (values.contains(value.getValue())) {
                                value.setIsSelected(true);
                                count = count + 1;
                            }
                        }
                        filter.setCount(count);
                    }
                }
            }
        }
    }

    /**
     * The floating button is shown only when there is at least one filter.
     */
    private void showHideFilterButton() {
        if (listFilter != null && !listFilter.isEmpty()) {
            dealsFilterBtn.show();
        } else {
            dealsFilterBtn.hide();
        }
    }

    @Override
    public void onSortClick(CurationCampaignData campaignData, ImageView sortButton, int position) {
        Fragment sortFragmentFound = activity.getSupportFragmentManager().findFragmentById(R.id.dealsPagerLayoutParent);
        if (sortFragmentFound != null) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            showSortScreen();
        }
    }

    /**
     * The sort screen is added as a child fragment in container21 with fade animations.
     */
    private void showSortScreen() {
        CurationSortFragment fragment = new CurationSortFragment();
        fragment.setSortSelectedListener(this);
        fragment.setArguments(CurationSortFragment.params(sortArrayList, currentSortPosition));
        replaceChildToBackStack(activity, fragment, fadeAnimationIn(), fadeAnimationOut(), R.id.container21, false);
    }

    @Override
    public void onSortSelected(Sort sort, Integer positionSelected) {
        if (positionSelected != null) {
            resetPageData();
            search.setSort(getSortValueByPosition(positionSelected));
            currentPage = 1;
            search.setPage(String.valueOf(currentPage));
            showLoader();
            callPageData();
            currentSortPosition = positionSelected;
        }
    }

    @Override
    public void onListModeClick(CurationCampaignData curationCampaignData, ImageView listButton, ImageView gridButton, int position) {
        convertUnitsViewMode(DealCurationSectionType.UNIT_LIST_SECTION);
    }

    @Override
    public void onGridModeClick(CurationCampaignData curationCampaignData, ImageView gridButton, ImageView listButton, int position) {
        convertUnitsViewMode(DealCurationSectionType.UNIT_GRID_SECTION);
    }

    /**
     * Only product rows switch type; tag, countdown and sort rows keep theirs. For a campaign page
     * the row objects are the same as those in the cache, so cached rows switch too.
     */
    private void convertUnitsViewMode(DealCurationSectionType dealCurationSectionType) {
        unitCellDealCurationSectionType = dealCurationSectionType;
        for(int i=0; i<dealCurationBaseRows.size();i++){
            if(dealCurationBaseRows.get(i).getDealCurationSectionType() == DealCurationSectionType.UNIT_GRID_SECTION || dealCurationBaseRows.get(i).getDealCurationSectionType() == DealCurationSectionType.UNIT_LIST_SECTION)
                dealCurationBaseRows.get(i).setDealCurationSectionType(dealCurationSectionType);
        }

        dealsPageRecyclerView.setUnitViewMode(dealCurationSectionType);
        dealsPageRecyclerView.setApptimizeOnDeal(isBundleActiveOnApptimize, isBundleShowOffersActiveOnApptimize, isFreeShippingOnApptimize);
        dealsPageRecyclerView.setData(dealCurationBaseRows);
        measurePageLoad(dealsPageRecyclerView);
        dealsPageRecyclerView.setCurationCampaignData(curationCampaignData, getToolbarTitle(),"CurationCampaignFragment");
        if (curationType!=null){
            dealsPageRecyclerView.setCampaignType(curationType.name(), getToolbarTitle(),"CurationCampaignFragment",trackingClickedHomeBox);
        }
    }

    /**
     * Only campaign pages are cached, keyed by campaign id; the list is copied but the row objects
     * are shared.
     */
    private void addCurationBaseRowsToHelper(ArrayList<DealCurationBaseRow> dealCurationBaseRows) {
        if (curationTagData == null && curationCampaignData != null) {
            DealsCurationHelper.getInstance().setDealCurationBaseRows(curationCampaignData.getId(), new ArrayList<>(dealCurationBaseRows));
        }
    }

    /**
     * Filters are cached for campaign pages only; setUserVisibleHint restores them.
     */
    private void addFilterListToCache() {
        if (curationTagData == null && curationCampaignData != null) {
            DealsCurationHelper.getInstance().setCampaignFilter(curationCampaignData.getId(), listFilter);
        }
    }

    /**
     * Adds to the given batch when no sort cell exists yet; for example the first offers page gets
     * one, the second only updates the count.
     */
    private void addSortCellToCurationBaseRows(ArrayList<DealCurationBaseRow> dealCurationBaseRows) {
        Integer sortIndex = getIndexOfSortCell();
        if (sortIndex == null) {
            DealCurationBaseRow dealCurationBaseRow = new DealCurationBaseRow();
            dealCurationBaseRow.setDealCurationSectionType(DealCurationSectionType.SORT_VIEW_TYPE_SECTION);
            if (showingResults != null) {
                dealCurationBaseRow.setExtraParam(showingResults);
            }
            dealCurationBaseRows.add(dealCurationBaseRow);
        } else {
            // the existing sort cell lives in the page rows, not in the new batch
            this.dealCurationBaseRows.get(sortIndex).setExtraParam(showingResults);
        }
    }

    /**
     * Returns the index of the last sort cell, or null when there is none.
     */
    private Integer getIndexOfSortCell() {
        Integer sortIndex = null;
        for (int index = 0; index < dealCurationBaseRows.size(); index++) {
            if (dealCurationBaseRows.get(index).getDealCurationSectionType() == DealCurationSectionType.SORT_VIEW_TYPE_SECTION) {
                sortIndex = index;
            }
        }
        return sortIndex;
    }

    /**
     * Builds the rows for the top of the page: an optional countdown row, then the tag rows, and
     * puts them before any rows already there.
     */
    private void prepareTagsData(Object res) {
        ArrayList<DealCurationBaseRow> tagsCurationBaseRow = new ArrayList<>();
        DealCurationBaseRow curationCampaignCountDownData = new DealCurationBaseRow();
        // A countdown row needs the campaign flag and a known end date.
        if (curationCampaignData != null && curationCampaignData.isShowCountdown() && curationCampaignData.getEndsAtCalendar() != null) {
            curationCampaignCountDownData.setDealCurationSectionType(DealCurationSectionType.CAMPAIGN_COUNTDOWN_SECTION);
            curationCampaignCountDownData.setDataObject(curationCampaignData);
            tagsCurationBaseRow.add(curationCampaignCountDownData);
        }
        CurationTagsResponseObject tagsResponseObject = (CurationTagsResponseObject) res;
        ArrayList<CurationTagData> curationTagDataArrayList = tagsResponseObject.getCurationTagDataArrayList();

        // The slider layout puts all tags into one carousel row; the grid and list layouts give
        // one row per tag.
        if (getTagSectionTypeFromCampaign() == DealCurationSectionType.TAGS_CAROUSAL_SECTION) {
            DealCurationBaseRow tagData = new DealCurationBaseRow();
            tagData.setDealCurationSectionType(getTagSectionTypeFromCampaign());
            tagData.setDataObject(curationTagDataArrayList);
            tagsCurationBaseRow.add(tagData);
        } else {
            for (int i = 0; i < curationTagDataArrayList.size(); i++) {
                DealCurationBaseRow tagData = new DealCurationBaseRow();
                tagData.setDealCurationSectionType(getTagSectionTypeFromCampaign());
                tagData.setDataObject(curationTagDataArrayList.get(i));
                tagsCurationBaseRow.add(tagData);
            }
            // With an odd number of tags the last row uses the banner image; for example 5 tags
            // leave the fifth one alone in the grid, so it is drawn as a banner.
            if (!curationTagDataArrayList.isEmpty() && curationTagDataArrayList.size() % 2 != 0) {
                tagsCurationBaseRow.get(tagsCurationBaseRow.size() - 1).setUseBannerImage(true);
            }
        }
        // Inserting at index 0 keeps tags above the sort cell and products even when the offers
        // response came first.
        dealCurationBaseRows.addAll(0, tagsCurationBaseRow);
        addCurationBaseRowsToHelper(dealCurationBaseRows);
        dealsPageRecyclerView.setApptimizeOnDeal(isBundleActiveOnApptimize, isBundleShowOffersActiveOnApptimize, isFreeShippingOnApptimize);
        dealsPageRecyclerView.setData(dealCurationBaseRows);
        dealsPageRecyclerView.setCurationCampaignData(curationCampaignData, getToolbarTitle(),"CurationCampaignFragment");
        if (curationType!=null){
            dealsPageRecyclerView.setCampaignType(curationType.name(), getToolbarTitle(),"CurationCampaignFragment",trackingClickedHomeBox);
        }
    }

    /**
     * Grid is both the default and the choice for an unknown or missing layout.
     */
    private DealCurationSectionType getTagSectionTypeFromCampaign() {

        if (hasLayout(TAG_GRID_LAYOUT)) {
            return DealCurationSectionType.SINGLE_TAG_GRID_SECTION;
        } else if (hasLayout(TAG_LIST_LAYOUT)) {
            return DealCurationSectionType.SINGLE_TAG_ROW_SECTION;
        } else if (hasLayout(TAG_SLIDER_LAYOUT)) {
            return DealCurationSectionType.TAGS_CAROUSAL_SECTION;
        } else {
            return DealCurationSectionType.SINGLE_TAG_GRID_SECTION;
        }
    }

    private boolean hasLayout(String layout) {
        return curationCampaignData != null && curationCampaignData.getLayout() != null && curationCampaignData.getLayout().equals(layout);
    }

    /**
     * Returns null for any text Integer.valueOf cannot parse, including null.
     */
    private Integer parseInteger(String data) {
        try {
            return Integer.valueOf(data);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns null when the sort list is empty or missing, or the position is past its end.
     */
    private String getSortValueByPosition(int position) {
        if (sortArrayList != null && !sortArrayList.isEmpty() && position < sortArrayList.size()) {
            return sortArrayList.get(position).getValue();
        }
        return null;
    }

    /**
     * Public hook that redraws all rows when a view and adapter exist.
     */
    public void refreshUi() {
        if (dealsPageRecyclerView != null) {
            RecyclerView.Adapter adapter = dealsPageRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRowTagClick(CurationTagData curationTagData, int selectedTag) {
        CurationCampaignFragment curationCampaignFragment = newInstance(params(curationCampaignData, curationTagData, null, curationType.toString(),"tag"));
        BaseSouqFragment.addToBackStackSameInstanceAdditionAllowed(activity, curationCampaignFragment, false);
    }

    @Override
    public void onProductClick(Product offersCurationRowData, int position, CurationCampaignData curationCampaignData, String pageName, String screenName) {
        if (curationCampaignData != null && dealsPageRecyclerView.isBogo(curationCampaignData)) {
            Map<String, String> vipMap = OmnitureHelper.getInstance().getFindingMethodMap(pageName, "", screenName);
            String key = VipHelper.getVipHelperKey(CurationCampaignFragment.class.getSimpleName());
            VipHelper.getInstance(key).launchVipPage(activity, key, Long.parseLong(offersCurationRowData.getIdItem()), "", vipMap);
        } else if (!dealsPageRecyclerView.isVirtualBundle(curationCampaignData)){
            Map<String, String> vipMap = OmnitureHelper.getInstance().getFindingMethodMap(pageName, "", screenName);
            ArrayList<Product> productList = dealsPageRecyclerView.getAdapter().getProducts();
            String key = VipHelper.getVipHelperKey(CurationCampaignFragment.class.getSimpleName());
            // Tells the helper for this key not to prune its cache before the product list is
            // handed over.
            VipHelper.getInstance(key).setShouldPruneCache(false);
            VipHelper.getInstance(key).launchVipPage(activity, productList, key, position, "", vipMap);
        }
    }

    @Override
    public void onBundleOfferClick(Product viewAllCurationData, int position, CurationCampaignData curationCampaignData) {
        String key = VipHelper.getVipHelperKey(CurationCampaignFragment.class.getSimpleName());
        VipHelper.getInstance(key).launchBundlePromotionPage(activity, dealsPageRecyclerView.getAdapter().getProducts(), key, position, Long.MIN_VALUE, "", null, null);
    }

    @Override
    public void onCartWarrantyUpdate(long offerId, byte observerState, String operationCode) {
        switch (observerState) {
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
     * Finds the product with this offer id in the page list and then in the last touched carousel,
     * sets its cart state and redraws its row; then shows an added or removed toast if the page is
     * visible.
     */
    private void changeCartState(long id, byte progressType) {
        boolean isFound = false;
        int position = 0;
        if (dealsPageRecyclerView != null && dealsPageRecyclerView.getAdapter() != null) {
            List<Product> list = dealsPageRecyclerView.getAdapter().getProducts();
            // All products first get their cart status from CartManager, then the matched product
            // gets the new state.
            CartManager.getInstance().setProductsCartStatus(list);

            if (list != null && !list.isEmpty()) {
                for (Product item : list) {
                    if (item.getOffer_id() != null) {
                        long offerId = Long.parseLong(item.getOffer_id());
                        if (offerId == id) {
                            item.setCartState(progressType);
                            isFound = true;
                            break;
                        }
                    }
                    // position counts products in the adapter's product list, which is the value
                    // passed to notifyAdapterForSpecificPosition.
                    position = position + 1;
                }
            }
            if (isFound) {
                dealsPageRecyclerView.notifyAdapterForSpecificPosition(position);
            }
        }

        // The carousel is searched on its own, so a product shown in both places is updated in
        // both.
        if (horizontalSectionRecyclerView != null && horizontalSectionRecyclerView.getAdapter() != null) {
            List data = horizontalSectionRecyclerView.getData();
            CartManager.getInstance().setProductsCartStatus(data);
            if (data != null && !data.isEmpty()) {
                isFound = false;
                position = 0;
                for (Object object : data) {
                    Product item = (Product) object;
                    if(item.getOffer_id() != null) {
                        long offerId = Long.parseLong(item.getOffer_id());
                        if (offerId == id) {
                            item.setCartState(progressType);
                            isFound = true;
                            break;
                        }
                    }
                    position = position + 1;
                }
                RecyclerView.Adapter adapter = horizontalSectionRecyclerView.getAdapter();
                if (adapter != null && isFound) {
                    adapter.notifyItemChanged(position);
                }
            }
        }

        // The added toast needs state 1 with the item in the cart; the removed toast needs state 2
        // with the item not in the cart.
        if (isVisible() && KEY_VISIBLE) {
            if (CartManager.getInstance().getCart(String.valueOf(id))
                    && 1 == progressType) {
                Toast.makeText(SQApplication.getSqApplicationContext(), SQApplication.getSqApplicationContext().getString(R.string.msg_items_added_cart), Toast.LENGTH_SHORT).show();
            }
            if (!CartManager.getInstance().getCart(String.valueOf(id))
                    && 2 == progressType) {
                Toast.makeText(SQApplication.getSqApplicationContext(), SQApplication.getSqApplicationContext().getString(R.string.msg_item_removed_cart), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBundleUpdated(String id, byte observerState) {

        if (dealsPageRecyclerView != null && dealsPageRecyclerView.getAdapter() != null) {
            List<Product> list = dealsPageRecyclerView.getAdapter().getProducts();
            boolean isFound = false;
            int position = 0;
            if (list != null) {
                for (Product item : list) {
                    String idBundle = item.getIdBundle();
                    BundleUnits units = item.getBundleUnits();
                    if (units != null && id.equalsIgnoreCase(idBundle)) {
                        units.setBundleState(observerState);
                        isFound = true;
                        break;
                    }
                    position = position + 1;
                }
            }
            if (isFound) {
                final int pos = position;
                // The row redraw is posted to the main looper, so it runs on the main thread
                // whichever thread reported the change.
                Handler mainHandler = new Handler(Looper.getMainLooper());

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dealsPageRecyclerView.notifyAdapterForSpecificPosition(pos);
                    }
                });
            }
            // The toasts follow the cart state rules: added for state 1 when the bundle is in the
            // cart, removed for state 2 when it is not.
            if (isVisible() && KEY_VISIBLE) {
                if (CartManager.getInstance().getBundle(id)
                        && 1 == observerState) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), SQApplication.getSqApplicationContext().getString(R.string.msg_items_added_cart), Toast.LENGTH_SHORT).show();
                }
                if (!CartManager.getInstance().getBundle(id)
                        && 2 == observerState) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), SQApplication.getSqApplicationContext().getString(R.string.msg_item_removed_cart), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onCartUpdate(long id, byte observerState, Integer currentQuantity) {
        if (currentQuantity == null) {
            switch (observerState) {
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
        } else {
            changeCartStateWithQuantity(id, observerState, currentQuantity);
        }

    }

    /**
     * Only the page list is searched here, not the carousel; the product found gets the state and
     * quantity.
     */
    private void changeCartStateWithQuantity(long id, byte observerState, Integer qty) {
        boolean isFound = false;
        int position = -1;
        Product item = null;
        if (dealsPageRecyclerView != null && dealsPageRecyclerView.getAdapter() != null) {
            List<Product> list = dealsPageRecyclerView.getAdapter().getProducts();
            if (list != null) {
                for (Product product : list) {
                    if (product.getOffer_id() != null && Long.parseLong(product.getOffer_id()) == id) {
                        // The row index comes from the adapter by offer id, since the product's
                        // place in the product list is not its adapter position.
                        position = dealsPageRecyclerView.getAdapter().getRealProductPositionByOfferId(String.valueOf(id));
                        product.setCartState(observerState);
                        product.setQuantity(qty);
                        item = product;
                        isFound = true;
                        break;
                    }
                }
            }
            if (isFound) {
                // The item animator is removed before the redraw, so this and later row changes
                // are not animated.
                dealsPageRecyclerView.setItemAnimator(null);
                dealsPageRecyclerView.notifyAdapterForSpecificPosition(position);
            }

            if (item != null && isVisible() && KEY_VISIBLE) {
                // The added toast shows only for the first unit, for example going from 0 to 1
                // with state 1, not when adding a second unit.
                if (CartManager.getInstance().getCart(String.valueOf(id))
                        && 1 == observerState
                        && 1 == qty
                        && item.getOldQuantity() <= qty)

                {
                    Toast.makeText(SQApplication.getSqApplicationContext(), SQApplication.getSqApplicationContext().getString(R.string.msg_items_added_cart), Toast.LENGTH_SHORT).show();
                }
                // The removed toast shows only when the quantity is 0, the state is 2 and the item
                // is no longer in the cart.
                if (!CartManager.getInstance().getCart(String.valueOf(id))
                        && 2 == observerState
                        && 0 == qty) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), SQApplication.getSqApplicationContext().getString(R.string.msg_item_removed_cart), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onStateUpdate(long id, byte observerState) {
        switch (observerState) {
            case 1:
            case 2:
            case 3:
            case 7:
                changeState(id, observerState);
                break;
            case 5:
                changeState(id, (byte) 3);
                break;
        }
    }

    /**
     * Wishlist matches are by item id, not offer id; the page row to redraw is then found by the
     * matched product's offer id.
     */
    private void changeState(long id, byte state) {
        boolean isFound = false;
        int position = 0;
        if (dealsPageRecyclerView != null && dealsPageRecyclerView.getAdapter() != null) {
            List<Product> list = dealsPageRecyclerView.getAdapter().getProducts();

            if (list != null) {
                for (Product item : list) {
                    if (String.valueOf(id).equalsIgnoreCase(item.getIdItem())) {
                        item.setWishListState(state);
                        position = dealsPageRecyclerView.getAdapter().getRealProductPositionByOfferId(item.getOffer_id());
                        isFound = true;
                        break;
                    }
                    position = position + 1;
                }
            }
            if (isFound) {
                RecyclerView.Adapter adapter = dealsPageRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            }
        }

        // The last touched carousel is updated too, where the row index is the product's place in
        // the carousel list.
        if (horizontalSectionRecyclerView != null && horizontalSectionRecyclerView.getAdapter() != null) {
            List data = horizontalSectionRecyclerView.getData();
            isFound = false;
            position = 0;
            if (data != null) {
                for (Object object : data) {
                    Product item = (Product) object;
                    if (String.valueOf(id).equalsIgnoreCase(item.getIdItem())) {
                        item.setWishListState(state);
                        isFound = true;
                        break;
                    }
                    position = position + 1;
                }
            }
            if (isFound) {
                RecyclerView.Adapter adapter = horizontalSectionRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!IS_APPTIMIZE_CALLED) {
            callApptimizeVariables();
        }

        // Arguments are read again here because in a pager this may run before onCreate.
        getCurationBundleData();
        if (isVisibleToUser) {
            ArrayList<DealCurationBaseRow> dealCurationBaseRows = null;
            if (curationCampaignData != null) {
                dealCurationBaseRows = DealsCurationHelper.getInstance().getDealCurationBaseRows(curationCampaignData.getId());
            }
            if (dealCurationBaseRows == null || dealCurationBaseRows.size() == 0) {
                if (dealsPageRecyclerView != null && requestCounter == 0 && this.dealCurationBaseRows.isEmpty()) {
                    init();
                }
            } else {
                if (getView() != null) {
                    // The cache is copied into this page's own list before use, so new pages
                    // appended later are added to that copy.
                    this.dealCurationBaseRows = new ArrayList<>(dealCurationBaseRows);
                    dealsPageRecyclerView.setApptimizeOnDeal(isBundleActiveOnApptimize, isBundleShowOffersActiveOnApptimize, isFreeShippingOnApptimize);
                    dealsPageRecyclerView.setData(this.dealCurationBaseRows);
                    measurePageLoad(dealsPageRecyclerView);
                    dealsPageRecyclerView.setCurationCampaignData(curationCampaignData, getToolbarTitle(), "CurationCampaignFragment");
                    if (curationType!=null){
                        dealsPageRecyclerView.setCampaignType(curationType.name(), getToolbarTitle(),"CurationCampaignFragment",trackingClickedHomeBox);
                    }
                    // A ProductSearchParam is made if needed, because later paging and filter
                    // actions expect search to be set.
                    ArrayList<ListFilter> filterArrayList = DealsCurationHelper.getInstance().getCampaignFilter(curationCampaignData.getId());
                    if (filterArrayList != null) {
                        if(search ==null) search = new ProductSearchParam();
                        this.listFilter = new ArrayList<>(filterArrayList);
                        updateFilter();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Allows cart and bundle toasts again once the page is on screen.
        KEY_VISIBLE = true;
    }

    @Override
    public void onResume() {
        // The GTM tracking map is cleared before super.onResume runs.
        GTMUtils.getInstance().clearGtmTrackMap();
        super.onResume();
        KEY_VISIBLE = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops cart and bundle toasts while the page is not in front.
        KEY_VISIBLE = false;
    }

    @Override
    public void onDestroy() {
        // The shared cache is cleared only by a campaign page opened outside the pager. Tag pages
        // opened from it leave the campaign's cached rows in place. Observers are unregistered on
        // every destroy.
        if (!isFromPager && curationTagData == null) {
            DealsCurationHelper.getInstance().clearCache();
        }
        WishListManager.getInstance().unRegisterObserver(this);
        CartManager.getInstance().unregisterObserver(this);
        CartManager.getInstance().unregisterCartWarrantyObserver(this);
        CartManager.getInstance().unregisterBundleObserver(this);
        // Tells the recycler its timers are cancelled so none keep running after this fragment is
        // destroyed.
        if (dealsPageRecyclerView != null) {
            dealsPageRecyclerView.setTimersCanceled(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_cart:
                Intent intent = new Intent(activity, CheckoutActivity.class);
                intent.putExtra("previousPage", getPageName());
                startActivity(intent);
                break;

            case R.id.action_search:
                SearchDialog searchDialog = new SearchDialog(activity);
                searchDialog.createDialog(this, "", 6002, 5001);
                searchDialog.show();
                break;
        }
        return super.onMenuItemClick(item);
    }

    /**
     * Loads the next offers page when the user scrolls until the last row is fully visible.
     */
    public class DealsPageOnScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Holds the recycler weakly, so the listener does not keep the view reachable; a cleared
         * reference stops paging.
         */
        public final WeakReference<DealsPageCurationRecyclerView> refDealsPageCurationRecyclerView;

        private DealsPageOnScrollListener(DealsPageCurationRecyclerView recyclerView) {
            refDealsPageCurationRecyclerView = new WeakReference<DealsPageCurationRecyclerView>(recyclerView);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            DealsPageCurationRecyclerView tmpRecycler = refDealsPageCurationRecyclerView != null ? refDealsPageCurationRecyclerView.get() : null;
            if (tmpRecycler != null) {
                LinearLayoutManager gridLayoutManager = tmpRecycler.getGridLayoutManager();
                DealsPageCurationRecyclerView.DealsCurationRecyclerViewAdapter adapter = tmpRecycler.getAdapter();
                // All four must hold: no request in flight, a layout manager and adapter exist,
                // the last row is fully visible, and pages remain; for example with totalPages 3
                // and currentPage 3 nothing more is fetched.
                if (!isLoadingUnits && gridLayoutManager != null && adapter != null
                        && gridLayoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1
                        && totalPages > currentPage) {
                    showLoader();
                    currentPage = currentPage + 1;
                    search.setPage(String.valueOf(currentPage));
                    fetchOffers();
                    isLoadingUnits = true;
                }
            }
        }
    }
}
