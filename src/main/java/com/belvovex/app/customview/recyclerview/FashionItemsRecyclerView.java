/*
 * Shows a product grid whose first cell can be a full-width banner image. setData or
 * setDataWithBundle stores the list and calls init; setDataWithBundle also reads the banner URL
 * from the Bundle. init builds and attaches the adapter once, and later calls only refresh it.
 * When imageLink is non-null, every adapter position is shifted by one: getItemCount adds a slot,
 * getItemViewType marks position 0 as BANNER, and onBindViewHolder subtracts one before indexing
 * the data. Taps on a card, its cart icon or its buy button are passed to the registered
 * OnProductListItemClickListener.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.campaignitems.CampaignItems;
import com.belvovex.app.R;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class FashionItemsRecyclerView extends GenericRecyclerView {
    public OnProductListItemClickListener onItemClickListener;
    /**
     * Raw list holding Product objects; onBindViewHolder and getListProduct cast its elements to
     * Product.
     */
    public List dataList;
    public Context context;
    public FashionItemsAdapter fashionItemsAdapter;
    /**
     * Banner image URL; a non-null value switches the adapter into banner mode with one extra
     * leading item.
     */
    public String imageLink;
    public FashionItemsRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public FashionItemsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public FashionItemsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public List getData() {
        // Returns a fresh empty list while no data has been set, so getItemCount and
        // getListProduct see zero items instead of failing.
        return dataList == null ? new ArrayList() : dataList;
    }

    /**
     * Returns 1 with tablet resources and 0 otherwise, which widens the banner span by one column
     * on tablets.
     */
    private int increaseValueIfTab(){
        if(getResources().getBoolean(R.bool.isTablet)) return 1;
        return 0;
    }

    /**
     * Only a GridLayoutManager gets the lookup; any other layout manager is left unchanged.
     */
    private void setGridHeaderItemLookUp(RecyclerView.LayoutManager layoutManager){
        if (layoutManager instanceof GridLayoutManager)
            ((GridLayoutManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 is the banner, spanning 2 columns on phones and 3 on tablets;
                    // every product cell spans 1.
                    if(position == 0) return 2 + increaseValueIfTab();
                    return 1;
                }
            });
    }

    /**
     * Copies the current data into a new ArrayList<Product>, so the click listener gets a list
     * separate from dataList; every element must be a Product or the cast fails.
     */
    public ArrayList<Product> getListProduct(){
        ArrayList<Product> list = new ArrayList<>();
        for (Product product : (List<Product>) getData()){
            list.add(product);
        }
        return list;
    }

    @Override
    public void init() {
        // The first call creates and attaches the adapter; later calls reuse it and only refresh
        // its items.
        if (fashionItemsAdapter == null) {
            fashionItemsAdapter = new FashionItemsAdapter();
            setAdapter(fashionItemsAdapter);
            // The span lookup is installed only here, on the first init. For the banner to span
            // the row, imageLink and a GridLayoutManager must both be set before the first setData
            // or setDataWithBundle call.
            if(imageLink != null) setGridHeaderItemLookUp(getLayoutManager());
        } else {
            fashionItemsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setData(List items) {
        dataList = items;

        init();
    }

    /**
     * Reads the banner URL from args before init, so that a first init can install the header span
     * lookup; a missing key leaves imageLink null.
     */
    public void setDataWithBundle(List items, Bundle args){
        dataList = items;
        imageLink = args.getString("dodf_img_url");
        init();
    }

    public void setOnItemClickListener(OnProductListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public enum FASHION {
        BANNER,
        NORMAL
    }

    public class FashionItemsAdapter extends RecyclerView.Adapter{
        @Override
        public int getItemViewType(int position) {
            // In banner mode, position 0 returns BANNER's ordinal; every other position, and every
            // position without a banner, returns NORMAL.
            return (imageLink != null && position == 0) ? FASHION.BANNER.ordinal() : FASHION.NORMAL.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FASHION.BANNER.ordinal()){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_fashion_itembanner, parent, false);
                return new BannerViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fashion_grid_item_layout, parent, false);
                return new FashionItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof FashionItemViewHolder){
                 // Converts the adapter position to a data index: with a banner, adapter position
                 // 3 maps to data index 2.
                 int _position = imageLink != null ? position - 1 : position;
                FashionItemViewHolder viewHolder = (FashionItemViewHolder) holder;
                final Product campaignItems = (Product)getData().get(_position);
                int remainder = campaignItems.getAvailableQuantity();
                // Only a quantity from 1 to 9 shows the stock label. For example, 4 shows "4 "
                // followed by the in-stock string, while 0 or 12 hides the label but keeps its
                // space.
                if (remainder <= 0 || remainder >= 10)   // remainder == 0 is out of stock  and 0 < remainder < 10 is Limited Stock
                    viewHolder.txtStock.setVisibility(View.INVISIBLE);
                else {
                    String strStock=String.valueOf(campaignItems.getAvailableQuantity());
                    viewHolder.txtStock.setText(strStock + " "+context.getString(R.string.dod_in_stock));
                    viewHolder.txtStock.setVisibility(View.VISIBLE);
                }

                viewHolder.itemHeader.setText(campaignItems.getLabel());
                // A missing or empty large-image list throws here; the catch logs it and clears
                // the image so a recycled holder does not keep another product's picture.
                try {
                    ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(FashionItemsRecyclerView.this),
                        campaignItems.getLargeImages().get(0), viewHolder.itemImage);
                }catch (Exception e){
                    SouqLog.e("Error in image url"+e);
                    viewHolder.itemImage.setImageDrawable(null);
                }
                double offerPrice = campaignItems.getOffer_price();
                // A zero offer price or an empty offer id marks the product as sold out: the buy
                // row is gone, the sold-out label is shown, and the price is hidden but still set
                // below.
                if (offerPrice == 0.0 || TextUtils.isEmpty(campaignItems.getOffer_id())) {
                    viewHolder.llBuyNow.setVisibility(View.GONE);
                    viewHolder.txtSoldOut.setVisibility(View.VISIBLE);
                    viewHolder.itemRate.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.llBuyNow.setVisibility(View.VISIBLE);
                    viewHolder.txtSoldOut.setVisibility(View.GONE);
                    viewHolder.itemRate.setVisibility(View.VISIBLE);
                }
                viewHolder.itemRate.setText(Utility.getFormattedPrice(context,offerPrice));
                showCBTPrice(viewHolder.shippingCountryPrice,offerPrice);
                // 1: added in cart, 2: no action, 3: purchased
                switch (campaignItems.getCartState())
                {
                    case 1:
                        viewHolder.ivAddToCart.setImageResource(R.drawable.ic_shopping_cart_green);
                        setImageAlpha(255, viewHolder.ivAddToCart);
                        viewHolder.ivAddToCart.setEnabled(true);

                        break;
                    // State 3 dims the cart icon to alpha 100 of 255 and disables it, keeping
                    // whichever icon image the holder already showed.
                    case 3:
                        setImageAlpha(100, viewHolder.ivAddToCart);
                        viewHolder.ivAddToCart.setEnabled(false);
                        break;
                    case 2:
                        viewHolder.ivAddToCart.setImageResource(R.drawable.ic_cart_outline);
                        setImageAlpha(255, viewHolder.ivAddToCart);
                        viewHolder.ivAddToCart.setEnabled(true);
                        break;
                    // Any other state falls back to CartManager: the icon turns green if the offer
                    // id is in the cart or in its warranty cache, otherwise it shows the outline.
                    default:
                        if (CartManager.getInstance().getCart(campaignItems.getOffer_id()) ||
                                CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(campaignItems.getOffer_id()))
                        {
                            viewHolder.ivAddToCart.setImageResource(R.drawable.ic_shopping_cart_green);
                        }
                        else
                        {
                            viewHolder.ivAddToCart.setImageResource(R.drawable.ic_cart_outline);
                        }
                        setImageAlpha(255, viewHolder.ivAddToCart);
                        viewHolder.ivAddToCart.setEnabled(true);
                        break;
                }

                // Captures the data index rather than the adapter position, so listeners get an
                // index into getListProduct's list.
                final int finalPosition = _position;
                viewHolder.cardRowFashionItems.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       if(onItemClickListener!=null){
                            onItemClickListener.onProductClick(v, getListProduct(), campaignItems, finalPosition);
                        }
                    }
                });
                viewHolder.ivAddToCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCartClick(campaignItems);
                        }
                    }
                });
                // Cards shown inside FashionActivity get its buy-button colour; any other context,
                // including null, gets the default colour.
                if(FashionItemsRecyclerView.this.context != null && FashionItemsRecyclerView.this.context instanceof FashionActivity){
                    viewHolder.btnBuyNow.setBackgroundColor(getResources().getColor(R.color.buy_button_fashion_backgroud));
                }else {
                    viewHolder.btnBuyNow.setBackgroundColor(getResources().getColor(R.color.buy_button_backgroud));
                }
                viewHolder.btnBuyNow.setText(R.string.add_to_cart);
                viewHolder.btnBuyNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onItemClickListener != null){
                            onItemClickListener.onBuyClick(campaignItems);
                        }
                    }
                });
            } else if (holder instanceof BannerViewHolder){
                BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                // The banner holder only needs imageLink loaded into its image view.
                ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(FashionItemsRecyclerView.this),
                        imageLink, bannerViewHolder.itemImageBanner);
            }

        }

        private void setImageAlpha(int alpha, ImageView imageView) {
            // Below API 16, the older ImageView.setAlpha(int) is used; newer versions set the
            // drawable's alpha with setImageAlpha. Both use a 0 to 255 scale.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                imageView.setAlpha(alpha);
            else
                imageView.setImageAlpha(alpha);
        }

        @Override
        public int getItemCount() {
            // One more than the data size in banner mode: 5 products give 6 items.
            return imageLink == null ? getData().size() : getData().size() + 1;
        }
    }

    /**
     * Holds the views of one product cell, looked up once when the holder is created.
     */
    public class FashionItemViewHolder extends RecyclerView.ViewHolder{
        public ImageView itemImage;
        public TextView itemRate, txtStock,shippingCountryPrice;
        public AppCompatTextView itemHeader;
        public CardView cardRowFashionItems;
        public LinearLayout llBuyNow;
        public AppCompatButton btnBuyNow;
        public ImageView ivAddToCart;
        public TextView txtSoldOut;

        public FashionItemViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View view) {
            itemImage = (ImageView) view.findViewById(R.id.niv_list_image);
            itemHeader = (AppCompatTextView) view.findViewById(R.id.tv_item_tittle);
            itemRate = (TextView) view.findViewById(R.id.tv_starting_price);
            cardRowFashionItems = (CardView) view.findViewById(R.id.card_parent);
            ivAddToCart = (ImageView) view.findViewById(R.id.iv_add_to_cart);
            llBuyNow = (LinearLayout) view.findViewById(R.id.ll_buy_now);
            btnBuyNow = (AppCompatButton) view.findViewById(R.id.bt_buy_now);
            txtSoldOut = (TextView) view.findViewById(R.id.txt_sold_out);
            txtStock = (TextView) view.findViewById(R.id.txtStock);
            shippingCountryPrice = (TextView) view.findViewById(R.id.shippingCountryPrice);
        }
    }

    /**
     * Holds only the banner image view, looked up once at creation.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder{
        public ImageView itemImageBanner;
        public BannerViewHolder(View itemView) {
            super(itemView);
            initBanner(itemView);
        }

        private void initBanner(View view) {
            itemImageBanner = (ImageView) view.findViewById(R.id.iv_fashion_banner);
        }
    }

    /**
     * Callbacks for product taps. onProductClick gets a copy of the full product list and the data
     * index; the other two get only the tapped product.
     */
    public interface OnProductListItemClickListener {
        void onProductClick(View view, ArrayList<Product> listItems, Product model, int position);

        void onBuyClick(Product campaignItems);

        void onCartClick(Product campaignItems);
    }

    private void showCBTPrice(TextView tvItemShippingCountryPrice, double price)
    {
        // Reads the shipping-country preference with an empty default; when no country is stored,
        // the second price row is hidden.
        if(TextUtils.isEmpty(PreferenceHandler.getString(context,"appShippingCountry","")))
        {
            tvItemShippingCountryPrice.setVisibility(View.GONE);
        }
        else
        {
            // Otherwise the offer price is shown a second time, converted by
            // AppUtil.convertIntoCBTCurrency.
            tvItemShippingCountryPrice.setText(AppUtil.convertIntoCBTCurrency(price));
            tvItemShippingCountryPrice.setVisibility(View.VISIBLE);
        }
    }
}
