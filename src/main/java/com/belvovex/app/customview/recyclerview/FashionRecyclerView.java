/*
 * Shows a fashion landing page as one vertical grid of mixed sections: headers, tag categories,
 * sub-category cards, collection carousels, brands, and single or multi-campaign banners, built
 * from a list of FashionBaseRow items that each carry a section type and a data object. The caller
 * passes the rows to init or setData. The first call builds the inner adapter and a four-span
 * GridLayoutManager; later calls swap in the new rows and redraw. For each section type the
 * adapter creates a view holder, binds the row's data object and wires clicks that send a GTM
 * click event, built from the shared pageType, subType and screenName fields, before calling the
 * matching listener. Impression events are posted when a row is attached to the window, or when a
 * collection carousel row is bound.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.FeaturedBrands;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.SubCategories;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationCollectionData;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.module.FashionBaseRow;
import com.belvovex.app.module.FashionHeader;
import com.belvovex.app.module.FashionSectionType;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;

import java.util.ArrayList;

/**
 * The view has no adapter and no layout manager until init or setData runs, so one of them must be
 * called before rows can appear. The listener and tracking setters may be called at any time,
 * because click handlers read those fields when the click happens, not when the row is bound.
 */
public class FashionRecyclerView extends RecyclerView {

    /**
     * Total width of the grid in spans. Each section's span size below is a share of this total: a
     * span of 4 fills a whole grid row and a span of 2 fills half of one.
     */
    public static final int MAX_NUM_OF_COLUMNS_PER_ROW = 4;
    /**
     * Equal to the full span count, so a collections carousel always takes a grid row to itself.
     */
    public static final int COLUMNS_PER_COLLECTIONS_CAROUSAL = 4;
    /**
     * Two of four spans, so consecutive brand rows pair up. Brands at list positions 5 and 6 share
     * one grid row, and a third brand at position 7 starts the next one.
     */
    public static final int COLUMNS_PER_BRAND = 2;
    /**
     * Used for every type that the span lookup does not name: headers, tag categories,
     * sub-category cards and both campaign kinds. Each of these fills a whole grid row.
     */
    public static final int DEFAULT_COLUMNS_PER_ITEM = 4;

    /**
     * Stays null until the first init; init checks this field to choose between building the
     * adapter and refreshing its rows.
     */
    public FashionRecyclerViewAdapter fashionRecyclerViewAdapter;
    /**
     * Each listener may stay null. A null listener turns its click into a no-op, and where that
     * click would also send a GTM event, the event is skipped as well, because the tracking call
     * sits inside the same null check.
     */
    public OnBrandClickListener onBrandClickListener;
    public OnVirtualCategoriesClickListener onVirtualCategoriesClickListener;
    public OnCampaignClickListener onCampaignClickListener;
    public OnSubCategoryClickListener onSubCategoryClickListener;
    public OnFashionCollectionCarousalListener onFashionCollectionCarousalListener;
    /**
     * Created by init and used by onCreateViewHolder, so no view holder can be inflated before
     * init has run.
     */
    public LayoutInflater mLayoutInflater;
    /**
     * Kept from the constructor for the inflater and for every GTM click and impression call.
     */
    public Context mContext;
    /**
     * pageType and subType fill the middle of most event labels. With these defaults, a tag click
     * is labelled "Android | Fashion | Fashion HP | Tag Grid", and subType is also passed as the
     * last argument of trackClick.
     */
    public String pageType = "Fashion";
    public String subType = "Fashion HP";
    /**
     * Stored by setPageAndSubType together with the other tracking fields.
     */
    public String title = "";
    /**
     * Left null until the first posted impression run, which sets it to "HP" if nothing set it
     * before.
     */
    public String pageName;
    /**
     * Attached to every click GtmTrack through setScreenName and passed to every impression call;
     * it stays null unless one of the two setters provides it.
     */
    public String screenName;

