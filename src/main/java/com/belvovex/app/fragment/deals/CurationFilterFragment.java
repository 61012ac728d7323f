/*
 * Shows a grouped list of search filters (each ListFilter group holds FilterValue children) and
 * turns the user's choices into a ProductSearchParam that is handed to an OnFilterApplied
 * listener. init or reInit load listFilter and paramWithFilter from a Bundle, then call initView
 * to bind the ExpandableListView. A child tap toggles that value, remembers its group and value in
 * listFilterKey and checkBoxLabel, updates the group count and calls callFilterApi. callFilterApi
 * checks the price bounds, rebuilds the filter map on paramWithFilter and then tells the listener
 * to apply or reset. reInit reads the remembered group and value to expand and scroll back to the
 * last touched row.
 */
package com.belvovex.app.fragment.deals;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.belvovex.app.R;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.products.FilterExpandableListAdapter;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.SearchSubfilter;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.model.response.FilterPrice;
import com.belvovex.businesslayer.model.response.FilterValue;
import com.belvovex.businesslayer.model.response.ListFilter;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurationFilterFragment extends BaseSouqFragment implements ExpandableListView.OnGroupClickListener,
ExpandableListView.OnChildClickListener {
    /**
     * Key of the price group. That group is checked by validatePriceFilterValues, and when
     * callFilterApi runs with categoryChanged true it is sent as a scaled "min:max" range instead
     * of as selected values.
     */
    public static final String KEY_PRICE = "price";
    public ArrayList<ListFilter> listFilter;
    public OnFilterApplied onFilterApplied;
    public FilterExpandableListAdapter expandableListAdapter;
    public ExpandableListView expandableListView;
    /**
     * Group key and child value of the last touched row. initView(true) reads them to reposition
     * the list and then empties them; a reset from the menu also empties them.
     */
    public String listFilterKey = "";
    public String checkBoxLabel = "";
    /**
     * Search params taken from the arguments and changed in place by getSearchRequestSearch and
     * updateSearchParams (filters, page, custom price, show-only, attributes).
     */
    public ProductSearchParam paramWithFilter;
    /**
     * Static, so every instance shares it and it keeps its value after this fragment is gone. It
     * becomes true when a non-empty filter map is built or when updateSearchParams runs, and
     * nothing in this class sets it back to false.
     */
    public static Boolean filterApplied = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(getString(R.string.filters));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, and isFreshFragment tells
        // onActivityCreated whether the list still has to be built.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView =
                    inflater.inflate(R.layout.filter_list_fragment, container, false);
        } else {
            isFreshFragment = false;
        }

        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            init();
        }
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.filter_menu;
    }

    /**
     * Reset tells the listener first, then copies baseMin and baseMax into userMin and userMax (-1
     * when a base value is missing) and forgets the remembered row. Returns true for every item,
     * so every menu click counts as handled here.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        super.onMenuItemClick(item);
        if (item.getItemId() == R.id.txt_reset_all) {
            getOnFilterApplied().onFilterReset();
            PreferenceHandler.putFloat(activity, "userMin", PreferenceHandler.getFloat(activity, "baseMin", -1));
            PreferenceHandler.putFloat(activity, "userMax", PreferenceHandler.getFloat(activity, "baseMax", -1));
            listFilterKey = "";
            checkBoxLabel = "";
        }
        return true;
    }

    @Override
    public String getScreenName() {
        return "curation_filter_fragment";
    }

    @Override
    public String getPageName() {
        return CurationFilterFragment.class.getSimpleName();
    }

    /**
     * Expects non-null arguments. listFilter and paramWithFilter are replaced only when
     * "filterParams" is present; otherwise they keep their current values.
     */
    private void init() {
        if (getArguments().getSerializable("filterParams") != null) {
            listFilter = (ArrayList<ListFilter>) getArguments().getSerializable("filterParams");
            paramWithFilter = (ProductSearchParam) getArguments().getSerializable("listParamsWithFilter");
        }
        initView(false);

    }
    /**
     * The list view and adapter are created only once and kept in fields, but the data and
     * listeners are bound again on every call. With selectFirstItem true (from reInit), the group
     * that matches listFilterKey is expanded, and the child index that matches checkBoxLabel is
     * passed as the second argument of setSelectionFromTop.
     */
    private void initView(boolean selectFirstItem) {
        if (expandableListView == null || expandableListAdapter == null) {
            expandableListView = (ExpandableListView) fragmentView.findViewById(R.id.expanded_main_filter);
            expandableListAdapter = new
                    FilterExpandableListAdapter(activity, getArguments().getString("searchKeyword"),
                    getArguments().getFloat("PRICE_MIN"), getArguments().getFloat("PRICE_MAX"), expandableListView);
        }
        expandableListAdapter.setData(listFilter);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
        if (selectFirstItem) {
            expandableListView.expandGroup(getFirstPositionFilterList(listFilterKey));
            expandableListView.setSelectionFromTop(getFirstPositionFilterList(listFilterKey),
                    getSecondPositionFilterList(listFilterKey, checkBoxLabel));
        }
        // Finishing keyboard input in the adapter calls callFilterApi(true), so the price group is
        // sent as a typed range rather than as checked values.
        expandableListAdapter.setKeyboardDoneListener(new FilterExpandableListAdapter.KeyboardDoneListener() {
            @Override
            public void onKeyBoardDone() {
                callFilterApi(true);
            }
        });
        setLayoutManager();
        // The remembered row is cleared only when both parts are set, after the repositioning
        // above has used them.
        if (!TextUtils.isEmpty(listFilterKey) && !TextUtils.isEmpty(checkBoxLabel)) {
            listFilterKey = "";
            checkBoxLabel = "";
        }

        // Done pops this fragment off the stack by its page name. The colour depends only on
        // whether the host is a FashionActivity.
        Button button = fragmentView.findViewById(R.id.btn_done);
        if (activity instanceof FashionActivity) {
            button.setBackgroundResource(R.color.color_fashion_main);
        } else {
            button.setBackgroundResource(R.color.souq_theme_blue_color);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFragmentFromStack(activity, getPageName());
            }
        });

    }
    /**
     * Reads the price object from the first value of the group. Returns null for a null or empty
     * list, or when that object is not a FilterPrice.
     */
    private FilterPrice getFilterPriceObjectFromListFilter(ArrayList<FilterValue> filterValues) {
        if (filterValues != null && !filterValues.isEmpty()) {
            FilterValue filterValue = filterValues.get(0);
            if (filterValue.getFilterValueObject() != null && filterValue.getFilterValueObject() instanceof FilterPrice) {
                return (FilterPrice) filterValue.getFilterValueObject();
            }
        }
        return null;
    }
    /**
     * Scales a bound by the currency factor; for example, min 50 with factor 100 gives 5000. A
     * null scalingFactor throws NullPointerException when it is unboxed.
     */
    private Long getMinPriceMultipliedWithScalingFactor(FilterPrice filterPrice, Integer scalingFactor) {
        return filterPrice.getMinValue() * scalingFactor.intValue();
    }
    private Long getMaxPriceMultipliedWithScalingFactor(FilterPrice filterPrice, Integer scalingFactor) {
        return filterPrice.getMaxValue() * scalingFactor.intValue();
    }
    /**
     * With categoryChanged true, the list is set to reopen on the price group once it is
     * reinitialised. Nothing happens if validation fails, apart from the toast. After the rebuild,
     * a true filterApplied sends paramWithFilter. Otherwise the result is compared with the
     * "productSearchParams" argument: if they differ the listener gets a reset, and if they are
     * equal or that argument is absent it gets onFilterApplied(null). The listener must be set
     * through setOnFilterApplied before any tap reaches here.
     */
    private void callFilterApi(boolean categoryChanged) {
        if (categoryChanged) {
            listFilterKey = KEY_PRICE;
            checkBoxLabel = "checkBox_exist";
        }
        if (validatePriceFilterValues()) {
            getSearchRequestSearch(categoryChanged);
            if (filterApplied){
              getOnFilterApplied().onFilterApplied(paramWithFilter);
            } else {
                Bundle bundle = getArguments();
                ProductSearchParam productSearchParams = (ProductSearchParam) bundle.getSerializable("productSearchParams");
                if (productSearchParams != null && !productSearchParams.equals(paramWithFilter)) {
                    getOnFilterApplied().onFilterReset();
                } else {
                    getOnFilterApplied().onFilterApplied(null);
                }
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false keeps the list view's default expand and collapse on group taps.
        return false;
    }

    /**
     * Toggles the tapped value and the checkbox in its row so the two stay in step. The group is
     * remembered by attribute_id, or by key when attribute_id is null, and the child by its value.
     * Returning false leaves default handling to the list view.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        View view = v.findViewById(R.id.chk_subitem_check);
        ListFilter listfilter = listFilter.get(groupPosition);
        boolean selected = !listfilter.getValues().get(childPosition).getIsSelected();
        if (view != null) {
            CheckBox checkBox = (CheckBox) view;
            checkBox.setChecked(selected);
        }
        listfilter.getValues().get(childPosition).setIsSelected(selected);
        if (selected) {
            try {
                FilterValue filterValue = listfilter.getValues().get(childPosition);
                String label = filterValue.getLabel();
                if (TextUtils.isEmpty(label)) {
                    label = filterValue.getValue();
                }

                SearchSubfilter searchSubfilter = new SearchSubfilter();
                searchSubfilter.setSubFilterText(label);
                String id1 = filterValue.getType_id();
                if (!TextUtils.isEmpty(id1)) {
                    searchSubfilter.setId(id1);
                }
            } catch (Exception e) {
                SouqLog.e("Error while getting the value for selected filter", e);
            }
        }
        if (listfilter.getAttribute_id() != null) {
            listFilterKey = listfilter.getAttribute_id();
        } else {

            listFilterKey = listfilter.getKey();
        }
        checkBoxLabel = listfilter.getValues().get(childPosition).getValue();

        setCheckedSubFilterCount(listFilter, groupPosition, childPosition);

        callFilterApi(false);
        return false;
    }
    
    /**
     * Stores how many values in the group are selected. When that count reaches zero,
     * updateSearchParams also runs for that group.
     */
    private void setCheckedSubFilterCount(List<ListFilter> listFilter, int groupPosition, int position) {
        ArrayList<FilterValue> values = listFilter.get(groupPosition).getValues();
        int count = 0;
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getIsSelected()) {
                count++;
            }
        }
        if (count == 0) {
            updateSearchParams(listFilter.get(groupPosition), paramWithFilter);
        }
        listFilter.get(groupPosition).setCount(count);
    }
    /**
     * Builds a map from group key to selected values for every group whose values are not null,
     * then replaces the filters on paramWithFilter with it, even when it is empty. When
     * categoryChanged is true, the price group is encoded as a scaled range instead: min 10, max
     * 200 and factor 100 give "1000:20000". That entry, and the custom filter value, are set only
     * when both bounds are non-null.
     */
    private void getSearchRequestSearch(boolean categoryChanged) {
        HashMap<String,
                ArrayList<String>> filtersMap = new HashMap<>();
        for (int i = 0; i < listFilter.size(); i++) {
            ArrayList<FilterValue> filterValues = listFilter.get(i).getValues();
            if (filterValues != null) {
                // The selected-values branch handles every group except price when categoryChanged
                // is true; with false, the price group is read by its selected flags like any
                // other group.
                if (!categoryChanged || listFilter.get(i).getKey() == null || !listFilter.get(i).getKey().equals(KEY_PRICE)) {
                    ArrayList<String> attributeValueList = new ArrayList<>();
                    for (int j = 0; j < filterValues.size(); j++) {
                        if (filterValues.get(j).getIsSelected()) {
                            attributeValueList.add(filterValues.get(j).getValue());
                        }
                    }
                    if (!attributeValueList.isEmpty()) {
                        filtersMap.put(listFilter.get(i).getKey(), attributeValueList);
                    }
                } else {
                    FilterPrice filterPrice = getFilterPriceObjectFromListFilter(filterValues);
                    if (filterPrice != null) {
                        ArrayList<String> attributeValueList = new ArrayList<>();
                        if (filterPrice.getMinValue() != null && filterPrice.getMaxValue() != null) {
                            paramWithFilter.setCustomFilterValue(filterPrice);
                            Long minPriceMultipliedWithCurrencyScalingFactor =
                                    getMinPriceMultipliedWithScalingFactor(filterPrice, filterValues.get(0).getScalingFactor());
                            Long maxPriceMultipliedWithCurrencyScalingFactor =
                                    getMaxPriceMultipliedWithScalingFactor(filterPrice, filterValues.get(0).getScalingFactor());
                            String filterValue = minPriceMultipliedWithCurrencyScalingFactor + ":" + maxPriceMultipliedWithCurrencyScalingFactor;
                            attributeValueList.add(filterValue);
                            filtersMap.put(listFilter.get(i).getKey(), attributeValueList);
                        }
                    }
                }
            }
        }
            // The page goes back to "1" because the filters have just changed.
            paramWithFilter.setPage("1");
        if (!filtersMap.isEmpty()) {
            filterApplied = true;
        }
        paramWithFilter.setFilters(filtersMap);
    }
    /**
     * Only the price group with at least one bound set is checked. A missing bound, or a max that
     * is not strictly above min (for example 100 and 100), shows a toast and makes the result
     * false. A group with both bounds null passes.
     */
    private boolean validatePriceFilterValues() {
        boolean isValid = true;
        for (int i = 0; i < listFilter.size(); i++) {
            if (listFilter.get(i).getValues() != null) {
                if (listFilter.get(i).getKey() != null && listFilter.get(i).getKey().equals(KEY_PRICE)) {
                    FilterPrice filterPrice = getFilterPriceObjectFromListFilter(listFilter.get(i).getValues());
                    if (filterPrice != null && (filterPrice.getMinValue() != null || filterPrice.getMaxValue() != null)) {
                        if (filterPrice.getMinValue() == null) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.min_value_missing), Toast.LENGTH_SHORT).show();
                            isValid = false;
                        } else if (filterPrice.getMaxValue() == null) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.max_value_missing), Toast.LENGTH_SHORT).show();
                            isValid = false;
                        } else if (filterPrice.getMaxValue() <= filterPrice.getMinValue()) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.max_greater_than_min_validation),
                                    Toast.LENGTH_SHORT).show();
                            isValid = false;
                        }
                    }
                }
            }
        }
        return isValid;
    }
    /**
     * Returns the first group whose value or key contains listFilterKey, or is contained in it,
     * and 0 when none matches. For example, "price" matches a group keyed "price". An empty key is
     * contained in any string, so it matches the first group that has a non-null value or key.
     */
    private int getFirstPositionFilterList(String listFilterKey) {
        for (int i = 0; i < listFilter.size(); i++) {
            if (listFilter.get(i).getValue() != null && listFilterKey != null) {
                if (listFilter.get(i).getValue().contains(listFilterKey) || listFilterKey.contains(listFilter.get(i).getValue())) {
                    return i;
                }
            }
            if (listFilter.get(i).getKey() != null && listFilterKey != null) {
                if (listFilter.get(i).getKey().contains(listFilterKey) || listFilterKey.contains(listFilter.get(i).getKey())) {
                    return i;
                }
            }
        }
        return 0;
    }
    /**
     * Within the group found for listFilterKey, returns the index of the first child whose value,
     * or else label, equals checkBoxLabel. Returns 0 when nothing matches or checkBoxLabel is
     * null.
     */
    private int getSecondPositionFilterList(String listFilterKey, String checkBoxLabel) {
        ArrayList<FilterValue> filterValues = listFilter.get(getFirstPositionFilterList(listFilterKey)).getValues();
        if (checkBoxLabel != null) {
            for (int j = 0; j < filterValues.size(); j++) {
                if (filterValues.get(j) != null && filterValues.get(j).getValue() != null) {
                    if (filterValues.get(j).getValue().equals(checkBoxLabel)) {
                        return j;
                    }
                }
                if (filterValues.get(j) != null && filterValues.get(j).getLabel() != null) {
                    if (filterValues.get(j).getLabel().equals(checkBoxLabel)) {
                        return j;
                    }
                }
            }
        }
        return 0;
    }
    private void setLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
        layoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
    }

    /**
     * Writes the group's selected values into the search param field that matches the group's
     * value ("show_only", "winner_seller" or "product_type", compared ignoring case), or into
     * attributes for groups that have an attribute_id and no value. The caller runs this only when
     * no value in the group is selected, so each joined string comes out empty there. The page is
     * reset to "1".
     */
    private
    void updateSearchParams(ListFilter listFilter,
                            ProductSearchParam searchParam) {
        ArrayList<FilterValue> filterValues = listFilter.getValues();
        String delimiter = ",";
        filterApplied = true;
        if (listFilter.getValue() != null && listFilter.getValue().equalsIgnoreCase("show_only")) {
            StringBuilder showOnly = new StringBuilder();
            for (int j = 0; j < filterValues.size(); j++) {
                if (filterValues.get(j).getIsSelected()) {
                    if (j > 0) showOnly.append(delimiter);
                    showOnly.append(filterValues.get(j).getValue());
                }
            }
            searchParam.setShowOnly(showOnly.toString());

        }

        if (listFilter.getValue() != null && listFilter.getValue().equalsIgnoreCase("winner_seller")) {
            StringBuilder winnerSeller = new StringBuilder();

            for (int k = 0; k < filterValues.size(); k++) {
                if (filterValues.get(k).getIsSelected()) {
                    if (k > 0) winnerSeller.append(delimiter);
                    winnerSeller.append(filterValues.get(k).getValue());
                }
            }
            searchParam.setWinnerSeller(winnerSeller.toString());
        }

        if (listFilter.getValue() != null && listFilter.getValue().equalsIgnoreCase("product_type")) {
            StringBuilder productType = new StringBuilder();
            for (int m = 0; m < filterValues.size(); m++) {
                if (filterValues.get(m).getIsSelected()) {
                    if (m > 0) productType.append(delimiter);
                    productType.append(filterValues.get(m).getValue());
                }
            }
            searchParam.setType(productType.toString());
        }


        if (listFilter.getAttribute_id() != null && listFilter.getValue() == null) {
            String key = "attribute_filter_" + listFilter.getAttribute_id();
            StringBuilder value = new StringBuilder();
            // The loop starts at index 1, so the value at index 0 is never added, and a comma goes
            // before any selected index above 1.
            for (int k = 1; k < filterValues.size(); k++) {
                if (filterValues.get(k).getIsSelected()) {
                    if (k > 1) value.append(delimiter);
                    value.append(filterValues.get(k).getValue());
                }
            }
            HashMap<String, String> attribute = new HashMap<>();
            try {
                attribute.put(key, URLEncoder.encode(value.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Merges into the existing attribute map, so the new entry overwrites an older one
            // with the same key and the existing map object is kept.
            HashMap<String, String> productAttributes = searchParam.getAttribute();
            if (productAttributes != null) {
                productAttributes.putAll(attribute);
                attribute = productAttributes;
            }
            searchParam.setAttribute(attribute);
        }
        searchParam.setPage("1");
    }
    public void setOnFilterApplied(OnFilterApplied onFilterApplied) {
        this.onFilterApplied = onFilterApplied;
    }
    private OnFilterApplied getOnFilterApplied() {
        return onFilterApplied;
    }

    /**
     * Reloads the data from the given bundle, using the same rule as init, and rebuilds the list
     * with repositioning to the last touched row.
     */
    public void reInit(Bundle bundle) {
        if (bundle.getSerializable("filterParams") != null) {
            listFilter = (ArrayList<ListFilter>) bundle.getSerializable("filterParams");
            paramWithFilter = (ProductSearchParam) bundle.getSerializable("listParamsWithFilter");
        }
        initView(true);
    }

    /**
     * Callbacks to the host screen. onFilterApplied can receive null (see callFilterApi), and
     * onFilterCancelled is never called in this class.
     */
    public interface OnFilterApplied {
        void onFilterApplied(ProductSearchParam searchParams);
        void onFilterCancelled();

        void onFilterReset();

    }

}
