/*
 * Shows the signed-in customer's price-drop product list and keeps each row's cart, wishlist and
 * bundle state in step with the shared managers. On first inflation it requests the list through
 * PersonalisedCenterModule, with itself as the listener. onComplete then fills the recycler or
 * shows the message panel, and onError shows the panel. Cart, warranty, bundle and wishlist
 * callbacks find the matching Product in the recycler's data by id, change its state and refresh
 * the adapter. Observers are registered in onCreate and removed in onDestroy, and KEY_VISIBLE, set
 * by the lifecycle methods, controls whether cart toasts appear.
 */
package com.belvovex.app.fragment.personalizationcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.personalisedcenter.ItemComplimentaryResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.recyclerview.BrowseHistoryRecyclerView;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.cart.BundleObserver;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.module.PersonalisedCenterModule;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the recycler's product click listener, as the observer for cart, cart warranty, bundle
 * and wishlist changes, and as the click handler for the daily deals button.
 */
public class PriceDropViewFragment extends BaseSouqFragment implements BrowseHistoryRecyclerView.OnProductListItemClickListener, WishListObserver, CartObserver, CartWarrantyObserver, BundleObserver, View.OnClickListener {

    public static final String PAGE_NAME = "Yours-Price Drop";
    public static final String REQUEST_ID_PRICE_DROP = "Price Drop";
    public BrowseHistoryRecyclerView browseHistoryRecyclerView;
    public RelativeLayout rlMsgParent;
    /**
     * True from onStart or onResume until onPause. changeCartState and updateBundlObserver show
     * toasts only while this is true and the fragment is visible.
     */
    public boolean KEY_VISIBLE = false;

    public static PriceDropViewFragment newInstance() {
        return new PriceDropViewFragment();
    }

    @Override
    public byte getDeepLinkPageId() {
        return 36;
    }

    /**
     * Observers are registered per fragment instance, not per view, so callbacks keep arriving
     * until onDestroy even while the view is off screen. onDestroy removes the same four
     * registrations.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
        CartManager.getInstance().registerBundleObserver(this);
        WishListManager.getInstance().registerObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {

        // fragmentView is kept across view re-creation, so the layout is inflated and wired only
        // once. isFreshFragment records whether this call inflated it, and onActivityCreated uses
        // it to load the list only on the first pass.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = layoutInflater.inflate(R.layout.price_drop_layout, viewGroup, false);
            browseHistoryRecyclerView = fragmentView.findViewById(R.id.browseHistoryRecycler);
            browseHistoryRecyclerView.setOnItemClickListener(this);
            browseHistoryRecyclerView.setHasPriceDrop(true);
            browseHistoryRecyclerView.setLayoutManagerType(GenericRecyclerView.LIST);
            rlMsgParent = fragmentView.findViewById(R.id.rlMsgParent);
            AppCompatButton buttonFilter = fragmentView.findViewById(R.id.btnDailyDeals);
            buttonFilter.setOnClickListener(this);

            browseHistoryRecyclerView.setPageName(PAGE_NAME);
            browseHistoryRecyclerView.setPageTitle(SQApplication.getSqApplicationContext().getString(R.string.price_drop));

            browseHistoryRecyclerView.setScreenName(getScreenName());
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Skipping the request when the view was reused keeps the list already loaded when the
        // fragment comes back from the back stack.
        if (isFreshFragment) {
            hitPriceDropViewApi();
        }

    }


    /**
     * Shows the loader and requests the price-drop list for the current customer id, passed as a
     * string. The result comes back to onComplete or onError tagged with REQUEST_ID_PRICE_DROP.
     */
    private void hitPriceDropViewApi() {

        showLoader();
        String userId = String.valueOf(Utility.getCustomerId(activity));
        PersonalisedCenterModule.getInstance().getPriceDropModule(REQUEST_ID_PRICE_DROP, SQApplication.getSqApplicationContext(), userId, FirebaseUtil.isIfdInclusive(), this);
    }


