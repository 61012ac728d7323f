/*
 * Hosts the fashion screens. Each launch may push the fashion home fragment with the extras, then
 * checks for a deep-link map. When the map's country and language match the current API constants,
 * a curation collection or campaign is fetched by id. onComplete opens a category page for a
 * collection reply or an items page for a campaign reply, and errors leave the screen unchanged.
 * Back navigation refreshes the fashion home or category fragment about to show, and onResume sets
 * the fashion status bar colour.
 */
package com.belvovex.app.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CurationCampaignResponseObject;
import com.belvovex.apimanager.response.CurationCollectionResponseObject;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationCollectionData;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.fashion.FashionCategoryFragment;
import com.belvovex.app.fragment.fashion.FashionHomeFragment;
import com.belvovex.app.fragment.fashion.FashionItemsFragment;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.CurationModule;
import com.belvovex.businesslayer.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class FashionActivity extends BaseSouqActivity implements
        BaseModule.OnBusinessResponseHandler {

    /**
     * Request tags passed to CurationModule and matched in onComplete.
     */
    public static final int REQUEST_CAMPAIGN_ID = 1001;
    public static final int REQUEST_COLLECTION_ID = 1002;
    public static final String KEY_CAMPAIGN_ID = "campaign_id";
    public static final String KEY_COLLECTION_ID = "collection_id";
    /**
     * Deep-link country and language values that must equal the current API constants before
     * anything is fetched.
     */
    public static final String KEY_COUNTRY = "co";
    public static final String KEY_LANGUGAE = "ln";
    public static final String KEY_FASHION_MAP_DATA = "KEY_FASHION_MAP_DATA";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SouqLog.d("Notification debug - onCreate");
        handleLaunchIntent();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SouqLog.d("Notification debug - onNewIntent");
        handleLaunchIntent();

    }

    @Override
    public void handleLaunchIntent() {
        Bundle bundle = getIntent().getExtras();

        SouqLog.d("Notification debug - handleLaunchIntent: " + (bundle != null ? "NOT NULL" : "NULL"));

        // The home fragment is pushed before any deep-link page is requested.
        if (!Util.isAppCutOverON() && !Util.isCbtCountryAvailable()) {
            BaseSouqFragment.addToBackStack(this, FashionHomeFragment.newInstance(bundle), false,
                    true);
        }

        if (bundle != null) {

            if (bundle.getSerializable(KEY_FASHION_MAP_DATA) != null) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> map = (HashMap<String, String>) bundle
                        .getSerializable(KEY_FASHION_MAP_DATA);
                handleDeepLink(map);
            } else {
                // pageId defaults to 0 when missing or unreadable; only 18 skips the base class
                // handling.
                byte pageId = 0;
                try {
                    pageId = bundle.getByte("pageId");

                } catch (Exception e) {
                }
                if (pageId != 18) {
                    super.handleLaunchIntent();
                }
            }
        }

    }

    private void handleDeepLink(HashMap<String, String> map) {
        String campaignId = map.get(KEY_CAMPAIGN_ID);
        String collectionId = map.get(KEY_COLLECTION_ID);
        String country = map.get(KEY_COUNTRY);
        String language = map.get(KEY_LANGUGAE);

        String currentCountryName = SqApiManager.getSharedInstance()
                .getValueFromConstantDict("country");
        String currentLanguage = SqApiManager.getSharedInstance()
                .getValueFromConstantDict("language");

        // A map without country or language fails these equals checks, so nothing is fetched.
        if (currentCountryName.equals(country)
                && currentLanguage.equals(language)) {
            // A collection id wins over a campaign id when both are present.
            if (collectionId != null && !TextUtils.isEmpty(collectionId)) {
                fetchCollection(collectionId);
            } else if ((campaignId != null && !TextUtils.isEmpty(campaignId))) {
                fetchCampaign(campaignId);
            }
        }
    }

    private void fetchCampaign(String campaignId) {
        // Ids with signs, spaces or letters, such as "-5" or "12a", are dropped without a request.
        if (!TextUtils.isDigitsOnly(campaignId)) {
            return;
        }

        Integer campaignIdParsed = parseInteger(campaignId);
        new CurationModule().getCurationCampaign(REQUEST_CAMPAIGN_ID,
                campaignIdParsed, this, this);

    }

    private void fetchCollection(String collectionId) {
        if (!TextUtils.isDigitsOnly(collectionId)) {
            return;
        }

        Integer collectionIdParsed = parseInteger(collectionId);
        new CurationModule().getCurationCollection(REQUEST_COLLECTION_ID,
                collectionIdParsed, this, this);

    }

    private Integer parseInteger(String value) {
        Integer parsedValue = null;
        try {
            parsedValue = Integer.valueOf(value);
        } catch (Exception e) {
        }
        return parsedValue;
    }

    /**
     * Finishes whenever the current page is the fashion home fragment.
     */
    @Override
    public boolean isFinishActivity(BaseSouqFragment currentPage) {
        boolean status = false;
        if (currentPage instanceof FashionHomeFragment) {
            status = true;
        }
        return status;
    }

    @Override
    public void onBackPressed() {
        BaseSouqFragment currentPage = getNextFragmentInStack();
        // The cart badge is updated along with the home fragment because that page becomes visible
        // after the pop.
        if (currentPage != null && currentPage instanceof FashionHomeFragment) {
            FashionHomeFragment homeFragment = (FashionHomeFragment) currentPage;
            homeFragment.refreshUi();
            updateCartBadge(this, currentPage);
        }

        if (currentPage != null
                && currentPage instanceof FashionCategoryFragment) {
            FashionCategoryFragment fashionCategoryFragment = (FashionCategoryFragment) currentPage;
            fashionCategoryFragment.refreshUi();
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        Resources resources = getResources();
        setStatusBarColor(resources.getColor(R.color.color_fashion_statusbar));
    }

    /**
     * Failed fetches produce no navigation and no message.
     */
    @Override
    public void onError(Object tag, Request request, SQException error) {

    }

    @Override
    public void onComplete(Object tag, Request request,
                           BaseResponseObject result) {
        if (tag instanceof Integer && (Integer) tag == REQUEST_CAMPAIGN_ID) {
            CurationCampaignResponseObject response = (CurationCampaignResponseObject) result;
            CurationCampaignData curationCampaignData = response
                    .getCurationCampaignData();
            // Replies without data open nothing.
            if (curationCampaignData != null) {
                openCampaignPage(curationCampaignData.getId(),
                        curationCampaignData.getTitle());
            }
        } else if (tag instanceof Integer
                && (Integer) tag == REQUEST_COLLECTION_ID) {
            CurationCollectionResponseObject response = (CurationCollectionResponseObject) result;
            CurationCollectionData curationCollectionData = response
                    .getCurationCollectionData();
            if (curationCollectionData != null) {
                openFashionCategoryPage(curationCollectionData);
            }
        }

    }

    private void openCampaignPage(int campaignId, String campaignTitle) {
        // The VIP helper key is derived from the campaign title, and the page is tagged
        // "campaign".
        Bundle bundle = FashionItemsFragment.params(campaignId, campaignTitle,
                VipHelper.getVipHelperKey(campaignTitle),
                "campaign");
        FashionItemsFragment itemsFragment = new FashionItemsFragment();
        itemsFragment.setArguments(bundle);
        BaseSouqFragment.addToBackStack(this, itemsFragment, true, true);
    }

    private void openFashionCategoryPage(CurationCollectionData collectionData) {
        // The category page receives the collection both on its own and as a one-item list,
        // labelled "Fashion-LandingPage".
        ArrayList<CurationCollectionData> collectionList = new ArrayList<CurationCollectionData>();
        collectionList.add(collectionData);
        BaseSouqFragment
                .addToBackStack(
                        this,
                        FashionCategoryFragment
                                .newInstance(FashionCategoryFragment
                                        .params(collectionData,
                                                collectionList,
                                                "Fashion-LandingPage",
                                                "collection")),
                        true, true);
    }

}
