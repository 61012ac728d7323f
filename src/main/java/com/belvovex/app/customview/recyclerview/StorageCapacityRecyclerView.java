/*
 * Shows a list of strings as a horizontal, scrollable row, writing each string into the
 * storage_name text of an inflated storage_capacity_layout item. Callers pass the list to setData,
 * which keeps the reference and runs init. init builds the inflater from the context saved by the
 * constructors, then installs a horizontal LinearLayoutManager and a new adapter. The adapter
 * reads that same list on every count and bind, so the list is shared state rather than a copy.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.R;

import java.util.List;

public class StorageCapacityRecyclerView extends GenericRecyclerView {
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Set only by setData. It must be non-null once the adapter is attached, because getItemCount
     * calls size() on it. Every element must be a String, or binding throws ClassCastException.
     */
    public List<Object> list_obj;
    @Override
    public List<Object> getData() {
        return list_obj;
    }
    @Override
    public void init() {
         mLayoutInflater = LayoutInflater.from(mContext);
        StorageCapacityAdapter storageCapacityAdapter = new StorageCapacityAdapter();
        setLayoutManager();
        setAdapter(storageCapacityAdapter);

    }
    @Override
    public void setData(List<Object> list) {
        list_obj = list;
        init();
    }

    public void setLayoutManager() {
        // This tells RecyclerView that item changes do not change this view's own size, so it can
        // skip re-measuring itself.
        setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        setLayoutManager(layoutManager);
    }

    public class StorageCapacityAdapter extends RecyclerView.Adapter<StorageCapacityItemViewHolder> {
        private StorageCapacityAdapter() {}

        @Override
        public void onBindViewHolder(@NonNull StorageCapacityItemViewHolder holder, int position) {
            String item = (String) list_obj.get(position);
            holder.textStorageName.setText(item);
        }

        @Override
        public int getItemCount() {
            return list_obj.size();
        }

        @Override
        public StorageCapacityItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is still
            // passed so the row's root layout params resolve.
            View view = mLayoutInflater.inflate(R.layout.storage_capacity_layout, parent, false);
            return new StorageCapacityItemViewHolder(view);
        }
    }


    public StorageCapacityRecyclerView(Context context) {
        super(context);
        // Kept for init, which runs later from setData and needs it for both the inflater and the
        // layout manager.
        mContext = context;
    }

    public StorageCapacityRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public StorageCapacityRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
   public static class StorageCapacityItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textStorageName;


        public StorageCapacityItemViewHolder(@NonNull View itemView) {
            super(itemView);
            init(itemView);
        }
        private void init(View view) {
            // Looked up once per holder, so each bind only sets text.
            textStorageName = view.findViewById(R.id.storage_name);
        }


    }
}
