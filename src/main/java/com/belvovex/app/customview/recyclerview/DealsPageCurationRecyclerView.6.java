package com.belvovex.app.customview.recyclerview;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationTagData;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.module.curation.DealCurationBaseRow;
import com.belvovex.app.module.curation.DealCurationSectionType;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of deal curation rows. The public fields are read when a row is bound and again
 * when it is clicked, so set the tracking labels (pageType, subType, screenName, pageName) and
 * listeners before binding; later changes apply to later clicks.
 */
public class DealsPageCurationRecyclerView extends RecyclerView {
    public CurationCampaignData curationCampaignData;
    public boolean isBundleActiveOnApptimize;
    public OnFeaturedTagsGridListener onFeaturedTagsGridListener;
    public OnFeaturedUnitsCarousalListener onFeaturedUnitsCarousalListener;
    public OnSortLayoutListener onSortLayoutListener;
    public OnTagListener onTagListener;
    public String pageName;
    public String screenName;
    public String title;
    /**
     * The sort row reads this to choose which layout toggle to disable. Only UNIT_GRID_SECTION and
     * UNIT_LIST_SECTION are handled; any other value leaves the toggles as a recycled holder last
     * had them.
     */
    public DealCurationSectionType unitViewMode = DealCurationSectionType.UNIT_LIST_SECTION;
    public String pageType;
    public String subType;
    public Context context;

    public static class SortViewHolder extends RecyclerView.ViewHolder {
        public TextView showingResultTextView;
        public ImageView sortImageView;
        public ImageView gridImageView;
        public ImageView listImageView;
        public int position;
        public SortViewHolder(View convertView) {
            super(convertView);
            this.sortImageView = (ImageView) convertView.findViewById(R.id.ImageView_SortList);
            this.listImageView = (ImageView) convertView.findViewById(R.id.ImageView_ViewListMode);
            this.gridImageView = (ImageView) convertView.findViewById(R.id.ImageView_ViewGridMode);
            this.showingResultTextView = (TextView) convertView.findViewById(R.id.TextView_ShowingResults);
        }

    }

    public static class TagsCarousalViewHolder extends RecyclerView.ViewHolder {
        public CurationTagsCarousalRecyclerView tagsCarousalRecyclerView;
        public int position;
        public TagsCarousalViewHolder(View convertView) {
            super(convertView);
            this.tagsCarousalRecyclerView = (CurationTagsCarousalRecyclerView) convertView.findViewById(R.id.TagsCarousal_RecyclerView);
        }
    }

    public static class TagRowViewHolder extends RecyclerView.ViewHolder {
        public TextView tagTitle;
        public RelativeLayout mainLayout;
        public int position;
        public TagRowViewHolder(View convertView) {
            super(convertView);
            this.mainLayout = (RelativeLayout) convertView.findViewById(R.id.LinearLayout_Tag_MainLayout);
            this.tagTitle = (TextView) convertView.findViewById(R.id.TextView_Tag_Title);
        }
    }

    public static class FeaturedIUnitsCarousalViewHolder extends RecyclerView.ViewHolder {
        public SellProductRecyclerView horizontalSectionRecyclerView;
        public TextView campaignNameTextView;
        public TextView viewMoreTextView;
        public int position;
        public FeaturedIUnitsCarousalViewHolder(View convertView) {
            super(convertView);

            this.horizontalSectionRecyclerView = (SellProductRecyclerView) convertView.findViewById(R.id.Units_RecyclerView);
            this.campaignNameTextView = (TextView) convertView.findViewById(R.id.TextView_FeaturedUnitsCarousal_CampaignNameText);
            this.viewMoreTextView = (TextView) convertView.findViewById(R.id.TextView_FeaturedUnitsCarousal_ViewMoreText);
        }
    }

    /**
     * The type returned by getDataObject depends on the row's section: an ArrayList of
     * CurationTagData for the tag grid and tag carousel, a single CurationTagData for a tag row,
     * and an ArrayList of Product for the unit carousel. A mismatch throws ClassCastException
     * while binding. getExtraParam holds the campaign name, or the result count for the sort row.
     */
    public class DealsCurationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<DealCurationBaseRow> dealCurationBaseRows;

