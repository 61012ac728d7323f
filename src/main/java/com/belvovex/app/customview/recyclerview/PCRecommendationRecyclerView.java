/*
 * Shows a vertical list with one header row followed by one row per brand, each brand row holding
 * a nested horizontal product list. setData stores the list and calls init, which installs a fresh
 * layout manager and adapter, so every new list rebuilds the adapter. Binding a brand row marks
 * the cart status of its products through CartManager, hands them to the nested list and sends a
 * GTM impression. The screen, page and title values and the click listener are read when rows are
 * bound, so they should be set before setData for every row to use them.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.personalisedcenter.Brands;
import com.belvovex.app.R;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View: PCRecommendationRecyclerView
 * Vertical list with a header followed by one recommendation row per brand.
 */

public class PCRecommendationRecyclerView extends GenericRecyclerView
{
    /**
     * View-type ids returned by getItemViewType; FOOTER is used for every brand row, not only the
     * last one.
     */
    public final int HEADER = 0, FOOTER = 1;
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Each element is cast to Brands when its row binds, so an element of any other type throws
     * ClassCastException there.
     */
    public List<Object> object;
    /**
     * Handed to each brand row's nested list when that row binds; changing it later reaches only
     * rows bound afterwards.
     */
    public RecommendationHorizontalRecyclerView.OnSellProductListener onSellProductListener;
    /**
     * Read at bind time to fill the impression object; values set later apply only to rows bound
     * afterwards.
     */
    public String screenName, pageName, pageTitle;
    public List<Object> listProduct;
    public PCRecommendationRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public PCRecommendationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PCRecommendationRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setLayoutManager();
        // A new adapter is built on every call, so each setData replaces the previous adapter
        // rather than notifying it.
        setAdapter(new RecommendationAdapter());
    }

    @Override
    public List<Object> getData() {
        return object;
    }

    @Override
    public void setData(List<Object> object) {
        this.object = object;
        // Re-running init rebuilds the layout manager and adapter so the new list is shown.
        init();
    }

    /**
     * MARK: Custom Methods
     */
    public void setLayoutManager()
    {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
    }

    public void setonSellProductClickListener(RecommendationHorizontalRecyclerView.OnSellProductListener onSellProductListener){
        this.onSellProductListener = onSellProductListener;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public class RecommendationAdapter extends RecyclerView.Adapter
    {
        private RecommendationAdapter() {
        }

        @Override
        public int getItemCount() {
            // The header is always counted: null or empty data gives 1, and three brands give 4
            // rows, positions 1 to 3 mapping to brands 0 to 2.
            return getData() != null && getData().size() > 0 ? getData().size() + 1 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
           if(holder instanceof RecommendationHeaderViewHolder)
           {

           }else if(holder instanceof RecommendationFooterViewHolder)
           {
               RecommendationFooterViewHolder footerViewHolder = (RecommendationFooterViewHolder) holder;

               // Position 0 is the header, so brand rows start at index 0 of the data
               Brands brands = (Brands) getData().get(position - 1);

               /**
                * set the brand title
                */
               footerViewHolder.tvTitle.setText(brands.getBrand());

               // Cart status is applied to the products before the nested list receives them, and
               // the call is made whatever the list holds.
               ArrayList<Product> brandRecommendArrayList = brands.getBrandRecommendArrayList();
               CartManager cartManager = CartManager.getInstance();
               cartManager.setProductsCartStatus(brandRecommendArrayList);

               // A brand with no products gets only its title; its row's list is emptied and no
               // impression is sent.
               if(brandRecommendArrayList != null && brandRecommendArrayList.size() > 0)
               {
                   // Listener, products and brand name all go to this row's nested horizontal
                   // list.
                   footerViewHolder.recyclerView.setonSellProductClickListener(onSellProductListener);
                   footerViewHolder.recyclerView.setData(brandRecommendArrayList);
                   footerViewHolder.recyclerView.setBrandData(brands.getBrand());

                   // The impression uses position minus one, so the first brand reports 0; with
                   // page title T and brand B the list type reads "Android | Yours | T |
                   // Recommendation | B | Grid".
                   GtmTrackerObject object = new GtmTrackerObject();
                   object.setProductList(brandRecommendArrayList);
                   object.setListType(
                           "Android | Yours | " + pageTitle
                                   + " | Recommendation | " + brands.getBrand() + " | Grid");
                   object.setListTypeName("Recommendation");
                   object.setLabelName(brands.getBrand());
                   object.setPageName(pageName);
                   object.setPosition(position - 1);
                   object.setPageType("Yours");
                   object.setSubType(pageTitle);
                   object.setScreenName(screenName);
                   GTMUtils.getInstance()
                           .trackYoursProductsImpression(mContext, object);
               } else
               {
                   // Emptied rather than left alone, because a recycled holder can still hold the
                   // previous brand's products.
                   footerViewHolder.recyclerView.setData(new ArrayList<Product>());
               }
           }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // getItemViewType only yields HEADER or FOOTER, so one of these two branches always
            // matches.
            if(viewType == HEADER)
            {
                View view = mLayoutInflater.inflate(R.layout.pc_header_layout, parent, false);
                return new RecommendationHeaderViewHolder(view);
            }else if(viewType == FOOTER)
            {
                View view = mLayoutInflater.inflate(R.layout.pc_recommendation_footer_layout, parent, false);
                return new RecommendationFooterViewHolder(view);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every other position is a brand row.
            if (position == 0) {
                return HEADER;
            } else {
                return FOOTER;
            }
        }
    }

    public class RecommendationHeaderViewHolder extends RecyclerView.ViewHolder
    {

        public RecommendationHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    public class RecommendationFooterViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvTitle, tvSellAll;
        public RecommendationHorizontalRecyclerView recyclerView;
        public RecommendationFooterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            // The view-all label is hidden on every brand row as soon as the holder is created.
            tvSellAll = itemView.findViewById(R.id.tv_viewall);
            tvSellAll.setVisibility(View.GONE);
            // The layout's container_sell view must be a RecommendationHorizontalRecyclerView, or
            // this assignment fails with ClassCastException.
            recyclerView = itemView.findViewById(R.id.container_sell);
        }
    }
}
