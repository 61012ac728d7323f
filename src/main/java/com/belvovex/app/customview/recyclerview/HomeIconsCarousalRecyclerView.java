/*
 * Shows home-page category icons as a grid that scrolls horizontally. The first item is a large
 * header, and every later item is a small icon with a caption. setData stores the BulkItem list
 * and runs init, which builds the adapter and layout manager on the first call and only notifies
 * the existing adapter after that. Binding tags each row's view with its item, loads the image and
 * attaches a click handler. The handler sends a GTM click event and then calls the registered
 * listener. Attaching a row to the window posts a GTM impression for its item, and small icons
 * load their images after a delay that grows with position until onScrolled first runs.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;

import java.util.ArrayList;
import java.util.List;

public class HomeIconsCarousalRecyclerView extends GenericRecyclerView {

    public LayoutInflater mLayoutInflater;
    public Context mContext;
    public List<Object> objectList;
    /**
     * Number of rows in the horizontal grid. The span lookup gives position 0 a span of 2, which
     * matches this default.
     */
    public int spanCount = 2;
    /**
     * Multiplier for the staggered image load in onBindViewHolder. It is 1 until onScrolled runs
     * and 0 for every bind after that; nothing in this class sets it back to 1.
     */
    public byte delay = 1;
    public OnHomeIconsCarousalListener onHomeIconsCarousalListener;
    public HomeIconsCarousalAdapter homeIconsCarousalAdapter;
    public String screenName,pageName;

    public HomeIconsCarousalRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public HomeIconsCarousalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public HomeIconsCarousalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * In a horizontal grid, spans are rows, so returning 2 makes the header fill a whole column.
     * Example with five items and spanCount 2: the columns hold [0], [1, 2] and [3, 4].
     */
    private void setGridHeaderItemLookUp(GridLayoutManager gridLayoutManager) {
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0)
                    return 2;
                else return 1;
            }
        });
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public List<Object> getData() {
        // Never returns null, so getItemCount reports 0 before setData is called.
        return objectList == null ? new ArrayList<Object>() : objectList;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);

        // Only the first call creates the adapter and layout manager. Later calls keep both and
        // their scroll position, and only refresh the rows.
        if (homeIconsCarousalAdapter == null) {
            homeIconsCarousalAdapter = new HomeIconsCarousalAdapter();
            setAdapter(homeIconsCarousalAdapter);
            setLayoutManager();
        } else homeIconsCarousalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrolled(int hScroll, int vScroll) {
        // Zeroes the delay, so icons bound from then on start loading at once instead of waiting
        // position × 100 ms.
        delay = 0;
        super.onScrolled(hScroll, vScroll);
    }
    @Override
    public void setData(List listObj) {
        this.objectList = listObj;
        init();
    }

    public void setLayoutManager() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, spanCount, GridLayoutManager.HORIZONTAL, false);
        setGridHeaderItemLookUp(mLayoutManager);
        setLayoutManager(mLayoutManager);
    }

    public void setOnHomeIconsCarousalListener(OnHomeIconsCarousalListener onHomeIconsCarousalListener) {
        this.onHomeIconsCarousalListener = onHomeIconsCarousalListener;
    }

    public class HomeIconsCarousalAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // getItemViewType gives the header type only to position 0, so at most one row uses
            // the large layout.
            if(viewType == HomeIconsCarousalRecyclerView.ViewType.VIEW_HEADER.ordinal()) {
                view = mLayoutInflater.inflate(R.layout.unit_item_header_category, parent, false);
                return new HomeLargeIconViewHolder(view);
            }
            view = mLayoutInflater.inflate(R.layout.home_category_section_item, parent, false);
            return new HomeIconViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Every element is cast to BulkItem, so the list must hold only that type.
            final BulkItem item = (BulkItem) getData().get(position);
            if(holder instanceof HomeLargeIconViewHolder){
                final HomeLargeIconViewHolder homeLargeIconViewHolder = (HomeLargeIconViewHolder) holder;
                // The tag stores the bound item, so the delayed image load can check whether this
                // holder has since been bound to another item.
                homeLargeIconViewHolder.view.setTag(GTMUtils.TAG_CATEGORY_BOX,item);
                // Kept on the holder because onViewAttachedToWindow reads it to pick the item for
                // the impression event.
                homeLargeIconViewHolder.position = position;
                try {
                    ImageUtil.getInstance().loadImageWithPlaceHolder(ImageUtil.getInstance().getRequestManager(HomeIconsCarousalRecyclerView.this),item.getViewModel().getImage(), homeLargeIconViewHolder.imageView, R.drawable.placeholdernew);
                }catch (Exception e)
                {
                    SouqLog.d("ImageException",e);
                }

                homeLargeIconViewHolder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click event uses pageName twice in its label, plus the adapter
                        // position captured when the row was bound.
                        GtmTrack gtmTrack = new GtmTrack("Android | " + pageName + " | " + pageName + " | Category Box",item.getViewModel().getDisplayName(),"Category Box",position,pageName,pageName);
                        gtmTrack.setScreenName(screenName);
                        GTMUtils.getInstance().trackClick(mContext,gtmTrack,pageName);

                        onHomeIconsCarousalListener.onHomeIconClick(item);
                    }
                });

            }else {

                final HomeIconViewHolder homeIconViewHolder = (HomeIconViewHolder) holder;
                homeIconViewHolder.view.setTag(GTMUtils.TAG_CATEGORY_BOX,item);
                homeIconViewHolder.position = position;
                homeIconViewHolder.textView.setText(item.getViewModel().getDisplayName());

                try {
                    // Example: with delay 1, the icon at position 4 starts loading after 400 ms.
                    // Once delay is 0, every icon is scheduled with no wait.
                    homeIconViewHolder.imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The load runs only if the context is still usable for Glide and the
                            // view's tag is the same item object. A holder that was bound to
                            // another item in the meantime skips this load.
                            if(AppUtil.isValidContextForGlide(getContext()) && homeIconViewHolder.view.getTag(GTMUtils.TAG_CATEGORY_BOX) == item) {
                                ImageUtil.getInstance().loadImageWithPlaceHolder(ImageUtil.getInstance().getRequestManager(HomeIconsCarousalRecyclerView.this), item.getViewModel().getImage(), homeIconViewHolder.imageView, R.drawable.placeholdernew);
                            }
                        }
                    },position * 100 * delay);
                }catch (Exception e)
                {
                }
                homeIconViewHolder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GtmTrack gtmTrack = new GtmTrack("Android | " + pageName + " | " + pageName + " | Category Box",item.getViewModel().getDisplayName(),"Category Box",position,pageName,pageName);
                        gtmTrack.setScreenName(screenName);
                        GTMUtils.getInstance().trackClick(mContext,gtmTrack,pageName);
                        onHomeIconsCarousalListener.onHomeIconClick(item);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header. The int returned is the enum ordinal: 0 for
            // VIEW_HEADER and 1 for VIEW_NORMAL.
            ViewType type = ViewType.VIEW_NORMAL;
            if(position == 0)
                type = ViewType.VIEW_HEADER;
            return type.ordinal();
        }

        @Override
        public int getItemCount() {
            return HomeIconsCarousalRecyclerView.this.getData().size();
        }


        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

            if(holder instanceof HomeLargeIconViewHolder) {
                // The item is looked up from the position saved at bind time. The tracking call is
                // posted, so it runs on a later pass of the message loop, after this attach
                // callback returns.
                final BulkItem item = (BulkItem) objectList.get(((HomeLargeIconViewHolder) holder).position);
                ((HomeLargeIconViewHolder) holder).view.post(new Runnable() {
                    @Override
                    public void run() {
                        GTMUtils.getInstance().trackHomeCategoryImpression(mContext,((HomeLargeIconViewHolder) holder).view, pageName,item, ((HomeLargeIconViewHolder) holder).position,screenName);
                    }
                });
            } else {
                final BulkItem item = (BulkItem) objectList.get(((HomeIconViewHolder) holder).position);
                ((HomeIconViewHolder) holder).view.post(new Runnable() {
                    @Override
                    public void run() {
                        GTMUtils.getInstance().trackHomeCategoryImpression(mContext,((HomeIconViewHolder) holder).view, pageName,item, ((HomeIconViewHolder) holder).position,screenName);

                    }
                });
            }
            super.onViewAttachedToWindow(holder);
        }

    }
    /**
     * Holder for small icons. view is the row root that carries the item tag read by the delayed
     * load and passed to impression tracking.
     */
    public static class HomeIconViewHolder extends RecyclerView.ViewHolder{

        public CardView cardView;
        public TextView textView;
        public ImageView imageView;
        public int position;
        public View view;
        public HomeIconViewHolder(View view) {
            super(view);
            initViewHolder(view);
        }

        private void initViewHolder(View view){
            this.view = view;
            textView = (TextView)view.findViewById(R.id.tv_category_unit);
            imageView = (ImageView)view.findViewById(R.id.iv_category_unit);
            cardView = (CardView) view.findViewById(R.id.card_view_categories);
        }
    }

    /**
     * Holder for the header at position 0. view is set after the lookups and is used for tagging
     * and impression tracking.
     */
    public   static class HomeLargeIconViewHolder extends RecyclerView.ViewHolder{

        public TextView textView;
        public ImageView imageView;
        public int position;
        public View view;
        public HomeLargeIconViewHolder(View view) {
            super(view);
            initViewHolder(view);
            this.view = view;
        }

        private void initViewHolder(View view){
            textView = (TextView)view.findViewById(R.id.tv_category_unit);
            imageView = (ImageView)view.findViewById(R.id.iv_category_unit);
        }
    }

    public interface OnHomeIconsCarousalListener {
        void onHomeIconClick(BulkItem item);
    }

    /**
     * The ordinals serve as the adapter's view-type ints.
     */
    public enum ViewType { VIEW_HEADER, VIEW_NORMAL;}
}
