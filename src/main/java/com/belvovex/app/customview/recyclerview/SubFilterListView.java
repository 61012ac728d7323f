/*
 * Shows the sub filters of one filter group as a scrolling list in which each entry is either a
 * checkable option row or a min/max price row. The host passes the group list through setItems.
 * refreshAdapter then picks the group at filterPosition and builds a SubFilterAdapter over that
 * group's sub filters. Taps on option checkboxes go out through SubFilterListener. Price edits are
 * written straight into the item's PriceRange by text watchers, and the plus/minus buttons change
 * the field text, which triggers those same watchers.
 */
package com.belvovex.app.customview.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovex.sdk.models.filter.FilterGroup;
import com.belvovex.sdk.models.filter.PriceRange;
import com.belvovex.sdk.models.filter.SubFilterItem;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.AppLogger;
import com.belvovex.app.mobileutils.DrawableHelper;

import java.util.List;

public class SubFilterListView extends BaseRecyclerView {

    /**
     * Index into items of the group whose sub filters are shown. It is read only when the adapter
     * is rebuilt, so set it before setItems or refreshAdapter.
     */
    private int filterPosition;
    private SubFilterListener listener;
    private Activity activity;
    /**
     * Raw list of FilterGroup objects. The same list is passed back to the listener on every
     * checkbox tap.
     */
    private List items;
    private SubFilterAdapter adapter;
    /**
     * Starts at 1 and goes up by one each time an option row is bound.
     */
    private int clickCount=1;

