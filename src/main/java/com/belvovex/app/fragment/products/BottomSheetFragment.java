/*
 * Shows a slide-up panel that edits one part of a product search: a price range slider, a
 * single-choice sort list or a multi-choice facet list, chosen by the BS_VIEW_TYPE argument. The
 * fragment's Bundle supplies the title, facets, sort options, price bounds and the
 * ProductSearchParam. init() inflates the common frame, sizes the scroll area from the row count
 * and renders the matching section. Each section reports the user's choice through
 * OnBottomSheetActionListener, which must be set before the user interacts, and installs its own
 * Done handler. Filter tracking goes through OnFilterApplied, and closing animates the panel down
 * and removes the fragment from the matching stack.
 */
package com.belvovex.app.fragment.products;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.appyvet.rangebar.RangeBar;
import com.belvovex.apimanager.response.Product.Sort;
import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.PriceRangeController;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.SearchSubfilter;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.model.response.FilterValue;
import com.belvovex.businesslayer.model.response.ListFilter;
import com.belvovex.businesslayer.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment used to take user inputs for BottomSheet.
 */

public class BottomSheetFragment extends BaseSouqFragment {
    /**
     * Bundle keys read by init and the render methods; BS_VIEW_TYPE holds one of the three type
     * codes below.
     */
    public static final String BS_TITLE = "BS_TITLE";
    public static final String BS_VIEW_TYPE = "BS_VIEW_TYPE";
    /**
     * View type codes stored under BS_VIEW_TYPE and also passed back as bsAction to
     * OnBottomSheetActionListener.
     */
    public static final int BS_PRICE_RANGE = 1000;
    public static final int BS_SORT = 1001;
    public static final int BS_MULTI_CHOICE = 1002;
    public static final String SEARCH_PARAM = "SEARCH_PARAM";
    public static final String PRICE_MIN = "PRICE_MIN";
    public static final String PRICE_MAX = "PRICE_MAX";
    /**
     * Each list row is 45dp, and the scroll area is capped at 225dp, which is five rows; shorter
     * lists shrink the area in getContainerHeight.
     */
    public static final int ROW_HEIGHT_IN_DP = 45;
    public static final int CONTAINER_MAX_HEIGHT_IN_DP = 225;
    /**
     * Keys for the facet being edited, every facet shown for the search, and the sort options
     * list.
     */
    public static final String SELECTED_FACET = "SELECTED_FACET";
    public static final String COMPLETE_FACETS_LIST = "COMPLETE_FACETS_LIST";
    public static final String CURRENT_SORT_TO_SELECT = "CURRENT_SORT_TO_SELECT";
    public static final String SORT_LIST = "SORT_LIST";
    public static final boolean IS_REFRESH = true;
    public TextView tvBottomSheetTitle;
    public Button btnDone;
    /**
     * True only after the price range pins have moved; while false the Done button reads Cancel
     * and Done just closes the sheet.
     */
    public boolean isDoneBtnEnabled;
    public LinearLayout bottomSheetLayout;
    public LinearLayout mainContainerLayout;
    public LinearLayout bottomDoneLayout;
    /**
     * Pixel height of one 45dp row, computed in init; the price range section uses four rows of
     * it.
     */
    public int singleRowHeightPx;
    public ScrollView svMainContainer;
    /**
     * Whether the panel is slid up; flipped only inside the posted runnables of slideUpDown, so it
     * changes when the animation starts, not when slideUpDown returns.
     */
    public boolean isPanelShown;
    /**
     * Pending price bounds from the range bar, read by the price section's Done handler; they
     * start at the bundle minimum and the possibly widened maximum.
     */
    public float floatMinChangedValue;
    public float floatMaxChangedValue;
    /**
     * Receives every sort, multi-choice and price action; it is called without a null check, so it
     * must be set before the user taps a cell.
     */
    public OnBottomSheetActionListener mOnBottomSheetActionListener;
    /**
     * Done handler for the current section, replaced by whichever render method runs; the Done
     * button ignores taps while it is null.
     */
    public OnBottomSheetDoneClickListener mOnBottomSheetDoneClickListener;
    public String searchTitle;
    /**
     * Sort options from the bundle, kept as a field so the cell click listeners can mark the
     * tapped option selected.
     */
    public ArrayList<Sort> sortList;
    /**
     * Receives filter tracking updates; when it is null, the tracking calls fail inside try blocks
     * and are skipped.
     */
    public OnFilterApplied onFilterApplied;

