/*
 * Shows the products of one wishlist group as a list of rows. setData takes a list whose first
 * element is a group id and fetches that group's products from WishListManager. It then calls
 * init, which creates and attaches the adapter once, reports impressions to the click listener and
 * gives the list to the adapter. Each bind fills a row with title, image, prices, cart-button
 * state, sold-out label and discount badge. Row, cart, move and delete taps go to the
 * ProductClickListener when one is set.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.app.R;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class WishListListingView extends GenericRecyclerView {
    /**
     * Products of the current group, fetched by setData. The adapter holds this same list
     * reference, so changes to it show once notifyDataSet is called.
     */
    public List dataList;
    public Context context;
    public ListingAdapter adapter;
    public ProductClickListener clickListener;
    /**
     * Group id read from the first element of the list passed to setData; its string form is the
     * key for the wishlist lookup.
     */
    public long groupId;
    public WishListListingView(Context context) {
        super(context);
        this.context = context;
    }

    public WishListListingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public WishListListingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * Sets the image's alpha (0 to 255), not the view's alpha. Below API 16 it uses
     * ImageView.setAlpha(int); from API 16 it uses setImageAlpha. For example, 100 leaves the icon
     * about 39% opaque.
     */
    private void setImageAlpha(int alpha, ImageView imageView) {
        if (Build.VERSION.SDK_INT < 16) {
            imageView.setAlpha(alpha);
        } else {
            imageView.setImageAlpha(alpha);
        }
    }

    /**
     * Adapter over a raw List whose elements must be Product, since binding casts each one.
     */
    public class ListingAdapter extends Adapter {
        public List datalist;
        public Context mContext;
        public ListingAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setData(List datalist) {
            this.datalist = datalist;
        }

        public List getData() {
            // A null list counts as empty, so getItemCount gives 0 before setData has run.
            return datalist == null ? new ArrayList() : datalist;
        }

        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Nullable
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            try {
                // Views are found once per inflated row and kept in the holder, so binding does no
                // lookups. attachToRoot is false because RecyclerView attaches rows itself.
                View view = LayoutInflater.from(mContext).inflate(R.layout.product_wishlist_item_layout, parent, false);
                final ListingViewHolder vh = new ListingViewHolder(view);
                vh.item_image = view.findViewById(R.id.niv_wl_list_image);
                vh.ivPlaceHolder = view.findViewById(R.id.ivPlaceHolder);
                vh.item_header = view.findViewById(R.id.tv_wl_item_tittle);
                vh.item_rate = view.findViewById(R.id.tv_wl_offer_price);
                vh.item_cutoff_rate = view.findViewById(R.id.tv_wl_lined_price);
                vh.item_discount = view.findViewById(R.id.tv_wl_discount_text);
                vh.btn_buy_now = view.findViewById(R.id.bt_wl_buy_now);
                vh.btn_delete = view.findViewById(R.id.bt_wl_remove);
                vh.btn_move = view.findViewById(R.id.bt_wl_move);
                vh.txtSoldOut = view.findViewById(R.id.txtSoldOut);


                return vh;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {

            final Product product = (Product) getData().get(position);
            final ListingViewHolder holder = (ListingViewHolder) viewHolder;

            holder.item_header.setText(product.getLabel());
            // A recycled row may still show the previous product's image, so the placeholder is
            // shown and the image hidden until the new load succeeds.
            holder.ivPlaceHolder.setVisibility(View.VISIBLE);
            holder.item_image.setVisibility(View.INVISIBLE);
            String imageUrl = null;
            // Only the first large image is used. With none, the URL stays null and is passed to
            // ImageUtil as is.
            if (product.getLargeImages() != null && product.getLargeImages().size() > 0) {
                imageUrl = product.getLargeImages().get(0);
            }

            ImageUtil.getInstance().loadImageWithCallBack(ImageUtil.getInstance().getRequestManager(WishListListingView.this), imageUrl, holder.item_image, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder.ivPlaceHolder.setVisibility(View.VISIBLE);
                    holder.item_image.setVisibility(View.INVISIBLE);
                    // Returning false lets Glide go on and set the error or loaded drawable on the
                    // target itself; these callbacks only swap which view is visible.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.ivPlaceHolder.setVisibility(View.INVISIBLE);
                    holder.item_image.setVisibility(View.VISIBLE);
                    return false;
                }
            });

            double offerPrice = product.getOffer_price();
            holder.item_rate.setText(product.getOffer_price_formatted());

            holder.item_cutoff_rate.setText(product.getMsrp_formatted());
            // OR-ing in the strike-through flag keeps any paint flags already set on the view.
            holder.item_cutoff_rate.setPaintFlags(holder.item_cutoff_rate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // !(offerPrice > 0) is true for zero, negative and NaN prices. The visibility set here
            // is overwritten by the sold-out and discount checks below, which run later.
            final boolean showDisabled = !(offerPrice > 0);
            if (showDisabled) {
                holder.item_cutoff_rate.setVisibility(View.INVISIBLE);
            }

            // position and product are captured at bind time. getListData builds a fresh copy
            // of the list on every tap.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(holder.item_image, getListData(), product, position);
                    }
                }
            });

            holder.btn_buy_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onAddToCartClick(product);
                    }
                }
            });

            holder.btn_move.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onMoveClick(product);
                    }
                }
            });

            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onDeleteClick(product);
                    }
                }
            });

            // Cart button look depends on the product's cart state
            switch (product.getCartState()) {
                // State 3 dims the current icon to alpha 100 and disables it without changing its
                // drawable. States 2 and 1 pick the outline and green icons at full alpha. The
                // enabled flag set here is replaced by the sold-out check below, which sets it in
                // both branches.
                case 3:
                    setImageAlpha(100, holder.btn_buy_now);
                    holder.btn_buy_now.setEnabled(false);
                    break;
                case 2:
                    holder.btn_buy_now.setImageResource(R.drawable.ic_cart_outline);
                    setImageAlpha(255, holder.btn_buy_now);
                    holder.btn_buy_now.setEnabled(true);
                    break;
                case 1:
                    holder.btn_buy_now.setImageResource(R.drawable.ic_shopping_cart_green);
                    setImageAlpha(255, holder.btn_buy_now);
                    holder.btn_buy_now.setEnabled(true);
                    break;
                default:
                    setImageAlpha(255, holder.btn_buy_now);
                    // For any other state, CartManager decides the icon: green if the offer id is
                    // in the cart or in its warranty cache, outline otherwise.
                    if (CartManager.getInstance().getCart(product.getOffer_id()) || CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(product.getOffer_id())) {
                        holder.btn_buy_now.setImageResource(R.drawable.ic_shopping_cart_green);
                    } else {
                        holder.btn_buy_now.setImageResource(R.drawable.ic_cart_outline);
                    }
                    break;
            }


            // A row is sold out when the offer price is exactly 0 or the offer id is null or
            // empty; TextUtils.isEmpty covers both of those id cases.
            final boolean isSoldOut = product.getOffer_price() == 0 || TextUtils.isEmpty(product.getOffer_id());
            if (isSoldOut) {
                holder.txtSoldOut.setVisibility(View.VISIBLE);
                holder.txtSoldOut.setTypeface(null, Typeface.BOLD);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // This is the view's alpha, separate from the image alpha set in the switch,
                    // so a state-3 icon on a sold-out row is faded by both.
                    holder.btn_buy_now.setAlpha(.2f);
                }
                holder.btn_buy_now.setEnabled(false);

                holder.item_cutoff_rate.setVisibility(View.GONE);
                holder.item_rate.setVisibility(View.GONE);
            } else {
                holder.txtSoldOut.setVisibility(View.GONE);
                holder.btn_buy_now.setEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    holder.btn_buy_now.setAlpha(1.0f);
                }
                holder.item_cutoff_rate.setVisibility(View.VISIBLE);
                holder.item_rate.setVisibility(View.VISIBLE);
            }

            long discount = Utility.getDiscount(product.getOffer_price(), product.getMsrp());
            // The badge shows only for a discount strictly between 0 and 100. For example, 25
            // shows it, while 0 or 100 hide it.
            if (discount > 0 && discount < 100) {
                holder.item_discount.setVisibility(View.VISIBLE);
                holder.item_discount.setText(context.getString(R.string.price_discount_off, discount));

            } else {
                holder.item_discount.setVisibility(View.INVISIBLE);
                // With no badge, the cut-off price is hidden too, overriding the VISIBLE set
                // above. It is GONE on a sold-out row and INVISIBLE otherwise, so it keeps its
                // space.
                holder.item_cutoff_rate.setVisibility(isSoldOut ? View.GONE : View.INVISIBLE);
            }
        }

    }

    /**
     * Its view fields are filled in by ListingAdapter.onCreateViewHolder rather than by this
     * constructor.
     */
    public static class ListingViewHolder extends ViewHolder {
        public ImageView item_image;
        public ImageView ivPlaceHolder;
        public AppCompatTextView item_header;
        public TextView item_rate, item_discount, item_cutoff_rate, txtSoldOut;
        public ImageView btn_buy_now, btn_delete, btn_move;

        public ListingViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void init() {
        // The adapter is created and attached only on the first call; later calls reuse it and
        // only swap its list.
        if (adapter == null) {
            adapter = new ListingAdapter(context);
            setAdapter(adapter);
        }

        // Impressions are reported on every init call, so each setData reports the new group's
        // list again.
        trackImpression(dataList);
        // setData only replaces the list reference and does not notify; notifyDataSet is what
        // makes the rows rebind.
        adapter.setData(dataList);
    }

    public void notifyDataSet() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void trackImpression(List dataList) {
        if (clickListener != null) {
            clickListener.forTrackingImpression(dataList);
        }
    }

    public void setClickListener(ProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public List<Product> getData() {
        return dataList;
    }


    @Override
    public void setData(List data) {
        // The list must be non-empty with a Long first element, or get or the cast throws; any
        // other elements are ignored. For example, a list holding 42L loads the items of group
        // "42".
        groupId = (Long) data.get(0);
        dataList = WishListManager.getInstance().getWishlistItemListCommon(Long.toString(groupId));
        init();
    }

    /**
     * Returns a shallow copy, so a listener can reorder or trim it without touching dataList.
     * dataList must be non-null, since the for-each loop throws on null.
     */
    public ArrayList<Product> getListData() {
        List<Product> data = getData();
        ArrayList<Product> productList = new ArrayList<>();
        for (Product article: data) {
            productList.add(article);
        }
        return productList;
    }
    /**
     * The adapter forwards row, cart, move and delete taps, and init forwards impressions, each
     * only when a listener has been set.
     */
    public interface ProductClickListener{
        void onItemClick(View v, ArrayList<Product> productList, Product product, int position);
        void onDeleteClick(Product product);
        void onEditClick(Product product);
        void onMoveClick(Product product);
        void onAddToCartClick(Product product);
        void forTrackingImpression(List<Product> dataList);
    }

}