    public SubFilterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, or the cast throws ClassCastException. The activity is
        // later used to inflate rows and look up colour resources.
        activity = (Activity)context;
    }

    public void setListener(SubFilterListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list is ignored: the previous items and adapter stay as they were. Any other
     * list replaces items and rebuilds the adapter at once.
     */
    public void setItems(List items) {
        if (items != null && items.size() > 0) {
            this.items = items;
            refreshAdapter();
        }
    }

    public int getFilterPosition() {
        return filterPosition;
    }

    public void setFilterPosition(int position) {
        this.filterPosition = position;
    }

    @Override
    public List<Object> getData() {
        return items;
    }

    /**
     * Builds a new adapter rather than notifying the old one. Calling this before setItems has
     * stored a list, or with filterPosition outside the list, fails on items.get.
     */
    public void refreshAdapter() {
        adapter = new SubFilterAdapter(((FilterGroup) items.get(getFilterPosition())).getSubFilters());
        setAdapter(adapter);


    }

    public SubFilterListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        activity = (Activity)context;
    }

    public SubFilterListView(Context context) {
        super(context);
        activity = (Activity)context;
    }

    /**
     * Called after an option checkbox is tapped. It receives the tapped view, the whole group list
     * and the row's position within the current group's sub filters.
     */
    public interface SubFilterListener {
        void onSubFilterListViewClick(View view, List items, int position);
    }


    /**
     * Binds two row types. Option rows show a label, an optional colour swatch and a checkbox.
     * Price rows show min and max text fields with plus/minus buttons and a validation message.
     */
    private class SubFilterAdapter extends RecyclerView.Adapter {

        private List<SubFilterItem> items;
        /**
         * Amount added or removed by each plus/minus tap. The result is truncated to a whole
         * number before it is written.
         */
        private float step =1;

        SubFilterAdapter(List<SubFilterItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Items with both a min and a max title are shown as a price range row (type 1),
         * all others as a selectable sub filter row (type 0).
         */
        @Override
        public int getItemViewType(final int position) {
            String minTitle = items.get(position).getMinTitle();
            String maxTitle = items.get(position).getMaxTitle();
            boolean priceValue = minTitle != null && maxTitle != null;
            return  priceValue ? 1 : 0;
        }

        /**
         * Price rows find their child views inside FilterPriceViewHolder. Option rows receive
         * theirs through setters here. If anything throws, the error is logged and null is
         * returned.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            try {
                View itemView = null;
                RecyclerView.ViewHolder vh;
                if (viewType == 1) {
                    itemView = LayoutInflater.from(activity).inflate(R.layout.filter_price_layout, parent, false);
                    vh = new FilterPriceViewHolder(itemView);
                } else {
                    itemView = LayoutInflater.from(activity).inflate(R.layout.subfilter_list_layout, parent, false);
                    vh = new SubFilterViewHolder(itemView);
                    ((SubFilterViewHolder)vh).setTextView((TextView)itemView.findViewById(R.id.tv_subitem_text));
                    ((SubFilterViewHolder)vh).setCheckBox((CheckBox)itemView.findViewById(R.id.chk_subitem_check));
                    ((SubFilterViewHolder)vh).setColorIndicator((View) itemView.findViewById(R.id.color_indicator));
                    ((SubFilterViewHolder)vh).setColorIndicatorAlpha( itemView.findViewById(R.id.colorIndicatorAlpha));
                    ((SubFilterViewHolder)vh).setSelectColor( (ImageView) itemView.findViewById(R.id.selectColor));
                }
                return vh;
            } catch (Exception e) {
                AppLogger.logError("Error in sub filter - onCreateViewHolder", e);
            }
            return null;

        }

        /**
         * Replace the contents of a view (invoked by the layout manager)
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The row type is read from the holder, matching the value chosen by getItemViewType
            // for this position.
            if (holder.getItemViewType() == 0) {
                final SubFilterItem subFilterItem = items.get(position);
                final SubFilterViewHolder subFilterViewHolder=(SubFilterViewHolder)holder;
                // Despite its name, this flag is true when the count is positive. In that case the
                // count is appended to the shown text, e.g. label "Red" with count 4 shows "Red
                // (4)".
                boolean isDisable=(Integer.valueOf(subFilterItem.getCount())> 0);
                // The first row always uses the label. Later rows fall back to the name when the
                // label is null.
                if(position==0){
                    String name=subFilterItem.getLabel();
                 if(isDisable){
                     name=name+" (" + subFilterItem.getCount() +")";
                 }
                    ((SubFilterViewHolder) holder).getTextView().setText(name);
                } else {

                    if(subFilterItem.getLabel() !=null){
                        String name=subFilterItem.getLabel();
                        if(isDisable){
                            name=name+" (" + subFilterItem.getCount() +")";
                        }
                        subFilterViewHolder.getTextView().setText(name);
                    } else {
                        String name=subFilterItem.getName();
                        if(isDisable){
                            name=name+" (" + subFilterItem.getCount() +")";
                        }
                        subFilterViewHolder.getTextView().setText(name);
                    }
                }
                // The item's colour name is looked up among the colour resources. Any result other
                // than -2 gets a swatch plus a faded swatch; otherwise the swatch is hidden, which
                // keeps its space.
                int colorResourceId = DrawableHelper.getResourceId(activity, "colors", subFilterItem.getColorName());

                if (colorResourceId != -2) {
                    LayerDrawable layerDrawable = DrawableHelper.getColorDrawable(colorResourceId);
                    LayerDrawable colorDrawableAlpha = DrawableHelper.getAlphaColorDrawable(colorResourceId);
                    DrawableHelper.setBackground(subFilterViewHolder.getColorIndicator(), layerDrawable);
                    DrawableHelper.setBackground(subFilterViewHolder.getColorIndicatorAlpha(), colorDrawableAlpha);
                    subFilterViewHolder.getColorIndicator().setVisibility(View.VISIBLE);
                } else {
                    subFilterViewHolder.getColorIndicator().setVisibility(View.INVISIBLE);
                }

                // Checkbox state, selection icon and faded swatch all follow isSelected. This
                // resets recycled holders that showed another item before.
                subFilterViewHolder.getCheckBox().setChecked(subFilterItem.isSelected());
                int selectVisibility = subFilterItem.isSelected() ? View.VISIBLE : View.GONE;
                subFilterViewHolder.getSelectColor().setVisibility(selectVisibility);
                subFilterViewHolder.getColorIndicatorAlpha().setVisibility(selectVisibility);

                // Setting the listener on every bind replaces the one left by the previous item,
                // so a tap always reports this binding's position.
                subFilterViewHolder.getCheckBox().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        listener.onSubFilterListViewClick(view, SubFilterListView.this.items, position);
                        // By the time onClick runs, the checkbox has already toggled itself. Its
                        // new checked state therefore decides whether the selection icon and faded
                        // swatch appear.
                        if (subFilterViewHolder.getCheckBox().isChecked()) {
                            subFilterViewHolder.getSelectColor().setVisibility(View.VISIBLE);
                            subFilterViewHolder.getColorIndicatorAlpha().setVisibility(View.VISIBLE);
                        }else
                        {
                            subFilterViewHolder.getSelectColor().setVisibility(View.GONE);
                            subFilterViewHolder.getColorIndicatorAlpha().setVisibility(View.GONE);
                        };


                    }
                });
                clickCount = clickCount + 1;

            } else if (holder.getItemViewType() == 1) {
                final FilterPriceViewHolder priceViewHolder = (FilterPriceViewHolder) holder;
                final SubFilterItem subFilterItem = items.get(position);
                final PriceRange priceRange;
                // Old watchers are removed before the fields are refilled. Otherwise the setText
                // calls below would write this item's values into the previously bound item's
                // PriceRange.
                if (priceViewHolder.minWatcher != null) {
                    priceViewHolder.minEdit.removeTextChangedListener(priceViewHolder.minWatcher);
                }
                if (priceViewHolder.maxWatcher != null) {
                    priceViewHolder.maxEdit.removeTextChangedListener(priceViewHolder.maxWatcher);
                }

                // An item without a range gets a new empty PriceRange, stored on the item so later
                // edits persist, and both fields are cleared. Validation is not run because both
                // bounds are null.
                if (subFilterItem.getPriceRange() == null) {
                    priceRange = new PriceRange();
                    subFilterItem.setPriceRange(priceRange);
                    priceViewHolder.minEdit.setText("");
                    priceViewHolder.maxEdit.setText("");
                } else {
                    priceRange = (PriceRange) subFilterItem.getPriceRange();
                    // When a bound is null, its field is left untouched, so a recycled holder can
                    // keep text from the item it showed before.
                    if (priceRange.getMin() != null) {
                        priceViewHolder.minEdit.setText(String.valueOf(priceRange.getMin()));
                    }
                    if (priceRange.getMax() != null) {
                        priceViewHolder.maxEdit.setText(String.valueOf(priceRange.getMax()));
                    }
                    updatePriceValidation(priceRange, priceViewHolder);
                }

                // Each watcher captures this item's PriceRange and holder, so edits go to the item
                // bound at the time of typing.
                priceViewHolder.minWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Text that is empty or not a whole number becomes null. For example,
                        // "12.5" clears the minimum. The range is updated and revalidated only
                        // when the parsed value differs from the stored one, so rewriting the same
                        // number does nothing.
                        Long newValue = parseLong(s.toString());
                        if (!sameValue(newValue, priceRange.getMin())) {
                            priceRange.setMin(newValue);
                            updatePriceValidation(priceRange, priceViewHolder);
                        }
                    }
                };
                priceViewHolder.minEdit.addTextChangedListener(priceViewHolder.minWatcher);

                priceViewHolder.maxWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        Long newValue = parseLong(s.toString());
                        if (!sameValue(newValue, priceRange.getMax())) {
                            priceRange.setMax(newValue);
                            updatePriceValidation(priceRange, priceViewHolder);
                        }
                    }
                };
                priceViewHolder.maxEdit.addTextChangedListener(priceViewHolder.maxWatcher);


                // The four buttons only rewrite the field text. The watcher attached above then
                // does the parsing, storing and validation.
                priceViewHolder.addMinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        increaseMin(priceViewHolder, step);
                    }
                });

                priceViewHolder.subMinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        decreaseMin(priceViewHolder, step);
                    }
                });

                priceViewHolder.addMaxButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        increaseMax(priceViewHolder,step);
                    }
                });

                priceViewHolder.subMaxButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        decreaseMax(priceViewHolder, step);
                    }
                });

            }
        }

        /**
         * Null-aware equality: two nulls are equal, one null and one value differ, otherwise
         * Long.equals decides.
         */
        private boolean sameValue(Long newValue, Long oldValue) {
            boolean sameValue = false;
            if (newValue == null && oldValue != null) {
                // only one side is set: values differ
            } else if (newValue != null && oldValue == null) {
                // only one side is set: values differ
            } else if (newValue == null && oldValue == null) {
                sameValue = true;
            } else if (newValue.equals(oldValue)) {
                sameValue = true;
            }
            return sameValue;
        }

        /**
         * Checks only when both bounds are set. If either is null, the message keeps whatever
         * visibility it had. The result is true when valid.
         */
        private boolean updatePriceValidation(PriceRange priceRange, FilterPriceViewHolder priceViewHolder) {
            boolean priceValid = true;
            if (priceRange.getMax() != null && priceRange.getMin() != null) {
                // The maximum must be strictly greater than the minimum: min 10 with max 10 shows
                // the message, while min 10 with max 11 hides it.
                if (priceRange.getMax() > priceRange.getMin()) {
                    priceValid = true;
                    priceViewHolder.validationText.setVisibility(View.GONE);
                } else {
                    priceValid = false;
                    priceViewHolder.validationText.setVisibility(View.VISIBLE);
                }
            }
            return priceValid;
        }

        /**
         * Returns null for empty text or text that Long.valueOf rejects. The exception is printed
         * and swallowed.
         */
        private Long parseLong(String number) {
            Long convertedNumber = null;
            try {
                if (!TextUtils.isEmpty(number)) {
                    convertedNumber = Long.valueOf(number);
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            return convertedNumber;
        }

        /**
         * Reads the current maximum, subtracts amount and clamps at zero. For example, "0" gives
         * -1, which is clamped to 0 and written as "0".
         */
        private void decreaseMax(FilterPriceViewHolder priceViewHolder, float amount) {
            try {
                float currValue = getMaxValue(priceViewHolder);
                currValue = currValue - amount;
                if (currValue <= 0) {
                    currValue = 0;
                }
                // The value is written as a whole number, so a field holding 5 becomes "6" after
                // increaseMax. Setting the text fires the max watcher.
                priceViewHolder.maxEdit.setText("" + (long) currValue);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * No upper clamp is applied. The current text is read as a float, so "7.5" plus 1 is 8.5
         * and is written as "8".
         */
        private void increaseMax(FilterPriceViewHolder priceViewHolder, float amount) {
            try {
                float currValue = getMaxValue(priceViewHolder);
                currValue = currValue + amount;
                priceViewHolder.maxEdit.setText("" + (long) currValue);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Same as increaseMax but on the minimum field. Its watcher then stores the new minimum
         * and revalidates it against the maximum.
         */
        private void increaseMin(FilterPriceViewHolder priceViewHolder, float amount) {
            try {
                float currValue = getMinValue(priceViewHolder);
                currValue = currValue + amount;
                priceViewHolder.minEdit.setText("" + (long) currValue);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Lowers the minimum by amount. Any result at or below zero is written as "0", so the
         * minimum never goes negative through the button.
         */
        private void decreaseMin(FilterPriceViewHolder priceViewHolder, float amount) {
            try {
                float currValue = getMinValue(priceViewHolder);
                currValue = currValue - amount;
                // Values between 0 and 1 are also truncated to "0" by the long cast.
                if (currValue <= 0) {
                    currValue = 0;
                }
                priceViewHolder.minEdit.setText("" + (long) currValue);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Uses Float.parseFloat, unlike the watchers' whole-number parsing, so a field holding
         * "3.9" steps from 3.9. Plus then writes "4".
         */
        private float getMinValue(FilterPriceViewHolder priceViewHolder) {
            // Empty or unparseable text counts as 0, so tapping plus on an empty field writes
            // "1".
            float currValue = 0;
            if (priceViewHolder.minEdit != null) {
                String currText = priceViewHolder.minEdit.getText().toString();

                try {
                    currValue = Float.parseFloat(currText);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
            return currValue;
        }

        /**
         * Same as getMinValue for the maximum field. Empty or unparseable text counts as 0, so
         * plus on an empty field writes "1".
         */
        private float getMaxValue(FilterPriceViewHolder priceViewHolder) {
            float currValue = 0;
            if (priceViewHolder.maxEdit != null) {
                String currText = priceViewHolder.maxEdit.getText().toString();
                try {
                    currValue = Float.parseFloat(currText);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
            return currValue;
        }
    }

    /**
     * Holds the price row's views and the two watchers now attached to its fields, so the next
     * bind can detach them.
     */
    private static class FilterPriceViewHolder extends RecyclerView.ViewHolder {
        EditText minEdit;
        EditText maxEdit;
        TextView validationText;
        ImageButton addMinButton;
        ImageButton subMinButton;
        ImageButton addMaxButton;
        ImageButton subMaxButton;
        /**
         * Null until the holder is first bound. After that it is replaced on each bind, once the
         * previous watcher has been removed.
         */
        TextWatcher minWatcher;
        TextWatcher maxWatcher;


        public FilterPriceViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * The ids come from filter_price_layout. A view missing from that layout leaves its field
         * null.
         */
        private void bindViews(View itemView) {
            addMinButton = (ImageButton) itemView.findViewById(R.id.add_min);
            addMaxButton = (ImageButton) itemView.findViewById(R.id.add_max);
            subMinButton = (ImageButton) itemView.findViewById(R.id.sub_min);
            subMaxButton = (ImageButton) itemView.findViewById(R.id.sub_max);
            validationText = (TextView) itemView.findViewById(R.id.validation_textview);
            minEdit = (EditText) itemView.findViewById(R.id.et_min);
            maxEdit = (EditText) itemView.findViewById(R.id.et_max);
        }
    }

    /**
     * Its views are filled in by onCreateViewHolder through the setters, not by this constructor.
     * The getters return null until then.
     */
    private static class SubFilterViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private CheckBox checkBox;
        private View colorIndicator;

        public SubFilterViewHolder(View itemView) {

            super(itemView);
        }

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        public View getColorIndicator() {
            return colorIndicator;
        }

        public void setColorIndicator(View colorIndicator) {
            this.colorIndicator = colorIndicator;
        }

        /**
         * Faded copy of the colour swatch. Its visibility follows selection together with
         * selectColor.
         */
        private View colorIndicatorAlpha;

        public ImageView getSelectColor() {
            return selectColor;
        }

        public void setSelectColor(ImageView selectColor) {
            this.selectColor = selectColor;
        }

        private ImageView selectColor;

        public View getColorIndicatorAlpha() {
            return colorIndicatorAlpha;
        }

        public void setColorIndicatorAlpha(View colorIndicatorAlpha) {
            this.colorIndicatorAlpha = colorIndicatorAlpha;
        }
    }
}
