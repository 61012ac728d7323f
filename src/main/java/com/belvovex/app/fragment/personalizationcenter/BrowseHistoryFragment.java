/*
 * Shows the customer's browse history as a paged product list and keeps each row's cart, bundle
 * and wish-list state in step with the shared cart and wish-list managers. Pages are fetched by
 * requestToGetBrowseHistory, which sends currentPage; onComplete hands the products to the list
 * and reads whether more pages exist, while onError rolls the page counter back. A scroll listener
 * asks for the next page as the user nears the end, guarded by the loading flag. Observer
 * callbacks registered in onCreate and removed in onDestroy find the matching row, update its
 * state and refresh the adapter; cart and bundle changes also toast while the screen is in front.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.personalisedcenter.BrowseHistoryResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.recyclerview.BrowseHistoryRecyclerView;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.home.AllCategoryFragment;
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
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as item-click listener for the list, click listener for the filter and browse buttons,
 * result listener for BrowseHistoryFilterFragment, and observer of cart, warranty, bundle and
 * wish-list changes.
 */
public class BrowseHistoryFragment extends BaseSouqFragment implements BrowseHistoryRecyclerView.OnProductListItemClickListener, WishListObserver, CartObserver, CartWarrantyObserver, BundleObserver, View.OnClickListener, BrowseHistoryFilterFragment.OnBrowseHistoryFilterListener {

    public static final String PAGE_NAME = "Yours-Browse History";
    public static final String REQUEST_ID_BROWSE_HISTORY = "BrowseHistory";
    public RelativeLayout rlMsgParent;
    public BrowseHistoryRecyclerView browseHistoryRecyclerView;
    /**
     * Set true in onStart and onResume and false in onPause; together with isVisible() it gates
     * the cart and bundle toasts so they appear only while this screen is in front.
     */
    public boolean KEY_VISIBLE = false;
    /**
     * Filter text shown in the list header, null when no filter is chosen; it is passed only to
     * the header and is not sent with the history request.
     */
    public String paramData = null;
    /**
     * Id of the chosen filter option, handed back to the filter screen as "filter_item" so it can
     * preselect it; reset to 0 when the filter is removed.
     */
    public int checkId;
    /**
     * Starts true so the scroll listener waits until the first page has grown the list beyond
     * previousTotal before it may ask for another page.
     */
    public boolean loading = true;
    /**
     * Item count recorded when the last load was seen to finish; the listener clears loading only
     * once the count exceeds it.
     */
    public int previousTotal = 0;
    /**
     * Zero-based page index sent with every request; the scroll listener raises it before asking,
     * onError lowers it again and onLoginSuccess resets it.
     */
    public int currentPage = 0;
    /**
     * Upper bound for currentPage, set by onComplete to Integer.MAX_VALUE when the response asks
     * for a show-more button and to 0 otherwise, so with 0 no further page is requested.
     */
    public int totalPages;

