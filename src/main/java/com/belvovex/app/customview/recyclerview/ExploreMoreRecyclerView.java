/*
 * Shows a vertical list of SubCategories names, one row for each item, and passes row taps to a
 * registered listener. setData and setAdapterData both store the given list and call init, which
 * creates a fresh adapter and linear layout manager on every call instead of notifying an existing
 * adapter. The adapter both counts and binds through getData, which stands in an empty list while
 * none is set.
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

import com.belvovex.apimanager.response.categorieswithfeaturebrand.SubCategories;
import com.belvovex.app.R;

import java.util.ArrayList;
import java.util.List;

public class ExploreMoreRecyclerView extends GenericRecyclerView {

    /**
     * Kept from the constructor because init turns it into the LayoutInflater for the rows.
     */
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied; each element must be a SubCategories, or binding that row
     * throws ClassCastException.
     */
    public List<Object> listObj;
    public OnExploreMoreListener onExploreMoreListener;

    public ExploreMoreRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ExploreMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ExploreMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    public List<Object> getData() {
        // A null list reads as empty, so the adapter shows zero rows until data arrives.
        return listObj == null ? new ArrayList<Object>() : listObj;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        ExploreMoreAdapter adapter = new ExploreMoreAdapter();
        setAdapter(adapter);
        setLayoutManager();
    }

    /**
     * Accepts a raw List so untyped callers need no cast; element types are only checked when rows
     * are bound.
     */
    public void setAdapterData(List listObj) {
        this.listObj = listObj;
        init();
    }

    @Override
    public void setData(List<Object> listObj) {
        this.listObj = listObj;
        init();
    }

    public void setLayoutManager() {
        // Allows the list to re-measure itself as the row count changes between data sets.
        setHasFixedSize(false);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(manager);
    }

    public void setOnExploreMoreListener(OnExploreMoreListener onExploreMoreListener) {
        this.onExploreMoreListener = onExploreMoreListener;
    }

    public static class ExploreMoreViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mLinearLayout;
        public TextView mTextView;

        public ExploreMoreViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemView) {
            mLinearLayout = itemView.findViewById(R.id.row_explore_more);
            mTextView = itemView.findViewById(R.id.tv_explore_more);
        }
    }

    public interface OnExploreMoreListener {
        void onExploreMoreClick(SubCategories e, int pos);
    }

    public class ExploreMoreAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
            // Going through getData keeps count and binding on the same list the adapter reports.
            final SubCategories subCategories = (SubCategories) getData().get(pos);
            if (viewHolder instanceof ExploreMoreViewHolder) {
                ExploreMoreViewHolder holder = (ExploreMoreViewHolder) viewHolder;
                holder.mTextView.setText(subCategories.getSub_category_name());
                // The tap target is the whole row; pos is captured at bind time, and since the
                // listener is invoked directly, one must be set before any row is tapped.
                holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onExploreMoreListener.onExploreMoreClick(subCategories, pos);
                    }
                });
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.row_exploremore, parent, false);
            return new ExploreMoreViewHolder(itemView);
        }
    }
}
