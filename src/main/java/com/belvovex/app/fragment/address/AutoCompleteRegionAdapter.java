/*
 * Backs an auto-complete field with a list of regions, showing only those whose name contains the
 * typed text. The adapter keeps two lists: regionsList is shared with the ArrayAdapter base and is
 * the source for filtering, and filteredRegions drives getCount, getItem, getItemId and getView.
 * On each typing pass, RegionFilter.performFiltering matches against regionsList, then
 * publishResults copies the matches into the adapter's filteredRegions and refreshes the rows.
 * Until a filter pass publishes, filteredRegions is empty, so the field shows no rows.
 */
package com.belvovex.app.fragment.address;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.belvovex.apimanager.response.getcountrycitiesandparam.Regions;
import com.belvovex.app.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteRegionAdapter extends ArrayAdapter<Regions> {

    /**
     * Same list instance is given to the base adapter and to every RegionFilter, so the in-place
     * clear and addAll in setData reach both without handing out a new reference.
     */
    private final List<Regions> regionsList;
    /**
     * Holds only the published matches. publishResults clears and refills this same instance, so
     * its reference stays the same for callers of getData.
     */
    private List<Regions> filteredRegions = new ArrayList<>();
    private Context context;

    public AutoCompleteRegionAdapter(@NonNull Context context, @NonNull List<Regions> regionsList) {
        super(context, 0, regionsList);
        this.regionsList = regionsList;
        this.context = context;
    }

    /**
     * Replaces the contents of regionsList but neither touches filteredRegions nor notifies, so
     * the visible rows change only after the next filter pass reads the new data.
     */
    public void setData(@NonNull List<Regions> regionsList) {
        if (this.regionsList != null) {
            this.regionsList.clear();
            this.regionsList.addAll(regionsList);
        }
    }

    /**
     * Returns the live filtered list, not a copy, so it reflects later filter passes.
     */
    public List<Regions> getData() {
        return filteredRegions;
    }


    @Override
    public int getCount() {
        return filteredRegions.size();
    }

    @Nullable
    @Override
    public Regions getItem(int position) {
        return filteredRegions.get(position);
    }

    /**
     * Maps a row to its region id, narrowed to int and widened back to long. A negative position,
     * an empty list or a null entry yields -1.
     */
    @Override
    public long getItemId(int position) {
        long itemId = -1;
        if (position >= 0 && filteredRegions != null && filteredRegions.size() > 0 && filteredRegions.get(position) != null) {
            itemId = filteredRegions.get(position).getId_region().intValue();
        }

        return itemId;
    }

    /**
     * A new filter is built on each call, each with its own working list but reading the same
     * regionsList.
     */
    @Override
    @NonNull
    public Filter getFilter() {
        return new RegionFilter(this, regionsList);
    }

    @Override
    @NonNull
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder;
        // A fresh row is inflated and tagged with its holder, so later recycles of that row reuse
        // the holder and skip the findViewById lookup.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_autocomplete, parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (filteredRegions != null && viewHolder.tvRow != null) {
            Regions category = filteredRegions.get(position);
            viewHolder.tvRow.setText(category.getRegion_name());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvRow;

        public ViewHolder(View convertView){
            tvRow = (TextView) convertView.findViewById(R.id.tv_autocomplete);
        }
    }


    static class RegionFilter extends Filter {
        AutoCompleteRegionAdapter autoCompleteRegionAdapter;
        List<Regions> regionsListOrg;
        List<Regions> filteredRegions;

        public RegionFilter(AutoCompleteRegionAdapter autoCompleteRegionAdapter, List<Regions> regionsList) {
            this.autoCompleteRegionAdapter = autoCompleteRegionAdapter;
            this.regionsListOrg = regionsList;
            this.filteredRegions = new ArrayList<>();
        }

        /**
         * Makes the text field show the region's name when a suggestion is chosen, instead of the
         * object's toString.
         */
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            if (resultValue instanceof Regions) {
                return ((Regions) resultValue).getRegion_name();
            } else {
                return super.convertResultToString(resultValue);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence filterString) {
            // Each pass fills a fresh list. publishResults copies it, so the
            // adapter never holds this reference.
            filteredRegions = new ArrayList<>();
            FilterResults filterResults = new FilterResults();
            // Null, empty or a single space keeps every region. Other input is lower-cased and
            // trimmed, then matched as a substring of each lower-cased name: "  Ab" becomes "ab"
            // and keeps "Cabo". Two spaces pass this check but trim to "", which every name
            // contains, so all regions are kept then too.
            if (filterString != null && filterString.length() != 0 && !filterString.equals(" ") && !filterString.equals("")) {

                String lowerFilter = filterString.toString().toLowerCase().trim();
                for (int i = 0; i< regionsListOrg.size(); i++) {
                    Regions region = regionsListOrg.get(i);
                    if (region.getRegion_name().toLowerCase().contains(lowerFilter)) {
                        filteredRegions.add(region);
                    }
                }
            }else {
                filteredRegions.addAll(regionsListOrg);
            }
            filterResults.values =filteredRegions;
            filterResults.count=filteredRegions.size();

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread after performFiltering. A null constraint skips publishing, so
            // the adapter keeps its previous matches even though a full list was computed.
            if (charSequence != null && autoCompleteRegionAdapter != null) {
                if (filterResults.values != null) {
                    autoCompleteRegionAdapter.filteredRegions.clear();
                    autoCompleteRegionAdapter.filteredRegions.addAll((List<Regions>) filterResults.values);
                    autoCompleteRegionAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
