/*
 * Keeps two lists: the full phoneNumbers, which the filter reads, and filteredPhoneNumbers, which
 * the drop-down shows through the overridden count, item and view methods. Filtering builds a new
 * match list from the full list. Only publishing replaces the shown list and tells the view to
 * redraw.
 */
package com.belvovex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the customer's known phone numbers under the number field. Typed text keeps the
 * numbers that contain it; empty text shows them all.
 */
public class MobilePhoneFilterableAdapter extends ArrayAdapter<String> {

    public final Context context;
    public final List<String> phoneNumbers;
    public final List<String> filteredPhoneNumbers = new ArrayList<>();

    public MobilePhoneFilterableAdapter(@NonNull Context context, @NonNull List<String> phoneNumbers) {
        // The ArrayAdapter's own item list stays empty; every row count and item comes from
        // filteredPhoneNumbers instead.
        super(context, R.layout.row_autocomplete, R.id.tv_autocomplete);
        this.context = context;
        this.phoneNumbers = phoneNumbers;
        // Starting with a full copy shows every number before the first filter has run.
        filteredPhoneNumbers.addAll(phoneNumbers);
    }

    @Override
    public int getCount() {
        return filteredPhoneNumbers.size();
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return filteredPhoneNumbers.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused, and only its text is set again.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_autocomplete, parent, false);
        }
        TextView row = convertView.findViewById(R.id.tv_autocomplete);
        row.setText(filteredPhoneNumbers.get(position));
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> matches = new ArrayList<>();
                // A null or blank constraint trims to "", which every number contains, so all
                // numbers are kept. A match may sit anywhere in the number: with 0501234567 and
                // 0559876543, typing 55 keeps only the second.
                String pattern = constraint == null ? "" : constraint.toString().trim();
                for (String phoneNumber : phoneNumbers) {
                    if (phoneNumber.contains(pattern)) {
                        matches.add(phoneNumber);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The shown list changes only here, after filtering has finished, so
                // performFiltering never touches the list the rows are drawn from.
                filteredPhoneNumbers.clear();
                if (results.values != null) {
                    filteredPhoneNumbers.addAll((List<String>) results.values);
                }
                notifyDataSetChanged();
            }
        };
    }
}
