package com.belvovex.app.customview.recyclerview;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationCollectionData;
import com.belvovex.apimanager.response.curation.CurationDeepLinkData;
import com.belvovex.apimanager.response.curation.CurationTagData;
import com.belvovex.app.R;
import com.belvovex.app.customview.flowlayout.FlowLayout;
import com.belvovex.app.module.curation.DealCurationBaseRow;
import com.belvovex.app.module.curation.DealCurationSectionType;

import java.util.ArrayList;

public class DealsPageCurationRecyclerView extends RecyclerView {
    /**
     * Shared by all holder creation in the adapter and null until it is assigned.
     */
    public LayoutInflater mLayoutInflater;

    public static class CampaignCountDownViewHolder extends ViewHolder {
        public int position;
        public TextView campaignTextView;
        public ImageView campaignImageView;

        /**
         * Each holder looks its views up once. The inflated layout must contain these ids with
         * matching widget types, or the cast fails; a missing id leaves the field null.
         */
        public CampaignCountDownViewHolder(View itemView) {
            super(itemView);
            campaignTextView = (TextView) itemView.findViewById(R.id.TextView_Campaign_Countdown);
            campaignImageView = (ImageView) itemView.findViewById(R.id.ImageView_CountDown);
        }
    }

    public static class UnitListViewHolder extends UnitViewHolder {

        public UnitListViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    public static class UnitGridViewHolder extends UnitViewHolder {

        public UnitGridViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    public static class TagRowViewHolder extends ViewHolder {
        public RelativeLayout mainLayout;
        public TextView tagTitle;
        public int position;

        /**
         * mainLayout is cast to RelativeLayout even though its id says LinearLayout, so the layout
         * element behind this id must be a RelativeLayout.
         */
        public TagRowViewHolder(View itemView) {
            super(itemView);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.LinearLayout_Tag_MainLayout);
            tagTitle = (TextView) itemView.findViewById(R.id.TextView_Tag_Title);
        }
    }

    public static class SingleTagViewHolder extends ViewHolder {
        public CardView mainLayout;
        public TextView tagTitle;
        public ImageView tagNetworkImageView;
        public int position;

        public SingleTagViewHolder(View itemView) {
            super(itemView);
            // The CardView cast ties this holder to row_curation_single_tag_grid, whose root
            // element for this id must be a CardView.
            mainLayout = (CardView) itemView.findViewById(R.id.LinearLayout_SingleTag_MainLayout);
            tagTitle = (TextView) itemView.findViewById(R.id.TextView_SingleTag_Label);
            tagNetworkImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_SingleTag_Image);
        }
    }

    public static class TagsCarousalViewHolder extends ViewHolder {
        public CurationTagsCarousalRecyclerView tagsCarousalRecyclerView;
        public int position;

        public TagsCarousalViewHolder(View itemView) {
            super(itemView);
            tagsCarousalRecyclerView = (CurationTagsCarousalRecyclerView) itemView.findViewById(R.id.TagsCarousal_RecyclerView);
        }
    }

    public static class FloatingTagsViewHolder extends ViewHolder {
        public FlowLayout flowLayout;
        public TextView campaignNameTextView;
        public int position;

