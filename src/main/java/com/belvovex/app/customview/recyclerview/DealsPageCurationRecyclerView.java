package com.belvovex.app.customview.recyclerview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationCollectionData;
import com.belvovex.apimanager.response.curation.CurationDeepLinkData;
import com.belvovex.apimanager.response.curation.CurationTagData;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.HtmlUtils;
import com.belvovex.app.mobileutils.ScreenDensityUtil;
import com.belvovex.app.module.curation.DealCurationBaseRow;
import com.belvovex.app.module.curation.DealCurationSectionType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * RecyclerView for deal curation rows, laid out on a 4-column grid. It holds the click listeners
 * the rows report to, the page labels set by setCampaignType, and a cache of parsed HTML keyed by
 * index and text hash.
 */
public class DealsPageCurationRecyclerView extends RecyclerView {
    public static final int HORIZONTAL_PADDING_VALUE = 26;
    public static final int VERTICAL_PADDING_VALUE = 12;
    public static final int TEXT_SIZE = 16;
    public static final int RIGHT_MARGIN = 18;
    public static final int NORMAL_BUTTON_TEXT_SIZE_IN_SP = 13;
    public static final int BOGO_BUTTON_TEXT_SIZE_IN_SP = 11;
    public LayoutInflater mLayoutInflater;
    public OnProductListener onProductListener;
    public OnFeaturedUnitsCarousalListener onFeaturedUnitsCarousalListener;
    public OnFeaturedUnitsGridListener onFeaturedUnitsGridListener;
    public OnFeaturedTagsGridListener onFeaturedTagsGridListener;
    public OnCollectionsCarousalListener onCollectionsCarousalListener;
    public OnAdvertisementBannerListener onAdvertisementBannerListener;
    public OnPageRefreshed onPageRefreshed;
    public DealsCurationRecyclerViewAdapter adapter;
    public DealCurationSectionType unitViewMode = DealCurationSectionType.UNIT_LIST_SECTION;
    public OnSortLayoutListener onSortLayoutListener;
    public GridLayoutManager gridLayoutManager;
    public OnTagListener onTagListener;
    public OnFloatingTagsListener onFloatingTagsListener;
    public OnSmallCampaignClickListener onSmallCampaignClickListener;
    public OnWideCampaignClickListener onWideCampaignClickListener;
    public OnBigCampaignClickListener onBigCampaignClickListener;
    public OnGridCampaignClickListener onGridCampaignClickListener;
    public OnMarketingSectionActionListener onMarketingSectionActionListener;
    public Context context;
    public String campaignType;
    public String pageName;
    public String pageNameFragment;
    public String title;
    public CurationCampaignData curationCampaignData;
    public String screenName;
    public String clickType;
    public boolean isTimersCanceled = false;
    public boolean isBundleActiveOnApptimize, isBundleShowOffersActiveOnApptimize, isFreeShippingOnApptimize, isSrpAgsBadgeOnApptimize, isSrpFbsBadgeOnApptimize;

    /**
     * Stays -1 until init runs with an Activity context. Any other context leaves it at -1.
     */
    public int screenWidth = -1;
    public String typeOfPage;
    public String pageType;
    public String subType;
    public HashMap<String, Spanned> spannedMap;
    public final String keyFormat;
    public static final String darkColor = "#656565";
    public static final String lightColor = "#d8d6d4";
    public static final String BULLET = "\u2022";
    public static final String KEY_BOGO = "bogo";
    public static final String KEY_VIRTUAL_BUNDLE = "vb";
    public static final int PROGRESS_COLOR = 0xFF008BFF;

