/*
 * Shows a home screen as a vertical list of mixed sections: a login banner, product carousels,
 * banner and icon carousels, an image-action pager, a footer and placeholder rows. The host passes
 * HomeBaseRow items to setData. The first call builds HomeRecyclerViewAdapter and a vertical
 * LinearLayoutManager, and later calls only replace the adapter's list. The adapter turns each
 * row's HomeSectionType ordinal into a view type, inflates one layout per type, and binds by
 * casting row.getObject() to the model that type expects. Taps are forwarded to listener fields
 * that the host sets beforehand, and product carousels also report impressions through GTMUtils on
 * a background thread.
 */
package com.belvovex.app.customview.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.apptimizewidgets.TrackImageAction;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.apimanager.response.homemarketingbulk.HomeBulkSection;
import com.belvovex.apimanager.response.homewidget.Appearance;
import com.belvovex.apimanager.response.homewidget.LoginBannerAppearance;
import com.belvovex.apimanager.response.homewidget.Widget;
import com.belvovex.apimanager.response.promotions.Waffar;
import com.belvovex.app.R;
import com.belvovex.app.customview.viewpager.BannerCarousalViewPager;
import com.belvovex.app.customview.viewpager.HomeApptimizeViewPager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.HomeBaseRow;
import com.belvovex.app.module.HomeProductsBaseRow;
import com.belvovex.app.module.HomeSectionType;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class HomeScreenRecyclerView extends RecyclerView{

    /**
     * Suffix that ends every list-type string built by the tracking helpers, as in "Android | HP |
     * HP | Recents | Viewed | Grid".
     */
    public static final String GRID_CONSTANT = " | Grid";
    /**
     * Created by the first setData call and reused by every later call.
     */
    public HomeRecyclerViewAdapter homeRecyclerViewAdapter;
    /**
     * Handed to the inner product list of each product carousel every time one is bound.
     */
    public SellProductRecyclerView.OnSellProductListenerModified onSellProductListenerModified;
    /**
     * These callbacks are read when a tap happens, not when a row is bound. Only
     * onLoginBannerClickListener is null-checked before use, so the others must be set before the
     * user can tap their sections.
     */
    public OnProductsCarousalActionListener productsCarousalActionListener;
    public OnMarketingSectionActionListener onMarketingSectionActionListener;
    public OnFooterClickListener onFooterClickListener;
    public OnApptimizeWidgetClickListener onApptimizeWidgetClickListener;
    public OnLoginBannerClickListener onLoginBannerClickListener;
    /**
     * Read only while recommendation and personalized carousels are bound, so changing it affects
     * rows bound afterwards and not rows already on screen.
     */
    public boolean isFreeShippingOnApptimize;

    /**
     * Every constructor stores the context here. It is used for inflation and dp conversion, and
     * it is cast to Activity to read the screen width.
     */
    public Context mContext;
    /**
     * Assigned by setData before the adapter is created, so it is in place before any holder can
     * be inflated.
     */
    public LayoutInflater mLayoutInflater;

    /**
     * Each constructor only records the context; nothing is shown until setData runs.
     */
    public HomeScreenRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeScreenRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HomeScreenRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Call this before rows bind so that the flag applies to them.
     */
    public void setApptimizeVariables(boolean freeShipping) {
        this.isFreeShippingOnApptimize = freeShipping;
    }

    /**
     * Recreates the inflater on every call, then either builds and attaches the adapter or hands
     * it the new list.
     */
    public void setData(ArrayList<HomeBaseRow> data) {
        mLayoutInflater = LayoutInflater.from(this.mContext);
        // The adapter, its shared pool and the layout manager are set up once. Later calls keep
        // them and only swap the row list.
        if (homeRecyclerViewAdapter == null) {
            homeRecyclerViewAdapter = new HomeRecyclerViewAdapter(data);
            setAdapter(homeRecyclerViewAdapter);
            setLayoutManager();
        } else {
            homeRecyclerViewAdapter.setData(data);
        }
    }

    public void setOnApptimizeWidgetClickListener(OnApptimizeWidgetClickListener onApptimizeWidgetClickListener) {
        this.onApptimizeWidgetClickListener = onApptimizeWidgetClickListener;
    }

    public void setOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    public void setOnLoginBannerClickListener(OnLoginBannerClickListener onLoginBannerClickListener) {
        this.onLoginBannerClickListener = onLoginBannerClickListener;
    }

    public void setOnMarketingSectionActionListener(OnMarketingSectionActionListener listener) {
        this.onMarketingSectionActionListener = listener;
    }

    public void setOnProductsCarousalActionListener(OnProductsCarousalActionListener listener) {
        this.productsCarousalActionListener = listener;
    }

    public void setOnSellProductClickListener(SellProductRecyclerView.OnSellProductListenerModified onSellProductListenerModified) {
        this.onSellProductListenerModified = onSellProductListenerModified;
    }

    /**
     * Vertical and not reversed, so rows appear top to bottom in list order.
     */
    private void setLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        this.setLayoutManager(layoutManager);
    }
    /**
     * Maps each HomeBaseRow to a section layout and binds it. The shared mPool and baseRows are
     * its only state.
     */
    public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        /**
         * One pool for the inner lists of all product carousels, so product views scrolled out of
         * one carousel can be reused by another.
         */
        public RecycledViewPool mPool = new RecycledViewPool();
        /**
         * Every position from 0 to size-1 must hold a row whose getHomeSectionType() is non-null,
         * because getItemViewType reads it directly.
         */
        public ArrayList<HomeBaseRow> baseRows;

        public HomeRecyclerViewAdapter(ArrayList<HomeBaseRow> data) {
            this.baseRows = data;
        }

        @Override
        public int getItemCount() {
            // A null list and an empty list both count as zero rows.
            return baseRows != null && !baseRows.isEmpty() ? baseRows.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The enum ordinal becomes the view type, and the create and bind methods turn it back
            // with HomeSectionType.fromInteger. Rows of the same section type therefore share
            // recycled holders.
            return baseRows.get(position).getHomeSectionType().ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            HomeSectionType homeSectionType = HomeSectionType.fromInteger(viewType);
            RecyclerView.ViewHolder viewHolder = null;
            // Each type gets its own layout and holder class. ERROR_SECTION and SEARCH_BOX_SECTION
            // reuse the empty layout and holder of EMPTY_SECTION, so they show nothing.
            switch (homeSectionType) {
                case LOGIN_BANNER:
                    view = mLayoutInflater.inflate(R.layout.layout_home_login_banner, parent, false);
                    viewHolder = new HomeLoginBannerViewHolder(view);
                    break;
                case PRODUCTS_CAROUSAL_SECTION:
                    view = mLayoutInflater.inflate(R.layout.product_horizontal_widget_item, parent, false);
                    // Passing mPool makes this carousel's inner list draw product views from the
                    // adapter-wide pool.
                    viewHolder = new HomeProductsCarousalViewHolder(view, mPool);
                    break;
                case FOOTER_SECTION:
                    view = mLayoutInflater.inflate(R.layout.layout_home_footer, parent, false);
                    viewHolder = new HomeFooterViewHolder(view);
                    break;
                case BANNER_CAROUSAL_SECTION:
                    view = mLayoutInflater.inflate(R.layout.layout_banner_carousal , parent, false);
                    viewHolder = new HomeBannerCarousalViewHolder(view);
                    break;
                case ICONS_CAROUSAL_SECTION:
                    view = mLayoutInflater.inflate(R.layout.layout_section_category , parent, false);
                    viewHolder = new HomeIconCarousalViewHolder(view);
                    break;
                case REC_ICONS_CAROUSAL_SECTION:
                    view = mLayoutInflater.inflate(R.layout.layout_section_deal , parent, false);
                    viewHolder = new HomeRecIconCarousalViewHolder(view);
                    break;
                case EMPTY_SECTION:
                    view = mLayoutInflater.inflate(R.layout.layout_empty , parent, false);
                    viewHolder = new HomeEmptySectionViewHolder(view);
                    break;
                case APPTIMIZE_WIDGET_SECTION:
                    view = mLayoutInflater.inflate(R.layout.home_apptimize_pager_layout, parent, false);
                    viewHolder = new HomeApptimizeWidgetViewHolder(view);
                    break;
                case ERROR_SECTION:
                case SEARCH_BOX_SECTION:
                    view = mLayoutInflater.inflate(R.layout.layout_empty , parent, false);
                    viewHolder = new HomeEmptySectionViewHolder(view);
                    break;
                default:
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            // The type is read from the holder, which agrees with the row because RecyclerView
            // only binds a holder to a position with the same view type.
            HomeSectionType homeSectionType = HomeSectionType.fromInteger(viewHolder.getItemViewType());
            HomeBaseRow row = baseRows.get(index);
            // Each branch casts the holder to the class that onCreateViewHolder made for that
            // type. The footer needs no row data, and empty, error and search-box rows bind
            // nothing.
            switch (homeSectionType) {
                case LOGIN_BANNER:
                    populateLoginBannerSection((HomeLoginBannerViewHolder) viewHolder, row);
                    break;
                case PRODUCTS_CAROUSAL_SECTION:
                    productCarousalSection(viewHolder, index, row);
                    break;
                case FOOTER_SECTION:
                    footerSection((HomeFooterViewHolder) viewHolder);
                    break;
                case BANNER_CAROUSAL_SECTION:
                    bannerCarousalSection((HomeBannerCarousalViewHolder) viewHolder, row);
                    break;
                case ICONS_CAROUSAL_SECTION:
                    iconCarousalSection((HomeIconCarousalViewHolder) viewHolder, row);
                    break;
                case REC_ICONS_CAROUSAL_SECTION:
                    recIconsCarousalSection((HomeRecIconCarousalViewHolder) viewHolder, row);
                    break;
                case APPTIMIZE_WIDGET_SECTION:
                    apptimizeWidgetSection((HomeApptimizeWidgetViewHolder) viewHolder, row);
                    break;
                case EMPTY_SECTION:
                case ERROR_SECTION:
                case SEARCH_BOX_SECTION:
                default:
                    break;
            }
        }

        /**
         * Colors the card, text and arrow from the widget's appearance. The banner shows only for
         * logged-out users and collapses to nothing otherwise.
         */
        private void populateLoginBannerSection(HomeLoginBannerViewHolder holder, HomeBaseRow row) {
            // The row object must be a Widget with an Appearance and a LoginBannerAppearance. Both
            // color strings must be accepted by Color.parseColor, such as "#FFFFFF", or parsing
            // throws IllegalArgumentException.
            Widget widget = (Widget) row.getObject();
            Appearance appearance = widget.getAppearance();
            LoginBannerAppearance loginBannerAppearance = appearance.getLoginBannerAppearance();
            String bgColor = appearance.getBgColor();
            String textColor = appearance.getTextColor();
            holder.cardHomeLoginBanner.setCardBackgroundColor(Color.parseColor(bgColor));
            holder.tvLoginClick.setTextColor(Color.parseColor(textColor));
            holder.tvLoginTitle.setTextColor(Color.parseColor(textColor));
            holder.ivLoginArrow.setColorFilter(Color.parseColor(textColor));
            // Both branches set the rotation, so a holder reused across a language change never
            // keeps the wrong flip.
            if (!AppUtil.isAppLangEnglish()) {
                holder.ivLoginArrow.setRotationY(180f);
            } else {
                holder.ivLoginArrow.setRotationY(0f);
            }

            // Login state is checked at bind time, so the banner changes only when the row is
            // bound again.
            if (!Utility.isUserLoggedIn(SQApplication.getSqApplicationContext())) {
                // The deep link is captured when the row is bound, and a tap sends that value.
                final String deepLink = widget.getDeepLink();
                holder.tvLoginClick.setVisibility(VISIBLE);
                holder.cardHomeLoginBanner.setVisibility(VISIBLE);
                // Restores full width and content height, because this holder may have been
                // collapsed to 0x0 by the logged-in branch during an earlier bind.
                holder.cardHomeLoginBanner.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

                // The message text is parsed as HTML, while the login text below is set as plain
                // text.
                holder.tvLoginTitle.setText(Html.fromHtml(loginBannerAppearance.getMessageText()));
                String loginText = loginBannerAppearance.getLoginText();
                holder.tvLoginClick.setText(loginText);
                holder.cardHomeLoginBanner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onLoginBannerClickListener != null) {
                            onLoginBannerClickListener.onLoginBannerClick(deepLink);
                        }
                    }
                });
            } else {
                holder.cardHomeLoginBanner.setVisibility(GONE);
                // GONE alone keeps the old layout params. Zero width and height make the row take
                // no space in the list.
                holder.cardHomeLoginBanner.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                holder.tvLoginClick.setVisibility(GONE);
            }
        }

        /**
         * Binds one horizontal product list. It sets the header button for the widget's type and
         * subtype, and on the holder's first bind it starts impression tracking.
         */
        private void productCarousalSection(RecyclerView.ViewHolder viewHolder, final int index, HomeBaseRow row) {
            // The row object is a HomeProductsBaseRow that carries both the widget and its product
            // list.
            final Widget widget = ((HomeProductsBaseRow) row.getObject()).getWidget();
            final HomeProductsCarousalViewHolder holder = (HomeProductsCarousalViewHolder) viewHolder;
            holder.horizontalSectionRecyclerView.setonSellProductClickListener(onSellProductListenerModified);
            holder.horizontalSectionRecyclerView.setPageName("HP");
            holder.horizontalSectionRecyclerView.setScreenName("homepage");
            String label = widget.getLabel();
            holder.horizontalSectionRecyclerView.setCampaignName(label);
            holder.horizontalSectionTitleView.setText(label);
            final List<Product> productList = ((HomeProductsBaseRow) row.getObject()).getProductsList();
            // Both checks scan the whole list, but their results are used only if the widget is
            // personalized or a recommendation.
            boolean showFreeShipping = hasFreeShipping(productList);
            boolean showWaffarInline = hasWaffarPromotion(productList);
            // A reused holder may keep another row's hidden button or its "Clear all" text.
            holder.horizontalSectionViewAllBtn.setVisibility(VISIBLE);
            holder.horizontalSectionViewAllBtn.setText(R.string.viewall);
            // The order matters because widgetSubType runs after personalizedSection and can undo
            // its changes. For example, type "personalized" with subtype "recents" ends with a
            // visible "Clear all" button, while with subtype "recommendation" the button stays
            // INVISIBLE.
            personalizedSection(widget, holder, showFreeShipping, showWaffarInline);
            widgetSubType(viewHolder, widget, holder, showFreeShipping, showWaffarInline);
            SouqLog.d("adding section " + label + " for size: " + productList.size());
            // The product list goes in last, after the free-shipping and Waffar flags are set on
            // the inner list.
            holder.horizontalSectionRecyclerView.setData(productList, widget);
            // Impressions are reported once per holder, off the main thread
            if (!holder.isGtmTrackingCalled){
                holder.isGtmTrackingCalled = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Sent for every carousel, before the type-specific impression below. The
                        // index is the adapter position at bind time.
                        GTMUtils.getInstance().trackPersonalizedImpression(mContext, "HP", widget.getLabel(),
                                index, "homepage");
                        String widgetSubType = widget.getSubType();
                        final String label = widget.getLabel();
                        String type =  widget.getType();
                        final GtmTrackerObject gtmObject = new GtmTrackerObject();
                        gtmObject.setProductList(productList);
                        gtmObject.setPageName("HP");
                        gtmObject.setPosition(0);
                        gtmObject.setPageType("HP");
                        gtmObject.setSubType("HP");
                        gtmObject.setScreenName("homepage");
                        // Matching is exact and case-sensitive here. "recents" fills the Recents
                        // fields and sends a recommendation impression, while "recommendation"
                        // goes to the shared Recommendations path.
                        if (!TextUtils.isEmpty(widgetSubType) && ("recents".equals(widgetSubType) || "recommendation".equals(widgetSubType))){
                            if ("recents".equals(widgetSubType)){
                                recentGtmTracking(label, gtmObject);
                                GTMUtils.getInstance().trackRecommendationHomeProductsImpression(SQApplication.getSqApplicationContext(), gtmObject);
                            } else {
                                gtmTrackForAllSection(label, gtmObject);
                            }
                        }  else if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(type) && "personalized".equalsIgnoreCase(type) || "Recommendation for You".equalsIgnoreCase(label) || "Recommendation for You".equalsIgnoreCase(label)|| label != null && "توصية"
                                .contains(label)) {
                            gtmTrackForAllSection(label, gtmObject);
                        } else if (!TextUtils.isEmpty(label)) {
                            labelGtmTracking(label, gtmObject, widget);
                        }
                    }
                }).start();
            }
        }

        /**
         * Binds an icon carousel from a HomeBulkSection. If the section has a label, a header with
         * the title and View all is shown; if not, the header is hidden.
         */
        private void iconCarousalSection(final HomeIconCarousalViewHolder holder, HomeBaseRow row) {
            final HomeBulkSection iconsCarousalSection = (HomeBulkSection) row.getObject();
            holder.iconCarousalRecyclerView.setPageName("HP");
            holder.iconCarousalRecyclerView.setScreenName("homepage");
            // A new listener is attached on each bind, and it passes taps to
            // onMarketingSectionActionListener without a null check.
            holder.iconCarousalRecyclerView.setOnHomeIconsCarousalListener(new HomeIconsCarousalRecyclerView.OnHomeIconsCarousalListener() {
                @Override
                public void onHomeIconClick(BulkItem bulkItem) {
                    onMarketingSectionActionListener.onMarketingItemClick(bulkItem);
                }
            });
            ArrayList<BulkItem> items = iconsCarousalSection.getItems();
            holder.iconCarousalRecyclerView.setData(items);
            // All header parts are made visible first, because a reused holder may have hidden
            // them for a section without a label.
            holder.rlHeader.setVisibility(VISIBLE);
            holder.sectionTitleView.setVisibility(VISIBLE);
            holder.viewAllBtn.setVisibility(VISIBLE);
            String label = iconsCarousalSection.getLabel();
            // With no label, the whole header is hidden, and new RelativeLayout params push the
            // icons 20dp down from the top.
            if (TextUtils.isEmpty(label)) {
                holder.rlHeader.setVisibility(GONE);
                holder.sectionTitleView.setVisibility(GONE);
                holder.viewAllBtn.setVisibility(GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0, Utility.convertDpToPixels(mContext, 20), 0, 0);
                holder.iconCarousalRecyclerView.setLayoutParams(params);
            } else {
                holder.sectionTitleView.setText(label);
                // A label without a deep link keeps the title but drops View all. With a deep
                // link, the link is read from the section when the button is tapped.
                if (TextUtils.isEmpty(iconsCarousalSection.getDeepLink())) {
                    holder.viewAllBtn.setVisibility(GONE);
                } else {
                    holder.viewAllBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onMarketingSectionActionListener.onMarketingSectionViewAllClick(iconsCarousalSection.getDeepLink());
                        }
                    });
                }
            }
        }

        /**
         * Same header rules as iconCarousalSection. This version also sets the list's top margin
         * on every bind and sets its own View all text.
         */
        private void recIconsCarousalSection(final HomeRecIconCarousalViewHolder holder, HomeBaseRow row) {
            final HomeBulkSection recIconsCarousalSection = (HomeBulkSection) row.getObject();
            holder.recIconCarousalRecyclerView.setPageName("HP");
            holder.recIconCarousalRecyclerView.setScreenName("homepage");
            holder.recIconCarousalRecyclerView.setOnHomeRecIconsCarousalListener(new HomeRecIconsCarousalRecyclerView.OnHomeRecIconsCarousalListener() {
                @Override
                public void onHomeRecIconClick(BulkItem bulkItem) {
                    onMarketingSectionActionListener.onMarketingItemClick(bulkItem);
                }
            });
            ArrayList<BulkItem> items = recIconsCarousalSection.getItems();
            holder.recIconCarousalRecyclerView.setData(items);
            holder.sectionTitleView.setVisibility(VISIBLE);
            holder.viewAllBtn.setVisibility(VISIBLE);
            holder.rlRecIconsSectionHeader.setVisibility(VISIBLE);
            // New params are built on every bind and applied at the end, so the margin never
            // carries over from an earlier row: 20dp at the top without a label, and zero with
            // one.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (TextUtils.isEmpty(recIconsCarousalSection.getLabel())) {
                holder.rlRecIconsSectionHeader.setVisibility(GONE);
                holder.sectionTitleView.setVisibility(GONE);
                holder.viewAllBtn.setVisibility(GONE);
                params.setMargins(0, Utility.convertDpToPixels(mContext, 20), 0, 0);
            } else {
                holder.sectionTitleView.setText(recIconsCarousalSection.getLabel());
                if (TextUtils.isEmpty(recIconsCarousalSection.getDeepLink())) {
                    holder.viewAllBtn.setVisibility(GONE);
                } else {
                    // A labelled section with a link shows the "Shop all" string from app
                    // resources in place of the layout's button text.
                    holder.viewAllBtn.setText(SQApplication.getSqApplicationContext().getString(R.string.shop_all));
                    holder.viewAllBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onMarketingSectionActionListener.onMarketingSectionViewAllClick(recIconsCarousalSection.getDeepLink());
                        }
                    });
                }
                params.setMargins(0, 0, 0, 0);
            }
            holder.recIconCarousalRecyclerView.setLayoutParams(params);
        }

        /**
         * Forwards banner taps as marketing item clicks and hands every item of the section to the
         * pager.
         */
        private void bannerCarousalSection(final HomeBannerCarousalViewHolder viewHolder, HomeBaseRow row) {
            final HomeBulkSection bulkSection = (HomeBulkSection) row.getObject();
            viewHolder.bannerCarousalPager.setPageName("HP");
            viewHolder.bannerCarousalPager.setScreenName("homepage");
            viewHolder.bannerCarousalPager.setOnBannerCarousalListener(new BannerCarousalViewPager.OnBannerCarousalListener() {
                @Override
                public void onBannerClick(View view, BulkItem bulkItem, int index) {
                    onMarketingSectionActionListener.onMarketingItemClick(bulkItem);
                }
            });
            viewHolder.bannerCarousalPager.setData(bulkSection.getItems());
        }


        /**
         * Sizes and fills the image-action pager from the widget's TrackImageAction list. Taps are
         * forwarded as deep links.
         */
        private void apptimizeWidgetSection(final HomeApptimizeWidgetViewHolder viewHolder, HomeBaseRow row) {
            Widget widget = (Widget) row.getObject();
            ArrayList<TrackImageAction> trackImageActionArrayList = widget.getTrackImageActionArrayList();
            // A null or empty list binds nothing, so the pager stays as the layout or an earlier
            // bind left it.
            if (trackImageActionArrayList != null && !trackImageActionArrayList.isEmpty()) {
                // The height is a fifth of the screen width: a 1080-pixel-wide screen gives a
                // 216-pixel pager. requestLayout applies the changed params.
                viewHolder.homeApptimizeViewPager.getLayoutParams().height = getScreenSize() / 5;
                viewHolder.homeApptimizeViewPager.requestLayout();
                viewHolder.homeApptimizeViewPager.setPageName("HP");
                viewHolder.homeApptimizeViewPager.setScreenName("homepage");
                viewHolder.homeApptimizeViewPager.setOnHomeApptimizeListener(new HomeApptimizeViewPager.OnHomeApptimizeListener() {
                    @Override
                    public void onHomeApptimizeClick(String deepLink) {
                        // Called without a null check, so onApptimizeWidgetClickListener must be
                        // set before this pager can be tapped.
                        onApptimizeWidgetClickListener.onApptimizeWidgetClick(deepLink);
                    }
                });
                viewHolder.homeApptimizeViewPager.setData(trackImageActionArrayList);
            }
        }

        /**
         * Both footer views report to the same listener, which tells them apart by the view it
         * receives.
         */
        private void footerSection(final HomeFooterViewHolder viewHolder) {
            viewHolder.ivFooterCod.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFooterClickListener.onFooterViewClick(v);
                }
            });
            viewHolder.ivFooterFreeReturn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFooterClickListener.onFooterViewClick(v);
                }
            });

        }

        /**
         * Only the list reference changes here. Rows on screen update when RecyclerView next asks
         * the adapter for data.
         */
        public void setData(ArrayList<HomeBaseRow> newData) {
            if (baseRows != null) {
                // Copies the caller's list, so later changes to that list do not reach the
                // adapter. newData must be non-null here, or the copy throws NullPointerException.
                baseRows = new ArrayList<>(newData);
            }
        }



        /**
         * Returns the width of the default display in pixels. The cast needs mContext to be an
         * Activity, or it throws ClassCastException.
         */
        private int getScreenSize() {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        }

        /**
         * Picks the View all behavior from the widget subtype, ignoring case: "recents" turns it
         * into Clear all, "recommendation" hides it, and any other subtype opens the full
         * carousel.
         */
        private void widgetSubType(RecyclerView.ViewHolder viewHolder,  final Widget widget, final HomeProductsCarousalViewHolder holder, boolean showFreeShipping, boolean showWaffarInline) {
            String widgetSubType = widget.getSubType();
            if ("recents".equalsIgnoreCase(widgetSubType)) {
                recentSection(viewHolder, widget, holder);
            } else if ("recommendation".equalsIgnoreCase(widgetSubType)) {
                recommendationSection(holder, showFreeShipping, showWaffarInline);
            } else {
                holder.horizontalSectionViewAllBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at tap time, so the listener gets the row's
                        // current position, or NO_POSITION (-1) if the row is no longer in the
                        // adapter.
                        productsCarousalActionListener.onProductsCarousalViewAllClick(widget, viewHolder.getAdapterPosition());
                    }
                });
            }
        }

        /**
         * Turns on recommendation extras for the inner list and hides View all.
         */
        private void recommendationSection(HomeProductsCarousalViewHolder holder, boolean showFreeShipping, boolean showWaffarInline) {
            try {
                // Free shipping is only switched on here, never off. It needs both the external
                // flag and at least one product with free-shipping text.
                if (isFreeShippingOnApptimize && showFreeShipping) {
                    holder.horizontalSectionRecyclerView.isFreeShipping(true);
                }
                holder.horizontalSectionRecyclerView.isWaffarPromoInline(showWaffarInline);
            } catch (Exception ex) {
                SouqLog.d("Recommendation", ex);
            }
            // INVISIBLE, unlike GONE, keeps the button's space in the header.
            holder.horizontalSectionViewAllBtn.setVisibility(INVISIBLE);
        }

        /**
         * Shows the header button as "Clear all". A tap reports the widget and current position
         * through the same callback as View all.
         */
        private void recentSection(RecyclerView.ViewHolder viewHolder, final Widget widget, HomeProductsCarousalViewHolder holder) {
            holder.horizontalSectionViewAllBtn.setVisibility(VISIBLE);
            holder.horizontalSectionViewAllBtn.setText(getResources().getText(R.string.clearall));
            holder.horizontalSectionViewAllBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    productsCarousalActionListener.onProductsCarousalViewAllClick(widget, viewHolder.getAdapterPosition());
                }
            });
        }

        /**
         * Runs only for widgets whose type is "personalized", in any case. It hides View all and
         * applies the same free-shipping and Waffar flags as recommendations.
         */
        private void personalizedSection(Widget widget, HomeProductsCarousalViewHolder holder, boolean showFreeShipping, boolean showWaffarInline) {
            if ("personalized".equalsIgnoreCase(widget.getType())) {
                holder.horizontalSectionViewAllBtn.setVisibility(INVISIBLE);
                try {
                    if (isFreeShippingOnApptimize && showFreeShipping) {
                        holder.horizontalSectionRecyclerView.isFreeShipping(true);
                    }
                    holder.horizontalSectionRecyclerView.isWaffarPromoInline(showWaffarInline);
                } catch (Exception ex) {
                    SouqLog.d("Personalised", ex);
                }
            }
        }

        /**
         * Returns true as soon as one non-null product has a FreeShipping with non-empty HTML. For
         * example, [null, a product without FreeShipping, a product with text] returns true at the
         * third entry.
         */
        private boolean hasFreeShipping(List<Product> productList) {
            for (Product product: productList) {
                if (product == null) continue;
                FreeShipping freeShipping = product.getFreeShipping();
                String freeShippingLabel = freeShipping != null ? freeShipping.getHtml() : null;
                if (!TextUtils.isEmpty(freeShippingLabel)) return true;
            }
            return false;
        }

        /**
         * Same scan as hasFreeShipping, but it checks each product's Waffar HTML.
         */
        private boolean hasWaffarPromotion(List<Product> productList) {
            for (Product product: productList) {
                if (product == null) continue;
                Waffar waffar = product.getWaffar();
                String waffarPromoText = waffar != null ? waffar.getHtml() : null;
                if (!TextUtils.isEmpty(waffarPromoText)) return true;
            }
            return false;
        }

        /**
         * Maps the subtype "deals" (any case) to "Curation". For example, label "Deals" with
         * subtype "deals" gives "Android | HP | HP | Curation | Deals | Grid". A null subtype is
         * joined as the text "null".
         */
        private void labelGtmTracking(String label, GtmTrackerObject gtmObject, final Widget widget) {
            String subType = widget.getSubType();
            if ("deals".equalsIgnoreCase(subType)) {
                subType=  "Curation";
            }
            gtmObject.setListType("Android | HP | HP | " + subType + " | " + label + GRID_CONSTANT);
            gtmObject.setListTypeName(subType);
            gtmObject.setLabelName(label);
            GTMUtils.getInstance().trackHomeProductsImpression(SQApplication.getSqApplicationContext(), gtmObject);
        }

        /**
         * Used for recommendation and personalized carousels. It always reports them under
         * "Recommendations", whatever their subtype.
         */
        private void gtmTrackForAllSection(String label, GtmTrackerObject gtmObject) {
            gtmObject.setListType("Android | HP | HP | Recommendations | " + label + GRID_CONSTANT);
            gtmObject.setListTypeName("Recommendations");
            gtmObject.setLabelName(label);
            GTMUtils.getInstance().trackRecommendationHomeProductsImpression(SQApplication.getSqApplicationContext(), gtmObject);
        }

        /**
         * Fills only the list fields, and the caller sends the impression itself.
         */
        private void recentGtmTracking(String label, GtmTrackerObject gtmObject) {
            gtmObject.setListType("Android | HP | HP | Recents | " + label + GRID_CONSTANT);
            gtmObject.setListTypeName("Recents");
            gtmObject.setLabelName(label);
        }
    }

    /**
     * Holds the title, the header button and the inner product list of one carousel.
     */
    public class HomeProductsCarousalViewHolder extends RecyclerView.ViewHolder {
        public TextView horizontalSectionTitleView;
        public TextView horizontalSectionViewAllBtn;
        public SellProductRecyclerView horizontalSectionRecyclerView;
        /**
         * Set to true after this holder's first impression report, and it stays set for the
         * holder's lifetime.
         */
        public boolean isGtmTrackingCalled;

        public HomeProductsCarousalViewHolder(View itemView, RecycledViewPool recycledViewPool) {
            super(itemView);
            horizontalSectionRecyclerView = (SellProductRecyclerView) itemView.findViewById(R.id.container_sell);
            // A null pool leaves the inner list with its own default pool.
            if (null != recycledViewPool) {
                horizontalSectionRecyclerView.setRecycledViewPool(recycledViewPool);
            }
            horizontalSectionTitleView = (TextView) itemView.findViewById(R.id.tv_title);
            horizontalSectionViewAllBtn = (TextView) itemView.findViewById(R.id.tv_viewall);
            isGtmTrackingCalled = false;
        }
    }

    /**
     * The two footer views are passed as they are to OnFooterClickListener.
     */
    public class HomeFooterViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView ivFooterFreeReturn;
        public AppCompatTextView ivFooterCod;

        public HomeFooterViewHolder(View itemView) {
            super(itemView);
            ivFooterFreeReturn = (AppCompatTextView) itemView.findViewById(R.id.footer_freereturn);
            ivFooterCod = (AppCompatTextView) itemView.findViewById(R.id.footer_cod);
        }
    }

    /**
     * Wraps the pager that shows banner items.
     */
    public class HomeBannerCarousalViewHolder extends RecyclerView.ViewHolder {

        public BannerCarousalViewPager bannerCarousalPager;

        public HomeBannerCarousalViewHolder(View itemView) {
            super(itemView);
            bannerCarousalPager = (BannerCarousalViewPager) itemView.findViewById(R.id.viewpager_marketingbox);
        }
    }

    /**
     * The header is a FrameLayout that holds the title and View all. It is hidden when the section
     * has no label.
     */
    public class HomeIconCarousalViewHolder extends RecyclerView.ViewHolder {

        public HomeIconsCarousalRecyclerView iconCarousalRecyclerView;
        public TextView sectionTitleView;
        public TextView viewAllBtn;
        public FrameLayout rlHeader;

        public HomeIconCarousalViewHolder(View itemView) {
            super(itemView);
            rlHeader = (FrameLayout) itemView.findViewById(R.id.rlHeader);
            iconCarousalRecyclerView = (HomeIconsCarousalRecyclerView) itemView.findViewById(R.id.container_sell);
            sectionTitleView = (TextView) itemView.findViewById(R.id.tv_title);
            viewAllBtn = (TextView) itemView.findViewById(R.id.tv_viewall);
        }
    }

    /**
     * Like HomeIconCarousalViewHolder, but its list comes from container_deal and its header is
     * rlRecIconsSectionHeader.
     */
    public class HomeRecIconCarousalViewHolder extends RecyclerView.ViewHolder {

        public HomeRecIconsCarousalRecyclerView recIconCarousalRecyclerView;
        public TextView sectionTitleView;
        public TextView viewAllBtn;
        public FrameLayout rlRecIconsSectionHeader;

        public HomeRecIconCarousalViewHolder(View itemView) {
            super(itemView);
            rlRecIconsSectionHeader = (FrameLayout) itemView.findViewById(R.id.rlRecIconsSectionHeader);
            recIconCarousalRecyclerView = (HomeRecIconsCarousalRecyclerView) itemView.findViewById(R.id.container_deal);
            sectionTitleView = (TextView) itemView.findViewById(R.id.tv_title);
            viewAllBtn = (TextView) itemView.findViewById(R.id.tv_viewall);
        }
    }

    /**
     * Used for empty, error and search-box rows, which need no views to bind.
     */
    public class HomeEmptySectionViewHolder extends RecyclerView.ViewHolder {

        public HomeEmptySectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the pager whose height is set from the screen width on bind.
     */
    public class HomeApptimizeWidgetViewHolder extends RecyclerView.ViewHolder {

        public HomeApptimizeViewPager homeApptimizeViewPager;

        public HomeApptimizeWidgetViewHolder(View itemView) {
            super(itemView);
            homeApptimizeViewPager = (HomeApptimizeViewPager) itemView.findViewById(R.id.homeApptimizeViewPager);
        }
    }

    /**
     * The card is what the login banner shows, hides or collapses. The title, the click text and
     * the arrow take their colors from the widget's appearance.
     */
    public class HomeLoginBannerViewHolder extends RecyclerView.ViewHolder {

        public CardView cardHomeLoginBanner;
        public AppCompatTextView tvLoginTitle, tvLoginClick;
        public AppCompatImageView ivLoginArrow;

        public HomeLoginBannerViewHolder(View itemView) {
            super(itemView);
            cardHomeLoginBanner = (CardView) itemView.findViewById(R.id.cardViewHomeLoginBanner);
            tvLoginTitle = (AppCompatTextView) itemView.findViewById(R.id.tvLoginBannerTitle);
            tvLoginClick = (AppCompatTextView) itemView.findViewById(R.id.tvLoginBannerClick);
            ivLoginArrow = (AppCompatImageView) itemView.findViewById(R.id.ivLoginBannerArrow);
        }
    }

    /**
     * Receives the widget and current adapter position for both View all and Clear all taps. The
     * position can be -1 if the row was removed.
     */
    public interface OnProductsCarousalActionListener {
        void onProductsCarousalViewAllClick(Widget widget, int position);
    }

    /**
     * Receives single marketing item taps from banner and icon carousels, and View all or Shop all
     * taps with the section's deep link.
     */
    public interface OnMarketingSectionActionListener {
        void onMarketingItemClick(BulkItem bulkItem);
        void onMarketingSectionViewAllClick(String deepLink);
    }

    /**
     * The view passed is either the free-return view or the cash-on-delivery view.
     */
    public interface OnFooterClickListener {
        void onFooterViewClick(View v);
    }

    /**
     * Receives the deep link that the image-action pager reports for a tapped image.
     */
    public interface OnApptimizeWidgetClickListener {
        void onApptimizeWidgetClick(String deepLink);
    }

    /**
     * Receives the widget deep link captured when the login banner was last bound.
     */
    public interface OnLoginBannerClickListener {
        void onLoginBannerClick(String deepLink);
    }
}
