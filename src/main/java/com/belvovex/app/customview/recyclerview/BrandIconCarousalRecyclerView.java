/*
 * A RecyclerView that shows brand icons from a list of BulkItem objects, either as a horizontal
 * row or as a two-column vertical grid. Each icon gets its image loaded and, at large size, its
 * display name as a label. Each icon also reports clicks and impressions to GTM tracking. setData
 * stores the list and calls init, which applies the layout manager, creates the adapter on the
 * first call and only notifies it afterwards. Layout type, icon size, page and screenName are read
 * when items are created, bound or tracked, so they should be set before setData.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.apimanager.response.homemarketingbulk.Tracking;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;

import java.util.ArrayList;
import java.util.List;

public class BrandIconCarousalRecyclerView extends GenericRecyclerView {

    public Context mContext;
    public BrandIconCarousalAdapter mBrandIconCarousalAdapter;
    /**
     * Holds the list given to setData as is; the adapter casts every element to BulkItem when
     * binding, so the list must contain only BulkItem objects.
     */
    public List<Object> list_obj;
    public LayoutInflater mLayoutInflater;
    public RecyclerViewType recyclerViewType = RecyclerViewType.LIST;
    public OnBrandIconCarousalListener onBrandIconCarousalListener;
    public String page, screenName;
    /**
     * In list mode SMALL picks the small icon layout; LARGE picks the large layout and also turns
     * on label binding in onBindViewHolder.
     */
    public IconSize mIconSize = IconSize.LARGE;

    public BrandIconCarousalRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public BrandIconCarousalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BrandIconCarousalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public List<Object> getData() {
        // Returns a new empty list while no data is set, so getItemCount gives 0 before setData;
        // anything added to that returned list is not kept.
        if (list_obj == null) {
            return new ArrayList<>();
        }
        return list_obj;
    }

    @Override
    public void setData(List data) {
        list_obj = data;
        init();
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        // Replaces the layout manager on every setData call, using whatever recyclerViewType is
        // current at that moment.
        setLayoutManager(recyclerViewType);

        // The adapter is created once; later calls only refresh it. Every item uses the default
        // view type, so holders inflated earlier under another type or size can be reused.
        if (mBrandIconCarousalAdapter == null) {
            mBrandIconCarousalAdapter = new BrandIconCarousalAdapter();
            setAdapter(mBrandIconCarousalAdapter);
        } else {
            mBrandIconCarousalAdapter.notifyDataSetChanged();
        }
    }

    public void setLayoutManager(RecyclerViewType recyclerViewType) {
        this.recyclerViewType = recyclerViewType;
        // GRID gives a vertical grid with 2 spans; any other value, including LIST, gives a
        // horizontal single row.
        if (RecyclerViewType.GRID == recyclerViewType) {
            setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
        } else {
            setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        }
    }

    public void setOnBrandIconCarousalListener(OnBrandIconCarousalListener onBrandIconCarousalListener) {
        this.onBrandIconCarousalListener = onBrandIconCarousalListener;
    }

    public enum RecyclerViewType {

        LIST,
        GRID;
    }

    public interface OnBrandIconCarousalListener {

        /**
         * index is the adapter position captured when the item was bound.
         */
        void onBrandIconCarousalClick(View view, BulkItem bulkItem, int index);
    }

    /**
     * Adapters
     */
    public class BrandIconViewHolder extends RecyclerView.ViewHolder {

        public ImageView networkImageView;
        public RelativeLayout relativeLayoutTop;
        public TextView tvLabel;

        public BrandIconViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View view) {
            // The same ids are looked up in all three item layouts; tvLabel is only used when
            // mIconSize is LARGE.
            networkImageView = view.findViewById(R.id.item_merchant);
            relativeLayoutTop = view.findViewById(R.id.relativeLayoutTop);
            tvLabel = view.findViewById(R.id.tvLabel);
        }
    }

    public class BrandIconCarousalAdapter extends RecyclerView.Adapter<BrandIconViewHolder> {

        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Override
        public void onBindViewHolder(@NonNull final BrandIconViewHolder holder, final int position) {
            // position is captured as final and reused by the click listener, so a click reports
            // the position from the last bind.
            final BulkItem bulkItem = (BulkItem) getData().get(position);

            ImageUtil imageUtil = ImageUtil.getInstance();
            // The image comes from the item's view model and is loaded through a request manager
            // obtained for this view.
            imageUtil.loadImage(imageUtil.getRequestManager(BrandIconCarousalRecyclerView.this), bulkItem.getViewModel().getImage(), holder.networkImageView);

            holder.networkImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click event and its tracking both depend on a listener being set;
                    // without one, a tap does nothing.
                    if (onBrandIconCarousalListener != null) {
                        onBrandIconCarousalListener.onBrandIconCarousalClick(holder.networkImageView,
                                bulkItem, position);

                        // Tracking label, falling back to the display name, then to the page
                        String itemName = "";
                        // Name fallback order: tracking label, then display name, then page. For
                        // example, an empty label with display name "Nike" gives "Nike", and both
                        // empty gives page. If anything throws, itemName keeps the value reached
                        // so far.
                        try {
                            Tracking tracking = bulkItem.getTracking();
                            if (tracking != null) {
                                itemName = tracking.getLabel();
                            }
                            if (TextUtils.isEmpty(itemName) && bulkItem.getViewModel() != null) {
                                itemName = bulkItem.getViewModel().getDisplayName();
                            }

                            if (TextUtils.isEmpty(itemName)) {
                                itemName = page;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The event category embeds page; for example, page "Shoes" gives "Android
                        // | Brand Store | Shoes | Merchandise Box", and a null page gives the text
                        // "null" there.
                        final GtmTrack track = new GtmTrack(
                                "Android | Brand Store | " + page + " | Merchandise Box",
                                itemName,
                                "Merchandise Box",
                                position,
                                "Brand Store",
                                "Store Page");

                        track.setScreenName(screenName);
                        track.setPageSubtype(page);
                        GTMUtils.getInstance().trackClick(SQApplication.getSqApplicationContext(), track, page);
                    }
                }
            });

            //Show displayname
            if (mIconSize == IconSize.LARGE) {
                // The label is only touched at LARGE size; at SMALL size tvLabel keeps whatever
                // visibility the layout or an earlier bind left it with.
                if (!TextUtils.isEmpty(bulkItem.getViewModel().getDisplayName())) {
                    holder.tvLabel.setVisibility(View.VISIBLE);
                    holder.tvLabel.setText(bulkItem.getViewModel().getDisplayName());
                } else {
                    holder.tvLabel.setVisibility(View.GONE);
                }
            }

            // Posting defers the impression until the view has been through layout. The position
            // is then read at run time, and getAdapterPosition returns NO_POSITION (-1) if the
            // item is no longer in the adapter.
            holder.networkImageView.post(new Runnable() {
                @Override
                public void run() {
                    String itemName = "";
                    try {
                        Tracking tracking = bulkItem.getTracking();

                        if (tracking != null) {
                            itemName = tracking.getLabel();
                        }
                        if (TextUtils.isEmpty(itemName) && bulkItem.getViewModel() != null) {
                            itemName = bulkItem.getViewModel().getDisplayName();
                        }

                        if (TextUtils.isEmpty(itemName)) {
                            itemName = page;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // One impression is sent per bind, so an item scrolled away and back is
                    // reported again.
                    GTMUtils.getInstance().brandMerchandiseBoxTrackImpression(SQApplication.getSqApplicationContext(), holder.networkImageView, page, itemName, holder.getAdapterPosition(), screenName);
                }
            });
        }

        @NonNull
        @Override
        public BrandIconViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            // The second parameter is the view type, not a position; getItemViewType is not
            // overridden, so it is the default type for every item. The layout choice depends only
            // on the fields.
            if (RecyclerViewType.GRID == recyclerViewType) {
                View view = mLayoutInflater.inflate(R.layout.brand_store_merchant_grid_item, viewGroup, false);
                return new BrandIconViewHolder(view);
            } else {
                View view;
                if (mIconSize == IconSize.SMALL) {
                    view = mLayoutInflater.inflate(R.layout.layout_brand_small_icon, viewGroup, false);
                } else {
                    view = mLayoutInflater.inflate(R.layout.layout_brand_large_icon, viewGroup, false);
                }
                return new BrandIconViewHolder(view);
            }
        }
    }

    /**
     * page is used in the click category, as the fallback item name and as the page subtype in
     * both tracking calls.
     */
    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public enum IconSize
    {
        SMALL,
        LARGE
    }

    /**
     * Does not rebind anything; the new size applies only to views created or bound after this
     * call, for example after the next setData.
     */
    public void setIconSize(IconSize iconSize)
    {
        this.mIconSize = iconSize;
    }
}
