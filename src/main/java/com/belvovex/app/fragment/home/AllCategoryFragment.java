/*
 * Fetches the full category list from HomeModule when the view is first created, shows it, and
 * opens SubAllCategoryFragment for a tapped category while logging analytics. The request is
 * asynchronous: callApiForData shows the loader, and the result arrives in onComplete or onError,
 * both of which hide it. onComplete accepts two response shapes, NewAllCategoryResponseObject and
 * CategoriesResponseObject, and both end in createAllCategoryView. The toolbar search dialog gets
 * a theme value chosen in onCreate from the hosting activity's type.
 */
package com.belvovex.app.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CategoriesResponseObject;
import com.belvovex.apimanager.response.NewAllCategoryResponseObject;
import com.belvovex.apimanager.response.categories.Categories;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.recyclerview.AllCategoryRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.HomeModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;

public class AllCategoryFragment extends BaseSouqFragment implements AllCategoryRecyclerView.OnAllCategoryListener {

    public int searchTheme;

    public static AllCategoryFragment newInstance() {
        return new AllCategoryFragment();
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        // Adds the category name from the "cat_title" argument and the campaign data to the base
        // map. Any exception is logged and the map built so far is returned.
        HashMap<String, Object> trackingMap = super.getTrackingBaseMap();

        try {
            if (getArguments() != null) {
                //Get category Name to send in omniture
                trackingMap.put("categoryname", getArguments().getString("cat_title"));
                trackingMap = AppUtil.getCampaignData(getArguments(), trackingMap);
            }
        } catch (Exception e) {
            SouqLog.d("Error during getTrackingBaseMap for SubCategoryFragment", e);
        }

        return trackingMap;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isFreshFragment) {
            callApiForData();
        }
    }

    @Override
    public void onAllCategoryClick(Categories categories) {
        // The sub-screen receives the category name, id, CMS name and CMS ident, in that order.
        SubAllCategoryFragment subAllCategoryFragment = SubAllCategoryFragment.newInstance(
                SubAllCategoryFragment.params(categories.getCategory_name(), categories.getCategory_id(),
                        categories.getCms_name(), categories.getCms_ident()));
        addToBackStack(activity,subAllCategoryFragment, true);

        // Tracking runs after navigation, using the activity's base context map plus the tapped
        // category name.
        HashMap<String, Object> hashMap = AppUtil.getTrackingBaseContextDataMap(activity);
        hashMap.put("categoryname", categories.getCategory_name());
        AnalyticsTracker.productByKeyValue(getPageName(), hashMap);

    }

    @Override
    public void onComplete(Object tag, BaseResponseObject response) {
        super.onComplete(tag, response);
        // Other response types reach only super.onComplete before the loader is hidden.
        if (response instanceof NewAllCategoryResponseObject) {
            createAllCategoryView(((NewAllCategoryResponseObject) response).getAllCategory());
        }
        else if (response instanceof CategoriesResponseObject) {
            onApiCallCompletion(response);

        }
        // Hidden whatever the response type, so an unexpected response does not leave the loader
        // showing.
        hideLoader();
    }

    private void callApiForData() {
        try {
            showLoader();
            // This fragment is the listener, so the result comes back through onComplete or
            // onError.
            new HomeModule().getAllCategoryNewApi(activity, this, getPageName());
        } catch (Exception e) {
            SouqLog.e("Error while calling all categories api", e);
        }
    }

    private void onApiCallCompletion(BaseResponseObject response) {
        if (response instanceof CategoriesResponseObject) {
            CategoriesResponseObject categoriesResponseObject = (CategoriesResponseObject) response;
            ArrayList<com.belvovex.apimanager.response.categories.Categories> allCategories = categoriesResponseObject.getAllCategories();

            createAllCategoryView(allCategories);
        }
    }

    private void createAllCategoryView(ArrayList<com.belvovex.apimanager.response.categories.Categories> allCategories) {
        try {
            // getView() is null before onCreateView; that case and any binding error are caught
            // and logged.
            AllCategoryRecyclerView allCategoryItem = getView().findViewById(R.id.container_sell);
            allCategoryItem.setOnAllCategoryListener(this);
            allCategoryItem.setData(allCategories);
        } catch (Exception e) {
            SouqLog.e("Exception while adding AllCategory View", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.all_category));

        setNavigationIcon(R.drawable.ic_arrow_back_white);
        // The default theme value is 5001, replaced by 5003 when hosted in FashionActivity; it is
        // passed to SearchDialog in onMenuItemClick.
        searchTheme = 5001;

        if (activity != null && activity instanceof FashionActivity) {
            searchTheme = 5003;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.layout_allcategory, container, false);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onError(Object tag, SQException exception) {
        super.onError(tag, exception);
        hideLoader();
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Returns true for every item, including those delegated to super.
        switch (item.getItemId()) {
            case R.id.action_search: {
                SearchDialog searchDialog = new SearchDialog(activity);
                searchDialog.createDialog(this, "", 6002, searchTheme);
                searchDialog.show();
                break;
            }
            case R.id.action_cart: {
                Intent intent = new Intent(activity, CheckoutActivity.class);
                // The cart screen receives this page's name as its previous page.
                intent.putExtra("previousPage", getPageName());
                startActivity(intent);
                break;
            }
            default:
                super.onMenuItemClick(item);
                break;
        }
        return true;
    }

    public String getScreenName() {
        return "all_categories";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 31;
    }

    public int getToolbarMenu() {
        return R.menu.home_page;
    }

    public String getPageName() {
        return "All Categories";
    }

}
