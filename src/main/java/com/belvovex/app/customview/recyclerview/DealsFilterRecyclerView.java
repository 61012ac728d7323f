/*
 * Shows the filter options for one filter key as rows, each with a label and a checkbox.
 * loadFilters asks the DealsFilterManager singleton for that key's items and installs a new
 * adapter over them. Each bind reads the manager's selected ids to set the checkbox. Label taps
 * and checkbox taps are reported to FilterListClickListener; this view does not change the
 * selection itself.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvovex.apimanager.response.filter.FilterItem;
import com.belvovex.app.R;
import com.belvovex.app.deals.DealsFilterManager;
import com.belvovex.app.mobileutils.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class DealsFilterRecyclerView extends BaseRecyclerView {
	private Context context;
	/**
	 * Chooses both the list that is loaded and the selections that are read, so it must be set
	 * before loadFilters runs.
	 */
	private String filterKey;
	private FilterListClickListener listener;

	@Override
	public List<Object> getData() {
		// The filter items are held by the adapter, so this returns null.
		return null;
	}

	public DealsFilterRecyclerView(Context context) {
		super(context);
		this.context = context;

	}

	public DealsFilterRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;

	}

	public DealsFilterRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setFilterKey(String filterKey) {
		this.filterKey = filterKey;
	}

	private String getFilterKey() {
		return filterKey;
	}

	public void setFilterListener(FilterListClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Load the filters for the key specified
	 */

	public void loadFilters() {
		// Each call replaces the previous adapter with one built from the list for the current
		// key.
		ArrayList<FilterItem> filterList = DealsFilterManager.getInstance()
				.getFilters(getFilterKey());
		filterAdapter = new FilterAdapter(filterList);
		setAdapter(filterAdapter);
	}

	private FilterAdapter filterAdapter;

	private class FilterAdapter extends RecyclerView.Adapter {

		private ArrayList<FilterItem> items;

		FilterAdapter(ArrayList<FilterItem> items) {
			this.items = items;
		}

		@Override
		public int getItemCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
				int i) {
			// Any exception while inflating the row or finding its views is logged, and the holder
			// stays null.
			FilterItemViewHolder viewHolder = null;
			try {
				LayoutInflater inflater = LayoutInflater.from(context);
				View itemLayout = inflater.inflate(
						R.layout.subfilter_listing_layout, viewGroup, false);
				viewHolder = new FilterItemViewHolder(itemLayout);
				// The row's views are found here, not in the holder's constructor.
				viewHolder.label = (TextView) itemLayout
						.findViewById(R.id.tv_subitem_text);
				viewHolder.checkBox = (CheckBox) itemLayout
						.findViewById(R.id.chk_subitem_check);
			} catch (Exception e) {
				AppLogger.logError("Exception during onCreateViewHolder in deals filter", e);
				viewHolder = null;
			}
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
				int position) {
			final FilterItem item = items.get(position);
			FilterItemViewHolder filterItemViewHolder = (FilterItemViewHolder) viewHolder;
			filterItemViewHolder.label.setText(item.getName());
			// A label tap reports the item without changing its checkbox.
			filterItemViewHolder.label.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					listener.onItemClick(item);
				}
			});

			// The checked state is recomputed from the manager on every bind, matched by item.id,
			// so a recycled row does not keep the state of the item it showed before.
			boolean isChecked = DealsFilterManager.getInstance()
					.getSelectedFilters(getFilterKey()).contains(item.id);
			filterItemViewHolder.checkBox.setChecked(isChecked);
			// A click listener is used instead of a checked-change listener, so the setChecked
			// call above is not reported and only user taps reach the listener. By the time
			// onClick runs the box has already toggled, so isChecked is the new state.
			filterItemViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean state = ((CheckBox)v).isChecked();
					listener.onCheckClick(item, state);
					
				}
			});

		}
	}

	private static class FilterItemViewHolder extends RecyclerView.ViewHolder {

		TextView label;
		CheckBox checkBox;

		FilterItemViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface FilterListClickListener {
		void onItemClick(FilterItem item);

		void onCheckClick(FilterItem item, boolean isChecked);
	}
}
