/*
 * Shows a short vertical list of label/value specification rows. setData drops entries labelled
 * "Description", stores the result and calls init, which sets a vertical LinearLayoutManager and a
 * new adapter. The adapter shows at most the first three remaining entries. Every row reports a
 * tap to SpecRecyclerViewClick without saying which row was tapped.
 */
package com.belvovex.app.customview.recyclerview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.app.R;

import java.util.ArrayList;
import java.util.List;

public class VipSpecRecyclerView extends GenericRecyclerView {
    public List<Object> list_obj;
    public LayoutInflater mLayoutInflater;
    public Context mContext;
    public SpecRecyclerViewClick specRecyclerViewClick;


    public VipSpecRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public VipSpecRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public VipSpecRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public List<Object> getData() {
        // Returns a new empty list while nothing is stored, so getItemCount gives 0 before
        // setData.
        if (list_obj == null) return new ArrayList<>();
        return list_obj;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setLayoutManager();
        setAdapter(new VipSpecRecycleViewAdapter());
    }

    public void setClickListener(SpecRecyclerViewClick clickListener) {
        specRecyclerViewClick = clickListener;
    }

    @Override
    public void setData(List<Object> data) {
        try {
            // Keeps every entry whose label is not "Description", ignoring case, and preserves
            // their order.
            List<Values> removeSpecLabelonCategoryPage = new ArrayList<>();
            for (Object value : data) {
                Values v = (Values) value;
                if (!v.getLabel().equalsIgnoreCase("Description")) {
                    removeSpecLabelonCategoryPage.add(v);
                }
            }
            this.list_obj = (List<Object>) (Object) removeSpecLabelonCategoryPage;
        } catch (Exception e) {
            // If any element is not a Values or has a null label, the exception leaves the full,
            // unfiltered list in place.
            this.list_obj = data;
        }

        // Runs init on every call, so the adapter is rebuilt each time the data is set.
        init();
    }

    public void setLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(linearLayoutManager);
    }


    public class VipSpecRecycleViewAdapter extends RecyclerView.Adapter {

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = mLayoutInflater.inflate(R.layout.row_vipspec_page, parent, false);
            return new VipSpecViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Reads list_obj directly. That is safe here only because getItemCount, through
            // getData, returns 0 while it is null.
            final Values value = (Values) list_obj.get(position);

            if (viewHolder instanceof VipSpecViewHolder) {
                ((VipSpecViewHolder) viewHolder).tv_label.setText(value.getLabel());
                ((VipSpecViewHolder) viewHolder).tv_spec.setText(value.getValue());
            }

            // The callback takes no arguments, so every row triggers the same action.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (specRecyclerViewClick != null) {
                        specRecyclerViewClick.onItemClick();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Show at most three specs
            if (getData().size() < 3) {
                // Example: five specs give three rows and two specs give two rows.
                return getData().size();
            } else {
                return 3;
            }
        }
    }

    public static class VipSpecViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_label, tv_spec;

        public VipSpecViewHolder(View itemView) {
            super(itemView);

            initliaze(itemView);
        }

        private void initliaze(View itemView) {
            tv_label = itemView.findViewById(R.id.spec_label);
            tv_spec = itemView.findViewById(R.id.spec_value);
        }
    }

    public interface SpecRecyclerViewClick {
        void onItemClick();
    }
}
