/*
 * Shows a tabbed pager of curation campaigns on a deals screen. onCreate reads an optional
 * preselected campaign from the arguments and requests the campaign list. onCreateView inflates
 * the layout once and reuses it, and isFreshFragment tells later callbacks whether one-time setup
 * is due. When the response reaches onComplete, the list goes into the shared DealsCurationHelper
 * cache, and the pager is built from that cache and opened at the preselected campaign's tab. The
 * cache is cleared in onDestroy, and the pager's view id is carried through saved state.
 */
package com.belvovex.app.fragment.deals;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CurationCampaignsResponseObject;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationType;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.cache.DealsCurationHelper;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.tabview.PagerSlidingTabStrip;
import com.belvovex.app.customview.viewpager.DealsPageCurationViewPager;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.module.CurationModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class DealPagerCurationFragment extends BaseSouqFragment implements View.OnClickListener {

    public static final int TAB_TEXT_SIZE = 15;
    public static final int SEARCH_TEXT_SIZE = 14;
    public static final String TRACKING_PAGE_NAME_VALUE = "Deals-Curation-DealsHome";
    /**
     * Tag passed to getCurationCampaigns and matched again in onComplete. As a final field with a
     * constant initializer it can serve as a switch case label.
     */
    public final int DEALS_CATEGORY_REQ_ID = 1001;
    public PagerSlidingTabStrip dealsTabStrip;
    public DealsPageCurationViewPager dealsViewPager;
    /**
     * Page number sent with the campaigns request; only this one page is requested.
     */
    public static final int campaignsPage = 1;
    public CurationCampaignData curationCampaignData;
    public FloatingActionButton dealsFilterBtn;

    public static DealPagerCurationFragment newInstance(Bundle intent) {
        DealPagerCurationFragment fragment = new DealPagerCurationFragment();
        fragment.setArguments(intent);
        return fragment;
    }

    /**
     * Builds the arguments for newInstance. The deep-link bundle is stored under "curation" only
     * when one is given, and getTrackingBaseMap reads it back. The campaign is always stored, even
     * when null, and onCreate treats null as no preselected tab.
     */
    public static Bundle params(CurationCampaignData curationCampaignData, Bundle deepLinkParameter) {
        Bundle bundle = new Bundle();
        if (null != deepLinkParameter) {
            bundle.putBundle("curation", deepLinkParameter);
        }
        bundle.putSerializable("CURATION_CAMPAIGN_DATA_OBJECT", curationCampaignData);
        return bundle;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 17;
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        Bundle bundle = getArguments();
        HashMap<String, Object> map = super.getTrackingBaseMap();
        if (bundle != null) {
            // When the arguments hold no "curation" bundle, getBundle yields null and that null is
            // what AppUtil.getCampaignData receives.
            return AppUtil.getCampaignData(bundle.getBundle("curation"), map);
        }
        return map;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a view inflated by this instance needs its pager id and child fragment manager set;
        // a reused view already has both.
        if (isFreshFragment) {
            if (getView() != null) {
                int idRandom;
                // Kept across recreation so the restored pages find their container.
                idRandom = (null != savedInstanceState && savedInstanceState.containsKey("dealsPagerId"))
                        ? savedInstanceState.getInt("dealsPagerId")
                        : new Random().nextInt(Integer.MAX_VALUE);
                dealsViewPager.setId(idRandom);
                // Pages are child fragments, so they are managed by this fragment's child manager
                // and follow its lifecycle.
                dealsViewPager.setFragmentManager(getChildFragmentManager());
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (dealsViewPager != null) {
            // Read back in onActivityCreated so a recreated fragment gives the pager the same id.
            outState.putInt("dealsPagerId", dealsViewPager.getId());
        }
    }

    /**
     * Finds the tab of the campaign given in the arguments by matching ids against the cached
     * list. Returns 0 when the cache is null or empty, when no campaign was given, or when none
     * matches. For cached ids 5, 9, 12 and a campaign with id 9 it returns 1.
     */
    private int getCurrentPageIndex() {
        ArrayList<CurationCampaignData> dealsCurationList = DealsCurationHelper.getInstance().getCurationCampaignDataArrayList();
        if (dealsCurationList != null && dealsCurationList.size() > 0) {
            if (curationCampaignData != null) {
                for (int i = 0; i < dealsCurationList.size(); i++) {
                    if (curationCampaignData.getId() == dealsCurationList.get(i).getId()) return i;
                }
            }
        }
        return 0;
    }


    @Override
    public void onClick(View v) {
        // Tapping the search field opens SearchDialog, with this fragment passed as its host.
        if (v.getId() == R.id.search_home) {
            SearchDialog searchDialog = new SearchDialog(activity);
            searchDialog.createDialog(DealPagerCurationFragment.this, "", 6001, 5002);
            searchDialog.show();
        }
    }

    @Override
    public void onComplete(Object tag, BaseResponseObject responseObject) {
        super.onComplete(tag, responseObject);
        // The tag is cast and unboxed to int, so each request this fragment issues has to carry an
        // Integer tag.
        switch ((int) tag) {
            case DEALS_CATEGORY_REQ_ID:
                hideLoader();
                CurationCampaignsResponseObject curationCampaignsResponseObject = (CurationCampaignsResponseObject) responseObject;
                DealsCurationHelper dealsCategoryCachingHelper = DealsCurationHelper.getInstance();
                // The cache must be filled first, because initDealsTabPager and
                // getCurrentPageIndex both read the list from it rather than from the response.
                dealsCategoryCachingHelper.setCurationCampaignDataArrayList(curationCampaignsResponseObject.getCurationCampaignDataArrayList());
                initDealsTabPager(getCurrentPageIndex());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(true);
        setToolbarTitle(getString(R.string.deals));

        Bundle args = getArguments();
        if (args != null && args.getSerializable("CURATION_CAMPAIGN_DATA_OBJECT") != null) {
            curationCampaignData = (CurationCampaignData) args.getSerializable("CURATION_CAMPAIGN_DATA_OBJECT");
        }

        manageFilterActionVisibility(false);

        // The request starts before any view exists. Its response runs initDealsTabPager, which
        // uses dealsViewPager and dealsTabStrip as bound in onCreateView.
        getDealsCategoryData();
        // The tracking map passed here already includes the deep-link campaign data merged by
        // getTrackingBaseMap.
        trackPageLoad(activity.getSupportFragmentManager(), this, getTrackingBaseMap(), true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in fragmentView and returned again when the view is recreated,
        // so the widgets and listeners set up here are reused.
        if (null == fragmentView) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_deals_curation_pager, container, false);

            dealsTabStrip = fragmentView.findViewById(R.id.dealsTabStrip);
            dealsViewPager = fragmentView.findViewById(R.id.dealsPager);
            dealsTabStrip.setTextColor(getResources().getColor(R.color.white));
            dealsTabStrip.setTextSizeInSp(TAB_TEXT_SIZE);
            dealsTabStrip.setIndicatorColor(Color.WHITE);

            dealsFilterBtn = fragmentView.findViewById(R.id.dealFloatingFilterButton);

            EditText searchViewBtn = (EditText) fragmentView.findViewById(R.id.search_home);
            searchViewBtn.setHint(R.string.search_hint_text);
            searchViewBtn.setHintTextColor(getResources().getColor(R.color.color_search_hint));
            searchViewBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, SEARCH_TEXT_SIZE);
            searchViewBtn.setOnClickListener(DealPagerCurationFragment.this);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    private void getDealsCategoryData() {
        showLoader();
        // The curation type comes from the stored preference; an empty string is passed to
        // CurationType.get when nothing has been stored.
        CurationType curationHelper =
                CurationType.get(PreferenceHandler.getString(getActivity(), "PREF_CURATION_TYPE", ""));
        CurationModule curationModule = new CurationModule();
        curationModule.setCurationType(curationHelper);
        // The loader shown above is hidden in onComplete on success or in onError on failure.
        curationModule.getCurationCampaigns(DEALS_CATEGORY_REQ_ID, activity, campaignsPage, null,
                null, DealPagerCurationFragment.this);
    }

    /**
     * Method to init Deals Tab Pagers
     */
    private void initDealsTabPager(int i) {
        // The pager takes its campaigns from the cache and builds its pages in init. Only after
        // that can setCurrentItem select the tab index, and the tab strip is attached after the
        // pager is built and positioned.
        dealsViewPager.setCampaigns(DealsCurationHelper.getInstance().getCurationCampaignDataArrayList());
        dealsViewPager.init();
        dealsViewPager.setCurrentItem(i);
        dealsViewPager.addOnPageChangeListener(new OnDealsPageChangeListener(R.id.dealsViewPagerSwitch));
        measurePageLoad(dealsViewPager);
        dealsTabStrip.setViewPager(dealsViewPager);
        dealsFilterBtn.setOnClickListener(this);
    }

    /**
     * Shows the floating filter button when given true and hides it otherwise. While
     * dealsFilterBtn has not been bound yet, the call does nothing.
     */
    private void manageFilterActionVisibility(boolean bool) {
        if (dealsFilterBtn != null) {
            if (bool) {
                dealsFilterBtn.show();
            } else {
                dealsFilterBtn.hide();
            }
        }
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public void onDestroy() {
        // Clearing the shared cache means the next instance starts from an empty list and fetches
        // again in onCreate.
        DealsCurationHelper helper = DealsCurationHelper.getInstance();
        helper.clearCache();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return TRACKING_PAGE_NAME_VALUE;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onError(Object tag, SQException exception) {
        // On a failed request no pager is built. The loader is hidden and page-load tracking is
        // closed with finishPageLoad.
        super.onError(tag, exception);
        hideLoader();
        finishPageLoad();
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_curation_campaigns_pager;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The cart item opens checkout with this page's tracking name as "previousPage". The item
        // is still passed on to the base handler.
        if (item.getItemId() == R.id.action_cart) {
            Intent intent = new Intent(activity, CheckoutActivity.class);
            intent.putExtra("previousPage", getPageName());
            startActivity(intent);
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar colour is applied only on the first inflation of the view.
        if (getToolbar() != null && isFreshFragment) {
            getToolbar().setBackgroundColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(),
                    R.color.color_souq_theme_blue));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Page listener tagged with a view resource id. onPageSelected moves the pager only for a
     * listener built with R.id.dealsTabStripSwitch.
     */
    public class OnDealsPageChangeListener implements ViewPager.OnPageChangeListener {
        public final int id;

        private OnDealsPageChangeListener(int resId) {
            id = resId;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (id == R.id.dealsTabStripSwitch) {
                dealsViewPager.setCurrentItem(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
