/*
 * Shows a grid of products passed in its arguments and keeps each row's wish-list and cart state
 * in step with the shared managers. onCreate reads remote-config flags, sets the toolbar title and
 * registers the fragment as wish-list, cart and cart-warranty observer, and onDestroy removes all
 * three registrations. onActivityCreated hands the flags and the product list to the
 * ProductListingView, but only on a fresh inflate. The observer callbacks find the affected
 * product, update it and refresh its row. Click handlers open the product page, search or
 * checkout, or add to the wish list or cart while logging analytics under the "analyticsName"
 * argument.
 */
package com.belvovex.app.fragment.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.customview.recyclerview.ProductListingView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreByUserFragment extends BaseSouqFragment
        implements ProductListingView.OnProductListItemClickListener
        , WishListObserver,
        CartObserver, CartWarrantyObserver, ProductListingView.InPlaceAddToCartItemClickListener {


    /**
     * Feature flags read once in onCreate and passed to the listing view in onActivityCreated, so
     * they are set before the view is configured.
     */
    public boolean
            isBundleActiveByApptimize,
            isBundleShowOfferActiveByApptimize,
            isFreeShippingByApptimize,
            isSrpAgsBadgeApptmize, isSrpFbsBadgeApptimize;


    public ProductListingView productListingView;
    /**
     * Argument key for the toolbar title, shared by params and onCreate.
     */
    public static final String TITLE = "TITLE";
    /**
     * Theme passed to SearchDialog, chosen in onCreate from the host activity.
     */
    public int searchTheme;

    @Override
    public String getPageName() {
        return MoreByUserFragment.class.getSimpleName();
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "morebyuserfragment";
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.home_page;
    }

    private void callApptimizeVariables() {
        isBundleActiveByApptimize = FirebaseUtil.isBundleActive();
        isFreeShippingByApptimize = FirebaseUtil.isFreeShippingOn();
        isBundleShowOfferActiveByApptimize = FirebaseUtil.isBundleShowOffersActive();
        isSrpAgsBadgeApptmize = FirebaseUtil.isSrpAgsBadge();
        isSrpFbsBadgeApptimize = FirebaseUtil.isSrpFbsBadge();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callApptimizeVariables();
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        // Requires arguments, normally built by params.
        String title = getArguments().getString(TITLE);
        setToolbarTitle(title);
        /**
         * Register WishListObserver
         */
        WishListManager.getInstance().registerObserver(this);

        /**
         * Register CartObserver
         */
        CartManager.getInstance().registerObserver(this);

        /**
         * Register Cart Warranty Observer
         */
        CartManager.getInstance().registerCartWarrantyObserver(this);

        // 5001 unless the host activity is a FashionActivity; a null activity keeps the default.
        searchTheme = 5001;
        if (activity != null && activity instanceof FashionActivity) {
            searchTheme = 5003;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isFreshFragment records whether this is the first inflate; onActivityCreated wires the
        // list only then, so a re-shown fragment keeps its existing data and listeners.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_more_by_user, container, false);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            productListingView = (ProductListingView) getView().findViewById(R.id.productListRecyclerView);
            // May be null, in which case the grid is configured with no data and no impression is
            // tracked.
            ArrayList<Product> listProduct = getArguments().getParcelableArrayList("listValues");
            productListingView.setApptimizeVariables(isBundleActiveByApptimize, isFreeShippingByApptimize,
                    isBundleShowOfferActiveByApptimize, isSrpAgsBadgeApptmize, isSrpFbsBadgeApptimize);
            if (listProduct != null) {
                productListingView.setData(listProduct);
                // One impression event covers the whole list when it is loaded.
                GTMUtils.getInstance().trackSearchResultProductsImpression(SQApplication.getSqApplicationContext(),
                        listProduct, getPageName(), getToolbarTitle(), "Grid", 0, "Search Page",
                        "Search Page", "",
                        "searchresult_page");
            }
            productListingView.setLayoutManagerType(GenericRecyclerView.GRID);
            productListingView.setInPlaceAddToCartItemClickListener(this);
            productListingView.setOnItemClickListener(this);
        }
    }

    /**
     * Removes the three observers added in onCreate before the base teardown, so the managers stop
     * calling back into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        //Un-Register WishListObserver
        WishListManager.getInstance().unRegisterObserver(this);
        //Un-Register CartObserver
        CartManager.getInstance().unregisterObserver(this);
        /**
         * Un-register Cart Warranty Observer
         */
        CartManager.getInstance().unregisterCartWarrantyObserver(this);
        super.onDestroy();
    }

    /**
     * Wish-list states 1 to 3 pass through unchanged and 5 is shown as 3; any other state is
     * ignored. Example: (42, 5) calls changeState(42, 3).
     */
    @Override
    public void onStateUpdate(long itemId, byte state) {
        switch (state) {
            case 1:
            case 2:
            case 3:
                changeState(itemId, state);
                break;
            case 5:
                changeState(itemId, (byte) 3);
                break;
        }
    }

    /**
     * Only states 1, 2 and 3 are forwarded, unchanged, to changeCartState; any other state is
     * ignored.
     */
    @Override
    public void onCartUpdate(long offerId, byte state, Integer quantityAdded) {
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
    }

    /**
     * Same forwarding as onCartUpdate; the warranty id does not affect the row.
     */
    @Override
    public void onCartWarrantyUpdate(long offerID, byte state, String warrantyId) {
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
     * Finds the first product whose item id equals itemId as text, sets its wish-list state and
     * refreshes only that row, with index counting every product before it. Example: itemId 42
     * matching the third product refreshes position 2. Nothing happens when no product matches or
     * the list is not set up.
     */
    private void changeState(long itemId, byte wishListState) {
        if (productListingView == null || productListingView.getData() == null)
            return;
        boolean isFind = false;
        int index = 0;
        for (Product product : (List<Product>) productListingView.getData()) {
            if (product.getIdItem().equals(String.valueOf(itemId))) {
                product.setWishListState(wishListState);
                isFind = true;
                break;
            }
            index++;
        }
        if (isFind) {
            RecyclerView.Adapter adapter = productListingView.getAdapter();
            if (adapter != null)
                adapter.notifyItemChanged(index);
        }
    }

    private void changeCartState(long offerID, byte cartState) {
        if (productListingView == null || productListingView.getData() == null)
            return;
        // Refreshes the cart status of the whole list from CartManager before the single matching
        // row is set.
        CartManager.getInstance().setProductsCartStatus((List<Product>) productListingView.getData());
        boolean isFind = false;
        int index = 0;
        for (Product product : (List<Product>) productListingView.getData()) {
            // Products without an offer id are skipped but still counted, so index stays equal to
            // the adapter position; offer ids must be numeric text, or Long.parseLong throws
            // NumberFormatException.
            if (product.getOffer_id() != null) {
                long offID = Long.parseLong(product.getOffer_id());
                if (offID == offerID) {
                    product.setCartState(cartState);
                    isFind = true;
                    break;
                }
            }
            index++;
        }
        if (isFind) {
            RecyclerView.Adapter adapter = productListingView.getAdapter();
            if (adapter != null)
                adapter.notifyItemChanged(index);
        }
    }


    public static MoreByUserFragment newInstance(Bundle bundle) {
        MoreByUserFragment fragment = new MoreByUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keys match those read in onCreate, onActivityCreated and the analytics calls.
     */
    public static Bundle params(ArrayList<Product> listData, String title, String analyticsName) {
        Bundle params = new Bundle();
        params.putParcelableArrayList("listValues", listData);
        params.putString(TITLE, title);
        params.putString("analyticsName", analyticsName);
        return params;
    }

    @Override
    public void onProductClick(View sharedView, ArrayList<Product> listValues, Product product, int position) {
        // The VipHelper key is derived from this class name, and the full list plus the position
        // are passed so the product page opens on the tapped item.
        String venueKey = VipHelper.getVipHelperKey(MoreByUserFragment.class.getSimpleName());
        VipHelper.getInstance(venueKey).launchVipPage(activity, listValues, venueKey, position, "", null);
        /**
         * GTM Code.
         */
        GTMUtils.getInstance()
                .trackSearchResultProductsClick(SQApplication.getSqApplicationContext(),
                        product, getToolbarTitle(),
                        "Grid", "");
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every item counts as handled: unknown ids go to the base handler and still return true.
        switch (item.getItemId()) {
            case R.id.action_search:
                SearchDialog searchDialog = new SearchDialog(activity);
                // 6002 is passed together with the theme chosen in onCreate.
                searchDialog.createDialog(this, "", 6002, searchTheme);
                searchDialog.show();
                return true;
            case R.id.action_cart:
                Intent cartIntent = new Intent(activity, CheckoutActivity.class);
                cartIntent.putExtra("previousPage", getPageName());
                startActivity(cartIntent);
                return true;
            default:
                super.onMenuItemClick(item);
                return true;
        }
    }

    @Override
    public void onWishListClick(Product product) {
        // Adds the product and logs the click with the "analyticsName" argument as the section,
        // then redraws the whole list because the row position is not known here.
        WishListManager.getInstance().addToWishList(product, getPageName(), "");

        HashMap<String, Object> contextData = AppUtil.getTrackingBaseContextDataMap(activity);
        contextData.put("customproductviewsection", getArguments().getString("analyticsName"));

        AnalyticsTracker.productByKeyValue(getPageName(),contextData);
        if (productListingView != null)
            productListingView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCartClick(Product product) {
        HashMap<String, Object> contextData = AppUtil.getTrackingBaseContextDataMap(activity);
        contextData.put("customproductviewsection", getArguments().getString("analyticsName"));

        AnalyticsTracker.productByKeyValue(getPageName(),contextData);
        CartManager.getInstance().cartAddRemove(activity, product, getPageName());
    }

    @Override
    public void onCartClick(Product product, int position, Integer sellerQuantity, Integer quantityExceedLimit) {
        // A null sellerQuantity means a plain add or remove followed by an immediate full redraw;
        // otherwise the quantity-aware call is made and no redraw happens here.
        Product assignCartUnitToProduct = AppUtil.getInstance().getAssignCartUnitToProduct(product);
        if (sellerQuantity == null) {
            CartManager.getInstance().cartAddRemove(activity, assignCartUnitToProduct, getPageName());
            productListingView.getAdapter().notifyDataSetChanged();
        } else {
            CartManager.getInstance().cartAddRemoveWithQuantity(activity, assignCartUnitToProduct, getPageName(), sellerQuantity, quantityExceedLimit);
        }
    }

    @Override
    public void onBundleOfferClick(ArrayList<Product> listValues, Product product, int position) {

    }

    @Override
    public void onBuyClick(Product product) {
        // Analytics and the checkout callback run only when the product was actually added.
        boolean isAdded = AppUtil.getInstance().addToCartReturnCallBack(activity, product, getPageName());
        if (isAdded) {
            HashMap<String, Object> contextData = AppUtil.getTrackingBaseContextDataMap(activity);
            contextData.put("customproductviewsection", getArguments().getString("analyticsName"));

            AnalyticsTracker.productByKeyValue(getPageName(),contextData);

            AppUtil.getInstance().callBackForCheckoutActivity(getPageName(), activity);
        }
    }
}
