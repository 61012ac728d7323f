package com.belvovex.app.customview.recyclerview;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationDeepLinkData;
import com.belvovex.app.R;
import com.belvovex.app.customview.numberpickerview.NumberPickerView;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.DateUtils;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.module.curation.AdvertisementBanner;
import com.belvovex.app.module.curation.DealCurationBaseRow;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.ArrayList;

/**
 * RecyclerView for the deals curation page. The host fills the public fields (listeners, tracking
 * names, screenWidth) before rows are bound, and the nested adapter reads them at bind and click
 * time.
 */
public class DealsPageCurationRecyclerView extends RecyclerView {

    /**
     * Holder for one campaign grid tile. position is overwritten on every bind.
     */
    public static class CampaignGridViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleTextView;
        public FrameLayout mainLayout;
        public int position;

        public CampaignGridViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_CampaignGrid_Image);
            this.titleTextView = (TextView) itemView.findViewById(R.id.TextView_CampaignGrid_Label);
            this.mainLayout = (FrameLayout) itemView.findViewById(R.id.LinearLayout_CampaignGrid_MainLayout);
        }
    }

    /**
     * Holder for an advertisement banner image. position is overwritten on every bind.
     */
    public static class AdvertisementBannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView advertisementBannerImageView;
        public int position;

        public AdvertisementBannerViewHolder(View itemView) {
            super(itemView);
            this.advertisementBannerImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_AdvertisementBannerImage);
        }
    }

    public Context context;
    public String screenName;
    public OnBigCampaignClickListener onBigCampaignClickListener;
    public OnGridCampaignClickListener onGridCampaignClickListener;
    public OnAdvertisementBannerListener onAdvertisementBannerListener;
    public OnPageRefreshed onPageRefreshed;
    public CurationCampaignData curationCampaignData;
    public boolean isBundleShowOffersActiveOnApptimize;

    /**
     * -1 is the value of LayoutParams.MATCH_PARENT, so until the host sets a width, banners laid
     * out with this value fill their parent's width.
     */
    public int screenWidth = -1;
    /**
     * While true, every running countdown cancels itself at its next tick, at most a second later.
     * Timers started while it stays true stop on their first tick.
     */
    public boolean isTimersCanceled = false;

    public String clickType;
    public String pageName;
    public String pageType;
    public String subType;

    /**
     * Each view* method casts the holder and the row's data to the types for that row, so a row
     * must be bound with a holder of the matching class.
     */
    public class DealsCurationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<DealCurationBaseRow> dealCurationBaseRows;

        /**
         * A non-empty appShippingCountry preference turns on the CBT price: the label gets
         * blue_color and the converted value is shown. With the preference empty, the label gets
         * sort_text and the value is hidden.
         */
        private void showCBTPrice(final TextView productPriceCBTValueTextView, final double
                productPriceCBTValueDouble, TextView productPriceLabelTextView) {
            int color;
            String cbtCountryCode = PreferenceHandler.getString(context, "appShippingCountry", "");

            if (!TextUtils.isEmpty(cbtCountryCode)) {
                color = R.color.blue_color;
            } else {
                color = R.color.sort_text;
            }
            productPriceLabelTextView.setTextColor(getResources().getColor(color));
            if (TextUtils.isEmpty(cbtCountryCode)) {
                productPriceCBTValueTextView.setVisibility(GONE);

            } else {
                productPriceCBTValueTextView.setText(AppUtil.convertIntoCBTCurrency(productPriceCBTValueDouble));
                productPriceCBTValueTextView.setVisibility(View.VISIBLE);
            }
        }

        private void viewBigCampaignSection(final RecyclerView.ViewHolder holder, final int position) {

            // With a null or empty row list nothing is bound, and the holder keeps whatever it
            // showed before.
            if (dealCurationBaseRows == null || dealCurationBaseRows.isEmpty()) {
                return;
            }

            // The row's data object must be a CurationCampaignData, or this cast throws
            // ClassCastException.
            CurationCampaignData campaignData = (CurationCampaignData) dealCurationBaseRows.get(position).getDataObject();


            final BigCampaignViewHolder bigCampaignViewHolder = ((BigCampaignViewHolder) holder);

            // The click handler below captures this bind-time position for tracking and for the
            // callback.
            bigCampaignViewHolder.position = position;

            bigCampaignViewHolder.campaignTitleTextView.setText(campaignData.getTitle());

            // INVISIBLE keeps the title's space, so the banner layout does not shift between
            // campaigns.
            if (campaignData != null && campaignData.isTitleOverlayShowed()) {

                bigCampaignViewHolder.campaignTitleTextView.setVisibility(View.VISIBLE);

            } else {

                bigCampaignViewHolder.campaignTitleTextView.setVisibility(View.INVISIBLE);
            }

            // A recycled holder may still run the timer of the campaign it showed before. It is
            // cancelled first so that timer stops writing into this row.
            if (bigCampaignViewHolder.bigCampaignCountDownTimer != null) {
                bigCampaignViewHolder.bigCampaignCountDownTimer.cancel();
                bigCampaignViewHolder.bigCampaignCountDownTimer = null;
            }

            // A countdown needs both the flag and an end date. Otherwise the countdown area is
            // hidden entirely.
            if (campaignData != null && campaignData.isShowCountdown() && campaignData.getEndsAtCalendar() != null) {

                long endTime = campaignData.getEndsAtCalendar().getTimeInMillis();
                // getTimeInMillis is epoch milliseconds whatever the calendar's time zone, so the
                // difference does not depend on the zone.
                long currentTime = DateUtils.getCalenderWithGMTTimeZone().getTimeInMillis();


                long leftTimeInMillis = endTime - currentTime;

                // An already ended campaign shows the expired text without a timer and without
                // asking for a page refresh. A difference of exactly 0 starts a timer that
                // finishes at once.
                if (leftTimeInMillis < 0) {
                    bigCampaignViewHolder.campaignCountdownRelativeLayout.setVisibility(VISIBLE);
                    bigCampaignViewHolder.campaignCountdownTextView.setVisibility(VISIBLE);
                    bigCampaignViewHolder.campaignCountdownTextView.setText(context.getString(R.string
                            .campaign_expired));
                } else {
                    bigCampaignViewHolder.campaignCountdownRelativeLayout.setVisibility(VISIBLE);
                    bigCampaignViewHolder.campaignCountdownTextView.setVisibility(VISIBLE);
                    // Ticks every 1000 ms. The timer is kept on the holder so a later bind can
                    // cancel it.
                    bigCampaignViewHolder.bigCampaignCountDownTimer = new CountDownTimer(leftTimeInMillis, 1000) {
                        @Override
                        public void onFinish() {
                            // When the countdown reaches zero, the row shows the expired text and
                            // the host is asked to refresh the page, if a refresh listener is set.
                            cancel();
                            bigCampaignViewHolder.campaignCountdownRelativeLayout.setVisibility(VISIBLE);
                            bigCampaignViewHolder.campaignCountdownTextView.setVisibility(VISIBLE);
                            bigCampaignViewHolder.campaignCountdownTextView.setText(context.getString(R.string
                                    .campaign_expired));
                            if (onPageRefreshed != null) {
                                onPageRefreshed.refreshPage();
                            }
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The shared flag on the outer view is polled each tick. That is how
                            // the host stops all countdowns without holding references to them.
                            if (DealsPageCurationRecyclerView.this.isTimersCanceled == true) {
                                cancel();
                            } else {

                                String time = DateUtils.getDurationBreakdown(millisUntilFinished, context);

                                bigCampaignViewHolder.campaignCountdownTextView.setText(getCampaignRemainingTime(time));

                            }
                        }
                    }.start();
                }

            } else {

                bigCampaignViewHolder.campaignCountdownRelativeLayout.setVisibility(GONE);
            }

            String url = null;
            if (campaignData != null) {
                url = campaignData.getBannerImages().getXl();
            }

            ImageUtil.getInstance().loadImageWithPlaceHolder(ImageUtil.getInstance().getRequestManager(DealsPageCurationRecyclerView.this), url, bigCampaignViewHolder.campaignNetworkImageView, R.drawable.banner_bg);

            bigCampaignViewHolder.mainLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {

                    // The click is tracked only when a listener is registered. The callback
                    // additionally needs campaign data.
                    if (onBigCampaignClickListener != null) {

                        String label = campaignData != null ? campaignData.getTitle() : "";

                        final GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Big Campaign Banner", label, "Big Campaign Banner", position, pageType, subType);
                        track.setScreenName(screenName);
                        GTMUtils.getInstance().trackClick(context, track, pageName);

                        if (campaignData != null) {
                            onBigCampaignClickListener.onBigCampaignClick(campaignData, position);
                        }
                    }
                }
            });
        }

        private void viewAdvertisementBarSection(final RecyclerView.ViewHolder holder, final int position) {

            if (dealCurationBaseRows == null || dealCurationBaseRows.isEmpty()) {
                return;
            }

            // The banner comes from the row's extra param. A row without one is left unbound.
            final AdvertisementBanner advertisementBanner = (AdvertisementBanner) dealCurationBaseRows.get(position).getExtraParam();

            if (advertisementBanner == null) {
                return;
            }

            final AdvertisementBannerViewHolder advertisementBannerViewHolder = ((AdvertisementBannerViewHolder) holder);

            advertisementBannerViewHolder.position = position;

            // The row key must be a String. It becomes the tracking label on click.
            final String key = (String) dealCurationBaseRows.get(position).getKey();

            // Once a height is known, the image loads straight into the view at that fixed size,
            // so the row does not resize after the bitmap arrives.
            if (advertisementBanner.isHeightCalculated() == true) {

                ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(DealsPageCurationRecyclerView.this), advertisementBanner.getImageUrl(), advertisementBannerViewHolder.advertisementBannerImageView);

                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(screenWidth, advertisementBanner.getHeight());
                advertisementBannerViewHolder.advertisementBannerImageView.setLayoutParams(imageViewParams);

            } else {

                // First bind of this banner: the bitmap is measured here and its scaled height is
                // stored on the banner, so later binds take the branch above.
                SimpleTarget target = new SimpleTarget<BitmapDrawable>() {

                    @Override
                    public void onLoadFailed(@Nullable final Drawable errorDrawable) {

                        super.onLoadFailed(errorDrawable);

                        advertisementBannerViewHolder.advertisementBannerImageView.setVisibility(GONE);

                        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(screenWidth, 0);
                        advertisementBannerViewHolder.advertisementBannerImageView.setLayoutParams(imageViewParams);

                        advertisementBanner.setHeightCalculated(true);
                        advertisementBanner.setHeight(0);
                    }

                    @Override
                    public void onResourceReady(@NonNull BitmapDrawable resource, @Nullable
                    Transition<? super BitmapDrawable> transition) {

                        advertisementBannerViewHolder.advertisementBannerImageView.setVisibility(VISIBLE);

                        Bitmap bitmap = resource.getBitmap();

                        if (bitmap != null) {

                            int imageWidth = bitmap.getWidth();
                            int imageHeight = bitmap.getHeight();

                            // Scales the image height to the screen width, keeping the aspect
                            // ratio. For example, screenWidth 1080 and a 600x200 bitmap give
                            // 1080*200/600 = 360. Multiplying first matters: 200/600 in integer
                            // division is 0.
                            int calculatedHeight = (screenWidth * imageHeight) / imageWidth;

                            LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(screenWidth, calculatedHeight);

                            advertisementBannerViewHolder.advertisementBannerImageView.setImageBitmap(bitmap);
                            advertisementBannerViewHolder.advertisementBannerImageView.setLayoutParams(imageViewParams);

                            // Only a positive height is cached. A result of 0, as with a very wide
                            // image, leaves the banner uncalculated, so the next bind measures
                            // again.
                            if (calculatedHeight > 0) {

                                advertisementBanner.setHeightCalculated(true);
                                advertisementBanner.setHeight(calculatedHeight);
                            }

                        }
                    }
                };

                advertisementBanner.setTarget(target);

                ImageUtil.getInstance().loadImageWithTarget(ImageUtil.getInstance().getRequestManager(context), advertisementBanner.getImageUrl(), target);
            }

            advertisementBannerViewHolder.advertisementBannerImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {

                    // Only rows whose data is a CurationDeepLinkData respond to a tap. Any other
                    // data is ignored.
                    if (dealCurationBaseRows.get(position).getDataObject() != null && dealCurationBaseRows.get(position).getDataObject() instanceof CurationDeepLinkData) {

                        CurationDeepLinkData clickedCPItem = (CurationDeepLinkData) dealCurationBaseRows.get(position).getDataObject();

                        if (onAdvertisementBannerListener != null) {

                            if (TextUtils.isEmpty(clickType)) {

                                GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | image Banner", key, "image Banner", position, pageType, subType);
                                track.setScreenName(screenName);
                                GTMUtils.getInstance().trackClick(context, track, pageType);

                            } else {

                                GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | image Banner", key, "image Banner", position, pageType, subType);
                                track.setScreenName(screenName);
                                GTMUtils.getInstance().trackClick(context, track, pageType);
                            }

                            onAdvertisementBannerListener.onAdvertisementBannerClick(clickedCPItem, pageType, pageName);
                        }
                    }

                }
            });

        }


        /**
         * Exactly one buy mode is applied, in this order of precedence: BOGO, then virtual bundle,
         * then the regular product. The regular product shows either the bundle button or the
         * number picker.
         */
        private void viewBuyButton(Product product, CurationCampaignData campaignData, AppCompatButton
                viewBundleBuyButton,
                                   FrameLayout
                                           campaignBuyLayout, NumberPickerView numberPickerView, TextView
                                           productBonusLabelTextView,
                                   TextView productOldPriceTextView, boolean
                                           isSimpleProduct) {

            if (isBogo(campaignData)) {

                numberPickerView.setVisibility(GONE);
                productBonusLabelTextView.setVisibility(VISIBLE);
                productOldPriceTextView.setVisibility(VISIBLE);
                campaignBuyLayout.setVisibility(GONE);
                viewBundleBuyButton.setVisibility(VISIBLE);
                viewBundleBuyButton.setBackgroundResource(R.drawable.background_bogo_buy_button_rectangle);
                viewBundleBuyButton.setText(context.getString(R.string.bogo_get_promotion_text));

            } else if (isVirtualBundle(campaignData)) {

                numberPickerView.setVisibility(GONE);
                // INVISIBLE rather than GONE keeps the bonus and old price slots, so virtual
                // bundle rows line up with the others.
                productBonusLabelTextView.setVisibility(INVISIBLE);
                productOldPriceTextView.setVisibility(INVISIBLE);
                campaignBuyLayout.setVisibility(GONE);
                viewBundleBuyButton.setVisibility(VISIBLE);
                viewBundleBuyButton.setBackgroundResource(R.drawable.background_virtual_bundle_buy_button_rectangle);
                viewBundleBuyButton.setText(context.getString(R.string.virtual_bundle_view_bundle));
            } else {

                campaignBuyLayout.setVisibility(GONE);
                // && binds tighter than ||. The bundle button shows when the bundle is available,
                // the Apptimize flag is on and the units are not BOGO, or when the units are BOGO
                // with more than one bundle. The second case does not depend on the Apptimize
                // flag.
                if (isBundleAvailableInProduct(product) && isBundleShowOffersActiveOnApptimize && product.getBundleUnits() != null && !product.getBundleUnits().isBuyOneGetOne(true) || product.getBundleUnits() != null && product.getBundleUnits().isBuyOneGetOne(true) && product.getBundleUnits().getBundlesCount() > 1) {
                    viewBundleBuyButton.setVisibility(VISIBLE);
                    numberPickerView.setVisibility(GONE);
                    viewBundleBuyButton.setText(context.getString(R.string.check_bundle));
                    viewBundleBuyButton.setBackgroundResource(R.drawable.background_buy_button_rectangle);
                } else {
                    viewBundleBuyButton.setVisibility(GONE);
                    numberPickerView.setVisibility(VISIBLE);
                    numberPickerView.setCartTextView(context.getString(R.string.add_to_cart));
                }
                productBonusLabelTextView.setVisibility(VISIBLE);

                // The struck-through old price shows only for simple products in campaigns with
                // price strike enabled. Otherwise it stays INVISIBLE so the layout keeps its
                // space.
                if (campaignData != null && campaignData.isShowPriceStrike()) {

                    if (isSimpleProduct) {

                        productOldPriceTextView.setVisibility(VISIBLE);

                    } else {

                        productOldPriceTextView.setVisibility(INVISIBLE);
                    }

                } else {

                    productOldPriceTextView.setVisibility(INVISIBLE);
                }

            }
        }

        private void viewCampaignGridSection(final RecyclerView.ViewHolder holder, final int position) {

            if (dealCurationBaseRows == null || dealCurationBaseRows.isEmpty()) {
                return;
            }

            // The row's data object must be a CurationCampaignData with main images set.
            final CurationCampaignData gridCurationCampaignData = (CurationCampaignData) dealCurationBaseRows.get(position).getDataObject();

            final CampaignGridViewHolder campaignGridViewHolder = ((CampaignGridViewHolder) holder);

            campaignGridViewHolder.position = position;

            campaignGridViewHolder.titleTextView.setText(gridCurationCampaignData.getTitle());

            // The title text is already set above. This branch only decides whether it is visible.
            if (gridCurationCampaignData.isTitleOverlayShowed()) {

                campaignGridViewHolder.titleTextView.setText(gridCurationCampaignData.getTitle());
                campaignGridViewHolder.titleTextView.setVisibility(View.VISIBLE);
            } else {

                campaignGridViewHolder.titleTextView.setVisibility(View.INVISIBLE);
            }

            ImageUtil.getInstance().loadImageWithPlaceHolder(ImageUtil.getInstance().getRequestManager(DealsPageCurationRecyclerView.this), gridCurationCampaignData.getMainImages().getXl(), campaignGridViewHolder.imageView, R.drawable.banner_bg);

            campaignGridViewHolder.mainLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {

                    if (onGridCampaignClickListener != null) {

                        if (TextUtils.isEmpty(clickType)) {

                            GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Campaign Grid", gridCurationCampaignData.getTitle(), "Campaign Grid", position, pageType, subType);
                            track.setScreenName(screenName);
                            GTMUtils.getInstance().trackClick(context, track, pageName);

                        } else {

                            GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Campaign Grid", gridCurationCampaignData.getTitle(), "Campaign Grid", position, pageType, subType);
                            track.setScreenName(screenName);
                            GTMUtils.getInstance().trackClick(context, track, pageName);
                        }

                        // The callback gets the campaign and the position captured at bind time.
                        onGridCampaignClickListener.onGridCampaignClick(gridCurationCampaignData, position);
                    }
                }
            });
        }
    }
}
