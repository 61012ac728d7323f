/*
 * Shows a store page as a vertical list of sections, picking a layout per row by its
 * BrandPageSectionType and filling it from the BrandPageBulkSection the row holds. The host
 * registers click listeners and sets the page, screen and seller names, then calls setData, since
 * the nested adapter reads those fields each time it binds a row. The first setData call builds
 * the adapter and a vertical LinearLayoutManager; later calls only hand the new rows to that
 * adapter. Clicks on banners, icons, view-all buttons and footer links go to the host listeners,
 * and impressions and clicks are sent through GTMUtils.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.brandpagebulk.homemarketingbulk.BrandPageBulkSection;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.app.R;
import com.belvovex.app.customview.viewpager.BannerCarousalViewPager;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.module.BrandPageBaseRow;
import com.belvovex.app.module.BrandPageSectionType;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;

public class BrandPageRecyclerView extends RecyclerView {
    public Context mContext;
    /**
     * Last list passed to setData; the adapter keeps this same list on the first call and a copy
     * of it on later calls.
     */
    public ArrayList<BrandPageBaseRow> mBrandPageWidgetsList;
    /**
     * Created in setData and used by onCreateViewHolder, so rows can only be inflated after
     * setData has run; the adapter is also attached only there.
     */
    public LayoutInflater mLayoutInflater;
    /**
     * Listener fields stay null until their setters run; the bind code calls them inside click
     * handlers without checking, so they should be set before rows can be tapped.
     */
    public OnProductsCarousalActionListener productsCarousalActionListener;
    public SellProductRecyclerView.OnSellProductListenerModified onSellProductListenerModified;
    public OnBulkSectionActionListener onBulkSectionActionListener;
    public OnUrlClickListener onUrlClickListener;
    /**
     * Used as the page name for tracking, the banner pager and the icon carousel, and as the
     * seller name for the recommended-icons carousel.
     */
    public String mSellerName;
    public BrandPageRecyclerViewAdapter brandPageRecyclerViewAdapter;
    /**
     * Passed to the product carousel and the recommended-icons carousel at bind time; the tracking
     * calls in this class use mSellerName instead.
     */
    public String mPageName;
    public String screenName;
    /**
     * Read at bind time and forwarded to every product carousel row, so changing it only affects
     * rows bound afterwards.
     */
    public boolean isBundleActiveOnApptimize;

