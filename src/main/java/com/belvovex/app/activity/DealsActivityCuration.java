/*
 * Opens a curated deals screen chosen from a string map in the intent extras and a screen mode
 * stored in CurationPrefs. A collection id loads that collection (tag 1105) and shows it. A
 * campaign id and/or tag id starts those loads (tags 1103 and 1104) and opens the widget screen
 * once every started load has answered. With neither, or when a campaign or tag load fails, the
 * default screen opens instead. The same handling runs again for each new intent.
 */
package com.belvovex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.belvovex.sdk.request.ApiRequestSender;
import com.belvovex.sdk.request.CurationRequestHandler;
import com.belvovex.sdk.utils.CurationPrefs;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CampaignResponse;
import com.belvovex.apimanager.response.CollectionResponse;
import com.belvovex.apimanager.response.TagResponse;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationCollectionData;
import com.belvovex.apimanager.response.curation.CurationTagData;
import com.belvovex.app.R;
import com.belvovex.app.module.enumerations.DealScreenMode;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.deals.CurationTabsFragment;
import com.belvovex.app.fragment.deals.CurationWidgetsFragment;
import com.belvovex.app.fragment.deals.CurationWidgetsTabFragment;

import java.util.HashMap;

public class DealsActivityCuration extends BaseSouqActivity implements CurationRequestHandler.CurationLoadListener, SouqDialog.SouqDialogListener {

