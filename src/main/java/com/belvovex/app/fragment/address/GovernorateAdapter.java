/*
 * Spinner adapter that shows governorate names from a list. The list is typed List<T>, but every
 * element is cast to Governorate when read. getItem returns the name and getItemId parses the id
 * string as a long. The closed spinner and its drop-down rows share one inflated layout, styled
 * with text colour, vertical centring and left padding.
 */
package com.belvovex.app.fragment.address;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvovex.apimanager.response.addressgetalladdress.Governorate;
import com.belvovex.app.R;

import java.util.List;

public class GovernorateAdapter<T> extends ArrayAdapter<String> {
    public LayoutInflater layoutInflater;
    /**
     * Backing data for every override; the superclass's own item list stays empty.
     */
    public List<T> list;
    public Context context;

    public GovernorateAdapter(Context context, List<T> list) {
        super(context, R.layout.row_sorting);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }



    @Override
    public String getItem(int position) {
        return getGovernorateFromList(position).getName();
    }

    @Override
    public long getItemId(int position) {
        // The id must be numeric text, or Long.parseLong throws NumberFormatException.
        return Long.parseLong(getGovernorateFromList(position).getId());
    }


    private Governorate getGovernorateFromList(int position) {
        return  (Governorate)list.get(position);
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
    }


    private View getCustomView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView is restyled and reused; only a null one is inflated.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setTextColor(context.getResources().getColor(R.color.sort_text));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(15, 0, 0, 0);
            if (position == getCount()) {
                textView.setText(getItem(getCount()));
            } else {
                textView.setText(getItem(position));
            }


        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

}
