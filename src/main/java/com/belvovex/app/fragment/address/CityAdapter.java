/*
 * Supplies city names to a spinner from its own list, not from ArrayAdapter's storage, which the
 * constructor leaves empty; getCount and getItem are overridden to read that list. Each element
 * must be a City, because getItem casts it.
 */
package com.belvovex.app.fragment.address;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvovex.apimanager.response.getcountrycitiesandparam.City;
import com.belvovex.app.R;

import java.util.List;

public class CityAdapter<T> extends ArrayAdapter<String> {
    public Context context;
    public List<T> list;
    public TextView text;
    public LayoutInflater layoutInflater;

    public CityAdapter(Context context, List<T> keyList) {
        // The layout given to super is never inflated, since getCustomView inflates its own row.
        super(context, R.layout.row_sorting);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = keyList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public View getCustomView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = layoutInflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
        }
        text = row.findViewById(android.R.id.text1);
        text.setTextColor(context.getResources().getColor(R.color.sort_text));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(15, 0, 0, 0);
        if (position == getCount()) {
            text.setText(getItem((getCount())));
        } else {
            text.setText(getItem(position));
        }
        return row;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public String getItem(int position) {
        String name = "";
        // A position past the end gives an empty name rather than an error; with three cities,
        // position 3 shows "".
        if (list != null && list.size() >= position + 1) {
            name = ((City) list.get(position)).getCity_name();
        }
        return name;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
    }
}
