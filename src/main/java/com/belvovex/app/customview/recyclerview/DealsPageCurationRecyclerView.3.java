package com.belvovex.app.customview.recyclerview;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.apimanager.response.homemarketingbulk.HomeBulkSection;
import com.belvovex.app.R;
import com.belvovex.app.customview.flowlayout.FlowLayout;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.module.curation.DealCurationBaseRow;
import com.belvovex.app.module.curation.DealCurationSectionType;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The page type, subtype, page name, screen name and title feed the tracking labels. They are read
 * when each posted runnable runs, not when it is posted.
 */
public class DealsPageCurationRecyclerView extends RecyclerView {

    public String pageType;
    public String subType;
    public String pageName;
    public String screenName;
    public String title;
    public CurationCampaignData curationCampaignData;
    public Context context;

    /**
     * Each holder's position field indexes dealCurationBaseRows, so the list and the bound
     * positions must stay in step.
     */
    public class DealsCurationRecyclerViewAdapter extends Adapter<ViewHolder> {


        public ArrayList<DealCurationBaseRow> dealCurationBaseRows;


        /**
         * Sends one impression for a bound row. The label sent depends on the holder's concrete
         * class. The holder's position field is used as the index into dealCurationBaseRows.
         */
        private void doGtmTracking(final RecyclerView.ViewHolder viewHolder) {
            // This try covers only the posting. The runnable's body runs later, outside it, so
            // anything the runnable throws outside its own inner try blocks is not caught here.
            try {

                    // The runnable runs after the current UI work finishes, not at this call.
                    // Titles and positions are read from the holder at that moment, so a holder
                    // rebound in between reports its newer row.
                    viewHolder.itemView.post(new Runnable() {
                        @Override
                        public void run() {

                            // These are local copies so the Supermarket override below changes
                            // only this impression and leaves the shared fields alone for other
                            // rows.
                            String tempPageType = pageType;
                            String tempSubType = subType;

                            // Supermarket campaigns are tracked as Fashion campaign pages
                            try {
                                if(curationCampaignData !=null){
                                    String trackingCampaignTitle = curationCampaignData.getTrackingCampaignTitle();
                                    // The match ignores case, so "supermarket" and "SUPERMARKET"
                                    // are overridden too.
                                    if(!TextUtils.isEmpty(trackingCampaignTitle) && "Supermarket".equalsIgnoreCase(trackingCampaignTitle)){
                                        tempPageType = "Fashion";
                                        tempSubType = "Campaign Page";
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }



                            if (viewHolder instanceof BigCampaignViewHolder) {
                                final BigCampaignViewHolder bigCampaignViewHolder = (BigCampaignViewHolder) viewHolder;
                                // The title is whatever text the view shows when the runnable
                                // runs.
                                String bigCampaignTitle = ((BigCampaignViewHolder) viewHolder).campaignTitleTextView.getText().toString();
                                GTMUtils.getInstance().trackCurationImpression(context, bigCampaignViewHolder.mainLayout, pageName, tempPageType, tempSubType, "Big Campaign Banner", bigCampaignTitle, bigCampaignViewHolder.position, screenName);

                            } else if (viewHolder instanceof SmallCampaignViewHolder) {
                                SmallCampaignViewHolder smallCampaignViewHolder = (SmallCampaignViewHolder) viewHolder;
                                String smallCampaignTitle = ((SmallCampaignViewHolder) viewHolder).campaignTitleTextView.getText().toString();
                                GTMUtils.getInstance().trackCurationImpression(context, smallCampaignViewHolder.mainLayout, pageName, tempPageType, tempSubType, "Small Banner", smallCampaignTitle, smallCampaignViewHolder.position, screenName);
                            } else if (viewHolder instanceof WideCampaignViewHolder) {
                                WideCampaignViewHolder wideCampaignViewHolder = (WideCampaignViewHolder) viewHolder;
                                String wideCampaignTitle = ((WideCampaignViewHolder) viewHolder).campaignTitleTextView.getText().toString();
                                GTMUtils.getInstance().trackCurationImpression(context, wideCampaignViewHolder.mainLayout, pageName, tempPageType, tempSubType, "Small Banner", wideCampaignTitle, wideCampaignViewHolder.position, screenName);
                            } else if (viewHolder instanceof CampaignGridViewHolder) {
                                CampaignGridViewHolder campaignGridViewHolder = (CampaignGridViewHolder) viewHolder;
                                String campaignGridViewHolderTitle = ((CampaignGridViewHolder) viewHolder).titleTextView.getText().toString();
                                GTMUtils.getInstance().trackCurationImpression(context, campaignGridViewHolder.mainLayout, pageName, tempPageType, tempSubType, "Campaign Grid", campaignGridViewHolderTitle, campaignGridViewHolder.position, screenName);
                            } else if (viewHolder instanceof FeaturedTagsGridViewHolder) {
                                FeaturedTagsGridViewHolder featuredTagsGridViewHolder = (FeaturedTagsGridViewHolder) viewHolder;
                                String featuredTagsGridViewHolderTitle = ((FeaturedTagsGridViewHolder) viewHolder).campaignNameTextView.getText().toString();
                                // The featured rows report their whole itemView as the impression
                                // view, not an inner layout.
                                GTMUtils.getInstance().trackCurationImpression(context, featuredTagsGridViewHolder.itemView, pageName, tempPageType, tempSubType, "Featured Tags", featuredTagsGridViewHolderTitle, featuredTagsGridViewHolder.position, screenName);
                            } else if (viewHolder instanceof FeaturedIUnitsGridViewHolder) {
                                FeaturedIUnitsGridViewHolder fUnitsGridViewHolder = (FeaturedIUnitsGridViewHolder) viewHolder;
                                String fUnitsGridViewHolderTitle = ((FeaturedIUnitsGridViewHolder) viewHolder).campaignNameTextView.getText().toString();
                                GTMUtils.getInstance().trackCurationImpression(context, fUnitsGridViewHolder.itemView, pageName, tempPageType, tempSubType, "Featured Tags", fUnitsGridViewHolderTitle, fUnitsGridViewHolder.position, screenName);
                            } else if (viewHolder instanceof FeaturedIUnitsCarousalViewHolder) {
                                FeaturedIUnitsCarousalViewHolder fiViewHolder = (FeaturedIUnitsCarousalViewHolder) viewHolder;
                                String fUnitsForYouViewHolderTitle = ((FeaturedIUnitsCarousalViewHolder) viewHolder).campaignNameTextView.getText().toString();
                                GTMUtils.getInstance().trackCurationImpression(context, fiViewHolder.itemView, pageName, tempPageType, tempSubType, "Featured Tags", fUnitsForYouViewHolderTitle, fiViewHolder.position, screenName);
                            } else if (viewHolder instanceof TagRowViewHolder) {
                                TagRowViewHolder tagRowViewHolder = (TagRowViewHolder) viewHolder;
                                String tagRowViewHolderTitle = ((TagRowViewHolder) viewHolder).tagTitle.getText().toString();
                                GTMUtils.getInstance().trackCurationImpression(context, tagRowViewHolder.mainLayout, pageName, tempPageType, tempSubType, "Tag List", tagRowViewHolderTitle, tagRowViewHolder.position, screenName);
                            } else if (viewHolder instanceof SingleTagViewHolder) {
                                SingleTagViewHolder singleTagViewHolder = (SingleTagViewHolder) viewHolder;
                                String itemTagTitle = ((SingleTagViewHolder) viewHolder).tagTitle.getText().toString();
                                GTMUtils.getInstance().trackCurationImpression(context, singleTagViewHolder.mainLayout, pageName, tempPageType, tempSubType, "Tag Grid", itemTagTitle, singleTagViewHolder.position, screenName);
                            } else if (viewHolder instanceof CampaignCountDownViewHolder) {
                                // countdown rows are not tracked
                            } else if (viewHolder instanceof UnitListViewHolder) {
                                UnitListViewHolder unitListViewHolder = (UnitListViewHolder) viewHolder;
                                unitListViewHolder.itemHeader.getText().toString();

                                try {
                                    if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                                        // The position must be a valid index into
                                        // dealCurationBaseRows. An out-of-range index throws, the
                                        // catch below absorbs it, and the row sends no impression.
                                        DealCurationBaseRow dealCurationBaseRow = dealCurationBaseRows.get(unitListViewHolder.position);
                                        Object productObject = dealCurationBaseRow.getDataObject();
                                        List<Product> productList = null;

                                        // Only rows whose data object is a Product are tracked.
                                        // Any other data object sends nothing for this row.
                                        if(productObject !=null && productObject instanceof Product) {
                                            Product product = (Product) productObject;
                                            if(product !=null){
                                                productList = new ArrayList<>();
                                                productList.add(product);
                                            }

                                            GtmTrackerObject trackerObject = new GtmTrackerObject();
                                            trackerObject.setProductList(productList);
                                            // For example, pageType "Fashion", subType "Campaign
                                            // Page" and title "Summer" give "Android | Fashion |
                                            // Campaign Page | Curation | Summer | List". A null
                                            // title is concatenated as the text "null".
                                            trackerObject.setListType("Android | " + tempPageType + " | " + tempSubType + " | Curation | " + title + " | List");
                                            trackerObject.setListTypeName("Curation");
                                            trackerObject.setLabelName(title);
                                            trackerObject.setPageName(pageName);
                                            trackerObject.setPosition(unitListViewHolder.position);
                                            trackerObject.setPageType(tempPageType);
                                            trackerObject.setSubType(tempSubType);
                                            trackerObject.setScreenName(screenName);

                                            GTMUtils.getInstance().trackCurationProductTitleImpression(context, trackerObject);
                                        }
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else if (viewHolder instanceof UnitGridViewHolder) {
                                UnitGridViewHolder unitGridViewHolder = (UnitGridViewHolder) viewHolder;

                                try {
                                    if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                                        DealCurationBaseRow dealCurationBaseRow = dealCurationBaseRows.get(unitGridViewHolder.position);
                                        Object productObject = dealCurationBaseRow.getDataObject();
                                        List<Product> productList = null;

                                        if(productObject !=null && productObject instanceof Product) {
                                            Product product = (Product) productObject;
                                            if(product !=null){
                                                productList = new ArrayList<>();
                                                productList.add(product);
                                            }

                                            GtmTrackerObject trackerObject = new GtmTrackerObject();
                                            trackerObject.setProductList(productList);
                                            // This is the same format as the list rows but ends in
                                            // "Grid". For example, "Android | Fashion | Campaign
                                            // Page | Curation | Summer | Grid".
                                            trackerObject.setListType("Android | " + tempPageType + " | " + tempSubType + " | Curation | " + title + " | Grid");
                                            trackerObject.setListTypeName("Curation");
                                            trackerObject.setLabelName(title);
                                            trackerObject.setPageName(pageName);
                                            trackerObject.setPosition(unitGridViewHolder.position);
                                            trackerObject.setPageType(tempPageType);
                                            trackerObject.setSubType(tempSubType);
                                            trackerObject.setScreenName(screenName);

                                            GTMUtils.getInstance().trackCurationProductTitleImpression(context, trackerObject);
                                        }
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else if (viewHolder instanceof SortViewHolder) {
                                SortViewHolder sortViewHolder = (SortViewHolder) viewHolder;

                            } else if (viewHolder instanceof FloatingTagsViewHolder) {
                                FloatingTagsViewHolder floatingTagsViewHolder = (FloatingTagsViewHolder) viewHolder;

                            }
                            else if (viewHolder instanceof AdvertisementBannerViewHolder) {
                                AdvertisementBannerViewHolder advertisementBannerViewHolder = (AdvertisementBannerViewHolder) viewHolder;


                                // This branch has no inner try. A bad index, or a key that is not
                                // a String, throws inside the runnable.
                                if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                                    DealCurationBaseRow dealCurationBaseRow = dealCurationBaseRows.get(advertisementBannerViewHolder.position);
                                    // The row key is cast to String and reported as the banner's
                                    // title.
                                    String imageUrlPath = (String) dealCurationBaseRow.getKey();
                                    GTMUtils.getInstance().trackCurationImpression(context, advertisementBannerViewHolder.itemView, pageName, tempPageType, tempSubType, "image Banner", imageUrlPath, advertisementBannerViewHolder.position, screenName);
                                }

                            } else if (viewHolder instanceof TagsCarousalViewHolder) {
                                TagsCarousalViewHolder tagsCarousalViewHolder = (TagsCarousalViewHolder) viewHolder;

                            }
                        }
                    });

            }catch (Exception e){
                e.printStackTrace();
            }
        }



        /**
         * Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
         * IllegalArgumentException on an unknown format. For example, "#FF0000" gives 0xFFFF0000.
         */
        private int getParsedColor(String tmpColor) {
            String color = tmpColor;
            return Color.parseColor(color);
        }

        /**
         * The alpha ranges from 0 (transparent) to 255 (opaque). setImageAlpha exists only from
         * Jelly Bean on, so older devices use setAlpha(int).
         */
        private void setImageAlpha(int alpha, ImageView imageView) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setAlpha(alpha);
            } else {
                imageView.setImageAlpha(alpha);
            }
        }

        /**
         * List rows use GONE, so the rating bar's space collapses. Grid cells use INVISIBLE, so
         * the space stays reserved. Other section types are left untouched.
         */
        private void hideRatingBar(View ratingBar, DealCurationSectionType sectionType){
            if (sectionType == DealCurationSectionType.UNIT_LIST_SECTION) {
                ratingBar.setVisibility(View.GONE);
            }else if(sectionType == DealCurationSectionType.UNIT_GRID_SECTION){
                ratingBar.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * This is the same rule as the rating bar: INVISIBLE keeps the slot in grid cells, GONE
         * collapses it in list rows. Other section types are left untouched.
         */
        private void hideProductElementView(View view, DealCurationSectionType sectionType){
            if (sectionType == DealCurationSectionType.UNIT_GRID_SECTION) {
                view.setVisibility(View.INVISIBLE);
            }else if(sectionType == DealCurationSectionType.UNIT_LIST_SECTION){
                view.setVisibility(View.GONE);
            }
        }

        /**
         * Binds an icon carousel row. The row's data object must be a HomeBulkSection, or the cast
         * throws. With a null or empty row list nothing is bound, and a recycled holder keeps its
         * previous content.
         */
        private void iconCarousalSection(DealsPageCurationRecyclerView.RecIconCarousalViewHolder viewHolder, int position) {
            if(dealCurationBaseRows !=null && !dealCurationBaseRows.isEmpty()){
                HomeBulkSection iconsCarousalSection = (HomeBulkSection) dealCurationBaseRows.get(position).getDataObject();

                viewHolder.recIconCarousalRecyclerView.setPageName(pageType);
                viewHolder.recIconCarousalRecyclerView.setPageSubtype(subType);
                viewHolder.recIconCarousalRecyclerView.setScreenName(screenName);

                viewHolder.recIconCarousalRecyclerView.setOnHomeRecIconsCarousalListener(new HomeRecIconsCarousalRecyclerView.OnHomeRecIconsCarousalListener() {
                    @Override
                    public void onHomeRecIconClick(BulkItem bulkItem) {
                        onMarketingSectionActionListener.onMarketingItemClick(bulkItem);
                    }
                });

                final ArrayList<BulkItem> recIconsCarousalSectionItems = iconsCarousalSection.getItems();

                viewHolder.recIconCarousalRecyclerView.setData(recIconsCarousalSectionItems);
                // The header views are first made visible because a recycled holder may come from
                // a row that hid them. They are hidden again below when the label is empty.
                viewHolder.sectionTitleView.setVisibility(VISIBLE);
                viewHolder.viewAllBtn.setVisibility(VISIBLE);
                viewHolder.rlRecIconsSectionHeader.setVisibility(VISIBLE);

                // New layout params are built on every bind, so a margin set for one row never
                // carries over to the next.
                LinearLayout.LayoutParams recIconsCarousalRecyclerViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if(TextUtils.isEmpty(iconsCarousalSection.getLabel())){
                    viewHolder.rlRecIconsSectionHeader.setVisibility(GONE);
                    viewHolder.sectionTitleView.setVisibility(GONE);
                    viewHolder.viewAllBtn.setVisibility(GONE);
                    // With no label, the header is gone and a 20 dp top margin takes its place.
                    recIconsCarousalRecyclerViewLayoutParams.setMargins(0,Utility.convertDpToPixels(SQApplication.getSqApplicationContext(), 20),0,0);
                }else{
                    viewHolder.sectionTitleView.setText(iconsCarousalSection.getLabel());

                    // A label without a deep link still shows the title but hides the view-all
                    // button.
                    if(TextUtils.isEmpty(iconsCarousalSection.getDeepLink())){
                        viewHolder.viewAllBtn.setVisibility(GONE);
                    }else{
                        viewHolder.viewAllBtn.setText(SQApplication.getSqApplicationContext().getString(R.string.shop_all));
                        viewHolder.viewAllBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onMarketingSectionActionListener.onMarketingSectionViewAllClick(iconsCarousalSection.getDeepLink());
                            }
                        });
                    }
                    // The margin is reset to zero so a holder reused from a no-label row loses its
                    // 20 dp gap.
                    recIconsCarousalRecyclerViewLayoutParams.setMargins(0,0,0,0);

                }

                viewHolder.recIconCarousalRecyclerView.setLayoutParams(recIconsCarousalRecyclerViewLayoutParams);
            }
        }

        /**
         * Fades the view from transparent to opaque over 500 ms. The view is marked VISIBLE only
         * when the animation ends.
         */
        private void setFadeAnimation(final View view) {

            AlphaAnimation alphaIn = new AlphaAnimation(0.0f, 1.0f);
            alphaIn.setDuration(500);
            view.startAnimation(alphaIn);


            alphaIn.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * In Arabic the label comes before the time. In every other language, including a null
         * language value, it comes after. For example, "2h" becomes "2h " plus the label, or the
         * label plus " 2h" in Arabic.
         */
        private String getCampaignRemainingTime(String response) {

            String language = SqApiManager.getSharedInstance().getValueFromConstantDict("language");

            if (language !=null && language.equalsIgnoreCase("ar")) {
                return context.getString(R.string.campaign_remaining_time) + " " + response;
            }else{
                return response + " " + context.getString(R.string.campaign_remaining_time);
            }
        }
    }

    /**
     * The position field is the row index that tracking uses to read this banner's key.
     */
    public static class AdvertisementBannerViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public ImageView advertisementBannerImageView;

        public AdvertisementBannerViewHolder(View itemView) {
            super(itemView);
            advertisementBannerImageView = (ImageView)itemView.findViewById(R.id.NetworkImageView_AdvertisementBannerImage);
        }
    }

    public static class FloatingTagsViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public FlowLayout flowLayout;
        public TextView campaignNameTextView;
        public FloatingTagsViewHolder(View itemView) {
            super(itemView);
            flowLayout = (FlowLayout)itemView.findViewById(R.id.FlowLayout_FloatingTags);
            campaignNameTextView = (TextView)itemView.findViewById(R.id.TextView_FloatingText_CampaignNameText);
        }
    }

