package com.belvovex.app.customview.recyclerview;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.module.curation.DealCurationBaseRow;
import com.belvovex.app.module.curation.DealCurationSectionType;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;

import java.util.ArrayList;

public class DealsPageCurationRecyclerView extends RecyclerView {

    public Context context;
    public String pageName;
    public String pageType;
    public String title;
    public String subType;
    public String screenName;

    public OnFeaturedUnitsGridListener onFeaturedUnitsGridListener;
    public OnWideCampaignClickListener onWideCampaignClickListener;

    public class DealsCurationRecyclerViewAdapter extends Adapter<ViewHolder> {

        public ArrayList<DealCurationBaseRow> dealCurationBaseRows;

        @Override
        public int getItemViewType(int position) {
            if(dealCurationBaseRows!=null && !dealCurationBaseRows.isEmpty())
            {
                // With a null or empty list this returns 0 (the first constant's ordinal), though
                // getItemCount then reports no rows to bind.
                return dealCurationBaseRows.get(position).getDealCurationSectionType().ordinal();
            }else
                return 0;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The view type is the ordinal of DealCurationSectionType, turned back here with
            // fromInteger, so reordering the enum's constants changes which branch each row takes.
            // Each branch then casts the holder, so the holder created for a view type must be the
            // class that branch expects.
            DealCurationSectionType dealCurationSectionType = DealCurationSectionType.fromInteger(holder.getItemViewType());

            switch (dealCurationSectionType){

                case SMALL_CAMPAIGN_SECTION:
                    viewSmallCampaignSection(holder, position);
                    break;

                case TAGS_CAROUSAL_SECTION:
                    viewTagsCarousalSection(holder, position);
                    break;

                case FEATURED_TAGS_GRID_SECTION:
                    viewTagsGridSection(holder, position);
                    break;

                case FEATURED_UNITS_GRID_SECTION:
                    viewUnitsGridSection(holder, position);
                    break;

                case FEATURED_UNITS_CAROUSAL_SECTION:
                    viewUnitCarousalSection(holder, position);
                    break;

                case NARROW_CAMPAIGN_SECTION:
                    viewWideCampaignSection(holder, position);
                    break;

                case CAMPAIGN_GRID_SECTION:
                    viewCampaignGridSection(holder, position);
                    break;

                case SINGLE_TAG_GRID_SECTION:
                    viewSingleTagSection(holder, position);
                    break;

                case SINGLE_TAG_ROW_SECTION:
                    viewTagRowSection(holder,position);
                    break;
                case CAMPAIGN_COUNTDOWN_SECTION:
                    viewCountDownSection(holder,position);
                    break;

                // List and grid unit rows share one binder, which receives the type to choose the
                // layout.
                case UNIT_LIST_SECTION:
                case UNIT_GRID_SECTION:
                    viewUnitSection(holder, position,dealCurationSectionType);
                    break;

                case SORT_VIEW_TYPE_SECTION:
                    viewSortTypeSection(holder,position);
                    break;

                case FLOATING_TAGS_SECTION:
                    viewFloatingTagsSection(holder,position);
                    break;

                case ADVERTISEMENT_BANNER_SECTION:
                    viewAdvertisementBarSection(holder,position);
                    break;

                case BIG_CAMPAIGN_SECTION:
                    viewBigCampaignSection(holder,position);
                    break;

                case COLLECTIONS_CAROUSAL_SECTION:
                    viewCollectionsCarousalSection(holder,position);
                    break;

                case PRODUCTS_GRID_SECTION:
                    viewProductGridSection(holder,position);
                    break;
                // REC_VIEW rows need a RecIconCarousalViewHolder, since the cast happens before
                // the call.
                case REC_VIEW:
                    iconCarousalSection((RecIconCarousalViewHolder) holder, position);
                    break;

            }
        }

