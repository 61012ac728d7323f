/*
 * Lists recent searches as a vertical list with one row per string passed to setData. A plain
 * string shows as one line. A string containing | is split into parts: the first is the shown
 * text, the second goes to the row-click callback, and a non-empty third adds a second line.
 * Tapping the row or its end icon reports to OnRecentSearchRecyclerViewListener, so the listener
 * must be set before any tap. setChildLayout swaps the row layout, and the new layout must hold
 * the same view ids.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.R;

import java.util.List;

public class RecentSearchRecyclerView extends GenericRecyclerView {

    /**
     * Read each time a holder is created, so setChildLayout affects only rows inflated afterwards;
     * the layout must contain every id that RecentSearchViewHolder looks up.
     */
    public int childLayout = R.layout.row_recent_search;
    public OnRecentSearchRecyclerViewListener onRecentSearchRecyclerViewListener;
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Items are cast to String when bound, so an item of any other type fails there.
     */
    public List<Object> list_object;

    public RecentSearchRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public RecentSearchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public RecentSearchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    public List<Object> getData() {
        // Returns null before setData or after setData(null); getItemCount treats null as an empty
        // list.
        return list_object;
    }

    @Override
    public void setData(List list_object) {
        this.list_object = list_object;
        // Each call installs a new adapter and layout manager rather than notifying the old
        // adapter.
        init();
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setAdapter(new RecentSearchAdapter());
        setLayoutManager();
    }

    public void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    public void setRecentSearchRecyclerViewListener(OnRecentSearchRecyclerViewListener onRecentSearchRecyclerViewListener) {
        this.onRecentSearchRecyclerViewListener = onRecentSearchRecyclerViewListener;
    }

    public void setChildLayout(int childLayout) {
        this.childLayout = childLayout;
    }

    public class RecentSearchAdapter extends RecyclerView.Adapter {

        @Override
        public RecentSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(childLayout, parent, false);
            return new RecentSearchViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            final RecentSearchViewHolder recentSearchViewHolder = (RecentSearchViewHolder) holder;
            final String searchText = (String) list_object.get(position);
            recentSearchViewHolder.tv_primary.setVisibility(View.VISIBLE);
            if (searchText.contains("|")) {
                // The -1 limit keeps trailing empty parts, so any string with | has at least two
                // parts and split[1] always exists; "tee|" gives ["tee", ""].
                String[] split = searchText.split("\\|", -1);
                recentSearchViewHolder.tv_primary.setText(split[0]);
                // A non-empty third part adds an "in ..." second line, for example "in Men", and
                // moves the main text to the bottom. "shoes|12|" has an empty third part and shows
                // a single line.
                if (split.length > 2 && null != split[2] && split[2].length() > 0) {
                    recentSearchViewHolder.tv_primary.setGravity(Gravity.BOTTOM);
                    recentSearchViewHolder.tv_secondary.setVisibility(View.VISIBLE);
                    recentSearchViewHolder.tv_secondary.setText("in " + split[2]);
                } else {
                    recentSearchViewHolder.tv_secondary.setVisibility(View.GONE);
                    recentSearchViewHolder.tv_primary.setGravity(Gravity.CENTER_VERTICAL);
                }
            } else {
                recentSearchViewHolder.tv_secondary.setVisibility(View.GONE);
                recentSearchViewHolder.tv_primary.setGravity(Gravity.CENTER_VERTICAL);
                recentSearchViewHolder.tv_primary.setText(searchText);
            }

            // The last row hides its divider but keeps its space, since an INVISIBLE view still
            // takes up layout room.
            if (position == list_object.size() - 1) {
                recentSearchViewHolder.view_divider.setVisibility(View.INVISIBLE);
            } else {
                recentSearchViewHolder.view_divider.setVisibility(View.VISIBLE);
            }


            recentSearchViewHolder.iv_forSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The up arrow passes only the shown text and drops any other parts.
                    if (!searchText.contains("|"))
                        onRecentSearchRecyclerViewListener.onUpArrowClickInRecent(searchText);
                    else {
                        String[] split = searchText.split("\\|", -1);
                        onRecentSearchRecyclerViewListener.onUpArrowClickInRecent(split[0]);
                    }
                }
            });

            recentSearchViewHolder.linearLayout_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A plain string passes null as the second argument. A split string passes its
                    // second part, which can be empty. The full stored string is always the third
                    // argument.
                    if (!searchText.contains("|"))
                        onRecentSearchRecyclerViewListener.onRowClickInRecent(searchText, null, searchText);
                    else {
                        String[] split = searchText.split("\\|", -1);
                        onRecentSearchRecyclerViewListener.onRowClickInRecent(split[0], split[1], searchText);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list_object == null ? 0 : list_object.size();
        }
    }

    public static class RecentSearchViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_primary;
        public TextView tv_secondary;
        public ImageView iv_forSearch;
        public View view_divider;
        public LinearLayout linearLayout_row;

        public RecentSearchViewHolder(View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View view) {
            tv_primary = (TextView) view.findViewById(R.id.tv_popular_search_primary);
            tv_secondary = (TextView) view.findViewById(R.id.tv_popular_search_secondary);
            iv_forSearch = (ImageView) view.findViewById(R.id.iv_popular_search_end);
            view_divider = view.findViewById(R.id.view_divider_grey);
            linearLayout_row = (LinearLayout) view.findViewById(R.id.ll_rowSearch);
        }
    }

    /**
     * onRowClickInRecent gets the shown text, then the second part or null, then the stored
     * string; onUpArrowClickInRecent gets only the shown text.
     */
    public interface OnRecentSearchRecyclerViewListener {

        void onRowClickInRecent(String primaryText, String secondaryText, String autoPopulate);

        void onUpArrowClickInRecent(String populate);
    }


}
