/*
 * Shows popular search suggestions in a vertical list, where each item is a String array: element
 * 0 is the displayed keyword, element 1 is passed on as the category and element 2, when
 * non-empty, appears as a secondary "in ..." line. setData stores the list and calls init, which
 * creates a new adapter and layout manager. Row layouts are inflated from childLayout, so
 * setChildLayout must come before setData to take effect on new holders. Taps on the end icon or
 * on the row are forwarded to OnPopularSearchResultListener, and any failure while binding a row
 * is caught and logged.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.R;
import com.belvovex.app.mobileutils.SouqLog;

import java.util.List;

/**
 * View: PopularSearchRecyclerView
 * This custom view for recyclerview is used to show a list of popular search
 * suggestions.
 */
public class PopularSearchRecyclerView extends GenericRecyclerView
{
    public List<Object> list_object;
    public LayoutInflater mLayoutInflater;
    public OnPopularSearchResultListener popularSearchResultListener;
    public Context mContext;
    /**
     * Read each time a holder is created; a replacement layout must contain every id the holder
     * looks up.
     */
    public int childLayout = R.layout.row_popular_search;

    public PopularSearchRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public PopularSearchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setAdapter(new PopularSearchAdapter());
        setLayoutManager();
    }

    @Override
    public List<Object> getData() {
        return list_object;
    }

    @Override
    public void setData(List object) {
        list_object = object;
        // Re-running init creates a fresh adapter so the new list is shown.
        init();
    }

    public void setChildLayout(int  childLayout){
        this.childLayout = childLayout;
    }
    /**
     * MARK: Custom Methods
     */
    public void setLayoutManager()
    {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
    }

    public void setPopularSearchResultListener(OnPopularSearchResultListener popularSearchResultListener)
    {
        this.popularSearchResultListener = popularSearchResultListener;
    }

    public class PopularSearchAdapter extends RecyclerView.Adapter
    {
        @Override
        public int getItemCount() {
            // No null check, so setData must have supplied a list before the adapter counts rows.
            return list_object.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final PopularSearchViewHolder viewHolder = (PopularSearchViewHolder) holder;
            // Only the last row hides its divider, using INVISIBLE so its space is kept; with five
            // items that is position 4.
            if (position == list_object.size() - 1)
                viewHolder.view_divider.setVisibility(View.INVISIBLE);
            else
            viewHolder.view_divider.setVisibility(View.VISIBLE);

            try
            {
                // Each item must be a String array with at least three elements; another type or a
                // shorter array throws, and the catch below logs it.
                final String[] row = (String[]) list_object.get(position);
                viewHolder.tv_primary.setText(row[0]);
                // With a category, the primary text aligns to the bottom and the secondary line
                // shows; otherwise the secondary line is gone and the primary text is centred
                // vertically.
                if (row[2]!=null && row[2].length()>0) {
                    viewHolder.tv_primary.setGravity(Gravity.BOTTOM);
                    viewHolder.tv_secondary.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.tv_secondary.setVisibility(View.GONE);
                    viewHolder.tv_primary.setGravity(Gravity.CENTER_VERTICAL);
                }
                // Set even when hidden; a null category gives the text "in null", which stays out
                // of sight because the view is gone.
                viewHolder.tv_secondary.setText("in "+row[2]);
                viewHolder.iv_forSearch.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The listener is read at tap time, outside the try block, so it must be
                        // set before rows are tapped.
                        popularSearchResultListener.onUpArrowClickInPopular(row[0]);
                    }
                });
                viewHolder.linearLayout_row.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Sends the keyword, the category and the position captured when this row
                        // was bound.
                        popularSearchResultListener.onRowClickInPopular(row[0], row[1], position);
                    }
                });
            }
            catch (Exception e)
            {
                // Binding stops at the failing step, leaving the row with whatever was already
                // set.
                SouqLog.e("Error while inflating popular search hint", e);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType)
        {
            View view = mLayoutInflater.inflate(childLayout, parent, false);
            return new PopularSearchViewHolder(view);
        }
    }

    public static class PopularSearchViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tv_primary, tv_secondary;
        public ImageView iv_forSearch;
        public LinearLayout linearLayout_row;
        public View view_divider;

        public PopularSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View itemview)
        {
            // Each id must exist in childLayout; a missing one leaves the field null and binding
            // then fails into the logged catch.
            tv_primary = (TextView) itemView.findViewById(R.id.tv_popular_search_primary);
            tv_secondary = (TextView) itemView.findViewById(R.id.tv_popular_search_secondary);
            iv_forSearch = (ImageView) itemView.findViewById(R.id.iv_popular_search_end);
            linearLayout_row = (LinearLayout) itemView.findViewById(R.id.ll_rowSearch);
            view_divider = itemView.findViewById(R.id.view_divider_grey);
        }
    }

    /**
     * The keyword is element 0 of the row's array and the category is element 1.
     */
    public interface OnPopularSearchResultListener
    {
        void onUpArrowClickInPopular(String keyword);
        void onRowClickInPopular(String text, String category, int position);
    }
}
