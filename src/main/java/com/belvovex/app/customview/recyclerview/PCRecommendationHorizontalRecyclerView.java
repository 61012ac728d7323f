/*
 * Sets up a horizontal list whose adapter inflates the sell-product unit cell layout for each row.
 * init must run before any holder is created, because it builds the inflater that
 * onCreateViewHolder uses, then installs a horizontal LinearLayoutManager and the adapter. The row
 * count comes from getData; since getData here returns null, the count works out to zero, and
 * setData stores nothing.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.R;

import java.util.List;

/**
 * View: PCRecommendationHorizontalRecyclerView
 * Horizontal recycler view for recommendation cells.
 */

public class PCRecommendationHorizontalRecyclerView extends GenericRecyclerView
{
    /**
     * Kept from whichever constructor ran; init uses it for both the inflater and the layout
     * manager.
     */
    public Context mContext;
    /**
     * Null until init runs, so onCreateViewHolder depends on init having been called first.
     */
    public LayoutInflater mLayoutInflater;

    public PCRecommendationHorizontalRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public PCRecommendationHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PCRecommendationHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setLayoutManager();
        setAdapter(new RecommendationHorizontalAdapter());
    }

    @Override
    public List<Object> getData() {
        return null;
    }

    @Override
    public void setData(List<Object> object) {

    }

    /**
     * MARK: Custom Methods
     */
    public void setLayoutManager()
    {
        // Horizontal and not reversed, so cells run from start to end in a single row.
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
    }

    public class RecommendationHorizontalAdapter extends RecyclerView.Adapter
    {
        private RecommendationHorizontalAdapter() {
        }

        @Override
        public int getItemCount() {
            // Null or empty data both give zero, otherwise the list size; with getData returning
            // null here, the result is zero.
            return getData() != null && getData().size() > 0 ? getData().size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches item views itself.
            View view = mLayoutInflater.inflate(R.layout.layout_sellproduct_unitcell, parent, false);
            return new RecommendationHorizontalViewHolder(view);
        }
    }

    public class RecommendationHorizontalViewHolder extends RecyclerView.ViewHolder
    {

        public RecommendationHorizontalViewHolder(@NonNull View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemview)
        {

        }
    }
}
