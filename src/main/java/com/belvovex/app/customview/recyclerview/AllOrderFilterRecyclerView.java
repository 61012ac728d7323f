/*
 * Shows order date-range filters as radio rows between a title row and an Apply row, and reports
 * the chosen range to a listener. The filter labels and ids come from two string arrays loaded in
 * init, not from setData. The adapter keeps single selection by hand: selectedFilterIndex and
 * lastSelectedFilter belong to the view and change when a row is checked. Apply turns the selected
 * id into a pair of yyyy-MM-dd dates and passes the index, label and dates to the
 * OrderFilterSelectionListener.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.R;
import com.belvovex.app.mobileutils.SQApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AllOrderFilterRecyclerView extends GenericRecyclerView {

    public OrderFilterSelectionListener orderFilterSelectionListener;
    /**
     * Index into orderFilters and orderFiltersId of the checked row. It starts at the first filter
     * and can be preset with setSelectedFilterIndex before binding.
     */
    public int selectedFilterIndex = 0;
    /**
     * Radio button currently checked. It is unchecked by hand when another row is checked, so only
     * one row stays checked.
     */
    public CompoundButton lastSelectedFilter;
    public String[] orderFilters, orderFiltersId;
    public Context mContext;
    public OrderListFilterAdapter orderListFilterAdapter;

    public AllOrderFilterRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public AllOrderFilterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AllOrderFilterRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setOrderFilterSelectionListener(OrderFilterSelectionListener orderFilterSelectionListener) {
        this.orderFilterSelectionListener = orderFilterSelectionListener;
    }

    public OrderFilterSelectionListener getOrderFilterSelectionListener() {
        return orderFilterSelectionListener;
    }

    public void setSelectedFilterIndex(int selectedFilterIndex) {
        this.selectedFilterIndex = selectedFilterIndex;
    }

    public int getSelectedFilterIndex() {
        return selectedFilterIndex;
    }

    @Override
    public void setData(List<Object> list) {

    }

    @Override
    public List<Object> getData() {
        return null;
    }

    @Override
    public void init() {
        // The arrays are read only once. Labels and ids are indexed together, so both arrays must
        // list the filters in the same order.
        if (orderFilters == null) {
            Resources res = SQApplication.getSqApplicationContext().getResources();
            orderFilters = res.getStringArray(R.array.order_filters);
            orderFiltersId = res.getStringArray(R.array.order_filters_ids);
        }

        // intialize adapter
        if (orderListFilterAdapter == null) {
            // The first call creates and attaches the adapter with a list layout. Later calls only
            // refresh the existing rows, for example after setSelectedFilterIndex.
            orderListFilterAdapter = new OrderListFilterAdapter();
            setLayoutManagerType(GenericRecyclerView.LIST);
            setAdapter(orderListFilterAdapter);
        } else {
            // refresh adapter
            orderListFilterAdapter.notifyDataSetChanged();
        }
    }


    public class OrderListFilterAdapter extends RecyclerView.Adapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private static final int TYPE_TITLE = 1;
        private static final int TYPE_ITEM = 2;
        private static final int TYPE_ACTIONS = 3;

        public LayoutInflater mInflater;

        public OrderListFilterAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Returns an empty label for an index past the end of the array instead of throwing.
         */
        private String getItem(int index) {
            return (orderFilters != null && orderFilters.length > index)
                    ? orderFilters[index]
                    : "";
        }


        /**
         * Maps the selected id to a number of months back from today: olf1 3, olf2 6, olf3 9, olf4
         * 12, olf5 36. Any other id gives 0, so both dates are today. For example, olf2 yields the
         * date six months before today, then today's date. If any step throws, such as an index
         * outside the id array, both elements stay null.
         */
        private String[] getFilterParams() {
            String[] filterParams = new String[2];
            try {
                String filterId = orderFiltersId[selectedFilterIndex];
                int inMonths = 0;
                if ("olf1".equalsIgnoreCase(filterId)) {
                    inMonths = -3;
                } else if ("olf2".equalsIgnoreCase(filterId)) {
                    inMonths = -6;
                } else if ("olf3".equalsIgnoreCase(filterId)) {
                    inMonths = -9;
                } else if ("olf4".equalsIgnoreCase(filterId)) {
                    inMonths = -12;
                } else if ("olf5".equalsIgnoreCase(filterId)) {
                    inMonths = -12 * 3;
                }

                // calculate date filters based on option selected
                // type olf1, olf2, olf3
                Calendar calendar = Calendar.getInstance();
                Date toDate = calendar.getTime();
                // The calendar moves back, so fromDate is the earlier date while toDate keeps the
                // current time.
                calendar.add(Calendar.MONTH, inMonths);
                Date fromDate = calendar.getTime();

                // Locale.ENGLISH keeps the formatted digits ASCII whatever the device locale is.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // fromDateFormatted holds today's date and toDateFormatted the earlier one, so the
                // array below starts with the earlier date.
                String fromDateFormatted = sdf.format(toDate);
                String toDateFormatted = sdf.format(fromDate);

                String[] filter = {toDateFormatted, fromDateFormatted};
                filterParams = filter;
            } catch (Throwable e) {
            }
            return filterParams;
        }


        @Override
        public void onClick(View view) {
            // Only the Apply button gets this adapter as its click listener, and only its id is
            // handled.
            switch (view.getId()) {
                case R.id.buttonOrderFilterApply:
                    if (getOrderFilterSelectionListener() != null) {
                        if (selectedFilterIndex > -1) {
                            getOrderFilterSelectionListener().onOrderFilterSelect(
                                    selectedFilterIndex, orderFilters[selectedFilterIndex], getFilterParams());
                        }
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Rows are one title, one per filter and one Apply row, so 5 filters give 7 rows. With
            // no filters the count is 0, and neither the title nor the Apply row is shown.
            int len = 0;
            if (orderFilters != null) {
                len = len + orderFilters.length;
            }
            if (len != 0) {
                len = len + 2;
            }
            return len;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the title and the last position is the Apply row; everything between
            // is a filter item. With 7 rows, positions 1 to 5 are items.
            int viewType = TYPE_ITEM;
            if (position == 0) {
                // check case - title available then its position
                viewType = TYPE_TITLE;
            } else if (position == getItemCount() - 1) {
                // last row is an actions panel
                viewType = TYPE_ACTIONS;
            }
            return viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int offset) {
            if (viewHolder != null && viewHolder instanceof OrderListFilterActionViewHolder) {
                OrderListFilterActionViewHolder actionViewHolder = (OrderListFilterActionViewHolder) viewHolder;
                actionViewHolder.buttonOrderFilterApply.setOnClickListener(this);
            } else if (viewHolder != null && viewHolder instanceof OrderListFilterRowViewHolder) {
                OrderListFilterRowViewHolder rowViewHolder = (OrderListFilterRowViewHolder) viewHolder;
                int position = offset - 1; // we have added 1 more on display title row
                // The filter index is stored as the tag so onCheckedChanged can recover it;
                // adapter position 3 holds filter index 2.
                rowViewHolder.orderListFilterItem.setTag(position);
                rowViewHolder.orderListFilterItem.setText(getItem(position));
                // Recording the checked row as lastSelectedFilter lets the next checked row
                // uncheck it.
                if (selectedFilterIndex == position) {
                    rowViewHolder.orderListFilterItem.setChecked(true);
                    lastSelectedFilter = rowViewHolder.orderListFilterItem;
                } else {
                    rowViewHolder.orderListFilterItem.setChecked(false);
                }
                rowViewHolder.orderListFilterItem.setOnCheckedChangeListener(this);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                View view =  mInflater.inflate(R.layout.order_list_filter_title_layout, parent, false);
                return new OrderListTitleViewHolder(view);
            } else if (viewType == TYPE_ITEM) {
                View view = mInflater.inflate(R.layout.order_list_filter_item_layout, parent, false);
                return new OrderListFilterRowViewHolder(view);
            } else if (viewType == TYPE_ACTIONS) {
                View view = mInflater.inflate(R.layout.order_list_filter_action_layout, parent, false);
                return new OrderListFilterActionViewHolder(view);
            }
            // Unknown view types produce null; getItemViewType returns only the three types above.
            return null;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored. The setChecked(false) below calls back here with false and so
            // changes nothing.
            if (isChecked) {
                // toggle
                if (lastSelectedFilter != null) {
                    lastSelectedFilter.setChecked(false);
                }
                lastSelectedFilter = buttonView;
                // set current Index
                selectedFilterIndex = (int) buttonView.getTag();
            }
        }
    }

    public static class OrderListTitleViewHolder extends RecyclerView.ViewHolder {

        public OrderListTitleViewHolder(View view) {
            super(view);
        }

    }

    public static class OrderListFilterRowViewHolder extends RecyclerView.ViewHolder {

        public RadioButton orderListFilterItem;

        public OrderListFilterRowViewHolder(View itemView) {
            super(itemView);
            orderListFilterItem = itemView.findViewById(R.id.orderListFilterItem);
        }
    }

    public static class OrderListFilterActionViewHolder extends RecyclerView.ViewHolder {

        public Button buttonOrderFilterApply;

        public OrderListFilterActionViewHolder(View itemView) {
            super(itemView);
            buttonOrderFilterApply = itemView.findViewById(R.id.buttonOrderFilterApply);
        }
    }

    /**
     * Receives the selected index, its label and the two formatted dates, earlier first, when
     * Apply is tapped.
     */
    public interface OrderFilterSelectionListener {

        void onOrderFilterSelect(int selectedIndex, String selectedFilter, String[] filterParams);

    }
}
