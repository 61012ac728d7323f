/*
 * Shows the signed-in customer's personalised brand and item-type recommendation groups. These
 * arrive as a chained pair of requests and can be narrowed by filter strings taken from deep-link
 * arguments or from RecommendFilterFragment. The brand reply resets the shared list and starts the
 * item request. The item reply appends to that list, applies any filter, and then shows either the
 * groups or the empty-state panel. The fragment also listens for wish-list, cart, warranty and
 * bundle changes and patches the matching product in the horizontal row the user last touched.
 * While the screen is showing, it also raises add/remove toasts.
 */
package com.belvovex.app.fragment.personalizationcenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.personalisedcenter.BrandRecommendationResponseObject;
import com.belvovex.apimanager.response.personalisedcenter.Brands;
import com.belvovex.apimanager.response.personalisedcenter.ItemRecommendationResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.customview.recyclerview.PCRecommendationRecyclerView;
import com.belvovex.app.customview.recyclerview.RecommendationHorizontalRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.ShareUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.cart.BundleObserver;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.module.PersonalisedCenterModule;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendationCategoryFragment extends BaseSouqFragment implements View.OnClickListener,
        RecommendFilterFragment.FilterListenerCallBack, WishListObserver,
        CartObserver, CartWarrantyObserver, BundleObserver, RecommendationHorizontalRecyclerView.OnSellProductListener {


    /**
     * Row the user last interacted with. It is set only by onAddCartClick, onWishListClick and
     * onNumberPickerClick, so observer callbacks that arrive before any such click find it null
     * and do nothing.
     */
    public RecommendationHorizontalRecyclerView genericRecyclerView;
    /**
     * Combined brand and item-type groups, all of them Brands objects. Each brand reply rebuilds
     * it and the item reply appends to it.
     */
    public List list;
    /**
     * Last selection from the filter screen. Its values become stringArrayList, and the whole map
     * is handed back to the filter screen so it can preselect entries.
     */
    public HashMap<String, String> hashMap;
    /**
     * Active filter strings, each compared case-insensitively with a group's brand or its type id.
     * Null or empty means the full list is shown.
     */
    public ArrayList<String> stringArrayList;
    public static final String REQUEST_ID_ITEM = "ItemCategory";
    public static final String REQUEST_ID_BRAND = "BrandCategory";
    public PCRecommendationRecyclerView pcRecommendationRecyclerView;
    public FloatingActionButton pcRecommendationFilterButton;
    /**
     * Filter choices returned with the brand reply (typeFilterList comes with the item reply).
     * Both are passed to the filter screen on click and stay null until their replies arrive.
     */
    public List brandFilterList;
    public List typeFilterList;
    public RelativeLayout rlMsgParent;
    public static final String PAGE_NAME = "Yours-Recommendation";
    /**
     * True from onStart/onResume until onPause. It gates the cart and bundle toasts so they only
     * appear while this screen is in front.
     */
    public boolean KEY_VISIBLE = false;

    public static RecommendationCategoryFragment newInstance() {
        return new RecommendationCategoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is kept across back-stack returns. Only the first inflate wires the views,
        // reads the deep-link filters and marks the fragment fresh, so onActivityCreated starts
        // loading only once.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.pc_recommendation_category_layout, container, false);
            // Runs before any reply can arrive, so deep-link filter strings are already in place
            // when the item reply is rendered.
            handleDeepLinkArguments();
            pcRecommendationRecyclerView = (PCRecommendationRecyclerView) fragmentView.findViewById(R.id.pcRecommendationRecycler);
            rlMsgParent = (RelativeLayout) fragmentView.findViewById(R.id.rlMsgParent);
            AppCompatButton btnDailyDeals = (AppCompatButton) fragmentView.findViewById(R.id.btnDailyDeals);
            pcRecommendationFilterButton = (FloatingActionButton) fragmentView.findViewById(R.id.pcRecommendationFilterButton);
            btnDailyDeals.setOnClickListener(this);
            pcRecommendationFilterButton.setOnClickListener(this);
            pcRecommendationRecyclerView.setonSellProductClickListener(this);
            pcRecommendationRecyclerView.setPageName(PAGE_NAME);
            pcRecommendationRecyclerView.setPageTitle(SQApplication.getSqApplicationContext().getString(R.string.recommendations));
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onStateUpdate(long idItem, byte state) {
        // States 1, 2, 3 and 7 are stored as given, 5 is stored as 3, and any other state is
        // ignored.
        switch (state) {
            case 1:
            case 2:
            case 3:
            case 7:
                changeState(idItem, state);
                break;
            case 5:
                changeState(idItem, (byte) 3);
                break;
        }
    }

    /**
     * Linear scan of the last touched row, comparing item ids as text. count ends as the index of
     * the match, so a match on the third product gives 2 and only that cell is rebound. No match,
     * or no row yet, leaves everything unchanged.
     */
    private void changeState(long idItem, byte state) {
        Product cartItem;
        boolean isFound = false;
        int count = 0;
        if (genericRecyclerView != null) {
            for (Object product : genericRecyclerView.getData()) {
                cartItem = (Product) product;
                if (cartItem.getIdItem().equalsIgnoreCase(String.valueOf(idItem))) {
                    cartItem.setWishListState(state);
                    isFound = true;
                    break;
                }
                count++;
            }
            if (isFound) {
                RecyclerView.Adapter mAdapter = genericRecyclerView.getAdapter();
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(count);
                }
            }
        }
    }

    @Override
    public void onCartUpdate(long idOffer, byte state, Integer quantity) {
        // Only states 1, 2 and 3 are forwarded unchanged; every other state is dropped.
        switch (state) {
            case 1:
                changeCartState(idOffer, (byte) 1);
                break;
            case 2:
                changeCartState(idOffer, (byte) 2);
                break;
            case 3:
                changeCartState(idOffer, (byte) 3);
                break;
        }
    }

    /**
     * Uses the same state mapping as onCartUpdate. The id given here is compared against offer ids
     * inside changeCartState.
     */
    @Override
    public void onCartWarrantyUpdate(long idItem, byte state, String warranty) {
        switch (state) {
            case 1:
                changeCartState(idItem, (byte) 1);
                break;
            case 2:
                changeCartState(idItem, (byte) 2);
                break;
            case 3:
                changeCartState(idItem, (byte) 3);
                break;
        }
    }

    /**
     * Matches only products that carry bundle units and whose bundle id equals idBundle, ignoring
     * case. count tracks the position so a single cell can be refreshed.
     */
    @Override
    public void onBundleUpdated(String idBundle, byte state) {
        boolean isFound = false;
        int count = 0;
        if (genericRecyclerView != null) {
            for (Object product : genericRecyclerView.getData()) {
                Product cartItem = (Product) product;
                String mIdBundle = cartItem.getIdBundle();
                BundleUnits mBundleUnit = cartItem.getBundleUnits();
                if (mBundleUnit != null) {
                    if (idBundle.equalsIgnoreCase(mIdBundle)) {
                        mBundleUnit.setBundleState(state);
                        isFound = true;
                        break;
                    }
                }
                count++;
            }

            if (isFound) {
                RecyclerView.Adapter mAdapter = genericRecyclerView.getAdapter();
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(count);
                }
            }

            // Toasts appear only while the screen is visible and not paused. State 1 toasts when
            // CartManager reports the bundle as present, and state 2 toasts when it reports the
            // bundle as absent.
            if (isVisible() && KEY_VISIBLE) {
                if (CartManager.getInstance().getBundle(idBundle)) {
                    if (1 == state) {
                        Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
                    }
                }
                if (!CartManager.getInstance().getBundle(idBundle)) {
                    if (2 == state) {
                        Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Same scan as changeState, but it compares each product's offer id parsed as a long, so a
     * non-numeric offer id throws NumberFormatException. The toast rules mirror onBundleUpdated,
     * using getCart with the id as text.
     */
    private void changeCartState(long idItem, byte state) {
        Product cartItem;
        int count = 0;
        boolean isFound = false;
        if (genericRecyclerView != null) {
            for (Object product : genericRecyclerView.getData()) {
                cartItem = (Product) product;
                if (Long.parseLong(cartItem.getOffer_id()) == idItem) {
                    cartItem.setCartState(state);
                    isFound = true;
                    break;
                }
                count++;
            }

            if (isFound) {
                RecyclerView.Adapter mAdapter = genericRecyclerView.getAdapter();
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(count);
                }
            }

            if (isVisible() && KEY_VISIBLE) {
                if (CartManager.getInstance().getCart(String.valueOf(idItem))) {
                    if (1 == state) {
                        Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
                    }
                }
                if (!CartManager.getInstance().getCart(String.valueOf(idItem))) {
                    if (2 == state) {
                        Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        // Campaign data is merged with the base tracking map, with null passed as the first
        // argument.
        return AppUtil.getCampaignData(null, super.getTrackingBaseMap());
    }

    @Override
    public void onLoginSuccess() {
        // After a login the whole brand-then-item load starts again from the brand request.
        requestToReCommendationBrandApi();
    }

    /**
     * Shows the loader first, then passes the pending request to the module's auto-login call.
     */
    public void implementAutoLogin(Request request) {
        showLoader();
        PersonalisedCenterModule.getInstance().autoLoginApiRequest(SQApplication.getSqApplicationContext(), request);
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        // Each of these four registrations has a matching unregister in onDestroy.
        WishListManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
        CartManager.getInstance().registerBundleObserver(this);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getScreenName() {
        return "yours_recommendation";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 34;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a freshly inflated view starts the load. Coming back from the back stack keeps the
        // rows already shown.
        if (isFreshFragment) {
            requestToReCommendationBrandApi();
        }
    }

    /**
     * First of the two chained requests, sending the stored customer id and "10". Its reply
     * returns to onComplete, or to onError with REQUEST_ID_BRAND as the request.
     */
    private void requestToReCommendationBrandApi() {
        showLoader();
        String mCustomerId = PreferenceHandler.getCustomerId(SQApplication.getSqApplicationContext());
        PersonalisedCenterModule.getInstance().getPCRecommendationBrandCategory(REQUEST_ID_BRAND, SQApplication.getSqApplicationContext(), mCustomerId, "10", FirebaseUtil.isIfdInclusive(), this);
    }

    /**
     * Second request, started only from the brand branch of onComplete, so items always follow
     * brands in the list.
     */
    private void requestToReCommendationItemApi() {
        showLoader();
        String mCustomerId = PreferenceHandler.getCustomerId(SQApplication.getSqApplicationContext());
        PersonalisedCenterModule.getInstance().getPCRecommendationItemCategory(REQUEST_ID_ITEM, SQApplication.getSqApplicationContext(), mCustomerId, "10", FirebaseUtil.isIfdInclusive(), this);
    }

    @Override
    public void onComplete(Object request, BaseResponseObject response) {
        super.onComplete(request, response);
        // Brand reply: the list is replaced rather than appended, so a reload after filtering or
        // login starts from nothing. The item request follows even when no brands came back.
        if (response instanceof BrandRecommendationResponseObject) {
            BrandRecommendationResponseObject mBrandRecommendationResponseObject = (BrandRecommendationResponseObject) response;
            ArrayList<Brands> mBrandList = mBrandRecommendationResponseObject.getBrandsArrayList();
            list = new ArrayList<>();
            if (mBrandList != null && mBrandList.size() > 0) {
                list.addAll(mBrandList);
            }
            requestToReCommendationItemApi();
            brandFilterList = mBrandRecommendationResponseObject.getFilterValuesArrayList();
        } else if (response instanceof ItemRecommendationResponseObject) {
            ItemRecommendationResponseObject mItemRecommendationResponseObject = (ItemRecommendationResponseObject) response;
            ArrayList<Brands> mTypeList = mItemRecommendationResponseObject.getItemsTypeArrayList();
            typeFilterList = mItemRecommendationResponseObject.getFilterValuesArrayList();
            if (mTypeList != null && mTypeList.size() > 0) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.addAll(mTypeList);
            }

            if (list != null && list.size() > 0) {
                rlMsgParent.setVisibility(View.GONE);
                pcRecommendationRecyclerView.setVisibility(View.VISIBLE);
                // A true filterOff argument hides the filter button. Missing arguments or a false
                // value show it.
                if (getArguments() != null) {
                    if (getArguments().getBoolean("filterOff")) {
                        pcRecommendationFilterButton.hide();
                    } else {
                        pcRecommendationFilterButton.show();
                    }
                } else {
                    pcRecommendationFilterButton.show();
                }
                // With filter strings present, the output is built one filter at a time, so groups
                // follow filter order. For example, filters [12, acme] place the type-12 group
                // before the acme brand group. Null or empty filters show the whole list.
                if (stringArrayList != null) {
                    if (stringArrayList.size() > 0) {
                        List<Object> modifiedDataList = new ArrayList<>();
                        for (int i = 0; i < stringArrayList.size(); i++) {
                            String filterString = stringArrayList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                Brands model = (Brands) list.get(j);
                                String brand = model.getBrand();
                                String type = String.valueOf(model.getTypeId());
                                if (filterString.equalsIgnoreCase(brand) || filterString.equalsIgnoreCase(type)) {
                                    modifiedDataList.add(model);
                                }
                            }
                        }
                        pcRecommendationRecyclerView.setData(modifiedDataList);
                    } else {
                        pcRecommendationRecyclerView.setData(list);
                    }
                } else {
                    pcRecommendationRecyclerView.setData(list);
                }

                pcRecommendationRecyclerView.setScreenName(getScreenName());

            } else {
                // Neither reply produced any group, so the filter button is hidden and the message
                // panel takes the list's place.
                pcRecommendationFilterButton.hide();
                rlMsgParent.setVisibility(View.VISIBLE);
                pcRecommendationRecyclerView.setVisibility(View.GONE);
            }
            hideLoader();
        }
    }

    @Override
    public void onError(Object request, SQException e) {
        // The base handler gets true as its extra flag. The panel switch applies only to the two
        // recommendation requests, while the loader is hidden after any error.
        super.onError(request, e, true);
        if (request.equals(REQUEST_ID_BRAND) || request.equals(REQUEST_ID_ITEM)) {
            pcRecommendationFilterButton.hide();
            rlMsgParent.setVisibility(View.VISIBLE);
            pcRecommendationRecyclerView.setVisibility(View.GONE);
        }
        hideLoader();
    }

    @Override
    public void doFilter(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;


        if (this.hashMap != null) {
            if (this.hashMap.size() > 0) {
                stringArrayList = new ArrayList<>(hashMap.values());
            } else {
                stringArrayList = null;
            }
        } else {
            stringArrayList = null;
        }
        // Scrolling is stopped and the adapter refreshed before the data behind it is cleared.
        pcRecommendationRecyclerView.stopScroll();
        if (pcRecommendationRecyclerView.getAdapter() != null) {
            pcRecommendationRecyclerView.getAdapter().notifyDataSetChanged();
        }
        pcRecommendationRecyclerView.getData().clear();
        requestToReCommendationBrandApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The filter screen receives both option lists, this fragment as its callback, and the
            // current selection to preselect.
            case R.id.pcRecommendationFilterButton:
                RecommendFilterFragment recommendFilterFragment = new RecommendFilterFragment();
                recommendFilterFragment.sendFilterList(brandFilterList, typeFilterList);
                recommendFilterFragment.setListerInitialize(this);
                recommendFilterFragment.setCheckDataList(hashMap);
                addToBackStack(activity, recommendFilterFragment, true);
                break;
            case R.id.btnDailyDeals:
                // Daily deals opens a fixed in-app deep link through the shared redirection
                // helper.
                handleDeepLink("souq://mobile/curation");
                break;
        }
    }

    private void handleDeepLink(String url) {
        AppUtil.handleRedirection(activity, url, getPageName());
    }

    /**
     * Reads the comma-separated brand and types arguments into stringArrayList. Brands come first,
     * then types, or types alone when no brand is given; for example, brand "a,b" with types "3"
     * gives [a, b, 3]. When a value already contains %20, its literal spaces are also turned into
     * %20 before splitting.
     */
    private void handleDeepLinkArguments() {
        Bundle deepLinkBundle = getArguments();
        if (null != deepLinkBundle) {
            String brand = deepLinkBundle.getString("brand");
            String types = deepLinkBundle.getString("types");
            String spaceToPercentage = "%20";
            String[] brandArray = null;
            String[] typesArray = null;
            if (!TextUtils.isEmpty(brand)) {
                if (brand.contains(spaceToPercentage)) {
                    brand = brand.replaceAll(" ", spaceToPercentage);
                }
                brandArray = brand.split(",");
            }
            if (!TextUtils.isEmpty(types)) {
                if (types.contains(spaceToPercentage)) {
                    types = types.replaceAll(" ", spaceToPercentage);
                }
                typesArray = types.split(",");
            }
            if (!TextUtils.isEmpty(brand) && null != brandArray) {
                stringArrayList = new ArrayList<>(Arrays.asList(brandArray));
            }
            // brandArray is never null here because split always returns an array, so the list
            // created just above exists.
            if (!TextUtils.isEmpty(types) && !TextUtils.isEmpty(brand) && null != typesArray) {
                stringArrayList.addAll(Arrays.asList(typesArray));
            }
            if (!TextUtils.isEmpty(types) && TextUtils.isEmpty(brand) && null != typesArray) {
                stringArrayList = new ArrayList<>(Arrays.asList(typesArray));

            }
        }
    }

    @Override
    public void onAddCartClick(final View view, final GenericRecyclerView genericRecyclerView, Product product, int position) {
        // Remembers this row so the later cart callbacks can find the product and refresh its
        // cell.
        this.genericRecyclerView = (RecommendationHorizontalRecyclerView) genericRecyclerView;
        // An offer found in the warranty cache is removed together with its warranty variants.
        // Otherwise the product goes through the regular cartAddRemove call.
        if (CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(product.getOffer_id())) {
            CartManager.getInstance().removeItemWithDifferentWarrantiesFromWarrantyCache(getContext(), product);
        } else {
            CartManager.getInstance().cartAddRemove(activity, product, getPageName());
        }
    }

    @Override
    public void onWishListClick(RecommendationHorizontalRecyclerView genericRecyclerView, View view, Product product, int position) {
        // Stored so changeState can patch the wish-list state once WishListManager reports it.
        this.genericRecyclerView = genericRecyclerView;
        WishListManager.getInstance().addToWishList(product, getPageName(), product.getLabel());
        genericRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBuyClick(Product product) {
        // Cart units are attached to the product before the single-product checkout is launched.
        product = AppUtil.getInstance().getAssignCartUnitToProduct(product);
        AppUtil.getInstance().callForCheckoutActivityWithSingular(activity, product, getPageName());
    }


    @Override
    public void onShareCardClick(View view, Product product, int position) {
        // The card is captured as a bitmap and saved as an image when possible. A null bitmap
        // leaves imagePath null, so only text is shared.
        ShareUtil shareUtil = new ShareUtil(activity);
        Bitmap bitmap = shareUtil.getBitmap(view);
        String imagePath = null;
        if (null != bitmap) {
            imagePath = shareUtil.saveImage(bitmap);
        }
        String productLink = shareUtil.getProductUrl(product.getLink(), product.getLabel(), product.getIdItem());
        // The hashtag is the fixed prefix plus the stored app_country value, which is empty if
        // unset.
        String hashtag = "@souq" + PreferenceHandler.getString(activity, "app_country", "");
        String text = activity.getResources().getString(R.string.share_vip, product.getLabel(), product.getOffer_price_formatted(), hashtag, productLink);
        shareUtil.createShareIntent(text, imagePath, "");
    }

    @Override
    public void onNumberPickerClick(
            final GenericRecyclerView genericRecyclerView, Product product, int position, Integer quantityProductPage, Integer maxQuantity) {
        this.genericRecyclerView = (RecommendationHorizontalRecyclerView) genericRecyclerView;
        product = AppUtil.getInstance().getAssignCartUnitToProduct(product);
        // A null quantity means a plain add/remove followed by a full row refresh. Otherwise the
        // chosen quantity and the maximum go to the quantity-aware cart call.
        if (quantityProductPage == null) {
            CartManager.getInstance().cartAddRemove(activity, product, getPageName());
            this.genericRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            CartManager.getInstance().cartAddRemoveWithQuantity(activity, product, getPageName(),
                    quantityProductPage, maxQuantity);
        }
    }

    @Override
    public void onSellProductClick(View view, ArrayList<Product> dataArray, Product product, int position, String sectionTitle) {
        // A tracking failure is only logged, so it never stops the product page from opening.
        try {
            GTMUtils.getInstance().trackYoursProductsClick(activity, product, "Recommendations",
                    SQApplication.getSqApplicationContext().getString(R.string.recommendations), sectionTitle, getPageName(), "Grid");
        } catch (Exception e) {
            SouqLog.d("Recommendation Tracking", e);
        }

        Map<String, String> params = OmnitureHelper.getInstance().getFindingMethodMap("Account Page", "", "");
        params.put("AccountSection", getPageName());
        // The key comes from this class's simple name. It selects the VipHelper instance and is
        // also passed when launching the page with the whole row and the tapped position.
        final String mKey = VipHelper.getVipHelperKey(RecommendationCategoryFragment.class.getSimpleName());
        VipHelper.getInstance(mKey).launchVipPage(activity, dataArray, mKey, position, "", params);
    }

    @Override
    public void onStart() {
        super.onStart();
        KEY_VISIBLE = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause, so observer updates that arrive in the background still patch rows but
        // show no toasts.
        KEY_VISIBLE = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        KEY_VISIBLE = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CartManager.getInstance().unregisterObserver(this);
        CartManager.getInstance().unregisterCartWarrantyObserver(this);
        CartManager.getInstance().unregisterBundleObserver(this);
        WishListManager.getInstance().unRegisterObserver(this);
    }
}
