/*
 * Shows a filter screen as an expandable list of filter groups with selectable values, and turns
 * the user's choices into a ProductSearchParam reported to an OnFilterApplied listener. The filter
 * list, the search params and an excluded label come from the arguments bundle (or from reInit's
 * bundle), and initView binds them to an adapter. Each value tap toggles the model, reports a
 * tracking change, recounts the group and immediately runs callFilterApi. callFilterApi validates
 * price ranges, writes the selections into paramWithFilter either as a key-to-values map (campaign
 * listings) or as per-field strings, and then tells the listener whether filters apply. The
 * listFilterKey and checkBoxValue fields remember the last touched group and value so that a later
 * reInit can expand and scroll back to them.
 */
package com.belvovex.app.fragment.products;

import android.content.Context;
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
import com.belvovex.app.fragment.fashion.FashionItemsFragment;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.SearchSubfilter;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.model.response.FilterPrice;
import com.belvovex.businesslayer.model.response.FilterValue;
import com.belvovex.businesslayer.model.response.ListFilter;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This fragment will be used to show Filter page
 */
public class FilterListFragment extends BaseSouqFragment implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    /**
     * Key that marks the price group in campaign listings and in validation;
     * getFirstPositionFilterList treats it as interchangeable with "price_range".
     */
    public static final String KEY_PRICE = "price";

    /**
     * Argument key holding a group label to drop from the list, compared case-insensitively
     * against each group's label.
     */
    public static final String FILTER_EXCLUDED = "filterExcluded";
    /**
     * Groups shown by the adapter and mutated in place by taps, so an index here is the adapter's
     * group position.
     */
    public ArrayList<ListFilter> listFilter;
    /**
     * Set to true by getSearchRequestSearch, getCurationSelectedFilters and updateSearchParams,
     * and never set back to false here, so once any filter has applied callFilterApi keeps
     * reporting onFilterApplied.
     */
    public Boolean filterApplied = false;
    public OnFilterApplied onFilterApplied;
    /**
     * Search params that selections are written into; they are mutated in place and passed to the
     * listener.
     */
    public ProductSearchParam paramWithFilter;
    public FilterExpandableListAdapter expandableListAdapter;
    public ExpandableListView expandableListView;
    public String excludedFilter;
    /**
     * Attribute id or key of the last touched group; initView clears it after positioning the
     * list.
     */
    public String listFilterKey = "";
    /**
     * Value of the last touched child, or "checkBox_exist" after a price entry; cleared together
     * with listFilterKey.
     */
    public String checkBoxValue = "";

    /**
     * Loads data only when onCreateView has just inflated a new view, so returning to the retained
     * view does not reload the arguments.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            init();
        }
    }

    private void init() {
        // Get the filter data
        if (getArguments().getSerializable("filterParams") != null) {
            // Pre-selected values are added to each group's count before display, so groups
            // arriving with selections are treated as active.
            listFilter = updateCountForAutoSelectValues((ArrayList<ListFilter>) getArguments().getSerializable("filterParams"));
            paramWithFilter = (ProductSearchParam) getArguments().getSerializable("listParamsWithFilter");
            excludedFilter = getArguments().getString(FILTER_EXCLUDED);
            if (!TextUtils.isEmpty(excludedFilter)) {
                // Drops groups whose label matches the excluded one; each label must be non-null
                // for the comparison.
                for (int d = 0; d < listFilter.size(); d++) {
                    if (listFilter.get(d).getLabel().equalsIgnoreCase(excludedFilter)) {
                        listFilter.remove(d);
                    }
                }
            }
        }
        initView(false);
    }

    /**
     * Creates the list view and adapter only once and reuses them afterwards, but always rebinds
     * the data and listeners; with isReInit it also restores the last touched position.
     */
    private void initView(boolean isReInit) {
        if (expandableListView == null || expandableListAdapter == null) {
            expandableListView = fragmentView.findViewById(R.id.expanded_main_filter);
            // The adapter receives the search keyword and the price bounds from the arguments.
            expandableListAdapter = new FilterExpandableListAdapter(activity, getArguments().getString("searchKeyword"),
                    getArguments().getFloat("PRICE_MIN"), getArguments().getFloat("PRICE_MAX"), expandableListView);
        }
        expandableListAdapter.setData(listFilter);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
        if (isReInit) {
            // Expands the group found from the remembered key; when the key is empty nothing
            // matches and group 0 is expanded.
            expandableListView.expandGroup(getFirstPositionFilterList(listFilterKey));
            // Places the list at that group, passing the index of the remembered value from
            // getSecondPositionFilterList as the offset from the top.
            expandableListView.setSelectionFromTop(getFirstPositionFilterList(listFilterKey), getSecondPositionFilterList(listFilterKey, checkBoxValue));
        }
        expandableListAdapter.setKeyboardDoneListener(new FilterExpandableListAdapter.KeyboardDoneListener() {
            @Override
            public void onKeyBoardDone() {
                // A finished price entry in the adapter re-runs the filters with the price group
                // marked as last touched.
                callFilterApi(true);
            }
        });
        setLayoutManager();
        // The remembered group and value are cleared only when both are set, and only after they
        // were used for positioning above.
        if (!TextUtils.isEmpty(listFilterKey) && !TextUtils.isEmpty(checkBoxValue)) {
            listFilterKey = "";
            checkBoxValue = "";
        }
        Button btn_done = fragmentView.findViewById(R.id.btn_done);
        // The Done button takes the fashion colour inside FashionActivity and the default theme
        // colour elsewhere.
        if (activity instanceof FashionActivity) {
            btn_done.setBackgroundResource(R.color.color_fashion_main);
        } else {
            btn_done.setBackgroundResource(R.color.souq_theme_blue_color);
        }
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pushes any pending price change from the adapter before the screen closes.
                callforDoneOnFilter();
                BaseSouqFragment childFragment = activity.getCurrentFragmentInStack();
                // When the current top fragment is a product list or fashion items screen, this
                // fragment is removed as a child; otherwise it is removed from the main stack.
                if (childFragment instanceof ProductListFragment || childFragment instanceof FashionItemsFragment) {
                    removeChildFragmentFromStack(activity, getPageName());
                } else {
                    removeFragmentFromStack(activity, getPageName());
                }
            }
        });
    }

    private void setLayoutManager() {
        new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
        new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only on the first call and returns the kept view afterwards;
        // isFreshFragment tells onActivityCreated whether to call init.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.filter_list_fragment, container, false);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public String getPageName() {
        return FilterListFragment.class.getSimpleName();
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "filterlisfragment";
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.filter_menu;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false; /* don't consume the click, we want expansion */
    }

    /**
     * Toggles the tapped value, reports it for tracking, remembers where it was, recounts the
     * group and reapplies all filters at once, so every tap updates the results; returns false so
     * the event is not consumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ListFilter group = listFilter.get(groupPosition);
        // The new state is the inverse of the model flag rather than of the checkbox, so the model
        // decides the result.
        boolean isChecked = !group.getValues().get(childPosition).getIsSelected();
        CheckBox cb = v.findViewById(R.id.chk_subitem_check);
        // The child row may have no checkbox; the model is updated either way.
        if (cb != null) {
            cb.setChecked(isChecked);
        }
        group.getValues().get(childPosition).setIsSelected(isChecked);
        {
            // Tracking runs inside a try so a failure there is only logged and the selection still
            // goes through.
            try {
                String filterText = group.getLabel();
                // Falls back to the raw value when the label is empty; for example, a group with
                // label "" and value "brand" is tracked as "brand".
                if (TextUtils.isEmpty(filterText)) {
                    filterText = group.getValue();
                }
                FilterValue filterValue = group.getValues().get(childPosition);
                String subFilterText = filterValue.getLabel();
                if (TextUtils.isEmpty(subFilterText)) {
                    subFilterText = filterValue.getValue();
                }
                SearchSubfilter searchSubfilter = new SearchSubfilter();
                searchSubfilter.setSubFilterText(subFilterText);
                String typeId = filterValue.getType_id();
                // The tracking id is set only for a non-empty type id.
                if (!TextUtils.isEmpty(typeId)) {
                    searchSubfilter.setId(typeId);
                }
                // A new checked state is tracked as ADD and an unchecked one as REMOVE.
                getOnFilterApplied().updateFilterTrackMap(filterText, searchSubfilter, isChecked ? FilterMapAction.ADD : FilterMapAction.REMOVE);
            } catch (Exception e) {
                SouqLog.e("Error while getting the value for selected filter", e);
            }
        }

        // Prefers the attribute id over the key, matching the lookup order in
        // getFirstPositionFilterList.
        if (group.getAttribute_id() != null) {
            listFilterKey = group.getAttribute_id();
        } else {
            listFilterKey = group.getKey();
        }

        checkBoxValue = group.getValues().get(childPosition).getValue();
        setCheckedSubFilterCount(listFilter, groupPosition, childPosition);
        // false keeps the tapped group as the remembered position instead of the price group.
        callFilterApi(false);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(getString(R.string.filters));
    }

    /**
     * Counts the selected values of one group and stores that count on it; for example, selections
     * [true, false, true] give 2.
     */
    private void setCheckedSubFilterCount(List<ListFilter> listFilter, int groupPosition, int childPosition) {
        ArrayList<FilterValue> filterValues = listFilter.get(groupPosition).getValues();
        int count = 0;

        for (int i = 0; i < filterValues.size(); i++) {
            if (filterValues.get(i).getIsSelected()) {
                count++;
            }
        }
        // getSearchRequestSearch only writes groups with a count above zero, so a group that has
        // just lost its last selection is written here once, which clears the field it had set
        // before.
        if (count == 0) {
            updateSearchParams(listFilter.get(groupPosition), paramWithFilter);
        }
        listFilter.get(groupPosition).setCount(count);
    }

    /**
     * Adds the number of already selected values to each group's existing count and returns a new
     * list holding the same group objects; a group with count 0 and two selected values ends with
     * count 2.
     */
    private ArrayList<ListFilter> updateCountForAutoSelectValues(ArrayList<ListFilter> listFilters) {
        ArrayList<ListFilter> newListFilters = new ArrayList<>();
        for (int i = 0; i < listFilters.size(); i++) {
            for (int j = 0; j < listFilters.get(i).getValues().size(); j++) {
                if (listFilters.get(i).getValues().get(j).getIsSelected()) {
                    int count = listFilters.get(i).getCount();
                    count++;
                    listFilters.get(i).setCount(count);
                }
            }
            newListFilters.add(listFilters.get(i));
        }
        return newListFilters;
    }

    /**
     * Entry point for applying filters; refreshListFilter is true only when it is called from a
     * price entry, which also switches on the price handling in the builders below.
     */
    private void callFilterApi(boolean refreshListFilter) {
        if (refreshListFilter) {
            // we are coming from price change, make the first and second path to 'price_range' and new filter item
            listFilterKey = "price_range";
            checkBoxValue = "checkBox_exist";
        }
        // A bad price range shows a toast and stops here, so neither the params nor the listener
        // are updated.
        if (!validatePriceFilterValues()) {
            return;
        }
        // Campaign listings receive a key-to-values filter map; every other listing type gets
        // per-field strings.
        if (getArguments().getInt("listingType") == FashionItemsFragment.FashionListingType.CAMPAIGN.ordinal()) {
            getCurationSelectedFilters(refreshListFilter);
        } else {
            getSearchRequestSearch(refreshListFilter);
        }
        // With filters applied the updated params are sent; otherwise, if they differ from the
        // original productSearchParams argument, the listener gets a reset, and if they are equal
        // it gets null.
        if (filterApplied) {
            getOnFilterApplied().onFilterApplied(paramWithFilter);
        } else {
            if (!((ProductSearchParam) getArguments().getSerializable("productSearchParams")).equals(paramWithFilter)) {
                getOnFilterApplied().onFilterReset();
            } else {
                getOnFilterApplied().onFilterApplied(null);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        super.onMenuItemClick(item);
        int id = item.getItemId();
        if (id == R.id.txt_reset_all) {
            getOnFilterApplied().onFilterReset();
            PreferenceHandler.putFloat(activity, "userMin", PreferenceHandler.getFloat(activity, "baseMin", -1f));
            PreferenceHandler.putFloat(activity, "userMax", PreferenceHandler.getFloat(activity, "baseMax", -1f));
            listFilterKey = "";
            checkBoxValue = "";
        }
        return true;
    }

    /**
     * Writes the selections into paramWithFilter field by field; only when the flag is set is the
     * price group converted from its FilterPrice into a scaled range.
     */
    private void getSearchRequestSearch(boolean isPriceMinMaxValues) {
        for (int i = 0; i < listFilter.size(); i++) {
            ListFilter listFilterObj = listFilter.get(i);
            ArrayList<FilterValue> filterValues = listFilterObj.getValues();
            if (isPriceMinMaxValues && listFilterObj.getValue() != null && listFilterObj.getValue().equalsIgnoreCase("price_range")) {
                FilterPrice filterPrice = getFilterPriceObjectFromListFilter(filterValues);
                if (filterPrice != null && filterPrice.getMaxValue() != null && filterPrice.getMaxValue() != null) {
                    filterApplied = true;
                    paramWithFilter.setCustomFilterValue(filterPrice);
                    // The scaling factor comes from the group's first value, and unboxing it means
                    // it must be non-null; for example, min 10 and max 50 with factor 100 give
                    // 1000 and 5000.
                    Long priceMinValue = getMinPriceMultipliedWithScalingFactor(filterPrice, filterValues.get(0).getScalingFactor());
                    Long priceMaxValue = getMaxPriceMultipliedWithScalingFactor(filterPrice, filterValues.get(0).getScalingFactor());
                    Float priceRangeFrom = priceMinValue.floatValue();
                    Float priceRangeTo = priceMaxValue.floatValue();
                    paramWithFilter.setPriceRangeFrom(priceRangeFrom);
                    paramWithFilter.setPriceRangeTo(priceRangeTo);

                    try {
                        String filterText = listFilterObj.getLabel();
                        if (TextUtils.isEmpty(filterText)) {
                            filterText = listFilterObj.getValue();
                        }
                        String currency = Utility.getCurrency(SQApplication.getSqApplicationContext());
                        SearchSubfilter searchSubfilter = new SearchSubfilter();
                        // Float concatenation produces text such as "1000.0 - 5000.0" followed by
                        // the currency.
                        String subFilterText = priceRangeFrom + " - " + priceRangeTo + " " + currency;
                        searchSubfilter.setSubFilterText(subFilterText);
                        // UPDATE replaces the tracked price entry instead of adding another one.
                        getOnFilterApplied().updateFilterTrackMap(filterText, searchSubfilter, FilterMapAction.UPDATE);
                    } catch (Exception e) {
                    }
                }
            }
            // Only groups with a selection are written; groups emptied by a tap were already
            // cleared in setCheckedSubFilterCount.
            if (listFilter.get(i).getCount() > 0) {
                updateSearchParams(listFilter.get(i), paramWithFilter);
            }
        }
    }

    /**
     * Long times unboxed Integer; for example, 50 * 100 = 5000.
     */
    private Long getMaxPriceMultipliedWithScalingFactor(FilterPrice filterprice, Integer scale) {
        return filterprice.getMaxValue() * scale;
    }

    private Long getMinPriceMultipliedWithScalingFactor(FilterPrice filterprice, Integer scale) {
        return filterprice.getMinValue() * scale;
    }

    /**
     * Delegates to the adapter, which holds the price inputs.
     */
    private void callforDoneOnFilter() {
        expandableListAdapter.callForPriceChange();
    }

    /**
     * Collects the selected values of every filter, keyed by filter key, and sets them on the search params
     */
    private void getCurationSelectedFilters(boolean priceFilterTypeFilter) {
        // Builds a new map on each call and sets it as the whole filter set, so deselected values
        // drop out; with the flag set the price group becomes one "min:max" entry of scaled
        // values, such as "1000:5000".
        HashMap<String, ArrayList<String>> filterParam = new HashMap<>();
        for (int i = 0; i < listFilter.size(); i++) {
            ArrayList<FilterValue> filterValues = listFilter.get(i).getValues();
            if (filterValues != null) {
                if (priceFilterTypeFilter && listFilter.get(i).getKey() != null && listFilter.get(i).getKey().equals(KEY_PRICE)) {
                    FilterPrice filterPrice = getFilterPriceObjectFromListFilter(filterValues);
                    if (filterPrice != null) {
                        ArrayList<String> filterValueList = new ArrayList<>();
                        if (filterPrice.getMaxValue() != null && filterPrice.getMaxValue() != null) {
                            paramWithFilter.setCustomFilterValue(filterPrice);
                            Long priceMinValue = getMinPriceMultipliedWithScalingFactor(filterPrice, filterValues.get(0).getScalingFactor());
                            Long priceMaxValue = getMaxPriceMultipliedWithScalingFactor(filterPrice, filterValues.get(0).getScalingFactor());
                            filterValueList.add(priceMinValue + ":" + priceMaxValue);
                            filterParam.put(listFilter.get(i).getKey(), filterValueList);
                        }
                    }
                } else {
                    // A non-price group, or the price group when the flag is off, contributes the
                    // values of its selected items, and only when at least one is selected.
                    ArrayList<String> filterValueList = new ArrayList<>();
                    for (int j = 0; j < filterValues.size(); j++) {
                        if (filterValues.get(j).getIsSelected()) {
                            filterValueList.add(filterValues.get(j).getValue());
                        }
                    }
                    if (!filterValueList.isEmpty()) {
                        filterParam.put(listFilter.get(i).getKey(), filterValueList);
                    }
                }
            }
        }
        // Resets paging so the new results start at the first page.
        paramWithFilter.setPage("1");
        if (!filterParam.isEmpty()) {
            filterApplied = true;
        }
        paramWithFilter.setFilters(filterParam);
    }

    /**
     * The price range is stored as the filter value object of the group's first value; returns
     * null for a null or empty list or a different object type.
     */
    private FilterPrice getFilterPriceObjectFromListFilter(ArrayList<FilterValue> filterValues) {
        if (filterValues != null && !filterValues.isEmpty()) {
            FilterValue filterValueObject = filterValues.get(0);
            if (filterValueObject.getFilterValueObject() != null && filterValueObject.getFilterValueObject() instanceof FilterPrice) {
                return (FilterPrice) filterValueObject.getFilterValueObject();
            }
        }
        return null;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Receives the built params (null when they match the originals), a reset request, and
     * tracking updates keyed by group label or value.
     */
    public interface OnFilterApplied {
        void onFilterApplied(ProductSearchParam productSearchParams);

        void onFilterReset();

        void updateFilterTrackMap(String key, SearchSubfilter searchSubfilter, FilterMapAction addOrRemove);
    }

    /**
     * Writes one group's selections into the matching params field, joining the values with
     * commas: each value is prefixed with "," and the first comma is then removed, so "a" and "b"
     * become ",a,b" and then "a,b"; it marks filters as applied even when the group is empty.
     */
    private void updateSearchParams(ListFilter filter, ProductSearchParam productSearchParam) {
        ArrayList<FilterValue> listFilterValues = filter.getValues();

        filterApplied = true;

        StringBuilder productTypeValues = new StringBuilder();
        StringBuilder optionalValues = new StringBuilder();
        StringBuilder showOnlyValues = new StringBuilder();
        StringBuilder winnerSellerValues = new StringBuilder();
        HashMap<String, String> attributeFilterValues = new HashMap<>();
        HashMap<String, String> attributeFilter = new HashMap<>();

        String filterValue = filter.getValue();
        if (filterValue != null && filter.getValue().equalsIgnoreCase("show_only")) {
            for (int j = 0; j < listFilterValues.size(); j++) {
                if (listFilterValues.get(j).getIsSelected()) {
                    showOnlyValues.append("," + listFilterValues.get(j).getValue());
                }
            }
            String showOnly = showOnlyValues.toString();
            // Writes when something is selected, or writes "" when nothing is selected but
            // show-only was set before, which clears it.
            if (!TextUtils.isEmpty(showOnly) || (TextUtils.isEmpty(showOnly) && !TextUtils.isEmpty(productSearchParam.getShowOnly()))) {
                productSearchParam.setShowOnly(showOnly.replaceFirst(",", ""));
            }
        }

        if (filter.getValue() != null && filter.getValue().equalsIgnoreCase("winner_seller")) {
            for (int j = 0; j < listFilterValues.size(); j++) {
                if (listFilterValues.get(j).getIsSelected()) {
                    winnerSellerValues.append("," + listFilterValues.get(j).getValue());
                }
            }
            String winnerSeller = winnerSellerValues.toString();
            if (!TextUtils.isEmpty(winnerSeller) || (TextUtils.isEmpty(winnerSeller) && !TextUtils.isEmpty(productSearchParam.getWinnerSeller()))) {
                productSearchParam.setWinnerSeller(winnerSeller.replaceFirst(",", ""));
            }
        }

        if (filter.getValue() != null && filter.getValue().equalsIgnoreCase("product_type")) {
            StringBuilder categoryValues = new StringBuilder();
            for (int j = 0; j < listFilterValues.size(); j++) {
                FilterValue filterValueObj = listFilterValues.get(j);
                if (filterValueObj.getIsSelected()) {
                    // Product types build two lists at once: labels for the category and values
                    // for the type.
                    categoryValues.append("," + filterValueObj.getLabel());
                    productTypeValues.append("," + filterValueObj.getValue());
                }
            }

            String category = categoryValues.toString();
            // The category is written when there is a selection or when a type is already set on
            // the params.
            if (!TextUtils.isEmpty(category) || !TextUtils.isEmpty(productSearchParam.getType())) {
                productSearchParam.setCategory(category.replaceFirst(",", ""));
            }
            String type = productTypeValues.toString();

            if (!TextUtils.isEmpty(type) || (TextUtils.isEmpty(type) && !TextUtils.isEmpty(productSearchParam.getType()))) {
                productSearchParam.setType(type.replaceFirst(",", ""));
            }
        }

        // Groups with an attribute id but no value go into the attribute map under
        // "attribute_filter_" plus the id, URL-encoded as UTF-8, so "red,blue" is stored as
        // "red%2Cblue".
        if (filter.getAttribute_id() != null && filter.getValue() == null) {
            String attributeFilterKey = "attribute_filter_" + filter.getAttribute_id();
            // Filter with no value and sub_filter details
            for (int k = 0; k < listFilterValues.size(); k++) {
                if (listFilterValues.get(k).getIsSelected()) {
                    optionalValues.append("," + listFilterValues.get(k).getValue());
                }
            }
            String attributeValue = optionalValues.toString();
            // An empty selection is still written, as "", when the attribute map already holds
            // this key, which clears the earlier choice.
            if (!TextUtils.isEmpty(attributeValue) || (TextUtils.isEmpty(attributeValue) && productSearchParam.getAttribute() != null && productSearchParam.getAttribute().containsKey(attributeFilterKey))) {
                attributeValue = attributeValue.replaceFirst(",", "");
                try {
                    attributeFilterValues.put(attributeFilterKey, URLEncoder.encode(attributeValue, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Merges into the existing map so other attributes keep their values; that
                // existing map is mutated and set back.
                HashMap<String, String> attribute = productSearchParam.getAttribute();
                if (attribute != null) {
                    attribute.putAll(attributeFilterValues);
                    attributeFilterValues = attribute;
                }
                productSearchParam.setAttribute(attributeFilterValues);
            }
        }
        productSearchParam.setPage("1");
    }

    /**
     * This method will return the postion from where list will be expanded
     */
    private int getFirstPositionFilterList(String listFilterKey) {
        int position = 0;
        if (listFilterKey != null) {
            for (int i = 0; i < listFilter.size(); i++) {
                if (listFilter.get(i).getAttribute_id() != null && listFilterKey != null) {
                    if (listFilterKey.equals("price_range")) {
                        listFilterKey = "price";
                    }
                    if (listFilter.get(i).getAttribute_id().equals(listFilterKey)) {
                        return i;
                    }
                }
                if (listFilter.get(i).getKey() != null && listFilterKey != null) {
                    if (listFilterKey.equals("price")) {
                        listFilterKey = "price_range";
                    }
                    if (listFilter.get(i).getKey().equals(listFilterKey)) {
                        return i;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Returns the index of the value equal to checkBoxValue inside the group found by
     * getFirstPositionFilterList, or 0 when none matches, as happens for "checkBox_exist" unless
     * some value equals it.
     */
    private int getSecondPositionFilterList(String listFilterKey, String checkBoxValue) {
        int position = 0;

        int firstFilterPosition = getFirstPositionFilterList(listFilterKey);
        ArrayList<FilterValue> filterValueArrayList = listFilter.get(firstFilterPosition).getValues();
        if (checkBoxValue != null) {
            for (int i = 0; i < filterValueArrayList.size(); i++) {
                if (filterValueArrayList.get(i) != null && filterValueArrayList.get(i).getValue() != null && filterValueArrayList.get(i).getValue().equals(checkBoxValue)) {
                    return i;
                }
            }
        }
        return position;
    }

    /**
     * Checks every price group: a range with only one bound, or with max not above min (for
     * example min 50 and max 50), shows a toast and fails, while a range with neither bound
     * passes; checking continues, so several toasts may appear.
     */
    private boolean validatePriceFilterValues() {
        boolean returnValue = true;
        for (int i = 0; i < listFilter.size(); i++) {
            /* Only price filters (key "price" or value "price_range") that have values are validated */
            if (listFilter.get(i).getValues() != null) {
                if (listFilter.get(i).getKey() != null && listFilter.get(i).getKey().equals(KEY_PRICE)
                        || listFilter.get(i).getValue() != null && listFilter.get(i).getValue().equalsIgnoreCase("price_range")) {
                    FilterPrice filterPrice = getFilterPriceObjectFromListFilter(listFilter.get(i).getValues());

                    if (filterPrice != null) {
                        if (filterPrice.getMinValue() != null || filterPrice.getMaxValue() != null) {
                            Context context = SQApplication.getSqApplicationContext();
                            if (filterPrice.getMinValue() == null) {
                                Toast.makeText(context, context.getString(R.string.min_value_missing), Toast.LENGTH_SHORT).show();
                                returnValue = false;
                            } else if (filterPrice.getMaxValue() == null) {
                                Toast.makeText(context, context.getString(R.string.max_value_missing), Toast.LENGTH_SHORT).show();
                                returnValue = false;
                            } else if (filterPrice.getMaxValue() <= filterPrice.getMinValue()) {
                                Toast.makeText(context, context.getString(R.string.max_greater_than_min_validation), Toast.LENGTH_SHORT).show();
                                returnValue = false;
                            }
                        }
                    }
                }
            }
        }
        return returnValue;
    }


    /**
     * Reloads the list and params from the given bundle without adding pre-selected counts, then
     * rebinds with isReInit so the last touched group and value are restored.
     */
    public void reInit(Bundle orderResultBundle) {
        if (orderResultBundle.getSerializable("filterParams") != null) {
            listFilter = (ArrayList<ListFilter>) orderResultBundle.getSerializable("filterParams");
            paramWithFilter = (ProductSearchParam) orderResultBundle.getSerializable("listParamsWithFilter");
            excludedFilter = orderResultBundle.getString(FILTER_EXCLUDED);
            if (!TextUtils.isEmpty(excludedFilter)) {
                for (int d = 0; d < listFilter.size(); d++) {
                    if (listFilter.get(d).getLabel().equalsIgnoreCase(excludedFilter)) {
                        listFilter.remove(d);
                    }
                }
            }
        }
        initView(true);
    }

    private OnFilterApplied getOnFilterApplied() {
        return onFilterApplied;
    }

    /**
     * Must be set before the user interacts with the screen, because taps, Done, Reset and the
     * price entry all call this listener.
     */
    public void setOnFilterApplied(OnFilterApplied onFilterApplied) {
        this.onFilterApplied = onFilterApplied;
    }

    /**
     * ADD and REMOVE are used for tapped values, and UPDATE for the price range text.
     */
    public enum FilterMapAction {
        ADD, REMOVE, UPDATE
    }
}
