/*
 * Shows a cached product with its bundle offers, lets the user pick one, and adds the chosen
 * product or bundle to the cart. onCreate reads the cache key and index from the arguments.
 * onStart looks the product up in VipHelper and, when the remote bundle flag is on, requests item
 * promotions. The response fills the shared VipPromotions lists and goes to populateBundleItem,
 * which picks the initial selection. selectBundle then redraws the header images and offer list
 * and stores the choice in VipHelper, where both add-to-cart paths read it back. Cart changes come
 * back through onCartUpdate while the fragment is registered with CartManager.
 */
package com.belvovex.app.fragment.vip;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.PromotionsResponseObject;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.getcart.cartV3.CartUnits;
import com.belvovex.apimanager.response.getcart.cartV3.UnitsMeta;
import com.belvovex.app.R;
import com.belvovex.app.activity.BaseSouqActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.adapter.BundleItemOfferAdapter;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.recyclerview.BundleRecyclerView;
import com.belvovex.app.customview.viewpager.CirclePageIndicator;
import com.belvovex.app.customview.viewpager.VipPageViewPager;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.VipPromotions;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.module.CartDbModule;
import com.belvovex.businesslayer.module.VipPageModule;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Bundles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BundlePromotionFragment extends BaseSouqFragment implements View.OnClickListener, BundleRecyclerView.BundleClickListener,BundleItemOfferAdapter.OnItemClickListener, CartObserver {
    /**
     * Labels passed as the analyticsSource argument: the toolbar toggle uses the first and the
     * add-to-cart button uses the second.
     */
    public static final String ANALYTICS_SOURCE_FIXED_TOGGLE = "Fixed Add To Cart Icon";
    public static final String ANALYTICS_SOURCE_NEW_ADD = "In Place Add To Cart";
    /**
     * Argument keys written by params; getVipBundledData reads back the index and data key.
     */
    public static final String VIP_PRODUCT_INDEX = "vipProductIndexInCache";
    public static final String VIP_PAGE_DATA_KEY = "vipPageDataCacheKey";
    public static final String VIP_PRODUCT_ID = "vipSingleItemProductId";
    public static final String VIP_SOURCE_KEY = "vipLaunchClickSourceKey";
    /**
     * Request id carried by the promotions call; onComplete and onError compare it to tell this
     * response apart from other requests.
     */
    public static final int GET_ITEM_PROMOTIONS_ID = 2010;

    /**
     * With vipDataKey, picks the product out of the VipHelper cache; both must be set before
     * onStart runs.
     */
    public int vipProductIndex;
    public String vipDataKey;
    /**
     * Read from a "cartbundleId" argument that params does not write; onComplete uses it as the
     * preselected bundle id and falls back to "0".
     */
    public String bundleId;

    /**
     * Number of promotion requests still pending; page tracking is sent when a response brings it
     * back to zero, and it is never decremented below zero.
     */
    public int mCounter = 0;
    /**
     * Loader reference count: every showVipLoader adds one, and hideVipLoader hides the loader
     * only at zero or below.
     */
    public int mLoaderCounter = 0;

    //views
    public TextView tvAddToCart;
    public RecyclerView mBundleItemOfferRecyclerView;
    public LinearLayout bundleSection;
    public BundleRecyclerView mBundleRecyclerView;
    public BundleItemOfferAdapter mBundleItemOfferAdapter;

    /**
     * Last promotions response; getTrackingBaseMap reads its bundle units to add the bundlepv
     * flag.
     */
    public PromotionsResponseObject promotionsResponseObject;
    public static BundlePromotionFragment newInstance(Bundle bundle) {
        BundlePromotionFragment bundlePromotionFragment = new BundlePromotionFragment();
        bundlePromotionFragment.setArguments(bundle);
        return bundlePromotionFragment;
    }

    /**
     * Packs the four launch values under the key constants, e.g. params(3, "k", 42L, "s") gives a
     * Bundle with index 3, key "k", id 42 and source "s".
     */
    public static Bundle params(int productInexInCache, String key, long productId, String vipSourceKey) {
        Bundle params = new Bundle();
        params.putInt(VIP_PRODUCT_INDEX, productInexInCache);
        params.putString(VIP_PAGE_DATA_KEY, key);
        params.putLong(VIP_PRODUCT_ID, productId);
        params.putString(VIP_SOURCE_KEY, vipSourceKey);
        return params;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so cart changes reach onCartUpdate for the
        // whole fragment lifetime.
        CartManager.getInstance().registerObserver(this);
        // Has to run before onStart, because getCurrentVipData needs vipDataKey and
        // vipProductIndex.
        getVipBundledData();
        SingularHelper.trackBasicEventsData(SQApplication.getSqApplicationContext(), "Page View Event", getArguments(), getPageName(), isLoggedIn());
    }

    /**
     * Without arguments, the fields keep index 0, key null and bundle id null.
     */
    private void getVipBundledData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            vipProductIndex = bundle.getInt(VIP_PRODUCT_INDEX, 0);
            vipDataKey = bundle.getString(VIP_PAGE_DATA_KEY);
            bundleId = bundle.getString("cartbundleId");

        }
    }

    /**
     * Sends the page-load event only when a product is cached. It uses the activity field, or
     * getActivity when that is null. With no activity at all, it falls back to tracking by page
     * name alone.
     */
    private void sendPageTracking(){
        Product product = getCurrentVipData();
        if (product != null) {
            FragmentActivity fragmentActivity = activity;
            if (fragmentActivity == null) {
                fragmentActivity = getActivity();
            }
            HashMap<String, Object> trackingData = getTrackingBaseMap();
            if (fragmentActivity != null) {
                trackPageLoad(fragmentActivity.getSupportFragmentManager(), this, trackingData, true);
            } else {
                trackPageLoad(getPageName(), trackingData);
            }
        }
    }
    /**
     * May return null. selectBundle, addProductToCart, buyNowVipProduct, onBundleImageSucceed and
     * getBundleProductImages call methods on the result directly, so they need the product to be
     * cached.
     */
    private Product getCurrentVipData() {
        return VipHelper.getInstance(vipDataKey).getCacheProduct(vipProductIndex);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again on re-creation; isFreshFragment tells
        // onActivityCreated whether the one-time wiring is still needed.
        if(fragmentView==null){
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_bundle_promotion_screen, container, false);
            bundleSection = (LinearLayout) fragmentView.findViewById(R.id.ll_bundle_layout);
            tvAddToCart = (TextView) fragmentView.findViewById(R.id.button_add_to_cart);
            mBundleRecyclerView = (BundleRecyclerView) fragmentView.findViewById(R.id.bundleSectionRecycler);
            mBundleRecyclerView.setBundleClickListener(this);
            mBundleItemOfferRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.bundleItemOfferRecycler);
            // Stops the offer list from scrolling on its own inside the surrounding layout.
            mBundleItemOfferRecyclerView.setNestedScrollingEnabled(false);
            mBundleItemOfferAdapter = new BundleItemOfferAdapter();
            mBundleItemOfferAdapter.setItemClickListener(this);
        }else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a freshly inflated view is configured, so a reused view keeps its adapter and data.
        if (isFreshFragment) {
            mBundleItemOfferRecyclerView.setAdapter(mBundleItemOfferAdapter);
            // Auto-measure lets the list take the height of its content, which
            // setHasFixedSize(false) allows to change as offers are swapped.
            mBundleItemOfferRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
            mBundleItemOfferRecyclerView.setHasFixedSize(false);
            // Content stays hidden until populateBundleItem calls setEmptyVipView(false).
            setEmptyVipView(true);
            tvAddToCart.setOnClickListener(this);
            if (activity != null && activity instanceof FashionActivity) {
                tvAddToCart.setBackgroundResource(R.drawable.background_buy_button_fashion);
            } else {
                tvAddToCart.setBackgroundResource(R.drawable.background_buy_button_normal);
            }
        }
    }

    /**
     * Toggles the main content and the checkout bar together. It does nothing before the fragment
     * has a view.
     */
    private void setEmptyVipView(boolean isEmpty) {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.vipViewParent).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.checkout_layout).setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
        }
    }
    @Override
    public String getScreenName() {
        return "bundle_pop_up";
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_bundle_promotion;
    }

    /**
     * Close navigates back; any other item goes to the base class.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_close:
                goBackInNavigation();
                break;
            default:
                return super.onMenuItemClick(item);
        }
        return true;
    }

    /**
     * Acts only when the host is a BaseSouqActivity; other hosts are left as they are.
     */
    public void goBackInNavigation() {
        if (activity instanceof BaseSouqActivity) {
            ((BaseSouqActivity) activity).onNavigationIconClick(false);
        }
    }

    @Override
    public void onStart() {
        // Promotions are requested on every start. Without a cached product, no request is made
        // and the content stays hidden.
        super.onStart();
        Product product = getCurrentVipData();
        if (product != null) {
            String productOfferId = product.getOffer_id();
            callGetItemPromotions(productOfferId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        CartManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "Bundle Pop-up";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    /**
     * When the bundle flag is off, the view is filled with the product alone and no request is
     * made, so neither counter changes. Otherwise the loader and pending count go up before the
     * call. The request key is the product's toString, or "singleItemVip" if nothing is cached.
     * The customer id is empty when logged out.
     */
    private void callGetItemPromotions(String offerId) {
        boolean bundlePromotionEnabled = FirebaseUtil.isBundleActive();
        if (bundlePromotionEnabled) {
            showVipLoader();
            mCounter++;
            Product product = VipHelper.getInstance(vipDataKey).getCacheProduct(vipProductIndex);
            String requestHashKey = product == null ? "singleItemVip" : product.toString();
            VipPageFragment.VipApiCallRequestId vipApiCallRequestId = new VipPageFragment.VipApiCallRequestId(requestHashKey, GET_ITEM_PROMOTIONS_ID);
            String customerId = isLoggedIn() ? String.valueOf(Utility.getCustomerId(SQApplication.getSqApplicationContext())) : "";
            VipPageModule.getInstance().getItemPromotions(SQApplication.getSqApplicationContext(), customerId, vipApiCallRequestId, offerId, "1", "vip", FirebaseUtil.isFreeShippingOn(), FirebaseUtil.isIfdInclusive(), this);
        } else {
            populateBundleItem(getCurrentVipData(), null, "");
        }
    }
    private void showVipLoader() {
        mLoaderCounter++;
        showLoader();
    }
    /**
     * Example: two overlapping requests raise the count to 2; the first reply lowers it to 1 and
     * the loader stays, and the second lowers it to 0 and hides it.
     */
    private void hideVipLoader() {
        mLoaderCounter--;
        if (mLoaderCounter <= 0) {
            hideLoader();
        }
    }


    @Override
    public void onError(Object request, SQException error) {
        // The cast assumes every request reaching this method is a VipApiCallRequestId; any other
        // type throws ClassCastException.
        VipPageFragment.VipApiCallRequestId apiCallId = (VipPageFragment.VipApiCallRequestId) request;
        int id = apiCallId.getRequestId();
        if (id == GET_ITEM_PROMOTIONS_ID) {
            hideVipLoader();
            // Clamped decrement: 0 stays 0 and 2 becomes 1. Tracking is still sent on failure once
            // no requests remain.
            mCounter = mCounter <= 0 ? 0 : --mCounter;
            if (mCounter == 0)  {
                sendPageTracking();
            }
            // Empties the shared promotion lists and offer id, so they keep nothing from an
            // earlier response.
            VipPromotions.getInstance().setItem_level(new ArrayList<>());
            VipPromotions.getInstance().setOrder_level(new ArrayList<>());
            VipPromotions.getInstance().setBundle_level(new ArrayList<>());
            VipPromotions.getInstance().setPromotionOfferId("");
        }
        // Base error handling runs after the local cleanup.
        super.onError(request, error);
    }

    @Override
    public void onComplete(Object request, BaseResponseObject responseObject) {
        super.onComplete(request, responseObject);
        // Checks the request type before casting, unlike onError.
        if (request instanceof VipPageFragment.VipApiCallRequestId) {
            if (((VipPageFragment.VipApiCallRequestId) request).getRequestId() == GET_ITEM_PROMOTIONS_ID) {
                hideVipLoader();
                promotionsResponseObject = (PromotionsResponseObject) responseObject;

                // A null or empty list from the server is stored as a new empty list, so these
                // setters never receive null here.
                if (promotionsResponseObject.getItem_level() != null && promotionsResponseObject.getItem_level().size() > 0) {
                    VipPromotions.getInstance().setItem_level(promotionsResponseObject.getItem_level());
                } else {
                    VipPromotions.getInstance().setItem_level(new ArrayList<>());
                }
                if (promotionsResponseObject.getOrder_level() != null && promotionsResponseObject.getOrder_level().size() > 0) {
                    VipPromotions.getInstance().setOrder_level(promotionsResponseObject.getOrder_level());
                } else {
                    VipPromotions.getInstance().setOrder_level(new ArrayList<>());
                }
                if (promotionsResponseObject.getBundle_level() != null && promotionsResponseObject.getBundle_level().size() > 0) {
                    VipPromotions.getInstance().setBundle_level(promotionsResponseObject.getBundle_level());
                } else {
                    VipPromotions.getInstance().setBundle_level(new ArrayList<>());
                }

                Product product = getCurrentVipData();
                if (product != null) {
                    // Records which offer the stored promotions belong to; it is left unchanged
                    // when no product is cached.
                    VipPromotions.getInstance().setPromotionOfferId(product.getOffer_id());
                }

                ArrayList<BundleUnits> bundleUnitsList = promotionsResponseObject.getBundleUnits();
                // The flag is checked again because it could have changed while the request was
                // pending. A missing bundleId becomes "0".
                if (FirebaseUtil.isBundleActive() && bundleUnitsList != null && bundleUnitsList.size() > 0) {
                    populateBundleItem(product, bundleUnitsList, !TextUtils.isEmpty(bundleId) ? bundleId : "0");
                } else {
                    populateBundleItem(product, null, "");
                }

                // Decremented only after population, so the tracking sent at zero already sees
                // promotionsResponseObject.
                mCounter = mCounter <= 0 ? 0 : --mCounter;
                if (mCounter == 0) {
                    sendPageTracking();
                }
            }
        }
    }

    /**
     * Picks the initial selection in this order: the selection cached in VipHelper, then the
     * bundle whose id matches selectedBundleId, then a buy-one-get-one bundle, then the plain
     * product. product must be non-null, because its toString is the cache key. Example: bundles
     * [A, B] where B is buy-one-get-one, with no cached selection and id "0". Nothing matches, so
     * selection becomes 1, B is marked selected, and the list scrolls to 1.
     */
    private void populateBundleItem(Product product, ArrayList<BundleUnits> bundles, String selectedBundleId) {
        BundleUnits selectedBundleUnit = null;
        BundleUnits allOfferBundle = null;
        int selection = -1;
        int mOfferAllPosition = -1;
        setEmptyVipView(false);
        // A cached selection overrides selectedBundleId completely; only when it is null is the
        // passed id compared.
        BundleUnits cachedSelectedBundle = VipHelper.getInstance(vipDataKey).getVipBundleUnits(product.toString());
        if (bundles != null && bundles.size() > 0) {
            for (int i = 0; i < bundles.size(); i++) {
                BundleUnits BundleUnits = bundles.get(i);
                boolean selected = false;
                try {
                    if (cachedSelectedBundle == null) {
                        selected = selectedBundleId.equalsIgnoreCase(BundleUnits.getIdBundle());
                    } else {
                        selected = cachedSelectedBundle.getIdBundle().equalsIgnoreCase(BundleUnits.getIdBundle());
                    }
                } catch (Exception e) {
                    // a bundle without an id is treated as not selected
                }
                // Every bundle is reset first, so at most the one chosen below ends up selected.
                BundleUnits.setSelected(false);
                if (selected) {
                    selection = i;
                    selectedBundleUnit = BundleUnits;
                }
                // If several bundles are buy-one-get-one, the last one wins.
                if (BundleUnits.isBuyOneGetOne(false)) {
                    mOfferAllPosition = i;
                    allOfferBundle = BundleUnits;
                }
            }
            product.setSelected(false);
            if (selectedBundleUnit != null && selection > -1) {
                selectedBundleUnit.setSelected(true);
                // A matched bundle is selected here. A buy-one-get-one bundle found below then
                // only changes the product row and does not override this selection.
                selectBundle(selection, selectedBundleUnit, null);
            }
            if (allOfferBundle != null && mOfferAllPosition > -1) {
                // With a buy-one-get-one bundle, the product row gets no Product, only the URL of
                // its first image.
                mBundleRecyclerView.setProduct(null, getProductUrl(product));
                if (selectedBundleUnit == null) {
                    selection = mOfferAllPosition;
                    allOfferBundle.setSelected(true);
                    selectBundle(selection, allOfferBundle, null);
                }
            } else {
                mBundleRecyclerView.setProduct(product, "");
                if (selectedBundleUnit == null) {
                    product.setSelected(true);
                    // Position 0 with units null makes selectBundle show the plain product.
                    selectBundle(0, null, product);
                }
            }
            // Data is set after the selected flags, so the list draws with the final state.
            mBundleRecyclerView.setData(bundles);
            // selection stays -1 when no bundle matched and no buy-one-get-one bundle exists.
            mBundleRecyclerView.scrollToPosition(selection);
            mBundleRecyclerView.getLayoutManager().scrollToPosition(selection);
        } else {
            // No bundles: only the product row is shown, selected, with an empty bundle list.
            mBundleRecyclerView.setProduct(product, "");
            mBundleRecyclerView.setData(new ArrayList<BundleUnits>());
            product.setSelected(true);
            selectBundle(0, null, product);
        }
    }

    /**
     * A bundle takes precedence over a product. With both null, nothing changes. The button text
     * switches between the bundle and single-item labels.
     */
    private void updateHeaderForBundleSection(BundleUnits selectedBundle, Product selectedproduct) {
        View view = getView();
        if (view != null) {
            if (selectedBundle != null) {
                populateBundleImages(selectedBundle, view);
                mBundleItemOfferAdapter.setData(selectedBundle.getUnits());
                tvAddToCart.setText(SQApplication.getSqApplicationContext().getResources().getString(R.string.add_bundle_to_cart));
            }else if(selectedproduct != null){
                initImageSection(view, selectedproduct.getLargeImages());
                mBundleItemOfferAdapter.setData(selectedproduct);
                tvAddToCart.setText(SQApplication.getSqApplicationContext().getResources().getString(R.string.add_to_cart));

            }
        }
    }

    private void populateBundleImages(BundleUnits selectedBundle, View view) {
        initImageSection(view, getBundleProductImages(selectedBundle), selectedBundle);
    }

    /**
     * Identical bundle: its own image if present, otherwise the current product's large images.
     * Other bundles: one entry per unit, with "" where a unit has no image, so entries stay
     * aligned with units.
     */
    private ArrayList<String> getBundleProductImages(BundleUnits bundleUnit) {
        if (bundleUnit == null) {
            return null;
        }
        ArrayList<String> images = new ArrayList<>();
        if (bundleUnit.isIdenticalBundle()) {
            String bundleUnitImage = bundleUnit.getImage();
            if (!TextUtils.isEmpty(bundleUnitImage)) {
                images.add(bundleUnitImage);
            }else {
                images = getCurrentVipData().getLargeImages();
            }
        } else {
            ArrayList<CartUnits> units = bundleUnit.getUnits();
            for (CartUnits unit : units) {
                UnitsMeta unitsMeta = unit.getUnitsMeta();
                images.add(unitsMeta != null && !TextUtils.isEmpty(unitsMeta.getImage()) ? unitsMeta.getImage() : "");
            }
        }
        return images;
    }

    private void initImageSection(View view, List<String> largeImages) {
        initImageSection(view, largeImages, null);
    }


    /**
     * Quantities are built only for bundles. Identical bundle: the first unit's quantity is
     * repeated once per image, e.g. qty 2 with 3 images gives [2, 2, 2]. Other bundles: one
     * quantity per unit that has meta, so the list can be shorter than the images. Plain products
     * pass null quantities and a null bitmap.
     */
    private void initImageSection(View view, List<String> largeImages, BundleUnits bundleUnits) {
        if (view != null) {
            VipPageViewPager pager = (VipPageViewPager) view.findViewById(R.id.vipPageImageSectionPager);
            CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.vipPageImageIndicator);
            ArrayList<Integer> quantityList = null;
            Bitmap bundleImage = null;
            if (bundleUnits != null) {
                bundleImage = bundleUnits.getNonIdentBundleImage();
                ArrayList<CartUnits> units = bundleUnits.getUnits();
                if (units != null && units.size() > 0) {
                    quantityList = new ArrayList<>();
                    if (bundleUnits.isIdenticalBundle()) {
                        CartUnits unit = units.get(0);
                        if (unit.getUnitsMeta() != null) {
                            int quantity = unit.getUnitsMeta().getQty();
                            for (int i = 0; i < largeImages.size(); i++) {
                                quantityList.add(new Integer(quantity));
                            }
                        }
                    } else {
                        for (CartUnits cartUnits : units) {
                            if (cartUnits.getUnitsMeta() != null) {
                                int quantity = cartUnits.getUnitsMeta().getQty();
                                quantityList.add(new Integer(quantity));
                            }
                        }
                    }
                }
            }
            pager.setData(largeImages, quantityList, bundleImage);
            indicator.setViewPager(pager);
        }
    }

    /**
     * Only the product row held by the bundle list is updated; bundle entries are untouched. The
     * offer id is parsed as a long, so a non-numeric id throws NumberFormatException. The list
     * refreshes only when the id matches.
     */
    private void changeCartState(long offerId, byte cartState) {
        if (mBundleRecyclerView != null) {
            boolean refresh = false;
            Product product = mBundleRecyclerView.getProduct();
            if (product != null) {
                if (product.getOffer_id() != null && Long.parseLong(product.getOffer_id()) == offerId) {
                    product.setCartState(cartState);
                    refresh = true;
                }
                if (refresh) {
                    mBundleRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Returns the first large image URL, or "" when there are none.
     */
    public String getProductUrl(Product product) {
        ArrayList<String> imageUrl = product.getLargeImages();
        return imageUrl != null && imageUrl.size() > 0 ? imageUrl.get(0) : "";
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public void setToolbarColor() {
    }

    /**
     * Adds product-view fields when a product is cached. Any exception is swallowed, so a failure
     * part-way returns the map with only the fields put so far, e.g. a null offers list stops it
     * after the minimum price.
     */
    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> trackingData = super.getTrackingBaseMap();
        try {
            Product product = getCurrentVipData();
            if (product != null) {
                trackingData.put("sourceofcampaign", "Souq_DB");
                trackingData.put("prodview", "Yes");
                trackingData.put("minimum_new_offer_price", product.getOffer_price());
                trackingData.put("no_of_offers_available", product.getOffers().size());
                trackingData.put("offer_price", product.getOffer_price());
                String rating = product.getRating();
                if (!TextUtils.isEmpty(rating)) {
                    trackingData.put("avgrating", rating);
                }
                // Product string in the form ";" followed by the offer id.
                trackingData.put("&&products", ";" + product.getOffer_id());
                trackingData.put("a.action", "ProductViewsEvent");
                // The engagement flag is added only when the recorded previous page differs from
                // this page's name.
                if (!OmnitureHelper.PREVIOUS_PAGE.equalsIgnoreCase(getPageName())) {
                    trackingData.put("userengagement", "productviewclicked");
                }
                if (promotionsResponseObject != null && promotionsResponseObject.getBundleUnits() != null && promotionsResponseObject.getBundleUnits().size() > 0) {
                    trackingData.put("bundlepv", "yes");
                }
            }
        } catch (Exception e) {
        }
        return trackingData;
    }

    /**
     * The click on the product row, at position 0 with a product, is not sent to the bundle
     * tracking.
     */
    @Override
    public void onBundleClick(int position, BundleUnits units, Product product) {
        selectBundle(position, units, product);
        if (product == null || position != 0) {
            AppUtil.getInstance().trackOmnitureForIdenAndNonIden(units);
        }
    }

    /**
     * A product at position 0, or with no units, shows the plain product; otherwise the bundle is
     * shown. Then it copies the sync flag from the stored cart record for the bundle. Last, it
     * caches the selection, possibly null, under the current product's toString, which is what
     * both add-to-cart paths read back.
     */
    public void selectBundle(int position, BundleUnits units, Product product) {
        if (product != null) {
            if (position != 0 && units != null) {
                updateHeaderForBundleSection(units, null);
            } else {
                updateHeaderForBundleSection(null, product);
            }
        } else {
            updateHeaderForBundleSection(units, null);
        }

        try {
            if (units != null && CartDbModule.newInstance().isBundleAvailable(units.getIdBundle())) {
                try {
                    List<Bundles> bundlesArray = CartDbModule.newInstance().getBundleListByBundleId(units.getIdBundle());
                    if (!bundlesArray.isEmpty()) {
                        // When several stored records share the bundle id, the last one supplies
                        // the flag.
                        Bundles bundles = bundlesArray.get(bundlesArray.size() - 1);
                        units.setIsFinallySync(bundles.getIsFinallySnyc());
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {

        }
        if (units != null) {
            mBundleItemOfferAdapter.setData(units.getUnits());
        }
        // Storing null clears the selection, so a later add-to-cart uses bundle id "0".
        VipHelper.getInstance(vipDataKey).setVipBundleUnits(getCurrentVipData().toString(), units);
    }

    @Override
    public void onAddRemoveToCart(int position, BundleUnits bundleUnits, Product product) {
        // Selection has to be cached before addProductToCart reads it back.
        selectBundle(position, bundleUnits, product);
        addProductToCart(ANALYTICS_SOURCE_FIXED_TOGGLE);
    }

    /**
     * Redraws the header only when the bundle whose image arrived is the one currently selected;
     * TextUtils.equals also matches two null ids.
     */
    @Override
    public void onBundleImageSucceed(BundleUnits bundleUnits) {
        Product product = getCurrentVipData();
        BundleUnits cachedSelectedBundle = VipHelper.getInstance(vipDataKey).getVipBundleUnits(product.toString());
        if(cachedSelectedBundle != null && TextUtils.equals(cachedSelectedBundle.getIdBundle(), bundleUnits.getIdBundle())){
            populateBundleImages(cachedSelectedBundle, getView());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_add_to_cart:
                buyNowVipProduct(ANALYTICS_SOURCE_NEW_ADD);
                break;
        }
    }

    /**
     * Builds a new Product from the cached one and attaches the cached bundle with quantity 1, or
     * no bundle and id "0". The quantity is set on the cached bundle object itself.
     */
    private void addProductToCart(String analyticsSource) {
        Product currentVipData = getCurrentVipData();
        Product clonedProduct = new Product(currentVipData);
        BundleUnits cachedSelectedBundle = VipHelper.getInstance(vipDataKey).getVipBundleUnits(clonedProduct.toString());
        if (cachedSelectedBundle != null) {
            cachedSelectedBundle.setQty(1);
            clonedProduct.setBundleUnits(cachedSelectedBundle);
            clonedProduct.setIdBundle(cachedSelectedBundle.getIdBundle());
        } else {
            clonedProduct.setBundleUnits(null);
            clonedProduct.setIdBundle("0");
        }
        CartManager.getInstance().cartAddRemove(activity,clonedProduct,getPageName());
    }

    /**
     * Prepares the product the same way as addProductToCart, and goes on to the checkout callback
     * only when the add returns true.
     */
    private void buyNowVipProduct(String analyticsSource) {
        Product currentVipData = getCurrentVipData();
        Product clonedProduct = new Product(currentVipData);
        BundleUnits cachedSelectedBundle = VipHelper.getInstance(vipDataKey).getVipBundleUnits(clonedProduct.toString());
        if (cachedSelectedBundle != null) {
            cachedSelectedBundle.setQty(1);
            clonedProduct.setBundleUnits(cachedSelectedBundle);
            clonedProduct.setIdBundle(cachedSelectedBundle.getIdBundle());
        } else {
            clonedProduct.setBundleUnits(null);
            clonedProduct.setIdBundle("0");
        }
        if (AppUtil.getInstance().addToCartReturnCallBack(activity, clonedProduct, getPageName())) {
            AppUtil.getInstance().callBackForCheckoutActivity(getPageName(),activity);
        }
    }

    /**
     * Opens the product page for the clicked id, using a VipHelper key derived from the host
     * activity's class name.
     */
    @Override
    public void onItemClick(long longValue) {
        Map<String, String> findingMethodMap = OmnitureHelper.getInstance().getFindingMethodMap("Bundle", "", "");
        String key = VipHelper.getVipHelperKey(activity.getClass().getSimpleName());
        VipHelper.getInstance(key).launchVipPage(activity, key, longValue, "", null, findingMethodMap);
    }

    /**
     * Cart states 1 to 3 are forwarded; any other value is ignored.
     */
    @Override
    public void onCartUpdate(long offerId, byte cartState, Integer msgId) {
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
}