//    Here we are defining Onclick listener interface for methods like onViewAllClick
    public interface OnProductsCarousalActionListener {
        /**
         * Receives the deep link of the product section whose view-all button was tapped.
         */
        void onProductsCarousalViewAllClick(String deepLink);
    }

    public interface OnUrlClickListener {
        /**
         * The second argument carries the text section's title, taken from the first item's
         * display name.
         */
        void onUrlClicked(String url, String type);
    }
    public interface OnBulkSectionActionListener {
        /**
         * Called with the single item tapped in a banner, banner carousel, icon carousel or
         * recommended-icons carousel.
         */
        void onBulkItemClick(BulkItem bulkItem);

        /**
         * Called only from the recommended-icons section, and only when its label and deep link
         * are both non-empty.
         */
        void onBulkSectionViewAllClick(String deepLink);
    }

    /**
     * Setters store the listener or name as given; values set after a row is bound reach that row
     * only when it is bound again.
     */
    public void setOnUrlClickListener(OnUrlClickListener onUrlClickListener) {
        this.onUrlClickListener = onUrlClickListener;
    }

    public void setOnBulkSectionActionListener(OnBulkSectionActionListener onBulkSectionActionListener) {
        this.onBulkSectionActionListener = onBulkSectionActionListener;
    }

    public void setOnProductsCarousalActionListener(OnProductsCarousalActionListener onProductsCarousalActionListener) {
        this.productsCarousalActionListener = onProductsCarousalActionListener;
    }

    public void setOnSellProductClickListener(SellProductRecyclerView.OnSellProductListenerModified onSellProductListenerModified) {
        this.onSellProductListenerModified = onSellProductListenerModified;
    }

    public void setPageName(String mPageName) {
        this.mPageName = mPageName;
    }


    public void setScreenName(String screenName){
        this.screenName=screenName;
    }
    /**
     * Each constructor keeps the context for inflation, dp conversion and color lookup; no adapter
     * or layout manager exists until setData.
     */
    public BrandPageRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public BrandPageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BrandPageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }



    /**
     * Private overload that builds a vertical, non-reversed LinearLayoutManager; it runs only on
     * the first setData call, right after the adapter is attached.
     */
    private void setLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        this.setLayoutManager(linearLayoutManager);
    }

    /**
     * Returns the list last passed to setData, or null before the first call.
     */
    public ArrayList<BrandPageBaseRow> getData() {
        return mBrandPageWidgetsList;
    }

    public void setBundleActiveOnApptimize(boolean bundleActiveOnApptimize) {
        isBundleActiveOnApptimize = bundleActiveOnApptimize;
    }

    /**
     * Stores the rows, creates the inflater, then either builds and attaches the adapter on the
     * first call or forwards the rows to the existing adapter.
     */
    public void setData(ArrayList<BrandPageBaseRow> brandPageWidgetsList) {
        mBrandPageWidgetsList = brandPageWidgetsList;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The adapter field doubles as the first-call marker, so the layout manager is created
        // only once per view.
        if(brandPageRecyclerViewAdapter == null){
            brandPageRecyclerViewAdapter = new BrandPageRecyclerViewAdapter(mBrandPageWidgetsList);
            setAdapter(brandPageRecyclerViewAdapter);
            setLayoutManager();
        }else {
            brandPageRecyclerViewAdapter.setData(mBrandPageWidgetsList);
        }
    }

    /**
     * Adapter that maps each row's section type to a view type, inflates one layout per type and
     * binds section data and listeners on every bind.
     */
    public class BrandPageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Rows shown by the adapter; getItemCount and getItemViewType both read from it.
         */
        public ArrayList<BrandPageBaseRow> baseRows;

        public BrandPageRecyclerViewAdapter(ArrayList<BrandPageBaseRow> data) {
            baseRows = data;
        }

        /**
         * Takes a new ArrayList copy, so later edits to the caller's list do not alter the shown
         * rows, then redraws every row; nothing happens while baseRows is null.
         */
        public void setData(ArrayList<BrandPageBaseRow> data) {
            if (baseRows != null) {
                baseRows = new ArrayList<>(data);
                notifyDataSetChanged();
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // viewType is the ordinal returned by getItemViewType, passed to fromInteger to
            // recover the section type.
            BrandPageSectionType brandPageSectionType = BrandPageSectionType.fromInteger(viewType);

            switch (brandPageSectionType) {
                case PRODUCTS_CAROUSAL_SECTION:
//                    Inflate layout for 'Products Carousal Section'
                    View view = mLayoutInflater.inflate(R.layout.product_horizontal_widget_item, parent, false);
                    holder = new ProductsCarousalViewHolder(view);
                    break;
                case BANNER_CAROUSAL_SECTION:
//                    Inflate layout for 'Banner Carousal Section'
                    view = mLayoutInflater.inflate(R.layout.layout_banner_carousal, parent, false);
                    holder = new BannerCarousalViewHolder(view);
                    break;
                case SMALL_BANNER_SECTION:
//                    Inflate layout for 'Small Banner Section'
                    view = mLayoutInflater.inflate(R.layout.brand_store_small_banner, parent, false);
                    holder = new BannerViewHolder(view);
                    break;
                case BANNER_SECTION:
//                    Inflate layout for 'Large Banner Section'
                    view = mLayoutInflater.inflate(R.layout.brand_store_large_banner, parent, false);
                    holder = new BannerViewHolder(view);
                    break;
                // Small and large icon carousels share one layout and holder; the icon size is
                // chosen later in onBindViewHolder.
                case SMALL_ICONS_CAROUSAL_SECTION:
                case LARGE_ICONS_CAROUSAL_SECTION:
//                    Inflate layout for 'Icon Carousal Section'
                    view = mLayoutInflater.inflate(R.layout.layout_brand_store_icon_carousal, parent, false);
                    holder = new LargeIconsCarousalViewHolder(view);
                    break;
                case REC_ICONS_CAROUSAL_SECTION:
                    view = mLayoutInflater.inflate(R.layout.layout_section_deal, parent, false);
                    holder = new RecIconCarousalViewHolder(view);
                    break;
                case TEXT_SECTION:
//                    Inflate layout for 'Text Section'
                    view = mLayoutInflater.inflate(R.layout.brand_store_text_section, parent, false);
                    holder = new TextSectionViewHolder(view);
                    break;
                // Any section type without a case here gets an empty layout and a holder that
                // binds nothing.
                default:
//                    Inflate layout for 'empty view'
                    view = mLayoutInflater.inflate(R.layout.layout_empty, parent, false);
                    holder = new EmptySectionViewHolder(view);
                    break;
            }

            return holder;
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // The holder's view type came from getItemViewType for this same row, so the cast in
            // each case matches the holder made in onCreateViewHolder.
            BrandPageSectionType brandPageSectionType = BrandPageSectionType.fromInteger(holder.getItemViewType());
            BrandPageBaseRow row = baseRows.get(position);

            switch (brandPageSectionType) {

                case PRODUCTS_CAROUSAL_SECTION:
                    ProductsCarousalViewHolder productsCarousalViewHolder = (ProductsCarousalViewHolder) holder;
                    final BrandPageBulkSection brandPageProductsCarousalSection = (BrandPageBulkSection) row.getObject();
                    // Listener and names are pushed into the nested product list before its data,
                    // so the nested rows see them when they bind.
                    productsCarousalViewHolder.horizontalSectionRecyclerView.setonSellProductClickListener(onSellProductListenerModified);
                    productsCarousalViewHolder.horizontalSectionRecyclerView.setPageName(mPageName);
                    productsCarousalViewHolder.horizontalSectionRecyclerView.setScreenName(screenName);
                    productsCarousalViewHolder.horizontalSectionTitleView.setText(brandPageProductsCarousalSection.getLabel());
                    productsCarousalViewHolder.horizontalSectionViewAllBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the section's deep link when view-all is tapped.
                            productsCarousalActionListener.onProductsCarousalViewAllClick(brandPageProductsCarousalSection.getDeepLink());
                        }
                    });
                    // Keeps only items whose view model has a product; for example, five items
                    // where two lack a product yield a list of three.
                    final ArrayList<Object> productsList = new ArrayList<>();

                    for (BulkItem item : brandPageProductsCarousalSection.getItems()) {
                        if (item.getViewModel().getProduct() != null) {
                            productsList.add(item.getViewModel().getProduct());
                        }
                    }
                    // Bundle flag is passed after the data on every bind, so a change to the flag
                    // reaches the row on its next bind.
                    productsCarousalViewHolder.horizontalSectionRecyclerView.setData(productsList);
                    productsCarousalViewHolder.horizontalSectionRecyclerView.setBundleActiveOnApptimize(isBundleActiveOnApptimize);
                    // The flag lives on the holder, not the row, so the impression is sent once
                    // per holder instance; a recycled holder rebound to another product section
                    // sends nothing more.
                    if (!productsCarousalViewHolder.isGtmTrackingCalled) {
                        productsCarousalViewHolder.isGtmTrackingCalled = true;
//                        Track Impression for Brand products

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on a new background thread started for each first bind of a
                                // holder; the product list and section are captured as final so
                                // the thread reads the values from this bind.
                                GtmTrackerObject gtmTrackObject = new GtmTrackerObject();
                                gtmTrackObject.setProductList(productsList);
                                // List type joins fixed parts with the section label, so a label
                                // of Top Picks gives "Android | Store Page | Store Page | Top
                                // Picks | Grid".
                                gtmTrackObject.setListType("Android | Store Page | Store Page | " + brandPageProductsCarousalSection.getLabel() + " | Grid");
                                gtmTrackObject.setLabelName(brandPageProductsCarousalSection.getLabel());
                                gtmTrackObject.setPageName(mSellerName);
                                // Position is always 0 here, whatever the row's place in the list.
                                gtmTrackObject.setPosition(0);
                                gtmTrackObject.setPageType("Store Page");
                                gtmTrackObject.setSubType("Store Page");
                                gtmTrackObject.setScreenName(screenName);
                                GTMUtils.getInstance().trackBrandProductsImpression(SQApplication.getSqApplicationContext(), gtmTrackObject);

                            }
                        }).start();

                    }
                    break;

                case BANNER_CAROUSAL_SECTION:
                    BannerCarousalViewHolder bannerCarousalViewHolder = (BannerCarousalViewHolder) holder;
                    // The pager gets the seller name as its page name, not mPageName.
                    bannerCarousalViewHolder.bannerCarousalPager.setPageName(mSellerName);
                    bannerCarousalViewHolder.bannerCarousalPager.setScreenName(screenName);
                    // A new listener is set on each bind before the items, and every banner tap is
                    // forwarded as the tapped item.
                    bannerCarousalViewHolder.bannerCarousalPager.setOnBannerCarousalListener(new BannerCarousalViewPager.OnBannerCarousalListener() {
                        @Override
                        public void onBannerClick(View view, BulkItem bulkItem, int position) {
                            onBulkSectionActionListener.onBulkItemClick(bulkItem);
                        }
                    });
                    BrandPageBulkSection brandPageBannerCarousalSection = (BrandPageBulkSection) row.getObject();
                    // The pager receives the full item list together with the fixed page type
                    // "Store Page".
                    bannerCarousalViewHolder.bannerCarousalPager.setData(brandPageBannerCarousalSection.getItems(), "Store Page");

                    break;

                case SMALL_BANNER_SECTION:
                case BANNER_SECTION:
                    // Small and large banners bind the same way and differ only in the layout
                    // inflated for them.
                    BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                    final BrandPageBulkSection brandPageBannerSection = (BrandPageBulkSection) row.getObject();
                    // Only the first item is read for the image, so the section is expected to
                    // hold at least one item.
                    String bannerImage = brandPageBannerSection.getItems().get(0).getViewModel().getImage();
                    // The image request manager is obtained for this RecyclerView and loads the
                    // first item's image URL into the banner view.
                    ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(BrandPageRecyclerView.this), bannerImage, bannerViewHolder.ivBanner);
                    bannerViewHolder.ivBanner.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The click forwards that same first item, not a copy made at bind
                            // time.
                            onBulkSectionActionListener.onBulkItemClick(brandPageBannerSection.getItems().get(0));
                        }
                    });


                    break;

                case SMALL_ICONS_CAROUSAL_SECTION:
                case LARGE_ICONS_CAROUSAL_SECTION:
                    LargeIconsCarousalViewHolder largeIconsCarousalViewHolder = (LargeIconsCarousalViewHolder) holder;
                    BrandPageBulkSection brandPageIconCarousalSection = (BrandPageBulkSection) row.getObject();

                    // The label is set before the header visibility is decided, so an empty label
                    // leaves an empty title inside a hidden header.
                    largeIconsCarousalViewHolder.sectionTitleView.setText(brandPageIconCarousalSection.getLabel());
                    // Icon carousels never show a view-all button.
                    largeIconsCarousalViewHolder.viewAllBtn.setVisibility(GONE);
                    // Fresh layout params on each bind stop margins from an earlier bind of this
                    // holder carrying over.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // With no label the header is hidden and a 10 dp top margin takes its place;
                    // with a label the header shows and the margin is zero.
                    if (TextUtils.isEmpty(brandPageIconCarousalSection.getLabel())) {
                        largeIconsCarousalViewHolder.rlBrandIconCarousalSectionHeader.setVisibility(GONE);
                        params.setMargins(0, Utility.convertDpToPixels(mContext, 10), 0, 0);
                    } else {
                        largeIconsCarousalViewHolder.rlBrandIconCarousalSectionHeader.setVisibility(VISIBLE);
                        params.setMargins(0, 0, 0, 0);
                    }
                    largeIconsCarousalViewHolder.brandIconCarousalRecyclerView.setLayoutParams(params);

                    // Size is picked from the section type because both icon types share this
                    // holder.
                    if (brandPageSectionType == BrandPageSectionType.SMALL_ICONS_CAROUSAL_SECTION) {
                        largeIconsCarousalViewHolder.brandIconCarousalRecyclerView.setIconSize(BrandIconCarousalRecyclerView.IconSize.SMALL);
                    } else {
                        largeIconsCarousalViewHolder.brandIconCarousalRecyclerView.setIconSize(BrandIconCarousalRecyclerView.IconSize.LARGE);
                    }
                    // Seller name, screen name and click listener are set before setData so the
                    // nested list has them when its items bind.
                    largeIconsCarousalViewHolder.brandIconCarousalRecyclerView.setPage(mSellerName);
                    largeIconsCarousalViewHolder.brandIconCarousalRecyclerView.setScreenName(screenName);

                    largeIconsCarousalViewHolder.brandIconCarousalRecyclerView.setOnBrandIconCarousalListener(new BrandIconCarousalRecyclerView.OnBrandIconCarousalListener() {
                        @Override
                        public void onBrandIconCarousalClick(View view, BulkItem bulkItem, int position) {
                            onBulkSectionActionListener.onBulkItemClick(bulkItem);
                        }
                    });
                    largeIconsCarousalViewHolder.brandIconCarousalRecyclerView.setData(brandPageIconCarousalSection.getItems());

                    break;

                case REC_ICONS_CAROUSAL_SECTION:
                    // Unlike the other sections, this one can show a working view-all button,
                    // depending on its label and deep link.
                    RecIconCarousalViewHolder recIconCarousalViewHolder = (RecIconCarousalViewHolder) holder;
                    final BrandPageBulkSection recIconsCarousalSection = (BrandPageBulkSection) row.getObject();
                    // Receives both mPageName and mSellerName, unlike the other nested lists,
                    // which get only one of them.
                    recIconCarousalViewHolder.recIconCarousalRecyclerView.setPageName(mPageName);
                    recIconCarousalViewHolder.recIconCarousalRecyclerView.setmSellerName(mSellerName);
                    recIconCarousalViewHolder.recIconCarousalRecyclerView.setScreenName(screenName);
                    recIconCarousalViewHolder.recIconCarousalRecyclerView.setOnHomeRecIconsCarousalListener(new HomeRecIconsCarousalRecyclerView.OnHomeRecIconsCarousalListener() {
                        @Override
                        public void onHomeRecIconClick(BulkItem productItem) {
                            onBulkSectionActionListener.onBulkItemClick(productItem);
                        }
                    });

                    final ArrayList<BulkItem> recIconsProductList = recIconsCarousalSection.getItems();

                    recIconCarousalViewHolder.recIconCarousalRecyclerView.setData(recIconsProductList);
                    // Title, view-all button and header are reset to visible first, because a
                    // recycled holder may still have them hidden from an earlier bind.
                    recIconCarousalViewHolder.sectionTitleView.setVisibility(View.VISIBLE);
                    recIconCarousalViewHolder.viewAllBtn.setVisibility(View.VISIBLE);
                    recIconCarousalViewHolder.rlRecIconsSectionHeader.setVisibility(View.VISIBLE);
                    // New params each bind, as in the icon carousel case, so the top margin
                    // matches only the current label.
                    LinearLayout.LayoutParams paramsRecIcons = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // An empty label hides the whole header and adds a 10 dp top margin; otherwise
                    // the label shows and the margin is zero.
                    if (TextUtils.isEmpty(recIconsCarousalSection.getLabel())) {
                        recIconCarousalViewHolder.rlRecIconsSectionHeader.setVisibility(GONE);
                        recIconCarousalViewHolder.sectionTitleView.setVisibility(GONE);
                        recIconCarousalViewHolder.viewAllBtn.setVisibility(GONE);
                        paramsRecIcons.setMargins(0, Utility.convertDpToPixels(mContext, 10), 0, 0);
                    } else {
                        recIconCarousalViewHolder.sectionTitleView.setText(recIconsCarousalSection.getLabel());
                        // View-all stays hidden without a deep link; with one it gets the shop_all
                        // text and forwards the deep link when tapped.
                        if (TextUtils.isEmpty(recIconsCarousalSection.getDeepLink())) {
                            recIconCarousalViewHolder.viewAllBtn.setVisibility(GONE);
                        } else {
                            recIconCarousalViewHolder.viewAllBtn.setText(SQApplication.getSqApplicationContext().getString(R.string.shop_all));
                            recIconCarousalViewHolder.viewAllBtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBulkSectionActionListener.onBulkSectionViewAllClick(recIconsCarousalSection.getDeepLink());
                                }
                            });
                        }
                        paramsRecIcons.setMargins(0, 0, 0, 0);
                    }
                    recIconCarousalViewHolder.recIconCarousalRecyclerView.setLayoutParams(paramsRecIcons);


                    break;

                case TEXT_SECTION:
                    TextSectionViewHolder textSectionViewHolder = (TextSectionViewHolder) holder;
                    BrandPageBulkSection brandPageFooterSection = (BrandPageBulkSection) row.getObject();
                    // Only the first item is read; its display name is the title and its text,
                    // link label and link URL make up the footer.
                    BulkItem bulkItem = brandPageFooterSection.getItems().get(0);
                    // Title is kept as a raw string for the click callback and tracking, and is
                    // parsed as HTML only for display.
                    final String strTitle = bulkItem.getViewModel().getDisplayName();
                    textSectionViewHolder.tvSectionTitle.setText(Html.fromHtml(strTitle));
                    final String strFooterText, strLinkLabel;
                    final String linkUrl;

                    // With non-empty text, the trimmed text gets a space and the link label
                    // appended when both label and URL are non-empty; for example, "  Visit us. "
                    // with label "Learn more" becomes "Visit us. Learn more".
                    if (!TextUtils.isEmpty(bulkItem.getViewModel().getText())) {

                        String footerTrimmedText = bulkItem.getViewModel().getText().trim();

                        // If either the label or the URL is empty, both are cleared, so no link is
                        // made from half a pair.
                        if (!(TextUtils.isEmpty(bulkItem.getViewModel().getLinkLabel()) || TextUtils.isEmpty(bulkItem.getViewModel().getLinkUrl()))) {
                            strLinkLabel = bulkItem.getViewModel().getLinkLabel();
                            footerTrimmedText = footerTrimmedText + " " + strLinkLabel;
                            linkUrl = bulkItem.getViewModel().getLinkUrl();
                        } else {
                            strLinkLabel = "";
                            linkUrl = "";
                        }
                        strFooterText = footerTrimmedText;
                    } else {
                        // With empty text all three values become empty, so a label and URL alone
                        // produce no footer and no link.
                        strFooterText = strLinkLabel = linkUrl = "";
                    }

                    // HTML is parsed before spans are placed, so span offsets are found in the
                    // shown text, not in the markup.
                    final SpannableString spannableString = new SpannableString(Html.fromHtml(strFooterText));
                    // A link is added only when the footer text, label and URL are all non-empty.
                    if (!(TextUtils.isEmpty(strFooterText) || TextUtils.isEmpty(strLinkLabel) || TextUtils.isEmpty(linkUrl))) {
                        String shownText = spannableString.toString();
                        if (shownText.contains(strLinkLabel)) {
                            // lastIndexOf picks the appended label even if the same words appear
                            // earlier; in "Learn more about us. Learn more", a label of length 10
                            // gives start 21 and end 31.
                            int start = shownText.lastIndexOf(strLinkLabel);
                            int end = start + strLinkLabel.length();
                            spannableString.setSpan(new ClickableSpan() {

                                @Override
                                public void onClick(View widget) {
                                    // The URL check repeats the outer one, so a tap always has a
                                    // URL to pass.
                                    if (!TextUtils.isEmpty(linkUrl)) {
                                        onUrlClickListener.onUrlClicked(linkUrl, strTitle);
                                        // Click label joins seller name and title, with "Static
                                        // Box" as the category and the adapter position as the
                                        // slot.
                                        GtmTrack gtmTrack = new GtmTrack("Android | Brand Store | " + mSellerName + " | Static Box | " + strTitle, strTitle, "Static Box", position);
                                        gtmTrack.setScreenName(screenName);
                                        GTMUtils.getInstance().trackClick(mContext, gtmTrack, "Brand Store");
                                    }
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {// override updateDrawState
                                    super.updateDrawState(ds);
                                    // Keeps the inherited link styling but drops the underline;
                                    // the color comes from the ForegroundColorSpan over the same
                                    // range.
                                    ds.setUnderlineText(false); // set to false to remove underline
                                }
                            }, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.brand_page_footer_link)),
                                    start,
                                    end,
                                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // The text is set even when no span was added, so plain footers and empty text
                    // still replace the holder's previous content.
                    textSectionViewHolder.tvSectionText.setText(spannableString);
                    // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan.
                    textSectionViewHolder.tvSectionText.setMovementMethod(LinkMovementMethod.getInstance());
                    // A transparent highlight hides the selection color shown while the link is
                    // pressed.
                    textSectionViewHolder.tvSectionText.setHighlightColor(Color.TRANSPARENT);

                    // Sent on each bind of a text row; this case has no once-per-holder flag like
                    // the product carousel.
                    GTMUtils.getInstance().brandStaticBoxTrackImpression(mContext, textSectionViewHolder.tvSectionTitle, mSellerName, strTitle, position, screenName);
                    break;

                default:
                    break;
            }
        }


        @Override
        public int getItemCount() {
            // Reads baseRows directly, so it counts the rows the adapter holds, not the caller's
            // list.
            return baseRows.size();
        }


        @Override
        public int getItemViewType(int position) {
            // The section type's ordinal is the view type, which onCreateViewHolder and
            // onBindViewHolder turn back into a type with fromInteger.
            return baseRows.get(position).getBrandPageSectionType().ordinal();
        }
    }


    /**
     * Holds the nested product list, title and view-all button, plus the flag that limits its
     * impression to one per holder.
     */
    public class ProductsCarousalViewHolder extends RecyclerView.ViewHolder {
        public SellProductRecyclerView horizontalSectionRecyclerView;
        public TextView horizontalSectionTitleView, horizontalSectionViewAllBtn;
        /**
         * Starts false for each new holder and is set true on first bind; it is never reset.
         */
        public boolean isGtmTrackingCalled;


        public ProductsCarousalViewHolder(View itemView) {
            super(itemView);
            horizontalSectionRecyclerView = (SellProductRecyclerView) itemView.findViewById(R.id.container_sell);
            horizontalSectionTitleView = (TextView) itemView.findViewById(R.id.tv_title);
            horizontalSectionViewAllBtn = (TextView) itemView.findViewById(R.id.tv_viewall);
            isGtmTrackingCalled = false;

        }
    }


    /**
     * Used by both the small and large banner layouts, so each must contain an ivMasterHead image
     * view.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivBanner;


        public BannerViewHolder(View itemView) {
            super(itemView);
            ivBanner = (ImageView) itemView.findViewById(R.id.ivMasterHead);
        }
    }

    /**
     * Wraps the banner pager; items, names and the click listener are set on each bind.
     */
    public class BannerCarousalViewHolder extends RecyclerView.ViewHolder {
        public BannerCarousalViewPager bannerCarousalPager;


        public BannerCarousalViewHolder(View itemView) {
            super(itemView);
            bannerCarousalPager = (BannerCarousalViewPager) itemView.findViewById(R.id.viewpager_marketingbox);
        }
    }

    /**
     * Shared by small and large icon carousels; the header frame is hidden or shown per bind based
     * on the label.
     */
    public class LargeIconsCarousalViewHolder extends RecyclerView.ViewHolder {
        public BrandIconCarousalRecyclerView brandIconCarousalRecyclerView;
        public TextView sectionTitleView, viewAllBtn;
        public FrameLayout rlBrandIconCarousalSectionHeader;

        public LargeIconsCarousalViewHolder(View itemView) {
            super(itemView);
            rlBrandIconCarousalSectionHeader = (FrameLayout) itemView.findViewById(R.id.rlBrandIconCarousalSectionHeader);
            brandIconCarousalRecyclerView = (BrandIconCarousalRecyclerView) itemView.findViewById(R.id.recyclerview_brandmerchant);
            sectionTitleView = (TextView) itemView.findViewById(R.id.tv_title);
            viewAllBtn = (TextView) itemView.findViewById(R.id.tv_viewall);
        }
    }

    /**
     * Holds the recommended-icons list and a header whose title and view-all button are reset on
     * each bind.
     */
    public class RecIconCarousalViewHolder extends RecyclerView.ViewHolder {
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

    /**
     * Title and body text views for the text section; the body holds the spanned footer with its
     * optional link.
     */
    public class TextSectionViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSectionTitle, tvSectionText;

        public TextSectionViewHolder(View itemView) {
            super(itemView);
            tvSectionTitle = (TextView) itemView.findViewById(R.id.tvFooterTitle);
            tvSectionText = (TextView) itemView.findViewById(R.id.tvFooterText);
        }
    }

    /**
     * Wraps the empty layout for unmatched section types; onBindViewHolder leaves it untouched.
     */
    public class EmptySectionViewHolder extends RecyclerView.ViewHolder {
        public EmptySectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Read on each bind and by the product impression thread, so it should be set before setData
     * for the first rows to carry it.
     */
    public void setmSellerName(String mSellerName) {
        this.mSellerName = mSellerName;
    }
}
