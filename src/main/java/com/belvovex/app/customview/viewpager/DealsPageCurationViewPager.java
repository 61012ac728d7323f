/*
 * Shows one CurationCampaignFragment page for each curation campaign. Callers set the fragment
 * manager, the campaign list and, optionally, the curation type, and then call init. init builds a
 * DealsPageContentCurationAdapter over that list and installs it. The inner adapter reads the
 * outer curationType each time it creates a page, so a type set after init applies to pages built
 * afterwards.
 */
package com.belvovex.app.customview.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationType;
import com.belvovex.app.fragment.deals.CurationCampaignFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>DealsPageCurationViewPager - This is custom viewpager to load 1st page fragment which will show the fragments of
 * campaigns</b>
 */
public class DealsPageCurationViewPager extends GenericViewPager {
    /**
     * Must be set through setFragmentManager before init, because init passes it straight to the
     * adapter.
     */
    public FragmentManager fragmentManager;
    public ArrayList<CurationCampaignData> curationCampaignDataArrayList;
    public CurationType curationType;
    public static final boolean IS_FROM_PAGER_FRAGMENT = true;


    public DealsPageCurationViewPager(Context context) {
        super(context);
    }

    public DealsPageCurationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }


    @Override
    public void setData(List<Object> campaignDataArrayList) {


    }

    @Override
    public List<Object> getData() {
        return null;
    }

    @Override
    public void init() {

        // The adapter keeps the list reference passed here. Calling setCampaigns after init
        // replaces only the outer field, so the adapter keeps showing the earlier list.
        setAdapter(new DealsPageContentCurationAdapter(getFragmentManager(), curationCampaignDataArrayList));

    }

    public void setCampaigns(ArrayList<CurationCampaignData> curationCampaignDataArrayList) {
        this.curationCampaignDataArrayList = curationCampaignDataArrayList;
    }

    /**
     * Adapter that creates one campaign fragment per curation campaign
     */
    public class DealsPageContentCurationAdapter extends FragmentStatePagerAdapter {
        public ArrayList<CurationCampaignData> curationCampaignDataArrayList;

        public DealsPageContentCurationAdapter(FragmentManager fm,
                                               ArrayList<CurationCampaignData> curationCampaignDataArrayList) {
            super(fm);
            this.curationCampaignDataArrayList = curationCampaignDataArrayList;
        }

        @Override
        public int getCount() {
            // Requires a non-null list from setCampaigns before init. An empty list gives a pager
            // with no pages.
            return curationCampaignDataArrayList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Falls back to the DEALS type name when no curation type was set. Otherwise the set
            // type's toString is passed to the fragment.
            String type = CurationType.DEALS.toString();
            if (null != curationType) {
                type = curationType.toString();
            }
            // Each page gets a fresh fragment built from the campaign at its position, with null
            // as the second argument and the pager flag set to true. FragmentStatePagerAdapter may
            // destroy and recreate these fragments as the user swipes.
            return CurationCampaignFragment.newInstance(CurationCampaignFragment.params(curationCampaignDataArrayList
                            .get(position),
                    null, IS_FROM_PAGER_FRAGMENT, type));
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from each campaign's own title.
            return curationCampaignDataArrayList.get(position).getTitle();
        }


    }


    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setCurationType(CurationType curationType) {
        this.curationType = curationType;
    }
}
