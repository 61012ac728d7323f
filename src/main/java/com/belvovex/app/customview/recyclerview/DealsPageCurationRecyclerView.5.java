package com.belvovex.app.customview.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationCollectionData;
import com.belvovex.apimanager.response.curation.CurationTagData;
import com.belvovex.app.R;
import com.belvovex.app.customview.flowlayout.FlowLayout;
import com.belvovex.app.mobileutils.DateUtils;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.curation.DealCurationBaseRow;
import com.belvovex.app.module.curation.DealCurationSectionType;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * RecyclerView for the deals curation page. It holds one optional listener per section type and
 * the page fields (pageType, subType, screenName, pageName) that go into the click-tracking
 * labels. Every listener is checked for null before use, so any of them may be left unset.
 */
public class DealsPageCurationRecyclerView extends RecyclerView {
    public OnTagListener onTagListener;
    public OnSmallCampaignClickListener onSmallCampaignClickListener;
    public OnFeaturedUnitsGridListener onFeaturedUnitsGridListener;
    public OnFeaturedTagsGridListener onFeaturedTagsGridListener;
    public OnFloatingTagsListener onFloatingTagsListener;
    public OnCollectionsCarousalListener onCollectionsCarousalListener;

    public Context context;
    public boolean isTimersCanceled = false;
    public String pageType, subType, screenName, pageName;

    public static class SingleTagViewHolder extends RecyclerView.ViewHolder {
        public ImageView tagNetworkImageView;
        public TextView tagTitle;
        public CardView mainLayout;
        public int position;

        public SingleTagViewHolder(View v) {
            super(v);
            mainLayout = (CardView) v.findViewById(R.id.LinearLayout_SingleTag_MainLayout);
            tagTitle = (TextView) v.findViewById(R.id.TextView_SingleTag_Label);
            tagNetworkImageView = (ImageView) v.findViewById(R.id.NetworkImageView_SingleTag_Image);
        }
    }

    public static class FloatingTagsViewHolder extends RecyclerView.ViewHolder {
        public FlowLayout flowLayout;
        public TextView campaignNameTextView;
        public int position;

        public FloatingTagsViewHolder(View v) {
            super(v);
            flowLayout = (FlowLayout) v.findViewById(R.id.FlowLayout_FloatingTags);
            campaignNameTextView = (TextView) v.findViewById(R.id.TextView_FloatingText_CampaignNameText);
        }
    }

    /**
     * This holder is an inner class, not static, because its constructor reads pageType, subType,
     * title and screenName from the enclosing view. Those values are copied into the carousel when
     * the holder is created, so later changes to them do not reach holders that already exist.
     */
    public class CollectionsCarousalViewHolder extends RecyclerView.ViewHolder{

        public CollectionCarousalRecyclerView collectionCarousalRecyclerView;
        public int position;

        public CollectionsCarousalViewHolder(View itemView) {
            super(itemView);
            collectionCarousalRecyclerView = (CollectionCarousalRecyclerView) itemView.findViewById(R.id.CollectionCarousal_RecyclerView);
            collectionCarousalRecyclerView.setPageAndSubType(pageType,subType,title,screenName);
        }
    }

    public static class CampaignCountDownViewHolder extends RecyclerView.ViewHolder {
        public TextView campaignTextView;
        public ImageView campaignImageView;
        public int position;

        public CampaignCountDownViewHolder(View v) {
            super(v);
            campaignTextView = (TextView) v.findViewById(R.id.TextView_Campaign_Countdown);
            campaignImageView = (ImageView) v.findViewById(R.id.ImageView_CountDown);
        }
    }

    public static class SmallCampaignViewHolder extends RecyclerView.ViewHolder {
        public ImageView campaignNetworkImageView;
        public TextView campaignTitleTextView;
        public CardView mainLayout;
        public int position;

        public SmallCampaignViewHolder(View v) {
            super(v);
            campaignNetworkImageView = (ImageView) v.findViewById(R.id.NetworkImageView_Campaign_Image);
            campaignTitleTextView = (TextView) v.findViewById(R.id.TextView_Campaign_Title);
            mainLayout = (CardView) v.findViewById(R.id.LinearLayout_SmallCampaign_MainLayout);
        }
    }

    public class DealsCurationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<DealCurationBaseRow> dealCurationBaseRows;

