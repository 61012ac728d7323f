/*
 * Shows a horizontal carousel of curation collections, each row with a large image and a title.
 * Taps go to OnCollectionCarousallListener, and each bind posts an impression event to GTMUtils.
 * setData stores the list and calls init, which creates a new adapter and layout manager.
 * setPageAndSubType supplies pageType, subType and screenName, which the impression reads when its
 * posted runnable runs.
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
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;

import java.util.ArrayList;

public class CollectionCarousalRecyclerView extends RecyclerView {

    /**
     * Must be non-null once setData is called, because getItemCount calls size on it directly.
     */
    public ArrayList<CurationCollectionData> listObj;
    public LayoutInflater mLayoutInflater;
    /**
     * Checked for null at tap time, so it can be set before or after setData.
     */
    public OnCollectionCarousallListener onCollectionCarousallListener;
    public Context mContext;
    /**
     * pageType, subType and screenName are read when each posted impression runs, not when the row
     * is bound.
     */
    public String pageType;
    public String subType;
    public String title;
    public String screenName;

    public interface OnCollectionCarousallListener {
        void onCollectionClick(CurationCollectionData data, int position);
    }

    public CollectionCarousalRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public CollectionCarousalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CollectionCarousalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }


    private void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }

    public ArrayList<CurationCollectionData> getData() {
        return listObj;
    }

    public OnCollectionCarousallListener getOnCollectionCarousallListener() {
        return onCollectionCarousallListener;
    }

    /**
     * The adapter exists only after this runs, and setData calls it on every new list, replacing
     * the adapter each time.
     */
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        CollectionCarousalRecyclerView.TagsGridAdapter tagsGridAdapter = new CollectionCarousalRecyclerView.TagsGridAdapter();
        setAdapter(tagsGridAdapter);
        setLayoutManager();
    }


    public static class CollectionCarousalViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mainLayout;
        public ImageView collectionNetworkImageView;
        public TextView collectionTitle;

        private CollectionCarousalViewHolder(View view) {
            super(view);
            collectionNetworkImageView = view.findViewById(R.id.NetworkImageView_CurationCollection_Image);
            collectionTitle = view.findViewById(R.id.TextView_CurationCollection_Label);
            mainLayout = view.findViewById(R.id.LinearLayout_CurationCollection_MainLayout);
        }
    }


    public class TagsGridAdapter extends RecyclerView.Adapter {

        @Override
        public CollectionCarousalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mLayoutInflater.inflate(R.layout.row_curation_collection, viewGroup, false);
            return new CollectionCarousalViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // No null check, so the list passed to setData must not be null.
            return getData().size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final CollectionCarousalViewHolder CollectionCarousalViewHolder = (CollectionCarousalViewHolder) holder;
            final CurationCollectionData curationCollectionData = listObj.get(position);
            ImageUtil imageUtil = ImageUtil.getInstance();
            // Loads the XL main image through a request manager tied to this view, with banner_bg
            // shown until it loads; getMainImages() must be non-null.
            imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(CollectionCarousalRecyclerView.this), curationCollectionData.getMainImages().getXl(),
                    CollectionCarousalViewHolder.collectionNetworkImageView, R.drawable.banner_bg);
            CollectionCarousalViewHolder.collectionTitle.setText(curationCollectionData.getTitle());
            CollectionCarousalViewHolder.mainLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCollectionCarousallListener != null) {
                        // position is the value captured at bind time.
                        onCollectionCarousallListener.onCollectionClick(curationCollectionData, position);
                    }

                }
            });
            // Posting defers the impression until the row has been laid out, so GTMUtils receives
            // a measured view. The title fills both name arguments, and "Collection Grid" is the
            // fixed component label.
            CollectionCarousalViewHolder.mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    GTMUtils.getInstance().carousalBoxsTrackImpression(SQApplication.getSqApplicationContext(), CollectionCarousalViewHolder.mainLayout, curationCollectionData.getTitle(), curationCollectionData.getTitle(), position, pageType,
                            subType,"Collection Grid",screenName);
                }
            });


        }
    }

    public void setData(ArrayList<CurationCollectionData> listObj) {
        this.listObj = listObj;
        init();
    }


    public void setOnCollectionCarousallListener(OnCollectionCarousallListener onCollectionCarousallListener) {
        this.onCollectionCarousallListener = onCollectionCarousallListener;
    }

    public void setPageAndSubType(String pageType, String subType, String title, String screenName) {
        this.pageType = pageType;
        this.subType = subType;
        this.title = title;
        this.screenName = screenName;
    }
}
