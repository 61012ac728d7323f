/*
 * Shows one product's reviews from a single source, souq or amazon, in a list that loads more
 * pages as the user scrolls, re-sorts from a bottom sheet and offers a button to write a review.
 * onCreate reads the tab arguments, onCreateView inflates the layout once and reuses it later, and
 * onActivityCreated resolves the product id, attaches the scroll listener and requests page 1 on a
 * fresh view. Every response comes back through onComplete into onApiCallCompletion, which fixes
 * the sort selection and then either replaces the list (page 1) or appends to it. The fields
 * currentPage, loading and previousTotal are shared by the scroll listener, onBottomSheetAction
 * and onError to keep one page request in flight at a time.
 */
package com.belvovex.app.fragment.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.Product.Sort;
import com.belvovex.apimanager.response.ProductGetReviewResponseObject;
import com.belvovex.apimanager.response.productgetreview.Review;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.recyclerview.AllReviewRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.products.BottomSheetFragment;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.VipPageModule;

import java.util.ArrayList;

public class AllReviewFragment extends BaseSouqFragment implements
        BottomSheetFragment.OnBottomSheetActionListener {

    /**
     * Argument keys that newInstance writes and onCreate reads back.
     */
    public static final String TabType = "tabtype";
    public static final String SelectedTab = "selectedTab";
    /**
     * onCreateView maps these tab values to the source strings below; any other tabType leaves the
     * list's source unset.
     */
    public static final int TAB_SOUQ = 0;
    public static final int TAB_AMAZON = 1;
    public static final String SOUQ_SOURCE_KEY = "souq";
    public static final String AMAZON_SOURCE_KEY = "amazon";
    public ProductGetReviewResponseObject reviewsResponse;
    public AllReviewRecyclerView allReviewRecyclerView;
    public String productId;
    public int tabType;
    public int selectedTab;
    public String selectedId;
    public LinearLayout llEmptyScreen;
    /**
     * Item count recorded when the last page arrived; the scroll listener compares the current
     * count with it to decide that a pending request has finished.
     */
    public int previousTotal = 0;
    /**
     * Starts true so that the first growth in item count, after page 1 arrives, counts as a
     * completed load.
     */
    public boolean loading = true;
    public int visibleThreshold = 5;
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Page 1 is requested directly, so scroll paging starts at page 2.
     */
    public final int initialPage = 2;
    public int currentPage = initialPage;
    /**
     * Sent with every review request and replaced by the key chosen in the sort bottom sheet.
     */
    public String currentSortKey = "most_helpful";
    public int searchTheme;


    @Override
    public void onNetworkConnected() {

    }

    /**
     * Clones the caller's bundle before adding the tab values, so the caller's own Bundle object
     * does not gain these keys.
     */
    public static AllReviewFragment newInstance(Bundle bundle, int tabType, int selectedTab) {
        Bundle args = (Bundle) bundle.clone();
        args.putInt(TabType, tabType);
        args.putInt(SelectedTab, selectedTab);
        AllReviewFragment fragment = new AllReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a newly inflated view gets a listener and a first request; doing this on a reused
        // view would add a second scroll listener and fetch page 1 again.
        if (isFreshFragment) {
            Bundle args = getArguments();
            int index = args.getInt("vipProductIndexInCache", 0);
            String key = args.getString("vipPageDataCacheKey");
            long singleItemProductId = args.getLong("vipSingleItemProductId", 0L);
            // The product comes from the VipHelper cache by key and index; when none is found, the
            // numeric id argument is used instead, giving "0" if that argument is also missing.
            Product product = VipHelper.getInstance(key).getCacheProduct(index);
            // selectedId is set only when non-empty; callReviewsApi falls back to productId
            // whenever it is empty.
            if (!TextUtils.isEmpty(getArguments().getString("selectedId"))) {
                selectedId = getArguments().getString("selectedId");
            }
            productId = product == null ? String.valueOf(singleItemProductId) : product.getIdItem();
            allReviewRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    try {
                        // Any scroll state change clears a highlighted review.
                        int highLightedPos = allReviewRecyclerView.getHighlightPosition();
                        if (highLightedPos != -1) {
                            allReviewRecyclerView.setHighlightPosition(-1);
                        }
                        visibleItemCount = allReviewRecyclerView.getChildCount();
                        totalItemCount = allReviewRecyclerView.getAdapter().getItemCount();
                        // The threshold is half the item count, capped at 20: 30 items give 15,
                        // while 60 items give 20.
                        if ((totalItemCount / 2) < 20) {
                            visibleThreshold = (totalItemCount) / 2;
                        } else {
                            visibleThreshold = 20;
                        }

                        firstVisibleItem = allReviewRecyclerView.findFirstVisibleItemPosition();

                        // While a request is pending, a count larger than previousTotal means its
                        // page has arrived, so loading is cleared and the new count is recorded.
                        if (loading) {
                            if (totalItemCount > previousTotal) {
                                loading = false;
                                previousTotal = totalItemCount;
                            }
                        }
                        // Fires when the items beyond the visible window fall within the
                        // threshold: with 40 items, 8 visible, a threshold of 20 and the first
                        // visible at 12, 32 <= 32 triggers a request.
                        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                            int getPages = getNumberOfPages(allReviewRecyclerView);
                            // Paging stops once currentPage passes the page count of the last
                            // response; that count defaults to 1, so nothing further loads when it
                            // is unknown.
                            if (currentPage <= getPages) {
                                loading = true;
                                callReviewsApi(selectedId
                                        , allReviewRecyclerView.getSource(), currentPage);
                                currentPage = ++currentPage;
                            }
                        }
                        super.onScrollStateChanged(recyclerView, newState);
                    } catch (Exception e) {
                        SouqLog.e("Exception on vip review scroll", e);
                    }
                }
            });
            callReviewsApi(selectedId, allReviewRecyclerView.getSource(), 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        // The view is inflated only once per fragment instance; isFreshFragment tells
        // onActivityCreated whether setup is still needed.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.all_reviews_vip_layout, container, false);
            FloatingActionButton addReviewBtn = fragmentView.findViewById(R.id.add_review_float_btn);
            llEmptyScreen = fragmentView.findViewById(R.id.ll_empty_screen);
            TextView tvAddReview = fragmentView.findViewById(R.id.tv_add_review);
            tvAddReview.setOnClickListener(addReviewClickListener);
            allReviewRecyclerView = fragmentView.findViewById(R.id.container_sell);
            allReviewRecyclerView.setTabType(tabType);
            allReviewRecyclerView.setActivity(activity);
            allReviewRecyclerView.setBottomSheetActionListener(this);
            // tabType is set in onCreate, which runs before this method.
            switch (tabType) {
                case TAB_SOUQ:
                    allReviewRecyclerView.setSource(SOUQ_SOURCE_KEY);
                    break;
                case TAB_AMAZON:
                    allReviewRecyclerView.setSource(AMAZON_SOURCE_KEY);
                    break;
            }
            addReviewBtn.setOnClickListener(addReviewClickListener);
            View toolBar = fragmentView.findViewById(R.id.toolBar);
            // getBoolean gives false when "is_ags" is absent, so the toolbar stays visible by
            // default.
            if (getArguments().getBoolean("is_ags")) {
                if (toolBar != null)
                    toolBar.setVisibility(View.GONE);
            }
        } else {
            isFreshFragment = false;
            // the kept view may still sit in the pager it was shown in before
            if (fragmentView.getParent() != null) {
                ((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
            }
        }
        return fragmentView;
    }

    public final View.OnClickListener addReviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openWriteReview();
        }
    };

    /**
     * Passes a copy of this fragment's arguments either to WriteReviewFragment when the user is
     * logged in, or to the login flow with loginCallBackListener.
     */
    private void openWriteReview() {
        Bundle bundle = new Bundle();
        bundle.putAll(getArguments());
        if (BaseSouqFragment.isLoggedIn()) {
            WriteReviewFragment fragment = WriteReviewFragment.newInstance(bundle);
            BaseSouqFragment.addToBackStack(activity, fragment, slideAnimationFromTop(), slideAnimationFromBottom());
        } else {
            openLoginFragment(5, true, bundle, loginCallBackListener);
        }
    }

    /**
     * The productId parameter shadows the field; when it is empty, the field's value is requested
     * instead. currentSortKey is passed in two argument positions, and this fragment receives the
     * result through onComplete or onError.
     */
    private void callReviewsApi(String productId, final String source, int currentPage) {
        try {
            showLoader();
            if (TextUtils.isEmpty(productId)) {
                productId = this.productId;
            }
            VipPageModule.getInstance().getAllReview(currentSortKey, activity, productId, currentSortKey, source, currentPage, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPageName() {
        return AllReviewFragment.class.getSimpleName();
    }

    @Override
    public void onBottomSheetAction(BottomSheetFragment bottomSheetFragment, int action, Object extraData) {
        // String concatenation turns extraData into text, so a null becomes "null".
        currentSortKey = extraData + "";
        allReviewRecyclerView.setCurrentSortKey(currentSortKey);
        // Resets paging so that the next scroll fetches page 2 under the new sort, while the page
        // 1 response replaces the whole list.
        currentPage = initialPage;
        previousTotal = 0;
        loading = true;
        callReviewsApi(selectedId, allReviewRecyclerView.getSource(), 1);
    }

    public void setReviewsResponse(ProductGetReviewResponseObject reviewsResponse) {
        this.reviewsResponse = reviewsResponse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search theme changes only when the host activity is a FashionActivity.
        setToolbarTitle(activity.getString(R.string.review_type_souq));
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        searchTheme = 5001;
        if(activity != null && activity instanceof FashionActivity){
            searchTheme = 5003;
        }
        Bundle args = getArguments();
        // Without arguments, tabType stays 0, which is TAB_SOUQ.
        if (args != null) {
            tabType = args.getInt(TabType);
            selectedTab = args.getInt(SelectedTab);
        }
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.home_page_withoutsearch;
    }


    @Override
    public void onComplete(Object tag, BaseResponseObject data) {
        super.onComplete(tag, data);
        // The response is handled before hideLoader is called.
        onApiCallCompletion(tag, data);
        hideLoader();
    }

    private void onApiCallCompletion(Object tag, BaseResponseObject data) {
        // Other response types are ignored here.
        if (data instanceof ProductGetReviewResponseObject) {
            ProductGetReviewResponseObject responseObject = (ProductGetReviewResponseObject)
                    data;
            try {
                ArrayList<Sort> sortArrayList = responseObject.getSortByList();
                boolean isSelectedPresent = false;
                // Checks whether the server already marked any sort option as selected.
                for (int i = 0; i < sortArrayList.size(); i++) {
                    if (sortArrayList.get(i).isSelected()) {
                        isSelectedPresent = true;
                        break;
                    }
                }
                // No sort option marked as selected: mark the one requested by the tag
                if (!isSelectedPresent) {
                    String sortKey = null;
                    if (tag instanceof String) {
                        sortKey = (String) tag;
                    }
                    if (!TextUtils.isEmpty(sortKey)) {
                        ArrayList<Sort> modifiedList = new ArrayList<>();
                        for (Sort sort : sortArrayList) {
                            // Each option is copied rather than changed in place; only values that
                            // match the tag, ignoring case, are marked, so all stay unselected
                            // when none match.
                            Sort sortCopy = new Sort(sort);
                            if (sort.getValue().equalsIgnoreCase(sortKey)) {
                                sortCopy.setSelected(true);
                            } else {
                                sortCopy.setSelected(false);
                            }
                            modifiedList.add(sortCopy);
                        }
                        responseObject.setSortByList(modifiedList);
                    }
                }
            } catch (Exception ignore) {
            }
            ArrayList<Review> totalReview = null;
            // A summary whose source is "souq" picks the souq list; any other source, or a missing
            // summary, uses the amazon list.
            if (responseObject != null && responseObject.getSummary() != null && SOUQ_SOURCE_KEY.equals(responseObject.getSummary().getSource())) {
                totalReview = responseObject.getSouqReviewArrayList();
            } else {
                totalReview = responseObject.getAmazonReviewArrayList();
            }

            if (totalReview != null && !totalReview.isEmpty()) {
                allReviewRecyclerView.setReviewsResponse(responseObject);
                // The page number arrives as a string. Page "1" replaces the data and applies a
                // highlight, but only on the tab that was selected when the screen opened and only
                // when posHighlight is present and not -1.
                if ("1".equals(responseObject.getPage())) {
                    allReviewRecyclerView.setData(totalReview);
                    allReviewRecyclerView.getAdapter().notifyDataSetChanged();
                    if (tabType == selectedTab && getArguments().get("posHighlight") != null
                            && getArguments().getInt("posHighlight") != -1) {
                        allReviewRecyclerView.setHighlightPosition(getArguments().getInt("posHighlight"));
                    }
                } else {
                    // The start position is one past the old size: with 10 reviews shown and 5 new
                    // ones, the insert notice covers 5 items from position 11.
                    int startPosition = allReviewRecyclerView.getData().size() + 1;
                    createAllReviewView(totalReview);
                    appendData(startPosition, totalReview.size());
                }
                llEmptyScreen.setVisibility(View.GONE);
                allReviewRecyclerView.setVisibility(View.VISIBLE);

            } else {
                // Any empty response, including one for a later page, hides the list and shows the
                // empty layout.
                llEmptyScreen.setVisibility(View.VISIBLE);
                allReviewRecyclerView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Search opens a dialog using the theme chosen in onCreate, cart opens checkout tagged
        // with this page's name, and every item reports itself as handled.
        switch (item.getItemId()) {
            case R.id.action_search:
                final SearchDialog dialog = new SearchDialog(activity);
                dialog.createDialog(this, "", 6002, searchTheme);
                dialog.show();
                break;
            case R.id.action_cart:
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
    public String getScreenName() {
        return "allreviewfragment";
    }

    /**
     * Notifies the adapter of newly inserted reviews
     */
    private void appendData(final int startPosition, final int size) {
        allReviewRecyclerView.getAdapter().notifyItemRangeInserted(startPosition, size);
    }

    /**
     * Builds the arguments read by onActivityCreated and onApiCallCompletion: the selected id and
     * the position to highlight, along with the review list.
     */
    public static Bundle params(ArrayList<Review> allReviews, int reviewPosition, String productId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("allReview", allReviews);
        bundle.putString("selectedId", productId);
        bundle.putInt("posHighlight", reviewPosition);
        return bundle;
    }

    /**
     * Reads the page count from the last response stored on the list; a missing or unparsable
     * value gives 1.
     */
    private int getNumberOfPages(AllReviewRecyclerView allReviewRecyclerView) {
        int pages = 1;
        if (allReviewRecyclerView != null && allReviewRecyclerView.getReviewsResponse() != null && allReviewRecyclerView.getReviewsResponse().getPages() != null) {
            try {
                pages = Integer.parseInt(allReviewRecyclerView.getReviewsResponse().getPages());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return pages;
    }

    @Override
    public void onError(Object tag, SQException exception) {
        super.onError(tag, exception);
        // A scroll page request that got no data is rolled back so it can be requested again.
        if (loading && currentPage > initialPage && allReviewRecyclerView != null
                && allReviewRecyclerView.getAdapter() != null
                && allReviewRecyclerView.getAdapter().getItemCount() <= previousTotal) {
            currentPage--;
            loading = false;
        }
        hideLoader();
    }

    /**
     * Appends to the list returned by getData; if that fails, the error is logged and nothing is
     * added.
     */
    private void createAllReviewView(ArrayList<Review> totalReview) {
        try {
            allReviewRecyclerView.getData().addAll(totalReview);
        } catch (Exception e) {
            SouqLog.e("Exception occurred", e);
        }
    }
}