    /**
     * All three constructors set the same defaults, so keep them in step. setCampaignType may
     * later replace pageType, subType and typeOfPage.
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

    public DealsPageCurationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.typeOfPage = "deals";
        this.pageType = "Deals";
        this.subType = "Campaign Page";
        this.context = context;
        this.spannedMap = new HashMap<>();
        this.keyFormat = "%s#%d";
    }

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
     * A null or empty list returns at once and keeps whatever rows are already shown. The first
     * call creates the adapter and the layout manager. Later calls swap the data and redraw every
     * row.
     */
    public void init(ArrayList<DealCurationBaseRow> rowArrayList) {
        if (rowArrayList == null || rowArrayList.isEmpty()) {
            return;
        }

        if (context instanceof Activity) {
            Activity mContext = (Activity) context;

            screenWidth = ScreenDensityUtil.getScreenSizeWidth(mContext);


        }

        mLayoutInflater = LayoutInflater.from(context);

        // this.adapter must be assigned before setLayoutManager(), because the span lookup reads
        // the field and not the local variable.
        if (adapter == null) {
            DealsCurationRecyclerViewAdapter adapter = new DealsCurationRecyclerViewAdapter(rowArrayList);
            setAdapter(adapter);
            this.adapter = adapter;
            setLayoutManager();
        } else {

            adapter.setData(rowArrayList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the field, which stays null until init or initWithInsertionNotify gets a non-empty
     * list.
     */
    @Override
    public DealsCurationRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unlike init, this does not refresh screenWidth. On a first call it behaves like init and
     * ignores both positions.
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

            // itemCount is treated as the last inserted position, inclusive, not as a count. For
            // example, positionStart 10 with itemCount 14 announces 5 rows (10 to 14). Equal
            // values announce a single row.
            if (positionStart == itemCount) {
                adapter.notifyItemInserted(positionStart);
            } else {

                adapter.notifyItemRangeInserted(positionStart, itemCount - positionStart + 1);

            }
        }
    }

    /**
     * The grid has 4 spans. A row's own non-zero span size always wins. Unit, campaign and product
     * grid rows, and single-tag grid rows without a banner image, take 2 spans, so two sit side by
     * side. Every other row, including a null item, takes the full width.
     */
    private void setLayoutManager() {
        int spanCount = 4;
        gridLayoutManager = new GridLayoutManager(context, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // getItem is called up to twice per branch. A null item fails every branch and
                // falls through to full width.
                if (adapter.getItem(position) != null && !(adapter.getItem(position).getSpanSize() == 0))
                    return adapter.getItem(position).getSpanSize();

                else if (adapter.getItem(position) != null && adapter.getItem(position).getDealCurationSectionType() == DealCurationSectionType.UNIT_GRID_SECTION)
                    return 4 / 2;

                else if (null != adapter.getItem(position) && DealCurationSectionType.SINGLE_TAG_GRID_SECTION == adapter.getItem(position).getDealCurationSectionType() && !adapter.getItem(position).isUseBannerImage()) {
                    return 4 / 2;
                } else if (null != adapter.getItem(position) && DealCurationSectionType.CAMPAIGN_GRID_SECTION == adapter.getItem(position).getDealCurationSectionType()) {
                    return 4 / 2;
                } else if (null != adapter.getItem(position) && DealCurationSectionType.PRODUCTS_GRID_SECTION == adapter.getItem(position).getDealCurationSectionType()) {
                    return 4 / 2;
                } else {
                    return spanCount;
                }
            }
        });

