/*
 * Shows a deals curation page as typed rows in a RecyclerView and sends click and impression
 * events for them. The host first sets listeners, page labels and feature flags through the
 * setters, then hands over rows with init or one of the setData overloads. The inner adapter turns
 * each row's section type into a view type, inflates a matching layout and holder, and sends the
 * row to one view* binder. That binder fills the views and wires clicks, which send a tracking
 * event before calling the host listener. Attaching a holder to the window posts an impression
 * event. Countdown rows run timers that watch the shared isTimersCanceled flag.
 */
package com.belvovex.app.customview.recyclerview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationCollectionData;
import com.belvovex.apimanager.response.curation.CurationDeepLinkData;
import com.belvovex.apimanager.response.curation.CurationTagData;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.apimanager.response.homemarketingbulk.HomeBulkSection;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.customview.flowlayout.FlowLayout;
import com.belvovex.app.customview.numberpickerview.NumberPickerView;
import com.belvovex.app.customview.numberpickerview.QuantityChangeListener;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.DateUtils;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.HtmlUtils;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.ScreenDensityUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.curation.AdvertisementBanner;
import com.belvovex.app.module.curation.DealCurationBaseRow;
import com.belvovex.app.module.curation.DealCurationSectionType;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * RecyclerView for deal curation rows, laid out on a 4-column grid. It holds the click listeners
 * the rows report to, the page labels set by setCampaignType, and a cache of parsed HTML keyed by
 * index and text hash.
 *
 * The page type, subtype, page name, screen name and title feed the tracking labels. They are read
 * when each posted runnable runs, not when it is posted.
 */
public class DealsPageCurationRecyclerView extends RecyclerView {
    public static final int HORIZONTAL_PADDING_VALUE = 26;
    public static final int VERTICAL_PADDING_VALUE = 12;
    public static final int TEXT_SIZE = 16;
    public static final int RIGHT_MARGIN = 18;
    public static final int NORMAL_BUTTON_TEXT_SIZE_IN_SP = 13;
    public static final int BOGO_BUTTON_TEXT_SIZE_IN_SP = 11;
    /**
     * Assigned from context by init and initWithInsertionNotify before any adapter exists.
     * onCreateViewHolder inflates every row through it, so it must be set before the first layout
     * pass asks for holders.
     */
    public LayoutInflater mLayoutInflater;
    /**
     * Receives unit row events: product tap, buy now, bundle offer, cart change and wishlist tap.
     * Each call site checks it for null, so when it is unset those taps do nothing.
     */
    public OnProductListener onProductListener;
    public OnFeaturedUnitsCarousalListener onFeaturedUnitsCarousalListener;
    public OnFeaturedUnitsGridListener onFeaturedUnitsGridListener;
    public OnFeaturedTagsGridListener onFeaturedTagsGridListener;
    public OnCollectionsCarousalListener onCollectionsCarousalListener;
    public OnAdvertisementBannerListener onAdvertisementBannerListener;
    /**
     * Called by a big campaign row when its countdown finishes, after the row already shows the
     * expired text.
     */
    public OnPageRefreshed onPageRefreshed;
    /**
     * Created by the first init or initWithInsertionNotify call that gets a non-empty list. Later
     * calls hand their rows to this same instance, so the grid layout manager is also installed
     * only once.
     */
    public DealsCurationRecyclerViewAdapter adapter;
    /**
     * Steers only the sort row's list and grid icons and the fallback that hides the seller badge
     * in viewUnitSection. The layout of each unit row comes from that row's own section type.
     */
    public DealCurationSectionType unitViewMode = DealCurationSectionType.UNIT_LIST_SECTION;
    public OnSortLayoutListener onSortLayoutListener;
    /**
     * Built by setLayoutManager with four columns and the span lookup below. It is the instance
     * actually installed on this view.
     */
    public GridLayoutManager gridLayoutManager;
    public OnTagListener onTagListener;
    public OnFloatingTagsListener onFloatingTagsListener;
    public OnSmallCampaignClickListener onSmallCampaignClickListener;
    public OnWideCampaignClickListener onWideCampaignClickListener;
    public OnBigCampaignClickListener onBigCampaignClickListener;
    public OnGridCampaignClickListener onGridCampaignClickListener;
    public OnMarketingSectionActionListener onMarketingSectionActionListener;
    /**
     * Kept from the constructor. init reads the screen width only when it is an Activity, and
     * countdown rows can show their text only then, since they post to the UI thread through it.
     */
    public Context context;
    /**
     * Stored by setCampaignType, which reads it to choose the tracking labels.
     */
    public String campaignType;
    public String pageName;
    public String pageNameFragment;
    public String title;
    public CurationCampaignData curationCampaignData;
    public String screenName;
    /**
     * Stored by setCampaignType, which matches substrings in it to choose subType. The banner and
     * campaign grid click handlers test it for emptiness.
     */
    public String clickType;
    /**
     * Read at every tick by both countdown kinds. While it is true, a running countdown cancels
     * itself at its next tick with time left. Only setTimersCanceled changes it.
     */
    public boolean isTimersCanceled = false;
    /**
     * Copied in by setApptimizeOnDeal and false until then. Together they decide whether unit rows
     * show bundle buttons, free shipping text and seller badges.
     */
    public boolean isBundleActiveOnApptimize, isBundleShowOffersActiveOnApptimize, isFreeShippingOnApptimize, isSrpAgsBadgeOnApptimize, isSrpFbsBadgeOnApptimize;

    /**
     * Stays -1 until init runs with an Activity context. Any other context leaves it at -1.
     * -1 is the value of LayoutParams.MATCH_PARENT, so until the host sets a width, banners laid
     * out with this value fill their parent's width.
     */
    public int screenWidth = -1;
    /**
     * Passed to onProductClick as its section type argument. setCampaignType changes it for FMCG
     * and DEALS campaigns.
     */
    public String typeOfPage;
    /**
     * First part of every tracking label, as in "Android | Deals | Campaign Page | ...".
     * setCampaignType and the Supermarket override in doGtmTracking can replace it.
     */
    public String pageType;
    /**
     * Second part of every tracking label. setCampaignType derives it from the campaign type and
     * then from the click type.
     */
    public String subType;
    /**
     * Parsed HTML, keyed by getKeyWithFormat. This class adds entries and never removes any, so
     * the map lives as long as the view.
     */
    public HashMap<String, Spanned> spannedMap;
    /**
     * Filled with the index value and the hash of the HTML. For index "A" and a value whose
     * hashCode is 42, the key is "A#42".
     */
    public final String keyFormat;
    public static final String darkColor = "#656565";
    public static final String lightColor = "#d8d6d4";
    public static final String BULLET = "\u2022";
    public static final String KEY_BOGO = "bogo";
    public static final String KEY_VIRTUAL_BUNDLE = "vb";
    public static final int PROGRESS_COLOR = 0xFF008BFF;

    /**
     * Every constructor sets the same defaults: tracking labels for a deals campaign page, an
     * empty HTML cache and the cache key format. Listeners and flags stay unset until the host
     * calls their setters.
     */
    public DealsPageCurationRecyclerView(Context context) {
        super(context);
        this.typeOfPage = "deals";
        this.pageType = "Deals";
        this.subType = "Campaign Page";
        this.context = context;
        this.spannedMap = new HashMap<>();
        this.keyFormat = "%s#%d";
    }

