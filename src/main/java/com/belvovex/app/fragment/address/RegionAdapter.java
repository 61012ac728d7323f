/*
 * Fills a spinner with region names from a list that setData must supply before the adapter is
 * drawn. The list is typed T, but each item is cast to Regions. getView and getDropDownView share
 * one renderer, which reuses or inflates a simple dropdown row and styles its text the same way
 * for both.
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

import com.belvovex.apimanager.response.getcountrycitiesandparam.Regions;
import com.belvovex.app.R;

import java.util.List;

public class RegionAdapter<T> extends ArrayAdapter<String> {

    public Context context;
    public LayoutInflater layoutInflater;
    public TextView text;
    public List<T> list;


    public RegionAdapter(Context context) {
        super(context, R.layout.row_sorting);
        this.context = context;
        layoutInflater = (LayoutInflater.from(context));

    }


    @Override
    public int getCount() {
        // The count comes from the list field, bypassing ArrayAdapter's own item store, so setData
        // must run before the spinner asks for it.
        return list.size();
    }

    @Nullable
    @Override
    public String getItem(int position) {

        // Each item is cast to Regions, so a list holding any other type fails here with a
        // ClassCastException.
        return ((Regions) list.get(position)).getRegion_name();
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
        // The text view is kept in a field, so it always points to the most recently rendered row.
        text = (TextView) v.findViewById(android.R.id.text1);
        text.setTextColor(context.getResources().getColor(R.color.sort_text));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(15, 0, 0, 0);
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

    public List getData() {
        return list;
    }

    /**
     * Replacing the list does not notify observers by itself, so the caller must trigger a redraw.
     */
    public void setData(List<T> list) {
        this.list = list;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
    }
}
