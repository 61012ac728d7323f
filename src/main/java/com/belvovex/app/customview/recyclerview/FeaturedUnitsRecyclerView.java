/*
 * Shows a horizontal carousel of products, each with its first large image and label. setData
 * stores the list and calls init, which attaches a new adapter and a horizontal
 * LinearLayoutManager each time. A bound cell forwards taps to the OnUnitCarousalListener. It also
 * posts an analytics impression describing the product as a Curation grid item on the Deals
 * campaign page.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;

import java.util.ArrayList;
import java.util.List;

public class FeaturedUnitsRecyclerView extends RecyclerView {

    public ArrayList<Product> listObj;
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public OnUnitCarousalListener onUnitCarousalListener;

    public interface OnUnitCarousalListener {
        void onOnUnitCarousalClick(Product curationProduct, int position);
    }

    public FeaturedUnitsRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public FeaturedUnitsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public FeaturedUnitsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public ArrayList<Product> getData() {
        // Returns the stored list itself with no empty fallback. It is null until setData runs,
        // and init attaches the adapter only after setData has assigned it.
        return listObj;
    }

    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        // Each call replaces the adapter, so new data is shown by calling setData again rather
        // than by notifying.
        setAdapter(new CurationFeaturedUnitsAdapter());
        setLayoutManager();
    }

    public void setData(ArrayList<Product> items) {
        listObj = items;
        init();
    }

    private void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setOnUnitCarousalListener(OnUnitCarousalListener unitCarousalListener) {
        onUnitCarousalListener = unitCarousalListener;
    }

    public OnUnitCarousalListener getOnUnitCarousalListener() {
        return onUnitCarousalListener;
    }

    public class CurationFeaturedUnitsAdapter extends RecyclerView.Adapter {

        @Override
        public FeaturedIUnitGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.row_deal_curation_featured_unit, parent, false);
            return new FeaturedIUnitGridViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            FeaturedIUnitGridViewHolder holder = (FeaturedIUnitGridViewHolder) viewHolder;
            final Product curationProduct = listObj.get(position);
            // Loads the product's first large image, showing banner_bg while it loads.
            ImageUtil.getInstance().loadImageWithPlaceHolder(ImageUtil.getInstance().getRequestManager(FeaturedUnitsRecyclerView.this),
                    curationProduct.getLargeImages().get(0), holder.unitNetworkImageView, R.drawable.banner_bg);
            holder.unitTitle.setText(curationProduct.getLabel());

            // The tap reports the product and the adapter position captured at bind time; with no
            // listener set, it does nothing.
            holder.mainLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUnitCarousalListener != null) {
                        onUnitCarousalListener.onOnUnitCarousalClick(curationProduct, position);
                    }

                }
            });
            // The impression is queued on the view's message queue, so it is sent after this bind
            // returns.
            holder.mainLinearLayout.post(new Runnable() {
                @Override
                public void run() {
                    List<Product> productList = null;

                    try {
                        if (curationProduct != null) {
                            productList = new ArrayList<>();
                            productList.add(curationProduct);
                        }

                        // The page, list and screen fields are fixed values, so every impression
                        // from this carousel reports the same Deals campaign context and differs
                        // only in product, label and position.
                        GtmTrackerObject gtmTrackerObject = new GtmTrackerObject();
                        gtmTrackerObject.setProductList(productList);
                        gtmTrackerObject.setListType("Android | Deals | Campaign Page | Curation | Grid");
                        gtmTrackerObject.setListTypeName("Curation");
                        gtmTrackerObject.setLabelName(curationProduct.getLabel());
                        gtmTrackerObject.setPageName("Deals");
                        gtmTrackerObject.setPosition(position);
                        gtmTrackerObject.setPageType("Deals");
                        gtmTrackerObject.setSubType("Campaign Page");
                        gtmTrackerObject.setScreenName("deals");
                        GTMUtils.getInstance().trackCurationProductImpression(SQApplication.getSqApplicationContext(), gtmTrackerObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The item count follows the stored list's size.
            return getData().size();
        }
    }

    /**
     * Looks up the image, title and clickable container of one carousel cell when the holder is
     * created.
     */
    public class FeaturedIUnitGridViewHolder extends RecyclerView.ViewHolder {
        public ImageView unitNetworkImageView;
        public LinearLayout mainLinearLayout;
        public AppCompatTextView unitTitle;

        public FeaturedIUnitGridViewHolder(View itemView) {
            super(itemView);
            unitNetworkImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_FeaturedUnitsGrid_Image);
            unitTitle = (AppCompatTextView) itemView.findViewById(R.id.NetworkImageView_FeaturedUnitsGrid_Label);
            mainLinearLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayout_FeaturedUnitsCarousal_MainLayout);
        }
    }
}