    /**
     * Same defaults as the one-argument constructor. The XML attributes go to RecyclerView with a
     * default style of 0.
     */
    public DealsPageCurationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.typeOfPage = "deals";
        this.pageType = "Deals";
        this.subType = "Campaign Page";
        this.context = context;
        this.spannedMap = new HashMap<>();
        this.keyFormat = "%s#%d";
    }

    /**
     * Same defaults again. The given style is passed through to RecyclerView.
     */
    public DealsPageCurationRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.typeOfPage = "deals";
        this.pageType = "Deals";
        this.subType = "Campaign Page";
        this.context = context;
        this.spannedMap = new HashMap<>();
        this.keyFormat = "%s#%d";
    }

    /**
     * A null or empty list returns at once and leaves the rows on screen unchanged. The first
     * useful call creates the adapter and layout manager. Each later call gives the rows to the
     * existing adapter and redraws every row.
     */
    public void init(ArrayList<DealCurationBaseRow> rowArrayList) {
        if (rowArrayList == null || rowArrayList.isEmpty()) {
            return;
        }

        // Only an Activity can give the screen width. With any other context screenWidth keeps its
        // previous value, which is -1 at the start.
        if (context instanceof Activity) {
            Activity mContext = (Activity) context;

            screenWidth = ScreenDensityUtil.getScreenSizeWidth(mContext);


        }

        // Refreshed on every call, so that onCreateViewHolder always has an inflater.
        mLayoutInflater = LayoutInflater.from(context);

        // On this first path the adapter keeps a reference to the caller's list itself. A later
        // clearData empties that same list.
        if (adapter == null) {
            DealsCurationRecyclerViewAdapter adapter = new DealsCurationRecyclerViewAdapter(rowArrayList);
            setAdapter(adapter);
            this.adapter = adapter;
            setLayoutManager();
        } else {

            // setData stores a copy, so the caller can change its list afterwards without changing
            // the rows shown.
            adapter.setData(rowArrayList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Narrows the return type to the adapter class, so callers reach getItem and the product
     * lookups without a cast. It is null before the first useful init.
     */
    @Override
    public DealsCurationRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Works like init but reports an insertion instead of a full redraw, and does not read the
     * screen width. On the first call it builds the adapter and ignores the insertion arguments.
     */
    public void initWithInsertionNotify(ArrayList<DealCurationBaseRow> rowArrayList, int positionStart, int itemCount) {
        if (rowArrayList == null || rowArrayList.isEmpty()) {
            return;
        }
        mLayoutInflater = LayoutInflater.from(context);

        if (adapter == null) {
            DealsCurationRecyclerViewAdapter adapter = new DealsCurationRecyclerViewAdapter(rowArrayList);
            setAdapter(adapter);
            this.adapter = adapter;
            setLayoutManager();
        } else {

            adapter.setData(rowArrayList);

            // itemCount is used here as the last inserted index, inclusive. If it equals
            // positionStart, one row is reported, so start 7 and itemCount 7 notify only position
            // 7.
            if (positionStart == itemCount) {
                adapter.notifyItemInserted(positionStart);
            } else {

                // The count is end minus start plus one. For start 10 and itemCount 14, rows 10 to
                // 14 are reported as inserted, which is five rows.
                adapter.notifyItemRangeInserted(positionStart, itemCount - positionStart + 1);

            }
        }
    }

    /**
     * Installs a four-column grid. A row's span comes from its own spanSize when that is non-zero.
     * Otherwise unit grid rows, campaign grid rows, product grid rows, and single tag grid rows
     * without a banner image take half the width, and every other row spans all four columns.
     */
    private void setLayoutManager() {
        int spanCount = 4;
        gridLayoutManager = new GridLayoutManager(context, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // getItem never returns null, since a position outside the list gets a fresh empty
                // row. So the null tests here always pass. A row whose spanSize is 3 takes three
                // of four columns, whatever its type.
                if (adapter.getItem(position) != null && !(adapter.getItem(position).getSpanSize() == 0))
                    return adapter.getItem(position).getSpanSize();

                else if (adapter.getItem(position) != null && adapter.getItem(position).getDealCurationSectionType() == DealCurationSectionType.UNIT_GRID_SECTION)
                    return 4 / 2;

                else if (null != adapter.getItem(position) && DealCurationSectionType.SINGLE_TAG_GRID_SECTION == adapter.getItem(position).getDealCurationSectionType() && !adapter.getItem(position).isUseBannerImage()) {
                    // A single tag grid row that uses its banner image skips this branch and spans
                    // all four columns. viewSingleTagSection picks the banner image for the same
                    // rows.
                    return 4 / 2;
                } else if (null != adapter.getItem(position) && DealCurationSectionType.CAMPAIGN_GRID_SECTION == adapter.getItem(position).getDealCurationSectionType()) {
                    return 4 / 2;
                } else if (null != adapter.getItem(position) && DealCurationSectionType.PRODUCTS_GRID_SECTION == adapter.getItem(position).getDealCurationSectionType()) {
                    return 4 / 2;
                } else {
                    // Full width, so the row sits alone on its line.
                    return spanCount;
                }
            }
        });

        setLayoutManager(gridLayoutManager);
        // Tells RecyclerView that adapter changes do not change the size of this view itself, so
        // inserts and removals do not trigger a full layout of the view.
        setHasFixedSize(true);
    }


    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    /**
     * Only replaces the field. It neither installs the given manager on this view nor gives it the
     * span lookup built in setLayoutManager.
     */
    public void setGridLayoutManager(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    public void setOnProductListener(OnProductListener onProductListener) {
        this.onProductListener = onProductListener;
    }

    public OnPageRefreshed getOnPageRefreshed() {
        return onPageRefreshed;
    }

    public void setOnPageRefreshed(OnPageRefreshed onPageRefreshed) {
        this.onPageRefreshed = onPageRefreshed;
    }

    public void setOnFeaturedUnitsCarousalListener(OnFeaturedUnitsCarousalListener onFeaturedUnitsCarousalListener) {
        this.onFeaturedUnitsCarousalListener = onFeaturedUnitsCarousalListener;
    }

    public void setOnFeaturedUnitsGridListener(OnFeaturedUnitsGridListener onFeaturedUnitsGridListener) {
        this.onFeaturedUnitsGridListener = onFeaturedUnitsGridListener;
    }

    public void setOnFeaturedTagsGridListener(OnFeaturedTagsGridListener onFeaturedTagsGridListener) {
        this.onFeaturedTagsGridListener = onFeaturedTagsGridListener;
    }

    public void setOnCollectionsCarousalListener(OnCollectionsCarousalListener onCollectionsCarousalListener) {
        this.onCollectionsCarousalListener = onCollectionsCarousalListener;
    }

    public void setOnAdvertisementBannerListener(OnAdvertisementBannerListener onAdvertisementBannerListener) {
        this.onAdvertisementBannerListener = onAdvertisementBannerListener;
    }

    /**
     * Changes only later binds. Rows already on screen keep their icons until they are bound
     * again.
     */
    public void setUnitViewMode(DealCurationSectionType unitViewMode) {
        this.unitViewMode = unitViewMode;
    }

    public DealCurationSectionType getUnitViewMode() {
        return unitViewMode;
    }

    public void setOnSortLayoutListener(OnSortLayoutListener onChangeLayoutListener) {
        this.onSortLayoutListener = onChangeLayoutListener;
    }

    /**
     * Empties the adapter's list in place and tells the adapter nothing, so the host must notify
     * it or pass new rows afterwards. If the adapter was built on the first-call path, this is
     * also the list the caller passed in.
     */
    public void clearData() {
        if (null != adapter && null != adapter.dealCurationBaseRows)
            adapter.dealCurationBaseRows.clear();
    }

    public void setOnMarketingSectionActionListener(OnMarketingSectionActionListener onMarketingSectionActionListener) {
        this.onMarketingSectionActionListener = onMarketingSectionActionListener;
    }

    /**
     * Host callbacks for unit rows. viewUnitSection passes typeOfPage as sectionType, and passes
     * the product's index among product rows, not the adapter position, to onProductClick,
     * onBuyClick and onBundleOfferClick.
     */
    public interface OnProductListener {

        void onProductClick(Product product, int position, CurationCampaignData curationCampaignData, String sectionType, String pageName);

        void onBuyClick(Product product, int position, CurationCampaignData curationCampaignData);

        void onBundleOfferClick(Product product, int position, CurationCampaignData curationCampaignData);

        /**
         * Both quantities are null when the cart icon frame is tapped. When the number picker
         * changes the count, they carry the new count and the count the product held before.
         */
        void onCartClick(Product product, int position, Integer productNewQuantity, Integer previousQuantity);

        /**
         * The position is the adapter position of the row.
         */
        void onWishListClick(Product product, int position);
    }

    public interface OnFeaturedUnitsCarousalListener {
        /**
         * Called from the view-more text of a unit carousel row, with that row's campaign data and
         * its adapter position.
         */
        void onUnitsCarousalViewMoreClick(CurationCampaignData curationCampaignData, int position);

        void onFeaturedUnitsCarousalClick(CurationCampaignData curationCampaignData, Product product, int position);
    }

    public interface OnFeaturedUnitsGridListener {
        /**
         * The view-more text of a featured units grid row, and the image taps in a products grid
         * row, come here.
         */
        void onFeaturedUnitsViewMoreClick(CurationCampaignData curationCampaignData, int position);

        void onFeaturedUnitsGridClick(CurationCampaignData curationCampaignData, Product product, int position);
    }

    public interface OnFeaturedTagsGridListener {
        /**
         * onFeaturedTagsViewMoreClick also serves the view-more text of a full-width products grid
         * row, not only the featured tags grid.
         */
        void onFeaturedTagsViewMoreClick(CurationCampaignData curationCampaignData, int position);

        void onFeaturedTagsGridClick(CurationCampaignData curationCampaignData, CurationTagData curationTagData, int position);
    }

    public interface OnCollectionsCarousalListener {
        /**
         * The position is the index inside the collections carousel, not the adapter position of
         * the carousel row.
         */
        void onCollectionsCarousalClick(CurationCollectionData objCurationCollectionData, int position);
    }

    public interface OnAdvertisementBannerListener {
        /**
         * At the call site the third argument gets the page name, not a title.
         */
        void onAdvertisementBannerClick(CurationDeepLinkData deepLinkData, String pageType, String title);
    }

    /**
     * Called once a big campaign countdown reaches zero, after the row already shows the expired
     * text.
     */
    public interface OnPageRefreshed {
        void refreshPage();
    }

    /**
     * This class always passes null for the campaign data. The image views are handed over so that
     * the host can restyle the icons itself.
     */
    public interface OnSortLayoutListener {
        void onSortClick(CurationCampaignData curationCampaignData, ImageView sortImageView, int position);

        void onGridModeClick(CurationCampaignData curationCampaignData, ImageView listImageView, ImageView gridImageView, int position);

        void onListModeClick(CurationCampaignData curationCampaignData, ImageView listImageView, ImageView gridImageView, int position);
    }

    /**
     * Read at the moment of each click or impression event, so a change reaches events fired
     * afterwards, including those of rows already bound. Collection carousel holders copy it when
     * they are created.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setOnTagListener(OnTagListener onTagListener) {
        this.onTagListener = onTagListener;
    }

    public void setOnFloatingTagsListener(OnFloatingTagsListener onFloatingTagsListener) {
        this.onFloatingTagsListener = onFloatingTagsListener;
    }

    public void setOnSmallCampaignClickListener(OnSmallCampaignClickListener onSmallCampaignClickListener) {
        this.onSmallCampaignClickListener = onSmallCampaignClickListener;
    }

    public void setOnWideCampaignClickListener(OnWideCampaignClickListener onWideCampaignClickListener) {
        this.onWideCampaignClickListener = onWideCampaignClickListener;
    }

    public void setOnBigCampaignClickListener(OnBigCampaignClickListener onBigCampaignClickListener) {
        this.onBigCampaignClickListener = onBigCampaignClickListener;
    }

    public void setOnGridCampaignClickListener(OnGridCampaignClickListener onGridCampaignClickListener) {
        this.onGridCampaignClickListener = onGridCampaignClickListener;
    }

    /**
     * Safe to call before init, since it does nothing while there is no adapter.
     */
    public void notifyItemChange(int position) {
        if (null != adapter) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Redraws every row, whatever position is given.
     */
    public void notifyAdapterForSpecificPosition(int position) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Two different strings with equal hash codes give the same key for the same index value. trim
     * drops any outer whitespace left by the index value.
     */
    private String getKeyWithFormat(@NonNull String indexValue, String value) {
       return String.format(keyFormat, indexValue, value.hashCode()).trim();
    }

    /**
     * Parses the value as ordinary HTML. The free shipping parser is not used.
     */
    public void setSpannedOnView(final TextView view, @NonNull String indexValue, @NonNull String value) {
        setSpannedOnView(view, indexValue, value, false);
    }

    /**
     * A miss in getSpannedFromMap falls back to parsing, so any value whose parsed text is
     * non-empty is set by the first branch. setSpannedInMap, and with it the free shipping parser,
     * runs only when that parse came out empty.
     */
    public void setSpannedOnView(final TextView view, @NonNull String indexValue, @NonNull String value, boolean isFreeShipping) {
        final Spanned spanned = getSpannedFromMap(indexValue, value);
        if (!TextUtils.isEmpty(spanned)) {
            view.setText(spanned, TextView.BufferType.SPANNABLE);
        } else {
            final Spanned spannedInMap = setSpannedInMap(indexValue, value, isFreeShipping);
            if (!TextUtils.isEmpty(spannedInMap)) {
                view.setText(spannedInMap, TextView.BufferType.SPANNABLE);
            } else {
                view.setText(getSpannedValue(value), TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * When asked to, tries the free shipping parser and falls back to plain HTML if it throws. A
     * non-null result is stored under the value's key and returned. With no map it returns null,
     * and the caller then parses again itself.
     */
    private Spanned setSpannedInMap(@NonNull String indexValue, @NonNull String value, boolean isFreeShipping) {
        Spanned spanValue = null;
        if (spannedMap != null) {
            if (isFreeShipping) {
                try {
                  spanValue = HtmlUtils.getSpannableFreeShippingString(value);
                } catch (Exception ex) {
                    spanValue = getSpannedValue(value);
                }
            } else {
                spanValue = getSpannedValue(value);
            }
            if (spanValue != null) {
                spannedMap.put(getKeyWithFormat(indexValue, value), spanValue);
            } else {
                spanValue = getSpannedValue(value);
            }
        }
        return spanValue;
    }

    /**
     * Returns the cached text for the key, or parses the value without storing it. A miss
     * therefore never gives null.
     */
    private Spanned getSpannedFromMap(@NonNull String indexValue, String value) {
        String key = getKeyWithFormat(indexValue, value);
        if (spannedMap != null && spannedMap.containsKey(key)) {
            return spannedMap.get(key);
        } else {
            return getSpannedValue(value);
        }
    }

    /**
     * From API 24 the mode flag is required. The one-argument form used on older devices behaves
     * like FROM_HTML_MODE_LEGACY, so the output is the same on both.
     */
    private Spanned getSpannedValue(@NonNull String value) {
        Spanned spanValue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanValue = Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanValue = Html.fromHtml(value);
        }
        return spanValue;
    }

    /**
     * Shows the product's free shipping HTML only when isFreeShippingOnApptimize is on. When the
     * flag is off the line is always GONE, even in grid cells.
     */
    private void handleFreeShipping(UnitViewHolder holder, Product product, DealCurationSectionType type) {
        if (isFreeShippingOnApptimize) {
            String freeShippingHtml = product.getFreeShipping() != null ? product.getFreeShipping().getHtml() : "";
            if (!TextUtils.isEmpty(freeShippingHtml)) {
                holder.tvFreeShippingCuration.setVisibility(View.VISIBLE);
                // Every free shipping line uses the class's simple name as its index value, so
                // cache keys for it differ only in the hash of the HTML.
                setSpannedOnView(holder.tvFreeShippingCuration, DealsPageCurationRecyclerView.class.getSimpleName(), freeShippingHtml);
            } else {
                // grid cells keep the space so that neighbouring cells stay aligned
                holder.tvFreeShippingCuration.setVisibility(type == DealCurationSectionType.UNIT_GRID_SECTION ? View.INVISIBLE : View.GONE);
            }
        } else {
            holder.tvFreeShippingCuration.setVisibility(View.GONE);
        }
    }

    public interface OnSmallCampaignClickListener {
        void onSmallCampaignClick(CurationCampaignData curationCampaignData, int position);
    }

    public interface OnTagListener {
        void onRowTagClick(CurationTagData curationTagData, int position);
    }

    public interface OnGridCampaignClickListener {
        void onGridCampaignClick(CurationCampaignData curationCampaignData, int position);
    }

    public interface OnFloatingTagsListener {
        void onFloatingTagsClick(CurationCampaignData curationCampaignData, CurationTagData curationTagData, int position);
    }

    public interface OnWideCampaignClickListener {
        void onWideCampaignClick(CurationCampaignData curationCampaignData, int position);
    }

    public interface OnBigCampaignClickListener {
        void onBigCampaignClick(CurationCampaignData curationCampaignData, int position);
    }

    public interface OnMarketingSectionActionListener {
        void onMarketingItemClick(BulkItem bulkItem);

        void onMarketingSectionViewAllClick(String sectionName);
    }

    /**
     * Stores the labels, then derives pageType, subType and typeOfPage. FMCG gives "Super Market",
     * "Super Market HP" and "FMCG Curation". DEALS gives "Deals", "Deal HP" and "deals". Any other
     * type keeps the previous values. The click type can then replace subType.
     */
    public void setCampaignType(String campaignType, String title, String pageNameFragment, String clickType) {
        this.campaignType = campaignType;
        this.pageNameFragment = pageNameFragment;
        this.title = title;
        this.clickType = clickType;

        try {
            // Both checks are case-insensitive, so "fmcg" and "Fmcg" also switch to the
            // supermarket labels.
            if (campaignType != null && !TextUtils.isEmpty(campaignType)) {
                if ("FMCG".equalsIgnoreCase(campaignType)) {
                    this.pageType = "Super Market";
                    this.subType = pageType.concat(" HP");
                    this.typeOfPage = "FMCG Curation";
                } else if ("DEALS".equalsIgnoreCase(campaignType)) {
                    this.pageType = "Deals";
                    this.subType = "Deal HP";
                    this.typeOfPage = "deals";
                }
            }
            // The substring test is case-sensitive and checked in this order.
            // "deal_collection_grid" matches "collection" before "grid" and gives "Collection
            // Page". "grid" and "tag" both give "Tag Page". A click type with none of these keeps
            // the subType chosen above.
            if (!TextUtils.isEmpty(clickType)) {
                if (clickType.contains("campaign")) {
                    this.subType = "Campaign Page";
                } else if (clickType.contains("collection")) {
                    this.subType = "Collection Page";
                } else if (clickType.contains("grid")) {
                    this.subType = "Tag Page";
                } else if (clickType.contains("tag")) {
                    this.subType = "Tag Page";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The campaign data feeds the Supermarket override in doGtmTracking and the fallback label for
     * unit carousel clicks. This call replaces title and pageNameFragment as setCampaignType does,
     * but leaves the page labels alone.
     */
    public void setCurationCampaignData(CurationCampaignData curationCampaignData, String title, String pageNameFragments) {
        this.curationCampaignData = curationCampaignData;
        this.pageNameFragment = pageNameFragments;
        this.title = title;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }


    public void setData(ArrayList<DealCurationBaseRow> data){
        init(data);
    }

    public void setData(ArrayList<DealCurationBaseRow> data, int insertStartPos, int insertedRange){
        initWithInsertionNotify(data, insertStartPos, insertedRange);
    }

    /**
     * Affects running countdowns at their next tick. It does not stop timers that have not ticked
     * yet.
     */
    public void setTimersCanceled(boolean timersCanceled) {
        isTimersCanceled = timersCanceled;
    }

    /**
     * Null campaign data gives false, so tag titles are shown when a row has no campaign data.
     */
    private boolean hideCampaignOverlay(CurationCampaignData cd){
        return cd != null && !cd.isTitleOverlayShowed();
    }

    /**
     * Exact, case-sensitive match with KEY_BOGO. A null campaign or a null promotion gives false.
     */
    public boolean isBogo(CurationCampaignData curationCampaignData) {
        return curationCampaignData != null && curationCampaignData.getPromotion() != null && curationCampaignData.getPromotion().equals(KEY_BOGO);

    }

    /**
     * Needs the bundle flag on and bundle units with a non-empty title HTML or label. With the
     * flag off it returns false before touching the product.
     */
    public boolean isBundleAvailableInProduct(Product product) {
        return isBundleActiveOnApptimize && product.getBundleUnits() != null
                && (!TextUtils.isEmpty(product.getBundleUnits().getTitleHtml())
                || !TextUtils.isEmpty(product.getBundleUnits().getLabel()));
    }

    /**
     * Exact, case-sensitive match with KEY_VIRTUAL_BUNDLE. A null campaign or a null promotion
     * gives false.
     */
    public boolean isVirtualBundle(CurationCampaignData curationCampaignData) {
        return curationCampaignData != null && curationCampaignData.getPromotion() != null && curationCampaignData.getPromotion().equals(KEY_VIRTUAL_BUNDLE);
    }

   /**
    * The two badge flags are read from FirebaseUtil at the moment of this call and do not follow
    * later changes in remote config. Rows bound before the call used the previous values.
    */
   public void setApptimizeOnDeal(boolean bundle, boolean bundleShowOffers, boolean freeShipping) {
        this.isBundleActiveOnApptimize = bundle;
        this.isBundleShowOffersActiveOnApptimize = bundleShowOffers;
        this.isFreeShippingOnApptimize = freeShipping;
        this.isSrpAgsBadgeOnApptimize = FirebaseUtil.isSrpAgsBadge();
        this.isSrpFbsBadgeOnApptimize = FirebaseUtil.isSrpFbsBadge();
    }

    /**
     * Shows one OK button that only dismisses the dialog. The context must be able to show a
     * window, such as an Activity.
     */
    private void showErrorDialog(Context context, String error) {
        new AlertDialog.Builder(context)
                .setMessage(error)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

	/**
	 * The position field is the row index that tracking uses to read this banner's key.
	 * Holder for an advertisement banner image. position is overwritten on every bind.
	 */
	public static class AdvertisementBannerViewHolder extends RecyclerView.ViewHolder {
		public ImageView advertisementBannerImageView = null;
		public int position;

		public AdvertisementBannerViewHolder(final View itemView) {
			super(itemView);
			this.advertisementBannerImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_AdvertisementBannerImage);
		}

	}

	/**
	 * position is the bound row index. Impression tracking skips this holder.
	 */
	public static class FloatingTagsViewHolder extends RecyclerView.ViewHolder {
		public FlowLayout flowLayout = null;
		public TextView campaignNameTextView = null;
		public int position;

		public FloatingTagsViewHolder(final View itemView) {
			super(itemView);
			this.flowLayout = (FlowLayout) itemView.findViewById(R.id.FlowLayout_FloatingTags);
			this.campaignNameTextView = (TextView) itemView.findViewById(R.id.TextView_FloatingText_CampaignNameText);
		}

	}

	/**
	 * The list and grid icons change enabled state and tint on each bind, according to
	 * unitViewMode.
	 */
	public static class SortViewHolder extends RecyclerView.ViewHolder {
		public TextView showingResultTextView = null;
		public ImageView sortImageView = null;
		public ImageView listImageView = null;
		public ImageView gridImageView = null;
		public int position;

		public SortViewHolder(final View itemView) {
			super(itemView);
			this.sortImageView = (ImageView) itemView.findViewById(R.id.ImageView_SortList);
			this.listImageView = (ImageView) itemView.findViewById(R.id.ImageView_ViewListMode);
			this.gridImageView = (ImageView) itemView.findViewById(R.id.ImageView_ViewGridMode);
			this.showingResultTextView = (TextView) itemView.findViewById(R.id.TextView_ShowingResults);
		}

	}

	/**
	 * Adds nothing to UnitViewHolder. Its class lets instanceof tell grid cells from list rows in
	 * tracking and in the "Grid" or "List" click label.
	 */
	public static class UnitGridViewHolder extends UnitViewHolder {

		public UnitGridViewHolder(final View itemView, final int viewType) {
			super(itemView, viewType);
		}

	}

	/**
	 * List counterpart of UnitGridViewHolder. Impressions and clicks for this holder are labelled
	 * "List".
	 */
	public static class UnitListViewHolder extends UnitViewHolder {

		public UnitListViewHolder(final View itemView, final int viewType) {
			super(itemView, viewType);
		}

	}

	/**
	 * Shared by the grid and list product layouts. findViewById gives null for an id missing from
	 * the layout, so each layout must hold every view that viewUnitSection uses for its section
	 * type.
	 */
	public static class UnitViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Set on every bind. Impression tracking reads the product row at this index.
		 */
		public int position;
		public TextView soldOutTextView = null;
		public TextView inStockTextView = null;
		public CardView cvCard =null ;
		public ProgressBar progressBar = null;
		public ImageView itemImage = null;
		public ImageView badgeImage = null;
		public AppCompatTextView itemHeader = null;
		public TextView itemPrice = null;
		public TextView itemCutoffPrice = null;
		public AppCompatButton actionBuyNow = null;
		public TextView itemDiscount = null;
		public ImageView actionImageAddToWishList = null;
		public ImageView actionImageAddToCart = null;
		public TextView txtSoldOutView = null ;
		public LinearLayout productBuyLayout=null;
		public TextView shippingCountryPrice = null;
		public TextView sellingPoints = null;
		public CardView itemParent = null;
		public FrameLayout addToWishListRelativeLayout = null;
		public FrameLayout addToCartRelativeLayout = null;
		public RelativeLayout cartLayout = null;
		public RatingBar productRatingView = null;
		public RelativeLayout ratingRelativeLayout = null;
		public TextView ratingCountTextView = null;
		public TextView bundleText = null;
		public NumberPickerView numberPickerView = null;
		public AppCompatTextView tvFreeShippingCuration;
		public AppCompatTextView tvWaffarPromoInlineCuration;
        public ImageView agsBadeImageView = null;
		public LinearLayout couponCodeLL = null;
		public LinearLayout couponTextLL = null;
		public AppCompatTextView coupon_code_tv = null;
		public AppCompatTextView coupon_discount_tv = null;


		/**
		 * Private, so only the two nested subclasses create it.
		 */
		private UnitViewHolder(final View itemView, final int viewType) {
			super(itemView);

			this.cvCard = (CardView) itemView.findViewById(R.id.cvCard);
			this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress_soldOutCompletion);
			this.itemImage = (ImageView) itemView.findViewById(R.id.niv_list_image);
			this.badgeImage = (ImageView) itemView.findViewById(R.id.niv_badge_image);
			this.itemHeader = (AppCompatTextView) itemView.findViewById(R.id.tv_item_tittle);
			this.itemPrice = (TextView) itemView.findViewById(R.id.tv_starting_price);
			this.itemCutoffPrice = (TextView) itemView.findViewById(R.id.tv_lined_price);
			this.actionBuyNow = (AppCompatButton) itemView.findViewById(R.id.bt_buy_now);
			this.itemDiscount = (TextView) itemView.findViewById(R.id.discount_text);
			this.actionImageAddToWishList = (ImageView) itemView.findViewById(R.id.iv_add_to_wishlist);
			this.actionImageAddToCart = (ImageView) itemView.findViewById(R.id.iv_add_to_cart);
			this.txtSoldOutView = (TextView) itemView.findViewById(R.id.txt_sold_out);
			this.productBuyLayout = (LinearLayout) itemView.findViewById(R.id.ll_buy_now);
			this.shippingCountryPrice = (TextView) itemView.findViewById(R.id.shippingCountryPrice);
			this.sellingPoints = (TextView) itemView.findViewById(R.id.SellingPoints);
			this.soldOutTextView = (TextView) itemView.findViewById(R.id.tv_sold_percentage);
			// Same view as cvCard. viewUnitSection sets its margins through cvCard and its click
			// listener through this field.
			this.itemParent = (CardView) itemView.findViewById(R.id.cvCard);
			this.addToWishListRelativeLayout = (FrameLayout) itemView.findViewById(R.id.rl_add_to_wish_list);
			this.addToCartRelativeLayout = (FrameLayout) itemView.findViewById(R.id.rl_add_to_cart);
			this.cartLayout = (RelativeLayout) itemView.findViewById(R.id.rl_cart_layout);
			this.productRatingView = (RatingBar) itemView.findViewById(R.id.ratingBar);
			this.ratingCountTextView = (TextView) itemView.findViewById(R.id.rating_text_view);
			this.ratingRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rating_relative_layout);
			this.bundleText = (TextView) itemView.findViewById(R.id.bundle_text);
			this.numberPickerView = (NumberPickerView) itemView.findViewById(R.id.NumberPickerView);
			this.tvFreeShippingCuration = (AppCompatTextView) itemView.findViewById(R.id.tvFreeShippingCuration);
			this.tvWaffarPromoInlineCuration = (AppCompatTextView) itemView.findViewById(R.id.tvWaffarPromoInlineCuration);
            this.agsBadeImageView = (ImageView) itemView.findViewById(R.id.ivAgsBadge);
			this.inStockTextView = (TextView) itemView.findViewById(R.id.InStock_TextView);
			this.couponCodeLL = (LinearLayout) itemView.findViewById(R.id.couponCodeLL);
			this.couponTextLL = (LinearLayout) itemView.findViewById(R.id.couponTextLL);
			this.coupon_code_tv = (AppCompatTextView) itemView.findViewById(R.id.coupon_code_tv);
			this.coupon_discount_tv = (AppCompatTextView) itemView.findViewById(R.id.coupon_discount_tv);

		}

	}

	/**
	 * position is set on each bind. Impression tracking ignores this holder.
	 */
	public static class CampaignCountDownViewHolder extends RecyclerView.ViewHolder {
		public TextView campaignTextView = null;
		public ImageView campaignImageView = null;
		public int position;
		/**
		 * The countdown of the row bound last. A new bind cancels it before starting its own.
		 */
		public Timer timer = null;

		public CampaignCountDownViewHolder(final View itemView) {
			super(itemView);
			this.campaignTextView = (TextView) itemView.findViewById(R.id.TextView_Campaign_Countdown);
			this.campaignImageView = (ImageView) itemView.findViewById(R.id.ImageView_CountDown);
		}

	}

	/**
	 * Wraps a nested carousel. viewTagsCarousalSection gives it its tags, labels and click
	 * listener on each bind.
	 */
	public static class TagsCarousalViewHolder extends RecyclerView.ViewHolder {
		public CurationTagsCarousalRecyclerView tagsCarousalRecyclerView = null;
		public int position;

		public TagsCarousalViewHolder(final View itemView) {
			super(itemView);
			this.tagsCarousalRecyclerView = (CurationTagsCarousalRecyclerView) itemView.findViewById(R.id.TagsCarousal_RecyclerView);
		}

	}

	/**
	 * mainLayout is the click target. Impression tracking reads tagTitle and position from this
	 * holder.
	 */
	public static class SingleTagViewHolder extends RecyclerView.ViewHolder {
		public CardView mainLayout = null;
		public TextView tagTitle = null;
		public ImageView tagNetworkImageView = null;
		public int position;

		public SingleTagViewHolder(final View itemView) {
			super(itemView);
			this.mainLayout = (CardView) itemView.findViewById(R.id.LinearLayout_SingleTag_MainLayout);
			this.tagTitle = (TextView) itemView.findViewById(R.id.TextView_SingleTag_Label);
			this.tagNetworkImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_SingleTag_Image);
		}

	}

	/**
	 * Bound by viewTagRowSection. Its title text is the impression label.
	 */
	public static class TagRowViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout mainLayout = null;
		public TextView tagTitle = null;
		public int position;

		public TagRowViewHolder(final View itemView) {
			super(itemView);
			this.mainLayout = (RelativeLayout) itemView.findViewById(R.id.LinearLayout_Tag_MainLayout);
			this.tagTitle = (TextView) itemView.findViewById(R.id.TextView_Tag_Title);
		}

	}

	/**
	 * Inner, not static, so the constructor can read the enclosing view's page labels.
	 */
	public class CollectionsCarousalViewHolder extends RecyclerView.ViewHolder {
		public CollectionCarousalRecyclerView collectionCarousalRecyclerView = null;
		public int position;

		public CollectionsCarousalViewHolder(final View itemView) {
			super(itemView);
			this.collectionCarousalRecyclerView = (CollectionCarousalRecyclerView) itemView.findViewById(R.id.CollectionCarousal_RecyclerView);
			// The labels are copied when the holder is created. Later changes from setCampaignType
			// or setScreenName do not reach holders that already exist.
			this.collectionCarousalRecyclerView.setPageAndSubType(DealsPageCurationRecyclerView.this.pageType, DealsPageCurationRecyclerView.this.subType, DealsPageCurationRecyclerView.this.title, DealsPageCurationRecyclerView.this.screenName);
		}

	}

	/**
	 * Bound by viewUnitCarousalSection. The campaign name text doubles as the impression label.
	 */
	public static class FeaturedIUnitsCarousalViewHolder extends RecyclerView.ViewHolder {
		public SellProductRecyclerView horizontalSectionRecyclerView = null;
		public int position;
		public TextView campaignNameTextView = null;
		public TextView viewMoreTextView = null;

		public FeaturedIUnitsCarousalViewHolder(final View itemView) {
			super(itemView);
			this.horizontalSectionRecyclerView = (SellProductRecyclerView) itemView.findViewById(R.id.Units_RecyclerView);
			this.campaignNameTextView = (TextView) itemView.findViewById(R.id.TextView_FeaturedUnitsCarousal_CampaignNameText);
			this.viewMoreTextView = (TextView) itemView.findViewById(R.id.TextView_FeaturedUnitsCarousal_ViewMoreText);
		}

	}

	/**
	 * Three fixed image and title slots filled by viewUnitsGridSection. Slots past the size of the
	 * row's product list are left as they are.
	 */
	public static class FeaturedIUnitsGridViewHolder extends RecyclerView.ViewHolder {
		public ImageView unitNetworkImageView1 = null;
		public ImageView unitNetworkImageView2 = null;
		public ImageView unitNetworkImageView3 = null;
		public TextView unitTitle1 = null;
		public TextView unitTitle2 = null;
		public TextView unitTitle3 = null;
		public TextView campaignNameTextView = null;
		public TextView viewMoreTextView = null;
		public int position;

		public FeaturedIUnitsGridViewHolder(final View itemView) {
			super(itemView);
			this.unitNetworkImageView1 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FeaturedUnitsGrid_Image1);
			this.unitNetworkImageView2 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FeaturedUnitsGrid_Image2);
			this.unitNetworkImageView3 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FeaturedUnitsGrid_Image3);
			this.unitTitle1 = (TextView) itemView.findViewById(R.id.NetworkImageView_FeaturedUnitsGrid_Label1);
			this.unitTitle2 = (TextView) itemView.findViewById(R.id.NetworkImageView_FeaturedUnitsGrid_Label2);
			this.unitTitle3 = (TextView) itemView.findViewById(R.id.NetworkImageView_FeaturedUnitsGrid_Label3);
			this.campaignNameTextView = (TextView) itemView.findViewById(R.id.TextView_FeaturedUnitsGrid_CampaignNameText);
			this.viewMoreTextView = (TextView) itemView.findViewById(R.id.TextView_FeaturedUnitsGrid_ViewMoreText);
		}

	}

	/**
	 * Three fixed slots filled by viewTagsGridSection, one per tag up to three tags.
	 */
	public static class FeaturedTagsGridViewHolder extends RecyclerView.ViewHolder {
		public ImageView tagNetworkImageView1 = null;
		public ImageView tagNetworkImageView2 = null;
		public ImageView tagNetworkImageView3 = null;
		public TextView tagTitle1 = null;
		public TextView tagTitle2 = null;
		public TextView tagTitle3 = null;
		public TextView campaignNameTextView = null;
		public TextView viewMoreTextView = null;
		public int position;

		public FeaturedTagsGridViewHolder(final View itemView) {
			super(itemView);
			this.tagNetworkImageView1 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FeaturedTagsGrid_Image1);
			this.tagNetworkImageView2 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FeaturedTagsGrid_Image2);
			this.tagNetworkImageView3 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FeaturedTagsGrid_Image3);
			this.tagTitle1 = (TextView) itemView.findViewById(R.id.TextView_FeaturedTagsGrid_Label1);
			this.tagTitle2 = (TextView) itemView.findViewById(R.id.TextView_FeaturedTagsGrid_Label2);
			this.tagTitle3 = (TextView) itemView.findViewById(R.id.TextView_FeaturedTagsGrid_Label3);
			this.campaignNameTextView = (TextView) itemView.findViewById(R.id.TextView_FeaturedTagsGrid_CampaignNameText);
			this.viewMoreTextView = (TextView) itemView.findViewById(R.id.TextView_FeaturedTagsGrid_ViewMoreText);
		}

	}

	/**
	 * Has no position field. Impression tracking does not handle this holder.
	 */
	public static class ProductsGridViewHolder extends RecyclerView.ViewHolder {
		public ImageView productImage = null;
		public TextView productPrice = null;
		public TextView productPriceStrike = null;
		public TextView campaignName = null;
		public TextView viewMore = null;
		public RelativeLayout productGridMainLayout = null;
		public FrameLayout rlCampaignName = null;

		public ProductsGridViewHolder(final View itemView) {
			super(itemView);
			this.productGridMainLayout = (RelativeLayout) itemView.findViewById(R.id.LinearLayout_Products_Grid_MainLayout);
			this.productImage = (ImageView) itemView.findViewById(R.id.NetworkImageView_Products_Grid_Image);
			this.productPrice = (TextView) itemView.findViewById(R.id.TextView_Price_Label);
			this.productPriceStrike = (TextView) itemView.findViewById(R.id.TextView_Price_Strike_Label);
			this.campaignName = (TextView) itemView.findViewById(R.id.TextView_CampaignNameText);
			this.viewMore = (TextView) itemView.findViewById(R.id.TextView_ViewMoreText);
			this.rlCampaignName = (FrameLayout) itemView.findViewById(R.id.rl_campaign_name);
		}

	}

	/**
	 * position is set on bind and read by impression tracking.
	 */
	public static class CampaignGridViewHolder extends RecyclerView.ViewHolder {
		public ImageView imageView = null;
		public TextView titleTextView = null;
		public FrameLayout mainLayout = null;
		public int position;

		public CampaignGridViewHolder(final View itemView) {
			super(itemView);
			this.imageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_CampaignGrid_Image);
			this.titleTextView = (TextView) itemView.findViewById(R.id.TextView_CampaignGrid_Label);
			this.mainLayout = (FrameLayout) itemView.findViewById(R.id.LinearLayout_CampaignGrid_MainLayout);
		}

	}

	/**
	 * Reuses the small campaign view ids, so its layout must declare those ids.
	 */
	public static class WideCampaignViewHolder extends RecyclerView.ViewHolder {
		public ImageView campaignNetworkImageView = null;
		public TextView campaignTitleTextView = null;
		public CardView mainLayout = null;

		public int position;

		public WideCampaignViewHolder(final View itemView) {
			super(itemView);
			this.campaignNetworkImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_Campaign_Image);
			this.campaignTitleTextView = (TextView) itemView.findViewById(R.id.TextView_Campaign_Title);
			this.mainLayout = (CardView) itemView.findViewById(R.id.LinearLayout_SmallCampaign_MainLayout);
		}

	}
	/**
	 * Same view ids as WideCampaignViewHolder, bound by viewSmallCampaignSection.
	 */
	public static class SmallCampaignViewHolder extends RecyclerView.ViewHolder {
		public ImageView campaignNetworkImageView = null;
		public TextView campaignTitleTextView = null;
		public CardView mainLayout = null;
		public int position;

		public SmallCampaignViewHolder(final View itemView) {
			super(itemView);
			this.campaignNetworkImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_Campaign_Image);
			this.campaignTitleTextView = (TextView) itemView.findViewById(R.id.TextView_Campaign_Title);
			this.mainLayout = (CardView) itemView.findViewById(R.id.LinearLayout_SmallCampaign_MainLayout);
		}
	}

	/**
	 * Holds the countdown of the row bound last. Each bind cancels it before starting a new one.
	 */
	public static class BigCampaignViewHolder extends RecyclerView.ViewHolder {
		public FrameLayout mainLayout = null;
		public ImageView campaignNetworkImageView = null;
		public TextView campaignTitleTextView = null;
		public TextView campaignCountdownTextView = null;
		public RelativeLayout campaignCountdownRelativeLayout = null;
		public int position;
		public CountDownTimer bigCampaignCountDownTimer = null;

		public BigCampaignViewHolder(final View itemView) {
			super(itemView);
			this.mainLayout = (FrameLayout) itemView.findViewById(R.id.LinearLayout_BigCampaign_MainLayout);
			this.campaignNetworkImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_Campaign_Image);
			this.campaignTitleTextView = (TextView) itemView.findViewById(R.id.TextView_Campaign_Title);
			this.campaignCountdownTextView = (TextView) itemView.findViewById(R.id.TextView_Campaign_Countdown);
			this.campaignCountdownRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout_Campaign_Countdown);
		}

	}

	/**
	 * Inner class, built for the REC_VIEW row type and bound by iconCarousalSection.
	 */
	public class RecIconCarousalViewHolder extends RecyclerView.ViewHolder {
		public TextView viewAllBtn = null;
		public HomeRecIconsCarousalRecyclerView recIconCarousalRecyclerView = null;
		public FrameLayout rlRecIconsSectionHeader = null;
		public TextView sectionTitleView = null;

		public RecIconCarousalViewHolder(final View itemView) {
			super(itemView);
			this.rlRecIconsSectionHeader = (FrameLayout) itemView.findViewById(R.id.rlRecIconsSectionHeader);
			this.recIconCarousalRecyclerView = (HomeRecIconsCarousalRecyclerView) itemView.findViewById(R.id.container_deal);
			this.sectionTitleView = (TextView) itemView.findViewById(R.id.tv_title);
			viewAllBtn = (TextView) itemView.findViewById(R.id.tv_viewall);
		}

	}

	/**
	 * Inner, so it can reach the enclosing view's context. An instance needs an enclosing
	 * DealsPageCurationRecyclerView.
	 *
	 * Each holder's position field indexes dealCurationBaseRows, so the list and the bound
	 * positions must stay in step.
	 *
	 * Each view* method casts the holder and the row's data to the types for that row, so a row
	 * must be bound with a holder of the matching class.
	 *
	 * The type returned by getDataObject depends on the row's section: an ArrayList of
	 * CurationTagData for the tag grid and tag carousel, a single CurationTagData for a tag row,
	 * and an ArrayList of Product for the unit carousel. A mismatch throws ClassCastException
	 * while binding. getExtraParam holds the campaign name, or the result count for the sort row.
	 *
	 * Inner class because every branch inflates through the enclosing view's mLayoutInflater,
	 * which must be assigned before the first holder is created.
	 */
	public class DealsCurationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * Rows in adapter order. Every binder and lookup indexes this list by adapter position.
		 */
		public ArrayList<DealCurationBaseRow> dealCurationBaseRows;
		/**
		 * Worked out once from the context's density when the adapter is created. It sets the
		 * outer margin of grid cells.
		 */
		public int eightDpInPixels = Utility.convertDpToPixels(DealsPageCurationRecyclerView.this.context, 8);
		/**
		 * Inner margin between grid cells and above and below them.
		 */
		public int fourDpInPixels = Utility.convertDpToPixels(DealsPageCurationRecyclerView.this.context, 4);

		/**
		 * Null until the first grid cell is bound, then kept for the life of the adapter, across
		 * setData too.
		 */
		public Integer firstGridProductIndex = null;

		/**
		 * Keeps the given list, not a copy.
		 */
		public DealsCurationRecyclerViewAdapter(final ArrayList<DealCurationBaseRow> dealCurationBaseRows) {
			super();
			this.dealCurationBaseRows = dealCurationBaseRows;
		}

        /**
         * Sends one impression per attach. Each holder type maps to a banner label, read from the
         * text the binder already set. Unit rows send a product impression built from their row's
         * data instead.
         */
        private void doGtmTracking(final RecyclerView.ViewHolder viewHolder) {
            // This try covers only the post call. An exception thrown later inside run reaches the
            // main thread unless one of the inner catches takes it.
            try {

                    // Posted to run on the UI thread after the current pass, so the labels, the
                    // fields of this view and the holder's position are read then.
                    viewHolder.itemView.post(new Runnable() {
                        @Override
                        public void run() {

                            // Local copies, so the Supermarket override changes only this event
                            // and leaves the fields alone.
                            String tempPageType = pageType;
                            String tempSubType = subType;

                            // Supermarket campaigns are tracked as Fashion campaign pages
                            try {
                                if(curationCampaignData !=null){
                                    String trackingCampaignTitle = curationCampaignData.getTrackingCampaignTitle();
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
                                String bigCampaignTitle = ((BigCampaignViewHolder) viewHolder).campaignTitleTextView.getText().toString();
                                // Tracks against mainLayout, with the title text and bound
                                // position of the holder.
                                GTMUtils.getInstance().trackCurationImpression(context, bigCampaignViewHolder.mainLayout, pageName, tempPageType, tempSubType, "Big Campaign Banner", bigCampaignTitle, bigCampaignViewHolder.position, screenName);

                            } else if (viewHolder instanceof SmallCampaignViewHolder) {
                                SmallCampaignViewHolder smallCampaignViewHolder = (SmallCampaignViewHolder) viewHolder;
                                String smallCampaignTitle = ((SmallCampaignViewHolder) viewHolder).campaignTitleTextView.getText().toString();
                                GTMUtils.getInstance().trackCurationImpression(context, smallCampaignViewHolder.mainLayout, pageName, tempPageType, tempSubType, "Small Banner", smallCampaignTitle, smallCampaignViewHolder.position, screenName);
                            } else if (viewHolder instanceof WideCampaignViewHolder) {
                                WideCampaignViewHolder wideCampaignViewHolder = (WideCampaignViewHolder) viewHolder;
                                String wideCampaignTitle = ((WideCampaignViewHolder) viewHolder).campaignTitleTextView.getText().toString();
                                // Wide campaign rows are tracked with the same "Small Banner"
                                // label as small campaign rows.
                                GTMUtils.getInstance().trackCurationImpression(context, wideCampaignViewHolder.mainLayout, pageName, tempPageType, tempSubType, "Small Banner", wideCampaignTitle, wideCampaignViewHolder.position, screenName);
                            } else if (viewHolder instanceof CampaignGridViewHolder) {
                                CampaignGridViewHolder campaignGridViewHolder = (CampaignGridViewHolder) viewHolder;
                                String campaignGridViewHolderTitle = ((CampaignGridViewHolder) viewHolder).titleTextView.getText().toString();
                                GTMUtils.getInstance().trackCurationImpression(context, campaignGridViewHolder.mainLayout, pageName, tempPageType, tempSubType, "Campaign Grid", campaignGridViewHolderTitle, campaignGridViewHolder.position, screenName);
                            } else if (viewHolder instanceof FeaturedTagsGridViewHolder) {
                                FeaturedTagsGridViewHolder featuredTagsGridViewHolder = (FeaturedTagsGridViewHolder) viewHolder;
                                String featuredTagsGridViewHolderTitle = ((FeaturedTagsGridViewHolder) viewHolder).campaignNameTextView.getText().toString();
                                GTMUtils.getInstance().trackCurationImpression(context, featuredTagsGridViewHolder.itemView, pageName, tempPageType, tempSubType, "Featured Tags", featuredTagsGridViewHolderTitle, featuredTagsGridViewHolder.position, screenName);
                            } else if (viewHolder instanceof FeaturedIUnitsGridViewHolder) {
                                FeaturedIUnitsGridViewHolder fUnitsGridViewHolder = (FeaturedIUnitsGridViewHolder) viewHolder;
                                String fUnitsGridViewHolderTitle = ((FeaturedIUnitsGridViewHolder) viewHolder).campaignNameTextView.getText().toString();
                                // Units grid rows use the "Featured Tags" label, like the tags
                                // grid.
                                GTMUtils.getInstance().trackCurationImpression(context, fUnitsGridViewHolder.itemView, pageName, tempPageType, tempSubType, "Featured Tags", fUnitsGridViewHolderTitle, fUnitsGridViewHolder.position, screenName);
                            } else if (viewHolder instanceof FeaturedIUnitsCarousalViewHolder) {
                                FeaturedIUnitsCarousalViewHolder fiViewHolder = (FeaturedIUnitsCarousalViewHolder) viewHolder;
                                String fUnitsForYouViewHolderTitle = ((FeaturedIUnitsCarousalViewHolder) viewHolder).campaignNameTextView.getText().toString();
                                // Unit carousel rows also use the "Featured Tags" label.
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
                                        // Looks the row up by the position stored at bind time. If
                                        // the list has shrunk since then, get throws and the catch
                                        // below takes it.
                                        DealCurationBaseRow dealCurationBaseRow = dealCurationBaseRows.get(unitListViewHolder.position);
                                        Object productObject = dealCurationBaseRow.getDataObject();
                                        List<Product> productList = null;

                                        // Only a row whose data is one Product sends an event. Any
                                        // other data object sends nothing.
                                        if(productObject !=null && productObject instanceof Product) {
                                            Product product = (Product) productObject;
                                            if(product !=null){
                                                productList = new ArrayList<>();
                                                productList.add(product);
                                            }

                                            GtmTrackerObject trackerObject = new GtmTrackerObject();
                                            trackerObject.setProductList(productList);
                                            // With pageType "Deals", subType "Campaign Page" and
                                            // title "Eid", the list type is "Android | Deals |
                                            // Campaign Page | Curation | Eid | List".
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
                                            // Same shape as the list event, ending in "Grid".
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


                                // Not inside an inner try, unlike the unit branches.
                                if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                                    DealCurationBaseRow dealCurationBaseRow = dealCurationBaseRows.get(advertisementBannerViewHolder.position);
                                    // The row key must be a String. For banner rows it also serves
                                    // as the click label.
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
         * Color.parseColor throws IllegalArgumentException on a string it cannot read.
         */
        private int getParsedColor(String color) {
            return Color.parseColor(color);
        }

        /**
         * Alpha runs from 0 to 255. 100 leaves the icon at about 39% opacity. Below API 16 the
         * older ImageView.setAlpha(int) is used to set the same image alpha.
         */
        private void setImageAlpha(int alpha, ImageView imageView) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setAlpha(alpha);
            } else {
                imageView.setImageAlpha(alpha);
            }
        }

        /**
         * List rows collapse the rating area. Grid cells keep its space, so neighbouring cells
         * stay level. Other section types are left unchanged.
         */
        private void hideRatingBar(View ratingBar, DealCurationSectionType sectionType){
            if (sectionType == DealCurationSectionType.UNIT_LIST_SECTION) {
                ratingBar.setVisibility(View.GONE);
            }else if(sectionType == DealCurationSectionType.UNIT_GRID_SECTION){
                ratingBar.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Same rule as hideRatingBar: INVISIBLE for grid cells, GONE for list rows, and no change
         * for other types.
         */
        private void hideProductElementView(View view, DealCurationSectionType sectionType){
            if (sectionType == DealCurationSectionType.UNIT_GRID_SECTION) {
                view.setVisibility(View.INVISIBLE);
            }else if(sectionType == DealCurationSectionType.UNIT_LIST_SECTION){
                view.setVisibility(View.GONE);
            }
        }

        /**
         * The row's data must be a HomeBulkSection. Clicks go to onMarketingSectionActionListener
         * without a null check, so the host must set it before an item or the view-all text can be
         * tapped.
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
                        // No null check here, unlike the other row listeners.
                        onMarketingSectionActionListener.onMarketingItemClick(bulkItem);
                    }
                });

                final ArrayList<BulkItem> recIconsCarousalSectionItems = iconsCarousalSection.getItems();

                viewHolder.recIconCarousalRecyclerView.setData(new ArrayList<Object>(recIconsCarousalSectionItems));
                viewHolder.sectionTitleView.setVisibility(VISIBLE);
                viewHolder.viewAllBtn.setVisibility(VISIBLE);
                viewHolder.rlRecIconsSectionHeader.setVisibility(VISIBLE);

                // Built fresh on each bind, so margins from an earlier row do not carry over.
                LinearLayout.LayoutParams recIconsCarousalRecyclerViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // With no label the header is hidden and the carousel gets a 20dp top margin in
                // its place.
                if(TextUtils.isEmpty(iconsCarousalSection.getLabel())){
                    viewHolder.rlRecIconsSectionHeader.setVisibility(GONE);
                    viewHolder.sectionTitleView.setVisibility(GONE);
                    viewHolder.viewAllBtn.setVisibility(GONE);
                    recIconsCarousalRecyclerViewLayoutParams.setMargins(0,Utility.convertDpToPixels(SQApplication.getSqApplicationContext(), 20),0,0);
                }else{
                    viewHolder.sectionTitleView.setText(iconsCarousalSection.getLabel());

                    // The view-all text is shown only when a deep link exists. The deep link is
                    // passed as the section name argument.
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
                    recIconsCarousalRecyclerViewLayoutParams.setMargins(0,0,0,0);

                }

                viewHolder.recIconCarousalRecyclerView.setLayoutParams(recIconsCarousalRecyclerViewLayoutParams);
            }
        }

        /**
         * Fades the view in over 500 ms, from transparent to opaque, and makes it VISIBLE when the
         * fade ends.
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
         * The language comes from the API manager's constants. For "ar" the label comes before the
         * time, for any other language after it, for example "2h 5m" followed by the remaining
         * time label.
         */
        private String getCampaignRemainingTime(String response) {

            String language = SqApiManager.getSharedInstance().getValueFromConstantDict("language");

            if (language !=null && language.equalsIgnoreCase("ar")) {
                return context.getString(R.string.campaign_remaining_time) + " " + response;
            }else{
                return response + " " + context.getString(R.string.campaign_remaining_time);
            }
        }

        /**
         * A non-empty shipping country preference shows the price converted by AppUtil and tints
         * the main price with the blue color. An empty one hides the converted price and uses the
         * sort_text color.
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

        /**
         * The row's data must be a CurationCampaignData. The title is shown only when the campaign
         * asks for the overlay. Otherwise it stays INVISIBLE and keeps its space.
         */
        private void viewBigCampaignSection(final RecyclerView.ViewHolder holder, final int position) {

            if (dealCurationBaseRows == null || dealCurationBaseRows.isEmpty()) {
                return;
            }

            CurationCampaignData campaignData = (CurationCampaignData) dealCurationBaseRows.get(position).getDataObject();


            final BigCampaignViewHolder bigCampaignViewHolder = ((BigCampaignViewHolder) holder);

            bigCampaignViewHolder.position = position;

            bigCampaignViewHolder.campaignTitleTextView.setText(campaignData.getTitle());

            if (campaignData != null && campaignData.isTitleOverlayShowed()) {

                bigCampaignViewHolder.campaignTitleTextView.setVisibility(View.VISIBLE);

            } else {

                bigCampaignViewHolder.campaignTitleTextView.setVisibility(View.INVISIBLE);
            }

            // A recycled holder may still be counting down for its previous row. It is cancelled
            // before this row starts its own.
            if (bigCampaignViewHolder.bigCampaignCountDownTimer != null) {
                bigCampaignViewHolder.bigCampaignCountDownTimer.cancel();
                bigCampaignViewHolder.bigCampaignCountDownTimer = null;
            }

            if (campaignData != null && campaignData.isShowCountdown() && campaignData.getEndsAtCalendar() != null) {

                // The end is compared with the current time from a GMT calendar. Both are epoch
                // milliseconds, so the time zone does not change the difference.
                long endTime = campaignData.getEndsAtCalendar().getTimeInMillis();
                long currentTime = DateUtils.getCalenderWithGMTTimeZone().getTimeInMillis();


                // An end of 12:00:00 and a now of 11:59:30 leave 30000 ms. A negative result means
                // the campaign has already ended.
                long leftTimeInMillis = endTime - currentTime;

                // No timer is started for an ended campaign, and onPageRefreshed is not called on
                // this path.
                if (leftTimeInMillis < 0) {
                    bigCampaignViewHolder.campaignCountdownRelativeLayout.setVisibility(VISIBLE);
                    bigCampaignViewHolder.campaignCountdownTextView.setVisibility(VISIBLE);
                    bigCampaignViewHolder.campaignCountdownTextView.setText(context.getString(R.string
                            .campaign_expired));
                } else {
                    bigCampaignViewHolder.campaignCountdownRelativeLayout.setVisibility(VISIBLE);
                    bigCampaignViewHolder.campaignCountdownTextView.setVisibility(VISIBLE);
                    // Ticks every second until leftTimeInMillis has passed. CountDownTimer calls
                    // back on the thread that created it, which is the main thread during bind.
                    bigCampaignViewHolder.bigCampaignCountDownTimer = new CountDownTimer(leftTimeInMillis, 1000) {
                        @Override
                        public void onFinish() {
                            // Shows the expired text, then lets the host reload the page.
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
                            // cancel stops further ticks, and onFinish then does not run.
                            if (DealsPageCurationRecyclerView.this.isTimersCanceled == true) {
                                cancel();
                            } else {

                                // The remaining time is formatted by DateUtils and wrapped by
                                // getCampaignRemainingTime in the language's word order.
                                String time = DateUtils.getDurationBreakdown(millisUntilFinished, context);

                                bigCampaignViewHolder.campaignCountdownTextView.setText(getCampaignRemainingTime(time));

                            }
                        }
                    }.start();
                }

            } else {

                // Hides the countdown area of rows without a countdown, since a recycled holder
                // may have shown it for an earlier row.
                bigCampaignViewHolder.campaignCountdownRelativeLayout.setVisibility(GONE);
            }

            String url = null;
            if (campaignData != null) {
                // Uses the XL banner image. The banner images object must not be null.
                url = campaignData.getBannerImages().getXl();
            }

            ImageUtil.getInstance().loadImageWithPlaceHolder(ImageUtil.getInstance().getRequestManager(DealsPageCurationRecyclerView.this), url, bigCampaignViewHolder.campaignNetworkImageView, R.drawable.banner_bg);

            // The click event and the listener call both depend on onBigCampaignClickListener
            // being set.
            bigCampaignViewHolder.mainLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {

                    if (onBigCampaignClickListener != null) {

                        String label = campaignData != null ? campaignData.getTitle() : "";

                        // For the deals labels the category reads "Android | Deals | Deal HP | Big
                        // Campaign Banner". The label is the campaign title.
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

        /**
         * The banner's settings come from the row's extra param and its image URL from that
         * object. The tracking label is the row key, and the click target from the data object. A
         * row without the extra param is left unbound.
         */
        private void viewAdvertisementBarSection(final RecyclerView.ViewHolder holder, final int position) {

            if (dealCurationBaseRows == null || dealCurationBaseRows.isEmpty()) {
                return;
            }

            final AdvertisementBanner advertisementBanner = (AdvertisementBanner) dealCurationBaseRows.get(position).getExtraParam();

            if (advertisementBanner == null) {
                return;
            }

            final AdvertisementBannerViewHolder advertisementBannerViewHolder = ((AdvertisementBannerViewHolder) holder);

            advertisementBannerViewHolder.position = position;

            final String key = (String) dealCurationBaseRows.get(position).getKey();

            // Once a height is known, later binds load the image straight away and give the view
            // that height, without measuring the bitmap again.
            if (advertisementBanner.isHeightCalculated() == true) {

                ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(DealsPageCurationRecyclerView.this), advertisementBanner.getImageUrl(), advertisementBannerViewHolder.advertisementBannerImageView);

                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(screenWidth, advertisementBanner.getHeight());
                advertisementBannerViewHolder.advertisementBannerImageView.setLayoutParams(imageViewParams);

            } else {

                // On the first bind the bitmap is loaded into a custom target to learn its aspect
                // ratio before sizing the view.
                SimpleTarget target = new SimpleTarget<BitmapDrawable>() {

                    @Override
                    public void onLoadFailed(@Nullable final Drawable errorDrawable) {

                        super.onLoadFailed(errorDrawable);

                        // A failed load hides the banner and marks it measured at height 0, so
                        // later binds take the cached branch with a zero-height view.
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

                            // Scales the image to the screen width. A screen 1080 px wide and an
                            // image of 720 x 240 give 1080 * 240 / 720 = 360 px. The division is
                            // integer division.
                            int calculatedHeight = (screenWidth * imageHeight) / imageWidth;

                            LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(screenWidth, calculatedHeight);

                            advertisementBannerViewHolder.advertisementBannerImageView.setImageBitmap(bitmap);
                            advertisementBannerViewHolder.advertisementBannerImageView.setLayoutParams(imageViewParams);

                            // Only a positive height is saved. A result of 0 or below leaves the
                            // banner to be measured again on its next bind.
                            if (calculatedHeight > 0) {

                                advertisementBanner.setHeightCalculated(true);
                                advertisementBanner.setHeight(calculatedHeight);
                            }

                        }
                    }
                };

                advertisementBanner.setTarget(target);

                // Loads through a request manager built from the context, not from this view as
                // the cached branch does.
                ImageUtil.getInstance().loadImageWithTarget(ImageUtil.getInstance().getRequestManager(context), advertisementBanner.getImageUrl(), target);
            }

            advertisementBannerViewHolder.advertisementBannerImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {

                    // A tap does something only when the row's data is a CurationDeepLinkData and
                    // the listener is set.
                    if (dealCurationBaseRows.get(position).getDataObject() != null && dealCurationBaseRows.get(position).getDataObject() instanceof CurationDeepLinkData) {

                        CurationDeepLinkData clickedCPItem = (CurationDeepLinkData) dealCurationBaseRows.get(position).getDataObject();

                        if (onAdvertisementBannerListener != null) {

                            // Either way the same event is sent, with the row key as label and
                            // pageType as the page name argument.
                            if (TextUtils.isEmpty(clickType)) {

                                GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | image Banner", key, "image Banner", position, pageType, subType);
                                track.setScreenName(screenName);
                                GTMUtils.getInstance().trackClick(context, track, pageType);

                            } else {

                                GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | image Banner", key, "image Banner", position, pageType, subType);
                                track.setScreenName(screenName);
                                GTMUtils.getInstance().trackClick(context, track, pageType);
                            }

                            // The listener receives pageName in its title parameter.
                            onAdvertisementBannerListener.onAdvertisementBannerClick(clickedCPItem, pageType, pageName);
                        }
                    }

                }
            });

        }


        /**
         * viewUnitSection calls this with itemPrice as the bonus label, itemCutoffPrice as the old
         * price and showDiscount as isSimpleProduct. The campaign buy layout ends GONE in all
         * three branches: BOGO, virtual bundle and default.
         */
        private void viewBuyButton(Product product, CurationCampaignData campaignData, AppCompatButton
                viewBundleBuyButton,
                                   FrameLayout
                                           campaignBuyLayout, NumberPickerView numberPickerView, TextView
                                           productBonusLabelTextView,
                                   TextView productOldPriceTextView, boolean
                                           isSimpleProduct) {

            // BOGO campaigns replace the number picker with a promotion button and show both
            // prices.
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
                productBonusLabelTextView.setVisibility(INVISIBLE);
                productOldPriceTextView.setVisibility(INVISIBLE);
                campaignBuyLayout.setVisibility(GONE);
                viewBundleBuyButton.setVisibility(VISIBLE);
                viewBundleBuyButton.setBackgroundResource(R.drawable.background_virtual_bundle_buy_button_rectangle);
                viewBundleBuyButton.setText(context.getString(R.string.virtual_bundle_view_bundle));
            } else {

                campaignBuyLayout.setVisibility(GONE);
                // && binds tighter than ||, so the bundle button appears in two cases. One is an
                // available bundle with offers on that is not buy-one-get-one. The other is a
                // buy-one-get-one bundle with more than one bundle, whatever the flags.
                if (isBundleAvailableInProduct(product) && isBundleShowOffersActiveOnApptimize && product.getBundleUnits() != null && !product.getBundleUnits().isBuyOneGetOne(true) || product.getBundleUnits() != null && product.getBundleUnits().isBuyOneGetOne(true) && product.getBundleUnits().getBundlesCount() > 1) {
                    viewBundleBuyButton.setVisibility(VISIBLE);
                    numberPickerView.setVisibility(GONE);
                    viewBundleBuyButton.setText(context.getString(R.string.check_bundle));
                    viewBundleBuyButton.setBackgroundResource(R.drawable.background_buy_button_rectangle);
                } else {
                    viewBundleBuyButton.setVisibility(GONE);
                    // Without a bundle button the number picker is shown with the add-to-cart
                    // text.
                    numberPickerView.setVisibility(VISIBLE);
                    numberPickerView.setCartTextView(context.getString(R.string.add_to_cart));
                }
                productBonusLabelTextView.setVisibility(VISIBLE);

                // The struck price needs both the campaign's price-strike setting and a discount
                // worth showing.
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

        /**
         * The row's data must be a CurationCampaignData with main images. The title overlay
         * follows isTitleOverlayShowed, as for the big and small campaign rows.
         */
        private void viewCampaignGridSection(final RecyclerView.ViewHolder holder, final int position) {

            if (dealCurationBaseRows == null || dealCurationBaseRows.isEmpty()) {
                return;
            }

            final CurationCampaignData gridCurationCampaignData = (CurationCampaignData) dealCurationBaseRows.get(position).getDataObject();

            final CampaignGridViewHolder campaignGridViewHolder = ((CampaignGridViewHolder) holder);

            campaignGridViewHolder.position = position;

            campaignGridViewHolder.titleTextView.setText(gridCurationCampaignData.getTitle());

            if (gridCurationCampaignData.isTitleOverlayShowed()) {

                campaignGridViewHolder.titleTextView.setText(gridCurationCampaignData.getTitle());
                campaignGridViewHolder.titleTextView.setVisibility(View.VISIBLE);
            } else {

                campaignGridViewHolder.titleTextView.setVisibility(View.INVISIBLE);
            }

            // Loads the XL main image, not the banner image used by the other campaign rows.
            ImageUtil.getInstance().loadImageWithPlaceHolder(ImageUtil.getInstance().getRequestManager(DealsPageCurationRecyclerView.this), gridCurationCampaignData.getMainImages().getXl(), campaignGridViewHolder.imageView, R.drawable.banner_bg);

            campaignGridViewHolder.mainLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {

                    if (onGridCampaignClickListener != null) {

                        // Both branches send the same event, with the campaign title as label.
                        if (TextUtils.isEmpty(clickType)) {

                            GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Campaign Grid", gridCurationCampaignData.getTitle(), "Campaign Grid", position, pageType, subType);
                            track.setScreenName(screenName);
                            GTMUtils.getInstance().trackClick(context, track, pageName);

                        } else {

                            GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Campaign Grid", gridCurationCampaignData.getTitle(), "Campaign Grid", position, pageType, subType);
                            track.setScreenName(screenName);
                            GTMUtils.getInstance().trackClick(context, track, pageName);
                        }

                        onGridCampaignClickListener.onGridCampaignClick(gridCurationCampaignData, position);
                    }
                }
            });
        }

        /**
         * Binds a campaign countdown row. A row without showCountdown or without an end time
         * starts no timer.
         */
        private void viewCountDownSection(RecyclerView.ViewHolder holder, final int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                final DealCurationBaseRow countDownRow = dealCurationBaseRows.get(position);
                final CurationCampaignData campaignCountDownData = (CurationCampaignData) countDownRow.getDataObject();
                final CampaignCountDownViewHolder campaignCountDownViewHolder = (CampaignCountDownViewHolder) holder;
                campaignCountDownViewHolder.position = position;
                if (campaignCountDownData.isShowCountdown()) {
                    if (campaignCountDownData.getEndsAtCalendar() != null) {
                        // Every bind creates its own Timer thread and cancels the one this holder
                        // ran for its previous row. It also stops when the time runs out, when the
                        // breakdown text is null, or when isTimersCanceled is true at a tick with
                        // time still left.
                        if (campaignCountDownViewHolder.timer != null) {
                            campaignCountDownViewHolder.timer.cancel();
                        }
                        // java.util.Timer runs its task on its own background thread. For that
                        // reason all view changes below are posted to the UI thread.
                        final Timer timer = new Timer();
                        campaignCountDownViewHolder.timer = timer;

                        // refresh the remaining time every second on the UI thread
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Worked out on the timer thread at every run, so the value
                                // follows the clock and not a stored countdown.
                                long timeInMilliSeconds = campaignCountDownData.getEndsAtCalendar().getTimeInMillis() - DateUtils.getCalenderWithGMTTimeZone().getTimeInMillis();
                                // With a context that is not an Activity, runs still happen every
                                // second but never update the view.
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The row is looked up where it is now, as the list
                                            // may have changed since it was bound, and the
                                            // adapter is told of its removal.
                                            if (timeInMilliSeconds < 0) {
                                                timer.cancel();
                                                // indexOf finds the row by equals. An index of -1
                                                // means it has already left the list, and nothing is
                                                // removed.
                                                int rowIndex = dealCurationBaseRows.indexOf(countDownRow);
                                                if (rowIndex >= 0) {
                                                    dealCurationBaseRows.remove(rowIndex);
                                                    notifyItemRemoved(rowIndex);
                                                }
                                                campaignCountDownViewHolder.campaignTextView.setText(context.getString(R.string.campaign_expired));
                                            } else {
                                                String remainingTime = DateUtils.getDurationBreakdown(timeInMilliSeconds, context);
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

        /**
         * The row's data must be a CurationTagData. A tap goes to onTagListener without a click
         * event. Impressions for this holder are still sent by doGtmTracking.
         */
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

                // The same flag makes a single tag grid row span all four columns in the layout
                // manager, so full-width rows get the banner image.
                if (dealCurationBaseRows.get(position).isUseBannerImage()) {
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this), singleCampaignTagData.getBannerImages().getXl(), singleTagViewHolder.tagNetworkImageView, R.drawable.banner_bg);
                } else {
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this), singleCampaignTagData.getMainImages().getXl(), singleTagViewHolder.tagNetworkImageView, R.drawable.banner_bg);
                }
            }
        }

        /**
         * The row's data must be a CurationCampaignData with banner images. The title overlay
         * follows isTitleOverlayShowed, as elsewhere.
         */
        private void viewSmallCampaignSection(RecyclerView.ViewHolder holder, final int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                final CurationCampaignData smallCurationCampaign = (CurationCampaignData) dealCurationBaseRows.get(position).getDataObject();
                SmallCampaignViewHolder smallCampaignViewHolder = (SmallCampaignViewHolder) holder;
                smallCampaignViewHolder.position = position;
                smallCampaignViewHolder.campaignTitleTextView.setText(smallCurationCampaign.getTitle());
                if (smallCurationCampaign.isTitleOverlayShowed()) {
                    smallCampaignViewHolder.campaignTitleTextView.setVisibility(View.VISIBLE);
                } else {
                    smallCampaignViewHolder.campaignTitleTextView.setVisibility(View.INVISIBLE);
                }
                ImageUtil imageUtil = ImageUtil.getInstance();
                imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this), smallCurationCampaign.getBannerImages().getXl(), smallCampaignViewHolder.campaignNetworkImageView, R.drawable.banner_bg);
                smallCampaignViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click event and the listener call both depend on
                        // onSmallCampaignClickListener being set.
                        if (onSmallCampaignClickListener != null) {
                            GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Small Banner", smallCurationCampaign.getTitle(), "Small Banner", position, pageType, subType);
                            track.setScreenName(screenName);
                            GTMUtils.getInstance().trackClick(context, track, pageName);
                                onSmallCampaignClickListener.onSmallCampaignClick(smallCurationCampaign, position);
                            }
                    }
                });
            }
        }

        /**
         * The listener is set before the empty-list check, so even an empty adapter wires the
         * carousel. The row's data must be an ArrayList of CurationCollectionData.
         */
        private void viewCollectionsCarousalSection(RecyclerView.ViewHolder holder, int position) {
             CollectionsCarousalViewHolder collectionsCarousalViewHolder = (CollectionsCarousalViewHolder) holder;
            collectionsCarousalViewHolder.position = position;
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

        /**
         * Builds one TextView per tag inside the flow layout. The row's data must be an ArrayList
         * of CurationTagData, and the extra param holds the campaign name.
         */
        private void viewFloatingTagsSection(RecyclerView.ViewHolder holder, final int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                final FloatingTagsViewHolder floatingTagsViewHolder = (FloatingTagsViewHolder) holder;
                floatingTagsViewHolder.position = position;
                // A recycled holder still holds the previous row's chips, so they are removed
                // first.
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
                                // The event uses the row position, not the tag index, and passes
                                // pageType as the page name argument.
                                GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Featured Tags", curationTagObj.getTitle(), "Featured Tags", position, pageType, subType);
                                track.setScreenName(screenName);
                                GTMUtils.getInstance().trackClick(context, track, pageType);
                                onFloatingTagsListener.onFloatingTagsClick(dealCurationBaseRows.get(position).getCurationCampaignData(),curationTagObj,position);
                            }
                        }
                    });
                    // Stores the chip's index so that the shared click code can find its tag data.
                    floatingTagView.setTag(countTag);
                    floatingTagView.setText(curationTagData.getTitle());
                    floatingTagView.setTextColor(Color.WHITE);
                    floatingTagView.setBackgroundResource(R.drawable.background_floating_tags);
                    // The text size is in sp and scales with the user's font setting. The padding
                    // is in raw pixels, since setPadding takes pixels.
                    floatingTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    floatingTagView.setPadding(26, 12, 26, 12);

                    ViewGroup.MarginLayoutParams layoutParams;

                    layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Top and right margins of 18 raw pixels separate the chips. The left margin
                    // is 0, so the first chip of each line starts flush.
                    layoutParams.setMargins(0, 18, 18, 0);
                    floatingTagView.setLayoutParams(layoutParams);
                    floatingTagsViewHolder.flowLayout.addView(floatingTagView);
                    countTag++;
                }
                String campaignName = (String) dealCurationBaseRows.get(position).getExtraParam();
                floatingTagsViewHolder.campaignNameTextView.setText(campaignName);
            }
        }

        /**
         * The row's data must be one Product with at least one large image. Clicks on the cell go
         * to onFeaturedUnitsGridListener, and the view-more text to onFeaturedTagsGridListener.
         */
        private void viewProductGridSection(RecyclerView.ViewHolder holder, final int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                final ProductsGridViewHolder productsGridViewHolder = (ProductsGridViewHolder) holder;
                final Product dataItem = (Product) dealCurationBaseRows.get(position).getDataObject();
                productsGridViewHolder.productPrice.setText(dataItem.getOffer_price_formatted());
                // The struck MSRP is shown only for a positive value. Otherwise it is INVISIBLE
                // and keeps its space.
                if (dataItem.getMsrp() > 0.0) {
                    productsGridViewHolder.productPriceStrike.setVisibility(View.VISIBLE);
                    productsGridViewHolder.productPriceStrike.setText(dataItem.getMsrp_formatted());
                    productsGridViewHolder.productPriceStrike.setPaintFlags(productsGridViewHolder.productPriceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    productsGridViewHolder.productPriceStrike.setVisibility(View.INVISIBLE);
                }
                ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(DealsPageCurationRecyclerView.this), dataItem.getLargeImages().get(0), productsGridViewHolder.productImage);
                // Changed below and set back, so the cell height is set on every bind.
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
                    // Converts dp to pixels, rounding to nearest. At density 2.75, 235 dp gives
                    // 646.25 + 0.5, which truncates to 646 px.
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
                    // Shorter cell without the campaign name. At density 2.75, 180 dp gives 495
                    // px.
                    layoutParams.height = (int) (180 * getResources().getDisplayMetrics().density + 0.5f);
                    productsGridViewHolder.viewMore.setEnabled(false);
                    productsGridViewHolder.rlCampaignName.setVisibility(View.GONE);
                }

                productsGridViewHolder.productGridMainLayout.setLayoutParams(layoutParams);

            }
        }

        /**
         * Shows the rating only for a non-empty, non-zero average. An average of "4.5" with 12
         * ratings shows 4.5 stars and "(12)". A count of 0 hides the count. A missing rating, a
         * zero or text that cannot be parsed hides the area through hideRatingBar.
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
                            // Returns early so the hide call after the nested checks is skipped.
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

        /**
         * Fills up to three tag slots. The row's data must be an ArrayList of CurationTagData, and
         * the extra param holds the campaign name. Image taps are tracked with the tag index as
         * position. The view-more text is tracked with the row position.
         */
        private void viewTagsGridSection(RecyclerView.ViewHolder holder, int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                final ArrayList<CurationTagData> curationTagDatas = (ArrayList<CurationTagData>) dealCurationBaseRows.get(position).getDataObject();

                final FeaturedTagsGridViewHolder viewHolder = (FeaturedTagsGridViewHolder) holder;
                viewHolder.position = position;
                final String campaignName = (String) dealCurationBaseRows.get(position).getExtraParam();

                viewHolder.campaignNameTextView.setText(campaignName);
                CurationCampaignData curationCampaignData = dealCurationBaseRows.get(position).getCurationCampaignData();
                if (dealCurationBaseRows.get(position).isViewMoreLabel()) {
                    viewHolder.viewMoreTextView.setVisibility(View.VISIBLE);
                    viewHolder.viewMoreTextView.setEnabled(true);
                    viewHolder.viewMoreTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null != onFeaturedTagsGridListener) {
                                GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Featured Tags", dealCurationBaseRows.get(position).getCurationCampaignData().getTitle(), "Featured Tags", position, pageType, subType);
                                track.setScreenName(screenName);
                                GTMUtils.getInstance().trackClick(context, track, pageName);
                                onFeaturedTagsGridListener.onFeaturedTagsViewMoreClick(dealCurationBaseRows.get(position).getCurationCampaignData(), position);
                            }
                        }
                    });
                } else {
                    viewHolder.viewMoreTextView.setVisibility(View.INVISIBLE);
                    viewHolder.viewMoreTextView.setEnabled(false);
                }

                // Each tag image carries its index in the tag list as its view tag
                final View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onFeaturedTagsGridListener) {
                            Integer tagIndex = (Integer) view.getTag();
                            // The event's position is the tag's index in the list, 0 to 2.
                            GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | Featured Tags", dealCurationBaseRows.get(position).getCurationCampaignData().getTitle(), "Featured Tags", tagIndex, pageType, subType);
                            track.setScreenName(screenName);
                            GTMUtils.getInstance().trackClick(context, track, pageName);
                            onFeaturedTagsGridListener.onFeaturedTagsGridClick(dealCurationBaseRows.get(position).getCurationCampaignData(), curationTagDatas.get(tagIndex), position);
                        }
                    }
                };

                ImageUtil imageUtil = ImageUtil.getInstance();

                if (curationTagDatas.size() > 0) {
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this), curationTagDatas.get(0).getMainImages().getXl(), viewHolder.tagNetworkImageView1, R.drawable.banner_bg);
                    viewHolder.tagNetworkImageView1.setTag(0);
                    viewHolder.tagNetworkImageView1.setOnClickListener(onClickListener);
                    // Titles are hidden only when the campaign data exists and turns the overlay
                    // off.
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

        /**
         * Wraps the host's onTagListener so each carousel tap is tracked first. The position in
         * the callback is the tag's index in the carousel.
         */
        private void viewTagsCarousalSection(RecyclerView.ViewHolder holder, int position) {
            TagsCarousalViewHolder viewHolder = (TagsCarousalViewHolder) holder;
            viewHolder.position = position;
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

            viewHolder.tagsCarousalRecyclerView.setOnTagListener(onTagListener);


            // The row's data must be an ArrayList of CurationTagData. Labels are set before the
            // data so the carousel's own tracking uses them.
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                ArrayList<CurationTagData> curationTagDatas = (ArrayList<CurationTagData>) dealCurationBaseRows.get(position).getDataObject();
                viewHolder.tagsCarousalRecyclerView.setPageAndSubType(pageType, subType);
                viewHolder.tagsCarousalRecyclerView.setData(curationTagDatas);
                viewHolder.tagsCarousalRecyclerView.setScreenName(screenName);
            }
        }

        /**
         * Feeds the row's products to a horizontal product list. The row's data must be an
         * ArrayList of Product, and the extra param holds the campaign name.
         */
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
                // The view-more text goes to onFeaturedUnitsCarousalListener with the row's
                // campaign data and position.
                if (dealCurationBaseRows.get(position).isViewMoreLabel()) {
                    viewHolder.viewMoreTextView.setVisibility(View.VISIBLE);
                    viewHolder.viewMoreTextView.setEnabled(true);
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
                ArrayList<Product> productDatas = (ArrayList<Product>) dealCurationBaseRows.get(position).getDataObject();
                // Copied into a List<Object> because the nested list's setData takes objects.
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
                // Item taps in the nested list go to the row's own listener, and only when it
                // implements OnSellProductListenerModified.
                if (dealCurationBaseRows.get(position).getRowListener() != null && dealCurationBaseRows.get(position).getRowListener() instanceof SellProductRecyclerView.OnSellProductListenerModified) {
                    viewHolder.horizontalSectionRecyclerView.setonSellProductClickListener((SellProductRecyclerView.OnSellProductListenerModified) dealCurationBaseRows.get(position).getRowListener());
                }
            }
        }

        /**
         * The row's data must be a single CurationTagData. A tap sends a "Tag List" event and then
         * calls onTagListener with the row position.
         */
        private void viewTagRowSection(RecyclerView.ViewHolder holder, int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                final CurationTagData curationTagData = (CurationTagData) dealCurationBaseRows.get(position).getDataObject();
                final TagRowViewHolder viewHolder = (TagRowViewHolder) holder;
                viewHolder.position = position;
                viewHolder.tagTitle.setText(curationTagData.getTitle());

                viewHolder.mainLayout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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

        /**
         * The extra param holds the result count. String.valueOf accepts a number or a string, as
         * in 24 becoming the count in items_count_text. Icon clicks go to onSortLayoutListener.
         */
        private void viewSortTypeSection(RecyclerView.ViewHolder holder, int position) {
            if (dealCurationBaseRows != null && !dealCurationBaseRows.isEmpty()) {
                final SortViewHolder sortViewHolder = (SortViewHolder) holder;
                sortViewHolder.position = position;
                if (dealCurationBaseRows.get(position).getExtraParam() != null) {
                    String extraParam = String.valueOf(dealCurationBaseRows.get(position).getExtraParam());
                    String showingResultsCount = context.getString(R.string.items_count_text, extraParam);
                    sortViewHolder.showingResultTextView.setText(showingResultsCount);
                }
                // The icon of the current mode is disabled and tinted light, and the other icon is
                // enabled and dark. In grid mode only the list icon can be tapped, and in list
                // mode only the grid icon.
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
                            onSortLayoutListener.onSortClick(null, sortViewHolder.sortImageView, position);
                        }
                    }
                });

                sortViewHolder.gridImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onSortLayoutListener) {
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

        /**
         * Binds a product cell for the list or the grid layout. The row's data must be one Product
         * with at least one large image. The helpers at the end of this method run last, and the
         * visibility they set wins over earlier settings.
         */
        private void viewUnitSection(RecyclerView.ViewHolder viewHolder,
                                     final int position, final DealCurationSectionType sectionType) {
            if (dealCurationBaseRows == null || dealCurationBaseRows.isEmpty()) return;
            final Product curationProduct = (Product) dealCurationBaseRows.get(position).getDataObject();
            final CurationCampaignData curationCampaignData = dealCurationBaseRows.get(position).getCurationCampaignData();
            final UnitViewHolder holder = (UnitViewHolder) viewHolder;
            holder.position = position;

            // Grid cells get a wider outer margin. Cells alternate left and right by parity,
            // counted from the first grid row.
            if (sectionType == DealCurationSectionType.UNIT_GRID_SECTION) {
                if (firstGridProductIndex == null) {
                    firstGridProductIndex = getFirstGridProductIndex(dealCurationBaseRows);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // With the first grid row at index 3, row 3 gives 0 and gets an 8dp left margin,
                // and row 4 gives 1 and gets an 8dp right margin. This assumes grid rows are
                // contiguous.
                if ((position - firstGridProductIndex) % 2 == 0) {
                    layoutParams.setMargins(eightDpInPixels, fourDpInPixels, fourDpInPixels, fourDpInPixels);
                    holder.cvCard.setLayoutParams(layoutParams);
                } else {
                    layoutParams.setMargins(fourDpInPixels, fourDpInPixels, eightDpInPixels, fourDpInPixels);
                    holder.cvCard.setLayoutParams(layoutParams);
                }
            }
            // The large coupon style is used for grid cells, the compact one for list rows.
            final boolean displayLargeCardThemeCoupon = sectionType == DealCurationSectionType.UNIT_GRID_SECTION;
            AppUtil.getInstance().setCouponView(context, curationProduct.getCoupon(), holder.couponCodeLL, holder.couponTextLL, holder.coupon_code_tv, holder.coupon_discount_tv, displayLargeCardThemeCoupon);
            if (curationCampaignData != null && curationCampaignData.isShowSoldProgressbar()) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.soldOutTextView.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.soldOutTextView.setVisibility(View.GONE);
            }
            // Progress and text are set even when hidden. A value of 37 shows "37% " followed by
            // the sold text.
            int soldPercentage = curationProduct.getSoldPercentage();
            holder.progressBar.setProgress(soldPercentage);
            holder.soldOutTextView.setText(
                    soldPercentage + "% " + context.getString(com.belvovex.app.R.string.sold_text)
            );
            holder.itemHeader.setText(curationProduct.getLabel());
            ImageUtil imageUtil = ImageUtil.getInstance();
            imageUtil.loadImage(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this), curationProduct.getLargeImages().get(0),
                    holder.itemImage);
            if (TextUtils.isEmpty(curationProduct.getBadge())) {
                holder.badgeImage.setVisibility(GONE);
            } else {
                imageUtil.loadImage(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this), curationProduct.getBadge(),
                        holder.badgeImage);
                holder.badgeImage.setVisibility(VISIBLE);
            }
            // Increasing past the available stock puts the picker back by one and shows an error.
            // For example, with 3 in stock, a count of 4 falls back to 3. Any other change updates
            // the product and reports the new and old counts.
            QuantityChangeListener quantityListener = new QuantityChangeListener() {

                @Override
                public void onIncreaseQuantityClick(Integer quantity, View caller) {
                    String maxQuantityErrorMsg = context.getString(com.belvovex.app.R.string.max_quantity_message);
                    if (quantity > curationProduct.getAvailableQuantity()) {
                        holder.numberPickerView.setQuantity(quantity - 1);
                        showErrorDialog(context, ApiManagerUtils.removeHtmlChars(maxQuantityErrorMsg));
                    } else {
                        Integer currentQuantity = curationProduct.getQuantity();
                        curationProduct.setQuantity(quantity);
                        if (onProductListener != null) {
                            onProductListener.onCartClick(curationProduct, position, quantity, currentQuantity);
                        }
                    }
                }

                @Override
                public void onDecreaseQuantityClick(Integer quantity, View caller) {
                    Integer currentQuantity = curationProduct.getQuantity();
                    curationProduct.setQuantity(quantity);
                    if (onProductListener != null) {
                        onProductListener.onCartClick(curationProduct, position, quantity, currentQuantity);
                    }
                }

            };
            holder.numberPickerView.setQuantityChangeListener(quantityListener);
            // States 1 to 3 choose the icon directly. Any other state checks the wishlist cache by
            // item id, which must parse as a long.
            switch (curationProduct.getWishListState()) {
                case 1:
                    holder.actionImageAddToWishList.setImageResource(com.belvovex.app.R.drawable.ic_wishlist);
                    break;
                case 2:
                    holder.actionImageAddToWishList.setImageResource(com.belvovex.app.R.drawable.red_heart);
                    break;
                case 3:
                    holder.actionImageAddToWishList.setImageResource(com.belvovex.app.R.drawable.ic_wishlist_outline);
                    break;
                default:
                    if (WishListManager.getInstance().getCachedItem(Long.parseLong(curationProduct.getIdItem().trim())) != null) {
                        holder.actionImageAddToWishList.setImageResource(com.belvovex.app.R.drawable.red_heart);
                    } else {
                        holder.actionImageAddToWishList.setImageResource(com.belvovex.app.R.drawable.ic_wishlist_outline);
                    }
            }
            BundleUnits bundleUnits = curationProduct.getBundleUnits();
            // Bundle cart icon, used only when the bundle is available, has an id other than "0",
            // and offers are on. Its state works as in the BOGO branch below, but the fallback
            // asks CartManager about the bundle id.
            if (isBundleAvailableInProduct(curationProduct) && !"0".equalsIgnoreCase(bundleUnits.getIdBundle())
                    && isBundleShowOffersActiveOnApptimize) {
                switch (bundleUnits.getBundleState()) {
                    case 1:
                        holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_shopping_cart_green);
                        setImageAlpha(255, holder.actionImageAddToCart);
                        holder.actionImageAddToCart.setEnabled(true);
                        break;
                    case 3:
                        setImageAlpha(100, holder.actionImageAddToCart);
                        holder.actionImageAddToCart.setEnabled(false);
                        break;
                    case 2:
                        holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_cart_outline);
                        setImageAlpha(255, holder.actionImageAddToCart);
                        holder.actionImageAddToCart.setEnabled(true);
                        break;
                    default:
                        setImageAlpha(255, holder.actionImageAddToCart);
                        holder.actionImageAddToCart.setEnabled(true);
                        if (CartManager.getInstance().getBundle(bundleUnits.getIdBundle())) {
                            holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_shopping_cart_green);
                        } else {
                            holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_cart_outline);
                        }
                }
            } else if (isBogo(curationCampaignData) || isVirtualBundle(curationCampaignData)) {
                byte cartState = curationProduct.getCartState();
                switch (cartState) {
                    case 1:
                        holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_shopping_cart_green);
                        setImageAlpha(255, holder.actionImageAddToCart);
                        holder.actionImageAddToCart.setEnabled(true);
                        break;
                    case 3:
                        setImageAlpha(100, holder.actionImageAddToCart);
                        holder.actionImageAddToCart.setEnabled(false);
                        break;
                    case 2:
                        holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_cart_outline);
                        setImageAlpha(255, holder.actionImageAddToCart);
                        holder.actionImageAddToCart.setEnabled(true);
                        break;
                    default:
                        setImageAlpha(255, holder.actionImageAddToCart);
                        holder.actionImageAddToCart.setEnabled(true);
                        if (CartManager.getInstance().getCart(curationProduct.getOffer_id())) {
                            holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_shopping_cart_green);
                        } else {
                            holder.actionImageAddToCart.setImageResource(com.belvovex.app.R.drawable.ic_cart_outline);
                        }
                }
            } else {
                // For ordinary products the picker shows the product's quantity. Cart state 3
                // shows the picker's progress in its place.
                if (curationProduct.getCartState() != 3) {
                    holder.numberPickerView.setQuantity(curationProduct.getQuantity());
                    holder.numberPickerView.hideQuantityProgress();
                } else {
                    holder.numberPickerView.showQuantityProgress();
                }
            }
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onProductListener != null) {
                        // The label comes from the holder class: "Grid" for UnitGridViewHolder,
                        // otherwise "List".
                        String gridListViewType = (viewHolder instanceof UnitGridViewHolder) ? "Grid" : "List";

                        String campaignTitle = curationCampaignData != null ? curationCampaignData.getTitle() : "";
                        GtmTrack gtmTrack;
                        if (TextUtils.isEmpty(title)) {
                            gtmTrack = new GtmTrack(
                                    "Android | " + pageType + " | " + subType + " | " + "Curation" + " | " + gridListViewType,
                                    campaignTitle, "Curation", position, pageType, subType, "", gridListViewType, "", curationProduct, screenName);
                        } else {
                            gtmTrack = new GtmTrack(
                                    "Android | " + pageType + " | " + subType + " | " + "Curation" + " | " + title + " | " + gridListViewType,
                                    campaignTitle, "Curation", position, pageType, subType, title, gridListViewType, "", curationProduct, screenName);
                        }
                        GTMUtils.getInstance().trackProductClick(context, gtmTrack, pageName);
                        // Tracking uses the adapter position. The listener gets the product's
                        // index among product rows, from getPositionOfProduct.
                        onProductListener.onProductClick(curationProduct, getPositionOfProduct(curationProduct.getIdItem()),
                                curationCampaignData, typeOfPage,pageName);
                    }
                }
            };
            holder.itemParent.setOnClickListener(onClickListener);
            // A product counts as buyable only with a non-zero offer price and an offer id.
            // Otherwise the sold-out text replaces the prices and the cart area.
            if ((curationProduct.getOffer_price() != 0.0f) && (!TextUtils.isEmpty(curationProduct.getOffer_id()))) {
                holder.txtSoldOutView.setVisibility(GONE);
                holder.itemPrice.setVisibility(VISIBLE);
                holder.itemCutoffPrice.setVisibility(VISIBLE);
                holder.cartLayout.setVisibility(VISIBLE);
            } else {
                holder.txtSoldOutView.setVisibility(VISIBLE);
                holder.itemPrice.setVisibility(INVISIBLE);
                holder.itemCutoffPrice.setVisibility(INVISIBLE);
                holder.cartLayout.setVisibility(GONE);
            }
            // The discount must be empty or a whole number. Only 1 to 99 is shown, so "25" shows
            // and "0" or "100" do not.
            long discountValue = TextUtils.isEmpty(curationProduct.getDiscount()) ? 0 : Long.parseLong(curationProduct.getDiscount());
            boolean showDiscount = (discountValue > 0 && discountValue < 100);
            holder.itemPrice.setText(curationProduct.getOffer_price_formatted());
            holder.itemPrice.setTextColor(context.getResources().getColor(com.belvovex.app.R.color.color_souq_theme_blue));
            holder.itemCutoffPrice.setText(curationProduct.getMsrp_formatted());
            holder.itemCutoffPrice.setPaintFlags(holder.itemCutoffPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            boolean bundleDiscountAvailable = curationProduct.getBundleUnits() != null && (curationProduct.getBundleUnits().isBuyOneGetOne(true) || curationProduct.getBundleUnits().isBuyTwoGetOne(true) || curationProduct.getBundleUnits().isNonIdenticalBundle());
            // Virtual bundle campaigns and bundle discounts hide the percentage and the struck
            // price.
            if (showDiscount && (!(isVirtualBundle(curationCampaignData) || bundleDiscountAvailable))) {
                holder.itemDiscount.setVisibility(View.VISIBLE);
                holder.itemDiscount.setText(context.getString(com.belvovex.app.R.string.price_discount_off, String.valueOf(discountValue)));
                holder.itemCutoffPrice.setVisibility(View.VISIBLE);
            } else {
                holder.itemDiscount.setVisibility(INVISIBLE);
                holder.itemCutoffPrice.setVisibility(INVISIBLE);
            }
            // Sets the converted price and the tint of the main price.
            showCBTPrice(holder.shippingCountryPrice, curationProduct.getOffer_price(), holder.itemPrice);

            //Over write click listener for wishlist.
            holder.addToWishListRelativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onProductListener != null)
                        onProductListener.onWishListClick(curationProduct, position);
                }
            });
            //Over write click listener for add to cart.
            holder.addToCartRelativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onProductListener != null)
                        onProductListener.onCartClick(curationProduct, position, null, null);
                }
            });

            //Over write click listener for buy now.
            if ((isBundleAvailableInProduct(curationProduct) && isBundleShowOffersActiveOnApptimize && curationProduct.getBundleUnits() != null && !curationProduct.getBundleUnits().isBuyOneGetOne(true)) ||
                    (curationProduct.getBundleUnits() != null && curationProduct.getBundleUnits().isBuyOneGetOne(true) && curationProduct.getBundleUnits().getBundlesCount() > 1)) {
                // viewBuyButton, called later, sets this frame to GONE in every branch, so GONE is
                // what stays on screen.
                holder.addToCartRelativeLayout.setVisibility(INVISIBLE);
                holder.actionBuyNow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onProductListener != null)
                            onProductListener.onBundleOfferClick(curationProduct, getPositionOfProduct(curationProduct.getIdItem()), curationCampaignData);
                    }
                });
            } else {
                holder.addToCartRelativeLayout.setVisibility(VISIBLE);
                holder.actionBuyNow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onProductListener != null)
                            onProductListener.onBuyClick(curationProduct, getPositionOfProduct(curationProduct.getIdItem()), curationCampaignData);
                    }
                });
            }

            //setup selling point with bullet for UnitList
            if (sectionType == DealCurationSectionType.UNIT_LIST_SECTION
                    && curationCampaignData != null && curationCampaignData.isShowSellingPoints()) {
                // List rows only. Points are joined with a bullet and five spaces, so ["Fast",
                // "New"] becomes "• Fast     • New     ".
                ArrayList<String> sellingPoints = curationProduct.getSellingPoints();
                if (sellingPoints != null && !sellingPoints.isEmpty()) {
                    StringBuilder outputBuilder = new StringBuilder("");
                    for (String point : sellingPoints) {
                        outputBuilder.append("\u2022" + " " + point + "     ");
                    }
                    holder.sellingPoints.setText(outputBuilder);
                    holder.sellingPoints.setVisibility(VISIBLE);
                } else {
                    holder.sellingPoints.setVisibility(GONE);
                }

                //No selling point is supported for grid section
            } else if (sectionType == DealCurationSectionType.UNIT_GRID_SECTION) {
                holder.sellingPoints.setVisibility(View.GONE);
            }
            //setup Buy now button
            viewBuyButton(curationProduct, curationCampaignData, holder.actionBuyNow, holder.addToCartRelativeLayout,
                    holder.numberPickerView, holder.itemPrice, holder.itemCutoffPrice, showDiscount);
            //setup rating bar
            viewRatingBar(holder.productRatingView, holder.ratingRelativeLayout, holder.ratingCountTextView, curationProduct, sectionType);
            //setup bundle text
            if (isBundleAvailableInProduct(curationProduct)) {
                holder.bundleText.setVisibility(View.VISIBLE);
                String bundleText = bundleUnits.getTitleHtml();
                if (TextUtils.isEmpty(bundleText)) {
                    bundleText = bundleUnits.getLabel();
                }
                holder.bundleText.setText(Html.fromHtml(bundleText));
            } else {
                // Dont increase the height of list item but increase the height of grid item
                int visibility = sectionType == DealCurationSectionType.UNIT_GRID_SECTION ? View.INVISIBLE : View.GONE;
                holder.bundleText.setVisibility(visibility);
            }
            // handle free shipping message
            handleFreeShipping(holder, curationProduct, sectionType);
            //Update waffar message
            AppUtil.getInstance().populateWaffarInlineGlobalListItem(holder.tvWaffarPromoInlineCuration, curationProduct.getWaffar(),
                    sectionType == DealCurationSectionType.UNIT_LIST_SECTION);
            // The seller badge image comes from the product URL for AGS products and from a local
            // drawable for FBS products. When neither flag is on, the view is GONE.
            if (isSrpAgsBadgeOnApptimize || isSrpFbsBadgeOnApptimize) {
                if (isSrpAgsBadgeOnApptimize && curationProduct.isAgs()) {
                    // Left-aligned for English and right-aligned otherwise.
                    ImageView.ScaleType scaleType = AppUtil.isAppLangEnglish() ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END;
                    holder.agsBadeImageView.setScaleType(scaleType);
                    imageUtil.loadImageWithCallBack(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this),
                            curationProduct.getSellerBadge(), holder.agsBadeImageView, new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    hideProductElementView(holder.agsBadeImageView, sectionType);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                               boolean isFirstResource) {
                                    holder.agsBadeImageView.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            });
                } else if (isSrpFbsBadgeOnApptimize && curationProduct.isFbs()) {
                    ImageView.ScaleType scaleType = AppUtil.isAppLangEnglish() ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END;
                    holder.agsBadeImageView.setScaleType(scaleType);
                    holder.agsBadeImageView.setVisibility(View.VISIBLE);
                    // Clears any pending Glide load on this recycled view, so an earlier request
                    // cannot replace the local drawable.
                    Glide.with(DealsPageCurationRecyclerView.this).clear(holder.agsBadeImageView);
                    holder.agsBadeImageView.setImageResource(com.belvovex.app.R.drawable.ic_fulfilled_souq);
                } else {
                    // Uses the view-wide unitViewMode, not this row's section type, to choose
                    // between INVISIBLE and GONE.
                    hideProductElementView(holder.agsBadeImageView, getUnitViewMode());
                }
            } else {
                holder.agsBadeImageView.setVisibility(View.GONE);
            }
            int availableQuantity = curationProduct.getAvailableQuantity();
            // Stock between 1 and 9 shows "N" followed by the in-stock text. Any other amount
            // hides the text but keeps its space.
            if (availableQuantity > 0 && availableQuantity < 10) {
                String quantity = String.valueOf(curationProduct.getAvailableQuantity());
                holder.inStockTextView.setText(quantity + " " + context.getString(com.belvovex.app.R.string.deal_in_stock));
                holder.inStockTextView.setVisibility(View.VISIBLE);
            } else {
                holder.inStockTextView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Returns the ordinal of the row's section type. onCreateViewHolder and onBindViewHolder
         * turn it back with DealCurationSectionType.fromInteger, so that mapping must follow the
         * enum order. An empty list gives 0.
         */
        @Override
        public int getItemViewType(int position) {
            if(dealCurationBaseRows!=null && !dealCurationBaseRows.isEmpty())
            {
                return dealCurationBaseRows.get(position).getDealCurationSectionType().ordinal();
            }else
                return 0;
        }

        /**
         * Chooses the binder from the holder's view type, not from the row, so each binder gets
         * the holder class created for that type. A type with no case is left unbound.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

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
                case REC_VIEW:
                    // The only case that casts here instead of inside its binder.
                    iconCarousalSection((RecIconCarousalViewHolder) holder, position);
                    break;

            }
        }

        /**
         * Fills up to three product slots. The row's data must be an ArrayList of Product, each
         * with a large image, and the extra param holds the campaign name.
         */
        private void viewUnitsGridSection(ViewHolder holder, final int position) {
            if(dealCurationBaseRows!=null && !dealCurationBaseRows.isEmpty()) {
                final ArrayList<Product> products = (ArrayList<Product>) dealCurationBaseRows.get(position).getDataObject();
                FeaturedIUnitsGridViewHolder featuredIUnitsViewHolder = (FeaturedIUnitsGridViewHolder) holder;
                featuredIUnitsViewHolder.position = position;
                String campaignName = (String) dealCurationBaseRows.get(position).getExtraParam();

                featuredIUnitsViewHolder.campaignNameTextView.setText(campaignName);
                if(dealCurationBaseRows.get(position).isViewMoreLabel()) {
                    featuredIUnitsViewHolder.viewMoreTextView.setVisibility(VISIBLE);
                    featuredIUnitsViewHolder.viewMoreTextView.setEnabled(true);
                    featuredIUnitsViewHolder.viewMoreTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onFeaturedUnitsGridListener != null) {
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
                    featuredIUnitsViewHolder.viewMoreTextView.setVisibility(INVISIBLE);
                    featuredIUnitsViewHolder.viewMoreTextView.setEnabled(false);
                }

                OnClickListener onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onFeaturedUnitsGridListener != null) {
                            Integer tagPosition = (Integer) v.getTag();
                            if (TextUtils.isEmpty(title)) {
                                // Image taps use "List" in the category and the label, with the
                                // slot index, 0 to 2, as position.
                                GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | " + "Curation" + " | List", (String) dealCurationBaseRows.get(position).getExtraParam(), "List", tagPosition, pageType, subType);
                                GTMUtils.getInstance().trackProductClick(context, track, pageName);

                            } else {
                                GtmTrack track = new GtmTrack("Android | " + pageType + " | " + subType + " | " + "Curation" + " | " + title + " | List", (String) dealCurationBaseRows.get(position).getExtraParam(), "List", tagPosition, pageType, subType);
                                GTMUtils.getInstance().trackProductClick(context, track, pageName);
                            }

                            // The slot index stored as the image's tag picks the product.
                            onFeaturedUnitsGridListener.onFeaturedUnitsGridClick(dealCurationBaseRows.get(position).getCurationCampaignData(), products.get(tagPosition), position);
                        }
                    }
                };
                ImageUtil imageUtil = ImageUtil.getInstance();

                if (products.size() > 0) {
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(DealsPageCurationRecyclerView.this),
                            products.get(0).getLargeImages().get(0), featuredIUnitsViewHolder.unitNetworkImageView1,
                            R.drawable.banner_bg);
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

        /**
         * The row's data must be a CurationCampaignData. The narrow image is preferred, then the
         * banner image. When neither has a URL, no load is started.
         */
        private void viewWideCampaignSection(ViewHolder holder,final int position) {
            if(dealCurationBaseRows!=null && !dealCurationBaseRows.isEmpty()) {
                final CurationCampaignData wideCurationCampaign = (CurationCampaignData) dealCurationBaseRows.get(position).getDataObject();
                WideCampaignViewHolder wideViewHolder = (WideCampaignViewHolder) holder;
                wideViewHolder.position = position;
                wideViewHolder.campaignTitleTextView.setText(wideCurationCampaign.getTitle());
                if (wideCurationCampaign.isTitleOverlayShowed())
                    wideViewHolder.campaignTitleTextView.setVisibility(VISIBLE);
                else
                    wideViewHolder.campaignTitleTextView.setVisibility(INVISIBLE);

                ImageUtil imageUtil = ImageUtil.getInstance();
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
                            // Passes pageType as the page name argument, like the banner click,
                            // where small campaign clicks pass pageName.
                            GTMUtils.getInstance().trackClick(context, track, pageType);
                            onWideCampaignClickListener.onWideCampaignClick(wideCurationCampaign, position);
                        }
                    }
                });
            }
        }

        /**
         * Zero for a null or empty list.
         */
        @Override
        public int getItemCount() {
            if(dealCurationBaseRows!=null && !dealCurationBaseRows.isEmpty())
                return dealCurationBaseRows.size();
            else
                return 0;
        }

        /**
         * A position at or past the end gives a new empty row, never null. The span lookup relies
         * on this.
         */
        public DealCurationBaseRow getItem(int position) {
            if(dealCurationBaseRows!=null && !dealCurationBaseRows.isEmpty() && dealCurationBaseRows.size() > position)
                return dealCurationBaseRows.get(position);
            else
                return new DealCurationBaseRow();
        }

        //Get Products in all the rows
        public ArrayList<Product> getProducts(){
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
         * not stop at a match, so when several rows share the offer id, the last one wins. No
         * match gives -1.
         */
        public int getRealProductPositionByOfferId(String offerId) {
            int position = -1;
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
         * Returns the index of the first unit grid row, or 0 when there is none.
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
         * Flattens the product lists of every unit carousel row, in row order.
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
         * Returns the item's index in getProducts, first match. A null id or no match gives 0, the
         * same as a match at the first product. The list is rebuilt on each call.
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

        /**
         * Each case pairs a layout with the holder class whose view ids that layout declares. The
         * adapter's inflater must already be set.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DealCurationSectionType type = DealCurationSectionType.fromInteger(viewType);

            RecyclerView.ViewHolder viewHolder = null;
            switch (type) {
                case BIG_CAMPAIGN_SECTION:
                    View bigCampaignView = mLayoutInflater.inflate(R.layout.row_deal_curation_big_campaign, parent, false);
                    viewHolder = new BigCampaignViewHolder(bigCampaignView);
                    break;

                case SMALL_CAMPAIGN_SECTION:
                    View smallCampaignView = mLayoutInflater.inflate(R.layout.row_deal_curation_small_campaign, parent, false);
                    viewHolder = new SmallCampaignViewHolder(smallCampaignView);
                    break;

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
                // Grid and list product cells use separate layouts but share UnitViewHolder's
                // fields.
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


        // Replaces the rows with a copy of the given ones, also after clearData emptied them.
        public void setData(ArrayList<DealCurationBaseRow> dealCurationBaseRows) {
            this.dealCurationBaseRows = new ArrayList<>(dealCurationBaseRows);
        }

        /**
         * Runs on every attach, also when a row scrolls back into view, so each appearance posts a
         * new impression.
         */
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            doGtmTracking(holder);
            super.onViewAttachedToWindow(holder);
        }

	}
}
