/*
 * Shows sort options as a single-column list of radio rows. setData accepts only a non-empty list,
 * keeps it and calls init, which builds a SubListAdapter over that same list and a one-column
 * vertical grid manager. A row's radio state comes from its Sort's own selected flag, and a tap
 * only reports the row position to the listener. Rows redraw with new states only after
 * notifyDataSet or another setData.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Sort;
import com.belvovex.app.R;

import java.util.List;

/**
 * Recycler view listing the sort options.
 */
public class SortRecyclerView extends GenericRecyclerView {

    /**
     * With one span the grid manager lays rows out like a vertical list.
     */
    public static final int SPAN_COUNT = 1;
    public List dataList;
    public Context context;
    public SubListAdapter adapter;
    /**
     * Stored for callers only; the adapter never reads it when marking rows.
     */
    public Integer selectedPosition;
    public OnSortSelectedListener onSortSelectedListener;

    public SortRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public SortRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public SortRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public Integer getSelectedPosition() {

        return selectedPosition;
    }

    public void setSelectedPosition(Integer selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Keeps a reference of the data list and sets the adapter, unless the list is empty.
     */
    @Override
    public void setData(List data) {
        // A null or empty list is ignored, so the previous list and adapter stay in place.
        if(data != null && data.size() > 0) {
            dataList = data;
            init();
        }
    }

    /**
     * Called to set the adapter and the layout manager.
     */
    @Override
    public void init() {
        // A new adapter on every call, wrapping dataList itself rather than a copy.
        adapter = new SubListAdapter(dataList);
        setAdapter(adapter);
        setLayoutManager();
    }

    /**
     * Called to notify the adapter, the dataset is changed
     */
    public void notifyDataSet() {
        // Requires an earlier setData with a non-empty list; until then adapter is still null.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the data list
     */

    @Override
    public List<Object> getData() {
        return dataList;
    }


    /**
     * Sets a vertical single-column grid layout manager.
     */
    public void setLayoutManager () {
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT,
                GridLayoutManager.VERTICAL, false));
    }

    /**
     * Called to set the selection on click listener.
     */
    public void setOnSortSelectedListener(OnSortSelectedListener onSortSelectedListener) {
        this.onSortSelectedListener = onSortSelectedListener;
    }

    /**
     * Selection item on click listener interface.
     */

    public interface OnSortSelectedListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onSortChecked(Integer position);
    }


    /**
     * Holder class for views.
     */
    public static class SortViewHolder extends ViewHolder {
        public TextView sortTitleTextView;
        public RadioButton radioButton;
        public RelativeLayout mainLayout;

        public SortViewHolder(View itemView) {
            super(itemView);

            sortTitleTextView = (TextView) itemView.findViewById(R.id.sort_text);
            radioButton = (RadioButton) itemView.findViewById(R.id.sort_radio_button);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.SortRow_MainLayout_RelativeLayout);
        }
    }


    /**
     * SubListAdapter class will be responsible for creating and returning views.
     */

    public class SubListAdapter extends Adapter {
        /**
         * Same list object as dataList, so changes made to it in place show after notifyDataSet.
         */
        public List<Sort> datalist = null;

        public SubListAdapter(List<Sort> data) {
            this.datalist = data;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Any inflation error is printed and rethrown unchecked, so it still stops row
            // creation.
            try{
                View view=LayoutInflater.from(context).inflate(R.layout.row_sort_products, viewGroup, false);
                return new SortViewHolder(view);
            } catch (Exception e){
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            final Sort sort = datalist.get(position);
            final SortViewHolder holder = (SortViewHolder) viewHolder;
            holder.sortTitleTextView.setText(sort.getLabel());

            // Sets the state both ways because rows are recycled; a reused holder would otherwise
            // keep the previous row's check.
            if(sort.isSelected()) {
                holder.radioButton.setChecked(true);
            }
            else {
                holder.radioButton.setChecked(false);
            }

            holder.mainLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSortSelectedListener != null) {
                        // Passes the position captured at bind time; changing the Sort flags is
                        // left to the listener.
                        onSortSelectedListener.onSortChecked(position);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return datalist.size();
        }

    }

}