        setLayoutManager(gridLayoutManager);
        // This tells RecyclerView that content changes do not resize the view itself.
        setHasFixedSize(true);
    }


    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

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
     * Empties the adapter's list in place. No change is announced here, so the caller has to
     * notify the adapter afterwards.
     */
    public void clearData() {
        if (null != adapter && null != adapter.dealCurationBaseRows)
            adapter.dealCurationBaseRows.clear();
    }

    public void setOnMarketingSectionActionListener(OnMarketingSectionActionListener onMarketingSectionActionListener) {
        this.onMarketingSectionActionListener = onMarketingSectionActionListener;
    }

    public interface OnProductListener {
        void onProductClick(Product product, int position, CurationCampaignData curationCampaignData, String titleName, String clickType);

        void onCartClick(Product product, int position, Integer sellerId, Integer productId);

        void onBuyClick(Product product, int position, CurationCampaignData curationCampaignData);

        void onBundleOfferClick(Product product, int position, CurationCampaignData curationCampaignData);

        void onWishListClick(Product product, int position);
    }

    public interface OnFeaturedUnitsCarousalListener {
        void onUnitsCarousalViewMoreClick(CurationCampaignData curationCampaignData, int position);

        void onFeaturedUnitsCarousalClick(CurationCampaignData curationCampaignData, Product product, int position);
    }

    public interface OnFeaturedUnitsGridListener {
        void onFeaturedUnitsViewMoreClick(CurationCampaignData curationCampaignData, int position);

        void onFeaturedUnitsGridClick(CurationCampaignData curationCampaignData, Product product, int position);
    }

    public interface OnFeaturedTagsGridListener {
        void onFeaturedTagsViewMoreClick(CurationCampaignData curationCampaignData, int position);

        void onFeaturedTagsGridClick(CurationCampaignData curationCampaignData, CurationTagData curationTagData, int position);
    }

    public interface OnCollectionsCarousalListener {
        void onCollectionsCarousalClick(CurationCollectionData collectionData, int position);
    }

    public interface OnAdvertisementBannerListener {
        void onAdvertisementBannerClick(CurationDeepLinkData deepLinkData, String campaignName, String redirectUrl);
    }

    public interface OnPageRefreshed {
        void refreshPage();
    }

    public interface OnSortLayoutListener {

        void onSortClick(CurationCampaignData curationCampaignData, ImageView listFilterIcon, int positon);

        void onGridModeClick(CurationCampaignData curationCampaignData, ImageView gridImage, ImageView listImage, int positon);

        void onListModeClick(CurationCampaignData curationCampaignData, ImageView gridImage, ImageView listImage, int positon);
    }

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

    public void notifyItemChange(int position) {
        if (null != adapter) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * The position is not used: every row is rebound.
     */
    public void notifyAdapterForSpecificPosition(int position) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * value must be non-null because hashCode() is called on it. For example, index "Deals" with a
     * value hashing to 42 gives the key "Deals#42". Two different strings with the same hash share
     * one key.
     */
    private String getKeyWithFormat(@NonNull String indexValue, String value) {
       return String.format(keyFormat, indexValue, value.hashCode()).trim();
    }

    public void setSpannedOnView(final TextView view, @NonNull String indexValue, @NonNull String value) {
        setSpannedOnView(view, indexValue, value, false);
    }

    /**
     * A cached entry is used when one exists. On a miss, getSpannedFromMap already returns a fresh
     * plain parse, so setSpannedInMap (and the free-shipping formatter) runs only when that parse
     * comes out empty.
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
     * Returns null only when spannedMap is null. Any exception from the free-shipping formatter
     * falls back to the plain HTML parse. Whatever non-null result comes out is cached under the
     * formatted key.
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
     * A miss parses the HTML and does not store the result. Only setSpannedInMap writes to the
     * map.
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
     * From API 24 (N), the one-argument fromHtml is deprecated. FROM_HTML_MODE_LEGACY keeps the
     * same output as the older call.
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
     * The free-shipping label shows only when the flag set in setApptimizeOnDeal is on and the
     * product has HTML for it. Every row shares the class name as the cache index, so identical
     * HTML reuses one cached Spanned.
     */
    private void handleFreeShipping(UnitViewHolder holder, Product product, DealCurationSectionType type) {
        if (isFreeShippingOnApptimize) {
            String freeShippingHtml = product.getFreeShipping() != null ? product.getFreeShipping().getHtml() : "";
            if (!TextUtils.isEmpty(freeShippingHtml)) {
                holder.tvFreeShippingCuration.setVisibility(View.VISIBLE);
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
     * Fields are assigned before the try block, so they stay set even if mapping fails.
     * campaignType is compared without regard to case. Values other than FMCG and DEALS keep the
     * earlier page labels. For FMCG, subType becomes "Super Market HP".
     */
    public void setCampaignType(String campaignType, String title, String pageNameFragment, String clickType) {
        this.campaignType = campaignType;
        this.pageNameFragment = pageNameFragment;
        this.title = title;
        this.clickType = clickType;

        try {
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
            // clickType overrides subType whatever campaignType chose. The checks run in order, so
            // a clickType containing both "campaign" and "tag" ends up as "Campaign Page". Both
            // "grid" and "tag" map to "Tag Page". A clickType matching none of them leaves subType
            // as it was.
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

    public void setTimersCanceled(boolean timersCanceled) {
        isTimersCanceled = timersCanceled;
    }

    /**
     * A null campaign gives false, so the overlay is only reported hidden when data is present and
     * its title overlay is off.
     */
    private boolean hideCampaignOverlay(CurationCampaignData cd){
        return cd != null && !cd.isTitleOverlayShowed();
    }

    /**
     * This is an exact, case-sensitive match on the promotion string. "BOGO" does not count.
     */
    public boolean isBogo(CurationCampaignData curationCampaignData) {
        return curationCampaignData != null && curationCampaignData.getPromotion() != null && curationCampaignData.getPromotion().equals(KEY_BOGO);

    }

    /**
     * product must be non-null. The check needs the bundle flag plus a title HTML or a label on
     * the bundle units.
     */
    public boolean isBundleAvailableInProduct(Product product) {
        return isBundleActiveOnApptimize && product.getBundleUnits() != null
                && (!TextUtils.isEmpty(product.getBundleUnits().getTitleHtml())
                || !TextUtils.isEmpty(product.getBundleUnits().getLabel()));
    }

    public boolean isVirtualBundle(CurationCampaignData curationCampaignData) {
        return curationCampaignData != null && curationCampaignData.getPromotion() != null && curationCampaignData.getPromotion().equals(KEY_VIRTUAL_BUNDLE);
    }

   /**
    * Only the first three flags come from the arguments. The two badge flags are read from
    * FirebaseUtil when this is called, so call it again to pick up new values.
    */
   public void setApptimizeOnDeal(boolean bundle, boolean bundleShowOffers, boolean freeShipping) {
        this.isBundleActiveOnApptimize = bundle;
        this.isBundleShowOffersActiveOnApptimize = bundleShowOffers;
        this.isFreeShippingOnApptimize = freeShipping;
        this.isSrpAgsBadgeOnApptimize = FirebaseUtil.isSrpAgsBadge();
        this.isSrpFbsBadgeOnApptimize = FirebaseUtil.isSrpFbsBadge();
    }

    /**
     * The context must be able to host a window, such as an Activity. Showing a dialog from an
     * application context throws.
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
}