        public FloatingTagsViewHolder(View itemView) {
            super(itemView);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.FlowLayout_FloatingTags);
            campaignNameTextView = (TextView) itemView.findViewById(R.id.TextView_FloatingText_CampaignNameText);
        }
    }

    public static class SortViewHolder extends ViewHolder {
        public TextView showingResultTextView;
        public ImageView gridImageView, listImageView, sortImageView;
        public int position;

        public SortViewHolder(View itemView) {
            super(itemView);
            sortImageView = (ImageView) itemView.findViewById(R.id.ImageView_SortList);
            listImageView = (ImageView) itemView.findViewById(R.id.ImageView_ViewListMode);
            gridImageView = (ImageView) itemView.findViewById(R.id.ImageView_ViewGridMode);
            showingResultTextView = (TextView) itemView.findViewById(R.id.TextView_ShowingResults);
        }
    }

    public static class AdvertisementBannerViewHolder extends ViewHolder {
        public ImageView advertisementBannerImageView;
        public int position;

        public AdvertisementBannerViewHolder(View itemView) {
            super(itemView);
            advertisementBannerImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_AdvertisementBannerImage);
        }
    }

    /**
     * Non-static on purpose: the constructor reads pageType, subType, title and screenName from
     * the enclosing view, so a holder can only be created through a DealsPageCurationRecyclerView
     * instance.
     */
    public class CollectionsCarousalViewHolder extends ViewHolder {
        public CollectionCarousalRecyclerView collectionCarousalRecyclerView;
        public int position;

        public CollectionsCarousalViewHolder(View itemView) {
            super(itemView);
            collectionCarousalRecyclerView = (CollectionCarousalRecyclerView) itemView.findViewById(R.id.CollectionCarousal_RecyclerView);
            // These values are copied into the carousel once, when the holder is created. A
            // recycled holder keeps them even if the enclosing view's fields change later, so set
            // them before the adapter creates this holder.
            collectionCarousalRecyclerView.setPageAndSubType(pageType, subType, title, screenName);
        }
    }

    /**
     * Callbacks for product rows. The position passed is the adapter position of the clicked row,
     * as given by the caller.
     */
    public interface OnProductListener {
        void onBundleOfferClick(Product product, int position, CurationCampaignData objCampaignData);

        /**
         * variantId and cartQuantity are boxed Integers, so implementations must allow either one
         * to be null.
         */
        void onCartClick(Product product, int position, Integer variantId, Integer cartQuantity);

        void onWishListClick(Product product, int position);

        void onBuyClick(Product product, int position, CurationCampaignData topDealsCampaignResponse);

        void onProductClick(Product product, int position, CurationCampaignData objCampaignData, String pageSubType, String pageSource);
    }

    public interface OnAdvertisementBannerListener {
        void onAdvertisementBannerClick(CurationDeepLinkData deepLinkData, String pageType, String title);
    }

    public interface OnFloatingTagsListener {
        void onFloatingTagsClick(CurationCampaignData objCampaignData, CurationTagData objTag, int position);
    }

    /**
     * The sort, grid and list callbacks receive the row's own ImageViews instead of ids, so the
     * handler works on the views currently bound to that row.
     */
    public interface OnSortLayoutListener {
        void onSortClick(CurationCampaignData objCampaignData, ImageView sortImageView, int position);

        void onGridModeClick(CurationCampaignData objCampaignData, ImageView gridImageView, ImageView listImageView, int position);

        void onListModeClick(CurationCampaignData objCampaignData, ImageView gridImageView, ImageView listImageView, int position);
    }

    /**
     * Only this listener receives collection data rather than campaign data, matching the
     * collections carousel row.
     */
    public interface OnCollectionsCarousalListener {
        void onCollectionsCarousalClick(CurationCollectionData objCurationCollectionData, int position);
    }

    public interface OnFeaturedTagsGridListener {
        void onFeaturedTagsGridClick(CurationCampaignData objCampaignData, CurationTagData objTag, int position);

        void onFeaturedTagsViewMoreClick(CurationCampaignData objCampaignData, int position);
    }

    public interface OnTagListener {
        void onRowTagClick(CurationTagData objTag, int position);
    }

    public interface OnFeaturedUnitsGridListener {
        void onFeaturedUnitsGridClick(CurationCampaignData objCampaignData, Product product, int position);

        void onFeaturedUnitsViewMoreClick(CurationCampaignData objCampaignData, int position);
    }

    public interface OnFeaturedUnitsCarousalListener {
        void onFeaturedUnitsCarousalClick(CurationCampaignData objCampaignData, Product product, int position);

        void onUnitsCarousalViewMoreClick(CurationCampaignData objCampaignData, int position);
    }

    public interface OnBigCampaignClickListener {
        void onBigCampaignClick(CurationCampaignData objCampaignData, int position);
    }

    public interface OnSmallCampaignClickListener {
        void onSmallCampaignClick(CurationCampaignData objCampaignData, int position);
    }

    public interface OnWideCampaignClickListener {
        void onWideCampaignClick(CurationCampaignData objCampaignData, int position);
    }

    public interface OnGridCampaignClickListener {
        void onGridCampaignClick(CurationCampaignData objCampaignData, int position);
    }

    public interface OnPageRefreshed {
        void refreshPage();
    }

    /**
     * Inner class because every branch inflates through the enclosing view's mLayoutInflater,
     * which must be assigned before the first holder is created.
     */
    public class DealsCurationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<DealCurationBaseRow> dealCurationBaseRows;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The viewType is turned back into the section enum, so item view types must be
            // integers that fromInteger maps to one of the cases below.
            DealCurationSectionType type = DealCurationSectionType.fromInteger(viewType);

            RecyclerView.ViewHolder viewHolder = null;
            switch (type) {
                case BIG_CAMPAIGN_SECTION:
                    // Inflating with parent and attachToRoot false gives the row the parent's
                    // layout params without adding it to the parent. RecyclerView attaches the row
                    // itself, and a view that already has a parent would be rejected.
                    View bigCampaignView = mLayoutInflater.inflate(R.layout.row_deal_curation_big_campaign, parent, false);
                    viewHolder = new BigCampaignViewHolder(bigCampaignView);
                    break;

                case SMALL_CAMPAIGN_SECTION:
                    View smallCampaignView = mLayoutInflater.inflate(R.layout.row_deal_curation_small_campaign, parent, false);
                    viewHolder = new SmallCampaignViewHolder(smallCampaignView);
                    break;

                // Narrow sections are deliberately rendered with the wide-campaign layout and
                // WideCampaignViewHolder.
                case NARROW_CAMPAIGN_SECTION:
                    View wideCampaignView = mLayoutInflater.inflate(R.layout.row_deal_curation_wide_campaign, parent, false);
                    viewHolder = new WideCampaignViewHolder(wideCampaignView);
                    break;

                case SINGLE_TAG_ROW_SECTION:
                    View tagRowView = mLayoutInflater.inflate(R.layout.row_curation_single_tag_row, parent, false);
                    viewHolder = new TagRowViewHolder(tagRowView);
                    break;


                case SINGLE_TAG_GRID_SECTION:
                    View singleTagView = mLayoutInflater.inflate(R.layout.row_curation_single_tag_grid, parent, false);
                    viewHolder = new SingleTagViewHolder(singleTagView);
                    break;



                case TAGS_CAROUSAL_SECTION:
                    View tagsCarousalView = mLayoutInflater.inflate(R.layout.row_curation_tags_carousal, parent, false);
                    viewHolder = new TagsCarousalViewHolder(tagsCarousalView);
                    break;


                case CAMPAIGN_GRID_SECTION:
                    View campaignGridView = mLayoutInflater.inflate(R.layout.row_deal_curation_campaign_grid, parent, false);
                    viewHolder = new CampaignGridViewHolder(campaignGridView);
                    break;

                case FEATURED_TAGS_GRID_SECTION:
                    View featuredTagsGridView = mLayoutInflater.inflate(R.layout.row_deal_curation_featured_tags_grid, parent, false);
                    viewHolder = new FeaturedTagsGridViewHolder(featuredTagsGridView);
                    break;

                case FEATURED_UNITS_GRID_SECTION:
                    View featuredUnitsGridView = mLayoutInflater.inflate(R.layout.row_deal_curation_featured_units_grid, parent, false);
                    viewHolder = new FeaturedIUnitsGridViewHolder(featuredUnitsGridView);
                    break;

                case FEATURED_UNITS_CAROUSAL_SECTION:
                    View featuredUnitsCarousalView = mLayoutInflater.inflate(R.layout.row_deal_curation_featured_units_carousal, parent, false);
                    viewHolder = new FeaturedIUnitsCarousalViewHolder(featuredUnitsCarousalView);
                    break;

                case CAMPAIGN_COUNTDOWN_SECTION:
                    View campaignCountdownView = mLayoutInflater.inflate(R.layout.row_deal_curation_campaign_count_down, parent, false);
                    viewHolder = new CampaignCountDownViewHolder(campaignCountdownView);
                    break;
                // Only the unit holders receive the raw viewType. Grid and list use the same
                // UnitViewHolder base and differ only in the item layout inflated here.
                case UNIT_GRID_SECTION:
                    View productGridView = mLayoutInflater.inflate(R.layout.product_curation_grid_item_layout, parent, false);
                    viewHolder = new UnitGridViewHolder(productGridView, viewType);
                    break;
                case UNIT_LIST_SECTION:
                    View productListView = mLayoutInflater.inflate(R.layout.product_curation_list_item_layout, parent, false);
                    viewHolder = new UnitListViewHolder(productListView, viewType);
                    break;

                case SORT_VIEW_TYPE_SECTION:
                    View sortView = mLayoutInflater.inflate(R.layout.row_deal_curation_sort, parent, false);
                    viewHolder = new SortViewHolder(sortView);
                    break;

                case FLOATING_TAGS_SECTION:
                    View floatingTagsView = mLayoutInflater.inflate(R.layout.row_deal_curation_floating_tags, parent, false);
                    viewHolder = new FloatingTagsViewHolder(floatingTagsView);
                    break;

                case ADVERTISEMENT_BANNER_SECTION:
                    View advertiseBannerView = mLayoutInflater.inflate(R.layout.row_deal_curation_ads_banner, parent, false);
                    viewHolder = new AdvertisementBannerViewHolder(advertiseBannerView);
                    break;

                case COLLECTIONS_CAROUSAL_SECTION:
                    View collectionsCarousalView = mLayoutInflater.inflate(R.layout.row_curation_collections_carousal, parent, false);
                    viewHolder = new CollectionsCarousalViewHolder(collectionsCarousalView);
                    break;

                case PRODUCTS_GRID_SECTION:
                    View productsGridView = mLayoutInflater.inflate(R.layout.row_curation_product_grid, parent, false);
                    viewHolder = new ProductsGridViewHolder(productsGridView);
                    break;

                case REC_VIEW:
                    View recIconCarousalView = mLayoutInflater.inflate(R.layout.layout_section_deal, parent, false);
                    viewHolder = new RecIconCarousalViewHolder(recIconCarousalView);
                    break;
            }
            return viewHolder;
        }


        // Replaces the rows only when the adapter already holds some.
        public void setData(ArrayList<DealCurationBaseRow> dealCurationBaseRows) {
            if (this.dealCurationBaseRows == null || this.dealCurationBaseRows.isEmpty()) {

            } else {
                this.dealCurationBaseRows = new ArrayList<>(dealCurationBaseRows);
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            doGtmTracking(holder);
            super.onViewAttachedToWindow(holder);
        }


    }

}
