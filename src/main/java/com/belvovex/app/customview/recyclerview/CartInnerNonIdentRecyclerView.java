/*
 * Lists the items of one non-identical bundle vertically; each row shows a title, seller, image, a
 * quantity-scaled price, a quantity badge and, in order summaries, the chosen warranty.
 * setNonIndentData stores the Bundles record and the cart flag before calling setData, and each
 * call rebuilds the layout manager and creates a fresh adapter. Rows are read as Cart entries from
 * getData, which returns an empty list when no data is set. bundles must be set before any row
 * binds, because binding reads its quantity. isThankYouPage takes effect when rows are created,
 * and row taps go to the listener.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Bundles;
import com.belvovex.dbmanager.model.Cart;

import java.util.ArrayList;
import java.util.List;

public class CartInnerNonIdentRecyclerView extends GenericRecyclerView {
    public List data;
    public Context mContext;
    public Bundles bundles;
    public boolean inCart;
    /**
     * isThankYouPage is read in the view holder constructor, so it must be set before setData
     * creates the rows; inOrderSummary starts false.
     */
    public boolean isThankYouPage,inOrderSummary=false;
    public OnCartInnerNonIdentItemListener onCartInnerNonIdentItemListener;
    public CartInnerNonIdentRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public CartInnerNonIdentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CartInnerNonIdentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Returning an empty list instead of null gives an item count of 0 before any data arrives.
     */
    @Override
    public List<Object> getData() {
        return data == null ? new ArrayList<Object>() : data;
    }

    /**
     * Auto-measure, variable size and disabled nested scrolling let the list size itself to its
     * content inside a scrolling parent.
     */
    @Override
    public void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(linearLayoutManager);
        setHasFixedSize(false);
        setNestedScrollingEnabled(false);
        setAdapter(new CartInnerNonIdentAdapter());
    }

    /**
     * Every call installs a new adapter instead of notifying the old one, so all rows are
     * recreated.
     */
    @Override
    public void setData(List<Object> data) {
        this.data = data;
        init();
    }

    public void setNonIndentData(Bundles bundles, List data, boolean isCart) {
        this.bundles = bundles;
        this.inCart = isCart;
        setData(data);
    }

    public void setOnCartInnerNonIdentItemListener(OnCartInnerNonIdentItemListener listener){
        onCartInnerNonIdentItemListener = listener;
    }

    /**
     * An inner class, so each holder can read the enclosing view's isThankYouPage flag while
     * initializing.
     */
    public class NonIdentListViewHolder extends RecyclerView.ViewHolder {
        public ImageView nonIdentImage;
        public TextView title, seller,price, bundleCountNonident, qtyLeft;
        public LinearLayout ll_nonident_item;
        public RelativeLayout lay_Quty_left;
        public LinearLayout llOrderSummaryItemWarrantyDetails;
        public View vOrderSummaryItemWarrantyRowSeparator;
        public TextView tvOrderSummaryItemWarrantyDetailsTitle, tvOrderSummaryItemWarrantyDetailsDescription;
        public NonIdentListViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemView) {
            this.nonIdentImage =(ImageView) itemView.findViewById(R.id.niv_product_image);
            this.title =(TextView) itemView.findViewById(R.id.tv_item_tittle);
            this.seller =(TextView) itemView.findViewById(R.id.seller_name);
            this.price =(TextView) itemView.findViewById(R.id.tv_starting_price);
            this.bundleCountNonident = (TextView) itemView.findViewById(R.id.bundle_count_nonident);
            this.ll_nonident_item =(LinearLayout) itemView.findViewById(R.id.ll_nonident_itemm);
            // Kept only as a local, because it is touched only to hide it on the thank-you page.
            TextView txt_qty = itemView.findViewById(R.id.qty_textLeft);
            this.qtyLeft =(TextView) itemView.findViewById(R.id.item_quantity_tvLeft);

            if(isThankYouPage){
                qtyLeft.setVisibility(View.GONE);
                txt_qty.setVisibility(View.GONE);
                price.setTextColor(SQApplication.getSqApplicationContext().getResources().getColor(R.color.black));
            }

            this.llOrderSummaryItemWarrantyDetails = (LinearLayout) itemView.findViewById(R.id.ll_orderSummaryItemWarrantyDetailsNonIdent);
            this.vOrderSummaryItemWarrantyRowSeparator = itemView.findViewById(R.id.orderSummaryItemWarrantyRowSeparator);
            this.tvOrderSummaryItemWarrantyDetailsTitle = (TextView) itemView.findViewById(R.id.tv_orderSummaryItemWarrantyDetailsTitle);
            this.tvOrderSummaryItemWarrantyDetailsDescription = (TextView) itemView.findViewById(R.id.tv_orderSummaryItemWarrantyDetailsDescription);
        }
    }

    public class CartInnerNonIdentAdapter extends RecyclerView.Adapter<NonIdentListViewHolder> {

        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Override
        public NonIdentListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            NonIdentListViewHolder nonIdentViewHolder = null;
            View v = LayoutInflater.from(mContext).inflate(R.layout.row_cart_nonident_innerviewholder, parent, false);
            nonIdentViewHolder = new NonIdentListViewHolder(v);
            return nonIdentViewHolder;
        }

        @Override
        public void onBindViewHolder(NonIdentListViewHolder holder, final int position) {
            Cart cart = (Cart) getData().get(position);
            int quantity;
            // A zero or negative item quantity is treated as 1.
            if(cart.getItemQuantity() > 0){
                quantity = cart.getItemQuantity();
            }else {
                quantity = 1;
            }

            int bundleQuantity = quantity;
            // Converts the item count into whole bundles, for example 6 items with 3 per bundle
            // gives 2; a bundle quantity of 0 or less keeps the item count.
            if(bundles.getQtyForCart() > 0){
                bundleQuantity = quantity/bundles.getQtyForCart();
            }
            // in cart, keep the item quantity when it is smaller than one bundle
            if(bundleQuantity >= 1 || !inCart){
                // For example 2 items with 3 per bundle gives 0 bundles: inside the cart the
                // quantity stays 2, and outside it becomes 0.
                quantity = bundleQuantity;
            }


            // Marketing and starting prices scale with quantity, and so does a positive
            // discounted bundle price.
            double markettingPrice = cart.getMarkettingPrice() * quantity;
            // For example a starting price of 10 at quantity 2 gives 20.
            double startingPrice = cart.getStartingPrice() * quantity;
            double offerPrice = 0;
            // A positive discounted bundle price is scaled by quantity; otherwise the absolute
            // bundle discount is subtracted once from the scaled starting price, so starting 20
            // with a discount of -3 gives 17.
            if(cart.getOfferPriceDiscountedBundle()>0){
                offerPrice = cart.getOfferPriceDiscountedBundle() * quantity;
            }else if(startingPrice > 0) {
                offerPrice = startingPrice - Math.abs(cart.getOfferDiscountBundle());
            }

            // The price shown starts as the marketing price, is replaced by the starting price
            // when that is positive, and then by the offer price when it is positive and lower;
            // for example 30, 20 and 17 show 17.
            String msrpPrice = Utility.getFormattedPriceString(mContext,markettingPrice);
            String mainprice = msrpPrice;
            if(startingPrice > 0){
                mainprice = Utility.getFormattedPriceString(mContext, startingPrice);
            }
            if(offerPrice<startingPrice && offerPrice > 0){
                mainprice = Utility.getFormattedPriceString(mContext, offerPrice);
            }
            holder.title.setText(cart.getTittleItem());
            holder.price.setText(mainprice);
            ImageUtil imageUtil = ImageUtil.getInstance();
            imageUtil.loadImage(imageUtil.getRequestManager(CartInnerNonIdentRecyclerView.this), cart.getImgUrl(), holder.nonIdentImage);
            holder.seller.setText(cart.getSeller());
            // Reports the row's Cart and the position captured at bind time; nothing happens when
            // no listener is set.
            holder.ll_nonident_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onCartInnerNonIdentItemListener != null)
                        onCartInnerNonIdentItemListener.onNonIdentItemClick(cart, position);

                }
            });
            // The badge appears only above 1, for example "x2".
            if(quantity>1) {
                holder.bundleCountNonident.setVisibility(View.VISIBLE);
                holder.bundleCountNonident.setText("x"+quantity);
            }else{
                holder.bundleCountNonident.setVisibility(View.GONE);
            }

            // The quantity text always shows the computed value, including 0.
            holder.qtyLeft.setText(""+quantity);
            // The warranty whose id matches the selected one sets the title, and its description
            // reads "free" for a zero fee or the formatted fee otherwise.
            if(inOrderSummary && cart.cartItemHasWarranty()) {
                String idWarranty = cart.getSelectedIdWarranty();
                List<ProductOfferWarranty> warrantyList = cart.getUnitOfferWarrantyList();

                for(ProductOfferWarranty productOfferWarranty : warrantyList){
                    if(productOfferWarranty.getIdWarranty().equals(idWarranty)){
                        holder.tvOrderSummaryItemWarrantyDetailsTitle.setText(productOfferWarranty.getLabel());
                        if(productOfferWarranty.getFee() == 0){
                            holder.tvOrderSummaryItemWarrantyDetailsDescription.setText(getResString(R.string.free));
                        } else{
                            holder.tvOrderSummaryItemWarrantyDetailsDescription.setText(productOfferWarranty.getFeeFormatted());
                        }
                    }
                }
                holder.llOrderSummaryItemWarrantyDetails.setVisibility(View.VISIBLE);
                holder.vOrderSummaryItemWarrantyRowSeparator.setVisibility(View.VISIBLE);
            } else {
                holder.llOrderSummaryItemWarrantyDetails.setVisibility(View.GONE);
                holder.vOrderSummaryItemWarrantyRowSeparator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes effect only for rows created after the call.
     */
    public void setThankYouPage(boolean isThankYouPage) {
        this.isThankYouPage = isThankYouPage;
    } public  void setInOrderSummary(boolean inOrderSummary){}

    /**
     * Implemented by the screen that handles taps on item rows.
     */
    public interface OnCartInnerNonIdentItemListener{
        public void onNonIdentItemClick(Cart cart, int position);
    }

    /**
     * Resolves strings through the application context, not mContext.
     */
    private String getResString(int stringResId){
        return SQApplication.getSqApplicationContext().getString(stringResId);
    }
}
