/*
 * Lets the user pick brand and type filters in an expandable list and hands the picks to a
 * callback supplied by the caller. The caller must call sendFilterList, setCheckDataList and
 * setListerInitialize before the view is first created. initializeView builds the lists and
 * restores the checks only on that first inflation. The adapter reports each selection through
 * filterData into hashMap, and the Done button passes that map to the callback and removes this
 * fragment from the stack.
 */
package com.belvovex.app.fragment.personalizationcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.belvovex.apimanager.response.personalisedcenter.FilterValues;
import com.belvovex.app.R;
import com.belvovex.app.customview.recyclerview.RecommendationFilterAdapter;
import com.belvovex.app.fragment.base.BaseSouqFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendFilterFragment extends BaseSouqFragment implements RecommendationFilterAdapter.FilterListener, View.OnClickListener {
    /**
     * Raw lists whose elements are cast to FilterValues in prepareListData, where only their
     * labels are read.
     */
    public List brandFilterList;
    public List typeFilterList;
    public FilterListenerCallBack filterListenerCallBack;
    public List<String> listDataHeader;
    public HashMap<String, List<String>> listDataChild;
    public HashMap<String, String> hashMap;
    public HashMap<String, String> checkDataList;


    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return RecommendFilterFragment.class.getSimpleName();
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "recommendfilterfragment";
    }

    @Override
    public void onNetworkConnected() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(activity.getString(R.string.filters));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Inflation and initializeView run only when no view was kept from before, so later calls
        // return the same view without rebuilding the lists.
        if (fragmentView == null) {
            fragmentView = layoutInflater.inflate(R.layout.recommend_filter_layout, viewGroup, false);
            initializeView(fragmentView);
        }
        return fragmentView;
    }

    public void sendFilterList(List brandList, List categoryList) {
        brandFilterList = brandList;
        typeFilterList = categoryList;
    }

    public void setListerInitialize(FilterListenerCallBack filterListenerCallBack) {
        this.filterListenerCallBack = filterListenerCallBack;

    }

    /**
     * Null or empty maps are ignored, so an earlier non-empty selection is kept.
     */
    public void setCheckDataList(HashMap<String, String> selectedFilterListData) {
        if (null != selectedFilterListData && selectedFilterListData.size() > 0) {
            this.checkDataList = selectedFilterListData;
        }
    }

    private void initializeView(View viewContext) {
        ExpandableListView expandableListView = viewContext.findViewById(R.id.lvExp);
        prepareListData();

        final RecommendationFilterAdapter recommendationFilterAdapter = new RecommendationFilterAdapter(activity, listDataHeader, listDataChild);
        recommendationFilterAdapter.setListener(this);
        expandableListView.setAdapter(recommendationFilterAdapter);

        AppCompatButton btnDone = viewContext.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);

        // Earlier selections are pushed into the adapter only when checkDataList has entries.
        if (null != checkDataList) {
            if (checkDataList.size() > 0) {
                recommendationFilterAdapter.setCheckedItem(checkDataList);
            }
        }

        // Listview Group expanded listener
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
    }

    /**
     * Headers and children are rebuilt from scratch. Brands come first when present, and types
     * take the second header, or the first when no brands were given. For example, with no brands
     * and two types, the result is a single type header mapped to two labels.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        if (brandFilterList != null && brandFilterList.size() > 0) {
            listDataHeader.add(activity.getResources().getString(R.string.brands));
            List<String> listBrand = new ArrayList<>();

            for (int i = 0; i < brandFilterList.size(); i++) {
                listBrand.add(((FilterValues) brandFilterList.get(i)).getLabel());
            }
            // Adding child data
            listDataChild.put(listDataHeader.get(0), listBrand); // Header, Child data
        }


        if (typeFilterList != null && typeFilterList.size() > 0) {
            listDataHeader.add(activity.getResources().getString(R.string.type));
            List<String> listCategory = new ArrayList<>();
            for (int i = 0; i < typeFilterList.size(); i++) {
                listCategory.add(((FilterValues) typeFilterList.get(i)).getLabel());
            }

            // listDataHeader always exists at this point. A size above 1 means a brand header
            // already sits at index 0.
            if (listDataHeader != null && listDataHeader.size() > 1) {
                listDataChild.put(listDataHeader.get(1), listCategory); // Header, Child data
            } else {
                listDataChild.put(listDataHeader.get(0), listCategory); // Header, Child data
            }

        }

    }


    @Override
    public void filterData(HashMap<String, String> hashMapFilter) {
        // Keeps the latest selection map reported by the adapter. It stays null until the adapter
        // first calls this method.
        hashMap = hashMapFilter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone:
                // Done sends whatever hashMap holds, which may be null, and then removes this
                // fragment by page name. filterListenerCallBack must already be set.
                filterListenerCallBack.doFilter(hashMap);
                removeFragmentFromStack(activity, getPageName());
                break;
        }

    }

    public interface FilterListenerCallBack {
        void doFilter(HashMap<String, String> hashMap);
    }


}