    public static class SortViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public ImageView sortImageView, listImageView , gridImageView;
        public TextView showingResultTextView;
        public SortViewHolder(View itemView) {
            super(itemView);
            sortImageView = (ImageView)itemView.findViewById(R.id.ImageView_SortList);
            listImageView = (ImageView)itemView.findViewById(R.id.ImageView_ViewListMode);
            gridImageView = (ImageView)itemView.findViewById(R.id.ImageView_ViewGridMode);
            showingResultTextView = (TextView)itemView.findViewById(R.id.TextView_ShowingResults);
        }
    }

    /**
     * This holder adds nothing to UnitViewHolder. Its own type lets tracking tell grid rows from
     * list rows and pick the "Grid" suffix.
     */
    public static class UnitGridViewHolder extends UnitViewHolder {

        public UnitGridViewHolder(View itemView, final int itemHeight) {
            super( itemView, itemHeight );
        }

    }

    /**
     * This holder adds nothing to UnitViewHolder. Its own type makes tracking pick the "List"
     * suffix.
     */
    public static class UnitListViewHolder extends UnitViewHolder {

        public UnitListViewHolder(View itemView, final int itemHeight) {
            super(itemView, itemHeight);
        }

    }

    /**
     * Rows held by this class send no impression.
     */
    public static class CampaignCountDownViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public TextView campaignTextView;
        public ImageView campaignImageView;

