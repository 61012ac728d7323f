/*
 * Builds the fashion landing page by chaining network requests in a fixed order: collections
 * first, then home campaigns, then one sub-category campaign request per collection in the order
 * the collections arrived, and last the brands and virtual categories. Each response is turned
 * into FashionBaseRow lists held in separate fields. showUiElements joins those lists in a fixed
 * order and gives them to the FashionRecyclerView. Both onComplete and onError move the chain on,
 * using a shared iterator over the collection ids, guarded by a static lock, to pick the next
 * collection. Clicks reported by the recycler view open category or item fragments on the back
 * stack and then record tracking data.
 */
package com.belvovex.app.fragment.fashion;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CategoriesWithFeatureBrandResponseObject;
import com.belvovex.apimanager.response.CurationCampaignsResponseObject;
import com.belvovex.apimanager.response.CurationCollectionsResponseObject;
import com.belvovex.apimanager.response.LogoutResponseObject;
import com.belvovex.apimanager.response.NewCategoriesWithFeatureBrandResponseObject;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.FeaturedBrands;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.SubCategories;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationCollectionData;
import com.belvovex.apimanager.response.curation.CurationType;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.FashionRecyclerView;
import com.belvovex.app.fragment.accounts.SocialLoginFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.FashionBaseRow;
import com.belvovex.app.module.FashionHeader;
import com.belvovex.app.module.FashionSectionType;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.module.CurationModule;
import com.belvovex.businesslayer.module.FashionModule;
import com.belvovex.businesslayer.module.SubHomeModule;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.SingularHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FashionHomeFragment extends BaseSouqFragment implements CartObserver,
        SocialLoginFragment.OnLoginCallBackListener, View.OnClickListener, FashionRecyclerView.OnSubCategoryClickListener, FashionRecyclerView.OnBrandClickListener, FashionRecyclerView.OnCampaignClickListener, FashionRecyclerView.OnVirtualCategoriesClickListener, FashionRecyclerView.OnFashionCollectionCarousalListener {

    /**
     * Request tags used to tell responses apart in onComplete and onError. The first three travel
     * inside a FashionModule.FashionApiRequestId. ID_REQ_BRANDS_AND_VIRTUAL_CATS is passed as a
     * plain Integer, so the callbacks check it by type before casting.
     */
    public static final int ID_REQ_COLLECTIONS = 1;
    public static final int ID_REQ_SUB_CATS = 2;
    public static final int ID_REQ_HOME_CAMPAIGNS = 3;
    public static final int ID_REQ_BRANDS_AND_VIRTUAL_CATS = 4;

    /**
     * Set once in onCreateView. showUiElements and refreshUi use it.
     */
    public FashionRecyclerView fashionRecyclerView;
    /**
     * The combined rows shown on screen, rebuilt from the section lists below on every
     * showUiElements call.
     */
    public ArrayList<FashionBaseRow> mFashionBaseRows;
    /**
     * Holds at most one carousel row, or none when the collections response is empty.
     */
    public ArrayList<FashionBaseRow> mCollectionsList;
    public ArrayList<FashionBaseRow> mHomeCampaignsList;
    /**
     * Header plus up to eight brand rows. It stays empty until the brands request succeeds.
     */
    public ArrayList<FashionBaseRow> mBrandsList;
    public ArrayList<CurationCollectionData> mCurationCollectionDataList;
    /**
     * Sub-category rows keyed by collection id. The LinkedHashMap keeps request order, so sections
     * appear on screen in the order their responses arrived.
     */
    public Map<Integer, ArrayList<FashionBaseRow>> mSubCategoriesRowsMap;
    /**
     * Collections keyed by id, in response order. Sub-category requests are driven from this map.
     */
    public Map<Integer, CurationCollectionData> mSubCategoriesMap;
    /**
     * Cursor over the keys of mSubCategoriesMap. Each call to next() picks the collection whose
     * sub-categories are requested next. It is null until the first collections response.
     */
    public Iterator<Integer> mSubcategoriesMapKeysIterator;
    /**
     * Static, so one monitor is shared by every instance of this fragment. It guards the rebuild
     * of mSubCategoriesMap and each step of the iterator.
     */
    public static final Object lock = new Object();

    public static FashionHomeFragment newInstance(Bundle extras) {
        FashionHomeFragment fashionHomeFragment = new FashionHomeFragment();
        fashionHomeFragment.setArguments(extras);
        // Flags the fragment as single-instance through the base class before anyone uses it.
        fashionHomeFragment.setIsSingleInstance(true);
        return fashionHomeFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The loader stays up until showUiElements hides it, after the home campaigns or the
        // brands step.
        showLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // An "isHome" argument of true gives the hamburger menu and no navigation icon. A missing
        // bundle or false gives a back arrow instead.
        if (null != bundle && bundle.getBoolean("isHome", false)) {
            setNavigationIcon(0);
            setShowHamburgerMenu(true);
        }else{
            setNavigationIcon(R.drawable.ic_arrow_back_white);
            setShowHamburgerMenu(false);
        }
        setShowLogo(true);
        // Paired with the unregister call in onDestroy, so this fragment stops receiving cart
        // updates once it is destroyed.
        CartManager.getInstance().registerObserver(this);

        // All lists and maps are created here, before any request can call back, so the callbacks
        // never meet a null collection.
        mFashionBaseRows = new ArrayList<>();
        mCollectionsList = new ArrayList<>();
        mHomeCampaignsList = new ArrayList<>();
        mBrandsList = new ArrayList<>();
        mSubCategoriesRowsMap = new LinkedHashMap<>();
        mSubCategoriesMap = new LinkedHashMap<>();
        mCurationCollectionDataList = new ArrayList<>();
        SingularHelper.trackBasicEventsData(activity, "Page View Event", getArguments(), getPageName(), isLoggedIn());
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused when the fragment view is created again, so the listeners
        // below are attached only on the first inflation.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_fashion_home_layout, container, false);
            fashionRecyclerView = fragmentView.findViewById(R.id.fashion_landing);
            fashionRecyclerView.setPageName("Fashion HP");

            fashionRecyclerView.setScreenName(getScreenName());
            fashionRecyclerView.setOnSubCategoryClickListener(this);
            fashionRecyclerView.setOnBrandClickListener(this);
            fashionRecyclerView.setOnFashionCollectionsCarousalListener(this);
            fashionRecyclerView.setOnFashionCollectionsCarousalListener(this);
            fashionRecyclerView.setOnCampaignClickListener(this);
            fashionRecyclerView.setOnVirtualCategoriesClickListener(this);
            fragmentView.findViewById(R.id.search_home).setOnClickListener(this);

        }
        return fragmentView;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.home_page_withoutsearch;
    }

    @Override
    public int getLogo() {
        return R.drawable.app_toolbar_fashion_logo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CartManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Footer and search clicks arrive here. The numeric arguments are request codes passed
        // through to the dialogs.
        if (id == R.id.footer_freereturn) {
            SouqDialog.newInstance().showFreeReturnKnowMoreDialog(this, R.string.return_cod_dialog_msg, 2002);
        } else if (id == R.id.footer_cod) {
            SouqDialog.newInstance().showWithOkButton(this, R.string.cod_dialog_msg, 2003);
        } else if(id == R.id.search_home) {
            SearchDialog searchDialog = new SearchDialog(activity);
            searchDialog.createDialog(this, "", 6001, 5004);
            searchDialog.show();
        }
    }

    @Override
    public void onCartUpdate(long shopId, byte cartSize, Integer shopItemCount) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The whole request chain restarts each time the fragment starts.
        getCollections();
    }

    @Override
    public void onCollectionClick(CurationCollectionData curationCollectionData, int position) {
        // Navigation happens first. Tracking runs inside try/catch afterwards, so a tracking
        // failure is only logged and cannot undo or block the page change.
        openFashionCategoryPage(curationCollectionData);
        try {
            HashMap<String, Object> trackingMap = super.getTrackingBaseMap();

            StringBuilder prevPageBuilder = new StringBuilder();
            // Builds a label like "Fashion-LandingPage | Super Category Box | Dresses | 12". The
            // same value is stored under both internalmerch and internallast.
            prevPageBuilder.append(getPageName()).append(" | ").append("Super Category Box").append(" | ").append(curationCollectionData.getTitle()).append(" | ").append(curationCollectionData.getId());
            trackingMap.put("internalmerch", prevPageBuilder.toString());
            trackingMap.put("internallast", prevPageBuilder.toString());
            trackPageLoad(activity.getSupportFragmentManager(), this, trackingMap, false);
        }catch (Exception e){
            SouqLog.d("Error tracking super cat click - fashion home", e);
        }

    }

    @Override
    public void onSubCategoryClick(CurationCampaignData curationCampaignData, int position) {
        openCampaignPage(curationCampaignData.getId(), curationCampaignData.getTitle());
        try {
            HashMap<String, Object> trackingMap = super.getTrackingBaseMap();
            StringBuilder sb = new StringBuilder();
            // Uses the "Campaign Box" label, the same as onCampaignClick. For example,
            // "Fashion-LandingPage | Campaign Box | Summer | 42".
            sb.append(getPageName()).append(" | ").append("Campaign Box").append(" | ").append(curationCampaignData.getTitle()).append(" | ").append(curationCampaignData.getId());
            trackingMap.put("internalmerch", sb.toString());
            trackingMap.put("internallast", sb.toString());
            trackPageLoad(activity.getSupportFragmentManager(), this, trackingMap, false);
        }catch (Exception e){
            SouqLog.d("Error on tracking sub cat click - fashion home", e);
        }
    }

    @Override
    public void onShopAllSubCategoryClick(FashionBaseRow fashionBaseRow, int position) {
        // Sub-category rows get their collection as the extra param in
        // convertObjectToFashionBaseRow, so this cast matches rows built there.
        openFashionCategoryPage((CurationCollectionData) fashionBaseRow.getExtraParam());
    }

    @Override
    public void onCampaignClick(CurationCampaignData curationCampaignData, int position) {
        openCampaignPage(curationCampaignData.getId(), curationCampaignData.getTitle());
        try {
            HashMap<String, Object> trackingMap = super.getTrackingBaseMap();

            StringBuilder prevPageBuilder = new StringBuilder();
            prevPageBuilder.append(getPageName()).append(" | ").append("Campaign Box").append(" | ").append(curationCampaignData.getTitle()).append(" | ").append(curationCampaignData.getId());
            trackingMap.put("internalmerch", prevPageBuilder.toString());
            trackingMap.put("internallast", prevPageBuilder.toString());
            trackPageLoad(activity.getSupportFragmentManager(), this, trackingMap, false);
        }catch (Exception e){
            SouqLog.d("Error tracking campaign click - fashion home", e);
        }
    }

    @Override
    public void onVirtualCategoriesClick(SubCategories subCategories, int position) {
        // A detached fragment has no activity to navigate in, so the click is dropped.
        if (activity == null) return;
        int virtualCatId = subCategories.getId_type_item();
        ProductSearchParam searchParam = new ProductSearchParam();
        // The virtual category's item type id becomes the search type filter. The VIP key is
        // derived from the string form of the finished search params.
        searchParam.setType(String.valueOf(virtualCatId));
        String subCatVipKey = VipHelper.getVipHelperKey(searchParam.toString());
        Bundle bundle = FashionItemsFragment.params(searchParam, "Product Type", subCatVipKey, subCategories.getSub_category_name(), getPageName(), "campaign");
        FashionItemsFragment fashionCategoryFragment = new FashionItemsFragment();
        fashionCategoryFragment.setArguments(bundle);
        addToBackStack(activity, fashionCategoryFragment, true);
        try {
            HashMap<String, Object> trackingMap = super.getTrackingBaseMap();

            StringBuilder prevPageBuilder = new StringBuilder();
            prevPageBuilder.append(getPageName()).append(" | ").append("Virtual Categories").append(" | ").append(subCategories.getSub_category_name()).append(" | ").append(subCategories.getId_type_item());
            trackingMap.put("internalmerch", prevPageBuilder.toString());
            trackingMap.put("internallast", prevPageBuilder.toString());
            trackPageLoad(activity.getSupportFragmentManager(), this, trackingMap, false);
        }catch (Exception e){
            SouqLog.d("Error tracking virtual cat click - fashion home", e);
        }
    }

    @Override
    public void onBrandClick(FeaturedBrands featuredBrand, int position) {
        ProductSearchParam searchParam = new ProductSearchParam();
        searchParam.setSearchTerm(featuredBrand.getQ());
        // Joins the brand's item types with commas. For example, a list of 12 and 45 becomes
        // "12,45". With an empty list no type filter is set.
        if (featuredBrand.gettArraylist().size()>0){
            StringBuilder itemTypes = new StringBuilder();
            for (int i=0; i<featuredBrand.gettArraylist().size();i++){
                itemTypes.append(featuredBrand.gettArraylist().get(i).toString());
                if(i!=featuredBrand.gettArraylist().size()-1)
                    itemTypes.append(",");
            }
            searchParam.setType(itemTypes.toString());
        }
        // When the brand carries an attribute, it is sent as a one-entry map from the attribute id
        // to its name.
        if (featuredBrand.getExtraParameters().getA()!=null){
            HashMap<String, String> attr = new HashMap<>();
            attr.put(String.valueOf(featuredBrand.getExtraParameters().getA().getId()), featuredBrand.getExtraParameters().getA().getName());
            searchParam.setAttribute(attr);
        }

        String brandTrackLabel = "Brand";
        String vipHelperKey = VipHelper.getVipHelperKey(searchParam.toString());

        Bundle bundle = FashionItemsFragment.params(searchParam, brandTrackLabel, vipHelperKey, featuredBrand.getLabel(), getPageName(), "campaign");
        FashionItemsFragment fashionCategoryFragment = new FashionItemsFragment();
        fashionCategoryFragment.setArguments(bundle);
        addToBackStack(activity, fashionCategoryFragment, true);
        try {
            HashMap<String, Object> trackingMap = super.getTrackingBaseMap();
            StringBuilder sb = new StringBuilder();
            // The brand label carries no id, unlike the other click labels, e.g.
            // "Fashion-LandingPage | Brand Box | Acme".
            sb.append(getPageName()).append(" | ").append("Brand Box").append(" | ").append(featuredBrand.getLabel());
            trackingMap.put("internalmerch", sb.toString());
            trackingMap.put("internallast", sb.toString());
            trackPageLoad(activity.getSupportFragmentManager(), this, trackingMap, false);
        }catch (Exception e) {
            SouqLog.d("Error tracking brand click - fashion home",e);
        }
    }

    /**
     * Redraws the current rows without rebuilding them. It does nothing before the view or its
     * adapter exists.
     */
    public void refreshUi() {
        if (fashionRecyclerView != null) {
            RecyclerView.Adapter adapter = fashionRecyclerView.getAdapter();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }


    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        // Starts from the base map. Any exception below is logged, and whatever was filled in so
        // far is still returned.
        HashMap<String, Object> trackingMap = super.getTrackingBaseMap();
        try {
            if (activity != null) {
                // The activity intent extras give the default previous page. A non-empty value in
                // the fragment arguments wins, and the key is written only when the final value is
                // non-empty.
                String previousPage = "";
                Bundle bundle = activity.getIntent().getExtras();
                if (bundle != null) {
                    previousPage = bundle.getString("previousPage");
                }
                //A non-empty value in the fragment arguments overrides the activity extras
                bundle = getArguments();
                if (bundle != null && !TextUtils.isEmpty(bundle.getString("previousPage"))) {
                    previousPage = bundle.getString("previousPage");
                }
                if (!TextUtils.isEmpty(previousPage)){
                    trackingMap.put("previousPage", previousPage);
                }
                // The campaign data step may replace the map instance, so its return value is
                // kept.
                trackingMap = AppUtil.getCampaignData(null, trackingMap);
            }
        }catch (Exception e){
            SouqLog.e("Error in tracking on fashion landing page", e);
        }

        return trackingMap;
    }

    @Override
    public void onSuccessLogin() {

    }

    @Override
    public void onErrorLogin() {

    }

    @Override
    public void onComplete(Object requestId, BaseResponseObject data) {
        // Logout responses go to the base class before the activity/null checks, so they are
        // handled even when the fragment is detached.
        if (data instanceof LogoutResponseObject) {
            super.onComplete(requestId, data);
            return;
        }
        if (activity == null || data == null)
            return;

        // Brands responses come from either response type and are recognised by class rather than
        // request id. This comes before the FashionApiRequestId cast, because their request id is
        // a plain Integer.
        if (data instanceof CategoriesWithFeatureBrandResponseObject) {
            mBrandsList = convertObjectToFashionBaseRow(data, ID_REQ_BRANDS_AND_VIRTUAL_CATS, data);
            showUiElements();
        }else if(data instanceof NewCategoriesWithFeatureBrandResponseObject){
            mBrandsList = convertObjectToFashionBaseRow(data, ID_REQ_BRANDS_AND_VIRTUAL_CATS, data);
            showUiElements();
        } else {
            FashionModule.FashionApiRequestId fashionApiRequestId = (FashionModule.FashionApiRequestId) requestId;
            if (fashionApiRequestId.getRequestId() == ID_REQ_COLLECTIONS) {
                SouqLog.d("Super categories request: SUCCESS");
                //Parse the collection objects.
                CurationCollectionsResponseObject curationCollectionsResponseObject = (CurationCollectionsResponseObject) data;
                // Kept in full so openFashionCategoryPage can pass the whole collection list to
                // the category page.
                mCurationCollectionDataList = curationCollectionsResponseObject.getCurationCollectionDataArrayList();
                mCollectionsList = convertObjectToFashionBaseRow(data, ID_REQ_COLLECTIONS, data);
                // The map is rebuilt and a fresh key iterator taken in one locked block, so
                // getNextCollectionId never walks a map being changed here.
                synchronized (lock) {
                    mSubCategoriesMap.clear();
                    for (CurationCollectionData curationCollectionData : mCurationCollectionDataList) {
                        mSubCategoriesMap.put(curationCollectionData.getId(), curationCollectionData);
                    }
                    mSubcategoriesMapKeysIterator = mSubCategoriesMap.keySet().iterator();
                }
                // Step two of the chain. Sub-category requests start only after home campaigns
                // return, whether they succeed or fail.
                getHomeCampaigns();
            } else if (fashionApiRequestId.getRequestId() == ID_REQ_HOME_CAMPAIGNS) {
                SouqLog.d("Sub home campaigns request: SUCCESS");
                mHomeCampaignsList = convertObjectToFashionBaseRow(data, ID_REQ_HOME_CAMPAIGNS, data);
                // The first visible render: collections and campaigns, plus any sub-category or
                // brand rows kept from earlier loads.
                showUiElements();
                // With no collections there is no sub-category step, so the chain jumps straight
                // to brands.
                if (mSubCategoriesMap.isEmpty()) {
                    getBrandsAndVirtualCategories();
                }else{
                    synchronized (lock) {
                        // Takes the first collection id straight from the iterator. For example,
                        // with collections 7 and 9 this requests 7, the response for 7 requests 9,
                        // and the response for 9 finds the iterator exhausted and requests brands.
                        if (mSubcategoriesMapKeysIterator.hasNext()) {
                            Integer key = mSubcategoriesMapKeysIterator.next();
                            CurationCollectionData curationCollectionData = mSubCategoriesMap.get(key);
                            getSubCategories(curationCollectionData.getId());
                        }
                    }
                }
            } else if (fashionApiRequestId.getRequestId() == ID_REQ_SUB_CATS) {
                // The collection id rides in the request's extra value, so the rows are stored
                // under the collection they belong to, whatever order things happened in.
                ArrayList<FashionBaseRow> subCatRows = convertObjectToFashionBaseRow(data, ID_REQ_SUB_CATS, fashionApiRequestId.getExtraValue(), data);
                mSubCategoriesRowsMap.put(fashionApiRequestId.getExtraValue(), subCatRows);
                // The sub-category rows are not shown here. They show up at the next
                // showUiElements call, which follows the brands step.
                Integer key = getNextCollectionId();
                if (key != null) {
                    CurationCollectionData curationCollectionData = mSubCategoriesMap.get(key);
                    getSubCategories(curationCollectionData.getId());
                } else {
                    getBrandsAndVirtualCategories();
                }
            }
        }
    }

    @Override
    public void onError(Object requestId, SQException e) {
        // A brands failure ends the chain, so whatever sections did load are shown.
        if(requestId instanceof Integer && ID_REQ_BRANDS_AND_VIRTUAL_CATS == (int)requestId){
            showUiElements();
            return;
        }else{
            // Placeholder id -1 for request ids of any other type, so the base class always
            // receives a FashionApiRequestId.
            FashionModule.FashionApiRequestId fashionApiRequestId = new FashionModule.FashionApiRequestId(-1);
            if (requestId instanceof FashionModule.FashionApiRequestId) {
                fashionApiRequestId = (FashionModule.FashionApiRequestId) requestId;
                // A failed step still moves the chain on, so one failed section does not stop the
                // sections after it.
                if (fashionApiRequestId.getRequestId() == ID_REQ_COLLECTIONS) {
                    getHomeCampaigns();
                } else if (fashionApiRequestId.getRequestId() == ID_REQ_HOME_CAMPAIGNS
                        || fashionApiRequestId.getRequestId() == ID_REQ_SUB_CATS) {
                    // A failed home-campaigns or sub-category step takes the next collection from
                    // the shared iterator. Unlike the success path, a failed home-campaigns step
                    // with no collections goes straight to brands through the null key.
                    Integer key = getNextCollectionId();
                    if (key != null) {
                        CurationCollectionData curationCollectionData = mSubCategoriesMap.get(key);
                        getSubCategories(curationCollectionData.getId());
                    } else {
                        getBrandsAndVirtualCategories();
                    }
                }
            }
            // Runs for every failure except the brands one, after the chain has moved on.
            super.onError(fashionApiRequestId, e);
        }

    }

    @Override
    public void onNetworkConnected() {
        // Reloads the whole chain only when the collections or the home-campaign rows are still
        // empty.
        if(mCollectionsList.isEmpty() || mHomeCampaignsList.isEmpty()) {
            showLoader();
            getCollections();
        }
    }

    private void getCollections() {
        FashionModule.FashionApiRequestId fashionApiRequestId = new FashionModule.FashionApiRequestId(ID_REQ_COLLECTIONS);
        CurationModule curationModule = new CurationModule();
        curationModule.setCurationType(CurationType.FASHION);
        curationModule.getCollections(fashionApiRequestId, activity, this);

    }

    private void getHomeCampaigns() {
        FashionModule.FashionApiRequestId fashionApiRequestId = new FashionModule.FashionApiRequestId(ID_REQ_HOME_CAMPAIGNS);
        // Asks the curation module for campaigns with start 1 and quantity 8, and no collection
        // filter.
        getCampaigns(fashionApiRequestId, 1, 8);
    }

    private void getBrandsAndVirtualCategories() {
        try {
        // The request id is passed as a plain Integer, which is why onComplete recognises brands
        // by response type and onError checks for an Integer.
        new SubHomeModule().getNewFeatureData(FashionModule.FASHION_ID, activity,  this, ID_REQ_BRANDS_AND_VIRTUAL_CATS);
        }catch (Exception e){
            SouqLog.e("Error while calling brands and virtual categories api",e);
        }
    }

    private void getSubCategories(int collectionId) {
        FashionModule.FashionApiRequestId fashionApiRequestId = new FashionModule.FashionApiRequestId(ID_REQ_SUB_CATS);
        fashionApiRequestId.setExtraValue(collectionId);
        // Start 1 and quantity 4, filtered to one collection. The collection id is also stored on
        // the request so onComplete can key the rows by it.
        getCampaigns(fashionApiRequestId, 1, 4, collectionId);
    }

    /**
     * For callers with no collection. The -1 collection id is only read on the sub-category path.
     */
    private ArrayList<FashionBaseRow> convertObjectToFashionBaseRow(Object object, int apiRequestId, BaseResponseObject baseResponseObject) {
        return convertObjectToFashionBaseRow(object, apiRequestId, -1, baseResponseObject);
    }

    /**
     * Turns one response into rows for its section. Collections give a single carousel row holding
     * the whole list. Home campaigns give one row per campaign. Sub-categories give one row
     * holding the list. Brands give a header plus up to eight brand rows. An empty source list
     * gives no rows. Every caller passes the same response as both object and baseResponseObject.
     */
    private ArrayList<FashionBaseRow> convertObjectToFashionBaseRow(Object object, int apiRequestId, int collectionId, BaseResponseObject baseResponseObject) {
        ArrayList<FashionBaseRow> list = new ArrayList<>();

        if (ID_REQ_COLLECTIONS == apiRequestId) {
            CurationCollectionsResponseObject campaignsResponseObject = (CurationCollectionsResponseObject) object;

            ArrayList<CurationCollectionData> curationCampaignDataArrayList = campaignsResponseObject.getCurationCollectionDataArrayList();

            if (!curationCampaignDataArrayList.isEmpty()) {
                FashionBaseRow fashionBaseRow = new FashionBaseRow();
                fashionBaseRow.setFashionSectionType(FashionSectionType.COLLECTIONS_CAROUSAL_SECTION);
                fashionBaseRow.setDataObject(curationCampaignDataArrayList);
                list.add(fashionBaseRow);
            }
        } else if (ID_REQ_HOME_CAMPAIGNS == apiRequestId) {
            CurationCampaignsResponseObject campaignsResponseObject = (CurationCampaignsResponseObject) object;

            ArrayList<CurationCampaignData> curationCampaignDataArrayList = campaignsResponseObject.getCurationCampaignDataArrayList();

            if (curationCampaignDataArrayList.isEmpty()) {
                return list;
            }
            for (int i = 0; i < curationCampaignDataArrayList.size(); i++) {
                FashionBaseRow fashionBaseRow = new FashionBaseRow();
                fashionBaseRow.setFashionSectionType(FashionSectionType.SINGLE_CAMPAIGN_SECTION);
                fashionBaseRow.setDataObject(curationCampaignDataArrayList.get(i));
                list.add(fashionBaseRow);
            }

        } else if (ID_REQ_SUB_CATS == apiRequestId) {
            CurationCampaignsResponseObject campaignsResponseObject = (CurationCampaignsResponseObject) object;
            ArrayList<CurationCampaignData> curationCampaignDataArrayList = campaignsResponseObject.getCurationCampaignDataArrayList();
            FashionBaseRow fashionBaseRow = new FashionBaseRow();
            fashionBaseRow.setFashionSectionType(FashionSectionType.SUB_CATEGORIES_SECTION);
            fashionBaseRow.setDataObject(curationCampaignDataArrayList);
            // The collection is looked up by the id carried on the request.
            // onShopAllSubCategoryClick later reads it back from this row.
            fashionBaseRow.setExtraParam(mSubCategoriesMap.get(collectionId));
            if(!curationCampaignDataArrayList.isEmpty())
                list.add(fashionBaseRow);
        } else {

            int index;
            int maxBrands = 8;
            // The newer response type is checked first and returns early. The older type is only
            // handled when this check fails.
            if(baseResponseObject instanceof NewCategoriesWithFeatureBrandResponseObject){
                NewCategoriesWithFeatureBrandResponseObject featuredBrandsResponseObject =
                        (NewCategoriesWithFeatureBrandResponseObject) object;
                ArrayList<FeaturedBrands> arrayListFeatureBrands = featuredBrandsResponseObject.getFeaturedBrandsList();
                // A non-null list always adds the header, even when it is empty. The count is
                // capped at eight, so 11 brands give 9 rows (header plus 8) and 3 brands give 4.
                if(arrayListFeatureBrands !=null){
                    FashionHeader fashionBrandHeader = new FashionHeader();
                    fashionBrandHeader.setHeaderLabel(activity.getString(R.string.fashion_brands_header));
                    FashionBaseRow fashionBaseRow = new FashionBaseRow();
                    fashionBaseRow.setFashionSectionType(FashionSectionType.HEADER_SECTION);
                    fashionBaseRow.setDataObject(fashionBrandHeader);
                    list.add(fashionBaseRow);
                    maxBrands = (arrayListFeatureBrands.size() > 8) ? 8 : arrayListFeatureBrands.size();
                    for (index = 0; index < maxBrands; index++) {
                        FashionBaseRow brandRow = new FashionBaseRow();
                        brandRow.setFashionSectionType(FashionSectionType.BRAND_SECTION);
                        brandRow.setDataObject(arrayListFeatureBrands.get(index));
                        list.add(brandRow);
                    }
                }

                return list;
            }

            if(baseResponseObject instanceof CategoriesWithFeatureBrandResponseObject) {
                CategoriesWithFeatureBrandResponseObject brandsAndVirtualCategories = (CategoriesWithFeatureBrandResponseObject) object;

                ArrayList<FeaturedBrands> featuredBrands = brandsAndVirtualCategories.getFeaturedBrands();

                // Same layout as the newer response: a header, then at most eight brand rows. A
                // null list adds nothing.
                if (featuredBrands != null) {
                    FashionHeader fashionBrandHeader = new FashionHeader();
                    fashionBrandHeader.setHeaderLabel(activity.getString(R.string.fashion_brands_header));
                    FashionBaseRow fashionBaseRow = new FashionBaseRow();
                    fashionBaseRow.setFashionSectionType(FashionSectionType.HEADER_SECTION);
                    fashionBaseRow.setDataObject(fashionBrandHeader);
                    list.add(fashionBaseRow);

                    maxBrands = (featuredBrands.size() > 8) ? 8 : featuredBrands.size();
                    for (index = 0; index < maxBrands; index++) {
                        FashionBaseRow brandRow = new FashionBaseRow();
                        brandRow.setFashionSectionType(FashionSectionType.BRAND_SECTION);
                        brandRow.setDataObject(featuredBrands.get(index));
                        list.add(brandRow);
                    }
                }
            }

        }
        return list;

    }

    @Override
    public String getPageName() {
        return "Fashion-LandingPage";
    }

    @Override
    public String getScreenName() {
        return "fashion_landingpage";
    }

    @Override
    public byte getDeepLinkPageId() {
        // Returns 1 only when the arguments hold a pageId byte of 1 and the host activity's class
        // equals the class LaunchUtil returns for "home". Every other case returns 18.
        Bundle bundle=getArguments();
        Class clazz = LaunchUtil.getWFActivity("home");
        if (bundle != null && bundle.containsKey("pageId") && bundle.getByte("pageId")==1 && activity.getClass() ==clazz) {
            return 1;
        }
        return 18;
    }

    private void getCampaigns(FashionModule.FashionApiRequestId fashionApiRequestId, int start, int quantity) {
        getCampaigns(fashionApiRequestId, start, quantity, null);
    }

    /**
     * Exceptions while building or sending the request are only logged. No callback then fires, so
     * the chain stops at this step.
     */
    private void getCampaigns(FashionModule.FashionApiRequestId fashionApiRequestId, int start, int quantity, Integer collectionId) {
        try {
            CurationModule curationModule = new CurationModule();
            curationModule.setCurationType(CurationType.FASHION);
            curationModule.getCurationCampaigns(fashionApiRequestId, activity, start, quantity, collectionId, this);
        }catch (Exception e){
            SouqLog.e("Error while calling campaigns api", e);
        }
    }

    private void openFashionCategoryPage(CurationCollectionData curationCollectionData) {
        //add to back stack
        Bundle bundle = FashionCategoryFragment.params(curationCollectionData, mCurationCollectionDataList, this.getPageName(), "collection");
        FashionCategoryFragment fashionCategoryFragment = FashionCategoryFragment.newInstance(bundle);
        addToBackStack(activity, fashionCategoryFragment, true);
    }

    private void openCampaignPage(int id, String title) {
        // The VIP key here comes from the campaign title. In the brand and virtual-category paths
        // it comes from the search params.
        Bundle bundle = FashionItemsFragment.params(id, title, VipHelper.getVipHelperKey(title), "campaign");
        FashionItemsFragment fashionCategoryFragment = new FashionItemsFragment();
        fashionCategoryFragment.setArguments(bundle);
        addToBackStack(activity, fashionCategoryFragment, true);
    }

    /**
     * Advances the shared iterator under the lock. It returns null when there has been no
     * collections response yet or when every collection id has been used, and callers treat null
     * as the signal to request brands.
     */
    private Integer getNextCollectionId() {
        synchronized (lock) {
            if (mSubcategoriesMapKeysIterator != null && mSubcategoriesMapKeysIterator.hasNext()) {
                if (mSubcategoriesMapKeysIterator.hasNext()) {
                    return mSubcategoriesMapKeysIterator.next();
                }
            }
            return null;
        }
    }

    @Override
    public void onResume() {
        // The GTM tracking map is cleared before the base class resumes.
        GTMUtils.getInstance().clearGtmTrackMap();
        super.onResume();
    }

    /**
     * Rebuilds the screen list from scratch in a fixed section order: collections, home campaigns,
     * sub-categories in map order, then brands.
     */
    private void showUiElements() {
        mFashionBaseRows.clear();
        mFashionBaseRows.addAll(mCollectionsList);
        mFashionBaseRows.addAll(mHomeCampaignsList);
        for(Integer key: mSubCategoriesRowsMap.keySet()){
            mFashionBaseRows.addAll(mSubCategoriesRowsMap.get(key));
        }
        mFashionBaseRows.addAll(mBrandsList);

        // Hidden before the empty check, so the error dialog never appears over a loader.
        hideLoader();

        if (mFashionBaseRows.isEmpty()) {
            // Shown whenever every section is empty at the time of this call, including after the
            // home-campaigns step when both of the first two sections came back empty.
            showDialogForError(activity.getString(R.string.fashion_empty_data_error));
        } else {
            fashionRecyclerView.setData(mFashionBaseRows);
            fashionRecyclerView.setPageAndSubType("Fashion", "Fashion HP", getToolbarTitle(),  this.getScreenName());

        }

    }
}