        /**
         * Each view* method casts the row's data object to the type its section expects. A row
         * whose data does not match its section type fails with ClassCastException. An empty or
         * null row list skips binding.
         */
        private void viewCountDownSection(RecyclerView.ViewHolder holder, final int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                final CurationCampaignData campaignCountDownData = (CurationCampaignData) dealCurationBaseRows.get(position).getDataObject();
                final CampaignCountDownViewHolder campaignCountDownViewHolder = (CampaignCountDownViewHolder) holder;
                campaignCountDownViewHolder.position = position;
                if (campaignCountDownData.isShowCountdown()) {
                    if (campaignCountDownData.getEndsAtCalendar() != null) {
                        // Every bind creates its own Timer thread. It stops only when the time
                        // runs out, when the breakdown text is null, or when isTimersCanceled is
                        // true at a tick with time still left.
                        final Timer timer = new Timer();

                        // refresh the remaining time every second on the UI thread
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // This runs on the timer thread. Both values are epoch
                                // milliseconds, so the time zone of either calendar does not
                                // change the difference. For example, an end 90,000 ms after now
                                // gives 90,000, and an end already passed gives a negative value.
                                long timeInMilliSeconds = campaignCountDownData.getEndsAtCalendar().getTimeInMillis() - DateUtils.getCalenderWithGMTTimeZone().getTimeInMillis();
                                // Views are updated only when the context is an Activity. With any
                                // other context the timer keeps ticking but never touches the UI.
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The position was captured when the row was bound, so
                                            // the row removed from the list is the one at that
                                            // index now, which may not be the same row if the list
                                            // has changed since.
                                            if (timeInMilliSeconds < 0) {
                                                timer.cancel();
                                                dealCurationBaseRows.remove(position);
                                                campaignCountDownViewHolder.campaignTextView.setText(context.getString(R.string.campaign_expired));
                                            } else {
                                                String remainingTime = DateUtils.getDurationBreakdown(timeInMilliSeconds, context);
                                                // isTimersCanceled is read only here. Setting it
                                                // stops each running countdown at its next tick,
                                                // without updating the text again.
                                                if (remainingTime != null && !isTimersCanceled) {
                                                    campaignCountDownViewHolder.campaignTextView.setText(getCampaignRemainingTime(remainingTime));
                                                    campaignCountDownViewHolder.campaignTextView.setVisibility(View.VISIBLE);
                                                } else {
                                                    timer.cancel();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }, 0, 1000);
                    }
                }

            }
        }

        private void viewSingleTagSection(RecyclerView.ViewHolder holder, final int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                ImageUtil imageUtil = ImageUtil.getInstance();
                final CurationTagData singleCampaignTagData = (CurationTagData) dealCurationBaseRows.get(position).getDataObject();
                SingleTagViewHolder singleTagViewHolder = (SingleTagViewHolder) holder;
                singleTagViewHolder.position = position;
                singleTagViewHolder.tagTitle.setText(singleCampaignTagData.getTitle());
                singleTagViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onTagListener != null) {
                                onTagListener.onRowTagClick(singleCampaignTagData, position);
                            }
                    }
                });

                // The row, not the tag data, decides between the banner image and the main image.
                // Both use the XL size and the same placeholder.
                if (dealCurationBaseRows.get(position).isUseBannerImage()) {
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this), singleCampaignTagData.getBannerImages().getXl(), singleTagViewHolder.tagNetworkImageView, R.drawable.banner_bg);
                } else {
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this), singleCampaignTagData.getMainImages().getXl(), singleTagViewHolder.tagNetworkImageView, R.drawable.banner_bg);
                }
            }
        }

        private void viewSmallCampaignSection(RecyclerView.ViewHolder holder, final int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                final CurationCampaignData smallCurationCampaign = (CurationCampaignData) dealCurationBaseRows.get(position).getDataObject();
                SmallCampaignViewHolder smallCampaignViewHolder = (SmallCampaignViewHolder) holder;
                smallCampaignViewHolder.position = position;
                smallCampaignViewHolder.campaignTitleTextView.setText(smallCurationCampaign.getTitle());
                if (smallCurationCampaign.isTitleOverlayShowed()) {
                    smallCampaignViewHolder.campaignTitleTextView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the title's space, so the banner layout
                    // does not shift when the overlay is hidden.
                    smallCampaignViewHolder.campaignTitleTextView.setVisibility(View.INVISIBLE);
                }
                ImageUtil imageUtil = ImageUtil.getInstance();
                imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this), smallCurationCampaign.getBannerImages().getXl(), smallCampaignViewHolder.campaignNetworkImageView, R.drawable.banner_bg);
                smallCampaignViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onSmallCampaignClickListener != null) {
                            // Tracking fires only when a listener is set. For example, pageType
                            // "deals" and subType "today" give the label "Android | deals | today
                            // | Small Banner".
                            GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Small Banner", smallCurationCampaign.getTitle(), "Small Banner", position, pageType, subType);
                            track.setScreenName(screenName);
                            GTMUtils.getInstance().trackClick(context, track, pageName);
                                onSmallCampaignClickListener.onSmallCampaignClick(smallCurationCampaign, position);
                            }
                    }
                });
            }
        }

        private void viewCollectionsCarousalSection(RecyclerView.ViewHolder holder, int position) {
             CollectionsCarousalViewHolder collectionsCarousalViewHolder = (CollectionsCarousalViewHolder) holder;
            collectionsCarousalViewHolder.position = position;
            // The listener is attached even when there are no rows. Inside it, position is the
            // carousel's own parameter, which shadows the outer row position, so the tracked and
            // reported index is the collection's index within the carousel.
            CollectionCarousalRecyclerView.OnCollectionCarousallListener onCollectionCarousallListener = new CollectionCarousalRecyclerView.OnCollectionCarousallListener() {
                @Override
                public void onCollectionClick(CurationCollectionData collection, final int position) {
                    if (onCollectionsCarousalListener != null) {
                        GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Collection Grid", collection.getTitle(), "Collection Grid", position, pageType, subType);
                        track.setScreenName(screenName);
                        GTMUtils.getInstance().trackClick(context,track , pageName);
                        onCollectionsCarousalListener.onCollectionsCarousalClick(collection,position);
                    }
                }
            };
            collectionsCarousalViewHolder.collectionCarousalRecyclerView.setOnCollectionCarousallListener(onCollectionCarousallListener);
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                ArrayList<CurationCollectionData> collectionDataArrayList = (ArrayList<CurationCollectionData>)dealCurationBaseRows.get(position).getDataObject();
                collectionsCarousalViewHolder.collectionCarousalRecyclerView.setData(collectionDataArrayList);
            }
        }

        private void viewFloatingTagsSection(RecyclerView.ViewHolder holder, final int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                final FloatingTagsViewHolder floatingTagsViewHolder = (FloatingTagsViewHolder) holder;
                floatingTagsViewHolder.position = position;
                // Recycled holders still contain the previous row's tags. Clearing them first
                // stops the tags from piling up on each rebind.
                floatingTagsViewHolder.flowLayout.removeAllViews();
                final ArrayList<CurationTagData> curationTagDataArrayList = (ArrayList<CurationTagData>) dealCurationBaseRows.get(position).getDataObject();
                int countTag = 0;
                for (CurationTagData curationTagData : curationTagDataArrayList) {
                    TextView floatingTagView = new TextView(context);
                    floatingTagView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // the view's tag holds the index of its tag data
                            int tagPosition = (int) view.getTag();
                            final CurationTagData curationTagObj = curationTagDataArrayList.get(tagPosition);
                            if (onFloatingTagsListener != null) {
                                GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Featured Tags", curationTagObj.getTitle(), "Featured Tags", position, pageType, subType);
                                track.setScreenName(screenName);
                                GTMUtils.getInstance().trackClick(context, track, pageType);
                                onFloatingTagsListener.onFloatingTagsClick(dealCurationBaseRows.get(position).getCurationCampaignData(),curationTagObj,position);
                            }
                        }
                    });
                    // The view tag stores the index into curationTagDataArrayList that the click
                    // handler reads back. For example, the third tag gets 2. The order of addView
                    // and of this counter must stay the same.
                    floatingTagView.setTag(countTag);
                    floatingTagView.setText(curationTagData.getTitle());
                    floatingTagView.setTextColor(Color.WHITE);
                    floatingTagView.setBackgroundResource(R.drawable.background_floating_tags);
                    floatingTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    // Padding, margins and the 16 below the margins are raw pixels, not dp, so
                    // tags look smaller on denser screens. Only the text size scales, because it
                    // uses SP.
                    floatingTagView.setPadding(26, 12, 26, 12);

                    ViewGroup.MarginLayoutParams layoutParams;

                    layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    layoutParams.setMargins(0, 18, 18, 0);
                    floatingTagView.setLayoutParams(layoutParams);
                    floatingTagsViewHolder.flowLayout.addView(floatingTagView);
                    countTag++;
                }
                // For this section the row's extra parameter is expected to be a String, the
                // campaign name.
                String campaignName = (String) dealCurationBaseRows.get(position).getExtraParam();
                floatingTagsViewHolder.campaignNameTextView.setText(campaignName);
            }
        }

        private void viewProductGridSection(RecyclerView.ViewHolder holder, final int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                final ProductsGridViewHolder productsGridViewHolder = (ProductsGridViewHolder) holder;
                final Product dataItem = (Product) dealCurationBaseRows.get(position).getDataObject();
                productsGridViewHolder.productPrice.setText(dataItem.getOffer_price_formatted());
                // The strike-through price is shown only for a positive MSRP. INVISIBLE keeps the
                // price row's height the same across cells.
                if (dataItem.getMsrp() > 0.0) {
                    productsGridViewHolder.productPriceStrike.setVisibility(View.VISIBLE);
                    productsGridViewHolder.productPriceStrike.setText(dataItem.getMsrp_formatted());
                    // OR-ing the flag keeps the view's other paint flags. The flag is never
                    // cleared, but the view is hidden whenever it is not set here.
                    productsGridViewHolder.productPriceStrike.setPaintFlags(productsGridViewHolder.productPriceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    productsGridViewHolder.productPriceStrike.setVisibility(View.INVISIBLE);
                }
                // This uses the first large image, so the product must have at least one.
                ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(DealsPageCurationRecyclerView.this), (String) dataItem.getLargeImages().get(0), productsGridViewHolder.productImage);
                ViewGroup.LayoutParams layoutParams = productsGridViewHolder.productGridMainLayout.getLayoutParams();

                productsGridViewHolder.productGridMainLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onFeaturedUnitsGridListener != null) {
                            onFeaturedUnitsGridListener.onFeaturedUnitsGridClick(dealCurationBaseRows.get(position).getCurationCampaignData(),dataItem,position);
                        }
                    }
                });


                // a span of 4 with the view-more label gets a taller cell showing the campaign name
                if (dealCurationBaseRows.get(position).getSpanSize() == 4 && dealCurationBaseRows.get(position).isViewMoreLabel()) {
                    // Converts dp to px and rounds to the nearest pixel. For example, at density
                    // 2.0 the result is 235 × 2 + 0.5 = 470.5, which becomes 470 px. At density
                    // 1.5 it is 352.5 + 0.5 = 353 px.
                    layoutParams.height = (int) (235 * getResources().getDisplayMetrics().density + 0.5f);
                    productsGridViewHolder.rlCampaignName.setVisibility(View.VISIBLE);
                    productsGridViewHolder.viewMore.setEnabled(true);
                    productsGridViewHolder.campaignName.setText(dealCurationBaseRows.get(position).getCurationCampaignData().getTitle());
                    productsGridViewHolder.viewMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onFeaturedTagsGridListener != null) {
                                onFeaturedTagsGridListener.onFeaturedTagsViewMoreClick(dealCurationBaseRows.get(position).getCurationCampaignData(),position);
                            }
                        }
                    });
                } else {
                    // Same rounding, so 180 dp at density 3.0 is 540 px. View-more is disabled
                    // here so that a recycled cell does not keep a click target from a span-4 row.
                    layoutParams.height = (int) (180 * getResources().getDisplayMetrics().density + 0.5f);
                    productsGridViewHolder.viewMore.setEnabled(false);
                    productsGridViewHolder.rlCampaignName.setVisibility(View.GONE);
                }

                // The height was changed on the existing params object, and setting it back
                // triggers a new layout for the new height.
                productsGridViewHolder.productGridMainLayout.setLayoutParams(layoutParams);

            }
        }

        /**
         * Shows the rating block only when the average rating parses to a non-zero number. For
         * example, "4.5" shows 4.5, while null, "", "0" or unparseable text hide the block through
         * hideRatingBar. The count in brackets appears only when it is above zero.
         */
        private void viewRatingBar(RatingBar ratingBar, RelativeLayout ratingLayout, TextView ratingCount, Product product, DealCurationSectionType type) {
            try {
                if (product.getRatingItem() != null) {
                    String averageRating = product.getRatingItem().getAverageRating();
                    if (averageRating != null && !averageRating.equals("")) {
                        float rating = Float.parseFloat(averageRating);
                        if (rating != 0.0f) {
                            ratingBar.setRating(rating);
                            if (product.getRatingItem().getRatingCount() > 0) {
                                ratingCount.setText("(" + product.getRatingItem().getRatingCount() + ")");
                                ratingCount.setVisibility(View.VISIBLE);
                            } else {
                                ratingCount.setVisibility(View.GONE);
                            }
                            ratingLayout.setVisibility(View.VISIBLE);
                            // Returning here skips the hideRatingBar call below, which handles
                            // every other outcome.
                            return;
                        }
                    }
                    hideRatingBar(ratingLayout, type);
                } else {
                    hideRatingBar(ratingLayout, type);
                }
            } catch (NumberFormatException e) {
                SouqLog.e("Exception during parsing product rating in curation list: ", e);
                hideRatingBar(ratingLayout, type);
            }
        }
    }
}
