/*
 * Adapts a list of ListFilter groups and their FilterValue entries to an ExpandableListView. Group
 * rows show a label or icon and an arrow. Child rows are either a checkbox row or, for the price
 * group, a price editor with two text fields and a RangeBar. Edits in the price editor write min
 * and max into the group and a FilterPrice on its first value. A commit (IME Done, releasing the
 * bar, or callForPriceChange) checks that max exceeds min, stores the range through
 * PriceRangeController and notifies the static KeyboardDoneListener. setData must run before the
 * list reads counts, since data starts null.
 */
package com.belvovex.app.fragment.products;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.appyvet.rangebar.RangeBar;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.PriceRangeController;
import com.belvovex.businesslayer.model.response.FilterPrice;
import com.belvovex.businesslayer.model.response.FilterValue;
import com.belvovex.businesslayer.model.response.ListFilter;

import java.util.ArrayList;

/**
 * Data-set observers are dropped (see registerDataSetObserver), so row content only refreshes when
 * the list rebinds rows on its own.
 */
public class FilterExpandableListAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {

    /**
     * Null until setData is called; every count and getter reads it without a null check.
     */
    public ArrayList<ListFilter> data;
    public Context context;
    public String searchKeyword;
    /**
     * Price bounds passed to PriceRangeController; getChildView raises baseMax by one tick
     * interval when the span is narrower than that interval, and the change persists for later
     * binds.
     */
    public float baseMin, baseMax;
    /**
     * Static, so every adapter instance shares one listener and setKeyboardDoneListener on any
     * instance replaces it for all.
     */
    public static KeyboardDoneListener keyboardDoneListener;
    public ExpandableListView eLV;
    /**
     * Last group expanded through onGroupExpanded; -1 until a collapsible group is first expanded.
     */
    public int previousGroupPosition = -1;
    public ChildHolder childHolder;
    /**
     * Holder of the most recently bound price row, read by callForPriceChange.
     */
    private ChildHolder priceChildHolder;

    /**
     * data is not set here; call setData before attaching the adapter.
     */
    public FilterExpandableListAdapter(Context context, String searchKeyword, float baseMin, float baseMax, ExpandableListView eLV) {
        this.context = context;
        this.searchKeyword = searchKeyword;
        this.baseMin = baseMin;
        this.baseMax = baseMax;
        this.eLV = eLV;
    }

    /**
     * Sets the filter list; a null list is stored as an empty one.
     *
     * @param filterData (ListFilter) - SetFilterData
     */
    public void setData(ArrayList<ListFilter> filterData) {
        // The caller's list is kept by reference, so later changes to it are seen on the next
        // bind.
        data = filterData == null ? new ArrayList<>() : filterData;
    }

    /**
     * Get the list binded data
     *
     * @return the filter list
     */
    public ArrayList<ListFilter> getData() {
        return data;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getValues().get(childPosition);
    }


