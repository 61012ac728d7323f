/*
 * Shows a horizontal carousel of curation tags, each row a card with an XL image and a title. Taps
 * go to a DealsPageCurationRecyclerView.OnTagListener, and each bind posts an impression event to
 * GTMUtils with the label "Tag Slider". setData stores the list and calls init, which creates a
 * new adapter and layout manager. The tracking fields are read when each posted impression runs,
 * so setPageAndSubType and setScreenName take effect for any impression that has not run yet.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.curation.CurationTagData;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;

import java.util.ArrayList;

public class CurationTagsCarousalRecyclerView extends RecyclerView {
    public Context context;
    public ArrayList<CurationTagData> listObj;
    public LayoutInflater mLayoutInflater;
    /**
     * Checked for null at tap time, so taps before setOnTagListener are ignored.
     */
    public DealsPageCurationRecyclerView.OnTagListener onTagListener;
    public String screenName;
    /**
     * Default tracking values that stay in use unless setPageAndSubType replaces them.
     */
    public String pageType = "Deals";
    public String subType = "Campaign Page";

    public CurationTagsCarousalRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public CurationTagsCarousalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CurationTagsCarousalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public ArrayList<CurationTagData> getData() {
        return listObj;
    }

    /**
     * Called from setData, so each new list gets a fresh adapter; no adapter exists before the
     * first setData.
     */
    public void init() {
        mLayoutInflater = LayoutInflater.from(context);
        CurationFeaturedUnitsAdapter carouselAdapter = new CurationFeaturedUnitsAdapter();
        setAdapter(carouselAdapter);
        setLayoutManager();
    }


    public class CurationFeaturedUnitsAdapter extends RecyclerView.Adapter {

        @Override
        public TagsGridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mLayoutInflater.inflate(R.layout.row_curation_carousal_tag, viewGroup, false);
            return new TagsGridViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // No null check, so setData must be given a non-null list.
            return getData().size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final CurationTagData curatedCampaignData = listObj.get(position);
            final TagsGridViewHolder tagsGridViewHolder = (TagsGridViewHolder) holder;
            tagsGridViewHolder.tagTitle.setText(curatedCampaignData.getTitle());
            tagsGridViewHolder.mainLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onTagListener != null) {
                        // position is the value captured when this row was bound.
                        onTagListener.onRowTagClick(curatedCampaignData, position);
                    }
                }
            });


            ImageUtil imageUtil = ImageUtil.getInstance();
            // Uses a request manager tied to this view and shows banner_bg until the XL image
            // loads; getMainImages() must be non-null.
            imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(CurationTagsCarousalRecyclerView.this), curatedCampaignData.getMainImages().getXl(), tagsGridViewHolder.tagNetworkImageView, R.drawable.banner_bg);
            // Deferred with post so the impression is logged after the card is laid out; the title
            // fills both name arguments.
            tagsGridViewHolder.mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    GTMUtils.getInstance().carousalBoxsTrackImpression(SQApplication.getSqApplicationContext(), tagsGridViewHolder.mainLayout, curatedCampaignData.getTitle(), curatedCampaignData.getTitle(), position, pageType,
                            subType,"Tag Slider",screenName);
                }
            });


        }

    }

    public static class TagsGridViewHolder extends RecyclerView.ViewHolder {
        public CardView mainLayout;
        public ImageView tagNetworkImageView;
        public TextView tagTitle;

        private TagsGridViewHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.LinearLayout_SingleTag_MainLayout);
            tagTitle = view.findViewById(R.id.TextView_SingleTag_Label);
            tagNetworkImageView = view.findViewById(R.id.NetworkImageView_SingleTag_Image);
        }
    }


    public void setData(ArrayList<CurationTagData> listObj) {
        this.listObj = listObj;
        init();
    }

    /**
     * Does not change screenName, which is set separately through setScreenName.
     */
    public void setPageAndSubType(String pageType, String subType) {
        this.pageType = pageType;
        this.subType = subType;
    }

    public void setOnTagListener(DealsPageCurationRecyclerView.OnTagListener onTagListener) {
        this.onTagListener = onTagListener;
    }

    public void setScreenName(String screenName) {
        this.screenName=screenName;
    }
}
