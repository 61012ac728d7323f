/*
 * Shows a seller's ratings in a RecyclerView and loads further pages as the user scrolls. On a
 * fresh view it reads a SellerInfo from the arguments, requests page 1 with the first-page request
 * id, and attaches a scroll listener that asks for the next page near the end of the list.
 * onComplete tells the two request ids apart: it replaces the list for the first page and appends
 * for later pages, then notifies the adapter of the inserted range. The fields currentPage,
 * previousTotal and loading are shared between the listener and the responses so that only one
 * page request is in flight at a time.
 */
package com.belvovex.app.fragment.vip;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.SellerInfoResponseObject;
import com.belvovex.apimanager.response.listsubresponse.SellerInfo;
import com.belvovex.apimanager.response.sellerinfo.Rating;
import com.belvovex.app.R;
import com.belvovex.app.customview.recyclerview.SellerFeedbackInfoRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.VipPageModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Seller ratings and reviews fragment
 */
public class SellerRatingAndReviewsFragment extends BaseSouqFragment {

    public ProgressBar progressBar;
    public SellerFeedbackInfoRecyclerView sellerFeedBackRecyclerView;
    /**
     * Request id for page 1; its response replaces the list, and an empty or failed page 1 shows
     * an empty list.
     */
    public final int SELLER_INFO_REQ_ID_FIRST = 1002;
    /**
     * Request id for every later page; its response is appended to the existing list.
     */
    public final int SELLER_INFO_REQ_ID = 1001;
    public SellerInfo sellerInfo;
    /**
     * Adapter item count, minus 2, recorded when the last requested page arrived.
     */
    public int previousTotal = 0;
    public int currentPage = 1;
    /**
     * Stays true from a request until the item count grows past previousTotal, which blocks
     * further requests.
     */
    public boolean loading = true;

    /**
     * Only notifies the adapter, which must already hold the new items.
     */
    private void appendData(int posInserted, final int count) {
        if (sellerFeedBackRecyclerView != null) {
            if (sellerFeedBackRecyclerView.getAdapter() != null) {
                sellerFeedBackRecyclerView.getAdapter().notifyItemRangeInserted(posInserted, count);
            }
        }
    }

    /**
     * Appends into the list returned by getData in place. Nothing is redrawn until appendData
     * notifies the adapter.
     */
    private void createAllReviewView(ArrayList<Rating> ratings) {
        try {
            List<Rating> reviewsList = sellerFeedBackRecyclerView.getData();
            reviewsList.addAll(ratings);
        } catch (Exception e) {
            SouqLog.e("Exception occurred", e);
        }
    }

    private void createAllReviewViewFirst(ArrayList<Rating> ratings) {
        try {
            sellerFeedBackRecyclerView.setDataWithBundle(ratings, getArguments());
        } catch (Exception e) {
            SouqLog.e("Exception occurred", e);
        }
    }

    /**
     * Needs sellerInfo set; onActivityCreated does this from the arguments. The progress bar shown
     * here is hidden in onComplete or onError.
     */
    private void fetchAllFeedBack(int page, int requestId) {
        progressBar.setVisibility(View.VISIBLE);
        VipPageModule vipPageModule = VipPageModule.getInstance();
        vipPageModule.getSellerInfo(
                activity, requestId,
                sellerInfo.getName(), page, this);
    }

