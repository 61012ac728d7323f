/*
 * Hosts two fixed wishlist tabs, a mobile wishlist and a custom wishlist, under a
 * PagerSlidingTabStrip. Callers set the fragment manager and, optionally, the arguments, and then
 * call addTabStrip. addTabStrip goes through setData to build the two titles from string
 * resources, and initPagerAdapter then installs a ScreenSlidePagerAdapter and binds the strip. The
 * adapter creates each fragment once and keeps it in a field, and it passes the stored arguments
 * only to the custom wishlist fragment.
 */
package com.belvovex.app.customview.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvovex.app.R;
import com.belvovex.app.customview.tabview.PagerSlidingTabStrip;
import com.belvovex.app.fragment.wishlist.CustomWishlistFragment;
import com.belvovex.app.fragment.wishlist.MobileWishListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>WishListViewPager - This is custom viewpager to store the both wishlist fragments</b>
 */
public class WishListViewPager extends GenericViewPager {
    public FragmentManager fragmentManager;
    public PagerSlidingTabStrip pst_tabStrip;
    public static String TAG = WishListViewPager.class.getSimpleName();
    public Context context;
    /**
     * Final int fields set from constants, which allows them to serve as case labels in the
     * adapter's switch statements.
     */
    public final int POSITION_MOBILE_WISHLIST = 0;
    public final int POSITION_CUSTOM_WISHLIST = 1;
    /**
     * Fixed page count, so the titles list must hold at least two entries.
     */
    public final int NUM_PAGES = 2;
    public ScreenSlidePagerAdapter pagerAdapter;
    /**
     * Read when the custom wishlist fragment is first created, so it must be set before that page
     * is requested.
     */
    public Bundle arguments;

    public WishListViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public WishListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void addTabStrip(PagerSlidingTabStrip pst_tabStrip) {
        this.pst_tabStrip = pst_tabStrip;
        // setData ignores its argument and always builds the two titles itself.
        setData(null);
    }

    @Override
    public void setData(List list) {
        ArrayList<String> mTitlesList = new ArrayList<String>();
        // Titles are stored in page order: index 0 for the mobile wishlist, index 1 for the custom
        // wishlist.
        mTitlesList.add(context.getApplicationContext().getString(R.string.mobile_wishlist));
        mTitlesList.add(context.getApplicationContext().getString(R.string.custom_wishlist));
        initPagerAdapter(mTitlesList);
    }


    @Override
    public List<Object> getData() {
        return null;
    }

    @Override
    public void init() {

    }

    public class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public List wishListTitles;
        public MobileWishListFragment mobileWishListFragment;
        public CustomWishlistFragment customWishlistFragment;

        public ScreenSlidePagerAdapter(FragmentManager fm, List wishListTitles) {
            super(fm);
            this.wishListTitles = wishListTitles;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case POSITION_MOBILE_WISHLIST:
                    // Creates the fragment once; this adapter returns the same instance on later
                    // calls.
                    if (mobileWishListFragment == null) {
                        mobileWishListFragment = MobileWishListFragment.getInstance(null);
                    }
                    return mobileWishListFragment;

                case POSITION_CUSTOM_WISHLIST:

                    if (customWishlistFragment == null) {
                        // Receives the pager's stored arguments. Changing them after this first
                        // call does not affect the existing fragment.
                        customWishlistFragment = CustomWishlistFragment.getInstance(getArguments());
                    }
                    return customWishlistFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case POSITION_MOBILE_WISHLIST:
                    // String.valueOf turns a null title into the text "null" instead of failing.
                    return String.valueOf(wishListTitles.get(0));
                case POSITION_CUSTOM_WISHLIST:
                    return String.valueOf(wishListTitles.get(1));
            }
            return null;
        }
    }

    public void initPagerAdapter(List wishListTitles) {

        // Returns without building anything if the fragment manager is not set yet, so
        // setFragmentManager must be called before addTabStrip.
        if (fragmentManager == null) {
            return;
        }
        // Likewise for the tab strip, which addTabStrip sets just before calling here.
        if (pst_tabStrip == null) {
            return;
        }
        // Each call creates a new adapter, so calling addTabStrip again replaces the previous
        // adapter.
        pagerAdapter = new ScreenSlidePagerAdapter(fragmentManager, wishListTitles);
        //add adapter to the viewPager
        setAdapter(pagerAdapter);

        // Give the pager to the tab strip, so it can draw the indicators in the correct location
        pst_tabStrip.setViewPager(WishListViewPager.this);

        pst_tabStrip.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // When the strip reports a selected page, the pager moves to that index.
                setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