    @Override
    public void onDestroy() {
        try {
            String pageTag = VipHelper.getVipHelperKey(BrowseHistoryFragment.class.getSimpleName());
            if (!TextUtils.isEmpty(pageTag)) {
                VipHelper.getInstance(pageTag).clearCache(pageTag);
            }
            WishListManager.getInstance().unRegisterObserver(this);
            CartManager.getInstance().unregisterObserver(this);
            CartManager.getInstance().unregisterCartWarrantyObserver(this);
            CartManager.getInstance().unregisterBundleObserver(this);
        } catch (Exception e) {
            // Failures while clearing the cache or unregistering are ignored.
        }
        super.onDestroy();
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getScreenName() {
        return "yours_price_drop";
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public void onFilterRemoved() {
    }

    @Override
    public void onLoginSuccess() {
        hitPriceDropViewApi();
    }

    @Override
    public void onProductClick(View view, ArrayList<Product> list, Product product, int position) {

        try {

            final String pageTitle = SQApplication.getSqApplicationContext().getString(R.string.price_drop);
            GTMUtils.getInstance().trackYoursProductsClick(activity, product, "Recommendations", pageTitle, pageTitle, getPageName(), "List");
        } catch (Exception e) {
            SouqLog.d("Recommendation Tracking", e);
        }


        Map<String, String> clickDataMap = OmnitureHelper.getInstance().getFindingMethodMap("Account Page", "", "");
        clickDataMap.put("AccountSection", getPageName());
        // This key is shared with BrowseHistoryFragment. Pruning is switched off on its helper
        // before the product page is launched with the whole list.
        String keyNew = VipHelper.getVipHelperKey(BrowseHistoryFragment.class.getSimpleName());
        VipHelper.getInstance(keyNew).setShouldPruneCache(false);
        // The start index is position minus one, with a floor of zero. For example, position 3
        // opens index 2, while positions 0 and 1 both open index 0.
        VipHelper.getInstance(keyNew).launchVipPage(activity, list, keyNew, (position == 0 ? 0 : (position - 1)), "", clickDataMap);

    }


    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        String pagePath = null;
        HashMap<String, Object> trackingMap = super.getTrackingBaseMap();
        trackingMap = AppUtil.getCampaignData(pagePath, trackingMap);
        return trackingMap;
    }


    @Override
    public void onBuyClick(Product product) {

        Product tempProduct = AppUtil.getInstance().getAssignCartUnitToProduct(product);
        AppUtil.getInstance().callForCheckoutActivityWithSingular(activity, tempProduct, getPageName());
    }

    @Override
    public void onCartClick(Product product) {

        Product tempProduct = AppUtil.getInstance().getAssignCartUnitToProduct(product);
        CartManager.getInstance().cartAddRemove(activity, tempProduct, getPageName());
    }

    @Override
    public void onCartClick(Product product, int pos, Integer qty, Integer maxQty) {

        Product tempProduct = AppUtil.getInstance().getAssignCartUnitToProduct(product);
        // A null qty means a plain add/remove toggle, after which every row is refreshed.
        // Otherwise qty and maxQty go to the quantity-aware cart call, and no refresh happens
        // here.
        if (qty == null) {
            CartManager.getInstance().cartAddRemove(activity, tempProduct, getPageName());
            browseHistoryRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            CartManager.getInstance().cartAddRemoveWithQuantity(activity, tempProduct, getPageName(), qty, maxQty);
        }
    }

    @Override
    public void onWishListClick(Product product) {
        WishListManager.getInstance().addToWishList(product, getPageName(), product.getLabel());
    }

    @Override
    public void onCartUpdate(long offerId, byte assetId, Integer imgPosition) {
        switch (assetId) {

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

    @Override
    public void onCartWarrantyUpdate(long offerId, byte assetId, String warrantyId) {
        switch (assetId) {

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

    /*This method will used for the update product item either
     * add in wish list or remove from wish list according to status */
    private void changeState(long itemId, byte state) {
        if (null != browseHistoryRecyclerView) {
            boolean isItemFound = false;
            final List list = browseHistoryRecyclerView.getData();
            if (null != list) {
                for (Object wObj : list) {
                    Product product = (Product) wObj;
                    if (String.valueOf(itemId).equalsIgnoreCase(product.getIdItem())) {
                        product.setWishListState(state);
                        isItemFound = true;
                        break;
                    }
                }
            }
            if (isItemFound) {
                RecyclerView.Adapter adapter = browseHistoryRecyclerView.getAdapter();

                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }


    @Override
    public void onBundleUpdated(final String idBundle, final byte state) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                updateBundlObserver(idBundle, state, false);
            }
        });
    }

    /*This method will used for change cart state*/
    private void changeCartState(long idOffer, byte state) {


        if (null != browseHistoryRecyclerView) {
            boolean isCartProductFound = false;
            final List list = browseHistoryRecyclerView.getData();
            if (null != list) {
                for (Object object : list) {
                    Product product = (Product) object;

                    if (product.getOffer_id() != null && Long.parseLong(product.getOffer_id()) == idOffer) {
                        product.setCartState(state);
                        isCartProductFound = true;
                        break;
                    }
                }
            }
            if (isCartProductFound) {
                RecyclerView.Adapter adapter = browseHistoryRecyclerView.getAdapter();

                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
            // While the fragment is shown, a toast appears only when state and cart agree. State 1
            // with the offer in the cart shows msg_items_added_cart. State 2 with the offer absent
            // shows msg_item_removed_cart.
            if (isVisible() && KEY_VISIBLE) {
                if (CartManager.getInstance().getCart(String.valueOf(idOffer)) && 1 == state) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
                }
                if (!CartManager.getInstance().getCart(String.valueOf(idOffer)) && 2 == state) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    /**
     * Runs the same search and refresh as changeCartState, but keyed on bundle id and only over
     * products that carry BundleUnits. The new state is stored on the BundleUnits, not on the
     * Product itself.
     */
    private void updateBundlObserver(String strBundleId, byte state, boolean fromAddToWalist) {


        if (null != browseHistoryRecyclerView) {
            boolean isBundleFound = false;
            final List list = browseHistoryRecyclerView.getData();
            BundleUnits bundleUnitsModel;
            if (null != list) {
                for (Object object : list) {
                    Product product = (Product) object;
                    String idBundle = product.getIdBundle();
                    bundleUnitsModel = product.getBundleUnits();
                    if (null != bundleUnitsModel) {
                        if (strBundleId.equalsIgnoreCase(idBundle)) {
                            bundleUnitsModel.setBundleState(state);
                            isBundleFound = true;
                            break;
                        }
                    }
                }
            }
            if (isBundleFound) {
                RecyclerView.Adapter adapter = browseHistoryRecyclerView.getAdapter();

                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
            // The toast rule is the same as in changeCartState, but it checks
            // CartManager.getBundle instead of getCart.
            if (isVisible() && KEY_VISIBLE) {
                if (CartManager.getInstance().getBundle(strBundleId) && 1 == state) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
                }
                if (!CartManager.getInstance().getBundle(strBundleId) && 2 == state) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-binds the existing rows on restart so that states changed while stopped are shown.
        // This is skipped before the first load, when there is no data yet.
        if (browseHistoryRecyclerView != null && browseHistoryRecyclerView.getData() != null) {
            browseHistoryRecyclerView.notifyDataSet();
        }
        KEY_VISIBLE = true;
    }

    @Override
    public void onPause() {

        super.onPause();
        // Set to false here and back to true in onResume, so no cart toasts appear while the
        // fragment is paused.
        KEY_VISIBLE = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        KEY_VISIBLE = true;
    }

    private void handleDeepLink(String deepLinkUrl) {
        AppUtil.handleRedirection(activity, deepLinkUrl, getPageName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.btnDailyDeals:
                handleDeepLink("souq://mobile/curation");
                break;

        }
    }


    @Override
    public void onError(Object requestId, SQException message) {
        super.onError(requestId, message, true);

        if (requestId.equals(REQUEST_ID_PRICE_DROP)) {
            rlMsgParent.setVisibility(View.VISIBLE);
            browseHistoryRecyclerView.setVisibility(View.GONE);
        }
        hideLoader();
    }

    @Override
    public void onComplete(Object requestId, BaseResponseObject responseObject) {
        ItemComplimentaryResponseObject itemComplimentaryResponseObject;
        super.onComplete(requestId, responseObject);

        if (responseObject instanceof ItemComplimentaryResponseObject) {
            if (null != (itemComplimentaryResponseObject = (ItemComplimentaryResponseObject) responseObject)) {
                ArrayList<Product> priceDropList = itemComplimentaryResponseObject.getBrowseHistoryArrayList();
                if (null != priceDropList && priceDropList.size() > 0) {
                    rlMsgParent.setVisibility(View.GONE);
                    browseHistoryRecyclerView.setVisibility(View.VISIBLE);
                    CartManager.getInstance().setProductsCartStatus(priceDropList);
                    browseHistoryRecyclerView.setData(priceDropList);

                } else {
                    rlMsgParent.setVisibility(View.VISIBLE);
                    browseHistoryRecyclerView.setVisibility(View.GONE);
                }

            }

        }
        hideLoader();
    }

    /**
     * Shows the loader and forwards the given request to the module's auto-login call.
     */
    public void implementAutoLogin(Request request) {
        showLoader();

        PersonalisedCenterModule.getInstance().autoLoginApiRequest(SQApplication.getSqApplicationContext(), request);
    }
}
