/*
 * Shows a horizontal carousel of BulkItem tiles, each drawn as a deal tile or a brand tile
 * depending on its view model's fill mode. setData stores the list and calls init, which creates
 * the adapter and a horizontal layout manager on the first call and only refreshes the adapter
 * after that. Binding picks which image and text pair is visible, and a tap sends a GTM click
 * event built from pageName, pageSubtype and screenName before calling the listener. When a tile
 * is attached to the window, a posted task sends a deal or brand impression. The page fields are
 * read at tap and attach time, so set them before tiles appear.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;

import java.util.List;

public class HomeRecIconsCarousalRecyclerView extends
        GenericRecyclerView {

    /**
     * Elements are cast to BulkItem when bound and when tracked, so any other element type throws
     * ClassCastException at that point.
     */
    public List<Object> listObj;
    public LayoutInflater mLayoutInflater;
    public HomeRecIconsCarousalAdapter homeRecIconsCarousalAdapter;
    /**
     * The click handler calls this without a null check, so it must be set before any tile can be
     * tapped.
     */
    public OnHomeRecIconsCarousalListener onHomeRecIconsCarousalListener;
    public String pageName;
    public String screenName;
    public String pageSubtype;
    public Context mContext;
    /**
     * Overwritten on each brand impression with the deep link's seller parameter, or with the
     * display name when that parameter is empty.
     */
    public String mSellerName;

    public HomeRecIconsCarousalRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeRecIconsCarousalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HomeRecIconsCarousalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public interface OnHomeRecIconsCarousalListener {
        public void onHomeRecIconClick(BulkItem homeRecIcon);
    }

    @Override
    public List<Object> getData() {
        return listObj;
    }



    @Override
    public void setData(List listObj) {
        this.listObj = listObj;
        init();
    }

    @Override
    public void init() {

        mLayoutInflater = LayoutInflater.from(mContext);
        // Only the first call creates the adapter and layout manager. Later setData calls reuse
        // the same adapter and just tell it to rebind against the new listObj.
        if (homeRecIconsCarousalAdapter == null) {
            homeRecIconsCarousalAdapter = new HomeRecIconsCarousalAdapter();
            setAdapter(homeRecIconsCarousalAdapter);
            setLayoutManager();
        } else {
            homeRecIconsCarousalAdapter.notifyDataSetChanged();
        }
    }

    public void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }


    public void setOnHomeRecIconsCarousalListener(OnHomeRecIconsCarousalListener onHomeRecIconsCarousalListener) {
        this.onHomeRecIconsCarousalListener = onHomeRecIconsCarousalListener;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getPageSubtype() {
        return pageSubtype;
    }

    public void setPageSubtype(String pageSubtype) {
        this.pageSubtype = pageSubtype;
    }

    public class HomeRecIconsCarousalAdapter extends RecyclerView.Adapter {
        public Context context;
        /**
         * Passed to showNonAnimatedImage to choose which image view gets the picture: 1 for the
         * deal image, 2 for the brand image.
         */
        public static final int FILL_TYPE_FULL = 1;
        public static final int FILL_TYPE_NORMAL = 2;

        public HomeRecIconsCarousalAdapter() {

        }

        @Override
        public HomeRecIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.layout_home_rec_icon, parent,
                    false);
            // Captured from the parent so the impression task in onViewAttachedToWindow has a
            // context to hand to the tracker.
            context = parent.getContext();
            return new HomeRecIconViewHolder(itemView);
        }


        /**
         * Substitute the content of the view at a specific position
         */

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            HomeRecIconViewHolder holder = (HomeRecIconViewHolder) viewHolder;

            // Stored so the impression task posted on attach can look up the same item later. It
            // is the position at bind time.
            holder.position = position;
            final BulkItem item = (BulkItem) listObj.get(position);
            int fillModeType;
            // Only "full", in any letter case (for example "FULL"), gives a deal tile. Null, empty
            // or any other value gives a brand tile.
            String fillMode = item.getViewModel().getFillMode() != null ? item.getViewModel().getFillMode() : "";
            if ("full".equalsIgnoreCase(fillMode)) {
                // Tags the tile view with its item under a GTM key, deals and brands under
                // different keys.
                holder.view.setTag(GTMUtils.TAG_DEALS_BOX, item);
                fillModeType = FILL_TYPE_FULL;
                holder.tvDealName.setVisibility(View.VISIBLE);
                holder.tvBrandName.setVisibility(View.GONE);
                holder.tvDealName.setText(item.getViewModel().getDisplayName());
            } else {
                holder.view.setTag(GTMUtils.TAG_BRANDS_BOX, item);
                fillModeType = FILL_TYPE_NORMAL;
                holder.tvDealName.setVisibility(View.GONE);
                holder.tvBrandName.setVisibility(View.VISIBLE);
                holder.tvBrandName.setText(item.getViewModel().getDisplayName());
            }
            final String leftImage = item.getViewModel().getImage();
            // The card is hidden only when both the display name and the image are empty. A name
            // alone or an image alone keeps it visible.
            if (TextUtils.isEmpty(item.getViewModel().getDisplayName()) && TextUtils.isEmpty(leftImage)) {
                holder.relativeLayoutTop.setVisibility(View.GONE);
            } else {
                holder.relativeLayoutTop.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(leftImage)) {
                showNonAnimatedImage(holder, leftImage, fillModeType);
            } else {
                // Clearing both images matters because holders are recycled and would otherwise
                // keep the picture of an earlier item.
                holder.ivDealsImage.setImageDrawable(null);
                holder.ivBrandImage.setImageDrawable(null);
                holder.ivDealsImage.setVisibility(View.GONE);
                holder.ivBrandImage.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, capturing this bind's item and position for the
            // tracking event.
            holder.relativeLayoutTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fillMode = item.getViewModel().getFillMode() != null ? item.getViewModel().getFillMode() : "";
                    String name = "";
                    // If the tracking data or its label cannot be read, the error is logged and
                    // the event is sent with an empty label.
                    try {
                        name = item.getTracking().getLabel();
                    } catch (Exception e) {
                        SouqLog.d("Track", e);
                    }

                    GtmTrack gtmTrack;
                    if ("full".equalsIgnoreCase(fillMode)) {

                        // Both branches use pageSubtype when it is non-empty and pageName
                        // otherwise. For example, pageName "home" with an empty subtype gives the
                        // category "Android | home | home | Deals Carousel".
                        String packageName = TextUtils.isEmpty(pageSubtype) ? pageName : pageSubtype;
                        gtmTrack = new GtmTrack("Android | "
                                + pageName + " | "
                                + packageName + " | Deals Carousel", name, "Deals Carousel", position);
                    } else {
                        String packageName = !TextUtils.isEmpty(pageSubtype) ? pageSubtype : pageName;
                        gtmTrack = new GtmTrack("Android | "
                                + pageName + " | "
                                + packageName + " | Brand Carousel", name, "Brand Carousel", position);
                    }

                    gtmTrack.setScreenName(screenName);

                    // The click is tracked before the listener runs, so it is recorded even if the
                    // listener navigates away.
                    GTMUtils.getInstance().trackClick(mContext, gtmTrack, pageName);

                    onHomeRecIconsCarousalListener.onHomeRecIconClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return getData() != null ? getData().size() : 0;
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
            final HomeRecIconViewHolder holder = (HomeRecIconViewHolder) viewHolder;
            // Posting defers the impression until after the current layout pass. By then the list
            // may have changed, which is why the task checks the bounds again.
            holder.view.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the impression when the list is gone or the stored position no longer
                    // falls inside it, for example position 5 after the list shrank to 3 items.
                    if (listObj == null || holder.position < 0 || holder.position >= listObj.size()) {
                        return;
                    }
                    final BulkItem item = (BulkItem) listObj.get(holder.position);
                    String fillMode = item.getViewModel().getFillMode() != null ? item.getViewModel().getFillMode() : "";
                    if ("full".equalsIgnoreCase(fillMode)) {

                        String packageName = TextUtils.isEmpty(pageSubtype) ? pageName : pageSubtype;
                        GTMUtils.getInstance().trackDealsImpression(context, holder.view, pageName,
                                packageName, item, holder.position, screenName);
                    } else {
                        try {
                            // Tries the deep link's seller query parameter first and falls back to
                            // the display name. Any failure is logged and leaves the earlier value
                            // in place.
                            mSellerName = getSellerName(item.getDeepLink());
                            if (TextUtils.isEmpty(mSellerName)) {
                                mSellerName = item.getViewModel().getDisplayName();
                            }
                        } catch (Exception e) {
                            SouqLog.d("seller_name", e);
                        }

                        String packageName = !TextUtils.isEmpty(pageSubtype) ? pageSubtype : pageName;
                        GTMUtils.getInstance().trackBrandsImpression(context, holder.view, pageName,
                                packageName, item, holder.position, screenName);
                    }
                }
            });
            super.onViewAttachedToWindow(viewHolder);
        }

        /**
         * Loading normal image
         *
         * @param holder - HomeRelIconViewHolder
         * @param url    - String - image url
         * @param type   - 1 - to show DEAL Icon , 2 - to show BRAND Icon
         */
        private void showNonAnimatedImage(final HomeRecIconViewHolder holder,
                                          final String url, int type) {
            ImageUtil imageUtil = ImageUtil.getInstance();
            // Deal images load with a placeholder only. Brand images also get a callback that
            // toggles the brand name against the image.
            if (type == FILL_TYPE_FULL) {
                holder.ivDealsImage.setVisibility(View.VISIBLE);
                holder.ivBrandImage.setVisibility(View.GONE);
                // The request manager is obtained for this view, so image loads are bound to it.
                imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(HomeRecIconsCarousalRecyclerView.this),
                        url, holder.ivDealsImage, R.drawable.banner_bg);
            } else if (type == FILL_TYPE_NORMAL) {
                holder.ivDealsImage.setVisibility(View.GONE);
                holder.ivBrandImage.setVisibility(View.VISIBLE);

                imageUtil.loadImageWithPlaceHolderAndCallBack(imageUtil.getRequestManager(HomeRecIconsCarousalRecyclerView.this),
                        url, holder.ivBrandImage,
                        R.drawable.banner_bg, new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // When the brand image fails, the name is shown as a text
                                // fallback. Returning false leaves Glide's own failure handling in
                                // place.
                                holder.tvBrandName.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Once the brand image arrives the name is hidden, so the brand is
                                // shown by either text or image, not both. Returning false lets
                                // Glide set the image as usual.
                                holder.tvBrandName.setVisibility(View.GONE);
                                return false;
                            }
                        });

            }

        }


    }


    /**
     * Looks up the child views once per holder so binding does not search the layout again.
     * position is the only field that changes per bind.
     */
    public class HomeRecIconViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public View view;
        public ImageView ivBrandImage, ivDealsImage;
        public TextView tvBrandName, tvDealName;
        public CardView relativeLayoutTop;


        public HomeRecIconViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            initialize(itemView);
        }

        /**
         * Initialize the View
         *
         * @param view - View
         */
        private void initialize(View view) {

            ivDealsImage = ((ImageView) view.findViewById(R.id.iv_deal));
            tvDealName = ((TextView) view.findViewById(R.id.tv_deal));
            ivBrandImage = ((ImageView) view.findViewById(R.id.imageView_brand));
            tvBrandName = ((TextView) view.findViewById(R.id.textView_brand));
            relativeLayoutTop = (CardView) view.findViewById(R.id.rel_deal_head);

        }

    }

    private String getSellerName(String deepLink) {
        try {
            if (!TextUtils.isEmpty(deepLink)) {
                String tempLink = deepLink.replace("souq://", "http://");
                return Uri.parse(tempLink).getQueryParameter("seller");
            }
        } catch (Exception e) {
            SouqLog.d("SellerUrl", e);
        }
        return "";
    }

    public void setmSellerName(String mSellerName) {
        this.mSellerName = mSellerName;
    }
}
