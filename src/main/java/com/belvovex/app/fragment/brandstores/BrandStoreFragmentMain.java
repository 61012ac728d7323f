/*
 * Shows one brand's store page: a search bar plus a list of typed sections built from a
 * brand-widget response. The first time the view is inflated, onStart requests seller info. The
 * seller-info reply, whether it succeeds or fails, triggers the brand-widget request, and the
 * widget reply is converted into rows for brandPageRecyclerView. Cart and wishlist observers are
 * registered in onCreate and removed in onDestroy. Their callbacks update products only in the
 * product list last passed to an add-to-cart or wishlist click. Search submissions open the seller
 * details pager for the same seller.
 */
package com.belvovex.app.fragment.brandstores;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.LogoutResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.SellerInfoNewResponseObject;
import com.belvovex.apimanager.response.brandpagebulk.homemarketingbulk.BrandPageBulkSection;
import com.belvovex.apimanager.response.brandpagebulk.homemarketingbulk.BrandPageWidgetsResponseObject;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.apimanager.response.homewidget.Widget;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferSeller;
import com.belvovex.apimanager.response.listsubresponse.SellerInfo;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SearchActionsListeners;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.recyclerview.BrandPageRecyclerView;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.customview.recyclerview.SellProductRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.common.CMSWebViewPage;
import com.belvovex.app.fragment.vip.SellerDetailsPagerFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.ShareUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.BrandPageBaseRow;
import com.belvovex.app.module.BrandPageSectionType;
import com.belvovex.app.module.enumerations.SellerPageSelectedTab;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.module.BrandModule;
import com.belvovex.businesslayer.module.VipPageModule;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its own recycler views, the search field and the search dialog, so
 * every user action on the page ends in one of the callbacks below.
 */
