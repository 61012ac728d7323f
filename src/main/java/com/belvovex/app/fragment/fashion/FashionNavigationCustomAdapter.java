/*
 * Supplies the collection spinner with its closed view and its drop-down rows, both built from the
 * collection list passed in. The closed view always shows the title at mSelectedIndex, and the
 * drop-down colours that row with the accent colour. The fragment moves the index through
 * setSelectedItem, so the spinner's own position and this index have to be kept in step from
 * outside.
 */
package com.belvovex.app.fragment.fashion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvovex.apimanager.response.curation.CurationCollectionData;
import com.belvovex.app.R;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;

/**
 * spinner adapter for the fashion collections
 */
public class FashionNavigationCustomAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<CurationCollectionData> collections;
    /**
     * Index into collections of the highlighted collection; nothing here checks that it is in
     * range.
     */
    public int mSelectedIndex = 0;

    /**
     * Constructor method
     *
     * @param context
     */
    public FashionNavigationCustomAdapter(Context context, ArrayList<CurationCollectionData> collections) {
        this.context = context;
        this.collections = collections;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    public void setSelectedItem(int position) {
        mSelectedIndex = position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused. The arrow is hidden
        // and small margins are set so drop-down rows differ from the closed view.
        View row = inflater.inflate(R.layout.row_fashion_navigation, null);

        TextView tvLabel = row.findViewById(R.id.tvCollectionLabel);
        tvLabel.setText(collections.get(position).getTitle());
        tvLabel.setTextSize(16);

        if (position == mSelectedIndex) {
            tvLabel.setTextColor(ContextCompat.getColor(context, R.color.fashion_accent));
        } else {
            tvLabel.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        ImageView ivIndicator = row.findViewById(R.id.ivDropDownArrow);
        ivIndicator.setVisibility(View.INVISIBLE);

        LinearLayout llParent = row.findViewById(R.id.llParent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Utility.convertDpToPixels(context, 10), Utility.convertDpToPixels(context, 1),
                Utility.convertDpToPixels(context,10), Utility.convertDpToPixels(context,1));
        llParent.setLayoutParams(params);
        return row;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_fashion_navigation, null);
        }
        TextView tvLabel = convertView.findViewById(R.id.tvCollectionLabel);
        // Uses mSelectedIndex rather than position, so the closed spinner shows whichever
        // collection the fragment last selected.
        tvLabel.setText(collections.get(mSelectedIndex).getTitle());
        return convertView;
    }
}