    /**
     * this method returns new instance of BottomSheetFragment
     *
     * @return instance of {@link BottomSheetFragment}
     */
    public static BottomSheetFragment newInstance() {
        // Arguments must be set on the returned instance before its view is created, since init
        // reads them.
        return new BottomSheetFragment();
    }

    /**
     * this closes the {@link BottomSheetFragment}
     */
    private void closeBottomSheet() {
        // Slides the panel down when it is shown, because slideUpDown chooses its direction from
        // isPanelShown.
        slideUpDown(bottomSheetLayout);
        // When the sheet sits over a ProductListFragment it is removed as that fragment's child,
        // otherwise from the activity stack, in both cases by its page name.
        if (activity.getCurrentFragmentInStack() instanceof ProductListFragment) {
            removeChildFragmentFromStack(activity, getPageName());
        } else {
            removeFragmentFromStack(activity, getPageName());
        }
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getPageName() {
        // Passed to the stack removal calls in closeBottomSheet to identify this fragment.
        return "Bottom sheet";
    }

    @Override
    public String getScreenName() {
        return "bottom_sheet";
    }

    /**
     * this method returns the total container height based on the number of rows in the container
     *
     * @return container height in dp
     */
    private int getContainerHeight() {
        // Example: a facet with 3 values gives 3 × 45 = 135dp; 5 or more values keep the 225dp
        // cap. When both a facet and a sort list are present, the sort list's size decides because
        // it is checked last.
        final Bundle bundle = getArguments();
        final ListFilter selectedFacet = (ListFilter) bundle.getSerializable(SELECTED_FACET);
        final ArrayList sortList = (ArrayList<Sort>) bundle.getSerializable(SORT_LIST);

        int containerHeightInDp = CONTAINER_MAX_HEIGHT_IN_DP;

        // An empty facet gives 0 × 45 = 0dp.
        if ((null != selectedFacet) && selectedFacet.getValues().size() < 5) {
            containerHeightInDp = selectedFacet.getValues().size() * ROW_HEIGHT_IN_DP;
        }
        // An empty sort list likewise gives a height of 0dp.
        if ((null != sortList) && sortList.size() < 5) {
            containerHeightInDp = sortList.size() * ROW_HEIGHT_IN_DP;
        }
        return containerHeightInDp;
    }

    /**
     * returns the onfilterapplied listener.
     *
     * @return {@link OnFilterApplied}
     */
    private OnFilterApplied getOnFilterApplied() {
        // Returns null until setOnFilterApplied is called; callers rely on their surrounding try
        // blocks.
        return onFilterApplied;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    /**
     * this method will return the tick interval value based on the min and the max value.
     * The interval is the power of ten nearest to the square root of (max - min), at least 1.
     * If the calculation fails the interval is 10.
     *
     * @param min : minimum value of price for the category
     * @param max : maximum value of price for the category
     * @return the tick interval value.
     */

    private float getTickInterval(float min, float max) {
        float interval;
        try {
            // Traced: min 0 and max 5000 give log10 3.70, half 1.85, rounded 2, interval 100; min
            // 100 and max 150 give log10 1.70, half 0.85, rounded 1, interval 10; a difference of
            // 5 gives half 0.35, rounded 0, interval 1.
            final double logarithm = Math.log10((max - min));
            // Equal bounds give log10(0) = negative infinity, which rounds to Long.MIN_VALUE, and
            // a reversed range gives NaN, which rounds to 0; both fall below 1 and yield an
            // interval of 1.
            final long pwr = Math.round(logarithm / 2);
            interval = (float) Math.pow(10, (pwr < 1 ? 0 : pwr));
        } catch (Exception e) {
            e.printStackTrace();
            interval = 10;
        }
        return interval;
    }

    /**
     * this method initializes the views of this fragment
     *
     * @param root view of this fragment
     */
    private void intialize(View root) {
        // The close view dismisses the sheet without reporting anything to the listeners.
        root.findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeBottomSheet();
            }
        });
        bottomSheetLayout = (LinearLayout) root.findViewById(R.id.bottom_sheet);
        tvBottomSheetTitle = (TextView) root.findViewById(R.id.tv_label);
        svMainContainer = (ScrollView) root.findViewById(R.id.sv_main_container);
        mainContainerLayout = (LinearLayout) root.findViewById(R.id.main_container);
        bottomDoneLayout = (LinearLayout) root.findViewById(R.id.bottom_done);
        btnDone = (Button) root.findViewById(R.id.btn_done);
        // Delegates to the Done handler installed by the render method, so Done behaves
        // differently per section; the sort section hides this bar.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnBottomSheetDoneClickListener)
                    mOnBottomSheetDoneClickListener.onBottomSheetDoneClick();
            }
        });
    }

    /**
     * initializes the views and renders the section for the requested bottom sheet type
     */
    public void init(View root, boolean isBottomSheetFromSort) {
        intialize(root);
        final Bundle bundle = getArguments();
        // Hidden first so the panel does not show in place before the posted slide-up animation
        // starts.
        bottomSheetLayout.setVisibility(View.INVISIBLE);
        btnDone.setEnabled(true);
        tvBottomSheetTitle.setText(bundle.getString(BS_TITLE));
        searchTitle = bundle.getString("searchKeyword");
        // With isBottomSheetFromSort true the panel becomes visible at once with no animation and
        // isPanelShown stays unchanged; otherwise slideUpDown animates it up.
        if (!isBottomSheetFromSort) {
            slideUpDown(bottomSheetLayout);
        } else {
            bottomSheetLayout.setVisibility(View.VISIBLE);
        }
        // Heights are kept in dp and converted with the display density; the price section later
        // overrides this container height.
        singleRowHeightPx = pixelDpConverter(ROW_HEIGHT_IN_DP);
        final int containerHeightInDp = getContainerHeight();
        svMainContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pixelDpConverter(containerHeightInDp)));

        if (null != bundle) {
            // Clears cells from any earlier init on the same view, since the view is kept in
            // fragmentView and reused.
            mainContainerLayout.removeAllViews();
            final int bsViewType = bundle.getInt(BS_VIEW_TYPE);
            // An unknown view type renders nothing, leaving an empty container and whichever Done
            // handler was set before.
            switch (bsViewType) {
                case BS_PRICE_RANGE:
                    renderPriceRangeSection();
                    break;
                case BS_SORT:
                    renderSortSection();
                    break;
                case BS_MULTI_CHOICE:
                    renderMultiChoiceSection();
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in fragmentView, so a later onCreateView returns it and init
        // runs only on the first call.
        if (null == fragmentView) {
            final View root = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
            fragmentView = root;
            init(fragmentView, false);
        }
        return fragmentView;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * it will convert the dp to px
     *
     * @param dp value in dp to be converted into px
     * @return converted value in px
     */
    private int pixelDpConverter(int dp) {
        // Example: 45dp on a density 2.0 screen gives 90px, and on density 1.5 gives 67.5, rounded
        // to 68.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                activity.getResources().getDisplayMetrics()));
    }

    /**
     * sets the {@link BottomSheetFragment.OnBottomSheetActionListener} instance
     *
     * @param onBottomSheetActionListener : {@link BottomSheetFragment.OnBottomSheetActionListener} instance
     */
    public void setBottomSheetActionListener(OnBottomSheetActionListener onBottomSheetActionListener) {
        mOnBottomSheetActionListener = onBottomSheetActionListener;
    }

    /**
     * this renders the cell for all the multi choice selection. It all renders the cell and the label/title for these cell.
     */
    private void renderMultiChoiceSection() {
        final Bundle bundle = getArguments();
        // The search param and the facet's values are changed in place by the click handlers
        // below, and that search param object is what the listener receives.
        final ProductSearchParam searchParam = (ProductSearchParam) bundle.getSerializable(SEARCH_PARAM);
        // A copy of the current filter map keyed by facet key; each click writes one facet's
        // selected values into it and sets the whole map back on searchParam.
        final HashMap<String, ArrayList<String>> filters = new HashMap<>();

        if (searchParam.getFilters() != null) {

            filters.putAll(searchParam.getFilters());
        }


        final ListFilter selectedFacet = (ListFilter) bundle.getSerializable(SELECTED_FACET);
        final ArrayList<ListFilter> completeListFilters = (ArrayList<ListFilter>) bundle.getSerializable(COMPLETE_FACETS_LIST);

        bottomDoneLayout.setVisibility(View.VISIBLE);
        final ArrayList<FilterValue> listFiltersValues = selectedFacet.getValues();

        //all the value which is selected
        final ArrayList<String> listFiltersSelectedValues = new ArrayList<>();
        // Seeds the selected list from values already marked selected, so earlier choices stay in
        // the filter when the user toggles another value.
        for (int i = 0; i < listFiltersValues.size(); i++) {
            if (listFiltersValues.get(i).getIsSelected()) {
                listFiltersSelectedValues.add(listFiltersValues.get(i).getValue());
            }

        }
        // One inflated row per facet value; all rows share listFiltersSelectedValues, filters and
        // searchParam.
        for (int i = 0; i < listFiltersValues.size(); i++) {
            final LayoutInflater layoutInflater = LayoutInflater.from(activity);
            final View customMultiSelectionCell = layoutInflater.inflate(R.layout.custom_multi_selection_cell, mainContainerLayout, false);
            final TextView tvSelectionLabel = (TextView) customMultiSelectionCell.findViewById(R.id.tv_selection_label);
            final CheckBox cbSelection = (CheckBox) customMultiSelectionCell.findViewById(R.id.cb_selection);
            final int position = i;
            // Falls back to the raw value when the label is empty.
            final String label = TextUtils.isEmpty(listFiltersValues.get(position).getLabel()) ? listFiltersValues.get(position).getValue() : listFiltersValues.get(position).getLabel();

            final String value = selectedFacet.getKey();

            final String facetValue = listFiltersValues.get(position).getValue();

            final boolean isSelected = listFiltersValues.get(position).getIsSelected();

            tvSelectionLabel.setText(label);
            cbSelection.setChecked(isSelected);

            // A CheckBox toggles itself before this listener runs, so the state is flipped back
            // here and the row click below performs the single real toggle and all updates.
            cbSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cbSelection.setChecked(!cbSelection.isChecked());
                    customMultiSelectionCell.performClick();
                }
            });

            // Example: tapping an unchecked row checks it, adds its value to the selected list,
            // marks the facet value selected, stores the list under the facet key, recomputes the
            // search parameters, records an ADD in the tracking map and notifies the listener with
            // searchParam.
            customMultiSelectionCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cbSelection.setChecked(!cbSelection.isChecked());
                    if (cbSelection.isChecked()) {
                        //adding the selected facet value to selected facetvalues list
                        listFiltersSelectedValues.add(facetValue);
                        selectedFacet.getValues().get(position).setIsSelected(true);

                    } else {
                        // Removes only the first matching entry of this value.
                        listFiltersSelectedValues.remove(facetValue);
                        selectedFacet.getValues().get(position).setIsSelected(false);

                    }
                    // The same list object is stored each time, so the map entry holds the current
                    // selection.
                    filters.put(value, listFiltersSelectedValues);
                    searchParam.setFilters(filters);

                    // Runs before the listener call so searchParam already carries the recomputed
                    // show-only, seller, type and attribute values and page 1.
                    updateSearchParams(completeListFilters, selectedFacet, searchParam);
                    updateFilterList(cbSelection.isChecked(), position, selectedFacet);
                    mOnBottomSheetActionListener.onBottomSheetAction(BottomSheetFragment.this, BS_MULTI_CHOICE, searchParam);
                }
            });
            mainContainerLayout.addView(customMultiSelectionCell);
        }
        // Done only closes; each change has already been reported per tap.
        setOnDoneClickListener(new OnBottomSheetDoneClickListener() {
            @Override
            public void onBottomSheetDoneClick() {
                closeBottomSheet();
            }
        });
    }

    /**
     * this method renders the price range cell by showing two thumb slider in one fixed row.
     * Both thumb slider determines the minimum and the maximum price.
     */
    private void renderPriceRangeSection() {
        final Bundle bundle = getArguments();

        bottomDoneLayout.setVisibility(View.VISIBLE);
        // Fixed at four rows (180dp) regardless of the container height set in init.
        svMainContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, singleRowHeightPx * 4));
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        final View customPriceRange = layoutInflater.inflate(R.layout.custom_price_range_cell, mainContainerLayout, false);
        final TextView tvMinValue = (TextView) customPriceRange.findViewById(R.id.tv_min_value);
        final TextView tvMaxValue = (TextView) customPriceRange.findViewById(R.id.tv_max_value);
        final RangeBar rangeBar = (RangeBar) customPriceRange.findViewById(R.id.rangebar);
        final ListFilter selectedFacet = (ListFilter) bundle.getSerializable(SELECTED_FACET);
        float maxValue = bundle.getFloat(PRICE_MAX);
        float minValue = bundle.getFloat(PRICE_MIN);
        // Example: min 100 and max 105 give interval 1 and keep 105; min 100 and max 100 give
        // interval 1 and a widened max of 101, so a range narrower than one interval gains one
        // step.
        final float tickInterval = getTickInterval(minValue, maxValue);
        float maximumValue = maxValue - minValue < tickInterval ? maxValue + tickInterval : maxValue;
        floatMinChangedValue = minValue;
        floatMaxChangedValue = maximumValue;
        final PriceRangeController priceRangeController = new PriceRangeController();
        // The controller returns the bar's base bounds and the user's pin values for this search
        // title, and they drive the range bar settings below.
        final PriceRangeController validPriceRange = priceRangeController.getValidPriceRange(activity, searchTitle, minValue, maximumValue);

        // Any failure while configuring the bar is printed, and rendering continues with the
        // settings applied so far.
        try {
            rangeBar.setTickEnd(validPriceRange.getBaseMax());
            rangeBar.setTickStart(validPriceRange.getBaseMin());
            rangeBar.setTickInterval(tickInterval);
            rangeBar.setRangePinsByValue(validPriceRange.getUserMin(), validPriceRange.getUserMax());
            // Pin labels show the value text unchanged.
            rangeBar.setPinTextFormatter(new RangeBar.PinTextFormatter() {
                @Override
                public String getText(String value) {
                    return value;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // INVISIBLE hides the from/to labels for Arabic while keeping their space in the layout.
        if (Utility.getLanguage(activity).equalsIgnoreCase("ar")) {
            customPriceRange.findViewById(R.id.tv_from_label).setVisibility(View.INVISIBLE);
            customPriceRange.findViewById(R.id.tv_to_label).setVisibility(View.INVISIBLE);
        }
        // stringToInteger cuts the text at the first dot, so a user value like 150.0 shows as 150
        // followed by the country code.
        final String minText = stringToInteger(validPriceRange.getUserMin() + " ") + " " + AppUtil.getUserCountryCode();
        final String maxText = stringToInteger(validPriceRange.getUserMax() + " ") + " " + AppUtil.getUserCountryCode();
        tvMinValue.setText(minText);
        tvMaxValue.setText(maxText);
        // The button reads Cancel until the pins move; the change listener then switches it to
        // Done and sets isDoneBtnEnabled.
        btnDone.setText(R.string.cancel);
        isDoneBtnEnabled = false;
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                btnDone.setText(R.string.done);
                isDoneBtnEnabled = true;
                // Keeps the chosen bounds as floats for the Done handler, while the labels show
                // them cut to whole numbers.
                floatMinChangedValue = Float.valueOf(leftPinValue);
                floatMaxChangedValue = Float.valueOf(rightPinValue);
                tvMinValue.setText(stringToInteger(leftPinValue) + " " + AppUtil.getUserCountryCode());
                tvMaxValue.setText(stringToInteger(rightPinValue) + " " + AppUtil.getUserCountryCode());
            }
        });
        mainContainerLayout.addView(customPriceRange);
        setOnDoneClickListener(new OnBottomSheetDoneClickListener() {
            @Override
            public void onBottomSheetDoneClick() {
                // Without a pin change the sheet just closes, acting as Cancel; equal or crossed
                // bounds show a toast and keep the sheet open.
                if (isDoneBtnEnabled) {
                    if (floatMinChangedValue >= floatMaxChangedValue) {
                        Toast.makeText(activity, R.string.max_greater_than_min_validation, Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        final PriceRangeController priceRangeController = new PriceRangeController();
                        // Stores the chosen range against the original bundle bounds for this
                        // search title before reporting it.
                        priceRangeController.setValidPriceRange(activity, searchTitle, bundle.getFloat(PRICE_MIN), bundle.getFloat(PRICE_MAX), floatMinChangedValue, floatMaxChangedValue);
                        //update the search subfilter text
                        try {
                            // Tracking failures, including a missing OnFilterApplied, are ignored
                            // so the price is still reported.
                            String mainFilterText = selectedFacet.getLabel();
                            mainFilterText = TextUtils.isEmpty(mainFilterText) ? selectedFacet.getValue() : mainFilterText;
                            String currencySymbol = Utility.getCurrency(SQApplication.getSqApplicationContext());
                            SearchSubfilter subfilter;
                            subfilter = new SearchSubfilter();
                            // Example: 100.0 and 500.0 give the text 100.0 - 500.0 followed by the
                            // currency symbol.
                            subfilter.setSubFilterText(floatMinChangedValue + " - " + floatMaxChangedValue + " " + currencySymbol);
                            getOnFilterApplied().updateFilterTrackMap(mainFilterText, subfilter, FilterListFragment.FilterMapAction.UPDATE);
                        } catch (Exception ignored) {
                        }

                        // The action payload is the two floats joined by a comma, for example
                        // 100.0,500.0.
                        mOnBottomSheetActionListener.onBottomSheetAction(BottomSheetFragment.this, BS_PRICE_RANGE, floatMinChangedValue + "," + floatMaxChangedValue);

                    }
                }
                closeBottomSheet();
            }
        });
    }

    /**
     * This renders the cell for the sort by section, one cell for each sort option.
     */
    private void renderSortSection() {
        final Bundle bundle = getArguments();
        // A missing sort list becomes empty, which renders no rows.
        sortList = (ArrayList<Sort>) bundle.getSerializable(SORT_LIST);
        if (null == sortList) {
            sortList = new ArrayList<>();
        }
        // Sort needs no Done bar, because a tap selects and closes at once.
        bottomDoneLayout.setVisibility(View.GONE);
        // The title from the bundle is replaced by the fixed sort title.
        tvBottomSheetTitle.setText(activity.getResources().getString(R.string.sort_page_sort_text));
        for (int i = 0; i < sortList.size(); i++) {
            final LayoutInflater layoutInflater = LayoutInflater.from(activity);
            final View customSortCell = layoutInflater.inflate(R.layout.custom_sort_cell, mainContainerLayout, false);
            final TextView sortLabel = (TextView) customSortCell.findViewById(R.id.tv_sort_label);
            final RadioButton sortRadio = (RadioButton) customSortCell.findViewById(R.id.sort_radio);
            final int finalIndex = i;
            sortLabel.setText(sortList.get(finalIndex).getLabel());

            // The selected option gets a checked radio and a theme blue label; the others get
            // black labels.
            if (sortList.get(finalIndex).isSelected()) {
                sortRadio.setChecked(true);
                sortLabel.setTextColor(ContextCompat.getColor(activity, R.color.souq_theme_blue_color));
            } else {
                sortRadio.setChecked(false);
                sortLabel.setTextColor(ContextCompat.getColor(activity, R.color.black));
            }

            customSortCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the tapped option selected, reports its value, then closes.
                    sortList.get(finalIndex).setSelected(true);
                    mOnBottomSheetActionListener.onBottomSheetAction(BottomSheetFragment.this, BS_SORT, sortList.get(finalIndex).getValue());
                    closeBottomSheet();
                }
            });

            mainContainerLayout.addView(customSortCell);
        }
    }

    /**
     * this method sets the {@link BottomSheetFragment.OnBottomSheetDoneClickListener} instance to this class
     *
     * @param onBottomSheetDoneClickListener : {@link BottomSheetFragment.OnBottomSheetDoneClickListener} to be set
     */
    private void setOnDoneClickListener(OnBottomSheetDoneClickListener onBottomSheetDoneClickListener) {
        mOnBottomSheetDoneClickListener = onBottomSheetDoneClickListener;
    }

    /**
     * this method change the visibility and position of the view based on the variable isPanelShown
     *
     * @param view : {@link View}
     */
    private void slideUpDown(final View view) {
        // The runnable runs on the view's message queue after the current work, and after
        // attachment if the view is not yet attached.
        Animation slide;
        // A shown panel slides down and hides; a hidden one slides up and shows.
        if (!isPanelShown) {
            slide = AnimationUtils.loadAnimation(activity, R.anim.bottom_up);
            view.post(new Runnable() {
                public void run() {
                    view.startAnimation(slide);
                    view.setVisibility(View.VISIBLE);
                    isPanelShown = true;
                }
            });

        } else {
            slide = AnimationUtils.loadAnimation(activity, R.anim.bottom_down);
            view.post(new Runnable() {
                public void run() {
                    view.startAnimation(slide);
                    view.setVisibility(View.INVISIBLE);
                    isPanelShown = false;
                }
            });
        }

    }

    /**
     * Utility function to convert string that contains int value to int type
     *
     * @param stringToInt string holding the number
     * @return the integer part of the number, or 0 if it is not a plain number
     */
    private int stringToInteger(String stringToInt) {
        // Examples: 150.75 gives 150 and 42 gives 42, while -5, empty text or null give 0, since
        // only plain digits are parsed. A digit run beyond the int range makes Integer.parseInt
        // throw NumberFormatException.
        int intValue = 0;
        if (stringToInt != null) {
            if (stringToInt.contains(".")) {
                stringToInt = stringToInt.substring(0, stringToInt.indexOf("."));
            }
            if (stringToInt.matches("\\d+")) {
                intValue = Integer.parseInt(stringToInt);
            }
        }
        return intValue;
    }

    /**
     * this will update the filter list for track values
     *
     * @param isAdd   : whether the filter is added as per filter and label
     * @param index   : current index
     * @param listvos : filter whose value was toggled
     */
    private void updateFilterList(boolean isAdd, int index, final ListFilter listvos) {
        // Tracks one toggled value under the facet's label, or its value when the label is empty;
        // the sub-filter text uses the same fallback and carries the value's type id only when one
        // is set.
        try {
            String mainFilterText = listvos.getLabel();
            mainFilterText = TextUtils.isEmpty(mainFilterText) ? listvos.getValue() : mainFilterText;
            FilterValue selectedSubFilter = listvos.getValues().get(index);
            String trackValue = selectedSubFilter.getLabel();
            trackValue = TextUtils.isEmpty(trackValue) ? selectedSubFilter.getValue() : trackValue;

            SearchSubfilter subfilter = new SearchSubfilter();
            subfilter.setSubFilterText(trackValue);
            String typeId = selectedSubFilter.getType_id();
            if (!TextUtils.isEmpty(typeId)) {
                subfilter.setId(typeId);
            }

            // A check maps to ADD and an uncheck to REMOVE; any exception, such as from a null
            // OnFilterApplied, is logged and the update skipped.
            getOnFilterApplied().updateFilterTrackMap(mainFilterText, subfilter, isAdd ? FilterListFragment.FilterMapAction.ADD : FilterListFragment.FilterMapAction.REMOVE);
        } catch (Exception e) {
            SouqLog.e("Error while getting the value for selected filter", e);
        }
    }

    /**
     * this method sets the {@link BottomSheetFragment.OnFilterApplied} instance to this class
     * @param onFilterApplied: {@link BottomSheetFragment.OnFilterApplied} instance to be set
     */
    public void setOnFilterApplied(OnFilterApplied onFilterApplied) {
        this.onFilterApplied = onFilterApplied;
    }

    /**
     * this will update the search parameter on changing the applied filter data
     *
     * @param completeListFilters all facets shown for the search
     * @param selectedFacet       facet being edited
     * @param searchParam         search parameters to update
     */
    private void updateSearchParams(ArrayList<ListFilter> completeListFilters, ListFilter selectedFacet, ProductSearchParam searchParam) {
        // Recomputes every facet, not only the edited one, from the isSelected flags on its
        // values.
        for (int i = 0; i < completeListFilters.size(); i++) {
            final ArrayList<FilterValue> values = completeListFilters.get(i).getValues();
            final ListFilter listFilter = completeListFilters.get(i);
            // Example: selected values a and c build ",a,c", and replaceFirst drops the leading
            // comma to give a,c.
            if (listFilter.getValue() != null && listFilter.getValue().equalsIgnoreCase("show_only")) {
                String commaseperatedValue = "";
                for (int j = 0; j < values.size(); j++) {
                    if (values.get(j).getIsSelected()) {
                        commaseperatedValue = commaseperatedValue + "," + values.get(j).getValue();
                    }
                }

                // Writes when something is selected, or writes an empty string to clear a value
                // set earlier; with nothing selected and nothing set, the param is left as it is.
                if (!TextUtils.isEmpty(commaseperatedValue) ||
                        (TextUtils.isEmpty(commaseperatedValue)
                                && !TextUtils.isEmpty(searchParam.getShowOnly()))) {

                    searchParam.setShowOnly(commaseperatedValue.replaceFirst(",", ""));
                }

            }

            // Same rule as above, for the winner seller parameter.
            if (listFilter.getValue() != null && listFilter.getValue().equalsIgnoreCase("winner_seller")) {
                String commaseperatedValue = "";
                for (int j = 0; j < values.size(); j++) {
                    if (values.get(j).getIsSelected()) {
                        commaseperatedValue = commaseperatedValue + "," + values.get(j).getValue();
                    }
                }

                if (!TextUtils.isEmpty(commaseperatedValue) ||
                        (TextUtils.isEmpty(commaseperatedValue)
                                && !TextUtils.isEmpty(searchParam.getWinnerSeller()))) {

                    searchParam.setWinnerSeller(commaseperatedValue.replaceFirst(",", ""));
                }

            }
            // Same rule, for the product type parameter.
            if (listFilter.getValue() != null && listFilter.getValue().equalsIgnoreCase("product_type")) {
                String commaseperatedValue = "";
                for (int j = 0; j < values.size(); j++) {
                    if (values.get(j).getIsSelected()) {
                        commaseperatedValue = commaseperatedValue + "," + values.get(j).getValue();
                    }
                }

                if (!TextUtils.isEmpty(commaseperatedValue) ||
                        (TextUtils.isEmpty(commaseperatedValue)
                                && !TextUtils.isEmpty(searchParam.getType()))) {

                    searchParam.setType(commaseperatedValue.replaceFirst(",", ""));
                }

            }
            // Facets with an attribute id go into the attribute map under attribute_filter_ plus
            // that id, with the joined value URL-encoded, so a,c becomes a%2Cc.
            if (listFilter.getAttribute_id() != null) {
                HashMap<String, String> attribute;
                HashMap<String, String> requiredMap = new HashMap<>();
                String key = "attribute_filter_" + listFilter.getAttribute_id();
                String commaseperatedValue = "";
                for (int j = 0; j < values.size(); j++) {
                    if (values.get(j).getIsSelected()) {
                        commaseperatedValue = commaseperatedValue + "," + values.get(j).getValue();
                    }
                }

                // Clearing only happens when the key is already in the map; the encoded empty
                // string then replaces its value.
                if (!TextUtils.isEmpty(commaseperatedValue) ||
                        (TextUtils.isEmpty(commaseperatedValue)
                                && searchParam.getAttribute() != null
                                && searchParam.getAttribute().containsKey(key))) {

                    String filterValue = commaseperatedValue.replaceFirst(",", "");
                    try {
                        requiredMap.put(key, URLEncoder.encode(filterValue, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Merges into the existing attribute map when there is one, overwriting only
                    // this key; otherwise the new single-entry map is set.
                    attribute = searchParam.getAttribute();
                    if (attribute != null) {
                        attribute.putAll(requiredMap);
                        requiredMap = attribute;
                    }
                    searchParam.setAttribute(requiredMap);
                }

            }
            // Any filter change restarts results at page 1; with an empty facet list the page is
            // left unchanged.
            searchParam.setPage("1");
        }
    }

    /**
     * Bottom sheet click listener to notify when user clicks on button.
     */
    public interface OnBottomSheetActionListener {
        /**
         * This gets fired when cell is clicked on bottom sheet.
         *
         * @param object   It can be String or ProductSearchParam.
         * @param bsAction One of BS_SORT or BS_MULTI_CHOICE or BS_PRICE_RANGE
         */
        void onBottomSheetAction(BottomSheetFragment bottomSheetFragment, int bsAction, Object object);
    }

    /**
     * Interface to listen click event of "Done" button on {@link BottomSheetFragment}
     */
    public interface OnBottomSheetDoneClickListener {
        /**
         * Called by the Done button; each render method installs its own implementation.
         */
        void onBottomSheetDoneClick();
    }

    /**
     * Interface to listen the Apply filter and reset filter
     */
    public interface OnFilterApplied {
        void onFilterReset();
        void onFilterApplied(ProductSearchParam param);
        /**
         * Receives tracking updates: ADD or REMOVE for a multi-choice toggle and UPDATE for a
         * confirmed price range, keyed by the facet's label or value.
         */
        void updateFilterTrackMap(String mainFilterText, SearchSubfilter subfilter,
                                  FilterListFragment.FilterMapAction action);
    }
}
