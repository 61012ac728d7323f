/*
 * Shows one deal-of-the-day fashion campaign's products in a grid that loads more pages as the
 * user scrolls, and keeps each product's cart state in step with the cart. The campaign id and
 * title come from the fragment arguments built by params. fetchCampaignItems sends a curation
 * offers request tagged as the first or a later page, and onComplete or onError receive the answer
 * under that tag. The fields loading, previousTotal and currentPage are shared between the scroll
 * listener, which asks for the next page, and onError, which rolls a failed page back.
 */
package com.belvovex.app.fragment.dodfashion;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CurationOffersResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.recyclerview.FashionItemsRecyclerView;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.module.CurationModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FashionCampaignItemsFragment extends BaseSouqFragment implements FashionItemsRecyclerView.OnProductListItemClickListener, CartObserver, CartWarrantyObserver {


    public static final String DODF_ID = "dodf_id";
    public static final String DODF_TITLE = "dodf_title";
    public static final String DODF_IMG_URL = "dodf_img_url";
    public static final String DODF_TYPE = "dodf_type";
    /**
     * Request tags: an empty first page leads to showEmptyView, and a failed later page is rolled
     * back in onError; any other tag matches neither branch.
     */
    public static final int MORE_FASHION_FIRST_CALL = 3001;
    public static final int MORE_FASHION_PAGE_CALL = 3002;

    public FashionItemsRecyclerView productListingView;

    /**
     * Starts true, so the scroll listener waits until the first page has grown the list past
     * previousTotal before it may request more; it is set true again each time a page is
     * requested.
     */
    public boolean loading =true;
    /**
     * Item count recorded when loading was last cleared; a count above it means the requested page
     * has arrived.
     */
    public int previousTotal = 0;
    /**
     * Last page requested; raised before each page request and lowered again when that request
     * fails, so the next scroll retries the same page.
     */
    public int currentPage = 1;

    public static FashionCampaignItemsFragment newInstance(Bundle data) {
        FashionCampaignItemsFragment fragment = new FashionCampaignItemsFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Builds the arguments this fragment reads: the campaign id for the request, the title for the
     * toolbar, and the image url.
     */
    public static Bundle params(int id, String title, String img) {
        Bundle bundle = new Bundle();
        bundle.putInt(DODF_ID, id);
        bundle.putString(DODF_TITLE, title);
        bundle.putString(DODF_IMG_URL, img);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; isFreshFragment tells
        // onActivityCreated whether the list still needs its layout, listeners and first fetch, so
        // these are set up only once.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_fashion_campaign_items,
                    container, false);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            productListingView = getView().findViewById(R.id.fashionListRecyclerView);
            productListingView.setLayoutManagerType(GenericRecyclerView.GRID);
            productListingView.setOnItemClickListener(this);
            productListingView.addOnScrollListener(new FashionCampaignItemScrollListener());
            // A retained list that already holds products is not fetched again.
            List data = productListingView.getData();
            if (data == null || data.size() == 0)
                fetchCampaignItems(MORE_FASHION_FIRST_CALL, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setToolbarTitle(getArguments().getString(DODF_TITLE));
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        // Paired with the unregistering in onDestroy, so cart changes reach this fragment for its
        // whole life, even while its view is gone.
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
    }

    private void fetchCampaignItems(Object tag, int page) {
        // getInt gives 0 when the arguments hold no id.
        int dodfId = getArguments().getInt(DODF_ID);
        ProductSearchParam reqProductSearchParam = new ProductSearchParam();
        reqProductSearchParam.setPage(String.valueOf(page));
        CurationModule module = new CurationModule();
        // The loader is hidden in onComplete or onError, or in the catch below when the request
        // cannot be built.
        showLoader();
        try {
            // This fragment is the callback, so the tag passed here comes back unchanged to
            // onComplete or onError.
            module.getCurationCampaignOffers(tag, dodfId, reqProductSearchParam,
                    activity,
                    FirebaseUtil.isBundleActive(),
                    FirebaseUtil.isFreeShippingOn(),
                    FirebaseUtil.isIfdInclusive(),
                    this);
        } catch (JSONException e) {
            SouqLog.e("Error building fashion campaign offers request", e);
            hideLoader();
        }
    }
    @Override
    public int getToolbarMenu() {
        return R.menu.menu_fashion_campaign_item;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for every item, including those passed on to the base class.
        switch (item.getItemId()) {
            case R.id.action_search:
                SearchDialog dialog = new SearchDialog(activity);
                dialog.createDialog(this,"",
                        6002,
                        5001);
                dialog.show();
                break;
            case R.id.action_cart:
                // The checkout screen is told which page opened it.
                Intent intent = new Intent(activity, CheckoutActivity.class);
                intent.putExtra("previousPage", getPageName());
                startActivity(intent);
                break;
            default:
                super.onMenuItemClick(item);
                break;
        }
        return true;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 15;
    }

    @Override
    public String getPageName() {
        return "DODF-CampaignListingPage";
    }

    @Override
    public String getScreenName() {
        return "dodf_campaignlistingpage";
    }
    
    @Override
    public void onNetworkConnected() {}
    
    @Override
    public void onProductClick(View view, ArrayList<Product> data, Product selectedItem, int position) {
        Map<String, String> trackingDataMap = OmnitureHelper.getInstance().getFindingMethodMap("Souq Fashion","", "");
        // The tag joins the class name with the argument bundle's hash code, and the same tag is
        // passed to getInstance and to launchVipPage.
        String tag = FashionCampaignItemsFragment.class.getSimpleName()+ "#"+getArguments().hashCode();
        VipHelper vipHelper = VipHelper.getInstance(tag);
        vipHelper.launchVipPage(activity, data, tag, position, "", trackingDataMap);
    }

    @Override
    public void onBuyClick(Product model) {
        AppUtil.getInstance().callForCheckoutActivity(activity, model, getPageName());
    }

    @Override
    public void onCartClick(Product model) {
        CartManager.getInstance().cartAddRemove(activity, model, getPageName());
    }

    // CART UPDATE Start
    // The reported cart function code is used directly as the product's cart state
    @Override
    public void onCartUpdate(long offerId, byte function, Integer quantity) {
        // Function codes other than 1 to 3 leave the list unchanged.
        switch (function) {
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
    public void onCartWarrantyUpdate(long offerId, byte function, String warrantyProductMasterSKU) {
        // Same mapping as onCartUpdate, applied to warranty changes.
        switch (function) {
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
     * Finds the first product whose offer id parses to offerId, stores the new cart state on it
     * and redraws only that row; products with no offer id are skipped, and when nothing matches
     * no redraw is requested.
     */
    private void changeCartState(long offerId, byte state) {
        List itemList = productListingView.getData();
        boolean status = false;
        // index counts from 1, so a match at the third list item leads to notifyItemChanged(3).
        int index =  1;
        for (Object item : itemList) {
            Product model = (Product) item;
            if (model.getOffer_id() != null && Long.parseLong(model.getOffer_id()) == offerId) {
                status = true;
                model.setCartState(state);
                break;
            }
            index++;
        }
        if (status) {
            RecyclerView.Adapter adapter = productListingView.getAdapter();
            if (adapter != null)
                adapter.notifyItemChanged(index);
        }
    }
    @Override
    public void onDestroy() {
        // Unregistering here matches the registering in onCreate.
        super.onDestroy();
        CartManager.getInstance().unregisterObserver(this);
        CartManager.getInstance().unregisterCartWarrantyObserver(this);
    }

    @Override
    public void onComplete(Object tag, BaseResponseObject baseResponseObject) {
        super.onComplete(tag, baseResponseObject);
        hideLoader();

        // A tag that is not an Integer leaves MIN_VALUE, which matches neither request constant.
        int reqId = Integer.MIN_VALUE;
        if (tag instanceof Integer)
            reqId = (int) tag;

        // The loader is already hidden; a response that arrives after the view is gone leaves the
        // list untouched.
        if (getView() == null) return;
        if (baseResponseObject instanceof CurationOffersResponseObject) {
            ArrayList<Product> productsList = ((CurationOffersResponseObject) baseResponseObject).getProducts();
            // An empty later page adds nothing; only an empty first page leads to showEmptyView.
            if (productsList == null || productsList.size() <= 0) {
                if (reqId == MORE_FASHION_FIRST_CALL)
                    showEmptyView();
            } else {
                List data = productListingView.getData();
                // With products already shown and an adapter attached, the page is appended to the
                // list returned by getData and only the inserted range is announced; curSize is
                // the old size plus one, so with 20 items shown, a page of 20 is announced as
                // starting at 21.
                if (data != null && data.size() != 0) {
                    RecyclerView.Adapter adapter = productListingView.getAdapter();
                    if (adapter != null) {
                        int curSize = data.size() +1 ;
                        data.addAll(productsList);
                        adapter.notifyItemRangeInserted(curSize, productsList.size());
                    } else {
                        productListingView.setData(productsList);
                    }
                } else {
                    // The first page is set together with the fragment arguments.
                    productListingView.setDataWithBundle(productsList, getArguments());
                }
            }
        }
    }

    @Override
    public void onError(Object tag, SQException data) {
        super.onError(tag, data);
        hideLoader();
        // Only a failed later page is rolled back: currentPage returns to the last loaded page and
        // loading is cleared, so the next scroll state change asks for the same page again; a
        // failed first page only hides the loader.
        if (tag instanceof Integer && (int) tag == MORE_FASHION_PAGE_CALL) {
            currentPage--;
            loading = false;
        }
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        // Campaign data from the hosting activity's intent extras is merged into the base tracking
        // map; if that throws, the error is logged and the base map is returned.
        HashMap<String, Object> map = super.getTrackingBaseMap();
        try {
            if (activity != null) {
                Bundle bundle = activity.getIntent().getExtras();
                map = AppUtil.getCampaignData(bundle, map);
            }
        } catch (Exception e) {
            SouqLog.e("Error in tracking on fashion campaign item page", e);
        }
        return map;
    }

    private void showEmptyView() {
    }

    /**
     * Requests the next page when the user nears the end of the grid, reading and writing the
     * fragment's loading, previousTotal and currentPage.
     */
    public class FashionCampaignItemScrollListener extends RecyclerView.OnScrollListener {
        private FashionCampaignItemScrollListener() {}

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            // The check runs only when the scroll state changes, not on every scrolled pixel; the
            // cast relies on the GRID layout set in onActivityCreated.
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = gridLayoutManager.getItemCount();
            // Half the item count, capped at 20: 30 items give 15, and 60 items give 20.
            int visibleThreshold =(totalItemCount /2) >= 20 ?20 : (totalItemCount /2);
            int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
            // While a page is pending nothing is requested; the pending state ends once the item
            // count exceeds the count recorded for the last page.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            } else if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                currentPage++;
                showLoader();
                fetchCampaignItems(MORE_FASHION_PAGE_CALL, currentPage);
                loading = true;
                SouqLog.d("Call for next page - " + currentPage);
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    }
}
