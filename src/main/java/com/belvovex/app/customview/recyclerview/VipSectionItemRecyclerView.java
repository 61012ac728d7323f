/*
 * Shows products as a horizontal strip of cards. setData stores the list and calls init, which
 * creates the inflater, a new VipItemSectionAdapter and a horizontal LinearLayoutManager. For each
 * card the adapter loads the first large image and sets the name, prices, discount badge, shipping
 * text and the sold-out, sponsored and free-shipping states, choosing what is visible from the
 * product's prices and the isSponsored and isFreeShipping flags. A tap on a card goes to
 * OnSellProductVipListener with the identifier, a copied product list, the tapped product and its
 * position. The flags and listener are read when a card binds or is tapped, not when they are set.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.app.R;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.mobileutils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class VipSectionItemRecyclerView extends GenericRecyclerView {

    public LayoutInflater mLayoutInflater;
    public Context mContext;
    /**
     * Raw list behind the adapter. onBindViewHolder and getListProduct cast its elements to
     * Product, so an element of any other type throws when it is bound or when a card is tapped.
     */
    public List list_Object;
    public boolean isSponsored = false;
    /**
     * Passed back unchanged as the first argument of onSellProductClick, so the listener can tell
     * which strip a tap came from.
     */
    public String identifier;
    public OnSellProductVipListener onSellProductVipListener;
    public boolean isFreeShipping = false;


    public VipSectionItemRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public VipSectionItemRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public VipSectionItemRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public List<Object> getData() {
        // Returns the list stored by setData as it is, with no copy, and null until setData has
        // run.
        return list_Object;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Builds a new ArrayList on every call by copying each element through an unchecked cast. The
     * listener gets a separate list, but it holds the same Product objects.
     */
    public ArrayList<Product> getListProduct() {
        ArrayList<Product> lstProduct = new ArrayList<>();
        List<Product> data = (List<Product>) (List) getData();
        for (Product p : data) {
            lstProduct.add(p);
        }
        return lstProduct;
    }

    @Override
    public void init() {
        // onCreateViewHolder inflates with this inflater, so init has to run, which setData does,
        // before the adapter creates any holder.
        mLayoutInflater = LayoutInflater.from(mContext);
        // Each call installs a fresh adapter, so every setData rebinds all cards from the start
        // instead of updating only the changed items.
        setAdapter(new VipItemSectionAdapter());
        setLayoutManager();
    }

    public void isFreeShipping(boolean isFreeShipping) {
        // Only stores the flag. Cards already bound keep their free-shipping row until they are
        // bound again.
        this.isFreeShipping = isFreeShipping;
    }

    public void isSponsored(boolean isSponsored) {
        this.isSponsored = isSponsored;
    }

    @Override
    public void setData(List<Object> data) {
        // Keeps a reference to the caller's list, not a copy, so later changes to it show up only
        // after the next rebind.
        list_Object = data;
        init();
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLayoutManager() {
        // Horizontal and not reversed, so position 0 is the leftmost card.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);
    }

    public void setOnSellProductVipListener(OnSellProductVipListener onSellProductVipListener) {
        this.onSellProductVipListener = onSellProductVipListener;
    }

    public class VipItemSectionAdapter extends RecyclerView.Adapter<VipItemSectionViewHolder> {

        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Override
        public void onBindViewHolder(final VipItemSectionViewHolder holder, final int position) {
            // The cast is outside both try blocks, so a non-Product element throws out of
            // onBindViewHolder.
            final Product sqProductCommonValues = (Product) (getData().get(position));
            Resources r = getResources();
            // Converts 3dp and 6dp to pixels. At density 2.0 these give 6 px and 12 px.
            int leftWidthSmall = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, r.getDisplayMetrics());
            int leftWidthLarge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, r.getDisplayMetrics());
            // The outer edges get 6dp and inner edges 3dp, so two neighbouring cards are 3+3=6dp
            // apart, the same as the gap at each end. A one-item list takes this first branch and
            // ends up with 6dp on the left and 3dp on the right.
            if (position == 0) {
                holder.relVip.setPadding(leftWidthLarge, 0, leftWidthSmall, 0);

            } else if (position == getData().size() - 1) {
                holder.relVip.setPadding(leftWidthSmall, 0, leftWidthLarge, 0);

            }  else {
                holder.relVip.setPadding(leftWidthSmall, 0, leftWidthSmall, 0);

            }

            try {
                ImageUtil imageUtil = ImageUtil.getInstance();
                // get(0) throws on an empty or null image list. The catch clears the drawable so a
                // recycled holder does not keep the previous product's image.
                imageUtil.loadImage(imageUtil.getRequestManager(VipSectionItemRecyclerView.this), sqProductCommonValues.getLargeImages().get(0), holder.itemImageView);
            } catch (Exception e) {
                e.printStackTrace();
                holder.itemImageView.setImageDrawable(null);
            }

            try {
                holder.textViewItemName.setText(sqProductCommonValues.getLabel());

                String shipToCountry = sqProductCommonValues.getPriceShipFormatted();
                if(!TextUtils.isEmpty(shipToCountry))
                {
                    holder.shippingCountryPrice.setVisibility(View.VISIBLE);
                    // Example: a formatted shipping price of "$4.99" is shown as "~$4.99".
                    String shippingText = "~" + shipToCountry;
                    holder.shippingCountryPrice.setText(shippingText);
                }
                else
                {
                    holder.shippingCountryPrice.setVisibility(View.GONE);
                }
                // Example: msrp 120 with offer price 90 shows the struck-through 120. An msrp of 0
                // or one no higher than the offer price makes the view INVISIBLE, so it still
                // takes up its space.
                boolean showPrevious = sqProductCommonValues.getMsrp()>0 && sqProductCommonValues.getMsrp() > sqProductCommonValues.getOffer_price();
                if(showPrevious){
                    holder.getTextViewItemValuePrevious.setText(sqProductCommonValues.getMsrp_formatted());
                    holder.getTextViewItemValuePrevious.setVisibility(View.VISIBLE);
                }else{
                    holder.getTextViewItemValuePrevious.setVisibility(View.INVISIBLE);
                }

                if (sqProductCommonValues.getOffer_price() > 0) {
                    holder.textViewItemValue.setText(sqProductCommonValues.getOffer_price_formatted());
                    holder.textViewItemValue.setVisibility(View.VISIBLE);
                } else {
                    holder.textViewItemValue.setVisibility(View.INVISIBLE);
                }
                String discount = sqProductCommonValues.getDiscount();
                // Example: "25" shows the badge, while "0" and "100" hide it. A non-numeric value
                // makes parseInt throw. The catch then skips the rest of this block, so the later
                // views keep whatever they showed from an earlier bind.
                boolean discountIsNotEmpty=(!TextUtils.isEmpty(discount)&& Integer.parseInt(discount)>0&&Integer.parseInt(discount)<100);
                if (discountIsNotEmpty) {
                    holder.textViewPercentage.setText(mContext.getString(R.string.price_discount_off,sqProductCommonValues.getDiscount()));
                    holder.textViewPercentage.setVisibility(View.VISIBLE);
                    // Inside a FashionActivity the badge takes that screen's accent colour;
                    // anywhere else it takes the standard discount colour.
                    if(mContext != null && (mContext instanceof FashionActivity)) {
                        holder.textViewPercentage.setBackgroundColor(mContext.getResources().getColor(R.color.fashion_accent));
                    }else {
                        holder.textViewPercentage.setBackgroundColor(mContext.getResources().getColor(R.color.discount_background));
                    }
                } else {
                    holder.textViewPercentage.setVisibility(View.INVISIBLE);

                }
                // Sponsored items are never shown as sold out
                if (sqProductCommonValues.getOffer_price() == 0 || TextUtils.isEmpty(sqProductCommonValues.getOffer_id()))
                {
                    // Reached when the offer price is zero or the offer id is empty. For items
                    // that are not sponsored, the visibility set here replaces what the price
                    // checks above chose for both price views.
                    if(isSponsored)
                    {
                        holder.txtSoldOut.setVisibility(View.GONE);
                        holder.textViewItemValue.setVisibility(sqProductCommonValues.getOffer_price() > 0 ? View.VISIBLE : View.INVISIBLE);
                        holder.getTextViewItemValuePrevious.setVisibility(showPrevious ? View.VISIBLE : View.INVISIBLE);
                    }
                    else
                    {
                        holder.txtSoldOut.setVisibility(View.VISIBLE);
                        holder.textViewItemValue.setVisibility(View.GONE);
                        holder.getTextViewItemValuePrevious.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // Items with an offer get the current price made visible here; the previous
                    // price follows the msrp check above.
                    holder.txtSoldOut.setVisibility(View.GONE);
                    holder.textViewItemValue.setVisibility(View.VISIBLE);
                    holder.getTextViewItemValuePrevious.setVisibility(showPrevious ? View.VISIBLE : View.INVISIBLE);
                }
                // The price colour depends only on whether shipping text exists, not on the price
                // itself.
                int color;
                if(!TextUtils.isEmpty(shipToCountry)) {
                    color = R.color.blue_color;
                }
                else {
                    color = R.color.sort_text;
                }
                holder.textViewItemValue.setTextColor(getResources().getColor(color));

                if(isSponsored)
                {
                    holder.tvSponsored.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.tvSponsored.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Whatever fails above, the click listener and free-shipping row below are still
                // set for this card.
                e.printStackTrace();
            }

            // The listener field is read at tap time, so a listener set after binding still
            // receives taps. The position is the one captured at this bind.
            holder.linearLayoutVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSellProductVipListener != null) {
                        onSellProductVipListener.onSellProductClick(getIdentifier(), v, getListProduct(), sqProductCommonValues, position);
                    }
                }
            });

            // There are three outcomes. With the flag off the row is GONE and takes no space. With
            // the flag on but no HTML it is INVISIBLE and keeps its space. Otherwise it is VISIBLE
            // and shows the HTML.
            if (isFreeShipping) {
                String freeShippingHtml;
                if(sqProductCommonValues.getFreeShipping() != null){
                    freeShippingHtml = sqProductCommonValues.getFreeShipping().getHtml();
                }else {
                    freeShippingHtml = "";
                }
                if (!TextUtils.isEmpty(freeShippingHtml)) {
                    holder.txtFreeShippingSell.setVisibility(View.VISIBLE);
                    setSpannedOnView(holder.txtFreeShippingSell, VipSectionItemRecyclerView.class.getSimpleName(), freeShippingHtml);
                } else {
                    holder.txtFreeShippingSell.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.txtFreeShippingSell.setVisibility(View.GONE);
            }
        }

        @Override
        public VipItemSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false leaves attaching the view to RecyclerView, while the parent still
            // supplies the layout params.
            View v = mLayoutInflater.inflate(R.layout.layout_sellitem_vip, parent, false);
            return new VipItemSectionViewHolder(v);
        }
    }

    public class VipItemSectionViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemImageView;
        public TextView textViewItemValue, getTextViewItemValuePrevious;
        public TextView textViewPercentage, txtSoldOut;
        public AppCompatTextView textViewItemName;
        public LinearLayout linearLayoutVip, couponCodeLL, couponTextLL;
        public TextView shippingCountryPrice;
        public TextView tvSponsored;
        public AppCompatTextView txtFreeShippingSell;
        public FrameLayout relVip;
        public AppCompatTextView coupon_code_tv, coupon_discount_tv;

        public VipItemSectionViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemView) {
            relVip = itemView.findViewById(R.id.rel_vip);
            linearLayoutVip = itemView.findViewById(R.id.ll_sellview);
            itemImageView = itemView.findViewById(R.id.niv_list_image);
            textViewPercentage = itemView.findViewById(R.id.discount_text);
            textViewItemName = itemView.findViewById(R.id.tv_item_tittle);
            textViewItemValue = itemView.findViewById(R.id.tv_starting_price);
            getTextViewItemValuePrevious = itemView.findViewById(R.id.tv_lined_price);
            // The strike-through is set once when the holder is created and stays on it through
            // recycling, so binding only changes the text and visibility.
            getTextViewItemValuePrevious.setPaintFlags(getTextViewItemValuePrevious.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtSoldOut = itemView.findViewById(R.id.txtSoldOut);
            shippingCountryPrice = itemView.findViewById(R.id.shippingCountryPrice);
            tvSponsored = itemView.findViewById(R.id.tv_sponsored);
            txtFreeShippingSell = itemView.findViewById(R.id.txtFreeShippingSell);
            // Gives the tappable card area its touch feedback background.
            linearLayoutVip.setBackgroundResource(R.drawable.ripple);


            couponCodeLL = itemView.findViewById(R.id.couponCodeLL);
            couponTextLL = itemView.findViewById(R.id.couponTextLL);
            coupon_code_tv = itemView.findViewById(R.id.coupon_code_tv);
            coupon_discount_tv = itemView.findViewById(R.id.coupon_discount_tv);
        }
    }

    public interface OnSellProductVipListener {
        /**
         * Called with the strip's identifier, the tapped view, a fresh copy of all products, the
         * tapped product and its adapter position.
         */
        void onSellProductClick(String identifier ,View v, ArrayList<Product> lstProduct, Product product ,int position);
    }
}
