/*
 * Lists featured brands passed in through the arguments and opens a product search for the brand
 * the user taps. params stores two lists: a string list under "alldata", which is only checked for
 * being non-empty, and the FeaturedBrands list under "alldataparc", which is what gets rendered.
 * onAllCategoryClick turns the tapped brand's query, types and optional attribute into a
 * ProductSearchParam and pushes a ProductListFragment onto the back stack. As in the other home
 * screens, the view is inflated once and populated only on the first onActivityCreated.
 */
package com.belvovex.app.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.belvovex.apimanager.response.categorieswithfeaturebrand.FeaturedBrands;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.recyclerview.AllCategoriesFromSubRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.model.request.ProductSearchParam;

import java.util.ArrayList;
import java.util.HashMap;

public class AllBrandsFragment extends BaseSouqFragment implements AllCategoriesFromSubRecyclerView.OnAllCategoryListener {

    public static AllBrandsFragment newInstance(Bundle bundle) {

        AllBrandsFragment allCategoryFragment = new AllBrandsFragment();
        allCategoryFragment.setArguments(bundle);
        return allCategoryFragment;

    }

    /**
     * Keys must match those read in onActivityCreated; listParc is stored untyped and is read back
     * as FeaturedBrands.
     */
    public static Bundle params(ArrayList<String> allData, ArrayList listParc) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("alldataparc", listParc);
        bundle.putStringArrayList("alldata", allData);
        return bundle;
    }

    @Override
    public void onAllCategoryClick(View view, FeaturedBrands featuredBrands, int position) {
        ProductSearchParam productSearchParam = new ProductSearchParam();
        productSearchParam.setSearchTerm(featuredBrands.getQ());

        // Joins the types with commas and no trailing comma, e.g. [a, b, c] becomes "a,b,c". The
        // search type stays unset when the list is empty.
        if (featuredBrands.gettArraylist().size() > 0) {
            StringBuilder typeBrands = new StringBuilder();
            for (int i = 0; i < featuredBrands.gettArraylist().size(); i++) {
                typeBrands.append(featuredBrands.gettArraylist().get(i).toString());
                if (i != featuredBrands.gettArraylist().size() - 1) {
                    typeBrands.append(",");
                }
            }
            productSearchParam.setType(typeBrands.toString());
        }

        // getExtraParameters() must be non-null here. When an attribute is present, it becomes a
        // one-entry map from its id, as a string, to its name.
        if (featuredBrands.getExtraParameters().getA() != null) {
            HashMap<String, String> pMap = new HashMap<>();
            pMap.put(String.valueOf(featuredBrands.getExtraParameters().getA().getId()), featuredBrands.getExtraParameters().getA().getName());
            productSearchParam.setAttribute(pMap);
        }
        productSearchParam.setPreviousPage(featuredBrands.getLabel());
        // The VipHelper key is derived from the search parameters' toString, so identical searches
        // share a key.
        Bundle bundle = ProductListFragment.params(productSearchParam, "", VipHelper.getVipHelperKey(productSearchParam.toString()), featuredBrands.getLabel(), "");
        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(bundle);
        BaseSouqFragment.addToBackStack(activity, fragment, true);
    }

    @Override
    public String getPageName() {
        // Page name is the class's simple name.
        return AllBrandsFragment.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isFreshFragment) {
            Bundle bundle = getArguments();
            // Rendering depends on the string list being non-empty, even though the brands shown
            // come from the parcelable list.
            if (bundle != null && bundle.getStringArrayList("alldata") != null && bundle.getStringArrayList("alldata").size() > 0) {
                ArrayList<FeaturedBrands> allData = bundle.getParcelableArrayList("alldataparc");
                createAllCategoryView(allData);
            }

        }
    }


    private void createAllCategoryView(ArrayList<FeaturedBrands> allCategories) {
        // getView() is only non-null after onCreateView. Any failure here, including a missing
        // view or a null list, is logged and leaves the screen empty.
        try {
            AllCategoriesFromSubRecyclerView allCategoryFromSubItem = getView().findViewById(R.id.container_sell);
            allCategoryFromSubItem.setOnAllCategoryfromSubListener(this);
            allCategoryFromSubItem.setData(allCategories);

        } catch (Exception e) {
            SouqLog.e("Exception while adding AllFromSubCategory View");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String allbrands = getString(R.string.all_featured_brands);
        setToolbarTitle(allbrands);
        setShowHamburgerMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached view as in the other fragments: inflated once, and isFreshFragment tells
        // onActivityCreated whether to populate it.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.layout_allcategoriesfromsub, container, false);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }


    @Override
    public void onNetworkConnected() {

    }

    @Override
    public String getScreenName() {
        return "allbrandsfragment";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    public int getToolbarMenu() {
        return R.menu.home_page;
    }

}