        private void viewUnitsGridSection(ViewHolder holder, final int position) {
            if(dealCurationBaseRows!=null && !dealCurationBaseRows.isEmpty()) {
                // For this section the row's data object must be an ArrayList of Product and its
                // extra parameter a String, or these casts throw.
                final ArrayList<Product> products = (ArrayList<Product>) dealCurationBaseRows.get(position).getDataObject();
                FeaturedIUnitsGridViewHolder featuredIUnitsViewHolder = (FeaturedIUnitsGridViewHolder) holder;
                featuredIUnitsViewHolder.position = position;
                String campaignName = (String) dealCurationBaseRows.get(position).getExtraParam();

                featuredIUnitsViewHolder.campaignNameTextView.setText(campaignName);
                if(dealCurationBaseRows.get(position).isViewMoreLabel()) {
                    featuredIUnitsViewHolder.viewMoreTextView.setVisibility(VISIBLE);
                    featuredIUnitsViewHolder.viewMoreTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a listener the click is neither tracked nor handled.
                            if (onFeaturedUnitsGridListener != null) {
                                // The title segment is inserted only when a title is set. For
                                // example, with pageType "Deals" and subType "Daily", an empty
                                // title gives "Android | Deals | Daily | Curation | Grid".
                                if (TextUtils.isEmpty(title)) {
                                    GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | " + "Curation" + " | Grid", (String) dealCurationBaseRows.get(position).getExtraParam(), "Curation", position, pageType, subType);
                                    GTMUtils.getInstance().trackProductClick(context, track, pageName);
                                } else {
                                    GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | " + "Curation" + " | " + title + " | Grid", (String) dealCurationBaseRows.get(position).getExtraParam(), "Curation", position, pageType, subType);
                                    GTMUtils.getInstance().trackProductClick(context, track, pageName);
                                }

                                onFeaturedUnitsGridListener.onFeaturedUnitsViewMoreClick(dealCurationBaseRows.get(position).getCurationCampaignData(), position);
                            }
                        }
                    });
                } else {
                    // INVISIBLE keeps the label's space in the layout, so the header does not
                    // shift between rows with and without "view more".
                    featuredIUnitsViewHolder.viewMoreTextView.setVisibility(INVISIBLE);
                    featuredIUnitsViewHolder.viewMoreTextView.setEnabled(false);
                }