    public static BrowseHistoryFragment newInstance() {
        return new BrowseHistoryFragment();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getScreenName() {
        return "yours_browse_history";
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        return AppUtil.getCampaignData(null, super.getTrackingBaseMap());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        // Observers are tied to the fragment rather than its view, so callbacks can arrive while
        // no view exists; the state helpers check for a null list for that reason, and onDestroy
        // removes all four registrations.
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
        CartManager.getInstance().registerBundleObserver(this);
        WishListManager.getInstance().registerObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in fragmentView and reused when the fragment comes back from
        // the back stack; isFreshFragment records whether this call inflated it, so
        // onActivityCreated fetches the history only once.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.browse_history_layout, container, false);
            browseHistoryRecyclerView = fragmentView.findViewById(R.id.browseHistoryRecycler);
            browseHistoryRecyclerView.setPageName(PAGE_NAME);
            browseHistoryRecyclerView.setPageTitle(SQApplication.getSqApplicationContext().getString(R.string.browse_history));
            browseHistoryRecyclerView.setOnItemClickListener(this);
            browseHistoryRecyclerView.addOnScrollListener(new BrowseHistoryScrollListener());
            FloatingActionButton browseHistoryFilterButton = fragmentView.findViewById(R.id.browseHistoryFilterButton);
            browseHistoryFilterButton.setOnClickListener(this);
            browseHistoryRecyclerView.setLayoutManagerType(GenericRecyclerView.LIST);
            browseHistoryRecyclerView.setScreenName(getScreenName());
            rlMsgParent = fragmentView.findViewById(R.id.rlMsgParent);
            AppCompatButton btnBrowse = fragmentView.findViewById(R.id.btnBrowse);
            btnBrowse.setOnClickListener(this);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first inflation triggers a fetch; a reused view keeps the rows it already
        // holds.
        if(isFreshFragment){
            requestToGetBrowseHistory();
        }
    }


    @Override
    public void onProductClick(View view, ArrayList<Product> data, Product productDetails, int position) {

        // Tracking failures are logged and swallowed so that opening the product page still goes
        // ahead.
        try {
            String sponsoredWidget= SQApplication.getSqApplicationContext().getString(R.string.browse_history);
            GTMUtils.getInstance().trackYoursProductsClick(activity,productDetails,"Recommendations",sponsoredWidget,sponsoredWidget,
                    getPageName(),"List");
        }catch (Exception e){
            SouqLog.d("Recommendation Tracking",e);
        }
        Map<String, String> trackingData = OmnitureHelper.getInstance().getFindingMethodMap("Account Page", "", "");
        trackingData.put("AccountSection", getPageName());
        String vipHelperKey = VipHelper.getVipHelperKey(BrowseHistoryFragment.class.getSimpleName());
        // Turning off pruning keeps the cached product list for the product page; onDestroy clears
        // this cache under the same key.
        VipHelper.getInstance(vipHelperKey).setShouldPruneCache(false);
        // The index is shifted down by one for every row but the first: position 0 stays 0,
        // position 4 becomes 3.
        VipHelper.getInstance(vipHelperKey).launchVipPage(activity, data, vipHelperKey, position == 0 ? (position) : (position - 1), "", trackingData);
    }

    @Override
    public void onWishListClick(Product productDetails) {
        WishListManager.getInstance().addToWishList(productDetails, getPageName(), productDetails.getLabel());
    }

    @Override
    public void onCartClick(Product productDetails, int stockNo, Integer currentUnit, Integer maxUnit) {
        Product productUpdated = AppUtil.getInstance().getAssignCartUnitToProduct(productDetails);
        // A null currentUnit means no quantity was chosen, so the product is toggled in or out of
        // the cart and the whole list is redrawn; otherwise the chosen quantity and its maximum
        // are passed on.
        if (currentUnit == null) {
            CartManager.getInstance().cartAddRemove(activity, productUpdated, getPageName());
            browseHistoryRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            CartManager.getInstance().cartAddRemoveWithQuantity(activity, productUpdated, getPageName(), currentUnit, maxUnit);
        }
    }

    @Override
    public void onCartClick(Product productDetails) {
        Product productUpdated = AppUtil.getInstance().getAssignCartUnitToProduct(productDetails);
        CartManager.getInstance().cartAddRemove(activity, productUpdated, getPageName());
    }

    @Override
    public void onBuyClick(Product productDetails) {
        Product productUpdated = AppUtil.getInstance().getAssignCartUnitToProduct(productDetails);
        AppUtil.getInstance().callForCheckoutActivityWithSingular(activity, productUpdated, getPageName());
    }

    @Override
    public void onBundleUpdated(final String bundleId, final byte bundleStateUpdate) {
        // The update is posted to the main looper so the adapter is touched on the main thread
        // whatever thread the callback arrives on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updateBundlObserver(bundleId, bundleStateUpdate, false);
            }
        });
    }

    @Override
    public void onCartUpdate(long itemID, byte stateUpdate, Integer userAddQuantity) {
        // Only states 1, 2 and 3 are passed on to the row; any other value leaves the list
        // untouched.
        switch (stateUpdate) {
            case 2:
                changeCartState(itemID, (byte) 2);
                break;
            case 1:
                changeCartState(itemID, (byte) 1);
                break;
            case 3:
                changeCartState(itemID, (byte) 3);
                break;

        }
    }

    @Override
    public void onCartWarrantyUpdate(long l, byte b, String s) {
        // Warranty changes update the row's cart state the same way as ordinary cart changes,
        // keyed by the same offer id.
        switch (b) {
            case 2:
                changeCartState(l, (byte) 2);
                break;
            case 1:
                changeCartState(l, (byte) 1);
                break;
            case 3:
                changeCartState(l, (byte) 3);
                break;

        }
    }

    @Override
    public void onComplete(Object requestType, BaseResponseObject responseObject) {
        super.onComplete(requestType, responseObject);
        if (responseObject instanceof BrowseHistoryResponseObject) {
            BrowseHistoryResponseObject browseHistoryResponseObject = (BrowseHistoryResponseObject) responseObject;
            if(browseHistoryResponseObject != null){
                if(browseHistoryResponseObject.isbRenderShowMoreBtn()){
                    totalPages = Integer.MAX_VALUE;
                }else {
                    totalPages = 0 ;
                }

                ArrayList<Product> productArrayList = browseHistoryResponseObject.getBrowseHistoryArrayList();
                // A null or empty first page shows the empty message and hides the list; an empty
                // later page keeps the rows already shown.
                if (productArrayList != null && productArrayList.size() > 0) {
                    rlMsgParent.setVisibility(View.GONE);
                    browseHistoryRecyclerView.setVisibility(View.VISIBLE);
                    // Cart status is copied onto the new products before they are displayed, so
                    // rows already in the cart show that state from the start.
                    CartManager.getInstance().setProductsCartStatus(productArrayList);
                    browseHistoryRecyclerView.setData(productArrayList);
                } else if (currentPage == 0) {
                    rlMsgParent.setVisibility(View.VISIBLE);
                    browseHistoryRecyclerView.setVisibility(View.GONE);
                }
            }
        }
        // The loader is hidden for every response; loading is not cleared here, since the scroll
        // listener clears it once it sees the item count grow.
        hideLoader();
    }

    @Override
    public void onError(Object requestType, SQException sqException) {
        super.onError(requestType, sqException);
        hideLoader();
        // The loader is hidden for every error, but the empty message appears only when the browse
        // history's first page fails; a later page's failure keeps the rows already shown. A null
        // requestType would throw here.
        if (requestType.equals(REQUEST_ID_BROWSE_HISTORY) && currentPage == 0) {
            rlMsgParent.setVisibility(View.VISIBLE);
            browseHistoryRecyclerView.setVisibility(View.GONE);
        }
        loading = false;
        // The scroll listener increments currentPage before requesting, so this undoes that step
        // and the next scroll retries the same page. A value of 0 is left unchanged.
        currentPage = (currentPage > 0) ? (currentPage - 1) : currentPage;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public byte getDeepLinkPageId() {
        return 33;
    }

    @Override
    public void onLoginSuccess() {
        // The history is fetched again from page 0 for the signed-in customer.
        currentPage = 0;
        requestToGetBrowseHistory();
    }

    @Override
    public void onClick(View view) {
        // The filter screen gets this fragment as listener and the current checkId so the earlier
        // choice is shown; the browse button opens the full category list instead. Both are pushed
        // onto the back stack.
        switch (view.getId()) {
            case R.id.browseHistoryFilterButton:
                BrowseHistoryFilterFragment browseHistoryFilterFragment = new BrowseHistoryFilterFragment();
                browseHistoryFilterFragment.initializeFilterListener(this);
                Bundle bundle = new Bundle();
                bundle.putInt("filter_item", checkId);
                browseHistoryFilterFragment.setArguments(bundle);
                BaseSouqFragment.addToBackStack(activity, browseHistoryFilterFragment, true);
                break;
            case R.id.btnBrowse:
                BaseSouqFragment.addToBackStack(activity, AllCategoryFragment.newInstance(), true);
                break;
        }
    }

    @Override
    public void onFilterRemoved() {
        // Clearing the filter resets both the header text and the chosen option, then redraws the
        // list; no new request is sent.
        paramData = null;
        checkId = 0;
        browseHistoryRecyclerView.setFilterDataOnHeader(paramData);
        browseHistoryRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBrowseHistoryFilterApplied(String filteredData, int checkId) {
        // Applying a filter stores the choice and changes the header; the rows are redrawn from
        // the data already loaded.
        this.paramData = filteredData;
        this.checkId = checkId;
        browseHistoryRecyclerView.setFilterDataOnHeader(paramData);
        browseHistoryRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void requestToGetBrowseHistory() {
        // Each call reads the customer id afresh and sends the current page index; the answer
        // returns through onComplete or onError under REQUEST_ID_BROWSE_HISTORY.
        showLoader();
        String cusId = PreferenceHandler.getCustomerId(SQApplication.getSqApplicationContext());
        PersonalisedCenterModule.getInstance().getBrowseHistoryModule(REQUEST_ID_BROWSE_HISTORY, SQApplication.getSqApplicationContext(), cusId,currentPage, FirebaseUtil.isIfdInclusive(), this);
    }

    @Override
    public void onDestroy() {
        // Cleanup runs inside a try so that any failure there still lets super.onDestroy() run.
        try {
            String loadWishListConstant = VipHelper.getVipHelperKey(BrowseHistoryFragment.class.getSimpleName());
            // The cache is cleared only when a key was produced; this pairs with the pruning
            // turned off in onProductClick.
            if (!TextUtils.isEmpty(loadWishListConstant)) {
                VipHelper.getInstance(loadWishListConstant).clearCache(loadWishListConstant);

            }
            WishListManager.getInstance().unRegisterObserver(this);
            CartManager.getInstance().unregisterObserver(this);
            CartManager.getInstance().unregisterCartWarrantyObserver(this);
            CartManager.getInstance().unregisterBundleObserver(this);
        } catch (Exception ignore) {
        }
        super.onDestroy();
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    /**
     * Only scroll-state changes are watched, so paging is checked when a drag or fling starts,
     * settles or stops, not on every movement.
     */
    public class BrowseHistoryScrollListener extends RecyclerView.OnScrollListener {
        private BrowseHistoryScrollListener() {
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // pre-load half of the loaded rows ahead, at most 20
            int PRE_LOAD_THRESHOLD = totalItemCount / 2;
            // For 30 loaded rows the threshold is 15; for 50 it would be 25 and is capped at 20.
            if (PRE_LOAD_THRESHOLD >= 20) {
                PRE_LOAD_THRESHOLD = 20;
            }

            // read the current item position of first visible in the list
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            // if it's still loading, we check to see if the data viewby adapter
            // is done changing. if it is.. then we should keep scrolling.. else
            // wait for it to finish before load more.
            if (loading) {
                // Example: a first page of 20 rows arrives; the next scroll event sees 20 > 0,
                // clears loading and stores 20, and a further page can be requested only on a
                // later event.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            } else if ((totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + PRE_LOAD_THRESHOLD)) {
                currentPage++;
                // With totalPages 0 the increment yields 1, which exceeds the bound, so only the
                // log line runs.
                if (currentPage <= totalPages) {
                    requestToGetBrowseHistory();
                    // Setting loading makes later scroll events wait for this page's rows before
                    // asking again; onError clears it if the request fails.
                    loading = true;
                    SouqLog.d("Call for BrowseHistory page - " + currentPage+"");
                } else {
                    SouqLog.d("Call for BrowseHistory illegal page - " + currentPage+ "/" + totalPages);
                }
            }

            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onStateUpdate(final long l, final byte b) {

        // States 1 to 3 are copied to the row unchanged and 5 is shown as 3; other values are
        // ignored.
        switch (b) {
            case 1:
            case 2:
            case 3:
                changeState(l, b);
                break;
            case 5:
                changeState(l, (byte) 3);
                break;

        }
    }

    private void changeState(long offerId, byte state) {
        // Rows are matched by comparing the offer id's decimal text with each product's item id,
        // ignoring case; only the first match is updated, and the adapter is redrawn only when a
        // row changed.
        if (browseHistoryRecyclerView != null) {
            List<Product> itemList = browseHistoryRecyclerView.getData();
            boolean changeUI = false;
            if (itemList != null) {
                for (Product cartProductItem : itemList) {
                    if (String.valueOf(offerId).equalsIgnoreCase(cartProductItem.getIdItem())) {
                        cartProductItem.setWishListState(state);
                        changeUI = true;
                        break;
                    }
                }
            }
            if (changeUI) {
                RecyclerView.Adapter adapter = browseHistoryRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void changeCartState(long offerId, byte state) {
        if (browseHistoryRecyclerView != null) {
            List<Product> itemList = browseHistoryRecyclerView.getData();
            boolean changeUI = false;
            if (itemList != null) {
                for (Product cartProductItem : itemList) {
                    // Products without an offer id are skipped; the first row whose id parses to
                    // the given number takes the new cart state.
                    if (cartProductItem.getOffer_id() != null && Long.parseLong(cartProductItem.getOffer_id()) == offerId) {
                        cartProductItem.setCartState(state);
                        changeUI = true;
                        break;
                    }
                }
            }
            if (changeUI) {
                RecyclerView.Adapter adapter = browseHistoryRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            if (isVisible() && KEY_VISIBLE) {
                // The toast follows the cart manager's current contents as well as the state:
                // state 1 toasts only if the offer is in the cart, state 2 only if it is not.
                if (CartManager.getInstance().getCart(String.valueOf(offerId)) && 1 == state) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
                }
                if (!CartManager.getInstance().getCart(String.valueOf(offerId)) && 2 == state) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void updateBundlObserver(String bundleId, byte stateUpdate, boolean fromOtherClass) {
        if (browseHistoryRecyclerView != null) {
            List<Product> itemList = browseHistoryRecyclerView.getData();
            boolean changeUI = false;
            if (itemList != null) {
                // Only products carrying bundle units can match; the first whose bundle id equals
                // bundleId, ignoring case, takes the new bundle state.
                for (Product cartProductItem : itemList) {
                    String bundleIdProduct = cartProductItem.getIdBundle();
                    BundleUnits bundleUnits = cartProductItem.getBundleUnits();
                    if (bundleUnits != null) {
                        if (bundleId.equalsIgnoreCase(bundleIdProduct)) {
                            bundleUnits.setBundleState(stateUpdate);
                            changeUI = true;
                            break;
                        }
                    }
                }
            }
            if (changeUI) {
                RecyclerView.Adapter adapter = browseHistoryRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            if (isVisible() && KEY_VISIBLE) {
                // Same rule as for single items, checked against the bundle record held by the
                // cart manager.
                if (CartManager.getInstance().getBundle(bundleId) && 1 == stateUpdate) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_items_added_cart, Toast.LENGTH_SHORT).show();
                }
                if (!CartManager.getInstance().getBundle(bundleId) && 2 == stateUpdate) {
                    Toast.makeText(SQApplication.getSqApplicationContext(), R.string.msg_item_removed_cart, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the list on return so rows pick up changes made while the screen was hidden, but
        // only when data was already loaded.
        if (browseHistoryRecyclerView != null && browseHistoryRecyclerView.getData() != null) {
            browseHistoryRecyclerView.notifyDataSet();
        }
        KEY_VISIBLE = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        KEY_VISIBLE = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turning this off stops cart and bundle toasts while another screen is in front.
        KEY_VISIBLE = false;
    }
}
