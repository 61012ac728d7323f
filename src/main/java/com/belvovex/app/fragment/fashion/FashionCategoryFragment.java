/*
 * Shows one fashion collection as a page with a spinner for switching collections and a recycler
 * view of campaign rows, followed by a header row and virtual-category rows. onStart requests the
 * first 20 campaigns of the collection id held in the arguments. When the matching response
 * arrives, onComplete turns it into rows, shows them, and then requests brands and virtual
 * categories keyed by the collection title. showUiElements appends that second result after the
 * campaigns. Choosing a spinner item rewrites the collection id and key in the arguments, so later
 * reloads and retries use the new collection. Campaign, brand and virtual-category clicks push
 * detail fragments onto the back stack.
 */
package com.belvovex.app.fragment.fashion;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CategoriesWithFeatureBrandResponseObject;
import com.belvovex.apimanager.response.CurationCampaignsResponseObject;
import com.belvovex.apimanager.response.LogoutResponseObject;
import com.belvovex.apimanager.response.NewCategoriesWithFeatureBrandResponseObject;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.FeaturedBrands;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.SubCategories;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.SubCategoriesExtraFilter;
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
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.manager.cart.CartManager;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * contains collection data - campaigns, virtual categories, brands
 */
public class FashionCategoryFragment extends BaseSouqFragment implements CartObserver,
        SocialLoginFragment.OnLoginCallBackListener, View.OnClickListener, FashionRecyclerView.OnBrandClickListener,
        FashionRecyclerView.OnCampaignClickListener, FashionRecyclerView.OnVirtualCategoriesClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Stored in the FashionApiRequestId sent with each campaigns call, and checked again when its
     * response returns.
     */
    public static final int ID_REQ_CATEGORY_CAMPAIGNS = 1;
    /**
     * Passed as the request tag for the brands call; onError silently drops errors that carry this
     * tag as an Integer.
     */
    public static final int ID_REQ_BRANDS_AND_VIRTUAL_CATS = 2;
    public final String pageType = "Fashion";
    /**
     * Replaced in onStart by "Campaign Page" or "Collection Page" depending on the clickType
     * argument.
     */
    public String subType = "Fashion HP";
    /**
     * Empty until a spinner selection sets it to the chosen collection's title.
     */
    public String title = "";
    public String screenName;
    public FashionRecyclerView fashionRecyclerView;
    public FashionNavigationCustomAdapter fashionNavigationAdapter;
    /**
     * Position of the current collection in the argument collectionsList, mirrored into the
     * spinner adapter's highlighted item.
     */
    public int mSelectedCollectionIndex;

    /**
     * The list handed to the recycler view, rebuilt by showUiElements as campaign rows followed by
     * brand and category rows.
     */
    public ArrayList<FashionBaseRow> mFashionBaseRows;
    public ArrayList<FashionBaseRow> mSubCatsList;
    public ArrayList<FashionBaseRow> mBrandsAndVirtualCats;
    /**
     * Compared by identity, not by value, in onComplete, so only the response to the most recent
     * campaigns request is shown.
     */
    private FashionModule.FashionApiRequestId mLatestCampaignsRequestId;

    public ShowcaseView showcaseView;

    /**
     * For the campaigns id, builds one SINGLE_CAMPAIGN_SECTION row per campaign. Otherwise it
     * picks the branch by the response's type and emits one header row followed by one
     * VIRTUAL_CATEGORY_SECTION row per sub-category, so 3 sub-categories give 4 rows. A null
     * sub-category list, or any other response type, gives an empty list.
     */
    private ArrayList<FashionBaseRow> convertObjectToFashionBaseRow(Object results, int id, BaseResponseObject baseResponseObject) {
        ArrayList<FashionBaseRow> returnList = new ArrayList<>();
        if (ID_REQ_CATEGORY_CAMPAIGNS == id) {
            CurationCampaignsResponseObject curationCampaignsResponseObject = (CurationCampaignsResponseObject) results;
            ArrayList<CurationCampaignData> arrayList = curationCampaignsResponseObject.getCurationCampaignDataArrayList();

            // An empty campaign list returns the empty result early; the loop below would produce
            // the same result.
            if (arrayList.isEmpty()) {
                return returnList;
            }
            for (int i = 0; i < arrayList.size(); i++) {
                FashionBaseRow fashionBaseRow = new FashionBaseRow();
                fashionBaseRow.setFashionSectionType(FashionSectionType.SINGLE_CAMPAIGN_SECTION);
                fashionBaseRow.setDataObject(arrayList.get(i));
                returnList.add(fashionBaseRow);
            }
        } else {
            // Both callers pass the same object as results and baseResponseObject, so this type
            // check also decides which cast below is valid.
            if (baseResponseObject instanceof CategoriesWithFeatureBrandResponseObject) {
                ArrayList<SubCategories> arrayList = ((CategoriesWithFeatureBrandResponseObject) results).getSubCategories();
                // The header row is added only when the sub-category list exists, so a null list
                // yields no orphan header.
                if (arrayList != null) {
                    FashionHeader virtualCatsHeader = new FashionHeader();
                    virtualCatsHeader.setHeaderLabel(activity.getString(R.string.virtual_categories_header));
                    FashionBaseRow fashionBaseRow = new FashionBaseRow();
                    fashionBaseRow.setFashionSectionType(FashionSectionType.HEADER_SECTION);
                    fashionBaseRow.setDataObject(virtualCatsHeader);
                    returnList.add(fashionBaseRow);
                    for (SubCategories subCategory : arrayList) {
                        FashionBaseRow virtualCategoryRow = new FashionBaseRow();
                        virtualCategoryRow.setFashionSectionType(FashionSectionType.VIRTUAL_CATEGORY_SECTION);
                        virtualCategoryRow.setDataObject(subCategory);
                        returnList.add(virtualCategoryRow);
                    }
                }
            } else if (baseResponseObject instanceof NewCategoriesWithFeatureBrandResponseObject) {
                ArrayList<SubCategories> arrayList = ((NewCategoriesWithFeatureBrandResponseObject) results).getSubCategories();
                if (arrayList != null) {
                    FashionHeader virtualCatsHeader = new FashionHeader();
                    virtualCatsHeader.setHeaderLabel(activity.getString(R.string.virtual_categories_header));
                    FashionBaseRow fashionBaseRow = new FashionBaseRow();
                    fashionBaseRow.setFashionSectionType(FashionSectionType.HEADER_SECTION);
                    fashionBaseRow.setDataObject(virtualCatsHeader);
                    returnList.add(fashionBaseRow);
                    for (SubCategories subCategory : arrayList) {
                        FashionBaseRow virtualCategoryRow = new FashionBaseRow();
                        virtualCategoryRow.setFashionSectionType(FashionSectionType.VIRTUAL_CATEGORY_SECTION);
                        virtualCategoryRow.setDataObject(subCategory);
                        returnList.add(virtualCategoryRow);
                    }
                }
            }

        }
        return returnList;
    }

    /**
     * The VIP key is derived from the campaign title, and the fragment is pushed onto the back
     * stack so back returns here.
     */
    private void openCampaignPage(int campaignId, String title) {
        Bundle bundle = FashionItemsFragment.params(campaignId, title, VipHelper.getVipHelperKey(title), "campaign");
        FashionItemsFragment fragment = new FashionItemsFragment();
        fragment.setArguments(bundle);
        addToBackStack(activity, fragment, true, true);
    }

    /**
     * The call is tagged with ID_REQ_BRANDS_AND_VIRTUAL_CATS. If it throws synchronously, the
     * failure is only logged and the page keeps its campaign rows.
     */
    private void getBrandsAndVirtualCategories(String categoryKey) {
        try {
            SubHomeModule subHomeModule = new SubHomeModule();
            subHomeModule.getNewFeatureData(FashionModule.FASHION_ID, activity, categoryKey, this, ID_REQ_BRANDS_AND_VIRTUAL_CATS);
        } catch (Exception e) {
            SouqLog.e("Error while calling brands and virtual categories api", e);
        }
    }

    /**
     * The curation type is set to FASHION before the call; a synchronous exception is logged and
     * the loader is left to later callbacks.
     */
    private void getCampaigns(FashionModule.FashionApiRequestId requestId, int pageNumber, int pageSize, Integer collectionId) {
        try {
            CurationModule module = new CurationModule();
            module.setCurationType(CurationType.FASHION);
            module.getCurationCampaigns(requestId, activity, pageNumber, pageSize, collectionId, this);
        } catch (Exception e) {
            SouqLog.e("Error while calling campaigns api", e);
        }
    }

    /**
     * Always asks for page 1 with 20 items and carries the collection id both as the request id's
     * extra value and as the filter.
     */
    private void getSubCategories(int collectionId ) {
        FashionModule.FashionApiRequestId requestId = new FashionModule.FashionApiRequestId(ID_REQ_CATEGORY_CAMPAIGNS);
        requestId.setExtraValue(collectionId);
        // Recorded before the call starts so that onComplete can recognise this response and
        // discard any earlier one still in flight.
        mLatestCampaignsRequestId = requestId;
        getCampaigns(requestId, 1, 20,collectionId);
    }

    /**
     * Marks the fragment as single-instance; the arguments should come from params below.
     */
    public static FashionCategoryFragment newInstance(Bundle arg) {
        FashionCategoryFragment fashionCategoryFragment = new FashionCategoryFragment();
        fashionCategoryFragment.setArguments(arg);
        fashionCategoryFragment.setIsSingleInstance(true);
        return fashionCategoryFragment;
    }

    /**
     * The collection title serves as both the display label and the virtual-category key later
     * sent to the brands API. The whole collection list is serialised so that onCreate can build
     * the spinner from it.
     */
    public static Bundle params(CurationCollectionData collectionData, ArrayList<CurationCollectionData> collectionsList, String previousPage, String clickType) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryLabel", collectionData.getTitle());
        bundle.putString("virtualCategoryKey", collectionData.getTitle());
        bundle.putInt("collectionId", collectionData.getId());
        bundle.putString("previousPage", previousPage);
        bundle.putSerializable("collectionsList", collectionsList);
        bundle.putString("clickType", clickType);
        return bundle;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The loader stays visible until showUiElements or onError hides it.
        showLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);

        // Registered here and unregistered in onDestroy, so the observer spans the whole fragment
        // lifetime.
        CartManager.getInstance().registerObserver(this);

        mFashionBaseRows = new ArrayList<>();
        mSubCatsList = new ArrayList<>();
        mBrandsAndVirtualCats = new ArrayList<>();
        mSelectedCollectionIndex = 0;
        // Requires arguments containing collectionsList; the adapter keeps this same list for its
        // rows.
        ArrayList<CurationCollectionData> collectionsList = (ArrayList<CurationCollectionData>) getArguments().getSerializable("collectionsList");
        fashionNavigationAdapter = new FashionNavigationCustomAdapter(activity, collectionsList);
        int collectionId = getArguments().getInt("collectionId");
        // If no collection in the list has this id, the selected index stays 0.
        setSelectedCollectionIndexInSpinner(collectionId);
    }

    private void hideTutorial() {
        if (showcaseView != null && showcaseView.isShowing()) {
            showcaseView.hide();
        }
    }

    /**
     * Linear search in which the first collection with a matching id wins. Both the adapter
     * highlight and mSelectedCollectionIndex are updated, so the spinner and the fragment agree.
     */
    private void setSelectedCollectionIndexInSpinner(int collectionId) {
        ArrayList<CurationCollectionData> collectionsList = (ArrayList<CurationCollectionData>) getArguments().getSerializable("collectionsList");
        for (int i = 0; i < collectionsList.size(); i++) {
            if (collectionsList.get(i).getId() == collectionId) {
                fashionNavigationAdapter.setSelectedItem(i);
                mSelectedCollectionIndex = i;
                return;
            }
        }
    }

    /**
     * Points a showcase at the collections spinner and places its dismiss button in the
     * bottom-left corner.
     */
    private void showTutorial() {
        // place the showcase button at the bottom left
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Converts 48 dp to pixels, truncating the fraction; at density 2.0 this gives 96 px on
        // every side.
        int margin = ((Number) (getResources().getDisplayMetrics().density * 48)).intValue();
        lps.setMargins(margin, margin, margin, margin);

        ViewTarget target = new ViewTarget(R.id.spCollections, activity);
        // singleShot(100) makes the library remember shot id 100, so the tutorial is not shown
        // again once it has been seen, even though showTutorial runs on every start.
        showcaseView = new ShowcaseView.Builder(activity)
                .withNewStyleShowcase()
                .setTarget(target)
                .setContentTitle(R.string.fashion_collection_showcase_dismiss_text)
                .setStyle(R.style.CustomShowcaseTheme)
                .hideOnTouchOutside()
                .singleShot(100)
                .build();
        showcaseView.setButtonPosition(lps);
        showcaseView.setButtonText(getString(R.string.fashion_collection_showcase_dismiss_button_text));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment returns from the back stack, so
        // listeners and the adapter are attached only once.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_fashion_category_layout, container, false);
            fashionRecyclerView = fragmentView.findViewById(R.id.fashion_landing);
            fashionRecyclerView.setPageName("CampaignsPage");
            fashionRecyclerView.setScreenName(getScreenName());
            fashionRecyclerView.setOnBrandClickListener(this);
            fashionRecyclerView.setOnCampaignClickListener(this);
            fashionRecyclerView.setOnVirtualCategoriesClickListener(this);
            fragmentView.findViewById(R.id.search_home).setOnClickListener(this);

            Spinner spinner = fragmentView.findViewById(R.id.spCollections);
            spinner.setOnItemSelectedListener(this);
            spinner.setAdapter(fashionNavigationAdapter);
            // Opens the spinner on the collection the fragment was created for, or on the last one
            // chosen.
            spinner.setSelection(mSelectedCollectionIndex);

            // Touching the spinner dismisses the tutorial. Returning false leaves the touch for
            // the spinner to handle normally.
            spinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideTutorial();
                    return false;
                }
            });
        }
        return fragmentView;

    }

    /**
     * Re-requests campaigns on every start, using the collection id in the arguments, which
     * onItemSelected keeps current.
     */
    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        if (bundle != null) {
            int collectionId = bundle.getInt("collectionId");
            getSubCategories(collectionId);
            String clickType = bundle.getString("clickType");
            if(!TextUtils.isEmpty(clickType)) {
                // "campaign" is tested first, so a click type containing both words yields
                // "Campaign Page".
                if(clickType.contains("campaign")) {
                    subType = "Campaign Page";
                }else if(clickType.contains("collection")){
                    subType = "Collection Page";
                }
            }

        }
        // Called on every start; the showcase's single-shot id keeps it from reappearing once it
        // has been seen.
        showTutorial();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides a visible tutorial so it does not outlive the page.
        hideTutorial();
    }

    /**
     * Only search_home gets this listener inside this class; the footer branches open
     * informational dialogs with request codes 2002 and 2003.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.footer_freereturn) {
            SouqDialog.newInstance().showFreeReturnKnowMoreDialog(this,
                    R.string.return_cod_dialog_msg, 2002);
        } else if (id == R.id.footer_cod) {
            SouqDialog.newInstance().showWithOkButton(this,
                    R.string.cod_dialog_msg, 2003);
        } else if (id == R.id.search_home) {
            SearchDialog searchDialog = new SearchDialog(activity);
            searchDialog.createDialog(this, "", 6001, 5004);
            searchDialog.show();
        }
    }

    /**
     * Returns the toolbar logo drawable resource id
     * @return
     */
    @Override
    public int getLogo() {
        return R.drawable.app_toolbar_fashion_logo;
    }

    @Override
    public String getScreenName() {
        // Also stores the name in screenName, which showUiElements and onItemSelected pass to the
        // recycler view.
        screenName = "fashion_supercategorypage";
        return "fashion_supercategorypage";
    }

    @Override
    public String getPageName() {
        return "Fashion-SuperCategoryPage";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 18;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.home_page_withoutsearch;
    }

    /**
     * Routes responses by type. Logout goes to the base class, and either category-with-brands
     * type replaces the brand rows. Any other response is treated as a campaigns response, with
     * data cast to the request id.
     */
    @Override
    public void onComplete(Object data, BaseResponseObject baseResponseObject) {
        if (baseResponseObject instanceof LogoutResponseObject) {
            super.onComplete(data, baseResponseObject);
            return;
        }
        if (activity != null && baseResponseObject != null) {
            if (baseResponseObject instanceof CategoriesWithFeatureBrandResponseObject) {
                SouqLog.d("Sub categories kids request: SUCCESS");
                mBrandsAndVirtualCats = convertObjectToFashionBaseRow(baseResponseObject, ID_REQ_BRANDS_AND_VIRTUAL_CATS, baseResponseObject);
                showUiElements();
            } else if (baseResponseObject instanceof NewCategoriesWithFeatureBrandResponseObject) {
                mBrandsAndVirtualCats = convertObjectToFashionBaseRow(baseResponseObject, ID_REQ_BRANDS_AND_VIRTUAL_CATS, baseResponseObject);
                showUiElements();
            } else {
                FashionModule.FashionApiRequestId requestId = (FashionModule.FashionApiRequestId) data;
                // Drops stale campaign responses. If the user picks collection A and then B, A's
                // response carries a request-id object other than mLatestCampaignsRequestId and is
                // ignored.
                if (requestId.getRequestId() == ID_REQ_CATEGORY_CAMPAIGNS && requestId == mLatestCampaignsRequestId) {
                    SouqLog.d("Category campaigns request: SUCCESS");
                    mSubCatsList = convertObjectToFashionBaseRow((CurationCampaignsResponseObject) baseResponseObject, ID_REQ_CATEGORY_CAMPAIGNS, baseResponseObject);
                    showUiElements();
                    // Brands are requested only after campaigns succeed, using the key that params
                    // or onItemSelected stored in the arguments.
                    String key = getArguments().getString("virtualCategoryKey");
                    getBrandsAndVirtualCategories(key);
                }
            }
        }
    }

    /**
     * The loader is hidden for every error. Errors tagged with the brands id are ignored so the
     * campaign rows stay on screen; all other errors go to the base class.
     */
    @Override
    public void onError(Object requestTag, SQException e) {
        hideLoader();
        if (requestTag instanceof Integer && ID_REQ_BRANDS_AND_VIRTUAL_CATS == (Integer) requestTag) {
            // ignore error
        } else {
            super.onError(requestTag, e);
        }
    }

    /**
     * Rebuilds the shown list with campaigns first, then brands and categories. If both parts are
     * empty, an error dialog replaces the list.
     */
    private void showUiElements() {
        mFashionBaseRows.clear();
        mFashionBaseRows.addAll(mSubCatsList);
        mFashionBaseRows.addAll(mBrandsAndVirtualCats);
        hideLoader();
        if(mFashionBaseRows.isEmpty()) {
            showDialogForError(activity.getString(R.string.fashion_empty_data_error));
        } else {
            fashionRecyclerView.setData(mFashionBaseRows);
            fashionRecyclerView.setPageAndSubType(pageType, subType, title, screenName);
        }
    }

    @Override
    public void onCartUpdate(long totalQuantity, byte lastAddedProductType, Integer tobiiCartProductCount) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CartManager.getInstance().unregisterObserver(this);
    }

    /**
     * Navigation happens first; tracking sits in a try block so that a tracking failure cannot
     * undo or block the page change.
     */
    @Override
    public void onCampaignClick(CurationCampaignData data, int position) {
        openCampaignPage(data.getId(), data.getTitle());

        try {
            HashMap<String, Object> trackingMap = super.getTrackingBaseMap();
            // Produces values such as "Fashion-SuperCategoryPage | Campaign Box | <title> | <id>".
            trackingMap.put("internalmerch", getPageName() + " | Campaign Box | " + data.getTitle() + " | " + data.getId());
            trackingMap.put("internallast", getPageName() + " | Campaign Box | " + data.getTitle() + " | " + data.getId());
            trackPageLoad(activity.getSupportFragmentManager(), this, trackingMap, false);
        } catch (Exception e) {
            SouqLog.d("Error in fashion campaign click tracking - FashionCategory",e);
        }
    }

    /**
     * Builds a product search from the brand. The query becomes the search term, the brand's type
     * list becomes a comma-separated type, and an optional single attribute becomes an id-to-name
     * filter. The label is used as the previous page.
     */
    @Override
    public void onBrandClick(FeaturedBrands selectedBrand, int pos) {
        ProductSearchParam param = new ProductSearchParam();
        param.setSearchTerm(selectedBrand.getQ());

        if (selectedBrand.gettArraylist().size() > 0) {
            StringBuilder types = new StringBuilder();
            // Joins the types with commas but not after the last one, so [12, 34] becomes "12,34".
            for (int i = 0; i < selectedBrand.gettArraylist().size(); i++) {
                types.append(selectedBrand.gettArraylist().get(i).toString());
                if (i != selectedBrand.gettArraylist().size() - 1) {
                    types.append(",");
                }
            }
            param.setType(types.toString());
        }

        if (selectedBrand.getExtraParameters().getA() != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(String.valueOf(selectedBrand.getExtraParameters().getA().getId()), selectedBrand.getExtraParameters().getA().getName());
            param.setAttribute(hashMap);
        }

        param.setPreviousPage(selectedBrand.getLabel());

        // The VIP key is derived from the whole search parameter's string form, so different
        // filters give different keys.
        Bundle bundle = ProductListFragment.params(param, "Brand", VipHelper.getVipHelperKey(param.toString()),
                selectedBrand.getLabel(), getPageName());
        ProductListFragment productListFragment = new ProductListFragment();
        productListFragment.setArguments(bundle);
        addToBackStack(activity, productListFragment, true, true);

    }

    /**
     * Opens a product-type listing filtered by the sub-category's type id and its extra filters.
     * The click is then tracked in the same way as campaign clicks.
     */
    @Override
    public void onVirtualCategoriesClick(SubCategories subCategories, int pos) {
        if (activity == null) {
            //Context is null can't do anything
            return;
        }

        int id = subCategories.getId_type_item();

        ProductSearchParam productSearchParam = new ProductSearchParam();
        productSearchParam.setType(String.valueOf(id));

        HashMap<String, String> extraFiltersMap = new HashMap<>();
        ArrayList<SubCategoriesExtraFilter> extraFilterArrayList = subCategories.getExtraFilters();
        // Filters are copied into a map, so a key that appears twice keeps the last value.
        for (SubCategoriesExtraFilter extraFilters : extraFilterArrayList) {
            extraFiltersMap.put(extraFilters.getKey(), extraFilters.getValue());
        }
        productSearchParam.setAttribute(extraFiltersMap);
        //convert product search param to string and use
        Bundle bundle = FashionItemsFragment.params(productSearchParam, "Product Type",
                VipHelper.getVipHelperKey(productSearchParam.toString()),
                subCategories.getSub_category_name(), getPageName(), "campaign");
        FashionItemsFragment fragment = new FashionItemsFragment();
        fragment.setArguments(bundle);
        addToBackStack(activity, fragment, true, true);

        try {
            HashMap<String, Object> trackingMap = super.getTrackingBaseMap();
            trackingMap.put("internalmerch", getPageName() + " | Virtual Categories | " + subCategories.getSub_category_name() + " | " + subCategories.getId_type_item());
            trackingMap.put("internallast", getPageName() + " | Virtual Categories | " + subCategories.getSub_category_name() + " | " + subCategories.getId_type_item());
            trackPageLoad(activity.getSupportFragmentManager(), this, trackingMap, false);
        } catch (Exception e) {
            SouqLog.d("Error tracking virtual cat click - fashion home", e);
        }
    }

    /**
     * The previous page comes from the activity's intent extras, is overridden by a non-empty
     * "previousPage" argument, and is added to the map only if non-empty. Any exception is logged
     * and the base map is still returned.
     */
    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> hashMap = super.getTrackingBaseMap();
        try {
            if (activity != null) {
                String previousPage = "";
                Bundle bundle = activity.getIntent().getExtras();
                if (bundle != null) {
                    previousPage = bundle.getString("previousPage");
                }
                if (getArguments() != null) {
                    //overriding the previous page if passed from the bundle
                    String previousPageArgument = getArguments().getString("previousPage");
                    if(!android.text.TextUtils.isEmpty(previousPageArgument)) {
                        previousPage = previousPageArgument;
                    }
                }
                if (!android.text.TextUtils.isEmpty(previousPage))
                    hashMap.put("previousPage", previousPage);
            }
        } catch (Exception e) {
            SouqLog.e("Error in tracking on fashion category page",e);
        }
        return hashMap;
    }

    @Override
    public void onSuccessLogin() {

    }

    @Override
    public void onErrorLogin() {

    }

    @Override
    public void onResume() {
        // Clears the tag-manager tracking map before the base class resumes.
        GTMUtils.getInstance().clearGtmTrackMap();
        super.onResume();
    }


    /**
     * Interface callbacks for spinner navigation for changing collections
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the fragment index and the adapter highlight in sync, then requests the new
        // collection's campaigns. It also clears the visible rows until the response arrives.
        mSelectedCollectionIndex = position;
        fashionNavigationAdapter.setSelectedItem(position);
        fashionNavigationAdapter.notifyDataSetChanged();

        ArrayList<CurationCollectionData> collectionsList = (ArrayList<CurationCollectionData>) getArguments().getSerializable("collectionsList");
        getSubCategories(collectionsList.get(position).getId());
        mFashionBaseRows.clear();
        fashionRecyclerView.notifyDataChanged();
        fashionRecyclerView.setData(mFashionBaseRows);
        title = collectionsList.get(position).getTitle();
        // Rewriting the arguments makes onStart, onNetworkConnected and the brands request in
        // onComplete use the newly chosen collection.
        getArguments().putInt("collectionId", collectionsList.get(position).getId());
        getArguments().putString("virtualCategoryKey", title);
        fashionRecyclerView.setPageAndSubType(pageType, subType, title, screenName);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * refreshes the list shown in the fashion recycler view
     */
    public void refreshUi() {

        if (null != fashionRecyclerView) {
            RecyclerView.Adapter adapter = fashionRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onNetworkConnected() {
        // Retries only while no campaign rows are held, so a reconnect does not reload a page that
        // already has content.
        if (mSubCatsList.isEmpty()) {
            showLoader();
            getSubCategories(getArguments().getInt("collectionId"));
        }
    }
}
