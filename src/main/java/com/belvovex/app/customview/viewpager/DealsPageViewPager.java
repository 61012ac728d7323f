/*
 * Shows deal tabs as pages, each page a list fragment built from one DealsTab. The caller loads
 * the adapter through setItems and setCount, and the pager then asks it for fragments and titles
 * by position.
 */
package com.belvovex.app.customview.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.t;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.belvovex.apimanager.response.deals.DealsTab;
import com.belvovex.app.fragment.deals.DealsListFragment;

import java.util.ArrayList;

/**
 * Deals Page view pager for items
 * 
 */
public class DealsPageViewPager extends BaseViewPager {

    public DealsPageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DealsPageViewPager(Context context) {
        super(context);
    }

    /**
     * {@link android.support.v4.view.PagerAdapter} to inflate adapter contents
     * 
     *
     */
    public class DealsPagerAdapter extends t {

        /**
         * Read by position in getItem and getPageTitle, so each position below count must exist in
         * this list.
         */
        ArrayList<DealsTab> items;
        /**
         * Page count reported to the pager; it is set only through setCount, never from the size
         * of items.
         */
        int count;

        public ArrayList<DealsTab> getItems() {
            return items;
        }

        public void setItems(ArrayList<DealsTab> items1) {
            // Copies into a fresh list, so later changes to the caller's list do not reach the
            // adapter.
            items = new ArrayList<DealsTab>();
            items.addAll(items1);
        }

        public void setCount(int count1) {
            count = count1;
        }

        public DealsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            DealsTab subItem = getItems().get(position);
            String deals = subItem.getValue();
			// An empty or null value falls back to the key: value "" with key "k" passes "k" as
			// the second argument.
			if (TextUtils.isEmpty(deals)) {
				deals = subItem.getKey();
			}
            return DealsListFragment.newInstance(DealsListFragment.createArguments(
                    subItem.getName(),
                    deals,
                    subItem.getKey()));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getItems().get(position).getName();
        }

        @Override
        public int getCount() {
            return count;
        }
    }

}
