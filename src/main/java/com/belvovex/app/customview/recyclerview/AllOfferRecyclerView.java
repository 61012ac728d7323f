/*
 * Shows a product's offers from different sellers as a vertical list, one row per ProductOffer.
 * setData stores the list and calls init, which builds the inflater, a new AllOfferAdapter and a
 * vertical LinearLayoutManager. The adapter then reads rows back through getData. Binding fills
 * each row from its offer: price, stock, handling time, seller note, fulfilment or rating, cart
 * state, images, free-shipping text and coupon. Taps on the cart button, the row and the
 * free-shipping terms link go to one OnAllOfferCartClickListener, if one has been set.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.listsubresponse.ProductOffer;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferSeller;
import com.belvovex.app.R;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLinkMovementMethod;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.List;

public class AllOfferRecyclerView extends GenericRecyclerView {
    /**
     * Receives the cart, seller and terms callbacks; each click handler checks it for null, so
     * rows still bind and accept taps when none is set.
     */
    public OnAllOfferCartClickListener onAllOfferCartClickListener;
    /**
     * Backing list stored by setData; the adapter casts every element to ProductOffer.
     */
    public List<Object> listObj;
    public LayoutInflater mLayoutInflater;
    public Context mContext;


    public AllOfferRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public AllOfferRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AllOfferRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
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
        // The inflater must exist before the adapter is attached, because onCreateViewHolder
        // inflates through it.
        mLayoutInflater = LayoutInflater.from(mContext);
        // A new adapter is built on every init, so each setData call rebinds all rows against the
        // new list.
        setAdapter(new AllOfferAdapter());
        setLayoutManager();
    }

    public void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }


    public void setOnCartClickListener(OnAllOfferCartClickListener onCartClickListener) {
        this.onAllOfferCartClickListener = onCartClickListener;
    }

    public class AllOfferAdapter extends Adapter<AllOfferViewHolder> {

        private AllOfferAdapter() {
        }

        @Override
        public int getItemCount() {
            // Reads the stored list's size directly, so a list must have been stored through
            // setData before rows are counted.
            return getData().size();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onBindViewHolder(final AllOfferViewHolder holder, int position) {
            final ProductOffer productOffer = (ProductOffer) getData().get(position);
            holder.tvName.setText(productOffer.getSeller().getName());
            holder.tvPrice.setText(productOffer.getPrice_formatted());
            // The second price line appears only when a shipping country is stored in preferences;
            // see showCBTPrice.
            showCBTPrice(holder.shippingCountryPrice, productOffer.getPrice());
            holder.tvAvailability.setText(getResources().getString(R.string.vipAllOfferAvb, String.valueOf(productOffer.getAvailable_quantity())));
            holder.tvDelivery.setText(productOffer.getHandling_time());
            // Visibility is set in both branches because row views are recycled and may still show
            // a previous offer's note. Html.fromHtml(...).toString() keeps only the plain text of
            // the note and drops its markup.
            if (productOffer.getNote() != null && !TextUtils.isEmpty(productOffer.getNote())) {
                holder.tvSellerNote.setText(Html.fromHtml(productOffer.getNote()).toString());
                holder.relativeLayout.setVisibility(View.VISIBLE);
                holder.lineBreak.setVisibility(View.VISIBLE);
            } else {
                holder.relativeLayout.setVisibility(View.GONE);
                holder.lineBreak.setVisibility(View.GONE);
            }
            handleFBSOffer(holder, productOffer);
            // The icon turns green when the offer id is found in the cart or in the cart's
            // warranty cache. Otherwise the outline icon is set, so a recycled row does not keep
            // the green state.
            if (CartManager.getInstance().getCart(productOffer.getId()) || CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(productOffer.getId())) {
                holder.imgBtnCart.setImageResource(R.drawable.ic_shopping_cart_green);
            } else {
                holder.imgBtnCart.setImageResource(R.drawable.ic_cart_outline);
            }

            try {
                // With no thumbnails, the loader gets a null URL for the image view. Any exception
                // from loading is printed and binding continues.
                String imageUrl = null;
                if (productOffer.getThumbNails() != null && !productOffer.getThumbNails().isEmpty()) {
                    imageUrl = productOffer.getThumbNails().get(0);

                }
                ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(AllOfferRecyclerView.this), imageUrl, holder.imageViewItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The handler captures this bind's offer and position, and passes the whole backing
            // list along with them.
            holder.imgBtnCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAllOfferCartClickListener != null) {
                        onAllOfferCartClickListener.onCartClick(v, getData(), productOffer, position);
                    }
                }
            });
            holder.viewRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAllOfferCartClickListener != null) {
                        onAllOfferCartClickListener.onSellerClick(productOffer.getSeller());
                    }
                }
            });
            String badge_icon_url=productOffer.getBadge();
            // A null or empty badge URL hides the badge view, so a recycled row does not show
            // another offer's badge.
            if (TextUtils.isEmpty(badge_icon_url)) {
                holder.niv_badge_image.setVisibility(View.GONE);
            } else {
                ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(AllOfferRecyclerView.this), badge_icon_url, holder.niv_badge_image);
                holder.niv_badge_image.setVisibility(View.VISIBLE);
            }

            populateFreeShipping(holder, productOffer);
            AppUtil.getInstance().setCouponView(mContext, productOffer.getCoupon(), holder.couponCodeLL, holder.couponTextLL, holder.coupon_code_tv, holder.coupon_discount_tv, false);
        }

        /**
         * Builds the free-shipping line from the offer's HTML. When a terms link is present, an
         * anchor labelled with the details string is appended: html "Free shipping" with link L
         * becomes "Free shipping <a href="L">details</a>". An offer with no HTML hides the whole
         * block.
         */
        private void populateFreeShipping(final AllOfferViewHolder holder, final ProductOffer productOffer) {
            try {
                if (productOffer != null && productOffer.getFreeShipping() != null
                        && !TextUtils.isEmpty(productOffer.getFreeShipping().getHtml())) {
                    FreeShipping freeShipping = productOffer.getFreeShipping();

                    final String tnc = freeShipping.getTncLink();
                    String fsHtml = freeShipping.getHtml();
                        holder.llFreeShipping.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(tnc)) {
                            StringBuilder tncSb = new StringBuilder();
                            tncSb.append("<a href=\"");
                            tncSb.append(tnc);
                            tncSb.append("\">");
                            tncSb.append(SQApplication.getSqApplicationContext().getString(R.string.details));
                            tncSb.append("</a>");
                            fsHtml += " " + tncSb.toString();
                        }
                    holder.tvFreeShippingAllOffer.setText(Html.fromHtml(fsHtml));
                    holder.tvFreeShippingAllOffer.setLinksClickable(true);
                    holder.tvFreeShippingAllOffer.setMovementMethod(SouqLinkMovementMethod.getInstance());
                    // The cast relies on the text set just above being a Spannable; underlines are
                    // stripped from its link spans.
                    AppUtil.removeUnderlines((Spannable) holder.tvFreeShippingAllOffer.getText());

                    SouqLinkMovementMethod smm = SouqLinkMovementMethod.linkifyHtml(holder.tvFreeShippingAllOffer);
                    smm.setOnLinkClickListener(new SouqLinkMovementMethod.OnLinkClickListener() {
                        @Override
                        public boolean onClick(TextView textView, String url) {
                            if (onAllOfferCartClickListener != null) {
                                onAllOfferCartClickListener.onTNCClick(tnc);
                            }
                            return true;
                        }
                    });
                } else {
                    holder.llFreeShipping.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                SouqLog.e("exceptin in free shipping", e);
            }
        }

        private void showCBTPrice(TextView shippingCountryPrice, double price) {
            // Any non-empty stored shipping country shows the converted price; an empty or missing
            // value hides the line.
            String shipCountryCode = PreferenceHandler.getString(mContext, "appShippingCountry", "");
            if (TextUtils.isEmpty(shipCountryCode)) {
                shippingCountryPrice.setVisibility(View.GONE);
            } else {
                shippingCountryPrice.setText(AppUtil.convertIntoCBTCurrency(price));
                shippingCountryPrice.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public AllOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = mLayoutInflater.inflate(R.layout.vip_alloffers_row, parent, false);
            return new AllOfferViewHolder(v);
        }

        private void handleFBSOffer(AllOfferViewHolder holder, ProductOffer productOffer) {
            // Fulfilled offers hide the seller rating and show the recommended icon. Other offers
            // show the rating percentage and set the icon INVISIBLE rather than GONE, so it still
            // keeps its space in the row.
            if (productOffer.isFulfilled_by_souq()) {
                holder.layoutRating.setVisibility(View.GONE);
                holder.recommendedBySouq.setVisibility(View.VISIBLE);
            } else {
                holder.layoutRating.setVisibility(View.VISIBLE);
                holder.tvRating.setText((getResources().getString(R.string.vipAllOfferPositiveRating, productOffer.getSeller().getRating_percentage())));
                holder.recommendedBySouq.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Holds references to the row's child views, found once when the holder is created so binding
     * does not search the layout again.
     */
    public static class AllOfferViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRating, tvName, tvAvailability, tvDelivery, tvPrice, tvFreeShippingAllOffer;
        public ImageView imageViewItem, recommendedBySouq, niv_badge_image;
        public ImageButton imgBtnCart;
        public View layoutRating, lineBreak, viewRow;
        public TextView tvSellerNote, shippingCountryPrice;
        public RelativeLayout relativeLayout;
        public LinearLayout llFreeShipping, couponCodeLL, couponTextLL;
        public AppCompatTextView coupon_code_tv, coupon_discount_tv;

        public AllOfferViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemView) {
            // The whole row is kept as viewRow, so a tap anywhere on it reports the seller.
            viewRow = itemView;
            lineBreak = itemView.findViewById(R.id.view);
            tvName = (TextView) itemView.findViewById(R.id.tvSellerName);
            tvRating = (TextView) itemView.findViewById(R.id.tvAllOfferRating);
            tvAvailability = (TextView) itemView.findViewById(R.id.tvAllOfferAvailability);
            tvDelivery = (TextView) itemView.findViewById(R.id.tvAllOfferDelivery);
            tvPrice = (TextView) itemView.findViewById(R.id.tvAllOfferPriceItem);
            imgBtnCart = (ImageButton) itemView.findViewById(R.id.ibCartAllOffer);
            tvSellerNote = (TextView) itemView.findViewById(R.id.tvCommentAboutSeller);
            recommendedBySouq = (ImageView) itemView.findViewById(R.id.ivRecommendedSouq);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relAllOfferSeller);
            imageViewItem = (ImageView) itemView.findViewById(R.id.ivAllOffer);
            shippingCountryPrice = (TextView) itemView.findViewById(R.id.shippingCountryPrice);
            layoutRating = itemView.findViewById(R.id.percent_layout);
            llFreeShipping = (LinearLayout) itemView.findViewById(R.id.llFreeShippingAllOffer);
            tvFreeShippingAllOffer = (TextView) itemView.findViewById(R.id.tvFreeShippingAllOffer);
            niv_badge_image = (ImageView) itemView.findViewById(R.id.niv_badge_image);
            couponCodeLL = itemView.findViewById(R.id.couponCodeLL);
            couponTextLL = itemView.findViewById(R.id.couponTextLL);
            coupon_code_tv = itemView.findViewById(R.id.coupon_code_tv);
            coupon_discount_tv = itemView.findViewById(R.id.coupon_discount_tv);
        }
    }

    /**
     * Callbacks for the three tap targets of a row: the cart button, the terms link in the
     * free-shipping text, and the row itself for its seller.
     */
    public interface OnAllOfferCartClickListener {
        public void onCartClick(View v, List list, ProductOffer productOffer, int position);

        public void onTNCClick(String tncLink);

        public void onSellerClick(ProductOfferSeller productOfferSeller);
    }

}
