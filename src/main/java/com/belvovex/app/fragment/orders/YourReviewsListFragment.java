/*
 * Lists the user's purchased products that are waiting for a review, and fetches further pages as
 * the user scrolls. The first page comes in through the arguments as a serialized list under
 * BUNDLE_DATA. Later pages are requested through OrderModule, ten items at a time, and are
 * appended in onComplete. The scroll listener uses loading, previousTotal, currentPage and
 * totalPages together so that at most one page request is in flight. totalPages grows only when a
 * non-empty page arrives, so the next page can be asked for only after the previous one returned
 * data. Tapping a rating opens RateYourExperienceFragment.
 */
package com.belvovex.app.fragment.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.NextProductResponseObject;
import com.belvovex.apimanager.response.rateexperience.RateExpNextProduct;
import com.belvovex.apimanager.response.rateexperience.RateExpNextProductList;
import com.belvovex.app.R;
import com.belvovex.app.customview.recyclerview.YourReviewRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.OrderModule;

import java.util.HashMap;
import java.util.List;

public class YourReviewsListFragment extends BaseSouqFragment implements YourReviewRecyclerView.YourReviewCallback {
    public final int initialPage = 1;
    /**
     * The page number of the most recent request. It is incremented before each request and
     * stepped back on error.
     */
    public int currentPage = initialPage;
    /**
     * The adapter item count recorded when the last load finished. A count above it means new rows
     * have arrived.
     */
    public int previousTotal = 0;

    /**
     * Starts as true, so the first scroll event only records the initial item count and does not
     * request anything. For example, with ten rows shown, previousTotal goes from 0 to 10 and
     * loading becomes false. It is cleared only when the item count grows, so an empty page leaves
     * it set and stops all further requests.
     */
    public boolean loading = true;
    /**
     * Stays one ahead of the pages received. After the first page it is 2, which allows page 2 to
     * be requested. Each further non-empty page raises it by one.
     */
    public int totalPages = 1;

    public static final String BUNDLE_DATA = "nxtProList";
    public YourReviewRecyclerView nextProRecycler;

    public static YourReviewsListFragment getInstance(Bundle bundle) {
        YourReviewsListFragment fragment = new YourReviewsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == fragmentView) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.your_exp_layout, container, false);
            nextProRecycler = fragmentView.findViewById(R.id.nextProRecycler);
            // The listener is attached only when the view is first inflated, so a reused view does
            // not end up with duplicate listeners.
            nextProRecycler.addOnScrollListener(new YourReviewListScrollListener());
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.your_reviews));
        setNavigationIcon(R.drawable.ic_clear_white);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFreshFragment) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                RateExpNextProductList nextProList = (RateExpNextProductList) arguments.getSerializable(BUNDLE_DATA);
                if (nextProList != null) {
                    List<RateExpNextProduct> rateExpNextProductList = nextProList.getNextProductList();
                    // The callback and data are set only for a non-empty first page. With no first
                    // page, totalPages stays 1, so the page-2 check in the scroll listener always
                    // fails.
                    if (rateExpNextProductList != null && rateExpNextProductList.size() > 0) {
                        nextProRecycler.setYourReviewCallback(YourReviewsListFragment.this);
                        nextProRecycler.setData(rateExpNextProductList);
                        totalPages++;
                    }
                }
            }
            tracking();

        }
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return "RYE next product";
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onRatingBarClick(String imPath, String productTitle, String productId, String idOrder, int rating_star) {
        final Bundle bundle = new Bundle();
        bundle.putString("imPath", imPath);
        bundle.putString("productTitle", productTitle);
        bundle.putString("productId", productId);
        bundle.putString("idOrder", idOrder);
        bundle.putInt("rating_star", rating_star);
        addToBackStack(activity, RateYourExperienceFragment.getInstance(bundle), true);
    }

    @Override
    public void onComplete(Object tag, BaseResponseObject response) {
        super.onComplete(tag, response);
        // The tag is not checked; only the response type selects this branch.
        if (response instanceof NextProductResponseObject) {
            NextProductResponseObject nextProductResponseObject = (NextProductResponseObject) response;
            List<RateExpNextProduct> loadedOrders = nextProRecycler.getData();

            // New rows are appended only when a first page is already shown. They are added to the
            // list from getData and then announced to the adapter as an inserted range.
            if (null != loadedOrders && loadedOrders.size() > 0) {
                // With 10 items already loaded, the insertion is reported from position 10 for
                // itemCount rows.
                int currentFirstPos = loadedOrders.size();
                RateExpNextProductList rateExpNextProductList = nextProductResponseObject.getRateExpNextProductList();
                if (rateExpNextProductList != null) {
                    List<RateExpNextProduct> restOrders = rateExpNextProductList.getNextProductList();

                    if (restOrders != null && restOrders.size() > 0) {
                        loadedOrders.addAll(restOrders);
                        int itemCount = restOrders.size();
                        totalPages++;
                        if (nextProRecycler != null && nextProRecycler.getAdapter() != null)
                            nextProRecycler.getAdapter().notifyItemRangeInserted(currentFirstPos, itemCount);
                    }
                }

            }
        }

        hideLoader();
    }

    @Override
    public void onError(Object tag, SQException error) {
        super.onError(tag, error);
        hideLoader();
        loading = false;
        // Steps the page back after a failure, so the next trigger asks for the same page again.
        // For example, if page 3 fails, currentPage becomes 2, and the next scroll raises it back
        // to 3. Clearing loading allows that retry.
        currentPage = currentPage > 1 ? --currentPage : currentPage;
    }

    @Override
    public void onNetworkConnected() {

    }

    private void requestApi(int currentPage) {
        showLoader();
        String acccessToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
        // Asks for a page of ten items. The access token is read from the API manager's shared
        // values, and results come back to onComplete or onError on this fragment.
        OrderModule.getInstance().getReviewNextProduct(RateYourExpThankYouFragment.NEXT_PRODUCT_CALL, activity, acccessToken, currentPage, 10, YourReviewsListFragment.this);

    }


    /**
     * Any failure while sending page-load analytics is logged and swallowed, so it cannot break
     * the screen.
     */
    private void tracking() {
        try {
            HashMap<String, Object> eventInfo = AppUtil.getTrackingBaseContextDataMap(activity);
            trackPageLoad(activity.getSupportFragmentManager(), YourReviewsListFragment.this, eventInfo, false);
        } catch (Exception e) {
            SouqLog.e(YourReviewsListFragment.class.getName() + " tracking()", e);
        }
    }


    public class YourReviewListScrollListener extends RecyclerView.OnScrollListener {

        private YourReviewListScrollListener() {}

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // The cast assumes the recycler uses a LinearLayoutManager.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            // Load the next page once the user is within half the list (at most 20 items) of the end
            int visibleThreshold = totalItemCount / 2;
            // For example, 30 items give a threshold of 15, while 50 items give 25, which is
            // capped to 20.
            if ((visibleThreshold) >= 20) {
                visibleThreshold = 20;
            }
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            } else if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                currentPage += 1;
                // currentPage has already been incremented even when this check fails, so repeated
                // triggers past the last page keep raising it.
                if (currentPage <= totalPages) {
                    requestApi(currentPage);
                    loading = true;
                    SouqLog.d("Call for ALL_ORDER next page - " + currentPage);
                } else {
                    SouqLog.d("Call for ALL_ORDER illegal page - " + currentPage + "/" + totalPages);
                }
            }

            super.onScrollStateChanged(recyclerView, newState);
        }
    }
}
