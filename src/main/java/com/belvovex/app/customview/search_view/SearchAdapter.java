/*
 * Feeds search suggestions to a RecyclerView and filters them by a typed query. setSuggestionsList
 * stores the full list and shows a copy of it as resultList. The Filter from getFilter matches
 * against the full list and replaces resultList with the matches, so filtering never shrinks
 * suggestionsList. Rows are bound from resultList, and a tap passes its position in resultList to
 * every registered click listener, in the order they were added.
 */
package com.belvovex.app.customview.search_view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter of the search suggestions. setSuggestionsList gives all suggestions and shows them;
 * getFilter narrows the rows shown to the suggestions whose text holds the query, ignoring case.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ResultViewHolder> implements Filterable {

    /**
     * Full set of suggestions; setSuggestionsList never leaves it null.
     */
    public List<SearchItem> suggestionsList = new ArrayList<>();
    /**
     * The rows shown, in the order of suggestionsList.
     */
    public List<SearchItem> resultList = new ArrayList<>();
    /**
     * Listeners are only added, never removed, and each one gets every tap.
     */
    public final List<OnItemClickListener> itemClickListeners = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SearchAdapter() {
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    public List<SearchItem> getResultList() {
        return resultList;
    }

    public void setSuggestionsList(List<SearchItem> suggestionsList) {
        this.suggestionsList = suggestionsList == null ? new ArrayList<SearchItem>() : suggestionsList;
        // A copy, so the shown list can be replaced by filter results without touching the
        // caller's list or the full set.
        resultList = new ArrayList<>(this.suggestionsList);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // Read when filtering runs on the Filter's worker thread, so a list given by
                // setSuggestionsList after the Filter was made is still used.
                List<SearchItem> suggestions = suggestionsList;
                List<SearchItem> matches = new ArrayList<>();
                // Null and blank queries become empty and match every item. A query such as " Sho
                // " becomes "sho", which matches "Shoes" in either the main text or the second
                // text.
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault()).trim();
                for (SearchItem item : suggestions) {
                    if (TextUtils.isEmpty(query) || contains(item.get_text(), query) || contains(item.getTextSecondary(), query)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, swapping in the matches before the refresh.
                resultList = (List<SearchItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private static boolean contains(CharSequence text, String query) {
        // A null text never matches. Texts are lowered with the same default locale as the query,
        // so case is ignored on both sides.
        return text != null && text.toString().toLowerCase(Locale.getDefault()).contains(query);
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        SearchItem item = resultList.get(position);
        // An icon of 0 means no icon, and the image is hidden so that it takes no space.
        if (item.get_icon() != 0) {
            holder.icon.setImageResource(item.get_icon());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.text.setText(item.get_text());
        // The second line shows only when there is one, such as a suggestion's keyword.
        if (TextUtils.isEmpty(item.getTextSecondary())) {
            holder.textSecondary.setVisibility(View.GONE);
        } else {
            holder.textSecondary.setText(item.getTextSecondary());
            holder.textSecondary.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView text;
        public TextView textSecondary;

        public ResultViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageView_item_icon);
            text = itemView.findViewById(R.id.textView_item_text);
            textSecondary = itemView.findViewById(R.id.textView_item_text_secondary);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION when the row is no longer bound or its position is waiting on an
                    // update; such taps are dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        for (OnItemClickListener listener : itemClickListeners) {
                            listener.onItemClick(view, position);
                        }
                    }
                }
            });
        }
    }
}