    public static SellerRatingAndReviewsFragment newInstance(Bundle bundle) {
        SellerRatingAndReviewsFragment fragment = new SellerRatingAndReviewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the SellerInfo under OFFER_SELLER_KEY, which onActivityCreated reads back.
     */
    public static Bundle params(SellerInfo sellerInfo, int currentIndex) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SellerDetailsPagerFragment.OFFER_SELLER_KEY, sellerInfo);
        bundle.putInt("SELECTED_TAB_INDEX", currentIndex);
        return bundle;
    }

    /**
     * Sets an empty list through the first-page path, together with the arguments.
     */
    private void showNoFeedbackView() {
        createAllReviewViewFirst(new ArrayList<Rating>());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only on a freshly inflated view, so reattaching neither refetches page 1 nor adds a
        // second scroll listener.
        if (isFreshFragment) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                sellerInfo =
                        (SellerInfo) bundle.getSerializable(SellerDetailsPagerFragment.OFFER_SELLER_KEY);
            }
            fetchAllFeedBack(currentPage, SELLER_INFO_REQ_ID_FIRST);
            sellerFeedBackRecyclerView.addOnScrollListener(new FeedBackScrollListener());
        }
    }

    @Override
    public void onComplete(Object requestId, BaseResponseObject response) {
        super.onComplete(requestId, response);
        // Integer.MIN_VALUE matches neither request id, so a non-integer id takes no branch.
        int reqId = Integer.MIN_VALUE;
        if (requestId instanceof Integer) {
            reqId = (int) requestId;
        }
        if (response != null && response instanceof SellerInfoResponseObject) {
            SellerInfoResponseObject sellerInfoResponseObject = (SellerInfoResponseObject) response;
            ArrayList<Rating> feedBackList = sellerInfoResponseObject.getRatings();
            if (feedBackList != null && feedBackList.size() > 0) {
                // Worked numbers: with 10 ratings held and 5 arriving on a later page, start is 10
                // + 2 = 12 and count is 5.
                int start = sellerFeedBackRecyclerView.getData().size() + 2;
                if (reqId == SELLER_INFO_REQ_ID_FIRST) {
                    createAllReviewViewFirst(feedBackList);
                } else if (reqId == SELLER_INFO_REQ_ID) {
                    createAllReviewView(feedBackList);
                }
                int count = feedBackList.size();
                appendData(start, count);
            } else {
                // An empty later page leaves the list and previousTotal unchanged, so loading
                // stays true and scrolling requests no more pages.
                if (reqId == SELLER_INFO_REQ_ID_FIRST) {
                    showNoFeedbackView();
                }
            }
        } else {
            if (reqId == SELLER_INFO_REQ_ID_FIRST) {
                showNoFeedbackView();
            }
        }
        progressBar.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater
                                     inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(
                    R.layout.fragment_seller_feedback_info, container, false);
            sellerFeedBackRecyclerView = (SellerFeedbackInfoRecyclerView) fragmentView.findViewById(
                    R.id.recyclerViewSellerFeedback);
            progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar);
            if (progressBar != null) {
                progressBar.getIndeterminateDrawable().setColorFilter(
                        ContextCompat.getColor(activity, R.color.splash_and_header_color),
                        PorterDuff.Mode.MULTIPLY);
            }
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    /**
     * Page-1 errors always show the empty list. Later-page errors are only marked handled. A null
     * exception or non-integer id goes to the superclass, and an integer id matching neither
     * request does nothing more.
     */
    @Override
    public void onError(Object requestId, SQException exception) {
        if (requestId instanceof Integer && exception != null) {
            int requestIdInt = (int) requestId;
            if (requestIdInt == SELLER_INFO_REQ_ID_FIRST) {
                if ("SELLER_FEEDBACK_NOT_EXISTS".equalsIgnoreCase(
                        exception.getErrorKey())) {
                    showNoFeedbackView();
                } else {
                    exception.setIsHandeled(true);
                    showNoFeedbackView();
                }
            } else if (requestIdInt == SELLER_INFO_REQ_ID) {
                exception.setIsHandeled(true);
            }
        } else {
            super.onError(requestId, exception);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public String getPageName() {
        return "reviews& ratings";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 22;
    }

    public class FeedBackScrollListener extends RecyclerView.OnScrollListener {
        private FeedBackScrollListener() {
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Subtracts 2 from the counts and adds 2 to the first visible position. Example: 42
            // adapter items give a total of 40 and a threshold of min(20, 20) = 20. With 10
            // children the visible count is 8, and first visible 10 becomes 12. Since 40 - 8 = 32
            // <= 12 + 20, the next page is requested.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int visibleItemCount = recyclerView.getChildCount() - 2;
            int totalItemCount = linearLayoutManager.getItemCount() - 2;
            int visibleThreshold = totalItemCount / 2;
            visibleThreshold = visibleThreshold >= 20 ? 20 : visibleThreshold;
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition() + 2;
            // While a page is pending, this only watches for the count to grow, then records it
            // and re-enables loading.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            } else if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // End has been reached
                currentPage = currentPage + 1;
                SouqLog.d("Call for next page - " + currentPage);
                progressBar.setVisibility(View.VISIBLE);
                fetchAllFeedBack(currentPage, SELLER_INFO_REQ_ID);
                loading = true;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    }
}
