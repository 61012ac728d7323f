/*
 * Shows deal campaigns in a two-column grid in which one hero campaign fills a full-width header
 * row above ordinary half-width tiles. setData passes the incoming list to checkIsHero, which
 * splits it into a hero list holding at most one item and a normal list, then refills the shared
 * listObj with the hero first. The span lookup, getItemViewType and onBindViewHolder each compare
 * a position with the hero list's size to choose between the header and a tile. The first init
 * call creates the adapter and grid manager; later calls only notify that adapter, which is why
 * the three lists are cleared and refilled rather than replaced.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.dealcampaigns.DealCampaignsData;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class FashionCampaignRecyclerView extends GenericRecyclerView {

    /**
     * Columns in the grid; a hero row spans all of them, and a normal tile takes one.
     */
    public static final int SPANCOUNT = 2;
    public List<DealCampaignsData> listHeroFashion;
    public List<DealCampaignsData> listFashion;
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public List<Object> listObj;
    public OnFashionCampaignClickListener onFashionCampaignClickListener;
    public FashionAdapter fashionAdapter;


    public FashionCampaignRecyclerView(Context context) {
        super(context);
        initialize(context);
    }

    public FashionCampaignRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public FashionCampaignRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Creates the lists before any data, so the span lookup and adapter, which keep reading these
     * same instances, always have a list to read.
     */
    private void initialize(Context context) {
        mContext = context;
        listFashion = new ArrayList<>();
        listHeroFashion = new ArrayList<>();
        listObj = new ArrayList<>();


    }

    /**
     * Segregating Hero products from normal products
     */
    private void checkIsHero(List<Object> listObj) {
        listHeroFashion.clear();
        listFashion.clear();
        // Unchecked cast through a raw List: every element must be a DealCampaignsData, or the
        // loop throws ClassCastException on the first element that is not.
        for (DealCampaignsData data : (List<DealCampaignsData>) (List) listObj) {
            // Only the first hero is promoted. Example: [A hero, B, C hero] yields hero list [A]
            // and normal list [B, C], shown as A across the full width, then B and C side by side.
            if (data.isHero() && listHeroFashion.size() == 0) {
                listHeroFashion.add(data);
            } else {
                listFashion.add(data);
            }
        }
        // Heroes go before normal items. The span lookup, getItemViewType and onBindViewHolder all
        // test position < listHeroFashion.size() and depend on this order. Each setData call
        // replaces the earlier entries.
        this.listObj.clear();
        this.listObj.addAll(listHeroFashion);
        this.listObj.addAll(listFashion);

    }


    @Override
    public List<Object> getData() {
        return this.listObj == null ? new ArrayList<>() : this.listObj;
    }

    @Override
    public void init() {
        // Created once and reused for all later inflation.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        // The first call attaches the adapter and the grid manager with its span lookup; later
        // calls keep both and redraw every item from the refilled lists.
        if (fashionAdapter == null) {
            fashionAdapter = new FashionAdapter();
            setAdapter(fashionAdapter);
            setLayoutManager();
        } else {
            fashionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setData(List listObj) {
        checkIsHero(listObj);
        init();
    }

    public void setLayoutManager() {
        final GridLayoutManager manager = new GridLayoutManager(mContext, SPANCOUNT, GridLayoutManager.VERTICAL, false);
        setGridHeaderItemLookUp(manager);
        setLayoutManager(manager);
    }

    private void setGridHeaderItemLookUp(GridLayoutManager manager) {
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With one hero, position 0 returns 2 and fills a whole row; with no hero, every
                // position returns 1 and tiles pair up from the top.
                if (position < listHeroFashion.size()) {
                    return SPANCOUNT;
                }
                return 1;
            }
        });
    }

    public void setOnFashionCampaignClickListener(OnFashionCampaignClickListener onFashionCampaignClickListener) {
        this.onFashionCampaignClickListener = onFashionCampaignClickListener;
    }

    public interface OnFashionCampaignClickListener {
        void onFashionCampaignClick(View view, DealCampaignsData dealsData, int pos);
    }


    /**
     * ViewHolder class for fashion campaign card
     */
    public static class FashionViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemImageView;
        public ImageView headerImageView;
        public TextView headerTitle, title;

        public FashionViewHolder(View itemView, int viewType) {
            super(itemView);
            init(itemView, viewType);
        }

        private void init(View itemView, int viewType) {
            // Type 0 looks up only the header fields and type 1 only the tile fields, so the other
            // pair stays null; binding must use the fields that match the holder's type.
            if (viewType == 0) {
                headerImageView = itemView.findViewById(R.id.imgHeader);
                headerTitle = itemView.findViewById(R.id.header_title);
            } else {
                itemImageView = itemView.findViewById(R.id.fas_banner);
                title = itemView.findViewById(R.id.fas_title);
            }
        }
    }

    /**
     * Adapter for Fashion Campaign grid view
     */
    public class FashionAdapter extends RecyclerView.Adapter<FashionViewHolder> {

        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Override
        public int getItemViewType(int position) {
            // 0 marks the hero header and 1 a normal tile; onCreateViewHolder picks the layout
            // from this value.
            if (position < listHeroFashion.size()) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(FashionViewHolder holder, final int pos) {
            final DealCampaignsData dealCampaignsData = (DealCampaignsData) getData().get(pos);
            final String title = dealCampaignsData.getTitle();
            ImageUtil imageUtil = ImageUtil.getInstance();
            // Uses the same test as getItemViewType, so the holder bound here was built for the
            // matching type and has these fields set.
            if (pos < listHeroFashion.size()) {
                // The hero shows its xl banner image, while normal tiles below use the xl main
                // image.
                final String imageUrl = ((DealCampaignsData) getData().get(pos)).getBannerImages().getXl();
                imageUtil.loadImage(imageUtil.getRequestManager(FashionCampaignRecyclerView.this), imageUrl, holder.headerImageView);
                holder.headerTitle.setText(title);

                // Only the image takes taps; the listener is optional and gets the tapped view,
                // the campaign and its bind-time position.
                holder.headerImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onFashionCampaignClickListener != null) {
                            onFashionCampaignClickListener.onFashionCampaignClick(v, dealCampaignsData, pos);
                        }
                    }
                });
            } else {
                final String imageUrl = ((DealCampaignsData) getData().get(pos)).getMainImages().getXl();
                imageUtil.loadImage(imageUtil.getRequestManager(FashionCampaignRecyclerView.this), imageUrl, holder.itemImageView);
                holder.title.setText(title);
                holder.itemImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onFashionCampaignClickListener != null) {
                            onFashionCampaignClickListener.onFashionCampaignClick(v, dealCampaignsData, pos);
                        }
                    }
                });
            }
        }

        @Override
        public FashionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            // The header layout is inflated only for the hero type; every other type gets the tile
            // layout.
            if (viewType == 0) {
                itemView = mLayoutInflater.inflate(R.layout.dod_fashion_header_layout, parent, false);
            } else {
                itemView = mLayoutInflater.inflate(R.layout.fashion_campaign_row_layout, parent, false);
            }
            return new FashionViewHolder(itemView, viewType);
        }
    }
}
