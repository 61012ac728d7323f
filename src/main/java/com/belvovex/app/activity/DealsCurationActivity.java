/*
 * Opens the deals curation screen and chooses which curation fragment to push onto the activity's
 * back stack. handleLaunchIntent reads the launch extras and the stored screen mode. It then
 * either opens the curation page for a curation type, or, for a deep-link map, fetches a
 * collection or a campaign and tag through CurationModule with this activity as the response
 * handler. onComplete and onError route those replies by their integer request tags and store
 * results in the shared fields. They then push the collection, campaign or fallback curation page,
 * and the campaign page waits for the other reply when both campaign and tag were requested.
 */
package com.belvovex.app.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CurationCampaignResponseObject;
import com.belvovex.apimanager.response.CurationCollectionResponseObject;
import com.belvovex.apimanager.response.CurationTagResponseObject;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationCollectionData;
import com.belvovex.apimanager.response.curation.CurationTagData;
import com.belvovex.apimanager.response.curation.CurationType;
import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.deals.CurationCampaignFragment;
import com.belvovex.app.fragment.deals.CurationHomeFragment;
import com.belvovex.app.fragment.deals.DealPagerCurationFragment;
import com.belvovex.app.module.enumerations.DealScreenMode;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.CurationModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Util;

import java.util.HashMap;

/**
 * Acts as the response handler for every CurationModule request started in the fetch methods, so
 * replies come back through onComplete and onError.
 */