public class BrandStoreFragmentMain extends BaseSouqFragment implements View.OnClickListener, CartObserver, CartWarrantyObserver,
        WishListObserver, SellProductRecyclerView.OnSellProductListenerModified, BrandPageRecyclerView.OnBulkSectionActionListener,
        BrandPageRecyclerView.OnProductsCarousalActionListener, BrandPageRecyclerView.OnUrlClickListener, SearchActionsListeners {

    /**
     * Argument keys shared by params and onCreate; the display name is also re-read later for the
     * search hint and the analytics calls.
     */
    public static final String BRAND_DISPLAY_NAME = "brand_display_name";
    public static final String BRAND_SELLER_NAME = "brand_seller_name";
    public static final String KEY_IN_PLACE_CART = "KEY_IN_PLACE_CART";
    /**
     * Request ids passed to the modules and matched in onComplete and onError to tell the two
     * responses apart.
     */
    public static final int WIDGET_BRAND_REQ = 401;
    public static final int SELLER_INFO_REQUEST_ID = 402;

    /**
     * Holds the product list view from the most recent add-to-cart or wishlist click; changeState
     * and changeCartState search only its data and do nothing while it is null.
     */
    public SellProductRecyclerView genericRecyclerView;
    public BrandPageRecyclerView brandPageRecyclerView;
    /**
     * Defaults are replaced in onCreate when a seller name argument is present; for seller "foo"
     * pageName becomes "foo-StorePage" and sellerName becomes "foo_storepage".
     */
    public String pageName = "Brands";
    public String sellerName = "brands";

    public SellerInfo sellerInfo;
    public EditText etSearch;
    public FrameLayout llSearch;

    /**
     * Raw seller name without the page suffix, sent to both API requests and used to open the
     * seller page; stays empty if the argument is missing or empty.
     */
    public String apiSellerName = "";
    /**
     * Read from the arguments in onCreate, defaulting to false when the key is absent; only
     * bulk-item deep links use it.
     */
    public Boolean inPlaceCart;
    /**
     * Feature flags read once in onCreate; the first is handed to the list after widgets load, the
     * second is sent with the widget request.
     */
    public boolean isBundleActiveOnApptimize;
    public boolean isIfdInclusiveOnApptimize;

    /**
     * Builds the argument bundle for newInstance with the API seller name and the toolbar title.
     */
    public static Bundle params(String sellerName, String sellerDisplayName) {
        Bundle bundle = new Bundle();
        bundle.putString(BRAND_SELLER_NAME, sellerName);
        bundle.putString(BRAND_DISPLAY_NAME, sellerDisplayName);
        return bundle;
    }

    /**
     * Same bundle plus the flag that onCreate copies into inPlaceCart.
     */
    public static Bundle params(String sellerName, String sellerDisplayName, boolean inPlaceCart) {
        Bundle params = params(sellerName, sellerDisplayName);
        params.putBoolean(KEY_IN_PLACE_CART, inPlaceCart);
        return params;
    }

    public static BrandStoreFragmentMain newInstance(Bundle args) {
        BrandStoreFragmentMain fragment = new BrandStoreFragmentMain();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        // Update screen name in onCreate() on-the-fly depending upon seller name
        return sellerName;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.brand_page;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 9;
    }

    /**
     * Must run before fetchBrandWidget, since that request reads isIfdInclusiveOnApptimize;
     * onCreate calls it before any fetch can start.
     */
    private void callApptimizeVariables() {
        isBundleActiveOnApptimize = FirebaseUtil.isBundleActive();
        isIfdInclusiveOnApptimize = FirebaseUtil.isIfdInclusive();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setShowLogo(false);

        // Without arguments the toolbar title, seller name and cart flag are left at their field
        // defaults.
        Bundle args = getArguments();
        if (args != null) {
            String displayName = args.getString(BRAND_DISPLAY_NAME);
            this.setToolbarTitle(displayName);
            this.setNavigationIcon(R.drawable.ic_arrow_back_white);
            inPlaceCart = args.getBoolean(KEY_IN_PLACE_CART);

            // sellerName is overwritten even when the argument is missing, so the defaults survive
            // only in pageName; the suffixes are added only for a non-empty name.
            sellerName = args.getString(BRAND_SELLER_NAME);
            if (!TextUtils.isEmpty(sellerName)) {
                apiSellerName = args.getString(BRAND_SELLER_NAME);
                pageName = sellerName + "-StorePage";
                sellerName = sellerName + "_storepage";
            }
        }
        // Each registration here is paired with an unregister in onDestroy, which keeps the
        // singleton managers from calling back into a destroyed fragment.
        WishListManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
        SingularHelper.trackBrandPageEvents(activity, "Page View Event", getPageName(), getArguments().getString(BRAND_DISPLAY_NAME), getArguments());
        //Track Screen
        trackPageLoad(getPageName(), getTrackingBaseMap());
        // sellerName already carries the "_storepage" suffix at this point, so the tracked store
        // name includes it.
        if (!TextUtils.isEmpty(sellerName)) {
            TrackObject trackObject = new TrackObject();
            trackObject.setSellerName(sellerName);
            SouqAnalyticsTracker.trackViewStore(activity, trackObject);
        }
        callApptimizeVariables();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragmentView survives view recreation, for example on return from the back stack;
        // isFreshFragment then stays false, and onStart skips the refetch so the loaded sections
        // are kept.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_brand_store_layout, container, false);
            brandPageRecyclerView = fragmentView.findViewById(R.id.brand_page);
            brandPageRecyclerView.setPageName(getPageName());
            brandPageRecyclerView.setmSellerName(sellerName);
            brandPageRecyclerView.setScreenName(getScreenName());
            brandPageRecyclerView.setOnBulkSectionActionListener(this);
            brandPageRecyclerView.setOnSellProductClickListener(this);
            brandPageRecyclerView.setOnProductsCarousalActionListener(this);
            brandPageRecyclerView.setOnUrlClickListener(this);
            etSearch = fragmentView.findViewById(R.id.search_home);
            // The initial hint comes from the display-name argument; onComplete may replace it
            // once seller info arrives.
            etSearch.setHint(getHintName());
            etSearch.setClickable(true);
            etSearch.setCursorVisible(false);
            etSearch.setOnClickListener(this);
            llSearch = fragmentView.findViewById(R.id.llSearch);

        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the seller-info then widget request chain only for a newly inflated view.
        if (isFreshFragment) {
            fetchSellerInfoNew();
        }
    }

    @Override
    public void onDestroy() {
        CartManager.getInstance().unregisterObserver(this);
        CartManager.getInstance().unregisterCartWarrantyObserver(this);
        WishListManager.getInstance().unRegisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onNetworkConnected() {
        // Reloads only when the list has no rows, restarting the whole seller-info then widget
        // chain.
        if (brandPageRecyclerView.getData() == null || brandPageRecyclerView.getData().isEmpty()) {
            fetchSellerInfoNew();
        }
    }

    @Override
    public void onSellProductClick(View view, ArrayList<Product> items, Product product, int position, Object source) {
        // Analytics and navigation sit in separate try blocks, so a failure while tracking does
        // not stop the product page from opening.
        try {
            if (source instanceof Widget) {
                Widget widget = (Widget) source;
                String widgetTitle = widget.getLabel();
                // Reports the first item of the list with the widget label, not the clicked
                // product.
                GTMUtils.getInstance().
                        trackBrandProductsClick(SQApplication.getSqApplicationContext(), items.get(0), widgetTitle, "Android | Store Page | Brand Store | Browse | " + sellerName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The finding-method map tags the product page visit as coming from the store page,
            // with the suffixed seller name as store name.
            Map<String, String> omnitureMap = OmnitureHelper.getInstance().getFindingMethodMap("store page", "", "");
            omnitureMap.put("storename", sellerName);
            // The helper key is derived from this class's simple name, and the full list plus the
            // clicked position are handed to the product page launch.
            String key = VipHelper.getVipHelperKey(BrandStoreFragmentMain.class.getSimpleName());
            VipHelper vipHelper = VipHelper.getInstance(key);
            vipHelper.launchVipPage(activity, items, key, position, "", omnitureMap);
        } catch (Exception e) {
            SouqLog.e("Exception while launching VIP from brand store", e);
        }
    }

    @Override
    public void onBulkItemClick(BulkItem bulkItem) {
        // Bulk items are the only deep links that pass inPlaceCart; the view-all links below use
        // the plain overload.
        handleDeepLink(bulkItem.getDeepLink(), inPlaceCart);
    }

    @Override
    public void onUrlClicked(String url, String source) {
        showCmsWebPageFragment(url, source);
    }

    @Override
    public void onBulkSectionViewAllClick(String dl) {
        handleDeepLink(dl);
    }

    @Override
    public void onProductsCarousalViewAllClick(String dl) {
        handleDeepLink(dl);
    }

    @Override
    public void onAddCartClick(View view, GenericRecyclerView genericRecyclerView, Product product, int position, Object sourceScreenTitle) {
        try {
            this.genericRecyclerView = (SellProductRecyclerView) genericRecyclerView;
            if (CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(product.getOffer_id())) {
                CartManager.getInstance().removeItemWithDifferentWarrantiesFromWarrantyCache(getContext(), product);
            } else {
                CartManager.getInstance().cartAddRemove(activity, product, getPageName());
            }
        } catch (Exception ex) {
            SouqLog.e("Exception in BrandMain" + ex);
        }
    }

    @Override
    public void onWishListClick(SellProductRecyclerView genericRecyclerView, View view, Product product, int position, Object sourceScreenTitle) {
        try {
            this.genericRecyclerView = genericRecyclerView;
            WishListManager.getInstance().addToWishList(product, getPageName(), product.getLabel());
            // Redraws the whole list right after the wishlist call; the observer callback also
            // updates the single row through changeState.
            genericRecyclerView.notifyDataSet();
        } catch (Exception ex) {
            SouqLog.e("Exception in BrandMain" + ex);
        }
    }

    @Override
    public void onShareCardClick(View view, Product product, int position, Object sourceScreenTitle) {
        ShareUtil shareUtil = new ShareUtil(activity);
        // If no bitmap can be taken from the card view, imagePath stays null and only the text is
        // shared.
        String imagePath = null;

        Bitmap bitmap = shareUtil.getBitmap(view);
        if (bitmap != null) {
            imagePath = shareUtil.saveImage(bitmap);
        }

        String url = shareUtil.getProductUrl(product.getLink(), product.getLabel(), product.getIdItem());
        // The country code stored in preferences is appended to a fixed handle prefix; it is empty
        // when nothing is stored.
        String shortCountryCode = "@souq" + PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", "");
        String text = activity.getResources().
                getString(R.string.share_vip, product.getLabel(), product.getOffer_price_formatted(), shortCountryCode, url);

        shareUtil.createShareIntent(text, imagePath, "");
    }


    @Override
    public void onStateUpdate(long skuId, byte status) {
        // Statuses 1, 2, 3 and 7 are applied as they are, status 5 is stored as 3, and any other
        // status is ignored.
        switch (status) {
            case 1:
            case 2:
            case 3:
            case 7:
                changeState(skuId, status);
                break;
            case 5:
                changeState(skuId, (byte) 3);
                break;
        }
    }

    @Override
    public void onCartUpdate(long skuId, byte status, Integer quantity) {
        // Only statuses 1 to 3 reach the list, unchanged; the switch filters rather than maps.
        switch (status) {
            case 1:
                changeCartState(skuId, (byte) 1);
                break;
            case 2:
                changeCartState(skuId, (byte) 2);
                break;
            case 3:
                changeCartState(skuId, (byte) 3);
                break;
        }
    }

    @Override
    public void onCartWarrantyUpdate(long skuId, byte status, String requestType) {
        // Only statuses 1 and 2 are applied, as in onCartUpdate.
        switch (status) {
            case 1:
                changeCartState(skuId, (byte) 1);
                break;
            case 2:
                changeCartState(skuId, (byte) 2);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog shows the seller name from sellerInfo, which is empty until the seller-info
        // response has arrived.
        if (v.getId() == R.id.search_home) {
            SearchDialog dialog = new SearchDialog(activity);
            dialog.setSearchActionsListeners(this);
            dialog.createDialog(this, "", 6001, 5002,
                    getSellerName(), getHintName(), true, this);
            dialog.show();
        }
    }

    @Override
    public void onQueryTextSubmit(String query) {
        // A typed query has no category, so openSellerPage applies no type filter.
        openSellerPage(query, "");
    }

    @Override
    public void onSearchSuggestedItemClicked(String query, String constraint) {
        // The suggestion's constraint is passed on as the category filter.
        openSellerPage(query, constraint);
    }

    @Override
    public void onComplete(Object requestType, final BaseResponseObject responseObject) {
        // Both branches call the base handler exactly once. For a logout response it runs after
        // the loader is hidden; for every other response it runs before.
        if (!(responseObject instanceof LogoutResponseObject)) {
            super.onComplete(requestType, responseObject);
        }
        hideLoader();

        if (responseObject instanceof LogoutResponseObject) {
            super.onComplete(requestType, responseObject);
        } else {
            // The activity check skips UI work when the fragment is no longer attached by the time
            // the response arrives.
            if (activity != null && requestType instanceof Integer && WIDGET_BRAND_REQ == ((Integer) requestType).intValue()) {
                if (responseObject instanceof BrandPageWidgetsResponseObject) {
                    ArrayList<BrandPageBaseRow> data = convertBrandPageBulkSections(((BrandPageWidgetsResponseObject) responseObject).getBrandPageBulkSections());
                    // The rows replace whatever the list held; the bundle flag is set after the
                    // data.
                    brandPageRecyclerView.setData(data);
                    brandPageRecyclerView.setBundleActiveOnApptimize(isBundleActiveOnApptimize);
                }
            } else if (activity != null && requestType instanceof Integer && SELLER_INFO_REQUEST_ID == ((Integer) requestType).intValue()) {
                // The widget request starts before sellerInfo is stored; the response is cast to
                // the seller-info type without a check.
                fetchBrandWidget();
                this.sellerInfo = ((SellerInfoNewResponseObject) responseObject).getSellerInfo();
                // The hint is replaced only when no display name came in the arguments; for
                // example an empty argument and seller display name "Foo" give the search_in text
                // followed by " Foo".
                if (getArguments() != null && TextUtils.isEmpty(getArguments().getString(BRAND_DISPLAY_NAME))) {
                    String searchHint = getString(R.string.search_in) + " " + sellerInfo.getDisplayName();
                    etSearch.setHint(searchHint);
                }
                // The search bar is made visible only when the premium flag is 1; this method
                // never hides it.
                if (sellerInfo.getIsPremium() == 1) {
                    llSearch.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onError(Object requestType, SQException exception) {
        hideLoader();

        // A failed seller-info request still loads the widgets, so the page shows even without
        // seller info. Other errors go to the base handler.
        if (requestType instanceof Integer && SELLER_INFO_REQUEST_ID == ((Integer) requestType).intValue()) {
            fetchBrandWidget();
        } else {
            super.onError(requestType, exception);
        }
    }

    /**
     * Scans from the start for the first product whose item id equals skuId as text, ignoring
     * case. It sets that product's wishlist state, then redraws only that position.
     */
    private void changeState(long skuId, byte status) {
        if (genericRecyclerView != null) {
            List<Product> products = ((List<Product>) genericRecyclerView.getData());
            // i counts the items before the match, so it ends as the adapter position of the
            // matched product.
            int i = 0;
            boolean itemFound = false;
            for (Product product : products) {
                if (product.getIdItem().equalsIgnoreCase(String.valueOf(skuId))) {
                    product.setWishListState(status);
                    itemFound = true;
                    break;
                }
                i++;
            }

            if (itemFound) {
                RecyclerView.Adapter adapter = genericRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Matches on the offer id parsed as a long instead of the item id. A non-numeric offer id
     * makes Long.parseLong throw NumberFormatException, which is not caught here.
     */
    private void changeCartState(long skuId, byte status) {
        if (genericRecyclerView != null) {
            List<Product> products = ((List<Product>) genericRecyclerView.getData());
            int i = 0;
            boolean itemFound = false;
            for (Product product : products) {
                if (Long.parseLong(product.getOffer_id()) == skuId) {
                    product.setCartState(status);
                    itemFound = true;
                    break;
                }
                i++;
            }

            if (itemFound) {
                RecyclerView.Adapter adapter = genericRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * The loader is hidden again in onComplete or onError for request id 402.
     */
    private void fetchSellerInfoNew() {
        showLoader();
        new VipPageModule().getSellerInfoNew(SELLER_INFO_REQUEST_ID, activity, apiSellerName, this);
    }

    /**
     * Called only from the seller-info success or error paths, so the two requests never run in
     * parallel.
     */
    private void fetchBrandWidget() {
        showLoader();
        new BrandModule().getBrandWidget(WIDGET_BRAND_REQ, activity, apiSellerName, isIfdInclusiveOnApptimize, this);
    }

    /**
     * Makes exactly one row per section, in order, so row positions match the response. A null
     * layout type makes the string switch throw NullPointerException.
     */
    private ArrayList<BrandPageBaseRow> convertBrandPageBulkSections(ArrayList<BrandPageBulkSection> bulkSections) {
        ArrayList<BrandPageBaseRow> rows = new ArrayList<>();
        for (BrandPageBulkSection bulkSection : bulkSections) {
            BrandPageBaseRow row = new BrandPageBaseRow();
            row.setObject(bulkSection);

            switch (bulkSection.getLayoutType()) {
                case "banner":
                    row.setBrandPageSectionType(BrandPageSectionType.BANNER_SECTION);
                    break;
                case "banner_small":
                    row.setBrandPageSectionType(BrandPageSectionType.SMALL_BANNER_SECTION);
                    break;
                case "banner_carousal":
                    row.setBrandPageSectionType(BrandPageSectionType.BANNER_CAROUSAL_SECTION);
                    break;
                case "products_carousal":
                    row.setBrandPageSectionType(BrandPageSectionType.PRODUCTS_CAROUSAL_SECTION);
                    break;
                case "large_icon_carousal":
                    row.setBrandPageSectionType(BrandPageSectionType.LARGE_ICONS_CAROUSAL_SECTION);
                    break;
                case "small_icon_carousal":
                    row.setBrandPageSectionType(BrandPageSectionType.SMALL_ICONS_CAROUSAL_SECTION);
                    break;
                case "rec_icons_slider":
                    row.setBrandPageSectionType(BrandPageSectionType.REC_ICONS_CAROUSAL_SECTION);
                    break;
                case "static":
                    row.setBrandPageSectionType(BrandPageSectionType.TEXT_SECTION);
                    break;
                // Unknown layout types become empty rows with no object, so the list keeps the
                // position without drawing content.
                default:
                    row.setBrandPageSectionType(BrandPageSectionType.EMPTY_SECTION);
                    row.setObject(null);
                    break;
            }

            // This check runs after the switch, so it overrides known types too. For sections
            // "banner" with 2 items, "video" with 1 and "static" with 0, the rows are
            // BANNER_SECTION, EMPTY_SECTION and EMPTY_SECTION.
            if (bulkSection.getItems().isEmpty()) {
                row.setBrandPageSectionType(BrandPageSectionType.EMPTY_SECTION);
                row.setObject(null);
            }
            rows.add(row);
        }
        return rows;
    }

    private void handleDeepLink(String dl) {
        AppUtil.handleRedirection(activity, dl, getPageName());
    }

    /**
     * Passes the caller's flag on, leaving the inPlaceCart field as it is.
     */
    private void handleDeepLink(String dl, boolean inPlaceCart) {
        AppUtil.handleRedirection(activity, dl, getPageName(), inPlaceCart);
    }

    private void showCmsWebPageFragment(String url, String source) {
        // A null or empty URL is ignored and nothing opens.
        if (!TextUtils.isEmpty(url)) {
            CMSWebViewPage fragment = CMSWebViewPage.newInstance(CMSWebViewPage.params(url, source));
            BaseSouqFragment.addToBackStack(activity, fragment, true);
        }
    }

    private String getHintName() {
        String hintName;
        Bundle args = getArguments();
        if (args != null) {
            // If the arguments lack a display name, string concatenation appends "null";
            // onComplete replaces that hint once seller info arrives.
            hintName = this.getString(R.string.search_in) + " " + args.getString(BRAND_DISPLAY_NAME);
        } else {
            hintName = this.getString(R.string.search_in);
        }
        return hintName;
    }

    private String getSellerName() {
        // Prefers the seller's display name, then its name, and returns an empty string when
        // sellerInfo is null or both are empty.
        return (sellerInfo != null && !TextUtils.isEmpty(sellerInfo.getDisplayName())) ? sellerInfo.getDisplayName() : (sellerInfo != null && !TextUtils.isEmpty(sellerInfo.getName())) ? sellerInfo.getName() : "";
    }

    private void openSellerPage(String searchTerm, String category) {
        ProductSearchParam param = new ProductSearchParam();
        param.setSearchTerm(searchTerm);
        // A category of "0", in any case, or an empty one means search the whole store without a
        // type filter.
        if (!TextUtils.isEmpty(category) && !category.equalsIgnoreCase("0")) {
            param.setType(category);
        }
        // This local seller object shadows the sellerInfo field and carries only the API seller
        // name.
        ProductOfferSeller sellerInfo = new ProductOfferSeller();
        sellerInfo.setName(apiSellerName);
        // Opens the seller details pager on its items tab, with the search term and optional type
        // already applied.
        SellerDetailsPagerFragment sellerDetailsPagerFragment = SellerDetailsPagerFragment.newInstance(SellerDetailsPagerFragment.params(sellerInfo, SellerPageSelectedTab.ITEMS_FROM_SELLER, param));
        BaseSouqFragment.addToBackStack(activity, sellerDetailsPagerFragment, true);
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> map = super.getTrackingBaseMap();
        Bundle extras = getArguments();
        // Campaign data from the arguments is merged into the base map, which may replace the map
        // instance.
        map = AppUtil.getCampaignData(extras, map);
        // The brand markers are added only when both the map and the arguments exist; StoreName
        // uses pageName, for example "foo-StorePage".
        if (map != null && extras != null) {
            map.put("isband", "YES");
            map.put("StoreName", pageName);
        }
        return map;
    }
}