        public CampaignCountDownViewHolder(View itemView) {
            super(itemView);
            campaignTextView = (TextView) itemView.findViewById(R.id.TextView_Campaign_Countdown);
            campaignImageView = (ImageView) itemView.findViewById(R.id.ImageView_CountDown);

        }
    }

    public static class TagsCarousalViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public CurationTagsCarousalRecyclerView tagsCarousalRecyclerView;

        public TagsCarousalViewHolder(View itemView) {
            super(itemView);
            tagsCarousalRecyclerView = (CurationTagsCarousalRecyclerView) itemView.findViewById(R.id.TagsCarousal_RecyclerView);

        }
    }

    /**
     * Tracking reads tagTitle's text and reports mainLayout as the impression view.
     */
    public static class SingleTagViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public CardView mainLayout;
        public ImageView tagNetworkImageView;
        public TextView tagTitle;

        public SingleTagViewHolder(View itemView) {
            super(itemView);
            mainLayout = (CardView) itemView.findViewById(R.id.LinearLayout_SingleTag_MainLayout);
            tagTitle = (TextView) itemView.findViewById(R.id.TextView_SingleTag_Label);
            tagNetworkImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_SingleTag_Image);
        }
    }

    /**
     * Tracking reads tagTitle's text and reports mainLayout as the impression view.
     */
    public static class TagRowViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public RelativeLayout mainLayout;
        public TextView tagTitle;

        public TagRowViewHolder(View itemView) {
            super(itemView);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.LinearLayout_Tag_MainLayout);
            tagTitle = (TextView) itemView.findViewById(R.id.TextView_Tag_Title);

        }
    }

    /**
     * Tracking reads campaignNameTextView's text and reports the whole itemView.
     */
    public static class FeaturedIUnitsCarousalViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public SellProductRecyclerView horizontalSectionRecyclerView;
        public TextView campaignNameTextView, viewMoreTextView;

        public FeaturedIUnitsCarousalViewHolder(View itemView) {
            super(itemView);
            horizontalSectionRecyclerView = (SellProductRecyclerView) itemView.findViewById(R.id.Units_RecyclerView);
            campaignNameTextView = (TextView)itemView.findViewById(R.id.TextView_FeaturedUnitsCarousal_CampaignNameText);
            viewMoreTextView = (TextView)itemView.findViewById(R.id.TextView_FeaturedUnitsCarousal_ViewMoreText);
        }
    }
}
