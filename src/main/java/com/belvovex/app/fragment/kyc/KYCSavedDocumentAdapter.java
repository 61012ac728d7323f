/*
 * Shows the holder name of each KYCDocuments in a list as a row of a spinner-style widget. The
 * closed view and the dropdown rows both go through getCustomView, which reuses or inflates a
 * simple dropdown row, styles its text and fills it from getItem. The count and the items come
 * from the list given to the constructor, not from the ArrayAdapter's own storage, which is left
 * empty.
 */
package com.belvovex.app.fragment.kyc;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvovex.apimanager.response.kyc.KYCDocuments;
import com.belvovex.app.R;

import java.util.List;

public class KYCSavedDocumentAdapter<T> extends ArrayAdapter<String> {
    public Context context ;
    public LayoutInflater layoutInflater;
    public TextView text ;
    public List<T> list ;

    public KYCSavedDocumentAdapter(Context context, List<T> list) {
        super(context, R.layout.row_sorting);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // The superclass was built without objects, so the count must come from this list; changes
        // to the list show up only after the adapter is notified.
        return list.size();
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
        }
        // The row is restyled every time because a reused convertView may come from another
        // adapter state.
        text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setTextColor(context.getResources().getColor(R.color.sort_text));
        text.setGravity(Gravity.CENTER_VERTICAL);
        // The padding values are in pixels, not density-independent units.
        text.setPadding(15, 0, 0, 0);
        if (position == getCount()) {
           text.setText(getItem(getCount()));
        }
        else{
            text.setText(getItem(position));
        }
        return convertView;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown rows use the same row layout and styling as the closed view.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
    }

    @Override
    public String getItem(int position) {
        // The list is typed as T, but every element must be a KYCDocuments, or this cast throws
        // ClassCastException.
        return  ((KYCDocuments) list.get(position)).getHolder_name();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