public class DealsCurationActivity extends BaseSouqActivity implements
        BaseModule.OnBusinessResponseHandler {

    /**
     * Request tags passed to CurationModule and compared in onComplete and onError; the three
     * values differ so each reply can be routed to its own branch.
     */
    public static final int REQUEST_CAMPAIGN_ID = 1103;
    public static final int REQUEST_TAG_ID = 1104;
    /**
     * Keys read from the deep-link map in handleDeepLink.
     */
    public static final String KEY_CAMPAIGN_ID = "campaign_id";
    public static final int REQUEST_COLLECTION_ID = 1105;
    public static final String KEY_TAG_ID = "tag_id";
    public static final String KEY_COLLECTION_ID = "collection_id";
    public static final String KEY_CURATION_TYPE = "curation_type";
    public static final String CURATION_CAMPAIGN_DATA_OBJECT = "CURATION_CAMPAIGN_DATA_OBJECT";
    /**
     * Extra holding a serialized HashMap of String to String with deep-link parameters.
     */
    public static final String KEY_CURATION_MAP_DATA = "KEY_CURATION_MAP_DATA";
    /**
     * Extra whose string value is used directly as curationType, skipping the preference lookup.
     */
    public static final String CURATION_TYPE_KEY = "CURATION_TYPE_KEY";

    public ProgressBar progressBar;
    public BaseSouqFragment currentPage;
    public String curationType;
    public String collectionId;
    /**
     * Read from preferences on every launch and compared with DealScreenMode names to pick the
     * fragment class; the empty default matches neither mode.
     */
    public String dealsScreenType;
    /**
     * Set only by a campaign reply, so it is null in navigateToCurationPage unless a campaign
     * reply has already arrived.
     */
    public CurationCampaignData curationCampaignData;
    public CurationTagData curationTagData;

    /**
     * Null until a tag request is started, false while it is in flight, true once its reply
     * arrives; paired with isCampaignFetched so the campaign page opens after both requested
     * replies.
     */
    public Boolean isTagFetched;
    public Boolean isCampaignFetched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; showLoader and hideLoader check it before use.
        progressBar = (ProgressBar) findViewById(R.id.loadProgress);
        handleLaunchIntent();
    }

    /**
     * @return the currentPage
     */
    public BaseSouqFragment getCurrentPage() {
        return currentPage;
    }

    /**
     * @param currentPage the currentPage to set
     */
    public void setCurrentPage(BaseSouqFragment currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Finishes only on a CurationHomeFragment without collection data, which is the one opened for
     * a curation type; collection pages always carry collection data from
     * navigateToCollectionPage.
     */
    @Override
    public boolean isFinishActivity(BaseSouqFragment currentFragment) {
        boolean status = false;
        if (currentFragment instanceof CurationHomeFragment) {
            CurationHomeFragment curationHomeFragment = (CurationHomeFragment) currentFragment;
            if (!(curationHomeFragment.getCurationCollectionData() != null)) {
                status = true;
            }
        }
        return status;
    }

    @Override
    public void onBackPressed() {
        // The fragment that becomes visible after the pop is refreshed before the base class pops
        // the current one.
        BaseSouqFragment nextFragment = getNextFragmentInStack();
        if (nextFragment instanceof CurationHomeFragment) {
            CurationHomeFragment curationHomeFragment = (CurationHomeFragment) nextFragment;
            curationHomeFragment.refreshUi();
        }
        if (nextFragment instanceof CurationCampaignFragment) {
            CurationCampaignFragment curationCampaignFragment = (CurationCampaignFragment) nextFragment;
            curationCampaignFragment.refreshUi();
        }
        super.onBackPressed();

    }

    @Override
    public void handleLaunchIntent() {
        Intent intent = getIntent();
        // Drops any CurationHomeFragment entry by its page name before a new curation page is
        // pushed for this launch.
        BaseSouqFragment.removeFragmentFromStack(this,
                new CurationHomeFragment().getPageName());
        Bundle params = null;
        if (intent != null)
            params = intent.getExtras();
        // Must be read before any navigate call, since every navigate method compares it.
        dealsScreenType = PreferenceHandler.getString(
                DealsCurationActivity.this,
                "PREF_CURATION_DEALS_SCREEN", "");

        // No extras: the curation type comes from preferences or defaults to DEALS.
        if (params == null) {
            curationType = getCurationTypeFromConfigFile();
            navigateToCurationPage();
        } else {
            if (params.get(CURATION_TYPE_KEY) != null) {
                curationType = params.getString(CURATION_TYPE_KEY);
                navigateToCurationPage();
            } else if (params.getSerializable(KEY_CURATION_MAP_DATA) != null) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> deepLinkBundle = (HashMap<String, String>) params
                        .getSerializable(KEY_CURATION_MAP_DATA);
                handleDeepLink(deepLinkBundle);
            } else {
                curationType = getCurationTypeFromConfigFile();
                if (!Util.isAppCutOverON() && !Util.isCbtCountryAvailable()) {
                    navigateToCurationPage();
                }
                // getByte returns 0 when the key is missing; the catch also falls back to 0, so
                // only a stored 17 or 3 skips the base class handling.
                byte pageId = 0;
                try {
                    pageId = params.getByte("pageId");

                } catch (Exception e) {
                    pageId = 0;
                }
                if (pageId != 17
                        && pageId != 3) {
                    super.handleLaunchIntent();
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BaseSouqFragment.removeFragmentFromStack(this,
                new CurationHomeFragment().getPageName());
        handleLaunchIntent();
    }

    /**
     * Returns the stored curation type, or the DEALS name when the preference is missing or empty;
     * for example, a stored "" yields CurationType.DEALS.toString().
     */
    private String getCurationTypeFromConfigFile() {
        String curationTypeFromConfig = PreferenceHandler.getString(
                DealsCurationActivity.this,
                "PREF_CURATION_TYPE", "");

        if (TextUtils.isEmpty(curationTypeFromConfig)) {
            curationTypeFromConfig = CurationType.DEALS.toString();
        }
        return curationTypeFromConfig;
    }

    /**
     * A collection id takes priority over campaign and tag ids; with neither present the fallback
     * curation page opens. The loader shown here is hidden in onComplete or onError.
     */
    private void handleDeepLink(HashMap<String, String> deepLinkBundle) {
        showLoader();
        String campaignId = deepLinkBundle.get(KEY_CAMPAIGN_ID);
        String tagId = deepLinkBundle.get(KEY_TAG_ID);
        collectionId = deepLinkBundle.get(KEY_COLLECTION_ID);
        curationType = deepLinkBundle.get(KEY_CURATION_TYPE);
        if (TextUtils.isEmpty(curationType)) {
            curationType = getCurationTypeFromConfigFile();
        }
        if (collectionId != null && !TextUtils.isEmpty(collectionId)) {
            fetchCollection(collectionId);
        } else if ((campaignId != null || tagId != null)) {
            fetchCampaign(campaignId);
            fetchTag(tagId);
        } else {
            navigateToCurationPage();
        }

    }

    /**
     * The flag is set to false before parsing, so a later campaign reply waits for this tag; an id
     * such as " 42 " trims to 42, while "abc" falls back to the curation page.
     */
    private void fetchTag(String tagId) {
        Integer tagIdParsed;
        if (tagId != null) {
            tagId = tagId.trim();
            isTagFetched = false;
            tagIdParsed = parseInteger(tagId);
            if (tagIdParsed == null)
                navigateToCurationPage();
            else
                new CurationModule().getCurationTagById(REQUEST_TAG_ID,
                        tagIdParsed, this, this);
        }
    }

    /**
     * Returns null for any string Integer.valueOf rejects, including null, "abc" or an
     * out-of-range value such as "3000000000".
     */
    private Integer parseInteger(String value) {
        Integer parsedValue = null;
        try {
            parsedValue = Integer.valueOf(value);
        } catch (Exception e) {
        }
        return parsedValue;
    }

    private void fetchCampaign(String campaignId) {
        Integer campaignIdParsed;
        if (campaignId != null) {
            campaignId = campaignId.trim();
            isCampaignFetched = false;
            campaignIdParsed = parseInteger(campaignId);
            if (campaignIdParsed == null)
                navigateToCurationPage();
            else
                new CurationModule().getCurationCampaign(REQUEST_CAMPAIGN_ID,
                        campaignIdParsed, this, this);
        }
    }

    /**
     * Sets no fetched flag, because a collection reply navigates on its own.
     */
    private void fetchCollection(String collectionId) {
        Integer collectionIdParsed;
        if (collectionId != null) {
            collectionId = collectionId.trim();
            collectionIdParsed = parseInteger(collectionId);
            if (collectionIdParsed == null) {
                navigateToCurationPage();
            } else {
                new CurationModule().getCurationCollection(
                        REQUEST_COLLECTION_ID, collectionIdParsed, this, this);
            }
        }
    }

    /**
     * In tabs mode the pager gets the campaign data plus the raw extras; in widgets mode and any
     * other mode the extras are nested under "curation" and the curation type is passed, and those
     * two branches build the same arguments.
     */
    private void navigateToCurationPage() {
        Bundle params = null;
        if (getIntent() != null)
            params = getIntent().getExtras();
        Bundle bundle = null;
        if (dealsScreenType.equals(DealScreenMode.DEALS_TABS.toString())) {
            bundle = DealPagerCurationFragment.params(curationCampaignData, params);
            bundle.putBoolean("isDeal", true);
            DealPagerCurationFragment dealPagerCurationFragment = DealPagerCurationFragment
                    .newInstance(bundle);
            BaseSouqFragment.addToBackStackSameInstanceAdditionAllowed(this, dealPagerCurationFragment,
                    false, true);
        } else if (dealsScreenType.equals(DealScreenMode.DEALS_WIDGETS.toString())) {
            bundle = new Bundle();
            if (params != null)
                bundle.putBundle("curation", params);
            bundle.putBoolean("isDeal", true);
            CurationHomeFragment dealsCurationActivity = CurationHomeFragment
                    .newInstance(CurationHomeFragment.params(curationType, bundle));
            BaseSouqFragment.addToBackStackSameInstanceAdditionAllowed(this, dealsCurationActivity,
                    false, true);
        } else {
            bundle = new Bundle();
            if (params != null)
                bundle.putBundle("curation", params);
            bundle.putBoolean("isDeal", true);
            CurationHomeFragment dealsCurationActivity = CurationHomeFragment
                    .newInstance(CurationHomeFragment.params(curationType, bundle));
            BaseSouqFragment.addToBackStackSameInstanceAdditionAllowed(this, dealsCurationActivity,
                    false, true);
        }
    }

    /**
     * In tabs mode the collection arguments are not used and the pager opens with the campaign
     * data; otherwise a reply without data is replaced by a placeholder holding only the id, so
     * collection "7" gives a CurationCollectionData with id 7.
     */
    private void navigateToCollectionPage(String collectionId, CurationCollectionData curationCollectionData) {
        Bundle params = null;
        if (getIntent() != null)
            params = getIntent().getExtras();
        if (dealsScreenType.equals(DealScreenMode.DEALS_TABS.toString())) {
            DealPagerCurationFragment dealsCurationActivity = DealPagerCurationFragment
                    .newInstance(DealPagerCurationFragment.params(curationCampaignData, params));
            BaseSouqFragment.addToBackStackSameInstanceAdditionAllowed(this, dealsCurationActivity,
                    false, true);
        } else {
            if (curationCollectionData == null) {
                curationCollectionData = new CurationCollectionData();
                curationCollectionData.setId(Integer.valueOf(collectionId.trim()));
            }
            CurationHomeFragment dealsCurationActivity = CurationHomeFragment
                    .newInstance(CurationHomeFragment.params(curationCollectionData, params));
            BaseSouqFragment.addToBackStackSameInstanceAdditionAllowed(this, dealsCurationActivity,
                    false, true);
        }
    }

    /**
     * Pushes a fragment only in tabs or widgets mode; any other stored mode pushes nothing.
     */
    private void navigateToCampaignPage() {
        Bundle params = null;
        if (getIntent() != null)
            params = getIntent().getExtras();
        BaseSouqFragment dealsCurationActivity = null;
        if (dealsScreenType.equals(DealScreenMode.DEALS_TABS.toString())) {
            Bundle bundle = DealPagerCurationFragment
                    .params(curationCampaignData, params);
            bundle.putBoolean("isDeal", true);
            dealsCurationActivity = DealPagerCurationFragment
                    .newInstance(bundle);
            BaseSouqFragment.addToBackStackSameInstanceAdditionAllowed(this, dealsCurationActivity,
                    false, true);
        } else if (dealsScreenType.equals(DealScreenMode.DEALS_WIDGETS.toString())) {
            Bundle bundle = CurationCampaignFragment
                    .params(curationCampaignData, curationTagData, params, curationType,
                            "campaign");
            bundle.putBoolean("isDeal", true);
            dealsCurationActivity = CurationCampaignFragment
                    .newInstance(bundle);
            BaseSouqFragment.addToBackStackSameInstanceAdditionAllowed(this, dealsCurationActivity,
                    false, true);
        }
    }

    private void showLoader() {
        if (progressBar != null) {
            // Tints the spinner drawable with the header colour using MULTIPLY before it is shown.
            progressBar.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(this, R.color.splash_and_header_color),
                    PorterDuff.Mode.MULTIPLY);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoader() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(Object tag, Request request, SQException error) {
        // A failure of any deep-link request falls back to the curation page; replies with other
        // tags only hide the loader.
        if ((tag instanceof Integer && (Integer) tag == REQUEST_CAMPAIGN_ID) ||
                (tag instanceof Integer && (Integer) tag == REQUEST_TAG_ID) ||
                (tag instanceof Integer && (Integer) tag == REQUEST_COLLECTION_ID)) {
            navigateToCurationPage();
        }
        hideLoader();
    }

    @Override
    public void onComplete(Object tag, Request request, BaseResponseObject result) {
        if (tag instanceof Integer && (Integer) tag == REQUEST_CAMPAIGN_ID) {
            CurationCampaignResponseObject response = (CurationCampaignResponseObject) result;
            curationCampaignData = response.getCurationCampaignData();
            if (curationCampaignData != null) {
                // The curation type string is turned into a CurationType and stored on the
                // campaign data for the fragment.
                CurationType type = CurationType.get(curationType);
                curationCampaignData.setCurationType(type);
            }
            isCampaignFetched = true;
            // Navigates when no tag was requested (null) or its reply already came. With both
            // requested and the tag first, the tag branch waits because isCampaignFetched is
            // false, and this branch then sees isTagFetched true and opens the page.
            if (isTagFetched == null || isTagFetched) {
                navigateToCampaignPage();
            }
        } else if (tag instanceof Integer && (Integer) tag == REQUEST_TAG_ID) {
            CurationTagResponseObject response = (CurationTagResponseObject) result;
            curationTagData = response.getCurationTagData();
            isTagFetched = true;
            if (isCampaignFetched == null || isCampaignFetched) {
                navigateToCampaignPage();
            }
        } else if (tag instanceof Integer && (Integer) tag == REQUEST_COLLECTION_ID) {
            CurationCollectionResponseObject response = (CurationCollectionResponseObject) result;
            CurationCollectionData curationCollectionData = response.getCurationCollectionData();
            if (curationCollectionData != null) {
                curationCollectionData.setCurationType(CurationType.get(curationType));
            }
            // With no data, the stored collectionId is passed so a placeholder can be built; with
            // data, the id is not needed.
            if (curationCollectionData == null) {
                navigateToCollectionPage(collectionId, null);
            } else {
                navigateToCollectionPage(null, curationCollectionData);
            }
        }
        // Runs for every reply, including the first of a campaign and tag pair.
        hideLoader();
    }
}
