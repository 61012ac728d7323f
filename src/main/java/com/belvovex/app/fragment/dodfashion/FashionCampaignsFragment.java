/*
 * Shows the list of fashion deal campaigns, fetched from FashionModule ten per page and extended
 * as the user scrolls, and opens a campaign's products in FashionCampaignItemsFragment when one is
 * tapped. When its arguments pass shouldShowFashionCampaignItemFragment, it starts its own first
 * fetch and then at once pushes an items fragment built from those same arguments;
 * getDeepLinkPageId answers by the same check. Paging follows the same loading, previousTotal and
 * currentPage scheme as the items fragment: the scroll listener advances the page, and onError
 * rolls a failed later page back.
 */
package com.belvovex.app.fragment.dodfashion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.DealCampaignsResponseObject;
import com.belvovex.apimanager.response.dealcampaigns.DealCampaignsData;
import com.belvovex.app.R;
import com.belvovex.app.customview.recyclerview.FashionCampaignRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.FashionModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FashionCampaignsFragment extends BaseSouqFragment implements FashionCampaignRecyclerView.OnFashionCampaignClickListener {

        /**
         * Number of campaigns asked for per page in fashionModuleMethod.
         */
        public  static final  int CAMPAIGNS_COUNT =10;
        public static final int MORE_FASHION_FIRST_CALL = 3001;
        public static final int MORE_FASHION_PAGE_CALL = 3002;

        /**
         * Starts true, so no further page is requested until the first page has raised the item
         * count above previousTotal.
         */
        public boolean loading = true;
        public int previousTotal = 0;
        /**
         * Last page requested; lowered again when that page fails.
         */
        public int currentPage = 1;
        public FashionCampaignRecyclerView fashionCampaignRecyclerView;

        public static FashionCampaignsFragment newInstance() {
            return new FashionCampaignsFragment();
        }

        @Override
        public byte getDeepLinkPageId() {
            // Reports 0 when the arguments send the user straight on to a campaign's items, and 15
            // otherwise.
            byte deepLinkPageId;
            Bundle campaignData = getArguments();
            if (AppUtil.getInstance().shouldShowFashionCampaignItemFragment(campaignData)){
                deepLinkPageId = 0;
            }else{
                deepLinkPageId = 15;
            }
            return deepLinkPageId;
        }

        @Override
        public String getScreenName() {
            return "dodf_campaignlandingpage";
        }

        @Override
        public String getPageName() {
            return "DODF-CampaignLandingPage";
        }

        @Override
        public void onNetworkConnected() {

        }

        @Override
        public int getToolbarMenu() {
            return R.menu.home_page_withoutsearch;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Keeps the inflated view across view recreation; isFreshFragment limits the list
            // setup in onActivityCreated to the first time.
            if (fragmentView == null) {
                isFreshFragment = true;
                fragmentView = inflater.inflate(R.layout.fashion_campaign_layout, container, false);
            } else {
                isFreshFragment = false;
            }
            return fragmentView;

        }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setToolbarTitle(activity.getString(R.string.fashion_deals));
        setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            fashionCampaignRecyclerView = getView().findViewById(R.id.fashionCampaignRecyclerView);
            fashionCampaignRecyclerView.setOnFashionCampaignClickListener(this);
            fashionCampaignRecyclerView.addOnScrollListener(new FashionCampaignScrollListener());
            List<Object> data = fashionCampaignRecyclerView.getData();
            // A retained list that already holds campaigns is not fetched again.
            if (data == null || data.size() == 0)
                fashionModuleMethod(MORE_FASHION_FIRST_CALL, 1);

            // The landing list is set up and its fetch started before the items fragment is
            // pushed, and that fragment receives this fragment's own arguments unchanged.
            Bundle campaignData = getArguments();
            if (AppUtil.getInstance().shouldShowFashionCampaignItemFragment(campaignData)){
                FashionCampaignItemsFragment fragment = FashionCampaignItemsFragment.newInstance(campaignData);
                addToBackStack(activity, fragment, true);
            }
        }
    }
    @Override
    public void onError(Object tag, SQException data) {
        super.onError(tag, data);
        hideLoader();
        // Only a failed later page is undone, so the next scroll state change requests it again; a
        // failed first page only hides the loader.
        if (tag instanceof Integer && (int) tag == MORE_FASHION_PAGE_CALL) {
            currentPage--;
            loading = false;
        }
    }

    @Override
    public void onFashionCampaignClick(View view, DealCampaignsData dealCampaignsData, int position) {
        // The campaign's id, title and extra-large banner image become the items fragment's
        // arguments through params.
        FashionCampaignItemsFragment fragment = FashionCampaignItemsFragment.newInstance(FashionCampaignItemsFragment.params(dealCampaignsData.getId(),
                dealCampaignsData.getTitle(), dealCampaignsData.getBannerImages().getXl()));
        addToBackStack(activity, fragment, true);
}
@Override
public HashMap<String, Object> getTrackingBaseMap() {
    HashMap<String, Object> ompitureMap = super.getTrackingBaseMap();
    try {
        // Campaign data is taken from this fragment's arguments, not the activity intent; on any
        // exception the base map is returned.
        Bundle campaignData = getArguments();
        ompitureMap = AppUtil.getCampaignData(campaignData, ompitureMap);
    } catch (Exception e) {
        SouqLog.d("Error during getTrackingBaseMap for FashionCampaigns Fragment", e);
    }
    return ompitureMap;
}

    @Override
    public void onComplete(Object tag, BaseResponseObject baseResponseObject) {
        super.onComplete(tag, baseResponseObject);
        hideLoader();
        int reqId = Integer.MIN_VALUE;
        if (tag instanceof Integer)
            reqId = (int) tag;

        // Responses arriving after the view is gone are dropped, once the loader is hidden.
        if (getView() == null) return;
        if (baseResponseObject instanceof DealCampaignsResponseObject) {
            ArrayList<DealCampaignsData> productsList = ((DealCampaignsResponseObject) baseResponseObject).getDealCampaignsDataArrayList();
            if (productsList == null || productsList.size() <= 0) {
                if (reqId == MORE_FASHION_FIRST_CALL)
                    showEmptyView();
            } else {
                List data = fashionCampaignRecyclerView.getData();
                // Appends a later page to the shown list and announces only the inserted range,
                // starting at the old size plus one; an empty list or a missing adapter gets the
                // page set as the whole data.
                if (data != null && data.size() != 0) {
                    RecyclerView.Adapter adapter = fashionCampaignRecyclerView.getAdapter();
                    if (adapter != null) {
                        int curSize = data.size() +1 ;
                        data.addAll(productsList);
                        adapter.notifyItemRangeInserted(curSize, productsList.size());
                    } else {
                        fashionCampaignRecyclerView.setData(productsList);
                    }
                } else {
                    fashionCampaignRecyclerView.setData(productsList);
                }
            }
        }
    }


        private void showEmptyView() {
        }

        /**
         * Requests the next page when the grid nears its end; it runs only on scroll state changes
         * and shares loading, previousTotal and currentPage with the fragment.
         */
        public class FashionCampaignScrollListener extends RecyclerView.OnScrollListener {
            private FashionCampaignScrollListener() {}

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                // Example: 10 campaigns give a threshold of 5; with 4 visible and the first
                // visible at 2, 10 minus 4 is 6, at most 2 plus 5, so the next page is requested.
                int visibleThreshold =(totalItemCount /2) >= 20 ?20 : (totalItemCount /2);
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                // While a request is pending nothing is sent; it counts as done once the item
                // count passes the count recorded at the last completion.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                } else if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    currentPage++;
                    showLoader();
                    fashionModuleMethod(MORE_FASHION_PAGE_CALL, currentPage);
                    loading = true;
                    SouqLog.d("Call for next page - " + currentPage);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        }

    /**
     * Shows the loader and requests one page of CAMPAIGNS_COUNT campaigns; this fragment is the
     * callback, so the tag comes back to onComplete or onError, and any exception thrown by the
     * call is logged.
     */
    private void fashionModuleMethod(Object tag , int page) {
        try {
            showLoader();
            new FashionModule().getDodFashion(tag, activity, page, CAMPAIGNS_COUNT,  this);
        } catch (Exception e) {
            SouqLog.e("Error while calling categories api", e);
        }
    }
}
