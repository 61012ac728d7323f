/*
 * Shows a paged list of products the customer bought before and keeps each row's cart, bundle and
 * wishlist state up to date. hitBuyItNowApi requests the page held in currentPage, and the result
 * comes back through onComplete or onError. BuyItAgainScrollListener moves currentPage forward and
 * shares the loading, previousTotal and totalPages fields with those two callbacks. onCreate
 * registers the fragment with the cart and wishlist managers and onDestroy unregisters it. Their
 * callbacks change a matching product in place and refresh the adapter, and they show a toast only
 * while KEY_VISIBLE is set by the lifecycle methods.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.personalisedcenter.BuyItAgainResponseObject;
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

public class BuyItAgainFragment extends BaseSouqFragment implements BrowseHistoryRecyclerView.OnProductListItemClickListener, WishListObserver, CartObserver, CartWarrantyObserver, BundleObserver, View.OnClickListener {

    public static final String PAGE_NAME = "Yours-Buy It Again";
    /**
     * Created once in onCreateView. Every observer callback checks it for null, since a callback
     * can arrive before the view exists.
     */
    public BrowseHistoryRecyclerView browseHistoryRecyclerView;
    /**
     * Set true in onStart and onResume and false in onPause. Together with isVisible() it decides
     * whether a cart or bundle change shows a toast.
     */
    public boolean KEY_VISIBLE = false;
    /**
     * Starts as true so the first scroll event does not ask for a page while the first request is
     * still running. Only the scroll listener sets it to false, and onError does too.
     */
    public boolean loading = true;
    /**
     * The item count seen when the last page arrived. The listener clears loading only once the
     * list has grown past this count.
     */
    public int previousTotal = 0;
    /**
     * Zero-based page index that is sent with each request. The scroll listener raises it and
     * onError lowers it.
     */
    public int currentPage = 0;
    /**
     * Set in onComplete to Integer.MAX_VALUE when the response asks for a show-more button,
     * otherwise to 0. With 0, any page after the first fails the currentPage <= totalPages check.
     */
    public int totalPages;
    public static final String REQUEST_ID_BUY_IT_NOW = "BuyItNow";
    public RelativeLayout rlMsgParent;

    /**
     * Passes the URL with this page's name to the app's shared redirection helper.
     */
    private void handleDeepLink(String url) {
        AppUtil.handleRedirection(activity, url, getPageName());
    }

    public static BuyItAgainFragment newInstance() {
        return new BuyItAgainFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isFreshFragment is true only when onCreateView inflated a new view. A reused view keeps
        // its loaded rows, so the first page is fetched only once.
        if (isFreshFragment) {
            hitBuyItNowApi();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        // All four registrations are matched by unregister calls in onDestroy. Without them the
        // managers would keep calling a destroyed fragment.
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
        CartManager.getInstance().registerBundleObserver(this);
        WishListManager.getInstance().registerObserver(BuyItAgainFragment.this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in fragmentView and returned again on later calls. The list,
        // its listeners and the empty-message panel are wired only on the first call.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.buy_it_again_layout, container, false);
            browseHistoryRecyclerView = fragmentView.findViewById(R.id.browseHistoryRecycler);
            browseHistoryRecyclerView.setOnItemClickListener(this);
            browseHistoryRecyclerView.setHasBuyItAgain(true);
            browseHistoryRecyclerView.setLayoutManagerType(GenericRecyclerView.LIST);
            browseHistoryRecyclerView.addOnScrollListener(new BuyItAgainScrollListener());
            rlMsgParent = fragmentView.findViewById(R.id.rlMsgParent);
            AppCompatButton btnBuyNow = fragmentView.findViewById(R.id.btnBuyNow);
            btnBuyNow.setOnClickListener(this);
            browseHistoryRecyclerView.setPageName(PAGE_NAME);
            browseHistoryRecyclerView.setPageTitle(SQApplication.getSqApplicationContext().getString(R.string.buy_it_again));
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    /**
     * Sends a click event to analytics inside a try/catch, so a tracking failure only logs and the
     * product page still opens.
     */
    @Override
    public void onProductClick(View productImageView, ArrayList<Product> productList, Product browseHistory, int position) {
        try {
            final String attribute_name_value = SQApplication.getSqApplicationContext().getString(R.string.buy_it_again);
            GTMUtils.getInstance().trackYoursProductsClick(activity, browseHistory, "Recommendations", attribute_name_value, attribute_name_value, getPageName(), "List");
        } catch (Exception e) {
            SouqLog.d("Recommendation Tracking", e);
        }
        Map<String, String> finding_method = OmnitureHelper.getInstance().getFindingMethodMap("Account Page",
                "", "");
        finding_method.put("AccountSection", getPageName());
        // The cache key comes from BrowseHistoryFragment's class name, not this class. Pruning is
        // turned off before launch, and onDestroy clears the same key.
        String key = VipHelper.getVipHelperKey(BrowseHistoryFragment.class.getSimpleName());
        VipHelper.getInstance(key).setShouldPruneCache(false);
        // Maps the clicked position to a start index: position 0 stays 0, and any other position
        // moves back one. For example, a click at position 3 opens index 2.
        VipHelper.getInstance(key).launchVipPage(activity, productList, key, (position == 0) ? 0 : (position - 1), "", finding_method);
    }

    @Override
    public void onWishListClick(Product product) {
        WishListManager.getInstance().addToWishList(product, getPageName(), product.getLabel());

    }

    @Override
    public void onCartClick(Product browseHistoryObject) {

        Product cartProduct = AppUtil.getInstance().getAssignCartUnitToProduct(browseHistoryObject);
        CartManager.getInstance().cartAddRemove(activity, cartProduct, getPageName());
    }

    @Override
    public void onCartClick(Product browseHistoryObject, final int position, Integer qty, Integer renew) {
        Product cartProduct = AppUtil.getInstance().getAssignCartUnitToProduct(browseHistoryObject);
        // With no quantity this is a plain add or remove, and the whole list is redrawn. With a
        // quantity, the call passes qty and renew on and does not refresh the adapter here.
        if (null == qty) {
            CartManager.getInstance().cartAddRemove(activity, cartProduct, getPageName());
            browseHistoryRecyclerView.getAdapter().notifyDataSetChanged();

        } else {
            CartManager.getInstance().cartAddRemoveWithQuantity(activity, cartProduct, getPageName(), qty, renew);
        }
    }

    @Override
    public void onBuyClick(Product browseHistoryObject) {
        Product cartProduct = AppUtil.getInstance().getAssignCartUnitToProduct(browseHistoryObject);
        AppUtil.getInstance().callForCheckoutActivityWithSingular(activity, cartProduct, getPageName());
    }

    @Override
    public void onDestroy() {
        // Clears the product-page cache set up in onProductClick, then unregisters the observers.
        // Any exception is ignored so that super.onDestroy() still runs.
        try {
            String key = VipHelper.getVipHelperKey(BrowseHistoryFragment.class.getSimpleName());
            if (!TextUtils.isEmpty(key)) {
                VipHelper.getInstance(key).clearCache(key);
            }
            WishListManager.getInstance().unRegisterObserver(this);
            CartManager.getInstance().unregisterObserver(this);
            CartManager.getInstance().unregisterCartWarrantyObserver(this);
            CartManager.getInstance().unregisterBundleObserver(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        KEY_VISIBLE = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        KEY_VISIBLE = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the fragment comes back with rows already loaded, the list is redrawn from that
        // data rather than fetched again.
        if (browseHistoryRecyclerView != null && browseHistoryRecyclerView.getData() != null) {
            browseHistoryRecyclerView.notifyDataSet();
        }
        KEY_VISIBLE = true;

    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 35;
    }

    /**
     * Loads the next page once the user scrolls close to the end of the list. It checks only when
     * the scroll state changes, not on every scroll offset.
     */
    public class BuyItAgainScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // The look-ahead is half the item count, capped at 20. For example, 30 items give 15
            // and 60 items give 20.
            int VISIBLE_THRESHOLD = totalItemCount / 2;
            if (VISIBLE_THRESHOLD >= 20) {
                VISIBLE_THRESHOLD = 20;
            }
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            // After a request, loading stays true until the item count goes above previousTotal,
            // which means the new rows have arrived.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            } else if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
                // currentPage is raised before the bound check. If the check fails it stays raised
                // and only a log line is written.
                currentPage++;
                if (currentPage <= totalPages) {
                    hitBuyItNowApi();
                    loading = true;
                    SouqLog.d("Call for BuyItAgain page - " + currentPage);
                } else {
                    SouqLog.d("Call for BuyItAgain illegal page - " + currentPage + "/" + totalPages);
                }
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    /**
     * Shows the loader and asks for currentPage for the current customer id, using
     * REQUEST_ID_BUY_IT_NOW as the request object. The result arrives in onComplete or onError on
     * this fragment.
     */
    private void hitBuyItNowApi() {

        showLoader();
        String userId = String.valueOf(Utility.getCustomerId(activity));
        PersonalisedCenterModule.getInstance().getBuyItAgainModule(REQUEST_ID_BUY_IT_NOW,
                SQApplication.getSqApplicationContext(), userId, currentPage, FirebaseUtil.isIfdInclusive(), BuyItAgainFragment.this);
    }

    @Override
    public void onComplete(Object requestObject, BaseResponseObject response) {
        super.onComplete(requestObject, response);
        // Responses of other types skip all list handling, but the loader is still hidden.
        if (response instanceof BuyItAgainResponseObject) {
            BuyItAgainResponseObject buyItAgainResponseObject = (BuyItAgainResponseObject) response;
            if (buyItAgainResponseObject != null) {

                if (buyItAgainResponseObject.isbRenderShowMoreBtn()) {
                    totalPages = Integer.MAX_VALUE;
                } else {
                    totalPages = 0;
                }
                ArrayList<Product> browseHistoryArrayList = buyItAgainResponseObject.getBrowseHistoryArrayList();
                // Each product gets its current cart status before it is shown, so rows already in
                // the cart show up that way.
                if (browseHistoryArrayList != null && !browseHistoryArrayList.isEmpty())
                    CartManager.getInstance().setProductsCartStatus(browseHistoryArrayList);
                // If rows are already loaded, the new page is added to the end of the same list.
                // The adapter is told about the new range, which starts one past the old size.
                if (null != browseHistoryRecyclerView.getData() && browseHistoryRecyclerView.getData().size() > 0) {
                    int startRange = browseHistoryRecyclerView.getData().size() + 1;
                    if (browseHistoryArrayList != null && browseHistoryArrayList.size() > 0) {
                        browseHistoryRecyclerView.getData().addAll(browseHistoryArrayList);
                        int itemCount = browseHistoryArrayList.size();
                        browseHistoryRecyclerView.getAdapter().notifyItemRangeInserted(startRange, itemCount);
                    }
                } else if (browseHistoryArrayList != null && browseHistoryArrayList.size() > 0) {
                    rlMsgParent.setVisibility(View.GONE);
                    browseHistoryRecyclerView.setVisibility(View.VISIBLE);
                    browseHistoryRecyclerView.setData(browseHistoryArrayList);
                    browseHistoryRecyclerView.setScreenName(getScreenName());
                } else {
                    rlMsgParent.setVisibility(View.VISIBLE);
                    browseHistoryRecyclerView.setVisibility(View.GONE);
                    browseHistoryRecyclerView.setScreenName(getScreenName());
                }
            }
        }
        hideLoader();

    }

    @Override
    public void onError(Object requestObject, SQException error) {
        // Resetting loading to false below lets the next scroll event trigger a new request. The
        // loader is hidden whether or not the message panel is shown.
        super.onError(requestObject, error);
        if (requestObject.equals(REQUEST_ID_BUY_IT_NOW) && (browseHistoryRecyclerView.getData() == null || browseHistoryRecyclerView.getData().isEmpty())) {
            // The message panel replaces the list only when no earlier pages had loaded.
            rlMsgParent.setVisibility(View.VISIBLE);
            browseHistoryRecyclerView.setVisibility(View.GONE);
        }
        hideLoader();
        loading = false;
        // Steps back one page so the next scroll retries the page that failed. Page 0 is
        // left as it is.
        currentPage = currentPage > 0 ? currentPage - 1 : currentPage;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * The buy-now button, shown with the empty-message panel, opens a fixed in-app deep link.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBuyNow) {
            handleDeepLink("souq://mobile/curation?curation_type=FMCG");
        }
    }

    /**
     * Only states 1, 2 and 3 are passed to changeCartState, and any other state is ignored.
     */
    @Override
    public void onCartUpdate(long offerId, byte state, Integer total) {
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
     * Finds the first product whose bundle id equals bundleId, ignoring case, and that has bundle
     * units. It sets the new state on it and redraws the list. bundleId must be non-null because
     * equalsIgnoreCase is called on it.
     */
    public void updateBundlObserver(String bundleId, byte state, boolean networkError) {
        String productBundleID = "";
        if (browseHistoryRecyclerView != null) {
            List<Product> list = browseHistoryRecyclerView.getData();
            boolean isChanged = false;
            if (list != null && !list.isEmpty()) {
                for (Product object : list) {
                    productBundleID = object.getIdBundle();
                    BundleUnits bundleUnits = object.getBundleUnits();
                    if (bundleUnits != null && bundleId.equalsIgnoreCase(productBundleID)) {
                        bundleUnits.setBundleState(state);
                        isChanged = true;
                        break;
                    }
                }
            }

            if (isChanged) {
                RecyclerView.Adapter adapter = browseHistoryRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Toasts only when the fragment is visible and resumed. State 1 with the bundle in the
            // cart shows the added message, and state 2 with it gone shows the removed message.
            if (isVisible() && KEY_VISIBLE) {
                if (CartManager.getInstance().getBundle(bundleId) && 1 == state) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
                }
                if (!CartManager.getInstance().getBundle(bundleId) && 2 == state) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Each non-null offer id in the list is parsed as a long and compared with offerId. Only the
     * first match gets newState, then the whole list is redrawn.
     */
    public void changeCartState(long offerId, byte newState) {
        String productOfferId;
        if (browseHistoryRecyclerView != null) {
            List<Product> list = browseHistoryRecyclerView.getData();
            boolean isChanged = false;
            if (list != null && !list.isEmpty()) {
                for (Product object : list) {
                    productOfferId = object.getOffer_id();
                    if (productOfferId != null && Long.parseLong(productOfferId) == offerId) {
                        object.setCartState(newState);
                        isChanged = true;
                        break;
                    }
                }
            }

            if (isChanged) {
                RecyclerView.Adapter adapter = browseHistoryRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // The same toast rule as for bundles, checked against the cart entry for this offer
            // id.
            if (isVisible() && KEY_VISIBLE) {
                if (CartManager.getInstance().getCart(String.valueOf(offerId)) && 1 == newState) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
                }
                if (!CartManager.getInstance().getCart(String.valueOf(offerId)) && 2 == newState) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBundleUpdated(final String bundleId, byte state) {

        final String bundleIdVal = bundleId;
        final byte bundleState = state;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                updateBundlObserver(bundleIdVal, bundleState, false);
            }
        });
    }

    /**
     * Compares the decimal text of idItem with each product's item id, ignoring case. The first
     * match gets the new wishlist state.
     */
    public void changeState(long idItem, byte value) {
        if (browseHistoryRecyclerView != null) {
            List<Product> list = browseHistoryRecyclerView.getData();
            boolean isChanged = false;
            if (list != null && !list.isEmpty()) {
                for (Product object : list) {
                    if (String.valueOf(idItem).equalsIgnoreCase(object.getIdItem())) {
                        object.setWishListState(value);
                        isChanged = true;
                        break;
                    }
                }
            }
            if (isChanged) {
                RecyclerView.Adapter adapter = browseHistoryRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onStateUpdate(long idItem, byte state) {
        // States 1, 2 and 3 pass through unchanged, and state 5 is stored as 3. Any other state is
        // ignored.
        switch (state) {
            case 1:
                changeState(idItem, (byte) 1);
                break;
            case 2:
                changeState(idItem, (byte) 2);
                break;
            case 3:
                changeState(idItem, (byte) 3);
                break;
            case 5:
                changeState(idItem, (byte) 3);
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        // Reloads with the current page only when no items are shown yet, since onComplete appends
        // the result rather than replacing the list.
        if (browseHistoryRecyclerView == null || browseHistoryRecyclerView.getData() == null || browseHistoryRecyclerView.getData().isEmpty()) {
            hitBuyItNowApi();
        }
    }

    @Override
    public String getScreenName() {
        return "yours_buy_it_again";
    }

    /**
     * Passes a null extra map and the base map from the superclass to AppUtil.getCampaignData and
     * returns its result.
     */
    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> extraData = null;
        HashMap<String, Object> map = super.getTrackingBaseMap();
        extraData = AppUtil.getCampaignData(extraData, map);
        return extraData;
    }

    /**
     * Shows the loader and hands the given request to the personalised center module for an
     * auto-login call.
     */
    public void implementAutoLogin(Request request) {
        showLoader();
        PersonalisedCenterModule.getInstance().autoLoginApiRequest(SQApplication.getSqApplicationContext(), request);
    }

    @Override
    public void onCartWarrantyUpdate(long idItem, byte state, String variant) {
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

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onFilterRemoved() {

    }

}
