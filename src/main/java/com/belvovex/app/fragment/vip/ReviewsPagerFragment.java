/*
 * Shows a product's reviews in a swipeable pager with a tab strip, plus a toolbar that offers
 * search and cart. The host calls setReviewsResponse before the view is set up. onCreateView
 * inflates the layout once and keeps it, and onViewCreated and onActivityCreated do their setup
 * only on that first inflation, so a reused view keeps its adapter. onActivityCreated builds the
 * pager adapter from the fragment arguments and the stored response, picks the opening page by
 * language and review source, then links the tab strip. The pager's view id is saved in the
 * instance state and reused when the fragment is recreated.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvovex.apimanager.response.ProductGetReviewResponseObject;
import com.belvovex.apimanager.response.productgetreview.Review;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.Random;

public class ReviewsPagerFragment extends BaseSouqFragment {


    public final String page = "ProductView:SellerDetails";

    public static ReviewsPagerFragment newInstance(Bundle bundle) {
        ReviewsPagerFragment fragment = new ReviewsPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public ViewPager viewPager;
    public ProductGetReviewResponseObject reviewsResponse;
    public int searchTheme;

    /**
     * Stores the full review list, the highlighted position and the selected id under the keys
     * allReview, posHighlight and selectedId. The whole arguments bundle is later passed to the
     * pager adapter in onActivityCreated.
     */
    public static Bundle params(ArrayList<Review> allReview, int posHighlight,String selectedId){
        Bundle bundle = new Bundle();
        bundle.putSerializable("allReview", allReview);
        bundle.putString("selectedId", selectedId);
        bundle.putInt("posHighlight", posHighlight);
        return bundle;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.home_page_withoutsearch;
    }

    @Override
    public String getPageName() {
        return page;
    }

    @Override
    public String getScreenName() {
        return "productView_sellerdetails";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.review_tab_page_title));
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setShowHamburgerMenu(false);
        // Theme passed to the search dialog: 5001 by default, or 5003 when the host is a
        // FashionActivity. The null check keeps the default when no activity is attached.
        searchTheme = 5001;
        if(activity != null && activity instanceof FashionActivity){
            searchTheme = 5003;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When fragmentView is already set from an earlier call, it is returned as is and the
        // fragment is marked not fresh. The other lifecycle hooks read isFreshFragment to skip
        // repeating their setup.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_reviews_pager_layout, container, false);
            viewPager = fragmentView.findViewById(R.id.ReviewsPager);
        } else {
            isFreshFragment = false;
        }

        return fragmentView;
    }

    /**
     * Sets the pager's current item depending on the language,
     * then on the source of the reviews if it is known
     */
    private void setPagerCurrentItem(){
        // The language default is applied first, so a page is chosen even when the response or its
        // summary is missing. Example: language en with source souq gives page 0, en with any
        // other source gives page 1, and any other language reverses both.
        if(Utility.getLanguage(getContext()).equalsIgnoreCase("en")){
            viewPager.setCurrentItem(0);
        }else{
            viewPager.setCurrentItem(1);
        }
        // The default is overridden only when the summary names a source. A souq source keeps the
        // language page, and any other source picks the opposite page.
        if(reviewsResponse != null && reviewsResponse.getSummary() != null &&
                reviewsResponse.getSummary().getSource() != null) {
            if ("souq".equals(reviewsResponse.getSummary().getSource())) {

                if (Utility.getLanguage(getContext()).equalsIgnoreCase("en")) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
            } else {
                if(Utility.getLanguage(getContext()).equalsIgnoreCase("en")){
                    viewPager.setCurrentItem(1);
                }else {
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }

    public ProductGetReviewResponseObject getReviewsResponse() {
        return reviewsResponse;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs once per inflated view; a reused view skips it, so the adapter and listeners
        // are not added a second time.
        if (isFreshFragment) {
            View view = getView();
            if (view != null) {
                Random random = new Random();
                // Gives this pager an id apart from other inflated copies of the same layout,
                // since child fragments attach to their container by id. It is kept across
                // recreation so restored pages find their container.
                int idForViewPager = (null != savedInstanceState && savedInstanceState.containsKey("reviewsPagerId"))
                        ? savedInstanceState.getInt("reviewsPagerId")
                        : random.nextInt(Integer.MAX_VALUE);
                // Built on the child fragment manager so the review pages belong to this fragment.
                // The response must already be set, because the adapter gets its value only at
                // this point.
                ReviewsPagerAdapter reviewsPagerAdapter = new ReviewsPagerAdapter(getChildFragmentManager(), activity);
                reviewsPagerAdapter.setBundle(getArguments());
                reviewsPagerAdapter.setReviewsResponse(reviewsResponse);
                viewPager.setAdapter(reviewsPagerAdapter);
                viewPager.setId(idForViewPager);
                // Runs after setAdapter, because a ViewPager with no adapter ignores
                // setCurrentItem.
                setPagerCurrentItem();
                viewPager.addOnPageChangeListener(new OnSellerPageChangeListener(R.id.VipSellerTabPageChanger));

                TabLayout tabLayout = view.findViewById(R.id.tabs);
                // Fills the tabs from the adapter's page titles and selects the tab for the
                // pager's current page, so the page picked above shows as selected.
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Keeps the pager on the page of the tapped tab.
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

                // Read after setupWithViewPager, so the adapter learns the tab that matches the
                // opening page.
                reviewsPagerAdapter.setSelectedTab(tabLayout.getSelectedTabPosition());
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewPager != null) {
            // Read back in onActivityCreated, so a recreated fragment gives the pager the same id
            // and restored child pages find their container.
            outState.putInt("reviewsPagerId", viewPager.getId());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(isFreshFragment) {
            // Runs only on the first inflation, in line with the other setup guarded by
            // isFreshFragment.
            updateToolbarWithTabs();
        }
    }

    public class OnSellerPageChangeListener implements ViewPager.OnPageChangeListener {

        public final int id;

        private OnSellerPageChangeListener(int id) {
            this.id = id;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Acts only when this listener was built with the vipSellerTabStripChanger id; with
            // any other id, page changes are ignored.
            if(id == R.id.vipSellerTabStripChanger) {
                viewPager.setCurrentItem(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_search) {
            SearchDialog searchDialog = new SearchDialog(activity);
            // Opens with empty query text; 6002 and the theme chosen in onCreate are passed
            // through as given.
            searchDialog.createDialog(this, "", 6002, searchTheme);
            searchDialog.show();
        } else if (id == R.id.action_cart) {
            Intent intent = new Intent(activity, CheckoutActivity.class);
            // Tells the checkout screen which page opened it, using this fragment's page name.
            intent.putExtra("previousPage", getPageName());
            startActivity(intent);
        } else {
            super.onMenuItemClick(item);
        }
        // Returns true for every item, including those handed to the base class.
        return true;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Must be called before onActivityCreated on a fresh view to reach the adapter and the
     * opening-page choice. Later calls only change what getReviewsResponse returns.
     */
    public void setReviewsResponse(ProductGetReviewResponseObject reviewsResponse) {
        this.reviewsResponse = reviewsResponse;
    }
}