    public ChildHolder getChildHolder() {
        return childHolder;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every id is 0 and hasStableIds returns false, so the list cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             final ViewGroup parent) {
        // A recycled view tagged with a GroupHolder has the group layout, which lacks the child
        // widgets, so a fresh child layout is inflated instead.
        if(convertView == null || convertView.getTag() instanceof GroupHolder) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subfilter_list_layout, null);
            // The childHolder field always points at the holder of the last child bound.
            // getChildHolder acts on that row, which is not necessarily the price row.
            childHolder = new ChildHolder();
            childHolder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_subitem_check);
            childHolder.name = (TextView) convertView.findViewById(R.id.tv_subitem_text);
            childHolder.priceRangeLayout = (RelativeLayout) convertView.findViewById(R.id.price_range_layout);
            childHolder.tvFrom = (TextView) convertView.findViewById(R.id.tv_from);
            childHolder.tvTo = (TextView) convertView.findViewById(R.id.tv_to);
            childHolder.etMinValue = (AppCompatEditText) convertView.findViewById(R.id.et_min_value);
            childHolder.etMaxValue = (AppCompatEditText) convertView.findViewById(R.id.et_max_value);
            childHolder.rangeBar = (RangeBar) convertView.findViewById(R.id.rangebar);
            childHolder.validationTextView = (TextView) convertView.findViewById(R.id.validation_textview);
            childHolder.filterImage = (ImageView) convertView.findViewById(R.id.filterImage);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        final ListFilter listFilterData = data.get(groupPosition);

        // A group counts as price when its value is "price_range" or its key is "price"; each
        // child of such a group shows the same range editor whatever childPosition is.
        if ("price_range".equals(listFilterData.getValue()) || "price".equals(listFilterData.getKey())) {
            // Captured as a final local because the childHolder field moves on as other rows bind,
            // while these listeners must keep acting on this row.
            final ChildHolder holder = childHolder;
            priceChildHolder = childHolder;
            childHolder.name.setVisibility(View.INVISIBLE);
            childHolder.checkBox.setVisibility(View.INVISIBLE);
            childHolder.priceRangeLayout.setVisibility(View.VISIBLE);
            childHolder.filterImage.setVisibility(View.GONE);
            // Example: baseMin 100 and baseMax 100 give a span of 0, so the interval is 1 and
            // baseMax becomes 101, leaving the bar at least one tick wide.
            float interval = getTickInterval(baseMin, baseMax);
            if(baseMax - baseMin < interval)
            {
                baseMax += interval;
            }
            PriceRangeController priceRangeController = new PriceRangeController();
            final PriceRangeController priceRange = priceRangeController.getValidPriceRange(context, searchKeyword, baseMin, baseMax);
            // Any exception while configuring the bar is printed and binding continues with
            // whatever settings were applied.
            try {
                childHolder.rangeBar.setTickEnd(priceRange.getBaseMax());
                childHolder.rangeBar.setTickStart(priceRange.getBaseMin());
                childHolder.rangeBar.setTickInterval(interval);
                childHolder.rangeBar.setRangePinsByValue(priceRange.getUserMin(), priceRange.getUserMax());
                // Pins show the bar's value text unchanged.
                childHolder.rangeBar.setPinTextFormatter(new RangeBar.PinTextFormatter() {
                    @Override
                    public String getText(String text) {
                        return text;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            String from = context.getResources().getString(R.string.from);
            String to = context.getResources().getString(R.string.to);
            childHolder.tvFrom.setText(from + "   (" + AppUtil.getUserCountryCode() + ")");
            childHolder.tvTo.setText(to + "   (" + AppUtil.getUserCountryCode() + ")");
            // Old watchers are removed before setText so filling in this row's values doesn't fire
            // watchers bound to a previous group's ListFilter.
            if (childHolder.minWatcher != null)
                childHolder.etMinValue.removeTextChangedListener(childHolder.minWatcher);
            if (childHolder.maxWatcher != null)
                childHolder.etMaxValue.removeTextChangedListener(childHolder.maxWatcher);
            // The user bounds are shown as whole numbers: 12.75 becomes "12.75", then "12", then
            // 12; a negative value such as -3.0 fails the digit check and shows 0.
            childHolder.etMinValue.setText(stringToInteger("" + priceRange.getUserMin()) + "");
            childHolder.etMaxValue.setText(stringToInteger("" + priceRange.getUserMax()) + "");
            // parent is shared, so the last row bound decides focus order: price rows let the text
            // fields take focus, checkbox rows give the list focus first.
            parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            // The price group needs at least one value; its FilterPrice is stored on the first
            // one.
            final FilterValue filterValues = listFilterData.getValues().get(0);
            if (!TextUtils.isEmpty(childHolder.etMinValue.getText()))
                childHolder.etMinValue.setSelection(childHolder.etMinValue.getText().length());
            if (!TextUtils.isEmpty(childHolder.etMaxValue.getText()))
                childHolder.etMaxValue.setSelection(childHolder.etMaxValue.getText().length());
            childHolder.etMinValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.etMinValue.requestFocus();
                    // Scrolls the parent's content to a y offset of 100 pixels so the focused
                    // field is in view.
                    parent.scrollTo(0, 100);
                }
            });
            MyOnEditorActionListener myOnEditorActionListener = new MyOnEditorActionListener(childHolder);
            childHolder.etMaxValue.setOnEditorActionListener(myOnEditorActionListener);
            childHolder.etMinValue.setOnEditorActionListener(myOnEditorActionListener);
            // Watchers are attached only after setText above, so the initial values don't fire
            // them. Each edit parses the text (unparseable or empty text gives 0), sets the group
            // min and rebuilds the FilterPrice from both bounds cast to long, so "12.9" stores min
            // 12.9 but FilterPrice min 12.
            childHolder.minWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Float value = convertPriceFromStringToNumber(s.toString());
                    listFilterData.setMin(value);
                    FilterPrice filterPriceObj = new FilterPrice();
                    filterPriceObj.setMaxValue((long) listFilterData.getMax());
                    filterPriceObj.setMinValue((long) listFilterData.getMin());
                    filterValues.setFilterValueObject(filterPriceObj);
                }
            };
            childHolder.etMinValue.addTextChangedListener(childHolder.minWatcher);
            // Mirrors the min watcher for the upper bound, rebuilding FilterPrice from both
            // current bounds.
            childHolder.maxWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Float value = convertPriceFromStringToNumber(s.toString());
                    listFilterData.setMax(value);
                    FilterPrice filterPriceObj = new FilterPrice();
                    filterPriceObj.setMaxValue((long) listFilterData.getMax());
                    filterPriceObj.setMinValue((long) listFilterData.getMin());
                    filterValues.setFilterValueObject(filterPriceObj);
                }
            };
            childHolder.etMaxValue.addTextChangedListener(childHolder.maxWatcher);
            // Commits when the finger lifts. The bar is disabled until the delayed task runs or
            // validation fails. The values come from the text fields, which the range listener
            // fills as "120 "; Float.valueOf ignores the trailing space. A value that fails to
            // parse stays 0. After 1000 ms the range is stored and the listener notified, and the
            // bar is re-enabled only in that branch when a listener is set.
            childHolder.rangeBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    final int action = motionEvent.getActionMasked();
                    switch (action) {
                        case MotionEvent.ACTION_UP: {
                            holder.rangeBar.setEnabled(false);
                            float usrMinVal = 0, usrMaxVal = 0;
                            try {
                                usrMinVal = Float.valueOf(holder.etMinValue.getText().toString());
                                usrMaxVal = Float.valueOf(holder.etMaxValue.getText().toString());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (validateMinAndMaxValue(usrMinVal, usrMaxVal, holder)) {
                                final float finalUsrMinVal = usrMinVal;
                                final float finalUsrMaxVal = usrMaxVal;
                                // The no-argument Handler posts to the looper of the thread
                                // handling the touch, the UI thread here.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (keyboardDoneListener != null) {
                                            PriceRangeController priceRangeController = new PriceRangeController();
                                            priceRangeController.setValidPriceRange(context, searchKeyword, baseMin, baseMax, finalUsrMinVal, finalUsrMaxVal);
                                            holder.rangeBar.setEnabled(true);
                                            keyboardDoneListener.onKeyBoardDone();
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    }
                    // Returning false leaves the event unconsumed so the RangeBar still handles
                    // dragging.
                    return false;
                }
            });
            // Moving the pins writes their values into the text fields, and that fires the
            // watchers, so dragging also updates the model; a pin value "150.0" is shown as "150
            // ".
            childHolder.rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                @Override
                public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                                  String leftPinValue, String rightPinValue) {
                    holder.etMinValue.setText(stringToInteger(leftPinValue) + " ");
                    holder.etMaxValue.setText(stringToInteger(rightPinValue) + " ");
                }
            });
        } else {
            childHolder.priceRangeLayout.setVisibility(View.GONE);
            childHolder.name.setVisibility(View.VISIBLE);
            childHolder.checkBox.setVisibility(View.VISIBLE);
            parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            // The checkbox neither takes focus nor clicks, so taps reach the list row; its state
            // comes only from getIsSelected.
            childHolder.checkBox.setFocusable(false);
            childHolder.checkBox.setClickable(false);

            FilterValue filterValue = listFilterData.getValues().get(childPosition);

            String text = filterValue.getLabel();
            String attributeCount = filterValue.getCount();
            // A label that is empty or the literal text "null" falls back to the raw value; the
            // row then reads like "Red (12)".
            if (TextUtils.isEmpty(text) || "null".equals(text)) {
                text = filterValue.getValue();
            }
            childHolder.name.setText(text + " " + "(" + attributeCount + ")");
            childHolder.checkBox.setChecked(filterValue.getIsSelected());
            ViewGroup.LayoutParams layoutParams = childHolder.checkBox.getLayoutParams();
            // In groups flagged as always expanded, values show as images with a 35x25 dp toggle
            // background; in other groups the name shows beside a 20x20 dp checkbox.
            if (data.get(groupPosition).isExpanded()) {
                childHolder.checkBox.setBackgroundResource(R.drawable.toggle_selection);
                layoutParams.width = pixelDpConverter(35);
                layoutParams.height = pixelDpConverter(25);
                childHolder.checkBox.setLayoutParams(layoutParams);
                childHolder.filterImage.setVisibility(View.VISIBLE);
                childHolder.name.setVisibility(View.GONE);
                ImageUtil imageUtil = ImageUtil.getInstance();
                imageUtil.loadImage(imageUtil.getRequestManager(context),filterValue.getIconUrl(),childHolder.filterImage);
            } else {
                layoutParams.width = pixelDpConverter(20);
                layoutParams.height = pixelDpConverter(20);
                childHolder.checkBox.setBackgroundResource(R.drawable.multi_selection);
                childHolder.checkBox.setLayoutParams(layoutParams);
                childHolder.filterImage.setVisibility(View.GONE);
                childHolder.name.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).getValues().size();
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // A recycled child-row view cannot serve as a group row, so a new group layout is
        // inflated.
        if(convertView == null || convertView.getTag() instanceof ChildHolder) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_list_layout, null);
            groupHolder = new GroupHolder();
            groupHolder.title = (TextView) convertView.findViewById(R.id.tv_item_text);
            groupHolder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            groupHolder.icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        ListFilter filter = data.get(groupPosition);

        // A group flagged as expanded is reopened on every bind, and its row is disabled and the
        // arrow hidden so it can't be collapsed by tapping.
        if (filter.isExpanded()) {
            groupHolder.arrow.setVisibility(View.INVISIBLE);
            eLV.expandGroup(groupPosition);
            convertView.setEnabled(false);
        } else {
            groupHolder.arrow.setVisibility(View.VISIBLE);
            convertView.setEnabled(true);
        }

        groupHolder.title.setText(filter.getLabel());
        // isExpanded is the list's current state, not the model flag; it picks the arrow rotation
        // and title color.
        if (isExpanded) {
            groupHolder.arrow.setRotation(180);
            groupHolder.title.setTextColor(ContextCompat.getColor(context, R.color.souq_theme_blue_color));
        } else {
            groupHolder.arrow.setRotation(0);
            groupHolder.title.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        // When an icon is shown the title text is cleared, so the icon alone labels the group.
        if (filter.isShowIcon()) {
            groupHolder.icon.setVisibility(View.VISIBLE);
            ImageUtil imageUtil = ImageUtil.getInstance();
            imageUtil.loadImage(imageUtil.getRequestManager(context), filter.getImageUrl(), groupHolder.icon);
            groupHolder.title.setText("");
        } else {
            groupHolder.icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    /**
     * Collapsible groups behave as an accordion: expanding 2 then 4 collapses 2 and stores 4.
     * Groups flagged as expanded neither collapse others nor update previousGroupPosition.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        if (eLV != null && !data.get(groupPosition).isExpanded()) {
            if (groupPosition != previousGroupPosition) {
                eLV.collapseGroup(previousGroupPosition);
            }
            previousGroupPosition = groupPosition;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when data has no groups.
        return false;
    }

    /**
     * With no observer registered, notifyDataSetChanged on this adapter reaches no list view.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    /**
     * Handles IME Done on either price field, bound to one row's holder. It returns true,
     * consuming the action, only when both fields are filled, max exceeds min and a listener is
     * set; then the range is stored and the listener notified. Other actions, or any failed check,
     * return false so default IME handling runs.
     */
    public class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        public final ChildHolder childHolder;

        public MyOnEditorActionListener(ChildHolder childHolder) {
            this.childHolder = childHolder;
        }

        @Override
        public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
            switch (i) {
                case EditorInfo.IME_ACTION_DONE:
                    if (!TextUtils.isEmpty(childHolder.etMinValue.getText().toString()) && !TextUtils.isEmpty(childHolder.etMaxValue.getText().toString())) {
                        childHolder.validationTextView.setVisibility(View.GONE);
                        float usrMinVal = ApiManagerUtils.tryParseFloat(childHolder.etMinValue.getText().toString());
                        float usrMaxVal = ApiManagerUtils.tryParseFloat(childHolder.etMaxValue.getText().toString());
                        if (validateMinAndMaxValue(usrMinVal, usrMaxVal, childHolder)) {
                            if (keyboardDoneListener != null) {
                                PriceRangeController priceRangeController = new PriceRangeController();
                                priceRangeController.setValidPriceRange(context, searchKeyword, baseMin, baseMax, usrMinVal, usrMaxVal);
                                keyboardDoneListener.onKeyBoardDone();
                                return true;
                            }
                        }
                    } else {
                        childHolder.validationTextView.setVisibility(View.VISIBLE);
                        childHolder.rangeBar.setEnabled(true);
                    }
            }
            return false;
        }
    }

    /**
     * The check is strict: min 100 with max 100 fails. A failure shows the validation text and
     * re-enables the bar disabled by the touch handler.
     */
    private boolean validateMinAndMaxValue(float usrMinVal, float usrMaxVal, ChildHolder childHolder) {
        if (usrMaxVal > usrMinVal) {
            childHolder.validationTextView.setVisibility(View.GONE);
            return true;
        } else {
            childHolder.validationTextView.setVisibility(View.VISIBLE);
            childHolder.rangeBar.setEnabled(true);
            return false;
        }
    }

    /**
     * Assigns the static field, affecting every instance.
     */
    public void setKeyboardDoneListener(KeyboardDoneListener keyboardDoneListener) {
        FilterExpandableListAdapter.keyboardDoneListener = keyboardDoneListener;
    }

    /**
     * Runs the same check and commit as the Done key on the last bound price row, without needing
     * keyboard input.
     */
    public void callForPriceChange() {
        // Reads the price row's holder, and does nothing when no price row has been bound yet.
        ChildHolder childHolder = priceChildHolder;
        if (childHolder != null && !TextUtils.isEmpty(childHolder.etMinValue.getText().toString()) && !TextUtils.isEmpty(childHolder.etMaxValue.getText().toString())) {
            childHolder.validationTextView.setVisibility(View.GONE);
            float usrMinVal = Float.valueOf(childHolder.etMinValue.getText().toString());
            float usrMaxVal = Float.valueOf(childHolder.etMaxValue.getText().toString());
            if (validateMinAndMaxValue(usrMinVal, usrMaxVal, childHolder) && keyboardDoneListener != null) {
                PriceRangeController priceRangeController = new PriceRangeController();
                priceRangeController.setValidPriceRange(context, searchKeyword, baseMin, baseMax, usrMinVal, usrMaxVal);
                keyboardDoneListener.onKeyBoardDone();
            }
        } else {
            if(childHolder != null) {
                childHolder.validationTextView.setVisibility(View.VISIBLE);
                childHolder.rangeBar.setEnabled(true);
            }
        }
    }

    public interface KeyboardDoneListener {
        void onKeyBoardDone();
    }

    /**
     * Converts dp to whole pixels for the current display; at density 2.0, 35 dp becomes 70 px.
     */
    private int pixelDpConverter(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }

    /**
     * Drops any fractional part, then returns the digits as an int. Null, empty or signed text
     * returns 0, so "150.0" gives 150 and "-5" gives 0.
     */
    private int stringToInteger(String string) {

        if (string != null) {
            if (string.contains("."))
                string = string.substring(0, string.indexOf("."));
            if (string.matches("\\d+")) {
                // string matches a non-negative integer
                return Integer.parseInt(string);
            }
        }
        return 0;
    }

    /**
     * The interval is 10 raised to half the span's order of magnitude, rounded, with results below
     * 1 floored to 10^0. A span of 2000 gives log10 3.30, halved 1.65, rounded 2, so 100. A span
     * of 50 gives 10, and a span of 9 gives 1. A span of 0 makes log10 negative infinity, which
     * rounds to a negative value and yields 1.
     */
    private float getTickInterval(float minValue, float maxValue) {
        float interval = 10;
        try {
            long logValue = Math.round(Math.log10(maxValue - minValue) / 2);
            logValue = logValue < 1 ? 0 : logValue;
            interval = (float) Math.pow(10, logValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return interval;
    }

    /**
     * Empty or non-numeric text returns 0 rather than throwing.
     */
    private Float convertPriceFromStringToNumber(String priceString)  {
        Float price = 0.0f;
        try {
            price = Float.valueOf(priceString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * One holder type serves both checkbox and price rows. The two watchers are kept so a rebind
     * can detach them before reusing the fields.
     */
    public static class ChildHolder {
        public TextView name;
        public CheckBox checkBox;
        public RelativeLayout priceRangeLayout;
        public TextView tvFrom, tvTo;
        public AppCompatEditText etMinValue, etMaxValue;
        public RangeBar rangeBar;
        public TextView validationTextView;
        public ImageView filterImage;
        public TextWatcher minWatcher, maxWatcher;
    }

    /**
     * Widgets of a group row, reused through the view tag.
     */
    public static class GroupHolder {
        public TextView title;
        public ImageView arrow;
        public ImageView icon;
    }
}
