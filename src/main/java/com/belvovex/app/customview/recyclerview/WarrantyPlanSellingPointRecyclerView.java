/*
 * Lists a warranty plan's selling points vertically, one text row each, inside a plan card.
 * setData stores the strings and calls init, which makes a new adapter and vertical layout
 * manager. Each bind shows one string and hides the separator on the last row only.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.R;

import java.util.List;

public class WarrantyPlanSellingPointRecyclerView extends GenericRecyclerView {

    public LayoutInflater mLayoutInflater;
    public Context mContext;
    /**
     * Must be non-null once setData has run, because getItemCount calls size without a check;
     * elements are cast to String when bound.
     */
    public List<Object> listObj;

    public WarrantyPlanSellingPointRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public WarrantyPlanSellingPointRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WarrantyPlanSellingPointRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public List<Object> getData() {
        return listObj;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        // A new adapter per setData call means the rows always reflect the latest list handed over
        // by the plan card.
        setAdapter(new WarrantyPlanSellingPointAdapter());
        setLayoutManager();
    }

    @Override
    public void setData(List<Object> listObj) {
        this.listObj = listObj;
        init();
    }

    private void setLayoutManager() {
        // Vertical, not reversed, so points appear in list order from top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
    }

    public class WarrantyPlanSellingPointAdapter extends RecyclerView.Adapter<WarrantyPlanSellingPointViewHolder> {

        private WarrantyPlanSellingPointAdapter() {}

        @Override
        public WarrantyPlanSellingPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.warranty_plan_selling_point_row, parent, false);
            return new WarrantyPlanSellingPointViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WarrantyPlanSellingPointViewHolder holder, int position) {
            // A non-String element makes this cast throw.
            String sellingPoint = (String)getData().get(position);
            holder.tvWarrantyPlanSellingPoint.setText(sellingPoint);
            // With three points, rows 0 and 1 show the separator and row 2 hides it. Visibility is
            // set both ways because recycled rows may carry the other state.
            if (position == (getData().size() - 1)) {
                holder.warrantyPlanSellingPointSeparator.setVisibility(View.GONE);
            } else {
                holder.warrantyPlanSellingPointSeparator.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public int getItemCount() {
            // Requires setData to have run with a non-null list before the adapter is asked for
            // its count.
            return getData().size();
        }
    }


    public static class WarrantyPlanSellingPointViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public TextView tvWarrantyPlanSellingPoint;
        public View warrantyPlanSellingPointSeparator;

        public WarrantyPlanSellingPointViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View view) {
            // The row layout's root must be a RelativeLayout for this cast to succeed.
            rootView = (RelativeLayout) view;
            tvWarrantyPlanSellingPoint = (TextView) view.findViewById(R.id.tv_warrantyPlanSellingPoint);
            warrantyPlanSellingPointSeparator = view.findViewById(R.id.warrantyPlanSellingPointSeparator);
        }
    }
}
