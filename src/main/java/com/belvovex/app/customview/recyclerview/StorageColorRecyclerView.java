/*
 * Displays a list of color names as a horizontal row of storage_color_layout items, with each
 * string written into the color_name text. setData keeps a reference to the caller's list and
 * calls init. init creates the inflater from the context saved by the constructor, then attaches a
 * horizontal LinearLayoutManager and a new adapter. The adapter reads that list each time it
 * counts or binds a row.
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

public class StorageColorRecyclerView extends GenericRecyclerView {
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Must be non-null after setData, because getItemCount calls size(). Elements are cast to
     * String on bind, so any other type throws ClassCastException.
     */
    public List<Object> list_obj;

    @Override
    public List<Object> getData() {
        return list_obj;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        StorageColorRecyclerView.StorageColorAdapter storageColorAdapter = new StorageColorRecyclerView.StorageColorAdapter();
        setLayoutManager();
        setAdapter(storageColorAdapter);
    }

    @Override
    public void setData(List<Object> list) {
        // Calling this again installs a new adapter and layout manager, so rows are recreated
        // rather than updated in place.
        list_obj = list;
        init();
    }

    public void setLayoutManager() {
        // Item changes never resize the RecyclerView itself, so it can skip measuring itself when
        // the items change.
        setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        setLayoutManager(layoutManager);
    }

    public class StorageColorAdapter extends RecyclerView.Adapter<StorageColorItemViewHolder> {
        /**
         * The constructor is private, so only init creates the adapter; as an inner class it reads
         * the enclosing list_obj directly.
         */
        private StorageColorAdapter() {}

        @Override
        public void onBindViewHolder(@NonNull StorageColorItemViewHolder holder, int position) {
            String item = (String) list_obj.get(position);
            holder.textColorName.setText(item);
        }

        @Override
        public int getItemCount() {
            return list_obj.size();
        }

        @Override
        public StorageColorRecyclerView.StorageColorItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false gives the row its layout params and leaves
            // attaching it to RecyclerView.
            View view = mLayoutInflater.inflate(R.layout.storage_color_layout, parent, false);
            return new StorageColorRecyclerView.StorageColorItemViewHolder(view);
        }
    }


    public StorageColorRecyclerView(Context context) {
        super(context);
        // Saved for init, which needs it for the inflater and the layout manager.
        mContext = context;
    }

    public StorageColorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public StorageColorRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public static class StorageColorItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textColorName;


        public StorageColorItemViewHolder(@NonNull View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View view) {
            // Found once when the holder is created, so binding only sets the text.
            textColorName = view.findViewById(R.id.color_name);
        }


    }
}
