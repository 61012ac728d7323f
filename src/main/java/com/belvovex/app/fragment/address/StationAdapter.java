/*
 * Fills a spinner with station labels from the list passed to the constructor, casting each item
 * to Station. getItem returns an empty string for a position past the end of the list instead of
 * throwing. The closed view and the dropdown view both go through one renderer that reuses or
 * inflates a simple dropdown row.
 */
package com.belvovex.app.fragment.address;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvovex.apimanager.response.ordersummarygetshipping.Station;
import com.belvovex.app.R;

import java.util.List;

public class StationAdapter<T> extends ArrayAdapter<String> {

    public Context context;
    public LayoutInflater layoutInflater;
    public TextView text;
    public List<T> list;


    public StationAdapter(Context context, List<T> listItem) {
        super(context, R.layout.row_sorting);
        this.context = context;
        layoutInflater = (LayoutInflater.from(context));
        this.list = listItem;

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Nullable
    @Override
    public String getItem(int position) {
        // Example: with 3 stations, positions 0 to 2 return labels and position 3 returns an empty
        // string. A null list also yields an empty string here.
        if (list != null && list.size() >= position + 1) {
            return ((Station) list.get(position)).getLabel();
        }
        return "";

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = layoutInflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
        }
        // The text view is kept in a field, so it points to the most recently rendered row.
        text = (TextView) v.findViewById(android.R.id.text1);
        text.setTextColor(context.getResources().getColor(R.color.sort_text));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(15, 0, 0, 0);
        // When the position equals the count, getItem's bounds check turns it into an empty label.
        if (position == getCount()) {
            text.setText(getItem(getCount()));
        } else {
            text.setText(getItem(position));
        }
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
    }
}