    /**
     * Each constructor only stores the context; the adapter, inflater and layout manager are
     * created later by init.
     */
    public FashionRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public FashionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public FashionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Installs a four-span GridLayoutManager whose span lookup asks the adapter for the view type
     * at each position. init calls it only once, right after the adapter is set, because the
     * lookup dereferences fashionRecyclerViewAdapter on every layout pass. setHasFixedSize(true)
     * tells RecyclerView that adapter changes do not change this view's own size.
     */
    private void setLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, MAX_NUM_OF_COLUMNS_PER_ROW);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // The view type is the section enum's ordinal, so it is compared against ordinals
                // here. For example, a BRAND_SECTION row returns 2, and a HEADER_SECTION row
                // matches neither branch and gets 4.
                int viewType = fashionRecyclerViewAdapter.getItemViewType(position);
                if (viewType == FashionSectionType.COLLECTIONS_CAROUSAL_SECTION.ordinal()) {
                    return COLUMNS_PER_COLLECTIONS_CAROUSAL;
                } else if (viewType == FashionSectionType.BRAND_SECTION.ordinal()) {
                    return COLUMNS_PER_BRAND;
                }
                return DEFAULT_COLUMNS_PER_ITEM;
            }
        });
        setLayoutManager(gridLayoutManager);
        setHasFixedSize(true);
    }

    /**
     * On the first call, creates the adapter around the given list itself, not a copy, attaches it
     * and then installs the grid layout manager. On later calls, hands the rows to the adapter's
     * setData, which copies them, and redraws every row. The inflater is refreshed on every call.
     */
    public void init(ArrayList<FashionBaseRow> fashionBaseRows) {

        mLayoutInflater = LayoutInflater.from(mContext);
        if (fashionRecyclerViewAdapter == null) {
            fashionRecyclerViewAdapter = new FashionRecyclerViewAdapter(fashionBaseRows);
            setAdapter(fashionRecyclerViewAdapter);
            // Must come after setAdapter and the assignment above, since the span lookup reads
            // fashionRecyclerViewAdapter.
            setLayoutManager();
        } else {
            // The adapter copies the new rows only when it already holds a non-null list. If the
            // first init passed null, the adapter keeps null and this call changes nothing.
            fashionRecyclerViewAdapter.setData(fashionBaseRows);
            fashionRecyclerViewAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Redraws every row without replacing the list. This covers the case where the caller changed
     * the list handed to the first init, which the adapter still references. Before init there is
     * no adapter and nothing happens.
     */
    public void notifyDataChanged() {

        if (fashionRecyclerViewAdapter != null) {
            fashionRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as init: builds the adapter on the first call and refreshes the rows afterwards.
     */
    public void setData(ArrayList<FashionBaseRow> fashionBaseRows) {

        init(fashionBaseRows);
    }

    /**
     * Replacing a listener after rows are bound still takes effect, because each click handler
     * reads the listener field when the click happens.
     */
    public void setOnBrandClickListener(OnBrandClickListener onBrandClickListener) {

        this.onBrandClickListener = onBrandClickListener;
    }

    public void setOnCampaignClickListener(OnCampaignClickListener onCampaignClickListener) {

        this.onCampaignClickListener = onCampaignClickListener;
    }

    /**
     * The stored listener is wrapped by a carousel listener created on each bind of a collections
     * row, so collection clicks reach it through that wrapper.
     */
    public void setOnFashionCollectionsCarousalListener(OnFashionCollectionCarousalListener listener) {

        this.onFashionCollectionCarousalListener = listener;
    }

    /**
     * Receives both a card click, with the card's campaign, and a shop-all click, with the whole
     * row.
     */
    public void setOnSubCategoryClickListener(OnSubCategoryClickListener onSubCategoryClickListener) {
        this.onSubCategoryClickListener = onSubCategoryClickListener;
    }

    public void setOnVirtualCategoriesClickListener(OnVirtualCategoriesClickListener onVirtualCategoriesClickListener) {

        this.onVirtualCategoriesClickListener = onVirtualCategoriesClickListener;
    }

    /**
     * Overwrites all four tracking fields at once, including screenName, so passing null here
     * clears a screen name set earlier by setScreenName. Rows already on screen use the new values
     * at their next click or impression, since handlers read the fields when they fire.
     */
    public void setPageAndSubType(String pageType, String subType, String title, String screenName) {

        this.pageType = pageType;
        this.subType = subType;
        this.title = title;
        this.screenName = screenName;
    }

    /**
     * Only fills the field; the posted impression run sets it to "HP" if it is still null.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setScreenName(String screenName) {

        this.screenName = screenName;
    }

    /**
     * Holder for a plain text section header; its rows send no click or impression event.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerLabel;

        /**
         * Row index from the last bind, kept for consistency with the other holders.
         */
        public int position;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerLabel = (TextView) itemView.findViewById(R.id.TextView_FashionTextHeaderRow_Label);
        }
    }

    /**
     * brandImageView is null when the inflated layout has no view with that id, and the adapter
     * then shows the brand label as text instead of a logo. ivPlaceHolder sits in front of the
     * logo until the logo has loaded.
     */
    public static class BrandViewHolder extends RecyclerView.ViewHolder {
        public ImageView brandImageView, ivPlaceHolder;
        public LinearLayout llFeatureBrand;
        /**
         * Besides any text, this view carries the brand label as a tag under
         * GTMUtils.TAG_BRANDS_BOX, which is where impression tracking reads the label.
         */
        public TextView tvRowFeatureBrand;
        /**
         * Row index from the last bind; doGtmTracking reports it with the brand impression.
         */
        public int position;

        public BrandViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemView) {
            brandImageView = (ImageView) itemView.findViewById(R.id.iv_featurebrand_unit);
            ivPlaceHolder = (ImageView) itemView.findViewById(R.id.ivPlaceHolder);
            llFeatureBrand = (LinearLayout) itemView.findViewById(R.id.ll_featurebrand);
            tvRowFeatureBrand = (TextView) itemView.findViewById(R.id.tv_row_featurebrand);
        }
    }

    /**
     * Three image-and-title slots, filled from the first three campaigns in a row's list. Each
     * filled image stores its slot index as a view tag so one shared click listener can tell which
     * campaign was tapped.
     */
    public static class ComplexCampaignViewHolder extends RecyclerView.ViewHolder {

        public ImageView campaignNetworkImageView1, campaignNetworkImageView2, campaignNetworkImageView3;

        /**
         * Row index from the last bind, set on every bind like the other holders.
         */
        public int position;

        public TextView tvCampaignTitle1;

        public TextView tvCampaignTitle2;

        public TextView tvCampaignTitle3;

        public ComplexCampaignViewHolder(View itemView) {
            super(itemView);
            campaignNetworkImageView1 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FashionCampaignRow_Image1);
            campaignNetworkImageView2 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FashionCampaignRow_Image2);
            campaignNetworkImageView3 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FashionCampaignRow_Image3);
            tvCampaignTitle1 = (TextView) itemView.findViewById(R.id.text_campaign_title_1);
            tvCampaignTitle2 = (TextView) itemView.findViewById(R.id.text_campaign_title_2);
            tvCampaignTitle3 = (TextView) itemView.findViewById(R.id.text_campaign_title_3);
        }
    }

    /**
     * One banner image with its title. The click handler and the impression both read the title
     * back from tvCampaignTitle, so the text it holds is what analytics reports.
     */
    public static class SingleCampaignViewHolder extends RecyclerView.ViewHolder {
        public ImageView campaignNetworkImageView;
        public TextView tvCampaignTitle;

        /**
         * Row index from the last bind; the banner impression reports it.
         */
        public int position;

        public SingleCampaignViewHolder(View itemView) {
            super(itemView);
            campaignNetworkImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_FashionCampaignRow_Image);
            tvCampaignTitle = (TextView) itemView.findViewById(R.id.text_campaign_title);
        }
    }


    /**
     * Up to four cards, each a LinearLayout holding an image and a title, plus a section label and
     * a shop-all link. Each card's image is the click target, not the card layout, and cards
     * beyond the row's item count are hidden.
     */
    public static class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView1, imageView2, imageView3, imageView4;
        public LinearLayout llCard1, llCard2, llCard3, llCard4;
        public TextView textView1, textView2, textView3, textView4;
        public TextView labelTextView;
        public TextView shopAllTextView;
        /**
         * Row index from the last bind. The posted impression code uses it to look the row's
         * campaigns up again in the adapter's list.
         */
        public int position;

        public SubCategoryViewHolder(View itemView) {
            super(itemView);
            imageView1 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FashionSubCategoryRow_Image1);
            imageView2 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FashionSubCategoryRow_Image2);
            imageView3 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FashionSubCategoryRow_Image3);
            imageView4 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FashionSubCategoryRow_Image4);
            textView1 = (TextView) itemView.findViewById(R.id.TextView_FashionSubCategoryRow_CampaignTitle1);
            textView2 = (TextView) itemView.findViewById(R.id.TextView_FashionSubCategoryRow_CampaignTitle2);
            textView3 = (TextView) itemView.findViewById(R.id.TextView_FashionSubCategoryRow_CampaignTitle3);
            textView4 = (TextView) itemView.findViewById(R.id.TextView_FashionSubCategoryRow_CampaignTitle4);
            llCard1 = (LinearLayout) itemView.findViewById(R.id.linear_card_1);
            llCard2 = (LinearLayout) itemView.findViewById(R.id.linear_card_2);
            llCard3 = (LinearLayout) itemView.findViewById(R.id.linear_card_3);
            llCard4 = (LinearLayout) itemView.findViewById(R.id.linear_card_4);
            labelTextView = (TextView) itemView.findViewById(R.id.TextView_FashionSubCategoryRow_HeaderLabel);
            shopAllTextView = (TextView) itemView.findViewById(R.id.TextView_FashionSubCategoryRow_ShopAll);

        }
    }

    /**
     * mainLinearLayout is both the click target and the view handed to impression tracking;
     * categoryTextView's text doubles as the tracked leaf title.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mainLinearLayout;
        public TextView categoryTextView;
        public int position;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryTextView = (TextView) itemView.findViewById(R.id.TextView_FashionCategoryRow_Label);
            mainLinearLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayout_FashionCategoryRow_MainLayout);
        }
    }

    /**
     * Wraps a nested FashionCollectionCarousalRecyclerView that receives a fresh list and a fresh
     * click listener on every bind.
     */
    public static class FashionCollectionsCarousalViewHolder extends RecyclerView.ViewHolder {

        public FashionCollectionCarousalRecyclerView fashionCollectionCarousalRecyclerView;

        public int position;

        public FashionCollectionsCarousalViewHolder(View itemView) {
            super(itemView);
            fashionCollectionCarousalRecyclerView = (FashionCollectionCarousalRecyclerView) itemView.findViewById(R.id.fashionCollectionRecyclerView);
        }
    }


    /**
     * Inner, non-static class, so it reads the outer view's listeners, tracking fields, inflater
     * and context directly. Every handler it creates therefore sees the latest values of those
     * fields.
     */
    public class FashionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Row i drives both the view type and the data of item i. The data object's type depends
         * on the section: HEADER gives FashionHeader, VIRTUAL_CATEGORY gives SubCategories,
         * SUB_CATEGORIES gives a list of CurationCampaignData with a CurationCollectionData extra
         * parameter, COLLECTIONS_CAROUSAL gives a list of CurationCollectionData, BRAND gives
         * FeaturedBrands, SINGLE_CAMPAIGN gives CurationCampaignData, and COMPLEX_CAMPAIGN gives a
         * list of CurationCampaignData. Any other object throws a ClassCastException when the row
         * is bound.
         */
        public ArrayList<FashionBaseRow> fashionBaseRows;

        /**
         * Keeps the caller's list reference as is, so later changes the caller makes to that list
         * show up after notifyDataChanged.
         */
        public FashionRecyclerViewAdapter(ArrayList<FashionBaseRow> fashionBaseRows) {
            this.fashionBaseRows = fashionBaseRows;


        }

        @Override
        public int getItemViewType(int position) {
            // The section enum's ordinal serves as the view type. onCreateViewHolder,
            // onBindViewHolder and the span lookup all convert back through the same enum, so the
            // numbers agree with each other.
            return fashionBaseRows.get(position).getFashionSectionType().ordinal();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            // The type is taken from the holder rather than the row. The holder was created for
            // this position's type, so each case's cast of holder to its holder class matches.
            FashionSectionType fashionSectionType = FashionSectionType.fromInteger(holder.getItemViewType());

            // Every image load below passes a request manager obtained for this view from the
            // ImageUtil singleton.
            ImageUtil imageUtil = ImageUtil.getInstance();
            switch (fashionSectionType) {
                case HEADER_SECTION:
                    final FashionHeader fashionHeader = (FashionHeader) fashionBaseRows.get(position).getDataObject();
                    final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    // Saved so the posted impression code, which runs later, knows which row this
                    // holder shows.
                    headerViewHolder.position = position;
                    headerViewHolder.headerLabel.setText(fashionHeader.getHeaderLabel());
                    break;

                case VIRTUAL_CATEGORY_SECTION:
                    final SubCategories subCategories = (SubCategories) fashionBaseRows.get(position).getDataObject();
                    final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                    categoryViewHolder.position = position;
                    categoryViewHolder.categoryTextView.setText(subCategories.getSub_category_name());

                    // The listener is replaced on every bind, so a recycled holder reports the row
                    // it now shows, and position is the value captured at this bind.
                    categoryViewHolder.mainLinearLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onVirtualCategoriesClickListener != null) {

                                String leafTitle = subCategories.getSub_category_name();
                                // With the default fields this builds "Android | Fashion | Fashion
                                // HP | Tag Grid", with the sub-category name as the leaf title and
                                // the row index as the position.
                                GtmTrack gtmTrack = new GtmTrack("Android | " + pageType + " | " + subType + " | Tag Grid", leafTitle, "Tag Grid", position, pageType, subType);
                                gtmTrack.setScreenName(screenName);
                                GTMUtils.getInstance().trackClick(mContext, gtmTrack, subType);

                                onVirtualCategoriesClickListener.onVirtualCategoriesClick(subCategories, position);

                            }
                        }
                    });
                    break;

                case SUB_CATEGORIES_SECTION:
                    final FashionBaseRow fashionBaseRow = fashionBaseRows.get(position);
                    final ArrayList<CurationCampaignData> curationCampaignDataArrayList = (ArrayList<CurationCampaignData>) fashionBaseRow.getDataObject();
                    final SubCategoryViewHolder subCategoryViewHolder = (SubCategoryViewHolder) holder;
                    subCategoryViewHolder.position = position;
                    // The row's extra parameter must be a CurationCollectionData; its section
                    // title labels the block, and its shop-all title is used further down.
                    subCategoryViewHolder.labelTextView.setText(((CurationCollectionData) fashionBaseRow.getExtraParam()).getSectionTitle());
                    // All cards are hidden first, so a recycled holder that earlier showed a
                    // longer list does not keep its extra cards.
                    subCategoryViewHolder.llCard1.setVisibility(GONE);
                    subCategoryViewHolder.llCard2.setVisibility(GONE);
                    subCategoryViewHolder.llCard3.setVisibility(GONE);
                    subCategoryViewHolder.llCard4.setVisibility(GONE);

                    // The four checks are cumulative, and the last one that passes decides the
                    // final visibility. With three campaigns, the first three checks pass and the
                    // third leaves cards 1 to 3 visible and card 4 gone. Campaigns past the fourth
                    // are never shown, and an empty list leaves every card hidden while the label
                    // and shop-all still bind.
                    if (curationCampaignDataArrayList.size() > 0) {
                        subCategoryViewHolder.llCard1.setVisibility(VISIBLE);
                        subCategoryViewHolder.llCard2.setVisibility(GONE);
                        subCategoryViewHolder.llCard3.setVisibility(GONE);
                        subCategoryViewHolder.llCard4.setVisibility(GONE);
                        subCategoryViewHolder.textView1.setText(curationCampaignDataArrayList.get(0).getTitle());
                        // Loads the campaign's extra-large main image, showing the pattern
                        // placeholder until it arrives.
                        imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(FashionRecyclerView.this), curationCampaignDataArrayList.get(0).getMainImages().getXl(), subCategoryViewHolder.imageView1, R.drawable.pattern_place_holder);
                        // Each card's handler hard-codes its index into the list captured at this
                        // bind, so card 1 always reports item 0 of that list.
                        subCategoryViewHolder.imageView1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onSubCategoryClickListener != null) {

                                    String leafTitle = curationCampaignDataArrayList.get(0).getTitle();
                                    // All four cards report the row position rather than their own
                                    // card index, and they differ only in the leaf title, which is
                                    // the tapped campaign's title.
                                    GtmTrack gtmTrack = new GtmTrack("Android | " + pageType + " | " + subType + " | Sub Categories List", leafTitle, "Sub Categories List", position, pageType, subType);
                                    gtmTrack.setScreenName(screenName);
                                    GTMUtils.getInstance().trackClick(mContext, gtmTrack, subType);

                                    onSubCategoryClickListener.onSubCategoryClick(curationCampaignDataArrayList.get(0), position);
                                }
                            }
                        });
                    }

                    // Same as the block above for the second campaign. If it passes, the
                    // visibility it sets replaces the first block's.
                    if (curationCampaignDataArrayList.size() > 1) {
                        subCategoryViewHolder.llCard1.setVisibility(VISIBLE);
                        subCategoryViewHolder.llCard2.setVisibility(VISIBLE);
                        subCategoryViewHolder.llCard3.setVisibility(GONE);
                        subCategoryViewHolder.llCard4.setVisibility(GONE);
                        subCategoryViewHolder.textView2.setText(curationCampaignDataArrayList.get(1).getTitle());
                        imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(FashionRecyclerView.this), curationCampaignDataArrayList.get(1).getMainImages().getXl(), subCategoryViewHolder.imageView2, R.drawable.pattern_place_holder);
                        subCategoryViewHolder.imageView2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onSubCategoryClickListener != null) {

                                    String leafTitle = curationCampaignDataArrayList.get(1).getTitle();
                                    GtmTrack gtmTrack = new GtmTrack("Android | " + pageType + " | " + subType + " | Sub Categories List", leafTitle, "Sub Categories List", position, pageType, subType);
                                    gtmTrack.setScreenName(screenName);
                                    GTMUtils.getInstance().trackClick(mContext, gtmTrack, subType);

                                    onSubCategoryClickListener.onSubCategoryClick(curationCampaignDataArrayList.get(1), position);
                                }
                            }
                        });
                    }

                    // Same pattern for the third campaign, showing cards 1 to 3.
                    if (curationCampaignDataArrayList.size() > 2) {
                        subCategoryViewHolder.llCard1.setVisibility(VISIBLE);
                        subCategoryViewHolder.llCard2.setVisibility(VISIBLE);
                        subCategoryViewHolder.llCard3.setVisibility(VISIBLE);
                        subCategoryViewHolder.llCard4.setVisibility(GONE);
                        subCategoryViewHolder.textView3.setText(curationCampaignDataArrayList.get(2).getTitle());
                        imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(FashionRecyclerView.this), curationCampaignDataArrayList.get(2).getMainImages().getXl(), subCategoryViewHolder.imageView3, R.drawable.pattern_place_holder);
                        subCategoryViewHolder.imageView3.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onSubCategoryClickListener != null) {

                                    String leafTitle = curationCampaignDataArrayList.get(2).getTitle();
                                    GtmTrack gtmTrack = new GtmTrack("Android | " + pageType + " | " + subType + " | Sub Categories List", leafTitle, "Sub Categories List", position, pageType, subType);
                                    gtmTrack.setScreenName(screenName);
                                    GTMUtils.getInstance().trackClick(mContext, gtmTrack, subType);

                                    onSubCategoryClickListener.onSubCategoryClick(curationCampaignDataArrayList.get(2), position);
                                }
                            }
                        });
                    }

                    // Same pattern for the fourth campaign; when it passes, all four cards are
                    // visible.
                    if (curationCampaignDataArrayList.size() > 3) {
                        subCategoryViewHolder.llCard1.setVisibility(VISIBLE);
                        subCategoryViewHolder.llCard2.setVisibility(VISIBLE);
                        subCategoryViewHolder.llCard3.setVisibility(VISIBLE);
                        subCategoryViewHolder.llCard4.setVisibility(VISIBLE);
                        subCategoryViewHolder.textView4.setText(curationCampaignDataArrayList.get(3).getTitle());
                        imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(FashionRecyclerView.this), curationCampaignDataArrayList.get(3).getMainImages().getXl(), subCategoryViewHolder.imageView4, R.drawable.pattern_place_holder);
                        subCategoryViewHolder.imageView4.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (onSubCategoryClickListener != null) {

                                    String leafTitle = curationCampaignDataArrayList.get(3).getTitle();
                                    GtmTrack gtmTrack = new GtmTrack("Android | " + pageType + " | " + subType + " | Sub Categories List", leafTitle, "Sub Categories List", position, pageType, subType);
                                    gtmTrack.setScreenName(screenName);
                                    GTMUtils.getInstance().trackClick(mContext, gtmTrack, subType);

                                    onSubCategoryClickListener.onSubCategoryClick(curationCampaignDataArrayList.get(3), position);
                                }
                            }
                        });
                    }

                    // The shop-all click sends no GTM event. It passes the whole row, with its
                    // extra parameter, and reads fashionBaseRows at click time, so after setData
                    // it gives the row now at that index.
                    subCategoryViewHolder.shopAllTextView.setText(((CurationCollectionData) fashionBaseRow.getExtraParam()).getShopAllButtonTitle());
                    subCategoryViewHolder.shopAllTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onSubCategoryClickListener != null) {
                                onSubCategoryClickListener.onShopAllSubCategoryClick(fashionBaseRows.get(position), position);
                            }
                        }
                    });

                    break;


                case COLLECTIONS_CAROUSAL_SECTION:
                    // This list may be null. In that case no impressions are posted, but the
                    // nested carousel still receives null through setData below.
                    final ArrayList<CurationCollectionData> curationCollectionDataArrayList = (ArrayList<CurationCollectionData>) fashionBaseRows.get(position).getDataObject();
                    final FashionCollectionsCarousalViewHolder fashionCollectionsCarousalViewHolder = (FashionCollectionsCarousalViewHolder) holder;
                    fashionCollectionsCarousalViewHolder.position = position;
                    if (curationCollectionDataArrayList != null) {
                        // Posting defers the impressions until after the current layout pass, when
                        // the item view is attached. One impression is sent per collection, each
                        // against the whole carousel row and the holder's position as read when
                        // the runnable runs.
                        holder.itemView.post(new Runnable() {
                            @Override
                            public void run() {

                                for (int i = 0; i < curationCollectionDataArrayList.size(); i++) {
                                    String leafTitle = curationCollectionDataArrayList.get(i).getTitle();
                                    GTMUtils.getInstance().trackFashionImpression(mContext,fashionCollectionsCarousalViewHolder.itemView,subType,pageType,subType,"Collection Grid",leafTitle,fashionCollectionsCarousalViewHolder.position,screenName);
                                }
                            }
                        });
                    }
                    // The position parameter here shadows the row position: it is the index the
                    // carousel reports for the tapped collection, and it goes into both the
                    // "Collection Grid" event and the outer listener.
                    FashionCollectionCarousalRecyclerView.OnCollectionCarousalListener collectionCarousalListener = new FashionCollectionCarousalRecyclerView.OnCollectionCarousalListener() {
                        @Override
                        public void onCollectionClick(CurationCollectionData curationCollectionData, int position) {
                            if (onFashionCollectionCarousalListener != null) {
                                String leafTitle = curationCollectionData.getTitle();
                                GtmTrack gtmTrack = new GtmTrack("Android | " + pageType + " | " + subType + " | Collection Grid", leafTitle, "Collection Grid", position, pageType, subType);
                                gtmTrack.setScreenName(screenName);
                                GTMUtils.getInstance().trackClick(mContext, gtmTrack, subType);
                                onFashionCollectionCarousalListener.onCollectionClick(curationCollectionData, position);
                            }
                        }
                    };
                    // The listener and the data are replaced on every bind, so a recycled carousel
                    // shows this row's collections and reports clicks for them.
                    fashionCollectionsCarousalViewHolder.fashionCollectionCarousalRecyclerView.setOnCollectionCarousalListener(collectionCarousalListener);
                    fashionCollectionsCarousalViewHolder.fashionCollectionCarousalRecyclerView.setData(curationCollectionDataArrayList);

                    break;

                case BRAND_SECTION:

                    final FeaturedBrands featuredBrands = (FeaturedBrands) fashionBaseRows.get(position).getDataObject();
                    final BrandViewHolder featureBrandViewHolder = (BrandViewHolder) holder;
                    featureBrandViewHolder.position = position;
                    // The label is stored as a tag on every bind, overwriting the previous
                    // brand's. The posted impression code reads this tag rather than the view's
                    // text.
                    featureBrandViewHolder.tvRowFeatureBrand.setTag(GTMUtils.TAG_BRANDS_BOX, featuredBrands.getLabel());

                    // A layout without the logo view shows the brand label as text. In that case
                    // no image is loaded and the placeholder is left as the layout defines it.
                    if (featureBrandViewHolder.brandImageView == null) {
                        featureBrandViewHolder.tvRowFeatureBrand.setText(featuredBrands.getLabel());
                    } else {
                        //show placeholder
                        featureBrandViewHolder.ivPlaceHolder.setVisibility(VISIBLE);
                        // INVISIBLE keeps the logo's space in the layout while it waits. When the
                        // logo URL is null or empty, no load starts and the placeholder stays in
                        // front.
                        featureBrandViewHolder.brandImageView.setVisibility(View.INVISIBLE);
                        if (!TextUtils.isEmpty(featuredBrands.getLogo_brand())) {
                            // Each Glide callback sets which of the two views shows. Returning
                            // false from either one lets Glide still deliver the drawable, or its
                            // error handling, to the target as usual.
                            imageUtil.loadImageWithCallBack(imageUtil.getRequestManager(FashionRecyclerView.this), featuredBrands.getLogo_brand(), featureBrandViewHolder.brandImageView, new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    featureBrandViewHolder.ivPlaceHolder.setVisibility(VISIBLE);
                                    featureBrandViewHolder.brandImageView.setVisibility(View.INVISIBLE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    featureBrandViewHolder.ivPlaceHolder.setVisibility(View.INVISIBLE);
                                    featureBrandViewHolder.brandImageView.setVisibility(VISIBLE);
                                    return false;
                                }
                            });
                        }
                    }

                    // The click label and its page and sub type are fixed strings here, "Android |
                    // Fashion | Fashion HP | Brand Carousel", regardless of the pageType and
                    // subType fields, while trackClick still receives the subType field.
                    featureBrandViewHolder.llFeatureBrand.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onBrandClickListener != null) {
                                String leafTitle = featuredBrands.getLabel();
                                GtmTrack gtmTrack = new GtmTrack("Android | Fashion | Fashion HP | Brand Carousel", leafTitle, "Brand Carousel", position, "Fashion", "Fashion HP");
                                gtmTrack.setScreenName(screenName);
                                GTMUtils.getInstance().trackClick(mContext, gtmTrack, subType);
                                onBrandClickListener.onBrandClick(featuredBrands, position);
                            }
                        }
                    });
                    break;

                case SINGLE_CAMPAIGN_SECTION:

                    final CurationCampaignData singleCampaignsData = (CurationCampaignData) fashionBaseRows.get(position).getDataObject();
                    final SingleCampaignViewHolder singleCampaignViewHolder = (SingleCampaignViewHolder) holder;
                    singleCampaignViewHolder.position = position;

                    // A single campaign shows its banner images, not the main images used by the
                    // sub-category and multi-campaign rows.
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(FashionRecyclerView.this), singleCampaignsData.getBannerImages().getXl(), singleCampaignViewHolder.campaignNetworkImageView, R.drawable.pattern_place_holder);

                    singleCampaignViewHolder.campaignNetworkImageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onCampaignClickListener != null) {
                                // The leaf title is read from the title view at click time, so it
                                // is the upper-cased title set after this listener, which a click
                                // always follows.
                                String leafTitle = singleCampaignViewHolder.tvCampaignTitle.getText().toString();
                                GtmTrack gtmTrack = new GtmTrack("Android | " + pageType + " | " + subType + " | Big Campaign Banner", leafTitle, "Big Campaign Banner", position, pageType, subType);
                                gtmTrack.setScreenName(screenName);
                                GTMUtils.getInstance().trackClick(mContext, gtmTrack, subType);
                                onCampaignClickListener.onCampaignClick(singleCampaignsData, position);
                            }
                        }
                    });


                    // The title is shown in upper case; a campaign with a null title throws a
                    // NullPointerException here.
                    singleCampaignViewHolder.tvCampaignTitle.setText(singleCampaignsData.getTitle().toUpperCase());

                    break;
                case COMPLEX_CAMPAIGN_SECTION:

                    final ArrayList<CurationCampaignData> dealCampaignsDatas = (ArrayList<CurationCampaignData>) fashionBaseRows.get(position).getDataObject();
                    final ComplexCampaignViewHolder complexCampaignViewHolder = (ComplexCampaignViewHolder) holder;
                    complexCampaignViewHolder.position = position;

                    // One listener serves all three slots and finds the campaign through the
                    // view's tag. This click sends no GTM event, and position is the row index,
                    // not the slot.
                    OnClickListener onClickListener = new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onCampaignClickListener != null) {
                                // Only filled slots get a tag of 0, 1 or 2 along with this
                                // listener. Cleared slots lose the listener, so an untagged view
                                // never reaches this cast.
                                int index = (Integer) view.getTag();
                                onCampaignClickListener.onCampaignClick(dealCampaignsDatas.get(index), position);
                            }
                        }
                    };


                    // Only slots with a matching item are bound. A list of two fills slots 1 and
                    // 2, and slot 3 is cleared.
                    if (dealCampaignsDatas.size() > 0) {
                        imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(FashionRecyclerView.this), dealCampaignsDatas.get(0).getMainImages().getXl(), complexCampaignViewHolder.campaignNetworkImageView1, R.drawable.pattern_place_holder);
                        complexCampaignViewHolder.campaignNetworkImageView1.setTag(0);
                        complexCampaignViewHolder.campaignNetworkImageView1.setOnClickListener(onClickListener);
                        complexCampaignViewHolder.tvCampaignTitle1.setText(dealCampaignsDatas.get(0).getTitle().toUpperCase());
                    } else {
                        clearCampaignSlot(complexCampaignViewHolder.campaignNetworkImageView1, complexCampaignViewHolder.tvCampaignTitle1);
                    }
                    if (dealCampaignsDatas.size() > 1) {
                        imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(FashionRecyclerView.this), dealCampaignsDatas.get(1).getMainImages().getXl(), complexCampaignViewHolder.campaignNetworkImageView2, R.drawable.pattern_place_holder);
                        complexCampaignViewHolder.campaignNetworkImageView2.setTag(1);
                        complexCampaignViewHolder.campaignNetworkImageView2.setOnClickListener(onClickListener);
                        complexCampaignViewHolder.tvCampaignTitle2.setText(dealCampaignsDatas.get(1).getTitle().toUpperCase());
                    } else {
                        clearCampaignSlot(complexCampaignViewHolder.campaignNetworkImageView2, complexCampaignViewHolder.tvCampaignTitle2);
                    }
                    if (dealCampaignsDatas.size() > 2) {
                        imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(FashionRecyclerView.this), dealCampaignsDatas.get(2).getMainImages().getXl(), complexCampaignViewHolder.campaignNetworkImageView3, R.drawable.pattern_place_holder);
                        complexCampaignViewHolder.campaignNetworkImageView3.setTag(2);
                        complexCampaignViewHolder.campaignNetworkImageView3.setOnClickListener(onClickListener);
                        complexCampaignViewHolder.tvCampaignTitle3.setText(dealCampaignsDatas.get(2).getTitle().toUpperCase());
                    } else {
                        clearCampaignSlot(complexCampaignViewHolder.campaignNetworkImageView3, complexCampaignViewHolder.tvCampaignTitle3);
                    }


                    break;
            }
        }

        /**
         * Glide's clear cancels any pending load for the view, so a recycled slot does not later
         * receive an earlier campaign's image. The drawable, listener and title are then blanked,
         * which makes an empty slot show nothing and ignore taps.
         */
        private void clearCampaignSlot(ImageView imageView, TextView titleView) {
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
            imageView.setOnClickListener(null);
            titleView.setText("");
        }

        /**
         * Sends impression events for one attached holder, posted so they run after the view is
         * laid out. Category, sub-category, single campaign and brand holders are tracked here;
         * header and multi-campaign holders send none, and carousels post their own impressions
         * when bound.
         */
        private void doGtmTracking(final RecyclerView.ViewHolder holder) {

            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    // Fills pageName with "HP" if no caller set it; an explicit setPageName value
                    // is kept.
                    if(pageName==null)
                    pageName = "HP";
                    if (holder instanceof CategoryViewHolder) {
                        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                        // The leaf title comes from the label that the last bind set.
                        String leafTitle = categoryViewHolder.categoryTextView.getText().toString();
                        GTMUtils.getInstance().trackFashionImpression(mContext, categoryViewHolder.mainLinearLayout, subType, pageType, subType, "Tag Grid", leafTitle, categoryViewHolder.position, screenName);
                    }
                    if (holder instanceof SubCategoryViewHolder) {
                        // Looks the row up again in the current list by the stored position. Any
                        // exception, for example an index past the end after the rows shrank or a
                        // cast failure, is printed and swallowed, so the other holder checks still
                        // run.
                        try {
                            SubCategoryViewHolder subCategoryViewHolder = (SubCategoryViewHolder) holder;
                            ArrayList<CurationCampaignData> curationCampaignDataArrayList = (ArrayList<CurationCampaignData>) fashionBaseRows.get(subCategoryViewHolder.position).getDataObject();
                            // One impression per shown card, up to four, all against the whole row
                            // view with the row's position, in the same cumulative way the cards
                            // are shown.
                            if (curationCampaignDataArrayList.size() > 0) {
                                String leafTitle = curationCampaignDataArrayList.get(0).getTitle();
                                GTMUtils.getInstance().trackFashionImpression(mContext, subCategoryViewHolder.itemView, subType, pageType, subType, "Sub Categories List", leafTitle, subCategoryViewHolder.position, screenName);
                            }
                            if (curationCampaignDataArrayList.size() > 1) {
                                String leafTitle = curationCampaignDataArrayList.get(1).getTitle();
                                GTMUtils.getInstance().trackFashionImpression(mContext, subCategoryViewHolder.itemView, subType, pageType, subType, "Sub Categories List", leafTitle, subCategoryViewHolder.position, screenName);
                            }
                            if (curationCampaignDataArrayList.size() > 2) {
                                String leafTitle = curationCampaignDataArrayList.get(2).getTitle();
                                GTMUtils.getInstance().trackFashionImpression(mContext, subCategoryViewHolder.itemView, subType, pageType, subType, "Sub Categories List", leafTitle, subCategoryViewHolder.position, screenName);
                            }
                            if (curationCampaignDataArrayList.size() > 3) {
                                String leafTitle = curationCampaignDataArrayList.get(3).getTitle();
                                GTMUtils.getInstance().trackFashionImpression(mContext, subCategoryViewHolder.itemView, subType, pageType, subType, "Sub Categories List", leafTitle, subCategoryViewHolder.position, screenName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (holder instanceof SingleCampaignViewHolder) {
                        SingleCampaignViewHolder singleCampaignViewHolder = (SingleCampaignViewHolder) holder;
                        // The title view holds the upper-cased campaign title, so that is the leaf
                        // title reported.
                        String leafTitle = singleCampaignViewHolder.tvCampaignTitle.getText().toString();
                        GTMUtils.getInstance().trackFashionImpression(mContext, singleCampaignViewHolder.itemView, subType, pageType, subType, "Big Campaign Banner", leafTitle, singleCampaignViewHolder.position, screenName);
                    }
                    if (holder instanceof BrandViewHolder) {
                        BrandViewHolder featureBrandViewHolder = (BrandViewHolder) holder;
                        String leafTitle="";
                        // Uses the label stored as a tag at bind time, or an empty leaf title when
                        // the view or tag is missing.
                        if (featureBrandViewHolder.tvRowFeatureBrand != null && featureBrandViewHolder.tvRowFeatureBrand.getTag(GTMUtils.TAG_BRANDS_BOX) != null) {
                            leafTitle = featureBrandViewHolder.tvRowFeatureBrand.getTag(GTMUtils.TAG_BRANDS_BOX).toString();
                        }
                        GTMUtils.getInstance().trackFashionImpression(mContext, featureBrandViewHolder.itemView, subType, pageType, subType, "Brand Carousel", leafTitle, featureBrandViewHolder.position, screenName);
                    }

                }
            });


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            FashionSectionType fashionSectionType = FashionSectionType.fromInteger(viewType);
            View view;
            switch (fashionSectionType) {
                case HEADER_SECTION:
                    view = mLayoutInflater.inflate(R.layout.row_fashion_text_header, parent, false);
                    viewHolder = new HeaderViewHolder(view);
                    break;

                case VIRTUAL_CATEGORY_SECTION:
                    view = mLayoutInflater.inflate(R.layout.row_fashion_category, parent, false);
                    viewHolder = new CategoryViewHolder(view);
                    break;

                case SUB_CATEGORIES_SECTION:
                    view = mLayoutInflater.inflate(R.layout.row_fashion_sub_category, parent, false);
                    viewHolder = new SubCategoryViewHolder(view);
                    break;


                case COLLECTIONS_CAROUSAL_SECTION:
                    view = mLayoutInflater.inflate(R.layout.row_fashion_collections_carousal, parent, false);
                    viewHolder = new FashionCollectionsCarousalViewHolder(view);
                    break;

                case BRAND_SECTION:
                    view = mLayoutInflater.inflate(R.layout.row_fashion_brand, parent, false);
                    viewHolder = new BrandViewHolder(view);
                    break;

                case SINGLE_CAMPAIGN_SECTION:
                    view = mLayoutInflater.inflate(R.layout.row_fashion_campaign, parent, false);
                    viewHolder = new SingleCampaignViewHolder(view);
                    break;

                case COMPLEX_CAMPAIGN_SECTION:
                    view = mLayoutInflater.inflate(R.layout.row_fashion_complex_campaign, parent, false);
                    viewHolder = new ComplexCampaignViewHolder(view);
                    break;
            }
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            // The item count follows the current list, so it changes only after init, setData or a
            // caller's change to the shared list.
            return fashionBaseRows.size();
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            doGtmTracking(holder);
            super.onViewAttachedToWindow(holder);
        }

        /**
         * Stores a new copy of the rows. If the current list is null, it is left null and the
         * given rows are not stored.
         */
        public void setData(ArrayList<FashionBaseRow> fashionBaseRows) {
            if (this.fashionBaseRows != null) {
                this.fashionBaseRows = new ArrayList<>(fashionBaseRows);
            }
        }

    }

    /**
     * Listener to Category Click
     */
    public interface OnVirtualCategoriesClickListener {
        /**
         * position is the row's index in the outer list.
         */
        void onVirtualCategoriesClick(SubCategories subCategories, int position);
    }

    /**
     * Listener to brand Click
     */
    public interface OnBrandClickListener {
        /**
         * position is the brand row's index in the outer list.
         */
        void onBrandClick(FeaturedBrands featuredBrand, int position);
    }

    /**
     * Listener to campaign Click
     */
    public interface OnCampaignClickListener {
        /**
         * For single and multi-campaign rows, position is the outer row index, and the tapped
         * campaign is identified by the object passed.
         */
        void onCampaignClick(CurationCampaignData curationCampaignData, int position);
    }

    /**
     * Listener to collection Click
     */
    public interface OnFashionCollectionCarousalListener {
        /**
         * position is the index reported by the nested carousel, not the outer row index.
         */
        void onCollectionClick(CurationCollectionData curationCollectionData, int position);
    }

    /**
     * Listener to Sub category Click
     */
    public interface OnSubCategoryClickListener {
        /**
         * position is the outer row index, shared by all four cards of that row.
         */
        void onSubCategoryClick(CurationCampaignData curationCampaignData, int position);

        /**
         * Called for the shop-all link with the full row, whose extra parameter holds its
         * CurationCollectionData, and that row's index.
         */
        void onShopAllSubCategoryClick(FashionBaseRow fashionBaseRow, int position);
    }
}