        private void viewTagsGridSection(RecyclerView.ViewHolder holder, int position) {
            // With a null or empty row list nothing is bound, so a recycled holder keeps its
            // previous content.
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                // This is an unchecked cast. The data object must be an ArrayList, not just any
                // List.
                final ArrayList<CurationTagData> curationTagDatas = (ArrayList<CurationTagData>) dealCurationBaseRows.get(position).getDataObject();

                final FeaturedTagsGridViewHolder viewHolder = (FeaturedTagsGridViewHolder) holder;
                viewHolder.position = position;
                final String campaignName = (String) dealCurationBaseRows.get(position).getExtraParam();

                viewHolder.campaignNameTextView.setText(campaignName);
                CurationCampaignData curationCampaignData = dealCurationBaseRows.get(position).getCurationCampaignData();
                if (dealCurationBaseRows.get(position).isViewMoreLabel()) {
                    viewHolder.viewMoreTextView.setVisibility(View.VISIBLE);
                    viewHolder.viewMoreTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null != onFeaturedTagsGridListener) {
                                // The bound position is captured here, and the row is read again
                                // at click time. If the list changes without a rebind, the click
                                // reports whichever row is now at that index.
                                GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Featured Tags", dealCurationBaseRows.get(position).getCurationCampaignData().getTitle(), "Featured Tags", position, pageType, subType);
                                track.setScreenName(screenName);
                                GTMUtils.getInstance().trackClick(context, track, pageName);
                                onFeaturedTagsGridListener.onFeaturedTagsViewMoreClick(dealCurationBaseRows.get(position).getCurationCampaignData(), position);
                            }
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the label's space, so the layout does not
                    // shift between rows with and without the label.
                    viewHolder.viewMoreTextView.setVisibility(View.INVISIBLE);
                    viewHolder.viewMoreTextView.setEnabled(false);
                }

