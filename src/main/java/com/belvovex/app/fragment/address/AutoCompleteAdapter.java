/*
 * Adapter for address autocomplete fields holding City, Governorate or Regions items. It keeps a
 * full list and a separate filtered list: the filter reads the full list, while count, items, ids
 * and rows all come from the filtered list. The filtered list starts empty, so nothing shows until
 * a filter pass publishes results. publishResults then replaces the filtered contents and notifies
 * the view. setData replaces the full list's contents in place, and the next filter pass sees the
 * change.
 */
package com.belvovex.app.fragment.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.response.addressgetalladdress.Governorate;
import com.belvovex.apimanager.response.getcountrycitiesandparam.City;
import com.belvovex.apimanager.response.getcountrycitiesandparam.Regions;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter<T> extends ArrayAdapter<T> {

    public Context context;

    /**
     * Full source list. Filters from getFilter read this same object, so setData changes its
     * contents rather than the reference.
     */
    public final List<T> addressFieldList;
    /**
     * What the dropdown shows; it is filled only by AutoCompleteFilter.publishResults.
     */
    public List<T> filteredAddresssField = new ArrayList<>();

    public AutoCompleteAdapter(@NonNull Context context, @NonNull List<T> addressFieldList) {
        super(context, 0, addressFieldList);
        this.addressFieldList = addressFieldList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return filteredAddresssField.size();
    }

    public List<T> getData() {
        return filteredAddresssField;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // Returns a new filter on each call, and each one reads the adapter's current full list.
        return new AutoCompleteFilter<>(this, addressFieldList);
    }

    @Nullable
    @Override
    public T getItem(int position) {
        return filteredAddresssField.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's own id field. City and Governorate ids are strings parsed to
        // long, and Regions ids are numeric. Any other type, a null item or an empty list gives
        // -1, which the city picker treats as no id.
        if (filteredAddresssField != null && filteredAddresssField.size() > 0 && filteredAddresssField.get(position) != null) {
            T item = filteredAddresssField.get(position);

            if (item instanceof City) {
                return ApiManagerUtils.tryParseLong(((City) item).getId_city());
            } else if (item instanceof Governorate) {
                return ApiManagerUtils.tryParseLong(((Governorate) item).getId());
            } else if (item instanceof Regions) {
                return ((Regions) item).getId_region().intValue();
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflate the row/list item.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_autocomplete, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set the display name of the item for this row.
        if (filteredAddresssField != null && holder.tvRow != null) {
            String rowText = "";

            // Items of any other type get an empty row.
            T item = filteredAddresssField.get(position);
            if (item instanceof City) {
                rowText = ((City) item).getCity_name();
            } else if (item instanceof Governorate) {
                rowText = ((Governorate) item).getName();
            } else if (item instanceof Regions) {
                rowText = ((Regions) item).getRegion_name();
            }

            holder.tvRow.setText(rowText);
        }

        return convertView;
    }

    /**
     * Replaces the contents, not the reference, so existing filters see the new items; a null list
     * is skipped.
     */
    public void setData(@NonNull List<T> data) {
        if (addressFieldList != null) {
            addressFieldList.clear();
            addressFieldList.addAll(data);
        }
    }

    public static class AutoCompleteFilter<T> extends Filter {

        public List<T> addressFieldListOrg;
        public List<T> filteredAddressField;
        public AutoCompleteAdapter<T> autoCompleteFieldAdapter;

        public AutoCompleteFilter(AutoCompleteAdapter<T> autoCompleteFieldAdapter, List<T> addressFieldListOrg) {
            this.autoCompleteFieldAdapter = autoCompleteFieldAdapter;
            this.addressFieldListOrg = addressFieldListOrg;
            this.filteredAddressField = new ArrayList<>();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {

            // Gives the text written into the field when a row is chosen, which is the same name
            // the row shows.
            if (resultValue instanceof City) {
                return ((City) resultValue).getCity_name();
            }
            if (resultValue instanceof Governorate) {
                return ((Governorate) resultValue).getName();
            }
            if (resultValue instanceof Regions) {
                return ((Regions) resultValue).getRegion_name();
            } else {
                return super.convertResultToString(resultValue);
            }
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Each pass fills a new output list; publishResults copies it into the adapter,
            // so the adapter never holds this list.
            filteredAddressField = new ArrayList<>();
            final FilterResults results = new FilterResults();

            // A null, empty or single-space constraint returns every item, including types the
            // pattern branch would drop.
            if (constraint == null || constraint.length() == 0 || constraint.equals(" ") || constraint.equals("")) {
                filteredAddressField.addAll(addressFieldListOrg);
            }
            else {
                // Matching is a case-insensitive substring test on the trimmed text, so " dub"
                // becomes "dub" and matches a City named "Dubai".
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (int i = 0; i < addressFieldListOrg.size(); i++) {
                    T item = addressFieldListOrg.get(i);
                    if (item instanceof City) {
                        if (((City) item).getCity_name().toLowerCase().contains(filterPattern)) {
                            filteredAddressField.add(item);
                        }
                    } else if (item instanceof Governorate) {
                        if (((Governorate) item).getName().toLowerCase().contains(filterPattern)) {
                            filteredAddressField.add(item);
                        }
                    } else if (item instanceof Regions) {
                        if (((Regions) item).getRegion_name().toLowerCase().contains(filterPattern)) {
                            filteredAddressField.add(item);
                        }
                    }
                }
            }

            // Android's Filter runs performFiltering on a worker thread, so results go back in
            // FilterResults instead of touching the adapter here.
            results.values = filteredAddressField;
            results.count = filteredAddressField.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. A null constraint leaves the shown list unchanged even
            // though results were computed.
            if (constraint != null && autoCompleteFieldAdapter != null && results.values != null) {
                autoCompleteFieldAdapter.filteredAddresssField.clear();
                autoCompleteFieldAdapter.filteredAddresssField.addAll(((List<T>) results.values));
                autoCompleteFieldAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps the row's TextView in the view tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView tvRow;

        public ViewHolder(View view) {
            tvRow = view.findViewById(R.id.tv_autocomplete);
        }
    }
}