                // One listener serves all three image slots. It tells them apart by the tag set on
                // each image, and position is the row index fixed at bind time.
                OnClickListener onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onFeaturedUnitsGridListener != null) {
                            Integer tagPosition = (Integer) v.getTag();
                            if (TextUtils.isEmpty(title)) {
                                GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | " + "Curation" + " | List", (String) dealCurationBaseRows.get(position).getExtraParam(), "List", tagPosition, pageType, subType);
                                GTMUtils.getInstance().trackProductClick(context, track, pageName);

                            } else {
                                GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | " + "Curation" + " | " + title + " | List", (String) dealCurationBaseRows.get(position).getExtraParam(), "List", tagPosition, pageType, subType);
                                GTMUtils.getInstance().trackProductClick(context, track, pageName);
                            }

                            onFeaturedUnitsGridListener.onFeaturedUnitsGridClick(dealCurationBaseRows.get(position).getCurationCampaignData(), products.get(tagPosition), position);
                        }
                    }
                };
                ImageUtil imageUtil = ImageUtil.getInstance();

                // At most three products are shown. Each shown product must have at least one
                // large image, because the first is read without a check.
                if (products.size() > 0) {
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this),
                            products.get(0).getLargeImages().get(0), featuredIUnitsViewHolder.unitNetworkImageView1,
                            R.drawable.banner_bg);
                    // The tag is the product's index in this row, which the shared click listener
                    // reads back to pick the product.
                    featuredIUnitsViewHolder.unitNetworkImageView1.setTag(0);
                    featuredIUnitsViewHolder.unitNetworkImageView1.setOnClickListener(onClickListener);
                    featuredIUnitsViewHolder.unitTitle1.setText(products.get(0).getLabel());
                }

                if (products.size() > 1) {
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this),
                            products.get(1).getLargeImages().get(0), featuredIUnitsViewHolder.unitNetworkImageView2,
                            R.drawable.banner_bg);
                    featuredIUnitsViewHolder.unitNetworkImageView2.setTag(1);
                    featuredIUnitsViewHolder.unitNetworkImageView2.setOnClickListener(onClickListener);
                    featuredIUnitsViewHolder.unitTitle2.setText(products.get(1).getLabel());
                }

                if (products.size() > 2) {
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this),
                            products.get(2).getLargeImages().get(0), featuredIUnitsViewHolder.unitNetworkImageView3,
                            R.drawable.banner_bg);
                    featuredIUnitsViewHolder.unitNetworkImageView3.setTag(2);
                    featuredIUnitsViewHolder.unitNetworkImageView3.setOnClickListener(onClickListener);
                    featuredIUnitsViewHolder.unitTitle3.setText(products.get(2).getLabel());
                }
            }
        }

        private void viewWideCampaignSection(ViewHolder holder,final int position) {
            if(dealCurationBaseRows!=null && !dealCurationBaseRows.isEmpty()) {
                final CurationCampaignData wideCurationCampaign = (CurationCampaignData) dealCurationBaseRows.get(position).getDataObject();
                WideCampaignViewHolder wideViewHolder = (WideCampaignViewHolder) holder;
                wideViewHolder.position = position;
                wideViewHolder.campaignTitleTextView.setText(wideCurationCampaign.getTitle());
                // INVISIBLE rather than GONE keeps the card's layout the same whether or not the
                // overlay title is shown.
                if (wideCurationCampaign.isTitleOverlayShowed())
                    wideViewHolder.campaignTitleTextView.setVisibility(VISIBLE);
                else
                    wideViewHolder.campaignTitleTextView.setVisibility(INVISIBLE);

                ImageUtil imageUtil = ImageUtil.getInstance();
                // The narrow image's xl URL is preferred and the banner's xl URL is the fallback.
                // When both are null or empty, no image is requested.
                if (wideCurationCampaign.getNarrowImage() != null && !TextUtils.isEmpty(wideCurationCampaign.getNarrowImage().getXl()))
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this),
                            wideCurationCampaign.getNarrowImage().getXl(), wideViewHolder.campaignNetworkImageView,
                            R.drawable.banner_bg);
                else if (wideCurationCampaign.getBannerImages() != null && !TextUtils.isEmpty(wideCurationCampaign.getBannerImages().getXl()))
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this),
                            wideCurationCampaign.getBannerImages().getXl(), wideViewHolder.campaignNetworkImageView,
                            R.drawable.banner_bg);

                wideViewHolder.mainLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onWideCampaignClickListener != null) {
                            GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType
                                    + " | Small Banner",wideCurationCampaign.getTitle(), "Small Banner", position, pageType, subType);
                            track.setScreenName(screenName);
                            // Unlike the grid clicks, this click is tracked through trackClick
                            // with pageType and carries screenName.
                            GTMUtils.getInstance().trackClick(context, track, pageType);
                            onWideCampaignClickListener.onWideCampaignClick(wideCurationCampaign, position);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the adapter can be attached before any data is
            // set.
            if(dealCurationBaseRows!=null && !dealCurationBaseRows.isEmpty())
                return dealCurationBaseRows.size();
            else
                return 0;
        }

        /**
         * Instead of throwing, an empty list or a position past the end gives a new, empty row.
         * The position must still be non-negative.
         */
        public DealCurationBaseRow getItem(int position) {
            if(dealCurationBaseRows!=null && !dealCurationBaseRows.isEmpty() && dealCurationBaseRows.size() > position)
                return dealCurationBaseRows.get(position);
            else
                return new DealCurationBaseRow();
        }

        //Get Products in all the rows
        public ArrayList<Product> getProducts(){
            // Only rows whose data object is a single Product are collected. Rows holding a
            // product list, such as grids and carousels, are left out.
            ArrayList<Product> productArrayList = new ArrayList<Product>();
            if (dealCurationBaseRows!=null && !dealCurationBaseRows.isEmpty()){
                for (DealCurationBaseRow dealCurationBaseRow : dealCurationBaseRows) {
                    if (dealCurationBaseRow.getDataObject() instanceof Product){
                        productArrayList.add((Product) dealCurationBaseRow.getDataObject());
                    }
                }
            }
            return productArrayList;
        }

        /**
         * The result is an index into the whole row list, not among products only. The loop does
         * not stop at a match, so when several rows share the offer id, the last one wins.
         */
        public int getRealProductPositionByOfferId(String offerId) {
            Integer position = null;
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                for (int i = 0; i < dealCurationBaseRows.size(); i++) {
                    DealCurationBaseRow dealCurationBaseRow = dealCurationBaseRows.get(i);
                    if (dealCurationBaseRow.getDataObject() instanceof Product) {
                        Product itemProduct = (Product) dealCurationBaseRow.getDataObject();
                        if (itemProduct.getOffer_id() != null && itemProduct.getOffer_id().equals(offerId)) {
                            position = i;
                        }
                    }
                }
            }
            return position;
        }

        /**
         * This scans the list passed in, not the adapter's own field, so the argument must be
         * non-null. A result of 0 also means no UNIT_GRID_SECTION row was found.
         */
        public int getFirstGridProductIndex(ArrayList<DealCurationBaseRow> dealCurationBaseRows) {
            for (int i = 0; i < dealCurationBaseRows.size(); i++) {
                DealCurationBaseRow dealCurationBaseRow = dealCurationBaseRows.get(i);
                if (dealCurationBaseRow.getDealCurationSectionType() == DealCurationSectionType.UNIT_GRID_SECTION) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * The product lists of all featured carousel rows are flattened in row order.
         */
        public ArrayList<Product> getProductsFromCarouselUnits() {
            ArrayList<Product> productArrayList = new ArrayList<Product>();

            if (dealCurationBaseRows!=null && !dealCurationBaseRows.isEmpty()){
                for (DealCurationBaseRow dealCurationBaseRow : dealCurationBaseRows) {

                    if (dealCurationBaseRow.getDealCurationSectionType() == DealCurationSectionType.FEATURED_UNITS_CAROUSAL_SECTION) {
                        if (dealCurationBaseRow != null && dealCurationBaseRow.getDataObject() != null) {
                            productArrayList.addAll((ArrayList<Product>) dealCurationBaseRow.getDataObject());
                        }
                    }
                }
            }
            return productArrayList;
        }

        /**
         * The index is within getProducts(), which holds only single-product rows, so it is not an
         * adapter position. A missing id or a null idItem gives 0, the same as a match on the
         * first product.
         */
        public int getPositionOfProduct(String idItem) {
            int position = 0;
            ArrayList<Product> productsList = getProducts();
            if (productsList == null || idItem == null)
                return position;
            for (int i = 0; i < productsList.size(); i++) {
                if (productsList.get(i).getIdItem().equals(idItem)) {
                    position = i;
                    break;
                }
            }
            return position;
        }
    }

    /**
     * This holder is static and holds no reference to the outer view. The adapter sets position on
     * each bind.
     */
    public static class WideCampaignViewHolder extends ViewHolder {
        public ImageView campaignNetworkImageView;
        public TextView campaignTitleTextView;
        public CardView mainLayout;
        public int position;

        public WideCampaignViewHolder(View itemView) {
            super(itemView);
            campaignNetworkImageView = itemView.findViewById(R.id.NetworkImageView_Campaign_Image);
            campaignTitleTextView = itemView.findViewById(R.id.TextView_Campaign_Title);
            mainLayout = itemView.findViewById(R.id.LinearLayout_SmallCampaign_MainLayout);
        }
    }

    /**
     * This holder is an inner class, so it can be created only through an instance of the outer
     * view.
     */
    public class RecIconCarousalViewHolder extends ViewHolder {

        public HomeRecIconsCarousalRecyclerView recIconCarousalRecyclerView;
        public TextView sectionTitleView, viewAllBtn;
        public FrameLayout rlRecIconsSectionHeader;

        public RecIconCarousalViewHolder(View itemView) {
            super(itemView);
            rlRecIconsSectionHeader = (FrameLayout) itemView.findViewById(R.id.rlRecIconsSectionHeader);
            recIconCarousalRecyclerView = (HomeRecIconsCarousalRecyclerView) itemView.findViewById(R.id.container_deal);
            sectionTitleView = (TextView) itemView.findViewById(R.id.tv_title);
            viewAllBtn = (TextView) itemView.findViewById(R.id.tv_viewall);

        }
    }
}
