/*
 * Supplies the two pages of a reviews pager, each an AllReviewFragment, with matching titles. Page
 * 0 is the Souq tab and page 1 the Amazon tab, except in Arabic where pages, titles and the
 * selected tab are all mirrored. Callers set the bundle, the reviews response and the selected tab
 * first; getItem passes them to each new fragment. The position and allReviews fields are only
 * kept for callers through their getters.
 */
package com.belvovex.app.fragment.vip;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvovex.apimanager.response.ProductGetReviewResponseObject;
import com.belvovex.apimanager.response.productgetreview.Review;
import com.belvovex.app.R;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;

public class ReviewsPagerAdapter extends FragmentStatePagerAdapter
{

    public static final int TAB_SOUQ = 0;
    public static final int TAB_AMAZON = 1;
    public Bundle bundle;
    public int position;
    public int selectedTab;
    public ArrayList<Review> allReviews;
    public ProductGetReviewResponseObject reviewsResponse;

    public Context context;

    public ReviewsPagerAdapter(FragmentManager fm, Context context)
    {
        super(fm);
        this.context = context;
    }

    public ArrayList<Review> getAllReviews()
    {
        return allReviews;
    }

    public Bundle getBundle()
    {
        return bundle;
    }

    @Override
    public int getCount()
    {
        // Always exactly two pages, one per review tab.
        return 2;
    }

    @Override
    public Fragment getItem(int position)
    {

        Fragment fragment = null;
        // A local copy, so mirroring leaves the selectedTab field unchanged for getSelectedTab.
        int tab = selectedTab;
        // tabs are mirrored for Arabic
        if(context != null && Utility.getLanguage(context).equalsIgnoreCase("ar")) {
            // In Arabic, the selected tab is mirrored locally as well, alongside the local
            // position.
            position = position ==  TAB_SOUQ ? TAB_AMAZON : TAB_SOUQ;
            tab = tab ==  TAB_SOUQ ? TAB_AMAZON : TAB_SOUQ;
        }

        // Example in Arabic: page 0 becomes TAB_AMAZON, and a selected tab of 0 becomes 1. Both
        // pages get the same bundle and, when set, the same response.
        switch (position)
        {
            case TAB_SOUQ:
                fragment = AllReviewFragment.newInstance(bundle,TAB_SOUQ,tab);
                if(reviewsResponse!= null)
                ((AllReviewFragment) fragment).setReviewsResponse(reviewsResponse);
                break;
            case TAB_AMAZON:
                fragment = AllReviewFragment.newInstance(bundle, TAB_AMAZON, tab);
                if(reviewsResponse!= null)
                ((AllReviewFragment) fragment).setReviewsResponse(reviewsResponse);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // The same mirroring as getItem keeps each title on the page it labels. Any position other
        // than TAB_SOUQ gets the Amazon title.
        if(context != null && Utility.getLanguage(context).equalsIgnoreCase("ar")) {
            position = position ==  TAB_SOUQ ? TAB_AMAZON : TAB_SOUQ;
        }

        switch (position)
        {
            case TAB_SOUQ:
                return context.getString(R.string.souq_review_tab);
            default:
                return context.getString(R.string.amazon_review_tab);

        }
    }

    public int getPosition()
    {
        return position;
    }

    public ProductGetReviewResponseObject getReviewsResponse() {
        return reviewsResponse;
    }

    public int getSelectedTab()
    {
        return selectedTab;
    }

    public void setAllReviews(ArrayList<Review> allReviews)
    {
        this.allReviews = allReviews;
    }

    public void setBundle(Bundle bundle)
    {
        this.bundle = bundle;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setReviewsResponse(ProductGetReviewResponseObject reviewsResponse)
    {
        this.reviewsResponse = reviewsResponse;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }
}
