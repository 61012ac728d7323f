/*
 * Shows an expandable list of group titles whose child rows carry checkboxes, and turns taps on
 * those rows into a set of selected child titles. Each tap toggles the row's checkbox, updates a
 * per-group array of check flags and a map of selected titles, then passes the whole map to the
 * FilterListener. setCheckedItem seeds preselected titles, which are ticked again and reported
 * each time a matching row is bound. setListener must be called before any row is tapped, or any
 * row is bound after titles were seeded, because filterData is called without a null check.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendationFilterAdapter extends BaseExpandableListAdapter {

    public Context context;
    public List<String> listDataHeader; // header titles
    // child data in format of header title, child title
    public HashMap<String, List<String>> listDataChild;
    public FilterListener filterListener;
    /**
     * Titles seeded by setCheckedItem; unticking a row removes every entry equal to its title
     * ignoring case, so a later rebind does not tick it again.
     */
    public ArrayList<String>checkedList;
    /**
     * Keyed by group position; each array has one flag per child of that group and is created on
     * the first bind of any child in the group.
     */
    public HashMap<Integer, boolean[]> mChildCheckStates;
    /**
     * Selected child titles, stored with the title as both key and value, so equal titles in
     * different groups collapse into one entry.
     */
    public HashMap<String, String> hashMap = new HashMap<String, String>();

    public RecommendationFilterAdapter(Context context, List<String> listDataHeader,
                                       HashMap<String, List<String>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
        mChildCheckStates = new HashMap<Integer, boolean[]>();
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Maps the group position to its header title, then indexes the child list stored under
        // that title.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only unique within a group, which is consistent with hasStableIds returning
        // false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }


        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.chk_subitem_check);

        RelativeLayout parentLayout = (RelativeLayout)convertView.findViewById(R.id.rlParentView);


        final TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        // Detaches any change listener before setChecked below restores state, so restoring a
        // recycled checkbox reports nothing.
        checkBox.setOnCheckedChangeListener(null);
        txtListChild.setText(childText);

        // For example, the first bind of any child in a group with three children stores a false,
        // false, false array, and later binds in that group read from it.
        if (mChildCheckStates.containsKey(groupPosition)) {
            boolean getChecked[] = mChildCheckStates.get(groupPosition);
            checkBox.setChecked(getChecked[childPosition]);
        } else {
            boolean getChecked[] = new boolean[getChildrenCount(groupPosition)];
            mChildCheckStates.put(groupPosition, getChecked);
            checkBox.setChecked(false);
        }

        // Taps are taken on the whole row rather than on the checkbox, and each tap flips the
        // stored flag together with the map.
        parentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    boolean getChecked[] = mChildCheckStates.get(groupPosition);
                    getChecked[childPosition] = false;
                    mChildCheckStates.put(groupPosition, getChecked);
                    hashMap.remove(childText);
                    if (checkedList != null) {
                        // Walks backwards so removals do not shift unvisited entries; with "A" and
                        // "a" listed and title "A", index 1 goes first and then index 0.
                        for (int k = checkedList.size() - 1; k >= 0; k--) {
                            if (checkedList.get(k).equalsIgnoreCase(childText)) {
                                checkedList.remove(k);
                            }
                        }
                    }
                } else {
                    boolean getChecked[] = mChildCheckStates.get(groupPosition);
                    getChecked[childPosition] = true;
                    mChildCheckStates.put(groupPosition, getChecked);
                    checkBox.setChecked(getChecked[childPosition]);
                    hashMap.put(childText, childText);
                }
                // The full map, not just the change, is reported after every tap.
                filterListener.filterData(hashMap);
            }
        });



        // Titles from setCheckedItem that have not been unchecked since, matched ignoring case,
        // are marked checked and added to the map each time the row is bound, and the map is
        // reported again.
        if(checkedList!=null&&checkedList.size()>0) {
            for(int k=0;k<checkedList.size();k++) {
                if(checkedList.get(k).equalsIgnoreCase(childText)) {
                    boolean getChecked[] = mChildCheckStates.get(groupPosition);
                    getChecked[childPosition] = true;
                    checkBox.setChecked(getChecked[childPosition]);
                    hashMap.put(childText, childText);
                }
            }

            // Reports even when no seeded title matched this row, so each bind while seeded titles
            // remain triggers a callback.
            filterListener.filterData(hashMap);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Both collections must be non-null and non-empty before the child list is looked up.
        if(null!=listDataChild && listDataChild.size() >0)

            if (null!=listDataHeader && listDataHeader.size() >0)

                return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                    .size();

        // Returned when either the header list or the child map is null or empty.
        return -1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }


        final ImageView indicator = (ImageView)convertView.findViewById(R.id.ivGroupIndicator);

        // The indicator's selected state follows whether the group is expanded.
        indicator.setSelected(isExpanded);

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    public void setCheckedItem(HashMap<String, String> map) {

        // Copies only the keys and redraws nothing; the titles take effect at the next row bind.
        checkedList = new ArrayList<String>(map.keySet());

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list itself; selection runs through the row
        // click listener in getChildView.
        return false;
    }

    public void setListener(FilterListener listener){
        this.filterListener=listener;
    }

    /**
     * Receives the map of selected titles after each tap and on row binds while seeded titles
     * remain.
     */
    public interface FilterListener{
        public void filterData(HashMap<String, String> data);
    }
}
