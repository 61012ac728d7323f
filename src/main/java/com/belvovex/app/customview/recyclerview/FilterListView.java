/*
 * Lists FilterGroup rows and marks one as selected: the selected row gets a white background and
 * hides its side divider. setItems stores the list and builds a new adapter, and getData returns
 * that same list. A tap sets the selected flag on every group in the list and tells the
 * FilterItemClickListener. It then swaps divider visibility on the views directly instead of
 * rebinding, so row backgrounds change only on the next bind.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovex.core.filter.model.FilterGroup;
import com.belvovex.app.R;

import java.util.List;

public class FilterListView extends BaseRecyclerView {
    private Context context;
    private FilterAdapter adapter;
    /**
     * Raw list that is expected to hold only FilterGroup objects; it is cast to FilterGroup in
     * setSelectedFilter and at bind.
     */
    private List items;
    private String filterKey;
    public void setFilterListener(FilterItemClickListener filterListener) {
        this.filterListener = filterListener;
    }

    private FilterItemClickListener filterListener;
    /**
     * Divider of the row shown as selected. It is recorded at bind and on each tap, so the next
     * tap can show it again.
     */
    private View selectedView;

    public FilterListView(Context context) {
        super(context);
        this.context = context;
}

    public void setFilterKey(String filterK){
        filterKey=filterK;
    }

    public FilterListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public FilterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * A new adapter is built on each call instead of notifying the old one.
     */
    public void setItems(List items) {
        this.items = items;
        refreshAdapter();
    }

    @Override
    public List<Object> getData() {
        return items;
    }

    public void refreshAdapter() {
        adapter= new FilterAdapter(items);
        setAdapter(adapter);
    }

    /**
     * Only changes the selected flags; nothing is redrawn until rows are bound again. An index
     * outside the list, such as -1, clears every flag.
     */
    public void setSelectedFilter(int selectedIndex) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                FilterGroup mFilterGroup = (FilterGroup) items.get(i);
                if (i == selectedIndex) {
                    mFilterGroup.setSelected(true);
                } else {
                    mFilterGroup.setSelected(false);
                }
            }
        }
    }

    private class FilterItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView title, count;
        View divider;

        public FilterItemViewHolder(View itemView) {
            super(itemView);
        }

        public View getDivider() {
            return divider;
        }

        public void setDivider(View divider) {
            this.divider = divider;
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public TextView getCount() {
            return count;
        }

        public void setCount(TextView count) {
            this.count = count;
        }

        public RelativeLayout getContainer() {
            return container;
        }

        public void setContainer(RelativeLayout container) {
            this.container = container;
        }
    }


    private class FilterAdapter extends RecyclerView.Adapter {
        private List<Object> items;

        FilterAdapter(List<Object> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.filter_list_layout, parent, false);
            FilterItemViewHolder mHolder = new FilterItemViewHolder(view);
            mHolder.setTitle((TextView) view.findViewById(R.id.tv_item_text));
            mHolder.setCount((TextView) view.findViewById(R.id.tv_subfilter_count));
            mHolder.setContainer((RelativeLayout) view.findViewById(R.id.rl_filter_item));
            mHolder.setDivider((View) view.findViewById(R.id.view_side_divider));
            return mHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final FilterGroup mFilterGroup = (FilterGroup) items.get(position);
            final FilterItemViewHolder itemViewHolder = (FilterItemViewHolder) holder;
            // Both branches set the background and the divider, because recycled holders may still
            // carry the other state.
            if (mFilterGroup.isSelected()) {
                itemViewHolder.getContainer().setBackgroundResource(R.color.sq_white);
                itemViewHolder.getDivider().setVisibility(View.INVISIBLE);
                selectedView = itemViewHolder.getDivider();
            } else {
                itemViewHolder.getContainer().setBackgroundResource(R.color.souq_filter_background);
                itemViewHolder.getDivider().setVisibility(View.VISIBLE);
            }

            // The display name is used when present; otherwise the plain name is shown.
            if (mFilterGroup.getDisplayName()!=null) {
                itemViewHolder.getTitle().setText(mFilterGroup.getDisplayName());
            } else  {
                itemViewHolder.getTitle().setText(mFilterGroup.getName());
            }

            // A count of 0 hides the number, but INVISIBLE keeps its space in the row.
            if (mFilterGroup.getCount() == 0) {
                itemViewHolder.getCount().setVisibility(View.INVISIBLE);
            } else {
                itemViewHolder.getCount().setVisibility(View.VISIBLE);
                itemViewHolder.getCount().setText(String.valueOf(mFilterGroup.getCount()));
            }

            itemViewHolder.getContainer().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags are updated before the listener runs, so the listener sees the tapped
                    // group already selected in the list it receives.
                    FilterListView.this.setSelectedFilter(position);
                    filterListener.onFilterListViewClick(v, FilterListView.this.items, position);
                    // show the divider of the previously selected row again and hide this one
                    if (selectedView != null) {
                        selectedView.setVisibility(View.VISIBLE);
                    }
                    View divider = itemViewHolder.getDivider();
                    divider.setVisibility(View.INVISIBLE);
                    selectedView = divider;
                }
            });
        }

    }


    public interface FilterItemClickListener {
        void onFilterListViewClick(View clickedView, List mFilterGroupsList, int position);
    }
}
