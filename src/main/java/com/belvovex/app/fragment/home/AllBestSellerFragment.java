/*
 * Shows a grid of products handed in through the fragment arguments and keeps each product's cart
 * and wish-list state in step with CartManager and WishListManager notifications. onCreate reads
 * five display flags from FirebaseUtil and registers the observers, and onDestroy removes them.
 * onCreateView inflates the layout once and reuses it afterwards. On first inflation,
 * onActivityCreated pushes the flags, the product list and the click listener into the
 * ProductListingView. Cart and warranty callbacks go through changeCartState, which matches
 * products by offer id, and wish-list callbacks go through changeState, which matches by item id.
 */
package com.belvovex.app.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.customview.recyclerview.ProductListingView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllBestSellerFragment extends BaseSouqFragment implements WishListObserver, CartObserver, CartWarrantyObserver, ProductListingView.OnProductListItemClickListener {

    /**
     * Bundle key written by params and read back in onActivityCreated; the two must stay
     * identical.
     */
    public static final String ALL_DATA = "ALL_DATA";
    public ProductListingView productListRecyclerView;

    public boolean isBundleActiveByApptimize;
    public boolean isFreeShippingByApptimize;
    public boolean isBundleShowOfferActiveByApptimize;
    public boolean isSrpAgsBadgeApptmize;
    public boolean isSrpFbsBadgeApptimize;

    /**
     * Snapshots the flags once per onCreate, so they are already set when onActivityCreated hands
     * them to the list view.
     */
    private void callApptimizeVariables () {
        isBundleActiveByApptimize = FirebaseUtil.isBundleActive();
        isFreeShippingByApptimize = FirebaseUtil.isFreeShippingOn();
        isBundleShowOfferActiveByApptimize = FirebaseUtil.isBundleShowOffersActive();
        isSrpAgsBadgeApptmize = FirebaseUtil.isSrpAgsBadge();
        isSrpFbsBadgeApptimize = FirebaseUtil.isSrpFbsBadge();
    }

    public static AllBestSellerFragment newInstance(Bundle bundle) {

        AllBestSellerFragment bestSellerSeeAllFragment = new AllBestSellerFragment();
        bestSellerSeeAllFragment.setArguments(bundle);
        return bestSellerSeeAllFragment;

    }

    /**
     * Meant to be paired with newInstance, e.g. newInstance(params(products)), so the list is
     * stored under ALL_DATA.
     */
    public static Bundle params(ArrayList<Product> allData) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ALL_DATA, allData);
        return bundle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // isFreshFragment is true only when onCreateView has just inflated a new view; a reused
        // view already holds its data and listener, so setup is skipped.
        if (isFreshFragment && getArguments() != null) {
            ArrayList<Product> allData = getArguments().getParcelableArrayList(ALL_DATA);

            // Flags are applied before setData so the rows are bound with them from the first
            // layout pass.
            productListRecyclerView.setApptimizeVariables(isBundleActiveByApptimize, isFreeShippingByApptimize, isBundleShowOfferActiveByApptimize, isSrpAgsBadgeApptmize, isSrpFbsBadgeApptimize);
            productListRecyclerView.setData(allData);
            productListRecyclerView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onBuyClick(Product product) {
        AppUtil.getInstance().callForCheckoutActivity(activity, product, getPageName());
    }

    @Override
    public void onCartClick(Product product) {
        CartManager.getInstance().cartAddRemove(activity, product, getPageName());
    }

    /**
     * States 1, 2 and 3 are forwarded unchanged and any other value is ignored; itemId is matched
     * against each product's offer id, not its item id.
     */
    @Override
    public void onCartUpdate(long itemId, byte cartState, Integer fulfilment) {
        switch (cartState) {
            case 1: {
                changeCartState(itemId, (byte) 1);
                break;
            }
            case 2: {
                changeCartState(itemId, (byte) 2);
                break;
            }
            case 3: {
                changeCartState(itemId, (byte) 3);
                break;
            }
        }
    }

    /**
     * Same handling as onCartUpdate, but the warranty state is written into the product's cart
     * state, keyed by offer id.
     */
    @Override
    public void onCartWarrantyUpdate(long offerId, byte warrantyCartState, String warrantyPrice) {
        switch (warrantyCartState) {
            case 1: {
                changeCartState(offerId, (byte) 1);
                break;
            }
            case 2: {
                changeCartState(offerId, (byte) 2);
                break;
            }
            case 3: {
                changeCartState(offerId, (byte) 3);
                break;
            }
        }
    }

    @Override
    public void onNetworkConnected() {
    }

    /**
     * Scans the list in order and updates only the first product whose offer id parses to offerId,
     * e.g. offerId 42 matches offer id "42". Products with a null offer id are skipped, and a
     * non-numeric offer id makes Long.parseLong throw NumberFormatException.
     */
    private void changeCartState(long offerId, byte cartState) {
        List<Product> products = productListRecyclerView.getData();

        if (products != null) {
            boolean isUpdated = false;

            for (Product product : products) {
                if (product.getOffer_id() != null && Long.parseLong(product.getOffer_id()) == offerId) {
                    product.setCartState(cartState);
                    isUpdated = true;
                    break;
                }
            }

            // Redraws the whole list only when a product matched, so notifications for products
            // not on this screen cause no refresh.
            if (isUpdated) {
                productListRecyclerView.notifyDataSet();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callApptimizeVariables();
        // Each registration here has a matching removal in onDestroy; both must change together so
        // the managers do not keep calling a destroyed fragment.
        WishListManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(getString(R.string.best_sellers));
        WishListManager.getInstance().registerObserver(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragmentView outlives view recreation, for example when returning from the back stack,
        // so the layout, view lookup and grid setup happen only once.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_allbestseller, container, false);
            productListRecyclerView = fragmentView.findViewById(R.id.productListRecyclerView);
            productListRecyclerView.setLayoutManagerType(GenericRecyclerView.GRID);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        WishListManager.getInstance().unRegisterObserver(this);
        CartManager.getInstance().unregisterObserver(this);
        CartManager.getInstance().unregisterCartWarrantyObserver(this);
        super.onDestroy();
    }

    @Override
    public void onProductClick(View view, ArrayList<Product> dataList, Product tile, int position) {
        // The finding method is "browse" with empty extra fields, and the VipHelper key comes from
        // the class name, so every instance of this screen shares one key.
        Map<String, String> findingMethodMap = OmnitureHelper.getInstance().getFindingMethodMap("browse", "", "");
        final String key = VipHelper.getVipHelperKey(AllBestSellerFragment.class.getSimpleName());
        // The full list plus the tapped position is passed so the detail page opens on that
        // product within the list.
        VipHelper.getInstance(key).launchVipPage(activity, dataList, key, position, "", findingMethodMap);
    }

    @Override
    public void onBundleOfferClick(ArrayList<Product> dataList, Product tile, int position) {
    }

    @Override
    public void onStateUpdate(long itemId, byte state) {
        // Wish-list states 1 to 3 pass through and 5 is stored as 3; any other state is ignored.
        // For example, onStateUpdate(42, 5) sets the product with item id "42" to state 3.
        switch (state) {
            case 1:
            case 2:
            case 3: {
                changeState(itemId, state);
                break;
            }
            case 5: {
                changeState(itemId, (byte) 3);
                break;
            }
        }
    }

    @Override
    public void onWishListClick(Product product) {
        // Redraws the whole adapter after the add; the null checks cover a view or adapter that
        // does not exist yet.
        WishListManager.getInstance().addToWishList(product, getPageName(), product.getLabel());
        if (productListRecyclerView != null && productListRecyclerView.getAdapter() != null) {
            productListRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Change state of wish list Heart on all
     *
     * @param itemId    item id on which state is changes
     * @param wishState wish list state
     */
    private void changeState(long itemId, byte wishState) {
        // Compares item ids as strings with String.valueOf(itemId) and counts the products before
        // the match, so only that row is redrawn. For example, a match on the third product gives
        // position 2.
        if (productListRecyclerView != null) {
            boolean isUpdated = false;
            int position = 0;

            for (Product product : (List<Product>) productListRecyclerView.getData()) {
                if (product.getIdItem().equals(String.valueOf(itemId))) {
                    product.setWishListState(wishState);
                    isUpdated = true;
                    break;
                }
                position++;
            }

            if (isUpdated) {
                RecyclerView.Adapter productListAdapter = productListRecyclerView.getAdapter();
                if (productListAdapter != null) {
                    productListAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public String getScreenName() {
        // Returns the same value as getPageName.
        return "category";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.home_page;
    }

    @Override
    public String getPageName() {
        return "category";
    }
}
