/*
 * Shows curated collections as a horizontal strip of cards, each with an image and a title, and
 * reports card taps to an optional listener. Unlike grid views built on a shared base, it extends
 * RecyclerView directly. setData stores the caller's list and calls init, which builds a new
 * adapter and a horizontal linear layout manager every time. The adapter reads that stored list to
 * count cards and to bind each one, loading images through ImageUtil with a placeholder drawable.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.curation.CurationCollectionData;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;

import java.util.ArrayList;

public class FashionCollectionCarousalRecyclerView extends RecyclerView {

    /**
     * Set by each constructor; init needs it for the inflater and the layout manager.
     */
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Holds the list passed to setData, by reference, with no empty fallback; setData must get a
     * non-null list, because getItemCount calls size on it as soon as init attaches the adapter.
     */
    public ArrayList<CurationCollectionData> listObj;
    public OnCollectionCarousalListener onCollectionCarousalListener;

    public FashionCollectionCarousalRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public FashionCollectionCarousalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public FashionCollectionCarousalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * Private and called only from init, so the strip is always horizontal and never reversed.
     */
    private void setLayoutManager() {
        RecyclerView.LayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(manager);
    }

    public ArrayList<CurationCollectionData> getData() {
        return this.listObj;
    }

    /**
     * Each call replaces the adapter and layout manager, so showing a new list goes through
     * setData rather than through change notifications.
     */
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        TagsGridAdapter adapter = new TagsGridAdapter();
        setAdapter(adapter);
        setLayoutManager();
    }

    public void setData(ArrayList<CurationCollectionData> listObj) {
        this.listObj = listObj;
        init();
    }

    public void setOnCollectionCarousalListener(OnCollectionCarousalListener onCollectionCarousalListener) {
        this.onCollectionCarousalListener = onCollectionCarousalListener;
    }

    public interface OnCollectionCarousalListener {
        void onCollectionClick(CurationCollectionData data, int pos);
    }

    public static class CollectionCarousalViewHolder extends RecyclerView.ViewHolder {
        public ImageView collectionNetworkImageView;
        public TextView collectionTitle;
        public RelativeLayout mainLayout;

        public CollectionCarousalViewHolder(View itemView) {
            super(itemView);
            collectionNetworkImageView = itemView.findViewById(R.id.NetworkImageView_CurationCollection_Image);
            collectionTitle = itemView.findViewById(R.id.TextView_CurationCollection_Label);
            mainLayout = itemView.findViewById(R.id.LinearLayout_CurationCollection_MainLayout);
        }
    }

    public class TagsGridAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // Reads through getData, the same list that binding indexes by position.
            return getData().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Direct cast without a type check; every holder comes from onCreateViewHolder below,
            // which builds a CollectionCarousalViewHolder for each view type.
            CollectionCarousalViewHolder viewHolder = (CollectionCarousalViewHolder) holder;
            final CurationCollectionData curationCollectionData = listObj.get(position);
            ImageUtil imageUtil = ImageUtil.getInstance();
            // Loads the item's xl main image into the card and passes pattern_place_holder as the
            // placeholder; getMainImages must be non-null for every item, or binding fails.
            imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(FashionCollectionCarousalRecyclerView.this), curationCollectionData.getMainImages().getXl(), viewHolder.collectionNetworkImageView, R.drawable.pattern_place_holder);
            viewHolder.collectionTitle.setText(curationCollectionData.getTitle());
            // The whole card layout takes taps; the handler captures the bind-time position and
            // skips the call when no listener is registered.
            viewHolder.mainLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCollectionCarousalListener != null) {
                        onCollectionCarousalListener.onCollectionClick(curationCollectionData, position);
                    }
                }
            });
        }

        @Override
        public CollectionCarousalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every card uses the same row layout, whatever view type is passed in.
            View itemView = mLayoutInflater.inflate(R.layout.row_fashion_collection, parent, false);
            return new CollectionCarousalViewHolder(itemView);
        }
    }
}
