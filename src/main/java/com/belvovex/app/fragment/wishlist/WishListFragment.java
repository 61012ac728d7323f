/*
 * Hosts the wishlist screen as a WishListViewPager with a tab strip, opened on a page chosen from
 * the arguments. onCreateView builds the view once and keeps it in parentView. isFreshFragment
 * records whether that call built the view, and onViewCreated and onActivityCreated do their
 * one-time setup only when it is true: toolbar tabs, the pager id and the tab strip colours. The
 * toolbar cart item opens the checkout screen, and tracking adds campaign data taken from the
 * arguments.
 */
package com.belvovex.app.fragment.wishlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.customview.tabview.PagerSlidingTabStrip;
import com.belvovex.app.customview.viewpager.WishListViewPager;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.dbmanager.model.WishListGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class WishListFragment extends BaseSouqFragment {
    public View parentView;
    public WishListViewPager mPager;
    public PagerSlidingTabStrip tabStrip;
    /**
     * Page the pager opens on; onCreateView sets it to 0 when no group or the mobile wishlist is
     * asked for, and to 1 for another group.
     */
    public int pagerOpenIndex = 1;
    public boolean isFreshFragment = true;
    /**
     * Its presence alone sets the page to 1 before the id is checked.
     */
    public static final String ARG_GROUPID = "groupId";


    public static WishListFragment newInstance() {
        return new WishListFragment();
    }

    /**
     * The new instance has no arguments, so it opens on page 0.
     */
    public static void launchWishlistFragment(BaseContentActivity activity) {
        WishListFragment wishListFragment = WishListFragment.newInstance();
        addToBackStack(activity, wishListFragment, true);
    }

    @Override
    public String getScreenName() {
        return "wishlist";
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> trackingMap = super.getTrackingBaseMap();
        try {
            // Campaign data from the arguments is added to the base map; on failure the error is
            // logged and the base map is returned unchanged.
            trackingMap = AppUtil.getCampaignData(this.getArguments(), trackingMap);
        } catch (Exception e) {
            SouqLog.d("Error during getTrackingBaseMap for WishList Fragment", e);
        }
        return trackingMap;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentView == null) {
            isFreshFragment = true;
            parentView = inflater.inflate(R.layout.fragment_wishlistlayout, container, false);
            tabStrip = parentView.findViewById(R.id.pst_wishlist_tabStrip);
            mPager = parentView.findViewById(R.id.pager_wishlistLayout);
            mPager.setFragmentManager(activity.getSupportFragmentManager());
            // The pager gets its fragment manager and tab strip before its arguments and current
            // page are set.
            mPager.addTabStrip(tabStrip);
            Bundle bundle = getArguments();
            if (bundle != null) {
                long wishlist_group_id = 0;
                if (bundle.containsKey(ARG_GROUPID)) {
                    wishlist_group_id = bundle.getLong(ARG_GROUPID);
                    pagerOpenIndex = 1;
                } else {
                    pagerOpenIndex = 0;
                }
                List<WishListGroup> groupList = WishListManager.getInstance().getGroupList();
                // The groups are only searched for a positive id and a non-empty list; index
                // starts at 0, so when no group is named "Mobile Wishlist" the first group is the
                // one compared.
                if (wishlist_group_id > 0 && groupList.size() > 0) {
                    int index = 0;
                    for (int i = 0; i < groupList.size(); i++) {
                        if (groupList.get(i).getGroupWishlistName().equalsIgnoreCase("Mobile Wishlist")) {
                            index = i;
                            break;
                        }
                    }

                    if (groupList.get(index).equals(wishlist_group_id)) {
                        pagerOpenIndex = 0;
                    } else {
                        for (int i = 0; i < groupList.size(); i++) {
                            if (groupList.get(i).equals(wishlist_group_id)) {
                                // The matching group's position goes into the same bundle handed
                                // to the pager below.
                                bundle.putInt("selectedTabIndex", i);
                                pagerOpenIndex = 1;
                                break;
                            }
                        }
                    }
                } else if (wishlist_group_id == 0) {
                    pagerOpenIndex = 0;
                }
            } else {
                pagerOpenIndex = 0;
            }
            // With no arguments, null is handed to the pager.
            mPager.setArguments(bundle);
            mPager.setCurrentItem(pagerOpenIndex);
        } else {
            isFreshFragment = false;
        }
        return parentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        if (isFreshFragment) {
            Random r = new Random();
            // Each freshly built view gives the pager a new random id from 0 to Integer.MAX_VALUE
            // - 1.
            mPager.setId(r.nextInt(Integer.MAX_VALUE));
            // Inside the fashion activity the strip takes the fashion colour with a white
            // indicator; elsewhere it only takes the header colour.
            if (activity instanceof com.belvovex.app.activity.FashionActivity) {
                tabStrip.setBackgroundColor(activity.getResources().getColor(R.color.color_fashion_main));
                tabStrip.setIndicatorColorResource(R.color.white);
            } else {
                tabStrip.setBackgroundColor(activity.getResources().getColor(R.color.splash_and_header_color));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.my_wishlist));
        setShowHamburgerMenu(true);
        SingularHelper.trackBasicEventsData(activity, "Page View Event",
                getArguments(), getPageName(), isLoggedIn());
    }

    @Override
    public byte getDeepLinkPageId() {
        return 14;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getPageName() {
        return "Wishlist";
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_wishlist;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cart:
                // The checkout screen is told it was opened from the Wishlist page.
                Intent intent = new Intent(activity, com.belvovex.app.activity.CheckoutActivity.class);
                intent.putExtra("previousPage", getPageName());
                startActivity(intent);
                return true;
            default:
                return super.onMenuItemClick(item);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFreshFragment) {
            updateToolbarWithTabs();
        }
    }

}