                // Each tag image carries its index in the tag list as its view tag
                final View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onFeaturedTagsGridListener) {
                            // This unboxes the Integer set on each image below. It serves both as
                            // the index into curationTagDatas and as the tracked position.
                            Integer tagIndex = (Integer) view.getTag();
                            GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Featured Tags", dealCurationBaseRows.get(position).getCurationCampaignData().getTitle(), "Featured Tags", tagIndex, pageType, subType);
                            track.setScreenName(screenName);
                            GTMUtils.getInstance().trackClick(context, track, pageName);
                            onFeaturedTagsGridListener.onFeaturedTagsGridClick(dealCurationBaseRows.get(position).getCurationCampaignData(), curationTagDatas.get(tagIndex), position);
                        }
                    }
                };

                ImageUtil imageUtil = ImageUtil.getInstance();

                // At most three tags are shown, and any further entries are ignored. Slots beyond
                // the list size are left untouched, so with fewer than three tags those views keep
                // whatever a recycled holder last showed.
                if (curationTagDatas.size() > 0) {
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this), curationTagDatas.get(0).getMainImages().getXl(), viewHolder.tagNetworkImageView1, R.drawable.banner_bg);
                    viewHolder.tagNetworkImageView1.setTag(0);
                    viewHolder.tagNetworkImageView1.setOnClickListener(onClickListener);
                    // The title overlay follows the campaign, not the tag. All slots in one row
                    // are hidden or shown together.
                    if (hideCampaignOverlay(curationCampaignData)) {
                        viewHolder.tagTitle1.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.tagTitle1.setText(curationTagDatas.get(0).getTitle());
                        viewHolder.tagTitle1.setVisibility(View.VISIBLE);
                    }
                }

                if (curationTagDatas.size() > 1) {
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this), curationTagDatas.get(1).getMainImages().getXl(), viewHolder.tagNetworkImageView2, R.drawable.banner_bg);
                    viewHolder.tagNetworkImageView2.setTag(1);
                    viewHolder.tagNetworkImageView2.setOnClickListener(onClickListener);
                    if (hideCampaignOverlay(curationCampaignData)) {
                        viewHolder.tagTitle2.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.tagTitle2.setText(curationTagDatas.get(1).getTitle());
                        viewHolder.tagTitle2.setVisibility(View.VISIBLE);
                    }
                }

                if (curationTagDatas.size() > 2) {
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this), curationTagDatas.get(2).getMainImages().getXl(), viewHolder.tagNetworkImageView3, R.drawable.banner_bg);
                    viewHolder.tagNetworkImageView3.setTag(2);
                    viewHolder.tagNetworkImageView3.setOnClickListener(onClickListener);
                    viewHolder.tagTitle3.setText(curationTagDatas.get(2).getTitle());
                    if (hideCampaignOverlay(curationCampaignData)) {
                        viewHolder.tagTitle3.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.tagTitle3.setText(curationTagDatas.get(2).getTitle());
                        viewHolder.tagTitle3.setVisibility(View.VISIBLE);
                    }

                }
            }
        }

        private void viewTagsCarousalSection(RecyclerView.ViewHolder holder, int position) {
            TagsCarousalViewHolder viewHolder = (TagsCarousalViewHolder) holder;
            viewHolder.position = position;
            // This wraps the outer listener to add tracking. The outer field is qualified because
            // this local variable shadows it, and it is read at click time, so a listener assigned
            // after binding is still used.
            OnTagListener onTagListener = new OnTagListener() {
                @Override
                public void onRowTagClick(CurationTagData curationTagData, int position) {
                    if (null != DealsPageCurationRecyclerView.this.onTagListener) {
                        GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Tag Slider", curationTagData.getTitle(), "Tag Slider", position, pageType, subType);
                        track.setScreenName(screenName);
                        GTMUtils.getInstance().trackClick(context, track, pageName);
                        DealsPageCurationRecyclerView.this.onTagListener.onRowTagClick(curationTagData, position);
                    }
                }
            };

            // The listener is attached even when the row list is empty, before the data check
            // below.
            viewHolder.tagsCarousalRecyclerView.setOnTagListener(onTagListener);


            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                ArrayList<CurationTagData> curationTagDatas = (ArrayList<CurationTagData>) dealCurationBaseRows.get(position).getDataObject();
                // Page and sub type are passed before the data, keeping this order for the
                // carousel.
                viewHolder.tagsCarousalRecyclerView.setPageAndSubType(pageType, subType);
                viewHolder.tagsCarousalRecyclerView.setData(curationTagDatas);
                viewHolder.tagsCarousalRecyclerView.setScreenName(screenName);
            }
        }

        private void viewUnitCarousalSection(RecyclerView.ViewHolder holder, int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                FeaturedIUnitsCarousalViewHolder viewHolder = (FeaturedIUnitsCarousalViewHolder) holder;
                viewHolder.position = position;
                new FeaturedUnitsRecyclerView.OnUnitCarousalListener() {
                    @Override
                    public void onOnUnitCarousalClick(Product product, int position) {
                        if (null != onFeaturedUnitsCarousalListener) {
                            if (TextUtils.isEmpty(title)) {
                                String unitscarousalName = null != curationCampaignData ? curationCampaignData.getTitle() : "";
                                GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Curation | List", unitscarousalName, "Curation", position, pageType, subType, "", "List", "", product, screenName);
                                GTMUtils.getInstance().trackProductClick(context, track, pageName);
                            } else {
                                GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Curation | " + title + " | List", title, "Curation", position, pageType, subType, title, "List", "", product, screenName);
                                GTMUtils.getInstance().trackProductClick(context, track, pageName);
                            }
                            onFeaturedUnitsCarousalListener.onFeaturedUnitsCarousalClick(dealCurationBaseRows.get(position).getCurationCampaignData(), product, position);
                        }
                    }
                };
                if (dealCurationBaseRows.get(position).isViewMoreLabel()) {
                    viewHolder.viewMoreTextView.setVisibility(View.VISIBLE);
                    viewHolder.viewMoreTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null != onFeaturedUnitsCarousalListener) {
                                onFeaturedUnitsCarousalListener.onUnitsCarousalViewMoreClick(dealCurationBaseRows.get(position).getCurationCampaignData(), position);
                            }
                        }
                    });
                } else {
                    viewHolder.viewMoreTextView.setVisibility(View.INVISIBLE);
                    viewHolder.viewMoreTextView.setEnabled(false);
                }

                final String name = (String) dealCurationBaseRows.get(position).getExtraParam();
                // The Product list is copied reference by reference into a List<Object>, because
                // Java generics do not let a List<Product> be passed where a List<Object> is
                // expected. A null data object throws NullPointerException in the loop.
                ArrayList<Product> productDatas = (ArrayList<Product>) dealCurationBaseRows.get(position).getDataObject();
                List<Object> sellProductList = new ArrayList<Object>();
                for (Product product : productDatas) {
                    sellProductList.add(product);
                }

                viewHolder.horizontalSectionRecyclerView.setData(sellProductList);
                viewHolder.horizontalSectionRecyclerView.setBundleActiveOnApptimize(isBundleActiveOnApptimize);
                viewHolder.horizontalSectionRecyclerView.setPageName(pageName);
                viewHolder.horizontalSectionRecyclerView.setCampaignName(name);
                viewHolder.horizontalSectionRecyclerView.setScreenName(screenName);
                viewHolder.campaignNameTextView.setText(name);
                // The row listener is applied only when it is an OnSellProductListenerModified;
                // instanceof is false for null. Otherwise the carousel keeps whatever listener it
                // already had.
                if (dealCurationBaseRows.get(position).getRowListener() != null && dealCurationBaseRows.get(position).getRowListener() instanceof SellProductRecyclerView.OnSellProductListenerModified) {
                    viewHolder.horizontalSectionRecyclerView.setonSellProductClickListener((SellProductRecyclerView.OnSellProductListenerModified) dealCurationBaseRows.get(position).getRowListener());
                }
            }
        }

        private void viewTagRowSection(RecyclerView.ViewHolder holder, int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                // A tag row carries a single CurationTagData, not a list.
                final CurationTagData curationTagData = (CurationTagData) dealCurationBaseRows.get(position).getDataObject();
                final TagRowViewHolder viewHolder = (TagRowViewHolder) holder;
                viewHolder.position = position;
                viewHolder.tagTitle.setText(curationTagData.getTitle());

                viewHolder.mainLayout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The listener is checked at click time, so clicks before a
                                // listener is set are neither tracked nor forwarded.
                                if (null != onTagListener) {
                                    GtmTrack track = new GtmTrack(
                                            "Android | " + pageType + " | " + subType + " | Tag List",
                                            curationTagData.getTitle(), "Tag List", position, pageType,
                                            subType);
                                    track.setScreenName(screenName);
                                    GTMUtils.getInstance().trackClick(context, track, pageName);
                                    onTagListener.onRowTagClick(curationTagData, position);
                                }
                            }
                        });
            }
        }

        private void viewSortTypeSection(RecyclerView.ViewHolder holder, int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                final SortViewHolder sortViewHolder = (SortViewHolder) holder;
                sortViewHolder.position = position;
                // The count is turned into text with String.valueOf; for example, 125 becomes
                // "125" and is inserted into items_count_text. When it is null, the text view
                // keeps its previous value.
                if (dealCurationBaseRows.get(position).getExtraParam() != null) {
                    String extraParam = String.valueOf(dealCurationBaseRows.get(position).getExtraParam());
                    String showingResultsCount = context.getString(R.string.items_count_text, extraParam);
                    sortViewHolder.showingResultTextView.setText(showingResultsCount);
                }
                // The toggle for the current mode is disabled and the other one enabled, and the
                // two color filters swap between the modes.
                if (unitViewMode == DealCurationSectionType.UNIT_GRID_SECTION) {
                    sortViewHolder.listImageView.setEnabled(true);
                    sortViewHolder.gridImageView.setEnabled(false);
                    sortViewHolder.listImageView.setColorFilter(getParsedColor("#d8d6d4"));
                    sortViewHolder.gridImageView.setColorFilter(getParsedColor("#656565"));

                } else if (unitViewMode == DealCurationSectionType.UNIT_LIST_SECTION) {
                    sortViewHolder.listImageView.setEnabled(false);
                    sortViewHolder.gridImageView.setEnabled(true);
                    sortViewHolder.listImageView.setColorFilter(getParsedColor("#656565"));
                    sortViewHolder.gridImageView.setColorFilter(getParsedColor("#d8d6d4"));

                }
                sortViewHolder.sortImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onSortLayoutListener) {
                            // Campaign data is always passed as null from this row, so the
                            // listener must accept null.
                            onSortLayoutListener.onSortClick(null, sortViewHolder.sortImageView, position);
                        }
                    }
                });

                sortViewHolder.gridImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onSortLayoutListener) {
                            // Both toggle views are passed so the listener can update their
                            // enabled state and tint after switching mode.
                            onSortLayoutListener.onGridModeClick(null, sortViewHolder.listImageView, sortViewHolder.gridImageView, position);
                        }
                    }
                });

                sortViewHolder.listImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onSortLayoutListener) {
                            onSortLayoutListener.onListModeClick(null, sortViewHolder.listImageView, sortViewHolder.gridImageView, position);
                        }
                    }
                });

            }
        }
    }

    /**
     * Receives tag clicks from tag rows and tag carousels after they have been tracked.
     */
    public interface OnTagListener {
        void onRowTagClick(CurationTagData curationTagData, int position);
    }

    /**
     * Receives clicks from the sort row. The campaign data argument is always null when called
     * from this class.
     */
    public interface OnSortLayoutListener {
        void onSortClick(CurationCampaignData curationCampaignData, ImageView sortImageView, int position);

        void onGridModeClick(CurationCampaignData curationCampaignData, ImageView listImageView, ImageView gridImageView, int position);

        void onListModeClick(CurationCampaignData curationCampaignData, ImageView listImageView, ImageView gridImageView, int position);
    }
}