    /**
     * Three states per load: null means not requested for the current intent, false means sent and
     * waiting, true means answered; onComplete checks the other flag before opening the widget
     * screen.
     */
    private Boolean campaignReady;
    private Boolean tagReady;
    /**
     * Filled only by a 1103 response and cleared in handleIntent; the tab layouts in all three
     * open methods are built from it, so it may be null there.
     */
    private CurationCampaignData campaignData;
    private CurationTagData widgetData;
    /**
     * Read again on every handleIntent with an empty default; an empty or unknown mode makes
     * openDefaultScreen and openCurationFragment use widgets and makes openWidgetScreen open
     * nothing.
     */
    private String screenType;
    /**
     * Kept from the last map so that a 1105 response without data can still open the collection by
     * its id.
     */
    private String collectionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        handleIntent(intent);
    }


    @Override
    public void onComplete(Object tag, BaseResponseObject response) {
        // Example with both ids: both flags start false. If 1103 answers first, tagReady is still
        // false and nothing opens; when 1104 answers, campaignReady is true and the screen opens
        // once. With only a campaign id, tagReady stays null, so the 1103 reply opens the screen
        // at once.
        if (tag instanceof Integer && (Integer) tag == 1103) {
            campaignData = ((CampaignResponse) response).getCampaignData();
            campaignReady = true;

            if (tagReady == null || tagReady) {
                openWidgetScreen();
            }

        } else if (tag instanceof Integer && (Integer) tag == 1104) {
            widgetData = ((TagResponse) response).getTagData();
            tagReady = true;

            if (campaignReady == null || campaignReady) {
                openWidgetScreen();
            }
        } else if (tag instanceof Integer && (Integer) tag == 1105) {
            CurationCollectionData data = ((CollectionResponse) response).getCollectionData();
            if (data == null) {
                // no collection data, so open the screen with the collection id only
                openCurationFragment(collectionId, null);
            } else {
                openCurationFragment(null, data);
            }
        }
    }

    @Override
    public void onError(Object tag, Request request, SQException errorResponse) {
        // Only campaign and tag failures fall back; a failed collection load opens nothing. A
        // failed load leaves its flag false, so the other load's reply will not also open the
        // widget screen.
        if ((tag instanceof Integer && (Integer) tag == 1103)
                || (tag instanceof Integer && (Integer) tag == 1104)) {
            openDefaultScreen();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent (the base class sets it), so the open methods read its extras, then
        // trims the back stack to the widgets page and handles the map in the new intent.
        super.onNewIntent(intent);
        BaseSouqFragment.popBackStackUpTo(this, new CurationWidgetsFragment().getPageName());
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        BaseSouqFragment fragment = getCurrentFragment();
        if (this.isTaskRoot() && fragment instanceof CurationWidgetsFragment) {

            // A widgets page that holds curation data goes back as usual; only a widgets page at
            // the task root without that data asks before exiting.
            if (((CurationWidgetsFragment) fragment).getCurationData() != null) {
                super.onBackPressed();
            } else {
                // last screen of the task, so ask before exiting
                if (super.canShowExitDialog()) {
                    SouqDialog.getInstance().showConfirmDialog(DealsActivityCuration.this, R.string.app_exit_confirm, 2001);
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    private void handleIntent(Intent intent) {
        BaseSouqFragment.popBackStackUpTo(this, new CurationWidgetsFragment().getPageName());
        Bundle bundle = (intent != null) ? intent.getExtras() : null;

        // Because the mode is read here each time, a change in the prefs takes effect on the next
        // intent.
        screenType = CurationPrefs.getString(DealsActivityCuration.this, "PREF_CURATION_DEALS_SCREEN", "");
        // An earlier intent's loads do not count for this one, so its campaign or tag is not shown
        // with the new one.
        campaignReady = null;
        tagReady = null;
        campaignData = null;
        widgetData = null;

        if (bundle == null) {
            openDefaultScreen();
        } else {
            if (bundle.getSerializable("KEY_CURATION_MAP_DATA") != null) {
                // The extra is cast unchecked to a string map, so any other Serializable under
                // this key throws ClassCastException.
                handleMapData((HashMap<String, String>) bundle.getSerializable("KEY_CURATION_MAP_DATA"));
            } else {
                openDefaultScreen();
            }
        }
    }

    private void loadCampaign(String param) {
        if (param != null) {
            param = param.trim();
            // The flag is set before the request so that a tag reply arriving first knows to wait.
            // The id is trimmed before parsing, so " 12 " loads campaign 12; a non-numeric id
            // throws NumberFormatException here.
            campaignReady = false;
            Integer intCampaignId = Integer.parseInt(param);
            new ApiRequestSender().loadCampaign(1103, intCampaignId, this, this);
        }
    }

    private void loadTag(String param) {
        if (param != null) {
            param = param.trim();
            // Same scheme as loadCampaign, using tag 1104 and the tagReady flag.
            tagReady = false;
            Integer intTagId = Integer.parseInt(param);
            new ApiRequestSender().loadTag(Integer.valueOf(1104), intTagId.intValue(), this, this);
        }
    }

    // fetch the collection; its id is passed on if no data comes back
    private void loadCollection(String param) {
        if(param != null) {
            // No ready flag is needed, because the 1105 reply opens the screen on its own.
            Integer intCollectionId = Integer.parseInt(param.trim());
            new ApiRequestSender().loadCollection(1105, intCollectionId, this, this);
        }
    }

    // open the collection from collectionData, or from collectionId when there is no data
    private void openCurationFragment(String collectionId, CurationCollectionData collectionData) {
        BaseSouqFragment fragment;
        Bundle bundle = null;
        Bundle intentExtras = (getIntent() != null) ? getIntent().getExtras() : null;

        // In tabs mode the collection is not used; the tabs are built from campaignData, which
        // handleIntent cleared and which no collection load sets.
        if (screenType.equals(DealScreenMode.DEALS_TABS.toString())) {
            bundle = CurationTabsFragment.buildArguments(campaignData, intentExtras);
            fragment = CurationTabsFragment.newInstance(bundle);
        } else {
            if(collectionData == null) {
                collectionData = new CurationCollectionData();
                collectionData.setCollectionId(Integer.valueOf(collectionId).intValue());
            }
            bundle = CurationWidgetsFragment.buildArguments(collectionData, intentExtras);
            fragment = CurationWidgetsFragment.newInstance(bundle);
        }

        BaseSouqFragment.addFragment(DealsActivityCuration.this, fragment, false);
    }

    /**
     * Every branch marks its arguments with isDeal. The widgets branch and the fallback branch
     * build the same arguments: the intent extras nested under "curation".
     */
    private void openDefaultScreen() {
        BaseSouqFragment fragment;
        Bundle bundle = null;
        Bundle intentExtras = (getIntent() != null) ? getIntent().getExtras() : null;

        if (screenType.equals(DealScreenMode.DEALS_TABS.toString())) {
            bundle = CurationTabsFragment.buildArguments(campaignData, intentExtras);
            bundle.putBoolean("isDeal", true);

            fragment = CurationTabsFragment.newInstance(bundle);
        } else if (screenType.equals(DealScreenMode.DEALS_WIDGETS.toString())) {
            bundle = new Bundle();
            if (intentExtras != null) {
                bundle.putBundle("curation", intentExtras);
            }
            bundle.putBoolean("isDeal", true);

            fragment = CurationWidgetsFragment.newInstance(bundle);
        } else {
            bundle = new Bundle();
            if (intentExtras != null) {
                bundle.putBundle("curation", intentExtras);
            }
            bundle.putBoolean("isDeal", true);
            fragment = CurationWidgetsFragment.newInstance(bundle);
        }
        BaseSouqFragment.addFragment(DealsActivityCuration.this, fragment, false);
    }


    private void openWidgetScreen() {
        BaseSouqFragment fragment;
        Bundle bundle;
        Bundle intentExtras = (getIntent() != null) ? getIntent().getExtras() : null;

        // Tabs mode uses only campaignData, while widgets mode passes both, so either one is null
        // when only one id was given.
        if (screenType.equals(DealScreenMode.DEALS_TABS.toString())) {
            bundle = CurationTabsFragment.buildArguments(campaignData, intentExtras);
            bundle.putBoolean("isDeal", true);
            fragment = CurationTabsFragment.newInstance(bundle);
        } else if (screenType.equals(DealScreenMode.DEALS_WIDGETS.toString())) {
            bundle = CurationWidgetsTabFragment.buildArguments(campaignData, widgetData, intentExtras);
            bundle.putBoolean("isDeal", true);
            fragment = CurationWidgetsTabFragment.newInstance(bundle);
        } else {
            return;
        }

        BaseSouqFragment.addFragment(DealsActivityCuration.this, fragment, false);
    }

    private void handleMapData(HashMap<String, String> extraData) {

        String campaignId = extraData.get("campaign_id");
        String tagId = extraData.get("tag_id");
        collectionId = extraData.get("collection_id");

        // A collection id takes priority, so campaign and tag ids in the same map are ignored. For
        // example, {campaign_id=5, tag_id=9} waits for both loads, {campaign_id=5} opens on its
        // one reply, and an empty map opens the default screen.
        if(collectionId != null && !TextUtils.isEmpty(collectionId)) {
            loadCollection(collectionId);
        } else if(campaignId == null && tagId == null) {
            openDefaultScreen();
        } else {
            loadCampaign(campaignId);
            loadTag(tagId);
        }
    }

    /**
     * <h1>Finish the activity if the exit confirmation dialog returns with Ok</h1>
     *
     * @param requestId request code of the click event, used for identifying dialog
     */
    @Override
    public void onOkClicked(int requestId) {
        if (2001 == requestId) {
            finish();
        }
    }

    @Override
    public void onCancelClicked(int requestId) {
    }
}
