/*
 * Shows a vertical list of subcategory names, one row for each AllCategories item, and reports row
 * taps to a listener. Callers hand the items to setData or setAdapterData. Both store the list and
 * run init, which builds a new adapter and a linear layout manager on every call, so each new list
 * is shown by a fresh adapter rather than by a change notification. The adapter counts rows
 * through getData, which yields an empty list until data is set, and binds rows straight from the
 * stored list.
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

import com.belvovex.apimanager.response.allcategorysubcategory.AllCategories;
import com.belvovex.app.R;

import java.util.ArrayList;
import java.util.List;

public class ExploreMoreFromSubCatRecyclerView extends GenericRecyclerView {

    /**
     * Saved by every constructor because init needs it to obtain the LayoutInflater used for each
     * row.
     */
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public ExploreMoreFromSubCatRecyclerView.OnExploreMoreListener onExploreMoreListener;
    /**
     * Items to show, held by reference and not copied; every element must be an AllCategories, or
     * binding that row throws ClassCastException.
     */
    public List<Object> list_obj;
    public ExploreMoreFromSubCatRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ExploreMoreFromSubCatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ExploreMoreFromSubCatRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    public List<Object> getData() {
        // Null means no data has been set yet; the empty fallback makes getItemCount return zero
        // instead of failing.
        return this.list_obj == null ? new ArrayList<Object>() : this.list_obj;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        ExploreMoreFromSubCatRecyclerView.ExploreMoreAdapter adapter = new ExploreMoreFromSubCatRecyclerView.ExploreMoreAdapter();
        setAdapter(adapter);
        setLayoutManager();
    }

    /**
     * Raw-typed variant of setData, so a caller holding an untyped List can pass it without a
     * cast; element types are only checked when rows are bound.
     */
    public void setAdapterData(List list_obj) {
        this.list_obj = list_obj;
        init();
    }

    @Override
    public void setData(List<Object> list_obj) {
        this.list_obj = list_obj;
        init();
    }

    public void setLayoutManager() {
        // False lets the view measure itself again when a new list changes how many rows it holds.
        setHasFixedSize(false);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(manager);
    }

    public void setOnExploreMoreListener(ExploreMoreFromSubCatRecyclerView.OnExploreMoreListener onExploreMoreListener) {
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
        void onExploreMoreClick(AllCategories e, int pos);
    }

    public class ExploreMoreAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
            // Reads the field directly; this runs only when getItemCount was above zero, so the
            // list is set by then.
            final AllCategories allCategories = (AllCategories) list_obj.get(pos);
            if (viewHolder instanceof ExploreMoreViewHolder) {
                ExploreMoreViewHolder holder = (ExploreMoreViewHolder) viewHolder;
                holder.mTextView.setText(allCategories.getSub_category_name());
                // The whole row layout takes the tap, not just the text. pos is the position at
                // bind time, captured by the handler; the listener is called without a null check,
                // so it must be registered before rows can be tapped.
                holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onExploreMoreListener.onExploreMoreClick(allCategories, pos);
                    }
                });
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.row_exploremore, parent, false);
            return new ExploreMoreFromSubCatRecyclerView.ExploreMoreViewHolder(itemView);
        }
    }
}
