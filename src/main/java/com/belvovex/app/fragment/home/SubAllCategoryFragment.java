/*
 * Shows a category page as a fragment: it fetches the category's sub-categories, fills an
 * explore-more strip from them, then fetches best sellers across all of their type ids and shows
 * them as a horizontal product strip. The work runs in a fixed order: onAttach stores the activity
 * and inflater, onCreate reads the arguments and registers the cart and wish-list observers, and
 * onCreateView builds the layout once and starts the first request. Both requests report back
 * through onComplete, which dispatches on the response class, so the category response is what
 * triggers the best-seller request. Cart and wish-list callbacks update state on the products held
 * by genericRecyclerView and refresh only the changed row.
 */
package com.belvovex.app.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.AllCategorySubCategoryResponseObject;
import com.belvovex.apimanager.response.AllSubCategoryResponseObject;
import com.belvovex.apimanager.response.ListResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.allcategorysubcategory.AllCategories;
import com.belvovex.app.R;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.recyclerview.ExploreMoreFromSubCatRecyclerView;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.customview.recyclerview.SellProductRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.ShareUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.module.SubHomeModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubAllCategoryFragment extends BaseSouqFragment implements ExploreMoreFromSubCatRecyclerView.OnExploreMoreListener, View.OnClickListener, SellProductRecyclerView.OnSellProductListener, CartObserver, CartWarrantyObserver, WishListObserver {
    /**
     * Set in onAttach from the attaching activity, so it is available by the time onCreate passes
     * it to the analytics call.
     */
    public FragmentActivity context;
    public LayoutInflater mLayoutInflater;
    public LinearLayout fragmentViewParent;
    /**
     * Theme code handed to the search dialog; init overwrites it depending on whether the host is
     * a FashionActivity.
     */
    public int theme = 5002;
    /**
     * Comma-joined type ids of the loaded sub-categories; used for the best-seller request and
     * read again when "view all" is tapped.
     */
    public String typeIdType;
    public boolean isBundleActiveOnApptimize;
    public boolean isFreeShippingOnApptimize;
    public boolean isIfdInclusiveOnApptimize;
    /**
     * The product strip that cart and wish-list updates are applied to: either the strip built by
     * setSellBoxInSections or the one last clicked.
     */
    public SellProductRecyclerView genericRecyclerView;
    public String title;

    @Override
    public byte getDeepLinkPageId() {
        return 8;
    }

    @Override
    public String getPageName() {
        return "All Categories";
    }

    @Override
    public String getScreenName() {
        return "all_categories";
    }

    public static SubAllCategoryFragment newInstance(Bundle bundle) {
        SubAllCategoryFragment subCategoryFragment = new SubAllCategoryFragment();
        subCategoryFragment.setArguments(bundle);
        return subCategoryFragment;
    }

    /**
     * Builds the arguments bundle that newInstance expects; "cat_title" and "cat_id" are read back
     * in onCreate and onCreateView, and the whole bundle is also passed on to the tracking calls.
     */
    public static Bundle params(String title, int categoryTypeID, String cmsName, String cmsId) {
        Bundle bundle = new Bundle();
        bundle.putString("cat_title", title);
        bundle.putInt("cat_id", categoryTypeID);
        bundle.putString("cat_cmsname", cmsName);
        bundle.putString("cat_cmsid", cmsId);
        return bundle;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Finds the product whose numeric offer id equals itemId, sets its cart state and refreshes
     * only that row. Products with an empty offer id still advance the position so it stays
     * aligned with the adapter. For example, with offer ids "", "17", "42" and itemId 42, the
     * position becomes 1, then 2, and row 2 is refreshed. Non-empty offer ids must parse as longs.
     */
    public void changeCartState(long itemId, byte state) {
        if (genericRecyclerView != null) {
            List<Product> productList = (List<Product>) genericRecyclerView.getData();
            int position = 0;
            boolean found = false;
            for (Product product : productList) {
                if (TextUtils.isEmpty(product.getOffer_id())) {
                    position++;
                    continue;
                }
                long id = Long.parseLong(product.getOffer_id());
                if (id == itemId) {
                    product.setCartState(state);
                    found = true;
                    break;
                }
                position++;
            }
            if (found) {
                RecyclerView.Adapter sectionsAdapters = genericRecyclerView.getAdapter();
                if (sectionsAdapters != null) {
                    sectionsAdapters.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.home_page_withoutsearch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(true);
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance with a bundle.
        title = getArguments().getString("cat_title");
        setToolbarTitle(title);
        // Reads the feature flags before any request, because fetchBestSellerAlternative and
        // setSellBoxInSections read them.
        callApptimizeVariables();
        // Each registration is matched by an unregister in onDestroy, so the singletons stop
        // calling this fragment once it is destroyed.
        WishListManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
        try {
            // Tracking failures are caught so that they cannot stop the fragment from being
            // created.
            AnalyticsTracker.trackCategoryPageView(context, title, getArguments().getInt("cat_id"), getPageName(), getArguments(), isLoggedIn());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and the data requested only the first time; when the view is
        // recreated, for example on returning from the back stack, the cached view with its
        // sections is returned and nothing is fetched again.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_sub_category_layout, container, false);
            init(fragmentView);
            callApiForData(getArguments().getInt("cat_id"));
        }
        return fragmentView;
    }

    /**
     * Colours the search bar for the host theme, wires the search click and prepares the vertical
     * section container.
     */
    private void init(View rootView) {
        boolean isFashionApp = activity instanceof FashionActivity;
        FrameLayout frameLayout = rootView.findViewById(R.id.search_home_parent);
        if (isFashionApp) {
            theme = 5004;
            frameLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_fashion_main));
        } else {
            theme = 5002;
            frameLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_souq_theme_blue));
        }
        rootView.findViewById(R.id.search_home).setOnClickListener(this);
        fragmentViewParent = rootView.findViewById(R.id.parent_layout);
        fragmentViewParent.setOrientation(LinearLayout.VERTICAL);
        // Placeholder slots so sections can later be inserted at fixed indexes
        for (int i = 0; i <= 2; i++) {
            LinearLayout placeholder = new LinearLayout(activity);
            fragmentViewParent.addView(placeholder, i, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows the loader and asks for the sub-categories of typeId; the answer comes back through
     * onComplete or onError.
     */
    public void callApiForData(int typeId) {
        showLoader();
        SubHomeModule subHomeModule = new SubHomeModule();
        subHomeModule.getNewAllCategoriesForSubCategories(101, activity, this, typeId);
    }

    /**
     * Builds the explore-more strip, then joins every sub-category's type id with commas and asks
     * for best sellers over all of them. For example, ids 12, 34 and 7 give "12,34,7". An empty
     * list produces no best-seller request.
     */
    private void createCategories(ArrayList<AllCategories> allCategories) {
        createExploreMoreSection(allCategories);
        int count = allCategories.size();
        if (count > 0) {
            StringBuilder typeIdBuilder = new StringBuilder();
            for (AllCategories categories : allCategories) {
                int subTypeIdItem = categories.getId_type_item();
                if (typeIdBuilder.length() != 0) {
                    typeIdBuilder.append(",");
                }
                typeIdBuilder.append(subTypeIdItem);
            }
            typeIdType = typeIdBuilder.toString();
            fetchBestSellerAlternative(typeIdType);
        }
    }

    /**
     * The section is added only for a non-empty list. Inflation or setup errors are logged and the
     * section is skipped, so the rest of the page still loads.
     */
    private void createExploreMoreSection(ArrayList list) {
        if (list != null && list.size() > 0) {
            try {
                LinearLayout sectionLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_exploremore_subcat, fragmentViewParent, false);
                TextView titleTextView = sectionLayout.findViewById(R.id.tv_title);
                TextView tvViewall = sectionLayout.findViewById(R.id.tv_viewall);
                tvViewall.setVisibility(View.GONE);
                titleTextView.setText(R.string.explore_more);

                ExploreMoreFromSubCatRecyclerView exploreMoreFromSubCatRecyclerView = sectionLayout.findViewById(R.id.container_sell);
                exploreMoreFromSubCatRecyclerView.setNestedScrollingEnabled(false);
                exploreMoreFromSubCatRecyclerView.setAdapterData(list);
                exploreMoreFromSubCatRecyclerView.setOnExploreMoreListener(this);
                exploreMoreFromSubCatRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                exploreMoreFromSubCatRecyclerView.setHasFixedSize(true);
                // Asks the parent not to intercept touch events, so the horizontal strip keeps its
                // swipe gestures inside the vertical page.
                exploreMoreFromSubCatRecyclerView.requestDisallowInterceptTouchEvent(true);
                fragmentViewParent.addView(sectionLayout, 2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                SouqLog.e("Error while inflating explore more section", e);
            }
        }
    }

    private void createViewAllCategory(AllSubCategoryResponseObject allCategories) {

        if (allCategories != null) {
            ArrayList<AllCategories> allCategoriesArrayList = allCategories.getAllCategories();
            createCategories(allCategoriesArrayList);
        }
    }

    /**
     * Besides building the sections, this uses the category name from the response as the toolbar
     * title, and only when the caller supplied no title.
     */
    private void createViewSubCategoryCategor(AllCategorySubCategoryResponseObject allCategories) {
        if (allCategories != null) {
            String title = allCategories.getCategoryName();
            ArrayList<AllCategories> allCategoriesArrayList = allCategories.getAllCategories();
            createCategories(allCategoriesArrayList);
            if (!TextUtils.isEmpty(title)) {
                checkForToolBarTittle(title);
            }
        }
    }

    /**
     * Takes effect only if the title from the arguments was null or empty; otherwise the caller's
     * title is kept.
     */
    public void checkForToolBarTittle(String tittle) {
        String previousTitle = this.title;
        if (TextUtils.isEmpty(previousTitle)) {
            setToolbarTitle(tittle);
            initializeToolBar();
        }
    }

    /**
     * Shows the loader again for the second request; its ListResponseObject result is handled in
     * onApiCallCompletion.
     */
    private void fetchBestSellerAlternative(String typeIdType) {
        showLoader();
        ProductSearchParam params = new ProductSearchParam();
        params.setType(typeIdType);
        SubHomeModule subHomeModule = new SubHomeModule();
        subHomeModule.getBestsellerAlternative(2, activity, params, isBundleActiveOnApptimize, isFreeShippingOnApptimize, isIfdInclusiveOnApptimize, this);

    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> baseMap = super.getTrackingBaseMap();
        try {
            baseMap.put("categoryname", title);
            baseMap = AppUtil.getCampaignData(getArguments(), baseMap);
        } catch (Exception e) {
            SouqLog.d("Error during getTrackingBaseMap for SubCategoryFragment", e);
        }
        return baseMap;
    }

    @Override
    public void onAddCartClick(View view, GenericRecyclerView genericRecyclerView, Product product, int position) {
        // Keeps the clicked strip so the cart callbacks that follow can find the product in it.
        this.genericRecyclerView = (SellProductRecyclerView) genericRecyclerView;
        // When the offer is in the warranty cache, the click removes its warranty variants instead
        // of toggling the cart.
        boolean isExistInWarantyCache = CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(product.getOffer_id());
        if (isExistInWarantyCache) {
            CartManager.getInstance().removeItemWithDifferentWarrantiesFromWarrantyCache(getContext(), product);
        } else {
            CartManager.getInstance().cartAddRemove(context, product, getPageName());
        }
    }

    /**
     * Routes each response by its class: sub-category responses of either shape build the category
     * sections, and a product list builds the best-seller strip. Any other response type is
     * ignored.
     */
    public void onApiCallCompletion(BaseResponseObject responseAllCategory) {
        if (responseAllCategory instanceof AllSubCategoryResponseObject) {
            createViewAllCategory((AllSubCategoryResponseObject) responseAllCategory);
        } else if (responseAllCategory instanceof AllCategorySubCategoryResponseObject) {
            createViewSubCategoryCategor((AllCategorySubCategoryResponseObject) responseAllCategory);
        } else if (responseAllCategory instanceof ListResponseObject) {
            ListResponseObject responseObject = (ListResponseObject) responseAllCategory;
            ArrayList<Product> bestSellers = responseObject.getProducts();
            setSellBoxInSections(bestSellers);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = (FragmentActivity) activity;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onCartUpdate(long itemId, byte status, Integer action) {
        // Only statuses 1, 2 and 3 are passed on as cart states; any other status leaves the rows
        // unchanged.
        switch (status) {
            case 1:
                changeCartState(itemId, (byte) 1);
                break;
            case 2:
                changeCartState(itemId, (byte) 2);
                break;
            case 3:
                changeCartState(itemId, (byte) 3);
                break;
        }
    }

    @Override
    public void onCartWarrantyUpdate(long itemId, byte status, String warranty) {
        // Uses the same status mapping as onCartUpdate; the warranty string is not used.
        switch (status) {
            case 1:
                changeCartState(itemId, (byte) 1);
                break;
            case 2:
                changeCartState(itemId, (byte) 2);
                break;
            case 3:
                changeCartState(itemId, (byte) 3);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_home:
                SearchDialog searchDialog = new SearchDialog(activity);
                // Opens the search dialog with an empty query and the theme chosen in init.
                searchDialog.createDialog(this, "", 6001, theme);
                searchDialog.show();
                break;
        }
    }

    @Override
    public void onComplete(Object o, BaseResponseObject result) {
        // Both requests finish here; the loader is hidden after the response has been turned into
        // views.
        try {
            onApiCallCompletion(result);
            hideLoader();
        } catch (Exception e) {
            SouqLog.e("Exception while using response data for section adapter", e);
        }
    }

    @Override
    public void onDestroy() {
        WishListManager.getInstance().unRegisterObserver(this);
        CartManager.getInstance().unregisterObserver(this);
        CartManager.getInstance().unregisterCartWarrantyObserver(this);
        super.onDestroy();
    }

    @Override
    public void onError(Object o, SQException e) {
        SouqLog.e("Error in BaseCategoryFragment API Call", e);
        hideLoader();
    }

    @Override
    public void onExploreMoreClick(AllCategories item, int position) {
        // Opens a product list filtered to this one sub-category type, keyed for the VIP helper by
        // the search parameters, and records the click.
        int typeId = item.getId_type_item();

        if (activity != null) {
            ProductSearchParam param = new ProductSearchParam();
            param.setType(String.valueOf(typeId));
            param.setPreviousPage(item.getSub_category_name());

            Bundle bundle = ProductListFragment.params(param, "", VipHelper.getVipHelperKey(param.toString()), item.getSub_category_name(), getPageName());
            ProductListFragment productListFragment = new ProductListFragment();
            productListFragment.setArguments(bundle);
            BaseSouqFragment.addToBackStack(activity, productListFragment, true);
            AnalyticsTracker.trackCategoryPageClick(context, param.getType());
        }
    }

    @Override
    public void onSellProductClick(View view, ArrayList<Product> list, Product product, int position) {
        // The VIP key comes from this class's name, and the whole list is passed with the tapped
        // position so the product page can page through the strip.
        String key = VipHelper.getVipHelperKey(SubAllCategoryFragment.class.getSimpleName());
        Map<String, String> map = OmnitureHelper.getInstance().getFindingMethodMap("browse", "", "");
        VipHelper.getInstance(key).launchVipPage(activity, list, key, position, "", map);
        GTMUtils.getInstance().trackSubCategoryProductsClick(SQApplication.getSqApplicationContext(), product, "Browse", getArguments().getString("cat_title"));
    }

    @Override
    public void onShareCardClick(View sharableView, Product product, int position) {
        // The card image is optional: if no bitmap can be taken, the path stays null and only text
        // is shared.
        ShareUtil shareHelper = new ShareUtil(activity);
        Bitmap bitmap = shareHelper.getBitmap(sharableView);
        String path = null;
        if (bitmap != null) {
            path = shareHelper.saveImage(bitmap);
        }
        String url = shareHelper.getProductUrl(product.getLink(), product.getLabel(), product.getIdItem());
        String countryISO = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", "");
        // The handle is a fixed prefix followed by the stored country code; it is empty after the
        // prefix when no country is stored.
        String twitterAccount = "@souq" + countryISO;
        String shareText = activity.getResources().getString(R.string.share_vip, product.getLabel(), product.getOffer_price_formatted(), twitterAccount, url);
        shareHelper.createShareIntent(shareText, path, "");
    }

    @Override
    public void onStateUpdate(long itemId, byte status) {
        switch (status) {
            case 1:
            case 2:
            case 3:
            case 7:
                changeState(itemId, status);
                break;
            case 5:
                changeState(itemId, (byte) 3);
                break;
        }
    }

    @Override
    public void onWishListClick(SellProductRecyclerView genericRecyclerView, View view, Product product, int position) {
        // Records the strip and redraws it in full after the wish-list change; the per-row refresh
        // in changeState happens later, when the observer callback arrives.
        this.genericRecyclerView = genericRecyclerView;
        WishListManager.getInstance().addToWishList(product, getPageName(), product.getLabel());
        genericRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Matches products by comparing getIdItem with the decimal text of itemId, so 42 matches "42"
     * but not "042". It sets the wish-list state and refreshes only the matching row.
     */
    public void changeState(long itemId, byte state) {
        if (genericRecyclerView != null) {
            List<Product> list = (List<Product>) genericRecyclerView.getData();
            int position = 0;
            boolean found = false;
            for (Product item : list) {
                if (item.getIdItem().equals(String.valueOf(itemId))) {
                    item.setWishListState(state);
                    found = true;
                    break;
                }
                position++;
            }
            if (found) {
                RecyclerView.Adapter sectionsAdapters = genericRecyclerView.getAdapter();
                if (sectionsAdapters != null) {
                    sectionsAdapters.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Builds the best-seller strip for a non-empty list, makes it the target for later cart and
     * wish-list updates, and reports an impression at position 0.
     */
    private void setSellBoxInSections(ArrayList<Product> sellProducts) {
        if (sellProducts != null && sellProducts.size() > 0) {
            RelativeLayout sectionLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.product_horizontal_widget_item, fragmentViewParent, false);
            genericRecyclerView = sectionLayout.findViewById(R.id.container_sell);
            genericRecyclerView.setonSellProductClickListener(this);

            TextView titleTextView = sectionLayout.findViewById(R.id.tv_title);
            TextView tvViewall = sectionLayout.findViewById(R.id.tv_viewall);

            tvViewall.setVisibility(View.VISIBLE);
            tvViewall.setText(R.string.viewall);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(R.string.best_sellers);
            tvViewall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the filter when the user taps, so it uses the typeIdType current at
                    // that time.
                    ProductSearchParam params = new ProductSearchParam();
                    params.setType(typeIdType);
                    params.setPreviousPage(activity.getString(R.string.best_sellers));
                    String vipHelperKey = VipHelper.getVipHelperKey(params.toString());
                    Bundle productListBundle = ProductListFragment.params(params, "Brand", vipHelperKey, title, "");
                    ProductListFragment productListFragment = new ProductListFragment();
                    productListFragment.setArguments(productListBundle);
                    addToBackStack(activity, productListFragment, true);
                }
            });
            // Insertion at index 0 pushes the placeholders and the explore-more section down,
            // which keeps best sellers at the top.
            fragmentViewParent.addView(sectionLayout, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The data is set after the strip is attached; the click listener was already
            // registered above, so clicks reach this fragment from the first bind.
            genericRecyclerView.setData((List) sellProducts);
            genericRecyclerView.setBundleActiveOnApptimize(isBundleActiveOnApptimize);
            genericRecyclerView.setScreenName(getScreenName());
            GtmTrackerObject gtmTrackerObject = new GtmTrackerObject();
            gtmTrackerObject.setProductList(sellProducts);
            gtmTrackerObject.setListType("Android | Category Page | Category Page | CMS | Best Seller | Grid");
            gtmTrackerObject.setListTypeName("CMS");
            gtmTrackerObject.setLabelName("Best Seller");
            gtmTrackerObject.setPageName(getArguments().getString("cat_title"));
            gtmTrackerObject.setPosition(0);
            gtmTrackerObject.setPageType("Category Page");
            gtmTrackerObject.setSubType("Category Page");
            gtmTrackerObject.setScreenName(getScreenName());
            GTMUtils.getInstance().trackSubCategoryProductsImpression(SQApplication.getSqApplicationContext(), gtmTrackerObject);
        }
    }

    /**
     * Rebuilds the best-seller strip only when no view with the container_sell id exists under the
     * given view. The explore-more list uses that same id, so its presence also prevents the
     * rebuild.
     */
    private void besrSellerResume(View view, ArrayList<Product> bestSellerProducts) {
        View bestSellerView = view.findViewById(R.id.container_sell);
        if (bestSellerView == null) {
            if (bestSellerProducts != null && !bestSellerProducts.isEmpty()) {
                setSellBoxInSections(bestSellerProducts);
            }
        }
    }

    /**
     * The three flags are read once per fragment instance, so changes made afterwards do not
     * affect this page.
     */
    private void callApptimizeVariables() {
        isBundleActiveOnApptimize = FirebaseUtil.isBundleActive();
        isFreeShippingOnApptimize = FirebaseUtil.isFreeShippingOn();
        isIfdInclusiveOnApptimize = FirebaseUtil.isIfdInclusive();
    }
}
